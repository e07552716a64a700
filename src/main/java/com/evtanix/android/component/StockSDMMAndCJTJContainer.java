/*
 * Hosts a layout that loads payment settings and opens the matching payment flow. When settings
 * arrive in receiveSMSPayConfigData(), the payment dialog type is read from them and, if a show
 * was requested through setPendingShow(), a ShowPayDialogRunnable is posted to the UI queue.
 * showPayDialog() then routes on that type to an SmsPayDialog or to a request registered with
 * MiddlewareProxy. payConfig and payDialogType are shared state written by the receiver and read
 * by the dispatch, so a dispatch before the first delivery finds no settings.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.evtanix.optimize.AccountInfo2;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.SMSPayConfigManager;
import com.evtanix.optimize.SMSPayConfigReceiver;
import com.evtanix.optimize.ShowPayDialogRunnable;
import com.evtanix.optimize.SmsPayDialog;
import com.evtanix.optimize.StyleableIds;

import java.util.HashMap;

public class StockSDMMAndCJTJContainer extends RelativeLayout implements View.OnClickListener, SMSPayConfigReceiver {
    
    private int styleIndex = 0;
    
    
    private Context context;
    
    private HashMap<Integer, Object> payConfig;
    
    private String accountId;
    
    private boolean payEnabled;
    
    private int payDialogType;
    
    private SMSPayConfigManager payListener;
    
    private boolean pendingShow = false;

    public StockSDMMAndCJTJContainer(Context context) {
        super(context);
    }
    
    /**
     * Only this constructor stores the context, reads the style index from attribute 1 (default 0)
     * and evaluates payEnabled.
     */
    public StockSDMMAndCJTJContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.StockSDMMAndCJTJContainer);
        styleIndex = array.getInt(1, 0);
        array.recycle();
        initPayState();
    }
    
    public StockSDMMAndCJTJContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
    }
    
    private void initPayState(){
        refreshPayEnabled(context);
    }
    
    private void refreshPayEnabled(Context context) {
        payEnabled = checkPayAvailable();
    }

    public static void showPayDialog(final StockSDMMAndCJTJContainer obj) {
        obj.dispatchPayAction();
    }

    /**
     * Returns the value it was given, so callers can set and test the flag in one expression.
     */
    public static boolean setPendingShow(StockSDMMAndCJTJContainer obj, boolean pendingShow) {
        obj.pendingShow = pendingShow;
        return pendingShow;
    }
    
    /**
     * Three types open an SmsPayDialog on the host activity's fragment manager; two others
     * register a request (1719 or 1720) carrying the whole config; any other type does nothing.
     */
    private void dispatchPayAction() {
        if (payDialogType == TejiBuyDescriptionDialog.ONESENDSMS
                || payDialogType == TejiBuyDescriptionDialog.GOTOJINGDOU
                || payDialogType == TejiBuyDescriptionDialog.URLBUY) {
            SmsPayDialog dialog = new SmsPayDialog(payConfig);
            dialog.show(MiddlewareProxy.getActivityHost().getActivity().getFragmentManager(), "dialog");
        } else if (payDialogType == TejiBuyDescriptionDialog.TWOSENDSMS) {
            RequestMessage request = new RequestMessage(1, 1719);
            request.setParam(new RequestParam2(0, payConfig));
            MiddlewareProxy.registerListener(request);
        } else if (payDialogType == TejiBuyDescriptionDialog.THREESENDSMS) {
            RequestMessage request = new RequestMessage(1, 1720);
            request.setParam(new RequestParam2(0, payConfig));
            MiddlewareProxy.registerListener(request);
        }
    }
    
    /**
     * True only when a user is logged in and the account is not temporary.
     */
    private boolean checkPayAvailable() {
        AccountInfo2 curInfo = MiddlewareProxy.getUserInfo();
        if(curInfo != null && !curInfo.isTemporary()){
            if (curInfo != null
                    && !curInfo.isTemporary()) {
                    return true;    
            } 
        }
        return false;
    }
    
    @Override
    public void onClick(View v) {

    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void receiveSMSPayConfigData(HashMap<Integer, Object> data) {
        AccountInfo2 curInfo = MiddlewareProxy.getUserInfo();
        if (curInfo != null) {
            this.accountId = curInfo.getAccount().trim();
        }
        payConfig = data;
        // The type is unboxed from the map, so a missing entry or a null map throws a
        // NullPointerException here.
        payDialogType = (Integer) payConfig.get(TejiBuyDescriptionDialog.dataIDS[2]);
        if(pendingShow){
            post(new ShowPayDialogRunnable(this));
        }
        // Deregisters after the first delivery when a manager is set, so later configs are not taken.
        if (payListener != null) {
            payListener.removeReceiver(this);
        }
    }
    
}
