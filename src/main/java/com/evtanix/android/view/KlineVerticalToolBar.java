/*
 * Drives the bottom bar of the K-line screen: its period and technical-indicator buttons each open
 * a PopupWindow holding a KlineToolBarPopView, and the setting button sends a page request and
 * clears a red tip. setValue must run first to fill the parallel tech arrays and name map and to
 * set both labels. getSelectedIndex later reads those labels back to preselect and scroll the
 * popup. Selections return through onSelectedIndexChange, which forwards period data ids or tech
 * ids to the PeroidOrTechChangeListener. A one-off guide popup is gated by a static flag, attach
 * and background state, the stock's market id and a count kept in SharedPrefHelper.
 */
package com.evtanix.android.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.curve.view.CurveSurfaceView;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.MenuItem3;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.PeroidOrTechChangeListener;
import com.evtanix.optimize.PopupDismissRunnable;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.ScrollByRunnable;
import com.evtanix.optimize.SelectedIndexChangeListener;
import com.evtanix.optimize.SharedPrefHelper;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.StringUtils;
import com.evtanix.optimize.TechIndicatorHelper;
import com.evtanix.optimize.ToolBarClickListener;
import com.evtanix.optimize.ToolBarDismissCallback;
import com.evtanix.optimize.ToolBarDismissListener;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.HashMap;
import java.util.List;

/**
 * K线页面底部指标区域
 * 
 */
public class KlineVerticalToolBar extends RelativeLayout implements
		View.OnClickListener, PageComponent, SelectedIndexChangeListener {
	/**
	 * K线周期
	 */
	private RelativeLayout periodLayout;
	/**
	 * K线技术分析
	 */
	private RelativeLayout techLayout;
	/**
	 * K线周期TextView
	 */
	private TextView periodTextView;
	/**
	 * K线技术分析TextView
	 */
	private TextView techTextView;
	/**
	 * K设置按钮
	 */
	private RelativeLayout setLayout;
	/**
	 * 设置红点提示
	 */
	private RedTipTextView settingTipView;

	private ImageView periodImage;
	private ImageView techImage;
	private ImageView setImage;
	// 现在固定只有8个
	protected String[] periodNames = new String[] { "1分", "5分", "15分", "30分", "60分",
			"日线", "周线", "月线" };

	/**
	 * Filled by setValue in parallel with techDisplayNames and techIds, entry for entry; null
	 * until setValue gets a non-empty list.
	 */
	protected String[] techNames = null;

	protected String[] techDisplayNames = null;

	protected int[] techIds = null;
	/**
	 * 日线X线周线月线对应的作为CurrentDatasId 来访问datas相关
	 */
	public static final int[] PERIOD_NAME_DEFAULT_DATAID = new int[] { 0, 1, 2,
			3, 4, 5, 6, 7 };
	/**
	 * K线周期按钮ID
	 */
	public static final int PEROID = 0x1;
	/**
	 * K线技术分析按钮ID
	 */
	public static final int TECHLIST = 0x02;
	/**
	 * 设置红点提示最大显示次数
	 */
	public static final int FEEDBACK_TIMES = 3;

	/**
	 * Holds whichever item popup, period or tech, was opened last; opening either list first
	 * dismisses it.
	 */
	private PopupWindow periodPopWindow;
	/**
	 * Receives period and tech changes; while it is null, onSelectedIndexChange ignores every
	 * selection.
	 */
	private PeroidOrTechChangeListener listener;
	private StockInfo stockInfo = null;
	private HashMap<Integer, String> techNameMap = null;
	/**
	 * The guide popup shows only while this view is attached and inBackground is false.
	 */
	private boolean attached = false;
	private boolean inBackground = false;
	/**
	 * Static, so it is shared by every instance: once any toolbar tries to show the guide, none
	 * tries again in this process, as nothing here resets it.
	 */
	private static boolean guideShown = false;
	/**
	 * Limit on how many times the guide is shown, counted across runs through SharedPrefHelper.
	 */
	private static int guideMaxCount = 2;
	private Dialog dialog;
	private PopupWindow guidePopWindow;

	public KlineVerticalToolBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public KlineVerticalToolBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KlineVerticalToolBar(Context context) {
		super(context);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The inflated layout must contain every id looked up here, as each result is used
		// directly.
		periodTextView = (TextView) findViewById(R.id.periodtv);
		techTextView = (TextView) findViewById(R.id.techtv);
		periodLayout = (RelativeLayout) findViewById(R.id.periodlayout);
		periodLayout.setOnClickListener(this);
		techLayout = (RelativeLayout) findViewById(R.id.techlayout);
		techLayout.setOnClickListener(this);
		setLayout = (RelativeLayout) findViewById(R.id.setlayout);
		settingTipView = (RedTipTextView) findViewById(R.id.settv);
		setLayout.setOnClickListener(this);
		techNameMap = new HashMap<Integer, String>();
		periodImage = (ImageView) findViewById(R.id.periodimg);
		techImage = (ImageView) findViewById(R.id.techimg);
		setImage = (ImageView) findViewById(R.id.setimg);
		// ResourceUtils.getThemeResourceId maps each drawable id before use; onActivity reapplies
		// the background the same way.
		setBackgroundResource(ResourceUtils.getThemeResourceId(getContext(),
				R.drawable.bg_stockprice_bottom));
		periodImage.setBackgroundResource(ResourceUtils.getThemeResourceId(
				getContext(), R.drawable.kline_toolbar_set_arrow));
		techImage.setBackgroundResource(ResourceUtils.getThemeResourceId(
				getContext(), R.drawable.kline_toolbar_set_arrow));
		setImage.setBackgroundResource(ResourceUtils.getThemeResourceId(
				getContext(), R.drawable.kline_toolbar_set));
	}

	@Override
	public void onClick(View view) {
		// Opening either list first dismisses any popup already showing, so only one is open at a
		// time, and the matching arrow switches to the down image.
		if (view.equals(periodLayout)) {// 周期修改
			dismissPopUpWindow(periodPopWindow);
			showItemPopWindow(PEROID, periodNames);
			periodImage.setBackgroundResource(R.drawable.kline_toolbar_down);
		} else if (view.equals(techLayout)) {// 技术分析
			dismissPopUpWindow(periodPopWindow);
			showItemPopWindow(TECHLIST, techNames);
			techImage.setBackgroundResource(R.drawable.kline_toolbar_down);

		} else if (view.equals(setLayout)) { // 点击设置进入技术分析页
			// Counts this tap toward the red-tip limit before the request is sent.
			markGuideShown();
			sendRequest();
		}
	}

	private void sendRequest() {
		// 跳转到添加技术指标页面
		RequestMessage rn = new RequestMessage(1, 1724, false);

		MiddlewareProxy.sendPacket(rn);
	}

	/**
	 * 描述: 展示周期或技术分析选项的PopupWindow<br>
	 *        参数:工具栏类型及选项文字<br>
	 */
	private void showItemPopWindow(int toolbarType, String[] itemNames) {
		View contentView = LayoutInflater.from(getContext()).inflate(
				R.layout.view_kline_v_toolbar_detail, null);
		contentView.setBackgroundColor(getResources().getColor(
				R.color.kline_toolbar_item_backgroud));
		// 选中项
		KlineToolBarPopView toolbar = (KlineToolBarPopView) contentView
				.findViewById(R.id.toolbar_index);
		HorizontalScrollView hScrollView = (HorizontalScrollView) contentView
				.findViewById(R.id.hscroll_period);
		// When itemNames is null or empty, as techNames is before setValue, initToolBarModel does
		// nothing and the popup shows an empty row.
		toolbar.initToolBarModel(toolbarType, itemNames);
		toolbar.addStateChangeListener(this);
		// The last argument makes the popup focusable; together with the outside-touchable setting
		// and a background drawable, a touch outside the popup dismisses it.
		periodPopWindow = new PopupWindow(contentView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// Runs before the popup is shown, so the selected item is already marked and its scroll
		// already posted.
		initItemStartPosition(toolbarType, toolbar, hScrollView, itemNames);
		periodPopWindow.setOutsideTouchable(true);
		periodPopWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
		int action_height = getResources().getDimensionPixelSize(
				R.dimen.stock_bottom_height);
		// Anchored to the bottom of the window and raised by stock_bottom_height pixels.
		periodPopWindow.showAtLocation(this, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, action_height);
		periodPopWindow.setOnDismissListener(new ToolBarDismissListener(this));
	}

	/**
	 * 描述: 初始化选中项，并滚动到选中项所在位置<br>
	 *        参数:<br>
	 */
	public void initItemStartPosition(int toolBarType,
			KlineToolBarPopView toolbar, HorizontalScrollView hScrollView,
			String[] itemNames) {
		// The index comes from the label currently shown, so the popup opens on the active period
		// or tech.
		int selectedIndex = getSelectedIndex(toolBarType, itemNames);
		int childCount = toolbar.getChildCount();
		int itemOffset = computeItemOffset(toolbar, childCount, selectedIndex);
		// Index 0 already sits at the left edge and needs no scroll; for other indexes the scroll
		// runnable gets the offset and is posted to the scroll view's queue rather than run now.
		if (selectedIndex != 0) {
			ScrollByRunnable runnable = new ScrollByRunnable(this, hScrollView,
					itemOffset);
			hScrollView.post(runnable);
		}
		// Items sit at even child indexes with separators between them, so item n is child n*2;
		// setShowClick marks it without notifying listeners.
		View view = toolbar.getChildAt(selectedIndex * 2);
		if (view instanceof TextView) {
			toolbar.setShowClick(view);
		}
	}

	/**
	 * 描述: 计算选中项之前各项的总宽度<br>
	 *        参数:<br>
	 */
	private int computeItemOffset(KlineToolBarPopView toolbar, int childCount,
			int selectIndex) {
		// Sums each preceding item's width as text width plus twice kline_toolbar_detail_item_left
		// plus one for the separator; text widths 40 and 30 with an item_left of 12 give 65 + 55 =
		// 120 for selectIndex 2.
		int offset = 0;
		for (int i = 0, tempindex = 0; i < childCount; i++) {
			View view = toolbar.getChildAt(i);
			if (view instanceof TextView) {
				TextView tv = (TextView) view;
				if (tempindex == selectIndex) {
					break;
				}
				Paint paint = new Paint();
				paint.setTextSize(tv.getTextSize());
				// Measuring the text gives widths even before the items have been laid out.
				offset += (int) (paint.measureText((String) tv.getText())
						+ 2
						* getResources().getDimension(
								R.dimen.kline_toolbar_detail_item_left) + 1);
				tempindex++;
			}
		}
		return offset;
	}

	@Override
	public void onPageFinishInflate() {

	}

	private int getSelectedIndex(int toolBarType, String[] itemNames) {
		// Falls back to 0 when the label matches no name.
		int selectedIndex = 0;
		switch (toolBarType) {
		case PEROID:
			String selctText = periodTextView.getText().toString();
			for (int i = 0; i < periodNames.length; i++) {
				if (periodNames[i].equals(selctText)) {
					selectedIndex = i;
					break;
				}
			}
			break;
		case TECHLIST:
			// Tech labels hold display names, so the search runs over techDisplayNames; setValue
			// fills techNames and techDisplayNames together.
			String selectText = techTextView.getText().toString();
			// 不是所有的股票都有这么多技术智函
			if (techNames != null) {
				for (int i = 0; i < techDisplayNames.length; i++) {
					if (techDisplayNames[i].equals(selectText)) {
						selectedIndex = i;
						break;
					}
				}
			}
			break;
		default:
			break;
		}
		return selectedIndex;
	}

	@Override
	public void onSelectedIndexChange(int type, int current, int oldIndex) {
		if (listener != null) {
			switch (type) {
			case PEROID:
				if (oldIndex != current) {
					listener.onPeroidOrTechChanage(type,
							PERIOD_NAME_DEFAULT_DATAID[current]);
					periodTextView.setText(periodNames[current]);
				}
				break;
			case TECHLIST:
				dismissPopUpWindow(periodPopWindow);
				if (oldIndex != current) {
					int techId = techIds[current];
					listener.onPeroidOrTechChanage(type, techId);
					if (techNameMap != null) {
						techTextView.setText(techNameMap.get(techId));
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/***** 是否支持技术分析功能切换 ******/
	private boolean isTechSupported(StockInfo stockInfo) {
		// Returns false for a null stock, a null market id or one of the four listed market ids,
		// and initAndShowGuidePopWindow then skips the guide.
		boolean ret = false;
		if (stockInfo != null) {
			String marketId = stockInfo.marketId;
			if (marketId != null && !marketId.equals("88")
					&& !marketId.equals("97") && !marketId.equals("217")
					&& !marketId.equals("41")) {
				ret = true;
			}
		}
		return ret;
	}

	@SuppressLint("NewApi")
	public void initAndShowGuidePopWindow() {
		// The market check applies only when the listener is a CurveSurfaceView; any other
		// listener skips it.
		if (listener != null && listener instanceof CurveSurfaceView) {
			StockInfo stock = ((CurveSurfaceView) listener).getStockInfo();
			if (!isTechSupported(stock)) {
				return;
			}
		}
		if (guideShown || !attached || inBackground) {
			// 1.指引图只显示在当前activity
			// 2.当前activity恢复的时候，不执行
			return;
		}
		// Set before the count check, so even when guideMaxCount has been reached, later calls in
		// this process return without reading the count again.
		guideShown = true;
		// This count uses its own key, separate from the kline_dk_setting_yindao_tip count that
		// drives the red tip.
		int tipCount = SharedPrefHelper.getInt("_sp_addtechguid_tip",
				"kline_cje_setting_yindao_tip", 0);
		if (tipCount >= guideMaxCount) {
			return;
		}
		if (guidePopWindow != null && guidePopWindow.isShowing()) {
			return;
		}
		// Incremented here and saved only after the popup is shown; with guideMaxCount at 2 the
		// guide appears on at most two runs.
		tipCount++;
		guidePopWindow = new PopupWindow(getContext());
		guidePopWindow.setHeight(LayoutParams.MATCH_PARENT);
		guidePopWindow.setWidth(LayoutParams.MATCH_PARENT);
		guidePopWindow.setFocusable(true);
		guidePopWindow.setOutsideTouchable(true);
		Drawable drawable = new BitmapDrawable();
		guidePopWindow.setBackgroundDrawable(drawable);
		RelativeLayout layout = new RelativeLayout(getContext());
		layout.setBackgroundResource(R.drawable.ggqq_yindao_bg);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ImageView imageView = new ImageView(getContext());
		// Element 0 sizes the guide image's height and element 1 sets its vertical position.
		int[] imageHeightArray = getGuidePopWindowStartOffsetY();
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				imageHeightArray[0]);
		// Before Ice Cream Sandwich the position is applied as a top margin instead of through
		// setY.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			lp.topMargin = imageHeightArray[1];
		} else {
			imageView.setY(imageHeightArray[1]);
		}
		imageView
				.setBackgroundResource(StringUtils.isLargeScreen() ? R.drawable.kline_cje_guide_double
						: R.drawable.kline_cje_guide_single);
		layout.addView(imageView, lp);
		layout.setOnClickListener(new ToolBarClickListener(this));
		guidePopWindow.setOnDismissListener(new ToolBarDismissCallback(this));
		guidePopWindow.setContentView(layout);
		guidePopWindow.showAtLocation(this, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
				getResources().getDimensionPixelSize(R.dimen.stock_bottom_height));
		SharedPrefHelper.putInt("_sp_addtechguid_tip", "kline_cje_setting_yindao_tip",
				tipCount);
		guideRunnable = new PopupDismissRunnable(this, null);
		// The PopupDismissRunnable is posted to run 4000 ms later and kept in guideRunnable, which
		// getGuideRunnable exposes.
		postDelayed(guideRunnable, 4000);
	}

	public void dismissPopUpWindow(PopupWindow popupWindow) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * These static getters hand private fields of the given toolbar to code outside the class.
	 */
	public static ImageView getPeriodImage(KlineVerticalToolBar stockToolBar) {
		return stockToolBar.periodImage;
	}

	public static ImageView getTechImage(KlineVerticalToolBar stockToolBar) {
		return stockToolBar.techImage;
	}

	public static PopupWindow getGuidePopWindow(KlineVerticalToolBar stockToolBar) {
		return stockToolBar.guidePopWindow;
	}

	public static PopupDismissRunnable getGuideRunnable(KlineVerticalToolBar stockToolBar) {
		return stockToolBar.guideRunnable;
	}

	public void setOnPeroidTechL2ButtonListListener(
			PeroidOrTechChangeListener listener) {
		this.listener = listener;
	}

	public StockInfo getStockInfo() {
		return stockInfo;
	}

	public void setStockInfo(StockInfo stockInfo) {
		this.stockInfo = stockInfo;
	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public void parseRuntimeParam(RuntimeParam data) {

	}

	/**
	 * Ignores values and always returns 0.
	 */
	public int OnNotifyProcess(String values) {
		return 0;
	}

	@Override
	public void onActivity() {
		setBackgroundResource(ResourceUtils.getThemeResourceId(getContext(),
				R.drawable.bg_stockprice_bottom));
	}

	@Override
	public void onBackground() {
		// Setting inBackground first keeps initAndShowGuidePopWindow from showing the guide while
		// the page is hidden.
		inBackground = true;
		dismissPopUpWindow(periodPopWindow);
		dismissDialog();
	}

	@Override
	public void onForeground() {
		// Refreshes the red tip from the stored count before clearing inBackground.
		updateRedTip();
		inBackground = false;
	}

	@Override
	public void onRemove() {
		// Unlike dismissDialog, this also drops the dialog reference.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	private void updateRedTip() {
		int tipCount = SharedPrefHelper.getInt(getContext(), "_sp_addtechguid_tip",
				"kline_dk_setting_yindao_tip", 0);
		// The tip stays visible until the setting has been tapped FEEDBACK_TIMES (3) times; after
		// that the view is given the value 2.
		if (tipCount < FEEDBACK_TIMES) {
			settingTipView.setRedTipVisibility(View.VISIBLE);
		} else {
			settingTipView.setRedTipVisibility(2);
		}
	}

	// 点击设置后记录一次红点提示，并隐藏红点
	private void markGuideShown() {
		int tipCount = SharedPrefHelper.getInt(getContext(), "_sp_addtechguid_tip",
				"kline_dk_setting_yindao_tip", 0);
		// Each tap raises the stored count by one up to 3 and hides the tip; a count of 2 becomes
		// 3, after which updateRedTip keeps the tip hidden and taps stop writing.
		if (tipCount < FEEDBACK_TIMES) {
			tipCount++;
			settingTipView.setRedTipVisibility(2);
			SharedPrefHelper.putInt(getContext(), "_sp_addtechguid_tip",
					"kline_dk_setting_yindao_tip", tipCount);
		}
	}

	private void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void setValue(int curTechId, int curPeroid,
			List<Integer> supportTechIds, List<MenuItem3> nodes) {
		// A null or empty list keeps the previous tech arrays and name map.
		if (supportTechIds != null && !supportTechIds.isEmpty()) {
			int techSize = supportTechIds.size();
			techNames = new String[techSize];
			techIds = new int[techSize];
			// The array allocated above is replaced by the helper's result; the true flag gives
			// the display names, and entry i of each is paired with techIds[i] below.
			techNames = TechIndicatorHelper.getTechNames(supportTechIds, false);
			techDisplayNames = TechIndicatorHelper.getTechNames(supportTechIds,
					true);
			techNameMap.clear();
			for (int i = 0; i < techSize; i++) {
				techIds[i] = supportTechIds.get(i);
				// techNameMap is rebuilt from each non-empty list, so only these names stay mapped.
				techNameMap.put(techIds[i], techDisplayNames[i]);
			}
		}
		// curPeroid indexes periodNames, so it must lie between 0 and 7.
		periodTextView.setText(periodNames[curPeroid]);
		String textTechName = techNameMap.get(curTechId);
		// An unmapped curTechId falls back to the first supported tech: oldIndex -1 never equals
		// 0, so when a listener is set the change is forwarded and the label is filled from the
		// map.
		if ("".equals(textTechName) || textTechName == null) {
			// 不支持所有技术分析的股票需要显示默认的技术分析文字
			onSelectedIndexChange(TECHLIST, 0, -1);
		} else {
			techTextView.setText(textTechName);
		}
	}

	/**
	 * setLayout引导图的自动关闭任务
	 */
	private PopupDismissRunnable guideRunnable;

	// 屏幕高度与根视图高度之差
	private int computeBottomOffset(View view) {
		return StringUtils.getScreenHeight() - view.getHeight();
	}

	private int[] getGuidePopWindowStartOffsetY() {
		// Both elements are in pixels: the image height first, then its y position.
		int[] startOffsetY = { 0, 0 };
		// 状态栏高度
		int stateBarHeight = StringUtils.getStatusBarHeight();
		// 标题栏高度
		int titlebarHeight = getResources().getDimensionPixelSize(
				R.dimen.titlebar_height);
		// 底部导航栏高度
		int bottombarHeight = (int) (StringUtils.getDensity() * 55);
		// 图片所占的区域总高度
		int heightOffset = StringUtils.getScreenHeight() - stateBarHeight
				- titlebarHeight - bottombarHeight;
		// 去掉虚拟按键高度
		View v = this.getRootView();
		if (v != null) {
			heightOffset -= computeBottomOffset(v);
		}
		if (!StringUtils.isLargeScreen()) {
			// For a heightOffset of 1000, imgAreaHeight is 700, the height is (int)(300 * 0.65) =
			// 195, and the y position is the status and title bar heights plus 700 + 189.
			int imgAreaHeight = (int) (heightOffset * 0.7);
			// 图片高度为0.3区域高度的0.65
			startOffsetY[0] = (int) ((int) (heightOffset * 0.3) * 0.65);
			// y坐标为0.7+0.7*0.27
			startOffsetY[1] = stateBarHeight + titlebarHeight + imgAreaHeight
					+ (int) (imgAreaHeight * 0.27);
		} else {
			// Both rates are read as strings from dimension resources and parsed as floats; a
			// string that does not parse throws NumberFormatException.
			float imgScaleHeightRate = Float.parseFloat(getContext()
					.getResources().getString(
							R.dimen.cje_guide_popwin_imgheight_weight));
			float imgMarginTopRate = Float.parseFloat(getContext()
					.getResources().getString(
							R.dimen.cje_guide_popwin_margintop_weight));
			// 箭头指引区域高度为0.18
			int imgAreaHeight = (int) (heightOffset * 0.18);
			startOffsetY[0] = (int) (imgScaleHeightRate * imgAreaHeight);
			// For a heightOffset of 1000, imgAreaHeight is 180, so the height is 180 times the
			// first rate and the y position is the status and title bar heights plus 640 minus 180
			// times the second rate.
			startOffsetY[1] = stateBarHeight + titlebarHeight
					+ (int) (heightOffset * 0.64)
					- (int) (imgAreaHeight * imgMarginTopRate);
		}
		return startOffsetY;
	}

	/** Shows the name of techId (one setValue offered) as the current tech. */
	public void setShowText(int techId) {
		// Ids missing from the map leave the current label as it is.
		if (techNameMap != null && techNameMap.get(techId) != null) {
			techTextView.setText(techNameMap.get(techId));
		}
	}
}
