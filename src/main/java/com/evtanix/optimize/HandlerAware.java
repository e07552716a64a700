/*
 * Implemented by FirstPageAdLoader to receive the Handler its results go to.
 */
package com.evtanix.optimize;

import android.os.Handler;

public interface HandlerAware {

    void setHandler(Handler handler);

}
