/*
 * Click handler for list rows, bound to one position. It looks up the entry in the adapter's
 * current items and records a buried-point event under tab code TAB_IDS[2]. It then opens the
 * entry's pageId through doClickEvent when isNotAfterAccount accepts the version; otherwise it
 * shows a not-supported toast.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.zheshang.WeituoFirstPageForZs;

/**
 * 列表项点击监听器
 *
 * 功能：
 * 1. 执行埋点
 * 2. 检查当前版本是否支持
 * 3. 执行点击动作
 */
class ListItemClickListener2 implements View.OnClickListener {

    final FirstPageListAdapter adapter;
    /**
     * Fixed when getView creates the listener; the entry is read only at click time, so a replaced
     * list yields whatever item now sits at this index.
     */
    final int position;

    ListItemClickListener2(FirstPageListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Covers a list cleared or shrunk after binding; a null list or an out-of-range position
        // ignores the click.
        if (adapter.items != null && position < adapter.items.size()) {
            // 执行埋点
            BuriedPointManager.getInstance(adapter.firstPage.getContext())
                    .recordEvent(
                            adapter.items.get(position).bcode,
                            adapter.items.get(position).bname,
                            MenuConfig.TAB_IDS[2]
                    );

            // 检查版本是否满足要求
            if (WeituoFirstPageForZs.isNotAfterAccount(
                    adapter.firstPage,
                    adapter.items.get(position).version)) {
                // 版本满足，执行点击动作
                adapter.firstPage.doClickEvent(adapter.items.get(position).pageId);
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
