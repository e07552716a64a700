/*
 * Keeps an EditText to digits only: after each edit, afterTextChanged strips every non-digit,
 * writes the result back and moves the cursor to its end.
 */
package com.evtanix.optimize;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.evtanix.android.weituo.component.hkstock.HKtpsb;

/** Keeps a quantity field of HKtpsb to digits: any other character typed is taken out again. */
public class NumberInputWatcher implements TextWatcher {
    final HKtpsb page;
    final EditText edit;

    public NumberInputWatcher(HKtpsb page, EditText edit) {
        this.page = page;
        this.edit = edit;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String digits = text.replaceAll("[^0-9]", "");
        // setText fires this watcher again, but the second pass finds only digits and stops here,
        // so there is no loop; for example "12a3" becomes "123" with the cursor at 3, and an empty
        // field is left alone.
        if (!digits.equals(text)) {
            edit.setText(digits);
            edit.setSelection(digits.length());
        }
    }
}
