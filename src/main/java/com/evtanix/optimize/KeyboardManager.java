package com.evtanix.optimize;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The keyboard of a form page: the fields bound to it pass their editor actions to the action listener, and
 * hideKeyboard closes the input method for them and tells the hide listener. As the page callback it takes the back
 * key while a bound field has the focus.
 */
public class KeyboardManager implements PageCallback {
    private final Context context;
    private final ArrayList<KeyboardBinding> bindings = new ArrayList<>();
    private KeyboardActionListener actionListener;
    private KeyboardHideListener hideListener;

    public KeyboardManager(Context context) {
        this.context = context;
    }

    public boolean isAttached() {
        return !bindings.isEmpty();
    }

    public void setOnImeActionListener(KeyboardActionListener listener) {
        actionListener = listener;
    }

    public void setOnHideListener(KeyboardHideListener listener) {
        hideListener = listener;
    }

    public void addBinding(KeyboardBinding binding) {
        if (binding.editText == null) {
            return;
        }
        bindings.add(binding);
        binding.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return actionListener != null && actionListener.onImeAction(actionId, v);
            }
        });
    }

    private EditText focused() {
        for (KeyboardBinding b : bindings) {
            if (b.editText.hasFocus()) {
                return b.editText;
            }
        }
        return null;
    }

    /** Closes the keyboard and drops the fields bound to it (the login page binds them again). */
    public void dismiss() {
        hideKeyboard();
        bindings.clear();
    }

    public void hideKeyboard() {
        EditText edit = focused();
        if (edit != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
            }
            edit.clearFocus();
        }
        if (hideListener != null) {
            hideListener.onHide();
        }
    }

    @Override
    public boolean onBackKey() {
        if (focused() == null) {
            return false;
        }
        hideKeyboard();
        return true;
    }
}
