/*
 * Public string fields for a text element shown by MagazineTextView.
 */
package com.prirator.magazine.resolver.module;

public class Text extends BaseModule {
	public String TYPE;
	public String NAME;
	public String CONTENT;
	public String INDEX;
	public String HIDDEN;
}
