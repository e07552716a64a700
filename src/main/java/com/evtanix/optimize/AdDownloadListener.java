package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.FirstPageForZs;

public class AdDownloadListener implements FileDownloadListener {
    final FirstPageForZs page;

    AdDownloadListener(FirstPageForZs pageForZs) {
        page = pageForZs;
    }

    @Override
    public void onNotifyDownLoadError(int paramInt, DownloadTask paramDownloadTask) {
    }

    @Override
    public void onNotifyProgress(String paramString, boolean paramBoolean, long paramLong1, long paramLong2) {
    }

    @Override
    public void onNotifyStoped(boolean paramBoolean) {
    }

    @Override
    public void onNotifyfinish(DownloadTask paramDownloadTask) {
    }
}
