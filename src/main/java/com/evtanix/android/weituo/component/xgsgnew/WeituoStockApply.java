/*
 * Drives the new-stock subscription form: on foreground it asks `newStockReceiver` and
 * `applyLimitReceiver` for data, then installs a number keyboard bound to the volume field.
 * `bindListeners` hands the view's stock selector, touch, text and apply-button events to separate
 * listener objects. Those listeners and the receivers reach private state through the static
 * bridge methods at the end: volume limits, drop-down and dialogs. Picking a stock in the
 * drop-down clears the form, records the row and asks `priceRequester` for that stock's details.
 * `onFinishInflate` must run first, since it creates the models and requesters and finds
 * `applyView`; `onRemove` unregisters every receiver.
 */
package com.evtanix.android.weituo.component.xgsgnew;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evtanix.optimize.AppSettings;
import com.evtanix.optimize.ApplyVolumeRequest;
import com.evtanix.optimize.ApplyVolumeWatcher;
import com.evtanix.optimize.ApplyTouchListener;
import com.evtanix.optimize.CancelDialogClickListener;
import com.evtanix.optimize.ConfirmDialogClickListener2;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DialogDismissListener8;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.DismissDialogClickListener3;
import com.evtanix.optimize.ExtraParams;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.Keyboard;
import com.evtanix.optimize.KeyboardBinding;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NewStockAdapter;
import com.evtanix.optimize.NewStockApplyList;
import com.evtanix.optimize.PopupDismissListener4;
import com.evtanix.optimize.RequestClickListener;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.ScrollListener;
import com.evtanix.optimize.SelectStockClickListener;
import com.evtanix.optimize.StockApplyData;
import com.evtanix.optimize.StockApplyRequest;
import com.evtanix.optimize.StockConfirmRequest;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.StockInfoRequest;
import com.evtanix.optimize.StockInfoRequester;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class WeituoStockApply extends BaseComponent implements AdapterView.OnItemClickListener
{

    /**
     * Also used by `XinguShengouToday`, together with `TODAY_NEW_STOCKLIST_PAGE_ID`, when it sends
     * its list command in xy mode.
     */
    public static final int FRAME_ID = 3846;


    public static final int TODAY_NEW_STOCKLIST_PAGE_ID = 20437;

    public static final int MARKET_LIMIT_ID = 2121;

    public static final int MARKET_NAME_ID = 2171;

    /**
     * Created by `initKeyboard` and dropped in `onRemove`; `computeKeyboardOffset` treats null as
     * having no height.
     */
    private Keyboard keyboard;

    private StockApplyView applyView;

    private PopupWindow dropDownWindow;

    private ListView stockListView;

    private NewStockAdapter watcher;

    private StockApplyData inputModel;

    private NewStockApplyList stockInfoModel;

    private StockInfoRequester priceRequester;

    /**
     * Each receiver is built with this component so it can call back through the static accessors;
     * all four are unregistered in `onRemove`.
     */
    private DataReceiver newStockReceiver = new StockApplyRequest(this);

    private DataReceiver applyLimitReceiver = new StockInfoRequest(this);

    private DataReceiver sessionReceiver = new ApplyVolumeRequest(this);

    private DataReceiver orderReceiver = new StockConfirmRequest(this);

    /**
     * Set to 1 by a type-18 param; `isSpecialEntry` reads it, and in that case `isStockSelected`
     * is false whatever `stockCode` holds.
     */
    private int entryType;

    private String stockCode;

    /**
     * -1 means no drop-down row picked yet, so the first tap on any position counts as a new
     * selection.
     */
    private int selectedIndex = -1;

    /**
     * The volume limits, market value and stock limit are written and read only by outside classes
     * through the static setters and getters below.
     */
    private int maxVolume;

    private int minVolume;

    private int marketValue;

    private int stockLimit;

    /**
     * Starts true; read by outside classes through `isEnabled`.
     */
    private boolean enabled = true;

    /**
     * Turned on by a type-5 param whose value is "xy" and never turned off here.
     */
    private boolean xyMode;

    public WeituoStockApply(Context context)
    {
        super(context);
    }

    public WeituoStockApply(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void onRemove()
    {
        // Drops the keyboard and removes every receiver, `priceRequester` included, from
        // `InstanceRegistry`, then closes any open drop-down.
        keyboard = null;
        InstanceRegistry.unregister(newStockReceiver);
        InstanceRegistry.unregister(applyLimitReceiver);
        InstanceRegistry.unregister(sessionReceiver);
        InstanceRegistry.unregister(orderReceiver);
        InstanceRegistry.unregister(priceRequester);
        dismissDropDown();
    }

    @Override
    public void onForeground()
    {
        setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.global_bg));
        // Data is requested before the keyboard is set up; `initKeyboard` keeps an existing
        // keyboard if it is showing.
        requestData();
        initKeyboard();
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param)
    {
        if (param != null)
        {
            switch (param.getType())
            {
                // Type 18 marks the special entry mode checked by `isSpecialEntry`.
                case 18:
                {
                    entryType = 1;
                    break;
                }
                /* 股票代码 */
                case 21:
                {
                    // Only an `ExtraParams` value is used: its code becomes `stockCode`, and any
                    // stock info cached in the user session is cleared.
                    if (param.getValue() instanceof ExtraParams)
                    {
                        stockCode = ((ExtraParams) param.getValue()).stockCode;
                        AppSettings settings = MiddlewareProxy.getUserSession();
                        if (settings != null)
                        {
                            settings.setStockInfo((StockInfo) null);
                        }
                    }
                    break;
                }
                // The last case, so falling out without a break ends the switch; `equals` on the
                // literal also copes with a null or non-string value.
                case 5:
                {
                    if ("xy".equals(param.getValue()))
                    {
                        xyMode = true;
                    }
                }
            }
        }
    }

    @Override
    public void onBackground()
    {
        // Closes the drop-down and hides the keyboard when the page leaves the foreground.
        dismissDropDown();
        keyboard.hide();
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // The models, requesters and `applyView` must exist before `bindListeners`, because the
        // listeners built there reach them through the static accessors.
        inputModel = new StockApplyData();
        stockInfoModel = new NewStockApplyList();
        priceRequester = new StockInfoRequester(this, null);
        applyView = (StockApplyView) findViewById(R.id.stockApplyView);
        watcher = new NewStockAdapter(this, null);

        bindListeners();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Tapping the already selected row only closes the list; a new row clears the view and
        // `inputModel` first so no old volume carries over.
        if (position != selectedIndex)
        {
            applyView.clearInput();
            inputModel.reset();
            dismissDropDown();
            StockInfo info = stockInfoModel.getStock(position);
            selectedIndex = position;
            if (info != null)
            {
                String apply = info.stockCode + " " + info.stockName;
                // Shows the code and name joined by one space, with "--" until `priceRequester`
                // returns the stock info.
                applyView.setApplyCodeInfo(apply, "--");
                priceRequester.requestStockInfo(info.stockCode);
            }
        }
        else
        {
            dismissDropDown();
        }
    }

    private void requestData()
    {
        // Only the new-stock list and the apply limits are requested here; the session and order
        // receivers are triggered from outside through their getters.
        newStockReceiver.request();
        applyLimitReceiver.request();
    }

    private void bindListeners()
    {

        applyView.getStockContentLayout().setOnClickListener(new SelectStockClickListener(this));

        applyView.setOnTouchListener(new ApplyTouchListener(this));

        applyView.getApplyVolumnEdit().addTextChangedListener(new ApplyVolumeWatcher(this));

        applyView.getApplyButton().setOnClickListener(new RequestClickListener(this));

    }

    /**
     * 键盘遮住申购按钮时需要上移的距离
     */
    private int computeKeyboardOffset()
    {
        // Returns how far the form must move up so the keyboard doesn't cover the apply button,
        // comparing both views' on-screen rectangles.
        Rect componentBound = new Rect();
        getGlobalVisibleRect(componentBound);
        Rect registerButtonBound = new Rect();
        applyView.getApplyButton().getGlobalVisibleRect(registerButtonBound);

        // -1 stands for no keyboard; then the keyboard top falls one pixel below the component, so
        // the result is usually 0.
        int keyboardHeight = -1;
        if (keyboard != null)
        {
            keyboardHeight = keyboard.getHeight();
        }
        // 高度为0时按按键高度估算键盘高度
        if (keyboardHeight == 0)
        {
            int keyHeight = getResources().getDimensionPixelSize(R.dimen.key_height);
            keyboardHeight = 4 * keyHeight + 10;
        }
        int keyboardTop = componentBound.bottom - keyboardHeight;

        int offset = 0;

        // Example: component bottom 1000, keyboard 210, so the keyboard top is 790; with the
        // button bottom at 850 the offset is 60, and a button ending above 790 gives 0.
        if (keyboardTop < registerButtonBound.bottom)
        {
            offset = registerButtonBound.bottom - keyboardTop;
        }
        return offset;
    }

    private void initKeyboard()
    {
        // A new keyboard is built only when none exists or the old one is hidden; it is bound to
        // the volume field and registered with `MiddlewareProxy` as the page callback.
        if (keyboard == null || !keyboard.isShowing())
        {
            keyboard = new Keyboard(this.getContext());
            KeyboardBinding numberBinding = new KeyboardBinding(
                    applyView.getApplyVolumnEdit(), 2);
            keyboard.setBinding(numberBinding);
            keyboard.addScrollListener(new ScrollListener(this));
            MiddlewareProxy.setPageCallback(keyboard);
        }
    }

    private boolean isStockSelected()
    {
        return !isSpecialEntry() && stockCode != null && !"".equals(stockCode);
    }

    /**
     * 显示股票下拉列表
     * 
     * @param adapter
     */
    private void showDropDown(BaseAdapter adapter)
    {
        // A null or empty adapter shows nothing.
        if (adapter != null && adapter.getCount() > 0)
        {
            // The list view is built once and bound to the adapter of that first call; later calls
            // reuse it without setting the adapter again.
            if (stockListView == null)
            {
                stockListView = new ListView(getContext());

                stockListView.setBackgroundResource(ResourceUtils.getDrawable(getContext(),
                        R.drawable.jiaoyi_login_pulldown_listview_bg));

                stockListView.setDivider(new ColorDrawable(ResourceUtils.getColor(getContext(),
                        R.color.list_divide_color)));
                stockListView.setDividerHeight(1);
                stockListView.setSelector(ResourceUtils.getDrawable(getContext(),
                        R.drawable.list_item_pressed_bg));
                stockListView.setAdapter(adapter);
                stockListView.setOnItemClickListener(this);
            }
            // Each call replaces any open popup with a new one half the component's width.
            dismissDropDown();
            dropDownWindow = new PopupWindow(getContext());
            dropDownWindow.setWidth((int) (getWidth() * 0.5));
            dropDownWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            dropDownWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));
            dropDownWindow.setContentView(stockListView);
            dropDownWindow.setOutsideTouchable(true);
            dropDownWindow.setFocusable(true);
            // Lines up the popup's right edge with the stock field: a field 400 px wide and a
            // popup 300 px wide give an x offset of 100, with the popup shown 10 px below.
            int offset = applyView.getStockContentLayout().getWidth()
                    - dropDownWindow.getWidth();
            dropDownWindow.showAsDropDown(applyView.getStockContentLayout(), offset, 10);

            dropDownWindow.setOnDismissListener(new PopupDismissListener4(this));

        }
    }

    private void dismissDropDown()
    {
        // Does nothing when no popup was created or it is already closed.
        if (dropDownWindow != null && dropDownWindow.isShowing())
        {
            dropDownWindow.dismiss();
        }
    }

    private void showMessageDialog(String msg)
    {
        // A null or empty message shows nothing.
        if (msg != null && !"".equals(msg))
        {
            String title = getResources().getString(R.string.system_info);
            String okButtonText = getResources().getString(R.string.button_ok);
            Dialog alertDialog = DialogFactory.createMessageDialog(getContext(),
                    title, msg, okButtonText);
            Button okButton = (Button) alertDialog.findViewById(R.id.ok_btn);
            okButton.setOnClickListener(new CancelDialogClickListener(this, alertDialog));

            alertDialog.setOnDismissListener(new DialogDismissListener8(this));

            // The dialog is built and wired, but shown only when the middleware instance exists
            // and reports an active state.
            if (MiddlewareProxy.getHexinInstance() == null || !MiddlewareProxy.getHexinInstance().isStateActive())
            {
                return;
            }

            alertDialog.show();
        }
    }

    private void showConfirmDialog(String msg)
    {
        if (msg != null && !"".equals(msg))
        {
            String title = getResources().getString(R.string.stock_apply_confirm);
            String okButtonText = getResources().getString(R.string.confirm_to_apply);
            String cancelButtonText = getResources().getString(R.string.button_cancel);
            Dialog alertDialog = DialogFactory.createConfirmDialog(getContext(), title, msg,
                    cancelButtonText, okButtonText);
            Button okButton = (Button) alertDialog.findViewById(R.id.ok_btn);
            // OK goes to `ConfirmDialogClickListener2` and Cancel to
            // `DismissDialogClickListener3`; both get the dialog so they can close it.
            okButton.setOnClickListener(new ConfirmDialogClickListener2(this, alertDialog));
            Button cancelButton = (Button) alertDialog.findViewById(R.id.cancel_btn);
            cancelButton.setOnClickListener(new DismissDialogClickListener3(this, alertDialog));
            alertDialog.show();
        }
    }

    private boolean isSpecialEntry()
    {
        return entryType == 1;
    }

    /**
     * Static bridges let the listener and request classes read and write this component's private
     * state; each setter returns the value it stored.
     */
    public static int setMaxVolume(WeituoStockApply apply, int value)
    {
        apply.maxVolume = value;
        return value;
    }

    public static void accessShowDropDown(WeituoStockApply apply, BaseAdapter adapter)
    {
        apply.showDropDown(adapter);
    }

    public static void accessShowConfirmDialog(WeituoStockApply apply, String msg)
    {
        apply.showConfirmDialog(msg);
    }

    public static boolean isEnabled(WeituoStockApply apply)
    {
        return apply.enabled;
    }

    public static int setStockLimit(WeituoStockApply apply, int value)
    {
        apply.stockLimit = value;
        return value;
    }

    public static void accessShowMessageDialog(WeituoStockApply apply, String msg)
    {
        apply.showMessageDialog(msg);
    }

    public static boolean isXyMode(WeituoStockApply apply)
    {
        return apply.xyMode;
    }

    public static int getMaxVolume(WeituoStockApply apply)
    {
        return apply.maxVolume;
    }

    public static int setMinVolume(WeituoStockApply apply, int value)
    {
        apply.minVolume = value;
        return value;
    }

    public static int setMarketValue(WeituoStockApply apply, int value)
    {
        apply.marketValue = value;
        return value;
    }

    public static StockApplyView getApplyView(WeituoStockApply apply)
    {
        return apply.applyView;
    }

    public static StockApplyData getInputModel(WeituoStockApply apply)
    {
        return apply.inputModel;
    }

    public static NewStockApplyList getStockInfoModel(WeituoStockApply apply)
    {
        return apply.stockInfoModel;
    }

    public static boolean accessIsStockSelected(WeituoStockApply apply)
    {
        return apply.isStockSelected();
    }

    public static String getStockCode(WeituoStockApply apply)
    {
        return apply.stockCode;
    }

    public static NewStockAdapter getWatcher(WeituoStockApply apply)
    {
        return apply.watcher;
    }

    public static StockInfoRequester getPriceRequester(WeituoStockApply apply)
    {
        return apply.priceRequester;
    }

    public static int getStockLimit(WeituoStockApply apply)
    {
        return apply.stockLimit;
    }

    public static int getMinVolume(WeituoStockApply apply)
    {
        return apply.minVolume;
    }

    public static int accessComputeKeyboardOffset(WeituoStockApply apply)
    {
        return apply.computeKeyboardOffset();
    }

    public static Keyboard getKeyboard(WeituoStockApply apply)
    {
        return apply.keyboard;
    }

    public static DataReceiver getSessionReceiver(WeituoStockApply apply)
    {
        return apply.sessionReceiver;
    }

    public static DataReceiver getOrderReceiver(WeituoStockApply apply)
    {
        return apply.orderReceiver;
    }

    public static void accessDismissDropDown(WeituoStockApply apply)
    {
        apply.dismissDropDown();
    }

    public static int getMarketValue(WeituoStockApply apply)
    {
        return apply.marketValue;
    }
}
