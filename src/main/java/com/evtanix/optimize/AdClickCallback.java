/*
 * On an ad click, acts on the resource's href when there is one, or else on the extend info stored
 * for its local file, then records a click tracking event with the ad name and id.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.FirstPageForZs;

public class AdClickCallback implements ResultCallback {
    final FirstPageForZs page;

    public AdClickCallback(FirstPageForZs pageForZs) {
        page = pageForZs;
    }

    @Override
    public void onResult(AdResource resource) {
        if (resource.hrefUrl != null) {
            new AdActionHandler(page).handleAdUrl(resource.hrefUrl);
        } else {
            new AdActionHandler(page).handleAdInfo(resource.localPath);
        }
        BuriedPointManager.getInstance(page.getContext()).recordEvent(resource.adName, 2, "2", resource.id);
    }
}
