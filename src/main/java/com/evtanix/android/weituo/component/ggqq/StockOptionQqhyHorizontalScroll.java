/*
 * Horizontal scroll strip of StockOptionColorfullTextView items, one per string, with a single
 * selected index. init must come first; it supplies the LinearLayout that holds the items, an id
 * and the ScrollChangeListener. setList stores the strings, show builds one child per string, and
 * updateListShow relabels children that already exist. A click on an item arrives in
 * OnTextViewClick, which sets every child to state 1, clicks the chosen one and reports the new
 * index, this view's id and the scroll id to the listener. scrollToPosition jumps the scroll
 * offset to an item and marks it with state 2.
 */
package com.evtanix.android.weituo.component.ggqq;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.evtanix.optimize.ScrollChangeListener;
import com.evtanix.optimize.ScrollRunnable;
import com.evtanix.optimize.TextViewClickListener;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;

/**
 * 自定义横向的TextView滚动条
 */
public class StockOptionQqhyHorizontalScroll extends HorizontalScrollView implements TextViewClickListener,View.OnClickListener
{
    private int scrollId;
    private int selectedIndex = 0;// 当前选中下标
    private ArrayList<String> items;
    private LinearLayout container;
    private Context context;
    /**
     * Set by init; OnTextViewClick calls it without a null check, so init must come before any
     * click.
     */
    public ScrollChangeListener scrollChange;

    
    public StockOptionQqhyHorizontalScroll(Context context)
    {
        super(context);
        this.context = context;
    }

    public StockOptionQqhyHorizontalScroll(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    public StockOptionQqhyHorizontalScroll(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
    }
    
    

    /**
     * 组件对应点击事件 在TextView中定义
     */
    public void OnTextViewClick(int num)
    {
        // Clicking the item that is already selected does nothing and sends no notice.
        if (selectedIndex != num){
            
            resetItemStates();
            selectedIndex = num;
            clickTextView(num);
            scrollChange.onScrollChanged(selectedIndex, this.getId(), scrollId);
        }
       
    }
    
    
    public void onClick(View v)
    {
        
    }
    
    
    /**
     * 重置状态 
     */
    private void resetItemStates(){
       
        int length = container.getChildCount();
        for (int i = 0; i < length; i++)
        {
            StockOptionColorfullTextView item = (StockOptionColorfullTextView) (container.getChildAt(i));
            item.setState(1);
            
        }
    }
    

    /**
     * 测量子项的宽度 
     * @param textview
     * @return
     */
    private float measureItemWidth(StockOptionColorfullTextView textview,String content) {
        if (textview == null) {
            return 0;
        }
        float measureText = textview.getPaint().measureText(content);
        // Width of the text in the view's paint plus its left and right padding; a null view
        // counts as 0.
        return measureText + textview.getPaddingLeft() + textview.getPaddingRight();
    }
    
    /**
     * 模拟 子项的点击事件，在Activity 中点击事件不便使用
     * @param num
     */
    public void clickTextView(int num)
    {
        if (items != null ){
            // Indexes at or beyond the list size are ignored and leave the selection unchanged.
            if(num < items.size()){
                StockOptionColorfullTextView textview = (StockOptionColorfullTextView)(container.getChildAt(num));
                textview.click();
                selectedIndex = num;
            }
        }
    }
    
    /**
     * 获取当前所选择的位置下标
     * @return 当前所选择的位置下标
     */
    public int getSelectNow() {
        return selectedIndex;
    }
    
    /**
     * 获取当前所选择的内容
     * @return
     */
    public String getSelectNowString(){
        // Null when no items are held. Otherwise returns the entry at the current index.
        if( items == null || items.isEmpty() ){
            return null;
        }else{
            return items.get(selectedIndex);
        }
    }
    
    
    /**
     * 设置滚动列表的要显示文字
     * @param items 显示项的集合
     */
    public void setList(ArrayList<String> items){
        // A null or empty list is ignored, and the current items stay.
        if (items == null || items.size() == 0){
            
        }else{
            if (this.items != items){
                clean();
            }
            selectedIndex = 0;
            // Keeps the caller's list itself. A later clean(), or setList with another list, empties
            // that same list in place.
            this.items = items;
        }
    }
    
    /**
     * 设置滚动列表的要显示文字
     * @param itemStrs 显示项的集合
     */
    public void setList(String[] itemStrs){
        if(itemStrs == null || itemStrs.length == 0){
            
        }else{
            // Unlike the list overload, the strings are copied into a new list, after clean has
            // emptied the list held before.
            clean();
            items = new ArrayList<String>();
            for (int i = 0; i < itemStrs.length; i++)
            {
               items.add(itemStrs[i]);
            }
        }
    }
    
    /**
     * 更新UI显示list
     */
    public void updateListShow(){
        // Does nothing unless the container already has exactly one child per string, as after
        // show with a list of the same size.
        if(items == null || items.size() == 0 || container==null || container.getChildCount()!=items.size()){
            return ;
        }
        for (int i = 0; i < items.size(); i++)
        {
            StockOptionColorfullTextView tv = (StockOptionColorfullTextView)(container.getChildAt(i));
            tv.initFromLayout(context, i, this);
            tv.setText(items.get(i));
        }
        selectedIndex = 0;
    }
    
    /**
     * 显示滚动列表
     */
    public void show()
    {
        if (items == null || items.size() == 0){
            return ;
        }
        
        // Pixel size, applied with COMPLEX_UNIT_PX so it is not scaled a second time.
        float size = getResources().getDimensionPixelSize(R.dimen.weituo_font_size_medium);
        // Existing children are removed first, so calling this twice does not double them.
        container.removeAllViews();
        for( int i=0;i<items.size();i++){
            // Each item gets its index and this view as its click target.
            StockOptionColorfullTextView tv = new StockOptionColorfullTextView(context, i ,this);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            tv.setGravity(Gravity.CENTER);
            int black = getResources().getColor(R.color.text_dark_color);
            tv.setTextColor(black);
            tv.setText(items.get(i));
            container.addView(tv, i);
        }
        selectedIndex = 0;
    }
    
    /**
     * 设置该组件的容器、标识及滚动变化监听
     * @param rootView
     */
    public void init(View rootView,int scrollId,ScrollChangeListener scrollChange)
    {
        this.container = (LinearLayout) rootView;
        this.scrollId = scrollId;
        this.scrollChange = scrollChange;
    }
    
    /**
     * 清空TextView列表
     */
    public void clean()
    {
        if (items != null && !items.isEmpty()){
            
            items.clear();
        }
        // The selection returns to 0 even when there were no items.
        selectedIndex = 0;
    }

    /**
     * 滚动到指定位置（并非左右移动，而是直接跳转到）
     * @param position
     */
    public void scrollToPosition(int position) {
        
        float totalPadding = 0;
        for (int i = 0; i < position; i++) {
            StockOptionColorfullTextView item = (StockOptionColorfullTextView) container.getChildAt(i);
            totalPadding += measureItemWidth(item,item.getText().toString() );
        }
        // The offset is the width of every item before the target plus 5 per gap: with widths 60
        // and 80, position 2 gives 140 + 5 = 145, and position 0 gives -5.
        int targetTotalPadding = (position - 1) * 5;
        totalPadding += targetTotalPadding;
        // Posted to the view's message queue instead of scrolling at once.
        post(new ScrollRunnable(StockOptionQqhyHorizontalScroll.this,(int) totalPadding));
        resetItemStates();
        setTextViewState(position, 2);
        selectedIndex = position;
    }

    public void onTexeViewClick(View v)
    {

    }
    
    /**
     * 设置指定TextView的状态
     * @param num_position 位置下标
     * @param state 状态数
     */
    public void setTextViewState(int num_position,int state){
        // Also moves the selection to this index, without resetting the other items' states.
        selectedIndex = num_position;
        StockOptionColorfullTextView item = (StockOptionColorfullTextView)(container.getChildAt(num_position));
        item.setState(state);
    }

}
