package com.prirator.typ.listener;

/**
 * 【菜单监听器】
 *
 */
public interface HomeMenuListener {

	/**
	 * 【菜单选中后回调】
	 * @param index 某个选中的菜单
	 * @param show 是否显示更新标识
	 */
	public void onMenuSelected(int index, boolean show);

}
