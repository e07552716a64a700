/*
 * Schedules a one-shot tick 20 ms after each request, replacing any tick still pending, and routes
 * replies. A NamedItem makes the web client fetch the risk questions, and a TableQuote goes to the
 * page's handleCtrlDate.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.RiskTestForNormal;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class RiskTestPoller extends BaseRequestHandler {
	final RiskTestForNormal page;

    private RiskTestPoller(RiskTestForNormal page) {
        this.page = page;
    }

    public RiskTestPoller(RiskTestForNormal page, RiskTestFileWriter w) {
        this(page);
    }

    public void stop() {
        InstanceRegistry.unregister(this);
        // Cancels with interruption; the field is cleared so a later request starts with no
        // pending task.
        TaskExecutor.cancel(this.scheduledTask, true);
        this.scheduledTask = null;
    }

    public void receive(QuoteBase condition) {
        if (condition instanceof NamedItem) {
        	RiskTestForNormal.getWebViewClient(page).requestRiskQuestions();
        } else if (condition instanceof TableQuote) {
            page.handleCtrlDate((TableQuote) condition);
        }
    }

    public void request() {
        Runnable tick = new RiskTestPollTick(this);
        // Cancelling first keeps at most one tick pending per poller.
        TaskExecutor.cancel(this.scheduledTask, true);
        this.scheduledTask = TaskExecutor.getScheduledExecutor().schedule(tick, this.delay, this.delayUnit);
    }

    private ScheduledFuture<?> scheduledTask = null;
    private long delay = 20;
    private TimeUnit delayUnit = TimeUnit.MILLISECONDS;
}
