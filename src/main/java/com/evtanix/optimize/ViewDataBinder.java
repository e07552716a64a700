/*
 * Three binding hooks: component lists from a SparseArray, OverScrollListeners from a SparseArray,
 * or one list by index.
 */
package com.evtanix.optimize;

import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.List;

public interface ViewDataBinder {
	void bindViewData(ViewGroup viewGrooup, int childIndex, SparseArray<List<PageComponent>>	dataSparseArray);
	void bindSlideData(ViewGroup parent, int index, SparseArray<OverScrollListener> scrollListenerArray);
	void bindDataList(int index, List<PageComponent> viewdatas);
}
