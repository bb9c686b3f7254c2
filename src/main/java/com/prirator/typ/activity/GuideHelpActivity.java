/*
 * First-run guide that shows three full-screen images in a ViewPager. Pressing the skip button, or
 * swiping left while on page FusionField.PAGE_COUNT, calls start. start stores a preference flag,
 * opens HomeActivity, and finishes this screen.
 */
package com.prirator.typ.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.prirator.typ.R;
import com.prirator.typ.activity.home.HomeActivity;
import com.prirator.typ.adapter.GuideHelpPageAdapter;
import com.prirator.typ.common.fusion.FusionField;
import com.prirator.typ.db.SharedPreferenceManager;

public class GuideHelpActivity extends BaseActivity {

    private ViewPager viewPager;
    private Button skipBtn;
	/**
	 * These drawables are handed to the pager adapter, one per page.
	 */
	private final int[] images = new int[] { R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3 };

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            start();
        }};

    /**
     * The listener records the x of the down event. On up, a leftward travel over 50 px on the
     * page numbered FusionField.PAGE_COUNT leaves the guide. For example, down at 300 and up at
     * 200 gives 100 > 50. Returning false lets the ViewPager still page with the same events.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        float downX = 0f;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    if(downX - event.getX() > 50){
                        if(viewPager.getCurrentItem() == FusionField.PAGE_COUNT){
                            start();
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Resetting on cancel keeps an old start point out of the next gesture.
                    downX = 0f;
                    break;

                default:
                    break;
            }
            return false;
        }
    };

    @SuppressWarnings("deprecation")
    @Override
	protected void onCreate(Bundle savedInstanceState) {
	    // The fullscreen flags are set before super.onCreate and setContentView, so the window is
	    // full screen from its first layout.
	    this.getWindow().setFlags(
	            WindowManager.LayoutParams.FLAG_FULLSCREEN,
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		initView();
	}

    private void initView() {
        viewPager = (ViewPager)findViewById(R.id.viewpage);
        if(viewPager != null){
            viewPager.setOnTouchListener(touchListener);
            viewPager.setAdapter(new GuideHelpPageAdapter(this,images,viewPager));
        }
        skipBtn = (Button) findViewById(R.id.skip_btn);
        skipBtn.setOnClickListener(listener);
    }

    private void start() {
        // 设置之后不再进入这个activity
        SharedPreferenceManager.getInstance().putBoolean("isFistStart", false);
        // Finishing right after starting home takes the guide off the back stack, so pressing back
        // from home does not return here.
        Intent intent = new Intent(this, HomeActivity.class);
        GuideHelpActivity.this.startActivity(intent);
        GuideHelpActivity.this.finish();
    }
}
