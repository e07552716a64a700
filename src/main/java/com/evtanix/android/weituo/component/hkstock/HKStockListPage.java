/*
 * A list page that asks the middleware for tabular records, bounded by a start and end date typed
 * or picked as yyyyMMdd, and shows them in a ListView. parseRuntimeParam picks the mode, the page
 * id sent with each request and which of two column-id layouts to read, then signals the handler.
 * requestRefresh builds the request from the two date edits. receive copies the returned DataTable
 * into row-major stringValues and intValues and posts runnables that refresh, empty or clear the
 * list on the UI thread. onFinishInflate must run first, since the other methods use the views and
 * helpers that bindViews creates.
 */
package com.evtanix.android.weituo.component.hkstock;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.weituo.component.WeiTuoActionbarFrame;
import com.evtanix.optimize.AccountManager;
import com.evtanix.optimize.ConfigReader;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.HKQueryParam;
import com.evtanix.optimize.HKStockEndDateListener;
import com.evtanix.optimize.HKStockListAdapter;
import com.evtanix.optimize.HKStockListClearRunnable;
import com.evtanix.optimize.HKStockListDialogRunnable;
import com.evtanix.optimize.HKStockListEmptyRunnable;
import com.evtanix.optimize.HKStockListHandler;
import com.evtanix.optimize.HKStockListRefreshRunnable;
import com.evtanix.optimize.HKStockStartDateListener;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestBuilder;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Of the PageComponent hooks, only onForeground, which applies colours, and onRemove, which
 * releases the instance id, do any work; the others are empty.
 */
public class HKStockListPage extends WeiTuoActionbarFrame implements View.OnClickListener, View.OnFocusChangeListener, PageComponent, DataReceiver {
   public static final int UPDATE_PAGE_VIEW = 1;
   /**
    * Control ids for the "sgt" request, paired in order with start date, end date and query type;
    * the other request path writes only the first two ids by hand.
    */
   public static final int[] REQ_KEYS = new int[]{36633, 36634, 2167};
   /**
    * Page ids passed to MiddlewareProxy.request; parseRuntimeParam switches among them, starting
    * from PAGEID_GGT_DRCJ.
    */
   public static final int PAGEID_GGT_DRCJ = 21609;
   public static final int PAGEID_GGT_DRWT = 21610;
   public static final int PAGEID_GGT_LSCJ = 21611;
   public static final int PAGEID_GGT_LSWT = 21612;
   private RelativeLayout dateLayout;
   private EditText beginDateEdit;
   private EditText endDateEdit;
   private Button queryButton;
   private TextView titleText1;
   private TextView titleText2;
   private TextView titleText3;
   private TextView titleText4;
   private Button refreshButton;
   private ListView listView;
   private DatePickerDialog.OnDateSetListener startDateListener;
   private DatePickerDialog.OnDateSetListener endDateListener;
   private Typeface typeface;
   /**
    * Market string from HKQueryParam; only "sgt" switches requestRefresh to the three-field
    * request, and anything else, including null, uses the two-date form.
    */
   private String queryType;
   private HKStockListAdapter adapter;
   private HKStockListHandler handler;
   /**
    * Cells indexed as [row][position in activeColumnIds], rebuilt on each DataTable; it starts
    * empty so readers see zero rows before the first reply.
    */
   private String[][] stringValues;
   private int[][] intValues;
   /**
    * Column ids read from a reply, in display order; entries of 0 are looked up like any other id,
    * and when the table returns no column for an id that position keeps null and 0.
    */
   private int[] columnIdsDefault;
   private int[] columnIdsAverage;
   /**
    * Points at one of the two layouts above, not a copy, and is switched by parseRuntimeParam.
    */
   private int[] activeColumnIds;
   /**
    * Stays 0 in this class; only getSelectedIndex reads it.
    */
   private int selectedIndex;
   /**
    * Mode code from 3186 to 3189 that selects the title, the header texts and the column layout.
    */
   private int mode;
   private int pageId;

   /**
    * Both constructors set the same defaults: default layout, mode 3186, PAGEID_GGT_DRCJ and
    * market "ggt"; views are bound later in onFinishInflate.
    */
   public HKStockListPage(Context context) {
      super(context);
      this.stringValues = new String[0][0];
      this.columnIdsDefault = new int[]{2103, 2141, 2129, 0, 2128, 2117, 2109, 2131, 0, 2142};
      this.columnIdsAverage = new int[]{2103, 2140, 2127, 2129, 2126, 2128, 2109, 2105, 0};
      this.activeColumnIds = this.columnIdsDefault;
      this.selectedIndex = 0;
      this.mode = 3186;
      this.pageId = PAGEID_GGT_DRCJ;
      this.queryType = "ggt";
   }

   /**
    * Constructor used when the page is inflated from XML.
    */
   public HKStockListPage(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.stringValues = new String[0][0];
      this.columnIdsDefault = new int[]{2103, 2141, 2129, 0, 2128, 2117, 2109, 2131, 0, 2142};
      this.columnIdsAverage = new int[]{2103, 2140, 2127, 2129, 2126, 2128, 2109, 2105, 0};
      this.activeColumnIds = this.columnIdsDefault;
      this.selectedIndex = 0;
      this.mode = 3186;
      this.pageId = PAGEID_GGT_DRCJ;
      this.queryType = "ggt";
   }

   /**
    * Dereferences listView, the date edits and refreshButton, so bindViews must already have run;
    * it runs on every onForeground, re-reading the colour and drawable resources each time.
    */
   private void applyTheme() {
      int textColor = ResourceUtils.getColor(this.getContext(), R.color.text_dark_color);
      this.setBackgroundColor(ResourceUtils.getColor(this.getContext(), R.color.global_bg));
      this.listView.setDivider(new ColorDrawable(ResourceUtils.getColor(this.getContext(), R.color.list_divide_color)));
      this.listView.setDividerHeight(1);
      this.listView.setSelector(ResourceUtils.getDrawableRes(this.getContext(), R.drawable.list_item_pressed_bg));
      this.findViewById(R.id.aligntop).setBackgroundColor(ResourceUtils.getColor(this.getContext(), R.color.weituo_chaxun_shuru_content_bg));
      RelativeLayout dragbarLayout = (RelativeLayout)this.findViewById(R.id.date_layout);
      dragbarLayout.setBackgroundColor(ResourceUtils.getColor(this.getContext(), R.color.weituo_chaxun_shuru_outside_bg));
      ((ImageView)this.findViewById(R.id.start_end_img)).setImageResource(ResourceUtils.getDrawableRes(this.getContext(), R.drawable.start_end_time_img));
      this.beginDateEdit.setTextColor(textColor);
      this.beginDateEdit.setBackgroundResource(ResourceUtils.getDrawableRes(this.getContext(), R.drawable.weituo_chaxun_edit_bg));
      this.endDateEdit.setTextColor(textColor);
      this.endDateEdit.setBackgroundResource(ResourceUtils.getDrawableRes(this.getContext(), R.drawable.weituo_chaxun_edit_bg));
      ((TextView)this.findViewById(R.id.title_text_1)).setTextColor(textColor);
      ((TextView)this.findViewById(R.id.start_time_str)).setTextColor(ResourceUtils.getColor(this.getContext(), R.color.text_light_color));
      ((TextView)this.findViewById(R.id.end_time_str)).setTextColor(ResourceUtils.getColor(this.getContext(), R.color.text_light_color));
      ((TextView)this.findViewById(R.id.title_text_2)).setTextColor(textColor);
      ((TextView)this.findViewById(R.id.title_text_3)).setTextColor(textColor);
      ((TextView)this.findViewById(R.id.title_text_4)).setTextColor(textColor);
      ((TextView)this.findViewById(R.id.weituo_history_split1)).setBackgroundColor(ResourceUtils.getColor(this.getContext(), R.color.list_divide_color));
      ((TextView)this.findViewById(R.id.weituo_history_split2)).setBackgroundColor(ResourceUtils.getColor(this.getContext(), R.color.list_divide_color));
      LinearLayout titleLayout = (LinearLayout)this.findViewById(R.id.title);
      titleLayout.setBackgroundResource(ResourceUtils.getDrawableRes(this.getContext(), R.drawable.dragable_list_title_bg));
      this.refreshButton.setBackgroundResource(ResourceUtils.getDrawableRes(this.getContext(), R.drawable.refresh_button_img));
   }

   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();
      // The font is loaded first so bindViews can apply it to the date edits.
      this.loadFont(this.getContext());
      this.bindViews();
   }

   /**
    * Reuses the typeface cached on the application object, loading it from assets only when none
    * is cached and storing it back for later pages. Any exception, such as a missing asset or a
    * failed cast of the application context, is logged and leaves typeface null.
    */
   private void loadFont(Context context) {
      try {
         this.typeface = ((HexinApplication)context.getApplicationContext()).getDigitalTypeface();
         if(this.typeface == null) {
            this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/digital.ttf");
            ((HexinApplication)context.getApplicationContext()).setDigitalTypeface(this.typeface);
         }
      } catch (Exception exception) {
         Logger.log("hqinfo", "FONT_TTF CAN NOIT SUPPORT");
      }

   }

   /**
    * Looks up the views, registers this page as click and focus listener, and creates the helpers.
    * setDefaultDates needs both edits bound, and the handler comes last; parseRuntimeParam uses
    * it, so it cannot run before inflation finishes.
    */
   private void bindViews() {
      this.listView = (ListView)this.findViewById(R.id.codelist);
      this.dateLayout = (RelativeLayout)this.findViewById(R.id.date_layout);
      this.beginDateEdit = (EditText)this.findViewById(R.id.history_begin);
      this.beginDateEdit.setOnFocusChangeListener(this);
      this.beginDateEdit.setOnClickListener(this);
      this.endDateEdit = (EditText)this.findViewById(R.id.history_end);
      this.endDateEdit.setOnFocusChangeListener(this);
      this.endDateEdit.setOnClickListener(this);
      this.queryButton = (Button)this.findViewById(R.id.btn_query);
      this.queryButton.setOnClickListener(this);
      this.titleText1 = (TextView)this.findViewById(R.id.title_text_1);
      this.titleText2 = (TextView)this.findViewById(R.id.title_text_2);
      this.titleText3 = (TextView)this.findViewById(R.id.title_text_3);
      this.titleText4 = (TextView)this.findViewById(R.id.title_text_4);
      this.refreshButton = (Button)this.findViewById(R.id.refresh_buttom);
      this.refreshButton.setOnClickListener(this);
      // Skipped when loadFont failed, leaving the default font.
      if(this.typeface != null) {
         this.beginDateEdit.setTypeface(this.typeface);
         this.endDateEdit.setTypeface(this.typeface);
      }

      this.startDateListener = new HKStockStartDateListener(this);
      this.endDateListener = new HKStockEndDateListener(this);
      this.adapter = new HKStockListAdapter(this);
      this.listView.setAdapter(this.adapter);
      this.setDefaultDates();
      this.handler = new HKStockListHandler(this, null);
   }

   // Default range: from seven days ago up to yesterday.
   private void setDefaultDates() {
      Date currentDate = new Date();
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(currentDate);
      // add() carries across month and year ends. The later add
      // of 6 is relative to the already shifted calendar.
      calendar.add(Calendar.DAY_OF_MONTH, -7);
      SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
      String startDate = format.format(calendar.getTime());
      calendar.add(Calendar.DAY_OF_MONTH, 6);
      String endDate = format.format(calendar.getTime());
      this.endDateEdit.setText(endDate);
      this.beginDateEdit.setText(startDate);
   }

   /**
    * Reads the edits as they stand without validating them; onClick validates first, while
    * request() calls this directly. Example in "ggt" mode with start a and end b: five
    * CRLF-separated lines, ctrlcount=2, ctrlid_0=36633, ctrlvalue_0=a, ctrlid_1=36634,
    * ctrlvalue_1=b.
    */
   public void requestRefresh() {
      String startDate = this.beginDateEdit.getText().toString();
      String endDate = this.endDateEdit.getText().toString();
      String request;
      if("sgt".equals(this.queryType)) {
         String[] values = new String[]{startDate, endDate, this.queryType};
         request = RequestBuilder.build(REQ_KEYS, values).toRequestString();
      } else {
         request = "ctrlcount=2\r\nctrlid_0=36633\r\nctrlvalue_0=" + startDate + "\r\nctrlid_1=36634\r\nctrlvalue_1=" + endDate;
      }

      // The instance id is -1 when the registry threw.
      MiddlewareProxy.request(1830, this.pageId, this.getInstanceId(), request);
   }

   @Override
   public void onClick(View view) {
      if(view == this.refreshButton) {
         if(this.validateDates()) {
            this.requestRefresh();
         }
      } else if(view == this.queryButton) {
         if(this.validateDates()) {
            this.requestRefresh();
            ((InputMethodManager)this.getContext().getSystemService("input_method")).hideSoftInputFromWindow(((Button)view).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
         }
      } else if(view == this.beginDateEdit) {
         this.showDatePicker(1);
      } else if(view == this.endDateEdit) {
         this.showDatePicker(2);
      }

   }

   /**
    * Parses both edits as yyyyMMdd and shows an error dialog for the first failure, checked in
    * order: start, end, then an end before the start. SimpleDateFormat is lenient by default, so
    * out-of-range fields roll over instead of failing, and parse stops without complaint at
    * trailing text.
    */
   private boolean validateDates() {
      boolean validated = false;
      SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
      String title = this.getResources().getString(R.string.system_info);
      Date beginDate;
      try {
         beginDate = format.parse(this.beginDateEdit.getText().toString());
      } catch (ParseException exception) {
         this.showDialog(title, this.getResources().getString(R.string.start_date_error));
         return validated;
      }

      Date endDate;
      try {
         endDate = format.parse(this.endDateEdit.getText().toString());
      } catch (ParseException exception) {
         this.showDialog(title, this.getResources().getString(R.string.end_date_error));
         return validated;
      }

      long diffMillis = endDate.getTime() - beginDate.getTime();
      // Whole days, truncated toward zero: an end two days before the start gives -2 and is
      // rejected, and equal dates give 0 and pass.
      int diffDays = (int)(diffMillis / 86400000L);
      if(diffDays < 0) {
         this.showDialog(title, this.getResources().getString(R.string.date_is_error));
         return validated;
      } else {
         if(diffDays >= 0) {
            validated = true;
         }

         return validated;
      }
   }

   /**
    * View.post queues the dialog runnable on the view's UI thread, so callers need not be on it.
    */
   public void showDialog(String title, String message) {
      this.post(new HKStockListDialogRunnable(this, title, message));
   }

   @Override
   public void onFocusChange(View view, boolean hasFocus) {
      if(hasFocus) {
         if(view == this.beginDateEdit) {
            this.showDatePicker(1);
         } else if(view == this.endDateEdit) {
            this.showDatePicker(2);
         }
      }

   }

   // flag 1 picks the start date, flag 2 the end date.
   private void showDatePicker(int flag) {
      // Today's date (MONTH is zero-based), replaced below by the edit's text.
      Calendar calendar = Calendar.getInstance();
      int year = calendar.get(Calendar.YEAR);
      int month = calendar.get(Calendar.MONTH);
      int day = calendar.get(Calendar.DAY_OF_MONTH);
      String startDateStr = this.beginDateEdit.getText().toString();
      String endDateStr = this.endDateEdit.getText().toString();
      DatePickerDialog dialog = null;
      if(flag == 1) {
         if(startDateStr != null) {
            // Expects at least eight digits in yyyyMMdd form; substring or Integer.parseInt throws
            // on shorter or non-numeric text. The picker month is zero-based, so "05" becomes 4.
            year = Integer.parseInt(startDateStr.substring(0, 4));
            month = Integer.parseInt(startDateStr.substring(4, 6)) - 1;
            day = Integer.parseInt(startDateStr.substring(6, 8));
         }

         dialog = new DatePickerDialog(this.getContext(), this.startDateListener, year, month, day);
      } else if(flag == 2) {
         if(endDateStr != null) {
            year = Integer.parseInt(endDateStr.substring(0, 4));
            month = Integer.parseInt(endDateStr.substring(4, 6)) - 1;
            day = Integer.parseInt(endDateStr.substring(6, 8));
         }

         dialog = new DatePickerDialog(this.getContext(), this.endDateListener, year, month, day);
      }

      if(dialog != null) {
         dialog.show();
      }

   }

   @Override
   public void parseRuntimeParam(RuntimeParam param) {
      if(param.getValueType() == 5) {
         int pageId = -1;
         if(param.getValue() instanceof HKQueryParam) {
            // A HKQueryParam also replaces queryType, even when its frame id matches no case
            // below.
            pageId = ((HKQueryParam)param.getValue()).frameId;
            this.queryType = ((HKQueryParam)param.getValue()).market;
         } else if(param.getValue() instanceof Integer) {
            pageId = ((Integer)param.getValue()).intValue();
         }

         // 3187 and 3189 use the average layout and 3188 the default one; 3186, -1 and any other
         // id keep the current mode, page id and columns.
         switch(pageId) {
            case 3187:
               this.mode = 3187;
               this.pageId = PAGEID_GGT_DRWT;
               this.activeColumnIds = this.columnIdsAverage;
               break;
            case 3188:
               this.mode = 3188;
               this.pageId = PAGEID_GGT_LSCJ;
               this.activeColumnIds = this.columnIdsDefault;
               break;
            case 3189:
               this.mode = 3189;
               this.pageId = PAGEID_GGT_LSWT;
               this.activeColumnIds = this.columnIdsAverage;
         }

         // It is sent even when the id was not recognised.
         this.handler.sendEmptyMessage(UPDATE_PAGE_VIEW);
      }

   }

   /**
    * Returns -1 when InstanceRegistry throws; the error is only printed.
    */
   private int getInstanceId() {
      int instanceId = -1;

      try {
         instanceId = InstanceRegistry.obtainInstanceId(this);
      } catch (RequestException e) {
         e.printStackTrace();
      }

      return instanceId;
   }

   @Override
   public TitleStruct getTitleStruct() {
      String title = null;
      TitleStruct titleStruct = new TitleStruct();
      switch(this.mode) {
         case 3187:
            title = "港股通当日委托";
            break;
         case 3188:
            title = "港股通历史成交";
            break;
         case 3189:
            title = "港股通历史委托";
      }

      if(title != null) {
         titleStruct.setTitle(title);
         return titleStruct;
      } else {
         return null;
      }
   }

   /**
    * Reads "qsid" from the current user's extra info on every call. Modes 3186 and 3188 set all
    * four headers; 3187 and 3189 change only the second header, and only for qsid "166". Only 3188
    * and 3189 make the date row and query button visible.
    */
   private void updateTitles() {
      String qsid = (new ConfigReader(AccountManager.getInstance().getUserInfo().getExtraInfo())).getValue("qsid");
      switch(this.mode) {
         case 3186:
            this.titleText1.setText("成交时间");
            this.titleText2.setText("成交价HK$");
            this.titleText3.setText("成交量");
            this.titleText4.setText("成交额");
            break;
         case 3187:
            if("166".equals(qsid)) {
               this.titleText2.setText("委托价HK$");
            }
            break;
         case 3188:
            this.dateLayout.setVisibility(View.VISIBLE);
            this.queryButton.setVisibility(View.VISIBLE);
            this.titleText1.setText("成交时间");
            this.titleText2.setText("成交价HK$");
            this.titleText3.setText("成交量");
            this.titleText4.setText("成交额");
            break;
        case 3189:
            if("166".equals(qsid)){
                this.titleText2.setText("委托价HK$");
            }
            this.dateLayout.setVisibility(View.VISIBLE);
            this.queryButton.setVisibility(View.VISIBLE);
            break;
      }
      return;
   }

   @Override
   public void receive(QuoteBase data) {
      if(data instanceof DataTable) {
         int requiredCellCount = this.activeColumnIds.length;
         DataTable table = (DataTable)data;
         int rowCount = table.getRowCount();
         // Rows are sized by the active layout, not the table: the 9-entry average layout gives 9
         // cells per row whatever columns the table holds.
         this.intValues = new int[rowCount][requiredCellCount];
         this.stringValues = new String[rowCount][requiredCellCount];
         for(int i = 0; i < requiredCellCount; ++i) {
            if(i >= this.activeColumnIds.length) {
               break;
            }

            int colId = this.activeColumnIds[i];
            String[] strArrCol = table.getStringColumn(colId);
            int[] intArrCol = table.getIntColumn(colId);
            // A column missing in either form leaves that position null in stringValues and 0 in
            // intValues; a present column is expected to hold at least rowCount entries.
            if(strArrCol != null && intArrCol != null) {
               for(int j = 0; j < rowCount; ++j) {
                  this.stringValues[j][i] = strArrCol[j];
                  this.intValues[j][i] = intArrCol[j];
               }
            }
         }

         // The refresh runnable is posted even for zero rows, then the empty one follows; the
         // return skips the NamedItem check.
         this.post(new HKStockListRefreshRunnable(this));
         if(rowCount == 0) {
            this.post(new HKStockListEmptyRunnable(this));
            return;
         }
      }

      if(data instanceof NamedItem) {
         NamedItem item = (NamedItem)data;
         // Priority 3005 also wipes the rows and clears the list before the dialog; any other
         // priority only shows the dialog.
         switch(item.getPriority()) {
            case 3005:
               this.stringValues = new String[0][0];
               this.post(new HKStockListClearRunnable(this));
         }

         this.showDialog(item.getTitle(), item.getSubtitle());
      }

   }

   @Override
   public void request() {
      // Request issued by the page framework; no date validation happens on this path.
      this.requestRefresh();
   }

   @Override
   public void onActivity() {
   }

   @Override
   public void onForeground() {
      this.applyTheme();
   }

   @Override
   public void onRemove() {
      // Releases the id obtained in getInstanceId.
      InstanceRegistry.releaseInstanceId(this);
   }

   public int OnNotifyProcess(String notifyType) {
      return 0;
   }

   @Override
   public void onBackground() {
   }

   @Override
   public void onPageFinishInflate() {
   }

   @Override
   public void lock() {
   }

   @Override
   public void unlock() {
   }

   /**
    * These static accessors return the live fields, not copies, so changes made through them
    * affect this page.
    */
   public static HKStockListAdapter getAdapter(HKStockListPage page) {
      return page.adapter;
   }

   /**
    * Pads single digits: 7 becomes "07", 12 stays "12".
    */
   private static String padTwoDigits(int value) {
      return value >= 10?String.valueOf(value):"0" + String.valueOf(value);
   }

   /**
    * Builds the yyyyMMdd text for a picked date; month 0 and day 5 give the suffix "0105".
    */
   public static String formatDate(HKStockListPage page, int year, int month, int day) {
      return page.formatDate(year, month, day);
   }

   // month is zero-based, as delivered by the date picker
   private String formatDate(int year, int month, int day) {
      return year + padTwoDigits(month + 1) +padTwoDigits(day);
   }

   public static String[][] getStringValues(HKStockListPage page) {
      return page.stringValues;
   }

   public static EditText getBeginEdit(HKStockListPage page) {
      return page.beginDateEdit;
   }

   public static EditText getEndEdit(HKStockListPage page) {
      return page.endDateEdit;
   }

   public static int[][] getIntValues(HKStockListPage page) {
      return page.intValues;
   }

   /**
    * Static entry point for updateTitles, which must run on the UI thread because it edits views.
    */
   public static void refreshTitles(HKStockListPage page) {
      page.updateTitles();
   }

   public static int getSelectedIndex(HKStockListPage page) {
      return page.selectedIndex;
   }

}
