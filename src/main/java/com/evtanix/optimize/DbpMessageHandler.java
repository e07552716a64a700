package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.evtanix.android.weituo.component.rzrq.RzrqDbpTransaction;

/**
 * The collateral transfer page's replies on the UI thread: 1 form values, 2 a text, 3 login first, 4 a stock picked in
 * the holdings (the form is emptied for it and shows its name), 5/6 hide/show seat and account, 7 the holdings table,
 * 8 the collateral rate.
 */
public class DbpMessageHandler extends Handler {
    static final int UPDATE_RATE = 8;
    private final RzrqDbpTransaction page;

    public DbpMessageHandler(RzrqDbpTransaction page) {
        super(Looper.getMainLooper());
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case RzrqDbpTransaction.UPDATE_CTRL_DATA:
            RzrqDbpTransaction.callHandleQueryResponse(page, (TableQuote) msg.obj);
            break;
        case RzrqDbpTransaction.UPDATE_TEXT_DATA:
            RzrqDbpTransaction.callHandleErrorResponse(page, (NamedItem) msg.obj);
            break;
        case RzrqDbpTransaction.HANDLER_LOGIN_FIRST:
            Toast.makeText(page.getContext(), "请先登录", Toast.LENGTH_SHORT).show();
            break;
        case RzrqDbpTransaction.CLEAR_DATA:
            RzrqDbpTransaction.getStockCodeEdit(page).setText("");
            RzrqDbpTransaction.getReturnQuantityEdit(page).setText("");
            RzrqDbpTransaction.getStockNameText(page).setText(msg.obj == null ? "" : msg.obj.toString());
            break;
        case RzrqDbpTransaction.HIDE_TWO_EDITTEXT:
            RzrqDbpTransaction.callHideSeatAndAccount(page);
            break;
        case RzrqDbpTransaction.SHOW_TWO_EDITTEXT:
            RzrqDbpTransaction.callShowSeatAndAccount(page);
            break;
        case 7:
            RzrqDbpTransaction.getHoldingListComponent(page).notifyTableUpdate((DataTable) msg.obj);
            break;
        case UPDATE_RATE:
            RzrqDbpTransaction.callUpdateRate(page, (TableQuote) msg.obj);
            break;
        default:
            break;
        }
    }
}
