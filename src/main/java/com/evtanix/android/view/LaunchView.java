/*
 * Holds the launch screen's ad ImageView. While setAdShowStatus(true) is in effect and a bitmap is
 * set, each measure pass stretches that bitmap to the view's measured size and shows it.
 * recycleBitmap frees both the displayed bitmap and the source.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtanix.plat.android.ZheshangSecurity.R;

public class LaunchView extends LinearLayout {
	//是否正在显示广告
	private boolean adShowing = false;
	private ImageView adImage = null;
	private Bitmap bitmap;

	public LaunchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LaunchView(Context context) {
		super(context);
	}
	public LaunchView(Context context,AttributeSet attrs,int defStyle){
		super(context, attrs, defStyle);
		
	}

	/**
	 * Width and height are scaled independently, so the aspect ratio is not kept; a 540 by 960
	 * bitmap in a 1080 by 1600 view is scaled by 2.0 and about 1.67.
	 */
	private Bitmap scaleBitmap(float scaleHeight, int width) {
		int bitmapWidth = bitmap.getWidth();  
		int bitmapHeight = bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale((float) width / bitmapWidth, scaleHeight / bitmapHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth,
				bitmapHeight, matrix, true);

	}
	
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		adImage = (ImageView) findViewById(R.id.launch_ad);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int measuredHeight = getMeasuredHeight();
		int measuredWidth = getMeasuredWidth();
		// Skips the work when the height is 0 or the source is missing or already recycled; each
		// pass that gets through creates a new scaled bitmap.
		if (adShowing && measuredHeight > 0 && bitmap!=null && !bitmap.isRecycled()) {
			float scaleHeight = 1.0f * measuredHeight;
			Bitmap b = scaleBitmap(scaleHeight,measuredWidth);
			BitmapDrawable drawable = new BitmapDrawable(getResources(), b);
			adImage.setImageDrawable(drawable);
		}
	}

	public void recycleBitmap() {
		if (adImage != null) {
			// The cast requires a BitmapDrawable, such as the one onMeasure sets; adImage is
			// cleared only when a drawable was present.
			BitmapDrawable db = (BitmapDrawable) adImage.getDrawable();
			adImage.setBackgroundResource(0);
			if (db != null) {
				db.setCallback(null);
				if(db.getBitmap()!=null){
					db.getBitmap().recycle();
				}
				adImage = null;
			}
		}
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}

	}

	public void setAdShowStatus(boolean status) {
		this.adShowing = status;
	}


	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
