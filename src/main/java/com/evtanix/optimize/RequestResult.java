/*
 * Carries one request's outcome: its URL, a success flag, the raw undecoded bytes and an extra
 * object, filled in through setters. The fields are package-private, so classes in this package
 * may also set them directly.
 */
package com.evtanix.optimize;

/**
 * 封装请求结果
 */
public class RequestResult {
	/**
	 * 请求链接
	 */
	String url;
	/**
	 * 请求成功标识
	 */
	boolean success;
	/**
	 * 请求数据，这里是未经过解析的原始数据
	 */
	byte[] data;
	Object extra;


	public boolean isSuccess() {
		return success;
	}
	/**
	 * 获取请求的二进制原始数据
	 * @return
	 */
	public byte[] getData() {
		return data;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public void setData(byte[] data) {
		this.data = data;
	}
	public void setUrl(String url) {
		this.url = url;
	}


	public void setExtra(Object extra) {
		this.extra = extra;
	}
	/**
	 * 获取请求附带的额外数据
	 * @return
	 * 额外数据
	 */
	public Object getExtra() {
		return extra;
	}
}
