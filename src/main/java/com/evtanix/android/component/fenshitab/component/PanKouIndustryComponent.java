/*
 * Shows a two-column grid of industry items for the stock supplied by parseRuntimeParam. request
 * sends the stock code with page id 1213. receive reads a text row and an int row for each of the
 * three field ids and posts a PanKouIndustryUpdater; setData is the static entry that passes such
 * rows to updateItems. updateItems reuses existing children by position, inflates new
 * PanKouIndustryItem views for extra entries and removes any that are left over. Items are placed
 * with RelativeLayout rules that refer to fixed ids starting at 1000001.
 */
package com.evtanix.android.component.fenshitab.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.evtanix.android.component.fenshitab.view.PanKouIndustryItem;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.PanKouIndustryItemData;
import com.evtanix.optimize.PanKouIndustryUpdater;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RemovableView;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.StringUtils;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class PanKouIndustryComponent extends RelativeLayout implements RemovableView, PageComponent {

    /**
     * The order matters: updateItems reads text row 0 as titles, row 1 as rates and row 2 as
     * codes, and int row 1 as colors.
     */
    private static final int[] fieldIds = { 55, 34818, 4 };

    private StockInfo stockInfo;

    public PanKouIndustryComponent(Context context) {
        super(context);
    }

    public PanKouIndustryComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private PanKouIndustryItem createItem(boolean left, int height, int width, int index) {

        // Builds one grid cell: even indexes are aligned left and odd indexes right. Indexes 0 and
        // 1 form the top row, and each later item sits below the item two positions earlier, which
        // is the same column one row up. E.g. index 4 (left, third row) gets id 1000005 and is
        // placed below id 1000003, the item at index 2.
        PanKouIndustryItem item = (PanKouIndustryItem) LayoutInflater.from(getContext()).inflate(
                R.layout.view_fenshi_pankou_industry_item, null);
        LayoutParams params = new LayoutParams(width, height);
        if (left) {
            params.addRule(ALIGN_PARENT_LEFT);
        } else {
            params.addRule(ALIGN_PARENT_RIGHT);
        }
        if (index == 0 || index == 1) {
            // first row
            params.addRule(ALIGN_PARENT_TOP);
        } else {
            // item ids start at 1000001; place below the item of the previous row
            int _id = (1000001 + index - 2);
            params.addRule(BELOW, _id);
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.pankou_hangqing_suoshubankuai_paddingtop);
        }

        // The margin separates right-column items from the left column.
        if ((index + 1) % 2 == 0) {
            // right column
            params.leftMargin = getResources().getDimensionPixelSize(
                    R.dimen.pankou_hangqing_suoshubankuai_padding_left);
        }
        item.setLayoutParams(params);
        // Later items point to this id in their BELOW rule, so the ids must stay index + 1000001.
        item.setId(index + 1000001);
        item.setBackgroundResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.pankou_bankuai_item_bg));
        return item;
    }

    /**
     * 更新数据
     * 
     * @param textData
     *            文字数据
     * @param tableData
     *            颜色数据
     */
    public static void setData(PanKouIndustryComponent component, String[][] textData, int[][] tableData) {
        component.updateItems(textData, tableData);
    }

    /**
     * 从数据更新列表，在ui线程中使用。
     * 
     * @param textData
     *            文字数据
     * @param tableData
     *            颜色数据
     */
    private void updateItems(String[][] textData, int[][] tableData) {
        // Expects exactly three outer rows, and titles, rates and codes must be non-null and of
        // equal length; otherwise nothing changes. colors must hold at least as many entries as
        // titles.
        int lenght = fieldIds.length;
        if (textData == null || tableData == null || (textData.length != lenght) || (tableData.length != lenght)) {
            return;
        }
        String[] titles = textData[0];
        String[] rates = textData[1];
        String[] codes = textData[2];
        int[] colors = tableData[1];
        // Each item is half of the usable width. E.g. a width of 720 with 10 px of left and right
        // padding gives (720 - 10 - 10 - 10) / 2 = 345, because the left padding is subtracted
        // twice.
        int realWidth = (getVerticalRealWidth() - getPaddingLeft() - getPaddingRight() - getPaddingLeft()) / 2;
        int height = getResources().getDimensionPixelSize(R.dimen.pankou_hangqing_suoshubankuai_item_height);
        if (titles == null || rates == null || codes == null || colors == null) {
            return;
        }
        PanKouIndustryItemData itemData;
        String rate = "";
        int titleCount = titles.length;
        int childNums = getChildCount();
        if (titleCount != rates.length || titleCount != codes.length) {
            return;
        }
        for (int i = 0; i < titleCount; i++) {
            String title = titles[i];
            rate = rates[i];
            // A missing rate is shown as "--".
            if (rate == null) {
                rate = "--";
            }
            String code = codes[i];
            int color = colors[i];
            itemData = new PanKouIndustryItemData(title, rate, color, code);
            // Existing children are reused by position and must all be PanKouIndustryItem; any
            // other child stops the update with an exception.
            if (i < childNums) {
                View child = getChildAt(i);
                if (child instanceof PanKouIndustryItem) {
                    PanKouIndustryItem view = (PanKouIndustryItem) child;
                    view.setData(itemData);
                    view.setmIndex(i);
                } else {
                    throw new IllegalArgumentException("child is not PanKouIndustryItem ");
                }
            } else {
                // add
                boolean left = (i % 2 == 0);
                PanKouIndustryItem item = createItem(left, height, realWidth, i);
                if (item != null) {
                    item.setData(itemData);
                    item.setmIndex(i);
                    addView(item, i);
                }
            }
        }
        // 有些子控件要移出去
        if (titleCount < childNums) {
            // Drops trailing children, e.g. with 6 children and 4 titles, the views at indexes 4
            // and 5 are removed.
            removeViews(titleCount, (childNums - titleCount));
        }
        return;

    }

    /**
     * 获取实际宽度：屏幕宽度不为0时取min(viewWidth,screenWidth)，否则取viewWidth
     * 
     * @return 实际宽度
     */
    private int getVerticalRealWidth() {
        // E.g. a view width of 1080 and a screen width of 720 give 720. A screen width of 0 falls
        // back to the view width.
        int viewWidth = getWidth();
        int screenWidth = StringUtils.getScreenWidth();
        int realWidth = screenWidth == 0 ? viewWidth : Math.min(viewWidth, screenWidth);

        return realWidth;
    }

    public int OnNotifyProcess(String data) {
        return 0;
    }

    public int getinstanceid() {
        // Registers on every call; if registration throws, 0 is returned.
        int instanceid = 0;
        try {
            instanceid = InstanceRegistry.register(this);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return instanceid;
    }
    
    /**
     * 换肤
     */
    public void initTheme() {
        // Rethemes only PanKouIndustryItem children and resets their background to the themed
        // drawable that createItem also uses.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child != null && child instanceof PanKouIndustryItem) {
                ((PanKouIndustryItem) child).initTheme();
                child.setBackgroundResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.pankou_bankuai_item_bg));
            }
        }
    }

    @Override
    public void lock() {

    }

    @Override
    public void onActivity() {
        // Removes every item, so the next update rebuilds them all through createItem.
        removeAllViews();
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void onRemove() {
        InstanceRegistry.unregister(this);
    }

    @Override
    public void onRequestRemove() {
        MiddlewareProxy.sendCommand(MiddlewareProxy.getCurrentScreenId(), 1213, getinstanceid());
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        if(param != null){
            Object obj = param.getValue();
            if(obj instanceof StockInfo){
                stockInfo = (StockInfo) obj;
            }
        }
    }

    @Override
    public void receive(QuoteBase data) {
        // Posts the rows to be applied through the view's queue, then logs an event with the
        // data's unit.
        if(data instanceof DataTable){
            DataTable di = ((DataTable)data);
            String[][] textData = new String[fieldIds.length][];
            int[][] tableData = new int[fieldIds.length][];
            for (int i = 0; i < fieldIds.length; i++) {
                textData[i] = di.getStringRow(fieldIds[i]);
                tableData[i] = di.getIntRow(fieldIds[i]);
            }
            post(new PanKouIndustryUpdater(this, textData, tableData));
            Logger.log(2205, 1213, data.getUnit(), 10, "COMPONENT_SHOW_ENTILY");
        }        
    }

    @Override
    public void request() {
        if(stockInfo != null){
            String code = stockInfo.code;
            if(code != null && !"".equals(code)){
                // E.g. code 123456 gives "\r\nmb=1\r\nstockcode=123456"; no market is sent.
                String param = new StringBuilder().append("\r\nmb=1").append("\r\n").append("stockcode=").append(code).toString();
                MiddlewareProxy.sendCommand(MiddlewareProxy.getCurrentScreenId(), 1213, getinstanceid(), param);
            }
        }
    }

    @Override
    public void unlock() {

    }
}
