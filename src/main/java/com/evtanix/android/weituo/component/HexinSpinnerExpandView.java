/*
 * Builds its ListView on the first setAdapter call and afterwards only swaps the rows and the tap
 * handler. Each tapped row goes back to a SpinnerItemClickListener together with the list type
 * given at setAdapter.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.evtanix.optimize.SpinnerItemClickListener;
import com.evtanix.plat.android.ZheshangSecurity.R;
import android.widget.ListView;

/** The drop-down list of a form's selector: shows the given texts and passes the picked row, with the list type. */
public class HexinSpinnerExpandView extends LinearLayout {
    private ListView listView;

    public HexinSpinnerExpandView(Context context) {
        this(context, null);
        setBackgroundResource(R.color.global_bg); // the ground component_weituo_login_yyb_list gives an inflated one
    }

    public HexinSpinnerExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Each call replaces both the rows and the click listener; listType is handed back on a tap so
     * one listener can tell several lists apart.
     */
    public void setAdapter(Context context, String[] items, final int listType, final SpinnerItemClickListener listener) {
        if (listView == null) {
            listView = new ListView(context);
            addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a null listener a tap has no effect.
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id, listType);
                }
            }
        });
    }

    public void clearData() {
        if (listView != null) {
            // Drops the rows and the listener but keeps the ListView, so a later setAdapter reuses
            // it.
            listView.setAdapter(null);
            listView.setOnItemClickListener(null);
        }
    }
}
