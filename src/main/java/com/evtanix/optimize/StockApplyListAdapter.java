/*
 * Feeds the batch subscription list, one StockApplyItem per row with a check box, an amount field
 * and price and limit texts. Row state lives outside the views, in the page's item-view map of
 * checked positions and in each item's inputAmount, so getView restores it on every bind and
 * recycled views show the right row. Listeners are re-created on each bind and tied to the
 * position through the check box tag.
 */
package com.evtanix.optimize;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.weituo.component.xgsgnew.XgsgPLNewRule;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;

public class StockApplyListAdapter extends BaseAdapter {
    /**
     * index and total are only stored for callers through their getters and setters; getView reads
     * neither.
     */
    private int index;
    private int total;
    /**
     * Starts empty so getCount and getView work before setItems is called.
     */
    private ArrayList<StockApplyItem> items = new ArrayList<>();
    final XgsgPLNewRule page;

    public StockApplyListAdapter(XgsgPLNewRule xgsgplnewrule) {
        super();
        page = xgsgplnewrule;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int i) {
        index = i;
    }

    /**
     * A null argument keeps the current items; otherwise a non-empty previous list is emptied
     * first and the adapter then holds the given list itself.
     */
    public void setItems(ArrayList<StockApplyItem> arraylist) {
        if (arraylist != null) {
            if (items.size() > 0)
                items.clear();
            items = arraylist;
        }
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int i) {
        total = i;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // An empty list gives null for any position; otherwise position goes straight to get, so
        // an out-of-range position throws.
        return items == null || items.size() == 0 ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, or 0 when the list is empty.
        return items == null || items.size() == 0 ? 0L : position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        StockApplyViewHolder stockapplyviewholder;
        if (view == null) {
            stockapplyviewholder = new StockApplyViewHolder();
            int layout;
            // Both layouts are read with the same ids, and fields such as checkArea and dashLine
            // are used below without null checks, so each id must exist in both.
            if (XgsgPLNewRule.isSgLayoutHidden(page))
                layout = R.layout.component_xgsg_pl_item_forzszq;
            else
                layout = R.layout.page_weituo_xingu_shengou_pl_item_new;
            // With a null parent the row root's layout params are not applied from the list.
            view = XgsgPLNewRule.getInflater(page).inflate(layout, null);
            stockapplyviewholder.checkBox = (CheckBox) view.findViewById(R.id.cbState);
            stockapplyviewholder.amountLayout = (LinearLayout) view.findViewById(R.id.amountLay);
            stockapplyviewholder.stockMarket = (TextView) view.findViewById(R.id.tvStockMarket);
            stockapplyviewholder.stockName = (TextView) view.findViewById(R.id.tvStockName);
            stockapplyviewholder.stockCode = (TextView) view.findViewById(R.id.tvStockCode);
            stockapplyviewholder.price = (TextView) view.findViewById(R.id.tvPrice);
            stockapplyviewholder.limitText = (TextView) view.findViewById(R.id.tvSGSX);
            stockapplyviewholder.countText = (TextView) view.findViewById(R.id.tvSGXX);
            stockapplyviewholder.warningIcon = (ImageView) view.findViewById(R.id.ivWarning);
            stockapplyviewholder.tipsText = (TextView) view.findViewById(R.id.tvTips);
            stockapplyviewholder.amountInput = (EditText) view.findViewById(R.id.tvAmount);
            stockapplyviewholder.warningLayout = (LinearLayout) view.findViewById(R.id.lay_warning);
            stockapplyviewholder.dashLine = view.findViewById(R.id.v_dashline);
            stockapplyviewholder.checkArea = (LinearLayout) view.findViewById(R.id.check_area);

            // Storing the holder as the tag lets a recycled view skip these lookups.
            view.setTag(stockapplyviewholder);
        } else
            stockapplyviewholder = (StockApplyViewHolder) view.getTag();

        StockApplyItem stockapplyitem = items.get(position);

        // The market prefix is taken from the page by position, not from the item.
        stockapplyviewholder.stockMarket.setText(XgsgPLNewRule.marketPrefixOf(page, position));

        stockapplyviewholder.stockName.setText(stockapplyitem.stockName);
        stockapplyviewholder.stockCode.setText(stockapplyitem.stockCode);

        // The price goes through the page's formatter and gets a fixed suffix; the max count below
        // gets its own suffix.
        stockapplyviewholder.price.setText((new StringBuilder()).append(page.twoPointPrecicion(stockapplyitem.price)).append("\u5143").toString());
        stockapplyviewholder.limitText.setText(page.transferStockNumber(stockapplyitem.limitNumber));
        stockapplyviewholder.countText.setText((new StringBuilder()).append(stockapplyitem.maxCount).append("\u80a1").toString());

        // Order matters: the tag and the new listener must be set before setChecked, since
        // setChecked fires the listener and it reads the tag. A view recycled to position 5 shows
        // checked only if 5 is in the map.
        stockapplyviewholder.checkBox.setTag(Integer.valueOf(position));
        stockapplyviewholder.checkBox.setOnCheckedChangeListener(new ItemCheckedChangeListener(page, stockapplyviewholder));
        stockapplyviewholder.checkBox.setChecked(XgsgPLNewRule.getItemViews(page).containsKey(position));

        stockapplyviewholder.amountInput.setHint(page.getVilableCount(stockapplyitem));
        // The previous watcher lives in the field's tag; removing it keeps watchers from piling up
        // on a recycled field, where each setText would run every earlier one.
        if (stockapplyviewholder.amountInput.getTag() != null)
            stockapplyviewholder.amountInput.removeTextChangedListener((AmountTextWatcher2) stockapplyviewholder.amountInput.getTag());
        // The index argument is the row's available count from the page, later handed to
        // checkInputLegal.
        AmountTextWatcher2 amounttextwatcher = new AmountTextWatcher2(page, stockapplyviewholder, page.getVilableCountInt(stockapplyitem));
        stockapplyviewholder.amountInput.addTextChangedListener(amounttextwatcher);
        stockapplyviewholder.amountInput.setTag(amounttextwatcher);
        String text;
        // Only checked rows get their stored amount back; setText also fires the new watcher,
        // which writes the text back to the item and posts BUTTON_IS_ENABLE.
        if (XgsgPLNewRule.getItemViews(page).containsKey(Integer.valueOf(position)))
            text = XgsgPLNewRule.getStockList(page).get(position).inputAmount;
        else
            text = "";
        stockapplyviewholder.amountInput.setText(text);
        stockapplyviewholder.amountInput.setOnFocusChangeListener(new ItemFocusChangeListener(page, stockapplyviewholder));
        stockapplyviewholder.checkArea.setOnClickListener(new RowToggleClickListener(page, stockapplyviewholder));
        // The dash line is drawn without hardware acceleration.
        stockapplyviewholder.dashLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        return view;
    }
}
