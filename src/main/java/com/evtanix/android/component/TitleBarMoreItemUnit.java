/*
 * One row of the "more" popup. onFinishInflate looks up the title, subtitle, icon, red dot and
 * divider views and caches three default colors. initData then fills those views from a
 * MoreItemData. Because initData uses the cached views, it may only be called after inflation has
 * finished.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.MoreItemData;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class TitleBarMoreItemUnit extends RelativeLayout {
    private TextView titleText;
    private TextView subText;
    private ImageView imageView;
    private ImageView redDot;
    private View divider;
    private int subTextColor;
    private int titleTextColor;
    private int dividerColor;

    public TitleBarMoreItemUnit(Context context) {
        super(context);
    }

    public TitleBarMoreItemUnit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null data object leaves the row unchanged. isShowDivider controls only the bottom divider
     * line.
     */
    public void initData(MoreItemData data, boolean isShowDivider) {
        if (data == null) {
            return;
        }
        titleText.setText(data.getTitle());
        this.setContentDescription(data.getTitle());
        // getIndex doubles as the title color, with -1 meaning the default. For example, index -1
        // gives text_dark_color, while any other value is used as an ARGB color int.
        titleText.setTextColor((data.getIndex() == -1) ? titleTextColor : (data.getIndex()));
        subText.setText(data.getDescription());
        // getSortId works the same way for the subtitle: -1 selects the cached stock-code color,
        // and anything else is used as a color.
        subText.setTextColor((data.getSortId() == -1) ? subTextColor : data.getSortId());
        Bitmap iconMap = data.getIcon();
        // Items without an icon fall back to a bundled drawable decoded through the application's
        // resources.
        if (iconMap == null) {
            //默认图片
            iconMap = BitmapFactory.decodeResource(HexinApplication.getInstance().getResources(), R.drawable.analysis);
        }
        // If decoding also yields null, the image view keeps whatever bitmap it showed before.
        if (iconMap != null) {
            iconMap = ResourceUtils.convertBitmap(iconMap);
            imageView.setImageBitmap(iconMap);
        }
        // INVISIBLE rather than GONE, so the red dot keeps its space and rows line up whether or
        // not they are marked.
        if (data.isSelected()) {
            redDot.setBackgroundResource(R.drawable.analysis_redpoint);
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.INVISIBLE);
        }
        if (!isShowDivider) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
            divider.setBackgroundColor(dividerColor);
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleText = (TextView) this.findViewById(R.id.main_text);
        subText = (TextView) this.findViewById(R.id.sub_text);
        imageView = (ImageView) this.findViewById(R.id.image_show);
        redDot = (ImageView) this.findViewById(R.id.redpic);
        divider = this.findViewById(R.id.divider03);
        dividerColor = ResourceUtils.getColor(getContext(), R.color.more_divide_color);
        subTextColor = ResourceUtils.getColor(getContext(), R.color.hangqing_table_stockcode_color);
        titleTextColor = ResourceUtils.getColor(getContext(), R.color.text_dark_color);
    }
}
