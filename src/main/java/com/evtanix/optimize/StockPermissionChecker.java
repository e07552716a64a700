/*
 * Picks one permission checker from the request id and starts it on demand. The checkers write
 * back into permissionState, which they create on first use and share.
 */
package com.evtanix.optimize;

import android.content.Context;

/**
 * 业务权限检查。
 * 支持：港股通(ggt、sgt)及小额贷款权限。
 * 
 */
public class StockPermissionChecker {
	public StockPermissionChecker(Context context, int requestId) {
		this.checker = this.createChecker(context, requestId);
	}

	public boolean requestPermission() {
		if (null != this.checker) {
			this.checker.request();
			return true;
		} else {
			// Ids other than 3180, 3330 and 3436 leave checker null, so false means no check was
			// sent.
			return false;
		}
	}

	private DataReceiver createChecker(Context context, int requestId) {
		DataReceiver checker = null;
		switch (requestId) {
		case 3180: ///< ggt 港股通权限
			checker = new HkStockPermissionChecker(this, context, "ggt");
			break;
		case 3330: ///< sgt 港股通权限
			checker = new HkStockPermissionChecker(this, context, "sgt");
			break;
		case 3436: ///< 小额贷款权限
			checker = new MicroloanPermissionChecker(this, context);
			break;
		}
		return checker;
	}

	private DataReceiver checker;
	ProductChannelManager permissionState;
}
