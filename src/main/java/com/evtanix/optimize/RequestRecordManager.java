/*
 * Keeps sent request bytes and their RequestContext in two maps, both keyed by package id, so a
 * request can be sent again later. saveRecord fills both maps, resendRecord replays an entry on
 * the current connection, and removeRecord or clearRecords drop entries. A package id of 0 is
 * never resent or removed, and saveRecord stores nothing when the request id is 0. The single
 * instance is created lazily on the first getInstance call.
 */
package com.evtanix.optimize;

import com.evtanix.plat.android.CommunicationService;

import java.util.concurrent.ConcurrentHashMap;

public class RequestRecordManager {
    public static RequestRecordManager instance;
    private ConcurrentHashMap<Integer, byte[]> packageBuffers;
    private ConcurrentHashMap<Integer, RequestContext> requestRecords;

    private RequestRecordManager() {
        this.packageBuffers = new ConcurrentHashMap();
        this.requestRecords = new ConcurrentHashMap();
    }

    public static RequestRecordManager getInstance() {
        if (instance == null) {
            instance = new RequestRecordManager();
        }
        return instance;
    }

    /**
     * Sends only when the service and its connection exist and the connection reports connected.
     * Otherwise nothing is sent and the saved entry stays, so a later resendRecord can try again.
     */
    private void resendBuffer(byte[] bytes, int packageId, RequestContext record) {
        CommunicationService communicationService = CommunicationService.getInstance();
        if (communicationService != null) {
            Connection connection = communicationService.getConnection();
            if (connection != null && connection.isConnected()) {
                connection.send(bytes, record.getRequestType(), record.getRequestId(), packageId);
                Logger.debug("REQUESTCONTENTRECORDMANAGER", "resend_Buffer");
            }
        }
    }

    /**
     * When nothing was saved under the id, both lookups return null. With a live connection,
     * reading the request type from the null record throws, and the catch prints the error so the
     * call returns without effect.
     */
    public void resendRecord(int packageId) {
        if (packageId != 0) {
            try {
                Logger.debug("REQUESTCONTENTRECORDMANAGER", "resetResendInfo = " + packageId);
                byte[] bytes = this.packageBuffers.get(Integer.valueOf(packageId));
                RequestContext record = this.requestRecords.get(Integer.valueOf(packageId));
                Logger.debug("REQUESTCONTENTRECORDMANAGER", "resend_packageIdMapRecord and requestIdMapRecord");
                resendBuffer(bytes, packageId, record);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Entries are keyed by the package id i, not by requestId; requestId only decides whether
     * anything is stored. Saving again under the same package id replaces both entries.
     */
    public void saveRecord(int requestId, int i, byte[] bytes, RequestContext record) {
        if (requestId != 0) {
            Logger.debug("REQUESTCONTENTRECORDMANAGER", "recordSendInfopackageId = " + i);
            this.packageBuffers.put(Integer.valueOf(i), bytes);
            this.requestRecords.put(Integer.valueOf(i), record);
            Logger.debug("REQUESTCONTENTRECORDMANAGER", "save_packageIdMapRecord and requestIdMapRecord");
        }
    }

    public void clearRecords() {
        if (this.packageBuffers != null) {
            this.packageBuffers.clear();
        }
        if (this.requestRecords != null) {
            this.requestRecords.clear();
        }
    }

    /**
     * Removes both entries together so the two maps stay paired.
     */
    public void removeRecord(int key) {
        if (key != 0) {
            this.packageBuffers.remove(Integer.valueOf(key));
            this.requestRecords.remove(Integer.valueOf(key));
            Logger.debug("REQUESTCONTENTRECORDMANAGER", "delete_packageIdMapRecord and requestIdMapRecord");
        }
    }
}
