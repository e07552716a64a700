/*
 * Closes the download question on OK. For network type 1 or 2 with a task present, it hands the
 * task to the shared FileDownloader.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

/** OK of the download question: starts the download when there is a network (type 1 Wi-Fi, 2 mobile). */
public class DownloadOkListener implements DialogInterface.OnClickListener {
    private final int networkType;
    private final DownloadTask task;

    public DownloadOkListener(int networkType, DownloadTask task) {
        this.networkType = networkType;
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Any other network type, or a null task, only closes the dialog.
        if ((networkType == 1 || networkType == 2) && task != null) {
            // All four callbacks are empty, so the download's progress, errors and end cause
            // nothing here.
            FileDownloader.getInstance().start(task, new FileDownloadListener() {
                public void onNotifyProgress(String url, boolean stopped, long writtenSize, long totalSize) {
                }

                public void onNotifyDownLoadError(int errorCode, DownloadTask t) {
                }

                public void onNotifyfinish(DownloadTask t) {
                }

                public void onNotifyStoped(boolean stopped) {
                }
            });
        }
    }
}
