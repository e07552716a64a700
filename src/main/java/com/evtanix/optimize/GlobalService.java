package com.evtanix.optimize;

/** The app-wide services the update pages reach: the upgrade's UpdateManager and the package download that runs. */
public class GlobalService {

    private static GlobalService instance;
    private UpdateManager updateManager;
    private DownloadManager downloadManager;

    public static synchronized GlobalService getInstance() {
        if (instance == null) {
            instance = new GlobalService();
        }
        return instance;
    }

    public synchronized UpdateManager getUpdateManager() {
        if (updateManager == null) {
            updateManager = new UpdateManager();
        }
        return updateManager;
    }

    /** The download that runs, or null. */
    public synchronized DownloadManager getDownloadManager() {
        return downloadManager;
    }

    /** A new download; one that still runs is stopped first. */
    public synchronized DownloadManager newDownloadManager() {
        if (downloadManager != null) {
            downloadManager.release();
        }
        downloadManager = new DownloadManager();
        return downloadManager;
    }

    synchronized void releaseDownloadManager(DownloadManager manager) {
        if (downloadManager == manager) {
            downloadManager = null;
        }
    }
}
