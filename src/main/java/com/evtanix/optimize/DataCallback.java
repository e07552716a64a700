package com.evtanix.optimize;

/**
 * 数据加载回调接口。
 */
public interface DataCallback<T> {
	/**
	 * 完成该任务返回的数据类型
	 * @param key
	 * 数据对应的键值
	 * @param type
	 * 数据类型
	 * @param data
	 * 原始数据
	 * @param fromCache
	 * 是否来自缓存
	 * @return
	 */
	T load(String key, int type, Object data, boolean fromCache);
	/**
	 * 加载完成后会回调该接口
	 * @param result
	 * 结果码
	 * @param value
	 * 解析好的结果数据
	 * @param extra
	 * 请求时携带的额外数据。
	 */
	public void onComplete(int result, T value, Object extra);
	/**
	 * 请求处理完成后回调该接口
	 */
	public void onResult(String key, int code, RequestResult result, Object token);
}
