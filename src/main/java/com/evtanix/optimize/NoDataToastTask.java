/*
 * Runnable that shows the no-data message as a long toast using the list page's context. Run it on
 * the UI thread, since Android toasts need a Looper.
 */
package com.evtanix.optimize;

import android.widget.Toast;

import com.evtanix.android.component.zheshang.MicroloanDrwt;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class NoDataToastTask implements Runnable {

    final MicroloanDrwt owner;

    public NoDataToastTask(MicroloanDrwt context) {
        this.owner = context;
    }

    @Override
    public void run() {
        Toast.makeText(owner.getContext(), R.string.no_data_return,
                Toast.LENGTH_LONG).show();
    }

}
