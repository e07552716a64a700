/*
 * Creates its ListView on the first setAdapter call and afterwards only replaces the rows and the
 * tap handler. Each tapped row is passed to a RuntimeRequestable together with the list id given
 * at setAdapter.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.optimize.RuntimeRequestable;
import com.evtanix.plat.android.ZheshangSecurity.R;

/** The trading forms' drop-down list: one row (component_weituo_login_yyb_list_item) a text; a tap hands the row to the form. */
public class HexinSpinnerExpandViewWeiTuo extends LinearLayout {
    private ListView listView;

    public HexinSpinnerExpandViewWeiTuo(Context context) {
        this(context, null);
    }

    public HexinSpinnerExpandViewWeiTuo(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(Context context, String[] items, final int listId, final RuntimeRequestable listener) {
        if (listView == null) {
            listView = new ListView(context);
            addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // Each row is inflated from the item layout, and its string is put into the yyb_text view
        // inside that row.
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.component_weituo_login_yyb_list_item, R.id.yyb_text, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The cast requires the item layout's root to be a LinearLayout; any other
                    // root would throw ClassCastException on a tap.
                    listener.onHexinSpinnerItemClick(parent, (LinearLayout) view, position, id, listId);
                }
            }
        });
    }
}
