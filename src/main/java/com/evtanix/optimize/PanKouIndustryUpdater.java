/*
 * When run, passes the captured text and value grids to the component's static setData; the arrays
 * are held by reference, not copied.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.fenshitab.component.PanKouIndustryComponent;

public class PanKouIndustryUpdater implements Runnable {
	final PanKouIndustryComponent component;
	final String[][] texts;
	final int[][] values;

	public PanKouIndustryUpdater(PanKouIndustryComponent component, String[][] texts, int[][] values) {
		this.component = component;
		this.texts = texts;
		this.values = values;
	}

	@Override
	public void run() {
		PanKouIndustryComponent.setData(component, texts, values);
	}
}
