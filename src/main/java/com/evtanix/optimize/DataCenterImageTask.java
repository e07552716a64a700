/*
 * Runnable that fills the node's single icon view from the bitmap cache. If the node's image url
 * passes its text check, it looks the url up with no download listener. When it gets a usable
 * bitmap, it shows the transformed image.
 */
package com.evtanix.optimize;

import android.graphics.Bitmap;
import android.view.View;

import com.evtanix.android.component.firstpage.qs.DataCenterNode;
import com.evtanix.plat.android.HexinApplication;

/**
 * Loads the data center icon bitmap from cache and, on success,
 * shows it in the node's icon view.
 */
public class DataCenterImageTask implements Runnable {

    private final DataCenterNode node;

    public DataCenterImageTask(DataCenterNode node) {
        this.node = node;
    }

    @Override
    public void run() {
        if (DataCenterNode.checkText(node, DataCenterNode.getImageUrl(node))) {
            Bitmap icon = BitmapCache.getInstance().getBitmap(HexinApplication.getInstance(), DataCenterNode.getImageUrl(node), null, false);
            // A null or recycled bitmap is skipped, leaving the icon's image and visibility
            // unchanged.
            if (icon != null && !icon.isRecycled()) {
                DataCenterNode.getIcon(node).setImageBitmap(BitmapLoader.transformBitmap(icon));
                DataCenterNode.getIcon(node).setVisibility(View.VISIBLE);
            }
        }
    }
}
