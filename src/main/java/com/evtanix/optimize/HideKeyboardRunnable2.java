/*
 * Hides the soft keyboard for the window that holds the given view, getting the InputMethodManager
 * from the owner's context. As a Runnable it can be posted so that it runs once the view has a
 * window token.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evtanix.android.weituo.component.zjGfdb;

public class HideKeyboardRunnable2 implements Runnable {

    final zjGfdb owner;
    final View view;

    public HideKeyboardRunnable2(zjGfdb zjGfdb, View viewById) {
        this.owner = zjGfdb;
        this.view = viewById;
    }

    @Override
    public void run() {
        InputMethodManager inputmanger = (InputMethodManager) owner.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
