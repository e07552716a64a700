/*
 * Fills the detail quote rows of one stock. parseRuntimeParam keeps the StockInfo, and request
 * sends its code, plus the market code when there is one, to the middleware. receive copies each
 * field in priceFieldIds from the DataTable into parallel value and colour arrays and sends
 * HANDLER_UPDATE to a PriceTableHandler. refreshValues writes the first entry of each field to its
 * text view through setFieldValue. onFinishInflate relabels two rows and hides three when the
 * function value is 0.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.StringUtils;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.PriceTableHandler;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class GGDetailPriceTable extends RelativeLayout implements View.OnClickListener, PageComponent, DataReceiver {

	/**
	 * The what value that receive puts on its message to uiHandler.
	 */
	public static final int HANDLER_UPDATE = 1;

	/**
	 * priceValues[i] and priceColors[i] hold the data for priceFieldIds[i]; only entry 0 of each
	 * is displayed.
	 */
	protected String priceValues[][];
	protected int priceColors[][];
	protected int priceFieldIds[];

	private StockInfo stockInfo;
	private PriceTableHandler uiHandler;

	private TextView totalSharesLabel;
	private TextView floatSharesLabel;
	private TextView peLabel;
	private TextView peValue;
	private TextView pbLabel;
	private TextView pbValue;
	private TextView floatValueLabel;
	private TextView floatValueValue;
	
	/**
	 * Set once in onFinishInflate from function "wenjiaosuo", defaulting to 10000; only 0 changes
	 * the layout.
	 */
	private int displayMode;//0：按文交所要求显示

	public GGDetailPriceTable(Context context) {
		super(context);
		init();
	}

	public GGDetailPriceTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GGDetailPriceTable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private int getInstanceid() {
		// Stays 0 when the lookup throws, and that 0 is passed to the request.
		int instanceid = 0;
		try {
			instanceid = InstanceRegistry.findInstanceId(this);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return instanceid;
	}

	public int OnNotifyProcess(String text) {
		return 0;
	}

	protected void initFieldIds() {
		// There are 20 ids, and each has a case in setFieldValue; an id added here without a case
		// is fetched but never shown. Index order pairs each id with the received arrays.
		priceFieldIds = new int[] { 69, 70, 34311, 54, 34312, 7, 50, 8, 53,
				9, 13, 14, 19, 15, 407, 34306, 402, 34307, 34304, 34305 };
	}

	protected void setFieldValue(int fieldId, String value, int color) {
		// -1 falls back to the theme's dark text colour.
		if(color == -1){
	    	color = ResourceUtils.getColor(getContext(), R.color.text_dark_color);
	    }
		// Each case finds its view by id on every call, so a layout without that id fails here.
		switch (fieldId) {
			
		case 7:
			TextView kaipanValue = (TextView) findViewById(R.id.kaipan_value);
			kaipanValue.setText(value);
			kaipanValue.setTextColor(color);
			break;
			
		case 8:
			TextView zuigaoValue = (TextView) findViewById(R.id.zuigao_value);
			zuigaoValue.setText(value);
			zuigaoValue.setTextColor(color);
			break;
			
		case 9:
			TextView zuidiValue = (TextView) findViewById(R.id.zuidi_value);
			zuidiValue.setText(value);
			zuidiValue.setTextColor(color);
			break;
			
		case 13:
			TextView zongshouValue = (TextView) findViewById(R.id.zongshou_value);
			zongshouValue.setText(value);
			zongshouValue.setTextColor(color);
			break;
		case 14:
			TextView waipanValue = (TextView) findViewById(R.id.waipan_value);
			waipanValue.setText(value);
			waipanValue.setTextColor(color);
			break;
		case 15:
			TextView neipanValue = (TextView) findViewById(R.id.neipan_value);
			neipanValue.setText(value);
			neipanValue.setTextColor(color);
			break;
		case 19:
			TextView jineValue = (TextView) findViewById(R.id.jine_value);
			jineValue.setText(value);
			jineValue.setTextColor(color);
			break;
		case 34311:
			TextView liangbiValue = (TextView) findViewById(R.id.liangbi_value);
			liangbiValue.setText(value);
			liangbiValue.setTextColor(color);
			break;
			
		case 34312:
			TextView huanshouValue = (TextView) findViewById(R.id.huanshou_value);
			huanshouValue.setText(value);
			huanshouValue.setTextColor(color);
			break;
			
		case 50:
			TextView zhenfuValue = (TextView) findViewById(R.id.zhenfu_value);
			zhenfuValue.setText(value);
			zhenfuValue.setTextColor(color);
			break;
			
		case 69:
			TextView zhangtingValue = (TextView) findViewById(R.id.zhangting_value);
			zhangtingValue.setText(value);
			zhangtingValue.setTextColor(color);
			break;
			
		case 70:
			TextView diettingValue = (TextView) findViewById(R.id.dieting_value);
			diettingValue.setText(value);
			diettingValue.setTextColor(color);
			break;
			
		case 53:
			TextView weibiValue = (TextView) findViewById(R.id.weibi_value);
			weibiValue.setText(value);
			weibiValue.setTextColor(color);
			break;
		case 54:
			TextView junjiaValue = (TextView) findViewById(R.id.junjia_value);
			junjiaValue.setText(value);
			junjiaValue.setTextColor(color);
			break;
			
		case 407:
			TextView liutonggu = (TextView)findViewById(R.id.liutonggu_value);
			liutonggu.setText(value);
			liutonggu.setTextColor(color);
			break;
			
		case 402:
			TextView zonggu = (TextView)findViewById(R.id.zongguben_value);
			zonggu.setText(value);
			zonggu.setTextColor(color);
			break;
			
		case 34304:
			TextView shiying_value = (TextView)findViewById(R.id.shiyinglv_value);
			shiying_value.setText(value);
			shiying_value.setTextColor(color);
			break;
			
		case 34305:
			TextView shijing_value = (TextView)findViewById(R.id.shijinglv_value);
			shijing_value.setText(value);
			shijing_value.setTextColor(color);
			break;
			
		case 34306:
			TextView liutongzhi_value = (TextView)findViewById(R.id.liutongzhi_value);
			liutongzhi_value.setText(value);
			liutongzhi_value.setTextColor(color);
			break;
			
		case 34307:
			TextView zongshizhi_value = (TextView)findViewById(R.id.zongshizhi_value);
			zongshizhi_value.setText(value);
			zongshizhi_value.setTextColor(color);
			break;
		}
	}

	// 初始化参数
	protected void init() {
		// Runs in every constructor, so the handler and the field ids exist before any data can
		// arrive.
		uiHandler=new PriceTableHandler(this);
		initFieldIds();
	}

	public void refreshValues() {
		// Before the first receive the arrays are null and nothing is drawn; arrays of any other
		// length are also ignored.
		int length = priceFieldIds.length;
		if (priceValues == null
				|| priceColors == null
				|| priceValues.length != length
				|| priceColors.length != length) {
			return;
		}
		for (int i = 0; i < length; i++) {
			// A field whose values getData returned null keeps its previous text.
			if (priceValues[i] != null) {
				setFieldValue(priceFieldIds[i], priceValues[i][0],
						StringUtils.convertColor(priceColors[i][0],getContext()));
			}
		}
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
	public void onClick(View v) {
	}

	@Override
	public void onFinishInflate() {
		// Read after inflation because it changes the text and visibility of inflated views.
		displayMode = MiddlewareProxy.getFunctionManager().getFunctionValue("wenjiaosuo", 10000);
		if(displayMode == 0){
			//文交所
			//初始化股票属性
			totalSharesLabel = (TextView)findViewById(R.id.zongguben);
			// Besides renaming two labels, this branch hides both the label and the value views of
			// the shiyinglv, shijinglv and liutongzhi rows.
			totalSharesLabel.setText("总份额数");
			floatSharesLabel = (TextView)findViewById(R.id.liutonggu);
			floatSharesLabel.setText("流通份额");
			peLabel = (TextView)findViewById(R.id.shiyinglv);
			peLabel.setVisibility(View.GONE);
			peValue = (TextView)findViewById(R.id.shiyinglv_value);
			peValue.setVisibility(View.GONE);
			pbLabel = (TextView)findViewById(R.id.shijinglv);
			pbLabel.setVisibility(View.GONE);
			pbValue = (TextView)findViewById(R.id.shijinglv_value);
			pbValue.setVisibility(View.GONE);
			floatValueLabel = (TextView)findViewById(R.id.liutongzhi);
			floatValueLabel.setVisibility(View.GONE);
			floatValueValue = (TextView)findViewById(R.id.liutongzhi_value);
			floatValueValue.setVisibility(View.GONE);
			
			
		}
	}

	@Override
	public void onForeground() {

	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onRemove() {
		InstanceRegistry.removeInstance(this);
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		if (param != null) {
			Object obj = param.getValue();
			if (obj instanceof StockInfo) {
				stockInfo = (StockInfo) obj;
			}
		}
	}

	@Override
	public void receive(QuoteBase data) {
		if (data != null && data instanceof DataTable) {
			if (this.priceFieldIds != null) {
				// Fresh arrays each time; each inner array is then replaced by whatever getData or
				// getDataColor returns, which may be null.
				this.priceValues = new String[this.priceFieldIds.length][1];
				this.priceColors = new int[this.priceFieldIds.length][1];
				DataTable dataTable = (DataTable) data;
				for (int i = 0; i < priceFieldIds.length; i++) {
					this.priceValues[i] = dataTable.getData(priceFieldIds[i]);
					this.priceColors[i] = dataTable.getDataColor(priceFieldIds[i]);
				}
				Message msg = new Message();
				msg.what = HANDLER_UPDATE;
				// Drawing happens when the handler processes this message, not here.
				uiHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public void request() {
		// Nothing is sent until parseRuntimeParam has supplied a StockInfo with a non-empty code.
		// For code X and market M the body is "\r\nstockcode=X\r\nmarketcode=M".
		if (stockInfo != null && stockInfo.stockCode != null &&
			!"".equals(stockInfo.stockCode)) {
			String content =   "\r\nstockcode="+ stockInfo.stockCode;
			
			if( stockInfo.hasMarketCode()){
				content += "\r\nmarketcode=" + stockInfo.marketCode;
			}
				
			MiddlewareProxy.sendBufferedRequest(2219, 1236, getInstanceid(),content);
		}
	}

	@Override
	public void unlock() {

	}

}
