/*
 * Shows a header with a value label, a trading-day status line and an update time, fed by two
 * requesters: HgtTitleReceiver and HgtDataHelper. Both report back through HgtTitleListener.
 * onReceiveZT and onReceiveZTUpdateTime do not touch views directly; they wrap their data in a
 * Message for HgtTitleHandler. request() starts both requesters, onBackground unregisters both,
 * and onForeground reapplies colors. The view fields are bound only in onFinishInflate, so
 * initTheme needs inflation to have finished first.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.BitmapLoader;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.HgtDataHelper;
import com.evtanix.optimize.HgtTitleHandler;
import com.evtanix.optimize.HgtTitleListener;
import com.evtanix.optimize.HgtTitleReceiver;
import com.evtanix.optimize.HostSupport;
import com.evtanix.optimize.BaseResponse;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.PageComponent;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 行情 沪港通
 */
public class HangQingHGTTitle extends LinearLayout implements PageComponent, DataReceiver, HgtTitleListener {
    /**
     * Gets this view as its listener at construction, unlike titleHelper.
     */
    private HgtTitleReceiver dataRequester = new HgtTitleReceiver(this);
    /**
     * Its listener is set to this view in initViews, not at construction.
     */
    private HgtDataHelper titleHelper = new HgtDataHelper();
    private TextView erduValueView = null;
    private TextView tradeDayView = null;
    private TextView updateTimeView = null;
    private TextView erduView = null;
    private View headerDivider = null;
    /**
     * Pattern year/month/day hour:minute used by onReceiveZTUpdateTime to build the update-time
     * text.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    /**
     * Built with this view and receives the messages with codes 2 and 3 sent by the two receive
     * callbacks.
     */
    private Handler handler = new HgtTitleHandler(this);

    public HangQingHGTTitle(Context context) {
        super(context);
    }

    public HangQingHGTTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Static accessors expose the private views, the handler and the status mapping to code
     * outside the class.
     */
    public static TextView getErduValueView(HangQingHGTTitle title) {
        return title.erduValueView;
    }

    public static String getTradeDayText(HangQingHGTTitle title, String data) {
        return title.getTradeDayStatus(data);
    }

    public static TextView getTradeDayView(HangQingHGTTitle title) {
        return title.tradeDayView;
    }

    public static TextView getUpdateTimeView(HangQingHGTTitle title) {
        return title.updateTimeView;
    }

    public static Handler getUiHandler(HangQingHGTTitle title) {
        return title.handler;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 初始化视图
        initViews();
    }


    /**
     * Does no processing and always returns 0.
     */
    public int OnNotifyProcess(String vid) {
        return 0;
    }

    /**
     * 根据数据的第三位判断今天是否为交易日
     *
     * @param data
     */
    private String getTradeDayStatus(String data) {
        String status;
        // For "ab1x", index 2 is '1', giving the trading-day text; "ab0" gives the non-trading
        // text. Null or "ab" (shorter than 3) gives "--".
        if (data != null && data.length() >= 3) {
            char c = data.charAt(2);
            if (c == '1') {
                status = "今天为交易日";
            } else {// 非'1'都视为非交易日
                status = "今日为非交易日";
            }
        } else {
            status = "--";
        }
        return status;
    }

    private void initViews() {
        erduView = (TextView) findViewById(R.id.erdu);
        erduValueView = (TextView) findViewById(R.id.erdu_value);
        tradeDayView = (TextView) findViewById(R.id.jiaoyiri);
        updateTimeView = (TextView) findViewById(R.id.gengxinsj);
        headerDivider = findViewById(R.id.lgt_header_divider);
        // The listener is set only after the view fields are looked up.
        titleHelper.setListener(this);
    }

    public void initTheme() {
        // Uses the fields bound in initViews, so it needs onFinishInflate to have run first.
        setBackgroundColor(BitmapLoader.getColor(getContext(), R.color.global_bg));
        int textColor = BitmapLoader.getColor(getContext(), R.color.text_dark_color);
        erduView.setTextColor(textColor);
        erduValueView.setTextColor(textColor);
        tradeDayView.setTextColor(textColor);
        updateTimeView.setTextColor(textColor);
        headerDivider.setBackgroundColor(BitmapLoader.getColor(getContext(), R.color.list_divide_color));
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onBackground() {
        // Both requesters are unregistered when the page goes to the background.
        HostSupport.unregister(dataRequester);
        HostSupport.unregister(this.titleHelper);
    }

    @Override
    public void onForeground() {
        // Colors are reapplied each time the page returns to the foreground.
        initTheme();
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void parseRuntimeParam(RuntimeParam hqStockParam) {
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void receive(BaseResponse baseResponse) {
    }

    @Override
    public void request() {
        // Each requester is checked and started independently, so one missing does not stop the
        // other.
        if (dataRequester != null) {
            dataRequester.request();
        }
        if (titleHelper != null) {
            titleHelper.request();
        }
    }

    @Override
    public void onReceiveZT(String data) {
        // The raw string is passed unparsed. Code 2 marks a status string, distinct from 3 for the
        // update time; obtainMessage takes a pooled Message from the handler.
        Message msg = handler.obtainMessage();
        msg.obj = data;
        msg.what = 2;
        handler.sendMessage(msg);
    }

    /**
     * 收到更新时间后通知界面刷新显示
     */
    @Override
    public void onReceiveZTUpdateTime(long time) {
        // A time of 0 is skipped, leaving the previous text shown. Any other value is read as
        // milliseconds since the epoch and formatted as yyyy/MM/dd HH:mm before it is posted with
        // code 3.
        if (time != 0) {
            String timeText = dateFormat.format(new Date(time));
            Message msg = handler.obtainMessage();
            msg.obj = timeText;
            msg.what = 3;
            handler.sendMessage(msg);
        }
    }

}
