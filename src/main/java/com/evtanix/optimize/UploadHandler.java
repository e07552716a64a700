/*
 * Delivers FileUploader's messages to its listener on the thread whose Looper this handler was
 * created with. TOTAL_SIZE and CURRENT_SIZE carry byte counts in a Bundle; UPLOAD_RESULT carries a
 * status in arg1 and text in obj.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

class UploadHandler extends Handler {

	// 回调进度时使用
	static final int  TOTAL_SIZE = 1;

	static final int  CURRENT_SIZE = 2 ;

	static final  int UPLOAD_RESULT = 3;

	// 上传成功
	static final  int RESULT_SUCCESS = 1 ;

	// 上传失败
	static final  int RESULT_ERROR =  3;

	// 参数错误
	static final  int RESULT_PARAMS_ERROR  = 2;
	
	final FileUploader uploader ;
	
	UploadHandler( FileUploader uploader ){
		super();
		this.uploader = uploader;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case TOTAL_SIZE:
				if(uploader.listener != null )
					uploader.listener.onTotalSize(msg.getData().getLong("totalSize", -1L));
				break;
			case CURRENT_SIZE:
				if(uploader.listener != null )
					uploader.listener.onProgress(msg.getData().getLong("currentSize", -1L));
				break;
			// The status comes from arg1, so sharing values with the what codes causes no clash.
			// Every result, success included, goes to onError with the status as errorCode.
			case UPLOAD_RESULT:
				int errorCode = msg.arg1;
				String result = (String) msg.obj;
				if(uploader.listener != null )
					uploader.listener.onError(errorCode, result);
				break;

			default:
				break;
		}
	}



}
