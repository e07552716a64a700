package com.evtanix.optimize;

/**
 * Holds the confirm and cancel labels.
 */
public class ConfirmCancelLabels extends QuoteBase {
	/**
	 * Defaults are the Chinese words for confirm and cancel.
	 */
	protected String confirmText = "确定";
	protected String cancelText = "取消";

}
