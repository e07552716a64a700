/*
 * Draws a rounded, bordered box of text entries next to the chart cursor. getItems picks the entry
 * list from the parent unit's curve config according to type. getPosition asks computePosition to
 * measure those entries and place the box against the owning graph's bounds, and drawFloater then
 * draws the box at that spot. computePosition also writes the measured size into the inherited
 * width and height fields, which drawFloater reads for the box bounds, so the position must be
 * computed before the box is drawn, as drawFloater does. Types 0 and 2 stack the entries in a
 * column, and type 1 lines them up in a row.
 */
package com.evtanix.optimize;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import java.util.List;

public class CurveFloater extends CurveItem {

	private int cornerRadiusX;
	private int cornerRadiusY;
	private boolean showBorder = true;
	private RectF bounds;
	private FloatAlign align = FloatAlign.LEFT;
	/**
	 * Selects both the data list and the layout. Types 0 and 2 read the config's items, type 1
	 * reads its item count list, and any other type finds no list.
	 */
	private int type = 0;
	private boolean forceShow = false;

    public CurveFloater(int type){
		this.type = type;
		paint.setTextSize(15);
		paint.setAntiAlias(true);

	}

	/**
	 * Reuses one RectF rather than allocating a new one on every draw.
	 */
	private void updateBounds(float left, float top, float right, float bottom){
		if(bounds == null )
			bounds = new RectF(left, top, right, bottom);
		else
			bounds.set(left, top, right, bottom);
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	protected void draw(int width, int height, Canvas canvas) {
		super.draw(width, height, canvas);
	}

	protected void drawFloater(Canvas canvas, float x, float y, int fillColor,
			int strokeColor){

		// A cursor at or before the left or top edge of the canvas coordinates (0 or less) draws
		// nothing.
		if(x <= 0 || y <= 0)
			return;

		float[] position = getPosition(x, y);
		List<KlineParams> items = getItems();

		if(position == null || items == null)
			return;

		// The restore drops the translation the caller saved, so the box lands in the same
		// coordinates as the graph's left and top that computePosition used. The new save keeps
		// the caller's own final restore balanced.
		canvas.restore();
		canvas.save();
		canvas.translate(position[0], position[1]);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(fillColor);

		// The size is the one getPosition stored in width and height a few lines earlier.
		updateBounds(0, 0, width, height + 2);

		canvas.drawRoundRect(bounds, cornerRadiusX, cornerRadiusY, paint);
		int size = items.size();
		float textWidth = 0;

		float begin = 1;

		for(int i = 0; i < size; i++){
			KlineParams klineParam = items.get(i);
			String market = klineParam.getMarket();
			if(market != null) {
				// The entry's count field carries its text color, as CurveGraph.fillFloater sets
				// it.
				paint.setColor(klineParam.getCount());
				if(type == 1){
					// In the row layout, each entry advances by its width padded with one space
					// on each side, e.g. the width of " 12.5 ".
					textWidth = paint.measureText(" " + market + " ");
					canvas.drawText(market, begin, getFontHeight(), paint);
					begin += textWidth;
				}else{
					// In the column layout, each entry advances by one font height.
					canvas.drawText(market, 1, begin + getFontHeight(), paint);
					begin += getFontHeight();
				}
			}
		}


		if(showBorder){
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(strokeColor);
			// bounds is reset by updateBounds on every call, so this half-pixel shrink before the
			// border stroke never accumulates.
			bounds.inset(0.5f, 0.5f);
			canvas.drawRoundRect(bounds, cornerRadiusX, cornerRadiusY, paint);
		}
	}

	public void setAlign(FloatAlign align){
		this.align = align;
	}

	public void setForceShow(boolean forceShow) {
		this.forceShow = forceShow;
	}

	/**
	 * Returns null when the floater has no parent unit. Otherwise it places the box using the
	 * unit's graph bounds.
	 */
	public float[] getPosition(float x, float y){
		CurveUnit graph = getGraph();
		if(graph != null){
			CurveGraph curveGraph = graph.getCurveGroup();
			return computePosition(type, curveGraph.left, curveGraph.top, curveGraph.width,
					curveGraph.height, x, y);
		}
		return null;
	}



	public List<KlineParams> getItems() {
		StockParamList list = findCurveData(type);
		return list != null ? list.getParams() : null;
	}

	/**
	 * Example, type 0 with LEFT align, left = 60, three entries no wider than 50 px and font
	 * height 20: the width is 50 and the height is 2 + 3 * 20 = 62, so desX = 10. With cursor y =
	 * 100 the box starts at desY = 69, and it is clamped to stay within top..top+height. An
	 * unknown type returns {0, 0} and leaves the size fields unchanged.
	 */
	private float[] computePosition(int type, int left, int top, int width,
			int height, float x, float y){
		List<KlineParams> items = getItems();
		if(items == null)
			return null;
		float desX = 0, desY = 0;
		float[] position = new float[2];
		float textHeight;
		float textWidth;
		switch(type){
		case 0:
		case 2:
			textHeight = 2;
			int size = items.size();
			String market;
			textWidth = 0;
			for(int i = 0; i < size; i++){
				KlineParams item = items.get(i);
				market = item.getMarket();
				if(market != null){
					float otherHeigh = paint.measureText(market);
					textWidth = Math.max(textWidth, otherHeigh);
					textHeight += getFontHeight();
				}
			}
			if(type == 0){
				if(align == FloatAlign.LEFT)
					desX = Math.max(left - textWidth, 0);
				else if(align == FloatAlign.RIGHT)
					desX = left;
			}else if(type == 2){
				// Type 2 sits inside the graph, 2 px in from its right edge.
				desX = left + width - textWidth - 2;
			}


			desY = y - textHeight / 2;
			if(desY <= top){
				desY = top;
			}else if(desY + textHeight > top + height){
				desY = top + height - textHeight;
			}
			position[0] = desX;
			position[1] = desY;
			this.width = (int) textWidth + 2;
			this.height = (int) textHeight + 2;
			break;
		case 1:
			textHeight = getFontHeight();
			StringBuilder sb = new StringBuilder();
			for(KlineParams item : items){
				market = item.getMarket();
				if(market != null){
					sb.append(" " + market);
					sb.append(" ");
				}
			}
			textWidth = paint.measureText(sb.toString());
			// The row sits just below the graph and is centered on the cursor x, then clamped to
			// the graph's width. Example: x = 50, text width 80 and left = 20 give desX = 10,
			// which is pulled to 20.
			desY = top + height;
			desX = x - textWidth / 2;
			if(desX <= left){
				desX = left;
			}else if(desX + textWidth >= left + width){
				desX = left + width - textWidth;
			}
			Log.i("floater", "cursorX=" + x + "desX=" + desX + ", desY=" + desY
					+ ", textWidth=" + textWidth + ", graphWidth=" + width);
			position[0] = desX;
			position[1] = desY;
			this.width = (int) textWidth + 2;
			this.height  = (int) textHeight + 2;
			break;
		default:
			break;
		}
		return position;
	}

	/**
	 * The parent is cast to CurveUnit. An unknown type yields null, so getItems returns null and
	 * drawFloater draws nothing.
	 */
	private StockParamList findCurveData(int type){
		CurveUnit parent = (CurveUnit) getParent();
		CurveConfig curveData = parent.getCurveData();
		if(curveData == null)
			return null;
		switch(type){
		case 0:
		case 2:
			return curveData.getItems();
		case 1:
			return curveData.getItemCount();
		default:
			return null;
		}
	}


	private CurveUnit getGraph(){
		CurveItem parent = getParent();
		return (CurveUnit) parent;
	}

	public int getType() {
		return type;
	}

	public boolean isForceShow() {
		return forceShow;
	}
}
