/*
 * Re-checks the OK button when the checkbox toggles, but only after the countdown reaches zero, so
 * a running countdown keeps the button disabled.
 */
package com.evtanix.optimize;

import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final InteractManager manager;
	CheckChangeListener(InteractManager manager){
		this.manager = manager;
	}
	@Override
	public void onCheckedChanged(CompoundButton checkbox1, boolean isChecked) {
		if(manager.countdown == 0){
			manager.updateOkButton(isChecked);
		}
	}
}
