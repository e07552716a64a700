package com.evtanix.optimize;

/**
 * Stand-in for the sign-in to the broker's outside service that follows a trade login (WeituoLoginForZs): the
 * service is outside the app and is not rebuilt, so signing in sends nothing and the waiting request runs as the
 * dispatcher hands it a result.
 */
public class XnLoginRequest extends BaseRequest {

    /** Signs in to the outside service: nothing to send to the stand-in. */
    public void request() {
    }

    @Override
    public void execute() {
        request();
    }
}
