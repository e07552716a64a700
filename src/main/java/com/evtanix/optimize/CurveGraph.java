/*
 * Draws one chart panel inside a CurveUnit and turns touches on it into a data index. draw
 * translates the canvas to the panel, paints the grid, then each curve of the curve model through
 * CurveGraphDrawer, then the snapped cursor, the axes and up to two floaters, all in that order.
 * Touches update the unit's window position and the container's touch point. The next draw reads
 * those to place the cursor and floaters, and updateFloaters reads them to fill the floater text.
 * The unit's axis position list and zoom index are shared by drawing, touch mapping and step size.
 * applyLayoutParams relays out the axes on every layout and the content only when the width
 * changes.
 */
package com.evtanix.optimize;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Message;
import android.view.MotionEvent;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.List;

public abstract class CurveGraph extends CurveItem {

    /**
     * Sized in layoutAxes and padded top and bottom by margin in setMargin.
     */
    private ChartGridPainter grid;
    /**
     * Created only when a cursor style is given. When it is null, draw skips the cursor but still
     * draws the floaters.
     */
    private CrossCursorView cursor;
    /**
     * Widened range built by expandRange. Once it is set, resolveRange prefers it over the data
     * source's range for floater values.
     */
    protected RangeInfo customRange;
    private CurveFloater floater;
    private CurveFloater secondFloater;
    private List<CurveScale2> axes;
    /**
     * Vertical padding inside the panel that containsPoint and valueAtPoint exclude from the
     * drawing area.
     */
    protected int margin;
    protected int extraPadding;

    float widthScale = 0.5f;

    /**
     * The last key shown as a toast, compared by reference, so each new key object is announced
     * only once.
     */
    private CurveKey shownKey;


    protected CurveColorTextView helper;
    protected CurveImageView highlighter;
    protected CurveTipView graphHost;
    protected CurveGroup curveModel;
    /**
     * Regions collected by drawCQGraph. They are emptied before each such curve is drawn.
     */
    protected List<CqRegion> items;
    protected CurveCtrlBase dataModel;
    protected ImageTextButton scaleHelper;

    public void addAxis(CurveScale2 axis){
        if(axes == null){
            axes = new ArrayList<CurveScale2>();
        }
        axes.add(axis);
    }




    /**
     * hline and vline go to the grid painter. When scaling is enabled, the cursor stroke is the
     * screen density, or 2 if the density is not positive.
     */
    public CurveGraph(CursorStyle style, int hline, int vline){
		super();
		paint.setAntiAlias(true);
        axes = new ArrayList<CurveScale2>();
        grid = new ChartGridPainter(hline, vline);
        grid.setLayoutParams(new LayoutParams());
		if(style != null){
			cursor = new CrossCursorView();
			cursor.setCursorMode(style);
			cursor.setLayoutParams(new LayoutParams());
			if (StringUtils.isScaleEnabled()) {
				cursor.setStrokeWidth(DensityUtil.density > 0 ? DensityUtil.density : 2);
			}
		}

	}

    public void setCurveModel(CurveGroup curveModel) {
        this.curveModel = curveModel;
    }

    public void setTickModel(ColumnAllocator tickModel){
        grid.setTickModel(tickModel);
    }

    public void setScaleHelper(ImageTextButton scaleHelper) {
        this.scaleHelper = scaleHelper;
    }

    public void setHelper(CurveColorTextView helper) {
        this.helper = helper;
    }

    public void setHighlighter(CurveImageView highlighter) {
        this.highlighter = highlighter;
    }

    public void setHighlightIndex(int index){
		if(highlighter != null){
			highlighter.setImageId(index);
		}
	}

    public void setFloater(CurveFloater floater) {
        this.floater = floater;
    }

    public void setGraphHost(CurveTipView graphHost) {
        this.graphHost = graphHost;
    }

    public void setDataModel(CurveCtrlBase dataModel) {
        this.dataModel = dataModel;
    }

    @Override
    public boolean containsPoint(float x, float y){
		// The full width counts, but margin is cut from top and bottom. Example: top 0, height
		// 200, margin 10 accepts y from 10 to 190.
		return x >= left && x <= left + width && y >= top + margin && y <= top + height - margin;
	}

    @Override
    public boolean dispatchTouch(MotionEvent ev) {
        boolean enabled = true;
        CurveUnit graph = getUnit();
        float x = ev.getX();
        float y = ev.getY();

        if(containsPoint(x, y) && listener != null){

            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    setCurrentPosition(x, y);
                    listener.onItemTouch(this, 6, ev);
                    break;

                case MotionEvent.ACTION_DOWN:
                    setCurrentPosition(x, y);
                    listener.onItemTouch(this, 6, ev);
                    break;
                case MotionEvent.ACTION_UP:
                    // A release moves the window only when the cursor was visible. A scroll never
                    // moves it and a long press always does. Without a move the window jumps to
                    // the end, and the message sent to the unit's handler carries arg1 4 instead
                    // of 0.
                    boolean move = !graph.isCursorVisible();

                    if (graph.isScrollState()) {
                        move = false;
                    }
                    else if (graph.isLongPressState()) {
                        move = true;
                    }
                    if (!move) {
                        graph.moveWindowPosToEnd();
                    }
                    if (graph.handler != null) {
                        Message m = Message.obtain();
                        m.what = 4;
                        if (!move) {
                            m.arg1 = 4;
                        } else {
                            m.arg1 = 0;
                        }
                        graph.handler.sendMessage(m);
                    }
                    break;
            }
        }else {
            enabled = false;
        }

        return enabled;
    }

    // Converts a y coordinate inside the drawing area into a value of the given range.
    private double valueAtPoint(float y, RangeInfo rangeInfo, CurveUnit unit){
        double range;
        if(rangeInfo != null){
            double min = rangeInfo.getMin();
            double max = rangeInfo.getMax();
            range = max - min;
            int realHeight = height - margin * 2;
            if(realHeight > 0){
                return min + range / realHeight * (realHeight - (y - top - margin));
            }
        }
        return Double.NaN;
    }

    /**
     * Snaps the cursor to the axis x of the unit's current window position and falls back to the
     * touch x when that position is out of range. The canvas is already translated to the panel,
     * so the cursor is drawn at posX. The return value posX + left is in outer coordinates for the
     * floaters. Without positions or a data source, cx comes back unchanged.
     */
    private float drawCursor(CurveUnit graph, float cx, float cy, Canvas canvas){
        int zoomIndex = graph.getZoomIndex();
        List<int[]> axisPosList = graph.getAxisPosList();

        if (axisPosList != null && zoomIndex <= axisPosList.size() - 1) {
            CurveCallback cb = getCurveObject();

            if (cb != null) {
                int currentPos = graph.getWindowPos();
                int[] pos = axisPosList.get(zoomIndex);
                float posX;

                if (currentPos < pos.length && currentPos >= 0){
					posX = pos[currentPos];
				} else {
					posX = cx;
				}

				cx = posX + left;
                Logger.debug("AM_CURVE", "CurveGraph_setCurrentPos(): draw cursor_current pos=" + currentPos + ", currentX=" + cx);

                int cursorColor = ResourceUtils.getColor(HexinApplication.getInstance(),
                        R.color.curve_cursor);
                cursor.drawCursorAt(top, left, canvas, posX, cy, cursorColor);


                return cx;
            }
        }
        return cx;
    }

    // Maps a touch x coordinate to a data index in [0, total), or -1 when it cannot be mapped.
    private int computeIndex(float touch, int left, int width, int total){
        int pos = -1;
        if(!(touch < 0) && left >= 0 && !(left > touch) && width > 0 && total > 0){
            int per = (int)(1000*(touch - left)/width);
            pos = (per * total) / 1000;
            if(pos >= total - 1){
                pos = total - 1;
            }
        }
        return pos;
    }

    /**
     * The index is clamped to the data count when a data source exists, and a -1 from computeIndex
     * is stored as is. The window position is left alone without a model or positions, but the
     * touch point is always recorded on the container.
     */
    public void setCurrentPosition(float cx, float cy){
        CurveUnit graph = getUnit();
        int zoomIndex = graph.getZoomIndex();
        List<int[]> axisPosList = graph.getAxisPosList();
        int pos = 0;
        int[] pos1;

        if (curveModel != null && axisPosList != null) {
            if (zoomIndex >= 0 && zoomIndex < axisPosList.size()) {
                pos1 = axisPosList.get(zoomIndex);
                int width = pos1.length;
                pos = computeIndex(cx, this.left, this.width, width);
                CurveCallback cb = getCurveObject();
                int size = 0;
                if (cb != null) {
                    size = cb.getDataCount();
                    if(size > 0){
                        if(pos >= size){
                            pos = size - 1;
                        }
                    }
                }

                graph.setWindowPos(pos);
                Logger.debug("AM_CURVE", "CurveGraph_setCurrentPos(): current pos=" + pos + ", currentX=" + cx + ", currentY="
                        + cy + ", current data count=" + size);
            } else {
                Logger.error("AM_CURVE", "CurveGraph_setCurrentPos(): error: mZoomIndex=" + zoomIndex
                        + ", mAxisPosList size=" + axisPosList.size());
            }
        }
        if(graph.getParentView() != null){
            graph.getParentView().setTouchPoint(cx, cy);
        }
    }

    public void setExtraPadding(int extraPadding) {
        this.extraPadding = extraPadding;
    }

    public void setSecondFloater(CurveFloater secondFloater) {
        this.secondFloater = secondFloater;
    }

    /**
     * Mirrors the margin into the grid's top and bottom padding and turns on grid highlighting.
     */
    public void setMargin(int margin){
        this.margin = margin;
        grid.getLayoutParams().topPadding = margin;
        grid.getLayoutParams().bottomPadding = margin;
        grid.setHighlightEnabled(true);
    }

    /**
     * The horizontal axis goes just below the panel, one font height tall. Left-side axes with
     * left-aligned text get zero width at the panel's left, while right-aligned ones start at x 0
     * with their own width. Right-side axes end at width plus the inherited left padding.
     */
    protected void layoutAxes(){
        int height = this.height;
        grid.width = width;
        grid.height = height;
        if(cursor != null){
            cursor.width = width;
            cursor.height = height;
        }
        for(CurveScale2 axis: axes){
            if(axis != null){
                if(axis.getOrientation() == Orientation.HORIZONTAL){
                    axis.height = (int) getFontHeight();
                    axis.width = width;
                    axis.left = left;
                    axis.top = top + height;
                }else{
                    axis.height = height;
                    axis.top = top;
                    if(axis.getSide() == LabelSide.LEFT){
                        if(axis.getTextAlign() == Paint.Align.LEFT){
                            axis.left = left;
                            axis.width = 0;
                        }else if(axis.getTextAlign() == Paint.Align.RIGHT){
                            axis.left = 0;
                                axis.width = axis.getLayoutParams().width;
                        }

                    }else if(axis.getSide() == LabelSide.RIGHT){
                        axis.width = axis.getLayoutParams().width;
                        axis.left = width + layoutParams.leftPadding - axis.width;

                    }
                }
            }
        }
    }


    private void drawCurve(Canvas canvas) {
        CurveUnitDesc cud = null;
        CurveCallback cb = null;
        CurveConfig cdb = getCurveInfo();
        int zoomIndex;

        // Without a config there is no key or data source, so nothing is drawn.
        if (cdb == null) {
            Logger.debug("AM_CURVE", "CurveGraph_drawCurve():curveDataBean == null");
            return;
        }

        CurveKey cke = cdb.getKey();

        if (cke != null) {
            // Key codes 0 and 1 show a toast and still draw the curves. Code 2 draws only the
            // key's label as a headline and skips the curves.
            switch (cke.code) {
            case 0:
            case 1:
                if (shownKey != cke) {
                    shownKey = cke;
                    CustomToast ct = CustomToast.makeText(HexinApplication.getInstance(),
                            cke.label, 1, 2000, 17, 0);
                    ct.show();
                }
                break;
            case 2:
                String label = cke.label;
                drawHeadline(label, canvas);
                return;
            default:
                break;
            }
        }

        int i = 0;
        cb = getCurveObject();

        float strokeWidth;
        float textSize;
        List<int[]> axisPosList = getUnit().getAxisPosList();
        if(curveModel != null
        		&& (axisPosList != null && !axisPosList.isEmpty()) 
        				&& cb != null){

            zoomIndex = getUnit().getZoomIndex();
            int end;
            // Reading the model and data source happens under cb's lock, so code that also locks
            // cb cannot change the data mid-draw.
            synchronized (cb) {
                int totalPos = curveModel.getCurveCount();

                // dd is the top drawing bound and end the bottom one, both inset by margin plus
                // extraPadding.
                int dd = margin + extraPadding;
            	end = height - margin  - extraPadding;

                for (int i1 = 0; i1 < totalPos; i1++) {
                    cud = curveModel.getCurveDesc(i1);
                    if (cud != null) {
                        int x = cud.getLineType();

                        int posStart = curveModel.getStartPos();
                        int posEnd = curveModel.getEndPos();

                        // A line width of 0 or less falls back to 1 before density scaling.
                        if(cud.getLineWidth() <= 0)
                        	strokeWidth = 1;
                        else
                        	strokeWidth = cud.getLineWidth();

                        if(StringUtils.isScaleEnabled()){
                            strokeWidth *= DensityUtil.density;
                        }

                        paint.setStrokeWidth(strokeWidth);

                        // Checked again inside the loop and ends the whole draw, since every curve
                        // indexes axisPosList with the same zoomIndex.
                        if(zoomIndex >= axisPosList.size()){
                            Logger.error("AM_CURVE", "drawCurve: zoomindex is bigger than mAxisPosList size()_zoomIndex="
                                    + zoomIndex  + ", size=" + axisPosList.size());
                            return;
                        }

                        int[] pos = axisPosList.get(zoomIndex);
                        switch (x) {
                        case 100:
                            if(8002 == cud.getTechType()
                            		|| 8011 == cud.getTechType()
                                    || 8016 == cud.getTechType()){
                            	// For these tech types the end is limited to the last valid
                            	// position that cb reports.
                            	posEnd = cb.getValidPos(posEnd);
                            }

                            CurveGraphDrawer.drawDotToLine(canvas, paint, cud, cb, pos, posStart,  posEnd, dd, end);
                            break;
                        case 101:
                            CurveGraphDrawer.drawRedGreen(canvas, paint, cud, cb,pos, posStart,  posEnd, end);
                            break;
                        case 102: {
                        	// end is not reset per curve, so it stays widened for the curves drawn
                        	// after this one in the same loop.
                        	end += extraPadding;
                            clearItems();
                            CurveGraphDrawer.drawCQGraph(canvas, paint, cud, cb,  pos, zoomIndex,  posStart, posEnd, end,
                                    getAdjustBitmap(), items);
                            break;
                        }
                        case 103:
                            CurveGraphDrawer.drawButtomColumn( canvas, paint, cud, cb, pos, zoomIndex,  posStart, posEnd, end);
                            break;
                        case 104:
                           
                            if(8007 == cud.getTechType()) {
                            	i = cb.getValidPos(posEnd);
                            } else {
                            	i = posEnd;
                            }

                            CurveGraphDrawer.drawHistogram(canvas, paint, cud, cb, pos, posStart,  i, end);
                            break;
                        case 105: {
                            CurveModel techData = null;
                            // Technical data comes from the first DoubleTechCurve among the
                            // container's children.
                            CurveCallback return_curveobject = findCurveObject();
                            if(return_curveobject != null){
                                techData = return_curveobject.getTechData();
                             }
                            boolean cursor;
                            cursor = useIndexedCursor();

                            CurveGraphDrawer.drawKline( canvas, paint, cud, cb, 
                            		 	pos, zoomIndex, techData, posStart, posEnd, dd, end, width, cdb.getKlineType(), cursor);
                            break;
                        }

                        case 106:
                            CurveGraphDrawer.drawHistogramPath( canvas, paint, cud, cb, pos, zoomIndex, posStart, posEnd, end);
                            break;

                        case 108:
                            int step = getStepSize();
                            // 0 for other tech types; two specific tech types pass 1 or 2 to
                            // drawBar.
                            int isPositive = 0;
                            if(8017 == cud.getTechType()){
                                isPositive = 1;
                            } else if(8018 == cud.getTechType()){
                                isPositive = 2;
                            }
                            CurveGraphDrawer.drawBar( canvas, paint, cud, cb, pos, step, posStart, posEnd, end, isPositive);
                            break;

                        case 109:
                            CurveGraphDrawer.drawSqdbBars( canvas, paint, cud, cb, pos, zoomIndex, posStart, posEnd, end);
                            break;

                        case 110:
                            CurveGraphDrawer.drawDpqyb( canvas, paint, cud, cb, pos, zoomIndex, posStart, posEnd, end);
                            break;

                        case 111:
                            CurveGraphDrawer.drawBoolLine( canvas, paint, cud, cb,  pos, zoomIndex,posStart, posEnd, end);
                            break;

                        case 112:
                            CurveGraphDrawer.drawSar( canvas, paint, cud, cb, pos, zoomIndex, posStart, posEnd, end);
                            break;

                        case 113: {
                            textSize = CurveResources.dimensions[7];
                            CurveGraphDrawer.drawText(canvas, paint, cud, cb, pos, zoomIndex, posStart, posEnd, end,
                                    dd, textSize);
                            break;
                        }

                        case 114:
                            CurveGraphDrawer.drawArrowIcon(canvas, paint, cud, cb,  pos, zoomIndex, posStart, posEnd, dd,  end);
                            break;

                        case 115:
                            CurveGraphDrawer.drawIcon( canvas, paint, cud, cb,  pos, zoomIndex, posStart, posEnd, dd,  end);
                            break;

                        case 116:
                            CurveGraphDrawer.drawButtomColumn( canvas, paint, cud, cb,   pos, zoomIndex,posStart, posEnd, end);
                            break;

                      }

                    }
                }
            }
        } else {
            Logger.debug("AM_CURVE", "drawCurve() end because: graphModel="
                    + curveModel + ", mAxisPosList is null or mAxisPosList is empty, curveObj=" + cb);
            return;
        }
    }

    /**
     * The first floater takes the config's items and the second its item count list. fillFloater
     * then fills them by their own type.
     */
    public void updateFloaters(){
        CurveConfig data = getCurveInfo();
        if(data != null){
            if(floater != null){
                StockParamList items = data.getItems();
                fillFloater(floater, items);
            }
            if(secondFloater != null){
                StockParamList countItem = data.getItemCount();
                fillFloater(secondFloater, countItem);
            }
        }
    }

    private void fillFloater(CurveFloater floater, StockParamList items){
        if(floater == null || items == null)
            return;

        CurveUnit graph = getUnit();
        if(graph != null){
            int type = floater.getType();
            if(type == 1){
                // Row floaters are built from the unit's data source and total position count.
                TechIndicatorHelper.buildCurveItems(items, graph.getCurveObj(), graph.getTotalPos());
            }else if(type == 0 || type == 2){
                CurveContainer parent = graph.getParentView();
                if(parent != null){
                    float y = parent.touchY;
                    CurveCallback callback = graph.getCurveObj();
                    if(callback != null){
                        RangeInfo rangeInfo = resolveRange();
                        int size = items.size();
                        double value = Double.NaN;
                        double value2;
                        StringBuffer sb = new StringBuffer();
                        int precision = getPrecision();
                        for(int i = 0; i < size; i++){
                            CurveUnitDesc klineunitdesc = items.getDesc(i);
                            KlineParams item = items.getParam(i);
                            if(klineunitdesc != null && item != null){
                                // With no left axis, precision starts at -1 and is set by the
                                // first valid entry. That entry uses the data source's decimals
                                // when its flag bit 7 is set, else its own. The value is then kept
                                // for the remaining entries.
                                if(precision == -1){
                                    if(klineunitdesc.hasFlagBit7()) {
                                        precision = callback.getDecimal();
                                    } else {
                                        precision = klineunitdesc.getParamDec();
                                    }
                                }
                                // Every entry gets the same value, read from the touch y through
                                // the current range. A NaN value leaves the entry's text as it
                                // was.
                                value = valueAtPoint(y, rangeInfo, graph);
                                if(!Double.isNaN(value)){
                                    value2 = value;
                                    CurveFormatter.format(value2, precision, true, sb);
                                    item.setMarket(sb.toString());
                                    // The count field holds the text color that
                                    // CurveFloater.drawFloater applies.
                                    item.setCount(ResourceUtils.getColorByName("grey"));
                                    // The shared buffer is emptied so the next entry starts from
                                    // an empty string.
                                    sb.setLength(0);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void drawHeadline(String headline, Canvas canvas){
        if(headline == null || canvas == null)
            return;

        // Changes the shared paint's text size, which stays in effect for later drawing with this
        // paint.
        paint.setTextSize(CurveResources.dimensions[8]);
        float sx = paint.measureText(headline);
        float cx = 0;
        float cy = 0;
        cx = (width - sx) / 2;
        // Horizontally centered. The baseline sits a third of the font height below the middle.
        cy = height / 2 + getFontHeight() / 3;
        paint.setStyle(android.graphics.Paint.Style.FILL);
        paint.setColor(ResourceUtils.getColor(HexinApplication.getInstance(), R.color.stock_headline_color));
        canvas.drawText(headline, cx, cy, paint);
    }

    @Override
    protected void draw(int fw, int fh, Canvas canvas) {
        float cx = 0;
        float cy = 0;
        super.draw(fw, fh, canvas);

        // Everything below draws in panel coordinates until the final restore. drawFloater
        // restores and saves again inside this pair.
        canvas.save();
        canvas.translate(left, top);
        int lineColor = ResourceUtils.getColor(HexinApplication.getInstance(), R.color.curve_grid);
        int highLightColor = ResourceUtils.getColor(HexinApplication.getInstance(), R.color.curve_grid_divider_color);

        grid.setHighlightColor(highLightColor);
        grid.drawWithColor(fw, fh, canvas, lineColor);

        if(curveModel != null){
            drawCurve(canvas);

            CurveUnit graph = getUnit();
            // Cursor and floaters appear only while the unit reports its cursor visible.
            boolean floaterCanShow = graph.isCursorVisible();

            CurveContainer superview = graph.getParentView();
            if(superview != null){
                cx = superview.touchX;
                cy = superview.touchY;
                if(cursor != null && floaterCanShow)
                    cx = drawCursor(graph, cx, cy, canvas);
            }

            for(CurveScale2 axis: axes){
                if(axis != null){
                    axis.draw(canvas);
                }
            }

            // Floaters are drawn last so they cover the curves and axes.
            if(floaterCanShow){
                int fillColor = ResourceUtils.getColor(HexinApplication.getInstance(), R.color.curve_float_bg);
                int strokeColor = ResourceUtils.getColor(HexinApplication.getInstance(), R.color.curve_float_border);
                if(floater != null){
                    floater.drawFloater(canvas, cx, cy, fillColor, strokeColor);

                }

                if(secondFloater != null)
                    secondFloater.drawFloater(canvas, cx, cy, fillColor, strokeColor);
            }
        }
        canvas.restore();
    }

    /**
     * Overridden by subclasses to pass true as the cursor flag to drawKline.
     */
    protected boolean useIndexedCursor(){
        return false;
    }

    protected abstract void layoutContent();

    @Override
    protected void applyLayoutParams(int i, int j){
        int oldWidth = width;
        super.applyLayoutParams(i, j);
        // The axes are laid out on every call, but layoutContent runs only when the width changed.
        layoutAxes();

        if(width != oldWidth){
            Logger.debug("AM_CURVE", "onMeasure on Graph mWidth != oldWidth");
            layoutContent();
        }
    }


    /**
     * Returns the first vertical axis on the left side, or null.
     */
    public CurveScale2 getLeftVerticalAxis(){
        for(CurveScale2 axis: axes){
            if(axis.getOrientation() == Orientation.VERTICAL && axis.getSide() == LabelSide.LEFT){
                return axis;
            }
        }
        return null;
    }

    /**
     * Widens the data range by the share of height that extraPadding takes. Example: range 10 to
     * 20, extraPadding 10, height 220 gives realHeight 200 and p = 0.5, so the axis shows 9.5 to
     * 20.5. A zero range counts as 1. Nothing happens when margin is 0 or there is no left
     * vertical axis.
     */
    public void expandRange(){
        if(margin > 0){
            int realHeight = height - extraPadding * 2;
            CurveCallback cb = getCurveObject();
            if(cb != null){
                RangeInfo rangeInfo = cb.getRange();
                if(rangeInfo != null){
                    double range = rangeInfo.getMax() - rangeInfo.getMin();
                    if(range == 0){
                        range = 1;
                    }
                    float p = (float)(range * extraPadding) / realHeight;
                    CurveScale2 axis = getLeftVerticalAxis();
                    if(axis != null){
                        if(customRange == null){
                            customRange = new RangeInfo();
                        }
                        customRange.setMax(rangeInfo.getMax() + p);
                        customRange.setMin(rangeInfo.getMin() - p);
                        customRange.update();
                        axis.setRange(customRange);
                    }
                }
            }
        }
    }

    /**
     * Returns the data source of the first DoubleTechCurve sibling, or null when the container has
     * none.
     */
    public CurveCallback findCurveObject(){
        CurveUnit graph = getUnit();
        CurveContainer parentView = graph.parentView;
        if(parentView != null){
            List<CurveItem> children = parentView.getChildren();
            if(children != null){
                for(CurveItem item: children){
                    if(item instanceof DoubleTechCurve){
                        DoubleTechCurve techUnit = (DoubleTechCurve) item;
                        return techUnit.getCurveObj();
                    }
                }
            }
        }
        return null;
    }

    protected Bitmap getAdjustBitmap(){
        HexinApplication app = HexinApplication.getInstance();
        CurveCallback cb = getCurveObject();
        if (app == null || cb == null){
            return null;
        }
        else if (cb.isExRights()){
            // The choice of image depends on whether the data source reports ex-rights data.
            return ResourceUtils.getBitmap(app, 0, R.drawable.stock_cq);
        }
        else{
            return ResourceUtils.getBitmap(app, 0,  R.drawable.stock_fq);
        }
    }

    private RangeInfo resolveRange(){
        if(customRange != null){
            return customRange;
        }
        return getCurveObject() != null ? getCurveObject().getRange() : null;
    }

    private void clearItems(){
        if(items == null){
            items = new ArrayList<CqRegion>();
        }else{
            items.clear();
        }
    }

    /**
     * Throws instead of returning null, so callers need not check for a missing unit.
     */
    public CurveUnit getUnit(){
        CurveItem parent = getParent();

        if(!(parent instanceof CurveUnit)){
            throw new NullPointerException("CurveGraph has no Unit Parent");
        }

        return (CurveUnit) parent;
    }

    public CurveCallback getCurveObject(){
        CurveConfig data = getCurveInfo();
        return data != null ? data.getDataSource() : null;
    }

    private int getPrecision(){
        CurveScale2 leftVerticalAxis = getLeftVerticalAxis();
        // The left axis count doubles as the decimal precision. -1 means no axis, and fillFloater
        // then takes the precision per entry.
        return leftVerticalAxis != null ? leftVerticalAxis.getCount() : -1;
    }

    /**
     * The step is the gap between the first two axis positions. Example: positions {5, 13, ...}
     * give 8. With fewer than two positions, it comes from KlineAxisConfig for the zoom index when
     * the stock type lacks bit 1, else 2.
     */
    public int getStepSize(){
        CurveUnit graph = getUnit();
        int zoomIndex = graph.getZoomIndex();
        List<int[]> axisPosList = graph.getAxisPosList();

        if(axisPosList != null && zoomIndex >= 0 && zoomIndex < axisPosList.size()){
            int[] poss = axisPosList.get(zoomIndex);
            if(poss != null && poss.length > 1){
                return poss[1] - poss[0];
            }
        }

        return CurveResources.lacksBit1(graph.stockType) ? KlineAxisConfig.getAxisValue(zoomIndex) : 2;
    }

    /**
     * Walks up the ancestors to the nearest CurveUnit, so the graph may be nested below other
     * items.
     */
    private CurveConfig getCurveInfo(){
        CurveItem it = getParent();
        while(it != null){
            if(it instanceof CurveUnit){
                break;
            }
            it = it.getParent();
        }
        return it != null ? ((CurveUnit)it).getCurveData() : null;

    }

	/**
	 * With no curve model, draw(int, int, Canvas) draws only the grid.
	 */
	public void reset(){
		curveModel = null;
        // Axes are refreshed so they drop the values of the old model.
        if(axes != null){
            for(CurveScale2 axis: axes){
            	axis.refresh();
            }
        }
	}

    public CurveFloater getFloater() {
        return floater;
    }

    public List<CurveScale2> getAxes() {
        return axes;
    }

    public CurveGroup getCurveModel() {
        return curveModel;
    }

    public CurveColorTextView getHelper() {
        return helper;
    }

    public ImageTextButton getScaleHelper() {
        return scaleHelper;
    }

    public CurveCtrlBase getDataModel() {
        return dataModel;
    }

    // The unit's names for the model, the axes and the helper view.

    public void setGraphModel(CurveGroup curveModel) {
        setCurveModel(curveModel);
    }

    public List<CurveScale2> getScales() {
        return getAxes();
    }

    public void initScales() {
        layoutAxes();
    }

    /** The data changed: the axes take it and the range widens by the margin. */
    public void refresh() {
        for (CurveScale2 axis : axes) {
            axis.setData(curveModel);
        }
        // Runs after setData, so the left axis ends up with the range widened by expandRange.
        expandRange();
    }

    public CurveColorTextView getIndicatorView() {
        return getHelper();
    }

    public void clear() {
        clearItems();
    }

    /** The horizontal (time) axis, null when there is none. */
    public CurveScale2 getXScale() {
        for (CurveScale2 axis : axes) {
            if (axis != null && axis.getOrientation() == Orientation.HORIZONTAL) {
                return axis;
            }
        }
        return null;
    }

    public void setKlineType(int klineType) {
        // Without a model the call has no effect.
        if (curveModel != null) {
            curveModel.setKlineType(klineType);
        }
    }
}
