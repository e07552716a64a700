package com.evtanix.android.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A pop-up window of a given size holding one content view (a list of choices), shown at a point of the activity's
 * window; its text colour goes to the content's text views and list rows.
 */
public class PopupView extends PopupWindow implements ViewGroup.OnHierarchyChangeListener {

    private final Context context;
    private int textColor;

    /**
     * @param width  width in pixels
     * @param height height in pixels
     * @param focusable whether the window takes focus (and closes on an outside touch)
     */
    public PopupView(Context context, int width, int height, int alignment, double scale, boolean focusable, View content) {
        super(content, width, height, focusable);
        this.context = context;
    }

    public void setTextColor(int color) {
        this.textColor = color;
        applyTextColor(getContentView());
    }

    public void setBackgroundColor(int color) {
        setBackgroundDrawable(new ColorDrawable(color));
    }

    private void applyTextColor(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(textColor);
        } else if (view instanceof ViewGroup) {
            if (view instanceof ListView) { // its rows come as it lays them out
                ((ListView) view).setOnHierarchyChangeListener(this);
            }
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                applyTextColor(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        applyTextColor(child);
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
    }

    /** Shows the window in the activity's window at (x, y), placed by gravity. */
    public void showAt(int x, int y, int gravity) {
        View anchor = context instanceof android.app.Activity
                ? ((android.app.Activity) context).getWindow().getDecorView() : getContentView().getRootView();
        showAtLocation(anchor, gravity, x, y);
    }
}
