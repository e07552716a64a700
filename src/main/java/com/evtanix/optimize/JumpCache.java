package com.evtanix.optimize;

/** The jump another app asked for, waiting for RequestDispatcher.handleJumpFromOtherApp. */
public final class JumpCache {

    public static JumpInfo pendingJump;

    private JumpCache() {
    }
}
