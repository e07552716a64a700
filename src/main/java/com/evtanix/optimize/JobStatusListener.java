/*
 * Callbacks from JobStatusClient: a final status with its step name, or an error text.
 */
package com.evtanix.optimize;

public interface JobStatusListener {
    void notifyJobStatus(String return_status, String return_msg);
    void notifyJobStatusError(String error);
}
