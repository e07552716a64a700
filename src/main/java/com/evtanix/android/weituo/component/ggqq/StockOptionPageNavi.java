/*
 * Navigation strip for the stock option pages: after inflation it finds the button group
 * navi_buttonbar, applies its theme and registers itself for selection changes. Its title
 * structure adds a refresh icon on the right. Every other page, container and selection callback
 * is left empty, so selections change nothing in this class.
 */
package com.evtanix.android.weituo.component.ggqq;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.optimize.TitleBarViewFactory;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.OnSelectedChangeListener;
import com.evtanix.optimize.SelectableButtonGroup;
import com.evtanix.optimize.RefreshClickListener;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 股票期权页面导航组件 
 */
public class StockOptionPageNavi extends LinearLayout implements View.OnClickListener,PageComponent,ComponentContainer,OnSelectedChangeListener
{
    private SelectableButtonGroup buttonBar;
    
    private View refreshView=null;
    
    public StockOptionPageNavi(Context context)
    {
        super(context);
    }
    
    public StockOptionPageNavi(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public StockOptionPageNavi(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Runs after the children are inflated, because the button group is looked up by id.
        initButtonBar();
    }
    
    
    /**
     * 初始换
     */
    private void initButtonBar(){
        buttonBar = (SelectableButtonGroup) findViewById(R.id.navi_buttonbar);
        buttonBar.initThemeAndView();
        // Selection changes come back to onSelectedChange and onSelectedIdChange, which both do
        // nothing.
        buttonBar.setSelectedChangeListener(this);
    }
    

    /**
     * 处理Button按钮点击事件监听
     */
    public void onClick(View v)
    {
    }

    
    
    public int OnNotifyProcess(String param)
    {
        return 0;
    }
    
    /**
     *此组件 是否显示下方组件
     */
    public boolean getBottomVisiable()
    {
        return false;
    }
    

    /**
     * 获取标题栏结构
     */
    public TitleStruct getTitleStruct()
    {
        TitleStruct netiTitle = new TitleStruct();
        
        // A new icon view is created on every call and stored in refreshView, replacing the
        // previous one; its clicks go to a RefreshClickListener built with this component.
        refreshView = TitleBarViewFactory.createIconView(getContext(), R.drawable.weituo_refresh);
        refreshView.setOnClickListener(new RefreshClickListener(StockOptionPageNavi.this));
        netiTitle.addRightView(refreshView);
        return netiTitle;
    }
    
    
    /**
     * 锁定导航 
     */
    public void lock()
    {
    }

    /**
     * 解锁导航
     */
    public void unlock()
    {
    }
    
    
    /**
     * 容器背景事件
     */
    public void onBackground()
    {
    }

    
    /**
     * 容器前景事件   
     */
    public void onForeground()
    {
    }

    /**  
     * 删除移除事件 
     */
    public void onRemove()
    {
    }

    /**
     * 页面初始化装载
     */
    public void onPageFinishInflate()
    {
    }

    /**
     * Returns false for every item, so it handles no menu selection.
     */
    public boolean onMenuItemSelected(MenuItem curMenuItem)
    {
        return false;
    }


    public void onComponentContainerForeground()
    {
    }

    public void onComponentContainerBackground()
    {
    }

    public void onComponentContainerRemove()
    {
    }


    /**
     * 按钮点击事件
     */
    public void onSelectedChange(int pos, int id)
    {
    }

    public void onSelectedIdChange(int id)
    {
    }

    public void parseRuntimeParam(RuntimeParam param)
    {
    }
}
