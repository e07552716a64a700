/*
 * Keeps one process-wide manager that builds curve data and indicator id lists for each frame. It
 * also hands queries and incoming bytes to one CurveDataManager per page key. onComplete and
 * onJcmmToggled both run refreshCurveData, which fills curveCache for every frame key from
 * CurveConfigLoader, derives id lists into seriesIndex and referenceMap, and then rewrites list 1
 * of each frame in a second pass. Queries pass curveCache, seriesIndex, templates and styleConfig
 * to the page manager, so page managers read the state this class rebuilds. baseWidth and maxWidth
 * are static and are recomputed from the screen size in init.
 */
package com.evtanix.optimize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CurveDataManager2 implements CompletionCallback
{
    /**
     * Paired by index with SUBSCRIBE_FLAGS in initCacheGroups, so both arrays must keep the same
     * length.
     */
    public static final int[] SUBSCRIBE_TYPES = {1, 2};
    public static final boolean[] SUBSCRIBE_FLAGS = {true, true};
    // 宽度档位
    public static final int[] SCALE_STEPS = {100, 200, 300, 500};
    /**
     * 均线目前支持的的最大/小宽度
     */
    private static int baseWidth = SCALE_STEPS[0];// 初始空间最小宽度
    /**
     * Only grows through updateMaxWidth; init resets it to baseWidth.
     */
    private static int maxWidth = baseWidth;// 控件缩到的最大宽度
    /**
     * Read and advanced only by nextRequestSeq; it is static, so every caller in the process
     * shares one sequence.
     */
    private static int requestSeq = 0;
    private static CurveDataManager2 instance = null;
    public CurveTaskListener dataProvider;
    private TechFilter styleConfig;
    private CurveDataListener dataListener;
    /**
     * Holds one manager per page key. A manager is created on the first query for its key and
     * dropped by removeManager, and onReceiveData fans data out to all of them.
     */
    private HashMap<String, CurveDataManager> pageManagers = new HashMap<String, CurveDataManager>();

    // frameid----Curve数据
    public HashMap<Integer, CurveFrame> curveCache = new HashMap<Integer, CurveFrame>();
    // frameid --- 指标id列表缓存
    public HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> seriesIndex = new HashMap<Integer, HashMap<Integer, ArrayList<Integer>>>();
    /**
     * After fillSeriesIndex, holds the same inner map object as seriesIndex for each filled key,
     * so a put into one is visible through the other.
     */
    public HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> referenceMap = new HashMap<Integer, HashMap<Integer, ArrayList<Integer>>>();
    public List<MarketGroup> templates = null;
    /**
     * Read once in the constructor, so later changes to the dispatcher's setting are not picked
     * up.
     */
    private boolean filterEnabled = true;

    /**
     * 隐藏收费指标
     */
    private CurveDataManager2()
    {
        // The flag is captured before init runs; isFilteredKey reads it on every refresh.
        filterEnabled = RequestDispatcher.isHideChargeIndex();
        init();
    }

    /**
     * Lazy singleton; synchronized so that concurrent first calls construct only one instance.
     */
    public static synchronized CurveDataManager2 getInstance()
    {
        if (instance == null)
        {
            instance = new CurveDataManager2();
        }
        return instance;
    }

    /**
     * Keeps the largest width reported so far; a smaller width leaves maxWidth unchanged, so 300
     * followed by 200 leaves 300.
     */
    public static void updateMaxWidth(int width)
    {
        maxWidth = Math.max(maxWidth, width);
    }

    /**
     * Chooses the arguments to CurveDataMerger.buildCurveSet from the key's bits. When lacksBit1
     * and isType16 both hold it passes configMap and templates, when only lacksBit1 holds it
     * passes configMap without templates, and when hasBit1 holds it passes neither. A key that
     * matches none of these leaves curveCache untouched, and the frame is looked up again from
     * CurveConfigLoader rather than taken from the frameConfig argument.
     */
    private void fillCurveData(int key, HashMap<Integer, HashMap<String, String>> configMap, CurveFrame frameConfig, HashMap<Integer, CurveFrame> curveCache, List<MarketGroup> templates)
    {
        if (CurveResources.lacksBit1(key) && CurveResources.isType16(key))
        {
            CurveDataMerger.buildCurveSet(key, configMap, CurveConfigLoader.getInstance().getFrames().get(Integer.valueOf(key)), curveCache, templates);
        }
        else if (CurveResources.lacksBit1(key))
        {
            CurveDataMerger.buildCurveSet(key, configMap, CurveConfigLoader.getInstance().getFrames().get(Integer.valueOf(key)), curveCache, null);
        }
        else if (CurveResources.hasBit1(key))
        {
            CurveDataMerger.buildCurveSet(key, null, CurveConfigLoader.getInstance().getFrames().get(Integer.valueOf(key)), curveCache, null);
        }
    }

    /**
     * Rewrites list 1 of seriesIndex for one frame from the list that fillSeriesIndex stored under
     * key 1 of referenceMap. Nothing is written when seriesIndex has no entry for the key, which
     * happens when fillSeriesIndex found no maps for it.
     */
    private void buildSeriesIds(int key, HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> referenceMap, HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> seriesIndex)
    {
        if (CurveResources.lacksBit1(key))
        {
            // For frames without bit 1, the stored list is narrowed against AppConfig's tech ids;
            // seriesIds may still be null here when the frame has no referenceMap entry.
            ArrayList<Integer> techIds = AppConfig.getInstance().getTechIds();
            ArrayList<Integer> seriesIds = null;
            if (referenceMap.get(Integer.valueOf(key)) != null)
            {
                seriesIds = referenceMap.get(Integer.valueOf(key)).get(Integer.valueOf(1));
            }
            seriesIds = CurveDataMerger.filterSelectedIds(techIds, seriesIds);
            if (seriesIndex.get(Integer.valueOf(key)) != null)
            {
                seriesIndex.get(Integer.valueOf(key)).put(Integer.valueOf(1), seriesIds);
            }
        }
        else if (CurveResources.hasBit1(key) && CurveResources.isType16(key))
        {
            // Defaults to 2 when there is no user session, so without a session the removal branch
            // runs.
            int status = 2;
            if (RequestDispatcher.getUserSession() != null)
            {
                status = RequestDispatcher.getUserSession().getStatus();
            }
            ArrayList<Integer> ids = new ArrayList<Integer>();

            // clone 当前ids
            ArrayList<Integer> referenceMapIds = null;
            if ((referenceMap.get(Integer.valueOf(key)) != null))
            {
                referenceMapIds = referenceMap.get(Integer.valueOf(key)).get(Integer.valueOf(1));
            }
            if ((referenceMapIds != null))
            {
                // Works on a copy so the list held in referenceMap is not edited in place; when no
                // stored list exists, ids stays empty.
                ids = (ArrayList<Integer>) referenceMapIds.clone();
                if (status == 1)
                {
                    // Status 1 adds 7033 at most once, so repeated refreshes do not duplicate it.
                    if (!ids.contains(7033))
                        ids.add(7033);
                }
                else if (status == 2)
                {
                    // Walks backwards so that removing an element does not shift the next one past
                    // the index; every occurrence is removed.
                    for (int i = ids.size() - 1; i >= 0; i--)
                    {
                        Integer id = ids.get(i);
                        if ((Integer.valueOf(7033)).equals(id))
                        {
                            ids.remove(i);
                        }
                    }
                }
            }
            if (seriesIndex.get(Integer.valueOf(key)) != null)
            {
                // Because seriesIndex and referenceMap share this inner map, this put also
                // replaces list 1 as seen through referenceMap.
                seriesIndex.get(Integer.valueOf(key)).put(Integer.valueOf(1), ids);
            }
        }
    }

    /**
     * 按frame缓存过滤后的指标id，同时写入seriesIndex与referenceMap
     */
    private void fillSeriesIndex(int key, HashMap<Integer, CurveFrame> curveCache, HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> seriesIndex, HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> referenceMap)
    {
        // Builds one list per map index of the cached frame. With no cached frame, mapSize stays 0
        // and neither seriesIndex nor referenceMap is touched for the key, so any earlier entry
        // remains.
        int mapSize = 0;
        if (curveCache.get(Integer.valueOf(key)) != null)
        {
            mapSize = curveCache.get(Integer.valueOf(key)).getMapCount();
        }

        HashMap<Integer, ArrayList<Integer>> total = new HashMap<Integer, ArrayList<Integer>>();
        for (int i = 0; i < mapSize; i++)
        {
            HashMap<Integer, CurveTech> curvesTech = curveCache.get(Integer.valueOf(key)).getMap(i);
            ArrayList<Integer> totalList = null;
            Set<Integer> curveInfos = curvesTech.keySet();
            if (curveInfos != null)
            {
                Iterator<Integer> iterator = curveInfos.iterator();
                totalList = new ArrayList<Integer>(curveInfos.size());

                while (iterator.hasNext())
                {
                    int value = iterator.next();
                    // Collects the tech id of each entry whose key is not filtered and whose
                    // isVisible() returns false; the key is passed to the filter as its decimal
                    // string.
                    if (!isFilteredKey(String.valueOf(value)) && !curvesTech.get(value).isVisible())
                    {
                        totalList.add(Integer.valueOf(curvesTech.get(Integer.valueOf(value)).getTechId()));
                    }
                }
            }
            else
            {
                totalList = new ArrayList<Integer>();
            }

            total.put(Integer.valueOf(i), totalList);

            // Both maps receive the same total object; the puts repeat on each pass but store the
            // same reference.
            seriesIndex.put(Integer.valueOf(key), total);
            referenceMap.put(Integer.valueOf(key), total);
        }
    }

    /**
     * 判断是否需要过滤
     */
    private boolean isFilteredKey(String key)
    {
        // With filterEnabled false nothing is filtered and RequestDispatcher is not consulted.
        return filterEnabled && RequestDispatcher.isSpecialStock(key);
    }

    /**
     * Returns the current value and then increments it, so the first call yields 0.
     */
    public static int nextRequestSeq()
    {
        return requestSeq++;
    }

    /**
     * 如果pageKey对应的管理器为空，则根据id创建新的对象
     */
    private CurveDataManager getOrCreateDataManager(String pageKey)
    {
        // Never returns null: a missing manager is created, stored under pageKey and given the
        // current dataProvider. A provider set later is not passed to managers that already exist.
        CurveDataManager curveDataManager = pageManagers.get(pageKey);
        Logger.debug("curvedata", "curvedata_loadCurrentDataManager:pageKey =" + pageKey + "mCurrentCurveDataManager =" + curveDataManager);

        if (curveDataManager == null)
        {
            curveDataManager = new CurveDataManager();
            pageManagers.put(pageKey, curveDataManager);
            curveDataManager.setDataListener(dataProvider);
        }

        return curveDataManager;

    }

    public static int getBaseWidth()
    {
        return baseWidth;
    }

    public static int getMaxWidth()
    {
        return maxWidth;
    }

    /**
     * 设置当前均线数据管理器本地数据提供管理器
     */
    public void setDataProvider(CurveTaskListener dataProvider)
    {
        this.dataProvider = dataProvider;
    }

    /**
     * 设置当前均线数据管理器事件接收者
     */
    public void setDataListener(CurveDataListener CurveDataListener)
    {
        this.dataListener = CurveDataListener;
    }

    /**
     * 通知管理器需要删除
     */
    public void removeManager(String pageKey)
    {
        Logger.debug("curvedata", "curvedata_notifyRemoveManage:pageKey =" + pageKey);

        // IdPairRegistry is cleared whether or not a manager was found for pageKey.
        if (null != pageManagers)
        {
            CurveDataManager curveDataManager = pageManagers.get(pageKey);
            if (curveDataManager != null)
            {
                // Removed from the map first, so later onReceiveData and query calls no longer
                // reach it; a later query with the same key creates a fresh manager.
                pageManagers.remove(pageKey);
                if (curveDataManager.getKlineHandler() != null)
                {
                    InstanceRegistry.unregister(curveDataManager.getKlineHandler());
                }
                if (curveDataManager.getFenShiHandler() != null)
                {
                    InstanceRegistry.unregister(curveDataManager.getFenShiHandler());
                }
                if (curveDataManager.getDataStore() != null)
                {
                    InstanceRegistry.unregister(curveDataManager.getDataStore());
                }

                curveDataManager.removeData();
            }

            // 清空数据
            IdPairRegistry.getInstance().clear();
        }
    }

    /**
     * 均线框架查询接口
     *
     * @param pageKey     页id
     * @param requestList 请求参数
     */
    public void query(String pageKey, ArrayList<RequestStruct> requestList)
    {
        // requestList must be non-null, since its size is logged before the manager is used.
        Logger.debug("curvedata", "curvedata_query:pageKey =" + pageKey + "requestList.size = " + requestList.size());
        CurveDataManager curveDataManager = getOrCreateDataManager(pageKey);
        if (curveDataManager != null)
        {
            // Passes queryType 0; the other overload lets the caller choose it.
            curveDataManager.query(requestList, curveCache, seriesIndex, templates, 0, styleConfig);
        }
    }

    /**
     * 均线框架查询接口
     *
     * @param pageKey     页id
     * @param requestList 请求参数
     * @param queryType   请求类型
     */
    public void query(String pageKey, ArrayList<RequestStruct> requestList, int queryType)
    {
        Logger.debug("curvedata", "curvedata_query:pageKey =" + pageKey + "requestList.size = " + requestList.size());
        CurveDataManager curveDataManager = getOrCreateDataManager(pageKey);
        if (curveDataManager != null)
        {
            curveDataManager.query(requestList, curveCache, seriesIndex, templates, queryType, styleConfig);
        }
    }

    public void onReceiveData(byte[] bytes)
    {
        // Every registered page manager receives the same array; null bytes or an empty page map
        // do nothing.
        if (bytes != null && pageManagers != null && !pageManagers.isEmpty())
        {
            for (CurveDataManager curveDataManager : pageManagers.values())
            {
                curveDataManager.onReceiveJituData(bytes);
            }
        }
    }

    public void init()
    {
        // Templates and styleConfig are loaded whether or not an activity is available.
        templates = BlockRegistry.load();
        styleConfig = TechFilter.getInstance();
        if (RequestDispatcher.getActivityHost() != null && RequestDispatcher.getActivityHost().getActivity() != null)
        {

            int widthPixels = RequestDispatcher.getActivityHost().getActivity().getResources().getDisplayMetrics().widthPixels;//屏幕宽度
            int heightPixels = RequestDispatcher.getActivityHost().getActivity().getResources().getDisplayMetrics().heightPixels;//屏幕高度

            // Uses the longer screen side. For 1920x1080, 1920 / 8 = 240 and 240 * 2 / 3 = 160,
            // which falls in (100, 200] and sets baseWidth to 200; a 2560 side gives 320, then
            // 213, and so 300.
            int divider = Math.max(widthPixels, heightPixels) / 8;
            if (divider > 0)
            {
                divider = divider * 2 / 3;

                if (divider <= SCALE_STEPS[0])
                {
                    baseWidth = SCALE_STEPS[0];
                }
                else if (divider > SCALE_STEPS[0] && divider <= SCALE_STEPS[1])
                {
                    baseWidth = SCALE_STEPS[1];
                }
                else if (divider > SCALE_STEPS[1] && divider <= SCALE_STEPS[2])
                {
                    baseWidth = SCALE_STEPS[2];
                }
                else if (divider > SCALE_STEPS[2])
                {
                    baseWidth = SCALE_STEPS[3];
                }
                // maxWidth restarts from the new baseWidth, dropping any larger width recorded by
                // updateMaxWidth. Without an activity, both keep their previous static values.
                maxWidth = baseWidth;
            }
        }
    }

    public void refreshCurveData()
    {
        // Order matters: every frame is filled before the status step and before buildSeriesIds,
        // which reads the referenceMap lists that the first loop stores.
        HashMap<Integer, HashMap<String, String>> configMap = CurveDataMerger.mergeParamMaps(AppConfig.getInstance().getTechParams(), templates);
        Set<Integer> keySet = CurveConfigLoader.getInstance().getFrames().keySet();
        for (Integer key : keySet)
        {
            fillCurveData(key.intValue(), configMap, CurveConfigLoader.getInstance().getFrames().get(key), curveCache, templates);
            fillSeriesIndex(key.intValue(), curveCache, seriesIndex, referenceMap);
        }
        // Status defaults to 2 without a session; values other than 1 and 2 call neither show nor
        // hide.
        int status = 2;
        if (RequestDispatcher.getUserSession() != null)
        {
            status = RequestDispatcher.getUserSession().getStatus();
        }
        if (status == 1)
        {
            Logger.debug("curvedata", "_______status == EQConstants.STATUS_OPEN");
            AppConfig.getInstance().showNewMembers();
        }
        else if (status == 2)
        {
            Logger.debug("curvedata", "_______status == EQConstants.STATUS_CLOSE");
            AppConfig.getInstance().hideNewMembers();
        }
        for (Integer key : keySet)
        {
            buildSeriesIds(key.intValue(), referenceMap, seriesIndex);
        }
    }

    /**
     * Returns the live map, not a copy; its entries are replaced on each refresh.
     */
    public HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> getSeriesIndex()
    {
        return seriesIndex;
    }

    @Override
    public void onComplete()
    {
        // 刷新数据后通知监听者
        refreshCurveData();

        if (dataListener != null)
        {
            // The listener gets the same seriesIndex instance that this manager keeps and
            // rebuilds.
            dataListener.onSeriesIndexUpdated(seriesIndex);
        }
    }

    /**
     * 初始化主动订阅key缓存组
     */
    public void initCacheGroups()
    {
        // A missing stock data holder skips that type, and an exception for one type is printed
        // while the next type is still initialised.
        for (int i = 0; i < SUBSCRIBE_TYPES.length; i++)
        {
            NetRequestSender stockDataHolder = RequestDispatcher.getStockDataHolder();
            if (stockDataHolder != null)
            {
                try
                {
                    stockDataHolder.initCacheGroup(SUBSCRIBE_TYPES[i], null, 100, SUBSCRIBE_FLAGS[i]);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onJcmmToggled()
    {
        Logger.debug("curvedata", "_______setJCMMOpenOrClose");
        // Unlike onComplete, this refresh does not notify dataListener.
        refreshCurveData();
    }
}
