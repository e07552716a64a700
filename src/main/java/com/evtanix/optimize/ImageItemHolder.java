/*
 * Keeps the thumbnail and checkbox views of one grid cell. They are found once by id when the cell
 * is inflated, and the holder is stored as the view's tag.
 */
package com.evtanix.optimize;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.evtanix.plat.android.ZheshangSecurity.R;

class ImageItemHolder {

	final ImageGridAdapter adapter;
	public ImageView thumb;
	public CheckBox checkBox;

	public ImageItemHolder(ImageGridAdapter adapter, View root) {
		this.adapter = adapter;
		thumb = (ImageView) root.findViewById(R.id.iv_thumb);
		checkBox = (CheckBox) root.findViewById(R.id.cb_check);
	}

}
