/*
 * Writes a user's slider move into the parameter row's edit field as the range minimum plus the
 * progress.
 */
package com.evtanix.optimize;

import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evtanix.android.component.IndexSettingParamItem;
import com.evtanix.plat.android.ZheshangSecurity.R;

/** A slide of a parameter row's slider writes the value (range minimum plus progress) into the row's field. */
public class ParamSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private final IndexSettingParamItem item;

    public ParamSeekBarListener(IndexSettingParamItem item) {
        this.item = item;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set in code, such as by ParamTextWatcher's setProgress, arrives with fromUser
        // false, so the text is not rewritten and the two listeners do not feed each other.
        if (!fromUser) {
            return;
        }
        TextView minText = (TextView) item.findViewById(R.id.setparam_seekbar_min);
        EditText editText = (EditText) item.findViewById(R.id.index_param_edit);
        String min = minText.getText().toString();
        // A minimum that is not 1 to 9 digits counts as 1: minimum "5" and progress 3 give 8, and
        // an empty minimum with progress 3 gives 4.
        int value = (min.matches("\\d{1,9}") ? Integer.parseInt(min) : 1) + progress;
        editText.setText(String.valueOf(value));
        // Puts the cursor after the new text.
        editText.setSelection(editText.getText().length());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
