/*
 * Runnable that calls notifyDataSetChanged on the component's adapter so the list rebinds its
 * rows; run it on the main thread, as adapter changes require.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.rzrq.RzrqChicangListComponent;

public class ChicangListRefresher implements Runnable {
    
    final RzrqChicangListComponent component;

    public ChicangListRefresher(RzrqChicangListComponent component){
        this.component=component;
    }

    @Override
    public void run() {
        component.adapter.notifyDataSetChanged();
    }
    
}
