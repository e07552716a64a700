/*
 * Downloads each DownloadTask on its own new thread. The HTTP body is streamed into a ".tmp" file
 * beside the target, and that file is renamed onto the target only after the whole body has been
 * read. A shared synchronized set marks tasks asked to stop, and the copy loop checks it before
 * each write. Listener callbacks run on the download thread.
 */
package com.evtanix.optimize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloads a DownloadTask's url into its save path and file name on a background thread, telling
 * the listener from that thread. The file is written under a ".tmp" name and renamed when complete.
 */
public class FileDownloader {
    public static final int ERROR_HTTP = 1;
    public static final int ERROR_IO = 2;

    private static final FileDownloader INSTANCE = new FileDownloader();

    /**
     * Synchronized because cancel runs on callers' threads while download threads remove entries.
     */
    private final Set<DownloadTask> cancelled = Collections.synchronizedSet(new HashSet<DownloadTask>());

    public static FileDownloader getInstance() {
        return INSTANCE;
    }

    public void start(final DownloadTask task, final FileDownloadListener listener) {
        // Clears a leftover stop mark, such as one set after a task had already finished, so a
        // restarted task is not stopped at once.
        cancelled.remove(task);
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(task, listener);
            }
        }, "FileDownloader").start();
    }

    public void cancel(DownloadTask task) {
        if (task != null) {
            cancelled.add(task);
        }
    }

    void download(DownloadTask task, FileDownloadListener listener) {
        File target = new File(task.getSavePath(), task.getFileName());
        File temp = new File(task.getSavePath(), task.getFileName() + ".tmp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(task.getUrl()).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            // Any status other than 200 ends the task before a file is opened.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                listener.onNotifyDownLoadError(ERROR_HTTP, task);
                return;
            }
            // This is -1 when the length is unknown. Progress then reports the bytes written as
            // the total, for example 8192 of 8192.
            long total = connection.getContentLength();
            long written = 0;
            target.getParentFile().mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    // remove consumes the mark, so one cancel stops only one run.
                    if (cancelled.remove(task)) {
                        out.close();
                        temp.delete();
                        listener.onNotifyStoped(true);
                        return;
                    }
                    out.write(buffer, 0, n);
                    written += n;
                    listener.onNotifyProgress(task.getUrl(), false, written, total > 0 ? total : written);
                }
            } finally {
                out.close();
                in.close();
            }
            if (!temp.renameTo(target)) {
                listener.onNotifyDownLoadError(ERROR_IO, task);
                return;
            }
            listener.onNotifyfinish(task);
        } catch (Exception e) {
            // Deletes the partial temp file; the connection is still closed by the finally block.
            temp.delete();
            listener.onNotifyDownLoadError(ERROR_IO, task);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
