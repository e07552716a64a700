/*
 * Requests order details for the current user and shows the reply in a dialog on a
 * PrewraningSelectType. sendOrderDetailRequest registers this object with InstanceRegistry and
 * sends the request through MiddlewareProxy. The reply arrives in receive and is parsed by
 * ResponseParser. An OrderDetailUpdater is then handed to selectType.post, and it calls showDialog
 * when it runs.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.PrewraningSelectType;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OrderDetailNetwork implements DataReceiver {

    final PrewraningSelectType selectType;

    public OrderDetailNetwork(final PrewraningSelectType prewraningSelectType, final AccessMarker x1) {
        this(prewraningSelectType);
    }

    private OrderDetailNetwork(final PrewraningSelectType prewraningSelectType) {
        super();
        this.selectType = prewraningSelectType;
    }

    public void sendOrderDetailRequest(final String s) {
        final AccountInfo2 userInfo = MiddlewareProxy.getUserInfo();
        // Without user info nothing is sent.
        if (userInfo != null) {
            try {
                final String account = userInfo.getAccount();
                String userId = userInfo.getUserId();
                // Nothing is sent without an account, and a missing user id is sent as an empty
                // string.
                if (account != null) {
                    if (userId == null) {
                        userId = "";
                    }
                    // The inner format call gets only the URL-encoded, trimmed account, and the
                    // outer one gets the trimmed user id. The buy type is appended after both.
                    MiddlewareProxy.request(2104, 1313, InstanceRegistry.register(this), StringUtils.format(StringUtils.format("host=alarm\r\nflag=post\r\nurl=reqtype=getorderdetail&sid=17&platform=gphone&appver=G037.08.55.1.32&account=%s&userid=%s", URLEncoder.encode(account.trim(), "UTF-8")), userId.trim()) + "&buytype=" + s);
                }
            }
            catch (final RequestException ex) {
                ex.printStackTrace();
            }
            catch (final UnsupportedEncodingException ex2) {
                ex2.printStackTrace();
            }
        }
    }

    @Override
    public void receive(final QuoteBase quoteBase) {
        if (quoteBase instanceof PayloadRecord) {
            final PayloadRecord payloadRecord = (PayloadRecord)quoteBase;
            final byte[] data = payloadRecord.getData();
            // The raw payload is logged, decoded with the platform default charset, before its
            // code is checked.
            Logger.debug("KOP", "GetOderDetailNetWork:" + new String(data));
            // Only code 4 replies are parsed, and any other PayloadRecord is dropped after the log
            // line.
            if (payloadRecord.getCode() == 4) {
                final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(payloadRecord.getData());
                final OrderDetailInfo orderDetail = ResponseParser.getInstance().parseOrderDetail(byteArrayInputStream);
                // A null parse result shows no dialog.
                if (orderDetail != null) {
                    this.selectType.post(new OrderDetailUpdater(this, orderDetail.getTitle(), orderDetail.getMessage(), orderDetail.getLevel()));
                }
            }
        }
    }

    /**
     * Requests go out through sendOrderDetailRequest, not through this method.
     */
    @Override
    public void request() {
    }
}
