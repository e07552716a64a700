/*
 * Hosts a capital panel, a stock list and a refresh button as one page with a visible title and no
 * bottom bar. After inflation it looks up the three children by id, attaches an
 * HKChicangRefreshListener to the button, turns off the session refresh flag when a session
 * exists, and applies the theme. The theme is applied again on each notifyThemeChanged call. The
 * page registers for those calls every time it comes to the foreground and unregisters only on
 * removal, not when it goes to the background.
 */
package com.evtanix.android.weituo.component.hkstock;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evtanix.optimize.AppSettings;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.HKChicangRefreshListener;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.ThemeChangeListener;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class WeiTuoChicangHKPage extends RelativeLayout implements ThemeChangeListener, ComponentContainer {

    /**
     * Set by initViews and null until the layout has inflated; the field is public, so code
     * outside the class can reach the panel directly.
     */
    public WeiTuoChichangPersonalCapitalHK personalCapital;

    private Button refreshButton;

    public WeiTuoChicangStockListHK stockList;

    public WeiTuoChicangHKPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeiTuoChicangHKPage(Context context) {
        super(context);

    }

    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct struct = new TitleStruct();
        struct.setTitleVisible(true);
        return struct;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onComponentContainerForeground() {
        ResourceUtils.registerThemeListener(this);
    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    protected void onFinishInflate() {
        // initViews runs before super.onFinishInflate. The casts assume the layout holds these ids
        // with these view types; a missing refresh button id makes setOnClickListener throw
        // NullPointerException.
        initViews();
        super.onFinishInflate();
    }

    protected void initViews() {
        personalCapital = (WeiTuoChichangPersonalCapitalHK) findViewById(R.id.chicang_personal_capital);
        stockList = (WeiTuoChicangStockListHK) findViewById(R.id.chicang_stock_list);
        refreshButton = (Button) findViewById(R.id.refresh_buttom);
        refreshButton.setOnClickListener(new HKChicangRefreshListener(this));
        AppSettings settings = MiddlewareProxy.getUserSession();
        // The refresh flag is switched off only when a user session is returned; a null session
        // skips this step.
        if (settings != null) {
            settings.setRefreshEnabled(false);
        }
        applyTheme();
    }

    @Override
    public void notifyThemeChanged() {
        applyTheme();

    }

    /**
     * Runs once at inflation and again on every theme change, so each step must be safe to repeat;
     * the children repaint their own colours through their initTheme methods.
     */
    private void applyTheme() {
        setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.global_bg));
        personalCapital.initTheme();
        stockList.initTheme();
        refreshButton.setBackgroundResource(ResourceUtils.getDrawableResId(getContext(),
                R.drawable.refresh_button_img));

    }

    @Override
    public void onComponentContainerRemove() {
        ResourceUtils.unregisterThemeListener(this);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}
