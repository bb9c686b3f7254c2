/*
 * Public string fields for a video element, which MagazineFocusView turns into a
 * MagazineVideoView.
 */
package com.prirator.magazine.resolver.module;

public class Video extends BaseModule {
	public String TYPE;
	public String BGURL;
	public String URL;
	public String NAME;
	public String LOOP;
	public String INDEX;
	public String HIDDEN;
	
	public String B_LOOP;
	public String B_FULLSCREEN;
	public String B_VOL;
	public String B_PROCESS;
	public String B_SWTICH;
}
