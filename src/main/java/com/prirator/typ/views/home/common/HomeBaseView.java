/*
 * Base RelativeLayout for home-page views that binds the old or the new title bar and sends their
 * clicks to one handler. A subclass inflates its layout and then calls initCommonTitle or
 * initNewCommonTitle. Those methods look up the title views by id and register this view as their
 * click listener. onClick opens the sliding menu only for the new bar's left button.
 */
package com.prirator.typ.views.home.common;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.common.widget.slidingmenu.SlidingMenu;
import com.prirator.typ.R;
import com.prirator.typ.manager.SysManager;

/**
 * 首页里面视图的基类
 * 
 */
public class HomeBaseView extends RelativeLayout implements View.OnClickListener {
    protected Activity activity;
    protected SlidingMenu slidingMenu;
    /** 首页标题条里面需要用的字段* */
    protected ImageView btnBack;
    protected TextView tvTitle;
    protected ImageView btnSearch;
    protected ImageView btnCatalogs;

    /** 首页新标题条里面需要用的字段* */
    protected ImageView titleLeftButton;
    protected TextView titleText;
    protected ImageView titleRightButton1;
    protected ImageView titleRightButton2;
    protected ImageView titleRightButton3;

    /**
     * The sliding menu is kept for onClick; the one-argument constructor leaves it null.
     */
    public HomeBaseView(Activity activity, SlidingMenu slidingMenu) {
        super(activity);
        this.activity = activity;
        this.slidingMenu = slidingMenu;
    }

    public HomeBaseView(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * 初始化头部标题条
     */
    protected void initCommonTitle() {
        // These lookups find views only after the subclass has inflated a layout with these ids
        // into this view; a missing id gives null, and the setOnClickListener call below then
        // throws.
        btnBack = (ImageView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btnSearch = (ImageView) findViewById(R.id.btn_search);
        btnCatalogs = (ImageView) findViewById(R.id.btn_catalogs);

        btnBack.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnCatalogs.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only title_left_button is handled here; clicks on the other registered buttons reach
        // default and do nothing unless a subclass overrides onClick.
        switch (v.getId()) {
            case R.id.title_left_button:
                // The click is recorded as a user event before the menu opens.
                SysManager.trackUserEvent(activity, R.string.ga0006, R.string.ga0006);
                slidingMenu.showMenu();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化新版头部标题条
     */
    protected void initNewCommonTitle() {
        titleLeftButton=(ImageView)findViewById(R.id.title_left_button);
        titleText=(TextView)findViewById(R.id.title_name);
        titleRightButton1=(ImageView)findViewById(R.id.title_right_button1);
        titleRightButton2=(ImageView)findViewById(R.id.title_right_button2);
        titleRightButton3=(ImageView)findViewById(R.id.title_right_button3);
        titleLeftButton.setOnClickListener(this);
        titleRightButton1.setOnClickListener(this);
        titleRightButton2.setOnClickListener(this);
        titleRightButton3.setOnClickListener(this);
    }

}
