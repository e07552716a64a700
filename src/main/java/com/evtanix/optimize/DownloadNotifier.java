/*
 * Shows a progress notification for one DownloadTask and reports the outcome to a Handler. Each
 * instance raises a static counter to get its own notification id. While setting up the
 * notification it also registers itself as the DownloadManager's listener. Progress callbacks
 * repost the notification in steps of at least five percent. When the download finishes, the file
 * is checked as an installable package and what=0 is sent with its name and directory. An error
 * cancels the notification and sends what=-1. onDownloadfinish unregisters this listener and
 * releases the manager.
 */
package com.evtanix.optimize;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.evtanix.plat.android.ZheshangSecurity.R;

import java.io.File;

public class DownloadNotifier implements DownloadCallback, NotifyCallback {

    /**
     * Shared across all instances and raised by each constructor, so the first notifier gets id
     * 101, the next 102, and so on.
     */
    private static int instanceCount = 100;
    NotificationCompat.Builder builder = null;

    private Context context = null;
    private NotificationManager notificationManager = null;
    private int notificationId;
    private Handler handler;
    private DownloadTask task;
    /**
     * Starts at -1, so the first repost happens at 4 percent (-1 + 5); after a repost at value v,
     * the next one waits for v + 5.
     */
    int lastProgress = -1;

    public DownloadNotifier(Handler handler, Context context,
                            DownloadTask task) {
        this.handler = handler;
        this.context = context;
        this.task = task;
        instanceCount += 1;
        initNotification();
    }

    private void initNotification() {

        // Copies the counter the constructor has just raised, giving this notification its own id.
        notificationId = instanceCount;

        builder = new NotificationCompat.Builder(context);

        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Drawable draw = context.getResources().getDrawable(
                R.drawable.downloadicon);

        // Base notification: app name as title, the downloadicon drawable as large icon, and a
        // 0-of-100 progress bar.
        builder.setSmallIcon(R.drawable.download24)
                .setTicker(
                        context.getResources().getString(
                                R.string.app_start_loading))
                .setContentTitle(context.getText(R.string.app_name))
                .setLargeIcon(((BitmapDrawable) draw).getBitmap())
                .setProgress(100, 0, false).build();

        // A non-empty task title replaces the app name.
        if (task.getTitle() != null && !"".equals(task.getTitle())) {
            String title = task.getTitle();
            builder.setContentTitle(title);
        }

        if (task.getIconPath() != null && !"".equals(task)) {
            // A decode that fails gives null, which keeps the default large icon.
            Bitmap icon = BitmapFactory.decodeFile(task.getIconPath());
            if (icon != null) {
                builder.setLargeIcon(icon);
            }
        }

        // Content intent wraps an empty Intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                new Intent(), Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.setContentIntent(contentIntent);
        notificationManager.notify(notificationId, builder.build());

        DownloadManager dManager = GlobalService.getInstance()
                .getDownloadManager();

        if (dManager != null) {
            // Progress and finish callbacks reach this instance only after this registration.
            dManager.setListener(this);
        }

    }

    /**
     * True when PackageManager can read package info from the archive at filePath. A null result
     * or any exception gives false.
     */
    public boolean isValidApk(String filePath) {
        boolean flag = false;
        try {

            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(
                    filePath, PackageManager.GET_ACTIVITIES);

            if (info != null) {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    public void onDownloadfinish(String path, String fileName) {

        System.out.println("onDownloadfinish" + " path=" + path + ",fileName="
                + fileName);

        DownloadManager dManager = GlobalService.getInstance()
                .getDownloadManager();

        // Detaches this listener before releasing the manager, so no further callbacks arrive
        // here.
        if (dManager != null) {
            dManager.setListener(null);
            dManager.release();
        }

    }

    @Override
    public void onNotifyDownLoadError(int code, DownloadTask task) {
        // what=-1 with the error code in arg1; the notification is cancelled before the message is
        // sent.
        Message msg = handler.obtainMessage();
        msg.what = -1;
        msg.arg1 = code;
        notificationManager.cancel(notificationId);
        handler.sendMessage(msg);
    }

    @Override
    public void onNotifyProgress(String path, boolean isDownloading,
                                 long cursize, long toalsize) {

        // Truncated percentage: 512 of 2048 bytes gives 25. A zero total makes the division
        // Infinity or NaN, which cast to Integer.MAX_VALUE or 0.
        int currentValue = (int) ((1.0 * cursize / toalsize) * 100);
        if (currentValue >= (lastProgress + 5)) {
            builder.setProgress(100, currentValue, false);
            notificationManager.notify(notificationId, builder.build());
            lastProgress = currentValue;
        }

    }

    @Override
    public void onNotifyfinish(DownloadTask task) {

        String downloadPath = task.getDirectory();
        String fileName = task.getFileName();

        // Reposts with the default sound before checking the file.
        builder.setDefaults(Notification.DEFAULT_SOUND);
        notificationManager.notify(notificationId, builder.build());

        String apkPath = downloadPath + File.separator + fileName;

        File file = new File(apkPath);

        // The handler gets what=0 only for an existing regular file that parses as a package; in
        // every other case no message is sent.
        if (file.exists() && file.isFile()) {

            if (isValidApk(file.getPath())) {

                Message msg = handler.obtainMessage();
                msg.what = 0;
                Bundle b = new Bundle();
                b.putString("filename", fileName);
                b.putString("path", downloadPath);
                msg.setData(b);
                handler.sendMessage(msg);

            }

        }

        // Cancelled on every path, including after a successful check.
        notificationManager.cancel(notificationId);

    }

    /**
     * No-op.
     */
    @Override
    public void onNotifyStoped(boolean isStoped) {

    }

    /**
     * No-op; progress is handled in onNotifyProgress.
     */
    @Override
    public void onDownloadProgress(String path, long size, long currentSize) {
    }

}
