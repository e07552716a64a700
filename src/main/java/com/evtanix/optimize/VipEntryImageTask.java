/*
 * Runnable that loads the VIP entry node's icon through ImageLoader, passing the node and true,
 * stores the result on the node and, when it is non-null, shows it transformed.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.firstpage.VIPEntryNode;
import com.evtanix.plat.android.HexinApplication;

public class VipEntryImageTask implements Runnable {

    private final VIPEntryNode node;

    public VipEntryImageTask(VIPEntryNode node) {
        this.node = node;
    }

    @Override
    public void run() {
        if (VIPEntryNode.getImageUrl(node) != null) {
            VIPEntryNode.setIconBitmap(node, ImageLoader.getInstance().getBitmap(HexinApplication.getInstance(),
                    VIPEntryNode.getImageUrl(node), node, true));
            // A null result leaves the icon view's current image in place.
            if (VIPEntryNode.getIconBitmap(node) != null) {
                VIPEntryNode.getIconView(node).setImageBitmap(BitmapLoader.transformBitmap(VIPEntryNode.getIconBitmap(node)));
            }
        }
    }
}
