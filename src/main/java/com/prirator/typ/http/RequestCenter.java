/*
 * Static helpers that build form parameters for each server call and send them through
 * FocusClient, with a CommonJsonHttpResponseHandler wrapping the caller's DisposeDataListener.
 * Where a module class is given, the handler also gets that class for the response. Calls that
 * need a session first check SysManager.isLogin. When not logged in they report failure straight
 * to the listener and send nothing; otherwise they take the session, company and operator ids from
 * the logged-in user. Catalog, availability and count calls use GET, with the magazine lists
 * sharing getMagazineList. Account, detail and mail calls use POST. Results arrive only through
 * the listener, since every method returns void.
 */
package com.prirator.typ.http;

import com.prirator.common.http.CommonJsonHttpResponseHandler;
import com.prirator.common.http.FocusClient;
import com.prirator.common.listener.DisposeDataListener;
import com.prirator.common.util.NetworkUtils;
import com.prirator.typ.R;
import com.prirator.typ.common.fusion.FusionField;
import com.prirator.typ.common.fusion.TypApplication;
import com.prirator.typ.manager.SysManager;
import com.prirator.typ.module.Associations;
import com.prirator.typ.module.BaseBook;
import com.prirator.typ.module.CheckAvailable;
import com.prirator.typ.module.CheckEmail;
import com.prirator.typ.module.company.AuditReport;
import com.prirator.typ.module.company.Company;
import com.prirator.typ.module.login.User;
import com.prirator.typ.module.mail.MailDetails;
import com.prirator.typ.module.mail.Mails;
import com.prirator.typ.module.mail.OperateMail;
import com.prirator.typ.module.newmagazine.NewMagazineMsg;
import com.loopj.android.http.RequestParams;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class RequestCenter{
	
	/**
	 * 用户登录
	 * @param lisener
	 * @param userName
	 * @param pwd
	 */
	public static void userLogin(DisposeDataListener lisener, String userName, String pwd){
		RequestParams params = new RequestParams();
		params.put("loginId", userName);
		params.put("password", pwd);
		params.put("region", "TYP Android");// 终端验证
		
		// The response is parsed into User, the same type used for registration and staff
		// profiles.
		FocusClient.post(UrlConstants.USER_LOGIN, params, new CommonJsonHttpResponseHandler(lisener, User.class));
	}
	/**
	 * 用户注册
	 * @param country
	 * @param countryName
	 * @param email
	 * @param password
	 * @param gender
	 * @param fullName
	 * @param companyName
	 * @param telephoneCountryCode
	 * @param telephoneAreaCode
	 * @param telephoneNumber
	 * @param lisener
	 */
	public static void userRegister(String country,String countryName,String email,String password,String gender,
			String fullName,String companyName,String telephoneCountryCode,String telephoneAreaCode,String telephoneNumber,
			DisposeDataListener lisener){
		
		RequestParams params = new RequestParams();
		params.put("country", country);
		params.put("countryName", countryName);
		params.put("email", email);
		params.put("password", password);
		params.put("gender", gender);
		params.put("fullName", fullName);
		params.put("companyName", companyName);
		params.put("telephoneCountryCode", telephoneCountryCode);
		params.put("telephoneAreaCode", telephoneAreaCode);
		params.put("telephoneNumber", telephoneNumber);
		params.put("region", "TYP Android");// 终端验证
		// companyRole is always "1"; the caller cannot choose it.
		params.put("companyRole", "1");// 入驻企业类型
		FocusClient.post(UrlConstants.USER_REGISTER, params, new CommonJsonHttpResponseHandler(lisener, User.class));
	}
	
	/**
	 * 获取产品详情
	 * @param lisener
	 * @param id
	 */
	public static void getProductDetail(DisposeDataListener lisener, String id) {
		RequestParams params = new RequestParams();
		params.put("productId", id);// 产品ID
		params.put("isDisplay", "2");
		// logonStatus is "7" when a user is logged in and "0" otherwise; sendMail sends the same
		// flag.
		params.put("logonStatus", SysManager.isLogin() ? "7":"0");// 登录状态
		// Unlike the other detail calls, no module class is passed to the handler here.
		FocusClient.post(UrlConstants.GET_PRODUCT_DETAIL, params, new CommonJsonHttpResponseHandler(lisener));
	}

	/**
	 * 获取公司详情
	 * @param lisener
	 * @param id
	 */
	public static void getCompanyDetail(DisposeDataListener lisener, String id) {
		RequestParams params = new RequestParams();
		params.put("companyId", id);
		// This sends the same companyId parameter as getARDetail below; the two differ only in
		// endpoint and in the class the response is parsed into.
		FocusClient.post(UrlConstants.GET_COMPANY_DETAIL, params, new CommonJsonHttpResponseHandler(lisener, Company.class));
	}

	/**
	 * 获取公司质检报告详情
	 * @param lisener
	 * @param id
	 */
	public static void getARDetail(DisposeDataListener lisener, String id) {
		RequestParams params = new RequestParams();
		params.put("companyId", id);
		FocusClient.post(UrlConstants.GET_AR_DETAIL, params, new CommonJsonHttpResponseHandler(lisener, AuditReport.class));
	}

	/**
	 * 获取邮件列表
	 * @param lisener
	 * @param searchText 搜索内容
	 * @param id 页码
	 * @param pageSize 每页数量
	 * @param flag 收件箱或发件箱
	 * @param type 查询类型
	 */
	public static void getMailList(DisposeDataListener lisener, String searchText, String id, String pageSize, String flag, String type) {
		// When not logged in, onFailure is called synchronously with the localized message and no
		// request is sent. getLoginUser() is only read on the logged-in branch.
		if(!SysManager.isLogin()){
			lisener.onFailure(TypApplication.getInstance().getString(R.string.not_login));
		}else{
			RequestParams params = new RequestParams();
			// The logged-in user is read anew for each field. If isLogin is true but any link in
			// these chains is null, a NullPointerException is thrown before the request is sent.
			params.put("sessionid", TypApplication.getInstance().getLoginUser().sessionid);
			params.put("companyId", TypApplication.getInstance().getLoginUser().content.companyInfo.companyId);
			params.put("operatorId", TypApplication.getInstance().getLoginUser().content.userInfo.operatorId);
			params.put("keyword", searchText);// 搜索内容
			params.put("pageIndex", id);// 标识当前是第几页内容
			params.put("pageSize", pageSize);
			params.put("scope", flag);// 标识是从收件箱还是从发件箱查询
			params.put("action", type);// 标识在收件箱或者在发件箱相应位置查询
			// assignFlag is always sent as an empty string.
			params.put("assignFlag","");// 分配与群组通知标志
			FocusClient.post(UrlConstants.GET_MAIL_LIST, params, new CommonJsonHttpResponseHandler(lisener, Mails.class));
		}
	}
	
	/**
	 * 获取邮件详情
	 * @param lisener
	 * @param id
	 * @param isSentMail 是否为已发送邮件
	 */
	public static void getMailDetail(DisposeDataListener lisener, String id, boolean isSentMail) {
		// Same not-logged-in handling as getMailList: the listener gets the localized message at
		// once and nothing is sent.
		if(!SysManager.isLogin()){
			lisener.onFailure(TypApplication.getInstance().getString(R.string.not_login));
		}else{
			RequestParams params = new RequestParams();
			params.put("sessionid", TypApplication.getInstance().getLoginUser().sessionid);
			params.put("companyId", TypApplication.getInstance().getLoginUser().content.companyInfo.companyId);
			params.put("operatorId", TypApplication.getInstance().getLoginUser().content.userInfo.operatorId);
			params.put("emailId", id);
			// The flag only picks the endpoint. Both sent and inbox mail send the same emailId
			// parameter.
			FocusClient.post(isSentMail ? UrlConstants.GET_SENT_DETAIL:UrlConstants.GET_INBOX_DETAIL, params, new CommonJsonHttpResponseHandler(lisener, MailDetails.class));
		}
	}

	/**
	 * 获取联系人/员工详情
	 * @param lisener
	 * @param id
	 */
	public static void getStaffProfile(DisposeDataListener lisener, String id) {
		if(!SysManager.isLogin()){
			lisener.onFailure(TypApplication.getInstance().getString(R.string.not_login));
		}else{
			RequestParams params = new RequestParams();
			// The id argument goes out under the companyId key, and no company id is taken from
			// the logged-in user, unlike the mail calls.
			params.put("companyId", id);
			params.put("sessionid", TypApplication.getInstance().getLoginUser().sessionid);
			params.put("operatorId", TypApplication.getInstance().getLoginUser().content.userInfo.operatorId);
			FocusClient.post(UrlConstants.GET_STAFF_PROFILE, params, new CommonJsonHttpResponseHandler(lisener, User.class));
		}
	}
	
	/**
	 * 发送邮件
	 * @param lisener
	 * @param map
	 */
	public static void sendMail(DisposeDataListener lisener, Map<String, String> map) {
		// No login check is made here. Every map entry is copied as a parameter, so an empty map
		// sends only the three fixed fields below. A null map throws before any request is made.
		RequestParams params = new RequestParams();
		Set<String> keySet = map.keySet();
		Iterator<String> iterator = keySet.iterator();
		while (iterator.hasNext()) {
			String key =iterator.next();
			params.put(key, map.get(key));
		}
		// These fixed fields are put after the map's entries, so RequestParams keeps them over any
		// map entries with the same keys.
		params.put("logonStatus", SysManager.isLogin() ? "7":"0");// 登录状态
		params.put("region", "TYP Android");// 终端验证
		params.put("senderIp", NetworkUtils.getIPAddress());// 终端地址
		FocusClient.post(UrlConstants.SEND_MAIL, params, new CommonJsonHttpResponseHandler(lisener,OperateMail.class));
	}

	/**
	 * 删除邮件
	 * @param lisener
	 * @param mailId
	 * @param type 收件箱或发件箱
	 */
	public static void deleteMail(DisposeDataListener lisener, String mailId, String type) {
		// Same not-logged-in handling as getMailList.
		if(!SysManager.isLogin()){
			lisener.onFailure(TypApplication.getInstance().getString(R.string.not_login));
		}else{
			RequestParams params = new RequestParams();
			params.put("sessionid", TypApplication.getInstance().getLoginUser().sessionid);
			params.put("companyId", TypApplication.getInstance().getLoginUser().content.companyInfo.companyId);
			params.put("operatorId", TypApplication.getInstance().getLoginUser().content.userInfo.operatorId);
			params.put("mailId", mailId);
			params.put("action", type);
			FocusClient.post(UrlConstants.DELETE_MAIL, params, new CommonJsonHttpResponseHandler(lisener,OperateMail.class));
		}
	}
	
	/**
	 * 回复邮件
	 * @param lisener
	 */
	public static void replyMail(DisposeDataListener lisener, String subject, String body, String mailSource, String receiverCompanyName,
			String receiverName, String mailId, String comTel1, String comTel2, String comTel3, String comFax1, String comFax2, String comFax3) {
		if(!SysManager.isLogin()){
			lisener.onFailure(TypApplication.getInstance().getString(R.string.not_login));
		}else{
			RequestParams params = new RequestParams();
			// The reply uses a region tag with a _reply suffix, unlike the plain tag sent by
			// login, registration and sendMail.
			params.put("region", "TYP Android_reply");
			params.put("subject", subject);
			params.put("body", body);
			// 发件人信息
			params.put("sessionid", TypApplication.getInstance().getLoginUser().sessionid);
			params.put("companyId", TypApplication.getInstance().getLoginUser().content.companyInfo.companyId);
			params.put("operatorId", TypApplication.getInstance().getLoginUser().content.userInfo.operatorId);
			params.put("senderEmail", TypApplication.getInstance().getLoginUser().content.userInfo.email);
			params.put("senderName", TypApplication.getInstance().getLoginUser().content.userInfo.fullName);
			params.put("senderSex", TypApplication.getInstance().getLoginUser().content.userInfo.gender);
			// wantAS is always "true".
			params.put("wantAS", "true");
			params.put("mailSource", mailSource);
			params.put("senderCompanyName", TypApplication.getInstance().getLoginUser().content.companyInfo.companyName);
			params.put("senderCountry", TypApplication.getInstance().getLoginUser().content.companyInfo.country);
			params.put("senderHomepage", TypApplication.getInstance().getLoginUser().content.companyInfo.homepage);
			params.put("receiverCompanyName", receiverCompanyName);
			params.put("receiverName", receiverName);
			params.put("mailId", mailId);
			params.put("comTel1", comTel1);
			params.put("comTel2", comTel2);
			params.put("comTel3", comTel3);
			params.put("comFax1", comFax1);
			params.put("comFax2", comFax2);
			params.put("comFax3", comFax3);
			// The device's own address from NetworkUtils is sent as senderIp, as in sendMail.
			params.put("senderIp", NetworkUtils.getIPAddress());
			FocusClient.post(UrlConstants.REPLY_MAIL, params, new CommonJsonHttpResponseHandler(lisener,OperateMail.class));
		}
	}

	/**
	 * 检查邮件
	 * @param lisener
	 */
	public static void checkEmail(DisposeDataListener lisener, String email) {
		// No session is needed; only the email is posted.
		RequestParams params = new RequestParams();
		params.put("email", email);
		FocusClient.post(UrlConstants.CHECK_EMAIL, params, new CommonJsonHttpResponseHandler(lisener, CheckEmail.class));
	}
	
	/**
	 * 获取杂志列表
	 * @param lisener
	 * @param url
	 * @param pageIndex
	 * @param categoryId
	 * @param keyword
	 */
	private static void getMagazineList(DisposeDataListener lisener, String url ,String pageIndex, String categoryId, String keyword) {
		RequestParams params = new RequestParams();
		params.put("appType", "0");// appType
		// appType "0" and a page size of 30 are fixed for every magazine list.
		params.put("pageSize", "30");// pageSize
		params.put("pageIndex", pageIndex);// pageIndex
		// Null and "" are treated alike: the parameter is left out. So getThematicList and
		// getRegionalList send neither categoryId nor keyword.
		if(categoryId != null && !"".equals(categoryId))
			params.put("categoryId", categoryId);// categoryId
		if(keyword != null && !"".equals(keyword))
			params.put("keyword", keyword);// keyword
		// Magazine lists are fetched with GET and parsed into BaseBook.
		FocusClient.get(url, params, new CommonJsonHttpResponseHandler(lisener, BaseBook.class));
	}
	
	/**
	 * 获取行业列表
	 * @param lisener
	 * @param pageIndex
	 */
	public static void getIndustryList(DisposeDataListener lisener, String pageIndex) {
		// Delegates with a null category, so no categoryId parameter is sent.
		getIndustryList(lisener, pageIndex, null);
	}
	
	/**
	 * 根据类别获取行业列表
	 * @param lisener
	 * @param pageIndex
	 * @param categoryId
	 */
	public static void getIndustryList(DisposeDataListener lisener, String pageIndex, String categoryId) {
		// In test mode the testing list endpoint is queried instead of the industry list.
		getMagazineList(lisener, FusionField.isTestMode ? UrlConstants.GET_TESTING_LIST : UrlConstants.GET_INDUSTRY_LIST, pageIndex , categoryId, null);
	}
	
	/**
	 * 获取专题列表
	 * @param lisener
	 * @param pageIndex
	 */
	public static void getThematicList(DisposeDataListener lisener, String pageIndex) {
		getMagazineList(lisener, UrlConstants.GET_THEMATIC_LIST, pageIndex , null, null);
	}
	
	/**
	 * 获取VIP列表
	 * @param lisener
	 * @param pageIndex
	 */
	public static void getVIPList(DisposeDataListener lisener, String pageIndex) {
		// Delegates with a null category, so no categoryId parameter is sent.
		getVIPList(lisener, pageIndex, null);
	}

	/**
	 * 根据类别获取VIP列表
	 * @param lisener
	 * @param pageIndex
	 * @param categoryId
	 */
	public static void getVIPList(DisposeDataListener lisener, String pageIndex, String categoryId) {
		getMagazineList(lisener, UrlConstants.GET_VIP_LIST, pageIndex , categoryId, null);
	}

	/**
	 * 获取区域列表
	 * @param lisener
	 * @param pageIndex
	 */
	public static void getRegionalList(DisposeDataListener lisener, String pageIndex) {
		getMagazineList(lisener, UrlConstants.GET_REGIONAL_LIST, pageIndex , null, null);
	}

	/**
	 * 获取搜索列表
	 * @param lisener
	 * @param keyword
	 */
	public static void getSearchList(DisposeDataListener lisener, String keyword) {
		// Search always asks for page "1", so at most the first 30 results come back.
		getMagazineList(lisener, UrlConstants.GET_SEARCH_LIST, "1" , null, keyword);
	}
	
	/**
	 * 获取公会
	 * @param lisener
	 * @param keyword
	 */
	public static void getAssociations(DisposeDataListener lisener, String keyword) {
		RequestParams params = new RequestParams();
		params.put("appType", "0");
		// The keyword is put without the null or empty check that getMagazineList applies.
		params.put("keyword", keyword);
		FocusClient.get(UrlConstants.GET_ASSOCIATIONS, params, new CommonJsonHttpResponseHandler(lisener, Associations.class));
	}
	
	/**
	 * 检查某一本杂志是否可用
	 * @param lisener
	 * @param bookId
	 */
	public static void checkBookAvailable(DisposeDataListener lisener, String bookId) {
		RequestParams params = new RequestParams();
		params.put("appType", "0");
		params.put("bookId", bookId);
		// The response is parsed into CheckAvailable, which DownloadManager.onCheckAvailable reads
		// to start or cancel a download.
		FocusClient.get(UrlConstants.CHECK_BOOK_AVAILABLE, params, new CommonJsonHttpResponseHandler(lisener, CheckAvailable.class));
	}
	
	/**
	 * 获取更新数量
	 * @param listener
	 */
	public static void getAllNewMagazineCount(final DisposeDataListener listener) {
		RequestParams params = new RequestParams();
		params.put("appType", "0");
		// Only appType is sent; the response is parsed into NewMagazineMsg.
		FocusClient.get(UrlConstants.GET_ALL_NEW_MAGAZINE, params, new CommonJsonHttpResponseHandler(listener, NewMagazineMsg.class));
	}
	
}
