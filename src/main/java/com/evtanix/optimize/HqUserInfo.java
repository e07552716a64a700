package com.evtanix.optimize;

/** AccountInfo2 under the name the quote pages use (MiddlewareProxy.getHqUserInfo). */
public class HqUserInfo extends UserAccount {

    public String getMobilePhone() {
        return getMobile();
    }
}
