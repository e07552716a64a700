/*
 * Runnable that carries one upload's file, form field name, URL and extra params to
 * FileUploader.doUploadFile on a pool thread.
 */
package com.evtanix.optimize;

import java.io.File;
import java.util.Map;

class UploadTask implements Runnable {

	final FileUploader uploader ;
	
	final File file ;
	
	/**
	 * Holds the fileKey argument, which doUploadFile uses as the name of the file part.
	 */
	final String fieldName ;
	
	final String url ;
	
	final Map  params ;
	
	UploadTask(FileUploader uploader, File file, String fileKey, String actionUrl, Map<String, String> params) {
		this.uploader = uploader;
		this.file = file;
		this.fieldName = fileKey;
		this.url = actionUrl;
		this.params = params;
	}

	@Override
	public void run() {
		uploader.doUploadFile(file, fieldName, url, params);

	}

}
