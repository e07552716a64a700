package com.evtanix.optimize;

import android.content.DialogInterface;

/** Cancel of the download question: closes it. */
public class DownloadCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
