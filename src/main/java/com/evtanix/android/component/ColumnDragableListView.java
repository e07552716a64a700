/*
 * A ListView whose rows share a horizontally movable section that scrolls in sync, column by
 * column, on top of normal vertical scrolling and a delayed long-press callback. onTouchEvent
 * turns a mostly sideways drag into itemScrollBy calls that move every row, the header and any
 * registered extra items together. On release, a slow drag snaps to a column and a fast one
 * flings. Snaps and flings run a Scroller that computeScroll drains each frame: computeItemsScroll
 * copies its position to all views, and currentColumn is settled once the Scroller stops. Column
 * widths, counts and scroll limits are all read from the first child that is a
 * DragableListViewItem2, and scrollDirection from the drag picks which column edge a snap aligns
 * to.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Scroller;

import com.evtanix.optimize.DragableTouchListener;
import com.evtanix.optimize.HexinItemLongClickListener;
import com.evtanix.optimize.DragableListViewItem2;
import com.evtanix.optimize.LongPressChecker;
import com.evtanix.optimize.StyleableIds;

import java.util.ArrayList;
import java.util.List;

public class ColumnDragableListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Release speed, in pixels per second (computeCurrentVelocity(1000)), below which ACTION_UP
     * snaps to the nearest column instead of flinging.
     */
    private static final int MIN_VELOCITY = 500;

    /**
     * Set when the finger moves left or stays put, which raises scrollX; scrollToColumn then lines
     * up the target column's right edge with the right edge of the visible scrollable area.
     */
    private static final int DRAG_RIGHT = 1;

    /**
     * Set when the finger moves right; scrollToColumn then lines up the target column's left edge
     * with the left edge of the scrollable area.
     */
    private static final int DRAG_LEFT = 2;
    
    /**
     * 是否能Y轴纵向滑动
     */
    private boolean canScrollY = true;

    /**
     * 是否能向左滑动
     */
    private boolean canSwipeLeft = false;

    /**
     * 是否能向右滑动
     */
    private boolean canSwipeRight = true;

    /**
     * 当前列表是否为快速滑动(是否显示滚动条）
     */
    boolean fastScrollEnabled;

    /**
     * 用来计算的scroller,scroller.getCurrX() 和 getCurrY() 可以得到最新的滑动坐标
     */
    private Scroller scroller;

    /**
     * 额外跟随滑动的列表项
     */
    private List<DragableListViewItem2> scrollableItems;

    /**
     * Read from styled attribute index 1, defaulting to 1500 when the attribute is absent.
     */
    int scrollDuration;

    /**
     * 当前滑动的距离
     */
    private int itemScrollX = 0;

    /**
     * Read from styled attribute index 2, defaulting to 1 when the attribute is absent.
     */
    int defaultColumn;

    /**
     * 当前所在的滑动列
     */
    private int currentColumn;

    /**
     * 缓存一个画笔
     */
    private Paint paint;

    /**
     * 1为右移 2为左移
     */
    private int scrollDirection;

    /**
     * Set to -1 by initView, which runs both in the constructor and after inflation.
     */
    int activePosition;

    float scrollRatio;

    /**
     * 当前长按位置
     */
    private int longPressPosition = -1;

    /**
     * 是否长按
     */
    private boolean longPressStarted = false;

    /**
     * 长按的Runnable
     */
    private LongPressChecker longPressChecker;

    /**
     * When true, ACTION_MOVE stops moving columns and ListView's own touch handling is skipped;
     * cleared on each ACTION_DOWN and whenever a long-press check is posted, and set from outside
     * through the static setLongPressConsumed.
     */
    private boolean longPressConsumed;

    /**
     * 长按监听器，回调的view即在{@link #longPressPosition}位置上的view
     */
    private HexinItemLongClickListener longClickListener;

    /**
     * velocity 追踪用
     */
    private VelocityTracker velocityTracker;

    /**
     * Platform-scaled distance a finger must travel before a move counts as a drag and cancels the
     * pending long press.
     */
    private int touchSlop;

    /**
     * Column that a running scrollToColumn animation heads for, or -1 for none; computeScroll
     * copies it, clamped, into currentColumn when the Scroller stops, then resets it.
     */
    private int targetColumn = -1;

    /**
     * X of the previous touch event, giving the per-move delta and the drag direction.
     */
    private float lastX;

    /**
     * ACTION_DOWN position; the total displacement from it decides between a horizontal and a
     * vertical gesture.
     */
    private float downX;
    private float downY;

    /**
     * Each listener sees every touch event before the list acts on it, unless touchBlocked is set.
     */
    private List<DragableTouchListener> dragTouchListeners;

    /**
     * When true, onTouchEvent returns true at once, swallowing every event, including those the
     * drag listeners would see.
     */
    private boolean touchBlocked;

    /**
     * Flips once per gesture, when either axis passes touchSlop; that first flip cancels the
     * pending long press.
     */
    private boolean hasMoved = false;

    /**
     * Latched for the rest of the gesture once a drag qualifies as sideways; while set, ListView's
     * own handling is bypassed and computeScroll skips its snap check.
     */
    private boolean isHorizontalDragging;

    /**
     * 顶部的listHeader，会跟随滑动
     */
    private DragableListViewItem2 listHeader;

    /**
     * Without attributes, readAttributes leaves Java defaults: fastScrollEnabled false,
     * scrollDuration 0 and defaultColumn 0.
     */
    public ColumnDragableListView(Context context) {
        super(context);
        readAttributes(context, null);
        initView();
    }

    public ColumnDragableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initView();
    }

    public ColumnDragableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        initView();
    }

    /**
     * Animates the scroll so column nColumn lines up with the viewport according to
     * scrollDirection. With variable widths, the offset sums the scrollable columns before it;
     * otherwise it multiplies a uniform width. Example: width 100, viewport 250, scrollX 130.
     * DRAG_LEFT with n=1 gives dx = 100-130 = -30; DRAG_RIGHT with n=2 gives dx = 300-130-250 =
     * -80.
     */
    private void scrollToColumn(int nColumn) {
        int startX, dx;
        // Child drawing caches stay on for the animation; computeScroll turns them off once
        // targetColumn is committed.
        enableChildDrawingCache();
        // Clamped to 0..count-1; with no scrollable child the count is 0, so this yields 0.
        nColumn = Math.max(0, Math.min(nColumn, getScrollColumnCount() - 1));
        targetColumn = nColumn;
        if (getColumnWidths() != null) {
            // 变宽列
            int[] widths = getColumnWidths();
            switch (scrollDirection) {
                case DRAG_RIGHT:
                    // For DRAG_RIGHT the sum also includes column nColumn itself, so the offset is
                    // that column's right edge.
                    nColumn += 1;
                    break;
                default:
                    break;
            }
            int offset = 0;
            for (int i = 0; i < nColumn; i++) {
                // Widths are indexed past the fixed columns, so getFixCount()+i is the i-th
                // scrollable column.
                offset += widths[getFixCount() + i];
            }
            // Without a drag direction, the column's left edge is aligned with the viewport's left
            // edge.
            dx = offset - getMoveItemScrollX();
            switch (scrollDirection) {
                case DRAG_RIGHT:
                    // Subtracting the visible width puts the column's right edge at the viewport's
                    // right edge.
                    dx = offset - getMoveItemScrollX() - getVisiableForScroll();
                    break;
                case DRAG_LEFT:
                    dx = offset - getMoveItemScrollX();
                    break;
                default:
                    break;
            }
        } else {
            // 定宽列
            final int col_width = getColumnWidth();
            startX = nColumn * col_width;
            switch (scrollDirection) {
                case DRAG_RIGHT:
                    startX = (nColumn + 1) * col_width;
                    break;
                default:
                    break;
            }
            dx = startX - getMoveItemScrollX();
            switch (scrollDirection) {
                case DRAG_RIGHT:
                    dx = (nColumn + 1) * col_width - getMoveItemScrollX() - getVisiableForScroll();
                    break;
                case DRAG_LEFT:
                    dx = startX - getMoveItemScrollX();
                    break;
                default:
                    break;
            }
        }
        // Cleared so a later call without a fresh drag falls back to left alignment; this also
        // stops snapToNearestColumn from starting another scroll.
        scrollDirection = 0;
        // Duration is 2 ms per pixel, so dx = -80 runs for 160 ms; computeScroll applies the
        // intermediate positions.
        scroller.startScroll(getMoveItemScrollX(), 0, dx, 0, Math.abs(dx) * 2);
        invalidate();
    }

    /**
     * Reads indices 0 to 2 of StyleableIds.ColumnDragableListView; with null attrs nothing is
     * read, and the TypedArray is recycled after use.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (context != null && attrs != null) {
            TypedArray array = context
                    .obtainStyledAttributes(attrs, StyleableIds.ColumnDragableListView);
            fastScrollEnabled = array.getBoolean(0, false);
            scrollDuration = array.getInteger(1, 1500);
            defaultColumn = array.getInteger(2, 1);
            array.recycle();
        }
    }

    /**
     * These static accessors give outside code access to private long-press state; this one
     * returns the value it stored, so it can be used inline.
     */
    public static boolean setLongPressConsumed(ColumnDragableListView listView,
                                               boolean longPressConsumed) {
        listView.longPressConsumed = longPressConsumed;
        return longPressConsumed;
    }

    /**
     * Returns whether the listener handled the long press on the row under the original touch.
     */
    public static boolean handleLongPress(ColumnDragableListView listView) {
        return listView.performHexinItemLongClick();
    }

    /**
     * 将长按事件分发给长按监听器，被处理时取消按下状态
     */
    private boolean performHexinItemLongClick() {
        // longPressPosition is -1 when the touch landed outside any row, because pointToPosition
        // returns INVALID_POSITION there.
        if (longClickListener != null && longPressPosition != -1) {
            // Converts an adapter position to a child index: position 12 with first visible 10
            // gives child 2; null if that row has since scrolled away.
            View child = getChildAt(longPressPosition - getFirstVisiblePosition());
            if (child != null) {
                boolean handled = longClickListener.onHexinItemLongClick(child, longPressPosition);
                // A handled press clears the long-press flag, which removes any pending checker,
                // and drops the row's pressed highlight.
                if (handled) {
                    setStartLongPressed(false);
                    child.setPressed(false);
                }
                return handled;
            }
        }
        return false;
    }

    /**
     * Schedules the reusable LongPressChecker after the system long-press timeout minus
     * autoscrollX ms, only when the view is long-clickable; onTouchEvent passes 0, and
     * setStartLongPressed(false) removes the pending run.
     */
    private void postLongPressCheck(int autoscrollX) {
        if (isLongClickable()) {
            longPressConsumed = false;
            if (longPressChecker == null) {
                longPressChecker = new LongPressChecker(this);
            }
            postDelayed(longPressChecker, ViewConfiguration.getLongPressTimeout() - autoscrollX);
        }
    }

    /**
     * Runs from every constructor and again from onFinishInflate, so it rebuilds the Scroller and
     * resets column and position state; constructors call readAttributes first so
     * fastScrollEnabled is already loaded here.
     */
    private void initView() {
        scroller = new Scroller(getContext());
        currentColumn = 0;
        paint = new Paint();
        paint.setDither(false);

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        setChoiceMode(CHOICE_MODE_SINGLE);
        setFastScrollEnabled(fastScrollEnabled);
        
        activePosition = -1;
        scrollRatio = -1.0f;
    }

    /**
     * Each child is cast to ViewGroup, so rows that are not ViewGroups would throw
     * ClassCastException here and in disableChildDrawingCache.
     */
    private void enableChildDrawingCache() {
        int nChildCount = getChildCount();
        for (int i = 0; i < nChildCount; i++) {
            ViewGroup child = (ViewGroup) getChildAt(i);
            child.setAlwaysDrawnWithCacheEnabled(true);
        }
    }

    void disableChildDrawingCache() {
        int nChildCount = getChildCount();
        for (int i = 0; i < nChildCount; i++) {
            ViewGroup child = (ViewGroup) getChildAt(i);
            child.setAlwaysDrawnWithCacheEnabled(false);
        }
    }

    /**
     * Rounds the scroll position to a column by adding half a width before integer division, then
     * animates there; it does nothing without a drag direction, with a zero width or when
     * horizontal scrolling is off. Example: width 100, scrollX 130, DRAG_LEFT gives (130+50)/100 =
     * 1, a target of scrollX 100.
     */
    private void snapToNearestColumn() {
        int col_width = getColumnWidth();
        if (col_width > 0 && canScrollHorizontally()) {
            switch (scrollDirection) {
                case DRAG_RIGHT:
                    // Rounds the viewport's right edge instead: with viewport 250 it gives
                    // (130+250+50)/100 = 4, so columns 0 to 3 end at or before it and column 3 is
                    // chosen.
                    int nPage1 = (getMoveItemScrollX() + getVisiableForScroll() + col_width / 2)
                            / col_width;
                    scrollToColumn(nPage1 - 1);
                    break;
                case DRAG_LEFT:
                    scrollToColumn((getMoveItemScrollX() + col_width / 2) / col_width);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 更新右侧箭头的显示状态
     */
    private void updateArrowVisibility() {
        // An arrow is shown only when scrolled to the start and at least one column width remains
        // to scroll; the same test covers both header types and the extra items of type
        // DragableListViewItemExt.
        if (listHeader instanceof DragableListViewItemExt) {
            DragableListViewItemExt item = (DragableListViewItemExt) listHeader;
            if (getMoveItemScrollX() <= 0 && getTotalToScroll() >= item.getColumnWidth()) {
                item.setRightArrowVisiable(true);
            } else {
                item.setRightArrowVisiable(false);
            }
        } else if (listHeader instanceof DragableListViewItemExtWeiTuo) {
            DragableListViewItemExtWeiTuo item = (DragableListViewItemExtWeiTuo) listHeader;
            if (getMoveItemScrollX() <= 0 && getTotalToScroll() >= item.getColumnWidth()) {
                item.setRightArrowVisiable(true);
            } else {
                item.setRightArrowVisiable(false);
            }
        }
        if (scrollableItems != null) {
            for (DragableListViewItem2 scrolItem : scrollableItems) {
                if (scrolItem instanceof DragableListViewItemExt) {
                    DragableListViewItemExt item = (DragableListViewItemExt) scrolItem;
                    if (getMoveItemScrollX() <= 0
                            && getTotalToScroll() >= item.getColumnWidth()) {
                        item.setRightArrowVisiable(true);
                    } else {
                        item.setRightArrowVisiable(false);
                    }
                }
            }
        }

    }

    /**
     * Remaining distance reported by the first scrollable row; it caps rightward drags, and is 0
     * when no such row exists.
     */
    private int getAvailableToScroll() {
        DragableListViewItem2 item = null;
        int nChildCount = getChildCount();
        for (int i = 0; i < nChildCount; i++) {
            View child = getChildAt(i);
            if (child instanceof DragableListViewItem2) {
                item = (DragableListViewItem2) child;
                break;
            }
        }
        return (item != null) ? item.availableToScroll() : 0;
    }

    /**
     * Returns 0 without a scrollable child; snapToNearestColumn and snapToTheLastColumn treat 0 as
     * nothing to snap.
     */
    private int getColumnWidth() {
        DragableListViewItem2 item = findFirstScrollableChild();
        // 获取实现了DragableListViewItem2 的第一个孩子进行滑动算尺计算
        return item != null && item.getScrollableView() != null ? item.getColumnWidth() : 0;
    }

    /**
     * Null sends scrollToColumn down its uniform-width path.
     */
    private int[] getColumnWidths() {
        DragableListViewItem2 item = findFirstScrollableChild();
        return (item != null && item.getScrollableView() != null) ? item.getColumnWidths() : null;
    }

    private int getFixCount() {
        DragableListViewItem2 item = findFirstScrollableChild();
        return item != null && item.getScrollableView() != null ? item.getFixCount() : 0;
    }

    private DragableListViewItem2 findFirstScrollableChild() {
        DragableListViewItem2 item = null;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof DragableListViewItem2) {
                item = (DragableListViewItem2) child;
                break;
            }
        }
        return item;
    }

    /**
     * Number of scrollable columns; 0 without a scrollable child, which makes scrollToColumn clamp
     * to column 0.
     */
    private int getScrollColumnCount() {
        DragableListViewItem2 item = findFirstScrollableChild();
        return item != null && item.getScrollableView() != null ? item.getScrollColumnCount() : 0;
    }

    /**
     * 可滑动总区域宽度
     */
    private int getScrollItemWidth() {
        DragableListViewItem2 item = findFirstScrollableChild();
        return item != null && item.getScrollableView() != null ? (item
                .getColumnCount() - item.getFixCount()) * item.getColumnWidth() : 0;
    }

    /**
     * List width minus the left edge of the scrollable area, for example 720 - 240 = 480.
     */
    private int getScrollableViewPort() {
        DragableListViewItem2 item = findFirstScrollableChild();
        return item != null && item.getScrollableView() != null ? getWidth()
                - item.getScrollableView().getLeft() : 0;
    }

    private int getTotalToScroll() {
        DragableListViewItem2 item = findFirstScrollableChild();
        return item != null && item.getScrollableView() != null ? item.totalToScroll() : 0;
    }

    /**
     * Visible width of the first row's scrollable part, used as the viewport when aligning a
     * column's right edge.
     */
    private int getVisiableForScroll() {
        int childCount = getChildCount();
        DragableListViewItem2 item = null;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof DragableListViewItem2) {
                item = (DragableListViewItem2) child;
                break;
            }
        }
        return item != null ? item.getScrollableView().getWidth() : 0;
    }

    /**
     * Sync horizontal scrolling of the ListView header and its items.
     */
    public void computeItemsScroll() {
        // Copies the Scroller's current position to the header (x only), to each row's scrollable
        // view (x and y) and to the extra items, then records itemScrollX; postInvalidate keeps
        // frames coming so computeScroll runs again.
        if (scroller != null) {
            final int x = scroller.getCurrX();
            final int y = scroller.getCurrY();
            if (listHeader != null) {
                View header = listHeader.getScrollableView();
                header.scrollTo(x, header.getScrollY());
            }
            int nChildCount = getChildCount();
            for (int i = 0; i < nChildCount; i++) {
                View child = getChildAt(i);
                if (child instanceof DragableListViewItem2) {
                    View scrollableView = ((DragableListViewItem2) child).getScrollableView();
                    scrollableView.scrollTo(x, y);
                }
            }
            scrollItemsTo(x);
            itemScrollX = x;
            postInvalidate();
        }
    }

    /**
     * 将额外添加的列表项横向滑动到x
     */
    private void scrollItemsTo(int x) {
        // Only x changes; each extra item keeps its own vertical scroll.
        if (scrollableItems != null) {
            for (DragableListViewItem2 item : this.scrollableItems) {
                View view = item.getScrollableView();
                if (view != null) {
                    view.scrollTo(x, view.getScrollY());
                }
            }
        }
    }

    /**
     * Null items and duplicates are ignored, and the list is created on first use.
     */
    public void addScrollableListItems(DragableListViewItem2 item) {
        if (item != null) {
            if (scrollableItems == null) {
                scrollableItems = new ArrayList<DragableListViewItem2>();
            }
            if (!scrollableItems.contains(item)) {
                scrollableItems.add(item);
            }
        }
    }

    public boolean isLongPressStarted() {
        return longPressStarted;
    }

    /**
     * Defaults to true when no scrollable child exists, so gestures proceed while the width
     * helpers return 0.
     */
    protected boolean canScrollHorizontally() {
        DragableListViewItem2 item = findFirstScrollableChild();
        // 获取实现了DragableListViewItem2的第一个孩子进行滑动算尺计算
        return item != null && item.getScrollableView() != null ? item.isCanScrollAble() : true;
    }

    @Override
    public void computeScroll() {
        if (scroller != null) {
            if (scroller.computeScrollOffset()) {
                computeItemsScroll();
            } else {
                // Make sure the preceding fling is finished.
                // When this is done, run boundary / flip check.
                if (!isHorizontalDragging) {
                    snapToNearestColumn();
                }
                if (targetColumn != -1) {
                    currentColumn = Math.max(0, Math.min(targetColumn, getScrollColumnCount() - 1));
                    targetColumn = -1;
                    // disable all child drawing cache;
                    disableChildDrawingCache();
                }
            }
            updateArrowVisibility();
        }
    }

    @Override
    public void fling(int velocityX) {
        enableChildDrawingCache();
        scroller.fling(getMoveItemScrollX(), 0, velocityX, 0, 0, getTotalToScroll(), 0, 0);
        invalidate();
    }

    public int getItemScrollX() {
        return itemScrollX;
    }

    /**
     * 返回顶部的listHeader
     */
    public DragableListViewItem2 getListHeader() {
        return listHeader;
    }

    /**
     * Live position read from the first scrollable row, unlike itemScrollX, which holds the last
     * value this class applied.
     */
    public int getMoveItemScrollX() {
        DragableListViewItem2 item = findFirstScrollableChild();
        return item != null && item.getScrollableView() != null ? item.getScrollableView()
                .getScrollX() : 0;
    }

    public boolean isCanSwipeLeft() {
        return canSwipeLeft;
    }

    public boolean isCanSwipeRight() {
        return canSwipeRight;
    }

    /**
     * Applies the absolute position (first row's scrollX + dx) to the header, rows and extra items
     * without clamping, so callers must bound dx; dy is ignored.
     */
    public void itemScrollBy(int dx, int dy) {
        itemScrollX = getMoveItemScrollX() + dx;
        if (listHeader != null) {
            View view = listHeader.getScrollableView();
            view.scrollTo(itemScrollX, view.getScrollY());
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view instanceof DragableListViewItem2) {
                View scrollableView = ((DragableListViewItem2) view).getScrollableView();
                if (scrollableView != null) {
                    scrollableView.scrollTo(itemScrollX, scrollableView.getScrollY());
                }
            }
        }
        scrollItemsTo(itemScrollX);
        postInvalidate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (canScrollY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > oldw) {
            snapToWindowDestination();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchBlocked) {
            return true;
        }
        if (dragTouchListeners != null) {
            for (DragableTouchListener listener : dragTouchListeners) {
                listener.onTouch(event);
            }
        }

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch halts any snap or fling at its current position.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                setStartLongPressed(true);
                postLongPressCheck(0);
                hasMoved = false;
                longPressConsumed = false;
                longPressPosition = pointToPosition((int) x, (int) y);
                isHorizontalDragging = false;
                lastX = x;
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                final int xMove = (int) Math.abs(x - downX);
                final int yMove = (int) Math.abs(y - downY);

                // Sideways needs x beyond touchSlop and more than twice y: x 30 with y 14
                // qualifies, x 30 with y 16 does not.
                if (xMove > touchSlop && xMove > yMove * 2) { // Left-Right
                    isHorizontalDragging = true;
                }
                if (!hasMoved && (xMove > touchSlop || yMove > touchSlop)) {
                    hasMoved = true;
                    setStartLongPressed(false);
                }
                if (!isHorizontalDragging || longPressConsumed) {
                    break;
                }
                if (x > lastX) {
                    scrollDirection = DRAG_LEFT;
                } else {
                    scrollDirection = DRAG_RIGHT;
                }
                // Positive when the finger moves left, which raises scrollX.
                int deltaX = (int) (lastX - x);
                lastX = x;
                if (canScrollHorizontally()) {
                    if (deltaX < 0) {
                        if (getMoveItemScrollX() > 0) {
                            // Clamped so scrollX cannot go below 0: scrollX 20 with deltaX -50
                            // moves by -20.
                            itemScrollBy(Math.max(-getMoveItemScrollX(), deltaX), 0);
                        }
                    } else if (deltaX > 0) {
                        int availableToScroll = getAvailableToScroll();
                        if (availableToScroll > 0) {
                            // Capped at what the first row reports as still available.
                            itemScrollBy(Math.min(availableToScroll, deltaX), 0);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                isHorizontalDragging = false;
                setStartLongPressed(false);
                break;
            case MotionEvent.ACTION_UP:
                setStartLongPressed(false);
                if (isHorizontalDragging) {
                    VelocityTracker velocityTracker = this.velocityTracker;
                    velocityTracker.computeCurrentVelocity(1000);

                    int velocityX = (int) velocityTracker.getXVelocity();
                    if (canScrollHorizontally()) {
                        if (Math.abs(velocityX) < MIN_VELOCITY) {
                            snapToNearestColumn();
                        } else {
                            // Negated so a leftward swipe, which has a negative velocity, raises
                            // the scroll position.
                            fling(-velocityX);
                        }
                    }
                    // Released only after a horizontal drag; the next event obtains a new tracker.
                    if (this.velocityTracker != null) {
                        this.velocityTracker.recycle();
                        this.velocityTracker = null;
                    }
                    isHorizontalDragging = false;
                    // Rewritten as CANCEL so ListView clears its pressed state and does not treat
                    // the release as an item click.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(event);
                    return true;
                }
                break;
        }
        // Vertical scrolling and clicks go to ListView only when no sideways drag is active and no
        // long press was consumed.
        if (!isHorizontalDragging && !longPressConsumed) {
            super.onTouchEvent(event);
        }
        return true;
    }

    public void removeDragableListViewTouchListener(DragableTouchListener listener) {
        if (dragTouchListeners != null) {
            dragTouchListeners.remove(listener);
        }
    }

    public void removeScrollableListItems(DragableListViewItem2 item) {
        if (scrollableItems != null) {
            scrollableItems.remove(item);
        }
    }

    /**
     * Jumps straight back to 0 without animation and returns whether anything moved.
     */
    public boolean scrollXRestore() {
        int dx = getMoveItemScrollX();
        if (dx > 0) {
            itemScrollBy(-dx, 0);
            return true;
        }
        return false;
    }

    /**
     * The list is created on first use, and a listener already present is not added twice.
     */
    public void setDragableListViewTouchListener(DragableTouchListener listener) {
        if (dragTouchListeners == null) {
            dragTouchListeners = new ArrayList<DragableTouchListener>();
        }
        if (!dragTouchListeners.contains(listener)) {
            dragTouchListeners.add(listener);
        }
    }

    /**
     * The scrollbar and fading edge are hidden whichever value is passed; the new setting takes
     * effect at the next measure pass.
     */
    public void setIsCanScrollY(boolean canScrollY) {
        this.canScrollY = canScrollY;
        setVerticalScrollBarEnabled(false);
        setVerticalFadingEdgeEnabled(false);
    }

    /**
     * 设置顶部的listHeader，会跟随滑动
     */
    public void setListHeader(DragableListViewItem2 listHeader) {
        this.listHeader = listHeader;
    }

    /**
     * 设置长按事件的callback
     */
    public void setOnHexinItemLongClickListener(HexinItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    /**
     * Clearing the flag cancels a pending checker; setting it does not post one, which
     * postLongPressCheck does.
     */
    protected void setStartLongPressed(boolean longPressStarted) {
        this.longPressStarted = longPressStarted;
        if (!longPressStarted) {
            removeCallbacks(longPressChecker);
        }
    }

    /**
     * 滑动到第一列
     */
    public void snapToTheFirstColumn() {
        // When no drag direction is pending, this aligns column 0's left edge, that is scrollX 0.
        scrollToColumn(0);
    }

    /**
     * 滑动到最后一列
     */
    public void snapToTheLastColumn() {
        // Rounds the total scroll distance to columns: 350 at width 100 gives (350+50)/100 = 4,
        // and it scrolls only if 4 is below the column count.
        int column_count = getScrollColumnCount();
        int col_width = getColumnWidth();
        if (col_width > 0) {
            int nPage = (getTotalToScroll() + col_width / 2) / col_width;
            if (nPage < column_count) {
                scrollToColumn(nPage);
            }
        }
    }

    /**
     * 滑出边界状态
     */
    public void snapToWindowDestination() {
        // Pulls scrollX back inside the content: column_count here holds the viewport width in
        // pixels. With content 600, viewport 480 and scrollX 200, 680 > 600 gives dest 120, and dx
        // = -80 animates for 160 ms; a viewport wider than the content resets to 0.
        int destX = getMoveItemScrollX();
        int column_count = getScrollableViewPort();
        final int scrollItemWidth = getScrollItemWidth();
        if (destX > 0) {
            if (column_count > scrollItemWidth) {
                destX = 0; // 作为可见区域大于可滑区域，默认move -> 0
            } else {
                if (destX + column_count > scrollItemWidth && scrollItemWidth > column_count) {
                    destX = scrollItemWidth - column_count;
                }
            }
        }
        int dx = destX - getMoveItemScrollX();
        enableChildDrawingCache();
        scroller.startScroll(getMoveItemScrollX(), (0), dx, (0), Math.abs(dx) * 2);
        invalidate();
    }
}
