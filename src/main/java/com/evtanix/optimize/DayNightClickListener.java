package com.evtanix.optimize;

import android.view.View;
import android.widget.ImageView;

import com.evtanix.android.component.firstpage.qs.FirstPageDynamicQs;
import com.evtanix.android.component.firstpage.qs.FirstPageSwitchAdyNightAnimationQs;

/**
 * The home title's day/night switch: flips the app between the day (0) and night (1) themes and keeps the choice
 * (read back at start from "_sp_system_theme"/"system_theme").
 */
public class DayNightClickListener implements View.OnClickListener {

    private final FirstPageSwitchAdyNightAnimationQs owner;
    private final ImageView switchView;

    public DayNightClickListener(FirstPageSwitchAdyNightAnimationQs owner, ImageView switchView) {
        this.owner = owner;
        this.switchView = switchView;
        switchView.setSelected(ResourceUtils.getTheme() == 1); // the theme kept from the last run
    }

    @Override
    public void onClick(View v) {
        int theme = ResourceUtils.getTheme() == 0 ? 1 : 0;
        SharedPrefHelper.putInt(v.getContext(), "_sp_system_theme", "system_theme", theme);
        ResourceUtils.setTheme(theme);
        switchView.setSelected(theme == 1);
        // The home's own background and dividers and the title bar listen to no theme change: they are set again.
        PageFrame page = FrameManager.getInstance() == null ? null : FrameManager.getInstance().getCurrentPage();
        if (page != null && page.getView() instanceof FirstPageDynamicQs) {
            ((FirstPageDynamicQs) page.getView()).changeBackground();
            ((FirstPageDynamicQs) page.getView()).setTitleBGRes(false);
        }
    }
}
