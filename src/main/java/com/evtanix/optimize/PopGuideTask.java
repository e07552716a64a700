/*
 * Runnable that builds a guide popup from the given items, the owner's node list and the owner
 * itself, and queues it with PopupManager.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.firstpage.qs.FirstPageDynamicQs;

import java.util.ArrayList;

/**
 * Builds a GuidePopup, enqueues it via PopupManager and stores
 * the guide key.
 */
public class PopGuideTask implements Runnable {

    private final FirstPageDynamicQs owner;

    private final ArrayList items;

    private final String guideKey;

    public PopGuideTask(FirstPageDynamicQs owner, ArrayList items, String guideKey) {
        this.owner = owner;
        this.items = items;
        this.guideKey = guideKey;
    }

    @Override
    public void run() {
        GuidePopup popup = new GuidePopup(items, owner.getContext(), owner.nodes, owner);
        PopupManager.getInstance().enqueue(popup);
        // The key is saved as soon as the popup is queued, not when it is displayed.
        PreferenceUtils.saveString(owner.getContext(), "_sp_status_qs", "sp_key_firstpage_guide", guideKey);
    }
}
