package com.evtanix.optimize;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.evtanix.android.weituo.component.ggqq.StockOptionLockAndUnlock;
import com.evtanix.android.weituo.component.hkstock.ComBehaviourDeclare;
import com.evtanix.android.weituo.component.hkstock.HKtpsb;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * The security code field of an HK declaration form. HKtpsb: five characters ask the server for the code's notices
 * and motions (a code typed by hand drops the vote the page was opened with); any other length clears the lists and
 * the name. ComBehaviourDeclare: the name goes, and five characters ask for the code's event codes.
 * StockOptionLockAndUnlock: six digits ask for the code's name and the quantity that can be locked (or unlocked); any
 * other length clears them.
 */
public class StockCodeWatcher implements TextWatcher {
    final HKtpsb tpsb;
    final ComBehaviourDeclare declare;
    final StockOptionLockAndUnlock lock;

    public StockCodeWatcher(HKtpsb page) {
        this.tpsb = page;
        this.declare = null;
        this.lock = null;
    }

    public StockCodeWatcher(ComBehaviourDeclare page) {
        this.tpsb = null;
        this.declare = page;
        this.lock = null;
    }

    public StockCodeWatcher(StockOptionLockAndUnlock page) {
        this.tpsb = null;
        this.declare = null;
        this.lock = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String code = s.toString().trim();
        if (lock != null) {
            if (code.length() == 6) {
                MiddlewareProxy.request(StockOptionLockAndUnlock.getRequestIdOf(lock), 22023,
                        StockOptionLockAndUnlock.getInstanceIdOf(lock), new RequestBuilder().put(2102, code).build());
            } else {
                ((TextView) lock.findViewById(R.id.stockname)).setText("");
                ((TextView) lock.findViewById(R.id.can_use_amount)).setText("--");
            }
        } else if (declare != null) {
            ComBehaviourDeclare.getStockNameView(declare).setText("");
            ComBehaviourDeclare.refreshQuery(declare);
        } else if (code.length() == 5) {
            if (!HKtpsb.hasSelectedItem(tpsb)) {
                HKtpsb.resetAllFrom(tpsb);
            }
            HKtpsb.setHasSelectedItem(tpsb, false);
            HKtpsb.sendQueryFrom(tpsb, code);
        } else {
            HKtpsb.resetInputsFrom(tpsb, false);
        }
    }
}
