/*
 * Extends the auto-complete field so the back key first hides the custom search keyboard through a
 * registered KeyboardHelper.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;

import com.evtanix.optimize.KeyboardHelper;

public class StockSearchAutoCompleteTextView extends AutoCompleteTextView {
    private KeyboardHelper hideListener;

    public StockSearchAutoCompleteTextView(Context context) {
        super(context);
    }
    public StockSearchAutoCompleteTextView(Context context,
			AttributeSet attrs) {
    	super(context, attrs);
	}

	public StockSearchAutoCompleteTextView(Context context,AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When a listener is set, its result replaces super's, so back returns true only when a
        // keyboard was actually hidden.
        boolean result = super.onKeyDown(keyCode, event);
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(hideListener != null){
                return hideListener.hideSoftKeyboard();
            }
        }
        return result;
    }

    public void setOnHideSoftKeyboardListener(KeyboardHelper l) {
        hideListener = l;
    }

}
