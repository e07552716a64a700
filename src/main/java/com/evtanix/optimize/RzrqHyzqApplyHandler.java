package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqHyzqApplyPL;

/**
 * The batch extension page's UI updates: 0/1 all rows (un)selected and 6 a change of days redraw the rows; 2 a
 * selection exists (OK usable when every day count is valid), 3 none and 7 a day count out of range disable OK;
 * 4 no contracts shows the empty notice, 5 contracts bound show the list.
 */
public class RzrqHyzqApplyHandler extends Handler {
    private final RzrqHyzqApplyPL page;

    public RzrqHyzqApplyHandler(RzrqHyzqApplyPL page) {
        super(Looper.getMainLooper());
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
        case 1:
        case 6:
            if (page.listAdapter != null) {
                page.listAdapter.notifyDataSetChanged();
            }
            break;
        case 2:
            RzrqHyzqApplyPL.setOkButtonEnableOf(page, RzrqHyzqApplyPL.isInputValidOf(page));
            break;
        case 3:
        case 7:
            RzrqHyzqApplyPL.setOkButtonEnableOf(page, false);
            break;
        case 4:
            show(false);
            break;
        case 5:
            show(true);
            if (page.listAdapter != null) {
                page.listAdapter.notifyDataSetChanged();
            }
            break;
        default:
            break;
        }
    }

    private void show(boolean hasData) {
        if (RzrqHyzqApplyPL.noDataLayoutOf(page) != null) {
            RzrqHyzqApplyPL.noDataLayoutOf(page).setVisibility(hasData ? View.GONE : View.VISIBLE);
        }
        if (RzrqHyzqApplyPL.contentAreaOf(page) != null) {
            RzrqHyzqApplyPL.contentAreaOf(page).setVisibility(hasData ? View.VISIBLE : View.GONE);
        }
    }
}
