/*
 * Builds full endpoint addresses by joining the live base address from BaseUrl with each path from
 * UrlModel. BaseUrl reads typ.host when that class initializes, so the property must be set before
 * either class loads, or the default host is fixed for the rest of the process.
 */
package org.zennoza.common.service;

public class UrlConst {
    public static final String REGISTER_POST_URL = BaseUrl.BASE_URL_R + UrlModel.REGISTER_POST_URL;
    public static final String REGISTER_GET_URL = BaseUrl.BASE_URL_R + UrlModel.REGISTER_GET_URL;
    public static final String SET_PHONE_INFO_URL = BaseUrl.BASE_URL_R + UrlModel.SET_PHONE_INFO_URL;
    public static final String SET_PHONE_DETAIL_URL = BaseUrl.BASE_URL_R + UrlModel.SET_PHONE_DETAIL_URL;
    public static final String GET_NOTIFICATIONS_URL = BaseUrl.BASE_URL_R + UrlModel.GET_NOTIFICATIONS_URL;
    public static final String FEEDBACK_SEND_URL = BaseUrl.BASE_URL_R + UrlModel.FEEDBACK_SEND_URL;
    public static final String FEEDBACK_SEARCH_URL = BaseUrl.BASE_URL_R + UrlModel.FEEDBACK_SEARCH_URL;
    public static final String CHECK_UPDATA_URL = BaseUrl.BASE_URL_R + UrlModel.CHECK_UPDATA_URL;
    /**
     * Only the live base is combined with paths here; the test and P bases are not used by any
     * constant in this class.
     */
    public static final String USER_ACT_COLLECT_URL = BaseUrl.BASE_URL_R + UrlModel.USER_ACT_COLLECT_URL;
}
