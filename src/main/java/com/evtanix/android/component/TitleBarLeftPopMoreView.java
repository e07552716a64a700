/*
 * A title-bar label that opens a "more" popup. The view holds the popup's item list, the
 * item-selection listener, a dismiss listener, the popup window itself and a yellow badge dot.
 * onFinishInflate resolves the popup background and finds the badge. It then gives the label's
 * click to a MorePopupClickListener built with this view and the label. The static peek, set, hook
 * and bind helpers let other classes read and change the private fields and call the private
 * methods. closePoupWin clears both the popup and the selection listener, so a new listener has to
 * be set before the next popup is used.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.evtanix.optimize.CloseClickListener;
import com.evtanix.optimize.MorePopupClickListener;
import com.evtanix.optimize.MoreItemData;
import com.evtanix.optimize.OnMoreItemSelectedListener;
import com.evtanix.optimize.OnPopupDismissListener;
import com.evtanix.optimize.PopupScrollListener;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.lang.reflect.Field;
import java.util.List;

public class TitleBarLeftPopMoreView extends TitleBarTextView {
    /**
     * Null until onFinishInflate finds the yellowpoint image inside the left label layout.
     */
    private ImageView yellowPointView;
    private List<MoreItemData> itemModels;
    private int backgroundResId;
    private OnMoreItemSelectedListener listener;
    private PopupWindow popupWindow;
    private OnPopupDismissListener leftViewClickListener;

    public TitleBarLeftPopMoreView(Context context) {
        super(context);
    }

    public TitleBarLeftPopMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only does anything below Ice Cream Sandwich. It reads PopupWindow's private
     * mOnScrollChangedListener by reflection and wraps it, together with the mAnchor field and
     * this view, in a PopupScrollListener. It then writes the wrapper back into the popup. If any
     * reflective step throws, the trace is printed and the popup keeps its original listener,
     * because the write is the last step.
     */
    private void fixPopupWindowAnchor(PopupWindow pw) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                Field mAnchorField = PopupWindow.class.getDeclaredField("mAnchor");
                mAnchorField.setAccessible(true);
                Field mOnScrollChangedListenerField = PopupWindow.class.getDeclaredField("mOnScrollChangedListener");
                mOnScrollChangedListenerField.setAccessible(true);
                ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener = (ViewTreeObserver.OnScrollChangedListener) mOnScrollChangedListenerField.get(pw);
                PopupScrollListener pl = new PopupScrollListener(this, mAnchorField, pw, mOnScrollChangedListener);
                mOnScrollChangedListenerField.set(pw, pl);
            } catch (Exception e) {

                e.printStackTrace();
            }

        }

    }

    /**
     * The popup content must contain a view with id outside, otherwise findViewById returns null
     * and setting the listener throws.
     */
    private void setClickOutsideListener(ViewGroup pop) {
        pop.findViewById(R.id.outside).setOnClickListener(new CloseClickListener(this));
    }

    /**
     * The popup is dismissed only if it is showing, but both fields are cleared in every case, so
     * calling this twice or before any popup exists does no harm.
     */
    public void closePoupWin() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
        listener = null;
    }

    public List<MoreItemData> getItemModels() {
        return itemModels;
    }

    public OnMoreItemSelectedListener getListener() {
        return listener;
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();
        // Resolved once at inflation and only handed out through peekBackgroundResId.
        backgroundResId = ResourceUtils.getDrawableRes(getContext(), R.drawable.morebackgroud);
        // This is the same label layout the superclass already styled, so super.onFinishInflate
        // has to run first. The layout must be a RelativeLayout with a yellowpoint child, or the
        // cast or lookup fails.
        RelativeLayout labelView = (RelativeLayout) this.findViewById(R.id.titlebar_left_layout);
        yellowPointView = (ImageView) labelView.findViewById(R.id.yellowpoint);
        labelView.setOnClickListener(new MorePopupClickListener(this, labelView));
    }

    public void setItemModels(List<MoreItemData> itemModels) {
        this.itemModels = itemModels;
    }

    public void setLeftViewClickListener(OnPopupDismissListener leftViewClickListener) {
        this.leftViewClickListener = leftViewClickListener;
    }

    public void setListener(OnMoreItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing before inflation, while yellowPointView is still null. Hiding the dot also
     * clears its background resource to 0 and uses GONE, so the dot gives up its layout space.
     */
    public void showOrHideYellowPoint(boolean isShowYellowPoint) {
        if (yellowPointView != null) {
            if (isShowYellowPoint) {
                yellowPointView.setBackgroundResource(R.drawable.more_yellowpoint);
                yellowPointView.setVisibility(View.VISIBLE);
            } else {
                yellowPointView.setBackgroundResource(0);
                yellowPointView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Static accessors over the private state. Each one takes the target view explicitly and
     * dereferences it, so a null view throws.
     */
    public static PopupWindow peekPopupWindow(TitleBarLeftPopMoreView view) {
        return view.popupWindow;
    }

    public static void setPopupWindow(TitleBarLeftPopMoreView view, PopupWindow popupWindow) {
        view.popupWindow = popupWindow;
    }

    public static void hookPopupWindow(TitleBarLeftPopMoreView view, PopupWindow popupWindow) {
        view.fixPopupWindowAnchor(popupWindow);
    }

    public static List<MoreItemData> peekItemModels(TitleBarLeftPopMoreView view) {
        return view.itemModels;
    }

    public static OnMoreItemSelectedListener peekListener(TitleBarLeftPopMoreView view) {
        return view.listener;
    }

    public static OnPopupDismissListener getLeftViewClickListener(TitleBarLeftPopMoreView view) {
        return view.leftViewClickListener;
    }

    public static ImageView peekYellowPoint(TitleBarLeftPopMoreView view) {
        return view.yellowPointView;
    }

    public static int peekBackgroundResId(TitleBarLeftPopMoreView view) {
        return view.backgroundResId;
    }

    public static void bindClickOutside(TitleBarLeftPopMoreView view, ViewGroup pop) {
        view.setClickOutsideListener(pop);
    }
}
