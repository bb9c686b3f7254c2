/*
 * Holds the fixed integer ids that layouts built in code give to their views, one constant per
 * view, grouped by screen: title bar, book item, footer, bookmark, search, settings, QR code and
 * magazine. The values are not declared in numeric order and leave gaps, so the next free number
 * can't be read off the neighbouring line.
 */
package com.prirator.typ.common.fusion;

/**
 * View ids used by the layouts, grouped by business module.
 */
public class ViewIds {
    /**
     * Title bar ids take 1 through 8 in order, and the book item block continues from 9.
     */
    public static final int TITLE_BACKIMAGE_ID = 1;  //返回框
    public static final int TITLE_CATALOGUEIMAGE_ID = 2; //书籍首页
    public static final int TITLEBAR_BACK_ID = 3; //返回箭头
    public static final int TITLEBAR_SYMBOL_ID = 4; //图标
    public static final int TITLEBAR_TITLE_ID = 5;  //标题
    public static final int TITLEBAR_SEARCH_ID = 6; //搜索
    public static final int TITLEBAR_MENU_ID = 7;  //信纸--我的
    public static final int TITLEBAR_CATALOGS_ID = 8; //列表

    /**
     * Book item ids are split: the cover is 9, progress and text are 16 and 17 further down, then
     * downloaded, name and the two shadows run 18 to 21.
     */
    public static final int BOOKITEM_COVER_ID = 9;

    public static final int BOOKITEM_DOWNLOADED_ID = 18;

    public static final int BOOKITEM_NAME_ID = 19;
    public static final int BOOKITEM_SHADOW_ID = 20;
    public static final int BOOKITEM_CHOOSESHADOW_ID = 21;

    public static final int BOOKITEM_CIRCLEPROGRESS_ID = 16;
    public static final int BOOKITEM_TEXTVIEW_ID = 17;


    /**
     * Footer ids follow the first book item run at 22 and 23.
     */
    public static final int FOOTER_NUMBER_ID = 22;
    public static final int FOOTER_LINE_ID = 23;

    public static final int BOOKMARK_MAIN_ID = 20;
    public static final int BOOKMARK_LISTVIEW_ID = 21;

    /**
     * Search title bar ids run 70 to 73, then resume at 80 with the clear and go buttons.
     */
    public static final int SEARCH_TITLE_LAYOUT_ID = 70; //search title总layout
    public static final int SEARCH_TITLE_BACK_ID = 71; //返回按钮Id
    public static final int SEARCH_TITLE_EDIT_LAYOUT_ID = 72; //搜索框Id
    public static final int SEARCH_TITLE_EDIT_TEXT_ID = 73; //搜索框下edittext
    public static final int SEARCH_TITLE_CLEAR_ID = 80; //清空按钮

    public static final int SEARCH_TITLE_GO_ID = 81; //go按钮Id

    public static final int SEARCH_LIST_ID = 82; //上拉刷新列表view

    public static final int SEARCH_RECENT_LOGO_ID = 83; //recent搜索记录
    public static final int SEARCH_CLEAR_BUTTON_ID = 84; //recent清除按钮

    public static final int ADDITEM_ADD_ID = 85;  //存在手机
    public static final int BOOKITEM_DOWNLOAD_SHADOW_ID = 86; //下载大shadow

    public static final int CATEGORY_DONE_BUTTON = 87; //分类Done
    public static final int DOWNLOADED_LOGO_ID = 88; //下载的Logo

    /**
     * The three share icons are 89, 96 and 97, and no constant in this class uses the numbers
     * between them.
     */
    public static final int SETTING_SHARE_FACEBOOK_ID = 89; //facebook分享图
    public static final int SETTING_SHARE_TWITTER_ID = 96; //twitter分享图
    public static final int SETTING_SHARE_LINKEDIN_ID = 97; //linkedin分享图

    /**
     * Search result item ids run 98 to 103, with the logo's wrapping layout last at 103.
     */
    public static final int SEARCH_RESULTITEM_LOGO_ID = 98;

    public static final int SEARCH_RESULTITEM_TITLE_ID = 99;
    public static final int SEARCH_RESULTITEM_VOL_ID = 100;
    public static final int SEARCH_RESULTITEM_SIZE_ID = 101;
    public static final int SEARCH_RESULTITEM_TIME_ID = 102;

    public static final int SEARCH_RESULTITEM_LOGO_LAYOUT_ID = 103;
    public static final int BOOKMARK_DELETE_CHECKBOX_ID = 104;  //书签删除checkbox

    /**
     * QR code ids are the URL at 105, then showroom 112, send inquiry 113 and button 114, declared
     * out of numeric order.
     */
    public static final int QRCODE_URL = 105;
    // QRCode
    public static final int QRCODE_SEND_INQUIRY = 113; //Send Inquiry
    public static final int QRCODE_SHOWROOM = 112; //浏览Showroom

    public static final int QRCODE_BUTTON = 114; //button

    public static final int GALLERY_ID = 115;//Gallery

    public static final int BOOKMARK_EMPTY_LAYOUT_ID = 116; //没有书签

    /**
     * Magazine ids 117 to 119 are the highest values in the class.
     */
    public static final int MAGAZINE_TITLE_ID = 117;

    public static final int MAGAZINE_GUIDE_IMAGE_ID = 118;
    public static final int MAGAZINE_VIDEO_VIEW_ID = 119;

    /**
     * Ids from here to the end drop back to 22 through 69, below the search and QR code values
     * declared above.
     */
    public static final int REGISTER_BUTTON_ID = 68;
    public static final int BOOKMARK_IMAGEVIEW_LAYOUT_ID = 67;
    public static final int BOOKMARK_IMAGEVIEW_ID = 23;
    public static final int BOOKMARK_ITEM_ID = 22;
    public static final int BOOKMARK_TITLE_ID = 24;
    public static final int BOOKMARK_ROLLNUMBER_ID = 25;

    public static final int BOOKMARK_ADDTIME_ID = 32;
    public static final int BOOKMARK_TIMENUMBER_ID = 33;

    public static final int BOOKMARK_REMARK_ID = 34;
    public static final int BOOKMARK_REMARK_CONTENT_ID = 35;
    public static final int BOOKMARK_MORE_ID = 36;
    public static final int BOOKMARK_DELETE_ID = 37;

    /**
     * Each settings row from download to about has a layout id and a divider line id, and the
     * download and alert rows add a switch id.
     */
    public static final int SETTING_DOWNLOAD_SWITCH_LAYOUT_ID = 38;
    public static final int SETTING_DOWNLOAD_SWITCH_ID = 39;
    public static final int SETTING_DOWNLOAD_SWITCH_LINE_ID = 40;
    public static final int SETTING_ALERT_SWITCH_LAYOUT_ID = 41;


    public static final int SETTING_ALERT_SWITCH_ID = 48;
    public static final int SETTING_ALERT_SWITCH_LINE_ID = 49;

    public static final int SETTING_FEEDBACK_LAYOUT_ID = 50;
    public static final int SETTING_FEEDBACK_LINE_ID = 51;
    public static final int SETTING_SHARE_LAYOUT_ID = 52;
    public static final int SETTING_SHARE_LINE_ID = 53;

    public static final int SETTING_VERSION_LAYOUT_ID = 54;
    public static final int SETTING_VERSION_LINE_ID = 55;
    public static final int SETTING_TERMS_LAYOUT_ID = 56;

    public static final int SETTING_TERMS_LINE_ID = 57;
    public static final int SETTING_ABOUT_LAYOUT_ID = 64;
    public static final int SETTING_ABOUT_LINE_ID = 65;
    public static final int SETTING_SIGN_BUTTON_ID = 66;
    /**
     * The refresh button takes 69, just below the search title block that starts at 70.
     */
    public static final int REFERSH_BUTTON_ID = 69;

}
