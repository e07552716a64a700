package com.evtanix.optimize;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

/** A toast shown as a window of its own: subclasses set the view and the window layout, show it and hide it later. */
public class BaseToast {

    protected final WindowManager windowManager;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            if (!showing && view != null) {
                windowManager.addView(view, params);
                showing = true;
            }
        }
    };
    private WindowManager.LayoutParams params;
    private View view;
    private boolean showing;

    public BaseToast(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void setLayoutParams(WindowManager.LayoutParams params) {
        this.params = params;
    }

    public void setView(View view) {
        this.view = view;
    }

    /** Adds the window on the main thread, also when a reply's receiver calls from the transport's thread. */
    public void show() {
        if (Looper.myLooper() == handler.getLooper()) {
            showRunnable.run();
        } else {
            handler.post(showRunnable);
        }
    }

    public void hide() {
        if (Looper.myLooper() != handler.getLooper()) {
            handler.post(hideRunnable);
        } else if (showing) {
            windowManager.removeView(view);
            showing = false;
        }
    }
}
