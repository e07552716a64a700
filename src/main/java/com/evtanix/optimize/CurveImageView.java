/*
 * Draws a resource bitmap right-aligned inside a given box, deriving its width from the height
 * ratio and clamping it between optional limits. The regular draw does nothing; the owner calls
 * drawImage instead. drawImage sets left, top, width and height, which are then read through
 * getImageLeft, getImageTop, getWidth and getHeight.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import com.evtanix.plat.android.HexinApplication;

public class CurveImageView extends CurveItem {
    private int imageId;

    public void setImageId(int imageId) {
        // Id 0 hides the item and any other id shows it. Setting the same id again changes
        // nothing.
        if (this.imageId != imageId) {
            this.imageId = imageId;
            if (imageId == 0) {
                visibility = View.INVISIBLE;
            } else {
                visibility = View.VISIBLE;
            }
        }
    }

    private void drawScaledImage(int paddingLeft, int paddingTop, int maxWidth,
            int maxHeight, Bitmap itemIcon, int maxImageWidth,
            int minImageWidth, Canvas canvas) {
        // Width comes from the ratio of bitmap height to maxHeight. A 60-pixel bitmap in a
        // 30-pixel box gives factor 2 and width maxWidth/2. A 15-pixel bitmap gives factor 0.5 and
        // width maxWidth*0.5. A factor of 0 keeps the previous width.
        float resizeFactor = itemIcon.getHeight() / (float) maxHeight;
        if (resizeFactor >= 1) {
            // bitmap height is more than max height
            width = (int) (maxWidth / resizeFactor);
        } else if (resizeFactor > 0 && resizeFactor < 1) {
            // bitmap height small than max height
            width = (int) (maxWidth * resizeFactor);
        }

        // A limit of 0 or less disables that check. The minimum is applied last, so it wins when
        // both limits conflict.
        if (width > maxImageWidth && maxImageWidth > 0) {
            // bitmap width is bigger than max width
            width = maxImageWidth;
        }

        if (width < minImageWidth && minImageWidth > 0) {
            // bitmap width is smaller than min width
            width = minImageWidth;
        }

        height = maxHeight;
        // Right-aligns the image, so its right edge sits at paddingLeft + maxWidth.
        left = maxWidth + paddingLeft - width;
        top = paddingTop;
        // Restores the caller's pending save and opens a new one, so the translation is still in
        // effect after return.
        canvas.restore();
        canvas.save();
        canvas.translate(left, top);
        RectF dest = new RectF(0, 0, width, height);
        canvas.drawBitmap(itemIcon, null, dest, paint);
    }

    public void drawImage(int paddingLeft, int paddingTop, int maxWidth,
            int maxHeight, int maxImageWidth, int minImageWidth, Canvas canvas) {
        if(imageId != 0) {
            Context context = HexinApplication.getInstance();
            BitmapCacheManager manager = BitmapCacheManager.getInstance();
            Bitmap itemIcon = manager.getResourceBitmap(context, imageId);
            if (itemIcon != null && !itemIcon.isRecycled()) {
                drawScaledImage(paddingLeft, paddingTop, maxWidth, maxHeight,
                        itemIcon, maxImageWidth, minImageWidth, canvas);
            }
        }
    }

    @Override
    protected void draw(int paddingTop, int paddingLeft, Canvas canvas) {
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    protected boolean isListenable() {
        return true;
    }

    public int getImageLeft() {
        return left;
    }

    public int getImageTop() {
        return top;
    }
}
