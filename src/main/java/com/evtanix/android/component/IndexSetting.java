/*
 * Shows and edits the parameters of one chart indicator, chosen by position in a name list.
 * parseRuntimeParam sets selectedIndex and calls loadIndexSettings. For a negative position that
 * method applies one of two locally built description-only modes; otherwise it filters the toolbar
 * keys and indicator names, gets a mode from IndexConfigHelper and passes it to applySettingMode.
 * applySettingMode rebuilds the scroll view content with one IndexSettingParamItem per parameter
 * and keeps them in paramItems. Edits are checked when a field loses focus, and rows can be added
 * or restored to defaults. When the toolbar selection changes or the page is removed, the rows are
 * packed into a RequestData and written into IndexConfigHelper.techList.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.android.view.ParamSettingToolBar;
import com.evtanix.optimize.AppConfig;
import com.evtanix.optimize.BitmapLoader;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.HqStockParam;
import com.evtanix.optimize.IndexConfigHelper;
import com.evtanix.optimize.IndexParamModel;
import com.evtanix.optimize.IndexSettingInitTask;
import com.evtanix.optimize.IndexSettingMode;
import com.evtanix.optimize.IndexSettingRefreshTask;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.RequestData;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.SingleSelectedIndexListener;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.CustomToast;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 指标参数设值界面
 * 
 */
public class IndexSetting extends RelativeLayout implements View.OnClickListener, View.OnFocusChangeListener,
        PageComponent, ComponentContainer, SingleSelectedIndexListener {

    /**
     * Set by applySettingMode to true only when the applied mode has at least one parameter;
     * onForeground shows the auto-save toast only while it is true.
     */
    public boolean isShowToast = true;

    /** 添加按钮; */
    private ImageView addImage;

    /** 顶栏按钮的横坐标位置; */
    public ArrayList<Integer> buttonPositionXIndex;

    /** 按钮; */
    private Button button;

    /** 指标名称列表; */
    private ArrayList<String> indexNames;

    /**
     * Initialised after the RelativeLayout constructor has run, so getContext() is already
     * available here; used to inflate each parameter row.
     */
    LayoutInflater inflater = LayoutInflater.from(getContext());

    /** 添加按钮所在的布局; */
    private RelativeLayout addButtonLayout;

    /** 指标参数设值项的列表; */
    private LinearLayout tableLayout;

    /** 顶栏上的滚动条; */
    private HorizontalScrollView periodScrollView;

    /** 当前选中的指标. */
    private int selectedIndex = 0;

    /** 指标参数设值项的列表; */
    private ArrayList<IndexSettingParamItem> paramItems;

    /** 滚动条. */
    private ScrollView scrollView;

    /** 顶栏. */
    private ParamSettingToolBar toolBar;

    /** 标题栏左侧的恢复默认按钮. */
    private RelativeLayout titleLeftLayout;

    public IndexSetting(Context context) {
        super(context);
    }

    /** Static bridge: lets the init task read the selected indicator. */
    public static int getSelectedIndex(IndexSetting setting) {
        // Returns the raw value, which can be -1 or -2 for the two description-only modes built in
        // getNotNeedSyncSettingModes.
        return setting.selectedIndex;
    }

    public IndexSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexSetting(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 创建默认的模型(初始化一条空值的指标参数).
     * 
     * @return IndexParamModel Value 指标参数Model
     */
    private IndexParamModel createDefaultModel() {

        // The new row's index is the current row count, so with three rows on screen the added
        // model gets index 3; the value starts empty and the unit is fixed.
        IndexParamModel paramModel = new IndexParamModel();
        if (paramItems != null) {
            paramModel.index = paramItems.size();
        } else {
            paramModel.index = 0;
        }

        paramModel.unit = "日均线";
        paramModel.value = "";
        paramModel.showDrawLine = true;
        return paramModel;
    }

    /**
     * 根据模型创建指标参数设值项列表.
     * 
     * @param mode
     *            Value 模型
     */
    private void applySettingMode(IndexSettingMode mode) {

        // A null mode changes nothing, so the previously shown content stays.
        if (mode != null) {
            if (mode.params != null && mode.params.size() > 0) {
                isShowToast = true;
            } else {
                isShowToast = false;
            }
            // A fresh layout is inflated on every call and later swapped into scrollView, so
            // addImage and addButtonLayout are rebound to the views of the layout now on screen.
            LinearLayout listLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                    R.layout.view_index_param_setting_item, null);
            ((TextView) listLayout.findViewById(R.id.setparam_zbcs_text)).setTextColor(BitmapLoader.getColor(
                    getContext(), R.color.text_dark_color));
            ((TextView) listLayout.findViewById(R.id.setparam_zbcs_text)).getPaint().setFakeBoldText(true);
            ((TextView) listLayout.findViewById(R.id.setparam_zbsm_text)).setTextColor(BitmapLoader.getColor(
                    getContext(), R.color.text_dark_color));
            ((TextView) listLayout.findViewById(R.id.setparam_zbsm_text)).getPaint().setFakeBoldText(true);
            TextView benifits = (TextView) listLayout.findViewById(R.id.benifits);
            benifits.setTextColor(BitmapLoader.getColor(getContext(), R.color.hangqing_xuangu_rukou_textcolor));
            ((TextView) listLayout.findViewById(R.id.tip1)).setTextColor(BitmapLoader.getColor(getContext(),
                    R.color.hangqing_xuangu_rukou_textcolor));
            ((TextView) listLayout.findViewById(R.id.add_tip_text)).setTextColor(BitmapLoader.getColor(getContext(),
                    R.color.hangqing_xuangu_rukou_textcolor));
            RelativeLayout tableHead = (RelativeLayout) listLayout.findViewById(R.id.table_head);
            RelativeLayout indexShuoming = (RelativeLayout) listLayout.findViewById(R.id.index_shuoming);
            TextView addTipText = (TextView) listLayout.findViewById(R.id.add_tip_text);
            LinearLayout indexListTable = (LinearLayout) listLayout.findViewById(R.id.index_list_table);
            // onClick compares the clicked view with this reference, so it must point at the add
            // button of the current layout.
            addImage = (ImageView) listLayout.findViewById(R.id.index_list_add_img);
            addImage.setBackgroundResource(BitmapLoader.getDrawableId(getContext(), R.drawable.set_param_edit_nomal));
            addImage.setOnClickListener(this);
            addButtonLayout = (RelativeLayout) listLayout.findViewById(R.id.index_list_add);
            if (button != null) {
            }
            // Description, header and explanation are hidden while the rows are filled and shown
            // again further down.
            if (benifits != null) {
                benifits.setVisibility(View.INVISIBLE);
            }
            if (tableHead != null) {
                tableHead.setVisibility(View.INVISIBLE);
            }
            if (indexShuoming != null) {
                indexShuoming.setVisibility(View.INVISIBLE);
            }
            // The tip text changes only for KLINE or VOL/CHENGJIAOE; any other name keeps the text
            // from the layout. Reading indexNames here requires selectedIndex to be a valid
            // position.
            if (mode.showAddButton) {
                addButtonLayout.setVisibility(View.VISIBLE);
                if ("KLINE".equals(indexNames.get(selectedIndex))) {
                    addTipText.setText(getContext().getResources().getString(R.string.add_tip_text_kline));
                } else if ("VOL".equals(indexNames.get(selectedIndex))
                        || "CHENGJIAOE".equals(indexNames.get(selectedIndex))) {
                    addTipText.setText(getContext().getResources().getString(R.string.add_tip_text_vol));
                }
            } else {
                addButtonLayout.setVisibility(View.GONE);
            }

            ArrayList<IndexParamModel> params = mode.params;

            // Rows from an earlier call are dropped before the new parameters are added.
            indexListTable.removeAllViews();

            // The same list object is reused, so any holder of paramItems sees the rebuilt rows.
            if (paramItems == null) {
                paramItems = new ArrayList<IndexSettingParamItem>();
            } else {
                paramItems.clear();
            }
            // With no parameters, or with a negative selection, no rows are created and the table
            // header is removed.
            if (params != null && selectedIndex >= 0) {
                // The table stays invisible while rows are added and is shown at once after the
                // loop.
                indexListTable.setVisibility(View.INVISIBLE);
                for (IndexParamModel paramModel : params) {
                    IndexSettingParamItem item = (IndexSettingParamItem) inflater.inflate(
                            R.layout.view_index_setting_item, null);
                    item.setModel(paramModel);
                    paramItems.add(item);
                    indexListTable.addView(item);
                    // Focus-loss validation is attached only for indicators other than KLINE, VOL
                    // and CHENGJIAOE; onFocusChange skips those names as well.
                    if (!"KLINE".equals(indexNames.get(selectedIndex))
                            && !"VOL".equals(indexNames.get(selectedIndex))
                            && !"CHENGJIAOE".equals(indexNames.get(selectedIndex))) {
                        EditText editText = (EditText) item.findViewById(R.id.index_param_edit);
                        editText.setOnFocusChangeListener(this);
                    }
                }

                tableHead.setVisibility(View.VISIBLE);
                indexListTable.setVisibility(View.VISIBLE);
            } else {
                tableHead.setVisibility(View.GONE);
            }
            // Once cleared, getTitleStruct hands out no restore-default button, because only
            // onFinishInflate creates it.
            if (!mode.titleLayoutNeeded) {
                titleLeftLayout = null;
            }
            if (indexShuoming != null) {
                indexShuoming.setVisibility(View.VISIBLE);
            }
            if (benifits != null) {
                benifits.setText(mode.description);
                benifits.setVisibility(View.VISIBLE);
            }

            // MACD gets an extra tip line that is otherwise left in its layout state.
            if (selectedIndex >= 0 && "MACD".equals(indexNames.get(selectedIndex))) {
                TextView addTipTextOther = (TextView) listLayout.findViewById(R.id.add_tip_text_other);
                addTipTextOther.setTextColor(BitmapLoader.getColor(getContext(), R.color.hangqing_xuangu_rukou_textcolor));
                addTipTextOther.setBackgroundColor(BitmapLoader.getColor(getContext(), R.color.text_background_gray));
                addTipTextOther.setVisibility(View.VISIBLE);
            }

            // Replaces whatever the scroll view held, including the table inflated on an earlier
            // call.
            scrollView.removeAllViews();
            scrollView.addView(listLayout);
            // The first row takes focus. The last row gets the DONE action and every earlier row
            // gets NEXT, so with three rows the keyboard shows NEXT, NEXT, DONE.
            if (paramItems.size() > 0) {
                EditText editText0 = (EditText) paramItems.get(0).findViewById(R.id.index_param_edit);
                editText0.requestFocus();
                if (paramItems.size() == 1) {
                    editText0.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    for (int i = 0; i < paramItems.size(); i++) {
                        EditText edittext = (EditText) paramItems.get(i).findViewById(R.id.index_param_edit);
                        if (i == paramItems.size() - 1) {
                            edittext.setImeOptions(EditorInfo.IME_ACTION_DONE);
                        } else {
                            edittext.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示浮层提示.
     * 
     * @param msg
     *            Value 消息字串
     */
    private void showToast(String msg) {
        CustomToast.makeText(getContext(), msg, 2000, 0).show();
    }

    /**
     * 读取某个指标的参数设值项.
     */
    private void loadIndexSettings() {
        // Only -1 and -2 have entries in the local map; any other negative value finds null and
        // leaves the screen unchanged.
        if (selectedIndex <= -1) {
            Map<Integer, IndexSettingMode> notSyncModeMap = getNotNeedSyncSettingModes();
            IndexSettingMode notSyncSettingMode = notSyncModeMap.get(selectedIndex);
            if (notSyncSettingMode != null) {
                applySettingMode(notSyncSettingMode);
            }
        } else {
            ArrayList<String> indexNames = IndexConfigHelper.getToolBarKeys();
            boolean isHideCharge = RequestDispatcher.isHideChargeIndex();
            // When charge indicators are hidden, matching toolbar keys are removed. i is not
            // advanced after a removal because the next element shifts into slot i: in [A,B,C],
            // removing B at 1 leaves C at 1 to be checked next.
            if (isHideCharge) {
                for (int i = 0; i < indexNames.size();) {
                    if (RequestDispatcher.isIndexName(indexNames.get(i))) {
                        indexNames.remove(i);
                        continue;
                    }
                    i++;
                }
            }
            if (indexNames != null && this.toolBar != null) {
                // The toolbar gets the filtered keys as an array.
                this.toolBar.initToolBarModel(indexNames.toArray(new String[0]));
                // The field list is loaded once and kept; the local indexNames above holds only
                // the toolbar keys.
                if (this.indexNames == null) {
                    this.indexNames = IndexConfigHelper.loadIndexNames();
                }
                // The cloud-indicator filter runs on the cached list on every load; removing names
                // that are already gone changes nothing. selectedIndex is used as a position in
                // this filtered list.
                if (isHideCharge) {
                    for (int i = 0; i < this.indexNames.size();) {
                        if (RequestDispatcher.isCloudIndex(this.indexNames.get(i))) {
                            this.indexNames.remove(i);
                            continue;
                        }
                        i++;
                    }
                }
                // The mode is looked up by indicator name, with false as the second argument.
                IndexSettingMode mode = IndexConfigHelper.getSettingMode(this.indexNames.get(selectedIndex), false);
                applySettingMode(mode);
                // A zero delay still queues the init task behind the current message, so it runs
                // after this layout pass; it reads selectedIndex through getSelectedIndex.
                this.postDelayed(new IndexSettingInitTask(this), 0);
            }
        }
    }

    /**
     * 切换输入法的显示.
     */
    private void showSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput switches the keyboard state rather than forcing it open.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Always reports 0.
     */
    public int OnNotifyProcess(String tag) {
        return 0;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public TitleStruct getTitleStruct() {
        // The left view may be null after a mode with titleLayoutNeeded false has been applied.
        TitleStruct titleStruct = new TitleStruct();
        titleStruct.setLeftView(titleLeftLayout);
        return titleStruct;
    }

    @Override
    public void lock() {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onClick(View view) {
        // Adds a row only for the current add button and only while fewer than six rows exist.
        // clearFocus on this container removes focus from the field being edited, which runs its
        // focus-loss check before the new row appears.
        if (view == addImage && paramItems != null && paramItems.size() < 6) {// 前台最多6条。
            clearFocus();
            IndexSettingParamItem item = (IndexSettingParamItem) inflater.inflate(R.layout.view_index_setting_item,
                    null);
            IndexParamModel paramModel = createDefaultModel();
            item.setModel(paramModel);
            paramItems.add(item);
            clearFocus();
            EditText editText = (EditText) item.findViewById(R.id.index_param_edit);
            // Looked up from this view, which finds the table of the layout that applySettingMode
            // last placed in the scroll view.
            LinearLayout indexListTable = (LinearLayout) IndexSetting.this.findViewById(R.id.index_list_table);
            indexListTable.addView(item);
            // The new row becomes the DONE row, and the row before it is switched to NEXT so the
            // keyboard walks down to the new row.
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            if (paramItems.size() > 1) {
                EditText editTextTemp = (EditText) paramItems.get(paramItems.size() - 2).findViewById(
                        R.id.index_param_edit);
                editTextTemp.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }
            editText.requestFocus();
            showSoftInput();
            // KLINE hides the add button when the sixth row is added. VOL and CHENGJIAOE hide it
            // at five rows, which stops them at five.
            if ("KLINE".equals(indexNames.get(selectedIndex))) {
                if (paramItems.size() == 6) {
                    addButtonLayout.setVisibility(View.GONE);
                }
            } else if ("VOL".equals(indexNames.get(selectedIndex))
                    || "CHENGJIAOE".equals(indexNames.get(selectedIndex))) {
                if (paramItems.size() == 5) {
                    addButtonLayout.setVisibility(View.GONE);
                }
            }
        }
        if (titleLeftLayout == view) {
            // Restoring defaults reapplies the default mode, which rebuilds every row and drops
            // unsaved edits.
            applySettingMode(IndexConfigHelper.getDefaultSettingMode(indexNames.get(selectedIndex)));
        }
    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    protected void onFinishInflate() {
        // Binds the child views once after inflation. The toolbar listener registered here is
        // removed in onRemove only when selectedIndex is not negative.
        setBackgroundColor(BitmapLoader.getColor(getContext(), R.color.global_bg));
        toolBar = (ParamSettingToolBar) findViewById(R.id.textview_bar_index);
        if (toolBar != null) {
            toolBar.addStateChangeListener(this);
        }
        periodScrollView = (HorizontalScrollView) findViewById(R.id.hscroll_period);
        tableLayout = (LinearLayout) findViewById(R.id.index_list_table);
        addButtonLayout = (RelativeLayout) findViewById(R.id.index_list_add);
        scrollView = (ScrollView) findViewById(R.id.scroll_view_table);
        // Inflated without a parent and handed to the title bar through getTitleStruct; clicks on
        // it reach onClick as the restore-default action.
        titleLeftLayout = (RelativeLayout) (LayoutInflater.from(getContext())
                .inflate(R.layout.view_title_left, null, false));
        TextView leftText = (TextView) titleLeftLayout.findViewById(R.id.titlebar_leftview_text);
        leftText.setText("恢复默认");
        titleLeftLayout.findViewById(R.id.title_bar_fenlineright_iv).setVisibility(View.VISIBLE);
        titleLeftLayout.findViewById(R.id.title_bar_fenline_iv).setVisibility(View.GONE);
        titleLeftLayout.setOnClickListener(this);
        super.onFinishInflate();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Validation runs only when a field loses focus and a real indicator is selected.
        if (hasFocus || selectedIndex < 0) {
            return;
        }
        String indexName = indexNames.get(selectedIndex);
        if ("KLINE".equals(indexName) || "VOL".equals(indexName)
                || "CHENGJIAOE".equals(indexName)) {
            return;
        }
        if (v instanceof EditText) {
            EditText editText = (EditText) v;
            String readValue = editText.getText().toString();

            // Four getParent steps assume the field sits four levels below its row in
            // view_index_setting_item. If that nesting changes, param becomes null, indexOf
            // returns -1 and the range check is skipped.
            View paraSettingLayout = (View) editText.getParent().getParent().getParent()
                    .getParent();
            IndexSettingParamItem param = paraSettingLayout instanceof IndexSettingParamItem ? (IndexSettingParamItem) paraSettingLayout
                    : null;

            // An empty field gets its own message and skips the range check.
            if (readValue == null || "".equals(readValue)) {
                showToast(getResources().getString(R.string.param_is_null));
                return; // 输入框为空时提示后直接返回
            }
            int currentIndex = paramItems.indexOf(param);
            if (currentIndex != -1) {
                // The row's position is passed along, so the second row is checked against the
                // rules for the indicator's second parameter.
                boolean validOfparameter = IndexConfigHelper.isValidParam(indexName, readValue, currentIndex);
                if (!validOfparameter) {
                    showToast(getResources().getString(R.string.param_is_wrongful));
                }
            }
        }

    }

    @Override
    public void onForeground() {
        if (isShowToast) {
            // Shown only when the last applied mode had parameters.
            showToast(getContext().getResources().getString(R.string.auto_save_param));
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void onRemove() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The scroll view's window token is used to close the keyboard before leaving.
        inputMethodManager.hideSoftInputFromWindow(scrollView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Only real indicators are saved; the negative description modes have nothing to store.
        if (selectedIndex >= 0) {
            String currentIndexName = indexNames.get(selectedIndex);
            HashMap<String, String> indexParamMap = IndexConfigHelper.buildParamMap(indexNames.get(selectedIndex),
                    paramItems);
            // The previous list is taken before replaceTech changes anything, so setTechLists
            // receives both the old and the new state.
            LinkedList<RequestData> oldList = AppConfig.getInstance().getSecondList();

            RequestData rd = new RequestData(AppConfig.getInstance(), currentIndexName, indexParamMap);
            AppConfig.getInstance().replaceTech(IndexConfigHelper.techList, rd, rd);
            // setTechLists gets a separate copy rather than techList itself.
            LinkedList<RequestData> newList = new LinkedList<RequestData>(IndexConfigHelper.techList);
            AppConfig.getInstance().setTechLists(newList, oldList);
            toolBar.removeStateChangeListener(this);
        }
    }

    @Override
    public void onSelectedIndexChange(int lastIndex) {
        // lastIndex is the newly chosen button. For any button except the first and last, the bar
        // scrolls so the button before it is at the left edge: choosing button 3 scrolls to button
        // 2's x position.
        if (lastIndex > 0 && lastIndex < buttonPositionXIndex.size() - 1) {
            periodScrollView.smoothScrollTo(buttonPositionXIndex.get(lastIndex - 1), periodScrollView.getScrollY());
        }
        // The rows still on screen belong to the old selectedIndex, so they are saved before
        // selectedIndex is overwritten below.
        HashMap<String, String> indexParamMap = IndexConfigHelper.buildParamMap(indexNames.get(selectedIndex),
                paramItems);
        RequestData rd = new RequestData(AppConfig.getInstance(), indexNames.get(selectedIndex), indexParamMap);
        AppConfig.getInstance().replaceTech(IndexConfigHelper.techList, rd, rd);

        if (indexNames == null) {
            indexNames = IndexConfigHelper.loadIndexNames();
        }
        selectedIndex = lastIndex;
        if (indexNames != null) {
            // The table is cleared and painted black at once. The refresh task is posted to run
            // after this call, and it rebuilds the screen for the new selection.
            tableLayout.removeAllViews();
            tableLayout.setBackgroundColor(Color.BLACK);
            invalidate();
            post(new IndexSettingRefreshTask(this));
        }
    }

    @Override
    public void parseRuntimeParam(RuntimeParam hqStockParam) {
        // Only type 0 is handled; its value must be an Integer, the indicator position.
        int type = hqStockParam.getType();

        if (type == 0) {
            this.selectedIndex = (Integer) hqStockParam.getValue();
            loadIndexSettings();
        }
    }

    @Override
    public void unlock() {

    }

    /**
     * 获取不需要走联网队列更新的设置模型.
     * 
     * @return Map<Integer,IndexSettingMode>
     */
    private Map<Integer, IndexSettingMode> getNotNeedSyncSettingModes() {
        // A new map is built on each call. Both modes set only a description and turn off the
        // title button; they give no parameters.
        Map<Integer, IndexSettingMode> modeMap = new HashMap<Integer, IndexSettingMode>();

        IndexSettingMode dkMode = new IndexSettingMode();
        dkMode.titleLayoutNeeded = false;
        dkMode.description = getResources().getString(R.string.index_setting_kline_dk);
        modeMap.put(-1, dkMode);

        IndexSettingMode gapMode = new IndexSettingMode();
        gapMode.titleLayoutNeeded = false;
        gapMode.description = getResources().getString(R.string.index_setting_kline_gap);
        modeMap.put(-2, gapMode);

        return modeMap;
    }
}
