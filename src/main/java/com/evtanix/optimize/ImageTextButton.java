/*
 * Paints a labelled button in one of two ways. draw and drawWithOffset translate to left and top,
 * then paint the button nine-patch at alpha 150 with the label shrunk to fit and centred. They can
 * also add a red point after the text. drawImageText works out its own bounds from the layout
 * params and stretches either the supplied bitmap or the resource image under centred text. Each
 * path saves the paint's text size before shrinking and restores it afterwards.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * Draws either a nine-patch button with centred text and an optional red point (draw,
 * drawWithOffset) or a stretched icon with text on top (drawImageText).
 */
public class ImageTextButton extends CurveItem {
    private String text;
    private int textColor;
	/**
	 * All instances share this starting text size, which the constructor applies to each paint.
	 */
	private static float defaultTextSize = 19f;
    /**
     * -1 means there is no resource image. setImageResId ignores negative ids, so the id cannot be
     * set back to -1 once set.
     */
    private int imageResId;
    private Bitmap image;
	/**
	 * obtainMatrix reuses this matrix and resets it on every call.
	 */
	private Matrix matrix;
	
	private boolean showRedPoint; //是否显示小红点
	
	public ImageTextButton(){
	    imageResId = -1;
		text="";
		textColor=Color.WHITE;
		paint.setTextSize(defaultTextSize);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setAntiAlias(true);
	}
	
	/**
	 * Scales the bitmap to a quarter of the button height; a 10-pixel point on an 80-pixel button
	 * gets factor 2. It is placed right after the text, with its top one font height above the
	 * baseline. If its unscaled width would pass the right edge, it moves left to width minus that
	 * width. A zero-height bitmap keeps scale 1.
	 */
	private Matrix computeImageMatrix(int bitmapW, int bitmapH, float textRight, float textBaseLine, float fontHeight){
	    Matrix m = obtainMatrix();
		float scaleRate = bitmapH == 0 ? 1 : (height / 4f) / bitmapH;
		m.postScale(scaleRate, scaleRate);
		float bmpLeft = bitmapW + textRight >= width ? width-bitmapW : textRight;
		float bmpTop = textBaseLine - fontHeight;
		m.postTranslate(bmpLeft, bmpTop);
		return m;

	}
	
	private Matrix obtainMatrix(){
		if (matrix==null){
			matrix = new Matrix();
		}
		matrix.reset();
		return matrix;
	}
	
	protected void drawImageText(int paddingTop, int paddingLeft, Canvas canvas){
        // A supplied bitmap takes priority over imageResId. With neither, nothing is drawn.
        if (imageResId >= 0 || image != null) {
            Context context = HexinApplication.getInstance();
            BitmapCacheManager manager = BitmapCacheManager.getInstance();
            Bitmap itemIcon = image != null ? image : manager.getResourceBitmap(context, imageResId);
            if (itemIcon != null && !itemIcon.isRecycled()) {
                left = layoutParams.marginLeft + paddingLeft;
                top = layoutParams.marginTop + paddingTop;
                // These are the same size rules as CurveColorTextView.computeMeasuredHeight,
                // applied directly to width and height.
                if (layoutParams.width > 0) {
                    width = layoutParams.width;
                    autoWidth = false;
                }
                if (layoutParams.height > 0) {
                    height = layoutParams.height;
                    autoHeight = false;
                }

                if (layoutParams.width == LayoutParams.MATCH_PARENT) {
                    width = maxWidth - left - layoutParams.marginRight;
                    autoWidth = false;
                }
                if (layoutParams.height == LayoutParams.MATCH_PARENT) {
                    height = maxHeight - top - layoutParams.marginBottom;
                    autoHeight = false;
                }
                canvas.save();
                canvas.translate(left, top);
                drawScaledBitmap(canvas, itemIcon);
                float textSize = paint.getTextSize();
                // shrinkTextToFit changes the paint's text size for this draw. The saved size is
                // restored after the text is drawn.
                TechIndicatorHelper.shrinkTextToFit(paint, text, width);

                float textLen = paint.measureText(text);

                float strstartdraw = (width - textLen) / 2 + layoutParams.paddingLeft;

                float fountHeight = this.getFontHeight();
                // height/2 is integer division: with height 61 and font height 18, the baseline is
                // 30 + 6 = 36.
                float centerY = height / 2 + fountHeight / 3f;
                canvas.drawText(text, strstartdraw, centerY, paint);
                paint.setTextSize(textSize);
                canvas.restore();
            }
        }
    }
	private void drawScaledBitmap(Canvas c, Bitmap bitmap) {
		// On ICE_CREAM_SANDWICH_MR1 and later, a null source rect means the whole bitmap; older
		// versions get an explicit full-bitmap rect. Both stretch the bitmap over width by height.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			c.drawBitmap(bitmap, null, new RectF(0, 0, width, height), paint);
		}else{
			Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			RectF dest = new RectF(0, 0, width, height);
			c.drawBitmap(bitmap, src, dest, paint);
		}
	}
	
    /** An image already loaded; it is drawn instead of imageResId's. */
    public void setImageBitmap(Bitmap image) {
        this.image = image;
    }

    public void setImageResId(int imageResId) {
        // Negative ids are ignored, and the previous id is kept.
        if (imageResId >= 0) {
            this.imageResId = imageResId;
        }

    }
	
	private void drawButton(Canvas canvas){
		// Only visible items draw. A missing or recycled button bitmap skips the text as well.
		if (canvas!=null && visibility==View.VISIBLE){
            Context context = HexinApplication.getInstance();
            Bitmap b = ResourceUtils.getBitmap(context, 0, R.drawable.curve_button);
            if (b == null || b.isRecycled()) {
                return;
            }
            // The colour is read from resources on every draw, overwriting any earlier textColor.
            textColor = ResourceUtils.getColor(context, R.color.curve_button_text_color);
            // 绘制按钮边界
            paint.setAlpha(150);
            // Uses local coordinates starting at x 1, because the canvas is already translated to
            // left and top.
            Rect rect = new Rect(1, 0, width, height);
            NinePatch p = new NinePatch(b, b.getNinePatchChunk(), null);
            p.draw(canvas, rect, paint);
            // 绘制按钮文字
            paint.setAlpha(255);
            float textSize = paint.getTextSize();
            TechIndicatorHelper.shrinkTextToFit(paint, text, width);
            // 计算文字信息
            float fontHeight = getFontHeight();
            float textLen = paint.measureText(text);
            float textBase = height / 2 + fontHeight / 3f;
            // textRight holds the text's starting x: half of width minus the text length and both
            // paddings. Width 100, text 60 and paddings of 4 give 16.
            float textRight = (width - textLen - layoutParams.paddingLeft - layoutParams.paddingRight) / 2f;
            paint.setColor(textColor);
            canvas.drawText(text, textRight, textBase, paint);

            if(showRedPoint) {
                Bitmap bitmapRedPoint = ResourceUtils.loadBitmap(context, 0, R.drawable.analysis_redpoint);
                if(bitmapRedPoint != null && !bitmapRedPoint.isRecycled()) {
                    Matrix m = computeImageMatrix(bitmapRedPoint.getWidth(), bitmapRedPoint.getHeight(), textRight + textLen, textBase, fontHeight);
                    canvas.drawBitmap(bitmapRedPoint, m, paint);
                }
            }

            paint.setTextSize(textSize);
        }
	}

	@Override
	protected void draw(int paddingTop, int paddingLeft, Canvas canvas) {
		super.draw(paddingTop, paddingLeft, canvas);
		canvas.save();
		canvas.translate(left, top);
		drawButton(canvas);
		canvas.restore();
	}
	
	public void drawWithOffset(Canvas canvas){
	    // Restores the caller's pending save and saves again before translating. Both the
	    // translation and a save are still open on return.
	    canvas.restore();
		canvas.save();
		canvas.translate(left, top);
		drawButton(canvas);
	}

	public void setText(String text) {
		this.text = text;
	}
	
	
}
