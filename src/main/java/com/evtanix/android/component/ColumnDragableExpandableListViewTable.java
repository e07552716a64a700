package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.ColumnRequestModel;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RequestPacket;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.StockList;
import com.evtanix.optimize.StringCollector;
import com.evtanix.optimize.StringUtils;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * A table in groups (e.g. the 股指期货 list): a title row of the columns, then each group's title and its rows. Each
 * group loads its rows with its own request (getRequestDateModel: frame, page and text per group) while the page shows;
 * a row opens its stock page with the group's stocks to switch through. Subclasses give the groups' titles and whether
 * the groups stay as given (isFixedGroup) and can be folded (isExpandable). The columns keep the quotes lists' cell
 * widths; the name column and the group titles stay while the other columns scroll sideways together.
 */
public abstract class ColumnDragableExpandableListViewTable extends LinearLayout implements PageComponent,
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

	private ExpandableListView listView;
	private LinearLayout titleRow;
	private ColumnRequestModel requestModel;
	private GroupRequest[] requests = new GroupRequest[0];
	private final GroupAdapter adapter = new GroupAdapter();
	private float downX, downY, lastX;
	private int scrollX;

	public ColumnDragableExpandableListViewTable(Context context) {
		super(context);
		init();
	}

	public ColumnDragableExpandableListViewTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		titleRow = row();
		addView(titleRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		listView = new ExpandableListView(getContext());
		listView.setGroupIndicator(null);
		listView.setOnChildClickListener(this);
		listView.setOnGroupClickListener(this);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		listView.setAdapter(adapter);
	}

	/** The groups' requests and the columns. */
	protected abstract ColumnRequestModel getRequestDateModel();

	protected abstract String[] getGroupTitleText();

	/** True when the groups are the given titles only (no group comes or goes with the data). */
	protected abstract boolean isFixedGroup();

	/** True when a group title folds and unfolds its rows. */
	protected abstract boolean isExpandable();

	/** A group's rows arrived (pageIndex = the group, thisPageIsFinal for the last one). */
	protected void onPageChanged(boolean thisPageIsFinal, int pageIndex) {
	}

	/** A row was tapped: opens its stock page with the group's rows (startPos the first, currentPos the tapped one). */
	protected void onStockClick(StockInfo stockInfo, int startPos, int currentPos, int currentId, int tabIndex) {
		GroupRequest group = requests[tabIndex];
		StockList list = new StockList();
		StringCollector names = new StringCollector();
		StringCollector codes = new StringCollector();
		StringCollector markets = new StringCollector();
		for (int i = 0; i < group.rowCount(); i++) {
			names.add(group.value(i, 55));
			codes.add(group.value(i, 4));
			markets.add(group.value(i, 34338));
		}
		list.setSelectedIndex(currentPos - startPos);
		list.setNames(names);
		list.setCodes(codes);
		list.setMarkets(markets);
		MiddlewareProxy.setStockList(list);
		// the contract's page, as its cell on the 股指 tab opens it
		RequestPacket packet = new RequestPacket(1, 2210, (byte) 1, stockInfo.market);
		RequestParam2 param = new RequestParam2(1, stockInfo);
		param.enable();
		packet.setParam(param);
		MiddlewareProxy.executeAction(packet);
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
	}

	@Override
	public void onForeground() {
		setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.global_bg)); // the theme's ground under the rows' themed words
		requestModel = getRequestDateModel();
		int count = isFixedGroup() ? getGroupTitleText().length : requestModel.getGroupCount();
		if (requests.length != count) {
			requests = new GroupRequest[count];
			for (int i = 0; i < count; i++) {
				requests[i] = new GroupRequest(i);
			}
		}
		showTitles(requestModel.columnTitles);
		adapter.notifyDataSetChanged();
		for (int i = 0; i < count; i++) {
			listView.expandGroup(i);
			requests[i].request();
		}
	}

	@Override
	public void onBackground() {
		for (GroupRequest r : requests) {
			r.stop();
		}
	}

	@Override
	public void onRemove() {
		onBackground();
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	private void showTitles(String[] titles) {
		for (int c = 0; c < titles.length; c++) {
			cell(titleRow, c).setText(titles[c]);
		}
	}

	/** A row: the name column, which stays, and the other columns (child 1), which scroll sideways. */
	private LinearLayout row() {
		LinearLayout row = new LinearLayout(getContext());
		row.addView(cell(""), new LayoutParams(width(0), LayoutParams.WRAP_CONTENT));
		row.addView(new LinearLayout(getContext()), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return row;
	}

	/** Column c's cell of a row, made when missing. */
	private TextView cell(LinearLayout row, int c) {
		LinearLayout values = (LinearLayout) row.getChildAt(1);
		while (c > values.getChildCount()) {
			values.addView(cell(""), new LayoutParams(width(values.getChildCount() + 1), LayoutParams.WRAP_CONTENT));
		}
		return (TextView) (c == 0 ? row.getChildAt(0) : values.getChildAt(c - 1));
	}

	/** A sideways drag (past the touch slop, twice its vertical travel) is the table's: it scrolls the columns. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = lastX = event.getX();
			downY = event.getY();
		}
		float x = Math.abs(event.getX() - downX);
		return event.getAction() == MotionEvent.ACTION_MOVE && x > ViewConfiguration.get(getContext()).getScaledTouchSlop()
				&& x > 2 * Math.abs(event.getY() - downY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		View values = titleRow.getChildAt(1);
		int x = scrollX + (int) (lastX - event.getX());
		lastX = event.getX();
		scrollX = Math.max(0, Math.min(x, ((ViewGroup) values).getChildCount() * width(1) - values.getWidth()));
		values.scrollTo(scrollX, 0);
		for (int i = 0; i < listView.getChildCount(); i++) {
			if (listView.getChildAt(i) instanceof LinearLayout) { // a row; a group title stays
				((ViewGroup) listView.getChildAt(i)).getChildAt(1).scrollTo(scrollX, 0);
			}
		}
		return true;
	}

	/** A column's width: the name column's as the quotes lists' fixed column, the others as their cells. */
	private int width(int column) {
		return getResources().getDimensionPixelSize(column == 0 ? R.dimen.dragablelist_fix_cell_width : R.dimen.dragablelist_cell_width);
	}

	private TextView cell(String text) {
		TextView view = new TextView(getContext());
		view.setPadding(6, 10, 6, 10);
		view.setSingleLine();
		view.setText(text);
		return view;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// a group that cannot fold keeps its rows open: the click is taken here
		return !isExpandable();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		GroupRequest group = requests[groupPosition];
		String code = group.value(childPosition, 4);
		if (code == null) {
			return false;
		}
		onStockClick(new StockInfo(group.value(childPosition, 55), code, group.value(childPosition, 34338)), 0,
				childPosition, requestModel.pageIds[groupPosition], requestModel.tabIndexes[groupPosition]);
		return true;
	}

	/** One group's request and the rows its last reply brought. */
	private final class GroupRequest implements DataReceiver {
		final int group;
		volatile DataTable table;

		GroupRequest(int group) {
			this.group = group;
		}

		int rowCount() {
			DataTable t = table;
			return t == null ? 0 : t.getRowCount();
		}

		String value(int row, int id) {
			DataTable t = table;
			String[] column = t == null ? null : t.getStringRow(id);
			return column == null || row >= column.length ? null : column[row];
		}

		int color(int row, int id) {
			DataTable t = table;
			int[] column = t == null ? null : t.getIntRow(id);
			return column == null || row >= column.length ? 0 : column[row];
		}

		private int id() throws RequestException {
			return InstanceRegistry.getInstanceId(this);
		}

		@Override
		public void request() {
			try {
				MiddlewareProxy.request(requestModel.frameIds[group], requestModel.pageIds[group], id(),
						requestModel.getRequestText(group));
			} catch (RequestException e) {
				e.printStackTrace();
			}
		}

		void stop() {
			try {
				MiddlewareProxy.sendCommand(requestModel.frameIds[group], requestModel.pageIds[group], id());
			} catch (RequestException e) {
				e.printStackTrace();
			}
			InstanceRegistry.unregister(this);
		}

		@Override
		public void receive(QuoteBase data) {
			if (data instanceof DataTable) {
				table = (DataTable) data;
				post(() -> {
					adapter.notifyDataSetChanged();
					onPageChanged(group == requests.length - 1, group);
				});
			}
		}
	}

	private final class GroupAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return requests.length;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return requests[groupPosition].rowCount();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return getGroupTitleText()[groupPosition];
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return requests[groupPosition].value(childPosition, 4);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			TextView view = convertView instanceof TextView ? (TextView) convertView : cell("");
			view.setText(getGroupTitleText()[groupPosition]);
			return view;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : row();
			int[] ids = requestModel.columnFieldIds;
			int shown = Math.min(ids.length, requestModel.columnTitles.length);
			GroupRequest group = requests[groupPosition];
			for (int c = 0; c < shown; c++) {
				TextView cell = cell(row, c);
				String value = group.value(childPosition, ids[c]);
				cell.setText(value == null ? "--" : value);
				int color = group.color(childPosition, ids[c]);
				if (color != 0) {
					cell.setTextColor(StringUtils.transformColor(color, getContext()));
				} else {
					cell.setTextColor(cell(titleRow, c).getTextColors());
				}
			}
			row.getChildAt(1).scrollTo(scrollX, 0);
			return row;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
}
