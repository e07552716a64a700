/*
 * Routes the choice made in WebViewActivity's image source dialog: the first item opens the
 * camera, and the second picks an image for the stored url.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.plat.android.WebViewActivity;

/**
 * WebViewActivity 中图片来源选择对话框的点击回调
 */
public class UrlDialogClickListener implements DialogInterface.OnClickListener {
    final WebViewActivity activity;
    final String url;

    public UrlDialogClickListener(WebViewActivity activity, String url) {
        super();
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Indexes follow the dialog's item order; any other value, such as a negative button code,
        // does nothing.
        switch (which) {
            case 0://拍照
                WebViewActivity.triggerCamera(activity);
                break;
            case 1:
                WebViewActivity.pickImage(activity, url);
                break;
            default:
                break;
        }
    }
}
