/*
 * A variant of the holdings list that uses a different row adapter and can switch its columns and
 * headers at run time. It keeps its own columnIds and overrides notifyTableUpdate, so fillData
 * reads these ids instead of the parent's. That lets setPage change which table columns are shown.
 * setPage has to run before a table arrives for the new ids to apply to it, and it also rewrites
 * the header texts and can switch the adapter's layout mode.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.optimize.ChicangStockListForcdAdapter;
import com.evtanix.optimize.DataTable;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class RzrqChicangListComponentForcd extends RzrqChicangListComponent {
    
    private int[] columnIds = { 2103, 2125, 2147, 3616, 2117, 2121, 2122, 2124, 2102 };
    private String[] columnKeys = { "name", "assets", "profit", "percent", "position", "canuse", "cost", "price", "code" };
    private String[] titles = {};
    

    public RzrqChicangListComponentForcd(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    public RzrqChicangListComponentForcd(Context context) {
        super(context);
    }

    public static String[] getColumnKeys(RzrqChicangListComponentForcd component) {
        return component.columnKeys;
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.lv_chicang);
        adapter = new ChicangStockListForcdAdapter(this,getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        applyHeaderStyle();
    }

    
    @Override
    public void notifyTableUpdate(DataTable dataTable) {
        fillData(dataTable, columnIds);
    }
    
    /**
     * 
     * @param type 页面类型(0 或 2), 决定显示的列和表头
     * @param orientation 为 1 时隐藏第三列并切换列表布局
     */
    public void setPage(int type, int orientation){
       // Rows are still stored under the parent's keys by position. So for type 0, column 2152
       // lands under "name" and onItemClick reports it as the stock name. Types other than 0 and 2
       // keep the current ids and titles.
       if(type ==0){
          columnIds = new int[]{2152, 2140, 2103, 2102, 2127, 2126, 2129, 2128, 2105};
          titles = new String[]{ "委托属性", "证券名称", "委托价/委托数", "成交价/成交数", "类别" };
       }else if(type==2){
          columnIds = new int[]{2109, 2140, 2103, 2102, 0, 2126, 0, 2128, 2105};
          titles = new String[]{ "委托属性", "证券名称", "委托价/委托数", "成交价/成交数", "类别" };
       }
       
       
       // Only the first four of the five titles are shown. While titles is still the initial empty
       // array, the headers are left untouched.
       if(titles!=null && titles.length>=4){
           TextView tv1 = (TextView) findViewById(R.id.column_value1);
           TextView tv2 = (TextView) findViewById(R.id.column_value2);
           TextView tv3 = (TextView) findViewById(R.id.column_value3);
           TextView tv4 = (TextView) findViewById(R.id.column_value4);
           tv1.setText(titles[0]);
           tv2.setText(titles[1]);
           tv3.setText(titles[2]);
           tv4.setText(titles[3]);
           // Orientation 1 hides the third header and its divider and puts the adapter into layout
           // mode 1, leaving three visible header columns.
           if(orientation==1){
               tv3.setVisibility(View.GONE);
               findViewById(R.id.line2).setVisibility(View.GONE);
               ((ChicangStockListForcdAdapter)adapter).setLayoutMode(1);
           }
       }
       
    }


}
