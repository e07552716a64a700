package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.evtanix.android.weituo.component.rzrq.RzrqZjhk;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * The repay page's work on the UI thread: 1 the mode was set (cash or securities parts and title), 2 form values,
 * 3 a text from the server, 4 login first, 5 a stock picked ("code" or "code:market") goes into the code field,
 * 7 a code typed is looked up (2604/1968), 8 an unknown text was shown, 9 a table (nothing to do here).
 */
public class ZjhkHandler extends Handler {
    private final RzrqZjhk zjhk;

    public ZjhkHandler(RzrqZjhk zjhk) {
        super(Looper.getMainLooper());
        this.zjhk = zjhk;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            String title = zjhk.getTitleStruct().getTitle();
            boolean securities = zjhk.getResources().getString(R.string.rzrq_zjhq).equals(title);
            RzrqZjhk.getUpHkLayout(zjhk).setVisibility(securities ? View.GONE : View.VISIBLE);
            RzrqZjhk.getUpHqLayout(zjhk).setVisibility(securities ? View.VISIBLE : View.GONE);
            RzrqZjhk.getZjhqListLayout(zjhk).setVisibility(securities ? View.VISIBLE : View.GONE);
            if (RzrqZjhk.getNaviTitleText(zjhk) != null) {
                RzrqZjhk.getNaviTitleText(zjhk).setText(title);
            }
            break;
        case 2:
            RzrqZjhk.setCtrlStructOf(zjhk, (TableQuote) msg.obj);
            break;
        case 3:
            RzrqZjhk.dispatchReplyOf(zjhk, (NamedItem) msg.obj);
            break;
        case 4:
            Toast.makeText(zjhk.getContext(), R.string.login_first, Toast.LENGTH_SHORT).show();
            break;
        case 5:
            String picked = String.valueOf(msg.obj);
            int colon = picked.indexOf(':');
            RzrqZjhk.setSelectionPending(zjhk, false);
            RzrqZjhk.getStockCodeEdit(zjhk).setText(colon > 0 ? picked.substring(0, colon) : picked);
            RzrqZjhk.restoreNormalLayoutOf(zjhk, true);
            break;
        case 7:
            MiddlewareProxy.request(2604, 1968, RzrqZjhk.getInstanceIdOf(zjhk),
                    "reqtype=262144\nctrlcount=1\nctrlid_0=2102\nctrlvalue_0=" + msg.obj);
            break;
        default:
            break;
        }
    }
}
