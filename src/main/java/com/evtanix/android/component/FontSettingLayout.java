package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.evtanix.optimize.SharedPrefHelper;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * The font size choice of the font dialog (layout page_font_setting): small, standard or large. It shows the saved
 * choice and saves the checked one when the dialog is confirmed.
 */
public class FontSettingLayout extends LinearLayout {

    public static final String SP_FILE = "_sp_font_size";
    public static final String SP_KEY = "news_font_size";
    public static final int SMALL = 0;
    public static final int STANDARD = 1;
    public static final int LARGE = 2;

    private static final int[] BUTTONS = { R.id.font_size_small, R.id.font_size_standard, R.id.font_size_large };

    private RadioGroup group;

    public FontSettingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        group = (RadioGroup) findViewById(R.id.font_size_group);
        int level = getSavedLevel(getContext());
        group.check(BUTTONS[level]);
    }

    /** The saved level (SMALL, STANDARD or LARGE); STANDARD until one is saved. */
    public static int getSavedLevel(Context context) {
        int level = SharedPrefHelper.getInt(context, SP_FILE, SP_KEY, STANDARD);
        return level < SMALL || level > LARGE ? STANDARD : level;
    }

    /** Saves the checked level. */
    public void save() {
        int checked = group.getCheckedRadioButtonId();
        for (int level = 0; level < BUTTONS.length; level++) {
            if (BUTTONS[level] == checked) {
                SharedPrefHelper.putInt(getContext(), SP_FILE, SP_KEY, level);
            }
        }
    }
}
