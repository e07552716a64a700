/*
 * Applies a message to the component: what 0 refreshes the adapter and the more-data flag, 1 shows
 * msg.obj as a toast, 2 appends items to the component's list.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.fenshitab.component.FenshiGGYanBaoComponent;

import java.util.ArrayList;
import java.util.List;

public class GgYanBaoHandler extends Handler {
	final FenshiGGYanBaoComponent component;

	public GgYanBaoHandler(FenshiGGYanBaoComponent component) {
		this.component = component;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			default:
				break;
			case 0:
				NewsGroupAdapter adapter = FenshiGGYanBaoComponent.getNewsAdapter(component);
				adapter.setItems(FenshiGGYanBaoComponent.getItemList(component));
				// A reported total no greater than the loaded count turns load-more off; otherwise
				// it stays on.
				if (FenshiGGYanBaoComponent.getTotalCount(component) <= FenshiGGYanBaoComponent.getLoadedItemCount(component)) {
					FenshiGGYanBaoComponent.setHasMoreData(component, false);
					break;
				} else {
					FenshiGGYanBaoComponent.changeHasMoreData(component, true);
					break;
				}
			// msg.obj must be a String or null here, or the cast throws.
			case 1:
				CustomToast.makeText(component.getContext(), (String) msg.obj, 2000, 3).show();
				FenshiGGYanBaoComponent.updateHasMoreData(component, true);
				FenshiGGYanBaoComponent.setRequestedKey(component, "");
				break;
			case 2:
				// Items reach only the component's list; the adapter shows them after a later what
				// 0, because setItems copies the list.
				if (msg.obj instanceof ArrayList) {
					List items = (List) msg.obj;
					FenshiGGYanBaoComponent.getItemList(component).addAll(items);
					break;
				}
				break;
		}
		// Runs after every case, unknown codes included, so neither loading indicator is left
		// showing.
		FenshiGGYanBaoComponent.hideLoadMoreOf(component);
		FenshiGGYanBaoComponent.hideLoadingOf(component);
	}
}
