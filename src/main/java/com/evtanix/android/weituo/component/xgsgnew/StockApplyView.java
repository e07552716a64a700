/*
 * Lays out a single new-share subscription form with a stock row, quota, price, volume input,
 * apply button and a Shanghai/Shenzhen quota row. onFinishInflate runs initViews, which stores
 * every view listed in the id arrays in viewCache, and then initThemeStyle, which colours those
 * groups. The id-based setters go through viewCache, so an id missing from the layout is silently
 * skipped. The apply button starts disabled, and its background follows its enabled state.
 */
package com.evtanix.android.weituo.component.xgsgnew;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.ApplyHintFormatter;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class StockApplyView extends LinearLayout
{

    private ImageView downImg;

    private TextView stockContentText;

    private EditText applyVolumnEdit;

    private Button applyButton;

    private TextView numTip;
    /**
     * Each id array is a group that initThemeStyle gives one text or background colour.
     */
    private final int[] tipsIds = {
    	R.id.tips,
    };

    private View stockContentLayout;

    private final int[] applyTextIds = {
        R.id.applyEduTx,
        R.id.applyPriceTx,
        R.id.applyNumTx,
        R.id.applyStockTx };
    
    private final int[] applyItemIds = {
            R.id.applyEdu,
            R.id.applyPrice,
            R.id.applyNum,};
    
    private final int[] itemLayoutIds = {
            R.id.hsEduLayout,
            R.id.applyEduLayout,
            R.id.applyPriceLayout,
            R.id.applyNumLayout,
            R.id.applyStockLayout
    };
   
    /**
     * line1 is shown and hidden with the quota row, and line5 with the single-quota layout.
     */
    private final int[] divideLineIds = {
            R.id.line1,
            R.id.line2,
            R.id.line3,
            R.id.line4,
            R.id.line5,
            R.id.line6,
            R.id.line7,
    };	
    
    private final int[] eduTitleIds = {
           R.id.shanghai_edu_title,
           R.id.shenzhen_edu_title,
    };
    
    private final int[] eduValueIds = {
           R.id.shanghai_edu_val,
           R.id.shenzhen_edu_val,
    };
    
    /**
     * 存储View的变量
     */
    private SparseArray<View> viewCache;
    

    public StockApplyView(Context context)
    {
        super(context);
        viewCache = new SparseArray<View>();
    }

    public StockApplyView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        viewCache = new SparseArray<View>();
    }


    /**
     * Must run after inflation. It leaves the apply button disabled and the quota row hidden, and
     * shows a placeholder tip when the new hint rules are off.
     */
    private void initViews()
    {
        cacheViews(tipsIds);
        cacheViews(applyTextIds);
        cacheViews(applyItemIds);
        cacheViews(itemLayoutIds);
        cacheViews(divideLineIds);
        cacheViews(eduTitleIds);
        cacheViews(eduValueIds);
        numTip = (TextView)findViewById(R.id.numTip);
        if (!ApplyHintFormatter.getInstance().isNewRulesEnabled()) {
            numTip.setText("当前资金最大可申购--股");
		}
        stockContentLayout = findViewById(R.id.layout);

        stockContentText = (TextView)findViewById(R.id.applystockcontent);

        downImg = (ImageView)findViewById(R.id.indicator_img);

        applyVolumnEdit = (EditText)findViewById(R.id.applyNum);
        applyButton = (Button)findViewById(R.id.applyBt);
        applyButton.setEnabled(false);
        setHSLimitViewVisible(false);
    }

    /**
     * Skips null text and views that are not TextViews; the EditText for applyNum still qualifies.
     */
    private void setTextById(int id, String text) {
    	if (viewCache != null && text != null) {
    		View view = viewCache.get(id);
			if(view instanceof TextView) {
				((TextView) view).setText(text);
			}
		}
    }
    
    /**
     * Uses GONE rather than INVISIBLE so the hidden row takes no space.
     */
    private void setVisibleById(int id, boolean visible) {
    	View view = viewCache.get(id);
    	if (view != null) {
    		if (visible) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}
		}
    }
    
    /**
     * Ids that findViewById cannot resolve are left out of the cache.
     */
    private void cacheViews(int[] ids) {
    	for (int id : ids) {
    		View view = findViewById(id);
    		if (view != null) {
    			viewCache.put(id, view);
    		}
    	}
    }
    
    private void setTextColorByIds(int[] ids, int color) {
    	if (viewCache != null) {
    		View view;
    		for (int id : ids) {
    			view = viewCache.get(id);
    			if (view instanceof TextView) {
    				((TextView) view).setTextColor(color);
				}
    		}
    	}
    }
    
    private void setBackgroundColorByIds(int[] ids, int color) {
    	if (viewCache != null) {
    		View view;
    		for (int id : ids) {
    			view = viewCache.get(id);
    			if (view != null) {
    				view.setBackgroundColor(color);
				}
    		}
    	}
    }
    
    private void setStockPrice(String text) {
    	setTextById(R.id.applyPrice, text);
    }

    /**
     * The first numTip write is overwritten by setApplyTip, so the tip ends as the max-apply
     * string with "--" in the notice colour.
     */
    public void clearInput()
    {
            this.numTip.setText("");
            this.applyVolumnEdit.setText("");
            this.setStockPrice("");
            this.setTextById(R.id.applyEdu, "");
            setApplyTip(String.format(HexinApplication.getInstance().getString(R.string.max_apply_num),
                "--"));
            setApplyTipColor(ResourceUtils.getColorValue(getContext(),
                R.color.new_stock_notice_color));
    }

    public Button getApplyButton()
    {
        return applyButton;
    }

    public EditText getApplyVolumnEdit()
    {
        return applyVolumnEdit;
    }

    /**
     * Twice the button height; this is 0 before the button has been laid out.
     */
    public int getScrollHeight()
    {
        return applyButton.getHeight() * 2;
    }

    public View getStockContentLayout()
    {
        return stockContentLayout;
    }

    /**
     * The button background is chosen from its current enabled state, so after initViews it shows
     * apply_disable.
     */
    public void initThemeStyle()
    {
    	int textColor, color, resId;
    	//必填项
    	textColor = ResourceUtils.getColorValue(getContext(), R.color.text_dark_color);
    	setTextColorByIds(applyItemIds, textColor);
    	stockContentText.setTextColor(textColor);
    	//提示文
    	textColor = ResourceUtils.getColorValue(getContext(), R.color.text_light_color);
    	setTextColorByIds(tipsIds, textColor);
    	//上深交所提示文
    	setTextColorByIds(eduTitleIds, textColor);
    	//左边的申购XX
    	setTextColorByIds(applyTextIds, textColor);
    	//最大可申购XX提示文
    	textColor = ResourceUtils.getColorValue(getContext(), R.color.new_stock_notice_color);
    	numTip.setTextColor(textColor);
    	//申购框背景
    	color = ResourceUtils.getColorValue(getContext(), R.color.apply_item_bg);
    	setBackgroundColorByIds(itemLayoutIds, color);
    	//右上方的倒三角
    	resId = ResourceUtils.getDrawableId(getContext(), R.drawable.jiaoyi_login_arrow_down);
		downImg.setImageResource(resId);
    	//分割线
    	color = ResourceUtils.getColorValue(getContext(), R.color.list_divide_color);
    	setBackgroundColorByIds(divideLineIds, color);
    	//整个界面
		color = ResourceUtils.getColorValue(getContext(), R.color.global_bg);
		setBackgroundColor(color);
    	//申购按钮
    	if (applyButton.isEnabled()) {
			resId = R.drawable.jiaoyi_login_btn_normal;
		} else {
			resId = R.drawable.apply_disable;
		}
    	applyButton.setBackgroundResource(resId);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        initViews();
        initThemeStyle();
    }

    /**
     * The null check covers calls made before inflation. The background drawable is switched
     * together with the enabled flag.
     */
    public void setApplyButtonEnable(boolean enable)
    {
        if (applyButton != null)
        {
            applyButton.setEnabled(enable);
            if (enable)
            {
                applyButton.setBackgroundResource(R.drawable.jiaoyi_login_btn_normal);
            }
            else
            {
                applyButton.setBackgroundResource(R.drawable.apply_disable);
            }
        }
    }

    public void setApplyCodeInfo(String stockName, String price)
    {
        setStockContent(stockName);
        this.setStockPrice(price);
    }

    public void setApplyLimitViewVisible(boolean visibility)
    {
    	setVisibleById(R.id.applyEduLayout, visibility);
    	setVisibleById(R.id.line5, visibility);
    }

    public void setApplyTip(String tip)
    {
        numTip.setText(tip);
    }

    public void setApplyTipColor(int color)
    {
        this.numTip.setTextColor(color);
    }

    public void setDownImgVisible(boolean visible)
    {
        if (visible)
        {
            downImg.setVisibility(View.VISIBLE);
        }
        else
        {
            downImg.setVisibility(View.GONE);
        }
    }

    public void setHSLimit(String shanghai, String shenzhen)
    {
    	setTextById(R.id.shanghai_edu_val, shanghai);
    	setTextById(R.id.shenzhen_edu_val, shenzhen);
    }

    public void setHSLimitViewVisible(boolean visibility)
    {
    	setVisibleById(R.id.hsEduLayout, visibility);
    	setVisibleById(R.id.line1, visibility);
    }

    /**
     * A null value keeps the previous text.
     */
    public void setStockContent(String content)
    {
        if (content != null)
        {
            stockContentText.setText(content);
        }
    }

    /**
     * The down arrow is shown only when the stock row can be clicked.
     */
    public void setStockContentClickable(boolean clickable)
    {
        setDownImgVisible(clickable);

        stockContentLayout.setClickable(clickable);
    }

    /**
     * Showing a quota value also reveals its row and divider line.
     */
    public void setStockLimit(String limitation)
    {
    	setTextById(R.id.applyEdu, limitation);
        setApplyLimitViewVisible(true);
    }
    
}
