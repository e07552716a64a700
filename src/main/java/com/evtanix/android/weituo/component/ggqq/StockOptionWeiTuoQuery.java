/*
 * Option order query page: the user picks a date range and the matching orders load into a
 * StockOptionQueryStockList. Dates are kept as yyyy/MM/dd strings. initDates precomputes today,
 * one week back and one month back, so judgeDateType can tell a preset range from a custom one.
 * Tapping the date bar opens a popup holding HexinDateChoiceExpandView. Its confirm callback
 * validates the range, updates the bar and queries; its date-field taps go to QueryMessageHandler,
 * which opens pickers through the static access methods. A today-only range requests today's data,
 * and any other range requests history.
 */
package com.evtanix.android.weituo.component.ggqq;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.weituo.component.HexinDateChoiceExpandView;
import com.evtanix.optimize.TitleBarViewFactory;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.TitleProvider;
import com.evtanix.optimize.StartDateSetListener2;
import com.evtanix.optimize.EndDateSetListener2;
import com.evtanix.optimize.OptionQueryDialogTask;
import com.evtanix.optimize.QueryPopupDismissListener;
import com.evtanix.optimize.QueryToggleListener;
import com.evtanix.optimize.QueryMessageHandler;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 * 股票期权
 * 委托查询
 *
 */
public class StockOptionWeiTuoQuery extends LinearLayout implements PageComponent,
        View.OnClickListener, View.OnTouchListener, PopupWindow.OnDismissListener,ComponentContainer,TitleProvider {

    /**
     * All date fields use the yyyy/MM/dd form. startDate and endDate start as today through
     * initDates and later change through the popup's confirm button or the static setters.
     */
    private String startDate = null;
    private String endDate = null;
    /**
     * Same text as todayDate, built by formatDate for the bar label.
     */
    private String todayDisplayDate = null;
    private String todayDate = "";
    private String weekStartDate;
    private String monthStartDate;

    private RelativeLayout dateLayout;
    private TextView dateText;
    private HexinDateChoiceExpandView dateChoiceView;
    private PopupWindow popupWindow;
    private DatePickerDialog.OnDateSetListener startDateListener;
    private DatePickerDialog.OnDateSetListener endDateListener;
    private ImageView arrowImage;
    private StockOptionQueryStockList stockList;

    private QueryMessageHandler handler;
    
    private View refreshButton = null;

    public StockOptionWeiTuoQuery(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public StockOptionWeiTuoQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockOptionWeiTuoQuery(Context context) {
        super(context);
    }

    /**
     *  将数字不足两位转换成0格式
     */
    private static String padTwoDigits(int num) {
        // For example 7 becomes "07" and 12 stays "12".
        return num >= 10 ? String.valueOf(num) : "0" + String.valueOf(num);
    }

    // 供外部的消息处理及监听类访问
    public static String getStartDate(StockOptionWeiTuoQuery query) {
        return query.startDate;
    }

    public static String accessFormatDate(StockOptionWeiTuoQuery query, int pyear, int pmonth, int pday) {
        return query.formatDate(pyear, pmonth, pday);
    }

    public static String setStartDate(StockOptionWeiTuoQuery query, String start) {
        query.startDate = start;
        return start;
    }

    public static void accessShowDatePickerDialog(StockOptionWeiTuoQuery query, String dateString,
            DatePickerDialog.OnDateSetListener listener) {
        query.showDatePickerDialog(dateString, listener);
    }

    public static HexinDateChoiceExpandView getDateChoiceView(StockOptionWeiTuoQuery query) {
        return query.dateChoiceView;
    }

    public static String setEndDate(StockOptionWeiTuoQuery query, String end) {
        query.endDate = end;
        return end;
    }

    public static String getEndDate(StockOptionWeiTuoQuery query) {
        return query.endDate;
    }

    public static ImageView getArrowImage(StockOptionWeiTuoQuery query) {
        return query.arrowImage;
    }

    public static void accessQueryStocks(StockOptionWeiTuoQuery query) {
        query.queryStocks();
    }

    public static DatePickerDialog.OnDateSetListener getStartDateListener(StockOptionWeiTuoQuery query) {
        return query.startDateListener;
    }

    public static DatePickerDialog.OnDateSetListener getEndDateListener(StockOptionWeiTuoQuery query) {
        return query.endDateListener;
    }

    @Override
    protected void onFinishInflate() {
        // bindViews must run before initDates, because initDates writes to dateText.
        bindViews();
        initDates();
        super.onFinishInflate();
    }

    private void bindViews() {
        handler = new QueryMessageHandler(this, null);
        // 日期布局
        dateLayout = (RelativeLayout) findViewById(R.id.weituo_date_layout);
        dateLayout.setOnClickListener(this);
        dateLayout.setOnTouchListener(this);
        
        // 日期
        dateText = (TextView) findViewById(R.id.weituo_query_date);
        
        // 箭头图标
        arrowImage = (ImageView) findViewById(R.id.arrow_image);

        // 日期选择页面
        dateChoiceView = (HexinDateChoiceExpandView) LayoutInflater.from(
                getContext()).inflate(
                R.layout.component_weituo_stock_option_date_choice, null);

        // 开始日期监听
        startDateListener = new StartDateSetListener2(this);

        // 结束日期监听
        endDateListener = new EndDateSetListener2(this);
  
        // Both onForeground and onRemove check this field for null before using it.
        stockList = (StockOptionQueryStockList) findViewById(R.id.weituo_stock_list);
        
    }
    
    /**
     * 根据 日期 生成datepicker
     */
    private void showDatePickerDialog(String dateString,
            DatePickerDialog.OnDateSetListener listener) {
        // Defaults to today. A non-null dateString must hold three slash-separated integers in
        // year/month/day order, or the split or the parsing throws.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        
        // 根据传入的 日期字符串 生成
        if (dateString != null)
        {
            String[] strings = dateString.split("/");
            year = Integer.valueOf(strings[0]).intValue();
            // Minus one because Calendar and DatePickerDialog count months from 0, so a month part
            // of 03 becomes 2.
            month = Integer.valueOf(strings[1]).intValue() - 1;
            day = Integer.valueOf(strings[2]).intValue();
        }

        DatePickerDialog dialog = new DatePickerDialog(getContext(), listener,
                year, month, day);
        dialog.setTitle("选择日期");

        if (dialog != null) {
            dialog.show();
        }
    }
    
    /**
     * 根据日期选择条件 及时更新日期控件显示内容
     */
    private void updateDateText() {
        // 根据确定的日期显示在dateText上
        if (startDate == null || endDate == null || (startDate.equals(endDate) && startDate.equals(todayDate))) {
            // The today label shows when either bound is missing or both equal today; otherwise
            // the bar shows start-end in yyyy/MM/dd form.
            dateText.setText("今日  " + todayDisplayDate);
        } else {
            dateText.setText(startDate + "-" + endDate);
        }
    }
    
    /**
     * Both bounds must parse as yyyy/MM/dd. Each parse failure shows its own error dialog and
     * returns false before the order of the range is checked.
     */
    private boolean validateDates() {
        boolean result = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Date startD;
        Date endD;
        String title = getResources().getString(R.string.system_info);
        try {
            startD = sdf.parse(startDate);
        } catch (ParseException e) {
            showDialog(title, getResources().getString(R.string.start_date_error));
            return result;
        }
        try {
            endD = sdf.parse(endDate);
        } catch (ParseException e) {
            showDialog(title, getResources().getString(R.string.end_date_error));
            return result;
        }
        // 日期差
        int days = (int) ((endD.getTime() - startD.getTime()) / (24 * 60 * 60 * 1000));
        // Whole days come from integer division of the millisecond gap, so equal dates give 0 and
        // pass; only an end earlier than the start fails.
        if (days < 0) {
            showDialog(title, getResources().getString(R.string.date_is_error));
        } else if (days >= 0) {
            result = true;
        }
        return result;
    }
    
    private void queryStocks() {
        // Only an exact today-to-today range counts as today. The week and month presets still use
        // the history request, with the slashes stripped to give yyyyMMdd.
        if (judgeDateType(startDate, endDate) == HexinDateChoiceExpandView.TODAY) {
            // 当日流水
            
            stockList
                    .requestTodayData();
            
        } else {
            
            stockList.requestHistoryData(startDate.replace("/", ""), endDate
                    .replace("/", ""));
        }
    }

    /**
     * Notifications are ignored; the method always returns 0.
     */
    public int OnNotifyProcess(String data) {
        return 0;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public String getEndDateWithType() {
        // Every preset range ends today.
        return todayDate;
    }

    @Override
    public String getStartDateWithType(int type) {
        // Any type other than TODAY or WEEK, COMMON included, falls back to the month start.
        String startDate = null;
        if (type == HexinDateChoiceExpandView.TODAY) {
            startDate = todayDate;
        } else if (type == HexinDateChoiceExpandView.WEEK) {
            startDate = weekStartDate;
        } else {
            startDate = monthStartDate;
        }
        return startDate;
    }
    
    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct titleStruct = new TitleStruct();
        refreshButton = TitleBarViewFactory.createIconView(getContext(), R.drawable.hk_refresh_img);
        refreshButton.setOnClickListener(new QueryToggleListener(this));
        titleStruct.setRightView(refreshButton);
        titleStruct.setTitle("个股期权查询");

        return titleStruct;
    }

    @Override
    public int judgeDateType(String startDate, String endDate) {
        // A null or empty start, a null end, or a range that matches no preset gives COMMON. Every
        // preset needs the end to be today.
        if (startDate != null && endDate != null && !"".equals(startDate)) {
            if (startDate.equals(endDate) && startDate.equals(todayDate)) {
                return HexinDateChoiceExpandView.TODAY;
            } else if (startDate.equals(weekStartDate) && endDate.equals(todayDate)) {
                return HexinDateChoiceExpandView.WEEK;
            } else if (startDate.equals(monthStartDate) && endDate.equals(todayDate)) {
                return HexinDateChoiceExpandView.MONTH;
            }
        }
        return HexinDateChoiceExpandView.COMMON;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
    
    @Override
    public void onDismiss() {
        // Closing the popup clears the choice view's data; the next open refills it from startDate
        // and endDate through setDate.
        if (dateChoiceView != null)
        {
            dateChoiceView.clearData();
        }
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
    }

    private String formatDate(int pyear, int pmonth, int pday) {
        // pmonth is a 0-based Calendar month, hence the +1. For example year Y, month 0, day 5
        // gives "Y/01/05", the same form sdf writes with yyyy/MM/dd.
        return pyear + "/" + (padTwoDigits(pmonth + 1)) + "/"
                + (padTwoDigits(pday));
    }
    
    /**
     * 初始日期
     */
    private void initDates() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

        // 当前时间
        Calendar c = Calendar.getInstance();
        Date date = new Date();
        c.setTime(date);

        todayDisplayDate = formatDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
                .get(Calendar.DAY_OF_MONTH));
        dateText.setText("今日  " + todayDisplayDate);

        // 今天
        todayDate = sdf.format(c.getTime());
        // The range starts as today only.
        startDate = todayDate;
        endDate = todayDate;

        // 一周前
        c.add(Calendar.DAY_OF_MONTH, -7);
        // Seven days back from today.
        weekStartDate =sdf.format(c.getTime());

        // Reset to today first, so the month is counted back from today and not from the week
        // start.
        c.setTime(date);
        // 一月前
        c.add(Calendar.MONTH, -1);
        monthStartDate = sdf.format(c.getTime());
    }

    private void showDateChoicePopup() {
        // The arrow switches to its down image while the popup opens; QueryPopupDismissListener is
        // attached at the end for when it closes.
        arrowImage.setImageResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.stock_option_arrow_down));

        // 初始主题样式
        dateChoiceView.initTheme();
        dateChoiceView.setListeners(this);
        dateChoiceView.setDate(startDate, endDate);

        // A new popup is built on every open, anchored to the date bar.
        popupWindow = new PopupWindow(dateLayout);
        
        float marginleft = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_left);
        float margintop = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_top);
                
        // The popup is wider than the bar by marginleft on each side. It is shown shifted left by
        // marginleft and up by margintop, so it overhangs the bar evenly.
        popupWindow.setWidth(dateLayout.getWidth() + (int) (marginleft * 2));
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        // The background drawable, together with outside-touchable and focusable, lets a tap
        // outside or the back key close the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(dateChoiceView);
        popupWindow.showAsDropDown(dateLayout, -(int) marginleft,
                -(int) margintop);
        popupWindow.setOnDismissListener(new QueryPopupDismissListener(this));

    }
    
    
    @Override
    public void onClick(View v) {
        if (v == dateLayout){
            showDateChoicePopup();

        }
    }
    
    @Override
    public void onActivity() {

    }

    @Override
    public void onBackground() {

        // An open popup is closed when the page goes to the background.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onForeground() {
        // Each return to the foreground refreshes the label, resets the list through setDatas(0)
        // and queries the current range again.
        updateDateText();
        
        if (stockList != null) {
            stockList.initTheme();
            stockList.setDatas(0);
            queryStocks();
        }
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onRemove() {
        if (stockList != null)
        {
            stockList.onRemove();
            // Set to null so a later onForeground skips the list work.
            stockList = null;
        }
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    public void showDialog(String title, String content) {
        // Posted to the view's message queue, so the dialog task runs on the UI thread whichever
        // thread calls this.
        post(new OptionQueryDialogTask(this,title,content));
    }

    @Override
    public void onComfinButtonClick(String start, String end) {
        // The new range is stored before validation. An invalid choice therefore stays in
        // startDate and endDate, and the popup stays open.
        this.startDate = start;
        this.endDate = end;

        if (validateDates()) {
            popupWindow.dismiss();
            updateDateText();
            queryStocks();
        }
    }
    
    @Override
    public void onDateChoiceClick(View v,String date) {
        int id=v.getId();
        Message msg = Message.obtain();
        // Start-date controls send message 1 and end-date controls send message 2. Each message
        // carries the field's current date string for the handler.
        switch (id) {
          case R.id.start_date_iv:
          case R.id.start_date_et:
                // 显示开始日期选择框
                msg.what = 1;
                msg.obj=date;
                handler.sendMessage(msg);
                break;
          case R.id.end_date_iv:
          case R.id.end_date_et:
                // 显示结束日期选择框
                msg.what = 2;
                msg.obj=date;
                handler.sendMessage(msg);
                break; 
          default:
                break;
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }
}
