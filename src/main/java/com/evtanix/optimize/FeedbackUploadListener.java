package com.evtanix.optimize;

import android.widget.Toast;

import com.evtanix.android.component.FeedBackSendPage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The feedback page's upload listener: at the result it closes the waiting dialog; a question the server took (its
 * answer's code 0) clears the question and picture and fetches the replies again; a refusal shows the server's msg, a
 * failure the uploader's message.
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
        String refusal = errorCode == UploadHandler.RESULT_SUCCESS ? refusal(msg) : msg;
        if (refusal == null) {
            Toast.makeText(page.getContext(), "提交成功，感谢您的反馈", Toast.LENGTH_SHORT).show();
            FeedBackSendPage.accessClearPicture(page);
            FeedBackSendPage.accessSetSendBtnClickable(page, false);
            FeedBackSendPage.accessRequestReplies(page);
        } else {
            Toast.makeText(page.getContext(), refusal, Toast.LENGTH_SHORT).show();
        }
    }

    /** The server's word when its answer refuses the question, else null. */
    private static String refusal(String result) {
        try {
            JSONObject json = new JSONObject(result);
            return json.optInt("code", -1) == 0 ? null : json.optString("msg");
        } catch (JSONException e) {
            return "上传失败，请重试！";
        }
    }
}
