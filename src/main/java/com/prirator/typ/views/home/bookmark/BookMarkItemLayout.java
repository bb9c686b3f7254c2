/*
 * Builds one bookmark list row entirely in code, with no XML layout. The Activity constructor
 * sizes the row for an AbsListView, builds the view tree, and then attaches a LayoutTransition.
 * From left to right, the tree holds a hidden delete checkbox, a cover block (shadow, cover image
 * and hidden downloaded badge), and a vertical text column. That column holds a title, a volume
 * badge, an add-time line, and a remark box with a "more" label. Each child that callers fill gets
 * a fixed id from ViewIds so it can be found later with findViewById.
 */
package com.prirator.typ.views.home.bookmark;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.typ.R;
import com.prirator.typ.common.fusion.ViewIds;
import com.prirator.typ.common.util.Util;

/**
 * 
 * BookMarkItemLayout class
 * 
 * Book mark item layout view
 * 
 */
public class BookMarkItemLayout extends RelativeLayout {

    /**
     * Context for every child view and resource lookup. It is set only by the Activity
     * constructor.
     */
    private Activity mActivity;

    private LayoutTransition mTransition;

    /**
     * Builds no children and leaves mActivity unset, so the row it produces is empty.
     */
    public BookMarkItemLayout(Context context) {
        super(context);
    }

    public BookMarkItemLayout(Activity activity) {
        super(activity);
        mActivity = activity;
        // The steps run in order: params and background, then children, then the transition.
        // Because the transition is attached after the children are added, their first addition
        // runs no animation.
        initLayout();
        createBookMarkItemLayout();
        addAnimation();
    }

    /**
     * 
     * addAnimation
     * 
     * add animation
     * 
     */
    private void addAnimation() {
        // LayoutTransition exists from API 11, so older versions get the row without animations.
        // Each setAnimator call puts the transition's own default animator back on itself, so all
        // four change types keep the stock animations.
        if (Build.VERSION.SDK_INT >= 11) {
            mTransition = new LayoutTransition();
            mTransition.setAnimator(LayoutTransition.APPEARING,
                    mTransition.getAnimator(LayoutTransition.APPEARING));
            mTransition.setAnimator(LayoutTransition.CHANGE_APPEARING,
                    mTransition.getAnimator(LayoutTransition.CHANGE_APPEARING));
            mTransition.setAnimator(LayoutTransition.DISAPPEARING,
                    mTransition.getAnimator(LayoutTransition.DISAPPEARING));
            mTransition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING,
                    mTransition.getAnimator(LayoutTransition.CHANGE_DISAPPEARING));
            this.setLayoutTransition(mTransition);
        }

    }

    /**
     * 
     * initLayout
     * 
     * initialize layout parameter
     * 
     */
    private void initLayout() {
        // AbsListView.LayoutParams are used because the row sits directly in a list. It spans the
        // full width and takes its height from its content.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        setBackgroundResource(R.drawable.book_mark_item_drawable);
        setPadding(0, Util.dip2px(1), 0, Util.dip2px(1));
        this.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * 
     * createBookMarkItemLayout
     * 
     * Create book mark item layout include title logo,remark content,add time
     * and book volume
     * 
     */
    public void createBookMarkItemLayout() {

        // The checkbox is made neither clickable nor focusable. A focusable child in a list row
        // would keep the list's item click from firing, so this way the tap goes to the row
        // instead. The checkbox starts GONE.
        CheckBox deleteBox = new CheckBox(mActivity);
        deleteBox.setClickable(false);
        deleteBox.setFocusable(false);
        deleteBox.setId(ViewIds.BOOKMARK_DELETE_CHECKBOX_ID);
        RelativeLayout.LayoutParams checkboxParams = new RelativeLayout.LayoutParams(
                Util.dip2px(17), Util.dip2px(17));
        checkboxParams.leftMargin = Util.dip2px(13);
        checkboxParams.addRule(RelativeLayout.CENTER_VERTICAL);
        deleteBox.setButtonDrawable(R.color.transparent);// Use transparent to
                                                         // hide check box icon
        deleteBox.setBackgroundDrawable(Util.setCheckBoxState(R.drawable.right_check_down,
                R.drawable.right_check, mActivity));
        deleteBox.setLayoutParams(checkboxParams);
        deleteBox.setVisibility(View.GONE);
        this.addView(deleteBox);

        /************** Logo Layout **************/
        RelativeLayout logoLayout = new RelativeLayout(mActivity);
        logoLayout.setId(ViewIds.BOOKMARK_IMAGEVIEW_LAYOUT_ID);
        RelativeLayout.LayoutParams logParams = new RelativeLayout.LayoutParams(
                Util.dip2px(90), Util.dip2px(120));
        // RelativeLayout skips a rule whose anchor is GONE. While the checkbox is hidden, the
        // cover therefore starts at the left edge plus its 13dp margin. Once the checkbox is
        // shown, the cover moves right of it.
        logParams.addRule(RelativeLayout.RIGHT_OF, ViewIds.BOOKMARK_DELETE_CHECKBOX_ID);
        logParams.leftMargin = Util.dip2px(13);
        logParams.topMargin = Util.dip2px(18);
        logoLayout.setLayoutParams(logParams);

        // The shadow has no layout params, so it gets RelativeLayout's default of wrap content. It
        // is added first, so it draws beneath the cover image.
        ImageView bookShadow = new ImageView(mActivity);
        bookShadow.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bookShadow.setClickable(false);
        bookShadow.setBackgroundResource(R.drawable.bookmark_cover_bg);
        logoLayout.addView(bookShadow);

        ImageView imageView = new ImageView(mActivity);
        // Both views align to the top-left. A 86.5x117dp cover inside the 90x120dp block leaves
        // 3.5dp of shadow showing on the right and 3dp at the bottom.
        RelativeLayout.LayoutParams imageView_params = new RelativeLayout.LayoutParams(
                Util.dip2px(86.5f), Util.dip2px(117));
        imageView.setLayoutParams(imageView_params);
        imageView.setId(ViewIds.BOOKMARK_IMAGEVIEW_ID);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setClickable(false);
        logoLayout.addView(imageView);

        RelativeLayout downloadedLogo = new RelativeLayout(mActivity);
        downloadedLogo.setId(ViewIds.DOWNLOADED_LOGO_ID);

        downloadedLogo.setBackgroundResource(R.drawable.downloaded);
        RelativeLayout.LayoutParams downloadedLogoParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The badge is pinned to the block's top-right corner, over the cover. It stays hidden
        // until a caller makes it visible.
        downloadedLogoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        downloadedLogoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        downloadedLogo.setLayoutParams(downloadedLogoParams);
        downloadedLogo.setVisibility(GONE);
        logoLayout.addView(downloadedLogo);

        this.addView(logoLayout);

        /************** Right Layout **************/
        LinearLayout rightLayout = new LinearLayout(mActivity);
        rightLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams rightLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The text column sits 13dp right of the cover block. Its position depends on the cover
        // block's id set above.
        rightLayoutParams.addRule(RelativeLayout.RIGHT_OF, ViewIds.BOOKMARK_IMAGEVIEW_LAYOUT_ID);
        rightLayoutParams.leftMargin = Util.dip2px(13);
        rightLayoutParams.topMargin = Util.dip2px(15);
        rightLayoutParams.bottomMargin = Util.dip2px(15);
        rightLayout.setLayoutParams(rightLayoutParams);

        TextView titleText = new TextView(mActivity);
        titleText.setTextSize(15);
        titleText.setLineSpacing(10, 1);
        // The title is kept to one line and cut with an ellipsis at the end, so a long title
        // cannot make the column taller.
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);

        titleText.setTextColor(mActivity.getResources().getColor(R.color.book_mark_title));
        titleText.setId(ViewIds.BOOKMARK_TITLE_ID);
        rightLayout.addView(titleText);

        TextView volText = new TextView(mActivity);
        // A fixed 57x23dp badge with centered text, set 7dp below the title.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                Util.dip2px(57), Util.dip2px(23));
        linearParams.topMargin = Util.dip2px(7);
        volText.setLayoutParams(linearParams);
        volText.setGravity(Gravity.CENTER);
        volText.setBackgroundResource(R.drawable.book_vol_bg);
        volText.setTextSize(12);
        volText.setTextColor(mActivity.getResources().getColor(R.color.white));
        volText.setId(ViewIds.BOOKMARK_ROLLNUMBER_ID);
        rightLayout.addView(volText);

        LinearLayout addTimeLayout = new LinearLayout(mActivity);
        LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linearParams1.topMargin = Util.dip2px(7);
        addTimeLayout.setLayoutParams(linearParams1);
        addTimeLayout.setOrientation(LinearLayout.HORIZONTAL);

        TextView addTimeText = new TextView(mActivity);
        addTimeText.setId(ViewIds.BOOKMARK_ADDTIME_ID);
        // Only the fixed label is set here. The value goes into the next view, 8dp to its right.
        addTimeText.setText(R.string.add_time);
        addTimeText.setTextSize(13);
        addTimeText.setTextColor(mActivity.getResources().getColor(R.color.home_right_text_color));
        addTimeLayout.addView(addTimeText);

        TextView addTimeValueText = new TextView(mActivity);
        LinearLayout.LayoutParams linearParams2 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linearParams2.leftMargin = Util.dip2px(8);
        addTimeValueText.setLayoutParams(linearParams2);
        addTimeValueText.setTextSize(13);
        addTimeValueText.setTextColor(mActivity.getResources().getColor(
                R.color.magazine_add_bookmark_bottom_line));
        addTimeValueText.setId(ViewIds.BOOKMARK_TIMENUMBER_ID);
        addTimeLayout.addView(addTimeValueText);

        rightLayout.addView(addTimeLayout);

        RelativeLayout remarkLayout = new RelativeLayout(mActivity);
        LinearLayout.LayoutParams linearParams3 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linearParams3.topMargin = Util.dip2px(7);
        linearParams3.bottomMargin = Util.dip2px(8);
        linearParams3.rightMargin = Util.dip2px(8);
        remarkLayout.setLayoutParams(linearParams3);

        TextView remarkContent = new TextView(mActivity);
        remarkContent.setId(ViewIds.BOOKMARK_REMARK_CONTENT_ID);
        remarkContent.setTextSize(12);
        remarkContent.setTextColor(mActivity.getResources().getColor(R.color.book_mark_remark));
        remarkLayout.addView(remarkContent);

        TextView mMoreTextView = new TextView(mActivity);
        mMoreTextView.setId(ViewIds.BOOKMARK_MORE_ID);
        mMoreTextView.setTextSize(11);
        // Fake bold thickens the strokes on the paint without needing a bold typeface.
        mMoreTextView.getPaint().setFakeBoldText(true);
        mMoreTextView.setTextColor(mActivity.getResources().getColor(R.color.book_mark_title));
        RelativeLayout.LayoutParams mMoreTextViewParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The "more" label sits under the remark text and against the right and bottom of the
        // remark box.
        mMoreTextViewParams.addRule(RelativeLayout.BELOW, ViewIds.BOOKMARK_REMARK_CONTENT_ID);
        mMoreTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mMoreTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The params are passed to addView here instead of being set on the view first. The effect
        // is the same.
        remarkLayout.addView(mMoreTextView, mMoreTextViewParams);

        rightLayout.addView(remarkLayout);
        // The column is added last. Its RIGHT_OF rule refers to the cover block, which was added
        // before it.
        this.addView(rightLayout);
    }

}
