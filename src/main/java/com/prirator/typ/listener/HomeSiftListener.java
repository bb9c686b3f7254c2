package com.prirator.typ.listener;

/**
 * 【筛选框监听】
 *
 */
public interface HomeSiftListener {

	/**
	 * 【把筛选条件传送给展示层】
	 */
	public void onSiftData(String txt);

}
