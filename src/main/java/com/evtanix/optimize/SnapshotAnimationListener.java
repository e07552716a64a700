/*
 * Only onAnimationEnd does anything: it empties Hexin's pageContent, drops its background drawable
 * and adds the content view at full width and height.
 */
package com.evtanix.optimize;

import android.view.ViewGroup;
import android.view.animation.Animation;

import com.evtanix.plat.android.Hexin;

/** When the old page's snapshot has slid out, the new page's view replaces the snapshot. */
public class SnapshotAnimationListener implements Animation.AnimationListener {

    private final Hexin hexin;

    public SnapshotAnimationListener(Hexin hexin) {
        this.hexin = hexin;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        hexin.pageContent.removeAllViews();
        // The background is cleared as well, because removing the child views alone would leave
        // any drawable set on pageContent showing behind the new page.
        hexin.pageContent.setBackgroundDrawable(null);
        hexin.pageContent.addView(Hexin.getContentView(hexin), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
