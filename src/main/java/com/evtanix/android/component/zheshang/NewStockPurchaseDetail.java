/*
 * Shows the detail page for one new-stock purchase record and requests more data for that record's
 * date. A record arrives through parseRuntimeParam, and showDetail fills the text views. It also
 * picks status icons and colours from the record's state and stores the purchase date, with
 * hyphens removed, in requestDate. request then sends that date to the middleware under this
 * component's registered instance id, and receive forwards any returned table to resultHandler.
 * onPageFinishInflate binds every view and creates the handler, so it has to run before records or
 * responses arrive.
 */
package com.evtanix.android.component.zheshang;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.CompanyUrlClickListener;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NewStockPurchaseDetailHandler;
import com.evtanix.optimize.NewStockPurchaseRecord;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestBuilder;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.TableQuote;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 新股申购历史详情
 */
public class NewStockPurchaseDetail extends RelativeLayout implements
        PageComponent, DataReceiver {

    private TextView stockName;
    private TextView stockCode;
    private TextView purchaseDate;
    private TextView numberDate;
    private TextView prizeDate;
    private TextView purchasePrice;
    private TextView startNumber;
    private TextView numberContent;
    private ImageView numberDateIcon;
    private ImageView prizeDateIcon;
    private ImageView prizeTipsIcon;
    private Button quoteButton;
    private NewStockPurchaseDetailHandler resultHandler;
    /**
     * Filled only by showDetail; until a record has been shown it stays null, and request sends
     * that null as the value for key 2104.
     */
    private String requestDate = null;

    public NewStockPurchaseDetail(Context context) {
        super(context);
    }

    public NewStockPurchaseDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int OnNotifyProcess(String keyword) {
        return 0;
    }

    @Override
    public void lock() {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onPageFinishInflate() {
        stockName = (TextView) findViewById(R.id.tv_new_stock_purchase_detail_top_stock_name);
        stockCode = (TextView) findViewById(R.id.tv_new_stock_purchase_detail_top_stock_code);
        purchaseDate = (TextView) findViewById(R.id.tv_purchase_date);
        numberDate = (TextView) findViewById(R.id.tv_number_date);
        prizeDate = (TextView) findViewById(R.id.tv_prize_date);
        purchasePrice = (TextView) findViewById(R.id.tv_purchase_price_content);
        startNumber = (TextView) findViewById(R.id.tv_start_number_content);
        numberContent = (TextView) findViewById(R.id.tv_number_content);
        numberDateIcon = (ImageView) findViewById(R.id.iv_number_date);
        prizeDateIcon = (ImageView) findViewById(R.id.iv_prize_date);
        prizeTipsIcon = (ImageView) findViewById(R.id.iv_prize_tips);
        quoteButton = (Button) findViewById(R.id.newstock_hangqing);
        // The quote button's listener and resultHandler both get a reference to this component,
        // which they can use with the static view getters at the end of the class.
        quoteButton.setOnClickListener(new CompanyUrlClickListener(this));
        resultHandler = new NewStockPurchaseDetailHandler(this);
    }

    @Override
    public void onRemove() {

    }

    @Override
    public void parseRuntimeParam(RuntimeParam rp) {
        // Only runtime code 26 carrying a NewStockPurchaseRecord is handled; any other code, other
        // data or a null parameter is ignored.
        if (rp != null && rp.getCode() == 26) {
            if (rp.getData() instanceof NewStockPurchaseRecord) {
                NewStockPurchaseDetail.this
                        .showDetail((NewStockPurchaseRecord) rp.getData());
            }
        }
    }

    @Override
    public void receive(QuoteBase quoteBase) {
        if (quoteBase instanceof TableQuote) {
            TableQuote quote = (TableQuote) quoteBase;
            // The table is not applied here. It is posted as message 0 to resultHandler, which
            // exists only after onPageFinishInflate has run.
            Message msg = new Message();
            msg.what = 0;
            msg.obj = quote;
            resultHandler.sendMessage(msg);
        }
    }

    @Override
    public void request() {
        // Key 2104 carries requestDate; NewStockTipsPurchaseQuery reads purchase dates from the
        // same column id.
        RequestBuilder builder = RequestBuilder.create(
                new int[] { 2104 }, new String[] { requestDate });
        // getInstanceId registers the component anew for each request and yields -1 if
        // registration throws.
        MiddlewareProxy.request(3459, 20444, getInstanceId(),
                builder.getRequest());
    }

    @Override
    public void unlock() {

    }

    private void showDetail(NewStockPurchaseRecord record) {
        if (record != null) {
            NewStockPurchaseDetail.this.stockName.setText(record.stockName);
            NewStockPurchaseDetail.this.stockCode.setText(record.stockCode);
            NewStockPurchaseDetail.this.purchasePrice
                    .setText(record.purchasePrice);
            NewStockPurchaseDetail.this.startNumber
                    .setText(record.startNumber);
            NewStockPurchaseDetail.this.numberContent
                    .setText(record.numberQuantity);
            // The date alone is shown inside a text that starts with the 申购日期 (purchase date)
            // label; the other views hold bare values.
            NewStockPurchaseDetail.this.purchaseDate.setText(String.format("申购日期：%s",
                    record.purchaseDate));

            // Hyphens are stripped, so a dash-separated date becomes digits only for the request;
            // a missing date becomes an empty string, not null.
            requestDate = record.purchaseDate != null ? record.purchaseDate
                    .replaceAll("-", "") : "";
            // States "0" and "1" only swap the prize tip image, to the not-prize and prize
            // drawables. "T" marks both the number step and the prize step as ongoing, with icon
            // and text colour, while "T+1" marks only the prize step. Any other value, including
            // null, changes no icon or colour.
            String state = record.state;
            if ("0".equals(state)) {
                NewStockPurchaseDetail.this.prizeTipsIcon
                        .setImageResource(R.drawable.purchase_detail_not_prize);
            } else if ("1".equals(state)) {
                NewStockPurchaseDetail.this.prizeTipsIcon
                        .setImageResource(R.drawable.purchase_detail_prize);
            } else if ("T".equals(state)) {
                NewStockPurchaseDetail.this.numberDateIcon
                        .setImageResource(R.drawable.icon_newstock_purchase_detail_ongoing_state);
                NewStockPurchaseDetail.this.prizeDateIcon
                        .setImageResource(R.drawable.icon_newstock_purchase_detail_ongoing_state);
                NewStockPurchaseDetail.this.numberDate
                        .setTextColor(getResources().getColor(
                                R.color.new_stock_quota));
                NewStockPurchaseDetail.this.prizeDate
                        .setTextColor(getResources().getColor(
                                R.color.new_stock_quota));
            } else if ("T+1".equals(state)) {
                NewStockPurchaseDetail.this.prizeDateIcon
                        .setImageResource(R.drawable.icon_newstock_purchase_detail_ongoing_state);
                NewStockPurchaseDetail.this.prizeDate
                        .setTextColor(getResources().getColor(
                                R.color.new_stock_quota));
            }
        }

    }

    /**
     * Registration happens on every call, so each request obtains a fresh id from
     * InstanceRegistry; a RequestException is printed and -1 returned.
     */
    private int getInstanceId() {
        int instanceId = -1;
        try {
            instanceId = InstanceRegistry.register(this);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    /**
     * Static accessors let helper classes outside this file reach the private code and date views.
     */
    public static TextView getStockCodeView(NewStockPurchaseDetail obj) {
        return obj.stockCode;
    }

    public static TextView getNumberDateView(NewStockPurchaseDetail obj) {
        return obj.numberDate;
    }

    public static TextView getPrizeDateView(NewStockPurchaseDetail obj) {
        return obj.prizeDate;
    }

}
