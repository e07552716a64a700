/*
 * Applies StockApplyOneKeyPurchase message codes to its views on the handler's thread. Depending
 * on the code, it swaps content for the no-new-stock text, or reloads the list adapter from the
 * owner's stock list and shows it. Other codes show a toast or pass an error response to one of
 * the owner's dialog methods. Unlisted codes fall to the empty default and are ignored.
 */
package com.evtanix.optimize;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyOneKeyPurchase;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * The lint check for Handler subclasses is suppressed; this handler keeps a reference to its owner
 * for as long as it exists.
 */
@SuppressLint("HandlerLeak")
public class OneKeyPurchaseHandler extends Handler {
	final StockApplyOneKeyPurchase owner;
	public OneKeyPurchaseHandler(StockApplyOneKeyPurchase owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch(message.what) {
		case StockApplyOneKeyPurchase.TODAY_NO_NEW_STOCK: // 无申购新股
			// TODAY_NO_NEW_STOCK hides the content and shows the no-new-stock text.
			// UPDATE_NEW_STOCK_LIST shows the content again.
			StockApplyOneKeyPurchase.getContentLayout(owner).setVisibility(View.GONE);
			StockApplyOneKeyPurchase.getNoNewStockText(owner).setVisibility(View.VISIBLE);
			break;
			
		case StockApplyOneKeyPurchase.UPDATE_NEW_STOCK_LIST: // 刷新列表
			// Items are replaced before notifyDataSetChanged so the list redraws from the new
			// stock list; the list and content are then made visible.
			StockApplyOneKeyPurchase.getAdapter(owner).setItems(StockApplyOneKeyPurchase.getStockList(owner));
			StockApplyOneKeyPurchase.getAdapter(owner).notifyDataSetChanged();
			StockApplyOneKeyPurchase.getListView(owner).setVisibility(View.VISIBLE);
			StockApplyOneKeyPurchase.getContentLayout(owner).setVisibility(View.VISIBLE);
			break;
			
		case StockApplyOneKeyPurchase.HANDLER_LOGIN_FIRST:
			// HANDLER_LOGIN_FIRST shows a login-first toast for 4000 ms.
			CustomToast.makeText(owner.getContext(), owner.getContext().getResources().getString(R.string.login_first),
					4000, 1).show();
			break;
		
		case StockApplyOneKeyPurchase.SHOW_TIP_MSG_DIALOG:
			// SHOW_TIP_MSG_DIALOG and SHOW_RESULT_DIALOG expect a NetErrorResponse in obj; any
			// other type throws ClassCastException.
			owner.handleErrorDialog((NetErrorResponse)message.obj);
			break;
		case StockApplyOneKeyPurchase.SHOW_RESULT_DIALOG:
			owner.handleResultDialog((NetErrorResponse)message.obj);
			break;
			
		default:
		}
	}
}
