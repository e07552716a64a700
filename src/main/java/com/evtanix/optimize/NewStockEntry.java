/*
 * Plain record for one entry on the new-stock first page, with public fields defaulting to -1,
 * null or false. Each constructor sets a different subset of fields. Every constructor first reads
 * buttonHeight from the page's resources, so the page and its context must be non-null.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.NewStockFirstPage;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class NewStockEntry {
	final NewStockFirstPage page;

	/**
	 * Full constructor: the resource lookup runs first and the buttonHeight argument is assigned
	 * last, so the caller's value is the one that remains.
	 */
	public NewStockEntry(NewStockFirstPage p, int type, int index, String text, boolean checked, String label,
			int columnIndex, int maxCount, float buttonHeight) {
		this.page = p;
		this.buttonHeight = this.page.getContext().getResources().getDimension(R.dimen.mytrade_login_button_height);

		this.type = type;
		this.index = index;
		this.text = text;
		this.checked = checked;
		this.label = label;
		this.columnIndex = columnIndex;
		this.maxCount = maxCount;
		this.buttonHeight = buttonHeight;
	}

	/**
	 * Minimal form: type, columnIndex, extra, label and checked keep their defaults.
	 */
	public NewStockEntry(NewStockFirstPage p, int index, String text, int maxCount) {
		this.page = p;
		this.buttonHeight = this.page.getContext().getResources().getDimension(R.dimen.mytrade_login_button_height);
		this.index = index;
		this.text = text;
		this.maxCount = maxCount;
	}

	/**
	 * Minimal form plus the extra string.
	 */
	public NewStockEntry(NewStockFirstPage p, int index, String text, String extra, int maxCount) {
		this.page = p;
		this.buttonHeight = this.page.getContext().getResources().getDimension(R.dimen.mytrade_login_button_height);
		this.index = index;
		this.text = text;
		this.extra = extra;
		this.maxCount = maxCount;
	}

	/**
	 * Minimal form plus the checked flag.
	 */
	public NewStockEntry(NewStockFirstPage p, int index, String text, boolean checked, int maxCount) {
		this.page = p;
		this.buttonHeight = this.page.getContext().getResources().getDimension(R.dimen.mytrade_login_button_height);
		this.index = index;
		this.text = text;
		this.checked = checked;
		this.maxCount = maxCount;
	}

	/**
	 * Java runs these initializers before each constructor body, so any field a constructor does
	 * not assign keeps the value given here.
	 */
	public int type = -1;
	public int index = -1;
	public String text = null;
	public String extra = null;
	public String label = null;
	public boolean checked = false;
	public int columnIndex = -1;
	public int maxCount = -1;
	// Defaults to the login button height; set once the page is known
	public float buttonHeight;
}
