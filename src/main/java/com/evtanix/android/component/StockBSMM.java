/*
 * Shows two labelled rows, one per side label, each with one value and color taken from a quote
 * table, and ties them to the page life cycle. parseRuntimeParam stores the stock, and request
 * sends the subscription command built from it. receive fills textValues and textColors from the
 * table rows listed in fieldIds and schedules a redraw, and onDraw paints them. The state field,
 * changed by onForeground, onBackground, clear and onActivity, decides when the values fall back
 * to the placeholder. clear and onActivity also send the command that drops the subscription.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.StringUtils;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class StockBSMM extends View implements PageComponent, DataReceiver {
   
    /**
     * State constants specified by the associated page
     * life cycle.
     */
    private final static int STATE_ACTIVE = 1;
    /**
     * STATE_IDLE marks a page that was cleared while suspended, so the next onForeground resets
     * the values. The state field starts at 0, which matches none of these constants.
     */
    private final static int STATE_IDLE = 2;
    private final static int STATE_SUSPEND = 3;
    
    /**
     * Name table for Side Field.
     */
    private final static String[] sideLabels = {   
                "卖出",
                "买入"
            };        
    /**
     * ID table for Price Mapping.
     */
    private final static int[] fieldIds = { 
                21,
                20      
    };
    
    /**
     * The latest values of Price and Value etc.
     */
    private String[][] textValues;
    
    /**
     * The current Color of each value above.
     */
    private int[][] textColors;
    
    /**
     * The height of each item.
     */
    private float rowHeight;
    /**
     * Read from resources when paint is first created in onDraw, and used to restore the size
     * after fitTextSize shrinks a value.
     */
    private float textSize;
    /**
     * The state of the current page life cycle.
     */
    private int state;
    
    /**
     * Created on the first draw that has data and reused by later draws.
     */
    private Paint paint;      

    /**
     * Set by parseRuntimeParam; request does nothing while it is null.
     */
    private StockInfo stockInfo;
  
	
	
   
	/**
     * Constructor invoked from code.
     * @param context
	 */
	
	public StockBSMM(Context context) {
		super(context);		
        													
	}
	
	/**
     * Constructor invoked when defined in XML layout.
	 * @param context
	 * @param attrs
	 */
	public StockBSMM(Context context, AttributeSet attrs) {
		super(context, attrs);
													
	}
	
	 /**
     * Constructor invoked when defined in XML layout.
     * @param context
     * @param attrs
     * @param defStyle
     */
	public StockBSMM(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
													
	}
    /**
     * Height from the font's top to its descent, used to center text vertically within a row.
     */
    private float measureTextHeight(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return fm.descent - fm.top;
	}
   
    
	/**
	 * Always returns 0 and ignores the caption.
	 */
	public int OnNotifyProcess(String caption) {
		return 0;
	}
    
    /**
     * @return Paint used for the divider line.
     */
    private Paint createTitlePaint() {
    	// A new bold antialiased paint in the divider color is built on each call; onDraw uses it
    	// only for the line under the first row.
    	Paint titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(getResources().getDimension(R.dimen.font_large));
        titlePaint.setColor(ResourceUtils.getColor(getContext(), R.color.wd_divider));
        titlePaint.setFakeBoldText(true);
        return titlePaint;
    }
	/**
	 * Drops the subscription first. An active page is reset to placeholders; a suspended page only
	 * moves to idle, so the reset waits until onForeground.
	 */
	public void clear() {
    	removeRequestStruct();    	
    	if (state == STATE_ACTIVE) {
    		resetValues();
    	} else if (state == STATE_SUSPEND) {
			state = STATE_IDLE;
		}
    }
	
	@Override
	public void onRemove() {		
		InstanceRegistry.remove(this);
	}
	
	@Override
	public void onPageFinishInflate() {		
	}
	
	@Override
	public void onForeground() {
		// Placeholders are shown only when returning from idle, that is after clear ran while
		// suspended; a plain resume from suspend keeps the last values.
		if (state == STATE_IDLE) {
    		resetValues();
    	}
        state = STATE_ACTIVE;

        // Background and border colors are applied on every foreground.
        setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.us_mmyd_bg));		
		updateBorderColors();
	}    
	
	/**
	 * Applies the divider color to the surrounding border views.
	 */
    private void updateBorderColors() {
    	// Border views are looked up by id in the parent (middle and bottom) and in the
    	// grandparent (left); any that are absent are skipped.
    	if (getParent() instanceof ViewGroup) {
    		ViewGroup parent = (ViewGroup) getParent();
    		if (parent != null) {
    			View middleBorder = parent.findViewById(R.id.middle_border);
    			if (middleBorder != null) {
    				middleBorder.setBackgroundColor(ResourceUtils.getColor(getContext(),
							R.color.wd_divider));
    			}
    			View bottomBorder = parent.findViewById(R.id.bottom_border);
    			if (bottomBorder != null) {
    				bottomBorder.setBackgroundColor(ResourceUtils.getColor(getContext(),
							R.color.wd_divider));
    			}
    			
				if (parent.getParent() instanceof ViewGroup) {
					parent = (ViewGroup) parent.getParent();
					if (parent != null) {
						View leftBorder = parent.findViewById(R.id.left_border);
						if (leftBorder != null) {
							leftBorder.setBackgroundColor(ResourceUtils.getColor(
									getContext(), R.color.wd_divider));
						}
					}
				}
    		}
    	}
    }
	
	@Override
	public void onBackground() {
		// Only records the suspension; the values and the subscription are kept until clear.
		state = STATE_SUSPEND;		
	}
	
	@Override
	public void onActivity() {
		int tmpState = state;
		// Forcing the active state makes clear reset the values to placeholders whatever the
		// current state. The previous state is restored afterwards, so onActivity while suspended
		// does not move the page to idle.
		state = 1;
		clear();
		state = tmpState;
	}
	
	@Override
	public void parseRuntimeParam(RuntimeParam params) {
        if (params != null) {       	
            Object param = params.getValue();
            // Values of any other type are ignored and the previous stock is kept.
            if (param instanceof StockInfo) {
            	stockInfo = (StockInfo)param;
            }
        }
	}	
	
	@Override
	public void receive(QuoteBase qBase) {
		// Other quote types are ignored.
		if ( qBase instanceof DataTable){		
			
			DataTable dataTable = (DataTable) qBase;
			
			int mappingLength = fieldIds.length;	
			if(textValues != null){
				textValues = null;
			}
			if(textColors != null){
				textColors = null;
			}
			textValues = new String[mappingLength][];
			textColors = new int[mappingLength][];
			// Row i receives the string and color rows of table field fieldIds[i], so the first
			// field id feeds the row drawn beside the first side label.
			for(int i=0 ;i<mappingLength ;i++){
			
			int dataDimension = fieldIds[i];	
				
			textValues[i] = dataTable.getStringRow(dataDimension);
			
			textColors[i] = dataTable.getIntRow(dataDimension);
			
			}
			
			
			// postInvalidate may be called from a non-UI thread; the redraw is queued to the UI
			// thread.
			postInvalidate();		
			
		}
	}
	
	public void removeRequestStruct() {
		int iFrameId = getFrameId();
		int iInstanceId = getInstanceid();
		// Sends command 1269 with the frame and instance ids and no body.
		MiddlewareProxy.sendCommand(iFrameId, 1269, iInstanceId);		
		
	
	}
	
	@Override
	public void request() {
		// No request is made while hidden or before parseRuntimeParam has supplied a stock.
		if (getVisibility() != View.VISIBLE //Not visible
			|| stockInfo == null) { //No stock info.		
			return;
		}
		
		String stockCode = stockInfo.stockCode;
		String marketId = stockInfo.marketId;

		if (TextUtils.isEmpty(stockCode)) return;	
		// Each parameter is a line preceded by CRLF. For code 600000 and market 17 the body is
		// \r\nstockcode=600000\r\nmarketid=17, and the market line is left out when the market id
		// is empty.
		String requestBody = "\r\nstockcode=" + stockCode ;
		
		if (!TextUtils.isEmpty(marketId)) {
			requestBody += "\r\nmarketid=" + marketId;
		}
			
		int iFrameId = getFrameId();
		
		int iInstanceId = getInstanceid();
		
		MiddlewareProxy.sendCommand(iFrameId, 1267, iInstanceId, requestBody);	
	}
	
	/**
     * Reset the values to the default placeholder.
     */
	private void resetValues() {
		int mappingLength = fieldIds.length;
		
		// Each side gets a one-element row holding the placeholder and color -1, which onDraw maps
		// to the default text color.
		textValues = new String[mappingLength][1];
		textColors = new int[mappingLength][1];
		for (int i = 0; i < mappingLength; i++) {
			textValues[i][0] = "--";
			textColors[i][0] = -1;
		}

		postInvalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		try {
			// Nothing is drawn before the first reset or data update.
			if (textValues == null || textColors == null) {

				return;
			}
			int paddingLeft = getPaddingLeft();
			int paddingTop = getPaddingTop();
			int paddingRight = getPaddingRight();
			int paddingBottom = getPaddingBottom();
			int width = getWidth() - paddingLeft - paddingRight;
			int height = getHeight() - paddingTop - paddingBottom;
			
			if (paint == null) {
				paint = new Paint();
				paint.setAntiAlias(true);
				textSize = getResources().getDimension( R.dimen.stock_wd_mx_tj_textsize);
				paint.setTextSize(textSize);
			}				
			
			int cright = paddingLeft + width;
			int right = width - 2;
			int left = paddingLeft + 1;
			int top = paddingTop + 1;
			
			int rowCount = sideLabels.length;
			
			// Integer division: a content height of 101 gives (101 - 2) / 2 = 49 pixels per row,
			// and the remainder is unused.
			rowHeight = (height - 2) / rowCount;

			if (textValues == null || textValues.length < rowCount) {				
				return; // Empty data.
			}
			if (textColors == null || textColors.length < rowCount) {				
				return; // Empty data.
			}

			// Half of the width left after the first label and a 10 pixel gap; fitTextSize shrinks
			// each value to fit this width.
			int offset1 = (int) ((right - paint.measureText(sideLabels[0]) - 10) / 2);
			// Baseline of the first row.
			float baseline = rowHeight / 2 + measureTextHeight(paint) / 2
					- paint.getFontMetrics().descent;
			
			// Default color for the labels and for values whose color is -1.
			int textColor= ResourceUtils.getColor(getContext(), R.color.text_dark_color);				
			
			for (int row = 0; row < rowCount; row++) {
				paint.setColor(textColor);
				paint.setTextAlign(Paint.Align.LEFT);
				
				// The size is restored on each row because fitTextSize may have lowered it for the
				// previous value.
				paint.setTextSize(textSize);
				
				canvas.drawText(sideLabels[row], left + 15, baseline, paint);

				paint.setTextAlign(Paint.Align.RIGHT);
				String rows[] = textValues[row];
				int colors[] = textColors[row];
				// Column 1.
				if (rows != null && rows.length > 0 && colors != null
						&& colors.length > 0) {
					// -1 means no specific color; other codes are mapped through
					// StringUtils.transformColor.
					paint.setColor(colors[0]==-1?textColor:StringUtils.transformColor( colors[0], getContext()));
					paint.setTextSize(StringUtils.fitTextSize( offset1, rows[0],textSize,paint));
					// Right-aligned 15 pixels in from right, mirroring the label's 15 pixel left
					// inset.
					canvas.drawText(rows[0], right - 15, baseline, paint);
				}

				if (row == 0) {
					Paint titlePaint = createTitlePaint();
					// The divider sits 1 pixel below the first row's bottom, so with rowHeight 49
					// it is at y 50. The next baseline moves down one extra pixel to clear it.
					float dividerY = rowHeight * (row + 1) + 0.5f + 0.5f;
					canvas.drawLine(left, dividerY, cright + 4, dividerY,
							titlePaint);
					baseline += 1.0f + rowHeight;
					
				} else {
					baseline += rowHeight;					
				}
			}
		} catch (Exception e) {
			// Drawing errors are logged and swallowed, so a failure leaves the frame partly drawn
			// instead of propagating.
			e.printStackTrace();
			Logger.error(
					"StockBSMM",
					"onDraw():" + e.getMessage());
		}
	}  
		
	private int getFrameId() {
		// Uses the current page's id when a host and a page exist, otherwise the fixed id 2205.
		if (MiddlewareProxy.getActivityHost() != null
				&& MiddlewareProxy.getActivityHost().getCurrentPage() != null) {
			return MiddlewareProxy.getActivityHost().getCurrentPage().getId();
		}
		return 2205;
	}
	
	private int getInstanceid() {
		int iInstanceId = 0;
		try {
			// A registry failure is printed and leaves the id at 0.
			iInstanceId = InstanceRegistry.getInstanceId(this);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return iInstanceId;
	}
	
	@Override
	public void lock() {
	}
	@Override
	public void unlock() {
 	}
}
