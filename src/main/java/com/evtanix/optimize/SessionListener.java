/*
 * Callbacks for a session's received data and progress; BaseSession.setProgress calls onProgress
 * with its session id.
 */
package com.evtanix.optimize;

public interface SessionListener {
    void onData(byte[] buffer, int offset, int length, int requestId, int sessionId);

    void onProgress(int sessionId, int progress);
}
