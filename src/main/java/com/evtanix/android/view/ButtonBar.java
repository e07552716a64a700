/*
 * A horizontal bar of selectable text buttons whose labels, ids, data ids, command values and CBAS
 * ids come from the menu page named by the linked menu id in the layout attributes. The
 * two-argument constructor reads the styled attributes, loads the button data and computes the
 * button width. initThemeAndView, which onForeground also runs, sets colours and backgrounds first
 * and then builds or refreshes the child views. There are two layouts: a row of relative-layout
 * containers, each with an indicator strip and a divider, and a tab row of plain TextViews with
 * left, middle and right backgrounds. Clicks and setButtonFocus go through setSelectedIndex, which
 * notifies the registered RuntimeParamReceiver and redraws the selection.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.AccountManager;
import com.evtanix.optimize.IntList;
import com.evtanix.optimize.MenuItemNode;
import com.evtanix.optimize.MenuNode;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.PageNode;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RuntimeParamReceiver;
import com.evtanix.optimize.SelectableButtonGroup;
import com.evtanix.optimize.StringCollector;
import com.evtanix.optimize.StringUtils;
import com.evtanix.optimize.StyleableIds;
import com.evtanix.optimize.ViewNode;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Acts both as a selectable button group and as a page component. Most page lifecycle hooks here
 * are empty; only onForeground does any work.
 */
public class ButtonBar extends LinearLayout implements View.OnClickListener, PageComponent, SelectableButtonGroup {
    public static final int BUTTONBAR_MONI_INDEX = 1;
    /**
     * Same value that the lookup methods below return when nothing matches, although they write
     * the literal -1.
     */
    public static final int INVALID_INDEX = -1;
    /**
     * String-table key for the separator that splits a menu title into a button name and a command
     * value. If the table has no entry for it, loadButtonData loads no buttons at all.
     */
    public static final String ID_STR_LINE_SEPARATOR = "101";
    /**
     * A TextView tagged with this value keeps its styling when layoutRelativeButtons refreshes;
     * other buttons carry their CBAS id as the tag.
     */
    public static final String TIPS_TAG = "0000001";
    /**
     * Notified on selection changes only while non-null. With no listener set, even the
     * onSelectionChanged hook is skipped.
     */
    private RuntimeParamReceiver selectedChangeListener;
    private StringCollector commandValues;// 按钮后面附带的值
    private StringCollector buttonNames;// 按钮名称
    private StringCollector buttonCBASIds;// 按钮CBAS id
    private ArrayList<String> buttonImageNames;// 按钮图片名称
    /**
     * buttonIds, dataIds, buttonNames, commandValues and buttonCBASIds are parallel lists indexed
     * by button position, all filled in the same loop in loadButtonData.
     */
    private IntList buttonIds;// 按钮id
    public IntList dataIds;// 按钮对应的数据id
    public ArrayList<TextView> buttonViews;// 按钮视图
    protected TextView selectedView;// 当前选中按钮
    /**
     * 0 means no linked menu, so loadButtonData does nothing and count stays at its default.
     */
    private int linkMenuId = 0;
    /**
     * Starts at 1, so a bar without menu data divides the window width by one. loadButtonData
     * replaces it with the menu item count.
     */
    private int count = 1;
    private int selectedIndex;
    /**
     * Holds the data ids of the items on page 3104. loadMenuIds refills it only when that page is
     * a MenuNode.
     */
    private ArrayList<Integer> subMenuIds = new ArrayList<Integer>();
    private boolean hasImages;
    /**
     * Set true on every accepted click. Callers can read it with isUserAction and reset it with
     * setIsUserAction.
     */
    protected boolean userAction = true;
    private boolean titleBarStyle = false;
    private boolean tabLayoutMode = false;
    /**
     * Values 1 and 2 override the colours in applyTheme and the end-tab backgrounds in
     * setTabBackground. Any other value keeps the default look.
     */
    private int styleMode = 0;
    private boolean paramForAll = false;

    /**
     * Maps a data id, as a decimal string key, to the name shown in place of the menu title.
     */
    private JSONObject nameJson;
    /**
     * In tab mode this comes from an attribute; otherwise initNode sets it to the window width
     * divided by count.
     */
    private int buttonWidth;
    /**
     * Read only in tab mode; otherwise it stays 0.
     */
    private int tabHeight;

    /**
     * 选中文字颜色
     */
    private int selectedTextColor;
    /**
     * 未选中文字颜色
     */
    private int unselectedTextColor;

    /**
     * 字体大小
     */
    private int selectedTextSize;
    /**
     * Text sizes are in pixels and are applied with COMPLEX_UNIT_PX.
     */
    private int unselectedTextSize;
    /**
     * 导航点状条下边距
     */
    private int indicatorBottomMargin;
    /**
     * 导航点状条颜色
     */
    private int indicatorColor;
    /**
     * 导航点状条宽度和高度
     */
    private int indicatorWidth;
    /**
     * Also used as the height of the container that holds the indicator.
     */
    private int indicatorHeight;

    /**
     * The default 55 only survives with the one-argument constructor, because initAttributes
     * overwrites it with attribute 3, which defaults to 0.
     */
    private int dividerHeight = 55;

    /**
     * Set to the CBAS id of the initially selected button when the relative layout is first built.
     */
    protected String tabCBASId = "";

    /**
     * Skips initAttributes, so no button data is loaded: count stays 1, the name and id lists stay
     * null, and buttonWidth stays 0.
     */
    public ButtonBar(Context context) {
        super(context);

    }

    public ButtonBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * Does no processing and always returns 0.
     */
    public int OnNotifyProcess(String content) {
        return 0;
    }

    /**
     * 补齐按钮显示文字，使显示文字长度一致，123变成__123__
     *
     * @param maxLength 最长文字的长度
     */
    private void padButtonNames(int maxLength) {
        // Centres each name shorter than maxLength with spaces, putting any odd extra space on the
        // right. Example: maxLength 6 and "123" give pad 3 and len 1, which yields " 123" plus two
        // trailing spaces. The loop is bounded by count, which equals the list size after
        // loadButtonData.
        if (buttonNames != null && !buttonNames.isEmpty() && maxLength > 0) { // 有数据
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < count; i++) {
                String text = buttonNames.get(i);
                // 填充字符
                int pad = maxLength - text.length();
                if (pad > 0) {
                    int len = pad / 2; // 每边要补充的字符串数量
                    for (int j = 0; j < len; j++) { // 前
                        sb.append(' ');
                    }
                    sb.append(text);
                    for (int j = 0; j < len; j++) { // 后
                        sb.append(' ');
                    }
                    if (pad % 2 != 0) { // 余数，后边加一个
                        sb.append(' ');
                    }
                    buttonNames.set(i, sb.toString());
                    // Empties the buffer so the next padded name starts fresh.
                    sb.setLength(0); // 重用
                }
            }
        }
    }

    /**
     * 按布局模式创建或刷新按钮
     */
    protected void refreshButtons() {
        // With no buttons, nothing is built or restyled.
        if (count == 0) {
            return;
        }
        if (tabLayoutMode) {
            layoutLinearButtons();
        } else {
            layoutRelativeButtons();
        }
    }

    /**
     * 设置按钮的背景图片
     */
    private void setButtonBackground(int imageIndex, TextView button) {

        // imageIndex is the button position. An empty image name keeps the current background.
        if (TextUtils.isEmpty(buttonImageNames.get(imageIndex))) {
            return;
        }
        // Looks up the drawable by name in the app package. A lookup that finds nothing returns 0,
        // and the background is then left as it is.
        int resId = getContext().getResources().getIdentifier(
                buttonImageNames.get(imageIndex), "drawable", getContext().getPackageName());
        if (resId == 0) {
            return;
        }
        button.setBackgroundResource(resId);
    }

    /**
     * Reads the ButtonBar attributes by index. Everything initNode depends on (linkMenuId,
     * nameJson, hasImages, tabLayoutMode) must be set before initNode runs at the end.
     */
    private final void initAttributes(Context context, AttributeSet attrs) {
        if (context != null && attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs,
                    StyleableIds.ButtonBar);
            try {
                // Integer.parseInt throws NumberFormatException for a null string too, so a
                // missing attribute also gives 0.
                linkMenuId = Integer.parseInt(array.getString(6));
            } catch (NumberFormatException e) {
                linkMenuId = 0;
            }

            try {
                // Any failure, such as a missing or malformed string, leaves nameJson null, and
                // the menu titles are then used unchanged.
                nameJson = new JSONObject(array.getString(21));
            } catch (Exception e) {
                nameJson = null;
            }

            unselectedTextSize = array.getDimensionPixelSize(4, 0);
            selectedTextSize = array.getDimensionPixelSize(5, 0);
            titleBarStyle = array.getBoolean(7, false);
            indicatorBottomMargin = array.getDimensionPixelSize(0, 0);
            // Dimensions are truncated to whole pixels by the int cast.
            indicatorWidth = (int) array.getDimension(1, 0);
            indicatorHeight = (int) array.getDimension(2, 0);
            dividerHeight = (int) array.getDimension(3, 0);
            tabLayoutMode = array.getBoolean(15, false);
            // Only tab mode takes fixed sizes from the attributes. The other mode derives
            // buttonWidth in initNode.
            if (tabLayoutMode) {
                buttonWidth = (int) array.getDimension(17, 0);
                tabHeight = (int) array.getDimension(18, 0);
            }
            hasImages = array.getBoolean(20, false);
            styleMode = array.getInteger(19, 0);
            paramForAll = array.getBoolean(16, false);

            // Recycled only after every attribute has been read.
            array.recycle();
        }
        // initNode ignores its node argument; it loads the button data and sizes the buttons.
        initNode(new ViewNode(1));
        loadMenuIds();
    }

    /**
     * 设置按钮的背景图片 左中右位置要使用不同的图片
     */
    private void setTabBackground(TextView button, int index, int l, boolean selected) {
        // Picks the left drawable for index 0, the right one for index l - 1, and the middle one
        // otherwise. With a single tab (l = 1), index 0 gets the left drawable.
        if (button == null) return;
        if (index == 0) {
            if (selected) {
                button.setBackgroundResource(R.drawable.stock_warning_menu_left_selected);
            } else {
                button.setBackgroundResource(R.drawable.stock_warning_menu_left_normal);
            }
        } else if (index == l - 1) {
            if (selected) {
                button.setBackgroundResource(R.drawable.stock_warning_menu_right_selected);
            } else {
                button.setBackgroundResource(R.drawable.stock_warning_menu_right_normal);
            }
        } else {
            if (selected) {
                button.setBackgroundResource(R.drawable.stock_warning_menu_middle_selected);
            } else {
                button.setBackgroundResource(R.drawable.stock_warning_menu_middle_normal);
            }
        }

        // 公共样式控制
        if (styleMode == 1 || styleMode == 2) {
            // 画页签
            if (index == 0) {
                // In style modes 1 and 2 only the two end tabs are redrawn, replacing the first
                // choice. Middle tabs keep the middle drawable.
                if (selected) {
                    button.setBackgroundResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.gznhg_buttonbar_left_click));
                } else {
                    button.setBackgroundResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.gznhg_buttonbar_left_normal));
                }
            } else if (index == l - 1) {
                if (selected) {
                    button.setBackgroundResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.gznhg_buttonbar_right_click));
                } else {
                    button.setBackgroundResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.gznhg_buttonbar_right_normal));
                }
            }
        }
    }

    private void loadMenuIds() {
        // Runs on every construction with attributes and rebuilds the list from scratch.
        PageNode page = MiddlewareProxy.getPage(3104);
        if (page instanceof MenuNode) {
            subMenuIds.clear();
            MenuNode menu = (MenuNode) page;
            int buttonCount = menu.getItemCount();
            for (int i = 0; i < buttonCount; i++) {
                MenuItemNode button = menu.getItem(i);
                int id = button.getDataId();
                subMenuIds.add(id);
            }
        }
    }

    public RuntimeParamReceiver getSelectedChangeListener() {
        return selectedChangeListener;
    }

    /**
     * The order is fixed: index change first, then the subclass hook, then the data id change. For
     * a new index outside the range, getDataId yields 0.
     */
    private final void notifySelectionChanged(int oldSelection, int newSelection) {
        if (selectedChangeListener != null) {
            selectedChangeListener.onSelectedChange(oldSelection, newSelection);
            int dataId = getDataId(newSelection);
            onSelectionChanged(newSelection, dataId);
            selectedChangeListener.onSelectedIdChange(dataId);
        }
    }

    /**
     * Empty hook for subclasses. It runs inside notifySelectionChanged only while a listener is
     * set.
     */
    public void onSelectionChanged(int index, int dataId) {

    }

    /**
     * Empty hook called after each relative-layout container gets its button and before the
     * container is added to the bar.
     */
    public void onButtonLayoutCreated(RelativeLayout layout, int index, int total, int dataId) {

    }

    /**
     * The accessors below are bounded by count and return "", 0 or null outside the range or
     * before data is loaded.
     */
    public String getButtonCBASId(int index) {
        if (index >= 0 && index < getCount() && buttonCBASIds != null)
            return buttonCBASIds.get(index);
        return "";
    }

    /**
     * 获得按钮的id
     */
    public int getButtonId(int index) {
        if (index >= 0 && index < getCount() && buttonIds != null)
            return buttonIds.get(index);
        return 0;
    }

    /**
     * 获得按钮的名称
     */
    public String getButtonName(int index) {
        if (index >= 0 && index < getCount() && buttonNames != null)
            return buttonNames.get(index);
        return "";
    }

    public String getCommandValue(int index) {
        // Also checks the list size, so a position past the loaded values gives null instead of
        // throwing.
        return commandValues != null && index < commandValues.size() && index >= 0
                && index < getCount() ? commandValues.get(index) : null;
    }

    public int getCount() {
        return count;
    }

    @Override
    public int getDataId(int position) {
        int dataId = 0;
        // Returns 0 for an out-of-range position or when no data ids are loaded.
        if (position >= 0 && position < getCount() && dataIds != null) {
            dataId = dataIds.get(position);
        }
        return dataId;
    }

    public IntList getDataIdList() {
        return dataIds;
    }

    /**
     * Returns the first position whose command value equals value, or -1. Positions with a null
     * command value never match.
     */
    public int getIndexWithCommandValue(String value) {
        int index = -1;
        if (commandValues != null) {
            int length = commandValues.size();
            for (int i = 0; i < length; i++) {
                String commandValue = getCommandValue(i);
                if (value.equals(commandValue)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    public int getLinkMenuId() {
        return linkMenuId;
    }

    @Override
    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public int getSelectedIndex(int dataId) {
        // Returns -1 when no data is loaded or the id is absent; any negative result from indexOf
        // is folded to -1.
        int position = -1;
        if (dataIds != null) {
            position = dataIds.indexOf(dataId);
            if (position <= -1) {
                position = -1;
            }
        }
        return position;
    }

    /**
     * Button width example: a window 1080 px wide with 4 buttons gives 270 px per button.
     */
    public void initNode(ViewNode node) {
        loadButtonData();
        if (tabLayoutMode == false) {
            buttonWidth = StringUtils.getWindowWidth() / count;
        }
    }

    @Override
    public void initSelectedIndex(int dataId) {
        if (dataIds != null) {
            int position = dataIds.indexOf(dataId);
            if (position > -1) {
                selectedIndex = position;
            }
        }
    }

    @Override
    public void initThemeAndView() {
        // The theme goes first so that refreshButtons applies the colours it just chose.
        applyTheme();
        refreshButtons();
    }

    public boolean isParamForAll() {
        return paramForAll;
    }

    public boolean isUserAction() {
        return userAction;
    }

    @Override
    public void lock() {
    }

    /**
     * 根据关联菜单id加载按钮数据
     */
    private void loadButtonData() {
        // Replaces every list and count only when the linked page is a valid MenuNode and the
        // separator string exists; otherwise the old state stays.
        if (linkMenuId != 0) {
            PageNode page = MiddlewareProxy.getPage(linkMenuId);
            if (page instanceof MenuNode) {
                MenuNode menu = (MenuNode) page;
                if (menu.isValid()) {
                    String separator = AccountManager.getInstance().getStringTable().getString(ID_STR_LINE_SEPARATOR);
                    if (separator != null) {
                        // May set count to 0, and then refreshButtons builds nothing.
                        count = menu.getItemCount();
                        buttonNames = new StringCollector(count);
                        buttonIds = new IntList(count);
                        dataIds = new IntList(count);
                        commandValues = new StringCollector(count);
                        buttonCBASIds = new StringCollector(count);
                        if (hasImages) {
                            buttonImageNames = new ArrayList<String>();
                        }
                        int maxLen = 0;
                        for (int i = 0; i < count; i++) {
                            MenuItemNode button = menu.getItem(i);
                            String name = button.getTitle();
                            String value = "";
                            // A title of the form A, separator, B gives the name A and the command
                            // value B. A title without the separator gets an empty command value.
                            if (name.contains(separator)) {
                                String temp[] = StringUtils.split(name, separator);
                                name = temp[0];
                                value = temp[1];
                            }
                            int dataId = button.getDataId();
                            int buttonId = button.getId();
                            String cbasId = button.getCbasId();
                            // Image names are trimmed before the empty check in
                            // setButtonBackground.
                            String imageName = button.getImageName().trim();
                            if (buttonImageNames != null) {
                                buttonImageNames.add(imageName);
                            }
                            // Looks up the data id as a string key, so data id 100 reads key
                            // "100". A missing key throws inside the try, and the menu name is
                            // kept.
                            if (nameJson != null) {
                                try {
                                    name = nameJson.getString(dataId + "");
                                } catch (Exception e) {
                                    // 未配置时保留菜单中的名称
                                }
                            }
                            buttonNames.add(name);
                            buttonIds.add(buttonId);
                            dataIds.add(dataId);
                            commandValues.add(value);
                            buttonCBASIds.add(cbasId);
                            // Measures the final name, after any JSON override, so padding lines
                            // up with what is shown.
                            maxLen = Math.max(maxLen, name.length());
                        }
                        padButtonNames(maxLen);

                        // The menu's default index becomes the selection without notification. The
                        // layout methods report it when they first build the buttons.
                        selectedIndex = menu.getDefaultIndex();
                    }
                }
            }
        }
    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onClick(View view) {
        // When the click is refused, nothing changes, not even userAction.
        if (isClickAllowed()) {
            // Clicking the selected button again only marks a user action and triggers no
            // selection change.
            if (view == selectedView) {
                userAction = true;
            } else {
                if (selectedView != null) {
                    selectedView.setSelected(false);
                    // The previous button is recoloured at once. refreshButtons, called from
                    // setSelectedIndex, then restyles all buttons.
                    selectedView.setTextColor(ResourceUtils.getColor(getContext(), R.color.text_dark_color));// 上次选中按钮恢复
                }
                TextView button = (TextView) view;//当前选中按钮
                button.setSelected(true);
                selectedView = button;

                // The index is the button's position in buttonViews, which matches the data list
                // order.
                int index = buttonViews.indexOf(button);
                setSelectedIndex(index);
                userAction = true;
            }
        }
    }

    /**
     * While not logged in, refuses clicks whenever the currently selected button, not the clicked
     * one, has data id 2245, 2246, 2247 or 2357.
     */
    private boolean isClickAllowed() {
        if (MiddlewareProxy.isNotLoggedIn()) {
            int index = buttonViews.indexOf(selectedView);
            int pageId = getDataId(index);
            if (pageId == 2245
                    || pageId == 2246
                    || pageId == 2247
                    || pageId == 2357) {
                return false;
            }
        }
        return true;
    }

    /**
     * If the bar already holds RelativeLayout children, only their styling is refreshed; otherwise
     * the containers are built. The child position i serves as the button index, which holds while
     * the children are exactly the containers added below, in order.
     */
    private void layoutRelativeButtons() {
        int size = getChildCount();
        int selectedIndex = getSelectedIndex();
        boolean needInitButtons = true;
        TextView button = null;
        RelativeLayout buttonContainer;
        for (int i = 0; i < size; i++) {
            View childView = getChildAt(i);
            if (childView instanceof RelativeLayout) {
                buttonContainer = (RelativeLayout) childView;
                int buttonViewCount = buttonContainer.getChildCount();
                for (int j = 0; j < buttonViewCount; j++) {
                    View view = buttonContainer.getChildAt(j);
                    if (view instanceof TextView) {
                        button = (TextView) view;
                        if (hasImages) {
                            setButtonBackground(i, button);
                        }
                        // Tagged tip views still get their image background above but keep their
                        // own selection styling.
                        if (button.getTag() instanceof String && TextUtils.equals(TIPS_TAG, (String) button.getTag())) {
                            continue;
                        }
                        if (i == selectedIndex) {
                            button.setSelected(true);
                            button.setTextColor(selectedTextColor);
                            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                            // Id 8888 is the indicator ImageView created below inside the same
                            // container.
                            childView.findViewById(8888).setVisibility(View.VISIBLE);
                            childView.findViewById(8888).setBackgroundColor(indicatorColor);
                        } else {
                            button.setSelected(false);
                            button.setTextColor(unselectedTextColor);
                            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, unselectedTextSize);
                            childView.findViewById(8888).setVisibility(View.INVISIBLE);
                        }
                        // The divider was given the button's data id as its view id (see below),
                        // so it is found with that same id.
                        if (!titleBarStyle && i != count - 1) {
                            ((ImageView) childView.findViewById(getDataId(i))).setBackgroundResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.navi_divider));
                        }
                    }
                }
                needInitButtons = false;
            }
        }
        // Creates buttonViews, one container per button.
        if (needInitButtons) {
            buttonViews = new ArrayList<TextView>(count);
            RelativeLayout.LayoutParams toolLayoutParam;
            for (int j = 0; j < count; j++) {
                RelativeLayout relativelayout = new RelativeLayout(getContext());
                String text = getButtonName(j);
                String cbasId = getButtonCBASId(j);
                button = new TextView(getContext());
                button.setTag(cbasId);
                button.setSingleLine();
                button.setText(text);
                if (hasImages) {
                    setButtonBackground(j, button);
                }
                button.setContentDescription(text);
                if (j == selectedIndex) {
                    selectedView = button;
                    button.setSelected(true);
                    // The initial selection is reported with -1 as the old index.
                    notifySelectionChanged(-1, j);
                    button.setTextColor(selectedTextColor);
                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                    setTabCBAS(cbasId);
                } else {
                    button.setTextColor(unselectedTextColor);
                    button.setSelected(false);
                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, unselectedTextSize);
                }
                button.setOnClickListener(this);
                button.setGravity(Gravity.CENTER);
                buttonViews.add(button);
                RelativeLayout indicatorContainer = new RelativeLayout(getContext());

                // The strip spans the full width at the bottom. bottomMargin is set on the same
                // params object after it is attached.
                toolLayoutParam = new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, indicatorHeight);
                toolLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                indicatorContainer.setLayoutParams(toolLayoutParam);
                toolLayoutParam.bottomMargin = indicatorBottomMargin;
                // The indicator itself is centred and sized by the attributes. Only the selected
                // button's indicator is visible.
                toolLayoutParam = new RelativeLayout.LayoutParams(indicatorWidth,
                        indicatorHeight);
                toolLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                ImageView indicatorButton = new ImageView(getContext());
                indicatorButton.setLayoutParams(toolLayoutParam);
                indicatorButton.setBackgroundColor(indicatorColor);
                indicatorButton.setId(8888);
                if (j == selectedIndex) {
                    indicatorButton.setVisibility(View.VISIBLE);
                } else {
                    indicatorButton.setVisibility(View.INVISIBLE);
                }
                indicatorContainer.addView(indicatorButton);
                relativelayout.addView(indicatorContainer);

                // A 1 px divider on the right edge of every button but the last, left out in title
                // bar style.
                if (!titleBarStyle && j != count - 1) {
                    toolLayoutParam = new RelativeLayout.LayoutParams(1,
                            dividerHeight);// 分割线
                    toolLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
                    toolLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    ImageView line = new ImageView(getContext());
                    line.setLayoutParams(toolLayoutParam);
                    line.setBackgroundResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.navi_divider));
                    line.setId(getDataId(j));
                    relativelayout.addView(line);
                }

                // The last button fills the remaining width; the others take buttonWidth.
                relativelayout
                        .addView(
                                button,
                                j == count - 1 ? new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT)
                                        : new RelativeLayout.LayoutParams(
                                        buttonWidth,
                                        LayoutParams.MATCH_PARENT));
                int id = getDataId(j);
                // Passes the button's data id, or 0 when none is loaded.
                onButtonLayoutCreated(relativelayout, j, count, id);

                // The container uses the same rule: the last one matches the parent, the others
                // take buttonWidth.
                toolLayoutParam = j == count - 1 ? new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                        : new RelativeLayout.LayoutParams(buttonWidth,
                        LayoutParams.MATCH_PARENT);
                toolLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                addView(relativelayout, toolLayoutParam);
            }
        }
    }

    /**
     * 页签模式下创建按钮，已创建时刷新选中状态
     */
    private void layoutLinearButtons() {
        // In tab mode the buttons are built only when the bar has no children yet; later calls
        // only restyle the existing tabs.
        int size = getChildCount();
        int selectedIndex = getSelectedIndex();
        boolean needInitButtons = size == 0;
        TextView button = null;
        if (needInitButtons) {
            buttonViews = new ArrayList<TextView>(count);
            LinearLayout.LayoutParams layoutParam;
            for (int j = 0; j < count; j++) {
                String text = getButtonName(j);
                String cbasId = getButtonCBASId(j);
                button = new TextView(getContext());
                button.setTag(cbasId);
                button.setSingleLine();
                button.setText(text);
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, unselectedTextSize);
                if (j == selectedIndex) {
                    selectedView = button;
                    button.setSelected(true);
                    notifySelectionChanged(-1, j);
                    button.setTextColor(selectedTextColor);
                    // Here selectedIndex equals j, so this is the same tab position.
                    setTabBackground(button, selectedIndex, count, true);
                } else {
                    button.setTextColor(unselectedTextColor);
                    button.setSelected(false);
                    setTabBackground(button, j, count, false);
                }
                button.setOnClickListener(this);
                button.setGravity(Gravity.CENTER);
                buttonViews.add(button);
                layoutParam = new LinearLayout.LayoutParams(
                        buttonWidth, tabHeight);
                addView(button, layoutParam);
            }
        } else {
            // The child count is used as the tab total for finding the end tabs.
            int len = getChildCount();
            for (int i = 0; i < len; i++) {
                View childTab = getChildAt(i);
                if (!(childTab instanceof TextView)) {
                    continue;
                }
                TextView tabItem = (TextView) childTab;
                if (i == selectedIndex) {
                    tabItem.setSelected(true);
                    tabItem.setTextColor(selectedTextColor);
                    setTabBackground(tabItem, i, len, true);
                } else {
                    tabItem.setSelected(false);
                    tabItem.setTextColor(unselectedTextColor);
                    setTabBackground(tabItem, i, len, false);
                }
            }
        }
    }

    @Override
    public void onForeground() {
        // Each return to the foreground reapplies the theme and refreshes the selection styling.
        initThemeAndView();
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * 根据样式设置背景、文字颜色和指示条颜色
     */
    private void applyTheme() {
        // Three stages, each overriding the one before: a base look chosen by titleBarStyle, then
        // colour overrides for styleMode 1 or 2, then a background override for menus 3114, 3115
        // and 3125.
        Context context = getContext();

        if (titleBarStyle) {
            setBackgroundResource(ResourceUtils.getDrawableRes(context,
                    R.drawable.titlebar_normal_bg_img));
            indicatorColor = ResourceUtils.getColor(context,
                    R.color.lingzhanggu_select_textcolor);
            if (tabLayoutMode) {
                selectedTextColor = ResourceUtils.getColor(getContext(),
                        R.color.stock_price_prewarning_color);

                unselectedTextColor = ResourceUtils.getColor(getContext(),
                        R.color.stock_price_prewarning_unselected_color);
            } else {
                selectedTextColor = ResourceUtils.getColor(context,
                        R.color.lingzhanggu_select_textcolor);

                unselectedTextColor = ResourceUtils.getColor(context,
                        R.color.weituo_pagenavi_unselect_textcolor);
            }
        } else {
            setBackgroundResource(ResourceUtils.getDrawableRes(context, R.drawable.dragable_list_title_bg));
            selectedTextColor = ResourceUtils.getColor(context, R.color.new_red);
            unselectedTextColor = ResourceUtils.getColor(context, R.color.text_dark_color);
            indicatorColor = ResourceUtils.getColor(context, R.color.new_red);
        }

        if (styleMode == 1) {
            // setBackgroundColor replaces the drawable set above.
            setBackgroundColor(ResourceUtils.getColor(context, R.color.gznhg_buttonbar_bg));
            selectedTextColor = ResourceUtils.getColor(context, R.color.buttorbar_selectTextColor);
            unselectedTextColor = ResourceUtils.getColor(context, R.color.buttorbar_unSelectTextColor);
        } else if (styleMode == 2) {
            //港股通
            setBackgroundColor(ResourceUtils.getColor(context, R.color.ggt_buttonbar_bg));
            selectedTextColor = ResourceUtils.getColor(context, R.color.buttorbar_selectTextColor);
            unselectedTextColor = ResourceUtils.getColor(context, R.color.buttorbar_unSelectTextColor);
        }

        // Changes only the background; the text and indicator colours from above are kept.
        if (linkMenuId == 3114
                || linkMenuId == 3115
                || linkMenuId == 3125) {

            if (StringUtils.isVipTheme()) {
                setBackgroundResource(ResourceUtils.getDrawableRes(context, R.drawable.titlebar_vip_bg_img));
            } else {
                setBackgroundResource(ResourceUtils.getDrawableRes(context, R.drawable.titlebar_normal_bg_img));
            }
        }

    }

    @Override
    public void parseRuntimeParam(RuntimeParam data) {
    }

    @Override
    public void setButtonFocus(int index) {
        // buttonViews exists only after a layout method has run. Unlike onClick, this skips the
        // login check, the text colour change and the userAction flag.
        if (index >= 0 && index < buttonViews.size()) {
            TextView selectView = buttonViews
                    .get(index);
            if (selectView != null) {
                if (selectedView != null) {
                    selectedView.setSelected(false);
                }
                selectedView = selectView;
                selectedView.setSelected(true);
                setSelectedIndex(index);
            }
        }
    }

    @Override
    public void setIsUserAction(boolean isUserAction) {
        userAction = isUserAction;
    }

    @Override
    public void setSelectedChangeListener(RuntimeParamReceiver selectionListener) {
        selectedChangeListener = selectionListener;
    }

    /**
     * Notifies and redraws only when the index actually changes, so repeated calls with the same
     * index do nothing. The index is not range-checked.
     */
    public void setSelectedIndex(int index) {
        int oldSelection = selectedIndex;
        selectedIndex = index;
        if (oldSelection != index) {
            notifySelectionChanged(oldSelection, index);
            refreshButtons();
        }
    }

    @Override
    public void unlock() {
    }

    /**
     * Records the CBAS id of the button selected when the relative layout was built.
     */
    private void setTabCBAS(String cbasId) {
        tabCBASId = cbasId;
    }

}
