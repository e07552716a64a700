/*
 * Maps product types to an entry key and an action code, and turns a key from the web page into a
 * middleware action. The constructor fills one entry per product, and updateEntryValue may
 * override the code for two of the keys. openProduct resolves a key to a code and runs it,
 * optionally after a history-clear request. MicroLoanHandler2 builds a new manager per message,
 * calls those two methods in that order, then calls clear().
 */
package com.evtanix.optimize;

import android.text.TextUtils;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 
 * 产品入口列表
 * 
 */
public class ProductChannelManager {
    
    /**
     * Does nothing for empty data or when no activity host is available; no instance is needed.
     */
    public static void sendNotice(int action, int paramId, String data){
        if(!TextUtils.isEmpty(data)){
            AppInfo appInfo = MiddlewareProxy.getActivityHost();
            if (appInfo != null) {
                RequestMessage requestMessage = new RequestMessage(0, action);
                requestMessage.setParam(new RequestParam2(paramId, data));
                appInfo.executeAction(requestMessage);
            }
        }
    }

    public ProductChannelManager(){
        // Six products share code 3401, so the key, not the code, tells them apart. Every key here
        // is distinct.
        entries = new EnumMap<ProductType, ProductEntry2>(ProductType.class);
        entries.put(ProductType.MICROLOAN, new ProductEntry2(this, "app_elb", 3401));
        entries.put(ProductType.MICROLOAN_XGSQ, new ProductEntry2(this, "app_elb@xgsq", 3402));
        entries.put(ProductType.HKSTOCK, new ProductEntry2(this, "app_hugangtong", 3401));
        entries.put(ProductType.SGT_HKSTOCK, new ProductEntry2(this, "app_shengangtong", 3401));
        entries.put(ProductType.OPENFUND, new ProductEntry2(this, "app_openfunds", 3401));
        entries.put(ProductType.RISKTEST, new ProductEntry2(this, "app_fxcp", 3401));
        entries.put(ProductType.RZRQ, new ProductEntry2(this, "app_rongzirongquan", 3401));
        entries.put(ProductType.EXCEPITION, new ProductEntry2(this, "exception", 2790));
        entries.put(ProductType.BINDPHONE, new ProductEntry2(this, "app_xgsjh", 3203));
    }
    
    /**
     * Public and filled in the constructor. After clear() it stays non-null but empty, so key
     * lookups find nothing.
     */
    public EnumMap<ProductType, ProductEntry2> entries;

    public void clear(){
        if (entries != null) {
            entries.clear();
        }
    }
    
    
    /**
     * 以产品的入口参数发送3406页面请求
     * @param productType 产品类型
     */
    public void sendProductUrl(ProductType productType){
        AppInfo appInfo = MiddlewareProxy.getActivityHost();
        if (appInfo != null) {
            RequestMessage requestMessage = new RequestMessage(0, 3406);
            // productType must have an entry; after clear() get returns null. The entry key is
            // sent as parameter 12 of page 3406.
            requestMessage.setParam(new RequestParam2(12, entries.get(productType).key));
            appInfo.executeAction(requestMessage);
        }
        
    }
    
    /**
     * 更新被监管的产品入口参数配置
     */
    public void updateEntryValue(String dom, int param) {
        // Only the OPENFUND and BINDPHONE keys can be changed, and -1 means no value. dom
        // "app_xgsjh" with param 5 changes BINDPHONE's code from 3203 to 5, while dom "app_elb" or
        // param -1 changes nothing.
        if(param != -1 && ("app_openfunds".equals(dom)
                || "app_xgsjh".equals(dom))){
            // Scans every entry. Because keys are distinct, at most one matches.
            for(Map.Entry<ProductType, ProductEntry2> map : entries.entrySet()){
                if(map.getValue().key.equals(dom)){
                    map.getValue().value = param;
                }
            }
            
        }
    }
    
    /**
     * 开启产品
     */
    public void openProduct(String key,boolean needclearHistory){
        // Empty or null keys do nothing, not even a history clear.
        if(!TextUtils.isEmpty(key)){
            int action = -1;
            try {
                // A numeric key is used as the action directly, so "3420" runs 3420. Any other key
                // is looked up among the entries: "app_fxcp" gives 3401, and an unknown key stays
                // -1.
                action = Integer.parseInt(key);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Iterator<Map.Entry<ProductType, ProductEntry2>> it = entries.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<ProductType, ProductEntry2> entry = it.next();
                    if (key.equals(entry.getValue().key)) {
                        action = entry.getValue().value;
                        break;
                    }
                }
            }
            // The history clear is requested before the action runs, even when the key matched
            // nothing.
            if(needclearHistory){
                ClearHistoryRequest clearRequest = new ClearHistoryRequest();
                clearRequest.request();
                
            }
            // -1 means no action was found, so nothing runs.
            if (action != -1) {
                AppInfo appInfo = MiddlewareProxy.getActivityHost();
                if (appInfo != null) {
                    appInfo.executeAction(new RequestMessage(0, action));
                }
            }
        }
    }
 
}
