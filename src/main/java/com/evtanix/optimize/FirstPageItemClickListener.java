/*
 * Click handler for one grid button: it maps the button back to its full-list index, runs that
 * entry's target action on the owning page, then records the click with the menu id and label at
 * the same index under the first tab id.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.zheshang.FirstPageForZs;

// 首页item
// 点击后跳转对应功能页
class FirstPageItemClickListener implements View.OnClickListener {
    final FirstPageGridAdapter adapter;
    final int position;
    FirstPageItemClickListener(final FirstPageGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View param1View) {
        FirstPageForZs.handleClickAction(adapter.page, FirstPageForZs
                .getIconItems(adapter.page).get(position + adapter.pageIndex * 8).targetId);
        BuriedPointManager.getInstance(adapter.page.getContext()).recordClick(MenuConfig.MENU_IDS[position + adapter.pageIndex * 8], MenuConfig.MENU_LABELS[position + adapter.pageIndex * 8], MenuConfig.TAB_IDS[0]);
    }
}
