/*
 * Data for one horizontal item: texts, image and jump URLs, and the parameter checked by
 * checkVersionSupported.
 */
package com.evtanix.optimize;

public class YunyingItem {
    public String description;
    public String imageUrl;
    public String jumpUrl;
    public String requiredParam;
    public String subtitle;
    public String title;
}
