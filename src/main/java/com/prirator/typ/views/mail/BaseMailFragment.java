package com.prirator.typ.views.mail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.common.listener.DisposeDataListener;
import com.prirator.common.util.ToastUtil;
import com.prirator.typ.R;
import com.prirator.typ.activity.virtualoffice.MailDetailActivity;
import com.prirator.typ.http.RequestCenter;
import com.prirator.typ.module.mail.Mail;
import com.prirator.typ.module.mail.Mails;
import com.prirator.typ.module.mail.OperateMail;

import java.util.ArrayList;

/**
 * 邮件列表页的基类
 * 
 * Lists one box's mails from getMailList, newest first and page by page ("More" loads the next
 * page), with unread mails marked. A tap opens the mail's detail; a long press starts delete mode,
 * in which each row's Delete button deletes that mail.
 */
public abstract class BaseMailFragment extends Fragment implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, View.OnClickListener {
	private static final int PAGE_SIZE = 10;

	private ArrayList<Mail> mails = new ArrayList<Mail>();
	private boolean loaded = false;
	private boolean hasMore = false;
	private boolean deleteMode = false;
	private String keyword = "";

	private MailAdapter adapter;
	private TextView tvMore;
	private TextView tvEmpty;

	/** Whether this page shows the sent box; otherwise the inbox. */
	protected abstract boolean isSent();

	/** The box as getMailList and deleteMail name it: "0" inbox, "1" sent. */
	private String box() {
		return isSent() ? "1" : "0";
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mail_list, container, false);
		ListView listView = (ListView) view.findViewById(R.id.lv_mail);
		tvMore = (TextView) view.findViewById(R.id.tv_mail_more);
		tvEmpty = (TextView) view.findViewById(R.id.tv_mail_empty);
		adapter = new MailAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		tvMore.setOnClickListener(this);
		showList();
		return view;
	}

	/**
	 * Loads the first page again, or the next page when isMore. The next page is asked together
	 * with the mails shown, from the first mail, so that a mail deleted meanwhile does not shift
	 * it past one. It may run before the view exists; the list then shows once it is created.
	 */
	public void startRefreshMailList(boolean isMore) {
		final int size = isMore ? mails.size() + PAGE_SIZE : PAGE_SIZE;
		RequestCenter.getMailList(new DisposeDataListener() {

			@Override
			public void onSuccess(Object responseObj) {
				ArrayList<Mail> content = ((Mails) responseObj).content;
				mails.clear();
				if (content != null) {
					mails.addAll(content);
				}
				loaded = true;
				hasMore = content != null && content.size() == size;
				showList();
			}

			@Override
			public void onFailure(Object reasonObj) {
				if (getActivity() != null) {
					ToastUtil.toast(getActivity(), reasonObj);
				}
			}
		}, keyword, "1", String.valueOf(size), box(), box());
	}

	private void showList() {
		if (adapter == null) {
			return;
		}
		adapter.notifyDataSetChanged();
		tvMore.setVisibility(hasMore ? View.VISIBLE : View.GONE);
		tvEmpty.setVisibility(loaded && mails.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Leaves delete mode; returns true when it was not in delete mode (the caller may go back).
	 */
	public boolean cancelDeleteMode() {
		if (!deleteMode) {
			return true;
		}
		deleteMode = false;
		showList();
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), MailDetailActivity.class);
		intent.putExtra("mailId", mails.get(position).mailId);
		intent.putExtra("FLAG", isSent() ? "SENT" : "INBOX");
		// Started from the activity, so that its onActivityResult gets request 5 and refreshes.
		getActivity().startActivityForResult(intent, 5);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		deleteMode = true;
		showList();
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_mail_more) {
			startRefreshMailList(true);
		} else {
			deleteMail(mails.get((Integer) v.getTag()));
		}
	}

	private void deleteMail(final Mail mail) {
		RequestCenter.deleteMail(new DisposeDataListener() {

			@Override
			public void onSuccess(Object responseObj) {
				mails.remove(mail);
				showList();
			}

			@Override
			public void onFailure(Object reasonObj) {
				if (getActivity() != null) {
					ToastUtil.toast(getActivity(), reasonObj);
				}
			}
		}, mail.mailId, box());
	}

	/** One row a mail: the other side (sender in the inbox, receiver in the sent box), date, subject, summary. */
	private class MailAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mails.size();
		}

		@Override
		public Object getItem(int position) {
			return mails.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mail_list_item, parent, false);
			}
			Mail mail = mails.get(position);
			String name = "";
			if (isSent() && mail.receiver != null) {
				name = mail.receiver.fullName + ", " + mail.receiver.receiverComName;
			} else if (!isSent() && mail.sender != null) {
				name = mail.sender.fullName + ", " + mail.sender.senderComName;
			}
			((TextView) convertView.findViewById(R.id.tv_mail_name)).setText(name);
			((TextView) convertView.findViewById(R.id.tv_mail_date)).setText(mail.date);
			((TextView) convertView.findViewById(R.id.tv_mail_subject)).setText(mail.subject);
			((TextView) convertView.findViewById(R.id.tv_mail_summary)).setText(mail.summary);
			convertView.findViewById(R.id.iv_mail_unread).setVisibility("1".equals(mail.isUnread) ? View.VISIBLE : View.INVISIBLE);
			View delete = convertView.findViewById(R.id.btn_mail_delete);
			delete.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
			delete.setTag(position);
			delete.setOnClickListener(BaseMailFragment.this);
			return convertView;
		}
	}
}
