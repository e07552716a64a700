/*
 * Bundles a string map, page id and extra string into one request parameter, keeping the caller's
 * map object as is.
 */
package com.evtanix.optimize;

import java.util.HashMap;

public class RequestParams3 implements Cloneable{
	private HashMap<String,String> params;
	private int pageId;
	private String extra;
	
	public RequestParams3(HashMap<String, String> params,int pageId,String extra){
		this.params = params;
		this.pageId = pageId;
		this.extra = extra;
	}

	public HashMap<String,String> getParams(){
		return params;
	}
	
	public int getPageId(){
		return pageId;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		RequestParams3 clone = (RequestParams3)super.clone();
		clone.params = (HashMap<String, String>)this.params.clone();
		return clone;
	}

	
}
