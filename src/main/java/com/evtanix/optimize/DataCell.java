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
    private android.widget.EditText input;
    private ImeActionListener listener;
    private boolean active;
    private boolean keyboardShowing;

    public DataCell(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void bindInput(android.widget.EditText input) {
        this.input = input;
        if (input != null) {
            input.setOnEditorActionListener(this);
        }
    }

    /** Takes a form's field as the input it serves (a fund form's code or amount). */
    public void attach(android.widget.EditText field) {
        this.input = field;
        this.active = true;
        if (field != null) {
            field.setOnEditorActionListener(this);
        }
    }

    public void attachEditText(android.widget.EditText field) {
        attach(field);
    }

    public void hide() {
        hideKeyboard();
    }

    /** Forgets that the keyboard was shown (the form is left). */
    public void reset() {
        keyboardShowing = false;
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

    public boolean isShowing() {
        return isKeyboardShowing();
    }

    public boolean isKeyboardShown() {
        return isKeyboardShowing();
    }

    public void bindEditText(android.widget.EditText field) {
        attach(field);
    }

    public void show(boolean show, Context context) {
        showKeyboard(show, context);
    }

    public void dismiss() {
        hideKeyboard();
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

    /** The names the margin forms use: the field served, whether its input shows, open and close it. */
    public void bind(android.widget.EditText field) {
        attach(field);
    }

    public void attachView(android.widget.EditText field) {
        attach(field);
    }

    public boolean isActive() {
        return isKeyboardShowing();
    }

    public void deactivate() {
        hide();
    }

    public void setActive(boolean show, Context context) {
        showKeyboard(show, context);
    }
}
