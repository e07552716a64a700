/*
 * Data for one first-page entry: its label, icon resource, target id and owning page.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.FirstPageForZs;

public class FirstPageEntry2 {
	public String label;
	public int iconRes;
	public int targetId;
	final FirstPageForZs page;
	
	public FirstPageEntry2(FirstPageForZs page) {
		this.page = page;
	}

}
