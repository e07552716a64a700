/*
 * Keeps one in-memory store of account records, indexed by userId and then qsid, and mirrors it to
 * a cache file. The single instance is built on first use: the constructor clears the map and
 * reloads it from the file. Lookups go through findAccount, which uses YKAccount.isSameAccount.
 * getOrCreateAccount and mergeAccount both add a record only when no match exists. saveToFile
 * writes the whole map back in the layout that loadFromFile reads.
 */
package com.evtanix.optimize;

import android.util.Log;

import com.evtanix.plat.android.HexinApplication;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YKAccountRepository {
    private static YKAccountRepository instance;
    /**
     * Maps userId to qsid to a list of records; the list can hold several records that differ in
     * account.
     */
    private HashMap<String, HashMap<String, ArrayList<YKAccount>>> accountMap;
    
    private YKAccountRepository() {
        this.accountMap = new HashMap<String, HashMap<String, ArrayList<YKAccount>>>();
        this.clearAccounts();
        this.loadFromFile();
    }
    
    public static YKAccountRepository getInstance() {
        if (instance == null) {
            instance = new YKAccountRepository();
        }
        return instance;
    }
    
    /**
     * Each element is read with cached data, so the saved request time and status are kept. A
     * malformed element is skipped and the rest still load.
     */
    private void loadAccountArray(final JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.length() >= 1) {
            for (int length = jsonArray.length(), i = 0; i < length; ++i) {
                try {
                    final YKAccount fromJson = YKAccount.fromJson(jsonArray.getJSONObject(i), true);
                    if (fromJson != null) {
                        this.addAccount(fromJson);
                    }
                }
                catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Creates the userId and qsid levels as needed and appends without checking for duplicates.
     * Callers search with findAccount first.
     */
    private void addAccount(final YKAccount ykAccount) {
        if (ykAccount != null) {
    		HashMap<String, ArrayList<YKAccount>> map = this.accountMap.get(ykAccount.userId);
            if (map == null) {
                map = new HashMap<String, ArrayList<YKAccount>>();
                this.accountMap.put(ykAccount.userId, map);
            }
            ArrayList<YKAccount> list = map.get(ykAccount.qsid);
            if (list == null) {
                list = new ArrayList<YKAccount>();
                map.put(ykAccount.qsid, list);
            }
            list.add(ykAccount);
        }
    }
    
    /**
     * The file holds one object per userId, and each has an "accounts" array with one inner array
     * of records per qsid. A parse error stops the loading of any remaining entries.
     */
    private void loadFromFile() {
        byte[] data = CacheFileUtil.readFile(HexinApplication.getInstance(), "ykaccount_info_3.txt");
        if (data != null) {
            try {
			    String jsonString = new String(data, "utf-8");
			    final JSONObject jsonObject = new JSONObject(jsonString);
			    final Iterator keys = jsonObject.keys();
			    while (keys.hasNext()) {
			        final String s = (String)keys.next();
			        final JSONArray optJSONArray = jsonObject.getJSONObject(s).optJSONArray("accounts");
			        for (int length = optJSONArray.length(), i = 0; i < length; ++i) {
			            this.loadAccountArray(optJSONArray.getJSONArray(i));
			        }
			    }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    private void clearAccounts() {
		this.accountMap.clear();
    }
    
    /**
     * 获取账户
     */
    public YKAccount getOrCreateAccount(final String userId, final String qsid, final String account, final String tradeId) {
    	
        YKAccount ykAccount = this.findAccount(userId, qsid, account, tradeId);
        if (ykAccount == null) {
        	// 未找到
            ykAccount = new YKAccount(userId, account, qsid, tradeId);
            // 加入列表
            ykAccount.created = true;
            this.addAccount(ykAccount);
            
        }
        
        return ykAccount;
    }
    
    /**
     * An incoming record that matches is merged into the stored instance, so references already
     * handed out see the new values.
     */
    public void mergeAccount(final YKAccount ykAccount) {
        Log.d("ykfx_", "YKAccountFactory mergeYKAccountData");
        
        if (ykAccount != null) {
        	
            YKAccount ykAccount2 = this.findAccount(ykAccount.userId, ykAccount.qsid, ykAccount.account, ykAccount.tradeId);
            if (ykAccount2 == null) {
            	// 未找到则添加
                this.addAccount(ykAccount);
            }
            else {
                ykAccount2.updateFrom(ykAccount);
            }
        }
    }
    
    public YKAccount findAccount(final String userId, final String qsid, final String account, final String tradeId) {
        // A probe record is built only so that isSameAccount can be reused. Its tradeId does not
        // affect the match, and the first match in the list is returned.
        final YKAccount ykAccount = new YKAccount(userId, account, qsid, tradeId);
        final HashMap<String, ArrayList<YKAccount>> hashMap = this.accountMap.get(userId);
        if (hashMap == null) {
            return null;
        }
        final ArrayList<YKAccount> list = hashMap.get(qsid);
        if (list == null) {
            return null;
        }
        for (final YKAccount ykAccount2 : list) {
            if (ykAccount2.isSameAccount(ykAccount)) {
    			return ykAccount2;
            }
        }
        return null;
    }
    
    public void saveToFile() {
    	
        Log.d("ykfx_", "YKAccountFactory saveYKAccount");
        // When the map is empty nothing is written, so an existing cache file is left as it was.
        if (this.accountMap.size() > 0) {
            try {
                final Iterator<String> iterator = this.accountMap.keySet().iterator();
                final JSONObject jsonObject = new JSONObject();
                while (iterator.hasNext()) {
                    final String s = iterator.next();
                    final HashMap<String, ArrayList<YKAccount>> hashMap = this.accountMap.get(s);
    
                    final JSONObject jsonObject2 = new JSONObject();
                    final JSONArray jsonArray = new JSONArray();
                    if (hashMap != null && hashMap.size() > 0) {
                        for (final String s2 : hashMap.keySet()) {
                        	ArrayList<YKAccount> list = hashMap.get(s2);
                        	
    						// Each qsid becomes its own inner array. An inner array holding an
    						// empty list is still written, but it produces no records on reload.
    						final JSONArray jsonArray2 = new JSONArray();
    						if (list != null) {
    							for (YKAccount ykAccount : list) {
    								jsonArray2.put(ykAccount.toJson());
    							}
    						}
    						jsonArray.put(jsonArray2);
                        }
                    }
                    jsonObject2.put("accounts", jsonArray);
                    jsonObject.put(s, jsonObject2);
                }
                final byte[] bytes = jsonObject.toString().getBytes();
                CacheFileUtil.writeFile(HexinApplication.getInstance(), bytes, "ykaccount_info_3.txt");
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }
}
