package com.evtanix.optimize;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

/**
 * The keyboard of the stock search box. It uses the system input method: it shows and hides it
 * for the bound input and turns the input's done/search/enter key into the confirm action (-101)
 * for its ImeActionListener.
 */
public class DataCell implements TextView.OnEditorActionListener {

    /** Confirm key: take the first suggestion or the typed code. */
    public static final int ACTION_CONFIRM = -101;

    private Context context;
    private final int type;
    private AutoCompleteTextView input;
    private ImeActionListener listener;
    private boolean active;
    private boolean keyboardShowing;

    public DataCell(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void bindInput(AutoCompleteTextView input) {
        this.input = input;
        if (input != null) {
            input.setOnEditorActionListener(this);
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setImeActionListener(ImeActionListener listener) {
        this.listener = listener;
    }

    /** The system input method is used; there is no keyboard of the app's own. */
    public boolean useCustomKeyboard() {
        return false;
    }

    public boolean isKeyboardShowing() {
        return keyboardShowing;
    }

    public void showKeyboard(boolean show, Context context) {
        if (!show) {
            hideKeyboard();
            return;
        }
        if (input != null && active) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
            }
            keyboardShowing = true;
        }
    }

    public void hideKeyboard() {
        if (input != null && context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
            }
        }
        keyboardShowing = false;
    }

    public Context getAttachedContext() {
        return context;
    }

    public void attachContext(Context context) {
        this.context = context;
    }

    /** Binds the input again after a release. */
    public void init() {
        bindInput(input);
    }

    /** Drops the context and the input's key handling until attachContext and init. */
    public void release() {
        hideKeyboard();
        if (input != null) {
            input.setOnEditorActionListener(null);
        }
        context = null;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean confirm = actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_GO
                || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN;
        if (confirm && listener != null) {
            listener.onImeAction(ACTION_CONFIRM);
            return true;
        }
        return false;
    }
}
