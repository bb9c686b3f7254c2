/*
 * Data holder for a clickable region; MagazineFocusView reads its EVENT on each tap.
 */
package com.prirator.magazine.resolver.module;

import java.util.ArrayList;

public class Focus extends BaseModule {
	public String TYPE;
	public String NAME;
	// 对应页
	public String PID;
	// 实际执行的事件
	public String EVENT;
	public String INDEX;
	public String HIDDEN;
	
	public ArrayList<BaseModule> pointList;
}
