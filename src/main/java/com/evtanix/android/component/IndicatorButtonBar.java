/*
 * Toolbar of indicators that puts a yellow dot on buttons whose frame id is flagged as updated.
 * Flagged ids are kept in shared preferences as a single string of "id#" entries. When a button
 * layout is created for a flagged id, a dot view is added and its list position is cached by frame
 * id. Selecting that button removes the id from the stored string and hides the dot.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.evtanix.android.view.ButtonBar;
import com.evtanix.optimize.SharedPrefHelper;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 指标顶栏.
 *
 */
public class IndicatorButtonBar extends ButtonBar {

    /** 每个item的view. */
    private List<View> itemViews = new ArrayList<View>();

    /** 顶栏每个item的对应的index, 缓存列表. */
    private SparseIntArray frameIdIndexes = new SparseIntArray();

    public IndicatorButtonBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 判断指标是否有更新.
     * 
     * @param frameId
     *            指标的frameId
     *            
     * @return boolean Value 判断结果
     */
    private boolean hasUpdateFrame(int frameId) {
        // The flag test is a substring search for the id followed by '#': in "12#305#", frame 305
        // matches "305#".
        String spName = SharedPrefHelper.getString(getContext(), "_sp_update_frame_data",
                "sp_key_frameid_collection");
        return (spName != null && spName.contains("" + frameId + "#"));
    }

    /**
     * 隐藏更新的标识.
     * 
     * @param frameId
     *            指标的frameId
     */
    private void hideUpdateFrameView(int frameId) {
        // The value is -1 when no dot was created for this frame id, and then nothing is removed
        // or hidden.
        int index = frameIdIndexes.get(frameId, -1);
        if (index != -1) {
            removeUpdateFrameId(getContext(), frameId);
            itemViews.get(index).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onSelectionChanged(int index, int frameId) {
        hideUpdateFrameView(frameId);
    }

    @Override
    public void onButtonLayoutCreated(RelativeLayout parent, int index, int startX, int frameId) {
        if (!hasUpdateFrame(frameId)) {
            return;
        }
        // A dot is created only for flagged ids; unflagged buttons get no view and no cache entry.
        View iv = new View(getContext());
        iv.setBackgroundResource(R.drawable.more_yellowpoint);
        int width = getContext().getResources().getDimensionPixelSize(R.dimen.more_yellow_zone);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.yellow_point_margin_right);
        // The top margin is a raw pixel value, unlike the right margin, which comes from a
        // dimension resource.
        params.topMargin = 5;
        parent.addView(iv, params);
        itemViews.add(iv);
        // Views are only appended, so the stored position is the list's last index.
        frameIdIndexes.put(frameId, itemViews.indexOf(iv));
    }

    /**
     * 从本地记录中移除指标的更新标识.
     * 
     * @param context
     *            Context
     * @param frameId
     *            frameId
     */
    public void removeUpdateFrameId(Context context, int frameId) {
        String spName = SharedPrefHelper.getString(context, "_sp_update_frame_data",
                "sp_key_frameid_collection");
        if (spName != null) {
            // String.replace removes every occurrence of "id#": removing 305 from "12#305#" leaves
            // "12#".
            String replace = frameId + "#";
            spName = spName.replace(replace, "");
            SharedPrefHelper.putString(context, "_sp_update_frame_data",
                    "sp_key_frameid_collection", spName);
        }
    }
}
