/*
 * Mutable holder for one fund's code, name, company and type name, filled through setters. The
 * static nameOf and codeOf read the same fields as the getters. The choice listener compares
 * codeOf against the owner's code list to check that the two lists line up. The owner reference is
 * stored but not read here.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.kfsjj.KFSJJfhsz;

public class KfsjjFhszFundInfo {
    private String fundCode;
    private String fundCompany;
    private String fundName;
    private String fundTypeName;
    final KFSJJfhsz owner;

    public KfsjjFhszFundInfo(KFSJJfhsz owner) {
        this.owner = owner;
    }

    public static String nameOf(KfsjjFhszFundInfo info) {
        return info.fundName;
    }

    public static String codeOf(KfsjjFhszFundInfo info) {
        return info.fundCode;
    }

    public String getFundCode() {
        return this.fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public String getFundName() {
        return this.fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public String getFundCompany() {
        return this.fundCompany;
    }

    public void setFundCompany(String fundCompany) {
        this.fundCompany = fundCompany;
    }

    public String getFundTypeName() {
        return this.fundTypeName;
    }

    public void setFundTypeName(String fundTypeName) {
        this.fundTypeName = fundTypeName;
    }
}
