/*
 * One guide step: GuidePopup parses url for the target location and loads bgUrl as its image.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.firstpage.qs.PopGuideNode;

public class PopGuideInfo {
    public String bgUrl;
    final PopGuideNode node;
    public String title;
    public String url;

    public PopGuideInfo(PopGuideNode node) {
        this.node = node;
    }
}
