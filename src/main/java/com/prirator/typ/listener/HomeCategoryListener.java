package com.prirator.typ.listener;

import com.prirator.typ.views.home.bookstore.HomeBookstoreView;

/**
 * 【处理category监听器】
 * 
 *
 */
public interface HomeCategoryListener {
	/**
	 * 加载相应的category数据
	 */
	public void onLoadCategory(HomeBookstoreView.BookstoreType bookType);
}
