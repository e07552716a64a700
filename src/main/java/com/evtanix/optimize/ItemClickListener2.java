/*
 * Click listener bound at construction to one list position. Each click forwards the view and that
 * position to the content's ItemClickCallback.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.lgt.FenshiListBaseContent;

public class ItemClickListener2 implements View.OnClickListener {

	final FenshiListBaseContent content ; 
	
	final int position ;
	
	public ItemClickListener2(FenshiListBaseContent content, int position ){
		this.content = content;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		// When no callback is set, the click is ignored.
		if(FenshiListBaseContent.itemClickCallbackOf(this.content) != null ){
			FenshiListBaseContent.itemClickCallbackOf(this.content).onItemClick(v, position);
		}

	}

}
