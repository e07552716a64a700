/*
 * Polls the server-side job status for one YKAccount. queryStatus sends a request and arms a
 * 20-second request timeout; receive hands the reply to JobStatusHandler on the main looper;
 * handleResponse reads status and step_name from ex_data. Status "1" schedules another poll with a
 * doubling delay. Any other status stops loading, removes the query from YKManager, stores the
 * status on the account, saves it and notifies the JobStatusListener. Error codes and error items
 * store an error status and report through notifyJobStatusError, and a request timeout reports
 * through notifyJobStatusError without changing the stored status.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JobStatusClient implements DataReceiver {

    JobStatusListener listener;
    /**
     * Shared with JobStatusHandler; it carries the request timeout, the scheduled re-poll and the
     * parsed replies on the main thread.
     */
    private Handler handler = new JobStatusHandler(this, Looper.getMainLooper());
    /**
     * The account being polled. Each queryStatus call replaces it, and its status is written back
     * to the repository.
     */
    YKAccount job;
    private String status;
    private String stepName;
    private String errorMsg;
    /**
     * Base delay between polls; it doubles on each pending reply.
     */
    private int retryDelayMs = 1000;

    public JobStatusClient(YKAccount job) {
        this.job = job;
    }

    @Override
    public void request() {

    }

    /**
     * Runs on the main thread through JobStatusHandler. Each path that does not return early ends
     * by marking the job "-100" and saving it, without telling the listener.
     */
    void handleResponse(PayloadRecord record) {

        byte[] bytes = record.getData();
        String reqReturnStr = new String(bytes);

        try {
            JSONObject data = new JSONObject(reqReturnStr);
            if (data != null) {
                String errorCode = data.optString("error_code");
                JSONObject ex = data.optJSONObject("ex_data");


                if ("0".equals(errorCode)) {

                    if (ex != null) {

                        status = ex.optString("status");
                        stepName = ex.optString("step_name");

                        // Worked numbers: starting from 1000, the first pending reply schedules a
                        // poll in 2000 ms and stores 2000; the next waits 4000 ms, then 8000 ms.
                        if ("1".equals(status)) {
                            // still pending: poll again with a doubled delay
                            handler.sendEmptyMessageDelayed(HANDLE_TIMEOUT, 2*retryDelayMs);
                            retryDelayMs = retryDelayMs * 2;
                        } else {
                            // A final status ends polling: loading stops and YKManager drops this
                            // query before the status is saved and reported.
                            YKManager.getInstance().stopLoadUserData(job);
                            YKManager.getInstance().removeJobQuery(this);

                            if ("0".equals(status)) {
                                // 重新设置账户
                                job.resetLoadFlags();
                            } else if ("2".equals(status)) {
                                YKManager.getInstance().syncYKAccountInfo(job.userId, job.qsid, job.account, job.tradeId,true);
                            }

                            // Stored for every non-pending value, including values other than "0"
                            // and "2", before the listener gets the status and the step name.
                            job.status = status;
                            saveJob(job);

                            listener.notifyJobStatus(status, stepName);
                        }

                        // Returns only when ex_data is present; error_code "0" without ex_data
                        // falls through to the "-100" marking below.
                        return;
                    }

                } else {
                    // A non-zero error_code stops loading, saves the job as "-1" and passes
                    // error_msg to the listener; optString gives an empty string if error_msg is
                    // absent.
                    YKManager.getInstance().stopLoadUserData(job);
                    job.status = "-1";
                    saveJob(job);
                    errorMsg = data.optString("error_msg");
                    listener.notifyJobStatusError(errorMsg);
                    return;

                }

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached on a JSON failure or when ex_data is missing.
        job.status = "-100";
        saveJob(job);

    }

    /**
     * Body has a Host line, the base URL that YKManager builds for the current job, and a flag
     * line.
     */
    private String buildStatusRequest() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Host=dataserver_job\n");
        buffer.append(YKManager.getInstance().buildBaseUrl(job));
        buffer.append("\nflag=post");
        return buffer.toString();
    }

    /**
     * On RequestException the trace is printed and 0 is used as the id.
     */
    private int getRequestId() {
        int requestId = 0;
        try {
            requestId = InstanceRegistry.getInstanceId(this);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return requestId;
    }

    /**
     * Only drops the listener; registry membership and pending handler messages are removed by
     * clearListener.
     */
    public void release() {
        listener = null;
    }

    static final int HANDLE_SUCCESS = 1;
    static final int HANDLE_ERROR = 2;
    static final int HANDLE_TIMEOUT = 3;
    static final int HANDLE_REQUEST_TIMEOUT = 4;

    /**
     * Also called by JobStatusHandler for each re-poll. The job is replaced before
     * buildStatusRequest runs, so the body always describes yjAccount.
     */
    public void queryStatus(YKAccount yjAccount) {
        Logger.info("ykfx_", "YKQueryJobStatusClient request");
        handler.sendEmptyMessageDelayed(HANDLE_REQUEST_TIMEOUT, 20000);
        job = yjAccount;
        MiddlewareProxy.request(2155, 1101, getRequestId(), buildStatusRequest());
    }

    public void setListener(JobStatusListener listener) {
        this.listener = listener;
    }

    /**
     * Unregisters from InstanceRegistry and removes both the request timeout and any scheduled
     * poll; the listener field is left set.
     */
    public void clearListener() {
        InstanceRegistry.removeInstance(this);
        handler.removeMessages(HANDLE_REQUEST_TIMEOUT);
        handler.removeMessages(HANDLE_TIMEOUT);
    }

    /**
     * False when this client has no job or its account or qsid is empty; otherwise both account
     * and qsid must match the argument. The argument itself must not be null.
     */
    public boolean isSameJob(YKAccount job) {
        boolean same = false;
        if (this.job != null && !TextUtils.isEmpty(this.job.account) && !TextUtils.isEmpty(this.job.qsid)) {
            boolean sameAccount = this.job.account.equals(job.account);
            boolean sameQsid = this.job.qsid.equals(job.qsid);
            same = sameAccount && sameQsid;
        }
        return same;
    }

    /**
     * Merges the account, then writes the repository to file.
     */
    public void saveJob(YKAccount job) {
        YKAccountRepository.getInstance().mergeAccount(job);
        YKAccountRepository.getInstance().saveToFile();
    }

    /**
     * Responses of any other type are dropped. Because the request timeout is already removed,
     * neither listener callback fires for them.
     */
    @Override
    public void receive(BaseResponse response) {
        Logger.info("ykfx_", "YKQueryJobStatusClient receive");
        // Only the request timeout is cancelled; a scheduled re-poll is unaffected.
        handler.removeMessages(HANDLE_REQUEST_TIMEOUT);

        if (response instanceof PayloadRecord) {
            PayloadRecord payload = (PayloadRecord)response;
            Message msg = new Message();
            msg.obj = payload;
            msg.what = HANDLE_SUCCESS;
            handler.sendMessage(msg);
        } else if (response instanceof NamedItem) {
            NamedItem namedItem = (NamedItem)response;
            Message msg = new Message();
            msg.obj = namedItem;
            msg.what = HANDLE_ERROR;
            handler.sendMessage(msg);

        }

    }
}
