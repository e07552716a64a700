/*
 * Frame that holds the option trading page and floats a tab header above it. On inflation it finds
 * the StockOptionTransaction child and adds a header view, inflated once and hidden at first,
 * across the full width at the top centre. The scroll view inside calls showTopView to reveal or
 * hide the header. When the header is revealed, the tab it selects follows the transaction's list
 * state. The static getters and the two click listeners built here give outside classes access to
 * the header and the transaction.
 */
package com.evtanix.android.weituo.component.ggqq;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.evtanix.optimize.ChedanClickListener;
import com.evtanix.optimize.ChicangClickListener;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class StockOptionTransFrameLayout extends FrameLayout{

    private StockOptionTransaction transaction;
    private StockOptionCCTopView topView;
    
    public StockOptionTransFrameLayout(Context context) {
        super(context);
    }
    
    public StockOptionTransFrameLayout(Context context, AttributeSet attrs){
        super(context,attrs);
    }
    
    public StockOptionTransFrameLayout(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
    }
    
    /**
     * False maps to INVISIBLE, not GONE, so a hidden header keeps its measured size.
     */
    private int toVisibility(boolean isVisible){
        return isVisible? View.VISIBLE : View.INVISIBLE;
    }
    
    /**
     * With MATCH_PARENT width and CENTER_HORIZONTAL|TOP gravity, the header spans the frame's top
     * edge.
     */
    private LayoutParams createLayoutParams(int width, int height){
        LayoutParams lp = new LayoutParams(width,height);
        lp.gravity = Gravity.CENTER_HORIZONTAL|Gravity.TOP;
        return lp;
    }

    // 供外部监听类访问
    public static StockOptionCCTopView getTopView(StockOptionTransFrameLayout layout) {
        return layout.topView;
    }

    public static StockOptionTransaction getTransaction(StockOptionTransFrameLayout layout) {
        return layout.transaction;
    }
    
    /**
     * Returns the cached header, or inflates it on the first call. Inflating with a null parent
     * means the layout params come from addView in onFinishInflate, not from the XML root.
     */
    private StockOptionCCTopView getSwitchView() {
        StockOptionCCTopView hscv;
        if (topView != null) {
            hscv = topView;
        } else {
            /**
             * inflate是用xml创建新的view
             */
            LayoutInflater li = LayoutInflater.from(getContext());
            topView = (StockOptionCCTopView) li
                    .inflate(
                            R.layout.view_option_chicangchedan_and_head,null);
            topView.bringToFront();
            // Starts hidden; only showTopView makes it visible.
            topView.setVisibility(INVISIBLE);
            topView.setClickListenerForChedan(new ChedanClickListener(this));
            topView.setClickListenerForChicang(new ChicangClickListener(this));
            hscv = topView;
        }
        return hscv;
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setBackgroundColor(ResourceUtils.getColor(getContext(),
                R.color.global_bg));
        transaction = (StockOptionTransaction) findViewById(R.id.stock_option_jiaoyi_page);
        LayoutParams lp = createLayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        // The header is added after the inflated children, so in this FrameLayout it is drawn on
        // top of them.
        addView(getSwitchView(),lp);
    }
    
    public void showTopView(boolean isVisible, int type) {
        
        int vis =  toVisibility(isVisible);
        if (topView != null) {
            topView.setVisibility(vis);
            if (vis == VISIBLE) {
                // List state 0 selects the chicang tab and any other value selects chedan, so the
                // highlighted tab follows the transaction's current state.
                if (transaction.getListState() == 0) {
                    topView.onChicangTxClick();
                }else
                {
                    topView.onChedanTxClick();
                }
            }
        }
    }
}
