/*
 * Stand-in for the outside account-opening SDK's base activity (com.torvora.app.sjkh, not available here): the
 * callbacks of FileUploadUtil and a waiting dialog. FileUploadUtil calls onUploadSuccess(int, String) and
 * onUploadFailed(int, String) / onUploadFailed(String); the other callback names the SDK's activities implement are
 * told through those.
 */
package com.torvora.app.sjkh.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.torvora.app.sjkh.resource.ResourceUtil;

public class BaseFileUploadCallbackActivity extends Activity {
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourceUtil.init(this);
    }

    /** The upload was answered: the server's status code and reply. */
    public void onUploadSuccess(int statusCode, String result) {
        onUploadFinished(statusCode, result);
        onUploadSucceeded(statusCode, result);
    }

    public void onUploadSuccess(String result) {
        onUploadSucceededWithResult(result);
    }

    public void onUploadFinished(int statusCode, String result) {
    }

    public void onUploadSucceeded(int statusCode, String result) {
    }

    public void onUploadSucceededWithResult(String result) {
    }

    /** The server refused the upload: its status code and reply. */
    public void onUploadFailed(int statusCode, String message) {
    }

    /** The upload did not reach the server. */
    public void onUploadFailed(String message) {
        onUploadFailedSimple(message);
        onUploadFailedWithMessage(message);
    }

    public void onUploadFailedSimple(String message) {
    }

    public void onUploadFailedWithMessage(String message) {
    }

    public void showLoadingDialog(Activity activity, String message) {
        dismissLoadingDialog();
        loadingDialog = ProgressDialog.show(activity, null, message, true, false);
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }
}
