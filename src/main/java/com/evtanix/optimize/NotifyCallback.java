package com.evtanix.optimize;

/** The listener a DownloadManager reports to (DownloadNotifier): progress, finish, error and stop of its task. */
public interface NotifyCallback extends DownloadCallback {

    void onNotifyProgress(String path, boolean isDownloading, long cursize, long toalsize);

    void onNotifyfinish(DownloadTask task);

    void onNotifyDownLoadError(int code, DownloadTask task);

    void onNotifyStoped(boolean isStoped);
}
