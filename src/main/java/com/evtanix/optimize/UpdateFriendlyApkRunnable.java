package com.evtanix.optimize;

import android.widget.TextView;

import com.evtanix.android.component.UpdateFriendly;
import com.evtanix.plat.android.ZheshangSecurity.R;

/** Posted by UpdateFriendly.parseRuntimeParam for a message with a package url: shows the update message. */
public class UpdateFriendlyApkRunnable implements Runnable {

    private final UpdateFriendly page;

    public UpdateFriendlyApkRunnable(UpdateFriendly page) {
        this.page = page;
    }

    @Override
    public void run() {
        ((TextView) page.findViewById(R.id.content)).setText(page.getMessage());
    }
}
