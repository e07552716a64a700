/*
 * Reacts to a row's check box: checking adds the holder to the page's item-view map under the row
 * position, unchecking removes it and clears the typed amount. The adapter reads that map to
 * restore check state and amount, and an empty map disables the subscribe button.
 */
package com.evtanix.optimize;

import android.view.View;
import android.widget.CompoundButton;

import com.evtanix.android.weituo.component.xgsgnew.XgsgPLNewRule;

public class ItemCheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final XgsgPLNewRule page;
    private StockApplyViewHolder holder;

    public ItemCheckedChangeListener(XgsgPLNewRule xgsgplnewrule, StockApplyViewHolder viewholder) {
        page = xgsgplnewrule;
        holder = viewholder;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        int i;
        // The position comes from the check box tag, which the adapter sets before attaching this
        // listener.
        i = ((Integer) holder.checkBox.getTag()).intValue();
        if (flag) {
            if (!XgsgPLNewRule.isSgLayoutHidden(page))
                holder.amountLayout.setVisibility(View.VISIBLE);
            XgsgPLNewRule.getItemViews(page).put(i, holder);
            holder.amountInput.requestFocus();

            // The button is re-checked right away only in the hidden-layout mode. Otherwise typing
            // an amount sends BUTTON_IS_ENABLE.
            if (!XgsgPLNewRule.getSubscribeButton(page).isEnabled() && XgsgPLNewRule.getHandler(page) != null) {
                if (XgsgPLNewRule.isSgLayoutHidden(page))
                    XgsgPLNewRule.getHandler(page).sendEmptyMessage(XgsgPLNewRule.BUTTON_IS_ENABLE);
            }
        } else {
            if (!XgsgPLNewRule.isSgLayoutHidden(page))
                holder.amountLayout.setVisibility(View.GONE);
            // Both the field and the stored inputAmount are cleared, so a recycled row rechecked
            // later starts with no amount.
            page.clearInputData(holder);
            if (XgsgPLNewRule.getItemViews(page).containsKey(i))
                XgsgPLNewRule.getItemViews(page).remove(Integer.valueOf(i));
            XgsgPLNewRule.getStockList(page).get(i).inputAmount = "";
        }
        // Runs after either branch; unchecking the last checked row, for example, leaves the map
        // empty and disables the button.
        if (XgsgPLNewRule.getItemViews(page) == null || XgsgPLNewRule.getItemViews(page).size() == 0)
            XgsgPLNewRule.getSubscribeButton(page).setEnabled(false);
    }
}
