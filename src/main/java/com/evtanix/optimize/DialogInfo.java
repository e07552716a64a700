/*
 * Holds one interaction prompt as parsed from the server's JSON; the caption starts with a default
 * value and the checkbox state starts unchecked.
 */
package com.evtanix.optimize;

class DialogInfo {
	final InteractManager manager;
	String caption;
	String message;
	int timeNum;
	String checkText;
	boolean checked;
	String msgType;
	String yesText;
	String noText;
	String protFlag;
	String showModal;
	String showYesNo;
	String actionYes;
	String actionNo;
	int requestId;
	DialogInfo(InteractManager manager){
		this.manager = manager;
		caption = "提示";
		checked = false;
	}
}
