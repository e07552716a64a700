/*
 * Shows one list row whose tap flips a boolean kept under OPEN_PUSH in the private preferences
 * file PREFS. An unset key reads as true. The adapter is only created in onFinishInflate, so the
 * view must be inflated from a layout before taps or redraws. Each of the PageComponent lifecycle
 * methods is empty.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.PushItem;
import com.evtanix.optimize.PushSettingAdapter;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * The push on/off setting: one checked row. A tap turns pushes off or on: the app-wide switch "open_push" of
 * push_setting.dat (read when the app closes, to keep the push connection) and, through Hexin, the user's own key.
 */
public class PushSetting extends ListView implements PageComponent, AdapterView.OnItemClickListener {

    static final String PREFS = "push_setting.dat";
    static final String OPEN_PUSH = "open_push";

    private PushSettingAdapter adapter;

    public PushSetting(Context context) {
        super(context);
    }

    public PushSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The view is used only for its context. A fresh install with no saved key therefore counts as
     * enabled, so its first tap stores false.
     */
    public static boolean isEnabled(PushSetting setting) {
        return setting.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(OPEN_PUSH, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.global_bg)); // the theme's, as its rows' text
        adapter = new PushSettingAdapter(this);
        setAdapter(adapter);
        adapter.setItems(new PushItem[] {new PushItem(this, "消息推送", "接收消息中心的推送消息")});
        setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The new value comes from the stored setting rather than a field, so every tap flips
        // whatever is currently on disk.
        boolean open = !isEnabled(this);
        SharedPreferences.Editor editor = getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(OPEN_PUSH, open);
        // commit writes synchronously, so the new value is stored before Hexin is told and before
        // the row is redrawn.
        editor.commit();
        Hexin hexin = MiddlewareProxy.getHexinInstance();
        // With no Hexin instance, only the stored switch changes, and the user-level setting is
        // left as it was.
        if (hexin != null) {
            Hexin.applyPushSetting(hexin, open);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * This page component needs no work on any page event, so this and the following lifecycle
     * methods do nothing.
     */
    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }
}
