/*
 * A tab header whose backgrounds come from resource ids chosen at run time, one for the default
 * state and one for the selected state. backgroundType, set by TabBar.initViews along with the
 * ids, decides whether an id is used as a drawable or as a colour. Both states set the tip text to
 * the same dark colour.
 */
package com.evtanix.android.component.fenshitab;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.optimize.ResourceUtils;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 指定了bgID, 表头
 */

public class TabItemWithBackgroundId extends SelectBgTabItem {

    /**
     * 0 means no resource, either because none was set or because getIdentifier found nothing.
     */
    private int defaultBackId;

    private int selectBackId;

    private String backgroundType;

    public TabItemWithBackgroundId(Context context) {
        super(context);
    }

    public TabItemWithBackgroundId(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackgroundType(String backgroundType) {
        this.backgroundType = backgroundType;
    }

    public void setDefaultBackId(int defaultBackId) {
        this.defaultBackId = defaultBackId;
    }

    @Override
    public void setDefaultBg() {
        // Id 0 clears the background through setBackgroundResource(0). Types other than drawable
        // or color leave the background as it was.
        if (defaultBackId == 0) {
            setBackgroundResource(defaultBackId);
        } else {
            if ("drawable".equals(backgroundType)) {
                setBackgroundResource(ResourceUtils.getDrawableRes(getContext(), defaultBackId));
            } else if ("color".equals(backgroundType)) {
                setBackgroundColor(ResourceUtils.getColor(getContext(), defaultBackId));
            }
        }
        redTipTextView.setTextColor(ResourceUtils.getColor(getContext(), R.color.text_dark_color));
    }

    public void setSelectBackId(int selectBackId) {
        this.selectBackId = selectBackId;
    }

    @Override
    public void setSelectedBg() {
        // Same rules as setDefaultBg, applied to the selected id.
        if (selectBackId == 0) {
            setBackgroundResource(selectBackId);
        } else {
            if ("drawable".equals(backgroundType)) {
                setBackgroundResource(ResourceUtils.getDrawableRes(getContext(), selectBackId));
            } else if ("color".equals(backgroundType)) {
                setBackgroundColor(ResourceUtils.getColor(getContext(), selectBackId));
            }
        }
        redTipTextView.setTextColor(ResourceUtils.getColor(getContext(), R.color.text_dark_color));
    }

}
