package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.FirstPageForZs;

public class AdClickCallback implements ResultCallback {
    final FirstPageForZs page;

    public AdClickCallback(FirstPageForZs pageForZs) {
        page = pageForZs;
    }

    @Override
    public void onResult(AdResource resource) {
        if (resource.extendInfo != null) {
            new AdActionHandler(page).handleAdUrl(resource.extendInfo);
        } else {
            new AdActionHandler(page).handleAdInfo(resource.filePath);
        }
        BuriedPointManager.getInstance(page.getContext()).recordEvent(resource.adId, 2, "2", resource.adKey);
    }
}
