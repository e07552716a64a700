/*
 * Binds one row of the RzrqHyzqApplyPL list. The row's strings fill a two-column grid after the
 * ID_FZHYBH value, and when a config switch is on the next two values, are moved into their own
 * views. Binding also copies the row's stock code, name, ID_FZHYBH and ID_FZJZRQ values into the
 * matching itemsOf entry. HyzqPlVolumeWatcher and HyzqPlCheckedListener then update that entry
 * from user input.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.weituo.component.rzrq.RzrqHyzqApplyPL;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.List;

public class HyzqPlItemAdapter extends FilterableListAdapter {
    final RzrqHyzqApplyPL pl;

    public HyzqPlItemAdapter(RzrqHyzqApplyPL pl, Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        this.pl = pl;
    }

    @Override
    protected void convert(final ViewHolder2 holder, RowData item, final int index) {
        List<String> temp = helper.getAllRowStrings(index);
        int hybh = helper.getColumnIndex(RzrqHyzqApplyPL.ID_FZHYBH);
        // Column ID_FZHYBH, the one also stored as contractNo, moves out of the grid into its own
        // text view.
        if(hybh != -1 && temp != null){
            String bh = temp.remove(hybh);
            LinearLayout llytContent = (LinearLayout) holder.getView(R.id.llyt_content);
            TextView tvHybh = (TextView) llytContent.findViewById(R.id.title_bar_text);
            // The view is created once per row layout and found again by id on later binds, so a
            // recycled row never gains a second one.
            if (tvHybh == null) {
                tvHybh = new TextView(pl.getContext());
                tvHybh.setId(R.id.title_bar_text);
                tvHybh.setTextColor(pl.getContext().getResources().getColor(R.color.new_black));
                tvHybh.setTextSize(TypedValue.COMPLEX_UNIT_PX, pl.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.mgkh_font_size_small));
                llytContent.addView(tvHybh);
            }
            tvHybh.setText(bh);
        }
        // Example: a row [A, B, C, D] with ID_FZHYBH at index 1 leaves [A, C, D]. With the switch
        // on, A and C go to their own views and the grid shows only D.
        if (MiddlewareProxy.getFunctionConfig().getIntValue("weituo_rzrq_hyzq_pl_hybh_size", 0) == ConfigStore.ON) {
            ((RelativeLayout) holder.getView(R.id.hyzq_item_layout)).setVisibility(View.VISIBLE);
            // Index 0 refers to the list after the ID_FZHYBH value was removed.
            String hybhText = temp.remove(0);
            String fzlx = temp.remove(0);
            // Keeps the text after the first colon, so "ab:cd" gives "cd". Without a colon,
            // indexOf gives -1 and the whole string is kept.
            String fzlx2 = fzlx.substring(fzlx.indexOf(":") + 1);
            TextView tvHybh = (TextView) holder.getView(R.id.hyzq_item_hybh_content);
            TextView tvFzlx = (TextView) holder.getView(R.id.hyzq_item_fzlx_content);
            tvHybh.setText(hybhText);
            tvFzlx.setText(fzlx2);

        } else {
            ((RelativeLayout) holder.getView(R.id.hyzq_item_layout)).setVisibility(View.GONE);
        }
        // 列表内容
        GridView contentList = (GridView) holder.getView(R.id.gd_hyzq_item_content);
        contentList.setNumColumns(2);
        contentList.setAdapter(new ArrayAdapter<String>(pl.getContext(),
                R.layout.view_otc_cc_gridview_text, temp));
        RzrqHyzqApplyPL.itemsOf(pl)[index].stockCode = helper.getValueOrDefault(index, RzrqHyzqApplyPL.ID_STOCK_CODE, "");
        RzrqHyzqApplyPL.itemsOf(pl)[index].stockName = helper.getValueOrDefault(index, RzrqHyzqApplyPL.ID_STOCK_NAME, "");
        RzrqHyzqApplyPL.itemsOf(pl)[index].contractNo = helper.getValueOrDefault(index, RzrqHyzqApplyPL.ID_FZHYBH, "");
        RzrqHyzqApplyPL.itemsOf(pl)[index].date = helper.getValueOrDefault(index, RzrqHyzqApplyPL.ID_FZJZRQ, "");

        final ImageView imgWarning = (ImageView) holder.getView(R.id.iv_hyzq_zqts_warning);
        final TextView tvWarning = (TextView) holder.getView(R.id.tv_hyzq_zqts_warning);

        final EditText etVolumn = (EditText) holder.getView(R.id.et_hyzq_zqts_volumn);
        try {
            // The tag holds the watcher attached on an earlier bind of this EditText. It is
            // removed before any setText, so setting this row's text can't write into the item of
            // the row the view showed before.
            if (etVolumn.getTag() != null) etVolumn.removeTextChangedListener((TextWatcher) etVolumn.getTag());
        } catch (Exception e) {
        }
        final TextWatcher watcher = new HyzqPlVolumeWatcher(this, index, imgWarning,
        		tvWarning);
        if (!RzrqHyzqApplyPL.isDayAdjustable(pl)) {
        	etVolumn.setEnabled(false);
        	etVolumn.setText(String.valueOf(RzrqHyzqApplyPL.maxDaysOf(pl)));
        } else {
	        // The watcher is attached before setText, so setting the stored days runs
	        // afterTextChanged for this index. A stored 0 shows as empty, which the watcher treats
	        // as days 0.
	        etVolumn.addTextChangedListener(watcher);
	        etVolumn.setTag(watcher);
	        etVolumn.setText(RzrqHyzqApplyPL.itemsOf(pl)[index].days == 0 ? "" : String.valueOf(RzrqHyzqApplyPL.itemsOf(pl)[index].days));
        }
        final CheckBox checkbox = (CheckBox) holder.getView(R.id.chk_hyzq_item);
        // The listener is set before setChecked, so restoring the selected flag reaches
        // HyzqPlCheckedListener.
        checkbox.setOnCheckedChangeListener(new HyzqPlCheckedListener(this, index, holder));
        checkbox.setChecked(RzrqHyzqApplyPL.itemsOf(pl)[index].selected);
    }

}
