/*
 * Describes one curve request and carries its results: market, paging, display settings, callbacks
 * and CurveData per id, plus the series lists built from its CurveView items. The three
 * constructors set the same defaults. The first two then sort the items into price, auxiliary,
 * extra and indicator series through classifyItems, while the third instead records one request id
 * mapped to a value in indexMap. Most other members are getters and setters, and several of them
 * read and write the same field under a second name, so a write through one name shows up under
 * the other.
 */
package com.evtanix.optimize;

import com.evtanix.middleware.data.mobile.StuffCurveStruct;

import java.util.Hashtable;
import java.util.List;

public class CurveRequest2 extends CurveItemContainer {

        /**
         * Indexed by period index 0 to 7; classifyItems uses the label as the value suffix for
         * tech type 8231.
         */
        public static final String[] PERIOD_LABELS = {
                        "1分", "5分", "15分", "30分", "60分", "日线", "周线", "月线"
        };
        private int market;
        private boolean isIndex;

        private CurveGroup indicatorSeries;
        private StockParamList priceSeries;
        private CurveSeriesSet seriesSet;
        private StockParamList auxSeries;
        private StockParamList extraSeries;
        private int requestId;
        /**
         * Stays null unless the third constructor builds it with a single requestId-to-value
         * entry.
         */
        private Hashtable<Integer, Integer> indexMap;
        /**
         * Hashtable, so putCurveData with null data throws NullPointerException.
         */
        private Hashtable<Integer, CurveData> curveDataMap;
        private int pageNo;
        private int pageSize;
        private int count;
        private int span;
        private int timeType;
        private int timeUnit;
        private int rangeEnd;
        private int offset;
        private int rangeStart;
        private boolean autoRefresh;
        private CurveKey listener;
        private CurveCallback callback;
        private CurveConfig provider;
        private String key;
        private String cacheKey;
        private String title;
        private String subTitle;
        private StuffCurveStruct stuffCurve;
        private int fileDataId;
        private boolean merged;

        /**
         * Sets the defaults, then takes span, timeType, timeUnit, rangeEnd and offset from the
         * tech and classifies its items with the given period index.
         */
        public CurveRequest2(int marketType, CurveTech tech, int periodIndex, boolean flag) {
                this.indicatorSeries = null;
                this.priceSeries = null;
                this.seriesSet = null;
                this.auxSeries = null;
                this.extraSeries = null;
                this.requestId = -1;
                this.indexMap = null;
                this.curveDataMap = new Hashtable<>();
                this.autoRefresh = false;
                this.listener = null;
                this.span = 2;
                this.timeType = 1;
                this.timeUnit = 1;
                this.rangeEnd = -1;
                this.offset = 0;
                this.rangeStart = -1;
                // Keeps only the low 16 bits: 65541 becomes 5.
                this.market = 65535 & marketType;
                // Decided from the decimal string of the masked value.
                this.isIndex = StockCodeUtils.isIndexCode(String.valueOf(this.market));
                this.items = tech.getItems();
                this.span = tech.getDecimals();
                this.timeType = tech.getDivisor();
                this.timeUnit = tech.getScaleCount();
                this.rangeEnd = tech.getHiddenIndex();
                this.offset = tech.getScaleType();
                // Runs last, after the series fields have been set to null, so the lists hold only
                // this tech's items.
                classifyItems(this.items, periodIndex, flag);
        }

        /**
         * Tech-derived fields keep their defaults, and the period index -1 leaves tech type 8231
         * items with the suffix "--".
         */
        public CurveRequest2(int marketType, List<CurveView> items, boolean flag) {
                this.indicatorSeries = null;
                this.priceSeries = null;
                this.seriesSet = null;
                this.auxSeries = null;
                this.extraSeries = null;
                this.requestId = -1;
                this.indexMap = null;
                this.curveDataMap = new Hashtable<>();
                this.autoRefresh = false;
                this.listener = null;
                this.span = 2;
                this.timeType = 1;
                this.timeUnit = 1;
                this.rangeEnd = -1;
                this.offset = 0;
                this.rangeStart = -1;
                this.market = 65535 & marketType;
                this.isIndex = StockCodeUtils.isIndexCode(String.valueOf(this.market));
                this.items = items;
                classifyItems(this.items, -1, flag);
        }

        /**
         * Builds no series; requestId is overwritten from -1, and indexMap becomes, for example,
         * {7=3} for requestId 7 and value 3.
         */
        public CurveRequest2(int marketType, boolean flag, int requestId, int value) {
                this.indicatorSeries = null;
                this.priceSeries = null;
                this.seriesSet = null;
                this.auxSeries = null;
                this.extraSeries = null;
                this.requestId = -1;
                this.indexMap = null;
                this.curveDataMap = new Hashtable<>();
                this.autoRefresh = false;
                this.listener = null;
                this.span = 2;
                this.timeType = 1;
                this.timeUnit = 1;
                this.rangeEnd = -1;
                this.offset = 0;
                this.rangeStart = -1;
                this.market = 65535 & marketType;
                this.isIndex = StockCodeUtils.isIndexCode(String.valueOf(this.market));
                this.requestId = requestId;
                this.indexMap = new Hashtable<>();
                this.indexMap.put(Integer.valueOf(this.requestId),
                                Integer.valueOf(value));
        }

        private boolean isValidPeriod(int index) {
                // Rejects -1 and every index from 8 up.
                return index != -1 && index < PERIOD_LABELS.length;
        }

        public int getTimeUnit() {
                return this.timeUnit;
        }

        public int getRangeEnd() {
                return this.rangeEnd;
        }

        public int getRangeStart() {
                return this.rangeStart;
        }

        /**
         * Clears per-load state by re-enabling the indicator group and dropping the stored
         * CurveData, callback, provider, listener and structure; the series lists, paging and ids
         * are kept.
         */
        public void reset() {
                if (this.indicatorSeries != null) {
                        this.indicatorSeries.setEnabled(true);
                }
                this.curveDataMap.clear();
                this.callback = null;
                this.provider = null;
                this.listener = null;
                this.stuffCurve = null;
        }

        public CurveGroup getIndicatorSeries() {
                return this.indicatorSeries;
        }

        public void setCount(int count) {
                this.count = count;
        }

        public void putCurveData(int requestId, CurveData data) {
                this.curveDataMap.put(Integer.valueOf(requestId), data);
        }

        public void setStuffCurve(StuffCurveStruct stuffCurve) {
                this.stuffCurve = stuffCurve;
        }

        public void setProvider(CurveConfig provider) {
                this.provider = provider;
        }

        public void setListener(CurveKey listener) {
                this.listener = listener;
        }

        public void setCallback(CurveCallback callback) {
                this.callback = callback;
        }

        public void setTitle(String title) {
                this.title = title;
        }

        /**
         * Replaces the list only; the series built by classifyItems stay as they were until
         * classifyItems or addSpanItems runs on the new items.
         */
        public void setItems(List<CurveView> items) {
                this.items = items;
        }

        /**
         * Sorts each visible item into series lists by its unit's flags, and skips hidden items.
         * One item can land in several lists. Each list is created on first use and appended to on
         * every call, so calling again adds items rather than replacing them.
         */
        public void classifyItems(List<CurveView> items, int periodIndex,
                        boolean flag) {
                if (items != null) {
                        int size = items.size();
                        for (int index = 0; index < size; index++) {
                                CurveView item = items.get(index);
                                if (!item.isHidden()) {
                                        CurveUnitDesc unit = items.get(index).getUnit();
                                        // In the extra and auxiliary lists the name is dropped
                                        // when bit 18 is set, the text color becomes the target
                                        // text color when bit 9 is set, and the value text is
                                        // always "--".
                                        if (unit.hasFlagBit13()) {
                                                if (this.extraSeries == null) {
                                                        this.extraSeries = new StockParamList();
                                                }
                                                String color = unit.getColor(0);
                                                String paramName = unit.hasFlagBit18() ? null : unit
                                                                .getParamName();
                                                String text = unit.hasFlagBit9() ? unit
                                                                .getTargetTextColor() : color;
                                                this.extraSeries.addParam(paramName, text, "--", color);
                                                this.extraSeries.addItem(item);
                                        }
                                        if (unit.hasFlagBit20()) {
                                                if (this.auxSeries == null) {
                                                        this.auxSeries = new StockParamList();
                                                }
                                                String color = unit.getColor(0);
                                                String paramName = unit.hasFlagBit18() ? null : unit
                                                                .getParamName();
                                                String text = unit.hasFlagBit9() ? unit
                                                                .getTargetTextColor() : color;
                                                this.auxSeries.addParam(paramName, text, "--", color);
                                                this.auxSeries.addItem(item);
                                        }
                                        // Bits 21, 5 or 28 put the item in the price group;
                                        // seriesSet and priceSeries are both created here, even
                                        // though only one of them gets the item.
                                        if (unit.hasFlagBit21() || unit.hasFlagBit5()
                                                        || unit.hasFlagBit28()) {
                                                if (this.priceSeries == null) {
                                                        this.priceSeries = new StockParamList();
                                                }
                                                if (this.seriesSet == null) {
                                                        this.seriesSet = new CurveSeriesSet();
                                                }
                                                String suffix = "--";
                                                // The suffix defaults to "--", is null for tech
                                                // types 8258 and 8259, and is
                                                // PERIOD_LABELS[periodIndex] for 8231 with a valid
                                                // period, for example index 5 gives the sixth label.
                                                if (unit.getTechType() == 8258
                                                                || unit.getTechType() == 8259) {
                                                        suffix = null;
                                                }
                                                if (unit.getTechType() == 8231
                                                                && isValidPeriod(periodIndex)) {
                                                        suffix = PERIOD_LABELS[periodIndex];
                                                }
                                                String color = unit.getColor(0);
                                                String paramName;
                                                String text;
                                                // flag decides whether bits 18 and 9 apply; when it
                                                // is false, the parameter name and base color are
                                                // used.
                                                if (flag) {
                                                        paramName = unit.hasFlagBit18() ? null : unit
                                                                        .getParamName();
                                                        text = unit.hasFlagBit9() ? unit
                                                                        .getTargetTextColor() : color;
                                                } else {
                                                        paramName = unit.getParamName();
                                                        text = color;
                                                }
                                                // Selection follows bit 21 alone, so an item that
                                                // got here only through bit 5 or 28 is deselected.
                                                if (unit.hasFlagBit21()) {
                                                        item.setSelected(true);
                                                } else {
                                                        item.setSelected(false);
                                                }
                                                if (unit.hasFlagBit28()) {
                                                        // Bit 28 items are keyed in seriesSet by their first
                                                        // draw data id, so a later unit with the same first
                                                        // id replaces the earlier parameters, while both
                                                        // items are still added.
                                                        int[] dataIds = unit.getDrawDataIds();
                                                        this.seriesSet.addSeries(dataIds[0], paramName,
                                                                        text, suffix, color);
                                                        this.seriesSet.addItem(item);
                                                } else {
                                                        this.priceSeries
                                                                        .addParam(paramName, text, suffix, color);
                                                        this.priceSeries.addItem(item);
                                                }
                                        }
                                        // The indicator group takes items that lack bit 6 or have
                                        // bit 4, whatever the checks above decided.
                                        if (unit.lacksFlagBit6() || unit.hasFlagBit4()) {
                                                if (this.indicatorSeries == null) {
                                                        this.indicatorSeries = new CurveGroup();
                                                }
                                                this.indicatorSeries.addItem(item);
                                        }
                                }
                        }
                }
        }

        public void setAutoRefresh(boolean autoRefresh) {
                this.autoRefresh = autoRefresh;
        }

        public int getMarket() {
                return this.market;
        }

        public void setPageSize(int pageSize) {
                this.pageSize = pageSize;
        }

        public void setSubTitle(String str) {
                this.subTitle = str;
        }

        public void setPageNo(int pageNo) {
                this.pageNo = pageNo;
        }

        public void setKey(String key) {
                this.key = key;
        }

        public CurveCallback getCallback() {
                return this.callback;
        }

        public void setCacheKey(String str) {
                this.cacheKey = str;
        }

        /**
         * Null when nothing was stored for the id.
         */
        public CurveData getCurveData(int requestId) {
                return this.curveDataMap.get(Integer.valueOf(requestId));
        }

        public void setSpan(int span) {
                this.span = span;
        }

        public StockParamList getPriceSeries() {
                return this.priceSeries;
        }

        public void setRangeStart(int rangeStart) {
                this.rangeStart = rangeStart;
        }

        public CurveSeriesSet getSeriesSet() {
                return this.seriesSet;
        }

        public StockParamList getAuxSeries() {
                return this.auxSeries;
        }

        public StockParamList getExtraSeries() {
                return this.extraSeries;
        }

        public int getCount() {
                return this.count;
        }

        public int getPageSize() {
                return this.pageSize;
        }

        public int getOffset() {
                return this.offset;
        }

        public int getPageNo() {
                return this.pageNo;
        }

        public CurveConfig getProvider() {
                return this.provider;
        }

        public String getTitle() {
                return this.title;
        }

        public String getSubTitle() {
                return this.subTitle;
        }

        public StuffCurveStruct getStuffCurve() {
                return this.stuffCurve;
        }

        public int getSpan() {
                return this.span;
        }

        public int getTimeType() {
                return this.timeType;
        }

        public int getRequestId() {
                return this.requestId;
        }

        public Hashtable<Integer, Integer> getIndexMap() {
                return this.indexMap;
        }

        public boolean isAutoRefresh() {
                return this.autoRefresh;
        }

        public CurveKey getListener() {
                return this.listener;
        }

        public String getKey() {
                return this.key;
        }

        public String getCacheKey() {
                return this.cacheKey;
        }

        // Names the curve data manager uses for the members above: the market field holds the
        // tech id (see the constructors), count is where the data comes from, the callback is the
        // curve object and the provider the last result built from it.

        public int getTechId() {
                // Returns the low 16 bits that the constructors keep, so constructing with 65541
                // gives 5.
                return this.market;
        }

        /**
         * Same field as getCallback; setCallback and setCurveObj overwrite each other, and reset
         * clears both.
         */
        public CurveCallback getCurveObj() {
                return this.callback;
        }

        public void setCurveObj(CurveCallback curveObj) {
                this.callback = curveObj;
        }

        /**
         * Same field as getProvider and setProvider; reset clears it.
         */
        public CurveConfig getResult() {
                return this.provider;
        }

        public void setResult(CurveConfig result) {
                this.provider = result;
        }

        /**
         * Returns the count field, which is also what getCount, getFrameType and getStyle return,
         * so setCount and setStyle overwrite each other.
         */
        public int getDataFrom() {
                return this.count;
        }

        /**
         * Returns the list last assigned by a constructor or setItems.
         */
        public List<CurveView> getViews() {
                return this.items;
        }

        /**
         * Reads the same map as getCurveData.
         */
        public CurveData getNetData(int techId) {
                return getCurveData(techId);
        }

        public void putNetData(int techId, CurveData data) {
                putCurveData(techId, data);
        }

        /**
         * Same field as getStuffCurve; reset clears it.
         */
        public StuffCurveStruct getCachedStruct() {
                return this.stuffCurve;
        }

        public void setCachedStruct(StuffCurveStruct struct) {
                this.stuffCurve = struct;
        }

        /**
         * Same field as setListener.
         */
        public void setNotice(CurveKey notice) {
                this.listener = notice;
        }

        // The unit and page the model is shown in are kept as page number and page size, the
        // display mode as the range start, and "supported" as the auto-refresh flag.

        public int getUnitId() {
                // Shares pageNo, so setPageNo and setUnitId overwrite each other.
                return this.pageNo;
        }

        public void setUnitId(int unitId) {
                this.pageNo = unitId;
        }

        /**
         * Shares pageSize with getPageSize and setPageSize.
         */
        public int getPageId() {
                return this.pageSize;
        }

        public void setPageId(int pageId) {
                this.pageSize = pageId;
        }

        /**
         * Writes rangeStart, so getRangeStart returns the mode afterwards; until then it is -1.
         */
        public void setDisplayMode(int mode) {
                this.rangeStart = mode;
        }

        /**
         * Read back through isAutoRefresh, which is false until set.
         */
        public void setSupported(boolean supported) {
                this.autoRefresh = supported;
        }

        /** Id of the server data file (value 32772) the loaded data came from. */
        public int getFileDataId() {
                return this.fileDataId;
        }

        /**
         * No constructor sets it, so it reads 0 until set.
         */
        public void setFileDataId(int fileDataId) {
                this.fileDataId = fileDataId;
        }

        // CurveDataMerger's names: the merged request of two frames takes the frame id (tech id)
        // and frame type (data source) of its parts; the style is the data source too, the name
        // the title, and the span items are classified as in the constructors.

        public int getFrameId() {
                // Returns the same masked market value as getMarket and getTechId.
                return this.market;
        }

        public int getFrameType() {
                return this.count;
        }

        public int getStyle() {
                return this.count;
        }

        public void setStyle(int style) {
                this.count = style;
        }

        /**
         * Layout, span layout and key are one field, so setKey and setLayout overwrite each other.
         */
        public String getLayout() {
                return this.key;
        }

        public String getSpanLayout() {
                return this.key;
        }

        public void setLayout(String layout) {
                this.key = layout;
        }

        /**
         * Returns the title.
         */
        public String getName() {
                return this.title;
        }

        /**
         * Appends to the existing series lists without resetting them, so passing the same items
         * twice lists them twice.
         */
        public void addSpanItems(List<CurveView> items, int periodIndex, boolean flag) {
                classifyItems(items, periodIndex, flag);
        }

        /**
         * False until set.
         */
        public void setMerged(boolean merged) {
                this.merged = merged;
        }

        public boolean isMerged() {
                return this.merged;
        }
}
