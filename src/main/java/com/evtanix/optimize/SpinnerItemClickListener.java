package com.evtanix.optimize;

import android.view.View;
import android.widget.AdapterView;

/** A row of a HexinSpinnerExpandView was picked; listType tells the lists of one page apart. */
public interface SpinnerItemClickListener {
    void onItemClick(AdapterView<?> parent, View view, int position, long id, int listType);
}
