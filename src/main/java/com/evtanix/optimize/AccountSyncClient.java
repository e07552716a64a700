/*
 * Sends one account-sync request through MiddlewareProxy, arms a 20-second timeout on a
 * main-looper handler, and on reply parses the JSON, merges the returned accounts into
 * YKAccountRepository and signals success. AccountSyncHandler shares the handler field and
 * consumes the HANDLE_TIMEOUT and HANDLE_SUCCESS codes. A single returned account is merged by
 * posting an AccountSyncRunnable; several are merged inline. Both ending paths, a reply or a
 * timeout, unregister the client from InstanceRegistry and ask YKManager to remove it as a sync
 * task, so afterwards the instance no longer receives replies.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountSyncClient implements DataReceiver {


    /**
     * Bound to the main looper, so timeout and success handling, and the AccountSyncRunnable
     * posted from receive, run on the UI thread.
     */
    Handler handler = new AccountSyncHandler(this, Looper.getMainLooper());
    private InitListener listener;

    /**
     * Asks InstanceRegistry for this client's id. On RequestException the trace is printed and -1
     * is returned, and that value is passed to sendCommand unchanged.
     */
    private int getRequestId() {
        int requestId = -1;
        try {
            requestId = InstanceRegistry.getInstanceId(this);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return requestId;
    }

    /**
     * Builds a three-line body: a Host line, the URL that YKManager builds for the account with
     * code "011", and a flag line, joined by newlines.
     */
    private String buildRequestBody(YKAccount ykAccount) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Host=dataserver_function\n");
        buffer.append(YKManager.getInstance().buildRequestUrl(ykAccount, "011"));
        buffer.append("\nflag=post");
        return buffer.toString();

    }

    public void release() {
        Log.d("ykfx_", "YKSyncAccountClient onRemoveInstance");
        InstanceRegistry.removeInstance(this);
    }

    @Override
    public void request() {

    }

    public void syncAccount(YKAccount yjAccount) {
        Log.d("ykfx_", "YKSyncAccountClient request");
        int requestId = getRequestId();
        String url = buildRequestBody(yjAccount);
        MiddlewareProxy.sendCommand(2150, 1101, requestId, url, true, true, false, Integer.MAX_VALUE);

        // The timeout is armed only after the command is sent. If no reply arrives within 20000
        // ms, AccountSyncHandler releases this client.
        handler.sendEmptyMessageDelayed(HANDLE_TIMEOUT, 20000);
    }

    public void setListener(InitListener listener) {
        this.listener = listener;
    }

    /**
     * Message codes read by AccountSyncHandler; they must stay distinct.
     */
    static final int HANDLE_TIMEOUT = 1;
    static final int HANDLE_SUCCESS = 2;

    @Override
    public void receive(BaseResponse response) {

        // The pending timeout is cancelled first so that a late timeout cannot run the release and
        // removeSyncTask cleanup a second time after this reply.
        handler.removeMessages(HANDLE_TIMEOUT);
        if (response instanceof PayloadRecord) {
            byte[] bytes = ((PayloadRecord) response).getData();
            // Decoded with the platform default charset.
            String reqReturnStr = new String(bytes);

            try {
                Log.d("ykfx_", "ykSyncAccountClient receive reqReturnStr");

                JSONObject data = new JSONObject(reqReturnStr);
                if (data != null) {
                    String errorCode = data.optString("error_code");
                    if ("0".equals(errorCode)) {
                        YKManager.getInstance().setInitError(true, null);

                        JSONArray ja = data.optJSONArray("ex_data");
                        // A missing ex_data array counts as zero entries. An error_code of "0"
                        // with no accounts therefore sends no HANDLE_SUCCESS but still reaches
                        // initSuccess below.
                        int count = ja != null ? ja.length() : 0;

                        // One account is merged later on the main thread by the posted runnable.
                        // With more, each entry is merged here and the file is saved once after
                        // the loop; for example, three entries give three mergeAccount calls, one
                        // saveToFile and one HANDLE_SUCCESS.
                        if (count == 1) {
                            YKAccount account = YKAccount.fromJson(ja.getJSONObject(0), false);
                            Runnable task = new AccountSyncRunnable(this, account);
                            handler.post(task);
                        } else if (count > 1) {
                            for (int i = 0; i < count; i++) {
                                YKAccount account = YKAccount.fromJson(ja.getJSONObject(i), false);
                                YKAccountRepository.getInstance().mergeAccount(account);
                            }
                            YKAccountRepository.getInstance().saveToFile();
                            handler.sendEmptyMessage(HANDLE_SUCCESS);
                        }

                    } else {
                        // optString yields an empty message if error_msg is absent, so
                        // setInitError is still recorded.
                        String errorMsg = data.optString("error_msg");
                        YKManager.getInstance().setInitError(false, errorMsg);
                    }
                }
            } catch (JSONException e) {
                // A malformed reply only prints the trace; control still falls through to the
                // listener call and the cleanup.
                e.printStackTrace();
            }

        }

        // Runs for every reply, including error codes and responses that are not a PayloadRecord.
        // Clearing the field afterwards means initSuccess fires at most once.
        if (listener != null) {
            listener.initSuccess();
        }
        listener = null;

        // Same cleanup, in the same order, as the timeout path in AccountSyncHandler.
        release();
        YKManager.getInstance().removeSyncTask(this);
    }
}
