/*
 * Shows one of three option query lists (orders, trades or positions) in a header-plus-ListView
 * layout, with the list picked by setDatas. setDatas chooses the column ids, header texts, request
 * id and function id. Once the layout is inflated and setDatas has run, a request method sends a
 * query through MiddlewareProxy under this view's InstanceRegistry id. Replies arrive in receive,
 * where buildItems turns DataTable rows into StockListItem objects and posts list updates through
 * the handler. The adapter binds rows by calling back into fillItemView through the static
 * accessors, and on the position list an item click notifies the registered StockSelectListeners.
 */
package com.evtanix.android.weituo.component.ggqq;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.hangqing.DigitalTextView;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.OptionStockInfo;
import com.evtanix.optimize.LogoutAlertRunnable;
import com.evtanix.optimize.ErrorAlertRunnable;
import com.evtanix.optimize.NoDataRunnable;
import com.evtanix.optimize.HasDataRunnable;
import com.evtanix.optimize.UpdateListRunnable;
import com.evtanix.optimize.AlertOkClickListener;
import com.evtanix.optimize.OptionAlertDismissListener;
import com.evtanix.optimize.StockSelectListener;
import com.evtanix.optimize.OptionStockListAdapter;
import com.evtanix.optimize.StockListItem;
import com.evtanix.optimize.StockListViewHolder;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.StringUtils;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StockOptionQueryStockList extends RelativeLayout implements AdapterView.OnItemClickListener, PageComponent, DataReceiver {

    /**
     * 期权委托列表
     */
    public static final int WTType = 0;

    /**
     * 期权成交列表
     */
    public static final int CJType = 1;

    /**
     * 期权持仓列表
     */
    public static final int XQType = 2;

    /**
     * The position of each id within these arrays has a fixed meaning in fillItemView and
     * onItemClick, so reordering changes which view shows which field. wtColumnIds needs ten
     * entries because the order branch reads indexes 0 to 9, cjColumnIds needs seven (0 to 6) and
     * xqColumnIds needs nine (0 to 8).
     */
    private static final int[] wtColumnIds = new int[] { 3951, 3950, 2109, 2127, 2201, 2126, 2128, 4063, 2140, 4061 };
    private static final int[] cjColumnIds = new int[] { 3951, 3950, 2109, 2129, 2142, 4043, 2128 };
    private static final int[] xqColumnIds = new int[] { 3951, 3950, 4091, 2129, 2124, 4085, 3617, 2147, 3955 };
    
    /**
     * Each header array has exactly four entries to match the four header TextViews, and setDatas
     * applies a header array only when its length is four.
     */
    private static final String[] wtHeaders = new String[] { "期权", "委托价", "委托量", "委托时间" };
    private static final String[] cjHeaders = new String[] { "期权", "成交价", "成交量", "成交时间" };
    private static final String[] xqHeaders = new String[] { "市值", "均价/现价", "持仓/可用", "盈亏" };
    
    /**
     * 委托查询展现的持仓类型：权利仓，备兑仓，义务仓
     */
    public static final String[] CHICANG_TYPE = { "权\n利\n仓", "备\n兑\n仓", "义\n务\n仓" };
    /**
     * Index-aligned with CHICANG_TYPE: the counter label at index i is shown as the vertical label
     * at the same index.
     */
    public static final String[] CHICANG_TYPE_FROM_COUNTER = { "权利仓", "备兑仓", "义务仓" };
    
    /**
     * 标题栏布局
     */
    private LinearLayout titleBarLayout;
    
    /**
     * 期权，委托价，委托量，委托时间字段
     */
    private TextView firstHeaderView;
    private TextView secondHeaderView;
    private TextView thirdHeaderView;
    private TextView fourthHeaderView;
    
    /**
     * 无数据时的提示信息文本框
     */
    private TextView noDataView;
    
    /**
     * 当前列表需要显示的信息列表
     */
    private int[] columnIds;
    
    /**
     * 当前列表各字段表头
     */
    private String[] headers;

    /**
     * Set together with requestId by setDatas and sent with every MiddlewareProxy.request.
     * functionId also picks the branch in fillItemView and gates onItemClick. Both stay 0 until
     * setDatas has run.
     */
    private int functionId;
    private int requestId;

    /**
     * 用来显示股票信息的.
     */
    private ListView stockListView;

    /**
     * 列表适配器.
     */
    private OptionStockListAdapter adapter;

    /**
     * Created on the first add, so it is null until a listener is registered.
     */
    private ArrayList<StockSelectListener> itemClickListeners;

    /**
     * 是否已经接受到服务器数据.
     */
    private boolean dataReceived;

    /**
     * Built with the no-argument constructor during field initialisation, so it is bound to the
     * thread that constructs the view. buildItems queues its UI runnables here, and they run in
     * the order they were posted.
     */
    private Handler handler = new Handler();

    private boolean errorShown = false;

    public StockOptionQueryStockList(Context context) {
        super(context);
    }

    public StockOptionQueryStockList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockOptionQueryStockList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The measured text width plus the view's left and right padding. A null view gives 0.
     */
    private float measureTextWidth(TextView textView, String text) {
        float width = 0;
        if (textView != null) {
            width = textView.getPaint().measureText(text) + textView.getPaddingLeft() + textView.getPaddingRight();
        }
        return width;
    }
    
    /**
     * 将柜台返回的持仓类型转换为竖排显示文本，为空时默认为权利仓
     */
    private String mappingChiCangType(String chiCangType) {
        // A null or empty value becomes the vertical rights-position label. A value equal to a
        // CHICANG_TYPE_FROM_COUNTER entry becomes the CHICANG_TYPE entry at the same index. Any
        // other value is returned unchanged. The labels are distinct, so at most one of them
        // matches.
        String text = chiCangType;
        if (text == null || "".equals(text)) {
            text = CHICANG_TYPE[0];
        } else {
            for (int i = 0; i < CHICANG_TYPE_FROM_COUNTER.length; i++) {
                if (CHICANG_TYPE_FROM_COUNTER[i].equals(text)) {
                    text = CHICANG_TYPE[i];
                }
            }
        }
        return text;
    }

    private void initViews() {
        titleBarLayout = (LinearLayout) findViewById(R.id.titlebar_layout);
        firstHeaderView = (TextView) findViewById(R.id.qiquan);
        secondHeaderView = (TextView) findViewById(R.id.price);
        thirdHeaderView = (TextView) findViewById(R.id.amount);
        fourthHeaderView = (TextView) findViewById(R.id.time);
        noDataView = (TextView) findViewById(R.id.nodata_tv);
        stockListView = (ListView) findViewById(R.id.stockcodelist);
        // The adapter is created only when absent, so inflating again keeps the existing adapter
        // and its items.
        if (adapter == null) {
            adapter = new OptionStockListAdapter(this, null);
        }
        if (stockListView != null) {
            stockListView.setAdapter(adapter);
            stockListView.setOnItemClickListener(this);
        }
        // Screen metrics are read through the application context's WindowManager, and
        // fillItemView uses their widthPixels to size each column.
        displayMetrics = new DisplayMetrics();
        Context applicationContext = getContext().getApplicationContext();
        windowManager = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    }

    private WindowManager windowManager = null;
    private DisplayMetrics displayMetrics = null;

    /**
     * 根据可用宽度调整字体大小
     */
    private void fitTextSize(TextView textView, String text, float width) {
        // The view must be a DigitalTextView, or the cast throws. The view is first reset to its
        // default size, so a view that was shrunk for long text grows back when it is bound to
        // shorter text. The size then drops by 1px per loop until the padded width plus 5 is less
        // than 0.5 over the limit. Example: default 30px, text measuring 120 plus 10 padding plus
        // 5 gives 135 against a limit of 100, so the size keeps shrinking until the total is at
        // most 100.5.
        float ratio = 1F;
        float currentTextSize = ((DigitalTextView) textView).getDefaultTextSize();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
        float maxTextWidth = width;
        float textWidth = measureTextWidth(textView, text) + 5.0F;
        while ((textWidth - maxTextWidth) >= 0.5F) {
            currentTextSize = currentTextSize - ratio;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
            textWidth = measureTextWidth(textView, text) + 5.0F;
        }
    }

    /**
     * The raw colour is passed through StringUtils.convertColor with this context before it is
     * applied. A null view is skipped.
     */
    private void setTextWithColor(TextView tv, String text, int color) {
        if (tv != null) {
            tv.setText(text);
            tv.setTextColor(StringUtils.convertColor(color, getContext()));
        }
    }

    /**
     * 填充列表项各列的文本、颜色及字体大小
     */
    private void fillItemView(StockListViewHolder itemHolder, StockListItem item) {
        // Nothing is bound without a column configuration or an item. Each column gets about a
        // 4.2th of the screen width, for example 1080px wide gives about 257px. If the metrics are
        // missing the limit stays 0.
        if (columnIds != null && columnIds.length > 0 && item != null) {
            float sreenWidth = 0;
            if (displayMetrics != null) {
            	sreenWidth = displayMetrics.widthPixels * 1.0F / 4.2F;
            }
            TextView onView = StockListViewHolder.getFirstView(itemHolder);
            String text0 = item.getValue(columnIds[0]);
            setTextWithColor(onView, text0, item.getColor(columnIds[0]));
            TextView secondView = StockListViewHolder.getSecondView(itemHolder);
            String text1 = item.getValue(columnIds[1]);
            setTextWithColor(secondView, text1, item.getColor(columnIds[1]));
            TextView thridView = StockListViewHolder.getThirdView(itemHolder);
            String text2 = item.getValue(columnIds[2]);
            // Default colour of the third column is red. Text containing "卖" switches
            // it to green before theme conversion.
            int defalutColor = Color.RED;
            if (text2 != null && text2.contains("卖")) {
                defalutColor = Color.GREEN;
            }
            defalutColor = StringUtils.convertColor(defalutColor, getContext());
            // Only the position list (3606) uses the item's own colour for the third column. The
            // other lists use the red or green default worked out above.
            if (functionId == 3606) {
                setTextWithColor(thridView, text2, item.getColor(columnIds[2]));
            } else {
                setTextWithColor(thridView, text2, defalutColor);
            }
            TextView forthtView = StockListViewHolder.getFourthView(itemHolder);
            String text3 = item.getValue(columnIds[3]);
            setTextWithColor(forthtView, text3, item.getColor(columnIds[3]));
            String text4 = "";
            TextView fiveTextView = StockListViewHolder.getFifthView(itemHolder);
            TextView sixTextView = StockListViewHolder.getSixthView(itemHolder);
            TextView sevenTextView = StockListViewHolder.getSeventhView(itemHolder);
            String text5 = "";
            // The order branch reads columnIds[0] to columnIds[9], so it relies on the ten-entry
            // wtColumnIds.
            if (functionId == 3603) { //委托查询
                text4 = item.getValue(columnIds[4]);
                setTextWithColor(fiveTextView, text4, item.getColor(columnIds[4]));
                String text6 = item.getValue(columnIds[5]);
                setTextWithColor(sixTextView, text6, item.getColor(columnIds[5]));
                text5 = item.getValue(columnIds[6]);
                setTextWithColor(sevenTextView, text5, item.getColor(columnIds[6]));
                TextView eightTextView = StockListViewHolder.getEighthView(itemHolder);
                String text7 = item.getValue(columnIds[7]);
                setTextWithColor(eightTextView, formatDate(text7), item.getColor(columnIds[7]));
                TextView nineTextView = StockListViewHolder.getNinthView(itemHolder);
                String text8 = item.getValue(columnIds[8]);
                setTextWithColor(nineTextView, text8, item.getColor(columnIds[8]));
                TextView tenTextView = StockListViewHolder.getTenthView(itemHolder);
                String text9 = item.getValue(columnIds[9]);
                int noDataColor = ResourceUtils.getColor(getContext(), R.color.ggqq_data_poup_content_textselect_color);
                // The tenth column ignores the item's colour and always uses the theme's
                // selected-text colour and the medium font size.
                tenTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.weituo_font_size_medium));
                setTextWithColor(tenTextView, text9, noDataColor);
                fitTextSize(sixTextView, formatIntegerString(text6), sreenWidth);
                fitTextSize(eightTextView, formatDate(text7), sreenWidth);
                fitTextSize(nineTextView, text8, sreenWidth);
                fitTextSize(tenTextView, text9, sreenWidth);
                // Visibility is set in both branches so that a row bound earlier for the other
                // mode does not keep its old visibility.
                if (this.isTodayData) {
                	//委托开关，当日委托隐藏委托时间
                	eightTextView.setVisibility(View.GONE);
                } else {
                	//委托开关，历史委托显示委托时间
                	eightTextView.setVisibility(View.VISIBLE);
                }
            } else if (functionId == 3604) { //成交查询
                // The fourth column's colour, set earlier from the item, is overridden here with
                // the theme colour for the trade list.
                forthtView.setTextColor(getResources().getColor(R.color.ggqq_data_poup_content_textselect_color));
                // In the trade list the mapping is crossed: column 4 goes to the seventh view,
                // column 5 to the sixth view as a date, and column 6 to the fifth view.
                text5 = item.getValue(columnIds[4]);
                setTextWithColor(sevenTextView, text5, item.getColor(columnIds[4]));
                String text6_1 = item.getValue(columnIds[5]);
                setTextWithColor(sixTextView, formatDate(text6_1), item.getColor(columnIds[5]));
                text4 = item.getValue(columnIds[6]);
                setTextWithColor(fiveTextView, text4, item.getColor(columnIds[6]));
                fitTextSize(sixTextView, formatDate(text6_1), sreenWidth);
                if (this.isTodayData) {
                	//成交开关，当日成交隐藏成交时间
                	sixTextView.setVisibility(View.GONE);
                } else {
                	//成交开关，历史成交显示成交时间
                	sixTextView.setVisibility(View.VISIBLE);
                }
            } else if (functionId == 3606) {//持仓
                // In the position list, column 6 goes to the seventh view as a whole number and
                // column 8 goes to the type view. The type view's text passes through
                // mappingChiCangType, and its colour is left as it is.
                text4 = item.getValue(columnIds[4]);
                setTextWithColor(fiveTextView, text4, item.getColor(columnIds[4]));
                String text6_2 = item.getValue(columnIds[5]);
                setTextWithColor(sixTextView, formatDate(text6_2), item.getColor(columnIds[5]));
                text5 = item.getValue(columnIds[6]);
                setTextWithColor(sevenTextView, formatIntegerString(text5), item.getColor(columnIds[6]));
                TextView eightTextViewNum = StockListViewHolder.getEighthView(itemHolder);
                String text7_1 = item.getValue(columnIds[7]);
                setTextWithColor(eightTextViewNum, text7_1, item.getColor(columnIds[7]));
                TextView nineTextViewNum = StockListViewHolder.getTypeView(itemHolder);
                String text8_1 = item.getValue(columnIds[8]);
                nineTextViewNum.setText(mappingChiCangType(text8_1));
                fitTextSize(sixTextView, formatDate(text6_2), sreenWidth);
                fitTextSize(eightTextViewNum, text7_1, sreenWidth);
            }
            // These fits run for every function id, after any branch-specific colour or size
            // change. text4 and text5 stay empty strings when no branch set them.
            fitTextSize(onView, text0, sreenWidth);
            fitTextSize(secondView, text1, sreenWidth);
            fitTextSize(thridView, text2, sreenWidth);
            fitTextSize(forthtView, text3, sreenWidth);
            fitTextSize(fiveTextView, text4, sreenWidth);
            fitTextSize(sevenTextView, formatIntegerString(text5), sreenWidth);
        }
    }

    /**
     * 根据服务器返回数据构造股票信息列表.
     */
    private void buildItems(DataTable table) {
        int len;
        String str;
        int ccolor;
        int[] colors;
        StockListItem item;
        ArrayList<StockListItem> models = new ArrayList<StockListItem>();
        // The row count drives the loop. NoDataRunnable or HasDataRunnable is posted before any
        // UpdateListRunnable, so the empty-state view switches before the list contents change.
        int columnLen = table.getRowCount();
        if (columnLen == 0) { //无数据
            handler.post(new NoDataRunnable(this));
        } else { //有数据
            handler.post(new HasDataRunnable(this));
        }
        // One StockListItem per row, holding every configured column. The table's column array is
        // fetched again for each row.
        for (int i = 0; i < columnLen; i++) {
            item = new StockListItem(this);
            for (int j = 0; j < columnIds.length; j++) {
                String[] vals = table.getData(columnIds[j]);
                colors = table.getDataColors(columnIds[j]);
                str = null;
                ccolor = -1;
                // A column missing from the table gives a null value and colour -1. A column that
                // is present but has a null cell gives an empty string.
                if (vals != null && vals.length > 0) {
                    str = vals[i];
                    if (str == null) {
                        str = "";
                    }
                }
                if (colors != null && colors.length > 0) {
                    ccolor = colors[i];
                }
                item.setValue(columnIds[j], str, ccolor);
            }
            models.add(item);
        }
        // Only a non-empty result posts an UpdateListRunnable carrying the new items.
        if(models.size()>0){
        	handler.post(new UpdateListRunnable(this, models));
        }

    }

    /**
     * 弹出提示对话框
     */
    private void showAlertDialog(String title, String msg) {
        String contextYes = getResources().getString(R.string.label_ok_key);
        // The title gets a trailing colon. Both the OK listener and the dismiss listener receive
        // this component.
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).setTitle(title + ":").setMessage(msg)
                .setPositiveButton(contextYes, new AlertOkClickListener(this)).create();
        alertDialog.setOnDismissListener(new OptionAlertDismissListener(this));
        alertDialog.show();
    }

    /**
     * Does nothing and always returns 0.
     */
    public int OnNotifyProcess(String str) {
        return 0;
    }

    public void addItemClickStockSelectListner(StockSelectListener listner) {
        if (itemClickListeners == null) {
            itemClickListeners = new ArrayList<StockSelectListener>();
        }
        itemClickListeners.add(listner);
    }

    /**
     * These static accessors give other classes in the program access to private state and methods
     * of a given instance.
     */
    public static int getFunctionId(StockOptionQueryStockList component) {
        return component.functionId;
    }
    
    public static int[] getColumnIds(StockOptionQueryStockList component) {
        return component.columnIds;
    }

    public static OptionStockListAdapter getAdapter(StockOptionQueryStockList component) {
        return component.adapter;
    }

    public static TextView getNoDataView(StockOptionQueryStockList component) {
        return component.noDataView;
    }

    public static ListView getStockListView(StockOptionQueryStockList component) {
        return component.stockListView;
    }

    public static void fillItemViewOf(StockOptionQueryStockList component, StockListViewHolder itemHolder, StockListItem item) {
        component.fillItemView(itemHolder, item);
    }

    public static void showAlertDialogFor(StockOptionQueryStockList component, String title, String msg) {
        component.showAlertDialog(title, msg);
    }

    /**
     * Returns -1 when the registry throws RequestException, and that -1 is then sent with the
     * request.
     */
    private int getInstanceId() {
        int instanceId = -1;
        try {
            instanceId = InstanceRegistry.getInstanceId(this);
        } catch (RequestException e1) {
            e1.printStackTrace();
        }
        return instanceId;
    }

    /**
     * 将数字字符串取整
     * 
     * @param numStr
     *            待格式化的字符串
     * @return 取整后的字符串，非数字时原样返回
     */
    private String formatIntegerString(String numStr) {
        // If StringUtils.isNumber accepts the text, it is parsed as a double and cast to int,
        // which truncates toward zero: "12.75" becomes "12" and "-3.9" becomes "-3". Otherwise the
        // text is returned unchanged.
        try {
            if (StringUtils.isNumber(numStr)) {
                double num = Double.parseDouble(numStr);
                numStr = String.valueOf((int) num);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return numStr;
    }

    /**
     * 格式化日期型字符串.
     */
    private String formatDate(String dateStr) {
        // Eight-digit yyyyMMdd text is rewritten as yyyy/MM/dd. Text that fails to parse,
        // including null, is logged and returned as given. A new formatter is built on each call.
        try {
            SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyyMMdd");
            Date parseDate = simpleFormat.parse(dateStr);
            simpleFormat.applyPattern("yyyy/MM/dd");
            dateStr = simpleFormat.format(parseDate);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return dateStr;
    }

    /**
     * Null after onRemove has cleared the adapter.
     */
    private List<StockListItem> getModel() {
        return adapter == null ? null : adapter.getItems();
    }

    /**
     * Requires the views found by initViews, so it must be called after inflation. All dividers
     * share the theme's list divide colour, and the list divider height is 1px.
     */
    public void initTheme() {
        setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.ggqq_jiaoyi_global_bg_color));
        int titleColor = ResourceUtils.getColor(getContext(), R.color.text_dark_color);
        titleBarLayout.setBackgroundResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.jiaoyi_fenlei_title_bar_bg));
        firstHeaderView.setTextColor(titleColor);
        secondHeaderView.setTextColor(titleColor);
        thirdHeaderView.setTextColor(titleColor);
        fourthHeaderView.setTextColor(titleColor);
        findViewById(R.id.line1).setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.list_divide_color));
        findViewById(R.id.line2).setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.list_divide_color));
        findViewById(R.id.middle_line).setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.list_divide_color));
        stockListView.setDivider(new ColorDrawable(ResourceUtils.getColor(getContext(), R.color.list_divide_color)));
        stockListView.setDividerHeight(1);
        stockListView.setSelector(ResourceUtils.getDrawableRes(getContext(), R.drawable.list_item_pressed_bg));
    }

    public boolean isReceiveDataSuccess() {
        return dataReceived;
    }

    public void lock() {

    }

    /**
     * Any exception while measuring a child is printed and ignored, so measuring goes on.
     */
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        try {
            super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivity() {

    }

    public void onBackground() {

    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        // Views are bound before the superclass callback runs, so setDatas and initTheme can use
        // them right after inflation.
        initViews();
        super.onFinishInflate();
    }

    public void onForeground() {

    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        List<StockListItem> models = getModel();
        // Clicks only act on the position list (3606) at a valid index. The option code comes from
        // columnIds[6], the name from columnIds[0] and the type from columnIds[1]. Listeners are
        // notified in the order they were added.
        if (models != null && models.size() > 0 && position < models.size() && functionId == 3606) {
            StockListItem item = models.get(position);
            String code = item.getValue(columnIds[6]);
            String name = item.getValue(columnIds[0]);
            String typeStr = item.getValue(columnIds[1]);

            OptionStockInfo stockInfo = new OptionStockInfo(code, name, typeStr);
            if (itemClickListeners != null && itemClickListeners.size() > 0) {
                for (StockSelectListener listner : itemClickListeners) {
                    listner.notifySelectStock(stockInfo);
                }
            }
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            // A NullPointerException during layout is printed and swallowed.
            super.onLayout(changed, l, t, r, b);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // The measured size is first set from the suggested minimums and the specs. The
            // superclass then measures again and normally replaces it. Exceptions are printed and
            // swallowed.
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断当前显示的是现在委托数据还是历史委托数据
     */
    private boolean isTodayData = true;
    /**
     * The isTodayData flag is read by fillItemView to hide the time column. The request body is
     * empty.
     */
    public void requestTodayData() {
    	this.isTodayData = true;
    	StringBuffer sb = new StringBuffer();
        MiddlewareProxy.request(functionId, requestId, getInstanceId(), sb.toString());
    }

    public void requestHistoryData(String dateStarString, String dateEndString) {
    	this.isTodayData = false;
    	// The body is newline-separated key=value pairs: a control count of 2, then two control
    	// id/value pairs that carry the start and end strings exactly as given. The flag is
    	// cleared first so rows bound from this reply show their time column.
    	StringBuffer sb = new StringBuffer();
        sb.append("ctrlcount=2\n");
        sb.append("ctrlid_0=36633\n");
        sb.append("ctrlvalue_0=").append(dateStarString).append("\n");
        sb.append("ctrlid_1=36634\n");
        sb.append("ctrlvalue_1=").append(dateEndString);
        MiddlewareProxy.request(functionId, requestId, getInstanceId(), sb.toString());
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onRemove() {
        // The view leaves the registry and the adapter is dropped and detached. Afterwards
        // getModel returns null, so clicks are ignored.
        InstanceRegistry.removeInstance(this);
        adapter = null;
        if (stockListView != null) {
            stockListView.setAdapter(adapter);
        }
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
    }

    @Override
    public void receive(QuoteBase obj) {
        // DataTable replies are built into items only when setDatas has configured columns.
        // NamedItem replies are treated as error messages.
        try {
            // 接收服务器的错误信息等.
            if (obj instanceof DataTable) {
                DataTable table = (DataTable) obj;
                if (columnIds != null && columnIds.length > 0) {
                    buildItems(table);
                }
            } else if (obj instanceof NamedItem) { // 错误消息处理
                NamedItem item = (NamedItem) obj;
                String title = item.getTitle();
                String message = item.getMessage();
                int errorCode = item.getCode();
                // Code 3000 swaps the server's title and message for the local system-info and
                // logout texts.
                if (errorCode == 3000) {// 使用退出登录的提示文本
                    title = getResources().getString(R.string.system_info);
                    message = getResources().getString(R.string.weituo_login_out);
                }
                // The logout alert is posted for every code-3000 reply. Any other error is shown
                // only if no earlier reply has arrived, because dataReceived becomes true after
                // the first receive.
                if (errorCode == 3000) {
                    post(new LogoutAlertRunnable(this, title, message));
                } else if (!errorShown && !dataReceived) {
                    post(new ErrorAlertRunnable(this, title, message));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set after every reply of any type, even when handling it threw.
        dataReceived = true;
    }

    /**
     * Removes one matching listener if the list exists. Otherwise it does nothing.
     */
    public void removeItemClickStockSelectListner(StockSelectListener listner) {
        if (itemClickListeners != null) {
            itemClickListeners.remove(listner);
        }
    }

    public void request() {
        // Sends an empty body like requestTodayData but does not change isTodayData.
        MiddlewareProxy.request(functionId, requestId, getInstanceId(), "");
    }

    public void requestDatas() {
        StringBuffer sb = new StringBuffer();
        // Only the position list adds a single control pair to the body. The other lists send an
        // empty body.
        if (functionId == 3606) {
            sb.append("ctrlcount=1\n");
            sb.append("ctrlid_0=34307\n");
            sb.append("ctrlvalue_0=").append("QLC");
        }
        MiddlewareProxy.request(functionId, requestId, getInstanceId(), sb.toString());
    }

    /**
     * 设置列表各字段标题文本 
     */
    public void setDatas(int type) {
        // Must run after inflation because it writes the header views. An unknown type leaves the
        // previous configuration in place.
        if (type == CJType) {
            columnIds = cjColumnIds;
            headers = cjHeaders;
            requestId = 22009;
            functionId = 3604;
        } else if (type == WTType) {
            columnIds = wtColumnIds;
            headers = wtHeaders;
            requestId = 22007;
            functionId = 3603;
        } else if (type == XQType) {
            columnIds = xqColumnIds;
            headers = xqHeaders;
            requestId = 22002;
            functionId = 3606;
        }
        // All three header arrays have four entries, so any known type relabels the four header
        // views.
        if (headers != null && headers.length == 4) {
            firstHeaderView.setText(headers[0]);
            secondHeaderView.setText(headers[1]);
            thirdHeaderView.setText(headers[2]);
            fourthHeaderView.setText(headers[3]);
        }
    }

    public void unlock() {

    }
    
}
