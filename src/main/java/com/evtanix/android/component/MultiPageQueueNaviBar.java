/*
 * A navigation bar that follows the focused page of a page queue. pageQueueFocusPageChange and
 * setResIds both go through setNaviBar. setNaviBar records the new index and posts a message, with
 * what set to 1 and the index stored under "navi_index", to a NaviHandler built with this bar. The
 * handler can read the resource ids and view slots through the static getters. Foreground and
 * background events go only to the view at the current index, and only when that view is a
 * PageComponent.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.optimize.NaviHandler;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.PageQueueListener;
import com.evtanix.optimize.RuntimeParam;

/**
 * 可以切换多个界面的导航条
 */
public class MultiPageQueueNaviBar extends LinearLayout implements
		PageComponent, PageQueueListener {
	/**
	 * 当前显示的标题位置
	 */
	private int currentIndex = -1;

	/**
	 * 资源ID数组
	 */
	private int[] resIds;

	/**
	 * 导航View
	 */
	private View[] naviViews;

	public MultiPageQueueNaviBar(Context context) {
		super(context);
	}

	public MultiPageQueueNaviBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onForeground() {
		// currentIndex stays -1 until setNaviBar accepts an index, so no view is notified before
		// that. A slot that is still null fails the instanceof check and is skipped.
		if (currentIndex != -1 && naviViews[currentIndex] instanceof PageComponent) {
			((PageComponent) naviViews[currentIndex]).onForeground();
		}
	}

	public void onBackground() {
		if (currentIndex != -1 && naviViews[currentIndex] instanceof PageComponent) {
			((PageComponent) naviViews[currentIndex]).onBackground();
		}
	}

	@Override
	public void onActivity() {

	}

	public void onRemove() {
	}
	
	public void onPageFinishInflate() {

	}

	public void lock() {

	}

	public void unlock() {

	}

	public int OnNotifyProcess(String name) {
		return 0;
	}

	public void parseRuntimeParam(RuntimeParam data) {

	}

	/**
	 * 处理通知消息Handler
	 */
	private NaviHandler handler = new NaviHandler(this);

	/**
	 * PageQueue焦点页改变时，切换到新的导航位置
	 */
	@Override
	public void pageQueueFocusPageChange(int queueId, int oldIndex, int newIndex) {
		setNaviBar(newIndex);
	}

	/**
	 * 切换当前导航位置，并通知Handler更新
	 */
	protected void setNaviBar(final int index) {
		// Repeated indexes and -1 are ignored. For example, focus moving from 2 to 2 posts no
		// message, and -1 never clears the current position.
		if (currentIndex != index && index != -1) {
			currentIndex = index;

			Message m = new Message();

			Bundle b = new Bundle();
			b.putInt("navi_index", index);

			m.setData(b);
			m.what = 1;
			this.handler.sendMessage(m);

		}
	}

	/**
	 * 设置资源
	 * 
	 * @param resIds
	 *            资源ID数组
	 * @param currentIndex
	 *            当前显示的位置
	 */
	public void setResIds(int[] resIds, int currentIndex) {
		this.resIds = resIds;
		// New empty slots, sized to the id array, replace any earlier views before the initial
		// index is applied.
		this.naviViews = new View[resIds.length];
		this.setNaviBar(currentIndex);
	}

	/**
	 * 得到导航View
	 */
	public static View[] getNaviViews(MultiPageQueueNaviBar bar) {
		return bar.naviViews;
	}

	/**
	 * 得到资源ID数组
	 */
	public static int[] getResIds(MultiPageQueueNaviBar bar) {
		return bar.resIds;
	}
}
