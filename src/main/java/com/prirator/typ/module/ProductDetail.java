/*
 * Holds one product as a plain bean. Each field has a getter and a setter that store and return
 * values as given, lists included, so changing a returned list changes this object. Strings hold
 * ids, names and price text, two ints hold the member and audit codes, and lists hold images,
 * price rows and info maps.
 */
package com.prirator.typ.module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A product as getProductDetail describes it. memberType 1 is a gold member; auditType 0 none,
 * 1 audited supplier, 2 on-site checked, 3 licence verified. The info lists hold one label/value
 * map each and are never null.
 */
public class ProductDetail implements Serializable {
	/**
	 * No serialVersionUID is declared, so Java derives one from the class's shape. After fields
	 * are added or changed, objects serialized earlier no longer deserialize.
	 */
	private String productId;
	private String categoryId;
	private String productName;
	private String companyName;
	private String companyProvince;
	/**
	 * An unset memberType is 0, which by the class comment's codes is not a gold member.
	 */
	private int memberType;
	/**
	 * An unset auditType is 0, which by the class comment's codes is none.
	 */
	private int auditType;
	private String isFeature;
	private String webAddress;
	private String companyId;
	private String description;
	private String tradeTerms;
	private String productPrice;
	private String orderUnit;
	/**
	 * Declared as ArrayList rather than List, so the field's own type is serializable.
	 */
	private ArrayList<String> imageUrlList;
	/**
	 * Holds one OrderPrice per row of the price table. Unlike the two info lists, this list and
	 * tradeInfo start null until a setter fills them.
	 */
	private List<OrderPrice> ul;
	private List<Map<?, ?>> tradeInfo;
	/**
	 * Starts empty so it can be iterated before it is set. Calling setBasicInfo_listMap(null)
	 * still makes it null.
	 */
	private List<Map<?, ?>> basicInfo_listMap = new ArrayList<Map<?, ?>>();
	/**
	 * Serializing a ProductDetail works only when every map here and its keys and values are
	 * serializable, which the declared type does not enforce.
	 */
	private List<Map<?, ?>> additionalInfoList = new ArrayList<Map<?, ?>>();

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyProvince() {
		return companyProvince;
	}

	public void setCompanyProvince(String companyProvince) {
		this.companyProvince = companyProvince;
	}

	public int getMemberType() {
		return memberType;
	}

	public void setMemberType(int memberType) {
		this.memberType = memberType;
	}

	public int getAuditType() {
		return auditType;
	}

	public void setAuditType(int auditType) {
		this.auditType = auditType;
	}

	public String getIsFeature() {
		return isFeature;
	}

	public void setIsFeature(String isFeature) {
		this.isFeature = isFeature;
	}

	public String getWebAddress() {
		return webAddress;
	}

	public void setWebAddress(String webAddress) {
		this.webAddress = webAddress;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTradeTerms() {
		return tradeTerms;
	}

	public void setTradeTerms(String tradeTerms) {
		this.tradeTerms = tradeTerms;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public String getOrderUnit() {
		return orderUnit;
	}

	public void setOrderUnit(String orderUnit) {
		this.orderUnit = orderUnit;
	}

	public ArrayList<String> getImageUrlList() {
		return imageUrlList;
	}

	public void setImageUrlList(ArrayList<String> imageUrlList) {
		this.imageUrlList = imageUrlList;
	}

	public List<OrderPrice> getUl() {
		return ul;
	}

	public void setUl(List<OrderPrice> ul) {
		this.ul = ul;
	}

	public List<Map<?, ?>> getTradeInfo() {
		return tradeInfo;
	}

	public void setTradeInfo(List<Map<?, ?>> tradeInfo) {
		this.tradeInfo = tradeInfo;
	}

	public List<Map<?, ?>> getBasicInfo_listMap() {
		return basicInfo_listMap;
	}

	public void setBasicInfo_listMap(List<Map<?, ?>> basicInfo_listMap) {
		this.basicInfo_listMap = basicInfo_listMap;
	}

	public List<Map<?, ?>> getAdditionalInfoList() {
		return additionalInfoList;
	}

	public void setAdditionalInfoList(List<Map<?, ?>> additionalInfoList) {
		this.additionalInfoList = additionalInfoList;
	}
}
