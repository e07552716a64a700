/*
 * Sends the risk question request after a short delay on the shared scheduler and passes replies
 * back to the verification page. RequestTask does the send, using the id this object is registered
 * under. request replaces the stored future each time, and cancelTimer unregisters this object and
 * cancels that future.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.MicroLoanVerification;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ScheduledRiskRequest extends BaseRequestHandler {

    final MicroLoanVerification verification;
    private ScheduledFuture<?> future = null;
    /**
     * Delay for each send; with timeUnit this is 20 ms.
     */
    private long delay = 20;
    private TimeUnit timeUnit = TimeUnit.MILLISECONDS;

    private ScheduledRiskRequest(MicroLoanVerification context) {
        this.verification = context;
    }

    public ScheduledRiskRequest(MicroLoanVerification context,
                                HtmlFileWriter w) {
        this(context);
    }

    /**
     * Returns -1 when the registry lookup fails, and RequestTask still sends that value.
     */
    final int fetchSessionId() {
        int sessionId = -1;
        try {
            sessionId = InstanceRegistry.getInstanceId(this);
        } catch (NetException e) {
            e.printStackTrace();
        }
        return sessionId;
    }

    public void cancelTimer() {
        // Unregisters before cancelling. The future is then set to null, so a later cancel or
        // request passes null to cancelFuture.
        InstanceRegistry.removeInstance(this);
        ThreadPool.cancelFuture(future, true);
        future = null;
    }

    @Override
    public void receive(BaseResponse request) {
        if (request instanceof NamedItem) {
            int type = ((NamedItem) request).getPriority();
            // Any text item other than 3055 makes the page's persistence object request the
            // questions again with the default parameter.
            if (type != 3055) {
                MicroLoanVerification.getPersistence(verification).sendRiskAnswer("microloan_risk_param");
            }
        } else if (request instanceof NetDataResponse) {
            verification.handleCtrlDate((NetDataResponse) request);
        }
    }

    @Override
    public void request() {
        RequestTask requestTask = new RequestTask(this);
        // The previous future is passed to cancelFuture before a new one is stored, so the field
        // always holds the latest scheduled send.
        ThreadPool.cancelFuture(future, true);
        future = ThreadPool
                .getScheduler()
                .schedule(requestTask, delay,
                        timeUnit);
    }
}
