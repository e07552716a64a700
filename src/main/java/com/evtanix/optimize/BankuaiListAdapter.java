/*
 * Adapts the page's groupData array to an expandable list, one group per array slot, with each
 * group's rows drawn from its ExpandItemHolder. In the new style each child row is a grid of
 * getColumnCount cells, and each cell is bound to one item and given its own click listener.
 * Otherwise each child row is one inflated list item showing name, code, price and change percent.
 * Group headers are inflated once and filled by the page. Every call reads the page's fields and
 * static helpers afresh, so the list shows whatever groupData holds when it asks.
 */
package com.evtanix.optimize;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;

import com.evtanix.android.component.fenshitab.view.BankuaiItemView;
import com.evtanix.android.component.hangqing.BankuaiPage;
import com.evtanix.android.component.hangqing.DigitalTextView;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class BankuaiListAdapter extends BaseExpandableListAdapter {

    final BankuaiPage page;

    private BankuaiListAdapter(BankuaiPage page) {
        this.page = page;
    }

    public BankuaiListAdapter(BankuaiPage page, BankuaiChildClickListener childClickListener) {
        this(page);
    }

    /**
     * Shows or hides a grid cell's three text columns; a view that is not a ViewGroup is left
     * unchanged. INVISIBLE keeps each column's space, so a blanked cell holds the row layout in
     * place.
     */
    private void setColumnsVisibility(View view, int visibility) {
        if (view instanceof ViewGroup) {
            view.findViewById(R.id.bankuai_name).setVisibility(visibility);
            view.findViewById(R.id.bankuai_zhangfu).setVisibility(visibility);
            view.findViewById(R.id.lingzhanggu_name).setVisibility(visibility);
        }
    }

    /**
     * Returns the group's holder itself, not a per-row object, when childPosition is below its
     * count. A null slot or a larger position gives null.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        Object bankuai = null;
        if (page.groupData[groupPosition] != null
                && page.groupData[groupPosition].count > childPosition) {
            bankuai = page.groupData[groupPosition];
        }
        return bankuai;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * In either style, a null group slot makes this return null.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        View result = null;
        if (BankuaiPage.isNewStyle(page)) {
            ExpandItemHolder value = page.groupData[groupPosition];
            if (value != null) {
                // A recycled view is reused. The cast below expects its tag to be an array of
                // PriceTextViewHolder, indexed by column.
                View child = convertView;
                if (child == null) {
                    BankuaiItemView itemView = new BankuaiItemView(page.getContext());
                    itemView.setColumnPerRow(BankuaiPage.getColumnCount(page));
                    itemView.buildItemViewAndViewHolder();
                    child = itemView;
                }
                PriceTextViewHolder[] items = (PriceTextViewHolder[]) child.getTag();
                int size = value.count;
                // Grid rows are counted by rounding up: (size-1)/columns+1. For example, 7 items
                // in 3 columns give 6/3+1 = 3 rows. With size 0, Java's division gives -1/3 = 0,
                // so one row appears and every cell in it is blanked. A position at or past the
                // row count is returned unbound.
                if ((size - 1)/BankuaiPage.getColumnCount(page) + 1 > childPosition) {
                    for (int i = 0; i < BankuaiPage.getColumnCount(page); i++) {
                        View itemView = ((ViewGroup) child).getChildAt(i);
                        // Cell i of row childPosition shows item columns*childPosition+i. With 3
                        // columns, row 2 cell 1 shows item 7.
                        int index = BankuaiPage.getColumnCount(page) * childPosition + i;
                        if (index < size && itemView != null && items[i] != null) {
                            String name = value.getData(index, 55);
                            String code = value.getData(index, 4);
                            String marketId = value.getData(index,34338);
                            items[i].bindData(value, index, page.getContext());
                            setColumnsVisibility(itemView, View.VISIBLE);
                            itemView.setBackgroundResource(page.gridItemBackground);
                            itemView.setClickable(true);
                            // Each bound cell gets a new listener that captures the name, code,
                            // market id and index read above.
                            itemView.setOnClickListener(new BankuaiItemClickListener(this,
                                    name, code,marketId, value, index)
                                    );
                        } else {
                            // A cell with no item gets the plain background, is made unclickable
                            // and loses its listener. This matters because cells are recycled and
                            // would otherwise keep an earlier item's look and click target.
                            itemView.setBackgroundResource(ResourceUtils
                                    .getDrawableRes(page.getContext(),
                                            R.drawable.item_shape_backgroud));
                            itemView.setClickable(false);
                            itemView.setOnClickListener(null);
                            setColumnsVisibility(itemView, View.INVISIBLE);
                        }
                    }
                }
                result = child;
            }
        } else {
            ExpandItemHolder value = page.groupData[groupPosition];
            if (value != null) {
                ListItemHolder holder = null;
                // The classic style inflates one list item and caches its child views in a
                // ListItemHolder tag. Recycled views reuse that holder instead of looking the
                // views up again.
                if (convertView == null) {
                    convertView = LayoutInflater.from(page.getContext()).inflate(
                            R.layout.hushen_listview_item, parent, false);
                    holder = new ListItemHolder();
                    holder.backView = convertView.findViewById(R.id.backid);
                    holder.stockName = (DigitalTextView)convertView.findViewById(R.id.stockname);
                    holder.stockCode = (DigitalTextView)convertView.findViewById(R.id.stockcode);
                    holder.price = (DigitalTextView)convertView.findViewById(R.id.price);
                    holder.risePercent = (DigitalTextView)convertView.findViewById(R.id.risepercent);
                    holder.dividerLine = convertView.findViewById(R.id.dividerline);
                    convertView.setTag(holder);
                } else {
                    holder = (ListItemHolder) convertView.getTag();
                }
                // Only positions below count are filled in; any other position is returned without
                // updating the recycled view's contents.
                if (value != null && value.count > childPosition) {
                    // Visibility is set in both branches because views are recycled. A view reused
                    // at position 0 must hide a divider it showed before.
                    if (childPosition == 0) {
                        holder.dividerLine.setVisibility(View.INVISIBLE);
                    } else {
                        holder.dividerLine.setVisibility(View.VISIBLE);
                    }
                    holder.backView.setBackgroundResource(ResourceUtils.getDrawableRes(page.getContext(),
                            R.drawable.list_item_backgroud));
                    holder.dividerLine.setBackgroundColor(ResourceUtils.getColor(page.getContext(),
                            R.color.list_divide_color));
                    holder.stockName.setText(value.getData(childPosition, 55));
                    holder.stockCode.setText(value.getData(childPosition, 4));
                    holder.stockName.setTextColor(page.darkTextColor);
                    holder.stockCode.setTextColor(page.stockCodeColor);
                    String changePercent = value.getData(childPosition, 34818);
                    // The raw percent text goes through ScreenUtil.formatValue. Its colour comes
                    // from the holder's colour id for the same field, resolved against the
                    // context.
                    changePercent = ScreenUtil.formatValue(changePercent, new StringBuffer());
                    holder.risePercent.setText(changePercent);
                    int colorId = value.getDataColor(childPosition, 34818);
                    holder.risePercent.setTextColor(ScreenUtil.resolveColor(colorId, page.getContext()));
                    String price = value.getData(childPosition, 10);
                    holder.price.setText(price);
                    // The price is shown as stored and coloured the same way as the percent.
                    holder.price.setTextColor(ScreenUtil.resolveColor(value.getDataColor(childPosition,10), page.getContext()));
                }
                result = convertView;
            }
        }
        return result;
    }

    /**
     * Uses the same rounding-up row formula as getChildView, with the page's column count in both
     * styles. A null slot has no rows, but a holder with count 0 still reports one.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        int result = 0;
        ExpandItemHolder model = page.groupData[groupPosition];
        if (model != null) {
            result = (model.count - 1) / BankuaiPage.getColumnCount(page) + 1;
        }
        return result;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return page.groupData[groupPosition];
    }

    @Override
    public int getGroupCount() {
        return page.groupData.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        // Inflating with no parent drops layout params, so the header's height is set here from a
        // dimension resource as AbsListView params. The view is then reused and rebound on every
        // call.
        if (null == convertView) {
			convertView = LayoutInflater.from(page.getContext())
					.inflate(R.layout.hangqing_label_bar, null);
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, page.getResources().getDimensionPixelSize(
							R.dimen.hangqing_bankuai_group_height)));
		}
		// The page fills the header's labels and its more button for this group.
		page.bindGroupView(convertView, 2, groupPosition, true);
		page.bindMoreButton(convertView, groupPosition, true);
		return convertView;
    }

    /**
     * Ids are plain positions, so they shift when the data changes; they are therefore reported as
     * not stable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
