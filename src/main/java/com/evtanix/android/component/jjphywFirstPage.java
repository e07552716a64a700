/*
 * A fund first page: a ListView built from two parallel resource arrays of titles and ids, a More
 * button, and a receiver that caches a fund table in the shared AppSettings. onPageFinishInflate
 * builds the list. Tapping an entry whose id is non-zero sends a RequestMessage for that id
 * through MiddlewareProxy, and More sends BackEvent(1). request() asks for data only while
 * AppSettings holds no cached items, and receive() turns each DataTable row into a FundRecord
 * keyed by the nine ids in funcIds.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.optimize.FundRecord;
import com.evtanix.optimize.QueryItem;
import com.evtanix.optimize.QueryAdapter;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.AccountManager;
import com.evtanix.optimize.AppSettings;
import com.evtanix.optimize.BackEvent;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.DataTable;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;

public class jjphywFirstPage extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener,
		PageComponent, DataReceiver {
	public static final int JJ_ZLXJ_FUNCTIONID = 2168;
	public static final int JJ_ZLCW_FUNCTIONID = 2169;
	public static final int JJ_ZHCX_FUNCTIONID = 2167;
	public static final int JJ_NAV_FUNCTIONID = 2171;
	public static final int JJ_JJPH_FUNCTIONID = 2170;
	public static final int JJ_JJTJ_FUNCTIONID = 2176;
	public static final int JJ_JJZT_FUNCTIONID = 2172;
	public static final int JJ_JJJC_FUNCTIONID = 2106;
    public static final int JJ_JJXW_FUNCTIONID = 2213;
	/**
	 * The order here is the column order cacheItems reads for each record.
	 */
	private static final int[] funcIds = { JJ_ZLXJ_FUNCTIONID, JJ_ZLCW_FUNCTIONID, JJ_ZHCX_FUNCTIONID, JJ_NAV_FUNCTIONID,
			JJ_JJPH_FUNCTIONID, JJ_JJTJ_FUNCTIONID, JJ_JJZT_FUNCTIONID ,JJ_JJJC_FUNCTIONID ,JJ_JJXW_FUNCTIONID };

	private String[] titles;
	private int[] titleIds;
	private QueryAdapter adapter;

	public static int[] getFuncIds() {
		return funcIds;
	}

	private ListView listView;
	private Button moreButton;

	public jjphywFirstPage(Context context) {
		super(context);
	}

	public jjphywFirstPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void initViews() {
		moreButton = (Button) findViewById(R.id.btnMore);
		moreButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.hbjj_firstpage_lv);
		listView.setOnItemClickListener(this);
		Resources resource = getContext().getResources();
		titles = resource.getStringArray(R.array.jjphyw_firstpage_title);
		// The id array must have at least as many entries as titles, or the loop below throws.
		titleIds = resource.getIntArray(R.array.jjphyw_firstpage_id);
		int count = titles.length;
		QueryItem[] items = new QueryItem[count];
		for (int i = 0; i < count; i++) {
			items[i] = new QueryItem(this,titles[i], titleIds[i]);
		}
		adapter = new QueryAdapter(this);
		adapter.setItems(items);
		listView.setAdapter(adapter);
	}

	private int getInstanceId() {
		// Stays -1 if the registry lookup throws.
		int instanceId = -1;
		try {
			instanceId = InstanceRegistry.getInstanceId(this);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	public int OnNotifyProcess(String msg) {
		return 0;
	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnMore:
			// 更多
			MiddlewareProxy.executeAction(new BackEvent(1));
			break;
		default:
			break;
		}

	}

	@Override
	public void onForeground() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		QueryItem item = (QueryItem) adapter.getItem(position);
		int functionId = item.id;
		// An id of 0 marks an entry with no action.
		if (functionId != 0) {
			RequestMessage msg = new RequestMessage(0, functionId);
			// The function id is sent both as the message id and as parameter 5.
			msg.setParam(new RequestParam2(5, Integer.valueOf(functionId)));
			MiddlewareProxy.executeAction(msg);
		}
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {

	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onRemove() {

	}

	@Override
	public void onPageFinishInflate() {
		initViews();
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {

	}

	@Override
	public void receive(QuoteBase data) {
		if (data == null) {
			return;
		}
		if (data instanceof DataTable) {
			DataTable dataTable = (DataTable) data;
			int length = funcIds != null ? funcIds.length : 0;
			if (length > 0) {
				cacheItems(dataTable);
			}
		}
	}

	@Override
	public void request() {
		AppSettings settings = AccountManager.getInstance().getAppSettings();
		// Once cacheItems stores a non-empty list, later calls send nothing; an empty stored list
		// makes them request again.
		if (settings.getItems() == null || settings.getItems().size() == 0) {
			// getInstanceId may pass -1 here if the registry lookup failed.
			MiddlewareProxy.sendRequest(2604, 20501, getInstanceId(), "ctrlcount=1\nctrlid_0=36611\nctrlvalue_0=1");
		}
	}

	private void cacheItems(DataTable data) {
		ArrayList<FundRecord> items = new ArrayList<FundRecord>();
		int recordCount = data.getRowCount();
		for (int i = 0; i < recordCount; i++) {
			FundRecord item = new FundRecord(this);
			for (int j = 0; j < funcIds.length; j++) {
				// Fetches the column for one field id; indexing it by i assumes it has at least
				// getRowCount entries.
				String[] ids = data.getStringRow(funcIds[j]);
				String id = null;
				// A missing or empty column stores null for that field, while a null cell in a
				// present column stores "".
				if (ids != null && ids.length > 0) {
					id = ids[i];
					if (id == null) {
						id = "";
					}
				}
				item.put(funcIds[j], id);
			}
			items.add(item);
		}
		AppSettings settings = AccountManager.getInstance().getAppSettings();
		// Replaces the shared list, so a table with zero rows stores an empty list.
		settings.setItems(items);
	}

}
