package com.prirator.typ.common.util;

import com.google.gson.Gson;

import java.util.Map;

public class JsonUtil {

	/**
	 * A JSON object as a Map in document order: objects become Maps, arrays ArrayLists, numbers
	 * Doubles.
	 */
	public static Map<?, ?> jsonToMap(String json) {
		return new Gson().fromJson(json, Map.class);
	}
}
