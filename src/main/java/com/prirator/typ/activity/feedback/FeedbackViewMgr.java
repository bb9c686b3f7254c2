/*
 * Builds a chat-style list of feedback messages. Each Msg is inflated into an outgoing or incoming
 * row, tagged with the message, given a long-press delete dialog and appended to the llTalk
 * container. After rows are added, a background thread waits 200 ms, reads the container and
 * scroll view heights, and posts to the handler, which scrolls to the bottom on the handler's
 * thread. The voice button switches between text entry and press-to-talk, and notifySendResult
 * updates the status label of a row found in msgViews.
 */
package com.prirator.typ.activity.feedback;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirator.common.widget.dialog.CommonDialog;
import com.prirator.typ.R;

import java.util.HashMap;
import java.util.List;

import org.zennoza.common.service.feedback.Msg;
import org.zennoza.common.service.feedback.MsgSqliteOperate;

public class FeedbackViewMgr {
	protected Context context;

	/**
	 * Starts in text mode, so the first voice-button click switches to voice.
	 */
	private ViewState state = ViewState.text;
	private ViewHolder viewHoder;
	/**
	 * Last measured height of llTalk, written by the calculateHeight thread and read by the
	 * handler to find the bottom scroll offset.
	 */
	private int llMearsuredHeight;
	private int scrollViewHeight;
	/**
	 * Keys are Msg objects, so lookups depend on Msg's equals and hashCode; this class only reads
	 * and clears the map, and getMsgViews exposes it.
	 */
	private HashMap<Msg, View> msgViews;// 存取消息所在的view

	public OnItemOnclickListener listener;

	/**
	 * Created without a looper argument, so it handles messages on the thread that builds this
	 * object; it scrolls so the bottom of llTalk lines up with the bottom of the scroll view.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			// Example: content 1500 px tall in an 800 px viewport gives 700; content of 600 px
			// gives -200, which is clamped to 0 so the view stays at the top.
			int scrollTo = llMearsuredHeight - scrollViewHeight;
			if (scrollTo < 0)
				scrollTo = 0;
			viewHoder.scrollView.scrollTo(0, scrollTo);
		};
	};

	public class ViewHolder {
		public Button btSend;
		public ImageButton btVoice;
		public Button btPressTalk;

		public ImageButton btImageS;// 图片选择（本地 or 拍照）

		public EditText etText;

		public LinearLayout llTextInput;
		public LinearLayout llTalk;
		public ScrollView scrollView;

	}

	enum ViewState {
		voice, text
	}

	public interface OnItemOnclickListener {
		public void onClick(View v, Msg msg);

	}

	public FeedbackViewMgr(Context context, Button btSend,
			ImageButton btVoice, Button btPressTalk, ImageButton btImageS,
			EditText etText, LinearLayout llTextInput, LinearLayout llTalk) {
		super();
		this.context = context;
		viewHoder = new ViewHolder();
		viewHoder.btSend = btSend;
		viewHoder.btVoice = btVoice;
		viewHoder.btPressTalk = btPressTalk;
		viewHoder.btImageS = btImageS;
		viewHoder.etText = etText;
		viewHoder.llTextInput = llTextInput;
		viewHoder.llTalk = llTalk;
		// Runs before msgViews is created, which works because the click listener only touches the
		// view holder and state.
		initClickListener();
		msgViews = new HashMap<Msg, View>();

	}

	private void initClickListener() {
		viewHoder.btVoice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Voice mode hides the text input row and shows the press-to-talk button; text
				// mode does the reverse, and each branch swaps the button image.
				if (state == ViewState.text) {
					state = ViewState.voice;
					viewHoder.btVoice
							.setImageResource(R.drawable.feedback_textselc);
					viewHoder.llTextInput.setVisibility(View.GONE);
					viewHoder.btPressTalk.setVisibility(View.VISIBLE);
				} else {
					state = ViewState.text;
					viewHoder.btVoice
							.setImageResource(R.drawable.feedback_voiceselc);
					viewHoder.llTextInput.setVisibility(View.VISIBLE);
					viewHoder.btPressTalk.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Adds one message at the end of the list, schedules a scroll to the bottom, and returns the
	 * new row to the caller.
	 */
	public View setData(Msg msg) {
		View view = initView(msg);
		addView(view);
		calculateHeight();
		return view;

	}

	/**
	 * Adds every message in list order but schedules only one measure-and-scroll pass after the
	 * last; an empty list still schedules that pass.
	 */
	public void setDatas(List<Msg> msgs) {
		for (Msg msg : msgs) {
			View view = initView(msg);
			addView(view);
		}
		calculateHeight();

	}

	/**
	 * Outgoing rows show content, a send-state label and the formatted send time; incoming rows
	 * show text content and getTime. Image content is loaded from a file path through
	 * Drawable.createFromPath, and audio rows only get their time, plus state when outgoing.
	 */
	public View initView(Msg msg) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View view = null;
		if (msg.getOut_or_in() == Msg.OUT) {
			if (msg.getMsgType().equals(Msg.TYPE_AUDIO)) { // 判断消息类型（ 文字，音频，图片）
				view = layoutInflater
						.inflate(R.layout.feedback_out_voice_view, null);

			} else if (msg.getMsgType().equals(Msg.TYPE_IMAGE)) {
				view = layoutInflater.inflate(R.layout.feedback_out_image_view,
						null);
				ImageView iv = (ImageView) view.findViewById(R.id.ivSendImage);
				iv.setImageDrawable(Drawable.createFromPath(msg.getMsgContent()));
			} else if (msg.getMsgType().equals(Msg.TYPE_TEXT)) {
				view = layoutInflater.inflate(R.layout.feedback_out_text_view,
						null);
				TextView tvSendMsg = (TextView) view
						.findViewById(R.id.tvSendMsg);
				tvSendMsg.setText(msg.getMsgContent());
			}
			TextView tvSendState = (TextView) view
					.findViewById(R.id.sendState);
			// A state equal to the literal "2" shows the sending label, STATE_SENDFAIL shows the
			// failed label, and any other value shows success.
			if ("2".equals(msg.getMsgState())) {
				tvSendState.setText(R.string.sending);
			} else if (Msg.STATE_SENDFAIL.equals(msg.getMsgState())) {
				tvSendState.setText(R.string.send_failed);
			} else {
				tvSendState.setText(R.string.send_success);
			}
			TextView tvTime = (TextView) view.findViewById(R.id.tvTime);
			tvTime.setText(msg.getSendTimeFormat());
		} else {
			if (msg.getMsgType().equals(Msg.TYPE_AUDIO)) { // 判断消息类型（ 文字，音频，图片）
				view = layoutInflater
						.inflate(R.layout.feedback_in_voice_view, null);
			} else if (msg.getMsgType().equals(Msg.TYPE_IMAGE)) {
				view = layoutInflater
						.inflate(R.layout.feedback_in_image_view, null);
			} else if (msg.getMsgType().equals(Msg.TYPE_TEXT)) {
				view = layoutInflater.inflate(R.layout.feedback_in_text_view,
						null);
				TextView tvSendMsg = (TextView) view
						.findViewById(R.id.tvSendMsg);
				tvSendMsg.setText(msg.getMsgContent());
			}
			TextView tvTime = (TextView) view.findViewById(R.id.tvTime);
			tvTime.setText(msg.getTime());
		}
		
		// The tag is how the delete dialog later recovers which Msg the row belongs to.
		view.setTag(msg);
		return view;

	}


	/**
	 * 消息发送结果通知
	 * 
	 * @param isSuccess
	 *            发送状态
	 * @param msg
	 *            相应的消息
	 */
	public void notifySendResult(boolean isSuccess, Msg msg) {
		// Rows not present in msgViews are left untouched, as are rows whose layout has no
		// sendState label.
		View view = msgViews.get(msg);

		if (view != null) {
			TextView tv = (TextView) view.findViewById(R.id.sendState); // 发送状态显示
			if (tv != null) {
				if (isSuccess) {
					tv.setText(R.string.send_success);
				} else {
					tv.setText(R.string.send_failed);
				}
			}
		}
	}

	public ViewHolder getViewHoder() {
		return viewHoder;
	}

	public void setViewHoder(ViewHolder viewHoder) {
		this.viewHoder = viewHoder;
	}

	public HashMap<Msg, View> getMsgViews() {
		return msgViews;
	}

	/**
	 * Empties both the lookup map and the on-screen list; stored messages are not touched.
	 */
	public void clearViewData() {
		msgViews.clear();
		viewHoder.llTalk.removeAllViews();
	}

	/**
	 * Attaches a long-press handler that asks for confirmation, then deletes the tagged Msg from
	 * the SQLite store and removes the row from llTalk.
	 */
	private void addView(final View view) {
		view.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				CommonDialog commonDialog = new CommonDialog(context);
				commonDialog.setCancelBtnText(context.getString(R.string.cancel))
						.setConfirmBtnText(context.getString(R.string.confirm))
						.setConfirmDialogListener(new CommonDialog.DialogClickListener() {

							@Override
							public void onDialogClick() {
								Msg msg = (Msg)view.getTag();
								MsgSqliteOperate msgSlqiteOperate = new MsgSqliteOperate(
										context);
								msgSlqiteOperate.delMsg(msg);
								viewHoder.llTalk.removeView(view);
							}
						}).buildSimpleDialog("Are you sure to delete this message?");
				// Returning false leaves the long press unconsumed, so the view can still go on to
				// its normal click handling.
				return false;
			}
		});
		viewHoder.llTalk.addView(view);
	}

	/**
	 * The 200 ms delay gives the layout pass time to measure newly added rows before their heights
	 * are read; the scroll itself is posted to the handler rather than done on this thread.
	 */
	private void calculateHeight() {
		new Thread() {
			public void run() {
				try {
					Thread.sleep(200);
					llMearsuredHeight = viewHoder.llTalk.getMeasuredHeight();
					scrollViewHeight = viewHoder.scrollView.getHeight();
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
}
