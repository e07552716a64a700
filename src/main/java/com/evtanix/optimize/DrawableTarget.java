/*
 * Contract for a target that shows a drawable, plainly or animated, and judges whether a drawable
 * is valid.
 */
package com.evtanix.optimize;

import android.graphics.drawable.Drawable;

public interface DrawableTarget {

    void showDrawable(Drawable drawable);

    void showDrawableAnimated(Drawable drawable, boolean isFirstDraw);

    boolean isDrawableValid(Drawable drawable);

}
