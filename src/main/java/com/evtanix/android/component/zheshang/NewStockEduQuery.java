/*
 * Shows new-share subscription quota for the Shanghai and Shenzhen markets, plus a fixed block of
 * rule text. request() sends the data request tagged with this component's instance id. receive()
 * turns a DataTable reply into a NewStockEduData with one quota per market and passes it as a
 * Message to NewStockEduQueryHandler. That handler calls back through the static accessors to add
 * or update views. The view-building helpers are kept private here and exposed only through those
 * accessors, so the handler does the actual layout work.
 */
package com.evtanix.android.component.zheshang;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.NewStockEduQueryHandler;
import com.evtanix.optimize.RuleClickListener;
import com.evtanix.optimize.NewStockEduData;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.DataTable;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class NewStockEduQuery extends LinearLayout implements PageComponent,
        DataReceiver {

    /**
     * 市场键名
     */
    private static final String[] marketKeys = {"上:海:沪", "深:圳"};

    /**
     * 市场名称
     */
    private static final String[] marketNames = {"上海市场", "深圳市场"};

    /**
     * Receives the parsed data from receive(). Its message what value is 1 on the first build and
     * 2 once the quota views exist.
     */
    private Handler eventHandler;

    private int itemPadding;

    /**
     * One shared full-width, wrap-height LayoutParams used for every view added by addRuleViews.
     */
    private LinearLayout.LayoutParams matchWrapParams;

    private NewStockEduData parseStockInfo(DataTable data) {
        // Rows 2121 and 2171 are read as parallel arrays of stock codes and market codes. If
        // either row is missing the method returns null, and the handler then receives a null
        // page.
        String[] stockCode = data.getStringRow(2121);
        String[] market = data.getStringRow(2171);
        NewStockEduData result = null;
        if (stockCode != null && market != null) {
            result = new NewStockEduData(this);
            // Rows whose market code matches neither market are skipped. When several rows match
            // one market, each is passed to the setter in row order.
            for (int i = 0; i < data.getRowCount(); i++) {
                if ("上海市场".equals(getMarketName(market[i]))) {
                    NewStockEduData.setShQuota(result, stockCode[i]);
                } else if ("深圳市场".equals(getMarketName(market[i]))) {
                    NewStockEduData.setSzQuota(result, stockCode[i]);
                }
            }
        }
        return result;
    }

    private String getMarketName(String marketCode) {
        if (!TextUtils.isEmpty(marketCode)) {
            for (int i = 0; i < marketKeys.length; i++) {
                // Entries are tried in order, so a code containing a key from both entries
                // resolves to the first market. Example: a code containing "沪" returns "上海市场". An
                // empty or null code, or one that matches no key, gives "".
                String[] split = marketKeys[i].split(":");
                for (String key : split) {
                    if (marketCode.contains(key)) {
                        return marketNames[i];
                    }
                }
            }
            return "";
        } else {
            return "";
        }
    }

    private void addSpaceView(ViewGroup contentView) {
        View spaceView = new View(getContext());
        spaceView.setBackgroundColor(getContext().getResources().getColor(R.color.new_stock_bg_space));
        // Adds a full-width separator strip whose height comes from the hjg_sperator_view
        // dimension.
        int spaceHeight = (int) getContext().getResources().getDimension(R.dimen.hjg_sperator_view);
        contentView.addView(spaceView, new LayoutParams(LayoutParams.FILL_PARENT, spaceHeight));
    }

    private void addRuleViews(ViewGroup contentView, Context context) {
        int darkColor = context.getResources().getColor(R.color.weituo_firstpage_font_dark_color);
        TextView ruleTitle = new TextView(context);
        ruleTitle.setText("申购额度规则");
        ruleTitle.getPaint().setFakeBoldText(true);
        ruleTitle.setTextColor(darkColor);
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.weituo_font_size_largest);
        ruleTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensionPixelSize);
        // Adds, in order, a bold title, the tips text, the two market quota rules with their share
        // counts in bold through Html.fromHtml, and a "more rules" line. That last line opens
        // further rules through RuleClickListener.
        contentView.addView(ruleTitle, matchWrapParams);

        TextView rulePreviewTv = new TextView(context);
        rulePreviewTv.setText(context.getResources().getString(R.string.newstock_edu_tips));
        rulePreviewTv.setTextColor(darkColor);
        rulePreviewTv.setLineSpacing(5f, 1.5f);
        contentView.addView(rulePreviewTv, matchWrapParams);

        TextView shCapitalRuleTv = new TextView(context);
        shCapitalRuleTv.setTextColor(darkColor);
        shCapitalRuleTv.setText(Html.fromHtml("上海市场1万元市值--<b>可申购1000股</b>"));
        contentView.addView(shCapitalRuleTv, matchWrapParams);

        TextView szCapitalRuleTv = new TextView(context);
        szCapitalRuleTv.setTextColor(darkColor);
        szCapitalRuleTv.setText(Html.fromHtml("深圳市场5000元市值--<b>可申购500股</b>"));
        contentView.addView(szCapitalRuleTv, matchWrapParams);

        TextView moreRuleTv = new TextView(context);
        moreRuleTv.setText("更多打新规则在这里>");
        moreRuleTv.setTextColor(context.getResources().getColor(R.color.xianjiadan_background_buy));
        contentView.addView(moreRuleTv, matchWrapParams);

        moreRuleTv.setOnClickListener(new RuleClickListener(this));
    }

    private void setOrAddTextView(ViewGroup contentView, CharSequence value, int id) {
        // Looking the view up by id lets repeated replies update the same TextView instead of
        // adding duplicates. A new view is created only when the value is non-empty, but an
        // existing one is updated even with an empty value.
        if (contentView.findViewById(id) == null) {
            if (!TextUtils.isEmpty(value)) {
                TextView ruleValueTv = new TextView(getContext());
                LinearLayout.LayoutParams itemParams = new LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.WRAP_CONTENT);
                // Each value view gets its own params with itemPadding on all four sides, unlike
                // the shared matchWrapParams.
                itemParams.setMargins(itemPadding, itemPadding, itemPadding, itemPadding);
                ruleValueTv.setText(value);
                int dimensionPixelSize = getContext().getResources()
                        .getDimensionPixelSize(R.dimen.weituo_font_size_larger);
                ruleValueTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensionPixelSize);
                ruleValueTv.setId(id);
                contentView.addView(ruleValueTv, itemParams);
            }
        } else {
            ((TextView) contentView.findViewById(id)).setText(value);
        }
    }

    /**
     * 获取组件实例ID
     */
    private int getInstanceId() {
        int instanceId = -1;
        try {
            // Returns -1 when the registry throws RequestException. That -1 is then sent as the
            // instance id in request().
            instanceId = InstanceRegistry.obtainInstanceId(this);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    public NewStockEduQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemPadding = (int) getContext().getResources().getDimension(R.dimen.mytrade_additem_padding);
        matchWrapParams = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        eventHandler = new NewStockEduQueryHandler(this);
    }

    public NewStockEduQuery(Context context) {
        super(context);
        itemPadding = (int) getContext().getResources().getDimension(R.dimen.mytrade_additem_padding);
        matchWrapParams = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        eventHandler = new NewStockEduQueryHandler(this);
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onForeground() {
    }

    public int OnNotifyProcess(String data) {
        return 0;
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void receive(QuoteBase cachData) {
        // The default is an empty NewStockEduData. It is replaced when the reply is a DataTable,
        // and then it can become null if the code or market row is missing.
        NewStockEduData page = new NewStockEduData(this);
        if (cachData instanceof DataTable) {
            page = parseStockInfo((DataTable) cachData);
        }
        int triggerType = 1;
        // The presence of sh_edu_view tells a first reply (type 1) from a later one (type 2),
        // which lets the handler either build or update the layout.
        if (findViewById(R.id.sh_edu_view) != null) {
            triggerType = 2;
        }
        // The views are not touched here. The data goes through the Handler so the handler does
        // the view work.
        if (eventHandler != null) {
            Message msg = Message.obtain();
            msg.what = triggerType;
            msg.obj = page;
            eventHandler.sendMessage(msg);
        }
    }

    @Override
    public void request() {
        // The request is tagged with getInstanceId(), so it is sent with -1 when no id could be
        // obtained.
        MiddlewareProxy.request(2601, 20435, getInstanceId(), null);
    }

    // Accessors for NewStockEduQueryHandler, which builds the quota views on the UI thread.
    public static void setOrAddTextView(NewStockEduQuery query, ViewGroup contentView, CharSequence value, int id) {
        query.setOrAddTextView(contentView, value, id);
    }

    public static void addSpaceView(NewStockEduQuery query, ViewGroup contentView) {
        query.addSpaceView(contentView);
    }

    public static void addRuleViews(NewStockEduQuery query, ViewGroup contentView, Context context) {
        query.addRuleViews(contentView, context);
    }
}
