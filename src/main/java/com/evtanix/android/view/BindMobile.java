/*
 * Panel offering to bind a mobile number. Its bind button sends an action packet that opens a
 * browser entry whose title and address come from string resources, and either button also
 * dismisses the dialog given through setDialog. The strings load in the constructor, and the
 * buttons are bound in onFinishInflate once the layout's children exist.
 */
package com.evtanix.android.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.optimize.ActionPacket;
import com.evtanix.optimize.FrameTarget;
import com.evtanix.optimize.HqStockParam;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.RequestParam;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class BindMobile extends LinearLayout implements View.OnClickListener {

    private Button btnBind;

    private Button btnCancel;

    private Dialog dialog;

    private String url;
    private String title;


    public BindMobile(Context context) {
        super(context);
        loadStrings(context, null);
    }

    public BindMobile(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadStrings(context, attrs);
    }

    private void bindViews() {
        // The bind button must exist in the layout; the cancel button is optional.
        btnBind = (Button) findViewById(R.id.btn_bind);
        btnBind.setOnClickListener(this);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        if (null != btnCancel) {
            btnCancel.setOnClickListener(this);
        }
    }

    private void loadStrings(Context context, AttributeSet attrs) {
        Resources res = context.getResources();

        url = res.getString(R.string.zone_url_bindMobile);
        title = res.getString(R.string.mobile_bind_title);
    }

    @Override
    public void onClick(View v) {

        if (v == btnBind) {
            // The packet carries a browser entity built from title and url as its parameter and is
            // handed to RequestDispatcher.registerListener.
            FrameTarget frame = new ActionPacket(0, 2804);
            HqStockParam param = new HqStockParam(19, null);

            param.setValue(CommonBrowserLayout.createCommonBrowserEnity(title, url));
            frame.setParam(param);
            RequestDispatcher.registerListener(frame);
        }

        // Runs for every click, so cancel only dismisses; without setDialog nothing is dismissed.
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        setFocusable(true);
        requestFocus();

        bindViews();
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

}
