/*
 * Streams an HTTP GET into a file on a new thread for each start call. Callers share two volatile
 * fields with that thread: running, which release clears to end the copy loop, and listener, which
 * may be swapped at any time. The worker checks the status, creates the folder and copies in 8 KB
 * chunks while reporting progress. It then reports the end, a stop or an error.
 */
package com.evtanix.optimize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file (a DownloadTask: url, folder, file name) on its own thread and tells its listener the progress,
 * the end, or an error (code: the HTTP status, or -1 when the connection or the file failed).
 */
public class DownloadManager {

    private volatile NotifyCallback listener;
    private volatile boolean running;

    public void setListener(NotifyCallback listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return running;
    }

    public void start(final DownloadTask task) {
        running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        }, "DownloadManager").start();
    }

    private void download(DownloadTask task) {
        File dir = new File(task.getDirectory());
        File file = new File(dir, task.getFileName());
        // Stays -1 if the connection fails before a status arrives. Otherwise it holds the status;
        // for example, 404 makes the next check throw and is reported as 404.
        int code = -1;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(task.getUrl()).openConnection();
            conn.setConnectTimeout(HttpClientUtil.TIMEOUT_MS);
            conn.setReadTimeout(HttpClientUtil.TIMEOUT_MS);
            code = conn.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code);
            }
            // This is -1 when the server sends no length; onNotifyProgress then gets the bytes
            // done so far as the total.
            long total = conn.getContentLength();
            dir.mkdirs();
            InputStream in = conn.getInputStream();
            OutputStream out;
            try {
                out = new FileOutputStream(file);
            } catch (IOException e) {
                in.close();
                conn.disconnect();
                throw e;
            }
            byte[] buf = new byte[8192];
            long done = 0;
            try {
                for (int n; running && (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    // Read into a local once so that a listener cleared between the null check and
                    // the calls is not used.
                    NotifyCallback l = listener;
                    if (l != null) {
                        l.onDownloadProgress(file.getPath(), total, done);
                        l.onNotifyProgress(file.getPath(), true, done, total > 0 ? total : done);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            NotifyCallback l = listener;
            // running is false here when release was called mid-copy; the partial file is deleted
            // and onNotifyStoped is sent instead of the two finish calls.
            if (!running) {
                file.delete();
                if (l != null) {
                    l.onNotifyStoped(true);
                }
            } else if (l != null) {
                l.onNotifyfinish(task);
                l.onDownloadfinish(task.getDirectory(), task.getFileName());
            }
        } catch (IOException e) {
            file.delete();
            NotifyCallback l = listener;
            if (l != null) {
                // A failure after a 2xx status, such as the file failing to open, is reported as
                // -1 rather than as 200.
                l.onNotifyDownLoadError(code / 100 == 2 ? -1 : code, task);
            }
        }
        running = false;
    }

    /** Stops a download that runs and lets go of this manager. */
    public void release() {
        running = false;
        GlobalService.getInstance().releaseDownloadManager(this);
    }
}
