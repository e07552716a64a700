package com.evtanix.optimize;

/**
 * A page that waits for a picture from the image picker (MarkerManager hands it the picked file).
 */
public interface Marker {

    void onNotifyImageReceivedSuccess(String path);

    void onNotifyImageReceivedFail();
}
