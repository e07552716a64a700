/*
 * Holds one ad's link, image URL and title plus its owning AdsYunYing; each new item starts
 * enabled.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.firstpage.AdsYunYing;

/**
 * 广告项的展示内容
 */
public class AdItem {
	public String url;
	public String imageUrl;
	public String title;
	public boolean enabled;
	final AdsYunYing owner;
	
	public AdItem(AdsYunYing owner) {
		this.owner = owner;
		enabled = true;
	}
}
