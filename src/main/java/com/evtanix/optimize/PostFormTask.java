/*
 * Runnable that hands a URL and form map to FileUploader.doPost, so postForm's request runs on a
 * pool thread.
 */
package com.evtanix.optimize;

import java.util.HashMap;

class PostFormTask implements Runnable {
	final FileUploader uploader ;
	
	final  String url ;
	
	final HashMap params ;
	
	PostFormTask(FileUploader uploader, String url, HashMap params) {
		this.uploader = uploader;
		this.url = url;
		this.params = params;
	}

	@Override
	public void run() {
		uploader.doPost(url, params);
	}

}
