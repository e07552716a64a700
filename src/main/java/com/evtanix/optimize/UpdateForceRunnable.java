package com.evtanix.optimize;

import android.widget.TextView;

import com.evtanix.android.component.UpdateForce;
import com.evtanix.plat.android.ZheshangSecurity.R;

/** Posted by UpdateForce.parseRuntimeParam: shows the update message the page was given. */
public class UpdateForceRunnable implements Runnable {

    private final UpdateForce page;

    public UpdateForceRunnable(UpdateForce page) {
        this.page = page;
    }

    @Override
    public void run() {
        ((TextView) page.findViewById(R.id.content)).setText(page.getMessage());
    }
}
