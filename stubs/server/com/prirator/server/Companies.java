/*
 * register() loads the companies once, before any lookup; each lookup walks that list in order and
 * takes the first id match. Company detail answers a copy minus products and audit report; product
 * detail searches every company's products, adding its company's fields; each images-folder file
 * gets a route returning it.
 */
package com.prirator.server;

import static com.prirator.server.TypServer.*;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Showrooms: the companies of stubs/data/companies.json, each with its contact person and its
 * products (each picture a group of three images: large, mid, small), and the audit report of
 * those that have one. Images are named by file in the data, answered as addresses under
 * /images/ of typ.host and served from stubs/data/images.
 */
class Companies {
	private static List<Object> companies;

	static void register() throws java.io.IOException {
		companies = list(load("companies.json"));
		route("/openapi_mic/getCompanyDetail", Companies::companyDetail);
		route("/openapi_mic/getProductDetail", Companies::productDetail);
		route("/openapi_mic/getARDetail", Companies::auditReport);
		for (final File file : new File(DATA, "images").listFiles()) {
			route("/images/" + file.getName(), p -> file);
		}
	}

	/** The company with this id, or null. */
	static Map<String, Object> company(String companyId) {
		for (Object o : companies) {
			if (map(o).get("companyId").equals(companyId)) {
				return map(o);
			}
		}
		return null;
	}

	private static String image(Object name) {
		return System.getProperty("typ.host", "http://127.0.0.1:18090") + "/images/" + name;
	}

	private static Object companyDetail(Map<String, String> p) {
		Map<String, Object> company = company(p.get("companyId"));
		if (company == null) {
			return fail("10002", "This company is unavailable.");
		}
		Map<String, Object> content = new LinkedHashMap<String, Object>(company);
		content.remove("products");
		content.remove("auditReport");
		content.put("sence", image(company.get("sence")));
		return ok("content", content);
	}

	private static Object auditReport(Map<String, String> p) {
		Map<String, Object> company = company(p.get("companyId"));
		if (company == null || company.get("auditReport") == null) {
			return fail("10003", "This company has no audit report.");
		}
		return ok("content", company.get("auditReport"));
	}

	private static Object productDetail(Map<String, String> p) {
		for (Object c : companies) {
			Map<String, Object> company = map(c);
			for (Object o : list(company.get("products"))) {
				Map<String, Object> product = map(o);
				if (product.get("productId").equals(p.get("productId"))) {
					Map<String, Object> content = new LinkedHashMap<String, Object>();
					content.put("productId", product.get("productId"));
					content.put("catCode", product.get("catCode"));
					content.put("name", product.get("name"));
					content.put("companyName", company.get("companyName"));
					content.put("companyProvince", company.get("province"));
					content.put("memberType", company.get("memberType"));
					content.put("auditType", company.get("auditType"));
					content.put("companyId", company.get("companyId"));
					List<Object> images = new ArrayList<Object>();
					for (Object name : list(product.get("images"))) {
						images.add(image(name));
					}
					content.put("images", images);
					for (String key : new String[] { "isFeature", "webAddress", "description", "tradeInfo", "basicInfo", "additionalInfo" }) {
						content.put(key, product.get(key));
					}
					return ok("content", content);
				}
			}
		}
		return fail("10001", "This product has been removed.");
	}
}
