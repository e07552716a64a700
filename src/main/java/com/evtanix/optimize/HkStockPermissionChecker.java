/*
 * Queries Hong Kong stock connect permission for one type, "ggt" or "sgt", and saves three fields
 * of the reply in the user's permission config. It then either sends the product URL through the
 * owner's shared ProductChannelManager or dispatches the matching page. request() registers this
 * object as the receiver and sends the query. receive() handles the single reply and unregisters.
 */
package com.evtanix.optimize;

import android.content.Context;

/**
 * 港股通权限检查.
 */
class HkStockPermissionChecker implements DataReceiver {
	public HkStockPermissionChecker(StockPermissionChecker owner, Context context,
			String type) {
		this.owner = owner;
		this.type = "ggt";
		this.context = context;
		this.type = type;
	}

	private int allocateRequestId() {
		int requestId = 0;

		try {
			requestId = InstanceRegistry.register(this);
		} catch (RequestException e) {
			e.printStackTrace();
		}

		return requestId;
	}

	private void saveResult(TableQuote table) {
		String value1 = table.getStringValue(36772);
		String value2 = table.getStringValue(36773);
		String value3 = table.getStringValue(36774);
		AppSettings settings = MiddlewareProxy.getUserSession();
		// Values are saved only when a user session exists; a missing config is created so the
		// fields are still stored.
		if (settings != null) {
			PermissionConfig config = settings.getConfig();
			if (config == null) {
				config = new PermissionConfig();
			}

			config.setValues(this.type, value1, value2, value3);
			settings.saveConfig(config);
		}

	}

	private void unregister() {
		InstanceRegistry.unregister(this);
	}

	public void receive(QuoteBase data) {
		if (data instanceof TableQuote) {
			this.saveResult((TableQuote) data);
			// Any value other than "1", including null, takes the product URL branch; the owner's
			// manager is created on first use and shared with the other checkers.
			if (!"1".equals(((TableQuote) data).getStringValue(36766))) {
				if (this.owner.permissionState == null) {
					this.owner.permissionState = new ProductChannelManager();
				}

				this.owner.permissionState.sendProductUrl("sgt".equals(this.type) ? ProductType.SGT_HKSTOCK
						: ProductType.HKSTOCK);
			} else {
				// 3330 and 3180 are the same ids that StockPermissionChecker maps to "sgt" and
				// "ggt".
				int pageId = "sgt".equals(this.type) ? 3330 : 3180;
				RequestMessage message = new RequestMessage(0, pageId);
				message.setFlag(false);
				MiddlewareProxy.dispatch(message);
			}
		} else {
			CustomToast.makeText(this.context, "港股通权限查询出错", 2000, 3).show();
		}

		this.unregister();
	}

	public void request() {
		String params = null;
		// Only "sgt" sends a control parameter; for "ggt" params stays null.
		if ("sgt".equals(this.type)) {
			params = "ctrlcount=1\nctrlid_0=2167\nctrlvalue_0=sgt";
		}

		MiddlewareProxy.request(2601, 21625,
				this.allocateRequestId(), params);
	}

	final StockPermissionChecker owner;
	private String type;
	private Context context;
}
