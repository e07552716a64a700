package com.evtanix.optimize;

import android.view.KeyEvent;

/** A web page shown in Hexin: it hears the URL an H5 activity returns and may take the back key. */
public interface H5PageListener {

    void notifyH5PageUrlLoad(String url);

    boolean isInterceptKeyDown(int keyCode, KeyEvent event);
}
