/*
 * Collects contact details from a sender who is not logged in and forwards them to
 * SendMailActivity, along with the inquiry target it received from its caller. Text watchers on
 * the email, name, company, country code, number and title views enable the confirm button only
 * when none of them is empty. Tapping confirm runs checkFields, which toasts the first rule that
 * fails; only when every rule passes does it build the intent, start the next screen and finish
 * this one. Tapping the title row hides the keyboard and shows a popup list of titles. Picking an
 * item writes it into the title view, and its watcher then updates the button. The popup is a
 * centred list over a full-screen dimmed backdrop, and tapping the backdrop dismisses it.
 */
package com.prirator.typ.activity.virtualoffice;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.common.util.ToastUtil;
import com.prirator.common.widget.associatemail.MailBoxAssociateTokenizer;
import com.prirator.common.widget.associatemail.MailBoxAssociateView;
import com.prirator.typ.R;
import com.prirator.typ.activity.BaseActivity;
import com.prirator.typ.adapter.StringListAdapter;
import com.prirator.typ.common.util.EmailFormatCheck;
import com.prirator.typ.common.util.Util;
import com.prirator.typ.manager.PopupManager;
import com.prirator.typ.manager.SysManager;

// 未登录时邮件联系，输入发件人信息，跳转到SendMailActivity
public class SendMailUnLoginActivity extends BaseActivity implements View.OnClickListener,
        TextWatcher {

    /**
     * Email entry that offers mailbox completions from the recommend_mailbox string array.
     */
    private MailBoxAssociateView currentEmail;
    private EditText le_fullName;
    private EditText le_companyName;
    private EditText le_countryCode;
    private EditText le_areaCode;
    private EditText le_number;
    private CheckBox cb_wantAS;
    private CheckBox cb_wantMICInfo;
    private View genderV;
    private TextView mTitleTextView;// 称谓
    /**
     * These values come from the incoming extras and are passed on unchanged to SendMailActivity
     * under the same keys, except that sentToName goes out as "companyName".
     */
    private String subject;
    private String productId;
    private String companyId;
    private String sentToName;
    private String catCode;
    private String quiry_flag;

    /**
     * The confirm button starts disabled in initView, because every field is empty on entry.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sent_inquery_unlogin);
        findCommonTitleView();
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        subject = bundle.getString("subject");
        productId = bundle.getString("productId");
        companyId = bundle.getString("companyId");
        sentToName = bundle.getString("companyName");
        catCode = bundle.getString("catCode");
        quiry_flag = bundle.getString("quiry_flag");
    }

    private void initView() {
        titleLeftButton.setImageResource(R.drawable.ic_common_title_back);
        titleText.setText(R.string.send_inquiry);
        titleRightButton1.setImageResource(R.drawable.ic_send_inquiry_correct_gray);
        // Disabled until checkImageView sees every required field filled.
        titleRightButton1.setEnabled(false);
        titleRightButton2.setVisibility(View.GONE);
        titleRightButton3.setVisibility(View.GONE);

        currentEmail = (MailBoxAssociateView) findViewById(R.id.imageviewedittextone);
        le_fullName = (EditText) findViewById(R.id.sent_emial_fullname);
        le_companyName = (EditText) findViewById(R.id.sent_emial_companyname);
        le_countryCode = (EditText) findViewById(R.id.sent_emial_countrycode);
        le_areaCode = (EditText) findViewById(R.id.sent_emial_areacode);
        le_number = (EditText) findViewById(R.id.sent_emial_number);
        cb_wantAS = (CheckBox) findViewById(R.id.cb_wantAS);
        cb_wantMICInfo = (CheckBox) findViewById(R.id.cb_wantMICInfo);
        mTitleTextView = (TextView) findViewById(R.id.title_textview);
        genderV = findViewById(R.id.sent_emial_title_relativelayout);
        genderV.setOnClickListener(this);

        // le_areaCode gets no watcher, matching checkImageView, which does not require an area
        // code.
        mTitleTextView.addTextChangedListener(this);
        currentEmail.addTextChangedListener(this);
        le_fullName.addTextChangedListener(this);
        le_companyName.addTextChangedListener(this);
        le_countryCode.addTextChangedListener(this);
        le_number.addTextChangedListener(this);

        // The suggestions come from a resource array, and MailBoxAssociateTokenizer is set as the
        // tokenizer for the completions.
        String[] recommendMailBox = getResources()
                .getStringArray(R.array.recommend_mailbox);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.associate_mail_list_item, R.id.tv_recommend_mail,
                recommendMailBox);
        currentEmail.setAdapter(adapter);
        currentEmail.setTokenizer(new MailBoxAssociateTokenizer());

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_right_button1:
                nextToSendMail();
                break;
            case R.id.sent_emial_title_relativelayout:
                showGenderDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Rules run in a fixed order and the first one that fails shows its toast. Limits on trimmed
     * text: full name at most 50 characters, country code 1 to 10, area code 0 to 10, number 1 to
     * 20. For example, a 21-digit number fails even though its country code is valid. The title
     * check runs last.
     */
    private boolean checkFields() {
        boolean isSuccess = false;
        if ("".equals(currentEmail.getText().toString().trim())) {
            ToastUtil.toast(this, "Please input your email");
        } else if (!EmailFormatCheck.emailFormat(currentEmail.getText().toString()
                .trim())) {
            ToastUtil.toast(this, "Please enter a valid email");
        } else if (Util.isChinese(le_fullName.getText().toString().trim())) {
            ToastUtil.toast(this, "Please enter your full name in English only");
        } else if (le_fullName.getText().toString().trim().length() > 50) {
            ToastUtil.toast(this, "The fullName length must be in 50");
        } else if (Util.isChinese(le_companyName.getText().toString().trim())) {
            ToastUtil.toast(this, "Please enter your CompanyName in English only");
        } else if ("".equals(le_countryCode.getText().toString().trim())
                || le_countryCode.getText().toString().trim().length() > 10
                || le_countryCode.getText().toString().trim().length() < 1) {
            ToastUtil.toast(this, "Country Code Length Limit Exceeded");
        } else if (le_areaCode.getText().toString().trim().length() > 10) {
            ToastUtil.toast(this, "Area Code Length Limit Exceeded");
        } else if ("".equals(le_number.getText().toString().trim())
                || le_number.getText().toString().trim().length() < 1
                || le_number.getText().toString().trim().length() > 20) {
            ToastUtil.toast(this, "Phone Number Length Limit Exceeded");
        } else if (Util.isHasEnglish(le_number.getText().toString().trim())) {
            ToastUtil.toast(this, "Phone Number is invalidate");
        } else if ("".equals(mTitleTextView.getText().toString().trim())) {
            ToastUtil.toast(this, R.string.required_empty);
        } else {
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * The checkbox states travel as the strings "true" or "false", not booleans. The title text
     * goes under "title", where SendMailActivity's transferGender maps it to a code.
     */
    private void nextToSendMail() {
        if (checkFields()) {
            Intent i = new Intent(this, SendMailActivity.class);
            if (cb_wantAS.isChecked()) {
                i.putExtra("wantAS", "true");
            } else {
                i.putExtra("wantAS", "false");
            }
            if (cb_wantMICInfo.isChecked()) {
                i.putExtra("wantMICInfo", "true");
            } else {
                i.putExtra("wantMICInfo", "false");
            }
            i.putExtra("currentEmail", currentEmail.getText().toString().trim());
            i.putExtra("fullName", le_fullName.getText().toString().trim());
            i.putExtra("myCompanyName", le_companyName.getText().toString().trim());
            i.putExtra("countryCode", le_countryCode.getText().toString().trim());
            i.putExtra("areaCode", le_areaCode.getText().toString().trim());
            i.putExtra("number", le_number.getText().toString().trim());
            i.putExtra("title", mTitleTextView.getText().toString().trim());
            i.putExtra("companyId", companyId);
            i.putExtra("quiry_flag", quiry_flag);
            i.putExtra("productId", productId);
            i.putExtra("catCode", catCode);
            i.putExtra("subject", subject);
            i.putExtra("companyName", sentToName);
            startActivity(i);
            // Finishing removes the form, so going back from the compose screen skips it.
            finish();
        }

    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Runs on every keystroke in any watched view; the other two watcher callbacks do nothing.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        checkImageView();
    }

    /**
     * Only the title is trimmed here, so an email made of spaces still enables the button;
     * checkFields rejects it when confirm is tapped.
     */
    private void checkImageView() {
        if ("".equals(currentEmail.getText().toString())
                || "".equals(le_fullName.getText().toString())
                || "".equals(le_companyName.getText().toString())
                || "".equals(le_companyName.getText().toString())
                || "".equals(le_countryCode.getText().toString())
                || "".equals(le_number.getText().toString())
                || "".equals(mTitleTextView.getText().toString().trim())) {
            titleRightButton1.setEnabled(false);
            titleRightButton1.setImageResource(R.drawable.ic_send_inquiry_correct_gray);
        } else {
            titleRightButton1.setEnabled(true);
            titleRightButton1.setImageResource(R.drawable.ic_send_inquiry_correct);
        }
    }

    /**
     * Builds the popup from the inside out: adapter over R.array.gender, then the list view, then
     * the backdrop wrapper, which is then handed to PopupManager.
     */
    protected void showGenderDialog() {
        SysManager.getInstance().dismissInputKey(this);
        PopupManager.getInstance().showRFQPopup(
                createPopupView(createStringListPopupView(
                        createStringListPopupAdapter(R.array.gender), genderItemClick), popupBgClick),
                SendMailUnLoginActivity.this);
    }

    /**
     * A tap on the dim backdrop closes the popup and leaves the title unchanged.
     */
    protected View.OnClickListener popupBgClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PopupManager.getInstance().dismissPopup();
        }
    };
    /**
     * setText on the title view fires its watcher, so the confirm button's state updates right
     * after a choice.
     */
    protected AdapterView.OnItemClickListener genderItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            PopupManager.getInstance().dismissPopup();
            mTitleTextView.setText(parent.getAdapter().getItem(position).toString());
        }
    };

    /**
     * The layout params are RelativeLayout ones with CENTER_IN_PARENT because createPopupView
     * places this layout in a RelativeLayout.
     */
    public LinearLayout createStringListPopupView(StringListAdapter adapter,
            AdapterView.OnItemClickListener itemClick) {
        LinearLayout layout = new LinearLayout(this);

        layout.setBackgroundResource(R.color.mic_white);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.setLayoutParams(lp);
        layout.setOrientation(LinearLayout.VERTICAL);

        ListView listView = new ListView(this);
        // Integer division truncates first: a window 1082 pixels wide gives 1082 / 4 = 270, times
        // 3 = 810.
        ViewGroup.LayoutParams llp = new ViewGroup.LayoutParams(Util.getWindowWidthPix(this) / 4 * 3,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        listView.setLayoutParams(llp);
        // A cache colour hint of 0 and a transparent selector keep rows from showing a coloured
        // highlight or background while scrolling or when pressed.
        listView.setCacheColorHint(0);
        listView.setSelector(getResources().getDrawable(R.color.mic_transparent));
        listView.setDivider(getResources().getDrawable(R.color.divider_color));
        listView.setDividerHeight(Util.dip2px(0.5f));
        listView.setOnItemClickListener(itemClick);
        listView.setAdapter(adapter);

        layout.addView(listView);
        return layout;
    }

    public StringListAdapter createStringListPopupAdapter(int resId) {
        StringListAdapter adapter = new StringListAdapter(this,
                getResources().getStringArray(resId));
        return adapter;
    }

    /**
     * The backdrop is added first so it draws underneath; touches on the list reach the list, and
     * touches outside it reach the backdrop.
     */
    public RelativeLayout createPopupView(View view, View.OnClickListener click) {
        RelativeLayout layout = new RelativeLayout(this);
        layout.addView(createPopupBgView(click));
        layout.addView(view);
        return layout;
    }

    /**
     * The backdrop fills its parent in black at 60 percent opacity. The float setAlpha is a View
     * method added in API 11, so older versions fall back to ImageView's integer alpha on a 0 to
     * 255 scale.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected ImageView createPopupBgView(View.OnClickListener click) {
        ImageView bgImage = new ImageView(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        bgImage.setLayoutParams(lp);
        bgImage.setImageResource(R.color.black);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            bgImage.setAlpha(0.6f);
        } else {
            bgImage.setAlpha(153);// 255*0.6
        }
        bgImage.setOnClickListener(click);
        return bgImage;
    }

}
