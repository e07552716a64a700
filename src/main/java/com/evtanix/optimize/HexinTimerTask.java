package com.evtanix.optimize;

import com.evtanix.plat.android.Hexin;

import java.util.Timer;
import java.util.TimerTask;

/** Hexin's one-shot start-up timer (6 s): it ends its timer thread; the code gives it no other duty. */
public class HexinTimerTask extends TimerTask {

    private final Hexin hexin;
    private final Timer timer;

    public HexinTimerTask(Hexin hexin, Timer timer) {
        this.hexin = hexin;
        this.timer = timer;
    }

    @Override
    public void run() {
        timer.cancel();
    }
}
