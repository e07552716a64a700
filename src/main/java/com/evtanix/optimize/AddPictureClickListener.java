package com.evtanix.optimize;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evtanix.android.component.FeedBackSendPage;
import com.evtanix.android.component.imagepickers.ImageGridActivity;

/**
 * The feedback page's add-picture button: opens the image picker from the host activity; the pick comes back through
 * MarkerManager to the page (the current marker).
 */
public class AddPictureClickListener implements View.OnClickListener {
    final FeedBackSendPage page;

    public AddPictureClickListener(FeedBackSendPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        Activity activity = MiddlewareProxy.getActivityHost() != null ? MiddlewareProxy.getActivityHost().getActivity() : null;
        if (activity != null) {
            activity.startActivityForResult(new Intent(activity, ImageGridActivity.class), MarkerManager.PICK_IMAGE);
        }
    }
}
