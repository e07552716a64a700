/*
 * Click handler for grid cells. It takes the entry from the view's GridItemViewHolder tag and
 * records a buried-point event under tab code TAB_IDS[2]. It then opens the entry's pageId through
 * doClickEvent when isNotAfterAccount accepts the entry's version; otherwise it shows a
 * not-supported toast.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.zheshang.WeituoFirstPageForZs;

/**
 * 网格项点击监听器
 *
 * 功能：
 * 1. 执行埋点
 * 2. 检查当前版本是否支持
 * 3. 执行点击动作
 */
class GridItemClickListener implements View.OnClickListener {

    final FirstPageGridAdapter2 adapter;

    GridItemClickListener(FirstPageGridAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The tag was set in FirstPageGridAdapter2.getView; a null entry makes the click do
        // nothing.
        GridItemViewHolder holder = (GridItemViewHolder) view.getTag();

        if (holder.item != null) {
            // 执行埋点
            BuriedPointManager.getInstance(adapter.firstPage.getContext())
                    .recordEvent(holder.item.bcode, holder.item.bname,
                            MenuConfig.TAB_IDS[2]);

            // 检查版本是否满足要求
            if (WeituoFirstPageForZs.isNotAfterAccount(adapter.firstPage, holder.item.version)) {
                // 版本满足，执行点击动作
                adapter.firstPage.doClickEvent(holder.item.pageId);
            } else {
                // 版本不满足，提示用户
                CustomToast.makeText(
                        adapter.firstPage.getContext(),
                        "当前版本暂不支持该功能",
                        2000,
                        3
                ).show();
            }
        }
    }
}
