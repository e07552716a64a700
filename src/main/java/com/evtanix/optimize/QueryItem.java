package com.evtanix.optimize;

import android.view.View;

/** One entry of a menu page (Hong Kong connect queries, funds): its title and the page id it opens (0: opens nothing). */
public class QueryItem {

	final View page;

	public final String title;

	public final int id;

	public QueryItem(View page, String title, int id) {
		this.page = page;
		this.title = title;
		this.id = id;
	}
}
