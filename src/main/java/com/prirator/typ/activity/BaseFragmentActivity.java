/*
 * FragmentActivity counterpart of the Activity base screen. It drops the window title and keeps
 * FusionField.currentActivity set to the screen created or resumed last, clearing it on destroy
 * only if it still points here. It reports start and stop to EasyTracker and finds the shared
 * title bar views. A back-button click finishes the screen without logging any event. The title
 * fields stay null until findCommonTitleView runs after the content is set.
 */
package com.prirator.typ.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.typ.R;
import com.prirator.typ.common.fusion.FusionField;
import com.google.analytics.tracking.android.EasyTracker;

/**
 * FragmentActivity基类 封装了一些会被多个子类调用而且重复的方法
 * 
 */
public class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener{

    protected ImageView titleLeftButton;
    protected ImageView titleRightButton1;
    protected ImageView titleRightButton2;
    protected ImageView titleRightButton3;
    protected TextView  titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before a subclass calls setContentView, which is why
        // this runs inside super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FusionField.currentActivity=this;
    }
    
    @Override
    protected void onStart() {
        super.onStart();
     // Google Analytics
        EasyTracker.getInstance(this).activityStart(this);
    }


    @Override
    protected void onStop() {
        super.onStop();
     // Google Analytics
        EasyTracker.getInstance(this).activityStop(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Setting this again on resume takes the static field back from any screen that held it
        // while this one was hidden.
        FusionField.currentActivity=this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen that goes while still set lets go of it, so the static keeps no dead screen.
        if (FusionField.currentActivity == this) {
            FusionField.currentActivity = null;
        }
    }

	/**
	 * 查找通用标题栏控件
	 */
    protected void findCommonTitleView() {

        // The lookup needs the layout to be set first. An id missing from the layout leaves its
        // field null.
        titleLeftButton = (ImageView) findViewById(R.id.title_left_button);
        titleText = (TextView) findViewById(R.id.title_name);
        titleRightButton1 = (ImageView) findViewById(R.id.title_right_button1);
        titleRightButton2 = (ImageView) findViewById(R.id.title_right_button2);
        titleRightButton3 = (ImageView) findViewById(R.id.title_right_button3);
    }

	/**
	 * 在指定的根视图中查找通用标题栏控件
	 */
    protected void findCommonTitleView(View rootView) {
        titleLeftButton = (ImageView) rootView.findViewById(R.id.title_left_button);
        titleText = (TextView) rootView.findViewById(R.id.title_name);
        titleRightButton1 = (ImageView) rootView.findViewById(R.id.title_right_button1);
        titleRightButton2 = (ImageView) rootView.findViewById(R.id.title_right_button2);
        titleRightButton3 = (ImageView) rootView.findViewById(R.id.title_right_button3);
    }

    @Override
    public void onClick(View v) {
        // The back button is the only case handled here. Other ids fall through so that subclasses
        // can add their own handling.
        switch (v.getId()) {
        // title栏返回按钮
        case R.id.title_left_button:
            finish();
            break;
        default:
            break;
        }
    }
}
