package com.prirator.typ.activity.virtualoffice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirator.common.listener.DisposeDataListener;
import com.prirator.common.util.ToastUtil;
import com.prirator.typ.R;
import com.prirator.typ.activity.BaseActivity;
import com.prirator.typ.http.RequestCenter;
import com.prirator.typ.module.mail.MailDetail;
import com.prirator.typ.module.mail.MailDetails;

/**
 * 邮件详情
 * 
 * Shows one mail of the inbox (FLAG "INBOX") or the sent box ("SENT"); title button 1 replies to
 * the other side. Loading marks an inbox mail read, so the result is OK for the list to refresh.
 */
public class MailDetailActivity extends BaseActivity {
	private String FLAG;
	private MailDetail detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mail_detail);
		findCommonTitleView();
		titleLeftButton.setImageResource(R.drawable.ic_common_title_back);
		titleText.setText(R.string.message_centre);
		// Reply shows once the mail is loaded.
		titleRightButton1.setImageResource(R.drawable.btn_title_reply);
		titleRightButton1.setVisibility(View.GONE);
		titleRightButton2.setVisibility(View.GONE);
		titleRightButton3.setVisibility(View.GONE);

		FLAG = getIntent().getStringExtra("FLAG");
		RequestCenter.getMailDetail(new DisposeDataListener() {

			@Override
			public void onSuccess(Object responseObj) {
				detail = ((MailDetails) responseObj).content;
				((TextView) findViewById(R.id.tv_detail_subject)).setText(detail.subject);
				((TextView) findViewById(R.id.tv_detail_from)).setText(detail.senderFullName + ", " + detail.senderCompanyName);
				((TextView) findViewById(R.id.tv_detail_to)).setText(detail.receiverFullName + ", " + detail.receiverCompanyName);
				((TextView) findViewById(R.id.tv_detail_date)).setText(detail.date);
				((TextView) findViewById(R.id.tv_detail_content)).setText(detail.mailContent);
				titleRightButton1.setVisibility(View.VISIBLE);
				setResult(RESULT_OK);
			}

			@Override
			public void onFailure(Object reasonObj) {
				ToastUtil.toast(MailDetailActivity.this, reasonObj);
			}
		}, getIntent().getStringExtra("mailId"), "SENT".equals(FLAG));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.title_right_button1) {
			// ReplyActivity sends to the company and person under the "sender" keys: the sender of
			// an inbox mail, the receiver of a sent one.
			boolean sent = "SENT".equals(FLAG);
			Intent intent = new Intent(this, ReplyActivity.class);
			intent.putExtra("subject", detail.subject);
			intent.putExtra("senderCompany", sent ? detail.receiverCompanyName : detail.senderCompanyName);
			intent.putExtra("senderFullName", sent ? detail.receiverFullName : detail.senderFullName);
			intent.putExtra("mailId", detail.mailId);
			intent.putExtra("FLAG", FLAG);
			startActivity(intent);
		}
	}
}
