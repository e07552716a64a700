/*
 * Holds the shared state of a network session and the pieces every subclass reuses: addresses,
 * counters, status, two listeners and a per-session Timer that drives a connect timeout.
 * Subclasses supply connect, setReady and onReceive. Status changes go out through StatusListener
 * and progress through SessionListener. The Timer exists from construction until cancelTimers,
 * which ends it for good, so startTimeout can only be used before that call.
 */
package com.evtanix.optimize;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseSession {
    /**
     * Static, so it is shared by all sessions; the constructor adds one for each session built.
     */
    protected static int sessionCount;
    protected SessionListener listener;
    protected boolean closed;
    protected boolean connected;
    protected int progress;
    protected int recvCount;
    protected int retryCount;
    protected int sendCount;
    private int sessionId;
    protected StatusListener statusListener;
    protected int sessionStatus;
    protected Timer timer;
    protected TimerTask timeoutTask;
    private String host;
    private String ip;
    private int port;
    private int serverId;
    private String url;

    public abstract void onReceive(byte[] data, boolean flag, int i, int j);

    public abstract void setReady(boolean ready);

    public abstract void connect();

    /**
     * Writes "0" to the system properties for the cache lifetime of successful lookups and of
     * failed lookups, touching each one only when it does not already hold "0".
     */
    protected void disableDnsCache() {
        String net = System.getProperty("networkaddress.cache.ttl");
        if (net == null || !net.equals("0")) {
            System.setProperty("networkaddress.cache.ttl", "0");
        }
        net = System.getProperty("networkaddress.cache.negative.ttl");
        if (net == null || !net.equals("0")) {
            System.setProperty("networkaddress.cache.negative.ttl", "0");
        }
    }

    public void onIdle() {
    }

    /**
     * Each session starts with status 7 and its own Timer, and constructing that Timer starts a
     * background thread named "timer_Session".
     */
    public BaseSession(int sessionId) {
        this.sessionId = 0;
        this.closed = false;
        this.sendCount = 0;
        this.recvCount = 0;
        sessionCount++;
        this.sessionId = sessionId;
        this.sessionStatus = 7;
        this.timer = new Timer("timer_Session");
    }

    public String getUrl() {
        return this.url;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setListener(SessionListener sessionListener) {
        this.listener = sessionListener;
    }

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public String getHost() {
        return this.host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /**
     * The status is stored before the listener is told, so a listener that calls getSessionStatus
     * sees the new value.
     */
    public void setSessionStatus(int sessionStatus) {
        this.sessionStatus = sessionStatus;
        if (this.statusListener != null) {
            this.statusListener.onStatusChanged(this, sessionStatus);
        }
    }

    public String getIp() {
        return this.ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * Unlike setSessionStatus, the listener is told first, so during onProgress the progress field
     * still holds the previous value.
     */
    public void setProgress(int i) {
        if (this.listener != null) {
            this.listener.onProgress(getSessionId(), i);
        }
        this.progress = i;
    }

    public int getPort() {
        return this.port;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public int getSessionStatus() {
        return this.sessionStatus;
    }

    /**
     * Schedules a new one-shot ConnectTimeoutTask 5000 ms out. It needs the timer, so a call after
     * cancelTimers throws a NullPointerException.
     */
    public void startTimeout() {
        this.timeoutTask = new ConnectTimeoutTask(this);
        this.timer.schedule(this.timeoutTask, 5000);
    }

    /**
     * Cancels the pending timeout and then the timer, nulling both so a second call does nothing;
     * a cancelled Timer cannot take new tasks.
     */
    public void cancelTimers() {
        if (this.timeoutTask != null) {
            this.timeoutTask.cancel();
            this.timeoutTask = null;
        }
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    public int getSessionId() {
        return this.sessionId;
    }

    public int getServerId() {
        return this.serverId;
    }
}
