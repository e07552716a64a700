/*
 * Walks view trees to gather the parts of a tab page and drives their lifecycle. bindViewData
 * collects each PageComponent under a root into a list keyed by tab id, bindSlideData records an
 * OverScrollListener for the tab, and bindDataList sends a flag code to each collected component.
 * The SparseArrays belong to the caller and are filled in place.
 */
package com.evtanix.optimize;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of Tab Component Manager
 */
public class TabManagerImpl implements ViewDataBinder {

    /**
     * 将 rootView 中的 PageComponent 收集到 tabComponentsArray 中;
     *
     * @param tabComponentsArray : 保存 PageComponent 的数据结构
     */
    @Override
    public void bindViewData(ViewGroup rootView, int tabId, SparseArray<List<PageComponent>> tabComponentsArray) {
        // A null root or array is logged and ignored, leaving the array unchanged.
        if (rootView == null || tabComponentsArray == null) {
            Logger.log("TabManagerImp", "findTabComponents():rootview=" + rootView
                    + ", tabComponentsArray=" + tabComponentsArray);
            return;
        }

        // The list is created before any search, so a tab with no components still gets an empty
        // entry, and the recursive calls below reuse this same list.
        List<PageComponent> pcList = getOrCreateList(tabComponentsArray, tabId);
        // A PageComponent is taken whole and its children are not searched, so a component nested
        // inside another is not collected.
        if (rootView instanceof PageComponent) {
            PageComponent component = (PageComponent) rootView;
            pcList.add(component);
        } else {
            int size = rootView.getChildCount();
            for (int i = 0; i < size; i++) {
                View childView = rootView.getChildAt(i);
                if (childView instanceof PageComponent) {
                    pcList.add((PageComponent) childView);
                } else if (childView instanceof ViewGroup) {
                    // Works depth-first in child order. A root with children A (a component) and a
                    // layout holding B gives [A, B]; calling again for the same tab appends them
                    // again.
                    bindViewData((ViewGroup) childView, tabId, tabComponentsArray);
                }
            }
        }
    }

    /**
     * 将 rootView 里是OverScrollListener的值加入到 overScrollListenerArrays 数组中;
     *
     * @param overScrollListenerArrays 保存 OverScrollListener 的数据结构
     */
    @Override
    public void bindSlideData(ViewGroup rootView, int tabId, SparseArray<OverScrollListener> overScrollListenerArrays) {
        // A negative tab id or a null array does nothing, and a null root is skipped below.
        if (tabId < 0 || overScrollListenerArrays == null) {
            return;
        }

        if (rootView instanceof OverScrollListener) {
            OverScrollListener listener = (OverScrollListener) rootView;
            overScrollListenerArrays.put(tabId, listener);
        } else if (rootView != null) {
            int childSize = rootView.getChildCount();
            for (int i = 0; i < childSize; i++) {
                View childView = rootView.getChildAt(i);
                if (childView instanceof OverScrollListener) {
                    OverScrollListener listener = (OverScrollListener) childView;
                    overScrollListenerArrays.put(tabId, listener);
                    // The break stops only this level after a direct child matches. Matches found
                    // through recursion do not stop the loop, and each put replaces the earlier
                    // listener, so the last one found wins.
                    break;
                } else if (childView instanceof ViewGroup) {
                    bindSlideData((ViewGroup) childView, tabId, overScrollListenerArrays);
                }
            }
        }
    }

    /**
     * 调用TabComponent的生命周期方法
     */
    @Override
    public void bindDataList(int flag, List<PageComponent> components) {
        if (components != null) {
            int len = components.size();
            for (int i = 0; i < len; i++) {
                PageComponent component = components.get(i);
                // Flags 1, 2, 3 and 9 map to onBackground, onForeground, onRemove and onActivity;
                // other flags make no lifecycle call.
                switch (flag) {
                    case 1:
                        component.onBackground();
                        break;
                    case 2:
                        component.onForeground();
                        break;
                    case 3:
                        component.onRemove();
                        break;
                    case 9:
                        component.onActivity();
                        break;
                }
                // RemovableView components also get request on flag 6, and onRequestRemove on flag
                // 1 after onBackground.
                if (flag == 6 && component instanceof RemovableView) {
                    RemovableView details = (RemovableView) component;
                    details.request();
                } else if (flag == 1
                        && component instanceof RemovableView) {
                    RemovableView details = (RemovableView) component;
                    details.onRequestRemove();
                }
            }
        }
    }

    private List<PageComponent> getOrCreateList(SparseArray<List<PageComponent>> components, int key) {
        List<PageComponent> pcList = components.get(key);
        if (pcList == null) {
            pcList = new ArrayList<PageComponent>();
            components.put(key, pcList);
        }
        return pcList;
    }
}
