/*
 * Applies news-loading results to the component on the handler's thread. Codes 2 and 3 add a page
 * of items to the component's news list, code 0 hands that list to the adapter and records whether
 * a next page exists, and code 1 shows the message text as a toast.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.fenshitab.component.FenshiGGNewsComponent;

import java.util.ArrayList;
import java.util.List;

public class GGNewsHandler extends Handler {

    final FenshiGGNewsComponent component;

    public GGNewsHandler(FenshiGGNewsComponent component) {
        this.component = component;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                FenshiGGNewsComponent.getNewsAdapter(component).setItems(FenshiGGNewsComponent.getNewsList(component));
                // A next page exists only when its URL is neither null nor empty.
                if (FenshiGGNewsComponent.getNextPageUrl(component) != null
                        && !"".equals(FenshiGGNewsComponent.getNextPageUrl(component))) {
                    FenshiGGNewsComponent.setHasMoreData(component, true);
                } else {
                    FenshiGGNewsComponent.changeHasMoreData(component, false);
                }
                break;
            case 2:
            case 3:
                if (msg.obj instanceof ArrayList<?>) {
                    // 消息类型与当前加载状态对应时先清空列表
                    if ((FenshiGGNewsComponent.isLoadPending(component)
                                    && msg.what == 2)
                            || (!FenshiGGNewsComponent.isLoadPending(component)
                                && msg.what == 3)
                            ) {
                        // Clears when the pending flag matches the code, then flips the flag. With
                        // the flag true, code 2 clears and sets it false, so a further code 2 just
                        // appends, while a following code 3 clears again and sets it true.
                        FenshiGGNewsComponent.getNewsList(component).clear();
                        FenshiGGNewsComponent.setLoadPending(component,
                                !FenshiGGNewsComponent.isLoadPending(component));
                    }
                    List<GGNewsItem> items = (List<GGNewsItem>) msg.obj;
                    FenshiGGNewsComponent.getNewsList(component).addAll(items);
                }
                break;
            case 1:
                String msgStr = (String) msg.obj;
                CustomToast.makeText(component.getContext(), msgStr,
                        2000, 3).show();
                FenshiGGNewsComponent.setRequestedKey(component, "");
                break;
            default:
                break;
        }
        // Runs for every code, unknown ones too.
        FenshiGGNewsComponent.finishLoading(component);
        FenshiGGNewsComponent.hideLoadMoreOf(component);
    }
}
