package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.hkstock.WeiTuoChicangStockListHK;

/** The Hong Kong connect holdings message closed; nothing stays open for it. */
public class ChicangHKDismissListener implements DialogInterface.OnDismissListener {
    public ChicangHKDismissListener(WeiTuoChicangStockListHK list) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
