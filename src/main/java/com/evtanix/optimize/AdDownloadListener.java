/*
 * Download listener that AdImageSaver passes to FileDownloader for ad images; every callback body
 * is empty, so errors, progress, stops and completion produce no action.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.FirstPageForZs;

public class AdDownloadListener implements FileDownloadListener {
    final FirstPageForZs page;

    AdDownloadListener(FirstPageForZs pageForZs) {
        page = pageForZs;
    }

    @Override
    public void onNotifyDownLoadError(int errorCode, DownloadTask task) {
    }

    @Override
    public void onNotifyProgress(String url, boolean stopped, long writtenSize, long totalSize) {
    }

    @Override
    public void onNotifyStoped(boolean stopped) {
    }

    @Override
    public void onNotifyfinish(DownloadTask task) {
    }
}
