/*
 * Composes a reply to a mail. The original subject, sender and mail id come from the launching
 * intent, and the user edits the subject and body before sending through RequestCenter.replyMail.
 * A TextWatcher on both fields enables the send button only while both trimmed texts are
 * non-empty. Before each send, the logged-in user's company telephone and fax are split into three
 * parts each. A response code "0" closes the screen, while any other code or a failure only shows
 * a toast.
 */
package com.prirator.typ.activity.virtualoffice;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.common.listener.DisposeDataListener;
import com.prirator.typ.R;
import com.prirator.typ.activity.BaseActivity;
import com.prirator.typ.common.fusion.TypApplication;
import com.prirator.typ.common.util.Util;
import com.prirator.typ.http.RequestCenter;
import com.prirator.typ.module.mail.OperateMail;

public class ReplyActivity extends BaseActivity implements OnClickListener, TextWatcher {
	private String subject;
	private String receiverCompanyName;
	private String receiverName;
	private String mailId;
	/**
	 * Records which box the replied mail came from. "SENT" sets mailSource to "2" and "INBOX" sets
	 * it to "1"; any other value leaves it null.
	 */
	private String FLAG;
	private String mailSource;

	private String comTel1;
	private String comTel2;
	private String comTel3;
	private String fax1;
	private String fax2;
	private String fax3;

	private TextView tv_receive_company;
	private EditText let_subject;
	private EditText let_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reply);
		// The common title views must be found before initView. Setting the content text there
		// already triggers checkTextEmpty on the title button.
		findCommonTitleView();
		initView();
		initIntentData();
		// Runs once more after the subject is prefilled, so the button reflects the final initial
		// text.
		checkTextEmpty();
	}

	private void checkTextEmpty() {
		if (let_subject.getText().toString().trim().length() != 0 && let_content.getText().toString().trim().length() != 0) {
			titleRightButton1.setEnabled(true);
			titleRightButton1.setImageResource(R.drawable.ic_send_inquiry);
		} else {
			titleRightButton1.setEnabled(false);
			titleRightButton1.setImageResource(R.drawable.ic_send_inquiry_gray);
		}
	}

	private void initIntentData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			subject = bundle.getString("subject");
			// The original sender becomes the reply's receiver, so the sender extras fill the
			// receiver fields.
			receiverCompanyName = bundle.getString("senderCompany");
			receiverName = bundle.getString("senderFullName");
			mailId = bundle.getString("mailId");
			FLAG = bundle.getString("FLAG");
			if ("SENT".equals(FLAG)) {
				mailSource = "2";
			} else if ("INBOX".equals(FLAG)) {
				mailSource = "1";
			}
			tv_receive_company.setText(receiverName);
			let_subject.setText("Re:" + subject + getString(R.string.from_yellow_page));
		}
	}

	private void initView() {
		titleLeftButton.setImageResource(R.drawable.ic_common_title_back);
		titleText.setText(R.string.reply);
		titleRightButton1.setImageResource(R.drawable.ic_send_inquiry);
		titleRightButton2.setVisibility(View.GONE);
		titleRightButton3.setVisibility(View.GONE);

		tv_receive_company = (TextView) findViewById(R.id.tv_receive_company);
		let_subject = (EditText) findViewById(R.id.tv_subject);
		let_content = (EditText) findViewById(R.id.tv_content);
		let_subject.addTextChangedListener(this);
		let_content.addTextChangedListener(this);
		let_content.setText(R.string.from_yellow_page_2);
		Util.setEditTextCursorPosition(let_content);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_right_button1:
			String subject = let_subject.getText().toString().trim();
			String content = let_content.getText().toString().trim();
			// Re-validates at click time and shows a toast naming the empty field instead of
			// sending.
			if (subject == null || "".equals(subject)) {
				Toast.makeText(this, "Subject can not be null", Toast.LENGTH_SHORT).show();
			} else if (content == null || "".equals(content)) {
				Toast.makeText(this, "Content can not be null", Toast.LENGTH_SHORT).show();
			} else {
				sendEmail();
			}
			break;
		default:
			break;
		}
	}

	private void splitTel(String tel) {
		// Splits on "-". "86-571-1234567" gives "86", "571" and "1234567", while "86-1234567"
		// gives "86", "" and "1234567" with the middle part left empty. Any other part count, such
		// as a number with no dash, clears all three.
		String[] words = tel.split("-");
		if (words.length == 3) {
			comTel1 = words[0];
			comTel2 = words[1];
			comTel3 = words[2];
		} else if (words.length == 2) {
			comTel1 = words[0];
			comTel2 = "";
			comTel3 = words[1];
		} else {
			comTel1 = "";
			comTel2 = "";
			comTel3 = "";
		}
	}

	private void splitFax(String fax) {
		// Applies the same three-way split as splitTel to fill the fax fields.
		String[] words = fax.split("-");
		if (words.length == 3) {
			fax1 = words[0];
			fax2 = words[1];
			fax3 = words[2];
		} else if (words.length == 2) {
			fax1 = words[0];
			fax2 = "";
			fax3 = words[1];
		} else {
			fax1 = "";
			fax2 = "";
			fax3 = "";
		}
	}

	private void sendEmail() {
		// The telephone and fax fields are refilled from the logged-in user just before each send,
		// for the request built below.
		splitTel(TypApplication.getInstance().getLoginUser().content.companyInfo.telephone);
		splitFax(TypApplication.getInstance().getLoginUser().content.companyInfo.fax);
		String subject = let_subject.getText().toString().trim();
		String content = let_content.getText().toString().trim();

		RequestCenter.replyMail(new DisposeDataListener() {

			@Override
			public void onSuccess(Object result) {
				// Only response code "0" counts as success. A delivered response with any other
				// code is handled the same as a failure.
				if ("0".equals(((OperateMail) result).code)) {
					sendSuccssForUI();
				} else {
					sendFailForUI();
				}
			}

			@Override
			public void onFailure(Object failedReason) {
				sendFailForUI();
			}
		}, subject, content, mailSource, receiverCompanyName, receiverName, mailId, comTel1, comTel2, comTel3, fax1, fax2, fax3);
	}

	private void sendSuccssForUI() {
		// The screen closes only on success. A failure leaves it open with the typed text intact.
		finish();
		Toast.makeText(this, getString(R.string.send_success), Toast.LENGTH_SHORT).show();
	}

	private void sendFailForUI() {
		Toast.makeText(this, getString(R.string.send_failed), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Every edit of either field re-evaluates the send button.
		checkTextEmpty();
	}
}
