package com.evtanix.optimize;

import com.evtanix.android.weituo.component.WeituoSmsAuth;

/** The server answered the request for an SMS code: the send button counts down before a new code can be asked. */
public class SmsRequestResultRunnable implements Runnable {
    private final SmsRequestReceiver receiver;

    public SmsRequestResultRunnable(SmsRequestReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        WeituoSmsAuth.callStartCountDown(receiver.auth);
    }
}
