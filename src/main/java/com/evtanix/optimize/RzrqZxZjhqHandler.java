/*
 * Applies results to the owning RzrqZxZjhq screen on the handler's thread, choosing the action by
 * message code. Codes 2, 3 and 9 cast the message object to a table quote, named item or data
 * table and pass it to the owner's static handlers. Code 4 shows a login prompt toast, codes 5 and
 * 7 take a code string, and code 8 clears the form. Any other code is ignored.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.component.rzrq.RzrqZxZjhq;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 融资融券直接还券的Handler
 * 用于更新界面
 */
public class RzrqZxZjhqHandler extends Handler {
    final RzrqZxZjhq owner;
    public RzrqZxZjhqHandler(RzrqZxZjhq comp) {
        this.owner = comp;
    }

    @Override
    public void handleMessage(Message msg) {

        Context context = owner.getContext();
        switch (msg.what) {

            case 2:
                RzrqZxZjhq.handleTableQuote(owner, (TableQuote) msg.obj);
                break;

            case 3:
                RzrqZxZjhq.handleNamedItem(owner, (NamedItem) msg.obj);
                break;

            case 4://登录后再操作
                CustomToast.makeText(context,
                        context.getResources().getString(R.string.login_first),
                        4000, 1).show();
                break;

            case 5:
                // Code 5 shows the received code in the code view when that view exists, then both
                // handles and stores it.
                RzrqZxZjhq.setCodeReceived(owner, true);
                if(RzrqZxZjhq.getCodeView(owner) != null) {
                    RzrqZxZjhq.getCodeView(owner).setText((String) msg.obj);
                }
                RzrqZxZjhq.handleCode(owner, (String)msg.obj);
                RzrqZxZjhq.storeCode(owner, (String)msg.obj);
                break;

            case 7:
            {
                // Code 7 resets the owner's state before handling the code, but neither stores the
                // code nor fills the code view.
                if (RzrqZxZjhq.needsNameReset(owner)) {
                    RzrqZxZjhq.getStockNameView(owner).setText("");
                }
                RzrqZxZjhq.resetState(owner);
                RzrqZxZjhq.setCodeReceived(owner, true);
                RzrqZxZjhq.handleCode(owner, (String) msg.obj);
                break;
            }

            case 8:
                // These views are used without a null check, unlike the code view in case 5.
                RzrqZxZjhq.getCodeView(owner).setText("");
                RzrqZxZjhq.getValueView(owner).setText("");
                RzrqZxZjhq.getStockNameView(owner).setText("证券名称");
                RzrqZxZjhq.getDetailView(owner).setText("");
                RzrqZxZjhq.getSecondChoiceView(owner).setText("");
                // The item list is cleared through a static call that takes no owner.
                RzrqZxZjhq.setItems((String[]) null);
                break;

            case 9:
                RzrqZxZjhq.handleDataTable(owner, (DataTable) msg.obj);
                break;
        }
    }
}
