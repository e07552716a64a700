/*
 * Plain holder that pairs a row view with an int kind and its data cell.
 */
package com.evtanix.optimize;

import android.view.View;

public class MenuItemHolder {

	public View view;
	public int kind;
	public DataCell data;

}
