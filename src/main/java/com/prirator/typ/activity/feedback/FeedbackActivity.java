/*
 * Feedback chat screen. Text is sent from the send button or the Enter key, voice from a
 * press-to-talk recording, and images from a picker. Each becomes an outgoing Msg that goes
 * through sendMsg. sendMsg adds a pending row through FeedbackViewMgr, then saves the message and
 * marks the row as sent or failed. On open, stored messages are shown first, and then replies
 * fetched from the server are added and saved.
 */
package com.prirator.typ.activity.feedback;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirator.typ.R;
import com.prirator.typ.activity.BaseActivity;
import com.prirator.typ.common.util.Util;
import com.prirator.typ.manager.SysManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.zennoza.common.net.Callback;
import org.zennoza.common.service.feedback.AudioRecorder;
import org.zennoza.common.service.feedback.FeedbackManager;
import org.zennoza.common.service.feedback.Msg;
import org.zennoza.common.service.feedback.PhotoSelector;

/**
 * 意见反馈主界面
 * 
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private FeedbackManager feedbackManager;
    private AudioRecorder audioRecorder;
    /**
     * The manager holds the chat's views and adds message rows. It is built in initView, which
     * runs before initData, because initData already adds rows through it.
     */
    private FeedbackViewMgr feedbackViewMgr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_main);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initView();
        initData();
    }

    private void initView() {
        // The title fields are filled here and set further down, so this call must come before
        // them.
        findCommonTitleView();
        Button btSend = (Button) findViewById(R.id.btSend);
        ImageButton btVoice = (ImageButton) findViewById(R.id.btVoice);
        ImageButton btImageS = (ImageButton) findViewById(R.id.btImage);
        Button btPressTalk = (Button) findViewById(R.id.btPresstotalk);
        EditText etText = (EditText) findViewById(R.id.etInputmsg);
        etText.setOnKeyListener(keyListener);
        LinearLayout llTextInput = (LinearLayout) findViewById(R.id.llText);
        LinearLayout llTalk = (LinearLayout) findViewById(R.id.llTalk);
        ScrollView scrollView = (ScrollView)findViewById(R.id.scrollView);
        feedbackViewMgr = new FeedbackViewMgr(this, btSend, btVoice, btPressTalk, btImageS, etText,
                llTextInput, llTalk);
        // The scroll view is not among the constructor arguments, so it is placed in the holder
        // afterwards.
        feedbackViewMgr.getViewHoder().scrollView = scrollView;
        initClick();

        titleLeftButton.setImageResource(R.drawable.ic_common_title_back);
        titleText.setText(R.string.feedback);
        titleRightButton1.setVisibility(View.GONE);
        titleRightButton2.setVisibility(View.GONE);
        titleRightButton3.setVisibility(View.GONE);
    }

    /**
     * Enter on key-down hides the keyboard and sends the text untrimmed. Text made only of spaces
     * sends nothing and returns false, so the key goes on to the EditText's default handling.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                Util.hideSoftInputMethod(FeedbackActivity.this, v);
                String text = feedbackViewMgr.getViewHoder().etText.getText().toString();
                if (text.trim().length() != 0) {
                    feedbackViewMgr.getViewHoder().etText.setText("");
                    Msg msg = new Msg();
                    msg.setMsgType(Msg.TYPE_TEXT);
                    msg.setOut_or_in(Msg.OUT);
                    msg.setMsgContent(text);
                    msg.setTime(System.currentTimeMillis() + "");
                    sendMsg(msg);
                    return true;
                }
            }
            return false;
        }};

    private void initData() {
        // The manager is created here, after the listeners that use it are in place. They only
        // reach it on user action, by which time it is set.
        feedbackManager = new FeedbackManager(this, "typ", "self");
        List<Msg> msgs = feedbackManager.getAllMsgs();
        // With no stored messages, the list is left as the layout built it.
        if (msgs != null && msgs.size() > 0) {
            feedbackViewMgr.setDatas(msgs);
        }

        audioRecorder = new AudioRecorder();
        // A null file from the recorder sends nothing.
        audioRecorder.setRecorderListener(new AudioRecorder.RecorderListener() {
            @Override
            public void finishRecorder(File file) {
                if (file != null) {
                    Msg msg = new Msg();
                    msg.setMsgType(Msg.TYPE_AUDIO);
                    msg.setMsgContent(file.getAbsolutePath());
                    msg.setOut_or_in(Msg.OUT);
                    msg.setTime(System.currentTimeMillis() + "");
                    sendMsg(msg);
                }
            }
        });

        // The reply URL uses the typ.host system property when it is set and a default host
        // otherwise, followed by a fixed path.
        feedbackManager.getBaseInfoParams().setUrl(System.getProperty("typ.host", "http://s.feedback.example") + "/base/fbInterface/respInfo.do");
        feedbackManager.getCallbackMsgFromServer("0", new Callback<List<Msg>>() {
            @Override
            public void beforOperate() {

            }

            @Override
            public void afterOperate(List<Msg> hasNewMsgs) {
                if (hasNewMsgs != null) {
                    // The list is walked from the end, so [a, b, c] adds rows c, b, a. Each
                    // message is saved as it is shown.
                    for (int i = hasNewMsgs.size() - 1; i >= 0; i--) {
                        Msg msg = hasNewMsgs.get(i);
                        feedbackViewMgr.setData(msg);
                        feedbackManager.saveMsg(msg);
                    }
                }
            }
        });

    }

    /**
     * beforOperate sets state "2" and keeps the row view it adds. afterOperate then stores the
     * result as the state, saves the message, and writes the outcome into that row's sendState
     * text, so it needs beforOperate to have run first.
     */
    private void sendMsg(final Msg msg) {
        feedbackManager.sendMsg(msg, new Callback<Boolean>() {
            private View view;

            @Override
            public void beforOperate() {
                msg.setMsgState("2");
                view = feedbackViewMgr.setData(msg);
            }

            @Override
            public void afterOperate(Boolean result) {
                msg.setMsgState(result);
                feedbackManager.saveMsg(msg);
                TextView tv = (TextView) view.findViewById(R.id.sendState);
                if (result) {
                    tv.setText(R.string.send_success);
                } else {
                    tv.setText(R.string.send_failed);
                }
            }
        });
    }

    private void initClick() {
        feedbackViewMgr.getViewHoder().btSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = feedbackViewMgr.getViewHoder().etText.getText().toString();
                // The send button follows the same rule as the Enter key: text that is blank after
                // trimming is left in the box and not sent.
                if (text.trim().length() != 0) {
                    feedbackViewMgr.getViewHoder().etText.setText("");
                    Msg msg = new Msg();
                    msg.setMsgType(Msg.TYPE_TEXT);
                    msg.setOut_or_in(Msg.OUT);
                    msg.setMsgContent(text);
                    msg.setTime(System.currentTimeMillis() + "");
                    sendMsg(msg);
                }
            }
        });
        // Recording starts on press and stops on release. Returning false leaves the button's
        // normal touch handling in place.
        feedbackViewMgr.getViewHoder().btPressTalk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    audioRecorder.start();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    audioRecorder.stopRecorder();
                }
                return false;
            }
        });

        feedbackViewMgr.getViewHoder().btImageS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pick comes back through onActivityResult with PhotoSelector.REQUEST_PICK.
                new PhotoSelector().selectFromSD(FeedbackActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result of PhotoSelector.REQUEST_PICK is handled. Any other result just
        // reaches super.
        if (resultCode == RESULT_OK && requestCode == PhotoSelector.REQUEST_PICK) {
            Uri uri = data.getData();
            String[] proj = { MediaStore.Images.Media.DATA };
            // The picked image's file path is read from the DATA column of the first row of the
            // media store query. With no row or no path, the image is copied from the picker's
            // stream into a file of the app's own.
            Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
            // getColumnIndexOrThrow throws IllegalArgumentException if the query result has no
            // DATA column.
            int actual_image_column_index = actualimagecursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            String img_path = actualimagecursor.moveToFirst() ? actualimagecursor.getString(actual_image_column_index) : null;
            // For example, a picker row whose DATA is null goes to copyPickedImage, and the
            // message is sent with the path of the copy.
            File file = img_path != null ? new File(img_path) : copyPickedImage(uri);
            Msg msg = new Msg(Msg.TYPE_IMAGE, file.getAbsolutePath());
            msg.setOut_or_in(Msg.OUT);
            msg.setTime(System.currentTimeMillis() + "");
            sendMsg(msg);
        }
        // super is called for every result, including the one handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** A failed copy leaves no file, so its send fails and the row says so. */
    private File copyPickedImage(Uri uri) {
        // The file name comes from the current time in milliseconds, inside the app's private
        // files directory.
        File file = new File(getFilesDir(), "feedback_" + System.currentTimeMillis());
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            // Data is copied in 8192-byte chunks, and the loop ends when read returns -1 at end of
            // stream.
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        }
        return file;
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's handling runs first. For the back button, this class then also hides the
        // soft keyboard.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.title_left_button:
            SysManager.getInstance().dismissInputKey(this);
            finish();
            break;
        default:
            break;
        }
    }
}
