/*
 * Sends a query for a mail account and passes the answer to a RegisterMail's handler.
 * sendAccountQuery registers this receiver for a request id and sends command 1003 with the
 * account. receive releases that id, parses the reply, and sends message 0 carrying the first
 * row's "account" value.
 */
package com.evtanix.optimize;

import android.os.Message;

import com.evtanix.android.component.RegisterMail;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Vector;

public class RegisterMailAccountReceiver implements DataReceiver {

    private int requestId;
    final RegisterMail mail;

    public RegisterMailAccountReceiver(RegisterMail mail) {
        this.mail = mail;
    }

    public void sendAccountQuery(final String account) {
        // If registration throws, the command is still sent with id -1, and receive later releases
        // -1.
        int id = -1;
        try {
            id = InstanceRegistry.register(this);
        }
        catch (RequestException ex) {
            ex.printStackTrace();
        }
        this.requestId = id;
        MiddlewareProxy.sendCommand(2017, 1003, id, account, true, false);
    }

    @Override
    public void receive(QuoteBase quoteBase) {
        // The id is released before the reply type is checked, so any reply ends the registration.
        InstanceRegistry.release(this.requestId);
        if (quoteBase instanceof PayloadRecord) {
            PayloadRecord payloadRecord = (PayloadRecord) quoteBase;
            if (payloadRecord.getCode() == 4) {
                final QueryResult queryResult = new QueryResult();
                StringUtils.parseStream(new ByteArrayInputStream(payloadRecord.getData()), queryResult);
                // Only a "query_account" action with at least one row sends a message.
                if (queryResult.action != null && queryResult.action.equals("query_account")) {
                    final Vector<HashMap<String, String>> rows = queryResult.rows;
                    if (rows != null && rows.size() > 0) {
                        final HashMap<String, String> hashMap = rows.get(0);
                        // The value is null when the first row has no "account" key, and the
                        // handler treats null like an empty account.
                        final String s = hashMap.get("account");
                        final Message message = new Message();
                        message.what = 0;
                        message.obj = s;
                        RegisterMail.getHandler(this.mail).sendMessage(message);
                    }
                }
            }
        }
    }

    @Override
    public void request() {
    }
}
