/*
 * Hosts the new-stock subscription page as a `LinearLayout` container. Its lifecycle callbacks do
 * nothing, it handles no menu items, it builds a fresh title from the `weituo_firstpage_xgsg_text`
 * string on each call, and it keeps the bottom bar hidden.
 */
package com.evtanix.android.weituo.component.xgsgnew;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class WeituoStockApplyContainer extends LinearLayout implements
        ComponentContainer
{
    public WeituoStockApplyContainer(Context context)
    {
        super(context);
    }

    public WeituoStockApplyContainer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void onComponentContainerRemove()
    {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem)
    {
        // Returning false leaves the menu item unhandled here.
        return false;
    }

    @Override
    public void onComponentContainerForeground()
    {
    }

    @Override
    public void onComponentContainerBackground()
    {
    }

    @Override
    public TitleStruct getTitleStruct()
    {
        TitleStruct title = new TitleStruct();
        title.setTitle(getContext().getString(R.string.weituo_firstpage_xgsg_text));
        return title;
    }

    @Override
    public boolean getBottomVisiable()
    {
        // False keeps the bottom bar hidden for this page.
        return false;
    }
}
