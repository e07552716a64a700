/*
 * Three request kinds; NULL is an ordinary constant, not null.
 */
package com.evtanix.optimize;

/**
 * 请求的类型
 *
 */
public enum RequestType {
	Reqtype,Reqctrl,NULL
}
