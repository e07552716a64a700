package com.evtanix.optimize;

/**
 * Layout settings of one chart item (CurveItem). Sizes follow the chart engine's rule: a positive
 * width or height is fixed, -1 fills the rest of the parent, 0 keeps the measured size.
 */
public class LayoutParams {

    public static final int MATCH_PARENT = -1;
    public static final int WRAP_CONTENT = -2;

    public int width;
    public int height;
    /** Percent of the chart's height that a vertical container (a page's unit) takes; 0 means none. */
    public int weight;
    public int widthPercent;
    public int size;
    public int minWidth;
    public int minHeight;
    /** 0 stacks the item with its siblings, 1 places it over its parent. */
    public int layerType;
    public int gravity;
    public int itemId;
    public int priority;
    public int offsetX;
    public int offsetY;

    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public int marginBottom;

    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public int leftPadding;
    public int topPadding;
    public int rightPadding;
    public int bottomPadding;

    public boolean leftOfParent;
    public boolean topOfParent;
    public boolean rightOfParent;
    public boolean bottomOfParent;
    public boolean centerVertical;
    public boolean centered;
    public boolean alignRight;
    public boolean alignBottom;
    public boolean alignEnd;
    public boolean fillParent;
    public boolean fillEnd;
    public boolean expand;
    public boolean stretch;
    public boolean clickable;
}
