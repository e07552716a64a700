/*
 * Runnable that hides the soft keyboard for the window holding view, using the query screen's
 * context to reach the input method service.
 */
package com.evtanix.optimize;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evtanix.android.weituo.component.rzrq.RzrqDbpQuery;

public class HideKeyboardRunnable implements Runnable {
    
    final RzrqDbpQuery query;
    
    final View view;
    
    /**
     * view only supplies the window token, so any view in the same window works.
     */
    public HideKeyboardRunnable(RzrqDbpQuery query,View view){
        this.query=query;
        this.view=view;
    }

    /**
     * "input_method" is Context.INPUT_METHOD_SERVICE, and HIDE_NOT_ALWAYS means a keyboard
     * the user opened explicitly stays open.
     */
    @Override
    public void run() {
        ((InputMethodManager)query.getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    
}
