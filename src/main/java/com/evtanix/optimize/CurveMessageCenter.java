package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The curve (chart) event centre and data store. Chart views register under their request key;
 * their units add data requests, which go to CurveDataManager2 as one query per key. Replies come
 * back by unit id (the request's cycle type) and go to that unit; chart events (move, zoom,
 * refresh) go to every unit registered under the key. Hexin initialises it when its services start.
 */
public class CurveMessageCenter implements CurveDataStore, CurveTaskListener, CurveDataListener {

    private static final CurveMessageCenter INSTANCE = new CurveMessageCenter();
    private int state;
    private final List<CurveCtrlListener> views = new CopyOnWriteArrayList<CurveCtrlListener>();
    private final HashMap<CurveCtrlListener, String> viewKeys = new HashMap<CurveCtrlListener, String>();
    private int lastKey;
    private final HashMap<String, List<CurveUnit>> units = new HashMap<String, List<CurveUnit>>();
    private final HashMap<String, List<CurveUnit>> klineUnits = new HashMap<String, List<CurveUnit>>();
    private final HashMap<String, List<StructCallback>> structListeners = new HashMap<String, List<StructCallback>>();
    private final HashMap<String, ArrayList<RequestStruct>> requests = new HashMap<String, ArrayList<RequestStruct>>();
    private HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> indexMap;

    public static CurveMessageCenter getInstance() {
        return INSTANCE;
    }

    /** A fresh start: no chart request is in progress; the chart configuration (curve.xml) and the indicators (default_tech.txt) are loaded into the engine. */
    public void init() {
        state = 0;
        CurveConfigLoader.getInstance().loadCurveConfig();
        TechDataManager.getInstance().ensureLoaded();
        engine().init();
        engine().initCacheGroups();
        engine().refreshCurveData();
    }

    /** The curve engine, made on first use, with its replies coming here. */
    private CurveDataManager2 engine() {
        CurveDataManager2 engine = CurveDataManager2.getInstance();
        if (engine.dataProvider != this) {
            engine.setDataProvider(this);
            engine.setDataListener(this);
        }
        return engine;
    }

    /** 1 while a query waits for its data, else 0. */
    public int getState() {
        return state;
    }

    private static <T> List<T> listOf(HashMap<String, List<T>> map, String key) {
        List<T> list = map.get(key);
        if (list == null) {
            list = new CopyOnWriteArrayList<T>();
            map.put(key, list);
        }
        return list;
    }

    private static <T> void addOnce(List<T> list, T item) {
        if (!list.contains(item)) {
            list.add(item);
        }
    }

    /** A chart view comes to the front: it gets its request key (the same one each time) and binds its units. */
    @Override
    public void register(CurveCtrlListener view) {
        addOnce(views, view);
        String key = viewKeys.get(view);
        if (key == null) {
            key = "curve" + (++lastKey);
            viewKeys.put(view, key);
        }
        view.notifyCurveCtrlInitComplete(key, this, true);
    }

    @Override
    public void registerNamed(String key, CurveCtrlListener view) {
        addOnce(views, view);
        viewKeys.put(view, key);
        view.notifyCurveCtrlInitComplete(key, this, true);
    }

    /** Drops the data the curve engine holds for key (its requests stay, to be sent again). */
    @Override
    public void unregister(String key) {
        state = 0;
        engine().removeManager(key);
    }

    @Override
    public void registerDataListener(String key, CurveUnit unit) {
        addOnce(listOf(units, key), unit);
    }

    @Override
    public void registerKlineListener(String key, CurveUnit unit) {
        addOnce(listOf(klineUnits, key), unit);
    }

    @Override
    public void registerStructListener(String key, StructCallback listener) {
        addOnce(listOf(structListeners, key), listener);
    }

    // ---- requests: a unit's request replaces its earlier one; getIndexByKey sends them ----

    @Override
    public boolean tryAddNode(String key, RequestStruct request) {
        ArrayList<RequestStruct> list = requests.get(key);
        if (list == null) {
            list = new ArrayList<RequestStruct>();
            requests.put(key, list);
        }
        removeUnit(list, request.getCycleType());
        list.add(request);
        return true;
    }

    public void addRequest(String key, RequestStruct request) {
        tryAddNode(key, request);
    }

    /** A unit switched its tech: its new request goes at once. */
    public void update(String key, RequestStruct request) {
        tryAddNode(key, request);
        query(key);
    }

    public void remove(String key, RequestStruct request) {
        ArrayList<RequestStruct> list = requests.get(key);
        if (list != null) {
            removeUnit(list, request.getCycleType());
        }
    }

    private static void removeUnit(ArrayList<RequestStruct> list, int unitId) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getCycleType() == unitId) {
                list.remove(i);
            }
        }
    }

    private void query(String key) {
        ArrayList<RequestStruct> list = requests.get(key);
        if (list != null && !list.isEmpty()) {
            state = 1;
            engine().query(key, new ArrayList<RequestStruct>(list));
        }
    }

    /** Requests every unit under key again; returns how many requests went. */
    @Override
    public int getIndexByKey(String key) {
        ArrayList<RequestStruct> list = requests.get(key);
        if (list != null) {
            for (RequestStruct request : list) {
                request.getParams().remove("date");
            }
        }
        query(key);
        return list == null ? 0 : list.size();
    }

    /** The K line period changed: every request under key asks again for that period. */
    public int getIndexByKey(String key, int period) {
        return putParam(key, "period", String.valueOf(period));
    }

    /** The price adjustment (quan) changed: the requests under key ask again with it. */
    public void sendEvent(String key, int quan, CurveGroup klineGroup) {
        putParam(key, "quan", String.valueOf(quan));
    }

    /** Older K lines: the requests under key ask for count lines ending at date. */
    public void requestHistory(String key, long date, int count) {
        ArrayList<RequestStruct> list = requests.get(key);
        if (list != null) {
            for (RequestStruct request : list) {
                request.getParams().put("date", String.valueOf(date));
                request.getParams().put("klinecount", String.valueOf(count));
            }
        }
        query(key);
    }

    private int putParam(String key, String name, String value) {
        ArrayList<RequestStruct> list = requests.get(key);
        if (list != null) {
            for (RequestStruct request : list) {
                request.getParams().put(name, value);
            }
        }
        return getIndexByKey(key);
    }

    @Override
    public HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> getIndexMap() {
        return indexMap != null ? indexMap : engine().getSeriesIndex();
    }

    // ---- events ----

    public void sendEvent(String key, int code, CurveEvent event) {
        List<CurveUnit> list = units.get(key);
        if (list != null) {
            for (CurveUnit unit : list) {
                unit.onStructChanged(code, event);
            }
        }
        List<StructCallback> others = structListeners.get(key);
        if (others != null) {
            for (StructCallback listener : others) {
                if (!(listener instanceof CurveUnit) || list == null || !list.contains(listener)) {
                    listener.onStructChanged(code, event);
                }
            }
        }
    }

    public void dispatch(String key, int code, CurveEvent event) {
        sendEvent(key, code, event);
    }

    public void dispatchEvent(String key, int code, CurveEvent event) {
        sendEvent(key, code, event);
    }

    /** Axis mode (10 = percent, 0 = price) for the K line group; the units under key redraw. */
    public void setAxisMode(String key, int mode, CurveGroup group) {
        if (group != null && group.getDataSource() != null) {
            group.getDataSource().setMode(mode);
        }
        sendEvent(key, 6, new CurveEvent(6));
    }

    /** The stock's curves are stale (e.g. an overlay changed): every view asks again. */
    public void resetStock(StockInfo stock, boolean kline) {
        for (String key : new ArrayList<String>(requests.keySet())) {
            query(key);
        }
    }

    /** The view's own listener hears the events under key (it lays the chart out again). */
    @Override
    public void applyChange(String key, StructCallback callback) {
        tryAdd(key, callback);
    }

    @Override
    public boolean tryUpdate(String key, StructCallback callback) {
        return tryAdd(key, callback);
    }

    @Override
    public boolean tryAdd(String key, StructCallback callback) {
        List<StructCallback> list = listOf(structListeners, key);
        boolean added = !list.contains(callback);
        addOnce(list, callback);
        return added;
    }

    @Override
    public boolean tryDelete(String key, StructCallback callback) {
        return tryRemove(key, callback);
    }

    @Override
    public boolean tryRemove(String key, StructCallback callback) {
        List<StructCallback> list = structListeners.get(key);
        return list != null && list.remove(callback);
    }

    // ---- pages a chart opens ----

    /** Opens the page of techId (CurveResources.techPageMap) for the K line period. */
    public void openTechPage(int techId, int period) {
        Integer frameId = CurveResources.techPageMap.get(techId);
        if (frameId != null) {
            RequestMessage message = new RequestMessage(1, frameId, false);
            message.addParam(new RequestParam2(0, Integer.valueOf(period)));
            MiddlewareProxy.dispatchRequest(message);
        }
    }

    public void openSpecialTech(int techId) {
        openTechPage(techId, -1);
    }

    /** A trade signal of techId was tapped: opens its page for the stock. */
    public void sendTradeRequest(int techId, StockInfo stock) {
        Integer frameId = CurveResources.techPageMap.get(techId);
        if (frameId != null && stock != null) {
            RequestMessage message = new RequestMessage(1, frameId, false);
            message.addParam(new RequestParam2(1, stock));
            MiddlewareProxy.dispatchRequest(message);
        }
    }

    // ---- replies of the curve engine ----

    @Override
    public void onBatchUpdated(ArrayList<Integer> ids, ArrayList<CurveConfig> configs) {
        for (int i = 0; i < ids.size() && i < configs.size(); i++) {
            onTaskUpdated(ids.get(i), configs.get(i));
        }
    }

    @Override
    public void onTaskUpdated(int unitId, CurveConfig config) {
        state = 0;
        // on the main thread, where the charts are drawn and touched: a unit takes its data whole between two drawings
        new Handler(Looper.getMainLooper()).post(() -> {
            for (List<CurveUnit> list : units.values()) {
                for (CurveUnit unit : list) {
                    if (unit.instanceId == unitId) {
                        unit.onConfigUpdated(config);
                    }
                }
            }
        });
    }

    @Override
    public void onKeysUpdated(int unitId, Set<Integer> keys) {
        for (List<CurveUnit> list : units.values()) {
            for (CurveUnit unit : list) {
                if (unit.instanceId == unitId) {
                    unit.onKeysUpdated(keys);
                }
            }
        }
    }

    @Override
    public void onSeriesIndexUpdated(HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> seriesIndex) {
        indexMap = seriesIndex;
        for (List<CurveUnit> list : klineUnits.values()) {
            for (CurveUnit unit : list) {
                unit.onIndexMapUpdated(seriesIndex);
            }
        }
        for (CurveCtrlListener view : views) {
            view.notifyDraw();
        }
    }
}
