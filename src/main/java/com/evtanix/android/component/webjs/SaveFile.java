/*
 * Saves text sent from a web page into a file inside a per-user folder under the app storage
 * directory, then answers the page with a result code. onEventAction parses the JSON request into
 * mFilename and mContent and passes them to saveFile. It then builds the reply with
 * getResponseJsonObj, which carries code "1" on success or "-1" on failure, plus the file name.
 */
package com.evtanix.android.component.webjs;

import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveFile extends BaseJavaScriptInterface {
    
    private static final String FILENAME = "filename";
    
    private static final String CONTENT = "content";
    
    private static final String CODE = "code";
    
    private static final int CODE_SUCCESS = 1;
    
    private static final int CODE_ERROR = -1;
    
    private String mContent;
    
    private String mFilename;
    
    /**
     * Returns true only after the whole content is written. Any missing input, storage directory,
     * user info or user id returns false before touching the disk.
     */
    private boolean saveFile(String filename,String content) {
        boolean isSuc = false;
        if (filename == null || content == null || StringUtils.getStorageDir() == null 
                || MiddlewareProxy.getUserInfo() == null || MiddlewareProxy.getUserInfo().getUserId() == null) {
            return isSuc;
        }
        // Files go under <storage dir>/<user id>, so each user id gets its own folder.
        String path = StringUtils.getStorageDir().getAbsolutePath() + File.separator + MiddlewareProxy.getUserInfo().getUserId();
        FileOutputStream out = null;
        try{
            File folder = new File(path);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // The name is resolved relative to the user folder and may contain separators or "..".
            File target = new File(folder, filename);
            String folderPath = folder.getCanonicalPath();
            // Refuses any target that does not resolve inside the folder. For example "../x.txt"
            // resolves beside the folder and fails the check. The added separator stops a sibling
            // such as ".../10001abc/x" from passing for folder ".../10001".
            if (!target.getCanonicalPath().startsWith(folderPath + File.separator)) {
                return isSuc;
            }
            out = new FileOutputStream(target);
            // The string is encoded with the platform default charset. An existing file is
            // overwritten, not appended to.
            out.write(content.getBytes());
            out.flush();
            isSuc = true;
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isSuc;
    }
    
    protected JSONObject getResponseJsonObj(int code,String filename){
        JSONObject jso = new JSONObject();
        try {
            // The code is sent as a string, for example "1", not as a JSON number.
            jso.put(CODE, code + "");
            jso.put(FILENAME, filename);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jso;
    }

    @Override
    public void onEventAction(WebView wv, String callbackId, String content) {
        super.onEventAction(wv, callbackId, content);
        if (content!=null && !"".equals(content)){
            try {
                JSONObject jso = new JSONObject(content);
                // optString yields "" for a missing key, so an absent field is treated like an
                // empty one below.
                mFilename = jso.optString(FILENAME);
                mContent = jso.optString(CONTENT);
            } catch (JSONException e) {
                e.printStackTrace();
                mFilename = null;
                mContent = null;
            }
            // An empty or unparseable file name gets no callback at all.
            if (mFilename!=null && !"".equals(mFilename)){
                // A file name with empty content is answered with the error code without writing
                // anything.
                if (mContent == null || "".equals(mContent)) {
                    onActionCallBack(getResponseJsonObj(CODE_ERROR, mFilename));
                    return;
                }
                if (saveFile(mFilename,mContent)) {
                    onActionCallBack(getResponseJsonObj(CODE_SUCCESS, mFilename));
                }else{
                    onActionCallBack(getResponseJsonObj(CODE_ERROR, mFilename));
                }
            }
        }
    }
}
