/*
 * Checks for a newer app version or downloads an upgrade package, depending on how the service is
 * started. A start without a url runs UpdateManager.check() on a worker thread and posts the
 * non-zero prompt frame back to the main thread. A start with a url downloads the package into an
 * "upgrade" folder. The download's notifier gets the main-thread handler, and that handler's
 * messages either open the system installer or show a failure toast. Every path ends by stopping
 * the service.
 */
package com.evtanix.android.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.evtanix.optimize.DownloadManager;
import com.evtanix.optimize.DownloadNotifier;
import com.evtanix.optimize.DownloadTask;
import com.evtanix.optimize.GlobalService;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.UpdateManager;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.io.File;

/**
 * The upgrade service that Hexin's upgrade check and alarm start. Started plain, it asks the upgrade server through
 * the UpdateManager whether a newer version exists and opens the prompt the answer calls for. Started with a package
 * url (EXTRA_URL, by the prompts' confirm), it downloads the package with a progress notification (DownloadNotifier)
 * and offers it for install once it is a valid package.
 */
public class AppUpgradeService extends Service {

    /**
     * Intent extra key for the package url; if it is present, the start downloads instead of
     * checking.
     */
    public static final String EXTRA_URL = "apk_url";

    /**
     * Message 0 carries the download folder ("path") and file name ("filename") in its bundle; -1
     * means failure. After any message, stopSelf() stops the service whatever start requests are
     * still pending.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                File apk = new File(msg.getData().getString("path"), msg.getData().getString("filename"));
                // FLAG_ACTIVITY_NEW_TASK is required because the installer activity is started
                // from a Service context, not from an activity.
                startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(apk),
                        "application/vnd.android.package-archive").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else if (msg.what == -1) {
                Toast.makeText(AppUpgradeService.this, R.string.upgrade_download_failed, Toast.LENGTH_SHORT).show();
            }
            stopSelf();
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent is treated like a plain start, so it runs the version check.
        String url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
        if (url != null) {
            download(url);
            return START_NOT_STICKY;
        }
        final UpdateManager manager = GlobalService.getInstance().getUpdateManager();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A frame of 0 means there is nothing to prompt; any other value is handed to
                    // showPrompt on the main thread because it shows UI.
                    final int frame = manager.check();
                    if (frame != 0) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                manager.showPrompt(frame);
                            }
                        });
                    }
                } catch (Exception e) {
                    Logger.warn("AppUpgradeService", "upgrade check failed: " + e);
                }
                // stopSelf(startId) stops the service only if no later start came in, so a
                // download started meanwhile keeps it alive.
                stopSelf(startId);
            }
        }, "AppUpgradeService").start();
        return START_NOT_STICKY;
    }

    private void download(String url) {
        // getExternalFilesDir can return null when external storage is unavailable; internal
        // storage is the fallback.
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getFilesDir();
        }
        // The file is named after the url's last path segment, so a url ending in /pkg/app.apk
        // saves "<dir>/upgrade/app.apk".
        DownloadTask task = new DownloadTask(url, new File(dir, "upgrade").getPath(),
                Uri.parse(url).getLastPathSegment());
        task.setTitle(getString(R.string.app_name));
        DownloadManager manager = GlobalService.getInstance().newDownloadManager();
        // The notifier is handed the handler above, so message 0 or -1 settles the outcome.
        new DownloadNotifier(handler, this, task);
        manager.start(task);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }
}
