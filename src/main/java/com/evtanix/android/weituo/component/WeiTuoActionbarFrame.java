package com.evtanix.android.weituo.component;

/**
 * The special trade mode's action-bar frame: the frame it shows (0 = none yet) and its last tab.
 */
public class WeiTuoActionbarFrame {
    public static int curFrameid = 0;
    public static int lastPosition = 0;
}
