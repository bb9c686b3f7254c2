/*
 * Public string fields for an audio element, which MagazineAudio plays from URL.
 */
package com.prirator.magazine.resolver.module;

public class Audio extends BaseModule {
	public String NAME;
	public String TYPE;
	public String URL;
	public String LOOP;
	public String HIDDEN;
	public String INDEX;
}
