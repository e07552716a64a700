package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqWeituoRecord;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * A confirm on a record page: the title and message with cancel and OK. OK sends the confirm under the given page id
 * (1965 the cancel of the picked row with its request, 1969 and 2013 the server's own confirms) to the page's frame
 * (2609 on the cancel list of mode 2, else 2606).
 */
public class RzrqRecordResponseRunnable implements Runnable {
    private final RzrqWeituoRecord record;
    private final String title;
    private final String message;
    private final int id;

    public RzrqRecordResponseRunnable(RzrqWeituoRecord record, String title, String message, int id) {
        this.record = record;
        this.title = title;
        this.message = message;
        this.id = id;
    }

    @Override
    public void run() {
        final Dialog dialog = DialogFactory.createConfirmDialog(record.getContext(), title == null ? "" : title,
                message == null ? "" : message, record.getResources().getString(R.string.button_cancel),
                record.getResources().getString(R.string.button_ok));
        dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                StringBuffer body = id == 1965 ? RzrqWeituoRecord.accessSelectionRequest(record) : null;
                int frame = RzrqWeituoRecord.accessMode(record) == 2 ? 2609 : 2606;
                MiddlewareProxy.request(frame, id, RzrqWeituoRecord.accessInstanceId(record),
                        body == null ? null : body.toString());
            }
        });
        View cancel = dialog.findViewById(R.id.cancel_btn);
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }
}
