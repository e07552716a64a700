/*
 * Callback that receives a loaded Bitmap with its AdResource and index.
 */
package com.evtanix.optimize;

import android.graphics.Bitmap;

public interface ImageLoadCallback {

    void onBitmapLoaded(Bitmap bitmap, AdResource adResource, int index);

}
