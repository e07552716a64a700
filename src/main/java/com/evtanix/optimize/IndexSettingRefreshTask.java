package com.evtanix.optimize;

import com.evtanix.android.component.IndexSetting;
import com.evtanix.android.view.ParamSettingToolBar;
import com.evtanix.plat.android.ZheshangSecurity.R;

/** Posted after another indicator is chosen on the parameter page: loads that indicator's rows, as the page parameter (type 0, position) does. */
public class IndexSettingRefreshTask implements Runnable {

    private final IndexSetting setting;

    public IndexSettingRefreshTask(IndexSetting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        ParamSettingToolBar toolBar = (ParamSettingToolBar) setting.findViewById(R.id.textview_bar_index);
        if (toolBar != null) {
            setting.parseRuntimeParam(new HqStockParam(0, toolBar.getSelectIndex()));
        }
    }
}
