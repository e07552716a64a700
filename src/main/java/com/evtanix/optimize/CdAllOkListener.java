package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import java.util.List;

import com.evtanix.android.weituo.component.ggqq.StockOptionCheDanList;

/** OK on StockOptionCheDanList's cancel-all dialog: cancels every order shown, one 3616/22013 each. */
public class CdAllOkListener implements View.OnClickListener {
    final StockOptionCheDanList list;
    final Dialog dialog;

    public CdAllOkListener(StockOptionCheDanList list, Dialog dialog) {
        this.list = list;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ChedanAdapter adapter = StockOptionCheDanList.getAdapterOf(list);
        List<ChedanRow> rows = adapter == null ? null : adapter.getItems();
        for (int i = 0; rows != null && i < rows.size(); i++) {
            MiddlewareProxy.request(StockOptionCheDanList.getFunctionId(), StockOptionCheDanList.getCancelRequestId(),
                    StockOptionCheDanList.getInstanceIdOf(list), "ctrlcount=1\nctrlid_0=3028\nctrlvalue_0=" + rows.get(i).getValue(2135));
        }
    }
}
