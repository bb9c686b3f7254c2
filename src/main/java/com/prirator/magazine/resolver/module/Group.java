/*
 * Group element fields with a child module list, plus a GroupType enum that turns a type code
 * string into a constant.
 */
package com.prirator.magazine.resolver.module;

import android.text.TextUtils;

import java.util.ArrayList;

public class Group extends BaseModule {

	public String TYPE;
	public String LAYOUTTYPE;
	public String GROUPTYPE;
	public String SLIDETYPE;
	public String ANIMATION;
	public String PAGEINDEX;
	public String AUTOPLAY;
	public String INTERVAL;
	public String BGURL;
	public String NAME;

	public String INDEX;
	public String HIDDEN;

	public ArrayList<BaseModule> groupItemList;

	public static enum GroupType {
		unKnow("-1"), GroupTypeSingleSelected("1"), GroupTypeSingleImage("2"), GroupTypeFlip("3"), GroupTypeSlide("4");

		private String value;

		GroupType(String value) {
			this.value = value;
		}

		/**
		 * Exact string match over all constants; null, empty or unmatched input such as "5"
		 * returns unKnow instead of null or an exception.
		 */
		public static GroupType getGroupType(String type) {
			if (!TextUtils.isEmpty(type)) {
				GroupType[] types = GroupType.values();

				for (GroupType groupType : types) {
					if (groupType.value.equals(type)) {
						return groupType;
					}
				}
			}

			return GroupType.unKnow;
		}
	}
}
