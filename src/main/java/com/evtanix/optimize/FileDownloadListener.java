package com.evtanix.optimize;

/** Told about a FileDownloader task: its progress, an error, its end, or that it was stopped. */
public interface FileDownloadListener {
    void onNotifyProgress(String url, boolean stopped, long writtenSize, long totalSize);

    void onNotifyDownLoadError(int errorCode, DownloadTask task);

    void onNotifyfinish(DownloadTask task);

    void onNotifyStoped(boolean stopped);
}
