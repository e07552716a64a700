/*
 * Forwards a request text from a web page to a DownloadClient and reports failures back to the
 * page. onEventAction stores the JSON field requestText in the public mRequestText and then calls
 * request() on the client, which was built with this instance. Bad or empty input is answered at
 * once with code "0" and empty content. onInterfaceRemoved unregisters the client from
 * InstanceRegistry.
 */
package com.evtanix.android.component.webjs;

import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.optimize.DownloadClient;
import com.evtanix.optimize.InstanceRegistry;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketCCDataDownload extends BaseJavaScriptInterface {
    
    private static final int CODE_SUCCESS = 1;
    
    private static final int CODE_FAILD = 0;
    
    private static final String CONTENT = "content";
    
    private static final String CODE = "code";
    
    private static final String REQUESTTEXT = "requestText";
    
    /**
     * Set just before each request() call; it keeps the last value between calls.
     */
    public String mRequestText = null;
    
    private DownloadClient mClient;
    
    public SocketCCDataDownload(){
        mClient = new DownloadClient(this);
    }
    
    /**
     * Builds the reply. A null response becomes "". The content is URL-encoded as UTF-8 with every
     * '+' turned into "%20". For example "a b+c" encodes to "a+b%2Bc" and ends as "a%20b%2Bc". A
     * literal plus is already "%2B", so only the spaces change.
     */
    public JSONObject getResponseJsonObj(String response,int code){
        JSONObject jso = new JSONObject();
        if (response == null){
            response = "";
        }
        try {
            jso.put(CODE, code + "");
            jso.put(CONTENT, URLEncoder.encode(response, "utf-8").replaceAll("[+]", "%20"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return jso;
    }

    @Override
    public void onEventAction(WebView wv, String pageId, String actionId, String content) {
        super.onEventAction(wv, pageId, actionId, content);
        if (content!=null && !"".equals(content)){
            try {
                JSONObject jso = new JSONObject(content);
                // A missing requestText key gives "" rather than failing, and the request is still
                // sent.
                mRequestText = jso.optString(REQUESTTEXT);
            } catch (JSONException e) {
                e.printStackTrace();
                onActionCallBack(getResponseJsonObj(null, CODE_FAILD));
                return;
            }
            // Sent only when the JSON parsed.
            mClient.request();
        }else{
            onActionCallBack(getResponseJsonObj(null, CODE_FAILD));
        }
    }

    @Override
    public void onInterfaceRemoved() {
        super.onInterfaceRemoved();
        if (mClient!=null) {
            InstanceRegistry.unregister(mClient);
        }
    }
    
    public void test(){
        mRequestText = "mobi_getdata_t.php?func=get_account&userid=10000001&param=";
        mClient.request();
    }
    

}
