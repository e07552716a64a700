package com.evtanix.optimize;

import android.content.Intent;

import java.util.List;

/**
 * Holds the page that waits for a picture (the current Marker, set while the page is in front) and hands it the
 * picture the image picker returned to the host activity.
 */
public class MarkerManager {
    /**
     * The request code the picker is started with here (the host's 4 and 5 serve web pages' file choosers); the
     * picker answers with result code 2 and "imgs".
     */
    public static final int PICK_IMAGE = 6;
    private static final MarkerManager INSTANCE = new MarkerManager();
    private Marker marker;

    public static MarkerManager getInstance() {
        return INSTANCE;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    /** The picker's result: the first picked file goes to the marker; no pick tells it the picture failed. */
    public void onImagePicked(int resultCode, Intent data) {
        if (marker == null) {
            return;
        }
        List<?> picked = resultCode == 2 && data != null ? (List<?>) data.getSerializableExtra("imgs") : null;
        if (picked != null && !picked.isEmpty() && picked.get(0) instanceof ProductEntry) {
            marker.onNotifyImageReceivedSuccess(((ProductEntry) picked.get(0)).productCode);
        } else {
            marker.onNotifyImageReceivedFail();
        }
    }
}
