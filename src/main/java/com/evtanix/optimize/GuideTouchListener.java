package com.evtanix.optimize;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Each touch-down moves to the next placeable guide and dismisses after the last. It
 * returns false so the event is not consumed.
 */
class GuideTouchListener implements View.OnTouchListener {
    final GuidePopup guide;

    GuideTouchListener(GuidePopup _guide) {
        this.guide = _guide;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // A later guide exists only while index is below size-1. The previous guide's mask and
        // image are removed first.
        if (this.guide.guides != null && this.guide.index < this.guide.guides.size() - 1) {
            ((RelativeLayout) this.guide.popupWindow.getContentView()).removeAllViews();
            do {
                if (this.guide.showGuide(++this.guide.index)) {
                    return false;
                }
            } while (this.guide.index < this.guide.guides.size());
            this.guide.dismiss();
            return false;
        }
        this.guide.dismiss();
        return false;
    }
}
