/*
 * Lists the relative endpoint paths that UrlConst appends to a base address. These are
 * compile-time constants, so classes using them hold copies and must be recompiled when a path
 * changes.
 */
package org.zennoza.common.service;

public class UrlModel {
    public static final String REGISTER_POST_URL = "/broadcast/registerUserPost";//用户注册
    public static final String REGISTER_GET_URL = "/broadcast/registerUserGet";//用户登录
    public static final String GET_NOTIFICATIONS_URL = "/broadcast/pollSendMsg";//通知栏位置数据获取
    public static final String SET_PHONE_INFO_URL = "/broadcast/updateEquip.do";//手机基本信息发送
    public static final String SET_PHONE_DETAIL_URL = "/broadcast/updateBcUserEquipDetail.do";//手机附加信息发送
    public static final String CHECK_UPDATA_URL = "/product/checkVersion";//检查版本更新
    public static final String FEEDBACK_SEND_URL = "/fbInterface/submitInfo.do";//发送反馈信息
    public static final String FEEDBACK_SEARCH_URL = "/fbInterface/respInfo.do";//查询反馈信息
    /**
     * No full address for this path is built in UrlConst.
     */
    public static final String PROTOCOL_URL = "/protocol.do";//服务协议获取
    /**
     * HttpEvent does not read this constant: it passes the same two segments to HttpManager
     * separately, so editing this value does not change what it posts to.
     */
    public static final String USER_ACT_COLLECT_URL = "/userActInfo/collect.do";//用户行为上传
}
