/*
 * Drawable target that discards everything: showing a drawable, animated or not, draws nothing,
 * and isDrawableValid reports every drawable as invalid.
 */
package com.evtanix.optimize;

import android.graphics.drawable.Drawable;

public class EmptyImageCallback implements DrawableTarget {
    @Override
    public void showDrawable(Drawable drawable) {
    }

    @Override
    public boolean isDrawableValid(Drawable drawable) {
        return false;
    }

    @Override
    public void showDrawableAnimated(Drawable drawable, boolean isFirstDraw) {
    }
}
