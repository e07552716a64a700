package com.evtanix.plat.android;

import com.evtanix.optimize.JumpInfo;
import com.evtanix.optimize.JumpRequest;

/** Holds what another app asked of this one: the app to return to on back, and the page to jump to. */
public class JumpFromOtherAppReceiver {

    public static JumpRequest pendingJump;

    public static JumpInfo jumpInfo;
}
