/*
 * Shows a sorted news list on the home page, loaded from a cache file or a bundled asset and
 * refreshed by download. fetchContent reads cacheDir/firstpage/<cache name of tzck.txt> and falls
 * back to the asset at the same relative path. updateContent downloads entry.url, writes that
 * cache file and parses it; both paths pass the result to notifyNodeDataArrive. handleData
 * collapses the node unless at least five items arrive; otherwise it sorts them, gives them to the
 * adapter and sets the ListView to the total height of its rows. The title bar and the rows send a
 * stat and open a browser message, and views found in onFinishInflate must exist before setEnity
 * or handleData run.
 */
package com.evtanix.android.component.firstpage.qs;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.optimize.CbasSender;
import com.evtanix.optimize.FirstPageEntry;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.QsNodeStatusListener;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.StringUtils;
import com.evtanix.optimize.ZixunAdapter;
import com.evtanix.optimize.ZixunImageLoadRunnable;
import com.evtanix.optimize.ZixunItem;
import com.evtanix.optimize.ZixunItemComparator;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TZCKZixunNodeQs extends AbsFirstpageNodeQs implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private TextView titleView = null;

	private RelativeLayout titleBar = null;

	private ListView listView = null;

	private LayoutInflater inflater = null;

	private ZixunAdapter adapter = null;

	private LinearLayout contentLayout = null;
	
	private View divider = null;

	private ArrayList<ZixunItem> items = null;

	private ImageView iconView = null;

	/**
	 * Copied from entity.moreUrl in setEnity and read through getMoreUrl.
	 */
	private String moreUrl = null;

	private LinearLayout moreLayout = null;

	/**
	 * Built with this node and used to sort items in handleData.
	 */
	private Comparator<ZixunItem> itemComparator = new ZixunItemComparator(this);
	
	public TZCKZixunNodeQs(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static String getMoreUrl(TZCKZixunNodeQs qs) {
		return qs.moreUrl;
	}

	private void postRefresh() {
		// View.post runs the ZixunImageLoadRunnable later on the UI thread rather than right away.
		post(new ZixunImageLoadRunnable(this));
	}

	public static void postRefresh(TZCKZixunNodeQs qs) {
		qs.postRefresh();
	}

	public static ImageView getIconView(TZCKZixunNodeQs qs) {
		return qs.iconView;
	}

	public static LayoutInflater getInflater(TZCKZixunNodeQs qs) {
		return qs.inflater;
	}

	private boolean isValidText(String text) {
		// The text is trimmed before both checks, so "  null " and all-space text count as
		// invalid.
		if (text == null || text.trim().length() <= 0 || text.trim().equals("null")) {
			return false;
		}
		return true;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		inflater = LayoutInflater.from(getContext());
		titleBar = (RelativeLayout) findViewById(R.id.titlebar);
		titleView = (TextView) findViewById(R.id.title);
		listView = (ListView) findViewById(R.id.content_list);
		adapter = new ZixunAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		iconView = ((ImageView) findViewById(R.id.icon));
		contentLayout = ((LinearLayout) findViewById(R.id.firstpage_tzck_layout));
		divider = findViewById(R.id.divider);


		listView.setDividerHeight(1);
		listView.setDivider(new ColorDrawable(ResourceUtils.getThemeColor(getContext(), R.color.list_divide_color)));
		// Set again after setDivider because setDivider replaces the height with the drawable's
		// intrinsic height, which a ColorDrawable does not have.
		listView.setDividerHeight(1);
		iconView.setImageResource(ResourceUtils.getThemeDrawable(getContext(), R.drawable.first_page_tzck_icon));
		contentLayout.setBackgroundResource(ResourceUtils.getThemeDrawable(getContext(), R.drawable.firstpage_node_bg_img));
		divider.setBackgroundColor(ResourceUtils.getThemeColor(getContext(), R.color.list_divide_color));
		titleView.setTextColor(ResourceUtils.getThemeColor(getContext(), R.color.text_dark_color));
		moreLayout = (LinearLayout) findViewById(R.id.titlemorelayout);
	}
	
	public void changeBackground(){
		// The title bar background is applied only when a link exists, matching what setEnity
		// does.
		if (entity != null && isValidText(entity.linkUrl)) {
			titleBar.setBackgroundResource(ResourceUtils.getThemeDrawable(getContext(), R.drawable.firstpage_listview_bg));
		}

		listView.setDivider(new ColorDrawable(ResourceUtils.getThemeColor(getContext(), R.color.list_divide_color)));
		listView.setDividerHeight(1);
		iconView.setImageResource(ResourceUtils.getThemeDrawable(getContext(), R.drawable.first_page_tzck_icon));
		contentLayout.setBackgroundResource(ResourceUtils.getThemeDrawable(getContext(), R.drawable.firstpage_node_bg_img));
		divider.setBackgroundColor(ResourceUtils.getThemeColor(getContext(), R.color.list_divide_color));
		titleView.setTextColor(ResourceUtils.getThemeColor(getContext(), R.color.text_dark_color));
		adapter.notifyDataSetChanged();
		postRefresh();
	}
	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void setEnity(FirstPageEntry entity) {
		super.setEnity(entity);
		// A null entity gives an empty title and takes the no-link branch below.
		titleView.setText(entity == null ? "" : entity.title);
		titleView.setTextColor(ResourceUtils.getThemeColor(getContext(), R.color.text_dark_color));
		String titleUrl = entity == null ? null : entity.linkUrl;

		if (isValidText(titleUrl)) {
			// The link travels on the tag, and onClick reads it from there; the listener is
			// attached only when the link is valid, so the tag is non-null when clicked.
			titleBar.setTag(titleUrl);
			titleBar.setOnClickListener(this);
			titleBar.setBackgroundResource(ResourceUtils.getThemeDrawable(getContext(), R.drawable.firstpage_listview_bg));
			moreLayout.setVisibility(View.VISIBLE);
		} else {
			titleBar.setTag(null);
			titleBar.setOnClickListener(null);
			// Resource id 0 removes the background set on the link branch.
			titleBar.setBackgroundResource(0);
			// INVISIBLE keeps the space in the title bar, unlike GONE.
			moreLayout.setVisibility(View.INVISIBLE);

		}
		moreUrl = entity == null ? null : entity.moreUrl;

		postRefresh();
	}

	@Override
	public void onClick(View v) {
		if (entity != null) {
			MiddlewareProxy
					.getTradeManager()
					.sendStat("2790.1.4.1." + entity.sectionId, 1, CbasSender.getCbasId(), 100, 100);
			RequestMessage message = new RequestMessage(1, 2805);
			message.setParam(new RequestParam2(19, CommonBrowserLayout.createCommonBrowserEnity(
					entity.title, v.getTag().toString())));
			MiddlewareProxy.sendMessage(message);

		}
	}

	@Override
	protected void fetchContent(FirstPageEntry entry, QsNodeStatusListener listener) {


        if (entry != null) {
            // Creates the cache directory itself if it is missing; the firstpage subfolder is not
            // created here.
            File dir = getContext().getCacheDir();
            if(!dir.exists()){
                dir.mkdirs();
            }
			final File srcFile = new File(dir.getAbsolutePath() + File.separator + "firstpage" + File.separator + getCacheFileName("tzck.txt"));
			String datas = StringUtils.readFile(srcFile);
            // A missing or empty cache file falls back to the asset at the same relative path.
            if(datas == null || "".equals(datas)){
                datas = StringUtils.readAsset(getContext().getAssets(), "firstpage"+ File.separator+getCacheFileName("tzck.txt"));
            }
			if (datas != null && !"".equals(datas)) {
				final ArrayList<ZixunItem> itemList = parseNews(datas);
				// itemList is null when parsing fails, and handleData then collapses the node; the
				// listener must be non-null here.
				listener.notifyNodeDataArrive(itemList);
			}
        }
	}

	@Override
	public void handleData(Object data) {
		// null fails instanceof too, so missing data collapses the node to zero height.
		if (!(data instanceof ArrayList)) {
			setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));

		} else {
			items = (ArrayList<ZixunItem>) data;
			// Fewer than five items, for example 4, gives the node zero height.
			if (items.size() < 5) {
				setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
			} else {
				setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				// Sorts the received list in place, so the caller's list object is reordered too.
				Collections.sort(items, itemComparator);

				adapter.setItems(items);
				adapter.notifyDataSetChanged();
				// The home's scroll view measures a list one row high: the list takes the height of all its rows.
				int height = (adapter.getCount() - 1) * listView.getDividerHeight();
				// Dividers plus rows: 5 rows of 80px with a 1px divider give 4 × 1 + 5 × 80 =
				// 404px.
				for (int i = 0; i < adapter.getCount(); i++) {
					View row = adapter.getView(i, null, listView);
					// Each row is measured at the full display width and is left free in height.
					row.measure(MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, MeasureSpec.EXACTLY),
							MeasureSpec.UNSPECIFIED);
					height += row.getMeasuredHeight();
				}
				// Changing the existing params object does not trigger layout on its own, hence
				// requestLayout.
				listView.getLayoutParams().height = height;
				listView.requestLayout();
			}
		}
	}

	@Override
	protected void updateContent(FirstPageEntry entry, QsNodeStatusListener listener) {
		if (entry != null && entry.url != null) {
			final String data = StringUtils.downloadText(entry.url);
			if (data != null && !"".equals(data)) {
				final File dstFile = new File(getContext().getCacheDir().getAbsolutePath() + File.separator + "firstpage"
						+ File.separator + getCacheFileName("tzck.txt"));
				// The cache is written before parsing, so the next fetchContent reads this copy
				// even if parsing fails.
				StringUtils.writeFile(dstFile, data);
				final ArrayList<ZixunItem> itemList = parseNews(data);
				listener.notifyNodeDataArrive(itemList);
			}
		}
	}

	/**
	 * Returns null for empty data or a JSONException. newsurl fills tag and position fills order,
	 * with optInt giving 0 for a value that is not numeric. For example,
	 * [{"title":"T","position":2}] gives one item with order 2.
	 */
	private ArrayList<ZixunItem> parseNews(String data) {
		if (data == null || "".equals(data)) {
			return null;
		}
		final ArrayList<ZixunItem> list = new ArrayList<ZixunItem>();
		try {
			JSONArray array = new JSONArray(data);
			for (int i = 0; i < array.length(); i++) {
				ZixunItem zixunItem = new ZixunItem(this);
				JSONObject obj = array.getJSONObject(i);
				if (obj.has("title")) {
					zixunItem.title = obj.getString("title");
				}
				if (obj.has("newsurl")) {
					zixunItem.tag = obj.getString("newsurl");
				}
				if (obj.has("position")) {
					zixunItem.order = obj.optInt("position");
				}
				list.add(zixunItem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}

	@Override
	public void notifyThemeChanged() {
		changeBackground();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (entity != null) {
			MiddlewareProxy
					.getTradeManager()
					.sendStat("2790.1.4.1." + entity.sectionId, 1, CbasSender.getCbasId(), 100, 100);
			// The adapter's item is cast to ZixunItem, and its tag is opened with a null title.
			ZixunItem item = (ZixunItem) parent.getItemAtPosition(position);
			RequestMessage message = new RequestMessage(1, 2805);
			message.setParam(new RequestParam2(19, CommonBrowserLayout.createCommonBrowserEnity(
					null, item.tag)));
			MiddlewareProxy.sendMessage(message);
		}

	}

}
