/*
 * List of KlineParams kept beside the inherited CurveView items, with size counting params added
 * minus params removed. refreshWith updates each param from the unit of its matching item at a
 * point index. It then passes the whole list to the listener.
 */
package com.evtanix.optimize;

import java.util.ArrayList;
import java.util.List;

public class StockParamList extends CurveItemContainer
{
    private String title;
    private List<KlineParams> params;
    private int size;
    private StringBuffer buffer;
    private int sortOrder;
    private ParamListener listener = null;

    public StockParamList() {
        this.buffer = new StringBuffer();
        this.params = new ArrayList<KlineParams>();
    }

    /**
     * Copies size, title, sort order and both lists, but the new lists hold the same KlineParams
     * and CurveView objects. The listener and subtitle are not carried over.
     */
    public StockParamList copy() {
        final StockParamList list = new StockParamList();
        list.size = this.size;
        list.params.addAll(this.params);
        list.items = new ArrayList<CurveView>();
        if (this.getItems() != null) {
            list.items.addAll(this.getItems());
        }
        list.title = this.title;
        list.sortOrder = this.sortOrder;
        return list;
    }

    public KlineParams getParam(final int n) {
        // Bounds come from size, not from the list's length.
        return (n < 0 || n >= this.size) ? null : this.params.get(n);
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public String getTitle() {
        return this.title;
    }

    public void setSortOrder(final int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setListener(final ParamListener listener) {
        this.listener = listener;
    }

    public void addParam(final String s, final String s2, final String s3, final String s4) {
        // s becomes the stock code and s3 the market, while s2 and s4 are parsed into period and
        // count. No item is added, so params can outnumber items.
        final int period = ResourceUtils.parseInt(s2);
        final int count = ResourceUtils.parseInt(s4);
        final KlineParams element = new KlineParams(s, period, s3, count);
        this.params.add(element);
        ++this.size;
    }

    public void refreshWith(final int index, final CurveCallback curveCallback) {
        // Param i is paired with item i, so there must be at least as many params as items. An
        // index of -1 skips the updates, but the listener is still told.
        if (curveCallback != null && this.params != null) {
            for (int itemCount = this.getItemCount(), i = 0; i < itemCount; ++i) {
                final CurveUnitDesc itemData = this.getItemData(i);
                if (itemData != null && index != -1) {
                    TechIndicatorHelper.updateItemByPoint(this.params.get(i), index, itemData, curveCallback);
                }
            }
            if (this.listener != null) {
                this.listener.onParamsChanged(this.params);
            }
        }
    }

    public void removeParam(final int index) {
        // Removes from both lists only when the index is valid for each, keeping them aligned;
        // otherwise nothing changes.
        if (this.params != null && this.items != null && index >= 0 && index < this.params.size() && index < this.items.size()) {
            this.params.remove(index);
            this.items.remove(index);
            --this.size;
        }
    }

    public List<KlineParams> getParams() {
        return this.params;
    }

    private String subTitle;

    public int getSize() {
        return this.size;
    }

    public int size() {
        return this.size;
    }

    public CurveUnitDesc getUnitDesc(final int index) {
        return this.getItemData(index);
    }

    public CurveUnitDesc getDesc(final int index) {
        return this.getItemData(index);
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public void setSubTitle(final String subTitle) {
        this.subTitle = subTitle;
    }
}
