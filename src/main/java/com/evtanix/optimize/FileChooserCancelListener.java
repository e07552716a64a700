/*
 * Handles cancellation of the WebViewActivity file chooser dialog. It answers whichever of the two
 * WebView upload callbacks is present with null, so the page's pending file request ends with no
 * file, then resets the activity's pending chooser state.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;
import android.webkit.ValueCallback;

import com.evtanix.plat.android.WebViewActivity;

/**
 * WebViewActivity 的选择文件的取消回调
 */
public class FileChooserCancelListener implements DialogInterface.OnCancelListener {
    final WebViewActivity activity;
    final ValueCallback filePathCallback;
    final ValueCallback uploadCallback;


    public FileChooserCancelListener(WebViewActivity activity, ValueCallback newFilePathCallback, ValueCallback newUploadCallback) {
        this.activity = activity;
        this.filePathCallback = newFilePathCallback;
        this.uploadCallback = newUploadCallback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
        }
        // activity.pendingFileChooser must be non-null here; nulling it afterwards makes the next
        // chooser request build a fresh UploadChooserState.
        activity.pendingFileChooser.setUploadMessage((ValueCallback) null);
        activity.pendingFileChooser.setUploadMessageArray(null);
        activity.pendingFileChooser = null;
    }
}
