/*
 * Receives list item clicks, with the clicked view and its position.
 */
package com.evtanix.optimize;

import android.view.View;

/**
 * 列表的点击事件回调函数       
 */
public interface ItemClickCallback {

	public void onItemClick( View view , int position );
	
}
