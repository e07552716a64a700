package com.evtanix.optimize;

import android.widget.TextView;

import com.evtanix.android.component.UpdateForceFirst;
import com.evtanix.plat.android.ZheshangSecurity.R;

/** Posted by UpdateForceFirst.parseRuntimeParam: shows the update message the page was given. */
public class UpdateForceFirstRunnable implements Runnable {

    private final UpdateForceFirst page;

    public UpdateForceFirstRunnable(UpdateForceFirst page) {
        this.page = page;
    }

    @Override
    public void run() {
        ((TextView) page.findViewById(R.id.content)).setText(page.getMessage());
    }
}
