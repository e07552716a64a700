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

    public void show() {
        if (!showing && view != null) {
            windowManager.addView(view, params);
            showing = true;
        }
    }

    public void hide() {
        if (showing) {
            windowManager.removeView(view);
            showing = false;
        }
    }
}
