/*
 * Dispatches JobStatusClient's main-looper messages. Parsed replies go to handleResponse. Error
 * items mark the job "-100", save it and report the item's subtitle. The poll code re-sends
 * queryStatus for the same job. The request timeout stops loading, removes the query from
 * YKManager and reports a network-timeout string resource.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

class JobStatusHandler extends Handler {

    final JobStatusClient owner;

    JobStatusHandler(JobStatusClient owner, Looper mainLooper) {
        super(mainLooper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case JobStatusClient.HANDLE_SUCCESS:
                // A success message whose payload is not a PayloadRecord is ignored.
                if (msg.obj instanceof PayloadRecord) {
                    PayloadRecord record = (PayloadRecord)msg.obj;
                    owner.handleResponse(record);
                }
                break;
            case JobStatusClient.HANDLE_ERROR:
                // The job is marked "-100" and saved even when obj is not a NamedItem; only the
                // listener call is skipped then.
                YKManager.getInstance().stopLoadUserData(owner.job);
                owner.job.status = "-100";
                owner.saveJob(owner.job);
                if (msg.obj instanceof NamedItem) {
                    NamedItem error = (NamedItem)msg.obj;
                    owner.listener.notifyJobStatusError(error.getSubtitle());
                }
                break;
            case JobStatusClient.HANDLE_TIMEOUT:
                // Each re-poll goes through queryStatus, so it arms a fresh 20-second request
                // timeout.
                owner.queryStatus(owner.job);
                break;
            case JobStatusClient.HANDLE_REQUEST_TIMEOUT:
                // Unlike the error-item path, a request timeout leaves job.status and the
                // repository unchanged.
                YKManager.getInstance().stopLoadUserData(owner.job);
                YKManager.getInstance().removeJobQuery(owner);
                owner.listener.notifyJobStatusError(HexinApplication.getInstance().getString(R.string.network_time_out_retry_message));
            default:
                break;
        }
    }
}
