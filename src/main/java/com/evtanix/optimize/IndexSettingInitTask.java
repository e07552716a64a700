package com.evtanix.optimize;

import com.evtanix.android.component.IndexSetting;
import com.evtanix.android.view.ParamSettingToolBar;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;

/**
 * Runs once the parameter page's rows are in: builds the toolbar's titles with the page's indicator selected, and after
 * their layout records the x of each title, which a later selection scrolls to.
 */
public class IndexSettingInitTask implements Runnable {

    private final IndexSetting setting;

    public IndexSettingInitTask(IndexSetting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        final ParamSettingToolBar toolBar = (ParamSettingToolBar) setting.findViewById(R.id.textview_bar_index);
        setting.buttonPositionXIndex = new ArrayList<Integer>();
        if (toolBar == null) {
            return;
        }
        new ParamSettingInitTask(toolBar, IndexSetting.getSelectedIndex(setting)).run();
        toolBar.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<Integer> positions = new ArrayList<Integer>();
                for (int i = 0; i < toolBar.getChildCount(); i++) {
                    positions.add(toolBar.getChildAt(i).getLeft());
                }
                setting.buttonPositionXIndex = positions;
            }
        });
    }
}
