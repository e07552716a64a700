package com.evtanix.optimize;

import android.widget.AdapterView;
import android.widget.LinearLayout;

/** A form that opens HexinSpinnerExpandViewWeiTuo drop-downs: told the row picked (its layout holds yyb_text) and which list it was. */
public interface RuntimeRequestable {
    void onHexinSpinnerItemClick(AdapterView<?> parent, LinearLayout inputLayout, int position, long id, int listId);
}
