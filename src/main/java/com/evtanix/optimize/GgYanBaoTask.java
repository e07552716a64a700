/*
 * When run, parses typeCode as an int and records it with lastTime under the "GGYanBaoGroup" key
 * through RequestDispatcher.insertRecord; a non-numeric code or any exception from the insert is
 * printed and skipped.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.fenshitab.component.FenshiGGYanBaoComponent;

public class GgYanBaoTask implements Runnable {
	final FenshiGGYanBaoComponent component;
	final long lastTime;
	final String typeCode;

	public GgYanBaoTask(FenshiGGYanBaoComponent component, String typeCode, long lastTime) {
		this.component = component;
		this.typeCode = typeCode;
		this.lastTime = lastTime;
	}

	@Override
	public void run() {
		try {
			int typeValue = Integer.parseInt(typeCode);
			RequestDispatcher.insertRecord(typeValue, "GGYanBaoGroup", lastTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
