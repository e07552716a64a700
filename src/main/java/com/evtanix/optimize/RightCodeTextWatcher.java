package com.evtanix.optimize;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.hkstock.CompanyBhvCommitSgt;

/** A rights code typed by hand empties CompanyBhvCommitSgt's event code, which belonged to the code picked before. */
public class RightCodeTextWatcher implements TextWatcher {
    final CompanyBhvCommitSgt page;

    public RightCodeTextWatcher(CompanyBhvCommitSgt page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        CompanyBhvCommitSgt.getBehavCodeEdit(page).setText("");
    }
}
