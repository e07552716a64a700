/*
 * Scrollable container for the stock-screening page, plugged into the app's component lifecycle
 * through ComponentContainer. It shows no title structure and no bottom bar, handles no menu
 * items, and does nothing on background or remove. Coming to the foreground only reapplies the
 * skin's global background colour, so a theme change shows up the next time the page appears.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.ScrollView;

import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class HangQingTiaojianXuanGuContainer extends ScrollView implements ComponentContainer {

    public HangQingTiaojianXuanGuContainer(Context context) {
        super(context);
    }

    public HangQingTiaojianXuanGuContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public TitleStruct getTitleStruct() {
        return null;
    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerForeground() {
        this.setBackgroundColor(ResourceUtils.getSkinColor(getContext(), R.color.global_bg));
    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

}
