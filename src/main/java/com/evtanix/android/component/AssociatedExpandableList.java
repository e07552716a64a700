/*
 * Expandable list of market choice groups, backed by a MarketExpandableAdapter and a MarketState.
 * init builds both and is called only by the attribute-set constructor. Picking a child marks it
 * as selected. A pick in group 1 can rebuild group 2 with the primary, secondary or tertiary menu
 * set and pass the menu id to MarketState. saveSelect writes the state's values to shared
 * preferences and sends a dotted record string.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.evtanix.optimize.ExpandableGroupModel;
import com.evtanix.optimize.CbasSender;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.SharedPrefHelper;
import com.evtanix.optimize.MarketState;
import com.evtanix.optimize.MarketExpandableAdapter;

public class AssociatedExpandableList extends LinearLayout implements ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener {
    public static final int CHANGE_GROUP_MARKET_INDEX = 1;

    public static final int NEED_CHANGE_GROUP_MARKET_INDEX = 2;

    public static final int DIALOGID = 2280;

    public ExpandableListView mList;

    private MarketExpandableAdapter adapter;

    /**
     * Fallback result of menuIdForType for types outside its sets, and the value a new menu id
     * must differ from before group 2 is rebuilt; it starts at -1.
     */
    private int lastMenuId = -1;

    private MarketState marketState;

    public AssociatedExpandableList(Context context) {
        super(context);
    }

    public AssociatedExpandableList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Maps a child type to a menu id. Types 0-4, 13 and 15 give 3012; 5, 9, 10 and 14 give 3080;
     * 6-8, 11 and 12 give 3081. Any other type returns lastMenuId, so type 9 gives 3080 and type
     * 20 gives -1.
     */
    private int menuIdForType(int type) {
        int menuId;
        menuId = lastMenuId;

        if (type == 0 || type == 1 || type == 2 || type == 3 || type == 4 || type == 13
                || type == 15) {
            menuId = 3012;
        }
        else if (type == 5 || type == 9 || type == 10 || type == 14) {
            menuId = 3080;
        }
        else if (type == 6 || type == 7 || type == 8 || type == 11 || type == 12) {
            menuId = 3081;
        }

        return menuId;
    }


    public static MarketExpandableAdapter getAdapter(AssociatedExpandableList associatedExpandableList) {

        return associatedExpandableList.adapter;
    }

    /**
     * Has an effect only for group position 1. The chosen child's type picks a menu id, and a new
     * id rebuilds group 2 from its current items with the matching menu set. Group 1 needs a child
     * at state, and a group 2 must exist.
     */
    private void applyMarketChoice(int type, int state) {
        // 如果是子级选项，决定下一级菜单使用哪个菜单
        if (type == 1) {
            ExpandableGroupModel groupModel = (ExpandableGroupModel) adapter.getGroup(type);
            ExpandableGroupModel nextGroupModel = (ExpandableGroupModel) adapter
                    .getGroup(type + 1);
            int groupType = groupModel.getChild(state).getType();
            int menuId = menuIdForType(groupType);
            // 只有菜单不同时才切换
            if (menuId != lastMenuId) {
                switch (menuId) {
                    case 3012:
                        ExpandableGroupModel dummyNextGroupModel = new ExpandableGroupModel(
                                nextGroupModel.getItems(), adapter.getMenuSets().getPrimary());
                        adapter.setGroup(type + 1, dummyNextGroupModel);
                        MarketState.applyMenu(marketState, menuId);
                        break;
                    case 3080:
                        dummyNextGroupModel = new ExpandableGroupModel(nextGroupModel.getItems(),
                                adapter.getMenuSets().getSecondary());
                        adapter.setGroup(type + 1, dummyNextGroupModel);
                        MarketState.applyMenu(marketState, menuId);
                        break;
                    case 3081:
                        dummyNextGroupModel = new ExpandableGroupModel(nextGroupModel.getItems(),
                                adapter.getMenuSets().getTertiary());
                        adapter.setGroup(type + 1, dummyNextGroupModel);
                        MarketState.applyMenu(marketState, menuId);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public void init() {
        mList = new ExpandableListView(getContext());
        addView(mList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        adapter = new MarketExpandableAdapter(getContext());
        mList.setOnChildClickListener(this);
        mList.setOnGroupClickListener(this);
        mList.setAdapter(adapter);
        mList.setCacheColorHint(0);
        marketState = new MarketState(this);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        // Only ViewGroup rows are handled. Tapping the already selected child returns false and
        // changes nothing; otherwise the choice is stored, dependent menus are updated and the
        // adapter refreshes.
        if (v instanceof ViewGroup) {
            ExpandableGroupModel group = (ExpandableGroupModel) this.adapter
                    .getGroup(groupPosition);
            if (group.getSelectedIndex() == childPosition) {
                return false;
            }
            group.setSelectedIndex(childPosition);
            this.adapter.setGroup(groupPosition, group);
            applyMarketChoice(groupPosition, childPosition);
            // Refresh data of ListView
            this.adapter.refreshData();
            return true;
        }
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Walks indices up to the list's child view count and collapses each expanded group other
        // than the tapped one.
        int groupCount = parent.getChildCount();
        for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {
            if (groupPosition != groupIndex && parent.isGroupExpanded(groupIndex)) {
                parent.collapseGroup(groupIndex);
            }
        }

        if (parent.isGroupExpanded(groupPosition)) {
            parent.collapseGroup(groupPosition);
        } else if (!parent.isGroupExpanded(groupPosition)) {
            parent.expandGroup(groupPosition);
        }
        // Returning true consumes the tap, so this toggling stands in for the list's own expand
        // handling.
        return true;
    }


    public void saveSelect() {
        // The state is reset before its values are read; each value is then saved under its own
        // key in the _sp_hexin_table preferences.
        marketState.reset();
        String marketSetId = marketState.getMarketOrder();
        SharedPrefHelper.saveString(getContext(), "_sp_hexin_table", "marketOrder", marketSetId);
        SharedPrefHelper.saveString(getContext(), "_sp_hexin_table", "market_name",
                marketState.getMarketName());
        SharedPrefHelper.saveString(getContext(), "_sp_hexin_table", "market_order_by_name",
                marketState.getOrderByName());
        SharedPrefHelper.saveString(getContext(), "_sp_hexin_table", "market_sort_order_id",
                marketState.getSortOrderId());
        SharedPrefHelper.saveString(getContext(), "_sp_hexin_table", "market_order_by_id",
                marketState.getOrderById());
        SharedPrefHelper.saveString(getContext(), "_sp_hexin_table", "market_select_menuid3",
                marketState.getMenuId3());
        SharedPrefHelper.saveString(getContext(), "_sp_hexin_table", "market_group1_select_index",
                marketState.getGroup1Index());
        SharedPrefHelper.saveString(getContext(), "_sp_hexin_table", "market_group2_select_index",
                marketState.getGroup2Index());
        SharedPrefHelper.saveString(getContext(), "_sp_hexin_table", "market_group3_select_index",
                marketState.getGroup3Index());
        SharedPrefHelper.saveString(getContext(), "_sp_hexin_table", "gg_market_id",
                marketState.getGgMarketId());

        // The record reads 6.2280 followed by the three group indexes, so indexes 0, 3 and 1 give
        // 6.2280.0.3.1.
        StringBuilder sb = new StringBuilder();
        sb.append(6).append('.').append(DIALOGID).append('.').append(marketState.getGroup1Index())
                .append('.').append(marketState.getGroup2Index()).append('.')
                .append(marketState.getGroup3Index());
        MiddlewareProxy.getTradeManager().sendRecord(sb.toString(), 5, CbasSender.getSessionId());

    }

}
