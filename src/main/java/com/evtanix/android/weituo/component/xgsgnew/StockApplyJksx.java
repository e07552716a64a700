/*
 * A list screen where the user gives each listed stock a payment order number and submits the
 * order. When the component is shown, refreshData sends two requests with the same function id
 * that carry only the rzrq marker; the marker is set by parseRuntimeParam. bindData builds one
 * JksxStockItem per list row with volume 0 and posts message 5 to handler, while empty data posts
 * message 4. The OK button is disabled after inflation and, once enabled, opens a confirm dialog
 * listing the rows with a positive volume. The static methods at the end give objects that were
 * handed this instance access to its private fields and methods.
 */
package com.evtanix.android.weituo.component.xgsgnew;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.view.base.MTabRelativeLayoutC;
import com.evtanix.optimize.BasePageComponent;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.FilterHelper;
import com.evtanix.optimize.FilterableListAdapter;
import com.evtanix.optimize.JksxApplyClickListener;
import com.evtanix.optimize.JksxApplyHandler;
import com.evtanix.optimize.JksxCancelListener;
import com.evtanix.optimize.JksxConfirmListener;
import com.evtanix.optimize.JksxDialogClickListener;
import com.evtanix.optimize.JksxFieldUpdater;
import com.evtanix.optimize.JksxGridItemBinder;
import com.evtanix.optimize.JksxStockItem;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.RequestBuilder;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.TitleBarViewFactory;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class StockApplyJksx extends MTabRelativeLayoutC implements OnClickListener, ComponentContainer {

    /**
     * Receives what codes 4 and 5 from onEmptyData and bindData. onRemove sets it to null, so
     * getHandler returns null after removal.
     */
    private JksxApplyHandler handler = new JksxApplyHandler(this);

    private LinearLayout noDataLayout;
    private TextView noDataHintView;
    private RelativeLayout contentLayout;

    private Button okButton;//确定按钮
    private TextView fundTextView;//资金显示textView

    /**
     * Null until bindData runs with a positive size, and null again after onRemove. Index j
     * matches list position j, which the confirm dialog uses for its numbering.
     */
    private JksxStockItem[] applyItems;//申购项数组，与列表条目一一对应

    /*
     * 当前请求的function id
     * */
    private int requestFunctionId = 3857;
    /**
     * When true, both getRequestStrsXY and getRequestStr add key 2016 with the value "rzrq".
     */
    private boolean rzrqFlag = false; //当前业务是否为两融业务

    /*
     * 请求管理者类
     * */
    private BasePageComponent requestManager = new JksxFieldUpdater(this);

    /*
     * 构造函数
     * */
    public StockApplyJksx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();

        noDataLayout = (LinearLayout) findViewById(R.id.weituo_stock_apply_fqsb_or_zjbj_nodata_ly);
        noDataHintView = (TextView) findViewById(R.id.weituo_stock_apply_fqsb_or_zjbj_nodata_gz_tv);
        // Underlines the no-data hint text and turns on antialiasing for its paint.
        noDataHintView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        noDataHintView.getPaint().setAntiAlias(true);
        contentLayout = (RelativeLayout) findViewById(R.id.weituo_stock_apply_fqsb_or_zjbj_rl);
        fundTextView = (TextView) findViewById(R.id.weituo_stock_apply_fqsb_or_zjbj_zj_tv);
        okButton = (Button) findViewById(R.id.weituo_stock_apply_fqsb_or_zjbj_ok_btn);
        okButton.setOnClickListener(this);

        // The button starts disabled with a gray background. Only setOkButtonEnable, reached here
        // or through setOkButtonEnableFor, turns it on.
        setOkButtonEnable(false);
    }

    /**
     * 处理监听事件
     * */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.weituo_stock_apply_fqsb_or_zjbj_ok_btn:
                showConfirmDialog();// 确定按钮，提示用户确认委托数据
                break;
        }
    }

    /**
     * 重写该方法用于解析上个页面传递过来的runtimeParam数据
     * */
    public void parseRuntimeParam(RuntimeParam param) {
        // The flag is cleared first, so a null param, a value type other than 50, or any value
        // other than "xy" leaves the page in the non-margin mode.
        rzrqFlag = false;
        if (param != null && param.getValueType() == 50) {
            if (param.getValue().equals("xy")) {//xy为融资融券
                rzrqFlag = true;
            }
        }
    }

    @Override
    protected FilterableListAdapter createAdapter(Context context) {
        // Each row is bound through JksxGridItemBinder, which gets this component and the row
        // layout.
        return new JksxGridItemBinder(this, getContext(), R.layout.view_stock_apply_jksx_list_item);
    }

    @Override
    protected void onEmptyData() {
        // Message code 4 is the handler's signal that the reply had no rows.
        handler.sendEmptyMessage(4);
    }

    @Override
    protected void bindData(FilterHelper adapter, int size) {
        // A size of 0 leaves applyItems as it was, either null or the previous array.
        if (size > 0) {
            applyItems = new JksxStockItem[size];
            for (int i = 0; i < size; i++) {
                // Volume is set to 0 explicitly, so getSumVolumn starts at 0 and the confirm
                // dialog lists nothing until a row's volume is raised.
                JksxStockItem applyItem = new JksxStockItem(this, null);
                applyItem.volume = 0;
                applyItems[i] = applyItem;//初始化申购项，默认数量为0
            }
            // Code 5 is posted only after the whole array is filled, so the handler sees one item
            // per row.
            handler.sendEmptyMessage(5);
        }
    }

    /**
     * 不显示底部按钮
     */
    public boolean getBottomVisiable() {
        return false;
    }

    /**
     * 标题：刷新图标和标题文字
     */
    public TitleStruct getTitleStruct() {
        TitleStruct titleStruct = new TitleStruct();
        View view = TitleBarViewFactory.createIconView(getContext(), R.drawable.hk_refresh_img);
        OnClickListener iconOnClickListener = new JksxApplyClickListener(this);
        view.setOnClickListener(iconOnClickListener);
        titleStruct.setIconView(view);
        titleStruct.setTitle(getContext().getResources().getString(R.string.jksx_confirm_title));
        return titleStruct;
    }

    /**
     * 处理服务器返回的文本数据
     */
    public boolean handleTextDataReply(NamedItem content) {
        // Priority 3004 passes true to showMsgDialog, and any other priority passes false. The
        // method returns true in every case.
        switch (content.getPriority()) {
            case 3004:
                showMsgDialog(content.getSubtitle(), true);
                break;
            default:
                showMsgDialog(content.getSubtitle(), false);
                break;
        }
        return true;
    }

    public void initRequest() {
    }

    public void onComponentContainerBackground() {
    }

    public void onComponentContainerForeground() {
    }

    public void onComponentContainerRemove() {
    }

    /**
     * 该组件显示时的请求函数
     * */
    public void onForeground() {
        // Coming to the foreground re-requests data without clearing the adapter or disabling OK.
        refreshData(false);
    }

    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    public void onRemove() {
        // The super cleanup and requestManager.onRemove run before the fields are nulled, so any
        // static accessor called after this returns null for handler and applyItems.
        super.onRemove();
        requestManager.onRemove();
        handler = null;
        applyItems = null;
    }

    public void showMsgDialog(String msg, final boolean isNeedToClose) {
        Dialog dialog = null;
        // A null message is shown as empty text instead of being passed on to the dialog factory.
        if (msg == null) {
            msg = "";
        }
        // The isNeedToClose flag reaches only JksxDialogClickListener, which gets the dialog and
        // this component along with it.
        dialog = DialogFactory.createNoticeDialog(getContext(), getResources().getString(R.string.revise_notice), msg.toString(), "确定");
        Button dlg_btn_ok = (Button) dialog.findViewById(R.id.ok_btn);
        dlg_btn_ok.setOnClickListener(new JksxDialogClickListener(this, dialog, isNeedToClose));
        dialog.show();
    }

    private void refreshData(boolean clearData) {//刷新基础数据的函数
        if (clearData) {
            // Clearing the adapter also disables OK, so a stale selection cannot be confirmed
            // while the reload is in flight.
            listAdapter.clear();
            setOkButtonEnable(false);
        }
        // Both requests use the same function id and carry only the rzrq flag. One goes through
        // sendRequest, the other through requestManager.
        sendRequest(requestFunctionId, 20438, getRequestStrsXY());
        // This is the same function id and body as the line above but with id 20521, sent through
        // the JksxFieldUpdater instead of the inherited sendRequest.
        requestManager.sendRequest(requestFunctionId, 20521, getRequestStrsXY());
    }

    /*
     * 确认对话框，阐述委托数据、确认、取消按钮
     * */
    private void showConfirmDialog() {
        String okStr = getResources().getString(R.string.button_ok);
        String cancelStr = getResources().getString(R.string.button_cancel);
        String titleStr = getContext().getResources().getString(R.string.jksx_confirm_type);
        StringBuffer content = new StringBuffer("");
        content.append("请确认您设置的缴款顺序：").append("\n");
        // Rows with volume 0 are skipped, but the label uses list position j+1 rather than a
        // running count. For example, volumes {0, 2, 1} give lines "2. …缴款序号 2" and "3. …缴款序号 1".
        int lenght = applyItems.length;
        for (int j = 0; j < lenght; j++) {
            if (applyItems[j].volume > 0) {
                content.append("" + (j + 1)).append(".").append(" ").append(applyItems[j].stockName).append(" ").append(applyItems[j].stockCode).append(" ")
                        .append("缴款序号").append(" ").append(applyItems[j].volume).append(" ").append("\n");
            }
        }

        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.view_stock_apply_jksx_dialog, null);
        TextView alertMsg = (TextView) dialogView.findViewById(R.id.view_stock_apply_jksx_dialog_text);

        alertMsg.setText(content);

        // cancelStr is passed before okStr. The buttons are then found by the ids ok_btn and
        // cancel_btn rather than by their order.
        final Dialog dialog = DialogFactory.createCustomDialog(getContext(), titleStr, dialogView, cancelStr, okStr);
        Button confirmButton = (Button) dialog.findViewById(R.id.ok_btn);
        confirmButton.setOnClickListener(new JksxConfirmListener(this, dialog));

        Button cancelButton = (Button) dialog.findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(new JksxCancelListener(this, dialog));
        dialog.show();
    }

    /**
     * Used only by refreshData. The body stays empty unless rzrqFlag is set.
     */
    private String getRequestStrsXY() {//返回只带两融标记的请求内容
        RequestBuilder requestStrModel = RequestBuilder.create();
        if (rzrqFlag) {
            requestStrModel.put(2016, "rzrq");
        }
        return requestStrModel.build();
    }

    private String getRequestStr() {//返回请求内容函数
        //初始化Buffer用于数据串联
        StringBuffer maxStrBuffer = new StringBuffer("");
        StringBuffer limitStrBuffer = new StringBuffer("");
        StringBuffer volumeStrBuffer = new StringBuffer("");
        StringBuffer priceStrBuffer = new StringBuffer("");
        StringBuffer extraStrBuffer = new StringBuffer("");

        int lenght = applyItems.length;
        // Each row with a positive volume appends a comma-terminated value to all five buffers in
        // the same order, so the n-th element of every field refers to the same row. For example,
        // two chosen rows give "A,B," for codes, which is trimmed to "A,B".
        for (int j = 0; j < lenght; j++) {
            if (applyItems[j].volume > 0) {
                maxStrBuffer.append(applyItems[j].stockName).append(",");
                limitStrBuffer.append(applyItems[j].stockCode).append(",");

                volumeStrBuffer.append(applyItems[j].volume).append(",");
                priceStrBuffer.append(applyItems[j].market).append(",");

                extraStrBuffer.append(applyItems[j].paymentOrder).append(",");
            }
        }

        RequestBuilder requestStrModel = RequestBuilder.create();
        // Key 2012 takes stock codes, 2013 names, 2014 volumes, 2015 market, 2017 paymentOrder,
        // and 2018 the constant "jksz".
        requestStrModel.put(2012, trimTrailingComma(limitStrBuffer));
        requestStrModel.put(2013, trimTrailingComma(maxStrBuffer));
        requestStrModel.put(2014, trimTrailingComma(volumeStrBuffer));
        requestStrModel.put(2015, trimTrailingComma(priceStrBuffer));

        if (rzrqFlag) {
            requestStrModel.put(2016, "rzrq");
        }

        requestStrModel.put(2017, trimTrailingComma(extraStrBuffer));

        requestStrModel.put(2018, "jksz");

        return requestStrModel.build();
    }

    /**
     * Adds up volume over every item. If applyItems is null, the exception is caught and printed
     * and 0 is returned.
     */
    private int getSumVolumn() {//计算各项数量之和
        int sum = 0;
        try {
            int lenght = applyItems.length;
            for (int j = 0; j < lenght; j++) {
                sum += applyItems[j].volume;//计算总数
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sum;
    }

    private String trimTrailingComma(StringBuffer source) {
        String result = source.toString();
        String comma = ",";
        try {
            // A string longer than one character loses its last character, so "12,30," becomes
            // "12,30". An empty buffer, which happens when no row has a positive volume, yields
            // "," instead of an empty value.
            if (result.length() > 1) {
                result = result.substring(0, result.length() - 1);
            } else {
                result = comma;
            }
        } catch (Exception e) {
            result = comma;
            e.printStackTrace();
        }

        return result;
    }

    private void setOkButtonEnable(boolean isAvailable) {
        // The null check covers calls made before onFinishInflate has found the button.
        if (okButton != null) {
            okButton.setEnabled(isAvailable);
            if (isAvailable) {
                // The enabled state uses an orange background and the disabled state a gray one,
                // so the colour always follows setEnabled.
                okButton.setBackgroundResource(R.color.micro_loan_orange);
            } else {
                okButton.setBackgroundResource(R.color.gray);
            }
        }
    }

    // 供监听器、处理器和请求管理者访问的入口
    public static TextView getFundTextView(StockApplyJksx jksx) {
        return jksx.fundTextView;
    }

    /**
     * Gives outside objects a way to trigger a reload. Passing true clears the list and disables
     * OK first.
     */
    public static void refreshDataFor(StockApplyJksx jksx, boolean clearData) {
        jksx.refreshData(clearData);
    }

    public static String getRequestStrFor(StockApplyJksx jksx) {
        return jksx.getRequestStr();
    }

    public static void setOkButtonEnableFor(StockApplyJksx jksx, boolean isAvailable) {
        jksx.setOkButtonEnable(isAvailable);
    }

    /**
     * Returns the live array, not a copy, so changes the caller makes to items show up in the sum,
     * the dialog and the request string.
     */
    public static JksxStockItem[] getApplyItems(StockApplyJksx jksx) {
        return jksx.applyItems;
    }

    public static JksxApplyHandler getHandler(StockApplyJksx jksx) {
        return jksx.handler;
    }

    public static Button getOkButton(StockApplyJksx jksx) {
        return jksx.okButton;
    }

    /**
     * Reads the current total of all volumes. The result is 0 when no items exist or every volume
     * is 0.
     */
    public static int getSumVolumnFor(StockApplyJksx jksx) {
        return jksx.getSumVolumn();
    }

    public static RelativeLayout getContentLayout(StockApplyJksx jksx) {
        return jksx.contentLayout;
    }

    /**
     * Exposes the no-data and content layouts so that another object can switch which one is
     * visible.
     */
    public static LinearLayout getNoDataLayout(StockApplyJksx jksx) {
        return jksx.noDataLayout;
    }
}
