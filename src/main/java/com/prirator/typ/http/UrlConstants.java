/*
 * Endpoint URLs used by RequestCenter, each built once at class load by joining a base host, one
 * of two path prefixes and an operation name. The mic prefix serves login, registration, company,
 * product and mail calls. The typ prefix serves magazine lists, associations, availability and
 * update counts.
 */
package com.prirator.typ.http;

public class UrlConstants {
	/*--- public Const ---*/
	/** The system property typ.host (e.g. http://127.0.0.1:18090) points the app at another server. */
	public static final String BASE_HOST = System.getProperty("typ.host", "https://api.example");
	/**
	 * Both prefixes start and end with a slash, so the host needs no trailing slash and operation
	 * names need no leading one.
	 */
	public static final String MIC_HOST_NAME = "/openapi_mic/";
	public static final String TYP_HOST_NAME = "/openapi_typ/";

	/*--- mic use ---*/
	public static final String USER_LOGIN = BASE_HOST + MIC_HOST_NAME + "login";
	public static final String USER_REGISTER = BASE_HOST + MIC_HOST_NAME + "register";
	public static final String GET_PRODUCT_DETAIL = BASE_HOST + MIC_HOST_NAME + "getProductDetail";
	public static final String GET_COMPANY_DETAIL = BASE_HOST + MIC_HOST_NAME + "getCompanyDetail";
	public static final String GET_AR_DETAIL = BASE_HOST + MIC_HOST_NAME + "getARDetail";
	public static final String GET_MAIL_LIST = BASE_HOST + MIC_HOST_NAME + "getMailList";
	public static final String SEND_MAIL = BASE_HOST + MIC_HOST_NAME + "sendMail";
	public static final String DELETE_MAIL = BASE_HOST + MIC_HOST_NAME + "deleteMail";
	public static final String REPLY_MAIL = BASE_HOST + MIC_HOST_NAME + "replyMail";
	public static final String CHECK_EMAIL = BASE_HOST + MIC_HOST_NAME + "checkEmail";
	public static final String GET_INBOX_DETAIL = BASE_HOST + MIC_HOST_NAME + "getInboxDetail";
	public static final String GET_SENT_DETAIL = BASE_HOST + MIC_HOST_NAME + "getSentDetail";
	/**
	 * The path segment is "profile", not a name matching the constant.
	 */
	public static final String GET_STAFF_PROFILE = BASE_HOST + MIC_HOST_NAME + "profile";
	
	
	/*--- typ use ---*/
	public static final String GET_INDUSTRY_LIST = BASE_HOST + TYP_HOST_NAME + "getIndustryList";
	/**
	 * Used in place of GET_INDUSTRY_LIST when FusionField.isTestMode is set.
	 */
	public static final String GET_TESTING_LIST = BASE_HOST + TYP_HOST_NAME + "getTestingList";
	public static final String GET_THEMATIC_LIST = BASE_HOST + TYP_HOST_NAME + "getThematicList";
	public static final String GET_VIP_LIST = BASE_HOST + TYP_HOST_NAME + "getVIPList";
	public static final String GET_REGIONAL_LIST = BASE_HOST + TYP_HOST_NAME + "getRegionalList";
	/**
	 * The path segment is getListByKeyword, not a name matching the constant.
	 */
	public static final String GET_SEARCH_LIST = BASE_HOST + TYP_HOST_NAME + "getListByKeyword";
	public static final String GET_ASSOCIATIONS = BASE_HOST + TYP_HOST_NAME + "getAssociationsByKeyword";
	public static final String GET_ADVERTISEMENTS = BASE_HOST + TYP_HOST_NAME + "getAdvertisements";
	/**
	 * Queried with GET by RequestCenter.checkBookAvailable.
	 */
	public static final String CHECK_BOOK_AVAILABLE = BASE_HOST + TYP_HOST_NAME + "checkBookAvailable";
	public static final String GET_ALL_NEW_MAGAZINE = BASE_HOST + TYP_HOST_NAME + "getAllNewCount";
}
