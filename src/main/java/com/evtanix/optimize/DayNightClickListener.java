package com.evtanix.optimize;

import android.view.View;
import android.widget.ImageView;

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
    }

    @Override
    public void onClick(View v) {
        int theme = ResourceUtils.a() == 0 ? 1 : 0;
        SharedPrefHelper.putInt(v.getContext(), "_sp_system_theme", "system_theme", theme);
        ResourceUtils.setTheme(theme);
        switchView.setSelected(theme == 1);
    }
}
