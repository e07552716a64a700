/*
 * Runnable that shows a long toast with the no-data-returned string resource in the owner's
 * context.
 */
package com.evtanix.optimize;

import android.widget.Toast;

import com.evtanix.android.weituo.component.kfsjj.KFSJJdrwt;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class KfsjjDrwtNoDataToast implements Runnable {
    final KFSJJdrwt drwt;

    public KfsjjDrwtNoDataToast(KFSJJdrwt drwt) {
        this.drwt = drwt;
    }

    @Override
    public void run() {
        Toast.makeText(this.drwt.getContext(), R.string.no_data_return, Toast.LENGTH_LONG).show();
    }
}
