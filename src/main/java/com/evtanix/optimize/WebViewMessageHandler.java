/*
 * Turns message codes posted to WebViewActivity.handler into UI work on the handler's looper. This
 * covers showing and cancelling the progress dialog, showing or hiding the title bar, refreshing
 * the title, removing the JavaScript interface and showing notice dialogs. Code 8 is handed to
 * MessageProcessor. The dialog codes do nothing visible while the activity is finishing, and codes
 * with no case are ignored.
 */
package com.evtanix.optimize;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evtanix.plat.android.WebViewActivity;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * WebViewActivity 的消息处理 Handler
 */
public class WebViewMessageHandler extends Handler {
    final WebViewActivity activity;

    public WebViewMessageHandler(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        final WebViewActivity thisObject = activity;
        switch (msg.what) {
            // Hands the message and the activity to the MessageProcessor singleton.
            case 8: {
                if (msg != null) {
                    MessageProcessor.getInstance().process(msg, thisObject);
                }
                break;
            }
            // 显示进度框
            case 13: {
                DialogInterface.OnCancelListener cancelListener = null;
                // A dialog is created only when none exists or the current one is hidden. A
                // request arriving while one is showing changes nothing, not even the cancel
                // listener, because cancelListener then stays null.
                if (WebViewActivity.getProgressDialog(activity) == null
                        || !WebViewActivity.getProgressDialog(activity).isShowing()) {
                    // If msg.obj is set, it must be a DialogInterface.OnCancelListener, or the
                    // cast throws ClassCastException.
                    if (msg.obj != null) {
                        cancelListener = (DialogInterface.OnCancelListener) msg.obj;
                    }
                    Bundle data = msg.getData();
                    msg.getData();
                    // Senders must use these exact key spellings; a missing key gives a null body
                    // or title.
                    String dialogBody = data.getString("progressDialigBody");
                    String dialogTitle = data.getString("progressDialigTitle");
                    if (!thisObject.isFinishing()) {
                        // The dialog is indeterminate and cancelable, so Back can cancel it and
                        // fire the listener attached below.
                        WebViewActivity.setProgressDialog(thisObject,
                                ProgressDialog.show(thisObject, dialogTitle, dialogBody, true, true));
                    }
                }
                if (cancelListener != null && WebViewActivity.getProgressDialog(thisObject) != null) {
                    WebViewActivity.getProgressDialog(thisObject).setOnCancelListener(cancelListener);
                }
                break;
            }
            // 移除 js 接口
            case 19: {
                // This is guarded for a missing WebView; removing the hexinAndroid interface
                // applies to pages loaded after this point.
                if (WebViewActivity.getWebView(activity) != null) {
                    WebViewActivity.getWebView(activity).removeJavascriptInterface("hexinAndroid");
                }
                break;
            }
            // Any current notice dialog is closed first, so setDialog tracks only one. The
            // order_request_fail notice is shown only while the activity is not finishing.
            case 3: {
                DialogHelper.dismissDialog(WebViewActivity.getDialog(activity));
                if (!thisObject.isFinishing()) {
                    String title = thisObject.getResources().getString(R.string.revise_notice);
                    String msgBody = thisObject.getResources().getString(R.string.order_request_fail);
                    WebViewActivity.setDialog(activity, DialogHelper.showNoticeDialog(thisObject, title, msgBody));
                }
                break;
            }
            // Same flow as code 3, but with the error title and the order_auth_error text.
            case 23: {
                DialogHelper.dismissDialog(WebViewActivity.getDialog(activity));
                if (!thisObject.isFinishing()) {
                    String title = thisObject.getResources().getString(R.string.error);
                    String msgBody = thisObject.getResources().getString(R.string.order_auth_error);
                    WebViewActivity.setDialog(activity, DialogHelper.showNoticeDialog(thisObject, title, msgBody));
                }
                break;
            }
            // 显示标题栏
            case 20: {
                // The title text is set from getTopActivityName before the layout is made visible;
                // the visibility check skips a redundant update.
                String topActivityName = WebViewActivity.getTopActivityName(activity);
                WebViewActivity.getTitleView(activity).setText(topActivityName);
                if (WebViewActivity.getTitleNaviLayout(activity).getVisibility() != View.VISIBLE) {
                    WebViewActivity.getTitleNaviLayout(activity).setVisibility(View.VISIBLE);
                }
                break;
            }
            // 隐藏标题栏
            case 21: {
                if (WebViewActivity.getTitleNaviLayout(activity).getVisibility() != View.GONE) {
                    WebViewActivity.getTitleNaviLayout(activity).setVisibility(View.GONE);
                }
                break;
            }
            // 刷新标题
            case 22: {
                // Updates the title text only and leaves the title bar's visibility as it is.
                String topActivityName1 = WebViewActivity.getTopActivityName(activity);
                WebViewActivity.getTitleView(activity).setText(topActivityName1);
                break;
            }
            // 关闭进度框
            case 15:
                // cancel is used rather than dismiss, so a cancel listener attached under code 13
                // runs. Nothing happens if no dialog is showing or the activity is finishing.
                if (!thisObject.isFinishing()) {
                    if (WebViewActivity.getProgressDialog(activity) != null
                            && WebViewActivity.getProgressDialog(activity).isShowing()) {
                        WebViewActivity.getProgressDialog(activity).cancel();
                    }
                }
                break;
        }
    }
}
