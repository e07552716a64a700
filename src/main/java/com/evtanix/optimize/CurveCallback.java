package com.evtanix.optimize;

import com.evtanix.middleware.data.mobile.StuffCurveStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The curve object of one tech in a chart unit: the series of the loaded reply by data id (1 =
 * time), the base struct they came from, the supplement (realtime / tech text) struct merged on
 * top, net tech values, and the flags the manager sets. The views read the series from here.
 */
public class CurveCallback {

    /** Powers of ten for packed values (exponent 0..7). */
    public static final int[] scales = {1, 10, 100, 1000, 10000, 100000, 1000000, 10000000};

    /** The value of a point without data (see CurveDataMerger.isMissing). */
    public static final double MISSING = -2.147483648E9;

    private final int techId;
    private final CurveModel model;
    public TechSeriesMap seriesMap = new TechSeriesMap();
    private String marketCode;
    private StuffCurveStruct baseStruct;
    private StuffCurveStruct supplementStruct;
    private StuffCurveStruct cachedStruct;
    private HashMap<String, String> extraParams;
    private boolean fromWeb;
    private ArrayList<String> webDates;
    private ArrayList<String> webTypes;
    private boolean techEnabled;
    private List<CurveView> views;
    private int dataCount;
    /** Value range of the drawn series per unit class, for the points the chart shows. */
    private final HashMap<Integer, RangeInfo> ranges = new HashMap<Integer, RangeInfo>();

    public CurveCallback(int techId, CurveModel model) {
        this.techId = techId;
        this.model = model;
    }

    /** Carries the loaded structs and flags of an old curve object over to its rebuilt one. */
    public static void copyState(CurveCallback from, CurveCallback to) {
        if (from == null || to == null) {
            return;
        }
        to.baseStruct = from.baseStruct;
        to.supplementStruct = from.supplementStruct;
        to.cachedStruct = from.cachedStruct;
        to.fromWeb = from.fromWeb;
        to.webDates = from.webDates;
        to.webTypes = from.webTypes;
        to.techEnabled = from.techEnabled;
    }

    /** Takes every column of the reply as a series and binds the views. */
    public void loadData(StuffCurveStruct struct, List<CurveView> views) {
        if (struct == null) {
            return;
        }
        this.baseStruct = struct;
        for (Map.Entry<Integer, double[]> column : struct.getDataMap().entrySet()) {
            CurveSeriesItem series = new CurveSeriesItem(column.getKey());
            series.values = column.getValue().clone();
            this.seriesMap.put(column.getKey(), series);
        }
        if (struct.hasExtData(32770)) {
            // The trading sessions' start and end minutes: the time axis's labels and the time-share's width.
            CurveSeriesItem sessions = new CurveSeriesItem(32770);
            sessions.setExtra(struct.getExtData(32770));
            this.seriesMap.put(32770, sessions);
        }
        this.dataCount = struct.getDataCount();
        colourPoints(struct);
        bindViews(views);
    }

    /**
     * Puts the supplement's columns over the loaded ones. Where both carry times (series 1), a
     * column lands at the index of the supplement's first time; otherwise it lines up with the end.
     */
    public void mergeSupplement(StuffCurveStruct struct, List<CurveView> views) {
        if (struct == null) {
            return;
        }
        this.supplementStruct = struct;
        CurveSeriesItem times = this.seriesMap.get(1);
        double[] supplementTimes = struct.getData(1);
        for (Map.Entry<Integer, double[]> column : struct.getDataMap().entrySet()) {
            int id = column.getKey();
            double[] values = column.getValue();
            if (id == 1 && times != null) {
                continue;
            }
            if (times == null || times.values == null) {
                CurveSeriesItem series = new CurveSeriesItem(id);
                series.values = values.clone();
                this.seriesMap.put(id, series);
                continue;
            }
            int length = times.values.length;
            int offset = length - values.length;
            if (supplementTimes != null && supplementTimes.length > 0) {
                for (int i = 0; i < length; i++) {
                    if (times.values[i] == supplementTimes[0]) {
                        offset = i;
                        break;
                    }
                }
            }
            double[] merged = new double[length];
            CurveSeriesItem old = this.seriesMap.get(id);
            for (int i = 0; i < length; i++) {
                int from = i - offset;
                if (from >= 0 && from < values.length) {
                    merged[i] = values[from];
                } else if (old != null && old.values != null && i < old.values.length) {
                    merged[i] = old.values[i];
                } else {
                    merged[i] = MISSING;
                }
            }
            CurveSeriesItem series = new CurveSeriesItem(id);
            series.values = merged;
            this.seriesMap.put(id, series);
        }
        colourPoints(struct);
        bindViews(views);
    }

    /** Net tech values by data id replace the series of those ids. */
    public void applyNetData(List<CurveView> views, HashMap<Integer, double[]> values) {
        if (values == null) {
            return;
        }
        for (Map.Entry<Integer, double[]> column : values.entrySet()) {
            CurveSeriesItem series = new CurveSeriesItem(column.getKey());
            series.values = column.getValue();
            this.seriesMap.put(column.getKey(), series);
        }
        bindViews(views);
    }

    /** A realtime packet becomes the supplement struct. */
    public void updateRealStruct(StuffCurveStruct struct) {
        if (struct != null) {
            this.supplementStruct = struct;
        }
    }

    /**
     * Appends realtime points: a point whose time is already the last one replaces it, later
     * times are added at the end.
     */
    public void appendRealData(StuffCurveStruct struct, List<CurveView> views) {
        double[] newTimes = struct == null ? null : struct.getData(1);
        CurveSeriesItem times = this.seriesMap.get(1);
        if (newTimes == null || newTimes.length == 0) {
            return;
        }
        if (times == null || times.values == null || times.values.length == 0) {
            loadData(struct, views);
            return;
        }
        double[] oldTimes = times.values;
        int start = oldTimes.length;
        while (start > 0 && oldTimes[start - 1] >= newTimes[0]) {
            start--;
        }
        int length = start + newTimes.length;
        for (Map.Entry<Integer, double[]> column : struct.getDataMap().entrySet()) {
            CurveSeriesItem series = this.seriesMap.get(column.getKey());
            double[] out = new double[length];
            if (series != null && series.values != null) {
                System.arraycopy(series.values, 0, out, 0, Math.min(start, series.values.length));
            } else {
                series = new CurveSeriesItem(column.getKey());
                this.seriesMap.put(column.getKey(), series);
            }
            double[] added = column.getValue();
            System.arraycopy(added, 0, out, start, Math.min(added.length, newTimes.length));
            series.values = out;
        }
        this.dataCount = length;
        colourPoints(struct);
        bindViews(views);
    }

    /**
     * A reply's column under a series' negative id holds the colours (ARGB) of that series' points; they become its
     * texts, the colours a quote panel draws the point's value in.
     */
    private void colourPoints(StuffCurveStruct struct) {
        for (int id : struct.getDataMap().keySet()) {
            CurveSeriesItem series = this.seriesMap.get(-id), colours = this.seriesMap.get(id);
            if (id < 0 && series != null && colours != null && colours.values != null) {
                String[] texts = new String[colours.values.length];
                for (int i = 0; i < texts.length; i++) {
                    texts[i] = isInvalidValue(colours.values[i]) ? null : String.format("#%08X", (int) colours.values[i]);
                }
                series.setTexts(texts);
            }
        }
    }

    public void bindViews(List<CurveView> views) {
        if (views != null) {
            this.views = views;
        }
    }

    public List<CurveView> getViews() {
        return views;
    }

    public CurveSeriesItem getSeries(int id) {
        return this.seriesMap.get(id);
    }

    public CurveSeriesItem getSeriesItem(int id) {
        return this.seriesMap.get(id);
    }

    public Object getItem(int id) {
        return this.seriesMap.get(id);
    }

    /** The data an item carries beside its values (item 32770: the sessions' minutes as int[]), null when none. */
    public Object getModelData(int id) {
        CurveSeriesItem item = this.seriesMap.get(id);
        return item != null ? item.getValue() : null;
    }

    /** Number of points: the length of the time series, else the loaded count. */
    public int getDataCount() {
        CurveSeriesItem times = this.seriesMap.get(1);
        return times != null && times.values != null ? times.values.length : Math.max(dataCount, 0);
    }

    public int getCount() {
        return getDataCount();
    }

    public int getValidCount() {
        return getDataCount();
    }

    public boolean isReady() {
        return baseStruct != null && getDataCount() > 0;
    }

    /** The tech is locked (not subscribed or not permitted) for this user. */
    public boolean isNotPaid() {
        return !techEnabled;
    }

    public int getMode() {
        return model == null ? 0 : model.getMode();
    }

    public int getTechId() {
        return techId;
    }

    public static boolean isBlankValue(double value) {
        return CurveDataMerger.isInvalidValue(value);
    }

    public static boolean isBlankValue(int value) {
        return isBlankValue((double) value);
    }

    public static boolean isInvalidValue(double value) {
        return CurveDataMerger.isInvalidValue(value);
    }

    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
    }

    public String getMarketCode() {
        return marketCode;
    }

    public StuffCurveStruct getBaseStruct() {
        return baseStruct;
    }

    public StuffCurveStruct getSupplementStruct() {
        return supplementStruct;
    }

    public void setSupplementStruct(StuffCurveStruct supplementStruct) {
        this.supplementStruct = supplementStruct;
    }

    public StuffCurveStruct getCachedStruct() {
        return cachedStruct;
    }

    public void setCachedStruct(StuffCurveStruct cachedStruct) {
        this.cachedStruct = cachedStruct;
    }

    public HashMap<String, String> getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(HashMap<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    public boolean isFromWeb() {
        return fromWeb;
    }

    public void setFromWeb(boolean fromWeb) {
        this.fromWeb = fromWeb;
    }

    public void setWebItems(ArrayList<String> dates, ArrayList<String> types) {
        this.webDates = dates;
        this.webTypes = types;
    }

    public ArrayList<String> getWebDates() {
        return webDates;
    }

    public ArrayList<String> getWebTypes() {
        return webTypes;
    }

    public void setTechEnabled(boolean techEnabled) {
        this.techEnabled = techEnabled;
    }

    /** Forgets the ranges of the last visible window. */
    public void reset() {
        ranges.clear();
    }

    /** Adds the unit's drawn series over all points to its class range. */
    public void addUnit(CurveUnitDesc unit, boolean notify) {
        addUnitInRange(0, getDataCount(), unit);
    }

    /** Adds the unit's drawn series over points start..end-1 to its class range. */
    public void addUnitInRange(int start, int end, CurveUnitDesc unit) {
        int[] ids = unit.getDrawDataIds() != null ? unit.getDrawDataIds() : unit.getDataIds();
        if (ids == null) {
            return;
        }
        for (int id : ids) {
            CurveSeriesItem series = seriesMap.get(id);
            if (series == null || series.values == null) {
                continue;
            }
            int to = Math.min(end, series.values.length);
            for (int i = Math.max(start, 0); i < to; i++) {
                double v = series.values[i];
                if (isInvalidValue(v)) {
                    continue;
                }
                RangeInfo range = ranges.get(unit.getClassId());
                if (range == null) {
                    ranges.put(unit.getClassId(), new RangeInfo(v, v));
                } else {
                    range.setMin(Math.min(range.getMin(), v));
                    range.setMax(Math.max(range.getMax(), v));
                }
            }
        }
        RangeInfo range = ranges.get(unit.getClassId());
        double reference = getReference();
        if (range != null && reference > 0 && contains(ids, 10)) {
            // A time-share's price lines lie around the previous close, which stays in the middle.
            double reach = Math.max(range.getMax() - reference, reference - range.getMin());
            range.setMax(reference + reach);
            range.setMin(reference - reach);
        }
        if (range != null && unit.getLineType() == 103) {
            // Volume columns stand on zero, each as tall as its volume against the pane's range.
            range.setMin(Math.min(range.getMin(), 0));
            colourColumns(seriesMap.get(ids[0]), unit);
        }
        if (range != null) {
            range.update();
        }
    }

    /**
     * Colours each column by its point's move: the unit's first colour where the price rose or held (a K line's
     * close from its open, or, as its candle, from the close before where it closed at its open; a time-share's price
     * from the minute before), its second where it fell.
     */
    private void colourColumns(CurveSeriesItem columns, CurveUnitDesc unit) {
        CurveSeriesItem open = seriesMap.get(7);
        CurveSeriesItem close = seriesMap.get(open != null ? 11 : 10);
        if (columns == null || columns.values == null || close == null || close.values == null) {
            return;
        }
        String up = unit.getColor(0);
        String down = unit.getColor(1) != null ? unit.getColor(1) : up;
        String[] colors = new String[columns.values.length];
        for (int i = 0; i < colors.length && i < close.values.length; i++) {
            double from = open != null && i < open.values.length ? open.values[i] : close.values[Math.max(i - 1, 0)];
            colors[i] = close.values[i] > from || close.values[i] == from
                    && (open == null || i > 0 && close.values[i] >= close.values[i - 1]) ? up : down;
        }
        columns.setColors(colors);
    }

    /** The previous close that a time-share reply carries (item 6), 0 when none. */
    private double getReference() {
        StuffCurveStruct struct = baseStruct != null && baseStruct.hasExtData(6) ? baseStruct : supplementStruct;
        Object value = struct != null ? struct.getExtData(6) : null;
        try {
            return value != null ? Double.parseDouble(value.toString()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean contains(int[] ids, int id) {
        for (int each : ids) {
            if (each == id) {
                return true;
            }
        }
        return false;
    }

    public boolean containsUnit(CurveUnitDesc unit) {
        return unit != null && ranges.containsKey(unit.getClassId());
    }

    /** Range of the units of one class in the last window, null when none was added. */
    public RangeInfo getMaxMin(int classId) {
        return ranges.get(classId);
    }

    // ---- what the chart views read ----

    /** 1 when the axis values reach 10 000 (labels then drop their decimals), else 0. */
    public static int formatMode;
    private int decimal = 2;
    private int klineType;

    public static void setValueRange(double min, double max) {
        formatMode = Math.max(Math.abs(min), Math.abs(max)) >= 10000 ? 1 : 0;
    }

    /** Puts value with two decimals into buffer and returns the text. */
    public static String formatValue(double value, StringBuffer buffer) {
        CurveFormatter.format(value, 2, true, buffer);
        return buffer.toString();
    }

    public void setMode(int mode) {
        if (model != null) {
            model.setMode(mode);
        }
    }

    public CurveModel getTechData() {
        return model;
    }

    /** Decimals of the stock's prices. */
    public int getDecimal() {
        return decimal;
    }

    public void setDecimal(int decimal) {
        this.decimal = decimal;
    }

    public int getDecimalCount() {
        return decimal;
    }

    public int getDigits() {
        return decimal;
    }

    public int getKlineType() {
        return klineType;
    }

    public void setKlineType(int klineType) {
        this.klineType = klineType;
    }

    /** pos, or the end of the valid points when pos lies beyond them. */
    public int getValidPos(int pos) {
        return Math.min(pos, getValidCount());
    }

    /** The curve shows unadjusted prices (quan 0). */
    public boolean isExRights() {
        return extraParams != null && "0".equals(extraParams.get("quan"));
    }

    /** The range over every unit class of the last window, null when none was added. */
    public RangeInfo getRange() {
        RangeInfo all = null;
        for (RangeInfo range : ranges.values()) {
            if (all == null) {
                all = new RangeInfo(range.getMin(), range.getMax());
            } else {
                all.setMin(Math.min(all.getMin(), range.getMin()));
                all.setMax(Math.max(all.getMax(), range.getMax()));
            }
        }
        if (all != null) {
            all.update();
        }
        return all;
    }
}
