package com.evtanix.optimize;

import android.widget.Toast;

import com.evtanix.android.component.FeedBackSendPage;

/**
 * The feedback page's upload listener: at the result it closes the waiting dialog; a success clears the question and
 * picture and fetches the replies again, a failure shows the uploader's message.
 */
public class FeedbackUploadListener implements UploadListener {
    final FeedBackSendPage page;

    public FeedbackUploadListener(FeedBackSendPage page) {
        this.page = page;
    }

    @Override
    public void onTotalSize(long totalSize) {
    }

    @Override
    public void onProgress(long currentSize) {
    }

    @Override
    public void onError(int errorCode, String msg) {
        ProgressWaitingDialog dialog = FeedBackSendPage.accessProgressDialog(page);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (errorCode == UploadHandler.RESULT_SUCCESS) {
            Toast.makeText(page.getContext(), "提交成功，感谢您的反馈", Toast.LENGTH_SHORT).show();
            FeedBackSendPage.accessClearPicture(page);
            FeedBackSendPage.accessSetSendBtnClickable(page, false);
            FeedBackSendPage.accessRequestReplies(page);
        } else {
            Toast.makeText(page.getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
