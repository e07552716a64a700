package com.evtanix.optimize;

import android.widget.TextView;

import com.evtanix.android.component.UpdateFriendly;
import com.evtanix.plat.android.ZheshangSecurity.R;

/** Posted by UpdateFriendly.parseRuntimeParam: shows the update message the page was given. */
public class UpdateFriendlyRunnable implements Runnable {

    private final UpdateFriendly page;

    public UpdateFriendlyRunnable(UpdateFriendly page) {
        this.page = page;
    }

    @Override
    public void run() {
        ((TextView) page.findViewById(R.id.content)).setText(page.getMessage());
    }
}
