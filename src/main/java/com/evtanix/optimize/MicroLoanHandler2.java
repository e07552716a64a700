/*
 * Handler for the network hall page, fed by JsBridge. Code 1 marks a load as pending and passes
 * the "dom#type" text to the page's SDK call. Code 2 parses the JSON operation result and stores
 * any bView as the request type. It then opens the product named by jumpDom through a new
 * ProductChannelManager and uses the page's force flag to decide on a history clear.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.zheshang.NetWorkHallForZsNew;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @apiNote 网上营业厅页面消息处理
 */
public class MicroLoanHandler2 extends Handler {

    final NetWorkHallForZsNew owner;

    MicroLoanHandler2(NetWorkHallForZsNew context) {
        owner = context;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                NetWorkHallForZsNew.setLoadPending(owner, true);
                owner.callCrhSdk(msg.obj.toString());
                break;
            }
            case 2: {
                String jumpDom = "";
                try {
                    // A JSONException leaves jumpDom empty and the request type unchanged. A bView
                    // that is not an integer sets the type to -1, which updateEntryValue treats as
                    // "keep the configured code".
                    JSONObject object = new JSONObject(msg.obj.toString());
                    jumpDom = object.optString("jumpDom");
                    if (object.has("bView")) {
                        NetWorkHallForZsNew.setRequestType(
                                owner,
                                Integer.parseInt(object
                                        .getString("bView")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    NetWorkHallForZsNew.setRequestType(owner, -1);
                }
                // A new manager is built for each message, so entry overrides last only for this
                // open. The force flag is read once and then reset to false.
                ProductChannelManager product = new ProductChannelManager();
                product.updateEntryValue(jumpDom,
                        NetWorkHallForZsNew.getRequestType(owner));
                product.openProduct(jumpDom,
                        NetWorkHallForZsNew.isForceFlag(owner));
                product.clear();
                NetWorkHallForZsNew.setForceFlag(owner, false);
                break;
            }
            default:
                break;
        }
    }
}
