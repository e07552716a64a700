/*
 * A page that lists the current records with no date inputs, sending an empty request string for
 * the selected page id. parseRuntimeParam chooses between the default mode 3186 and mode 3187,
 * which swaps the page id and column layout, then signals the handler. receive fills row-major
 * string and int arrays from a DataTable and posts refresh, empty or clear runnables to the UI
 * thread. bindViews, run from onFinishInflate, must finish before any request, theme or handler
 * use.
 */
package com.evtanix.android.weituo.component.hkstock;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.weituo.component.WeiTuoActionbarFrame;
import com.evtanix.optimize.ConfigStore;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.HKStockTodayAdapter;
import com.evtanix.optimize.HKStockTodayClearRunnable;
import com.evtanix.optimize.HKStockTodayDialogRunnable;
import com.evtanix.optimize.HKStockTodayEmptyRunnable;
import com.evtanix.optimize.HKStockTodayHandler;
import com.evtanix.optimize.HKStockTodayRefreshRunnable;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * Of the PageComponent hooks, only onForeground and onRemove do any work; the others are empty.
 */
public class HKStockListPageToDay extends WeiTuoActionbarFrame implements View.OnClickListener, PageComponent, DataReceiver {
   public static final int PAGEID_GGT_DRCJ = 21609;
   public static final int PAGEID_GGT_DRWT = 21610;
   private Button refreshButton;
   private ListView listView;
   private TextView titleText1;
   private TextView titleText2;
   private TextView titleText3;
   private TextView titleText4;
   private HKStockTodayAdapter adapter;
   private HKStockTodayHandler handler;
   private int[][] intValues;
   private String[][] stringValues;
   private int[] columnIdsDefault;
   private int[] columnIdsAverage;
   private int[] activeColumnIds;
   private int mode;
   private int pageId;

   public HKStockListPageToDay(Context context) {
      super(context);
      this.stringValues = new String[0][0];
      // Both layouts have ten positions; the default one uses id 0 at the fourth and sixth.
      this.columnIdsDefault = new int[]{2103, 2141, 2129, 0, 2128, 0, 2109, 2131, 2167, 2614};
      this.columnIdsAverage = new int[]{2103, 2140, 2127, 2129, 2126, 2128, 2109, 2105, 2167, 2614};
      this.activeColumnIds = this.columnIdsDefault;
      // Both constructors set the same defaults: default layout, mode 3186 and PAGEID_GGT_DRCJ.
      this.mode = 3186;
      this.pageId = PAGEID_GGT_DRCJ;
   }

   public HKStockListPageToDay(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.stringValues = new String[0][0];
      this.columnIdsDefault = new int[]{2103, 2141, 2129, 0, 2128, 0, 2109, 2131, 2167, 2614};
      this.columnIdsAverage = new int[]{2103, 2140, 2127, 2129, 2126, 2128, 2109, 2105, 2167, 2614};
      this.activeColumnIds = this.columnIdsDefault;
      this.mode = 3186;
      this.pageId = PAGEID_GGT_DRCJ;
   }

   /**
    * Needs bound views; re-run on every onForeground, re-reading the resources each time.
    */
   private void applyTheme() {
      int textColor = ResourceUtils.getColor(this.getContext(), R.color.text_dark_color);
      this.setBackgroundColor(ResourceUtils.getColor(this.getContext(), R.color.global_bg));
      this.listView.setDivider(new ColorDrawable(ResourceUtils.getColor(this.getContext(), R.color.list_divide_color)));
      this.listView.setDividerHeight(1);
      this.listView.setSelector(ResourceUtils.getDrawableRes(this.getContext(), R.drawable.list_item_pressed_bg));
      this.titleText1.setTextColor(textColor);
      this.titleText2.setTextColor(textColor);
      this.titleText3.setTextColor(textColor);
      this.titleText4.setTextColor(textColor);
      LinearLayout titleLayout = (LinearLayout)this.findViewById(R.id.title);
      titleLayout.setBackgroundResource(ResourceUtils.getDrawableRes(this.getContext(), R.drawable.dragable_list_title_bg));
      this.refreshButton.setBackgroundResource(ResourceUtils.getDrawableRes(this.getContext(), R.drawable.refresh_button_img));
   }

   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();
      this.bindViews();
   }

   /**
    * The handler is created last; parseRuntimeParam dereferences it, so it must follow inflation.
    */
   private void bindViews() {
      this.listView = (ListView)this.findViewById(R.id.codelist);
      this.titleText1 = (TextView)this.findViewById(R.id.title_text_1);
      this.titleText2 = (TextView)this.findViewById(R.id.title_text_2);
      this.titleText3 = (TextView)this.findViewById(R.id.title_text_3);
      this.titleText4 = (TextView)this.findViewById(R.id.title_text_4);
      this.refreshButton = (Button)this.findViewById(R.id.refresh_buttom);
      this.refreshButton.setOnClickListener(this);
      this.adapter = new HKStockTodayAdapter(this);
      this.listView.setAdapter(this.adapter);
      this.handler = new HKStockTodayHandler(this, null);
   }

   public void requestRefresh() {
      // No request fields are sent; the page id alone selects the data, and the instance id is -1
      // if the registry threw.
      MiddlewareProxy.request(1830, this.pageId, this.getInstanceId(), "");
   }

   @Override
   public void onClick(View view) {
      if(view == this.refreshButton) {
         this.requestRefresh();
      }

   }

   @Override
   public void parseRuntimeParam(RuntimeParam param) {
      if(param.getValueType() == 5) {
         // Expects an Integer value; any other value type throws ClassCastException here.
         int pageId = ((Integer)param.getValue()).intValue();
         // Only 3187 switches to PAGEID_GGT_DRWT and the average layout; every other id keeps the
         // current settings, yet the handler still gets message 1.
         switch(pageId) {
            case 3187:
               this.mode = 3187;
               this.pageId = PAGEID_GGT_DRWT;
               this.activeColumnIds = this.columnIdsAverage;
               break;
            default:
               break;
         }

         this.handler.sendEmptyMessage(1);
      }

   }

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
         title = this.getResources().getString(R.string.ggt_drwt_title);
      }

      if(title != null) {
         titleStruct.setTitle(title);
         return titleStruct;
      } else {
         return null;
      }
   }

   private void updateTitles() {
      // Function config flag read on every call, 0 when absent; only ConfigStore.ON changes the
      // second header in mode 3187, and the other headers keep their layout text.
      int ggtAverageEnabled = MiddlewareProxy.getFunctionConfig().getInt("ggt_drwt_query_show_average_price", 0);
      switch(this.mode) {
         case 3186:
            this.titleText1.setText("成交时间");
            this.titleText2.setText(R.string.ggt_chengjiao_query_header_cjj);
            this.titleText3.setText("成交量");
            this.titleText4.setText("成交额");
            break;
         case 3187:
            if(ggtAverageEnabled == ConfigStore.ON) {
               this.titleText2.setText(R.string.weituojia);
            }
      }
   }

   @Override
   public void receive(QuoteBase data) {
      if(data instanceof DataTable) {
         int requiredCellCount = this.activeColumnIds.length;
         DataTable table = (DataTable)data;
         int rowCount = table.getRowCount();
         this.intValues = new int[rowCount][requiredCellCount];
         this.stringValues = new String[rowCount][requiredCellCount];
         for(int i = 0; i < requiredCellCount; ++i) {
            if(i >= this.activeColumnIds.length) {
               break;
            }

            int colId = this.activeColumnIds[i];
            String[] strArrCol = table.getStringColumn(colId);
            int[] intArrCol = table.getIntColumn(colId);
            if(strArrCol != null && intArrCol != null) {
               for(int j = 0; j < rowCount; ++j) {
                  this.stringValues[j][i] = strArrCol[j];
                  this.intValues[j][i] = intArrCol[j];
               }
            }
         }

         this.post(new HKStockTodayRefreshRunnable(this));
         if(rowCount == 0) {
            this.post(new HKStockTodayEmptyRunnable(this));
            return;
         }
      }

      if(data instanceof NamedItem) {
         NamedItem item = (NamedItem)data;
         // Priority 3005 clears the rows and the list before the dialog; any other priority only
         // shows the dialog.
         switch(item.getPriority()) {
            case 3005:
               this.stringValues = new String[0][0];
               this.post(new HKStockTodayClearRunnable(this));
         }

         this.showDialog(item.getTitle(), item.getSubtitle());
      }

   }

   public void showDialog(String title, String message) {
      // View.post queues the dialog on the view's UI thread, so receive can call it.
      this.post(new HKStockTodayDialogRunnable(this, title, message));
   }

   @Override
   public void request() {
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
    * These accessors return the live fields, not copies.
    */
   public static HKStockTodayAdapter getAdapter(HKStockListPageToDay page) {
      return page.adapter;
   }

   public static String[][] getStringValues(HKStockListPageToDay page) {
      return page.stringValues;
   }

   public static int[][] getIntValues(HKStockListPageToDay page) {
      return page.intValues;
   }

   public static void refreshTitles(HKStockListPageToDay page) {
      page.updateTitles();
   }

}
