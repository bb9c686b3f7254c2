/*
 * Turns a scanned QR text into a screen of actions. The constructor parses the text into a
 * four-slot array holding the URL, CID, PID and POS values, then builds rows from it. A top row's
 * label depends on the POS digits, and tapping it opens the URL. Only when a POS value was found
 * does the screen add a list of showroom, product and inquiry actions, plus a button that starts a
 * new scan. Clicks go through onClick or the list listener, and both read the same parsed array.
 */
package com.prirator.typ.views.home.code;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.typ.R;
import com.prirator.typ.activity.zxing.CaptureActivity;
import com.prirator.typ.adapter.QrCodeListAdapter;
import com.prirator.typ.common.fusion.ViewIds;
import com.prirator.typ.common.util.CRC16C;
import com.prirator.typ.common.util.ThreeDes;
import com.prirator.typ.common.util.UrlUtil;
import com.prirator.typ.common.util.Util;
import com.prirator.typ.manager.IntentManager;
import com.prirator.typ.module.QrCodeInfo;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QrCodeLayout extends LinearLayout implements View.OnClickListener {
    private Activity mActivity;
    private String mResultStr;
    /**
     * Slot 0 holds the URL or the unidentified-code text, slot 1 the CID digits, slot 2 the PID
     * digits and slot 3 the POS digits. Slots 1 to 3 stay null when not found.
     */
    private String[] qrCodeInfo = new String[4];
    /**
     * Keys 5 to 8 tag list rows and are matched in itemClick. Value 4 is the view id of the top
     * row, which onClick matches.
     */
    private static final int CONTENT_SHOWROOM_LAYOUT_ID = 5;
    private static final int CONTENT_COMPANY_SENDINQUIRY_LAYOUT_ID = 6;
    private static final int CONTENT_PRODUCT_LAYOUT_ID = 7;
    private static final int CONTENT_PRODUCT_SENDINQUIRY_LAYOUT_ID = 8;
    private static final int CONTENT_URL_LAYOUT_ID = 4;

    /**
     * Sets no activity, parses nothing and adds no children, so the view stays empty.
     */
    public QrCodeLayout(Activity context) {
        super(context);
    }
    
    /**
     * Order matters here. mActivity must be set before getQrCodeInfo, which reads strings through
     * it, and parsing must finish before initLayout reads qrCodeInfo.
     */
    public QrCodeLayout(Activity context, String resultStr){
        super(context);
        this.mActivity = context;
        this.mResultStr = resultStr;
        qrCodeInfo = getQrCodeInfo(mResultStr);
        initLayout();
    }

    /**
     * With a "url:" marker in any case, both the URL and the supplier fields are read. Without it,
     * the supplier fields are read only when no URL was found. Any exception is printed and
     * swallowed, so the caller always gets an array whose slot 0 is non-null.
     */
    private String[] getQrCodeInfo(String resultStr) {
        String[] resultArr = new String[4];
        try {
            if (resultStr.toLowerCase().contains("url:")) {
                resultArr[0] = UrlUtil.getUrl(resultStr);
                getSupplierId(resultStr, resultArr);
            } else {
                resultArr[0] = UrlUtil.getUrl(resultStr);
                if (resultArr[0] == null) {
                    getSupplierId(resultStr, resultArr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null URL is replaced by the unidentified-code string. onClick later compares against
        // this string to choose between opening a page and showing a toast.
        if (resultArr[0] == null) {
            resultArr[0] = mActivity.getString(R.string.unidentified_qrcode);
        }
        return resultArr;
    }

    /**
     * Fills slots 1 to 3 only when the decoded payload passes its checksum. On any failure, such
     * as fewer than two lines or a failed decode, the exception is printed and the slots stay
     * null. The exception thrown for a short array reaches getQrCodeInfo, which catches it.
     */
    private void getSupplierId(String resultStr, String[] resultArr) throws Exception {
        if (resultStr != null) {
            if (!(resultArr.length >= 4)) {
                throw new Exception();
            }
            String posRegex = "(POS:)\\d*";
            String pidRegex = "(PID:)\\d*";
            String cidRegex = "(CID:)\\d*";
            try {
                String[] resultArrStr = resultStr.split("\r\n");
                String decode = resultArrStr[1];
                decode = ThreeDes.decode(decode);// 获取具体信息
                // The checksum covers the clear first line, a CRLF, and the decoded text up to and
                // including its last colon. The part after that colon is the expected code. For a
                // decoded "CID:12 POS:13:AB", sendMsg ends with "CID:12 POS:13:" and ex is "AB".
                String sendMsg = resultArrStr[0] + "\r\n" + decode.substring(0, decode.lastIndexOf(":") + 1);
                String neiMaCheckStr = CRC16C.createCRC16(sendMsg);
                String ex = decode.substring(decode.lastIndexOf(":") + 1);// 获取后面校验码
                if (ex.equals(neiMaCheckStr)) { // 与内码校验码匹配
                    // Each regex is case-insensitive and takes the digits after its tag. m.find
                    // returns the first match, and the value kept is whatever follows the last
                    // colon in it. "cid:123" yields "123", while a bare "CID:" yields an empty
                    // string, which later checks treat as absent.
                    Pattern p = Pattern.compile(cidRegex, Pattern.CASE_INSENSITIVE);
                    Matcher m = p.matcher(decode);
                    if (m.find()) {
                        String sendMsgStr = m.group();
                        resultArr[1] = sendMsgStr.substring(sendMsgStr.lastIndexOf(":") + 1);// 获取二维码参数CID的值
                    }
                    p = Pattern.compile(pidRegex, Pattern.CASE_INSENSITIVE);
                    m = p.matcher(decode);
                    if (m.find()) {
                        String showroomStr = m.group();
                        resultArr[2] = showroomStr.substring(showroomStr.lastIndexOf(":") + 1);// 获取二维码参数PID的值
                    }
                    p = Pattern.compile(posRegex, Pattern.CASE_INSENSITIVE);
                    m = p.matcher(decode);
                    if (m.find()) {
                        String posMsgStr = m.group();
                        resultArr[3] = posMsgStr.substring(posMsgStr.lastIndexOf(":") + 1);// 获取二维码参数POS的值
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the whole parent on a light grey background and stacks children vertically. The top
     * row is always added; the rest only when slot 3 holds a value.
     */
    private void initLayout() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);
        this.setBackgroundColor(Color.parseColor("#f3f3f3"));
        this.setOrientation(VERTICAL);

        // 第1部分内容布局
        String urlStr;
        // A missing URL or POS gives the unidentified label. Otherwise the label depends on
        // whether POS contains the digit 5, then 6, then 7, and the first hit wins. POS "57" shows
        // the company-website label, while POS "13" falls through and shows the URL itself.
        if ("".equals(qrCodeInfo[0]) || qrCodeInfo[0] == null || qrCodeInfo[3] == null || "".equals(qrCodeInfo[3])) {
            urlStr = getResources().getString(R.string.unidentified_qrcode);
        } else if (qrCodeInfo[3].indexOf("5") > -1) {
            urlStr = getResources().getString(R.string.visit_website_company);
        } else if (qrCodeInfo[3].indexOf("6") > -1) {
            urlStr = getResources().getString(R.string.download_TYP);
        } else if (qrCodeInfo[3].indexOf("7") > -1) {
            urlStr = getResources().getString(R.string.Download_the_magazine);
        } else {
            urlStr = qrCodeInfo[0];
        }
        // The label serves as both text and tag; the fixed id is what onClick switches on.
        addItem(urlStr, CONTENT_URL_LAYOUT_ID, urlStr);
        addLine(R.color.divider_color, true);

        // The second section appears only when slot 3 has a value. initQrCodeListData relies on
        // this, because it calls indexOf on slot 3 without a null check.
        if (qrCodeInfo[3] != null && !"".equals(qrCodeInfo[3])) {
            // 二维码列表
            addLine(R.color.divider_color, false);

            // 相关操作列表
            addQrCodeList();

            // 扫描二维码
            addRescanButton();
        }
    }

    /**
     * Builds the action list from initQrCodeListData. A closing divider is added only when at
     * least one row exists, so an empty list leaves no extra line before the rescan button.
     */
    private void addQrCodeList() {
        // 列表框
        ListView listView = new ListView(mActivity);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        listView.setLayoutParams(layoutParams);
        listView.setBackgroundResource(R.color.white);
        listView.setDivider(getResources().getDrawable(R.color.magazine_add_bookmark_bottom_line));
        listView.setDividerHeight(Util.dip2px(0.5f));
        listView.setCacheColorHint(this.getResources().getColor(R.color.transparent));
        listView.setSelector(Util.setImageButtonState(R.color.setting_item_touch_bg, R.color.transparent, mActivity));

        // 添加数据
        ArrayList<QrCodeInfo> lst = initQrCodeListData();
        QrCodeListAdapter sa = new QrCodeListAdapter(mActivity, lst);
        listView.setAdapter(sa);
        listView.setOnItemClickListener(itemClick);
        addView(listView);

        if (lst.size() > 0) {
            addLine(R.color.divider_color, false);
        }
    }

    /**
     * Each row's key selects the IntentManager call, and its value carries the id to open.
     * Showroom and company inquiry get the CID; product detail and product inquiry get the PID.
     * Unknown keys do nothing.
     */
    private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> arg0, View v, int pos, long arg3) {
            QrCodeInfo info = (QrCodeInfo) arg0.getItemAtPosition(pos);
            switch (info.getKey()) {
            case CONTENT_SHOWROOM_LAYOUT_ID:// 参观展厅
                IntentManager.startShowroom(mActivity, info.getValue());
                break;
            case CONTENT_COMPANY_SENDINQUIRY_LAYOUT_ID:// 发询盘
                IntentManager.sendInquiryForCompany(mActivity, info.getValue());
                break;
            case CONTENT_PRODUCT_LAYOUT_ID:// 产品详情
                IntentManager.startProductDetail(mActivity, info.getValue());
                break;
            case CONTENT_PRODUCT_SENDINQUIRY_LAYOUT_ID:// 发询盘
                IntentManager.sendInquiryForProduct(mActivity, info.getValue());
                break;
            default:
                break;
            }
            
        }
    };

    /**
     * Each POS digit from 1 to 4 enables one row, provided the id that row needs is non-empty.
     * Digits 1 and 2 need the CID; digits 3 and 4 need the PID. Rows are always added in digit
     * order 1 to 4, whatever order the digits take in POS. For example, POS "31" with CID "12" and
     * PID "34" gives a showroom row for 12, then a product detail row for 34.
     */
    private ArrayList<QrCodeInfo> initQrCodeListData() {
        ArrayList<QrCodeInfo> listData = new ArrayList<QrCodeInfo>();// 创建列表集合
        if (qrCodeInfo[3].indexOf("1") > -1 && !"".equals(qrCodeInfo[1]) && qrCodeInfo[1] != null) {
            QrCodeInfo vo = new QrCodeInfo();
            vo.setKey(CONTENT_SHOWROOM_LAYOUT_ID);
            vo.setName(getResources().getString(R.string.visit_showroom));
            vo.setValue(qrCodeInfo[1]);
            listData.add(vo);
        }
        if (qrCodeInfo[3].indexOf("2") > -1 && !"".equals(qrCodeInfo[1]) && qrCodeInfo[1] != null) {
            QrCodeInfo vo = new QrCodeInfo();
            vo.setKey(CONTENT_COMPANY_SENDINQUIRY_LAYOUT_ID);
            vo.setName(getResources().getString(R.string.send_inquiry_company));
            vo.setValue(qrCodeInfo[1]);
            listData.add(vo);
        }
        if (qrCodeInfo[3].indexOf("3") > -1 && !"".equals(qrCodeInfo[2]) && qrCodeInfo[2] != null) {
            QrCodeInfo vo = new QrCodeInfo();
            vo.setKey(CONTENT_PRODUCT_LAYOUT_ID);
            vo.setName(getResources().getString(R.string.view_product_details));
            vo.setValue(qrCodeInfo[2]);
            listData.add(vo);
        }
        if (qrCodeInfo[3].indexOf("4") > -1 && !"".equals(qrCodeInfo[2]) && qrCodeInfo[2] != null) {
            QrCodeInfo vo = new QrCodeInfo();
            vo.setKey(CONTENT_PRODUCT_SENDINQUIRY_LAYOUT_ID);
            vo.setName(getResources().getString(R.string.send_inquiry_product));
            vo.setValue(qrCodeInfo[2]);
            listData.add(vo);
        }
        return listData;
    }

    /**
     * Tapping starts CaptureActivity with request code 0, so the new scan result returns to
     * mActivity's activity-result callback.
     */
    private void addRescanButton() {
        // This id must equal the QRCODE_BUTTON case in onClick.
        Button rescanButton = new Button(mActivity);
        rescanButton.setId(ViewIds.QRCODE_BUTTON);
        rescanButton.setText(R.string.button_cancel_text);
        rescanButton.setTextSize(15);
        rescanButton.setTextColor(mActivity.getResources().getColor(R.color.white));
        rescanButton.setBackgroundDrawable(Util.setImageButtonState(R.drawable.sign_out_down, R.drawable.sign_out, mActivity));
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(48));
        lp.setMargins(Util.dip2px(25), Util.dip2px(30), Util.dip2px(25), 0);
        rescanButton.setLayoutParams(lp);
        rescanButton.setOnClickListener(this);
        addView(rescanButton);
    }

    /**
     * Builds a 49dp clickable row whose state drawable changes on touch. The id is how onClick
     * tells rows apart.
     */
    private void addItem(String text, int id, String tag) {
        RelativeLayout layout = new RelativeLayout(mActivity);
        layout.setId(id);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(49));
        layout.setLayoutParams(lp);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.addView(createTextView(text));
        layout.setTag(tag);
        layout.setOnClickListener(this);
        layout.setBackgroundDrawable(Util.setImageButtonState(R.color.setting_item_touch_bg, R.color.white, mActivity));
        addView(layout);
    }

    private TextView createTextView(String text) {
        TextView textView = new TextView(mActivity);
        textView.setText(text);
        textView.setTextSize(15);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(mActivity.getResources().getColor(R.color.not_member_color));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(Util.dip2px(17), 0, 0, 0);
        textView.setLayoutParams(params);
        return textView;
    }

    /**
     * Draws a 0.5dp full-width divider. isLarge adds a 15dp bottom margin to separate the top row
     * from what follows.
     */
    private void addLine(int res, boolean isLarge) {
        View view = new View(mActivity);
        view.setBackgroundResource(res);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(0.5f));
        if (isLarge) {
            lp.setMargins(0, 0, 0, Util.dip2px(15));
        }
        addView(view, lp);
    }

    @Override
    public void onClick(View v) {
        // Only the top row (id 4) and the rescan button use this view as their click listener.
        switch (v.getId()) {
        case CONTENT_URL_LAYOUT_ID:
            // Opens the URL only when slot 0 holds a real URL rather than the unidentified text;
            // otherwise a short toast repeats that text. Whatever label the row shows, the page
            // opened is the one in slot 0.
            if (!mActivity.getString(R.string.unidentified_qrcode).equals(qrCodeInfo[0]) && qrCodeInfo[0] != null) {
                IntentManager.startLoadUrl(mActivity, qrCodeInfo[0]);
            } else {
                Toast.makeText(mActivity, mActivity.getString(R.string.unidentified_qrcode), Toast.LENGTH_SHORT).show();
            }
            break;
        case ViewIds.QRCODE_BUTTON:// 重新扫描
            Intent it = new Intent(mActivity, CaptureActivity.class);
            mActivity.startActivityForResult(it, 0);
            break;
        default:
            break;
        }
    }
}
