/*
 * Makes a darker ARGB_8888 copy of a bitmap by drawing it through a color matrix that multiplies
 * red, green and blue by scale and leaves alpha alone. Every call on one instance reuses the same
 * Paint and the lazily created ColorMatrix.
 */
package com.evtanix.optimize;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import java.lang.ref.SoftReference;

public class BitmapDimFilter {

    private ColorMatrix colorMatrix;
	private float scale = 0.8f;
    private Paint paint;
	
	public BitmapDimFilter() {
		paint = new Paint();
		paint.setAntiAlias(true);
	}
    
    public Bitmap applyColorFilter(Bitmap source) {
    	Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
    			Bitmap.Config.ARGB_8888);
    	Canvas canvas = new Canvas(result);
    	if (colorMatrix == null) {
    		colorMatrix = new ColorMatrix();
    	}
    	colorMatrix.reset();
    	// With scale 0.8, a channel value of 200 becomes 160, and alpha keeps factor 1.
    	colorMatrix.setScale(scale, scale, scale, 1);
    	paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    	canvas.drawBitmap(source, 0, 0, paint);
    	return new SoftReference<Bitmap>(result).get();
    }
	
}
