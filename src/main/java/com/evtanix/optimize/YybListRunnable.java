package com.evtanix.optimize;

import com.evtanix.android.weituo.component.WeituoLogin;

/** Shows the branch list the server sent and selects the entry at index. */
public class YybListRunnable implements Runnable {
    private final WeituoLogin login;
    private final String[] names;
    private final int index;

    public YybListRunnable(WeituoLogin login, String[] names, int index) {
        this.login = login;
        this.names = names;
        this.index = index;
    }

    @Override
    public void run() {
        WeituoLogin.applyYybList(login, names, index);
    }
}
