/*
 * The base title-bar label. On inflation it sets the left layout's background, the title text
 * color and the images for two split lines, all through ResourceUtils. After that, callers can
 * change the text, the text color and which split lines are shown.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.ResourceUtils;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class TitleBarTextView extends RelativeLayout {
    /**
     * Values for setSplitLine. Each name refers to the line that is hidden: SPLIT_LEFT hides the
     * left line and shows the right one, and SPLIT_RIGHT does the reverse.
     */
    public static final int SPLIT_LEFT = 1;
    public static final int SPLIT_RIGHT = 2;
    public static final int SPLIT_NO = 3;
    public static final int SPLIT_ALL = 4;
    private ImageView splitLineLeft;
    private ImageView splitLineRight;
    private TextView titleText;

    public TitleBarTextView(Context context) {
        super(context);
    }

    public TitleBarTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();
        // The layout must provide titlebar_left_layout, the title text and both split-line images,
        // since every lookup here is used without a null check.
        RelativeLayout labelView = (RelativeLayout) this.findViewById(R.id.titlebar_left_layout);
        labelView.setBackgroundResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.title_bar_leftview_textbg));
        titleText = (TextView) findViewById(R.id.titlebar_leftview_text);
        titleText.setTextColor(ResourceUtils.getColor(getContext(), R.color.titlebar_title_color));
        splitLineLeft = (ImageView) this.findViewById(R.id.title_bar_fenline_iv);
        splitLineLeft.setBackgroundResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.title_bar_fenline));
        splitLineRight = (ImageView) this.findViewById(R.id.title_bar_fenlineright_iv);
        splitLineRight.setBackgroundResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.title_bar_fenline));
    }

    /**
     * Any value other than the four constants leaves both lines as they were. Calling this before
     * inflation throws, because the split-line fields are still null.
     */
    public void setSplitLine(int type) {
        switch (type) {
            case SPLIT_LEFT:
                splitLineLeft.setVisibility(View.GONE);
                splitLineRight.setVisibility(View.VISIBLE);
                break;
            case SPLIT_RIGHT:
                splitLineLeft.setVisibility(View.VISIBLE);
                splitLineRight.setVisibility(View.GONE);
                break;
            case SPLIT_NO:
                splitLineRight.setVisibility(View.GONE);
                splitLineLeft.setVisibility(View.GONE);
                break;
            case SPLIT_ALL:
                splitLineLeft.setVisibility(View.VISIBLE);
                splitLineRight.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Calls made before inflation are silently dropped. This applies to setTextColor too.
     */
    public void setText(String text) {
        if (titleText != null) {
            titleText.setText(text);
        }
    }

    public void setTextColor(int color) {
        if (titleText != null) {
            titleText.setTextColor(color);
        }
    }
}
