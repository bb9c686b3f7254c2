/*
 * Static helpers that start other screens from an activity: a URL in whatever app can view it, the
 * showroom for a company, the product detail page, or an inquiry through MailManager for a company
 * or a product. The screen launchers pass their id as a string extra of the same name.
 */
package com.prirator.typ.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.prirator.typ.activity.productdetail.ProductDetailActivity;
import com.prirator.typ.activity.showroom.ShowRoomActivity;

public class IntentManager {

    /**
     * 用其他方法加载多媒体链接
     */
    public static void startLoadUrl(Activity activity, String url) {
        try {
            // If no app can view the URI, the exception is printed and nothing opens.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void startShowroom(Activity activity, String companyId) {
        Intent intent = new Intent(activity, ShowRoomActivity.class);
        intent.putExtra("companyId", companyId);
        activity.startActivity(intent);

    }

    /**
     * Company inquiries go through a new MailManager instance, while product inquiries call a
     * static method.
     */
    public static void sendInquiryForCompany(Activity activity, String companyId) {
        new MailManager().sendInquiryFromQRCode(activity, companyId);
    }

    public static void startProductDetail(Activity activity, String productId) {
        Intent intent = new Intent(activity, ProductDetailActivity.class);
        intent.putExtra("productId", productId);
        activity.startActivity(intent);
    }

    public static void sendInquiryForProduct(Activity activity, String productId) {
        MailManager.sendInquiryQRCodeProduct(activity, productId);
    }

}
