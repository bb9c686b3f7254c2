/*
 * Shows the sign-in form inside the home screen. It prefills the last used login name, suggests
 * mail domains as the name is typed, and sends both fields to RequestCenter.userLogin from either
 * the sign-in button or the Enter key on the password field. On success it stores the user in the
 * application and asks the hosting activity, through HomeMenuListener, to switch menu entries; on
 * failure it shows the returned reason.
 */
package com.prirator.typ.views.home.user;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.common.listener.DisposeDataListener;
import com.prirator.common.widget.associatemail.MailBoxAssociateTokenizer;
import com.prirator.common.widget.associatemail.MailBoxAssociateView;
import com.prirator.common.widget.dialog.CommonProgressDialog;
import com.prirator.common.widget.slidingmenu.SlidingMenu;
import com.prirator.typ.R;
import com.prirator.typ.activity.login.RegisterActivity;
import com.prirator.typ.common.fusion.FusionField;
import com.prirator.typ.common.fusion.TypApplication;
import com.prirator.typ.common.util.Util;
import com.prirator.typ.db.SharedPreferenceManager;
import com.prirator.typ.http.RequestCenter;
import com.prirator.typ.listener.HomeMenuListener;
import com.prirator.typ.manager.SysManager;
import com.prirator.typ.module.login.User;
import com.prirator.typ.views.home.common.HomeBaseView;

/**
 * login page
 *
 */
public class LoginView extends HomeBaseView {

    private Button btLogin;
    private EditText etPassword;
    private MailBoxAssociateView etUsername;
    private TextView btnRegister;

    private HomeMenuListener listener;
    
    /**
     * Chooses where a successful login leads: true selects menu entry 0, false selects entry 5.
     */
    private boolean isDefault = false;

    /**
     * 初期化
     *
     * @param activity
     */
    public LoginView(Activity activity, SlidingMenu slidingMenu, boolean isDefault) {
        super(activity, slidingMenu);
        // The hosting activity must implement HomeMenuListener; any other activity makes this cast
        // throw ClassCastException when the view is built.
        listener = (HomeMenuListener)activity;
        this.isDefault = isDefault;
        initView();
    }

    /**
     * 获取View
     */
    private void initView() {
        // 設置レイアウトのパラメータ
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);

        LayoutInflater.from(getContext()).inflate(R.layout.scroll_linear_layout, this);
        initNewCommonTitle();

        // ----------set action bar
        titleRightButton1.setVisibility(GONE);
        titleRightButton2.setVisibility(GONE);
        titleRightButton3.setVisibility(GONE);
        titleLeftButton.setImageResource(R.drawable.btn_title_bookstore);
        titleText.setText(R.string.sign_in);

        // 確認ボタン
        btLogin = (Button)findViewById(R.id.loginbutton);
        // 使用ＩＤ
        etUsername = (MailBoxAssociateView)findViewById(R.id.imageviewedittextone);
        // Prefilled from the name saved after the last successful login, and empty on first use.
        etUsername.setText(SharedPreferenceManager.getInstance().getString("lastLoginName",
                ""));
        // password
        etPassword = (EditText)findViewById(R.id.imageviewedittexttwo);
        etPassword.setOnKeyListener(keyListener);

        btnRegister = (TextView)findViewById(R.id.registerbutton);

        btLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        // recommend mail box
        String[] recommendMailBox = getResources().getStringArray(R.array.recommend_mailbox);
        ArrayAdapter<String> mailAdapter = new ArrayAdapter<String>(activity,
                R.layout.associate_mail_list_item,
                R.id.tv_recommend_mail,
                recommendMailBox);
        etUsername.setAdapter(mailAdapter);
        etUsername.setTokenizer(new MailBoxAssociateTokenizer());
    };

    /**
     * クリックイベント処理
     */
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.loginbutton:
                login();
                break;
            case R.id.registerbutton:
                SysManager.trackUserEvent(activity, R.string.ga0027, R.string.ga0027);
                Intent intent = new Intent(activity, RegisterActivity.class);
                activity.startActivity(intent);
                break;
        }
    }

    /**
     * 登入处理
     */
    private void login() {
        SysManager.getInstance().dismissInputKey(activity);
        String userName = etUsername.getText().toString();
        String password = etPassword.getText().toString();

        // The blank check uses trimmed text, so "  " counts as empty, but the untrimmed strings
        // are what get sent.
        if (userName.trim().length() != 0 && password.trim().length() != 0) {
            // The progress dialog opened here is dismissed in both callbacks, so every reply
            // closes it.
            CommonProgressDialog.getInstance().showProgressDialog(activity, activity.getString(R.string.loading));
            // ログイン処理
            RequestCenter.userLogin(new DisposeDataListener() {

                @Override
                public void onSuccess(Object responseObj) {
                    CommonProgressDialog.getInstance().dismissProgressDialog();
                    // The saved name is re-read from the field and trimmed when the reply arrives,
                    // so it is what the field holds then, not necessarily what was sent.
                    SharedPreferenceManager.getInstance().putString("lastLoginName",
                            etUsername.getText().toString().trim());
                    TypApplication.getInstance().setUser((User)responseObj);
                    if (isDefault) {
                        // homeLeftSelectIndex is reset to 0 together with the menu switch only
                        // when isDefault is set.
                        FusionField.homeLeftSelectIndex = 0;
                        listener.onMenuSelected(0, true);
                    }
                    else {
                        listener.onMenuSelected(5, true);
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {
                    CommonProgressDialog.getInstance().dismissProgressDialog();
                    // String.valueOf turns a null reason into the text "null" instead of throwing.
                    Toast.makeText(activity, String.valueOf(reasonObj), Toast.LENGTH_SHORT).show();
                }
            }, userName, password);
            // Tracked as soon as the request is issued, before any reply arrives.
            SysManager.trackUserEvent(getContext(), R.string.ga_action_messagecenter, R.string.ga001);
        }else {
            Toast.makeText(getContext(), "Member ID/Email and Password are required", 
                    Toast.LENGTH_SHORT).show();
        }

    }

    private OnKeyListener keyListener = new OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean isAction = false;
            // Acting only on ACTION_DOWN runs one login per Enter press instead of one for the
            // down event and one for the up event; returning true then consumes the key.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                Util.hideSoftInputMethod(activity, v);
                isAction = true;
                login();
            }
            return isAction;
        }
    };

}
