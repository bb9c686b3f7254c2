/*
 * Builds the left sliding menu of the home screen and turns its taps into menu indexes for a
 * HomeMenuListener. onCreateView inflates the layout, binds the login area, settings, about and
 * five item views, and registers one shared click listener on all of them. Most taps log a user
 * event, and every tap calls changeMenu with a fixed index. changeMenu updates
 * FusionField.homeLeftSelectIndex and notifies the listener only when the index changes.
 * changItemStyle is called from elsewhere to refresh the login header, the new-version marker and
 * which item is highlighted.
 */
package com.prirator.typ.views.home.sliding;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.typ.R;
import com.prirator.typ.common.fusion.FusionField;
import com.prirator.typ.common.fusion.TypApplication;
import com.prirator.typ.db.SharedPreferenceManager;
import com.prirator.typ.listener.HomeMenuListener;
import com.prirator.typ.manager.SysManager;

/**
 * 首页左侧滑动菜单界面
 * 
 */
public class HomeLeftFragment extends Fragment {
    /**
     * Resources kept from createHomeLeftView for the colours used in changItemStyle; null until
     * the view has been built.
     */
    private Resources res;
    /** 左视图参数* **/
    private RelativeLayout loginLayout;// 登录布局
    private ImageView userPhotoImageView;// 用户图标；
    private TextView userNameText;// 用户名称
    private LinearLayout settingLayout;// 设置布局
    private LinearLayout aboutLayout;// 关于我们布局
    private LeftMenuItemView bookstoreItem;// 书店图标.文字信息
    private LeftMenuItemView bookshelfItem;// 书架图标.文字信息
    private LeftMenuItemView bookmarkItem;// 关注图标.文字信息
    private LeftMenuItemView bookmessageItem;// 消息图标.文字信息
    private LeftMenuItemView bookcodeItem;// 扫描图标.文字信息
    /**
     * Marker next to settings, shown when a new version is known and settings have not been opened
     * since.
     */
    private View ivUpdateNew;
    /**
     * Receives the chosen menu index; only the constructor that takes a listener sets it.
     */
    private HomeMenuListener listener;
    

    /**
     * For the system's re-creation only: HomeActivity.onCreate then replaces this instance with
     * one made by the constructor below.
     */
    public HomeLeftFragment() {
    }

    public HomeLeftFragment(HomeMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Each call builds a new view tree and reassigns every view field to it.
        return createHomeLeftView();
    }

    /**
     * 创建首页侧边栏
     * 
     */
    public RelativeLayout createHomeLeftView() {
        RelativeLayout baseLayout = (RelativeLayout) LayoutInflater.from(
                getActivity()).inflate(R.layout.home_left_view, null);
        
        // changItemStyle reads res and the view fields set here, so it needs this method to have
        // run first.
        res = getActivity().getResources();
        loginLayout = (RelativeLayout) baseLayout
                .findViewById(R.id.login_layout);
        settingLayout = (LinearLayout) baseLayout
                .findViewById(R.id.setting_layout);
        aboutLayout = (LinearLayout) baseLayout
                .findViewById(R.id.about_us_layout);
        bookstoreItem = (LeftMenuItemView) baseLayout
                .findViewById(R.id.book_store_leftmenu);
        bookshelfItem = (LeftMenuItemView) baseLayout
                .findViewById(R.id.book_shelf_leftmenu);
        bookmarkItem = (LeftMenuItemView) baseLayout
                .findViewById(R.id.book_mark_leftmenu);
        bookmessageItem = (LeftMenuItemView) baseLayout
                .findViewById(R.id.book_message_leftmenu);
        bookcodeItem = (LeftMenuItemView) baseLayout
                .findViewById(R.id.book_code_leftmenu);
        userNameText = (TextView) baseLayout.findViewById(R.id.user_name_text);
        ivUpdateNew=baseLayout.findViewById(R.id.new_version_view);
        userPhotoImageView = (ImageView) baseLayout
                .findViewById(R.id.user_photo_image);
        // All eight clickable views share one listener, which tells them apart by view id, so
        // these ids must match its case labels.
        loginLayout.setOnClickListener(click);
        settingLayout.setOnClickListener(click);
        aboutLayout.setOnClickListener(click);
        bookstoreItem.setOnClickListener(click);
        bookshelfItem.setOnClickListener(click);
        bookmarkItem.setOnClickListener(click);
        bookmessageItem.setOnClickListener(click);
        bookcodeItem.setOnClickListener(click);
        
        return baseLayout;
    }

    /**
     * 点击事件
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Indexes sent to changeMenu: 0 store, 1 shelf, 2 follow, 3 scan, 4 settings, 5
            // messages, 7 login area when logged out, 8 about, 9 login area when logged in.
            switch (v.getId()) {
            /** 登录布局事件 **/
            case R.id.login_layout:
                // The login area sends a different index depending on whether TypApplication holds
                // a logged-in user, and only the logged-out path logs an event.
                if (TypApplication.getInstance().getLoginUser() == null) {// 未登录时响应点击事件
                    SysManager.trackUserEvent(getActivity(),R.string.ga0014, R.string.ga0014);
                    changeMenu(7);
                } else {// 已经登录响应的事件
                    changeMenu(9);
                }
                break;
            case R.id.book_store_leftmenu:// 书店按钮
                SysManager.trackUserEvent(getActivity(), R.string.ga0016,R.string.ga0016);
                changeMenu(0);
                break;
            case R.id.book_shelf_leftmenu:// 书架按钮
                SysManager.trackUserEvent(getActivity(), R.string.ga0018,R.string.ga0018);
                changeMenu(1);
                break;
            case R.id.book_mark_leftmenu:// 关注按钮
                SysManager.trackUserEvent(getActivity(), R.string.ga0019,R.string.ga0019);
                changeMenu(2);
                break;
            case R.id.book_message_leftmenu:// 消息
                SysManager.trackUserEvent(getActivity(), R.string.ga0020,R.string.ga0020);
                changeMenu(5);
                break;
            case R.id.book_code_leftmenu:// 扫描
                SysManager.trackUserEvent(getActivity(), R.string.ga0021,R.string.ga0021);
                changeMenu(3);
                break;
            case R.id.setting_layout://设置
                SysManager.trackUserEvent(getActivity(), R.string.ga0022,R.string.ga0022);
                // Opening settings stores FirstEnrtySetting as false, which changItemStyle reads
                // to hide the new-version marker.
                SharedPreferenceManager.getInstance().putBoolean(
                        "FirstEnrtySetting", false);// 当点击设置时候改变取消设置时候的标示
                changeMenu(4);
                break;
            case R.id.about_us_layout://关于
                SysManager.trackUserEvent(getActivity(), R.string.ga0023,R.string.ga0023);
                changeMenu(8);
                break;
            }
        }
    };

    /**
     * Ignores a tap on the index already selected, so tapping the bookshelf twice fires
     * onMenuSelected once. FusionField.homeLeftSelectIndex is shared static state, so any other
     * code that writes it also decides what counts as a repeat.
     */
    private void changeMenu(int newItemIndex) {
        int oldItemIndex = FusionField.homeLeftSelectIndex;// 获取之前的索引
        if (oldItemIndex != newItemIndex) {
            FusionField.homeLeftSelectIndex = newItemIndex;
            listener.onMenuSelected(newItemIndex, true);
        }
    }

    /**
     * 改变条目的样式.
     * 
     * @param index
     *            选中条目的索引
     */
    public void changItemStyle(int index) {
        // The header text and photo follow the login state each time this runs, so a call after
        // login or logout refreshes them.
        if (TypApplication.getInstance().getLoginUser() != null) {// 登录成功之后
            // The display name comes from getHiName on the logged-in user's info.
            userNameText.setText(TypApplication.getInstance().getLoginUser().content.userInfo.getHiName());
            userPhotoImageView.setBackgroundResource(R.drawable.user_photo_logined);
        } else {
            userPhotoImageView.setBackgroundResource(R.drawable.user_photo);
            userNameText.setText(R.string.login);
        }
        // The marker is only updated when isHaveNewVersion is true; otherwise its visibility is
        // left as it was.
        boolean boolResult = SharedPreferenceManager.getInstance().getBoolean(
                "isHaveNewVersion", false);// 获取是否有新版本来显示不同的图标.
        if (boolResult) {
            // FirstEnrtySetting defaults to true, so the marker shows until the settings item is
            // first tapped.
            if (SharedPreferenceManager.getInstance().getBoolean(
                    "FirstEnrtySetting", true)) {
                ivUpdateNew.setVisibility(View.VISIBLE);
            } else {
                ivUpdateNew.setVisibility(View.INVISIBLE);
            }
        }
        // Cases 0, 1, 2, 3 and 5 highlight one item with its pressed icon and the title colour and
        // reset the other four. Any other index resets all five.
        switch (index) {
        case 0:
            // changeStyle takes an icon, a text colour and a selected flag, and exactly one item
            // gets true in each highlighting case.
            bookstoreItem.changeStyle(R.drawable.left_bookstore_down,
                    res.getColor(R.color.new_title_bg_color), true);
            bookshelfItem.changeStyle(R.drawable.left_bookshelf,
                    res.getColor(R.color.new_left_fragment_text_color), false);
            bookmarkItem.changeStyle(R.drawable.left_bookmark,
                    res.getColor(R.color.new_left_fragment_text_color), false);
            bookmessageItem.changeStyle(R.drawable.left_message,
                    res.getColor(R.color.new_left_fragment_text_color), false);
            bookcodeItem.changeStyle(R.drawable.left_codescanner,
                    res.getColor(R.color.new_left_fragment_text_color), false);
            break;
        case 1:
            bookshelfItem.changeStyle(R.drawable.left_bookshelf_down,
                    res.getColor(R.color.new_title_bg_color), true);
            bookstoreItem.changeStyle(R.drawable.left_bookstore,
                    res.getColor(R.color.new_left_fragment_text_color), false);
            bookmarkItem.changeStyle(R.drawable.left_bookmark,
                    res.getColor(R.color.new_left_fragment_text_color), false);
            bookmessageItem.changeStyle(R.drawable.left_message,
                    res.getColor(R.color.new_left_fragment_text_color), false);
            bookcodeItem.changeStyle(R.drawable.left_codescanner,
                    res.getColor(R.color.new_left_fragment_text_color), false);
            break;
        case 2:
            bookmarkItem.changeStyle(R.drawable.left_bookmark_down,
                    res.getColor(R.color.new_title_bg_color), true);
            bookshelfItem.changeStyle(R.drawable.left_bookshelf,
                    res.getColor(R.color.new_left_fragment_text_color), false);
            bookstoreItem.changeStyle(R.drawable.left_bookstore,
                    res.getColor(R.color.new_left_fragment_text_color), false);
            bookmessageItem.changeStyle(R.drawable.left_message,
                    res.getColor(R.color.new_left_fragment_text_color), false);
            bookcodeItem.changeStyle(R.drawable.left_codescanner,
                    res.getColor(R.color.new_left_fragment_text_color), false);
            break;
        case 3:
            bookcodeItem.changeStyle(R.drawable.left_codescanner_down,
                    res.getColor(R.color.new_title_bg_color), true);
            bookshelfItem.changeStyle(R.drawable.left_bookshelf,
                    res.getColor(R.color.new_left_fragment_text_color), false);
            bookmarkItem.changeStyle(R.drawable.left_bookmark,
                    res.getColor(R.color.new_left_fragment_text_color), false);
            bookmessageItem.changeStyle(R.drawable.left_message,
                    res.getColor(R.color.new_left_fragment_text_color), false);
            bookstoreItem.changeStyle(R.drawable.left_bookstore,
                    res.getColor(R.color.new_left_fragment_text_color), false);
            break;
        case 5:
            bookmessageItem.changeStyle(R.drawable.left_message_down,
                    res.getColor(R.color.new_title_bg_color), true);
            bookshelfItem.changeStyle(R.drawable.left_bookshelf,
                    res.getColor(R.color.new_left_fragment_text_color), false);
            bookmarkItem.changeStyle(R.drawable.left_bookmark,
                    res.getColor(R.color.new_left_fragment_text_color), false);
            bookstoreItem.changeStyle(R.drawable.left_bookstore,
                    res.getColor(R.color.new_left_fragment_text_color), false);
            bookcodeItem.changeStyle(R.drawable.left_codescanner,
                    res.getColor(R.color.new_left_fragment_text_color), false);
            break;
        // Reached for 4, 7, 8 and 9 and for any unknown value, leaving no item highlighted.
        default:
            bookcodeItem.changeStyle(R.drawable.left_codescanner,
                    res.getColor(R.color.new_left_fragment_text_color), false);
            bookshelfItem.changeStyle(R.drawable.left_bookshelf,
                    res.getColor(R.color.new_left_fragment_text_color), false);
            bookmarkItem.changeStyle(R.drawable.left_bookmark,
                    res.getColor(R.color.new_left_fragment_text_color), false);
            bookmessageItem.changeStyle(R.drawable.left_message,
                    res.getColor(R.color.new_left_fragment_text_color), false);
            bookstoreItem.changeStyle(R.drawable.left_bookstore,
                    res.getColor(R.color.new_left_fragment_text_color), false);
            break;
        }
    }
}
