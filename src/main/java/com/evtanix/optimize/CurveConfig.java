/*
 * Mutable settings of one curve: its group, three StockParamList slots, style and axis objects, a
 * CurveCallback data source, a key, and int and boolean display values. Two sets of accessors
 * reach the same fields, so setLineType also changes getDecimal, setLineWidth changes getDiv, and
 * so on. getLineType and getLineWidth adjust the stored values on read, while the alias getters
 * return them raw. No setter checks its value.
 */
package com.evtanix.optimize;

public class CurveConfig
{
    private CurveGroup curveGroup;
    private int dataId;
    private StockParamList primaryParams;
    private StockParamList secondaryParams;
    private StockParamList tertiaryParams;
    private CurveSeriesSet styleConfig;
    private CurveCallback dataSource;
    private boolean visible;
    private boolean highlight;
    private int lineType;
    private int lineWidth;
    private int offsetIndex;
    private boolean reverse;
    private CurveKey key;
    private int scale;
    private int anchor;
    private CurveScale axisConfig;
    private boolean smooth;
    private String title;

    /**
     * Defaults are visible, line type 2, line width 1, scale 1 and anchor -1; the data id stays 0,
     * and the data source and title stay null.
     */
    public CurveConfig() {
        this.curveGroup = null;
        this.primaryParams = null;
        this.secondaryParams = null;
        this.tertiaryParams = null;
        this.styleConfig = null;
        this.axisConfig = null;
        this.visible = true;
        this.highlight = false;
        this.lineType = 2;
        this.lineWidth = 1;
        this.offsetIndex = 0;
        this.reverse = false;
        this.key = null;
        this.scale = 1;
        this.anchor = -1;
        this.smooth = false;
    }

    /**
     * Applies every default of the no-argument constructor, then the given key.
     */
    public CurveConfig(final CurveKey key) {
        this.curveGroup = null;
        this.primaryParams = null;
        this.secondaryParams = null;
        this.tertiaryParams = null;
        this.styleConfig = null;
        this.axisConfig = null;
        this.visible = true;
        this.highlight = false;
        this.lineType = 2;
        this.lineWidth = 1;
        this.offsetIndex = 0;
        this.reverse = false;
        this.key = null;
        this.scale = 1;
        this.anchor = -1;
        this.smooth = false;
        this.key = key;
    }

    public int getAnchor() {
        return this.anchor;
    }

    public CurveSeriesSet getStyleConfig() {
        return this.styleConfig;
    }

    public CurveCallback getDataSource() {
        return this.dataSource;
    }

    public int getDataCount() {
        // Forwards to the data source's count, or 0 when none is set.
        return (this.dataSource != null) ? this.dataSource.getCount() : 0;
    }

    public int getDataId() {
        return this.dataId;
    }

    public CurveGroup getCurveGroup() {
        return this.curveGroup;
    }

    public CurveKey getKey() {
        return this.key;
    }

    public int getLineType() {
        // Stored values outside 0..5 read as 0, so a stored 7 returns 0 here while getDecimal
        // still returns 7.
        if (this.lineType < 0 || this.lineType > 5) {
            return 0;
        }
        return this.lineType;
    }

    public int getLineWidth() {
        // A stored 0 reads as 1, and negative widths pass through unchanged.
        return (this.lineWidth == 0) ? 1 : this.lineWidth;
    }

    public int getOffsetIndex() {
        return this.offsetIndex;
    }

    public StockParamList getPrimaryParams() {
        return this.primaryParams;
    }

    public StockParamList getSecondaryParams() {
        return this.secondaryParams;
    }

    public int getScale() {
        return this.scale;
    }

    public StockParamList getTertiaryParams() {
        return this.tertiaryParams;
    }

    public boolean isHighlight() {
        return this.highlight;
    }

    public boolean isReverse() {
        return this.reverse;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setAnchor(final int anchor) {
        this.anchor = anchor;
    }

    public void setStyleConfig(final CurveSeriesSet styleConfig) {
        this.styleConfig = styleConfig;
    }

    public void setDataSource(final CurveCallback dataSource) {
        this.dataSource = dataSource;
    }

    public void setVisible(final boolean visible) {
        this.visible = visible;
    }

    public void setDataId(final int dataId) {
        this.dataId = dataId;
    }

    public void setHighlight(final boolean highlight) {
        this.highlight = highlight;
    }

    public void setCurveGroup(final CurveGroup curveGroup) {
        this.curveGroup = curveGroup;
    }

    public void setKey(final CurveKey key) {
        this.key = key;
    }

    public void setLineType(final int lineType) {
        this.lineType = lineType;
    }

    public void setLineWidth(final int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setOffsetIndex(final int offsetIndex) {
        this.offsetIndex = offsetIndex;
    }

    public void setPrimaryParams(final StockParamList primaryParams) {
        this.primaryParams = primaryParams;
    }

    public void setReverse(final boolean reverse) {
        this.reverse = reverse;
    }

    public void setScale(final int scale) {
        this.scale = scale;
    }

    public void setSecondaryParams(final StockParamList secondaryParams) {
        this.secondaryParams = secondaryParams;
    }

    public void setTertiaryParams(final StockParamList tertiaryParams) {
        this.tertiaryParams = tertiaryParams;
    }

    public boolean isSmooth() {
        return this.smooth;
    }

    public void setSmooth(final boolean smooth) {
        this.smooth = smooth;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    // The tech's settings under the names the chart units read: the data id is the tech id, and
    // the decimals, divisor, scale count, hidden index and scale type are kept as line type, line
    // width, scale, anchor and offset index (see CurveDataManager.buildCurveResult).

    public CurveCallback getCurveObj() {
        // Same object as getDataSource.
        return this.dataSource;
    }

    public int getTechId() {
        return this.dataId;
    }

    public int getDecimal() {
        // Raw line type, without the 0..5 clamp that getLineType applies.
        return this.lineType;
    }

    public int getDiv() {
        // Raw line width, so a stored 0 stays 0 here while getLineWidth gives 1.
        return this.lineWidth;
    }

    public int getScaleCount() {
        return this.scale;
    }

    public int getHiddenIndex() {
        // Raw anchor, which is -1 unless set.
        return this.anchor;
    }

    public int getScaleType() {
        return this.offsetIndex;
    }

    // The units' and graphs' names: the group, the floaters' items (second and third params), and
    // the K line marker colours (highlight); the stock-picking (xuangu) button's state.
    private boolean xuanguEnabled;
    private Object xuanguInfo;

    public CurveGroup getGraphModel() {
        return curveGroup;
    }

    public StockParamList getItems() {
        // Returns the secondary params, not the items of a container.
        return secondaryParams;
    }

    public StockParamList getItemCount() {
        // Returns the tertiary param list, not a count.
        return tertiaryParams;
    }

    public boolean getKlineType() {
        // The highlight flag under another name.
        return highlight;
    }

    public boolean isXuanguEnabled() {
        return xuanguEnabled;
    }

    public void setXuanguEnabled(boolean enabled) {
        xuanguEnabled = enabled;
    }

    public Object getXuanguInfo() {
        return xuanguInfo;
    }

    public void setXuanguInfo(Object info) {
        xuanguInfo = info;
    }
}
