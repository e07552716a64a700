package com.evtanix.optimize;

/**
 * The stock list a page was opened from (names, codes, markets and the selected index), so the stock page can step
 * to the previous or next stock. RequestDispatcher keeps one per page type (dispatchPageState / getPageState).
 * CurveParams is the same list under the name the curve pages use.
 */
public class StockList {

    protected StringCollector names;
    protected StringCollector codes;
    protected StringCollector markets;
    protected StringCollector values;
    protected Object marketTypes;
    protected String signature;
    protected int index;
    protected boolean editable = true;

    public StringCollector getNames() {
        return names;
    }

    public void setNames(StringCollector names) {
        this.names = names;
    }

    public StringCollector getCodes() {
        return codes;
    }

    public void setCodes(StringCollector codes) {
        this.codes = codes;
    }

    public StringCollector getMarkets() {
        return markets;
    }

    public void setMarkets(StringCollector markets) {
        this.markets = markets;
    }

    public StringCollector getNameList() {
        return getNames();
    }

    public void setNameList(StringCollector names) {
        setNames(names);
    }

    public StringCollector getStockNames() {
        return getNames();
    }

    public StringCollector getCodeList() {
        return getCodes();
    }

    public void setCodeList(StringCollector codes) {
        setCodes(codes);
    }

    public StringCollector getStockCodes() {
        return getCodes();
    }

    public void setSymbols(StringCollector codes) {
        setCodes(codes);
    }

    public void setIds(StringCollector codes) {
        setCodes(codes);
    }

    public void setMarketIds(StringCollector markets) {
        setMarkets(markets);
    }

    public void setMarks(StringCollector markets) {
        setMarkets(markets);
    }

    /** The markets joined into one text (ScreenUtil.buildMarketString). */
    public void setMarketString(String signature) {
        setSignature(signature);
    }

    public void setMarkInfo(String signature) {
        setSignature(signature);
    }

    public void setMarketInfo(String signature) {
        setSignature(signature);
    }

    public StringCollector getMarketList() {
        return getMarkets();
    }

    public void setMarketList(StringCollector markets) {
        setMarkets(markets);
    }

    public Object getMarketTypes() {
        return marketTypes;
    }

    public void setMarketTypes(Object marketTypes) {
        this.marketTypes = marketTypes;
    }

    public StringCollector getValues() {
        return values;
    }

    public void setValues(StringCollector values) {
        this.values = values;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSelectedIndex(int index) {
        setIndex(index);
    }

    public void setPosition(int index) {
        setIndex(index);
    }

    /** False when the stock page must not edit (add/remove) or refresh the list. */
    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setEnabled(boolean editable) {
        setEditable(editable);
    }

    public void setRefreshFlag(boolean editable) {
        setEditable(editable);
    }

    public boolean isSimpleMode() {
        return !editable;
    }
}
