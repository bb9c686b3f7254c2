/*
 * Composes an inquiry message to a receiving company and submits it to the server. onCreate first
 * loads sender and target data, taken from intent extras when no user is logged in and from the
 * login profile otherwise, then fills the subject and body editors. A text watcher on both editors
 * keeps the send button enabled only while neither is blank. Tapping send trims both inputs, packs
 * every sender, receiver and source field into a string map and passes it to
 * RequestCenter.sendMail. Success shows a toast and closes the screen; failure shows a toast and
 * keeps the typed text.
 */
package com.prirator.typ.activity.virtualoffice;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.common.listener.DisposeDataListener;
import com.prirator.common.util.ToastUtil;
import com.prirator.typ.R;
import com.prirator.typ.activity.BaseActivity;
import com.prirator.typ.common.fusion.TypApplication;
import com.prirator.typ.common.util.Util;
import com.prirator.typ.http.RequestCenter;
import com.prirator.typ.manager.SysManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Fields are filled once by initData and read by initView and sendMail, except subject and body,
 * which sendMail overwrites from the editors.
 */
public class SendMailActivity extends BaseActivity implements View.OnClickListener,
        TextWatcher {

    private EditText le_subject;
    private EditText le_content;
    private TextView tv_sentToName;
    /**
     * Receiver's display name from the "companyName" extra, shown in tv_sentToName.
     */
    private String sentToName;
    private String subject;
    private String quiry_flag;// 区分是产品还是展示厅发邮件
    private String productId;
    private String companyIdentity;
    /**
     * Read from the "companyId" extra; for a showroom inquiry it also becomes sourceId.
     */
    private String receiverId;
    private String catCode;
    private String body;
    private String companyName;
    private String senderRole;
    private String senderCountry;
    private String senderHomePage;
    private String memberLevel;
    private String comTel1;
    private String comTel2;
    private String comTel3;

    private String currentMail;
    private String gender;
    private String sessionId;
    /**
     * Set to "0" for a sender who is not logged in, otherwise taken from the login profile's
     * company.
     */
    private String senderCompanyId;
    private String fullName;
    private String wantAs;
    private String wantMICInfo;

    private String sourceType;// 信息来源中是属于展示厅还是产品
    private String sourceId;// 信息来源id
    /**
     * Always ends up as the string "true" or "false", never the raw profile value.
     */
    private String isBeforePremium;

    /**
     * Set to "00" for a sender who is not logged in, otherwise taken from the login profile.
     */
    private String operatorId;

    /**
     * initData must run before initView, because initView reads sentToName and subject;
     * checkTextEmpty needs the editors that initView finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reply);
        findCommonTitleView();
        initData();
        initView();
        checkTextEmpty();
    }

    private void initView() {
        titleLeftButton.setImageResource(R.drawable.ic_common_title_back);
        titleText.setText(R.string.send_inquiry);
        titleRightButton1.setImageResource(R.drawable.ic_send_inquiry);
        titleRightButton2.setVisibility(View.GONE);
        titleRightButton3.setVisibility(View.GONE);

        tv_sentToName = (TextView) findViewById(R.id.tv_receive_company);
        le_subject = (EditText) findViewById(R.id.tv_subject);
        // The watchers are attached before the editors are prefilled, so each setText below also
        // runs checkTextEmpty.
        le_subject.addTextChangedListener(this);
        le_content = (EditText) findViewById(R.id.tv_content);
        le_content.addTextChangedListener(this);
        le_content.setText(R.string.from_yellow_page_2);
        Util.setEditTextCursorPosition(le_content);

        tv_sentToName.setText(sentToName);
        // Subject is built as the inquire_about string, a space, the incoming subject, then the
        // from_yellow_page suffix.
        le_subject.setText(getString(R.string.inquire_about) + " " + subject
                + getString(R.string.from_yellow_page));
    }

    /**
     * Text is trimmed first, so an editor holding only spaces counts as empty and greys out the
     * send button.
     */
    private void checkTextEmpty() {
        if (le_subject.getText().toString().trim().length() == 0 || le_content.getText().toString().trim().length() == 0) {
            titleRightButton1.setEnabled(false);
            titleRightButton1.setImageResource(R.drawable.ic_send_inquiry_gray);
        } else {
            titleRightButton1.setEnabled(true);
            titleRightButton1.setImageResource(R.drawable.ic_send_inquiry);
        }
    }

    protected void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        subject = bundle.getString("subject");
        sentToName = bundle.getString("companyName");
        productId = bundle.getString("productId");
        receiverId = bundle.getString("companyId");
        catCode = bundle.getString("catCode");// 有较多可能性为空
        quiry_flag = bundle.getString("quiry_flag");

        // A sender who is not logged in arrives from SendMailUnLoginActivity, which supplies the
        // contact fields as extras; fields with no form input get fixed placeholder values.
        if (!SysManager.isLogin()) {
            sessionId = "";
            operatorId = "00";
            currentMail = bundle.getString("currentEmail");
            fullName = bundle.getString("fullName");
            gender = bundle.getString("title");
            // Maps the title text such as "Mr." to its numeric code before it is sent.
            transferGender();
            senderCompanyId = "0";
            companyName = bundle.getString("myCompanyName");
            wantAs = bundle.getString("wantAS");
            wantMICInfo = bundle.getString("wantMICInfo");
            senderRole = "";
            senderHomePage = "";// 公司homepage
            senderCountry = "";// 公司国家
            memberLevel = "0";
            isBeforePremium = "false";
            companyIdentity = "";
            comTel1 = bundle.getString("countryCode");
            comTel2 = bundle.getString("areaCode");
            comTel3 = bundle.getString("number");
        } else {
            currentMail = TypApplication.getInstance().getLoginUser().content.userInfo.email;
            fullName = TypApplication.getInstance().getLoginUser().content.userInfo.fullName;
            gender = TypApplication.getInstance().getLoginUser().content.userInfo.gender;
            transferGender();
            senderCompanyId = TypApplication.getInstance().getLoginUser().content.companyInfo.companyId;
            companyName = TypApplication.getInstance().getLoginUser().content.companyInfo.companyName;
            wantAs = "false";
            wantMICInfo = "false";
            // Fills comTel1 to comTel3 from the profile's single telephone string.
            splitTel(TypApplication.getInstance().getLoginUser().content.companyInfo.telephone);
            senderRole = TypApplication.getInstance().getLoginUser().content.userInfo.userRole;
            senderHomePage = TypApplication.getInstance().getLoginUser().content.companyInfo.homepage;
            senderCountry = TypApplication.getInstance().getLoginUser().content.companyInfo.country;
            companyIdentity = TypApplication.getInstance().getLoginUser().content.companyInfo.companyIdentity;
            memberLevel = TypApplication.getInstance().getLoginUser().content.companyInfo.memberLevel;
            isBeforePremium = TypApplication.getInstance().getLoginUser().content.companyInfo.isBeforePremium;
            // A profile value of "1" becomes "true"; any other value, including null, becomes
            // "false".
            if ("1".equals(isBeforePremium)) {
                isBeforePremium = "true";
            } else {
                isBeforePremium = "false";
            }
            operatorId = TypApplication.getInstance().getLoginUser().content.userInfo.operatorId;
            sessionId = TypApplication.getInstance().getLoginUser().sessionid;
        }

        // Any flag other than "1" or "0" leaves sourceType and sourceId null, and they are sent as
        // null map values.
        if ("1".equals(quiry_flag)) {// 为1时表示从产品目录过来的
            sourceType = "prod";
            sourceId = productId;
        } else if ("0".equals(quiry_flag)) {// 为0时表示是从展示厅来的
            catCode = "";
            sourceType = "shrom";
            sourceId = receiverId;
        }
    }

    /**
     * The editors are read again at send time, so user edits replace the subject built in
     * initView.
     */
    private void sendMail() {
        subject = le_subject.getText().toString().trim();
        body = le_content.getText().toString().trim();

        if ("".equals(subject)) {
            Toast.makeText(this, "Subject can not be null", Toast.LENGTH_SHORT).show();
        } else if ("".equals(body)) {
            Toast.makeText(this, "Content can not be null", Toast.LENGTH_SHORT).show();
        } else {
            // Keys are the request parameter names the server receives; the values are the fields
            // prepared in initData plus the trimmed subject and body.
            Map<String, String> paramsMap = new HashMap<String, String>();

            paramsMap.put("sessionId", sessionId);
            paramsMap.put("senderCompanyId", senderCompanyId);
            paramsMap.put("operatorId", operatorId);
            paramsMap.put("currentEmail", currentMail);
            paramsMap.put("fullName", fullName);
            paramsMap.put("gender", gender);
            paramsMap.put("wantAS", wantAs);
            paramsMap.put("wantMICInfo", wantMICInfo);
            paramsMap.put("companyName", companyName);
            paramsMap.put("receiverId", receiverId);
            paramsMap.put("subject", subject);
            paramsMap.put("body", body);
            paramsMap.put("catCode", catCode);
            paramsMap.put("sourceType", sourceType);
            paramsMap.put("sourceId", sourceId);
            paramsMap.put("comTelphone1", comTel1);
            paramsMap.put("comTelphone2", comTel2);
            paramsMap.put("comTelphone3", comTel3);
            paramsMap.put("companyIdentity", companyIdentity);
            paramsMap.put("senderRole", senderRole);
            paramsMap.put("senderHomepage", senderHomePage);
            paramsMap.put("senderCountry", senderCountry);
            paramsMap.put("memberLevel", memberLevel);
            paramsMap.put("isBeforePremium", isBeforePremium);

            // On success the screen finishes; on failure it stays open with its text so the user
            // can tap send again.
            RequestCenter.sendMail(new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    ToastUtil.toast(SendMailActivity.this, getString(R.string.send_success));
                    finish();
                }

                @Override
                public void onFailure(Object reasonObj) {
                    ToastUtil.toast(SendMailActivity.this, getString(R.string.send_failed));
                }
            }, paramsMap);

        }
    }

    /**
     * Accepts either a numeric form such as "2.0" or a title such as "Ms." and maps both to the
     * same code, here "2". Unmatched text such as "Dr." is left unchanged. gender must be non-null
     * or equals throws.
     */
    private void transferGender() {
        if (gender.equals("0.0") || gender.equals("Mr.")) {
            gender = "0";
        } else if (gender.equals("1.0") || gender.equals("Mrs.")) {
            gender = "1";
        } else if (gender.equals("2.0") || gender.equals("Ms.")) {
            gender = "2";
        } else if (gender.equals("3.0") || gender.equals("Miss")) {
            gender = "3";
        }
    }

    // 电话格式为 国家码-区号-号码 或 国家码-号码
    private void splitTel(String telephone) {
        // Example: "86-10-12345678" gives three parts. "86-12345678" gives two parts and an empty
        // area code. String.split drops trailing empty strings, so "86-" yields one part and
        // clears all three fields.
        String[] parts = telephone.split("-");
        if (parts.length == 3) {
            comTel1 = parts[0];
            comTel2 = parts[1];
            comTel3 = parts[2];
        } else if (parts.length == 2) {
            comTel1 = parts[0];
            comTel2 = "";
            comTel3 = parts[1];
        } else {
            comTel1 = "";
            comTel2 = "";
            comTel3 = "";
        }
    }

    /**
     * The base class handles the click first; only the send button is handled here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_right_button1:
                sendMail();
                break;

            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Re-evaluates the send button after every edit of either editor.
     */
    @Override
    public void afterTextChanged(Editable s) {
        checkTextEmpty();
    }
    
}
