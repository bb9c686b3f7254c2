/*
 * Lets the user edit text passed in the "content" extra and post it through TwitterUtil without
 * blocking the UI. onClick checks connectivity and that the text is non-empty, shows a spinner,
 * then starts MyThread, which calls sendTweet and reports back through handler. The dialog and
 * worker fields are shared by onClick, the worker and the handler. checkThread posts
 * ERROR_MESSAGE, which shows the "Task time out!" alert if the worker has ended or is in a timed
 * wait.
 */
package com.prirator.typ.activity.share.twitter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.typ.R;
import com.prirator.typ.manager.SysManager;

public class ShareOnTwitterActicity extends Activity implements
		View.OnClickListener {
	/**
	 * 画面标题
	 */
	private TextView tvTitleName;

	private View vBack;
	
	private Button bt;
	
	private EditText et;
	
	private TwitterUtil tt;
	
	private final int TIMER_EXECUTE=5;
	
	private MyThread myThread;
	
	private ProgressDialog shareingDialog;
	
	/**
	 * Handler code for the timeout check, also passed to showDialog as the dialog id;
	 * onCreateDialog ignores the id and builds the same alert for any value.
	 */
	private final int ERROR_MESSAGE=5;

	/**
	 * Handles results on the main thread. what 0 means the tweet was sent, and 1 means sendTweet
	 * threw. Both results close the progress dialog and finish the screen. The dialog may be gone
	 * already: a wait cancelled with back lets the user send again, and the first result nulls it.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (shareingDialog != null) {
					shareingDialog.dismiss();
				}
				shareingDialog = null;
				finish();
				Toast.makeText(ShareOnTwitterActicity.this, getString(R.string.share_success), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				if (shareingDialog != null) {
					shareingDialog.dismiss();
				}
				shareingDialog = null;
				finish();
				Toast.makeText(ShareOnTwitterActicity.this, getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
				break;
				
			case ERROR_MESSAGE:
				shareingDialog.dismiss();
				
				// Thread.State names are compared as strings: the alert appears only when the
				// worker has finished or sleeps with a timeout, while a running or blocked worker
				// just loses its spinner.
				if(myThread.getState().toString().equals("TERMINATED")||myThread.getState().toString().equals("TIMED_WAITING")){
					showDialog(ERROR_MESSAGE);
				}
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_twitter);
		initView();
	}
	
	/**
	 * 初始化View
	 */
	protected void initView() {
		tvTitleName = (TextView) findViewById(R.id.tvTitleName);
		tvTitleName.setText(R.string.share_twitter);
		vBack = findViewById(R.id.ivBack);
		vBack.setOnClickListener(this);
		et=(EditText)findViewById(R.id.et_share_twitter);
		bt=(Button)findViewById(R.id.bt_share_twitter);
		bt.setOnClickListener(this);
		
		// The launching Intent must carry extras; a missing "content" key yields null, which the
		// EditText shows as empty.
		String content = getIntent().getExtras().getString("content");
		et.setText(content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			finish();
			break;
		case R.id.bt_share_twitter:
			if (!SysManager.isConnect(this)) {
				Toast.makeText(this, "No Internet Access",
						Toast.LENGTH_LONG).show();
				
				return;
			}
			// A new TwitterUtil is built on each tap that passes the network check, even if the
			// empty-text check then rejects the tap.
			tt=new TwitterUtil(this);
			
			 if(et.getText() == null || et.getText().length() == 0){
				 Toast.makeText(this,getString(R.string.share_content_empty),Toast.LENGTH_SHORT).show();
				return;
			}
			 
			// A dialog still referenced from an earlier send is reused as is, but a new worker
			// thread is started on every accepted tap.
			if(shareingDialog==null){
				shareingDialog = new ProgressDialog(this);
				shareingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		        shareingDialog.setCanceledOnTouchOutside(false);
				shareingDialog.setMessage(getString(R.string.waiting));
				shareingDialog.show();
			}
			
			myThread=new MyThread();
			myThread.start();
			
			break;
		default:
			break;
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return new AlertDialog.Builder(this)
		.setTitle("Error")
		.setMessage("Task time out!")
		.create();
	}
	
	/**
	 * Reads the EditText text on the worker thread, and turns any exception from sendTweet into
	 * what 1 so the handler always gets a result.
	 */
	class MyThread extends Thread{

		@Override
		public void run() {
			Message m = new Message();
			try {
				tt.sendTweet(et.getText().toString());
				m.what=0;
			} catch (Exception e) {
				e.printStackTrace();
				m.what=1;
			}
			handler.sendMessage(m);
		}
	}
	
	/**
	 * Routes the timeout check to the main thread; a send must already have started so that
	 * myThread and shareingDialog are set.
	 */
	protected void checkThread(){
		Message msg = new Message();
		msg.what=ERROR_MESSAGE;
		handler.sendMessage(msg);
	}

}
