/*
 * Handles a tap on one entry of the more popup. It closes and forgets the popup, then reports the
 * entry's position, checked state and tag to the pop view's item listener.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.TitleBarLeftPopMoreView;

class MoreItemClickListener implements View.OnClickListener {
    final MorePopupClickListener owner;
    final int position;
    final MoreItemData item;

    MoreItemClickListener(MorePopupClickListener morepopupclicklistener,
            int i, MoreItemData itemModel) {
        owner = morepopupclicklistener;
        // The position is the entry's index in the full item list, counting entries skipped as
        // invalid, not its place among the shown rows.
        position = i;
        item = itemModel;
    }

    @Override
    public void onClick(View v) {
        if (TitleBarLeftPopMoreView.peekPopupWindow(owner.popView) != null
                && TitleBarLeftPopMoreView.peekPopupWindow(owner.popView)
                        .isShowing()) {
            TitleBarLeftPopMoreView.peekPopupWindow(owner.popView).dismiss();
            // Clearing the stored window makes the next tap on the more button build a fresh popup
            // rather than reshow this one.
            TitleBarLeftPopMoreView.setPopupWindow(owner.popView, null);
        }
        if (TitleBarLeftPopMoreView.peekListener(owner.popView) != null) {
            TitleBarLeftPopMoreView.peekListener(owner.popView).onItemSelected(
                    position, item.isChecked(), item.getTag());
        }
    }
}
