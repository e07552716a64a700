package com.evtanix.optimize;

import com.evtanix.android.weituo.component.hkstock.CompanyBhvCommitSgt;

/** One rights code of CompanyBhvCommitSgt's list, with its event code and operation type name. */
public class RightCodeItem {
    final CompanyBhvCommitSgt page;
    public String rightCode;
    public String behavCode;
    public String operatTypeName;

    public RightCodeItem(CompanyBhvCommitSgt page) {
        this.page = page;
    }
}
