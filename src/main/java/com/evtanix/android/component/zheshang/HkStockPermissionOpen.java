/*
 * Shows whether the account's Hong Kong connect permission is open and, while it is not, lets the
 * user go on to sign the agreement. request() asks 2601/21625. receive() wraps table and text
 * replies in a Message for the handler built in onFinishInflate: what 0 carries the table, what 1
 * the text item's content. Inflation must therefore finish before any reply arrives. updateView
 * keeps the agreement info only while the permission is closed, and onClick forwards exactly that
 * info to frame 3407.
 */
package com.evtanix.android.component.zheshang;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.HkPermissionDismissListener;
import com.evtanix.optimize.HkPermissionInfo;
import com.evtanix.optimize.HkPermissionOpenHandler;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.TableQuote;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 开通沪港通, the first step: asks the HK connect permission of the account (2601/21625; 36766 "1" = open) and, while it
 * is not open, hands the agreement's title and content (36833, 36834) to the three agreement steps
 * (HkStockPermissionOpenAfter, value type 26).
 */
public class HkStockPermissionOpen extends LinearLayout implements PageComponent, DataReceiver, View.OnClickListener {

    /** The frame of HkStockPermissionOpenAfter. */
    public static final int FRAME_AGREEMENTS = 3407;

    private TextView statusView;
    private Button openButton;
    /**
     * Null while the permission is open or before the first reply; onClick sends nothing then.
     */
    private HkPermissionInfo permissionInfo;
    private HkPermissionOpenHandler handler;

    public HkStockPermissionOpen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        statusView = (TextView) findViewById(R.id.hk_permission_status);
        openButton = (Button) findViewById(R.id.hk_permission_open_btn);
        openButton.setOnClickListener(this);
        // Created here and used by receive(), so a reply arriving before inflation ends would find
        // it null.
        handler = new HkPermissionOpenHandler(this);
    }

    /** The permission state: open, or not yet with the agreement to sign. */
    public void updateView(TableQuote quote) {
        // The null-safe compare means a missing value, or any value other than "1", counts as not
        // open.
        boolean open = "1".equals(quote.getStringValue(36766));
        statusView.setText(open ? "沪港通权限已开通" : "沪港通权限未开通");
        // The button is disabled once the permission is open, so only a closed permission can
        // start the agreement steps.
        openButton.setEnabled(!open);
        // Reset to null when open, so agreement info from an earlier reply is never forwarded.
        permissionInfo = open ? null : new HkPermissionInfo(this, quote.getStringValue(36833), quote.getStringValue(36834));
    }

    public void showDialog(String text) {
        Dialog dialog = DialogFactory.createDialog(getContext(), "提示", text, "确定");
        // The OK button gets a dismiss listener that holds both this page and the dialog.
        dialog.findViewById(R.id.ok_btn).setOnClickListener(new HkPermissionDismissListener(this, dialog));
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Also guards a click before the first reply, when no agreement info exists yet.
        if (permissionInfo != null) {
            RequestMessage message = new RequestMessage(0, FRAME_AGREEMENTS);
            // The agreement info travels to the next frame as a value of type 26.
            message.setParam(new RequestParam2(26, permissionInfo));
            MiddlewareProxy.sendMessage(message);
        }
    }

    @Override
    public void request() {
        try {
            // The instance id ties the request to this view; no extra request text is sent.
            MiddlewareProxy.request(2601, 21625, InstanceRegistry.getInstanceId(this), null);
        } catch (RequestException e) {
            // A failed request is only printed, and the view keeps its current text and button
            // state.
            e.printStackTrace();
        }
    }

    @Override
    public void receive(QuoteBase data) {
        // Taken from Android's message pool; for a reply type that is not handled, the method
        // returns without sending it.
        Message msg = Message.obtain();
        if (data instanceof TableQuote) {
            msg.what = 0;
            msg.obj = data;
        } else if (data instanceof NamedItem) {
            msg.what = 1;
            msg.obj = ((NamedItem) data).getContent();
        } else {
            // Replies that are neither tables nor text items are dropped.
            return;
        }
        handler.sendMessage(msg);
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        // Removes this view from the registry when the page goes away.
        InstanceRegistry.unregister(this);
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }
}
