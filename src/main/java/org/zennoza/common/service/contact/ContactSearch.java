package org.zennoza.common.service.contact;

import android.content.Context;

import java.util.List;

/***
 * 获取联系人信息的策略接口，实现类可以从不同的地方获取联系人的信息
 */
public interface ContactSearch {
	/**
	 * 根据提供的上下文参数 返回联系人列表
	 * 
	 * @param context
	 * @return Contact 的列表，包含联系人姓名，联系人电话
	 */
	public List<Contact> getContacts(Context context);
}
