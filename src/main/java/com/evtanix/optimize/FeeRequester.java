/*
 * Debounces fee queries. Each scheduleRequest cancels any pending task and schedules a new
 * FeeRequestTask 20 ms later. The task registers this handler to get a request id, builds the body
 * with buildRequest, and sends it. A reply arrives in receive and goes to the loan only when it is
 * a TableQuote. stop unregisters the handler and cancels the pending task.
 */
package com.evtanix.optimize;

import android.widget.AdapterView;

import com.evtanix.android.component.zheshang.MicroLoan;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class FeeRequester extends BaseRequestHandler {
    final MicroLoan loan;

    /**
     * Holds only the most recently scheduled task; each call to scheduleRequest or stop replaces
     * it.
     */
    private ScheduledFuture<?> timerFuture = null;
    private long delayMillis = 20;
    private TimeUnit delayUnit = TimeUnit.MILLISECONDS;

    private FeeRequester(MicroLoan loan) {
        this.loan = loan;
    }

    // The second argument is ignored; it only gives callers an accessible constructor.
    public FeeRequester(MicroLoan loan, ZeroClearWatcher marker) {
        this(loan);
    }

    final int getRequestId() {
        // When registration throws, -1 is returned and the task still sends its request with that
        // id.
        int requestId = -1;
        try {
            requestId = InstanceRegistry.register(this);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return requestId;
    }

    public void stop() {
        InstanceRegistry.unregister(this);
        ThreadPool.cancel(timerFuture, true);
        timerFuture = null;
    }

    public void scheduleRequest(int index) {
        FeeRequestTask taskRunnable = new FeeRequestTask(this, index);
        // Cancelling first keeps only the last call within the delay. Calls for rows 1 and then 3
        // inside 20 ms send only row 3.
        ThreadPool.cancel(timerFuture, true);
        timerFuture = ThreadPool.getScheduler().schedule(taskRunnable, delayMillis, delayUnit);
    }

    public String buildRequest(int index) {
        String content = null;
        // Returns null when pledge shares, the row's fee item or the row's fee product is missing.
        if (loan.pledgeShares == null || loan.feeItems.get(index) == null || MicroLoan.getFeeProducts(loan).get(index) == null) return content;
        int spinnerPos = MicroLoan.getPeriodSpinner(loan).getSelectedItemPosition();
        String value_8016 = null;
        // The period stays null when the spinner has no selection or its position lies past the
        // periods array.
        if (spinnerPos != AdapterView.INVALID_POSITION && MicroLoan.getPeriods(loan) != null && spinnerPos < MicroLoan.getPeriods(loan).length) {
            value_8016 = MicroLoan.getPeriods(loan)[spinnerPos];
        }
        // The items are given in the order of getFeeRequestIds, so changing either list means
        // changing the other.
        String[] items = new String[] {MicroLoan.getFeeProducts(loan).get(index).getCode(), String.valueOf(loan.pledgeShares.get(index)), MicroLoan.getAccountId(loan), loan.fundAccount, value_8016, loan.loanAmounts.get(index).toString()};
        content = RequestBuilder.from(MicroLoan.getFeeRequestIds(), items).build();
        return content;
    }

    @Override
    public void receive(QuoteBase data) {
        if (data instanceof TableQuote) loan.handleFeeResponse((TableQuote) data);
    }

    @Override
    public void request() {
    }
}
