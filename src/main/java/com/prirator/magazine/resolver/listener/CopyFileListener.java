package com.prirator.magazine.resolver.listener;

/**
 * 拷贝文件的监听事件
 * 
 */
public interface CopyFileListener {
	
	/**
	 * 拷贝文件成功或失败会调用此方法
	 * @param resultCode 拷贝文件结果状态码
	 * @param url 文件存放路径地址
	 */
	public void onCopyFinish(int resultCode, String url);
}
