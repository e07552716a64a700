/*
 * Hides the soft keyboard through the adapter's keyboard controller whenever a row is touched,
 * returning false so the touch still reaches the row.
 */
package com.evtanix.optimize;

import android.view.MotionEvent;
import android.view.View;

 class KeyboardHideTouchListener implements View.OnTouchListener{

	final StockListAdapter2 adapter;
	KeyboardHideTouchListener(StockListAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
			if(adapter.keyboardController!=null){
				adapter.keyboardController.hideSoftKeyboard();
			}
		return false;
	}
	
}
