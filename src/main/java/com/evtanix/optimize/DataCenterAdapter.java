/*
 * List adapter for the data center node. getView fills recycled rows from the adapter's own list,
 * which is set through the static updateItems, and shows a title, a subtitle and a cached icon.
 * Each row gets a click listener that calls sendItemStat, which reads the node's item list rather
 * than the adapter's. Rows whose item has no url stay in the layout but are made invisible.
 */
package com.evtanix.optimize;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.component.firstpage.qs.DataCenterNode;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;

public class DataCenterAdapter extends BaseAdapter {

	private final DataCenterNode node;
	private ArrayList<DataCenterItem> items = new ArrayList<DataCenterItem>();
	public DataCenterAdapter(DataCenterNode node){
		super();
		this.node = node;
	}
	/**
	 * The null and bounds checks on the node's list mean a position past its end, e.g. pos 3 in a
	 * 3-item list, sends nothing.
	 */
	void sendItemStat(int pos){
		if (DataCenterNode.getItems(node) != null
                && DataCenterNode.getItems(node).size() > 0
                && pos < DataCenterNode.getItems(node).size() && DataCenterNode.getItems(node).get(pos) != null) {
           
            DataCenterItem item = (DataCenterItem) DataCenterNode.getItems(node).get(pos);
            
            if (item != null) {
                StatisticsManager.sendStat(item.url, item.name, 2804);
            }
        }
    }
	/**
	 * Static entry point for replacing the item list; it does not call notifyDataSetChanged
	 * itself.
	 */
	public static void updateItems(DataCenterAdapter parent, ArrayList item) {
		parent.setItems(item);
	}
	private void setItems(ArrayList<DataCenterItem> items){
		this.items = items;
	}
	@Override
	public int getCount() {
		// A null list counts as empty.
		return items != null?items.size():0;
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are inflated only when no recycled view is given; the holder stored in the tag lets
		// reused rows skip findViewById.
		if(convertView== null){
			convertView = DataCenterNode.getInflater(node).inflate(R.layout.firstpage_node_datacenter_item, null);

			DataCenterViewHolder holder = new DataCenterViewHolder(node);
            holder.icon = (ImageView) convertView.findViewById(R.id.datacentericon);
            holder.titleView = (TextView) convertView.findViewById(R.id.maintitletext);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.subtitletext);

            convertView.setTag(holder);
		}
		DataCenterViewHolder hostHolder = (DataCenterViewHolder) convertView.getTag();
		if(items != null && items.size()>0 && position < items.size() && items.get(position) != null){
			DataCenterItem item = items.get(position);
			String title = item.name;
			String subTitle = item.subtitle;
			DataCenterNode.bindTitle(node, hostHolder.titleView, hostHolder.subtitleView, title, subTitle);
			// Looks up the cache with a null listener; a missing or recycled bitmap clears the
			// icon, so a reused row shows no stale image.
			Bitmap icon = BitmapCache.getInstance().getBitmap(HexinApplication.getInstance(), item.imageUrl, null, false);
            if (icon != null && !icon.isRecycled()) {
                hostHolder.icon.setImageBitmap(BitmapLoader.transformBitmap(icon));
            } else {
                hostHolder.icon.setImageDrawable(null);
            }
            // INVISIBLE keeps the row's space in the list, unlike GONE.
            if(TextUtils.isEmpty(item.url)){
            	convertView.setVisibility(View.INVISIBLE);
            }else{
            	convertView.setVisibility(View.VISIBLE);
            	int bg = R.drawable.firstpage_listview_bg;
            	convertView.setBackgroundResource(BitmapLoader.getDrawableRes(node.getContext(), bg));
            }
		}
		// A new listener is attached on each bind, so a recycled row reports its current position.
		convertView.setOnClickListener(new DataCenterItemClickListener(this,position));
		return convertView;
	}
}
