/*
 * Queries microloan business permission and acts on the reply: status 0 sends the microloan
 * product URL through the owner's shared ProductChannelManager, and any other status dispatches
 * page 3436.
 */
package com.evtanix.optimize;

import android.content.Context;

class MicroloanPermissionChecker implements DataReceiver {
	public MicroloanPermissionChecker(StockPermissionChecker owner, Context context) {
		this.owner = owner;
		this.context = context;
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

	private void unregister() {
		InstanceRegistry.unregister(this);
	}

	public void receive(QuoteBase data) {
		if (data instanceof NamedItem) {
			String[] parts = StringUtils.split(
					((NamedItem) data).getSubtitle(), "|");
			// Only a subtitle that splits into exactly two parts is accepted; any other shape
			// shows an error toast.
			if (parts != null && parts.length == 2) {
				int status = 0;

				try {
					// A non-numeric first part leaves status at 0, so it takes the same path as
					// status 0.
					status = Integer.parseInt(parts[0]);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				if (status == 0) {
					if (this.owner.permissionState == null) {
						this.owner.permissionState = new ProductChannelManager();
					}

					this.owner.permissionState.sendProductUrl(ProductType.MICROLOAN);
					this.unregister();
					return;
				} else {
					RequestMessage message = new RequestMessage(0, 3436);
					message.setFlag(false);
					MiddlewareProxy.dispatch(message);
				}
			} else {
				CustomToast.makeText(this.context, "业务权限查询出错", 2000, 3).show();
				this.unregister();
				return;
			}
		}

		// Reached for non-NamedItem replies and for nonzero status; every path unregisters so the
		// registry keeps no stale receiver.
		this.unregister();
	}

	public void request() {
		MiddlewareProxy
				.request(2601, 21525, this.allocateRequestId(),
						"ctrlcount=1\r\nctrlid_0=36732\r\nctrlvalue_0=1");
	}

	final StockPermissionChecker owner;
	private Context context;
}
