/*
 * Shows the saved bookmarks as a list on a home page, loaded in one go from the database, with a
 * placeholder image when there are none. A tap opens the magazine at the bookmark's saved
 * position, or in delete mode adds or removes the row in the shared FusionField.planDeleteList.
 * Delete mode starts by long press or by the title's second right button. It ends through
 * quitDelete, on back, the left title button, an emptied selection or a dialog cancel. With a
 * selection, the same button opens a confirm dialog whose confirm runs deleteBookmark. enterDelete
 * and quitDelete keep isLongClickFlag, isShowDelete and FusionField.bookmarkDeleteMode in step.
 */
package com.prirator.typ.views.home.bookmark;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.common.widget.dialog.CommonDialog;
import com.prirator.common.widget.slidingmenu.SlidingMenu;
import com.prirator.magazine.downloader.module.Book;
import com.prirator.magazine.downloader.module.Module;
import com.prirator.magazine.resolver.animation.AnimationHelper;
import com.prirator.typ.R;
import com.prirator.typ.activity.magazine.MagazineActivity;
import com.prirator.typ.adapter.BookMarkAdapter;
import com.prirator.typ.common.fusion.FusionField;
import com.prirator.typ.common.fusion.ViewIds;
import com.prirator.typ.db.DBDataHelper;
import com.prirator.typ.manager.SysManager;
import com.prirator.typ.module.BookMark;
import com.prirator.typ.views.home.common.HomeBaseView;

import java.util.ArrayList;

public class HomeBookmarkView extends HomeBaseView {

    private ListView mBookMarkListView;
    private BookMarkAdapter mBookMarkAdapter;
    /**
     * Same list instance handed to the adapter and pruned in place by deleteBookmark; rows read
     * back through the adapter are cast to BookMark.
     */
    private ArrayList<Module> mBookMarks;

    //删除模式,显示栏目
    private TextView tipDeleteTextView;
    //长按进入编辑模式
    public boolean isLongClickFlag = false;
    //保存删除模式信息
    private boolean isShowDelete = false;

    /**
     * Replaced by a new dialog on every deleteBookDialog call.
     */
    private CommonDialog deleteDialog;

    public HomeBookmarkView(Activity activity,
            SlidingMenu slidingMenu) {
        super(activity, slidingMenu);
        // initView must run before setClickListener, which attaches listeners to mBookMarkListView
        // and would fail if the list had not been found yet.
        initView();
        setClickListener();
    }

    private void initView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        // Inflates into this view itself, so the findViewById calls below search the inflated
        // layout.
        LayoutInflater.from(getContext()).inflate(R.layout.home_bookmark, this);

        initNewCommonTitle();
        // Only the left button and the second right button stay visible; the second right button
        // is the edit/delete toggle handled in onClick.
        titleRightButton1.setVisibility(View.GONE);
        titleRightButton3.setVisibility(View.GONE);
        titleRightButton2.setImageResource(R.drawable.bookshelf_edit);
        titleLeftButton.setImageResource(R.drawable.btn_title_bookstore);
        titleText.setText("Bookmark");

        //将空界面添加
        addView(createEmptyLayout());

        mBookMarkListView = (ListView) findViewById(R.id.bookmark_listview);
        // The key listener only gets key events while the list has focus; it lets back leave
        // delete mode.
        mBookMarkListView.setOnKeyListener(key);
        tipDeleteTextView = (TextView) findViewById(R.id.delete_tip);

        // The placeholder was added just above; initData removes it again when bookmarks exist, so
        // it only stays for an empty list.
        initData();
    }

    /**
     * Placeholder shown when there are no bookmarks. initData and resetData find and remove it by
     * the fixed id 116; deleteBookmark and resetData add a new one when no bookmark is left.
     */
    private RelativeLayout createEmptyLayout() {
        RelativeLayout emptyLayout = new RelativeLayout(activity);
        emptyLayout.setId(ViewIds.BOOKMARK_EMPTY_LAYOUT_ID);
        emptyLayout.setGravity(Gravity.CENTER);
        emptyLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        ImageView emptyImage = new ImageView(activity);
        emptyImage.setBackgroundResource(R.drawable.bookmark_empty);
        emptyLayout.addView(emptyImage);

        return emptyLayout;
    }

    /**
     * Reloads bookmarks from the database, as initData does when no adapter exists yet. The
     * placeholder and the edit button follow whether any bookmark is left.
     */
    public void resetData() {
        // Removing first keeps at most one placeholder, since this method adds a fresh one when
        // the reloaded list is empty.
        removeView(findViewById(ViewIds.BOOKMARK_EMPTY_LAYOUT_ID));
        // A null adapter means initData earlier found no bookmarks and never created one, so the
        // full setup is retried.
        if (mBookMarkAdapter == null) {
            initData();
        } else {
            mBookMarks = DBDataHelper.getInstance().selectBookmark();
            mBookMarkAdapter.setDataList(mBookMarks);
            titleRightButton2.setVisibility(mBookMarks.size() > 0 ? View.VISIBLE : View.GONE);
        }
        // For example, after the last bookmark is deleted elsewhere, size 0 re-adds the
        // placeholder and the branch above hides the edit button.
        if (mBookMarks.size() == 0) {
            addView(createEmptyLayout());
        }
    }

    /**
     * Creates the adapter only for a non-empty result; with no bookmarks the list keeps no adapter
     * and the edit button is hidden, which resetData later checks for.
     */
    private void initData() {
        //书签不分页，一次加载所有书签数据
        mBookMarks = DBDataHelper.getInstance().selectBookmark();
        if (mBookMarks != null && mBookMarks.size() > 0) {
            titleRightButton2.setVisibility(View.VISIBLE);
            mBookMarkAdapter = new BookMarkAdapter(activity, mBookMarks);
            mBookMarkListView.setAdapter(mBookMarkAdapter);
            removeView(findViewById(ViewIds.BOOKMARK_EMPTY_LAYOUT_ID));
        } else {
            titleRightButton2.setVisibility(View.GONE);
        }
    }

    private void setClickListener() {
        mBookMarkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View mView, int arg2, long arg3) {
                BookMark bookmark = (BookMark) arg0.getAdapter().getItem(arg2);
                // In delete mode a tap only toggles selection; outside it the tap opens the
                // bookmarked position.
                if (isLongClickFlag) {

                    //删除模式
                    CheckBox deleteBox = (CheckBox) mView.findViewById(ViewIds.BOOKMARK_DELETE_CHECKBOX_ID);
                    deleteBox.setVisibility(View.VISIBLE);
                    if (FusionField.planDeleteList.contains(bookmark)) {
                        FusionField.planDeleteList.remove(bookmark);
                        deleteBox.setChecked(false);
                    } else {
                        FusionField.planDeleteList.add(bookmark);
                        deleteBox.setChecked(true);
                    }
                    // Deselecting the last chosen row leaves delete mode entirely instead of
                    // keeping an empty selection.
                    if (FusionField.planDeleteList.size() == 0) {
                        //如果删除栏目保存数据为0，则退出删除模式
                        quitDelete();
                    }

                } else {
                    //非删除模式
                    Book dbBook = DBDataHelper.getInstance().getBookById(bookmark.bookId);
                    // Opens only if the book is still in the database; the tracking event below is
                    // sent either way.
                    if (dbBook != null) {

                        Intent it = new Intent(activity, MagazineActivity.class);
                        it.putExtra("currentItem", bookmark.currentIndex);
                        it.putExtra("childIndex", bookmark.childIndex);
                        it.putExtra("bookId", bookmark.bookId);
                        // The intent carries the bookmarked item index, child index and book id;
                        // request code 1 marks the result for the activity.
                        activity.startActivityForResult(it, 1);
                    }
                    SysManager.trackUserEvent(activity, R.string.ga_action_bookmark, R.string.ga015);
                }
            }
        });

        mBookMarkListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View mView,
                    int arg2, long arg3) {
                //长按进入编辑模式
                isLongClickFlag = !isLongClickFlag;

                // Each long press flips the mode, so a second long press on any row leaves delete
                // mode through quitDelete and drops all selections.
                FusionField.bookmarkDeleteMode = isLongClickFlag;

                if (isLongClickFlag) {
                    BookMark bookmark = (BookMark) arg0.getAdapter().getItem(arg2);
                    // Redraws the rows after the mode flag changes, before the pressed row's
                    // checkbox is set.
                    mBookMarkAdapter.notifyDataSetChanged();
                    //选择书签
                    CheckBox deleteBox = (CheckBox) mView.findViewById(ViewIds.BOOKMARK_DELETE_CHECKBOX_ID);
                    if (FusionField.planDeleteList.contains(bookmark)) {
                        FusionField.planDeleteList.remove(bookmark);
                        deleteBox.setChecked(false);
                    } else {
                        FusionField.planDeleteList.add(bookmark);
                        deleteBox.setChecked(true);
                    }
                    // isShowDelete stops the tip and delete icon from being set up twice when
                    // enterDelete already showed them.
                    if (!isShowDelete) {
                        isShowDelete = true;
                        addDeleteImageView();
                    }

                } else {
                    quitDelete();
                }

                // Returning true consumes the long press, so no ordinary item click follows it.
                return true;
            }
        });
    }

    /**
     * 显示删除模式提示
     */
    private void addDeleteImageView() {
        tipDeleteTextView.setVisibility(View.VISIBLE);
        // The tip fades in while the edit icon becomes the delete icon; removeDeleteImageView
        // undoes both.
        tipDeleteTextView.setAnimation(AnimationHelper.inFadeAnimation());
        titleRightButton2.setImageResource(R.drawable.delete);
    }

    /**
     * 隐藏删除模式提示
     */
    private void removeDeleteImageView() {
        tipDeleteTextView.setVisibility(View.GONE);
        titleRightButton2.setImageResource(R.drawable.bookshelf_edit);
    }

    /**
     * 退出删除模式
     */
    public void quitDelete() {
        // Resets the shared FusionField state and this view's flags together. It needs
        // mBookMarkAdapter and mBookMarks to exist, which holds on every path here that reaches
        // delete mode.
        FusionField.bookmarkDeleteMode = false;
        FusionField.planDeleteList.clear();
        mBookMarkAdapter.notifyDataSetChanged();
        isLongClickFlag = false;
        isShowDelete = false;
        removeDeleteImageView();

        //判断是否还有栏目
        if (mBookMarks.size() <= 0) {
            titleRightButton2.setVisibility(View.GONE);
        }
    }

    /**
     * 进入删除模式
     */
    private void enterDelete() {
        // Does nothing without an adapter or with zero rows. Unlike a long press it selects
        // nothing, so pressing the button again right away just quits.
        if (mBookMarkAdapter != null && mBookMarkAdapter.getCount() != 0) {
            FusionField.bookmarkDeleteMode = true;
            isLongClickFlag = true;
            isShowDelete = true;
            addDeleteImageView();
            mBookMarkAdapter.notifyDataSetChanged();
        }
    }

    private View.OnKeyListener key = new View.OnKeyListener() {

        @Override
        public boolean onKey(View arg0, int keyCode, KeyEvent arg2) {
            boolean isConsume = false;
            // Back is consumed only in delete mode; otherwise returning false lets the key reach
            // other handlers.
            if (keyCode == KeyEvent.KEYCODE_BACK && isLongClickFlag) {

                quitDelete();

                isConsume = true;
            }

            return isConsume;
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.title_left_button:
            // The left title button also leaves delete mode when it is active.
            if (isLongClickFlag) {
                quitDelete();
            }
            break;
        case R.id.title_right_button2:
            // In delete mode, a selection opens the confirm dialog and an empty one just quits;
            // outside delete mode the button enters it.
            if (isLongClickFlag) {
                //判断选中栏目，并提示删除
                if (FusionField.planDeleteList != null
                        && FusionField.planDeleteList.size() > 0) {
                    deleteBookDialog();
                } else {
                    quitDelete();
                }
            } else {
                enterDelete();
            }
            break;
        default:
            break;
        }
    }

    /**
     * 删除书籍提示框
     */
    private void deleteBookDialog() {
        deleteDialog = new CommonDialog(activity);
        // The message follows the selection size: two or more rows give delete_msg_more, exactly
        // one gives delete_msg_one.
        deleteDialog.setCancelBtnText(activity.getString(R.string.cancel))
                .setConfirmBtnText(activity.getString(R.string.confirm))
                .setDialogWidth(285)
                .setConfirmDialogListener(doneListener)
                .setCancelDialogListener(cancelClick)
                .buildSimpleDialog(
                        FusionField.planDeleteList.size() > 1 ? activity
                                .getString(R.string.delete_msg_more) : activity
                                .getString(R.string.delete_msg_one));

    }

    private CommonDialog.DialogClickListener doneListener = new CommonDialog.DialogClickListener() {

        @Override
        public void onDialogClick() {
            //删除所选栏目
            deleteBookmark();
        }
    };

    /**
     * Cancel also clears the whole selection and leaves delete mode, not just closes the dialog.
     */
    private CommonDialog.DialogClickListener cancelClick = new CommonDialog.DialogClickListener() {

        @Override
        public void onDialogClick() {
            quitDelete();
        }
    };

    private void deleteBookmark() {
        SysManager.trackUserEvent(activity, R.string.ga_action_bookmark, R.string.ga014);
        // Each selected bookmark is deleted from the "bookmark" table and removed from the
        // in-memory list; removal finds it by equals against the list entries.
        for (int i = 0; i < FusionField.planDeleteList.size(); i++) {
            DBDataHelper.getInstance().delete("bookmark",
                    FusionField.planDeleteList.get(i));
            mBookMarks.remove(FusionField.planDeleteList.get(i));
        }
        mBookMarkAdapter.setDataList(mBookMarks);
        // For example, with 3 bookmarks all selected the list ends empty, the placeholder is
        // added, and quitDelete then hides the edit button because the size is 0.
        if (mBookMarks != null && mBookMarks.size() == 0) {
            addView(createEmptyLayout());
        }
        // Runs last so it sees the pruned list size and clears the selection only after it was
        // used.
        quitDelete();
    }
}
