/*
 * Turns a product detail response into a ProductDetail by parsing it as JSON, converting it to
 * nested maps with JsonUtil and reading the content object field by field. Trade info is split
 * three ways: unitPrice entries become OrderPrice tiers, Price and orderUnit become single fields,
 * and the remaining entries become one-entry maps in the trade info list. Basic and additional
 * info become lists of one-entry maps. Any exception, such as a missing key or an unexpected type,
 * makes the method return null instead of a partly filled object.
 */
package com.prirator.typ.manager;

import com.prirator.typ.common.util.JsonUtil;
import com.prirator.typ.module.OrderPrice;
import com.prirator.typ.module.ProductDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class JsonAnalysisManager {

    /**
     * Round-trips the input through JSONObject first, so any object whose toString is a JSON
     * object is accepted; a null input throws, and the method returns null.
     */
    public static ProductDetail analysisProductDetail(Object jsonResult) {
        ProductDetail productDetail = null;
        try {
            JSONObject json = new JSONObject(jsonResult.toString());

            productDetail = new ProductDetail();

            // 解析JSONString
            String jsonString = json.toString();
            Map<?, ?> mapString = JsonUtil.jsonToMap(jsonString);

            // All fields below are read from the content object; a missing key fails with
            // NullPointerException on toString, and the whole result becomes null.
            Map<?, ?> productMap = (Map<?, ?>) mapString.get("content");

            // 产品Id
            String productId = productMap.get("productId").toString();
            productDetail.setProductId(productId);

            // 产品分类ID
            String categoryId = productMap.get("catCode").toString();
            productDetail.setCategoryId(categoryId);

            // 产品名称
            String productName = productMap.get("name").toString();
            productDetail.setProductName(productName);

            // 公司名称
            String companyName = productMap.get("companyName").toString();
            productDetail.setCompanyName(companyName);
            // 公司属于省份
            String companyProvince = productMap.get("companyProvince").toString();
            productDetail.setCompanyProvince(companyProvince);

            // 会员类型
            int memberType =
                    (int) Double.parseDouble(String.valueOf(productMap.get("memberType")));
            productDetail.setMemberType(memberType);

            // 会员审核类型
            int auditType =
                    (int) Double.parseDouble(String.valueOf(productMap.get("auditType")));
            productDetail.setAuditType(auditType);

            // 是否Feature展示
            String isFeature = productMap.get("isFeature").toString();
            productDetail.setIsFeature(isFeature);

            // 公司网址
            String webAddress = productMap.get("webAddress").toString();
            productDetail.setWebAddress(webAddress);

            // 产品所属公司Id
            String companyId = productMap.get("companyId").toString();
            productDetail.setCompanyId(companyId);

            // 产品说明
            String description = productMap.get("description").toString();
            productDetail.setDescription(description);

            // 图片List
            ArrayList<String> imageList = (ArrayList<String>) productMap.get("images");
            productDetail.setImageUrlList(imageList);

            // 解析TradeInfo
            Map<?, ?> tradeInfoMap = (Map<?, ?>) productMap.get("tradeInfo");
            List<OrderPrice> ul = new ArrayList<OrderPrice>();
            List<Map<?, ?>> tradeiInfo_listMap = new ArrayList<Map<?, ?>>();

            Map<?, ?> unitPriceMap = (Map<?, ?>) tradeInfoMap.get("unitPrice");

            // Each unitPrice entry maps a minimum order key to a list whose first element is the
            // price; e.g. {"10":["5.2"]} becomes an OrderPrice with order 10 and price 5.2. With
            // no unitPrice key, setUl is not called.
            if (unitPriceMap != null) {
                Iterator<?> iterUnit = unitPriceMap.entrySet().iterator();
                OrderPrice un = null;
                while (iterUnit.hasNext()) {
                    Map.Entry<String, ?> entryUnit = (Map.Entry<String, ?>) iterUnit.next();

                    un = new OrderPrice();
                    // 最小订单量
                    un.setOrder(entryUnit.getKey().toString());

                    List<String> value = (List<String>) entryUnit.getValue();

                    // 单位价格
                    un.setPrice(value.get(0).toString());

                    ul.add(un);
                }

                productDetail.setUl(ul);
            }

            String pricevalue = null;
            String orderUnit = null;
            // 交易信息
            for (Map.Entry<?, ?> e : tradeInfoMap.entrySet()) {

                if ("Price".equals(e.getKey())) {
                    pricevalue = e.getValue().toString();
                    continue;
                } else if ("orderUnit".equals(e.getKey())) {
                    orderUnit = tradeInfoMap.get("orderUnit").toString();
                    continue;
                } else if ("unitPrice".equals(e.getKey())) {
                    continue;
                } else if ("Trade Terms".equals(e.getKey())) {
                    productDetail.setTradeTerms(String.valueOf(e.getValue()));
                }

                Map<String, String> tradeInfo_Map = new HashMap<String, String>();
                tradeInfo_Map.put(e.getKey().toString(), e.getValue().toString());

                tradeiInfo_listMap.add(tradeInfo_Map);
            }

            // Either value stays null when its key is absent from tradeInfo.
            productDetail.setProductPrice(pricevalue);

            productDetail.setOrderUnit(orderUnit);

            productDetail.setTradeInfo(tradeiInfo_listMap);

            // 基本信息
            Map<?, ?> basicInfoMap = (Map<?, ?>) productMap.get("basicInfo");

            List<Map<?, ?>> basicInfo_listMap = new ArrayList<Map<?, ?>>();

            for (Iterator<?> i = basicInfoMap.entrySet().iterator(); i.hasNext();) {
                Map.Entry<?, ?> e = (Map.Entry<?, ?>) i.next();
                Map<String, String> local_Map = new HashMap<String, String>();
                // Entries whose value is the empty string are left out of basic info.
                if (!"".equals(e.getValue())) {
                    local_Map.put(e.getKey().toString(), e.getValue().toString());
                    basicInfo_listMap.add(local_Map);
                }
            }

            productDetail.setBasicInfo_listMap(basicInfo_listMap);

            // 附加信息
            Map<?, ?> additionalInfoMap = (Map<?, ?>) productMap.get("additionalInfo");
            List<Map<?, ?>> additionalInfo_listMap = new ArrayList<Map<?, ?>>();
            for (Iterator<?> i = additionalInfoMap.entrySet().iterator(); i.hasNext();) {
                // Unlike basic info, no empty-value filter applies here, and keys and values are
                // put as they are rather than through toString.
                Map.Entry<String, String> e = (Map.Entry<String, String>) i.next();
                Map<String, String> local_Map = new HashMap<String, String>();
                local_Map.put(e.getKey(), e.getValue());
                additionalInfo_listMap.add(local_Map);
            }

            productDetail.setAdditionalInfoList(additionalInfo_listMap);

        } catch (Exception e) {
            e.printStackTrace();
            productDetail = null;
        }

        return productDetail;
    }

}
