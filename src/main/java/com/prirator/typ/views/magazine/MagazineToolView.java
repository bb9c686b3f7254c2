/*
 * Builds the magazine reader's bottom toolbar with bookmark, catalog and showroom buttons. The
 * catalog is a second ViewPager over a flat list in which each top-level page is followed by its
 * sub-pages. A page-change listener keeps the catalog title, progress bar and selected highlight
 * in step with it, and setCatalogCurrentItem moves it to the page the main reader (reached through
 * the MagazineView singleton) is showing. Reader position is read in two levels: the main pager
 * index picks a top-level page, then the inner MagazinePageConstructor child index picks that page
 * itself at 0, or subPageList[n-1] at n. The bookmark dialog's confirm button writes or updates a
 * database row keyed by the page file path.
 */
package com.prirator.typ.views.magazine;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.magazine.common.Constants;
import com.prirator.magazine.resolver.animation.AnimationHelper;
import com.prirator.magazine.resolver.manager.MagazineManager;
import com.prirator.magazine.resolver.module.Page;
import com.prirator.magazine.resolver.views.MagazinePageConstructor;
import com.prirator.typ.R;
import com.prirator.typ.activity.showroom.ShowRoomActivity;
import com.prirator.typ.adapter.magazine.CatalogueAdapter;
import com.prirator.typ.common.fusion.FusionField;
import com.prirator.typ.common.util.Util;
import com.prirator.typ.db.DBDataHelper;
import com.prirator.typ.manager.SysManager;
import com.prirator.typ.module.BookMark;

import java.util.ArrayList;

/**
 * 杂志页面  底部工具条(目录 书签 ShowRoom)
 */
public class MagazineToolView extends RelativeLayout implements View.OnClickListener,
        CatalogueAdapter.ViewPagerItemClickListener {
    // 底部按钮
    private LinearLayout btnBookmark;

    private LinearLayout btnCatalog;
    private LinearLayout btnShowroom;
    // 目录
    private RelativeLayout catalogLayout;
    /**
     * Holds the flattened catalog list, so catalog positions index into it and not into dataList.
     */
    private CatalogueAdapter adapter;
    private TextView title;
    private ViewPager viewPager;
    private ProgressBar progressBar;
    /**
     * 当前activity
     */
    private Activity mActivity;
    /**
     * 所有的页面
     */
    private ArrayList<Page> dataList = null;
    /**
     * 当前的杂志id
     */
    private String bookId;
    /**
     * 当前版本
     */
    private String mVolume;
    /**
     * 添加书签的 Dialog
     */
    private Dialog addBookmarkDialog;
    /**
     * 书签 Dialog 备注(EditText)
     */
    private EditText dialogEditText = null;
    private Button cancleButton;
    private Button doneButton;

    private LayoutParams mParams;

    /**
     * Marks the catalog item at the current position as selected by finding it through its
     * position tag. onClick posts this 400 ms after toggling, so the adapter has time to create
     * and tag the item view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            viewPager.findViewWithTag(viewPager.getCurrentItem()).findViewById(R.id.magazine_catalogue_selected)
                    .setVisibility(View.VISIBLE);
        }

    };

    /**
     * dataList may be null. The catalog and bookmark code then load it lazily from MagazineManager
     * through initData.
     */
    public MagazineToolView(Activity activity, final ArrayList<Page> dataList, final String bookId, final String volume) {
        super(activity);
        this.mActivity = activity;
        this.dataList = dataList;
        this.bookId = bookId;
        this.mVolume = volume;
        initView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initView() {
        LayoutInflater.from(mActivity).inflate(R.layout.magazine_bottom, this);
        mParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Pins the bar to the bottom of its RelativeLayout parent.
        mParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.setLayoutParams(mParams);
        // 屏蔽点击事件
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                // Consuming every touch keeps taps on the bar's empty areas from reaching the
                // magazine pages underneath.
                return true;
            }
        });
        /****************************** 1 初始化控件 ********************************/
        btnBookmark = (LinearLayout) findViewById(R.id.btn_magazine_bookmark);
        btnShowroom = (LinearLayout) findViewById(R.id.btn_magazine_showroom);
        btnCatalog = (LinearLayout) findViewById(R.id.btn_magazine_catalog);
        /****************************** 2 设置点击事件 ********************************/
        btnBookmark.setOnClickListener(this);
        btnShowroom.setOnClickListener(this);
        btnCatalog.setOnClickListener(this);
        /****************************** 指定图片 ********************************/
        setBottomTextCompoundDrawable((TextView) btnBookmark.getChildAt(0), R.drawable.btn_magazine_bookmark);
        setBottomTextCompoundDrawable((TextView) btnShowroom.getChildAt(0), R.drawable.btn_magazine_showroom);
        setBottomTextCompoundDrawable((TextView) btnCatalog.getChildAt(0), R.drawable.btn_magazine_catalog);
        catalogLayout = (RelativeLayout) findViewById(R.id.catalog_layout);
        title = (TextView) findViewById(R.id.catalog_title);
        viewPager = (ViewPager) findViewById(R.id.catalog_viewpager);
        // 不裁剪子View,使相邻页也能显示
        viewPager.setClipChildren(false);
        // {2}设置page的间距
        viewPager.setPageMargin(-((Util.getWindowWidthPix() - Util.dip2px(94.0f)) / 2 - Util.dip2px(14.0f)) * 2);
        // Keeps two items on each side alive, so the neighbours made visible by the negative
        // margin already exist.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(pageChange);
        adapter = new CatalogueAdapter(mActivity, getCatalogData(), this);
        viewPager.setAdapter(adapter);
        progressBar = (ProgressBar) findViewById(R.id.catalog_progress);
        // The maximum is the last index, so a progress of i at position i fills the bar on the
        // last item.
        progressBar.setMax(adapter.getCount() - 1);
        // After setAdapter the current item is 0, so the title starts at the first catalog entry.
        title.setText(adapter.getItem(viewPager.getCurrentItem()).NAME);
    }

    /**
     * 获取目录数据.
     * 
     * @return
     */
    private ArrayList<Page> getCatalogData() {
        ArrayList<Page> resultList = new ArrayList<Page>();
        if (dataList == null) {
            // 初始化数据.
            initData();
        }
        // Page A with sub-pages A1 and A2, followed by B, flattens to [A, A1, A2, B]. A new list
        // is built on each call.
        for (int i = 0; i < dataList.size(); i++) {
            Page page = dataList.get(i);
            resultList.add(page);
            if (page.subPageList != null && page.subPageList.size() != 0) {
                for (int j = 0; j < page.subPageList.size(); j++) {
                    Page childPage = page.subPageList.get(j);
                    resultList.add(childPage);
                }
            }
        }
        return resultList;
    }

    /****************************** 初始化控件 END ********************************/
    /**
     * 对 ButtomLayout 底部 TextView 的 Drawable 处理
     * 
     * @param tv
     * @param res
     *            Drawable ID
     */
    public void setBottomTextCompoundDrawable(final TextView tv, final int res) {
        Drawable drawable = mActivity.getResources().getDrawable(res);
        // setCompoundDrawables uses these explicit bounds rather than the intrinsic size, so every
        // icon is 22dp square and drawn above its text.
        drawable.setBounds(0, 0, Util.dip2px(22), Util.dip2px(22));
        tv.setCompoundDrawablePadding(1);
        tv.setCompoundDrawables(null, drawable, null, null);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.btn_magazine_bookmark: // 添加书签
            SysManager.trackUserEvent(mActivity, R.string.ga0030, R.string.ga0030);
            addBookmarkDialog = createAddBookmarkView();
            addBookmarkDialog.show();
            break;
        case R.id.btn_magazine_showroom: // 跳转，root+id
            SysManager.trackUserEvent(mActivity, R.string.ga0031, R.string.ga0031);

            ViewPager viewPager = MagazineView.getInstance(mActivity).getViewPager();
            if (viewPager != null) {
                View view = viewPager.findViewWithTag(viewPager.getCurrentItem());
                // The reader page is found through its position tag. Its inner child at
                // currentItem carries the injected Page as the tag of the view whose id is
                // currentItem + Constants.ID_DEVIATION_VALUE.
                if (view != null && view instanceof MagazinePageConstructor) {
                    // 获取到注入好的 Page
                    Page pageTemp =
                            (Page) ((MagazinePageConstructor) view).findViewById(
                                    ((MagazinePageConstructor) view).getCurrentItem() + Constants.ID_DEVIATION_VALUE).getTag();
                    // Without a company id on the current page, a toast is shown instead of
                    // opening ShowRoomActivity.
                    if (pageTemp == null || pageTemp.COMID == null || "".equals(pageTemp.COMID)) { // 当前页面不存在comid
                                                                                                   // 处理
                        Toast.makeText(mActivity, "ShowRoom Failed,No CompanyId...", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent mIntent = new Intent();
                        mIntent.setClass(mActivity, ShowRoomActivity.class);
                        mIntent.putExtra("companyId", pageTemp.COMID);
                        mActivity.startActivity(mIntent);
                    }
                } else {
                    Toast.makeText(mActivity, "ShowRoom Failed,No CompanyId...", Toast.LENGTH_SHORT).show();
                }
            }
            break;
        case R.id.btn_magazine_catalog: // 目录
            SysManager.trackUserEvent(mActivity, R.string.ga0032, R.string.ga0032);

            // Toggles the catalog. In both cases it is then moved to the reader's page and its
            // highlight is refreshed after a delay.
            if (catalogLayout.getVisibility() == View.VISIBLE) {
                hideCatalog(true);
            } else {
                showCatalog();
            }
            setCatalogCurrentItem();
            handler.sendEmptyMessageDelayed(0, 400);
            break;
        case R.id.btCancel: // 书签的取消按钮
            dismissDialog(addBookmarkDialog);
            break;
        case R.id.btConfirm: // 书签按钮 -> 确认按钮
            SysManager.trackUserEvent(mActivity, R.string.ga_action_bookmark, R.string.ga013);

            // dialogEditText is set only after createAddBookmarkView has run. Until then the
            // remark-empty toast is shown instead of saving.
            if (dialogEditText != null) {
                // A save is refused once more than 1000 bookmarks are stored.
                if (DBDataHelper.getInstance().selectBookmark().size() > 1000) {
                    Toast.makeText(mActivity, mActivity.getString(R.string.bookmark_full), Toast.LENGTH_SHORT).show();
                } else {
                    Page page = getPageForAddBookmark();
                    BookMark module =
                            new BookMark(bookId, MagazineManager.getInstance().getFilePath() + page.PURL, page.NAME,
                                    FusionField.magazineTitle, mVolume, dialogEditText.getText().toString(),
                                    String.valueOf(System.currentTimeMillis()), MagazineManager.getInstance().getFilePath()
                                            + "/magazine.xml", page.pageIndex, page.childPageIndex);
                    long statu = 0;
                    // A bookmark's identity is the page file path, built from the manager file
                    // path plus PURL. An existing row with that path is updated, otherwise a row
                    // is inserted, and a result above 0 counts as success.
                    if (DBDataHelper.getInstance().getBookMarkByCover(MagazineManager.getInstance().getFilePath() + page.PURL) != null) {
                        statu = DBDataHelper.getInstance().updateBookMark("bookmark", module.cover, module);
                        Toast.makeText(mActivity, "Update " + (statu > 0 ? "Successful!" : "Failed, Has a same bookmark!"),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        statu = DBDataHelper.getInstance().insert("bookmark", module);
                        Toast.makeText(mActivity, "Add " + (statu > 0 ? "Successful!" : "Failed, Has a same bookmark!"),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                // The dialog closes after a save and also after the full-list message.
                dismissDialog(addBookmarkDialog);
            } else {
                Toast.makeText(mActivity, mActivity.getString(R.string.remark_empty), Toast.LENGTH_SHORT).show();
            }
            break;
        }
    }

    /**
     * 弹出目录工具
     */
    public void showCatalog() {
        catalogLayout.setVisibility(View.VISIBLE);
        catalogLayout.startAnimation(AnimationHelper.inBottomAnimation(200));
    }

    /**
     * 隐藏目录工具
     */
    public void hideCatalog(boolean isNeedAnimation) {
        // With animation, the layout is set to GONE only when the slide-out ends, so it stays
        // visible while it animates.
        if (isNeedAnimation) {
            Animation ani = AnimationHelper.outBottomAnimation(200);
            ani.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(final Animation animation) {
                }

                @Override
                public void onAnimationRepeat(final Animation animation) {
                }

                @Override
                public void onAnimationEnd(final Animation animation) {
                    catalogLayout.setVisibility(View.GONE);
                }
            });
            catalogLayout.startAnimation(ani);
        } else {
            catalogLayout.setVisibility(View.GONE);
        }
    }

    /**
     * ShowRoom,没有包含卖家信息(灰色)
     */
    public void grayShowRoomLayout() {
        // Stops taps on the showroom button and swaps its text colour and icon to the grey
        // versions. lightShowRoomLayout reverses all three.
        btnShowroom.setClickable(false);
        TextView tv = (TextView) btnShowroom.getChildAt(0);
        tv.setTextColor(mActivity.getResources().getColor(R.color.magazine_bottom_gray));
        setBottomTextCompoundDrawable(tv, R.drawable.btn_magazine_showroom_gray);
    }

    /**
     * ShowRoom,注入卖家信息(高亮显示)
     */
    public void lightShowRoomLayout() {
        btnShowroom.setClickable(true);
        TextView tv = (TextView) btnShowroom.getChildAt(0);
        tv.setTextColor(mActivity.getResources().getColor(R.color.magazine_bottom));
        setBottomTextCompoundDrawable(tv, R.drawable.btn_magazine_showroom);
    }

    /**
     * 对 TextView 的 Drawable 处理
     * 
     * @param tv
     * @param res
     *            Drawable ID
     */
    public void setTextViewCompoundDrawable(final TextView tv, final int res) {
        Drawable drawable = mActivity.getResources().getDrawable(res);
        // Unlike the bottom-bar icons, this places a 32dp icon to the left of the text with 10 px
        // padding.
        drawable.setBounds(0, 0, Util.dip2px(32), Util.dip2px(32));
        tv.setCompoundDrawablePadding(10);
        tv.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * viewpager滑动监听事件
     */
    private ViewPager.OnPageChangeListener pageChange = new ViewPager.OnPageChangeListener() {
        // Only onPageSelected acts. It clears the highlight on the previously selected item,
        // updates the title and progress, then highlights the new current item.
        @Override
        public void onPageScrollStateChanged(final int arg0) {
        }

        @Override
        public void onPageScrolled(final int arg0, final float arg1, final int arg2) {
        }

        @Override
        public void onPageSelected(final int i) {
            // 如果选择的不是当前页,则当前页高亮消失掉
            View tempView = viewPager.findViewWithTag(lastSelectedPageIndex);
            // instanceof is false when findViewWithTag returns null, so an old item whose view is
            // gone is skipped.
            if (tempView instanceof RelativeLayout && lastSelectedPageIndex != i) {
                viewPager.findViewWithTag(lastSelectedPageIndex).findViewById(R.id.magazine_catalogue_selected)
                        .setVisibility(View.INVISIBLE);
            }

            title.setText(adapter.getItem(i).NAME);
            progressBar.setProgress(i);
            // 当前页显示
            if (viewPager.findViewWithTag(viewPager.getCurrentItem()) != null) {
                viewPager.findViewWithTag(viewPager.getCurrentItem()).findViewById(R.id.magazine_catalogue_selected)
                        .setVisibility(View.VISIBLE);
            }

            lastSelectedPageIndex = i;
        }
    };

    /**
     * 记录上一次选择的页面的位置
     */
    private int lastSelectedPageIndex = 0;

    /**
     * 关闭Dialog
     * 
     * @param dialog
     */
    private void dismissDialog(final Dialog dialog) {
        // Does nothing for a null dialog or one that is not showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 根据当前Activity中的ViewPager中选择的index来决定找到当前选择的Page实例.
     * 
     * @return
     */
    protected Page findPageByCurrentIndex() {
        // Example: main pager at 2 with inner child 3 gives dataList[2].subPageList[2]. Child 0
        // gives dataList[2] itself. Returns null when the reader pager or dataList is missing.
        ViewPager viewPager = MagazineView.getInstance(mActivity).getViewPager();
        Page page = null;
        if (viewPager != null && dataList != null) {
            page = dataList.get(viewPager.getCurrentItem());
            View view = viewPager.findViewWithTag(viewPager.getCurrentItem());
            if (view instanceof MagazinePageConstructor) {
                if (((MagazinePageConstructor) view).getCurrentItem() != 0) {
                    page = page.subPageList.get(((MagazinePageConstructor) view).getCurrentItem() - 1);
                }
            }
        }
        return page;
    }

    /**
     * 设置在打开目录页面的时候,当前显示的是否就是选中的页面.
     */
    private void setCatalogCurrentItem() {
        // Matches the reader's page by ID in the flattened list. With [A, A1, A2, B] and the
        // reader on A2, the catalog moves to 2. With no match it moves to 0.
        if (viewPager != null) {
            Page page = findPageByCurrentIndex();
            if (page != null) {
                ArrayList<Page> catalogList = getCatalogData();
                int currentIndex = 0;
                for (int i = 0; i < catalogList.size(); i++) {
                    if (catalogList.get(i).ID.equals(page.ID)) {
                        currentIndex = i;
                        break;
                    }
                }
                viewPager.setCurrentItem(currentIndex);
            }
        }
    }

    /**
     * 创建 备注添加Dailog
     * 
     * @return
     */
    private Dialog createAddBookmarkView() {
        // Builds a new dialog on each bookmark click. Both of its buttons route back to onClick by
        // id, and each call replaces dialogEditText.
        LinearLayout addBookmarkRootLayout = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.book_mark_dialog, null);
        dialogEditText = (EditText) addBookmarkRootLayout.findViewById(R.id.tvDialogMsg);
        dialogEditText.requestFocus();
        dialogEditText.setFocusable(true);
        cancleButton = (Button) addBookmarkRootLayout.findViewById(R.id.btCancel);
        doneButton = (Button) addBookmarkRootLayout.findViewById(R.id.btConfirm);
        cancleButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        Dialog dialog = new Dialog(mActivity, R.style.customDialog);
        dialog.setContentView(addBookmarkRootLayout);
        // A tap outside the dialog closes it without saving.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * 初始化数据
     */
    protected void initData() {
        // Loads the top-level pages, each holding its sub-pages, from the MagazineManager
        // singleton.
        dataList = MagazineManager.getInstance().getCatalogueData();
    }

    /**
     * 获取当前显示的、用于添加书签的 Page
     * 
     * @return
     */
    public Page getPageForAddBookmark() {
        // Falls back to the first page when the reader pager is missing or its current view is not
        // a MagazinePageConstructor.
        if (dataList == null) {
            // 初始化数据
            initData();
        }
        Page page = dataList.get(0);
        // 然后判断当前的view是否是
        if (MagazineView.getInstance(mActivity).getViewPager() != null) {
            int viewPagerCurrentIndex = MagazineView.getInstance(mActivity).getViewPager().getCurrentItem();
            View tempView = MagazineView.getInstance(mActivity).getViewPager().findViewWithTag(viewPagerCurrentIndex);
            // The loop body always leaves on its first pass; it only gives the type check a way to
            // break out early.
            for (int i = 0; i < dataList.size(); i++) {
                if (!(tempView instanceof MagazinePageConstructor)) {
                    break;
                }
                int viewPagerChildCurrentIndex = ((MagazinePageConstructor) tempView).getCurrentItem();
                // 那么此时的这个 page 应该是当前的
                if (viewPagerChildCurrentIndex == 0) {
                    // 单页的.
                    page = dataList.get(viewPagerCurrentIndex);
                } else {
                    // 那么就需要取得相对应位置的 当前的page.
                    page = dataList.get(viewPagerCurrentIndex).subPageList.get(viewPagerChildCurrentIndex - 1);
                }
                break;
            }
        }
        return page;
    }

    @Override
    public void onPageItemClick(final Page page) {
        // Hides the catalog at once, without the slide-out, moves the reader to the chosen page
        // and sub-page, then force-hides the reader's tool views.
        catalogLayout.setVisibility(View.GONE);
        MagazineView.getInstance(mActivity).jumpToPage(page.pageIndex, page.childPageIndex);
        // {1} 隐藏主界面上的一些操作类的
        MagazineView.getInstance(mActivity).operateToolView(true);
    }

    /**
     * @Descrip 通过按键操作
     * @return
     */
    public boolean closeCatalogueByKeyEvent() {
        // Returns false when the key press was used to close a visible catalog, and true when the
        // catalog was already gone.
        if (catalogLayout != null && catalogLayout.getVisibility() != View.GONE) { // 如果目录显示的话,首先取消目录的显示.
            hideCatalog(true);
            return false;
        } else {
            return true;
        }
    }
}
