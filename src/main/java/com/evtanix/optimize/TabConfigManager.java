/*
 * Loads the tab configuration JSON once, during class initialization, and keeps for each market id
 * the list of tabs for a stock page. getTabsForMarket then filters that list for one stock using
 * each tab's permission string. The lookup tables filled in the static block set every parsed
 * tab's id and layout resource, so they must be filled before loadConfig runs. Markets that share
 * a config block share one list instance.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabConfigManager {

    /**
     * Maps a market id to its tabs. A block's tabs are stored under each of its markets, and a
     * later block overwrites an earlier one for the same market.
     */
    private static Map<String, List<TabItem>> tabsByMarket;
    private static SparseIntArray layoutIds;
    /**
     * Read when tabs are parsed to set each tab's tag; the tag is null when no entry exists for
     * the id.
     */
    private static SparseArray<String> tabTags;
    /**
     * Layout ids listed here get tab id 1. SparseIntArray returns 0 for any other key, which
     * parseTabItem treats as "keep the layout id".
     */
    private static SparseIntArray dataSourceTypes;

    static {
        tabsByMarket = new HashMap<String, List<TabItem>>();
        layoutIds = new SparseIntArray();
        tabTags = new SparseArray<String>();
        dataSourceTypes = new SparseIntArray();
        dataSourceTypes.put(1, 1);
        dataSourceTypes.put(17, 1);
        dataSourceTypes.put(18, 1);
        dataSourceTypes.put(19, 1);
        dataSourceTypes.put(20, 1);
        dataSourceTypes.put(21, 1);
        dataSourceTypes.put(22, 1);
        dataSourceTypes.put(23, 1);
        dataSourceTypes.put(25, 1);
        dataSourceTypes.put(26, 1);
        // Maps a layout id to a layout resource; 3, 13 and 14 all use the common browser layout.
        layoutIds.put(1, R.layout.fenshi_tab_pankou_gg);
        layoutIds.put(2, R.layout.page_fenshi_news_yanbao);
        layoutIds.put(3, R.layout.page_tab_common_browser);
        layoutIds.put(4, R.layout.page_fenshi_news_gg);
        layoutIds.put(6, R.layout.component_bankuai_lzg_gg_list);
        layoutIds.put(7, R.layout.component_bankuai_ldg_gg_list);
        layoutIds.put(9, R.layout.page_bankuai_gganalyse);
        layoutIds.put(13, R.layout.page_tab_common_browser);
        layoutIds.put(14, R.layout.page_tab_common_browser);
        layoutIds.put(15, R.layout.page_tab_caiwu_browser);
        layoutIds.put(17, R.layout.fenshi_tab_pankou_hk);
        layoutIds.put(18, R.layout.fenshi_tab_pankou_us);
        layoutIds.put(19, R.layout.fenshi_tab_pankou_dp);
        layoutIds.put(20, R.layout.fenshi_tab_pankou_zq);
        layoutIds.put(21, R.layout.fenshi_tab_pankou_bdq);
        layoutIds.put(22, R.layout.fenshi_tab_pankou_a50);
        layoutIds.put(23, R.layout.fenshi_tab_pankou_gzqh);
        layoutIds.put(25, R.layout.fenshi_tab_pankou_sanban);
        layoutIds.put(26, R.layout.fenshi_tab_pankou_sanban_zhishu);
        // Runs only after the tables above are filled. If the configuration is missing, the
        // IllegalArgumentException is thrown from the static initializer and makes the class
        // unusable.
        loadConfig(HexinApplication.getInstance(), "");
    }

    public static List<TabItem> getTabsForMarket(String marketId, String stockCode) {
        List<TabItem> tabs;
        // Unknown market ids fall back to the tabs configured for "0".
        if (tabsByMarket.get(marketId) == null)
            tabs = tabsByMarket.get("0");
        else
            tabs = tabsByMarket.get(marketId);

        // Returns null, not an empty list, when no tabs exist or the stock code is null.
        if (tabs == null || 0 == tabs.size() || stockCode == null) {
            tabs = null;
        } else {
            // A new list is built so that filtering never alters the shared configured list.
            List<TabItem> result = new ArrayList<TabItem>();
            int size = tabs.size();
            boolean isSpecialMarket = isSpecialMarketCode(marketId, stockCode);
            for (int i = 0; i < size; i++) {
                TabItem tab = tabs.get(i);
                String permission = tab.getPermission();
                // A tab is kept when isTabHidden returns true.
                if (isTabHidden(permission, isSpecialMarket))
                    result.add(tab);
            }
            tabs = result;
        }
        return tabs;
    }

    public static void loadConfig(Context context, String configPath) {
        if (context == null || configPath == null) {
            Logger.log("TabConfig", "parseConfig():context=" + context + ", filePath=" + configPath);
        } else {
            // The file is tried first and then the "tabconfig" asset; if neither yields text, the
            // exception below reaches the caller.
            String configStr = StringUtils.readFile(new File(configPath));
            if (configStr == null)
                configStr = StringUtils.readAsset(context.getAssets(), "tabconfig");
            if (configStr == null)
                throw new IllegalArgumentException("Tab Config Is Error!");

            // JSON errors are logged, not thrown, and markets parsed before the error keep their
            // tabs.
            try {
                JSONObject json = new JSONObject(configStr);
                parseTabConfig(json);
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.log("TabConfig", "parseConfig():JSONException=" + e);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.log("TabConfig", "parseConfig():Exception=" + e);
            }
        }
    }

    private static void parseTabConfig(JSONObject json) throws JSONException {
        if (json != null) {
            JSONArray dataArray = json.getJSONArray("data");
            if (dataArray != null) {
                int len = dataArray.length();
                for (int i = 0; i < len; i++) {
                    Object dataObject = dataArray.get(i);
                    if (dataObject instanceof JSONObject) {
                        JSONObject itemJson = (JSONObject) dataObject;
                        // getJSONArray throws when "tabs" or "market" is missing, which ends
                        // parsing of all later blocks.
                        JSONArray tabsArray = itemJson.getJSONArray("tabs");
                        List<TabItem> tabsData = parseTabItems(tabsArray);
                        // A block without tabs is skipped before its markets are read.
                        if (tabsData != null && tabsData.size() > 0) {
                            JSONArray marketArray = itemJson.getJSONArray("market");
                            String[] markets = parseMarkets(marketArray);
                            if (markets != null && markets.length > 0) {
                                for (int j = 0; j < markets.length; j++) {
                                    // The same list object goes to every market of the block.
                                    tabsByMarket.put(markets[j], tabsData);
                                }
                            } else {
                                Logger.log("TabConfig", "parse():markets is empty!");
                            }
                        }
                    }
                }
            }
        }
    }

    public static boolean isSpecialMarketCode(String marketId, String stockCode) {
        // Only market "48" with a code starting "885" counts: "48" with "885001" is true, and "48"
        // with "600001" is false.
        return "48".equals(marketId) && stockCode != null && stockCode.startsWith("885");
    }

    public static boolean isTabHidden(String currentStr, boolean isSpecialMarket) {
        // A null or blank permission keeps the tab. Otherwise positions 0 to 3 are checked for '1'
        // in turn, and the first match keeps it. For "0001" the tab is kept only for a special
        // market code, for "0100" only when feature 17 or 21 is on, and "0000" drops it.
        if (currentStr == null)
            return true;
        else if ("".equals(currentStr.trim()))
            return true;
        if (currentStr.length() > 0 && currentStr.charAt(0) == '1')
            return true;
        else if (isBit1Enabled(currentStr))
            return true;
        else if (isBit2Enabled(currentStr))
            return true;
        else if (isBit3Enabled(currentStr, isSpecialMarket))
            return true;
        else
            return false;
    }

    private static String[] parseMarkets(JSONArray marketArray) throws JSONException {
        String[] markets = null;
        if (marketArray != null) {
            int size = marketArray.length();
            // The array has one entry per JSON element, and its length is 0 for an empty market
            // list.
            markets = new String[size];
            for (int i = 0; i < size; i++) {
                markets[i] = marketArray.getString(i);
            }
        }
        return markets;
    }

    private static TabItem parseTabItem(JSONObject json) throws JSONException {
        TabItem item = null;
        if (json != null) {
            item = new TabItem();
            // tabname and layoutid are required and throw JSONException when missing; the optional
            // fields fall back to 0 or the empty string.
            String tabName = json.getString("tabname");
            int layoutId = json.getInt("layoutid");
            int datasrc = json.optInt("datasrc");
            String url = json.optString("url");
            String permission = json.optString("permission");
            final int dataSourceId = json.optInt("datasrc");

            item.setTabName(tabName);
            item.setUrl(url);
            item.setDataSrc(datasrc);
            item.setPermission(permission);

            int tabId = layoutId;
            // For layout id 17 the tab id becomes 1 while the layout stays fenshi_tab_pankou_hk.
            // For 3 the tab id stays 3, because the lookup returns 0.
            int type = dataSourceTypes.get(tabId);
            if (type != 0) tabId = type;
            item.setTabId(tabId);
            item.setTabTag(tabTags.get(item.getTabId()));
            // Unmapped layout ids, such as 5, give layout resource 0.
            int layoutRes = layoutIds.get(layoutId);
            item.setLayoutRes(layoutRes);
            item.setDataSrc(dataSourceId);
            String backtype = json.optString("backtype");
            //需要选中和未选中时要显示的图片
            String selectbackid = json.optString("selectbackid");
            String unselectbackid = json.optString("unselectbackid");
            item.setBackType(backtype);
            item.setSelectBackId(selectbackid);
            item.setUnselectBackId(unselectbackid);
        }

        return item;
    }

    private static List<TabItem> parseTabItems(JSONArray tabsArray) throws JSONException {
        List<TabItem> tabItems = null;
        if (tabsArray != null) {
            int tabSize = tabsArray.length();
            tabItems = new java.util.ArrayList<TabItem>();
            for (int j = 0; j < tabSize; j++) {
                Object obj = tabsArray.get(j);
                // Entries that are not objects are skipped without a log.
                if (obj instanceof JSONObject) {
                    JSONObject itemJson = (JSONObject) obj;
                    TabItem tabItem = parseTabItem(itemJson);
                    if (tabItem != null) {
                        tabItems.add(tabItem);
                    } else {
                        Logger.log("TabConfig", "parseData():Tab item is empty, jsonObject=" + itemJson);
                    }
                }
            }
        }
        return tabItems;
    }

    /**
     * Position 1 also needs feature 17 or 21 enabled. The string must not be null, which
     * isTabHidden checks before calling this.
     */
    public static boolean isBit1Enabled(String currentStr) {
        return currentStr.length() > 1
                && currentStr.charAt(1) == '1'
                && (StringUtils.isFeatureEnabled(17) || StringUtils.isFeatureEnabled(21));
    }

    public static boolean isBit2Enabled(String currentStr) {
        return currentStr.length() > 2
                && currentStr.charAt(2) == '1'
                && StringUtils.isFeatureEnabled(12);
    }

    public static boolean isBit3Enabled(String currentStr, boolean isSpecialMarket) {
        return currentStr.length() > 3
                && currentStr.charAt(3) == '1'
                && isSpecialMarket;
    }
}
