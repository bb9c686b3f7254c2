/*
 * Builds the settings screen on top of HomeBaseView: it inflates the settings layout, binds two
 * checkboxes to SharedPreferenceManager keys, and routes clicks through one onClick switch. The
 * clicks come from the settings rows and from a share dialog assembled in code. The checkbox
 * listener writes each toggle straight back to the same key the layout restored it from. The share
 * dialog's three buttons carry the share ids and use this view as their listener, so their clicks
 * arrive in the same onClick as the settings rows, and each share path first checks connectivity.
 */
package com.prirator.typ.views.home.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.common.widget.dialog.CommonDialog;
import com.prirator.common.widget.slidingmenu.SlidingMenu;
import com.prirator.typ.R;
import com.prirator.typ.activity.home.AboutTermsActivity;
import com.prirator.typ.activity.share.facebook.FaceBookUtil;
import com.prirator.typ.activity.share.linkedin.ShareOnLinkedinActivity;
import com.prirator.typ.activity.share.twitter.ShareOnTwitterActicity;
import com.prirator.typ.activity.share.twitter.TwitterUtil;
import com.prirator.typ.common.fusion.ViewIds;
import com.prirator.typ.common.util.Util;
import com.prirator.typ.db.SharedPreferenceManager;
import com.prirator.typ.manager.CheckUpdateManager;
import com.prirator.typ.manager.SysManager;
import com.prirator.typ.views.home.common.HomeBaseView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * settings page
 *
 */
public class HomeSettingView extends HomeBaseView {

    private CheckBox wifiCheckBox;
    private CheckBox notifyCheckBox;

    private RelativeLayout feedBackLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout updateLayout;
    private RelativeLayout termLayout;
    private RelativeLayout aboutUsLayout;
    private Button signButton;
    /**
     * Dialog geometry in pixels, computed once when the view is created: the window width less 26
     * dp, a 175 dp total height and a 50 dp title strip, with the button row getting the rest.
     */
    private int shareDialogWidth = Util.getWindowWidthPix() - Util.dip2px(26);
    private int shareDialogHeight = Util.dip2px(175);
    private int shareDialogTitleHeight = Util.dip2px(50);
    private ImageView newVersionView;

    /**
     * 初期化
     *
     * @param activity
     */
    public HomeSettingView(Activity activity, SlidingMenu slidingMenu) {
        super(activity, slidingMenu);
        initLayout();
    }

    /**
     * Every listener registered here points back to this view's onClick or to checkChange, so all
     * interaction on the page is handled in this class.
     */
    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.new_home_setting, this);
        initNewCommonTitle();
        // ----------set action bar
        titleRightButton1.setVisibility(GONE);
        titleRightButton2.setVisibility(GONE);
        titleRightButton3.setVisibility(GONE);
        titleLeftButton.setImageResource(R.drawable.btn_title_bookstore);
        titleText.setText("Settings");
        // control
        wifiCheckBox = (CheckBox)findViewById(R.id.wifi_checkBox);
        notifyCheckBox = (CheckBox)findViewById(R.id.notify_checkBox);
        feedBackLayout = (RelativeLayout)findViewById(R.id.feedback_layout);
        shareLayout = (RelativeLayout)findViewById(R.id.share_layout);
        updateLayout = (RelativeLayout)findViewById(R.id.update_layout);
        termLayout = (RelativeLayout)findViewById(R.id.termcondition_layout);
        aboutUsLayout = (RelativeLayout)findViewById(R.id.about_layout);
        signButton = (Button)findViewById(R.id.sign_out_btn);
        newVersionView = (ImageView)findViewById(R.id.new_version_view);
        // click
        notifyCheckBox.setOnCheckedChangeListener(checkChange);
        feedBackLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        termLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        signButton.setOnClickListener(this);
        // sign out button
        if (SysManager.isLogin()) {
            signButton.setVisibility(VISIBLE);
        }
        // On first run the missing Wi-Fi key is seeded as false, so Wi-Fi-only downloading starts
        // off.
        if(!SharedPreferenceManager.getInstance().isKeyExist("isDownloadOnWifi")){
            SharedPreferenceManager.getInstance().putBoolean("isDownloadOnWifi", false);
        }
        // The Wi-Fi listener is attached only after its stored value is restored, so restoring it
        // tracks no toggle the user never made.
        wifiCheckBox.setChecked(SharedPreferenceManager.getInstance().getBoolean("isDownloadOnWifi", false));
        wifiCheckBox.setOnCheckedChangeListener(checkChange);
        // isOpenAlert is seeded as true when it is absent, so a first run shows alerts checked
        // even though the read below falls back to false.
        if(!SharedPreferenceManager.getInstance().isKeyExist("isOpenAlert")){
            SharedPreferenceManager.getInstance().putBoolean("isOpenAlert", true);
        }
        notifyCheckBox.setChecked(SharedPreferenceManager.getInstance().getBoolean("isOpenAlert", false));
        // The new-version marker follows a flag stored under isHaveNewVersion; a missing key
        // counts as no new version and hides the marker.
        boolean isHaveNewVersion = SharedPreferenceManager.getInstance().getBoolean("isHaveNewVersion",
                false);
        if (isHaveNewVersion) {
            newVersionView.setVisibility(VISIBLE);
        }
        else {
            newVersionView.setVisibility(GONE);
        }
    }

    /**
     * The base class sees every click first; the switch then handles the settings rows and the
     * three share buttons built in createShareDialogView, and ignores any other id.
     */
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.share_face_book:
                // Each share path checks connectivity first and only shows a long toast when
                // offline.
                if(SysManager.isConnect(activity)){
                    FaceBookUtil fb = new FaceBookUtil(activity);
                    // Posting failures surface only through this listener, as a short toast.
                    fb.setPostErrorListener(new FaceBookUtil.WallPostErrorListener() {
                        
                        @Override
                        public void onError() {
                            Toast.makeText(activity, activity.getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
                        }
                    });
                    /* make the API call */
                    Bundle params = new Bundle();
                    JSONObject attachment = new JSONObject();
                    // If any put throws, the trace is printed and the fields already added are
                    // still posted.
                    try {
                        attachment.put("name", "I’m using this App--Trade Yellow Pages");
                        attachment.put("caption", "Trade Yellow Pages for Android");
                        attachment.put("link", activity.getString(R.string.app_url));
                        attachment.put("description",
                                "It showcases a wide range of high quality merchandise from China. It's FREE.");
                        JSONObject media = new JSONObject();
                        media.put("type", "image");
                        media.put("src", "http://www.typ-app.example/img/special/mobile/typ-android.png");
                        media.put("href", "http://www.typ-app.example/img/special/mobile/typ-android.png");
                        attachment.put("media", new JSONArray().put(media));
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The attachment reaches the Facebook helper as one JSON string under the
                    // attachment key of the Bundle.
                    params.putString("attachment", attachment.toString());
                    fb.wallPost(params);
                }else{
                    Toast.makeText(activity, "No Internet Access", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.share_twitter:
                if(SysManager.isConnect(activity)){
                    TwitterUtil t = new TwitterUtil(activity);
                    // Without a Twitter session the share text is handed to login instead of
                    // opening the share screen.
                    if(!t.isAuthenticated()){
                        t.login(activity.getString(R.string.twitter_app_share_content));
                    }else{
                        try {
                            Intent twitterItent = new Intent(activity, ShareOnTwitterActicity.class);
                            twitterItent.putExtra("content", activity.getString(R.string.twitter_app_share_content));
                            activity.startActivity(twitterItent);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }else{
                    Toast.makeText(activity, "No Internet Access", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.share_linkedin:
                if(SysManager.isConnect(activity)){
                    // The share content travels to the LinkedIn screen as four string extras;
                    // unlike the Twitter path, no login check is made here.
                    Intent linkedinIntent = new Intent(activity, ShareOnLinkedinActivity.class);
                    linkedinIntent.putExtra("productName", activity.getString(R.string.app_name));
                    linkedinIntent.putExtra("productPicture", "http://www.typ-app.example/img/special/mobile/typ-android.png");
                    linkedinIntent.putExtra("productURl", activity.getString(R.string.app_url));
                    linkedinIntent.putExtra("description", activity.getString(R.string.app_description));
                    activity.startActivity(linkedinIntent);
                }else{
                    Toast.makeText(activity, "No Internet Access", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.feedback_layout:
                // feed back
                SysManager.startFeedback(activity);
                SysManager.trackUserEvent(activity, R.string.ga_action_settings, R.string.ga016);
                break;
            case R.id.share_layout:
                // share to
                createShareDialog(activity, createShareDialogView()).show();
                SysManager.trackUserEvent(activity, R.string.ga_action_settings, R.string.ga017);
                break;
            case R.id.update_layout:
                // update
                CheckUpdateManager.checkUpdate(activity, true);
                SysManager.trackUserEvent(activity, R.string.ga0025, R.string.ga0025);
                break;
            case R.id.termcondition_layout:
                // term and condition
                Intent termsIntent = new Intent();
                termsIntent.setClass(activity, AboutTermsActivity.class);
                termsIntent.putExtra("isShowAboutUs", false);
                activity.startActivity(termsIntent);
                SysManager.trackUserEvent(activity, R.string.ga0026, R.string.ga0026);
                break;
            case R.id.about_layout:
                // about us 
                Intent aboutIntent = new Intent();
                aboutIntent.setClass(activity, AboutTermsActivity.class);
                aboutIntent.putExtra("isShowAboutUs", true);
                activity.startActivity(aboutIntent);
                SysManager.trackUserEvent(activity, R.string.ga_action_settings, R.string.ga020);
                break;
            case R.id.sign_out_btn:
                // sign out
                CommonDialog dialog = new CommonDialog(activity);
                dialog.setCancelBtnText(activity.getString(R.string.cancel))
                        .setConfirmBtnText(activity.getString(R.string.confirm))
                        .setDialogWidth(285)
                        .setConfirmDialogListener(new CommonDialog.DialogClickListener() {
                            
                            @Override
                            public void onDialogClick() {
                                SysManager.loginOut();
                                signButton.setVisibility(GONE);
                                Toast.makeText(activity, activity.getString(R.string.signout_success), Toast.LENGTH_SHORT).show();
                            }
                        }).buildSimpleDialog(activity.getString(R.string.sign_out_msg));
                        break;
            default:
                break;
        }
    }

    /**
     * One listener serves both checkboxes and tells them apart by view id. Each toggle is saved at
     * once under the key initLayout reads, and only the Wi-Fi toggle is also tracked.
     */
    private CompoundButton.OnCheckedChangeListener checkChange = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.wifi_checkBox:
                    SysManager.trackUserEvent(activity, R.string.ga0024, R.string.ga0024);
                    SharedPreferenceManager.getInstance().putBoolean("isDownloadOnWifi", isChecked);
                    break;
                case R.id.notify_checkBox:
                    SharedPreferenceManager.getInstance().putBoolean("isOpenAlert", isChecked);
                    break;
            }
        }
    };

    /**
     * Static, so it needs no settings view; the caller shows the returned dialog, and a tap
     * outside cancels it.
     */
    public static Dialog createShareDialog(Context context, View view) {
        Dialog shareDialog = new Dialog(context, R.style.customDialog);
        shareDialog.setContentView(view);
        shareDialog.setCanceledOnTouchOutside(true);
        return shareDialog;
    }
    
    /**
     * Builds the share dialog's content in code: a title strip with id TITLEBAR_TITLE_ID and,
     * below it, a horizontal row of three share buttons.
     */
    private View createShareDialogView() {
        RelativeLayout dListRl = new RelativeLayout(activity);

        RelativeLayout.LayoutParams parent = new RelativeLayout.LayoutParams(shareDialogWidth, shareDialogHeight);
        dListRl.setLayoutParams(parent);

        RelativeLayout titleLayout = new RelativeLayout(activity);
        // The title strip needs an id so the button row's BELOW rule can refer to it; without one,
        // both children would sit at the top of the RelativeLayout.
        titleLayout.setId(ViewIds.TITLEBAR_TITLE_ID);
        titleLayout.setBackgroundResource(R.drawable.magazine_add_bookmark_title_bg);
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(shareDialogWidth, shareDialogTitleHeight);
        titleLayout.setLayoutParams(titleLayoutParams);
        final TextView titleTextView = new TextView(activity);
        RelativeLayout.LayoutParams titleTextViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleTextView.setLayoutParams(titleTextViewParams);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setTextSize(16);
        titleTextView.setTextColor(activity.getResources().getColor(R.color.light_black));
        titleTextView.setText(R.string.share_to);
        titleTextView.getPaint().setFakeBoldText(true);
        // setCompoundDrawables draws a drawable at its bounds, so the bounds must be set first;
        // here the share icon is drawn 48 dp square to the left of the title.
        Drawable drawable = getResources().getDrawable(R.drawable.btn_title_share);
        drawable.setBounds(0, 0, Util.dip2px(48), Util.dip2px(48));
        titleTextView.setCompoundDrawables(drawable, null, null, null);
        
        titleLayout.addView(titleTextView);
        
        dListRl.addView(titleLayout);
        
        LinearLayout buttomLayout = new LinearLayout(activity);
        buttomLayout.setBackgroundResource(R.drawable.bg_dialog_foot);
        // The row's height is the converted total minus the converted title height, so the title
        // and the row together fill the dialog's 175 dp box.
        RelativeLayout.LayoutParams buttomLayoutParams = new RelativeLayout.LayoutParams(shareDialogWidth, shareDialogHeight - shareDialogTitleHeight);
        buttomLayoutParams.addRule(RelativeLayout.BELOW, titleLayout.getId());
        buttomLayout.setLayoutParams(buttomLayoutParams);
        buttomLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttomLayout.setGravity(Gravity.CENTER_VERTICAL);
        
        RelativeLayout facebookBtn = createShareText("Facebook", R.id.share_face_book, R.drawable.share_on_facebook);
        
        RelativeLayout twitterBtn = createShareText("Twitter", R.id.share_twitter, R.drawable.share_on_twitter);
        
        RelativeLayout linkedinBtn = createShareText("LinkedIn", R.id.share_linkedin, R.drawable.share_on_linkedin);
        
        buttomLayout.addView(facebookBtn);
        buttomLayout.addView(twitterBtn);
        buttomLayout.addView(linkedinBtn);
        
        dListRl.addView(buttomLayout);
        return dListRl;
    }

    /**
     * Wraps one share button in a RelativeLayout with weight 1 in the row. With all three at
     * MATCH_PARENT and weight 1, a row of width W gives each W plus a third of W − 3W, which is
     * W/3, so the buttons split the row evenly.
     */
    private RelativeLayout createShareText(String name, int id, int drawableId) {
        RelativeLayout textLayout = new RelativeLayout(activity);
        LinearLayout.LayoutParams paramsButton = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,1);
        textLayout.setLayoutParams(paramsButton);
        textLayout.setGravity(Gravity.CENTER);
        
        TextView buttonItem = new TextView(activity);
        // onClick switches on the id given here, so it must be one of the three share ids handled
        // there.
        buttonItem.setId(id);
        buttonItem.setPadding(Util.dip2px(8), Util.dip2px(10), Util.dip2px(8), Util.dip2px(10));
        buttonItem.setGravity(Gravity.CENTER_HORIZONTAL);
        buttonItem.setText(name);
        buttonItem.setTextColor(activity.getResources().getColor(R.color.light_black));
        buttonItem.setTextSize(14);
        buttonItem.setBackgroundDrawable(Util.setImageButtonState(R.drawable.btn_share_down, R.color.transparent, activity));
        
        Drawable drawable = getResources().getDrawable(drawableId);
        // As with the title, the icon needs bounds before setCompoundDrawables; here it is drawn
        // 44 dp square above the label.
        drawable.setBounds(0, 0, Util.dip2px(44), Util.dip2px(44));
        buttonItem.setCompoundDrawables(null, drawable, null, null);
        buttonItem.setOnClickListener(this);
        
        textLayout.addView(buttonItem);
        return textLayout;
    }
    
    
}
