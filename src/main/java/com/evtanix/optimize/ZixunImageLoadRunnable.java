/*
 * Loads the node's more-link icon from BitmapCache and sets it at once if a bitmap comes back.
 * ZixunImageCallback, passed as listener, asks the node to refresh when a download completes.
 */
package com.evtanix.optimize;

import android.graphics.Bitmap;

import com.evtanix.android.component.firstpage.qs.TZCKZixunNodeQs;
import com.evtanix.plat.android.HexinApplication;

public class ZixunImageLoadRunnable implements Runnable {
    final TZCKZixunNodeQs node;

    public ZixunImageLoadRunnable(TZCKZixunNodeQs node) {
        this.node = node;
    }

    @Override
    public void run() {
        // A null URL skips loading.
        if (TZCKZixunNodeQs.getMoreUrl(this.node) == null) {
            return;
        }
        Bitmap bitmap = BitmapCache.getInstance().loadBitmap(HexinApplication.getInstance(), TZCKZixunNodeQs.getMoreUrl(this.node), new ZixunImageCallback(this), true);
        if (bitmap != null) {
            TZCKZixunNodeQs.getIconView(this.node).setImageBitmap(ResourceUtils.processBitmap(bitmap));
        }
    }
}
