package com.evtanix.plat.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evtanix.optimize.JumpCache;
import com.evtanix.optimize.JumpInfo;
import com.evtanix.optimize.JumpRequest;
import com.evtanix.optimize.RequestDispatcher;

/**
 * Hears another app ask for a jump into this one (action ACTION). It keeps the app to return to on back (pendingJump,
 * from the extras packagename/classname) and the jump: a page with a stock (pageid, stockcode, marketid) waits in
 * JumpCache; one from the stock assistant (source "stock_assistant"), or one naming no stock (jumpflag, pageids: the
 * pages on which the jump counts as done), waits in jumpInfo. Then it brings Hexin to the front; a running app carries
 * the jump out at once (RequestDispatcher.handleJumpFromOtherApp), a starting one when its start has built the frames.
 */
public class JumpFromOtherAppReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.evtanix.plat.android.JUMP_FROM_OTHER_APP";
    static final String STOCK_ASSISTANT = "stock_assistant";

    public static JumpRequest pendingJump;

    public static JumpInfo jumpInfo;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION.equals(intent.getAction())) {
            return;
        }
        String packageName = intent.getStringExtra("packagename");
        if (packageName != null) {
            pendingJump = new JumpRequest(packageName, intent.getStringExtra("classname"));
        }
        JumpInfo info = new JumpInfo();
        info.setTargetPage(intent.getIntExtra("pageid", -1));
        info.setStockCode(intent.getStringExtra("stockcode"));
        info.setMarketId(intent.getStringExtra("marketid"));
        info.setSource(intent.getStringExtra("source"));
        info.setJumpEnabled(intent.getBooleanExtra("jumpflag", false));
        info.setTargetPageIds(intent.getIntArrayExtra("pageids"));
        if (info.getStockCode() != null && !STOCK_ASSISTANT.equals(info.getSource())) {
            JumpCache.pendingJump = info;
        } else {
            jumpInfo = info;
        }
        if (RequestDispatcher.getActivityHost() != null) {
            RequestDispatcher.handleJumpFromOtherApp();
        }
        Intent open = new Intent(context, Hexin.class);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(open);
    }
}
