/*
 * Connects the WebView's JavaScript alerts, progress updates and file upload requests to
 * WebViewActivity. Alerts become non-cancelable native dialogs. Progress above 10 after the first
 * load refreshes the page state. Every file chooser entry point stores its callback in
 * activity.pendingFileChooser before asking the activity to show the chooser, and the chooser's
 * listeners later answer and clear that state.
 */
package com.evtanix.optimize;

import android.app.AlertDialog;
import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.evtanix.android.component.WebViewEx;
import com.evtanix.plat.android.WebViewActivity;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * WebViewActivity 的 WebChromeClient
 */
public class WebChromeClientImpl extends BaseWebChromeClient {
    final WebViewActivity activity;

    public WebChromeClientImpl(WebViewActivity activity, WebViewEx webViewEx) {
        super(webViewEx);
        this.activity = activity;
    }

    /**
     * 弹出对话框提示
     *
     * @param view     被调用的webview
     * @param url      被调用页面的url地址
     * @param message  提示的消息
     * @param result   提供给用户操作的结果
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             final JsResult result) {
        // The dialog is non-cancelable, so the only way out is the OK button, whose
        // JsAlertClickListener confirms the result.
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(R.string.revise_notice)
                .setMessage(message).setPositiveButton(android.R.string.ok,
                        new JsAlertClickListener(this, result)).setCancelable(false).create();
        // When the activity is finishing, the dialog is not shown, so the result is confirmed at
        // once to release the page's blocked alert() call.
        if (activity != null && !activity.isFinishing() && dialog != null)
            dialog.show();
        else
            result.confirm();
        // Returning true tells the WebView that the alert is handled here, which suppresses its
        // default dialog.
        return true;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        // setFirstLoad(activity, false) is called by WebViewClientImpl.onPageStarted. While
        // isFirstLoad reports false, progress such as 11 or 100 refreshes the page and reports the
        // load finished, while 10 or less does nothing.
        if (!WebViewActivity.isFirstLoad(activity) && newProgress > 10) {
            WebViewActivity.refreshPage(activity);
            activity.onPageLoadFinish();
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMessage) {
        // This is the oldest overload; it passes an empty accept type to the two-argument version,
        // as the three-argument form does after dropping its capture hint.
        openFileChooser(uploadMessage, "");
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMessage,
                                String acceptType) {
        if (activity.pendingFileChooser == null) {
            activity.pendingFileChooser = new UploadChooserState();
        }
        // Only one legacy request is served at a time; while an uploadMessage is still stored, a
        // new request is ignored.
        if (activity.pendingFileChooser.getUploadMessage() == null) {
            activity.pendingFileChooser.setUploadMessage(uploadMessage);

            activity.showFileChooser(uploadMessage, null, acceptType);
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMessage,
                                String acceptType, String capture) {
        this.openFileChooser(uploadMessage, acceptType);
    }

    // For Android > 5.0
    @Override
    public boolean onShowFileChooser(WebView webView,
                                     ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        if (activity.pendingFileChooser == null) {
            activity.pendingFileChooser = new UploadChooserState();
        }
        // Make sure there is no existing message
        if (activity.pendingFileChooser.getUploadMessageArray() != null) {
            // A request that is still waiting is answered with null first, so the page that made
            // it is released before the new callback replaces it.
            activity.pendingFileChooser.getUploadMessageArray().onReceiveValue(
                    null);
        }
        activity.pendingFileChooser.setUploadMessageArray(filePathCallback);
        String acceptString = null;
        if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
            acceptString = fileChooserParams.getAcceptTypes()[0];
        }
        activity.showFileChooser(null, filePathCallback, acceptString);
        // Returning true means the app takes over the request and must answer filePathCallback
        // itself.
        return true;
    }
}
