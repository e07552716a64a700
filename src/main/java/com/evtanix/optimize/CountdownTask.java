/*
 * Ticks once a second on the manager's handler: the first tick disables OK, each tick shows
 * "yes(n)" and decrements, and at 0 OK is enabled if checked; 3 gives 3, 2, 1, enable.
 */
package com.evtanix.optimize;

class CountdownTask implements Runnable{
	final InteractManager manager;
	CountdownTask(InteractManager manager){
		this.manager = manager;
	}
	@Override
	public void run() {
		if(manager.countdown == manager.dialogInfo.timeNum){
			manager.updateOkButton(false);
		}
		if(manager.countdown == 0){
			manager.updateOkButton(true);
		}else{
			manager.okButton.setText(manager.dialogInfo.yesText + "(" + manager.countdown + ")");
			manager.countdown--;
			manager.handler.postDelayed(this,1000);
		}
	}
}
