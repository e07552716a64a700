package com.evtanix.optimize;

import android.os.Handler;

/**
 * 请求链接下载图片
 * 下载后将消息发往UI线程
 */
public class ImageRequest {
	/**
	 * 要下载的链接
	 */
	public String url;
	/**
	 * 要发往UI线程的消息
	 */
	public int what;
	/**
	 * 是否要保存到文件
	 */
	public boolean saveToDisk;
	/**
	 * 消息处理对象
	 */
	public Handler handler;
}
