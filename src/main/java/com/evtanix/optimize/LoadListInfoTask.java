/*
 * Applies a ZiXunListInfo from the RuntimeParam to a list view: stores it via ZiXunListXINan.a,
 * shows its title in the view from b, sets a new ZiXunListAdapter on the list from d, then
 * refreshes that list from the info's url with NewsTextUtil's default params.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.xinan.ZiXunListXINan;

public class LoadListInfoTask implements  Runnable {

    final ZiXunListXINan view;
    final RuntimeParam item;

    public LoadListInfoTask(ZiXunListXINan view, RuntimeParam item) {
        super();
        this.view = view;
        this.item = item;
    }

    @Override
    public void run() {
        ZiXunListXINan.a(view, (ZiXunListInfo) item.getValue());
        ZiXunListXINan.b(view).setText(ZiXunListXINan.a(view).title);
        ZiXunListXINan.a(view, new ZiXunListAdapter(view.getContext()));
        ZiXunListXINan.d(view).setAdapter(ZiXunListXINan.c(view));
        ZiXunListXINan.d(view).refresh(ZiXunListXINan.a(view).url, NewsTextUtil.getDefaultParams());
    }

}
