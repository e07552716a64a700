/*
 * Watches the owner's code field after each edit and either sends one request carrying the typed
 * code or clears the shown name and data fields.
 */
package com.evtanix.optimize;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.kfsjj.KFSJJjjsg;

/** Watches KFSJJjjsg's code field: six digits ask the fund (2633/2024), another change clears its name and values. */
public class FundCodeWatcher implements TextWatcher {
    final KFSJJjjsg owner;

    public FundCodeWatcher(KFSJJjjsg owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String code = s.toString();
        if (code.length() < 6) {
            // Dropping below six characters re-arms the flag, so the next time the sixth character
            // is typed a request goes out again.
            KFSJJjjsg.setPresetApplied(owner, true);
        }
        if (code.length() == 6 && KFSJJjjsg.isPresetApplied(owner)) {
            // The flag is cleared first, so a later edit that stays at six characters, such as
            // replacing a selected digit, clears the fields instead of sending again.
            KFSJJjjsg.setPresetApplied(owner, false);
            KFSJJjjsg.hideAllKeyboards(owner);
            RequestDispatcher.request(2633, 2024, KFSJJjjsg.fetchInstanceId(owner),
                    "reqtype=262144\nctrlcount=1\nctrlid_0=36676\nctrlvalue_0=" + code);
            return;
        }
        KFSJJjjsg.getProductNameView(owner).setText("");
        KFSJJjjsg.getDataTable(owner).clearData(new int[] {36678, 36680, 36681, 36682, 65328});
    }
}
