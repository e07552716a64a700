package com.evtanix.optimize;

import android.graphics.drawable.Drawable;

public class EmptyImageCallback implements DrawableTarget {
    @Override
    public void showDrawable(Drawable paramDrawable) {
    }

    @Override
    public boolean isDrawableValid(Drawable paramDrawable) {
        return false;
    }

    @Override
    public void showDrawableAnimated(Drawable paramDrawable, boolean paramBoolean) {
    }
}
