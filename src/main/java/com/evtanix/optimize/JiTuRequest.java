/*
 * Listens for pushed payloads. A payload with code 5 whose data parses as a JSON object containing
 * "JiTu" is passed as raw bytes to manager.onReceiveJituData. request does nothing.
 */
package com.evtanix.optimize;

import org.json.JSONException;
import org.json.JSONObject;

class JiTuRequest implements DataReceiver
{
    final CurveDataManager manager;

    JiTuRequest(CurveDataManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void request()
    {
    }

    @Override
    public void receive(QuoteBase notifyStruct)
    {
        if (notifyStruct instanceof PayloadRecord)
        {
            PayloadRecord payload = (PayloadRecord)notifyStruct;
            if (payload.getCode() == 5)
            {
                try
                {
                    // The bytes are decoded with the platform default charset; invalid JSON is
                    // caught and printed, and nothing is forwarded.
                    JSONObject itemInfo = new JSONObject(new String(payload.getData()));
                    Logger.info("jitu_data", "receive: " + itemInfo.toString());
                    if (itemInfo.has("JiTu"))
                    {
                        manager.onReceiveJituData(payload.getData());
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
