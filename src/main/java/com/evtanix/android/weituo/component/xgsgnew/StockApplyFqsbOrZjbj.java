/*
 * Lets the user enter a volume for each listed ZjbjStockItem and submit them all at once. The rows
 * come from the adapter of MTabRelativeLayoutC. The stored setting xgsg_is_zjbj_type picks zjbj
 * mode, which switches the title and dialog texts and adds a market field to the request.
 * parseRuntimeParam can set isRzrq, which moves requests to id 3855 and adds field 2016. The
 * helper classes (handler, binder, listeners) reach private state through the static accessors at
 * the end.
 */
package com.evtanix.android.weituo.component.xgsgnew;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.view.base.MTabRelativeLayoutC;
import com.evtanix.optimize.ApplyCancelClickListener;
import com.evtanix.optimize.ApplyConfirmClickListener;
import com.evtanix.optimize.ApplyDialogDismissListener;
import com.evtanix.optimize.ConfigStore;
import com.evtanix.optimize.FilterableListAdapter;
import com.evtanix.optimize.BasePageComponent;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.FilterHelper;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.RequestBuilder;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockApplyFqsbTextUpdater;
import com.evtanix.optimize.TitleBarViewFactory;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.ZjbjApplyClickListener;
import com.evtanix.optimize.ZjbjApplyHandler;
import com.evtanix.optimize.ZjbjGridItemBinder;
import com.evtanix.optimize.ZjbjStockItem;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class StockApplyFqsbOrZjbj extends MTabRelativeLayoutC implements View.OnClickListener, ComponentContainer {
    /**
     * Gets message 4 when there is no data and message 5 once items are built. onRemove sets it to
     * null, so getHandler returns null after that.
     */
    private ZjbjApplyHandler handler = new ZjbjApplyHandler(this);
    /**
     * Sends the 20521 request next to this class's own 20440 request, and it is told about
     * onRemove as well.
     */
    private BasePageComponent requestSender;
    private LinearLayout noDataLayout;
    private TextView noDataTextView;
    private RelativeLayout contentLayout;
    private RelativeLayout msgTipLayout;
    private TextView msgTextView;
    private TextView deleteTextView;
    private Button okButton;
    /**
     * One entry per row of the last non-empty bind, each with volume starting at 0. It is null
     * before that first bind and after onRemove.
     */
    private ZjbjStockItem[] items;
    private boolean isZjbj = false;
    /**
     * parseRuntimeParam replaces this with 3855 for the rzrq case.
     */
    private int requestId = 3852;
    private TextView zjTextView;
    private boolean isRzrq = false;

    public StockApplyFqsbOrZjbj(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.requestSender = new StockApplyFqsbTextUpdater(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.noDataLayout = (LinearLayout) findViewById(R.id.weituo_stock_apply_fqsb_or_zjbj_nodata_ly);
        this.noDataTextView = (TextView) findViewById(R.id.weituo_stock_apply_fqsb_or_zjbj_nodata_gz_tv);
        // The underline makes the no-data text look like a link. A click on it starts the same
        // action as msgTextView.
        this.noDataTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.noDataTextView.getPaint().setAntiAlias(true);
        this.noDataTextView.setOnClickListener(this);

        this.contentLayout = (RelativeLayout) findViewById(R.id.weituo_stock_apply_fqsb_or_zjbj_rl);

        this.msgTipLayout = (RelativeLayout) findViewById(R.id.weituo_stock_apply_fqsb_or_zjbj_msg_tip);
        this.msgTextView = (TextView) findViewById(R.id.weituo_stock_apply_fqsb_or_zjbj_msg_text);
        this.msgTextView.setOnClickListener(this);
        this.deleteTextView = (TextView) findViewById(R.id.weituo_stock_apply_fqsb_or_zjbj_delete_text);
        this.deleteTextView.setOnClickListener(this);
        this.zjTextView = (TextView) findViewById(R.id.weituo_stock_apply_fqsb_or_zjbj_zj_tv);
        this.okButton = (Button) findViewById(R.id.weituo_stock_apply_fqsb_or_zjbj_ok_btn);
        this.okButton.setOnClickListener(this);
        // Nothing in this class enables the button again; that happens through
        // setOkButtonEnableFor.
        setOkButtonEnable(false);

        // Read once per inflation. Only a stored value equal to ConfigStore.ON selects zjbj mode;
        // the default 0 keeps the fqrg texts, and zjbj mode also hides the tip bar.
        int tmpType = MiddlewareProxy.getSettingsStore().getInt("xgsg_is_zjbj_type", 0);
        if (tmpType == ConfigStore.ON) {
            this.isZjbj = true;
        }
        if (this.isZjbj) {
            this.msgTipLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initRequest() {
    }

    @Override
    protected FilterableListAdapter createAdapter(Context c) {
        return new ZjbjGridItemBinder(this, getContext(), R.layout.view_stock_apply_fqsb_or_zjbj_list_item);
    }

    @Override
    protected void onEmptyData() {
        this.handler.sendEmptyMessage(4);
    }

    @Override
    protected void bindData(FilterHelper filterHelper, int len) {
        // A zero len leaves the previous items array in place. For len 3, three items are created,
        // each with volume 0 and the second constructor argument null, and then message 5 is
        // posted.
        if (len > 0) {
            int i;
            this.items = new ZjbjStockItem[len];
            for (i = 0; i < len; i++) {
                ZjbjStockItem item = new ZjbjStockItem(this, null);
                item.volume = 0;
                this.items[i] = item;
            }
            this.handler.sendEmptyMessage(5);
        }
    }

    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct title = new TitleStruct();
        View refreshView = TitleBarViewFactory.createIconView(getContext(), R.drawable.hk_refresh_img);
        // The refresh icon's click goes to ZjbjApplyClickListener, not to onClick here.
        refreshView.setOnClickListener(new ZjbjApplyClickListener(this));
        title.setRightView(refreshView);
        if (this.isZjbj) {
            title.setTitle(getContext().getResources().getString(R.string.zjbj_confirm_type));
        } else {
            title.setTitle(getContext().getResources().getString(R.string.fqrg_confirm_type));
        }
        return title;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onForeground() {
        // Each return to the foreground requests again without clearing the list.
        requestData(false);
    }

    @Override
    public void onComponentContainerForeground() {
    }

    /**
     * When isDataEmpty is true, the list is cleared and OK is turned off before the request, so
     * old rows are not shown while the replies are pending.
     */
    private void requestData(boolean isDataEmpty) {
        if (isDataEmpty) {
            listAdapter.clear();
            setOkButtonEnable(false);
        }
        // Both requests use the same id and params, and the params are empty unless isRzrq adds
        // field 2016.
        sendRequest(this.requestId, 20440, getRequestStrsXY());
        this.requestSender.sendRequest(this.requestId, 20521, getRequestStrsXY());
    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.weituo_stock_apply_fqsb_or_zjbj_ok_btn) {
            showConfirmDialog();
        } else if (id == R.id.weituo_stock_apply_fqsb_or_zjbj_msg_text || id == R.id.weituo_stock_apply_fqsb_or_zjbj_nodata_gz_tv) {
            // Starts an action with id 3853, the same number StockApplyFQGZ.request passes as its
            // first argument.
            MiddlewareProxy.executeAction(new RequestMessage(0, 3853));
        } else if (id == R.id.weituo_stock_apply_fqsb_or_zjbj_delete_text) {
            // Hides the tip only until the next inflation; the choice is not stored.
            this.msgTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * okButton is null until onFinishInflate, so calls made earlier change nothing.
     */
    private void setOkButtonEnable(boolean isEnable) {
        if (this.okButton != null) {
            this.okButton.setEnabled(isEnable);
            if (isEnable) {
                this.okButton.setBackgroundResource(R.color.micro_loan_orange);
            } else {
                this.okButton.setBackgroundResource(R.color.gray);
            }
        }
    }

    /**
     * Lists only items with a positive volume. For example, with A at volume 0 and B at 500, only
     * B gets a name line and a volume line. In zjbj mode all three labels come from the zjbj
     * strings.
     */
    private void showConfirmDialog() {
        int i;
        String okTxt = getResources().getString(R.string.button_ok);
        String cancelTxt = getResources().getString(R.string.button_cancel);
        Resources res = getContext().getResources();
        String titleStr = res.getString(R.string.fqrg_confirm_title);
        String typeStr = res.getString(R.string.fqrg_confirm_type);
        String volumeStr = res.getString(R.string.fqrg_confirm_volumn);
        if (this.isZjbj) {
            titleStr = res.getString(R.string.zjbj_confirm_title);
            typeStr = res.getString(R.string.zjbj_confirm_type);
            volumeStr = res.getString(R.string.zjbj_confirm_volumn);
        }
        StringBuffer buffer = new StringBuffer("");
        buffer.append("业务类型  ").append(typeStr).append("\n\n");
        for (i = 0; i < this.items.length; i++) {
            if (this.items[i].volume > 0) {
                buffer.append("证券名称  ").append(this.items[i].stockName).append(" ").append(this.items[i].stockCode).append("\n");
                buffer.append(volumeStr).append(this.items[i].volume).append("\n\n");
            }
        }
        buffer.append("您是否确认以上信息？");
        // The confirm and cancel buttons get their own listeners, which hold this page and the
        // dialog.
        Dialog dialog = DialogFactory.createConfirmDialog(getContext(), titleStr, buffer.toString(), cancelTxt, okTxt);
        ((Button) dialog.findViewById(R.id.ok_btn)).setOnClickListener(new ApplyConfirmClickListener(this, dialog));
        ((Button) dialog.findViewById(R.id.cancel_btn)).setOnClickListener(new ApplyCancelClickListener(this, dialog));
        dialog.show();
    }

    public void showMsgDialog(String msg, boolean result) {
        Resources res = getResources();
        String title = res.getString(R.string.revise_notice);
        // A null message is shown as empty text. result goes to the dismiss listener, which acts
        // once the user presses OK.
        String contentStr = msg == null ? "" : msg.toString();
        Dialog dialog = DialogFactory.createMessageDialog(getContext(), title, contentStr, "确定");
        ((Button) dialog.findViewById(R.id.ok_btn)).setOnClickListener(new ApplyDialogDismissListener(this, dialog, result));
        dialog.show();
    }

    @Override
    public boolean handleTextDataReply(NamedItem data) {
        // Only priority 3004 passes true to the message dialog; any other priority passes false.
        // The reply always counts as handled.
        switch (data.getPriority()) {
            case 3004:
                showMsgDialog(data.getSubtitle(), true);
                break;
            default:
                showMsgDialog(data.getSubtitle(), false);
                break;
        }
        return true;
    }

    @Override
    public void onRemove() {
        // After removal, the handler and items are cleared, so the static accessors return null
        // for both.
        super.onRemove();
        this.requestSender.onRemove();
        this.handler = null;
        this.items = null;
    }

    /**
     * A for-each over a null items array throws, and the catch then returns the sum built so far.
     * That sum is 0 when the array is null.
     */
    private int getSumVolumn() {
        int sum = 0;
        try {
            for (ZjbjStockItem item : this.items) {
                sum += item.volume;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sum;
    }

    /**
     * Builds four comma lists in the same order, using only items with volume above 0. priceTxt
     * collects codes for field 2012 and limitTxt collects names for field 2013. Items X (code 111,
     * volume 1000) and Y (code 222, volume 500) give 2012 "111,222" and 2014 "1000,500". Markets
     * go into field 2015, and only in zjbj mode.
     */
    private String getRequestStr() {
        int i;
        StringBuffer limitTxt = new StringBuffer("");
        StringBuffer priceTxt = new StringBuffer("");
        StringBuffer volumeTxt = new StringBuffer("");
        StringBuffer zjbjTxt = new StringBuffer("");
        for (i = 0; i < this.items.length; i++) {
            if (this.items[i].volume > 0) {
                limitTxt.append(this.items[i].stockName).append(",");
                priceTxt.append(this.items[i].stockCode).append(",");
                volumeTxt.append(this.items[i].volume).append(",");
                zjbjTxt.append(this.items[i].market).append(",");
            }
        }
        RequestBuilder builder = RequestBuilder.create();
        builder.put(2012, trimTrailingComma(priceTxt));
        builder.put(2013, trimTrailingComma(limitTxt));
        builder.put(2014, trimTrailingComma(volumeTxt));
        if (this.isZjbj) {
            builder.put(2015, trimTrailingComma(zjbjTxt));
        }
        if (this.isRzrq) {
            builder.put(2016, "rzrq");
        }
        return builder.build();
    }

    /**
     * Params for the list requests carry only the rzrq marker and nothing from items.
     */
    private String getRequestStrsXY() {
        RequestBuilder builder = RequestBuilder.create();
        if (this.isRzrq) {
            builder.put(2016, "rzrq");
        }
        return builder.build();
    }

    /**
     * Drops the last character, which is the trailing comma. "a,b," becomes "a,b", and an empty
     * buffer gives "".
     */
    private String trimTrailingComma(StringBuffer stringBuffer) {
        String value = stringBuffer.toString();
        String tmpTxt = "";
        try {
            if (value.length() > 0) {
                tmpTxt = value.substring(0, stringBuffer.length() - 1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return tmpTxt;
    }

    /**
     * These static accessors let helper classes read or act on a given page's private fields and
     * methods directly.
     */
    public static ZjbjStockItem[] getApplyItems(StockApplyFqsbOrZjbj page) {
        return page.items;
    }

    public static ZjbjApplyHandler getHandler(StockApplyFqsbOrZjbj page) {
        return page.handler;
    }

    public static boolean isZjbj(StockApplyFqsbOrZjbj page) {
        return page.isZjbj;
    }

    public static Button getOkButton(StockApplyFqsbOrZjbj page) {
        return page.okButton;
    }

    public static void setOkButtonEnableFor(StockApplyFqsbOrZjbj page, boolean enable) {
        page.setOkButtonEnable(enable);
    }

    public static int getSumVolumnFor(StockApplyFqsbOrZjbj page) {
        return page.getSumVolumn();
    }

    public static RelativeLayout getContentLayout(StockApplyFqsbOrZjbj page) {
        return page.contentLayout;
    }

    public static LinearLayout getNoDataLayout(StockApplyFqsbOrZjbj page) {
        return page.noDataLayout;
    }

    public static RelativeLayout getExtraView(StockApplyFqsbOrZjbj page) {
        return page.msgTipLayout;
    }

    public static TextView getInfoView(StockApplyFqsbOrZjbj page) {
        return page.zjTextView;
    }

    public static void refreshDataFor(StockApplyFqsbOrZjbj page, boolean clear) {
        page.requestData(clear);
    }

    /**
     * false does nothing. true does the same as refreshDataFor(page, true).
     */
    public static void setNeedRefresh(StockApplyFqsbOrZjbj page, boolean refresh) {
        if (refresh) {
            page.requestData(true);
        }
    }

    public static String getRequestParams(StockApplyFqsbOrZjbj page) {
        return page.getRequestStr();
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        // Only a runtime value of type 5 whose Integer value is 3855 switches to the rzrq case.
        // Nothing in this class switches it back.
        if (param != null && param.getValueType() == 5 && ((Integer) param.getValue()).intValue() == 3855) {
            this.isRzrq = true;
            this.requestId = 3855;
        }
    }
}
