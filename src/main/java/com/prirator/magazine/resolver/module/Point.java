/*
 * Adds the FX and FY string fields to the base fields.
 */
package com.prirator.magazine.resolver.module;

public class Point extends BaseModule {
	public String FX;
	public String FY;
}
