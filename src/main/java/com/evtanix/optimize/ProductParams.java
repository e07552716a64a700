/*
 * Holds four string values for one pending product request, addressed by index 0 to 3. Reads of
 * other indexes return null, and writes to them are ignored. ConfirmOkListener reads values 0, 1
 * and 3 from the entry at the request count minus one.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.MicroLoan;

public class ProductParams {
    final MicroLoan loan;

    private String[] values;

    public ProductParams(MicroLoan loan) {
        this.loan = loan;
        values = null;
        // The array length comes from getProductParamFields, which must have at least four entries
        // for the cases below.
        values = new String[MicroLoan.getProductParamFields(loan).length];
    }

    public String getValue(int i) {
        String para = null;
        switch (i) {
            case 0 :
                para = values[0];
                break;
            case 1 :
                para = values[1];
                break;
            case 2 :
                para = values[2];
                break;
            case 3 :
                para = values[3];
                break;
        }
        return para;
    }

    public void setValue(int i, String value) {
        switch (i) {
            case 0 :
                values[0] = value;
                break;
            case 1 :
                values[1] = value;
                break;
            case 2 :
                values[2] = value;
                break;
            case 3 :
                values[3] = value;
                break;
        }
    }
}
