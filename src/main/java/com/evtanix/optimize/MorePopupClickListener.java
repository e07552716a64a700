/*
 * Toggles the title bar's more popup. Each click first calls the left-view listener's onDismiss,
 * then shows, hides or builds the popup from the pop view's item list. The window is built once
 * and stored back in the pop view. Later clicks only toggle its visibility until something clears
 * it. Building inflates a container, adds one row per valid item, hooks the window and drops it
 * below the anchor layout. A null or empty item list instead closes and clears any open popup.
 */
package com.evtanix.optimize;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.evtanix.android.component.TitleBarLeftPopMoreView;
import com.evtanix.android.component.TitleBarMoreItemUnit;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class MorePopupClickListener implements View.OnClickListener {
    final TitleBarLeftPopMoreView popView;
    final RelativeLayout anchorLayout;

    public MorePopupClickListener(TitleBarLeftPopMoreView popview,
            RelativeLayout layout) {
        popView = popview;
        anchorLayout = layout;
    }

    @Override
    public void onClick(View v) {
        // The dismiss callback runs on every click, including clicks that go on to open or build
        // the popup.
        if (TitleBarLeftPopMoreView.getLeftViewClickListener(popView) != null) {
            TitleBarLeftPopMoreView.getLeftViewClickListener(popView)
                    .onDismiss();
        }
        if (TitleBarLeftPopMoreView.peekItemModels(popView) != null
                && TitleBarLeftPopMoreView.peekItemModels(popView).size() > 0) {
            if (TitleBarLeftPopMoreView.peekPopupWindow(popView) != null) {
                if (TitleBarLeftPopMoreView.peekPopupWindow(popView)
                        .isShowing()) {
                    TitleBarLeftPopMoreView.peekPopupWindow(popView).dismiss();
                } else {
                    // Reshowing anchors to the clicked view, whereas the first show anchors to
                    // anchorLayout. A BadTokenException, thrown when the window token is no longer
                    // valid, is printed and the popup stays hidden.
                    try {
                        TitleBarLeftPopMoreView.peekPopupWindow(popView)
                                .showAsDropDown(v);
                    } catch (WindowManager.BadTokenException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Building the popup while the yellow point is visible records in shared
                // preferences that the more list was seen, and hides the point.
                if (TitleBarLeftPopMoreView.peekYellowPoint(popView) != null
                        && TitleBarLeftPopMoreView.peekYellowPoint(popView)
                                .getVisibility() == View.VISIBLE) {
                    SharedPrefHelper.saveBoolean(popView.getContext(),
                            "_sp_config_hangqing_more", "is_more_showed", true);
                    popView.showOrHideYellowPoint(false);
                }
                try {
                    ViewGroup vg = (ViewGroup) LayoutInflater.from(
                            popView.getContext()).inflate(
                            R.layout.view_popwindow_more_container, null);
                    LinearLayout popupwindow_show_unit_ll = (LinearLayout) vg
                            .findViewById(R.id.showpane);
                    vg.setBackgroundColor(ResourceUtils.getColor(
                            popView.getContext(), R.color.view_more_backgroud));
                    vg.findViewById(R.id.viewscroll).setBackgroundResource(
                            TitleBarLeftPopMoreView
                                    .peekBackgroundResId(popView));
                    // Invalid items are skipped but still use up an index, so i stays the item's
                    // place in the full list for the row tag and click listener.
                    for (int i = 0; i < TitleBarLeftPopMoreView.peekItemModels(
                            popView).size(); i++) {
                        MoreItemData itemModel = TitleBarLeftPopMoreView
                                .peekItemModels(popView).get(i);
                        if (itemModel.isValid()) {
                            TitleBarMoreItemUnit popwindow_show_unit = (TitleBarMoreItemUnit) LayoutInflater
                                    .from(popView.getContext()).inflate(
                                            R.layout.popview_show_unit, null);
                            // The flag passed to initData is false only for the final item of the
                            // full list, not the last shown row. For example, with three items
                            // where the third is invalid, both shown rows get true.
                            if (i == TitleBarLeftPopMoreView.peekItemModels(
                                    popView).size() - 1) {
                                popwindow_show_unit.initData(itemModel, false);
                            } else {
                                popwindow_show_unit.initData(itemModel, true);
                            }
                            popwindow_show_unit.setTag(Integer.valueOf(i));
                            // Rows get a click listener only if an item listener is set when the
                            // popup is built. A listener set later reaches no row until the window
                            // is rebuilt.
                            if (TitleBarLeftPopMoreView.peekListener(popView) != null) {
                                popwindow_show_unit
                                        .setOnClickListener(new MoreItemClickListener(
                                                this, i, itemModel));
                            }
                            // Each row fills the container's width and takes the more_item_height
                            // dimension, converted to pixels, as its height.
                            popupwindow_show_unit_ll
                                    .addView(
                                            popwindow_show_unit,
                                            new android.widget.RelativeLayout.LayoutParams(
                                                    android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
                                                    (int) popView
                                                            .getResources()
                                                            .getDimension(
                                                                    R.dimen.more_item_height)));

                        }
                    }
                    TitleBarLeftPopMoreView.bindClickOutside(popView, vg);
                    // The window matches its parent in both directions and is focusable. It is
                    // stored in the pop view first, because hookPopupWindow and the calls below
                    // read it back from there.
                    TitleBarLeftPopMoreView.setPopupWindow(popView,
                            new PopupWindow(vg,
                                    android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
                                    android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
                                    true));
                    TitleBarLeftPopMoreView.hookPopupWindow(popView,
                            TitleBarLeftPopMoreView.peekPopupWindow(popView));
                    // A BitmapDrawable with a null bitmap gives the window a non-null background
                    // that draws nothing.
                    TitleBarLeftPopMoreView.peekPopupWindow(popView)
                            .setBackgroundDrawable(
                                    new BitmapDrawable(
                                            popView.getResources(),
                                            (Bitmap) null));
                    TitleBarLeftPopMoreView.peekPopupWindow(popView)
                            .showAsDropDown(anchorLayout);
                    // update() applies the window's current settings after it is shown.
                    TitleBarLeftPopMoreView.peekPopupWindow(popView).update();
                } catch (Exception e) {
                    Logger.log("hqinfo", "hqpropaganda error");
                }
            }
        } else {
            // With no items, an open popup is closed and cleared, so a later non-empty list builds
            // fresh rows.
            if (TitleBarLeftPopMoreView.peekPopupWindow(popView) != null
                    && TitleBarLeftPopMoreView.peekPopupWindow(popView)
                            .isShowing()) {
                TitleBarLeftPopMoreView.peekPopupWindow(popView).dismiss();
                TitleBarLeftPopMoreView.setPopupWindow(popView, null);
            }
        }
    }
}
