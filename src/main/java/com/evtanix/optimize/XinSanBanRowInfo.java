/*
 * Plain holder of a column id, a row id and a name, bound to the table it was created for.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.hangqing.HangQingXinSanBanTable;

public class XinSanBanRowInfo {
    final HangQingXinSanBanTable table;
    public XinSanBanRowInfo(HangQingXinSanBanTable table){
        this.table = table;
    }
    public int columnId;
    public int rowId;
    public String name;
}
