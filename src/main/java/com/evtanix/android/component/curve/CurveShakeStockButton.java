/*
 * A TextView whose click and user-session callbacks have empty bodies, so clicks and changes to
 * the session ID or name that reach it have no effect; isMultiable reports false and
 * getUserLicense returns null.
 */
package com.evtanix.android.component.curve;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evtanix.optimize.UserSessionListener;

public class CurveShakeStockButton extends TextView
        implements View.OnClickListener, UserSessionListener {

    public CurveShakeStockButton(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSidChanged(String pre, String newsid) {

    }

    @Override
    public void onNameChanged(String pre, String newname) {

    }

    @Override
    public boolean isMultiable() {
        return false;
    }

    @Override
    public String getUserLicense() {
        return null;
    }
}
