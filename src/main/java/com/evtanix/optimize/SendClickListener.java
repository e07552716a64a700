package com.evtanix.optimize;

import android.view.View;
import android.widget.Toast;

import com.evtanix.android.component.FeedBackSendPage;

/**
 * The feedback page's send button: uploads the chosen picture with the question and the page's parameters to the
 * feedback server (the result reaches the page's upload listener). Not in a read-only category (HK/US).
 */
public class SendClickListener implements View.OnClickListener {
    final FeedBackSendPage page;

    public SendClickListener(FeedBackSendPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (!FeedBackSendPage.accessIsSendable(page)) {
            return;
        }
        if (!FeedBackSendPage.accessIsPictureFile(page)) {
            Toast.makeText(page.getContext(), "请选择png、gif或jpg格式的图片", Toast.LENGTH_SHORT).show();
            return;
        }
        FeedBackSendPage.accessShowProgressDialog(page);
        FileUploader.getInstance().uploadFile(FeedBackSendPage.accessPicPath(page), "picture",
                FeedBackSendPage.accessSubmitUrl(page), FeedBackSendPage.accessUploadParams(page));
    }
}
