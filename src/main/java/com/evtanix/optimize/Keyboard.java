package com.evtanix.optimize;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The keyboard of a form with one bound field (the new-share form): it shows while that field has the focus, tells
 * its state listeners when it shows and hides, and as the page callback takes the back key while it shows. Its height
 * is that of the system input method, which the app is not told: 0, and callers estimate it from the key height.
 */
public class Keyboard extends KeyboardManager {
    private final List<KeyboardStateListener> listeners = new ArrayList<>();
    private View shownFor;

    public Keyboard(Context context) {
        super(context);
    }

    public void setBinding(KeyboardBinding binding) {
        addBinding(binding);
        if (binding.editText == null) {
            return;
        }
        binding.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    shownFor = v;
                    for (KeyboardStateListener l : listeners) {
                        l.onKeyboardShow(getHeight(), v);
                    }
                } else {
                    hide();
                }
            }
        });
    }

    public void addScrollListener(KeyboardStateListener listener) {
        listeners.add(listener);
    }

    public boolean isShowing() {
        return shownFor != null;
    }

    public int getHeight() {
        return 0;
    }

    /** Hides the keyboard; true if it was showing. */
    public boolean hide() {
        View view = shownFor;
        shownFor = null;
        hideKeyboard();
        if (view != null) {
            for (KeyboardStateListener l : listeners) {
                l.onKeyboardHide(getHeight(), view);
            }
        }
        return view != null;
    }
}
