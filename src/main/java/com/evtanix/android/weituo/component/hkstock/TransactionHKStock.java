package com.evtanix.android.weituo.component.hkstock;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.AlertDialogView;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.ExtraParams;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.TableQuote;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * Hong Kong connect order ticket of one market (transactionType "ggt", or "sgt" in TransactionSgt). The frame it
 * shows in gives the side: 3180/3330 buy, 3182/3332 sell. A holdings row (ExtraParams, param type 21) fills the
 * code. A five-digit code is looked up on that frame (reqtype=262144: 2103 name, 2127 price in HKD, 36615 the most that
 * can be bought or sold), and the most again at each price typed (2127 sent, none in reply). The order goes to that frame with 2102 code, 2127 price, 36615 quantity and 2167 market, after a
 * confirm.
 */
public class TransactionHKStock extends LinearLayout implements PageComponent, DataReceiver, View.OnClickListener {

	protected String transactionType;

	private EditText codeEdit, priceEdit, amountEdit;

	private TextView sideView, nameView, maxView;

	private int frameId;

	public TransactionHKStock(Context context) {
		super(context);
	}

	public TransactionHKStock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TransactionHKStock(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Sets the market before the views are read; a subclass picks its own and then calls this. */
	protected void initTransactionType() {
		if (transactionType == null) {
			transactionType = "ggt";
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initTransactionType();
		codeEdit = (EditText) findViewById(R.id.hk_stock_code);
		priceEdit = (EditText) findViewById(R.id.hk_stock_price);
		amountEdit = (EditText) findViewById(R.id.hk_stock_amount);
		sideView = (TextView) findViewById(R.id.hk_trade_side);
		nameView = (TextView) findViewById(R.id.hk_stock_name);
		maxView = (TextView) findViewById(R.id.hk_stock_max);
		findViewById(R.id.hk_btn_submit).setOnClickListener(this);
		codeEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable text) {
				lookUp();
			}
		});
		priceEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable text) {
				askMaximum();
			}
		});
	}

	/** Asks again for the most the side may take of the code found, at the price typed (the reply leaves the price). */
	private void askMaximum() {
		String code = codeEdit.getText().toString().trim(), price = priceEdit.getText().toString().trim();
		if (nameView.length() > 0 && price.length() > 0) {
			MiddlewareProxy.request(frameId, 21601, getInstanceId(), "reqtype=262144\nctrlcount=3\nctrlid_0=2102\nctrlvalue_0="
					+ code + "\nctrlid_1=2127\nctrlvalue_1=" + price + "\nctrlid_2=2167\nctrlvalue_2=" + transactionType);
		}
	}

	/** Asks for the name, price and maximum of a five-digit code, once the frame (and so the side) is known. */
	private void lookUp() {
		String code = codeEdit.getText().toString().trim();
		nameView.setText("");
		priceEdit.setText("");
		maxView.setText("");
		if (code.length() == 5 && frameId != 0) {
			MiddlewareProxy.request(frameId, 21601, getInstanceId(), "reqtype=262144\nctrlcount=2\nctrlid_0=2102\nctrlvalue_0="
					+ code + "\nctrlid_1=2167\nctrlvalue_1=" + transactionType);
		}
	}

	private boolean isSell() {
		return frameId == 3182 || frameId == 3332;
	}

	@Override
	public void onForeground() {
		int current = MiddlewareProxy.getCurrentPageId();
		frameId = current > 0 ? current : "sgt".equals(transactionType) ? 3330 : 3180;
		sideView.setText(isSell() ? "卖出" : "买入");
		lookUp();
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		if (param != null && param.getValue() instanceof ExtraParams) {
			codeEdit.setText(((ExtraParams) param.getValue()).getStockCode());
		}
	}

	@Override
	public void onClick(View v) {
		final String code = codeEdit.getText().toString().trim();
		final String price = priceEdit.getText().toString().trim();
		final String amount = amountEdit.getText().toString().trim();
		if (code.length() == 0 || price.length() == 0 || amount.length() == 0) {
			DialogFactory.createDialog(getContext(), "提示", "请输入证券代码、价格和数量", "确定").show();
			return;
		}
		AlertDialogView confirm = DialogFactory.createConfirmDialog(getContext(), "委托确认",
				(isSell() ? "卖出 " : "买入 ") + code + "\n价格：" + price + "\n数量：" + amount, "取消", "确定");
		confirm.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View button) {
				confirm.dismiss();
				MiddlewareProxy.request(frameId, 21601, getInstanceId(), "ctrlcount=4\nctrlid_0=2102\nctrlvalue_0=" + code
						+ "\nctrlid_1=2127\nctrlvalue_1=" + price + "\nctrlid_2=36615\nctrlvalue_2=" + amount
						+ "\nctrlid_3=2167\nctrlvalue_3=" + transactionType);
			}
		});
		confirm.show();
	}

	@Override
	public void receive(QuoteBase data) {
		if (data instanceof TableQuote) {
			final TableQuote quote = (TableQuote) data;
			post(new Runnable() {
				@Override
				public void run() {
					nameView.setText(quote.getStringValue(2103));
					if (quote.getStringValue(2127) != null) {
						priceEdit.setText(quote.getStringValue(2127));
					}
					maxView.setText((isSell() ? "最多可卖" : "最多可买") + quote.getStringValue(36615) + "股");
				}
			});
		} else if (data instanceof NamedItem) {
			final NamedItem item = (NamedItem) data;
			if (item.getPriority() == 3000) {
				MiddlewareProxy.sendMessage(new RequestMessage(0, 2602));
				return;
			}
			post(new Runnable() {
				@Override
				public void run() {
					DialogFactory.createDialog(getContext(), item.getTitle(), item.getSubtitle(), "确定").show();
					if (item.getPriority() == 3004) {
						amountEdit.setText("");
						lookUp();
					}
				}
			});
		}
	}

	private int getInstanceId() {
		try {
			return InstanceRegistry.getInstanceId(this);
		} catch (RequestException e) {
			return 0;
		}
	}

	@Override
	public void request() {
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onRemove() {
		InstanceRegistry.release(this);
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}
}
