/*
 * Keeps one shared set of chart indicator settings: two lookup tables from indicator key and from
 * numeric id to an IndicatorDef, plus the user's shown (mainList) and hidden (secondList)
 * indicators, each a RequestData whose url is the indicator key and whose params hold its
 * settings. Settings travel as JSON with SHOW and HIDE objects keyed by indicator and an ORDER
 * object giving each key's position. The same shape is read from a bundled asset, from per-user
 * cache files, from the in-memory cacheMap and from server replies in receive. Incoming JSON
 * passes through parseOrderList, findMissingKeys and applyTechJson, which ends in storeAndNotify
 * replacing both lists and posting to the main-thread handler. Outgoing JSON is built from the
 * current lists by buildOrderMap and writeTechsJson, gated by isCacheComplete and written by
 * saveSyncCache, with the version kept per user in shared preferences.
 */
package com.evtanix.optimize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.plat.android.HexinApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton: getInstance builds it lazily and reset drops it. As a DataReceiver it gets server
 * replies through receive.
 */
public class TechDataManager implements DataReceiver {
    private static final int VERSION_MAJOR = 2020;
    private static final int VERSION_MINOR = 1101;
    private static final int CACHE_TYPE_TECH = 1;
    private static final int REQUEST_TYPE = 4;

    /**
     * Shared preferences file holding one version string per user, under the key trimmed userId +
     * "_set_version".
     */
    private static final String USER_SP_FILENAME = "sp_user_set";

    /**
     * Suffix of every per-user cache file; saveSyncCache, readCache and deleteCache prefix it with
     * the trimmed user id and an underscore, and loadAllCaches recovers the id from that prefix.
     */
    private static final String CACHE_FILE_SYNC_TECH_SAVED = "techsync_cache_new.dat";
    /**
     * Bundled asset holding the default settings JSON, read into defaultText.
     */
    private static final String FILE_NAME_DEFAULT_TECH = "default_tech.txt";
    /**
     * Top-level JSON keys for the shown and hidden indicator objects; the third key written beside
     * them is the literal ORDER.
     */
    private static final String SHOW_TECH = "SHOW";
    private static final String HIDE_TECH = "HIDE";

    private static final String KEY_DMI = "DMI";
    private static final String KEY_EXPMA = "EXPMA";
    private static final String KEY_ASI = "ASI";
    private static final String KEY_ARBR = "ARBR";
    private static final String KEY_OBV = "OBV";
    private static final String KEY_BBI = "BBI";
    private static final String KEY_TRIX = "TRIX";
    private static final String KEY_DPO = "DPO";

    private static final String KEY_MACD_CLOUD = "MACD_CLOUD";
    private static final String KEY_KDJ_CLOUD = "KDJ_CLOUD";
    private static final String KEY_WR_CLOUD = "WR_CLOUD";
    private static final String KEY_RSI_CLOUD = "RSI_CLOUD";
    private static final String KEY_ZLLD = "ZLLD";

    /**
     * Created by the first getInstance call and set back to null by reset.
     */
    private static TechDataManager instance = null;
    /**
     * The user's shown indicators in display order; storeAndNotify and setTechLists replace the
     * whole list rather than editing it.
     */
    private LinkedList<RequestData> mainList = new LinkedList();
    /**
     * The user's hidden indicators; buildOrderMap numbers its positions from 0, just like
     * mainList's.
     */
    private LinkedList<RequestData> secondList = new LinkedList();
    /**
     * Default shown indicators, parsed from defaultText by reloadOrder; ensureLoaded may point
     * this at mainList itself when it is empty.
     */
    private LinkedList<RequestData> showList = new LinkedList();
    /**
     * Default hidden indicators, filled by reloadOrder; ensureLoaded may point this at secondList
     * itself when it is empty.
     */
    private LinkedList<RequestData> hideList = new LinkedList();
    /**
     * Local settings version, compared with the server's as a float in receive; it is "1.0"
     * whenever nothing is stored or loadVersion is told not to sync.
     */
    private String version = "1.0";
    /**
     * Indicator key to definition; getTechParams and getTechIds translate mainList keys into ids
     * through this table.
     */
    private HashMap<String, IndicatorDef> techsByKey;
    /**
     * Numeric id to definition; getTechName reads from it and addTech adds to it.
     */
    private HashMap<Integer, IndicatorDef> techsById;
    private List<CompletionCallback> listeners;
    /**
     * Indicators added at runtime through registerNewTech. It stays null until the first such
     * call, and while it is null showNewMembers and hideNewMembers do nothing.
     */
    private HashMap<String, IndicatorDef> newTechs;
    /**
     * Bound to the main looper, so the what=1 message from storeAndNotify is delivered on the main
     * thread whichever thread applied the settings.
     */
    private Handler handler = new PollHandler(this, Looper.getMainLooper());
    /**
     * Field initializers run in textual order before the constructor body, so this disk read and
     * the asset read below both happen before initTables fills the lookup tables.
     */
    private HashMap<String, JSONObject> cacheMap = loadAllCaches();
    private String defaultText = loadDefaultText();
    /**
     * Period index to display label; the LinkedHashMap keeps the insertion order 0 to 7.
     */
    private LinkedHashMap<Integer, String> periodNames;

    private TechDataManager() {
        initTables();
    }

    /**
     * The first call, and the first after reset, builds a new instance, which reads every cache
     * file and the default asset during construction.
     */
    public static TechDataManager getInstance() {
        if (instance == null) {
            instance = new TechDataManager();
        }
        return instance;
    }

    /**
     * Fills both tables with separate IndicatorDef objects, so an entry in techsByKey and its
     * counterpart in techsById are distinct objects. Putting a key or id a second time simply
     * replaces the earlier entry.
     */
    private void initTables() {
        this.listeners = new ArrayList();
        this.techsByKey = new HashMap();
        this.techsById = new HashMap();
        this.periodNames = new LinkedHashMap();
        this.techsByKey.put("KLINE", new IndicatorDef(this, "KLINE", "K线均线", 7101));
        this.techsByKey.put("VOL", new IndicatorDef(this, "VOL", "成交量", 7102));
        this.techsByKey.put("CHENGJIAOE", new IndicatorDef(this, "CHENGJIAOE", "成交额", 7108));
        this.techsByKey.put("MACD", new IndicatorDef(this, "MACD", "MACD", 7103));
        this.techsByKey.put("KDJ", new IndicatorDef(this, "KDJ", "KDJ", 7104));
        this.techsByKey.put("RSI", new IndicatorDef(this, "RSI", "RSI", 7105));
        this.techsByKey.put("WR", new IndicatorDef(this, "WR", "WR", 7106));
        this.techsByKey.put("VR", new IndicatorDef(this, "VR", "VR", 7107));
        this.techsByKey.put("BIAS", new IndicatorDef(this, "BIAS", "BIAS", 7116));
        this.techsByKey.put("DMA", new IndicatorDef(this, "DMA", "DMA", 7113));
        this.techsByKey.put("DDJL", new IndicatorDef(this, "DDJL", "大单净量", 7131));
        this.techsByKey.put("DDJE", new IndicatorDef(this, "DDJE", "大单金额", 7132));
        this.techsByKey.put("ZLMM", new IndicatorDef(this, "ZLMM", "主力买卖", 7133));
        this.techsByKey.put("SQDB", new IndicatorDef(this, "SQDB", "神奇电波", 7134));
        this.techsByKey.put("DPQYB", new IndicatorDef(this, "DPQYB", "大盘晴雨表", 7135));
        this.techsByKey.put("BOLL", new IndicatorDef(this, "BOLL", "BOLL", 7114));
        this.techsByKey.put("BBD", new IndicatorDef(this, "BBD", "BBD", 7130));
        this.techsByKey.put("SAR", new IndicatorDef(this, "SAR", "SAR", 7115));
        this.techsByKey.put("CCI", new IndicatorDef(this, "CCI", "CCI", 7112));
        this.techsByKey.put("DMA", new IndicatorDef(this, "DMA", "DMA", 7113));
        this.techsByKey.put(KEY_MACD_CLOUD, new IndicatorDef(this, KEY_MACD_CLOUD, "MACD云参数", 7136));
        this.techsByKey.put(KEY_KDJ_CLOUD, new IndicatorDef(this, KEY_KDJ_CLOUD, "KDJ云参数", 7137));
        this.techsByKey.put(KEY_WR_CLOUD, new IndicatorDef(this, KEY_WR_CLOUD, "WR云参数", 7138));
        this.techsByKey.put(KEY_RSI_CLOUD, new IndicatorDef(this, KEY_RSI_CLOUD, "RSI云参数", 7139));
        this.techsByKey.put(KEY_OBV, new IndicatorDef(this, KEY_OBV, "OBV", 7124));
        this.techsByKey.put(KEY_BBI, new IndicatorDef(this, KEY_BBI, "BBI", 7123));
        this.techsByKey.put(KEY_DMI, new IndicatorDef(this, KEY_DMI, "DMI", 7117));
        this.techsByKey.put(KEY_EXPMA, new IndicatorDef(this, KEY_EXPMA, "EXPMA", 7118));
        this.techsByKey.put(KEY_ASI, new IndicatorDef(this, KEY_ASI, "ASI", 7119));
        this.techsByKey.put(KEY_ARBR, new IndicatorDef(this, KEY_ARBR, "ARBR", 7120));
        this.techsByKey.put(KEY_TRIX, new IndicatorDef(this, KEY_TRIX, "TRIX", 7122));
        this.techsByKey.put(KEY_DPO, new IndicatorDef(this, KEY_DPO, "DPO", 7121));
        this.techsByKey.put("DXB", new IndicatorDef(this, "DXB", "横盘突破", 7140));
        this.techsByKey.put(KEY_ZLLD, new IndicatorDef(this, KEY_ZLLD, "主力雷达", 1001));
        this.techsById.put(7101, new IndicatorDef(this, "KLINE", "K线均线", 7101));
        this.techsById.put(7102, new IndicatorDef(this, "VOL", "成交量", 7102));
        this.techsById.put(7108, new IndicatorDef(this, "CHENGJIAOE", "成交额", 7108));
        this.techsById.put(7103, new IndicatorDef(this, "MACD", "MACD", 7103));
        this.techsById.put(7104, new IndicatorDef(this, "KDJ", "KDJ", 7104));
        this.techsById.put(7105, new IndicatorDef(this, "RSI", "RSI", 7105));
        this.techsById.put(7106, new IndicatorDef(this, "WR", "WR", 7106));
        this.techsById.put(7107, new IndicatorDef(this, "VR", "VR", 7107));
        this.techsById.put(7116, new IndicatorDef(this, "BIAS", "BIAS", 7116));
        this.techsById.put(7113, new IndicatorDef(this, "DMA", "DMA", 7113));
        this.techsById.put(7131, new IndicatorDef(this, "DDJL", "大单净量", 7131));
        this.techsById.put(7132, new IndicatorDef(this, "DDJE", "大单金额", 7132));
        this.techsById.put(7133, new IndicatorDef(this, "ZLMM", "主力买卖", 7133));
        this.techsById.put(7134, new IndicatorDef(this, "SQDB", "神奇电波", 7134));
        this.techsById.put(7135, new IndicatorDef(this, "DPQYB", "大盘晴雨表", 7135));
        this.techsById.put(7114, new IndicatorDef(this, "BOLL", "BOLL", 7114));
        this.techsById.put(7130, new IndicatorDef(this, "BBD", "BBD", 7130));
        this.techsById.put(7115, new IndicatorDef(this, "SAR", "SAR", 7115));
        this.techsById.put(7112, new IndicatorDef(this, "CCI", "CCI", 7112));
        this.techsById.put(7113, new IndicatorDef(this, "DMA", "DMA", 7113));
        // From here several ids carry a null key, and with ZLJG below none of them is in
        // techsByKey. getTechName can name them, but key-based lookups such as getTechParams never
        // reach them.
        this.techsById.put(7003, new IndicatorDef(this, null, "分时量", 7003));
        this.techsById.put(7006, new IndicatorDef(this, null, "资金博弈", 7006));
        this.techsById.put(7005, new IndicatorDef(this, null, "量比", 7005));
        this.techsById.put(7032, new IndicatorDef(this, null, "大单金额", 7032));
        this.techsById.put(7033, new IndicatorDef(this, "ZLJG", "主力进攻", 7033));
        this.techsById.put(7031, new IndicatorDef(this, null, "大单净量", 7031));
        this.techsById.put(Integer.valueOf(7030), new IndicatorDef(this, null, "大盘分时BBD", 7030));
        this.techsById.put(Integer.valueOf(7136), new IndicatorDef(this, KEY_MACD_CLOUD, "MACD云参数", 7136));
        this.techsById.put(Integer.valueOf(7137), new IndicatorDef(this, KEY_KDJ_CLOUD, "KDJ云参数", 7137));
        this.techsById.put(Integer.valueOf(7138), new IndicatorDef(this, KEY_WR_CLOUD, "WR云参数", 7138));
        this.techsById.put(Integer.valueOf(7139), new IndicatorDef(this, KEY_RSI_CLOUD, "RSI云参数", 7139));
        this.techsById.put(Integer.valueOf(7117), new IndicatorDef(this, "DMI", "DMI", 7117));
        this.techsById.put(Integer.valueOf(7118), new IndicatorDef(this, "EXPMA", "EXPMA", 7118));
        this.techsById.put(Integer.valueOf(7119), new IndicatorDef(this, "ASI", "ASI", 7119));
        this.techsById.put(Integer.valueOf(7120), new IndicatorDef(this, "ARBR", "ARBR", 7120));
        this.techsById.put(Integer.valueOf(7124), new IndicatorDef(this, "OBV", "OBV", 7124));
        this.techsById.put(Integer.valueOf(7123), new IndicatorDef(this, "BBI", "BBI", 7123));
        this.techsById.put(Integer.valueOf(7122), new IndicatorDef(this, "TRIX", "TRIX", 7122));
        this.techsById.put(Integer.valueOf(7121), new IndicatorDef(this, "DPO", "DPO", 7121));
        this.techsById.put(Integer.valueOf(7140), new IndicatorDef(this, "DXB", "横盘突破", 7140));
        this.techsById.put(Integer.valueOf(1001), new IndicatorDef(this, KEY_ZLLD, "主力雷达", 1001));
        this.periodNames.put(Integer.valueOf(0), "1分钟");
        this.periodNames.put(Integer.valueOf(1), "5分钟");
        this.periodNames.put(Integer.valueOf(2), "15分钟");
        this.periodNames.put(Integer.valueOf(3), "30分钟");
        this.periodNames.put(Integer.valueOf(4), "60分钟");
        this.periodNames.put(Integer.valueOf(5), "日线");
        this.periodNames.put(Integer.valueOf(6), "周线");
        this.periodNames.put(Integer.valueOf(7), "月线");
    }

    /**
     * Rebuilds the SHOW/HIDE/ORDER JSON from mainList and secondList. Only when isCacheComplete
     * accepts it does the JSON become the sole cacheMap entry, under the current user's trimmed
     * id. Nothing is written to disk here; saveAndRefresh and receive do that through
     * buildCacheBytes and saveSyncCache.
     */
    private void refreshCache() {
        // Positions come from each list separately, so ORDER can hold the same number twice: main
        // [KLINE, VOL] and second [MACD] give {KLINE:"0", VOL:"1", MACD:"0"}.
        HashMap<String, String> order = buildOrderMap();
        JSONObject json = new JSONObject(new HashMap());
        JSONObject shows = new JSONObject();
        JSONObject hides = new JSONObject();
        JSONObject extra = new JSONObject(order);
        writeTechsJson(shows, this.mainList);
        writeTechsJson(hides, this.secondList);
        // When the check fails, the earlier cacheMap entry stays in place.
        if (isCacheComplete(shows, hides, extra)) {
            try {
                json.put(SHOW_TECH, shows);
                json.put(HIDE_TECH, hides);
                json.put("ORDER", extra);
            } catch (JSONException e) {
                Logger.debug("sendlog", "MyTechDataManager refreshMyTechBufferMap JSONException");
                e.printStackTrace();
                return;
            }
            if (json.toString() != null && this.cacheMap != null) {
                // Locked on cacheMap like clearCacheExcept and restoreUserCache, so those methods
                // see the clear and the put as one step.
                synchronized (this.cacheMap) {
                    AccountInfo2 userInfo = MiddlewareProxy.getUserInfo();
                    if (userInfo != null) {
                        String key = userInfo.getUserId();
                        if (key != null) {
                            // Clearing first leaves cacheMap holding at most one user's settings,
                            // and any other user's entry is dropped.
                            this.cacheMap.clear();
                            this.cacheMap.put(key.trim(), json);
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds one entry per list element, keyed by its url, with its params as a JSON object. A
     * repeated url overwrites the earlier entry, so the JSON can end up with fewer entries than
     * the list. A JSONException stops the loop at that element and keeps the entries already
     * written.
     */
    private void writeTechsJson(JSONObject shows, LinkedList<RequestData> methods) {
        if (methods != null && methods.size() > 0) {
            try {
                // Locked on the list, the same lock findTech, replaceTech and containsTechInList
                // take, so those methods can't run between size() and get(i).
                synchronized (methods) {
                    for (int i = 0; i < methods.size(); i++) {
                        RequestData method = methods.get(i);
                        shows.put(method.url, new JSONObject(method.params));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Accepts the built JSON only when SHOW and HIDE together have exactly as many entries as
     * ORDER, ORDER is not empty, and ORDER has at least the default show and hide lists' combined
     * size minus 6. Example: 20 default shown and 10 default hidden need at least 24 ORDER
     * entries, so 23 is rejected.
     */
    private boolean isCacheComplete(JSONObject shows, JSONObject hides, JSONObject extra) {
        if (shows == null || hides == null || extra == null) {
            return false;
        }
        int showsSize = shows.length();
        int hidesSize = hides.length();
        int extraSize = extra.length();
        // getHideList and getShowList reload the defaults from defaultText when those lists are
        // empty, so this check can refill showList and hideList as a side effect.
        if (showsSize + hidesSize != extraSize || extraSize <= 0 || getHideList() == null || getShowList() == null) {
            return false;
        }
        if (extraSize < ((getHideList().size() + getShowList().size()) - 6)) {
            return false;
        }
        return true;
    }

    /**
     * Builds the same JSON as refreshCache and returns it as bytes in the platform default
     * charset. Returns null when the JSON fails isCacheComplete or a put throws. When the check
     * fails, it also deletes the current user's cache file from the cache directory.
     */
    private byte[] buildCacheBytes(boolean removeOld) {
        byte[] bytes = null;
        HashMap<String, String> order = buildOrderMap();
        JSONObject json = new JSONObject(new HashMap());
        JSONObject shows = new JSONObject();
        JSONObject hides = new JSONObject();
        JSONObject extra = new JSONObject(order);
        writeTechsJson(shows, this.mainList);
        writeTechsJson(hides, this.secondList);
        if (!isCacheComplete(shows, hides, extra)) {
            deleteCache(CACHE_FILE_SYNC_TECH_SAVED);
        } else {
            try {
                json.put(SHOW_TECH, shows);
                json.put(HIDE_TECH, hides);
                json.put("ORDER", extra);
            } catch (JSONException e) {
                Logger.debug("sendlog", "MyTechDataManager createTechBuffer JSONException");
                e.printStackTrace();
                return bytes;
            }
            if (json.toString() != null) {
                bytes = json.toString().getBytes();
            }
        }
        return bytes;
    }

    /**
     * Runs the default asset JSON through isBufferValid, which on success replaces mainList and
     * secondList with the defaults plus any current keys they lack and posts the change.
     * Afterwards, an empty default list is pointed at the live list object itself, not a copy, so
     * the two fields share one list until mainList or secondList is reassigned.
     */
    public void ensureLoaded() {
        if (this.defaultText == null) {
            this.defaultText = loadDefaultText();
        }
        isBufferValid(this.defaultText);
        if (this.hideList == null || this.hideList.isEmpty()) {
            this.hideList = this.secondList;
        }
        if (this.showList == null || this.showList.isEmpty()) {
            this.showList = this.mainList;
        }
    }

    /**
     * Asks for a sync only for a user with a non-blank id and a non-null user type that doesn't
     * begin with "mt_".
     */
    public void syncTech() {
        Logger.debug("sendlog", "MyTechDataManager syncTech");
        AccountInfo2 userInfo = MiddlewareProxy.getUserInfo();
        if (userInfo != null) {
            String userId = userInfo.getUserId();
            String userType = userInfo.getUserType();
            if (userId != null && !"".equals(userId.trim()) && userType != null && !userType.startsWith("mt_")) {
                request();
            }
        }
    }

    /**
     * Keeps only the cacheMap entry whose key equals the trimmed keep, and clears everything for a
     * null or blank keep. Removal goes through the iterator, so walking the keySet doesn't throw
     * ConcurrentModificationException.
     */
    public void clearCacheExcept(String keep) {
        if (this.cacheMap != null && !this.cacheMap.isEmpty()) {
            synchronized (this.cacheMap) {
                if (keep == null || "".equals(keep.trim())) {
                    this.cacheMap.clear();
                    return;
                }
                Iterator<String> iterator = this.cacheMap.keySet().iterator();
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    if (!keep.trim().equals(next)) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Applies the cached JSON for the trimmed user id through isBufferValid, which replaces
     * mainList and secondList on success. Returns false when the map is empty, holds no entry for
     * the user, or the JSON can't be applied.
     */
    public boolean restoreUserCache(String userId) {
        boolean isValid;
        if (this.cacheMap != null && this.cacheMap.size() > 0) {
            synchronized (this.cacheMap) {
                JSONObject json = this.cacheMap.get(userId.trim());
                isValid = json != null ? isBufferValid(json.toString()) : false;
            }
        } else {
            isValid = false;
        }
        return isValid;
    }

    /**
     * Reads the stored version for the trimmed user id. With sync false the stored value is
     * ignored and "1.0" is used, so the next server reply with any version above 1.0, such as
     * "1.2", counts as newer in receive.
     */
    public void loadVersion(String userId, boolean sync) {
        this.version = SharedPrefHelper.getString(HexinApplication.getInstance(), USER_SP_FILENAME, userId.trim() + "_set_version");
        if (this.version == null || !sync) {
            this.version = "1.0";
        }
    }

    /**
     * Order matters: the cache file is written from the current lists first, then listeners and
     * curve data are refreshed, then the version is stored.
     */
    public void saveAndRefresh() {
        saveSyncCache(buildCacheBytes(true));
        releaseListeners();
        saveVersion();
    }

    /**
     * Stores version under the current user's trimmed id. Without user info or an id nothing is
     * stored, though the log line still runs.
     */
    private void saveVersion() {
        AccountInfo2 userInfo = MiddlewareProxy.getUserInfo();
        if (userInfo != null && userInfo.getUserId() != null) {
            String tempId = userInfo.getUserId().trim();
            SharedPrefHelper.putString(HexinApplication.getInstance(), USER_SP_FILENAME, tempId + "_set_version", String.valueOf(this.version));
        }
        Logger.debug("sendlog", "MyTechDataManager saveVersionToSp version =" + this.version);
    }

    /**
     * Writes data to the user's cache file after asking CacheFileUtil to delete the old one.
     * Returns false for null data, a missing activity host, a null stream or an IOException.
     * Returns true without writing when there is no user info, the id is blank or the user type is
     * null. A non-IO Throwable closes the streams and is rethrown.
     */
    public boolean saveSyncCache(byte[] data) {
        if (data == null) {
            return false;
        }
        AccountInfo2 userInfo = MiddlewareProxy.getUserInfo();
        boolean isSuccess = false;
        if (userInfo != null) {
            String userid = userInfo.getUserId();
            String userType = userInfo.getUserType();
            if (userid != null && !"".equals(userid.trim()) && userType != null) {
                String fileName = userid.trim() + "_" + CACHE_FILE_SYNC_TECH_SAVED;
                AppInfo uiManager = MiddlewareProxy.getActivityHost();
                if (uiManager == null) {
                    Logger.error("saveTechSyncCache -> uiManager == null");
                    return false;
                }
                Activity activity = uiManager.getActivity();
                CacheFileUtil.deleteFile(activity, fileName);
                OutputStream os = null;
                DataOutputStream dos = null;
                try {
                    os = CacheFileUtil.openOutput(activity, fileName);
                    if (os == null) {
                        return false;
                    }
                    dos = new DataOutputStream(os);
                    dos.write(data);
                    dos.flush();
                    Logger.debug("sendlog", "MyTechDataManager,save cache success");
                    try {
                        // Success is set only after both closes return, so an exception while
                        // closing reports false even though the data was flushed.
                        os.close();
                        dos.close();
                        isSuccess = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e2) {
                    e2.printStackTrace();
                    try {
                        if (os != null) {
                            os.close();
                        }
                        if (dos != null) {
                            dos.close();
                        }
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                } catch (Throwable e4) {
                    try {
                        if (os != null) {
                            os.close();
                        }
                        if (dos != null) {
                            dos.close();
                        }
                    } catch (IOException e5) {
                        e5.printStackTrace();
                    }
                    throw e4;
                }
            } else {
                isSuccess = true;
            }
        } else {
            Logger.debug("sendlog", "MyTechDataManager saveTechSyncCache userInfo != null");
            isSuccess = true;
        }
        if (!isSuccess) {
            Logger.debug("sendlog", "MyTechDataManager saveTechSyncCache:info=" + "saved faild");
        }
        return isSuccess;
    }

    private String loadDefaultText() {
        return readAssetText(FILE_NAME_DEFAULT_TECH);
    }

    /**
     * Reads the asset in 1000-byte chunks and decodes each chunk with the platform default charset
     * as it arrives. Returns null when the asset can't be opened or a read fails, and an empty
     * string for an empty asset.
     */
    private String readAssetText(String asset) {
        InputStream is = CacheFileUtil.openAssetStream(HexinApplication.getInstance(), asset);
        StringBuilder builder = null;
        byte[] bytes = new byte[1000];
        if (is != null) {
            builder = new StringBuilder();
            try {
                int len;
                while ((len = is.read(bytes)) != -1) {
                    builder.append(new String(bytes, 0, len));
                }
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                // Dropping the partial text makes a failed read yield null rather than truncated
                // JSON.
                builder = null;
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
            } catch (Throwable e3) {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
                throw e3;
            }
        }
        return builder == null ? null : builder.toString();
    }

    /**
     * Makes sure every key in TechConfig.allKeys ends up shown, except CHENGJIAOE when volume does
     * not come first; that key is appended to the hidden list only if neither list has it. Any
     * other absent key is appended to a non-empty shown list, and its first copy is removed from
     * the hidden list; an empty shown list gets nothing. Example: allKeys [KLINE, VOL], shown
     * [KLINE] and hidden [VOL, MACD] end as shown [KLINE, VOL] and hidden [MACD].
     */
    private void fillDefaultTechs(LinkedList<RequestData> mainList, LinkedList<RequestData> secondList) {
        for (int i = 0; i < TechConfig.allKeys.size(); i++) {
            String key = TechConfig.allKeys.get(i);
            if (key.equals("CHENGJIAOE") && !StringUtils.isVolumeFirst()) {
                if (!containsTechKey(key, mainList, secondList)) {
                    secondList.add(new RequestData(this, key, TechConfig.defaultParams.get(key)));
                }
            } else {
                if (mainList != null && mainList.size() > 0) {
                    boolean contain = false;
                    Iterator<RequestData> it = mainList.iterator();
                    while (it.hasNext()) {
                        if (key.equals(it.next().getUrl())) {
                            contain = true;
                            break;
                        }
                    }
                    if (!contain) {
                        mainList.add(new RequestData(this, key, TechConfig.defaultParams.get(key)));
                    }
                }
                if (secondList != null && secondList.size() > 0) {
                    Iterator<RequestData> it2 = secondList.iterator();
                    while (it2.hasNext()) {
                        RequestData method = it2.next();
                        if (key.equals(method.getUrl())) {
                            // Breaking right after remove stops the iterator before its next step,
                            // which would otherwise throw ConcurrentModificationException.
                            secondList.remove(method);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike hasTech, this expects both lists to be non-null and walks them in turn.
     */
    private boolean containsTechKey(String key, LinkedList<RequestData> mainList, LinkedList<RequestData> secondList) {
        Iterator<RequestData> it = mainList.iterator();
        while (it.hasNext()) {
            if (key.equals(it.next().getUrl())) {
                return true;
            }
        }
        Iterator<RequestData> it2 = secondList.iterator();
        while (it2.hasNext()) {
            if (key.equals(it2.next().getUrl())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null-tolerant check for a key in one list: a null or empty list, or a null key, gives false.
     */
    public static boolean hasTech(LinkedList<RequestData> list, String key) {
        if (list != null && list.size() > 0 && key != null) {
            Iterator<RequestData> it = list.iterator();
            while (it.hasNext()) {
                if (key.equals(it.next().getUrl())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Parses ORDER, drops names the current lists lack, and gathers the current keys missing from
     * ORDER, then applies the JSON. Returns true only when ORDER still has entries and
     * applyTechJson succeeds, so an ORDER whose every name was filtered out applies nothing. When
     * mainList and secondList are both empty nothing is filtered, so the JSON is applied as it
     * stands.
     */
    private boolean isBufferValid(String jsonData) {
        List<PendingRequest> order = parseOrderList(jsonData, "ORDER");
        LinkedList<String> missing = findMissingKeys(jsonData, order);
        if (order == null || order.isEmpty() || !applyTechJson(jsonData, order, missing)) {
            return false;
        }
        return true;
    }

    /**
     * Same steps as isBufferValid, used for the server payload after &quot; has been unescaped.
     */
    private boolean isDownloadValid(String jsonData) {
        List<PendingRequest> order = parseOrderList(jsonData, "ORDER");
        LinkedList<String> missing = findMissingKeys(jsonData, order);
        if (order == null || order.isEmpty() || !applyTechJson(jsonData, order, missing)) {
            return false;
        }
        return true;
    }

    // Drops order entries that are not in the current lists and returns the current keys the order lacks.
    private LinkedList<String> findMissingKeys(String jsonData, List<PendingRequest> order) {
        LinkedList<String> missing = new LinkedList<>();
        if (order != null && !order.isEmpty()) {
            List<String> keys = collectTechKeys();
            if (keys != null && !keys.isEmpty()) {
                int size = order.size();
                for (int i = 0; i < size; i++) {
                    PendingRequest req = order.get(i);
                    if (!keys.contains(req.name)) {
                        order.remove(req);
                        size = order.size();
                        // Stepping i back after a removal keeps the index on the element that slid
                        // into slot i, so that element is checked too.
                        i--;
                    }
                }
                // Example: current keys [KLINE, VOL, MACD] and ORDER {KLINE, DPO} leave ORDER as
                // [KLINE] and return [VOL, MACD].
                for (String key : keys) {
                    if (!containsOrderName(order, key)) {
                        missing.add(key);
                    }
                }
            }
        }
        return missing;
    }

    private boolean containsOrderName(List<PendingRequest> order, String name) {
        if (name != null && order != null && !order.isEmpty()) {
            Iterator<PendingRequest> it = order.iterator();
            while (it.hasNext()) {
                if (name.equals(it.next().name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Keys of mainList, then of secondList, with duplicates kept; the result is empty when both
     * lists are null or empty.
     */
    private List<String> collectTechKeys() {
        List<String> keys = new ArrayList<>();
        if (this.mainList != null && !this.mainList.isEmpty()) {
            for (RequestData method : this.mainList) {
                keys.add(method.url);
            }
        }
        if (this.secondList != null && !this.secondList.isEmpty()) {
            for (RequestData method : this.secondList) {
                keys.add(method.url);
            }
        }
        return keys;
    }

    /**
     * Completes the incoming lists with the default keys and moves VOL when volume comes first.
     * Both lists are changed in place and then become the live lists, after which message what=1
     * goes to the main-thread handler.
     */
    private void storeAndNotify(LinkedList<RequestData> showMethods, LinkedList<RequestData> hideMethods) {
        fillDefaultTechs(showMethods, hideMethods);
        if (StringUtils.isVolumeFirst()) {
            moveVolumeFirst(showMethods);
        }
        this.mainList = showMethods;
        this.secondList = hideMethods;
        Message msg = new Message();
        msg.what = 1;
        this.handler.sendMessage(msg);
    }

    /**
     * Removes the first VOL entry and reinserts it at index 1, right after the first remaining
     * entry. Example: [KLINE, MACD, VOL] becomes [KLINE, VOL, MACD].
     */
    private void moveVolumeFirst(LinkedList<RequestData> list) {
        if (list != null && list.size() > 0) {
            RequestData volMethod = null;
            Iterator<RequestData> it = list.iterator();
            while (it.hasNext()) {
                RequestData method = it.next();
                if ("VOL".equals(method.getUrl())) {
                    volMethod = method;
                    list.remove(method);
                    break;
                }
            }
            if (volMethod != null) {
                list.add(1, volMethod);
            }
        }
    }

    /**
     * Looks up by id only; an id missing from techsById gives null.
     */
    public String getTechName(Integer id) {
        if (this.techsById != null) {
            IndicatorDef def = this.techsById.get(id);
            if (def != null) {
                return def.getName();
            }
        }
        return null;
    }

    /**
     * Adds an id-only definition; an id already present, built-in or added earlier, is left as it
     * was.
     */
    public void addTech(Integer id, String key, String name) {
        if (this.techsById != null && !this.techsById.containsKey(id)) {
            IndicatorDef def = new IndicatorDef(this, key, name, id);
            this.techsById.put(id, def);
            Logger.info("curvedata", "addnewTech = techId = " + id + " , techName = " + name);
        }
    }

    /**
     * Adds the key to techsByKey when it is absent and records it in newTechs, which is created on
     * the first call. Entries already in either map are kept, so a later call with the same key
     * but another name or id changes nothing.
     */
    public void registerNewTech(String techKey, String techName, Integer techId) {
        if (!(this.techsByKey == null || this.techsByKey.containsKey(techKey))) {
            this.techsByKey.put(techKey, new IndicatorDef(this, techKey, techName, techId));
        }
        if (this.newTechs == null) {
            this.newTechs = new HashMap();
        }
        if (!this.newTechs.containsKey(techKey)) {
            this.newTechs.put(techKey, new IndicatorDef(this, techKey, techName, techId));
        }
    }

    /**
     * Calls each listener's onComplete in list order, then asks CurveDataManager2 to refresh its
     * curve data even when there are no listeners.
     */
    final void releaseListeners() {
        if (!(this.listeners == null || this.listeners.size() == 0)) {
            for (int i = 0; i < this.listeners.size(); i++) {
                this.listeners.get(i).onComplete();
            }
        }
        CurveDataManager2.getInstance().refreshCurveData();
    }

    public HashMap<String, IndicatorDef> getTechMap() {
        return this.techsByKey != null ? this.techsByKey : null;
    }

    public HashMap<Integer, IndicatorDef> getTechIdMap() {
        return this.techsById != null ? this.techsById : null;
    }

    /**
     * Maps each shown key known to techsByKey to its params, keyed by id in mainList order, and
     * skips unknown keys. Example: mainList [KLINE, MACD, X] gives {7101: KLINE params, 7103: MACD
     * params}. A repeated key keeps its first position but takes the later params.
     */
    public LinkedHashMap<Integer, HashMap<String, String>> getTechParams() {
        LinkedHashMap<Integer, HashMap<String, String>> techParams = new LinkedHashMap();
        if (this.mainList != null && this.mainList.size() > 0) {
            Iterator<RequestData> it = this.mainList.iterator();
            while (it.hasNext()) {
                RequestData method = it.next();
                String key = method.getUrl();
                if (this.techsByKey.containsKey(key)) {
                    techParams.put(this.techsByKey.get(key).getId(), method.getParams());
                }
            }
        }
        return techParams;
    }

    /**
     * Same walk as getTechParams, but it returns only the ids, in mainList order, and keeps any
     * repeats.
     */
    public ArrayList<Integer> getTechIds() {
        ArrayList<Integer> techParams = new ArrayList();
        if (this.mainList != null && this.mainList.size() > 0) {
            Iterator<RequestData> it = this.mainList.iterator();
            while (it.hasNext()) {
                String key = it.next().getUrl();
                if (this.techsByKey.containsKey(key)) {
                    techParams.add(Integer.valueOf(this.techsByKey.get(key).getId()));
                }
            }
        }
        return techParams;
    }

    public HashMap<String, IndicatorDef> getNewTechs() {
        return this.newTechs;
    }

    public LinkedList<RequestData> getMainList() {
        return this.mainList != null ? this.mainList : null;
    }

    public LinkedList<RequestData> getSecondList() {
        return this.secondList != null ? this.secondList : null;
    }

    /**
     * When the list is empty, reloads the defaults from the asset text, loading that text first if
     * it is still null.
     */
    public LinkedList<RequestData> getShowList() {
        if (this.showList == null || this.showList.isEmpty()) {
            if (this.defaultText == null) {
                this.defaultText = loadDefaultText();
            }
            reloadOrder();
        }
        return this.showList;
    }

    /**
     * Same lazy reload as getShowList; either getter refills both default lists.
     */
    public LinkedList<RequestData> getHideList() {
        if (this.hideList == null || this.hideList.isEmpty()) {
            if (this.defaultText == null) {
                this.defaultText = loadDefaultText();
            }
            reloadOrder();
        }
        return this.hideList;
    }

    /**
     * Builds a new shown list: first every registered new indicator found in neither list, each
     * with empty params, then the current shown entries. It installs that list with the hidden
     * list unchanged. newTechs is a HashMap, so the order among several new entries is not fixed.
     */
    public void showNewMembers() {
        LinkedList<RequestData> showList = new LinkedList();
        if (this.newTechs != null) {
            Iterator<String> it = this.newTechs.keySet().iterator();
            while (it.hasNext()) {
                String techKey = it.next();
                boolean has = false;
                Iterator<RequestData> it2 = this.mainList.iterator();
                while (it2.hasNext()) {
                    if (it2.next().getUrl().equals(techKey)) {
                        has = true;
                        break;
                    }
                }
                it2 = this.secondList.iterator();
                while (it2.hasNext()) {
                    if (it2.next().getUrl().equals(techKey)) {
                        has = true;
                        break;
                    }
                }
                if (!has) {
                    String techName = this.newTechs.get(techKey).getName();
                    showList.add(new RequestData(this, techKey, new HashMap()));
                    Logger.info("curvedata", "showListnewMember: techKey =" + techName);
                }
            }
            Iterator<RequestData> it3 = this.mainList.iterator();
            while (it3.hasNext()) {
                showList.add(it3.next());
            }
            setTechLists(showList, this.secondList);
        }
    }

    /**
     * Copies both lists, removes by index the entries keyed by registered new indicators, and
     * installs the copies through setTechLists. Because it works on copies, the old list objects
     * stay intact for anyone still holding them.
     */
    public void hideNewMembers() {
        LinkedList<RequestData> showList = new LinkedList();
        LinkedList<RequestData> hideList = new LinkedList();
        Iterator<RequestData> it = this.mainList.iterator();
        while (it.hasNext()) {
            showList.add(it.next());
        }
        it = this.secondList.iterator();
        while (it.hasNext()) {
            hideList.add(it.next());
        }
        if (this.newTechs != null) {
            int i;
            for (String techKey : this.newTechs.keySet()) {
                for (i = 0; i < showList.size(); i++) {
                    if (showList.get(i).getUrl().equals(techKey)) {
                        showList.remove(i);
                    }
                }
                for (i = 0; i < hideList.size(); i++) {
                    if (hideList.get(i).getUrl().equals(techKey)) {
                        hideList.remove(i);
                    }
                }
            }
            setTechLists(showList, hideList);
        }
    }

    /**
     * Ignores the call unless both lists are non-null and at least one has an entry; otherwise it
     * swaps them in and refreshes the in-memory cache. It neither notifies listeners nor writes
     * the cache file; saveAndRefresh does both.
     */
    public void setTechLists(LinkedList<RequestData> showMethods, LinkedList<RequestData> hideMethods) {
        if (showMethods != null && hideMethods != null && showMethods.size() + hideMethods.size() > 0) {
            this.mainList = showMethods;
            this.secondList = hideMethods;
            refreshCache();
        }
    }

    /**
     * Handles only code-4 PayloadRecord replies, parsing the packet as UTF-8 and reading its code,
     * item, version and elemRoot values. Code 0 with a newer version either records the version
     * (save reply) or applies and caches the downloaded settings (query reply), and other codes
     * are only logged. The session-changed call at the end runs only after downloaded settings
     * were applied and written to disk.
     */
    @Override
    public void receive(BaseResponse info) {
        boolean isApplySuccess = false;
        InstanceRegistry.register(this);
        boolean isUpdate = true;
        if (info instanceof PayloadRecord) {
            PayloadRecord nairEmslInfo = (PayloadRecord) info;
            if (nairEmslInfo.getCode() == 4) {
                byte[] data = nairEmslInfo.getData();
                NewsDataModel model = PacketParser.parse(Charset.forName("UTF-8"), new ByteArrayInputStream(data));
                if (model instanceof ParsedData) {
                    ParsedData lMdtdModel = (ParsedData) model;
                    String[] values = lMdtdModel.getValues("code");
                    // A missing code value leaves retCode null, so parseInt throws, intCode stays
                    // -1, and the reply is logged as an update failure.
                    String retCode = values != null && values.length >= 1 ? values[0] : null;
                    int intCode = -1;
                    try {
                        intCode = Integer.parseInt(retCode);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    String[] items = lMdtdModel.getValues("item");
                    String[] sVersions = lMdtdModel.getValues("version");
                    String root = lMdtdModel.getValue("elemRoot");
                    // Falls back to "1.0" when the reply carries no version.
                    String sVersion = "1.0";
                    if (!(sVersions == null || sVersions.length < 1)) {
                        sVersion = lMdtdModel.getValues("version")[0];
                    }
                    String serverJson;
                    boolean applySuccess;
                    switch (intCode) {
                        case -2:
                            Logger.error("sendlog", "MyTechDataManager receive -> 无效参数,intCode=" + intCode);
                            break;
                        case -1:
                            Logger.error("sendlog", "MyTechDataManager receive -> 更新失败,intCode=" + intCode + ",sVersion = " + sVersion);
                            break;
                        case 0:
                            serverJson = null;
                            if (items != null && items.length >= 1) {
                                serverJson = new String(lMdtdModel.getValues("item")[0]);
                            }
                            try {
                                // Versions compare as floats: local "1.0" against server "1.2"
                                // means an update, while "1.10" parses as 1.1 and so counts as
                                // older than "1.9". An unparsable version on either side means no
                                // update.
                                float oldVersionF = Float.parseFloat(this.version);
                                float newVersionF = Float.parseFloat(sVersion);
                                if (newVersionF > oldVersionF) {
                                    isUpdate = true;
                                } else {
                                    if (newVersionF < oldVersionF) {
                                        // The returned bytes are not kept; when the lists fail
                                        // isCacheComplete, this call deletes the user's cache
                                        // file.
                                        buildCacheBytes(true);
                                    }
                                    isUpdate = false;
                                }
                            } catch (NumberFormatException e2) {
                                isUpdate = false;
                                e2.printStackTrace();
                            }
                            Logger.debug("sendlog", "MyTechDataManager receive oldV=" + this.version + ",newV=" + sVersion);
                            if (!(root == null || !isUpdate)) {
                                // A save reply only records and stores the server's version,
                                // leaving the lists as they are.
                                if (root.equals("cc_save_zxgth")) {
                                    Logger.debug("sendlog", "MyTechDataManager cc_save_zxgth success");
                                    this.version = sVersion;
                                    saveVersion();
                                    break;
                                } else if (root.equals("cc_query_zxgth")) {
                                    Logger.debug("sendlog", "MyTechDataManager cc_query_zxgth success");
                                    if (serverJson == null || serverJson.length() <= 0) {
                                        Logger.error("curvedata", "jsonData == null || jsonData.length() <= 0");
                                        applySuccess = false;
                                    } else {
                                        // The item text carries quotes as &quot;, and they must be
                                        // restored before the JSON can parse.
                                        serverJson = serverJson.replaceAll("&quot;", "\"");
                                        Logger.debug("curvedata", "download_bufferData:" + serverJson);
                                        if (isDownloadValid(serverJson)) {
                                            applySuccess = true;
                                        } else {
                                            Logger.debug("sendlog", "MyTechDataManagerreceive checkDataVilid fail");
                                            applySuccess = false;
                                        }
                                    }
                                    if (applySuccess) {
                                        // The version advances only when the download applied, so
                                        // a rejected download keeps the old version.
                                        // isApplySuccess reflects the file write, not just the
                                        // apply.
                                        isApplySuccess = saveSyncCache(buildCacheBytes(false));
                                        this.version = sVersion;
                                        saveVersion();
                                        break;
                                    }
                                }
                            }
                            break;
                        default:
                            Logger.error("sendlog", "MyTechDataManager receive -> 同步失败,intCode=" + intCode + ",sVersion = " + sVersion);
                            break;
                    }
                }
            }
        }
        if (MiddlewareProxy.getUserSession() != null && isApplySuccess) {
            MiddlewareProxy.getUserSession().onSessionChanged(2, HexinApplication.getInstance(), 2);
        }
    }

    /**
     * Index of the first entry whose url equals key, or -1 when there is none, the list is null or
     * empty, or the key is null.
     */
    public int indexOfTech(LinkedList<RequestData> techs, String key) {
        if (!(techs == null || techs.size() <= 0 || key == null)) {
            for (int i = 0; i < techs.size(); i++) {
                if (key.equals(techs.get(i).getUrl())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Puts newTech at the index of the entry holding oldTech's url, under the list's lock, so the
     * position is kept. Nothing changes when either tech is null or the url isn't found.
     */
    public void replaceTech(LinkedList<RequestData> list, RequestData oldTech, RequestData newTech) {
        synchronized (list) {
            if (!(oldTech == null || newTech == null)) {
                int i = indexOfTech(list, oldTech.url);
                if (i >= 0) {
                    list.remove(i);
                    list.add(i, newTech);
                }
            }
        }
    }

    /**
     * Returns the first entry with the key, under the same list lock that replaceTech uses.
     */
    public static RequestData findTech(LinkedList<RequestData> list, String key) {
        synchronized (list) {
            if (!(list == null || list.size() <= 0 || key == null)) {
                Iterator<RequestData> it = list.iterator();
                while (it.hasNext()) {
                    RequestData model = it.next();
                    if (key.equals(model.getUrl())) {
                        return model;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Reads each ORDER entry as a name and an integer position and returns them sorted by
     * position. Malformed JSON, a missing ORDER object, or any techOrder other than "ORDER" gives
     * an empty list. optInt returns 0 for a missing value or one it can't read as a number.
     */
    private List<PendingRequest> parseOrderList(String content, String techOrder) {
        List<PendingRequest> orders = new ArrayList();
        JSONObject json;
        try {
            json = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }
        if (techOrder.equals("ORDER") && json != null) {
            JSONObject orderJson = json.optJSONObject(techOrder);
            if (orderJson == null) {
                return orders;
            }
            Iterator<String> it = orderJson.keys();
            while (it.hasNext()) {
                String name = it.next();
                insertOrdered(orders, new PendingRequest(this, name, orderJson.optInt(name)));
            }
        }
        return orders;
    }

    /**
     * Inserts before the first entry whose count is greater or equal, so the list stays ascending
     * and the later insert comes first among equal counts. Example: inserting counts 2, 0, 1, 0
     * gives 0 (second), 0 (first), 1, 2.
     */
    private void insertOrdered(List<PendingRequest> list, PendingRequest req) {
        if (list != null && req != null) {
            if (list.isEmpty()) {
                list.add(req);
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                PendingRequest temp = list.get(i);
                if (req.count <= temp.count) {
                    list.add(i, req);
                    return;
                }
            }
            list.add(req);
        }
    }

    /**
     * Builds fresh shown and hidden lists in ORDER sequence, taking each name from SHOW if present
     * and otherwise from HIDE. A value may be a JSON object or a string holding one; unreadable
     * values are skipped. Each key in allPeriods found in the current lists is then added, to the
     * shown list if TechConfig.selectableKeys has it and to the hidden list otherwise, before
     * storeAndNotify installs both.
     */
    private boolean applyTechJson(String jsonData, List<PendingRequest> order, LinkedList<String> allPeriods) {
        if (order == null || order.isEmpty()) {
            return false;
        }
        LinkedList<RequestData> showMethods = new LinkedList();
        LinkedList<RequestData> hideMethods = new LinkedList();
        try {
            JSONObject json = new JSONObject(jsonData);
            JSONObject showJson = json.optJSONObject(SHOW_TECH);
            JSONObject hideJson = json.optJSONObject(HIDE_TECH);
            for (PendingRequest req : order) {
                String url = req.name;
                JSONObject methodJson;
                // Checked with has first, so a name present in SHOW is never looked up in HIDE.
                if (showJson != null && showJson.has(url)) {
                    Object object = showJson.get(url);
                    if (object instanceof JSONObject) {
                        methodJson = (JSONObject) object;
                    } else if (object instanceof String) {
                        try {
                            methodJson = new JSONObject((String) object);
                        } catch (JSONException e) {
                            methodJson = null;
                            e.printStackTrace();
                        }
                    } else {
                        methodJson = null;
                    }
                    if (methodJson != null) {
                        showMethods.add(parseTech(methodJson, url));
                    }
                } else if (hideJson != null) {
                    Object object2 = hideJson.get(url);
                    if (object2 instanceof JSONObject) {
                        methodJson = (JSONObject) object2;
                    } else if (object2 instanceof String) {
                        try {
                            methodJson = new JSONObject((String) object2);
                        } catch (JSONException e2) {
                            methodJson = null;
                            e2.printStackTrace();
                        }
                    } else {
                        methodJson = null;
                    }
                    if (methodJson != null) {
                        hideMethods.add(parseTech(methodJson, url));
                    }
                }
            }
            if (!(allPeriods == null || allPeriods.isEmpty())) {
                Iterator<String> it = allPeriods.iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    // The existing RequestData object is reused, not rebuilt, so it keeps its
                    // current params.
                    RequestData model = findTech(this.mainList, key);
                    if (model == null) {
                        model = findTech(this.secondList, key);
                    }
                    if (model != null) {
                        boolean isSelect = isSelectableKey(key);
                        boolean isDelete = !isSelect;
                        if (!isSelect) {
                            hideMethods.add(model);
                        } else if (!isDelete) {
                            showMethods.add(model);
                        }
                    }
                }
            }
            storeAndNotify(showMethods, hideMethods);
            return true;
        } catch (JSONException e3) {
            e3.printStackTrace();
            return false;
        }
    }

    /**
     * True only for a non-empty key whose trimmed form is in TechConfig.selectableKeys.
     */
    private boolean isSelectableKey(String key) {
        if (key == null || "".equals(key) || !TechConfig.selectableKeys.contains(key.trim())) {
            return false;
        }
        return true;
    }

    /**
     * Refills showList and hideList in place from the JSON in ORDER sequence, skipping names
     * already added to the same list. Unlike applyTechJson, it adds no default keys and posts no
     * message. Both lists are cleared before parsing, so a JSONException returns false and leaves
     * them partly filled.
     */
    private boolean applyShowHide(String jsonData, List<PendingRequest> order) {
        if (order == null || order.isEmpty()) {
            return false;
        }
        this.showList.clear();
        this.hideList.clear();
        try {
            JSONObject json = new JSONObject(jsonData);
            JSONObject showJson = json.optJSONObject(SHOW_TECH);
            JSONObject hideJson = json.optJSONObject(HIDE_TECH);
            Iterator<PendingRequest> it = order.iterator();
            while (it.hasNext()) {
                PendingRequest req = it.next();
                String url = req.name;
                JSONObject methodJson;
                if (showJson.has(url)) {
                    if (showJson.get(url) instanceof JSONObject) {
                        methodJson = showJson.getJSONObject(url);
                    } else {
                        methodJson = new JSONObject((String) showJson.get(url));
                    }
                    if (!containsTechInList(this.showList, url)) {
                        this.showList.add(parseTech(methodJson, url));
                    }
                } else {
                    if (hideJson.get(url) instanceof JSONObject) {
                        methodJson = hideJson.getJSONObject(url);
                    } else {
                        methodJson = new JSONObject((String) hideJson.get(url));
                    }
                    if (!containsTechInList(this.hideList, url)) {
                        this.hideList.add(parseTech(methodJson, url));
                    }
                }
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Matches by url under the list's lock; the first match ends the walk.
     */
    private boolean containsTechInList(LinkedList<RequestData> list, String key) {
        synchronized (list) {
            Iterator<RequestData> it = list.iterator();
            while (it.hasNext()) {
                if (it.next().getUrl().equals(key)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Builds a RequestData whose url is name and whose params hold every JSON field as a string; a
     * field getString can't read is skipped.
     */
    private RequestData parseTech(JSONObject data, String name) {
        Iterator<String> keys = data.keys();
        RequestData method = new RequestData(this);
        method.url = name;
        HashMap<String, String> methodParams = new HashMap();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                methodParams.put(key, data.getString(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        method.params = methodParams;
        return method;
    }

    /**
     * Both loops start at 0, so a shown and a hidden entry can share a position, and a key in both
     * lists takes its hidden position.
     */
    private HashMap<String, String> buildOrderMap() {
        HashMap<String, String> order = new HashMap();
        if (this.mainList != null && this.mainList.size() > 0) {
            for (int i = 0; i < this.mainList.size(); i++) {
                order.put(this.mainList.get(i).url, String.valueOf(i));
            }
        }
        if (this.secondList != null && this.secondList.size() > 0) {
            for (int i2 = 0; i2 < this.secondList.size(); i2++) {
                order.put(this.secondList.get(i2).url, String.valueOf(i2));
            }
        }
        return order;
    }

    @Override
    public void request() {
    }

    /**
     * Reads the whole cache file for the trimmed key into memory and parses it as JSON. Returns
     * null without an activity host, or when the file can't be opened, read or parsed. Both
     * streams are closed in finally on every path.
     */
    public JSONObject readCache(String accountKey) {
        InputStream is = null;
        JSONObject jsonObject = null;
        String fileName = accountKey.trim() + "_" + CACHE_FILE_SYNC_TECH_SAVED;
        AppInfo uiManager = MiddlewareProxy.getActivityHost();
        if (uiManager == null) {
            return null;
        }
        Activity activity = uiManager.getActivity();
        ByteArrayOutputStream bos = null;
        try {
            is = CacheFileUtil.openInput(activity, fileName);
            if (is != null) {
                bos = new ByteArrayOutputStream();
                byte[] bytes = new byte[1024];
                int len;
                while (true) {
                    len = is.read(bytes);
                    if (len == -1) {
                        break;
                    }
                    bos.write(bytes, 0, len);
                }
                if (bos.toString() != null) {
                    jsonObject = new JSONObject(bos.toString());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e2) {
            e2.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e3) {
                e3.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Deletes the trimmed userId + "_" + fileName from the context's cache directory. Nothing
     * happens without user info, an activity host or a user id.
     */
    public void deleteCache(String fileName) {
        AccountInfo2 userInfo = MiddlewareProxy.getUserInfo();
        AppInfo uiManager = MiddlewareProxy.getActivityHost();
        if (userInfo != null && uiManager != null) {
            Context context = uiManager.getContext();
            String userId = userInfo.getUserId();
            if (userId != null) {
                File dir = context.getCacheDir();
                String filename = userId.trim() + "_" + fileName;
                File file = new File(dir, filename);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Deletes every listed file except those that start with the trimmed userId, an underscore and
     * key, and contain "_" + key after the first character. Example with key
     * techsync_cache_new.dat and userId u1: u1_techsync_cache_new.dat stays and
     * u2_techsync_cache_new.dat is deleted.
     */
    public void deleteCachedFiles(String userId, String key) {
        AppInfo uiManager = MiddlewareProxy.getActivityHost();
        if (uiManager != null) {
            Context context = uiManager.getContext();
            List<String> fileList = CacheFileUtil.listFiles(context, key);
            if (fileList != null && fileList.size() > 0) {
                for (String fil : fileList) {
                    if (fil.indexOf("_" + key) <= 0 || !fil.startsWith(userId.trim() + "_" + key)) {
                        File file = new File(context.getCacheDir(), fil);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * Re-reads the default shown and hidden lists from defaultText; nothing happens when the text
     * is null or has no ORDER entries.
     */
    public void reloadOrder() {
        if (this.defaultText != null) {
            List<PendingRequest> order = parseOrderList(this.defaultText, "ORDER");
            if (order != null && !order.isEmpty()) {
                applyShowHide(this.defaultText, order);
            }
        }
    }

    /**
     * Collects every cache file whose name contains "_techsync_cache_new.dat" after at least one
     * character, using the text before it as the user id. Example: 12345_techsync_cache_new.dat
     * goes into the map under 12345. Files that don't parse are left out, and without an activity
     * host the map is empty, as it is when this runs during construction with no host.
     */
    public HashMap<String, JSONObject> loadAllCaches() {
        AppInfo uiManager = MiddlewareProxy.getActivityHost();
        HashMap<String, JSONObject> map = new HashMap();
        if (uiManager != null) {
            Activity activity = uiManager.getActivity();
            List<String> fileNameList = CacheFileUtil.listFiles(activity, CACHE_FILE_SYNC_TECH_SAVED);
            if (fileNameList != null && fileNameList.size() > 0) {
                for (String fileName : fileNameList) {
                    if (fileName.indexOf("_techsync_cache_new.dat") > 0) {
                        String userid = fileName.substring(0, fileName.indexOf("_techsync_cache_new.dat"));
                        JSONObject json = readCache(userid);
                        if (json != null) {
                            map.put(userid, json);
                        }
                    }
                }
            }
        }
        return map;
    }

    /**
     * Clears the listeners and drops the singleton. The next getInstance builds a fresh manager
     * that reloads cache files and defaults, while existing references to this one stay usable.
     */
    public void reset() {
        if (this.listeners != null) {
            this.listeners.clear();
        }
        instance = null;
    }

    /**
     * Largest numeric PERIOD value in the KLINE params, capped at 250, or 0 when none is found or
     * mainList is null. It uses mainList's KLINE first and falls back to the default lists' KLINE
     * when that has no params.
     */
    public int getMaxPeriod() {
        int maxPeriod = 0;
        LinkedList<RequestData> myTechList = new LinkedList();
        // Both getters may reload the defaults from the asset text when their lists are empty.
        myTechList.addAll(getInstance().getShowList());
        myTechList.addAll(getInstance().getHideList());
        LinkedList<RequestData> list = getMainList();
        if (list != null) {
            HashMap<String, String> map = null;
            RequestData method = findTech(list, "KLINE");
            if (method != null) {
                map = method.getParams();
            }
            if ((map == null || map.size() == 0) && findTech(myTechList, "KLINE") != null) {
                map = findTech(myTechList, "KLINE").getParams();
            }
            if (map != null) {
                // Only PERIOD0 up to PERIODn-1 are read, where n is the smaller of 6 and the
                // params count. Example: PERIOD0 to PERIOD3 set to 5, 10, 20 and 60 give 60.
                int len = Math.min(6, map.size());
                for (int i = 0; i < len; i++) {
                    String value = map.get("PERIOD" + i);
                    if (value != null && StringUtils.isNumeric(value)) {
                        maxPeriod = Math.max(maxPeriod, Integer.parseInt(value));
                    }
                }
            }
        }
        // The cap turns a largest period of 300 into 250.
        return Math.min(maxPeriod, 250);
    }

    // CurveDataMerger's names for the lists: the user's shown techs, the default order, and the
    // hidden (cloud) and second (extra) lists.

    public LinkedList<RequestData> getUserTechs() {
        return getMainList();
    }

    /**
     * The default list, reloaded from the asset text when empty.
     */
    public LinkedList<RequestData> getDefaultTechs() {
        return getShowList();
    }

    public LinkedList<RequestData> getCloudTechs() {
        return getHideList();
    }

    public LinkedList<RequestData> getExtraTechs() {
        return getSecondList();
    }
}
