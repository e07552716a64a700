package com.evtanix.optimize;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

/**
 * <功能描述>显示bitmap</功能描述>
 * 
 */
public class BitmapElement extends CurveItem {

	Bitmap bitmap;
	RectF destRect;

	public BitmapElement() {
	}

	public BitmapElement(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	private void updateRect(float left, float top, float right, float bottom){
		if(destRect == null){
			destRect = new RectF();
		}
		destRect.set(left, top, right, bottom);
	}
	
	@Override
	protected void applyLayoutParams(int widthMeasureSpec, int heightMeasureSpec) {
		super.applyLayoutParams(widthMeasureSpec, heightMeasureSpec);
		// When the element is invisible the size is left alone. Otherwise a non-positive width or height
		// takes the bitmap's own size.
		if (visibility != View.INVISIBLE) {
	       if(bitmap != null && (width <= 0 || height <= 0)){
	    	   width = bitmap.getWidth();
	    	   height = bitmap.getHeight();
	       }
	    }
	}

	@Override
	protected void draw(int widthMeasureSpec, int heightMeasureSpec,
			Canvas canvas) {
		super.draw(widthMeasureSpec, heightMeasureSpec, canvas);
		// Draws only when visible. The bitmap is stretched to width x height at the
		// translated origin.
		if (visibility == View.VISIBLE) {
			canvas.save();
			canvas.translate(left, top);
			if (bitmap != null) {
				updateRect(0, 0, width, height);
				canvas.drawBitmap(bitmap, null, destRect, paint);
			}
			canvas.restore();
		}
	}

	@Override
	public int getWidth() {
		return width;
	}

}
