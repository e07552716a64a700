/*
 * Shows a loan menu whose rows come from two parallel resource arrays, titles and page ids, plus
 * two image buttons with their own click listeners. Tapping a row sends a RequestMessage for that
 * row's page id through MiddlewareProxy, adding an extra id and an int parameter only for page ids
 * 1000 and 1001. onPageFinishInflate must run before any click, since it loads the arrays and
 * wires the list.
 */
package com.evtanix.android.component.zheshang;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.optimize.LoanFirstPageClickListener;
import com.evtanix.optimize.LoanFirstPageSecondClickListener;
import com.evtanix.optimize.LoanItemAdapter;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.IntValueParam;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class LoanFirstPage extends LinearLayout implements AdapterView.OnItemClickListener, PageComponent
{

    private ListView firstPageList;

    private LoanItemAdapter adapter;

    private String[] titles;

    private ImageView loanImage;
    private ImageView repayImage;
    /**
     * Indexed by list position in onItemClick, so it needs at least as many entries as titles.
     */
    private int[] pageIds;

    public LoanFirstPage(Context context)
    {
        super(context);
    }

    public LoanFirstPage(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public int OnNotifyProcess(String text)
    {
        return 0;
    }

    @Override
    public void lock()
    {

    }

    @Override
    public void onActivity()
    {

    }

    @Override
    public void onBackground()
    {

    }

    @Override
    public void onForeground()
    {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        int itemPageId = pageIds[position];
        RequestMessage msg = new RequestMessage(0, itemPageId);
        // For ids 1000 and 1001 the page id also travels as an IntValueParam of type 5 with extra
        // id 3415; e.g. a row with id 1000 sends page 1000 with that parameter, while any other id
        // is sent bare.
        if (itemPageId == 1000 || itemPageId == 1001)
        {
            IntValueParam param = new IntValueParam(5, itemPageId);
            msg.setExtraId(3415);
            msg.setParam(param);
        }
        MiddlewareProxy.executeAction(msg);
    }

    @Override
    public void onPageFinishInflate()
    {
        firstPageList = (ListView) findViewById(R.id.loan_firstpage_lv);
        titles = getResources().getStringArray(R.array.loan_firstpage_title);
        pageIds = getResources().getIntArray(R.array.loan_firstpage_pageid);
        // The adapter gets both arrays together so each row's title lines up with its page id.
        adapter = new LoanItemAdapter(this);
        adapter.setData(titles, pageIds);
        firstPageList.setAdapter(adapter);
        firstPageList.setOnItemClickListener(this);

        loanImage = (ImageView) findViewById(R.id.loan_img);
        loanImage.setOnClickListener(new LoanFirstPageClickListener(this));

        repayImage = (ImageView) findViewById(R.id.repay_img);
        repayImage.setOnClickListener(new LoanFirstPageSecondClickListener(this));
    }

    @Override
    public void onRemove()
    {

    }

    @Override
    public void parseRuntimeParam(RuntimeParam param)
    {

    }

    @Override
    public void unlock()
    {

    }

}
