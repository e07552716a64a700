/*
 * TimerTask that runs on the Timer's thread and posts a TimeoutPostTask through XNJDZList.m
 * instead of touching views there.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.xinan.XNJDZList;

import java.util.TimerTask;

public class TimeoutTask2 extends TimerTask {

    final XNJDZList list;

    public TimeoutTask2(XNJDZList list) {
        this.list = list;
    }

    @Override
    public void run() {
        XNJDZList.m(list).post(new TimeoutPostTask(this));
    }

}
