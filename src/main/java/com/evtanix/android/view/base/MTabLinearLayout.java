package com.evtanix.android.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.optimize.FilterableListAdapter;

/**
 * A list view group laid out in a line: once inflated, its list (android.R.id.list) gets the adapter that the subclass
 * creates. initRequest sends the list's request (none by default).
 */
public abstract class MTabLinearLayout extends LinearLayout {

    public ListView listView;
    public FilterableListAdapter listAdapter;

    public MTabLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract FilterableListAdapter createAdapter(Context context);

    public void initRequest() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listView = (ListView) findViewById(android.R.id.list);
        listAdapter = createAdapter(getContext());
        listView.setAdapter(listAdapter);
    }
}
