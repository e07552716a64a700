/*
 * Lays out and paints wrapped key/value text pairs from a StockParamList, each key and value in
 * its own colour. While the cursor is hidden it draws only the title, on a translucent band.
 * measureHeight and drawContent walk the list with the same wrapping rule, so the measured height
 * matches what is drawn. A pair starts a new line when it would pass the width, or when its index
 * equals a non-zero highlightIndex. The view registers as the model's listener. When params change
 * it remeasures, and if the height differs it dispatches a message for the owner's tag.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.List;

public class CurveColorTextView extends CurveItem implements ParamListener, CursorVisibleListener {
    /**
     * This model supplies the params, the title and the highlight colour. It is set directly, or
     * replaced by a filtered copy in syncHorizontalIndicator.
     */
    private StockParamList curveModel;

    /**
     * obtainRect reuses this Rect, so drawing the background bands creates no new Rect objects.
     */
    private Rect textRect;

    private int horizontalSpacing = 8;
    private int verticalSpacing = 3;
    /**
     * This is the index of the pair forced onto a new line. 0 disables the rule, because every
     * check requires a non-zero value.
     */
    private int highlightIndex = 0;

    private float lineHeight = 0;
    /**
     * This flag is set from cursor-visibility events; while it is true, drawContent draws only the
     * title.
     */
    private boolean cursorHidden = false;

    private boolean showBackground = false;
    private boolean showTitle = true;

    public CurveColorTextView() {
        paint.setAntiAlias(true);
        paint.setTextSize(19f);

        // Spacing is scaled by screen density, and the vertical gap by the square of it. With
        // scale 2, the gaps become 16 and 12 pixels.
        if (DensityUtil.scale > 0) {
            horizontalSpacing *= DensityUtil.scale;
            verticalSpacing = (int) (verticalSpacing * DensityUtil.scale * DensityUtil.scale);
        }
        // The line height is measured once, after the text size is set. Every line step in
        // measureHeight and drawContent uses this value.
        lineHeight = getFontHeight();
    }

    public CurveUnit getOwnerView() {
        // The cast throws ClassCastException if the parent is not a CurveUnit.
        return (CurveUnit)getParent();
    }

    public String emptyIfNull(String s) {
        if (s == null) {
            return "";
        } else {
            return s;
        }
    }

    public void setHighlightIndex(int highlightIndex) {
        this.highlightIndex = highlightIndex;
    }
    @Override
    protected void applyLayoutParams(int paddingTop, int paddingLeft) {
        super.applyLayoutParams(paddingTop, paddingLeft);
        // When autoHeight is on, the height grows to fit the wrapped text (see measureHeight).
        height = measureHeight(height);
        Logger.d("CurveColorText", "CurveColorText_onMeasure:mLeft=" + left +
                ",mTop=" + top + ",parent=" + getOwnerView().toString() + ",CS=" + maxWidth + ",CH=" + maxHeight);
    }

    private Rect obtainRect(int l, int t, int r, int b) {
        if (textRect == null) {
            textRect = new Rect();
        }
        textRect.set(l, t, r, b);
        return textRect;
    }

    /**
     * Runs drawContent's wrapping without drawing and returns maxHeight. When autoHeight is on,
     * the result is raised to the last baseline plus paddingBottom. With autoWidth, width-based
     * wrapping is skipped and width is widened to the end of the last line instead. Example:
     * lineHeight 20 and paddingTop 4 start at y 24. One wrap with verticalSpacing 3 reaches 47,
     * and paddingBottom 4 gives 51.
     */
    private int measureHeight(int maxHeight) {
        List<KlineParams> params = getItems();
        if (params != null) {
            // Locks the list so that another thread synchronizing on it cannot change it during
            // the walk.
            synchronized (params) {
                int startX = layoutParams.paddingLeft;
                int startY = (int) (lineHeight + layoutParams.paddingTop);
                int index = 0;
                for(KlineParams param : params) {
                    String key = emptyIfNull(param.getKey());
                    String value = emptyIfNull(param.getValue());
                    if(key != null || value != null) {
                        float len = paint.measureText(key + value);
                        if((startX + len > width && !autoWidth) || (highlightIndex != 0 && highlightIndex == index)) {
                            startY += lineHeight + verticalSpacing;
                            startX = layoutParams.paddingLeft;
                        }
                        // Every pair advances x by its text width plus the gap, including the last
                        // pair. The auto width below therefore includes a trailing gap.
                        startX += horizontalSpacing + len;
                    }
                    index ++;
                }
                int updatedHeight = layoutParams.paddingBottom + startY;
                if(updatedHeight > maxHeight && autoHeight) {
                    maxHeight = updatedHeight;
                }
                if(startX > width && autoWidth) {
                    width = startX;
                }
            }
        }
        return maxHeight;
    }
    @Override
    protected void draw(int paddingTop, int paddingLeft, Canvas canvas) {
        // Translating to this item's position lets drawContent use local coordinates. The
        // save/restore pair undoes the shift for items drawn later.
        super.draw(paddingTop, paddingLeft, canvas);
        canvas.save();
        canvas.translate(left, top);
        drawContent(canvas);
        canvas.restore();
    }

    /**
     * Baselines start at paddingTop plus lineHeight. Each key is drawn at startX, and its value
     * follows right after the key's measured width.
     */
    private void drawContent(Canvas canvas) {
        if (cursorHidden) {
            if (showTitle) {
                String title = getTitle();
                if (title != null) {
                    // The title band spans from x 1 to the title width plus one gap. Its height is
                    // one line plus the top and bottom padding.
                    int bgRight = (int) paint.measureText(title) + horizontalSpacing;
                    int bgBottom = (int) (lineHeight + layoutParams.paddingTop + layoutParams.paddingBottom);
                    Rect rect = obtainRect(1, 1, bgRight, bgBottom);
                    Context context = HexinApplication.getInstance();
                    int layerColor = ResourceUtils.getColor(context, R.color.alpha_layer_color);
                    paint.setColor(layerColor);
                    // Alpha 165 of 255 makes the layer colour partly see-through. Alpha returns to
                    // 255 before the title text is drawn.
                    paint.setAlpha(165);
                    canvas.drawRect(rect, paint);
                    paint.setAlpha(255);
                    // getHighlightColor returns the model's sort-order value, which is used here
                    // as an ARGB colour.
                    paint.setColor(getHighlightColor());
                    canvas.drawText(title, layoutParams.paddingLeft, (int) (layoutParams.paddingTop + lineHeight), paint);
                }
            }
        } else {
            List<KlineParams> params = getItems();
            if (params != null) {
                int startX = layoutParams.paddingLeft;
                int startY = (int) (layoutParams.paddingTop + lineHeight);
                int index = 0;
                // The background pass repeats the wrapping walk. At each line break it fills a
                // band from (1,1) to the current line end and bottom. Every band starts at the
                // top, so together they cover all lines drawn so far. Unlike measureHeight,
                // wrapping here ignores autoWidth.
                if (showBackground) {
                    Context context = HexinApplication.getInstance();
                    int expectColor = ResourceUtils.getColor(context, R.color.alpha_layer_color);

                    for (KlineParams param : params) {
                        String key = emptyIfNull(param.getKey());
                        String value = emptyIfNull(param.getValue());
                        if (key != null || value != null) {
                            float len = paint.measureText(key + value);
                            if (startX + len > width || (highlightIndex != 0 && highlightIndex == index)) {
                                int bgRight = startX;
                                int bgBottom = startY + layoutParams.paddingBottom;
                                Rect rect = obtainRect(1, 1, bgRight, bgBottom);

                                paint.setColor(expectColor);
                                paint.setAlpha(165);
                                canvas.drawRect(rect, paint);
                                startY += lineHeight + verticalSpacing;
                                startX = layoutParams.paddingLeft;
                            }
                            startX += horizontalSpacing + len;
                        }
                        index ++;
                    }
                    
                    // This final band covers the last line, which no line break closed.
                    int bgRight = startX;
                    int bgBottom = startY + layoutParams.paddingBottom;
                    Rect rect = obtainRect(1, 1, bgRight, bgBottom);

                    paint.setColor(expectColor);
                    paint.setAlpha(165);
                    canvas.drawRect(rect, paint);
                }
                // The text pass restarts from the first line, so the text lands on top of the
                // bands.
                startX = layoutParams.paddingLeft;
                startY = (int) (layoutParams.paddingTop + lineHeight);
                index = 0;
                paint.setAlpha(255);
                for (KlineParams param : params) {
                    String key = emptyIfNull(param.getKey());
                    String value = emptyIfNull(param.getValue());
                    if(key != null || value != null){
                        float len = paint.measureText(key + value);
                        if(startX + len > width || (highlightIndex != 0 && highlightIndex == index)) {
                            startY += lineHeight + verticalSpacing;
                            startX = layoutParams.paddingLeft;
                        }
                        paint.setColor(param.getKeyColor());
                        canvas.drawText(key, startX, startY, paint);
                        paint.setColor(param.getValueColor());
                        // The value starts where the key's measured width ends, so the pair reads
                        // as one string.
                        canvas.drawText(value, startX + paint.measureText(key), startY, paint);
                        startX += horizontalSpacing + len;
                    }
                    index ++;
                }
            }
        }
    }

    /**
     * Draws the text outside draw(). It restores the caller's last save and saves again before
     * translating, so the canvas must hold a pending save on entry. On return the translation is
     * still in effect, with its save left open for the caller to restore.
     */
    public void drawCurveText(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        canvas.restore();
        canvas.save();
        canvas.translate(left, top);
        drawContent(canvas);
    }

    public void setCurveModel(StockParamList curveModel) {
        // Registering as the listener makes the model call onParamsChanged when its data changes.
        this.curveModel = curveModel;
        if(this.curveModel != null) {
            this.curveModel.setListener(this);
        }
    }

    /**
     *
     * @param baseModel
     * @param isHorizonal true show or false not show
     */
    public void syncHorizontalIndicator(StockParamList baseModel, boolean isHorizonal) {
        if(baseModel != null) {
            // curveModel is replaced by baseModel.copy(), which this view then listens to. A null
            // baseModel keeps the current model and only filters it.
            curveModel = baseModel.copy();
            if(curveModel != null) {
                curveModel.setListener(this);
            }
        }
        if(curveModel != null) {
            int count = curveModel.getSize();
            for(int i = 0; i < count; i ++) {
                CurveUnitDesc desc = curveModel.getUnitDesc(i);
                Logger.debug("textmodel", "setColorTextItems():isHorizonal=" + isHorizonal + ", isShowHoriIndicator=" + (desc != null ? String.valueOf(desc.hasFlagBit21()) : "null"));
                // Removes units whose flag bit 21 differs from isHorizonal. After each removal,
                // count is refreshed and i steps back, so the unit shifted into slot i is checked
                // too. Example: for [keep, drop, drop], i=1 removes twice and leaves one unit.
                if(desc != null && isHorizonal != desc.hasFlagBit21()) {
                    curveModel.removeParam(i);
                    count = curveModel.getSize();
                    i --;
                }
            }
        }
    }

    @Override
    public void onParamsChanged(List<KlineParams> params) {
        // Passes top minus marginTop and left minus marginLeft. computeMeasuredHeight adds the
        // margins back, so its parent offsets end up equal to left and top.
        int parentObjectW = left;
        int parentObjectH = top;
        int cs = parentObjectH - layoutParams.marginTop;
        int ch = parentObjectW - layoutParams.marginLeft;
        int measuredHeight = computeMeasuredHeight(cs, ch);
        if (layoutParams != null) {
            if (measuredHeight != height) {
                // Without an owner or a tag there is no target for the message, so the height
                // change is dropped.
                if (getOwnerView() == null || getOwnerView().tag == null) {
                    return;
                }
                Logger.d("CurveColorText", "CurveColorText_onDataSetChange:force measure!!");
                // The log marks this as a forced measure. The message goes out under the owner's
                // tag, and this view's height is not changed here.
                CurveMessageCenter.getInstance().dispatch(getOwnerView().tag,
                        13, null);
            }
        }
    }

    @Override
    public void onCursorVisible(boolean cursorVisible) {
        // A hidden cursor switches drawContent to drawing the title only.
        cursorHidden = !cursorVisible;
    }

    public void setCursorHidden(boolean cursorHidden) {
        this.cursorHidden = cursorHidden;
    }

    public String getTitle() {
        if(curveModel != null) {
            return curveModel.getTitle();
        } else {
            return null;
        }
    }

    /**
     * Resolves a size like a simple layout. A positive layout width or height is fixed.
     * MATCH_PARENT fills maxWidth or maxHeight minus the offset and the right or bottom margin.
     * Anything else starts at 0. Fixed and MATCH_PARENT sizes turn the matching auto flag off.
     * Only the height is passed through measureHeight and returned. Example: maxHeight 300, top 50
     * and marginBottom 10 give 240.
     */
    protected int computeMeasuredHeight(int ch, int cs) {
        int parentObjectW = cs;
        int parentObjectH = ch;
        parentObjectW += layoutParams.marginLeft;
        parentObjectH += layoutParams.marginTop;
        int objectWidth;
        int objectHeight;
        if (layoutParams.width > 0) {
            objectWidth = layoutParams.width;
            autoWidth = false;
        } else {
            objectWidth = 0;
        }
        if (layoutParams.height > 0) {
            objectHeight = layoutParams.height;
            autoHeight = false;
        } else {
            objectHeight = 0;
        }
        if (layoutParams.width == LayoutParams.MATCH_PARENT) {
            objectWidth = maxWidth - parentObjectW - layoutParams.marginRight;
            autoWidth = false;
        }
        if (layoutParams.height == LayoutParams.MATCH_PARENT) {
            objectHeight = maxHeight - parentObjectH - layoutParams.marginBottom;
            autoHeight = false;
        }
        objectHeight = measureHeight(objectHeight);

        return objectHeight;
    }
    public List<KlineParams> getItems() {
        // Returns null when no model is set, and both callers check for that.
        return curveModel != null?curveModel.getParams():null;
    }

    public void setShowBackground(boolean showBackground) {
        this.showBackground = showBackground;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public int getHighlightColor() {
        if(curveModel == null) {
            return -1;
        } else {
            return curveModel.getSortOrder();
        }
    }

    public StockParamList getCurveModel() {
        return curveModel;
    }
}
