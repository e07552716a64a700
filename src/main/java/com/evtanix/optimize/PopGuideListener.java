package com.evtanix.optimize;

import java.util.ArrayList;

/**
 * Callback that receives the guide items along with the key naming that guide.
 */
public interface PopGuideListener {

    /**
     * Called when the first page guide popup items are ready.
     */
    public void onPopGuideReady(ArrayList<?> arr, String guideKey);

}
