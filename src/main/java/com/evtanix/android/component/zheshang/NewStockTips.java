/*
 * Shows the outcome of submitting one or more new-stock purchases. parseRuntimeParam accepts a
 * DataTable under code 12, and parseResult turns it into a NewStockTipsData with a title, one
 * coloured item per row, a result image and an HTML summary. onForeground later puts that data on
 * screen. For anything to show, the table has to be parsed before the page comes to the
 * foreground, and the views must already be bound by onPageFinishInflate.
 */
package com.evtanix.android.component.zheshang;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.NewStockTipsAdapter;
import com.evtanix.optimize.NewStockTipsData;
import com.evtanix.optimize.NewStockTipsClickListener;
import com.evtanix.optimize.NewStockTipsItem;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 新股申购结果。
 */
public class NewStockTips extends RelativeLayout implements PageComponent,
        DataReceiver {

    private ImageView logoView;
    private TextView tipsView;
    private ListView resultList;
    private TextView resultCommentView;

    /**
     * Parsed result kept between parseRuntimeParam and onForeground; null means no table arrived
     * or it had no rows.
     */
    private NewStockTipsData tipsData;
    /**
     * Kept in its own field so that getContext(NewStockTips) can hand it to helper classes.
     */
    private Context context;

    public NewStockTips(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public NewStockTips(Context context) {
        super(context);
        this.context = context;
    }

    public static Context getContext(NewStockTips obj) {
        return obj.context;
    }

    public int OnNotifyProcess(String keyword) {
        return 0;
    }

    /**
     * Returns null for a null or empty table, which makes onForeground show its no-data text
     * instead.
     */
    private NewStockTipsData parseResult(DataTable table) {
        NewStockTipsData data = null;
        if (table == null || table.getRowCount() == 0) {
            data = null;
        } else {
            data = new NewStockTipsData(NewStockTips.this);

            data.title = (String) table.getObject(2196);

            data.items = new NewStockTipsItem[table.getRowCount()];

            // Each column is read once as a parallel array indexed by row, so each must hold an
            // entry for every row of the table.
            String[] names = table.getStringRow(2103);
            String[] numbers = table.getStringRow(2126);
            String[] states = table.getStringRow(3421);
            String[] errors = table.getStringRow(3420);

            int successCount = 0;

            for (int i = 0; i < table.getRowCount(); i++) {
                NewStockTipsItem item = new NewStockTipsItem(NewStockTips.this);
                item.name = names[i];
                item.num = numbers[i];
                item.state = states[i];

                // A row counts as successful only when its column-3420 value is exactly "1", and
                // that same test picks the item's colour resource.
                if ("1".equals(errors[i])) {
                    successCount++;
                    item.colorRes = R.color.new_stock_quota;
                } else {
                    item.colorRes = R.color.new_stock_btn_bg;
                }
                data.items[i] = item;
            }

            // With one row, the message just says submitted or failed. With several rows it tells
            // apart all failed, all succeeded and a mix. For example, three rows with values "1",
            // "0", "1" give successCount 2, the mixed image, and a message of 2 successes and 3 -
            // 2 = 1 failure.
            if (table.getRowCount() == 1) {
                if (successCount == 0) {
                    // The count field holds a drawable resource id, which onForeground passes to
                    // setImageResource.
                    data.count = R.drawable.new_stock_fail;
                    data.message = "<font color='#4691ee'>提交失败</font>";
                } else {
                    data.count = R.drawable.new_stock_success;
                    data.message = "<font color='#e83030'>已提交成功</font>";
                }
            } else {
                if (successCount == 0) {
                    data.count = R.drawable.new_stock_fail;
                    data.message = "<font color='#4691ee'>全部提交失败</font>";
                } else if (successCount == table.getRowCount()) {
                    data.count = R.drawable.new_stock_success;
                    data.message = "<font color='#e83030'>已全部提交成功</font>";
                } else {
                    data.count = R.drawable.new_stock_success_fail;
                    data.message = String
                            .format("<font color='#e83030'>成功%s笔</font>&nbsp;&nbsp;"
                                            + "<font color='#4691ee'>"
                                            + "失败%s笔</font>",
                                    successCount, table.getRowCount()
                                            - successCount);
                }
            }

        }
        return data;
    }

    @Override
    public void onPageFinishInflate() {
        logoView = (ImageView) this.findViewById(R.id.iv_tips_logo);
        tipsView = (TextView) this.findViewById(R.id.tv_new_stock_tips);
        resultList = (ListView) this.findViewById(R.id.lv_new_stock_info);
        resultCommentView = (TextView) this.findViewById(R.id.tv_result_comment);
        Button finishBtn = (Button) this.findViewById(R.id.btn_finish_buy);
        // The finish button is the only control wired here, and its listener gets this component.
        finishBtn.setOnClickListener(new NewStockTipsClickListener(this));
    }

    @Override
    public void onRemove() {

    }

    @Override
    public void parseRuntimeParam(RuntimeParam rp) {
        if (rp == null || rp.getCode() != 12) {
            return;
        }

        if (rp.getData() instanceof DataTable) {
            tipsData = parseResult((DataTable) rp.getData());
        }
    }

    /**
     * Data arrives only through parseRuntimeParam; receive and request do nothing for this page.
     */
    @Override
    public void receive(QuoteBase quoteBase) {

    }

    @Override
    public void request() {

    }

    @Override
    public void onForeground() {
        if (tipsData != null) {
            // The title is inserted into the newstock_publish_info string resource, and the
            // message's font tags are rendered through Html.fromHtml.
            tipsView.setText(context.getString(R.string.newstock_publish_info,
                    tipsData.title));
            logoView.setImageResource(tipsData.count);
            resultCommentView.setText(Html.fromHtml(tipsData.message));

            NewStockTipsAdapter adapter = new NewStockTipsAdapter(this,
                    tipsData.items);
            resultList.setAdapter(adapter);
        } else {
            resultCommentView.setText("申购结果无数据");
        }
    }

    @Override
    public void onBackground() {

    }

    public int getInstanceId() {
        // Unlike the other components in this package, a failed registration here returns 0 rather
        // than -1.
        int instanceId = 0;
        try {
            instanceId = InstanceRegistry.register(this);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    @Override
    public void unlock() {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void lock() {

    }
}
