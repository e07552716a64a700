/*
 * Keeps the apply tip, its colour and the apply button in step with the volume field as the user
 * types.
 */
package com.evtanix.optimize;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.xgsgnew.WeituoStockApply;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class ApplyVolumeWatcher implements TextWatcher {
    final WeituoStockApply screen;

    public ApplyVolumeWatcher(WeituoStockApply weituoStockApply) {
        this.screen = weituoStockApply;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // There are three outcomes. An empty field shows the maximum-apply text in the notice
        // colour and disables the button. A value that passes the digit check updates the tip and
        // enables the button only if the input model accepts it. Any other value clears the field.
        String currApplyVolume = editable.toString();
        if ("".equals(currApplyVolume)) {
            WeituoStockApply.getApplyView(this.screen).setApplyTip(
                    WeituoStockApply.getInputModel(this.screen).getMaxApplyText());
            WeituoStockApply.getApplyView(this.screen).setApplyTipColor(
                    ResourceUtils.getColor(this.screen.getContext(), R.color.new_stock_notice_color));
            WeituoStockApply.getApplyView(this.screen).setApplyButtonEnable(false);
        } else if (StringUtils.isDigits(currApplyVolume)) {
            String applyVolumeNotification;
            // If the input model returns an empty tip, the current tip and colour stay unchanged;
            // only the button state is recomputed.
            if (!"".equals(applyVolumeNotification = WeituoStockApply.getInputModel(this.screen).getApplyTip(
                    currApplyVolume))) {
                int applyTipColor = WeituoStockApply.getInputModel(this.screen).getTextColor();
                WeituoStockApply.getApplyView(this.screen).setApplyTip(
                        applyVolumeNotification);
                WeituoStockApply.getApplyView(this.screen).setApplyTipColor(
                        applyTipColor);
            }
            if (WeituoStockApply.getInputModel(this.screen).isValidForApply(currApplyVolume)) {
                WeituoStockApply.getApplyView(this.screen).setApplyButtonEnable(
                        true);
            } else {
                WeituoStockApply.getApplyView(this.screen).setApplyButtonEnable(
                        false);
            }
        } else {
            // Setting the text to empty fires this watcher again with an empty string, which takes
            // the first branch. So a rejected entry ends with the max-apply text shown and the
            // button disabled.
            WeituoStockApply.getApplyView(this.screen).getApplyVolumnEdit().setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
