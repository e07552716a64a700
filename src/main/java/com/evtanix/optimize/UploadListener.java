/*
 * Receives upload total size, progress and final status from UploadHandler.
 */
package com.evtanix.optimize;

public interface UploadListener {

	public void onTotalSize(long totalSize);

	public void onProgress(long currentSize);

	public void onError(int errorCode,String msg );
}
