package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.optimize.DrawerClosedListener;
import com.evtanix.optimize.DrawerMessageHandler;
import com.evtanix.optimize.DrawerOpenedListener;
import com.evtanix.optimize.DrawerToggleClickListener;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * The self-stock container's drawer: a handle (child id handle) that opens and closes the content (child id content)
 * below it, telling the drawer listeners each time. A click on the handle toggles it, animated (the content slides in
 * frames that the handler's message 1000 steps) or at once.
 */
public class MultiDirectionSlidingDrawer extends LinearLayout {

    private static final int MSG_ANIMATE = 1000, FRAME_MS = 16, STEPS = 8;

    private View content;
    private boolean opened;
    private boolean locked;
    private boolean animateOnClick = true;
    private boolean animating;
    /** How far the content is in: 0 closed, STEPS open. */
    private int step;
    private final DrawerMessageHandler handler = new DrawerMessageHandler(this, null);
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
        findViewById(R.id.handle).setOnClickListener(new DrawerToggleClickListener(this, null));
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

    public static boolean isLocked(MultiDirectionSlidingDrawer drawer) {
        return drawer.locked;
    }

    public static boolean isAnimateOnClick(MultiDirectionSlidingDrawer drawer) {
        return drawer.animateOnClick;
    }

    public void animateToggle() {
        if (opened) {
            animateClose();
        } else {
            animateOpen();
        }
    }

    /** Opens or closes the drawer at once. */
    public void toggle() {
        handler.removeMessages(MSG_ANIMATE);
        animating = false;
        opened = !opened;
        step = opened ? STEPS : 0;
        content.setTranslationY(0);
        finish();
    }

    public void animateOpen() {
        if (!opened) {
            opened = true;
            content.setVisibility(VISIBLE);
            animate(this);
        }
    }

    public void animateClose() {
        if (opened) {
            opened = false;
            animate(this);
        }
    }

    private static void animate(MultiDirectionSlidingDrawer drawer) {
        if (!drawer.animating) {
            drawer.animating = true;
            drawer.handler.sendEmptyMessageDelayed(MSG_ANIMATE, FRAME_MS);
        }
    }

    /** One frame: the content slides a step towards open or closed; at the end the listeners are told. */
    public static void doAnimation(MultiDirectionSlidingDrawer drawer) {
        drawer.step = Math.max(0, Math.min(STEPS, drawer.step + (drawer.opened ? 1 : -1)));
        drawer.content.setTranslationY(-(STEPS - drawer.step) * drawer.content.getHeight() / (float) STEPS);
        if (drawer.step != (drawer.opened ? STEPS : 0)) {
            drawer.handler.sendEmptyMessageDelayed(MSG_ANIMATE, FRAME_MS);
            return;
        }
        drawer.animating = false;
        drawer.finish();
    }

    private void finish() {
        if (opened) {
            content.setVisibility(VISIBLE);
            if (openListener != null) {
                openListener.onDrawerOpened();
            }
        } else {
            content.setVisibility(GONE);
            if (closeListener != null) {
                closeListener.onDrawerClosed();
            }
        }
    }
}
