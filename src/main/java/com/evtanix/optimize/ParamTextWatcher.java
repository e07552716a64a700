/*
 * On each edit, stores the text in the row's model and, when the text and the range minimum are
 * both plain numbers, moves the slider to the text minus the minimum.
 */
package com.evtanix.optimize;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evtanix.android.component.IndexSettingParamItem;
import com.evtanix.plat.android.ZheshangSecurity.R;

/** Keeps a parameter row's model value and its slider in step with the text typed into the row. */
public class ParamTextWatcher implements TextWatcher {

    private final IndexSettingParamItem item;

    public ParamTextWatcher(IndexSettingParamItem item) {
        this.item = item;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        IndexParamModel model = item.getModel();
        if (model != null) {
            // The untrimmed text is stored even when it is empty or not a number.
            model.value = s.toString();
        }
        SeekBar seekBar = (SeekBar) item.findViewById(R.id.setparam_seekbar);
        TextView minText = (TextView) item.findViewById(R.id.setparam_seekbar_min);
        String text = s.toString().trim();
        // The 1 to 9 digit check keeps parseInt from failing on empty, signed, decimal or
        // overflowing text, so negative values never move the slider.
        if (seekBar != null && minText != null && text.matches("\\d{1,9}") && minText.getText().toString().matches("\\d{1,9}")) {
            int progress = Integer.parseInt(text) - Integer.parseInt(minText.getText().toString());
            // Only values within the slider's range move it: with minimum 5 and max 20, "12" gives
            // progress 7, while "3" gives -2 and leaves the slider as it is; an unchanged progress
            // is not set again.
            if (progress >= 0 && progress <= seekBar.getMax() && progress != seekBar.getProgress()) {
                seekBar.setProgress(progress);
            }
        }
    }
}
