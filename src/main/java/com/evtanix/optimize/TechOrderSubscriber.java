/*
 * Subscribes to and unsubscribes from pushed tech data for one key, and forwards matching JSON
 * payloads to the owning CurveDataManager. subscribe must run first, because it stores the key and
 * subId that unsubscribe and receive rely on. Commands go through MiddlewareProxy.sendCommand as
 * line-separated key=value text, tagged with the owner's response code for this instance.
 */
package com.evtanix.optimize;

import android.text.TextUtils;

import com.evtanix.plat.android.CommunicationService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按 key 订阅或退订指标数据，收到的数据交给曲线管理处理
 **/
class TechOrderSubscriber implements DataReceiver {
    private String key;
    private int subId;

    final CurveDataManager owner;

    TechOrderSubscriber(CurveDataManager manager){
        this.owner = manager;
    }

    @Override
    public void request() {

    }

    public void unsubscribe() {
        // Does nothing until subscribe has set a non-empty key.
        if (!TextUtils.isEmpty(this.key)) {
            MiddlewareProxy.sendCommand(6001, 1002, this.owner.parseResponseCode(this), CommunicationService.TYPE_CURVE, "key=" + this.key + "\r\naction=unsubscribe\r\n");
        }

    }

    public void subscribe(String key, String stockCode, String action, int subId, String marketCode) {
        this.key = key;
        this.subId = subId;
        StringBuffer buffer = new StringBuffer();
        // Example: key k1, action subscribe and stock 600000 give lines key=k1, action=subscribe
        // and stockcode=600000, each ending in CRLF. A marketcode line is added only when it is
        // valid.
        buffer.append("key=").append(key).append("\r\n").append("action=").append(action).append("\r\nstockcode=").append(stockCode).append("\r\n");
        if (StringUtils.isValid(marketCode)) {
            buffer.append("marketcode=").append(marketCode).append("\r\n");
        }

        MiddlewareProxy.sendCommand(6001, 1002, this.owner.parseResponseCode(this), CommunicationService.TYPE_CURVE, buffer.toString());
    }


    @Override
    public void receive(QuoteBase data) {
        if (data instanceof PayloadRecord) {
            PayloadRecord record = (PayloadRecord)data;
            // Only PayloadRecords of data type 5 are parsed; their bytes are decoded with the
            // platform default charset.
            if (record.getDataType() == 5) {
                try {
                    JSONObject json = new JSONObject(new String(record.getData()));
                    Logger.info("jitu_data", "receive:TechHttpOrderClient " + json.toString());
                    String currentKey = this.key;
                    // Forwarded only when the JSON has a non-null entry under this key; a subId of
                    // -1 drops the payload.
                    if (json != null && !json.isNull(currentKey)) {
                        if (this.subId == -1) {
                            return;
                        }

                        this.owner.handleJituJson(json, currentKey, this.subId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
