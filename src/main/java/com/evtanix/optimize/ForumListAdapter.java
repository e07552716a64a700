package com.evtanix.optimize;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.zheshang.UserCenterForZheshang;
import com.evtanix.android.view.BadgeView;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.List;

/**
 * Adapter for forum entries. items may be null, in which case the count is 0 and getView is not
 * reached.
 */
public class ForumListAdapter extends BaseAdapter {

	final UserCenterForZheshang activity;

	private List<ForumItem> items;

	/**
	 * Holds only the holder from the latest getView call. It is not kept per row.
	 */
	private ForumViewHolder holder;

	public ForumListAdapter(UserCenterForZheshang activity) {
		this.activity = activity;
	}

	/**
	 * @param useCache 是否使用缓存
	 */
	private Bitmap loadBitmap(Handler handler, int requestType, String url, String id, boolean useCache) {
		// A null or empty handler, url or id returns null without starting a load.
		if (handler == null || url == null || "".equals(url) || id == null || "".equals(id)) {
			return null;
		}
		return BitmapCacheManager.getInstance().loadBitmap(activity.getContext(), 2, url, buildBitmapLoader(handler, requestType, id, useCache));
	}

	/**
	 * useCache becomes saveToDisk on the request handed to the cache manager.
	 */
	private ImageRequest buildBitmapLoader(Handler handler, int requestType, String accountId, boolean useCache) {
		ImageRequest loader = new ImageRequest();
		loader.handler = handler;
		loader.what = requestType;
		loader.url = accountId;
		loader.saveToDisk = useCache;
		return loader;
	}

	public List<ForumItem> getItems() {
		return items;
	}

	public void setItems(List<ForumItem> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items != null? items.size():0;
	}

	@Override
	public Object getItem(int position) {
		return items != null? items.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return items != null? position:0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Bitmap bitmap = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity.getContext()).inflate(
					R.layout.view_msg_center_item_zszq, null);
			holder = new ForumViewHolder(activity);
			holder.iconView = (ImageView) convertView.findViewById(R.id.imgv_forum_icon);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_forum_title);
			holder.badgeContainer = (LinearLayout) convertView.findViewById(R.id.llyt_forum_icon);
			convertView.setTag(holder);
		} else{
			holder = (ForumViewHolder) convertView.getTag();
		}

		holder.titleView.setText(items.get(position).title);

		// Rows without an icon key keep whatever icon the recycled view last showed.
		if (!TextUtils.isEmpty(items.get(position).iconKey)) {
			String imgUrl = UserCenterForZheshang.BASE_PATH + items.get(position).iconPath;
			bitmap = loadBitmap(UserCenterForZheshang.getHandler(activity), 1, imgUrl, items.get(position).iconKey, true);
			// A null or recycled bitmap shows the default icon. The request carries what 1 for the
			// handler that receives the finished load.
			if (bitmap != null && !bitmap.isRecycled()) {
				holder.iconView.setImageBitmap(bitmap);
			} else {
				holder.iconView.setImageDrawable(
						activity.getContext().getResources().getDrawable(R.drawable.zs_forum_item_default_icon));
			}
		}

		BadgeView badge = null;
		// The badge is looked up by the tag "BadgeView" in the container's FrameLayout parent, so
		// a recycled row reuses its badge instead of stacking a new one.
		if (holder.badgeContainer.getParent() instanceof FrameLayout) {
			badge = (BadgeView) ((FrameLayout)holder.badgeContainer.getParent()).findViewWithTag("BadgeView");
		}

		if (badge == null) {
			badge = new BadgeView(activity.getContext());
			badge.setTargetView(holder.badgeContainer);
			holder.badgeContainer.setTag(items.get(position).unreadNum);
		}

		badge.setBadgeViewText(items.get(position).unreadNum);
		// A count of "0" hides the badge but keeps its space, because INVISIBLE still takes part
		// in layout.
		if ("0".equals(items.get(position).unreadNum)) {
			badge.setVisibility(View.INVISIBLE);
		} else {
			badge.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

}
