/*
 * Page component whose only job is to copy field 36844 of a control response into the owner's info
 * view.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyFqsbOrZjbj;

public class StockApplyFqsbTextUpdater extends BasePageComponent {
    final StockApplyFqsbOrZjbj owner;
    public StockApplyFqsbTextUpdater(StockApplyFqsbOrZjbj component) {
        this.owner = component;
    }

    @Override
    public void initContent() {

    }

    @Override
    public void handleCtrlData(NetDataResponse ctrlStruct) {
        String maxApplyNum2 = ctrlStruct.getStringValue(36844);
        // A null or empty value is shown as "--" instead of blank text.
        if(maxApplyNum2 == null || maxApplyNum2.equals("")){
            maxApplyNum2 = "--";
        }
        StockApplyFqsbOrZjbj.getInfoView(owner).setText(maxApplyNum2);
    }
}
