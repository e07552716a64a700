/*
 * The self-selected stock list page, with a sliding drawer that holds a market overlay (an overlay
 * container plus its title bar) and a tip bar for unread messages. onFinishInflate finds the
 * views, binds the tip bar clicks and registers for theme changes. Foreground attaches the drawer
 * callbacks, refreshes the tip bar and takes focus so the back key reaches onKeyDown. Background
 * detaches the callbacks and overlay links, and remove releases the overlay and unregisters the
 * theme listener. Opening the drawer links the list and overlay and loads the list's current
 * stock. Closing unlinks them and may pause and resume the current page.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.SelfStockTab;
import com.evtanix.android.component.TitleBarTextView;
import com.evtanix.android.component.hangqing.selfcode.SelfCodeDpOverLayContainer;
import com.evtanix.android.component.hangqing.selfcode.SelfcodeDpOverLayTitleBar;
import com.evtanix.android.view.MultiDirectionSlidingDrawer;
import com.evtanix.optimize.SelfCodeHideClickListener;
import com.evtanix.optimize.SelfCodeCloseClickListener;
import com.evtanix.optimize.SelfCodeActionClickListener;
import com.evtanix.optimize.MsgCenterPushManager;
import com.evtanix.optimize.ThemeChangeListener;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.PageController;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.DrawerClosedListener;
import com.evtanix.optimize.DrawerOpenedListener;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestQueue;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class HangQingSelfCodeTableContainer extends RelativeLayout implements
		ThemeChangeListener, ComponentContainer, DrawerClosedListener,
		DrawerOpenedListener {

	private SelfStockTab selfStockTab;// 自选股列表
	private MultiDirectionSlidingDrawer slidingDrawer;// 自选股抽屉
	private SelfcodeDpOverLayTitleBar dpOverLayTitleBar;
	private SelfCodeDpOverLayContainer dpOverLayContainer;

	// 未读消息提示栏
	private RelativeLayout msgTipLayout;
	private TextView msgTextView;
	private ImageView deleteImage;

	public HangQingSelfCodeTableContainer(Context context) {
		super(context);
	}

	public HangQingSelfCodeTableContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 标题栏布局
	 */
	private View getTitleBarRightView() {
		// A new view is inflated on each getTitleStruct call, so every title struct gets its own
		// view and listener.
		View search = LayoutInflater.from(getContext()).inflate(
				R.layout.view_selfcode_title_right, null);
		search.setOnClickListener(v -> RequestQueue.post(new RequestMessage(1, 2299)));
		return search;
	}

	/**
	 * 标题栏编辑view
	 */
	private View getTitleBarLeftEditView() {
		// Same as the right view: inflated fresh each time, with a click listener that receives
		// this container.
		TitleBarTextView buttonEdit = (TitleBarTextView) LayoutInflater.from(
				getContext()).inflate(R.layout.view_title_left, null);
		String text = getResources().getString(R.string.titlebar_leftview_text);
		buttonEdit.setText(text);
		buttonEdit.setOnClickListener(new SelfCodeActionClickListener(this));
		return buttonEdit;
	}

	@Override
	public TitleStruct getTitleStruct() {
		TitleStruct titleStruct = new TitleStruct();
		titleStruct.setLeftView(getTitleBarLeftEditView());
		titleStruct.setRightView(getTitleBarRightView());
		return titleStruct;
	}

	private void bindClickListeners() {
		// Both listeners get this container; the static getMsgTipLayout lets code holding only a
		// container reference reach the tip bar.
		msgTipLayout.setOnClickListener(new SelfCodeHideClickListener(this));
		deleteImage.setOnClickListener(new SelfCodeCloseClickListener(this));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setBackgroundColor(ResourceUtils.getColor(getContext(),
				R.color.global_bg));
		msgTipLayout = (RelativeLayout) findViewById(R.id.msg_tip);
		msgTextView = (TextView) findViewById(R.id.msg_text);
		deleteImage = (ImageView) findViewById(R.id.delete_image);
		bindClickListeners();
		selfStockTab = (SelfStockTab) findViewById(R.id.selfStockTab);
		slidingDrawer = (MultiDirectionSlidingDrawer) findViewById(R.id.sliding_container);
		// The drawer is optional. Without it, dpOverLayContainer and dpOverLayTitleBar stay null,
		// and every drawer-related method below checks for that.
		if (slidingDrawer != null) {
			dpOverLayContainer = (SelfCodeDpOverLayContainer) slidingDrawer
					.findViewById(R.id.content);
			dpOverLayTitleBar = (SelfcodeDpOverLayTitleBar) slidingDrawer
					.findViewById(R.id.title);
		}
		// Paired with the unregister in onComponentContainerRemove; background does not
		// unregister, so theme changes still reach a hidden page.
		ResourceUtils.registerThemeListener(this);
	}

	@Override
	public void onComponentContainerForeground() {
		if (slidingDrawer != null) {
			// Attached on each foreground and cleared in onComponentContainerBackground, so drawer
			// callbacks only arrive while the page is shown.
			slidingDrawer.setOnDrawerCloseListener(this);
			slidingDrawer.setOnDrawerOpenListener(this);
		}
		int count = MsgCenterPushManager.getInstance().getUnreadCount();
		// For example, a count of 3 shows 你有3条新消息; a count of zero hides the bar entirely.
		if (count == 0) {
			msgTipLayout.setVisibility(GONE);
		} else {
			msgTipLayout.setVisibility(VISIBLE);
			msgTextView.setText("你有" + count + "条新消息");
		}
		// 自选股抽屉打开去相应退出键为关闭自选股抽屉
		setFocusableInTouchMode(true);
		setFocusable(true);
		requestFocus();
	}

	@Override
	public void onComponentContainerBackground() {
		// 对应的滑动抽屉监听移除
		if (slidingDrawer != null) {
			slidingDrawer.setOnDrawerCloseListener(null);
			slidingDrawer.setOnDrawerOpenListener(null);
		}
		// 对应的自选股列表滑动抽屉关联移除
		if (selfStockTab != null) {
			selfStockTab.setSelfcodeDpOverLayTitleBar(null);
		}
		// 大盘浮层页清除
		if (dpOverLayContainer != null) {
			// Background passes true here while onDrawerClosed passes false, so the two paths are
			// not interchangeable.
			dpOverLayContainer.onBackground(true);
		}
	}

	@Override
	public void onComponentContainerRemove() {
		if (dpOverLayContainer != null) {
			dpOverLayContainer.onRemove();
		}
		// After removal these are null. The null checks in the drawer callbacks and in
		// closeDrawerIfOpen turn later calls into no-ops.
		selfStockTab = null;
		slidingDrawer = null;
		dpOverLayContainer = null;
		dpOverLayTitleBar = null;
		ResourceUtils.unregisterThemeListener(this);
	}

	@Override
	public void onDrawerClosed() {
		// selfStockTab is used unchecked here; it and dpOverLayContainer are set in
		// onFinishInflate and cleared together in onComponentContainerRemove.
		if (dpOverLayContainer != null) {
			dpOverLayContainer.setSelfStockTab(null);
			selfStockTab.setSelfcodeDpOverLayTitleBar(null);
			dpOverLayContainer.onBackground(false);
			dpOverLayContainer.onDrawerClosed();
		}
		// Runs whether or not an overlay exists.
		refreshTradeState();
	}

	@Override
	public void onDrawerOpened() {
		if (dpOverLayContainer != null) {
			dpOverLayContainer.setSelfStockTab(selfStockTab);
			selfStockTab.setSelfcodeDpOverLayTitleBar(dpOverLayTitleBar);
			// The list's current code is wrapped as a StockInfo with a null first argument. It is
			// handed to the overlay before onForeground is called.
			String code = selfStockTab.getCurrentStockCode();
			RuntimeParam param = new RuntimeParam(
					1,
					new StockInfo(null, code));
			dpOverLayContainer.parseRuntimeParam(param);
			dpOverLayContainer.onForeground();
			dpOverLayContainer.onDrawerOpened();
			// The title bar is filled from the list's data holder after the overlay is brought
			// forward.
			dpOverLayTitleBar.updateUI(selfStockTab.getDataHolder());
		}
	}

	@Override
	public void notifyThemeChanged() {
		if (dpOverLayContainer != null) {
			dpOverLayContainer.initTheme();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Short-circuits: if an open drawer was just told to close, the key is consumed;
			// otherwise the base class handles it. The check reads the event's key code rather
			// than the keyCode parameter.
			return closeDrawerIfOpen() || super.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 抽屉关闭后，在Hexin不处于该状态时暂停并恢复当前页面
	 */
	private void refreshTradeState() {
		Context ctx = getContext();
		// Only a Hexin context whose isStateActive is false gets the current page paused and
		// immediately resumed; any other context leaves the page alone.
		if (ctx instanceof Hexin && !((Hexin) ctx).isStateActive()) {
			PageController pc = MiddlewareProxy.getCurrentPage();
			if (pc != null) {
				pc.pause();
				pc.resume();
			}
		}
	}

	@Override
	public boolean getBottomVisiable() {
		// Unlike the money-flow container, this page keeps the bottom bar visible.
		return true;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	public static RelativeLayout getMsgTipLayout(
			HangQingSelfCodeTableContainer hangQingSelfCodeTableContainer) {
		return hangQingSelfCodeTableContainer.msgTipLayout;
	}

	/**
	 * 抽屉打开时将其关闭，返回是否已关闭
	 */
	private boolean closeDrawerIfOpen() {
		boolean result = false;
		// A closed drawer returns false so back navigation proceeds. An open one only starts its
		// closing animation here; the unlinking is done in onDrawerClosed once the drawer reports
		// it.
		if (slidingDrawer != null && slidingDrawer.isOpened()) {
			slidingDrawer.animateClose();
			result = true;
		}
		return result;
	}
}
