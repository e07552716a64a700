/*
 * Holds one product's string fields in an array sized from the loan's product-code field list. The
 * fields are addressed by numeric field ids rather than array positions, and six ids map to slots
 * 0 to 5. ProductListAdapter takes these objects from the product list and hands them to
 * bindProductView.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.MicroLoan;

public class ProductCodeParams {
    final MicroLoan loan;

    private String[] values;

    public ProductCodeParams(MicroLoan loan) {
        this.loan = loan;
        values = null;
        // The switches below use slots up to 5, so the field list must have at least six entries.
        values = new String[MicroLoan.getProductCodeFields(loan).length];
    }

    public String getValue(int i) {
        String code = null;
        // Ids outside the six cases return null. For example, getValue(2103) reads slot 0, while
        // getValue(0) gives null.
        switch (i) {
            case 2103 :
                code = values[0];
                break;
            case 2102 :
                code = values[1];
                break;
            case 2125 :
                code = values[2];
                break;
            case 2121 :
                code = values[3];
                break;
            case 2718 :
                code = values[4];
                break;
            case 2124 :
                code = values[5];
                break;
        }
        return code;
    }

    public void setValue(int i, String value) {
        // Writes with an id outside the six cases are dropped without error.
        switch (i) {
            case 2103 :
                values[0] = value;
                break;
            case 2102 :
                values[1] = value;
                break;
            case 2125 :
                values[2] = value;
                break;
            case 2121 :
                values[3] = value;
                break;
            case 2718 :
                values[4] = value;
                break;
            case 2124 :
                values[5] = value;
                break;
        }
    }
}
