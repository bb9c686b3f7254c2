/*
 * Opens the inquiry-mail screen, either from product or company details passed in directly or
 * after fetching those details by id. Both fetch paths show a cancelable progress dialog and
 * request details through RequestCenter with a callback. Each callback dismisses the dialog first,
 * and usable data then goes to startSendMailActivity. The quiry_flag extra tells the sources
 * apart: "1" for a product inquiry, "0" for a company inquiry.
 */
package com.prirator.typ.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.prirator.common.listener.DisposeDataListener;
import com.prirator.common.widget.dialog.CommonProgressDialog;
import com.prirator.typ.R;
import com.prirator.typ.activity.virtualoffice.SendMailActivity;
import com.prirator.typ.activity.virtualoffice.SendMailUnLoginActivity;
import com.prirator.typ.http.RequestCenter;
import com.prirator.typ.module.ProductDetail;
import com.prirator.typ.module.company.Company;

import org.json.JSONObject;

public class MailManager {

    /**
     * Puts all six values into the intent's extras under fixed keys, and the companId parameter is
     * stored under "companyId". The login state at call time decides which activity gets the same
     * bundle.
     */
    public static void startSendMailActivity(final Context context, String subject,
                                              String companyName, String companId,
                                              String productId,String quiry_flag,String catCode) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("subject", subject);
        bundle.putString("companyName", companyName);
        bundle.putString("companyId", companId);
        bundle.putString("productId", productId);
        bundle.putString("quiry_flag", quiry_flag);
        bundle.putString("catCode", catCode);
        intent.putExtras(bundle);
        if (SysManager.isLogin()) {
            intent.setClass(context, SendMailActivity.class);
            context.startActivity(intent);
        } else {
            intent.setClass(context,SendMailUnLoginActivity.class);
            context.startActivity(intent);
        }
    }

    public static void sendInquiryQRCodeProduct(final Context context, String productId) {
        // Null, empty or whitespace-only ids get a toast, and then no dialog or request is
        // started.
        if (productId != null&&!"".equals(productId.trim())) {
            CommonProgressDialog.getInstance().showCancelableProgressDialog(context, context.getString(R.string.loading));
            RequestCenter.getProductDetail(new DisposeDataListener() {

                private ProductDetail productDetail;

                @Override
                public void onSuccess(Object list) {
                    CommonProgressDialog.getInstance().dismissProgressDialog();
                    try {
                        JSONObject jo = new JSONObject(list.toString());
                        // The response is parsed twice: once as raw JSON only to read the status
                        // code, then by JsonAnalysisManager into a ProductDetail. A missing "code"
                        // key or malformed text lands in the catch and is only logged.
                        String code = jo.getString("code");
                        if ("10001".equals(code)) {
                            //商品详情获取失败，提示商品不存在
                            Toast.makeText(context, "This product has been removed.", Toast.LENGTH_SHORT).show();
                        }else{
                            productDetail = JsonAnalysisManager.analysisProductDetail(list);

                            if (productDetail != null) {
                                // The product name doubles as the mail subject, and the category
                                // id fills catCode. A null parse result opens nothing.
                                startSendMailActivity(context,productDetail.getProductName(),
                                        productDetail.getCompanyName(), productDetail.getCompanyId(),
                                        productDetail.getProductId(),"1",productDetail.getCategoryId());

                            }
                        }
                    } catch (Exception e) {

                        e.printStackTrace();

                    }

                }

                @Override
                public void onFailure(Object obj) {
                    // On failure the dialog is only hidden, so the user sees no message, unlike on
                    // the company path.
                    CommonProgressDialog.getInstance().dismissProgressDialog();
//                    未获取商品详情，无法跳转

                }
            },productId);
        }else{
            Toast.makeText(context, "productId is null!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike the product variant, this is an instance method, so it needs a MailManager object.
     */
    public void sendInquiryFromQRCode(final Context context, String companyId)
    {
        if (companyId!=null&&!"".equals(companyId.trim())) {
            CommonProgressDialog.getInstance().showCancelableProgressDialog(context, context.getString(R.string.loading));

            RequestCenter.getCompanyDetail(new DisposeDataListener() {

                @Override
                public void onSuccess(Object obj) {
                    CommonProgressDialog.getInstance().dismissProgressDialog();
                    // The listener result is cast straight to Company, so a result of any other
                    // type throws ClassCastException here. Null content means nothing opens.
                    Company company = (Company)obj;
                    if (company.content!=null) {
                        // The company name is reused as the subject, and productId and catCode are
                        // passed as empty strings with flag "0".
                        startSendMailActivity(context, company.content.companyName,
                                company.content.companyName, company.content.companyId,"","0","");
                    }
                }

                @Override
                public void onFailure(Object obj) {
                    CommonProgressDialog.getInstance().dismissProgressDialog();
//                    未获取公司详情，无法跳转
                    Toast.makeText(context, "This company is unavailable.", Toast.LENGTH_SHORT).show();

                }
            },companyId);
        }else{
            Toast.makeText(context, "companyId is null!", Toast.LENGTH_SHORT).show();
        }
    }
}
