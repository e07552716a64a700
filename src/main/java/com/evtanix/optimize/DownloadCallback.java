package com.evtanix.optimize;

/** Told by a DownloadManager how its file download goes: bytes received so far, and the end. */
public interface DownloadCallback {

    void onDownloadProgress(String path, long size, long currentSize);

    void onDownloadfinish(String path, String fileName);
}
