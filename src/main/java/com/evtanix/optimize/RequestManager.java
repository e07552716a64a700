package com.evtanix.optimize;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.Future;

/**
 * Loads a news or data URL off the UI thread for one list section: the reply goes through the
 * section's parser to its listener (handleStruct, then status 2), and is kept in the section's
 * cache file when one is named. Statuses: 1 loading, 2 done, 5 timed out, 6 network error,
 * 7 cancelled.
 */
public class RequestManager {

    public static final int STATUS_LOADING = 1, STATUS_DONE = 2, STATUS_TIMEOUT = 5, STATUS_NET_ERROR = 6,
            STATUS_CANCELLED = 7;

    private static final int TIMEOUT_MS = 20000;

    private final String owner;
    private InfoRequestListener listener;
    private volatile int status;
    private Future<?> task;
    private String url, cacheName;
    private int requestId;

    public RequestManager(Context context, String owner) {
        this.owner = owner;
    }

    public void setListener(InfoRequestListener listener) {
        this.listener = listener;
    }

    public boolean isRequesting() {
        return status == STATUS_LOADING;
    }

    public int getStatus() {
        return status;
    }

    /** Drops the running request; its reply is not handed on. */
    public synchronized void cancel() {
        if (task != null) {
            task.cancel(true);
            task = null;
            requestId++;
            if (status == STATUS_LOADING) {
                setStatus(STATUS_CANCELLED);
            }
        }
    }

    /**
     * Loads url and hands the parsed reply on. A refresh or another url replaces a running request;
     * the same url while it runs is dropped, and so is a next page (no cache name) while a first
     * page (kept in its cache) loads.
     */
    public synchronized void request(final String url, final DataCallback2 parser, final String cacheDir,
            final String cacheName, boolean isRefresh) {
        if (url == null || parser == null) {
            return;
        }
        if (isRequesting()) {
            if (!isRefresh && (url.equals(this.url) || cacheName == null && this.cacheName != null)) {
                return;
            }
            cancel();
        }
        this.url = url;
        this.cacheName = cacheName;
        setStatus(STATUS_LOADING);
        final int id = ++requestId;
        task = ThreadPool.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                load(id, url, parser, cacheDir, cacheName);
            }
        });
    }

    private void load(int id, String url, DataCallback2 parser, String cacheDir, String cacheName) {
        byte[] data;
        try {
            data = fetch(url);
        } catch (SocketTimeoutException e) {
            setStatusIfCurrent(id, STATUS_TIMEOUT);
            return;
        } catch (IOException e) {
            Logger.log(owner, "request failed: " + url + " " + e);
            setStatusIfCurrent(id, STATUS_NET_ERROR);
            return;
        }
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        NewsDataModel model = parser.parse(new ByteArrayInputStream(data));
        if (model != null && cacheDir != null && cacheName != null) {
            save(new File(cacheDir, cacheName), data);
        }
        synchronized (this) {
            if (id != requestId) {
                return;
            }
            InfoRequestListener l = listener;
            if (model != null && l != null) {
                l.handleStruct(model);
            }
            setStatus(STATUS_DONE);
        }
    }

    private static byte[] fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    private static void save(File file, byte[] data) {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            Logger.log("RequestManager", "cache not written: " + file + " " + e);
        }
    }

    private synchronized void setStatusIfCurrent(int id, int status) {
        if (id == requestId) {
            setStatus(status);
        }
    }

    private void setStatus(int status) {
        this.status = status;
        InfoRequestListener l = listener;
        if (l != null) {
            l.changeInfoStatus(status);
        }
    }
}
