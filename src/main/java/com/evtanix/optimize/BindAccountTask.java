/*
 * Runnable that sends one GET request to the captured URL through HttpClientUtil; any IOException
 * is printed and swallowed.
 */
package com.evtanix.optimize;

import java.io.IOException;

final class BindAccountTask implements Runnable {

    final StringBuffer url;

    BindAccountTask(StringBuffer url) { this.url = url; }

    @Override
    public void run() {
        try {
            HttpClientUtil.sendGet(url.toString(), null, 2);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
