/*
 * Self-contained five-level order book view: request() sends command 1211 for the current stock
 * under a settable frame id, and receive() copies twenty rows from the reply. onDraw paints ten
 * captions with two right-aligned values each, a divider between the sell and buy halves and a
 * highlight on the selected row. Touching the view selects a row and pushes the first value of
 * that row's pair to every registered listener. clearData() restores placeholder rows, and
 * needSetData can freeze the display by dropping incoming replies.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evtanix.optimize.StockWDMMSelectChangeListener;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.StringUtils;
import com.evtanix.optimize.Logger;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;

/**
 * 买卖五档数据视图
 * 
 */
public class StockWDMMView extends View implements DataReceiver {
	/**
	 * Twenty rows, two per caption: rows 2i and 2i+1 belong to captions[i], and only element 0 of
	 * each row is drawn; colors runs parallel to it.
	 */
	private String[][] values;
	private int[][] colors;
	private StockInfo stockInfo;
	private Paint paint;
	private int selectedIndex = -1;// 选中的行，-1表示无选中
	private float rowHeight;// 行高
	private boolean hasData = false;// 是否有数据
	// 请求号
	private int frameId = 2205;
	private static final int[] frameIds = { 156, 157, 152, 153, 34, 35, 32,
			33, 30, 31, 24, 25, 26, 27, 28, 29, 150, 151, 154, 155, };
	private static final String[] captions = { "卖5", "卖4", "卖3", "卖2", "卖1", "买1",
			"买2", "买3", "买4", "买5" };
	private ArrayList<StockWDMMSelectChangeListener> listeners;

	// 是否接收数据并更新view，false则跳过数据更新。
	private boolean needSetData = true;

	private int state = 1;// no background state here, so clear() always resets the rows

	public StockWDMMView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public StockWDMMView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StockWDMMView(Context context) {
		super(context);
	}

	/**
	 * Height from the font's top to its descent, used to center a baseline within a row.
	 */
	private float getTextHeight(Paint paint) {
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		return fontMetrics.descent - fontMetrics.top;
	}

	/**
	 * Falls back to 0 when the registry throws, so the request then goes out with instance id 0.
	 */
	private int getInstanceid() {
		int instanceid = 0;
		try {
			instanceid = InstanceRegistry.getInstanceId(this);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return instanceid;
	}

	// 把kop的买卖盘数据放到实时通道里
	public void addRequestToRealdataBuff() {
		if (stockInfo != null) {
			String stockCode = stockInfo.stockCode;
			if (stockCode != null && !TextUtils.equals("", stockCode)) {
				// Unlike request(), this uses the four-argument sendCommand; both always append
				// marketcode.
				String parameter = "\r\nstockcode=" + stockCode + "\r\nmarketcode="
						+ stockInfo.marketCode;
				RequestDispatcher.sendCommand(frameId, 1211, getInstanceid(),
						parameter);
			}
		}
	}

	public void setFrameid(int frameId) {
		this.frameId = frameId;
	}

	public void addStockWDMMSelectChangeListner(StockWDMMSelectChangeListener listener) {
		// The list is created on first use; adding the same listener twice makes it notified
		// twice.
		if (listeners == null) {
			listeners = new ArrayList<StockWDMMSelectChangeListener>();
		}
		listeners.add(listener);
	}

	public void removeStockWDMMSelectChangeListner(StockWDMMSelectChangeListener listener) {
		if (listeners != null) {
			listeners.remove(listener);
		}
	}

	public void clear() {
		if (state == 1) {
			clearData();
		} else if (state == 3) {
			state = 2;
		}
	}

	public void notifySelectPrice() {
		String[] currentValues = null;
		// Selected row i maps to values[2i]; for example selectedIndex 5 (买1) sends values[10][0].
		// Nothing is sent with no selection or an empty row.
		if (values != null && values.length > 0 && selectedIndex >= 0
				&& selectedIndex * 2 < values.length) {
			currentValues = values[selectedIndex * 2];
			if (listeners != null && listeners.size() > 0) {
				for (StockWDMMSelectChangeListener listener : listeners) {
					if (listener != null && currentValues != null
							&& currentValues.length > 0) {
						listener.notifySelectPrice(currentValues[0]);
					}
				}
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			if (values == null || colors == null) {
				return;
			}
			int textColor = ResourceUtils.getColor(getContext(), R.color.text_dark_color);
			int lineColor = ResourceUtils.getColor(getContext(), R.color.list_divide_color);
			float leftLineX = 0;// 左边界
			float leftLineY = 0;// 上边界
			float rightLineX = leftLineX; // 右边界
			float rightLineY = leftLineY;// 下边界
			float fieldWidth = 0;// 区域宽度
			float fieldHeight = 0;// 区域高度

			leftLineX = getPaddingLeft();
			leftLineY = getPaddingTop();
			fieldWidth = getWidth() - leftLineX - getPaddingRight();
			fieldHeight = getHeight() - leftLineY - getPaddingBottom();

			// The paint is created once and reused; onRemove clears it so the next draw builds it
			// again.
			if (paint == null) {
				paint = new Paint();
				paint.setAntiAlias(true);
				float oldSize = getResources().getDimension(
						R.dimen.weituo_font_size_smaller);
				paint.setTextSize(oldSize);
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(lineColor);
			rightLineX = leftLineX + fieldWidth;
			rightLineY = leftLineY + fieldHeight;
			canvas.drawRect(leftLineX, leftLineY, rightLineX, rightLineY, paint);

			float startX = leftLineX + 1;
			float endX = rightLineX - 2;
			float currentX = startX;
			float startY = leftLineY + 1;
			float currentY;
			// Ten equal rows inside the border; for example a content height of 302 gives rows of
			// 30.
			rowHeight = (fieldHeight - 2) / captions.length;

			String longestStringLeft = "";
			// Finds the widest text in each column across all ten levels, seeded from level 0.
			if (values != null && values.length >= 2) {
				longestStringLeft = values[0][0];
				String longestStringRight = values[1][0];
				if (longestStringLeft != null && longestStringRight != null) {

					for (int i = 1; i < captions.length; i++) {
						String[] value = values[i * 2];
						if (paint.measureText(value[0]) > paint
								.measureText(longestStringLeft)) {
							longestStringLeft = value[0];
						}
						value = values[i * 2 + 1];
						if (paint.measureText(value[0]) > paint
								.measureText(longestStringRight)) {
							longestStringRight = value[0];
						}
					}

					// 以key:value的格式放置
					float lengthLeftString = (int) paint
							.measureText(longestStringLeft);
					float lengthRightString = (int) paint
							.measureText(longestStringRight);
					// 除去caption的长度，剩下的长度为value占有的总长，分给左边和右边
					float totalValueLength = endX
							- paint.measureText(captions[0]);
					// 按比例保存最长值的总位置
					float longestLeft = (int) (lengthRightString * totalValueLength / (lengthLeftString + lengthRightString));
					// Baseline of the first row: half a row down, plus half the top-to-descent
					// height minus the descent, which centers the text vertically; each later row
					// adds rowHeight.
					currentY = rowHeight / 2 + getTextHeight(paint)
							/ 2 - paint.getFontMetrics().descent;
					for (int i = 0; i < captions.length; i++) {
						paint.setColor(textColor);
						paint.setTextAlign(Paint.Align.LEFT);
						paint.setStyle(Paint.Style.FILL);
						canvas.drawText(captions[i], currentX + 1, currentY,
								paint);
						paint.setTextAlign(Paint.Align.RIGHT);
						// 处理每个子项
						String[] value = values[i * 2];
						int[] color = colors[i * 2];
						if (value != null && value.length > 0
								&& color != null && color.length > 0) {
							paint.setColor(StringUtils.transformColor(
									color[0], getContext()));
							canvas.drawText(value[0], endX - longestLeft,
									currentY, paint);
						}
						value = values[i * 2 + 1];
						color = colors[i * 2 + 1];
						if (value != null && value.length > 0
								&& color != null && color.length > 0) {
							paint.setColor(textColor);
							canvas.drawText(value[0], endX, currentY, paint);
						}
						// 分割线
						if (i == 4) {
							// After the fifth row (卖1) a line is drawn a quarter row below its
							// baseline, separating the sell levels from the buy levels; a new
							// Paint is built for it on each draw.
							Paint paint1 = new Paint();
							paint1.setAntiAlias(true);
							float size = getResources()
									.getDimension(
											R.dimen.weituo_font_size_largest);
							paint1.setTextSize(size);
							paint1.setColor(lineColor);
							paint1.setFakeBoldText(true);
							float cy = currentY + rowHeight / 4;
							canvas.drawLine(startX, cy, rightLineX, cy, paint1);
						}

						// 渲染选取状态
						if (i != -1 && i == selectedIndex) {
							// The translucent highlight is painted over the row after its text,
							// covering it from startY + i*rowHeight to the next row's top.
							paint.setStyle(Paint.Style.FILL);
							paint.setColor(0x88cb3d3d);
							canvas.drawRect(startX, i * rowHeight + startY,
									rightLineX, (i + 1) * rowHeight + startY,
									paint);
						}
						currentY += rowHeight;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		clearData();
	}

	public void setStockInfo(StockInfo stockInfo) {
		// Resets selection and hasData, so touches are ignored until the next reply, while the
		// previous rows stay drawn until then.
		hasData = false;
		selectedIndex = -1;
		this.stockInfo = stockInfo;
	}

	public void clearData() {
		hasData = false;
		selectedIndex = -1;
		// Twenty placeholder rows and colors, matching the twenty rows receive builds.
		values = new String[][] { { "--" }, { "--" }, { "--" }, { "--" },
				{ "--" }, { "--" }, { "--" }, { "--" }, { "--" }, { "--" },
				{ "--" }, { "--" }, { "--" }, { "--" }, { "--" }, { "--" },
				{ "--" }, { "--" }, { "--" }, { "--" }, };
		colors = new int[][] { { -1 }, { -1 }, { -1 }, { -1 }, { -1 },
				{ -1 }, { -1 }, { -1 }, { -1 }, { -1 }, { -1 }, { -1 },
				{ -1 }, { -1 }, { -1 }, { -1 }, { -1 }, { -1 }, { -1 },
				{ -1 }, };
		postInvalidate();
	}

	/**
	 * With values null, onDraw returns at once until clearData or receive supplies rows again.
	 */
	public void onRemove() {
		InstanceRegistry.remove(this);
		stockInfo = null;
		values = null;
		paint = null;
	}

	@Override
	public void request() {
		if (stockInfo != null) {
			String stockCode = stockInfo.stockCode;
			if (stockCode != null && !"".equals(stockCode)) {
				String parameter = "\r\nstockcode=" + stockCode + "\r\nmarketcode="
						+ stockInfo.marketCode;
				RequestDispatcher.sendCommand(frameId, 1211, getInstanceid(),
						parameter, true, false);
			}
		}
	}

	@Override
	public void receive(QuoteBase qb) {
		// When needSetData is false the reply is dropped and the current rows stay on screen. New
		// rows are built in local arrays before being assigned, so the fields never hold a partly
		// filled grid.
		if (qb instanceof DataTable && needSetData) {
			DataTable dt = (DataTable) qb;

			int size = frameIds.length;
			String[][] val = new String[size][];
			int[][] color = new int[size][];
			for (int i = 0; i < size; i++) {
				val[i] = (dt.getStringRow(frameIds[i]));
				color[i] = (dt.getIntRow(frameIds[i]));
			}
			// 只有接收到数据才更新view
			values = val;
			colors = color;
			hasData = true;
			postInvalidate();
			Logger.trace(2205, 1211, qb.getUnit(), 10,
					"COMPONENT_SHOW_ENTILY");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Without data, touches go to the default handling and any selection is dropped.
		if (!hasData) {
			selectedIndex = -1;
			return super.onTouchEvent(event);
		} else {
			int currentIndex = selectedIndex;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Row from the touch height, clamped to 0..9; for example y 95 with top padding 5
				// and rowHeight 30 gives row 3 (卖2).
				currentIndex = (int) ((event.getY() - (float) getPaddingTop()) / rowHeight);
				Logger.debug("KOP", "onTouchEvent currentIndex" + currentIndex);
				if (currentIndex <= 0) {
					currentIndex = 0;
				} else if (currentIndex >= captions.length) {
					currentIndex = captions.length - 1;
				}
				if (currentIndex != selectedIndex) {
					selectedIndex = currentIndex;
					postInvalidate();
				}
			// There is no break above, so down and move fall through to here and notify listeners
			// on every step, not only on release.
			case MotionEvent.ACTION_UP:
				Logger.debug("KOP", "MotionEvent.ACTION_UP");
				notifySelectPrice();
			}
			// Returning true keeps move and up events coming to this view.
			return true;
		}

	}

	// 请求停止所有kop请求
	public void requestStopRealTimeData() {
		// After asking the dispatcher to stop commands for this frame id, the rows go back to
		// placeholders.
		RequestDispatcher.sendCommandInt(frameId);
		clearData();
	}

	// 获取是否设置值
	public boolean isIsNeedSetData() {
		return needSetData;
	}

	// 设置是否需要后续接收数据并更新view
	public void setIsNeedSetData(boolean needSetData) {
		this.needSetData = needSetData;
	}

}
