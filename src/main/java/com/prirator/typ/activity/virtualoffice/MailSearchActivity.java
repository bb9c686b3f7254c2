/*
 * Searches one mail box by keyword, reusing that box's list fragment to show the results. The
 * intent's action picks the fragment: "1" gives the sent box, and any other value or none gives
 * the inbox. Enter in the keyword field and the title's search button both run the same search. It
 * hides the keyboard, hands the trimmed keyword to the fragment and asks it to reload.
 */
package com.prirator.typ.activity.virtualoffice;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.prirator.typ.R;
import com.prirator.typ.activity.BaseFragmentActivity;
import com.prirator.typ.manager.SysManager;
import com.prirator.typ.views.mail.BaseMailFragment;
import com.prirator.typ.views.mail.InboxFragment;
import com.prirator.typ.views.mail.SentFragment;

/**
 * 邮件搜索
 * 
 * Searches the inbox (extra "action" "0") or the sent box ("1") by keyword; the results are that
 * box's list page, so a result opens its detail.
 */
public class MailSearchActivity extends BaseFragmentActivity {
	private EditText etKeyword;
	private BaseMailFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mail_search);
		findCommonTitleView();
		titleLeftButton.setImageResource(R.drawable.ic_common_title_back);
		titleText.setText(R.string.message_centre);
		titleRightButton1.setImageResource(R.drawable.btn_title_search);
		titleRightButton2.setVisibility(View.GONE);
		titleRightButton3.setVisibility(View.GONE);

		etKeyword = (EditText) findViewById(R.id.et_mail_keyword);
		etKeyword.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down event triggers, so one press of Enter searches once.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					search();
					return true;
				}
				return false;
			}
		});
		fragment = "1".equals(getIntent().getStringExtra("action")) ? new SentFragment() : new InboxFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.fl_mail_result, fragment).commit();
	}

	private void search() {
		SysManager.getInstance().dismissInputKey(this);
		// The keyword must be set before the refresh, which then loads the list for it.
		fragment.setKeyword(etKeyword.getText().toString().trim());
		fragment.startRefreshMailList(false);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.title_right_button1) {
			search();
		}
	}
}
