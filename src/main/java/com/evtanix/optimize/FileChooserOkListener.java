/*
 * Click handler for the WebViewActivity file chooser dialog. Whatever option index is clicked, it
 * answers each non-null upload callback with null, then clears and drops the activity's pending
 * chooser state.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;
import android.webkit.ValueCallback;

import com.evtanix.plat.android.WebViewActivity;

/**
 * WebViewActivity 的文件选择器回调
 */
public class FileChooserOkListener implements DialogInterface.OnClickListener {
    final WebViewActivity activity;
    final ValueCallback uploadCallback;
    final ValueCallback filePathCallback;

    public FileChooserOkListener(WebViewActivity activity, ValueCallback newFilePathCallback, ValueCallback newUploadCallback) {
        this.activity = activity;
        this.filePathCallback = newFilePathCallback;
        this.uploadCallback = newUploadCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int option) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
        }
        // This is the same teardown as the cancel path: pendingFileChooser must be non-null here,
        // and setting it to null lets the next openFileChooser or onShowFileChooser start over.
        activity.pendingFileChooser.setUploadMessage((ValueCallback) null);
        activity.pendingFileChooser.setUploadMessageArray(null);
        activity.pendingFileChooser = null;
    }
}
