/*
 * Shows a small red oval badge with bold white text, typically a count, over the top-right corner
 * of another view. init sets the look and, when no FrameLayout params exist, a 10dp square
 * anchored top-right. setTargetView places the badge in a FrameLayout beside its target, wrapping
 * the target if needed. Visibility follows the text: null text hides the badge while hideOnNull is
 * set, and setBadgeViewText also hides it for empty or non-numeric input.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

    /**
     * While TextView's constructor runs, field initializers have not run yet, so any setText call
     * made from there reads false.
     */
    boolean hideOnNull = true;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }


    private int dipToPx(float dip) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 1.5 gives
        // 15.5, kept as 15.
        float scale = getContext().getResources().getDisplayMetrics().density;
        int pixels = (int) (dip * scale + 0.5f);

        return pixels;
    }

    private void init() {
        // Null params count as not FrameLayout, so the defaults apply; FrameLayout params that are
        // already set are kept.
        ViewGroup.LayoutParams lp = getLayoutParams();
        // set default layoutparerms
        if (!(lp instanceof FrameLayout.LayoutParams)) {
            // dp10 *dp10 大小
            lp = new FrameLayout.LayoutParams(
                    dipToPx(10),
                    dipToPx(10),
                    Gravity.RIGHT | Gravity.TOP);

            // 微调整边距
            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) lp;
            layoutParams2.setMargins(0, dipToPx(5), dipToPx(5), 0);
            setLayoutParams(lp);
        }

        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);
        setBackgroundDrawable(getShapeDrawable(19, Color.parseColor
                ("#d3321b")));
        setGravity(Gravity.CENTER);
        setTag("BadgeView");
        // Re-sends the current text so visibility is settled now that hideOnNull is true.
        setHideOnNull(true);

    }

    // drawable
    public ShapeDrawable getShapeDrawable(int cornerRadius, int bgColor) {
        // Fills an OvalShape with bgColor, so the default 10dp square badge is drawn as a circle.
        int r = dipToPx(cornerRadius);
        float[] outerR = new float[]{r, r, r, r, r, r, r, r};
        OvalShape ovalShape = new OvalShape();
        ShapeDrawable drawable = new ShapeDrawable(ovalShape);
        drawable.getPaint().setColor(bgColor);
        return drawable;
    }

    /**
     * 在text为null时隐藏 默认为true
     */
    public void setHideOnNull(Boolean flage) {
        this.hideOnNull = flage;
        setText(getText());
    }

    public boolean isHideOnNull() {
        return hideOnNull;
    }

    public void setBadgeViewBg(int bgColor) {
        setBackgroundDrawable(getShapeDrawable(19, bgColor));
    }

    public void setBadgeViewText(String number) {
        // Values up to 99 show as given at 7sp and larger ones as "99+" at 6sp, so "150" gives
        // "99+". Text that Integer.parseInt rejects, such as " 5", hides the badge.
        if (TextUtils.isEmpty(number)) {
            setVisibility(View.GONE);
        } else {
            try {
                Integer integer = Integer.valueOf(Integer.parseInt(number));
                if (integer > 99) {
                    setText("99+");
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 6);
                } else {
                    setText(number);
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                setVisibility(View.GONE);
            }
        }
    }

    public void setTargetView(View target) {
        // Detaching first lets repeated calls move the badge; a null target only detaches it.
        ViewParent parent = getParent();
        if (parent != null) {
            ViewGroup group = (ViewGroup) parent;
            group.removeView(this);
        }
        if (target == null) {
            return;
        }
        parent = target.getParent();
        // The badge is added last, so it is drawn above the target and keeps its own top-right
        // params. A parent that is not a ViewGroup, including null, leaves the badge detached.
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).addView(this);
        } else if (parent instanceof ViewGroup) {
            ViewGroup parentContainer = (ViewGroup) parent;
            // Index and params are read before the target is removed, so the wrapper takes the
            // target's place and size while the target fills the wrapper.
            int groupIndex = parentContainer.indexOfChild(target);

            // else replace target view with a new FrameLayout
            FrameLayout container = new FrameLayout(getContext());
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(ViewGroup
                    .LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            target.setLayoutParams(params2);
            parentContainer.removeView(target);
            parentContainer.addView(container, groupIndex, targetParams);
            container.addView(target);
            container.addView(this);
        }

    }


    @Override
    public void setText(CharSequence text, BufferType type) {
        // Non-null text, or null text while hideOnNull is false, makes the badge visible again.
        if (isHideOnNull() && text == null) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
        super.setText(text, type);
    }

}
