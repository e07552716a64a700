package com.evtanix.optimize;

import java.util.HashMap;

/**
 * Runs doPost on a pool thread with the URL and params captured when it was submitted.
 */
class PostFormTask implements Runnable {
	final FileUploader uploader ;
	
	final  String url ;
	
	final HashMap params ;
	
	PostFormTask(FileUploader uploader2, String url2, HashMap params2) {
		this.uploader = uploader2;
		this.url = url2;
		this.params = params2;
	}

	@Override
	public void run() {
		uploader.doPost(url, params);
	}

}
