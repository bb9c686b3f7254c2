/*
 * Draws one moving indicator bar over a row of equal-width slots, one slot per entry. initPoints
 * must run first: it stores the Activity used to build the bar, sets each slot's width to the
 * screen width divided by the count, and adds the bar at the selected slot. changeSelectedPoint
 * and changeSelectedPointByButton then slide the current bar out to the right or left. When that
 * animation ends, the bar is laid out again at the new slot, and lastPosition carries the previous
 * slot between calls.
 */
package com.prirator.typ.views.home.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prirator.magazine.resolver.animation.AnimationHelper;
import com.prirator.typ.R;
import com.prirator.typ.common.util.Util;

/**
 * 横幅点控件
 * 
 * 
 */
public class HomeBannerPoint extends LinearLayout implements
        HomeBannerSelectPoint {
    private ImageView imageView;
    private Animation animation;
    /**
     * Slot of the last selected point. It starts at 0, so the first call with a nonzero position
     * animates instead of rebuilding the bar.
     */
    private int lastPosition = 0;
    /**
     * Pixel width of one slot, set by initPoints; it stays 0 until then, which puts every slot at
     * left 0.
     */
    private int childWidth = 0;
    private Activity activity;
    /** 该控件被传入的分类的个数 **/
    private int size;

    public HomeBannerPoint(Context context) {
        super(context);
    }

    public HomeBannerPoint(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.titleIndicator);
        // Reads indicatorCount from XML with a default of 4; the one-argument constructor skips
        // this and leaves size at 0.
        size = ta.getInteger(R.styleable.titleIndicator_indicatorCount, 4);
        ta.recycle();
    }

    public HomeBannerPoint(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.titleIndicator);
        size = ta.getInteger(R.styleable.titleIndicator_indicatorCount, 4);
        ta.recycle();
    }

    @Override
    public void changeSelectedPoint(int position) {
        if (lastPosition < position) {
            animation = AnimationHelper.outRightSelfAnimation();
        } else if (lastPosition > position) {
            animation = AnimationHelper.outLeftSelfAnimation();
        } else {
            // 初始化传入的选中位置
            removeAllViews();
            initImageLine(position);
            addView(imageView);
            return;
        }
        // Only the first child is animated, and nothing happens while the layout is still empty
        // before initPoints.
        if (null != animation && null != getChildAt(0)) {
            animation.setAnimationListener(animationListener(position));
            getChildAt(0).startAnimation(animation);
        }
        lastPosition = position;
    }

    public void changeSelectedPointByButton(int position) {
        if (lastPosition < position) {
            animation = AnimationHelper.outRightSelfAnimation();
        } else if (lastPosition > position) {
            animation = AnimationHelper.outLeftSelfAnimation();
        }
        if (null != animation && null != getChildAt(0)) {
            animation.setAnimationListener(animationListener(position));
            getChildAt(0).startAnimation(animation);
        }
        lastPosition = position;
    }

    /**
     * 动画结束时把焦点移到新位置的监听
     * 
     * @param position
     * @return
     */
    private Animation.AnimationListener animationListener(final int position) {
        Animation.AnimationListener aniListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Left edge of the target slot: on a 1080-pixel screen with count 4, childWidth is
                // 270, so position 2 lands at 540.
                int left = childWidth * position;
                int top = getChildAt(0).getTop();
                int width = getChildAt(0).getWidth();
                int height = getChildAt(0).getHeight();
                // The animation is cleared before the new layout so its end frame is not drawn
                // over the new position.
                getChildAt(0).clearAnimation();
                getChildAt(0).layout(left, top, left + width, top + height);
            }
        };
        return aniListener;
    }

    /**
     * 初始化焦点在哪个控件下
     * 
     * @param activity
     * @param count
     * @param selected
     */
    public void initPoints(Activity activity, int count, int selected) {
        this.activity = activity;
        // Integer division, so 1080 / 4 gives 270; a count of 0 throws ArithmeticException.
        childWidth = Util.getWindowWidthPix(activity) / count;
        initImageLine(selected);
        addView(imageView);
    }

    /**
     * 初始化控件焦点效果
     * 
     * @param position
     */
    private void initImageLine(int position) {
        imageView = new ImageView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        		childWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        // The left margin places the bar at its slot, for example 270 * 1 = 270 for the second
        // slot.
        params.setMargins(childWidth * position, 0, 0, 0);
        imageView.setLayoutParams(params);
        // The drawable follows the slot count: 4 and 3 have their own images, and any other size,
        // including 0 from the one-argument constructor, uses the two-slot image.
        if (size == 4) {
            imageView.setBackgroundResource(R.drawable.ic_title_indicator_four);
        } else if (size == 3) {
            imageView
                    .setBackgroundResource(R.drawable.ic_title_indicator_three);
        } else {
            imageView.setBackgroundResource(R.drawable.ic_title_indicator_two);
        }
    }
}
