/*
 * Runnable that checks whether the button before the given position is wider than the visible
 * scroll view. If it is, the runnable scrolls the button list right; either way it then redraws
 * the list.
 */
package com.evtanix.optimize;

import com.evtanix.android.view.PeroidTechL2ButtonList;

public class ScrollToPositionDelayedRunnable implements Runnable {
    final int position;
    final PeroidTechL2ButtonList list;

    public ScrollToPositionDelayedRunnable(PeroidTechL2ButtonList list, int i) {
        this.list = list;
        this.position = i;
    }

    @Override
    public void run() {
        if (PeroidTechL2ButtonList.getButtonLayout(list).getChildWidth(position - 1)
                > PeroidTechL2ButtonList.getScrollView(list)
                .getWidth()) {
            // The shift is the absolute value of the layout width minus the viewport width plus
            // 50; widths of 800 and 300 give 550.
            int dx = Math.abs(PeroidTechL2ButtonList.getButtonLayout(list).getWidth()
                    - PeroidTechL2ButtonList.getScrollView(list)
                    .getWidth() + 50);
            PeroidTechL2ButtonList.getScrollView(list)
                    .scrollBy(dx, 0);
        }
        list.invalidate();
    }
}
