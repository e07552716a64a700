/*
 * Holds the title and content text of one permission notice and the page that owns it.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.HkStockPermissionOpen;

// 权限文字信息
public class HkPermissionInfo {
    final HkStockPermissionOpen owner;
    public String title;
    public String content;

    public HkPermissionInfo(HkStockPermissionOpen open, String titleText, String contentText) {
        owner = open;
        title = titleText;
        content = contentText;
    }
}
