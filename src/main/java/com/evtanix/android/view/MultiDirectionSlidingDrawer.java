package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.optimize.DrawerClosedListener;
import com.evtanix.optimize.DrawerOpenedListener;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * The self-stock container's drawer: a handle (child id handle) that opens and closes the content (child id content)
 * below it, telling the drawer listeners each time.
 */
public class MultiDirectionSlidingDrawer extends LinearLayout implements View.OnClickListener {

    private View content;
    private boolean opened;
    private DrawerClosedListener closeListener;
    private DrawerOpenedListener openListener;

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = findViewById(R.id.content);
        content.setVisibility(GONE);
        findViewById(R.id.handle).setOnClickListener(this);
    }

    public void setOnDrawerCloseListener(DrawerClosedListener listener) {
        closeListener = listener;
    }

    public void setOnDrawerOpenListener(DrawerOpenedListener listener) {
        openListener = listener;
    }

    public boolean isOpened() {
        return opened;
    }

    public void animateOpen() {
        if (!opened) {
            opened = true;
            content.setVisibility(VISIBLE);
            if (openListener != null) {
                openListener.onDrawerOpened();
            }
        }
    }

    public void animateClose() {
        if (opened) {
            opened = false;
            content.setVisibility(GONE);
            if (closeListener != null) {
                closeListener.onDrawerClosed();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (opened) {
            animateClose();
        } else {
            animateOpen();
        }
    }
}
