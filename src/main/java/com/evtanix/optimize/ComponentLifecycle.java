package com.evtanix.optimize;

import android.view.View;
import android.widget.AdapterView;

/** A trading form that picks from HexinSpinnerExpandView drop-downs (a SpinnerItemClickListener; a form without one keeps the default). */
public interface ComponentLifecycle extends SpinnerItemClickListener {
    @Override
    default void onItemClick(AdapterView<?> parent, View view, int position, long id, int listType) {
    }
}
