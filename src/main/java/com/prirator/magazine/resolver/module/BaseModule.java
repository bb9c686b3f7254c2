/*
 * Abstract base whose five public string fields every subclass inherits.
 */
package com.prirator.magazine.resolver.module;

public abstract class BaseModule {
	public String ID;
	public String X;
	public String Y;
	public String W;
	public String H;
}
