/*
 * Lets the user pledge securities for a micro-loan and submit one application per security.
 * request() asks for the product table, and receive() moves table replies to showProducts and text
 * replies to showResult on the UI thread. showProducts rebuilds the rows, so every per-row store
 * is keyed by the row's position in productList and is cleared whenever a new table arrives.
 * setLoanAmount turns a row's amount into pledged shares, and handleFeeResponse fills that row's
 * fee and agreement price. onClick collects the checked rows that have an amount and counts them
 * in requestCount, and showResult keeps posting confirmations while that count stays above zero.
 * The many static accessors hand this page's private state to its helper classes.
 */
package com.evtanix.android.component.zheshang;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evtanix.optimize.AvailableAmountUpdater;
import com.evtanix.optimize.ConfirmDialogRunnable;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.FeeProductItem;
import com.evtanix.optimize.FeeRequester;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.ProductCodeParams;
import com.evtanix.optimize.ProductListAdapter;
import com.evtanix.optimize.ProductParams;
import com.evtanix.optimize.ProductSpinnerListener;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.TableQuote;
import com.evtanix.optimize.ZeroClearWatcher;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Micro-loan borrowing (我要借款): the account's securities that may be pledged, each with the amount to borrow
 * against it, a loan term (with its rate) and a use. The page asks 2601/21510 (34566 = the product type of typeKey);
 * the reply is a table of the securities (2103 name, 2102 code, 2125 market, 2121 shares that may be pledged, 2718
 * pledge rate, 2124 price) whose items carry the product: 36752 terms, 3903 rates, 36748 product codes, 36750 option
 * codes (each "|"-separated), 36751 fund account, 2106 holder account, 36726 business type and 36725 the amount that
 * may be borrowed. An amount typed for a security gives the shares it pledges and asks its fee and agreement price
 * (2601/21526); the submit confirms and sends each security's application on 3107/21512.
 */
public class MicroLoan extends LinearLayout implements PageComponent, DataReceiver, View.OnClickListener {

	/** The fields of a security's row (ProductCodeParams keeps them under these ids) and of an application. */
	private static final int[] PRODUCT_CODE_FIELDS = { 2103, 2102, 2125, 2121, 2718, 2124 };
	/**
	 * Index-aligned with the values onClick stores: 0 name, 1 amount, 2 agreement price, 3 pledged
	 * shares.
	 */
	private static final String[] PRODUCT_PARAM_FIELDS = { "name", "amount", "price", "shares" };
	/** The fee request: the security, its pledged shares, holder account, fund account, term and amount. */
	private static final int[] FEE_REQUEST_IDS = { 36676, 36615, 2106, 36751, 36752, 36719 };

	/** The product type this page borrows under (its part after "erb_" goes to the server). */
	protected String typeKey = "erb_jk";

	/**
	 * Taken from 36751 of the latest table; null when the table lacks it.
	 */
	public String fundAccount;
	/**
	 * The amount typed for each row, keyed by row position; this class only reads and clears it.
	 */
	public final SparseArray<Double> loanAmounts = new SparseArray<>();
	/**
	 * SparseBooleanArray.get returns false for a missing key, so a row never touched counts as
	 * unchecked.
	 */
	public final SparseBooleanArray checkedStates = new SparseBooleanArray();
	/**
	 * Filled by fee replies, keyed by the row whose code matches.
	 */
	public final SparseArray<String> agreementPrices = new SparseArray<>();
	/**
	 * Whole hundreds of shares computed in setLoanAmount, keyed by row position.
	 */
	public final SparseArray<Long> pledgeShares = new SparseArray<>();
	/**
	 * Each row starts at "" in showProducts and gets its fee text when a fee reply matches its
	 * code.
	 */
	public final SparseArray<String> feeItems = new SparseArray<>();

	/**
	 * One fee item per row, made from the row's code 2102.
	 */
	private final SparseArray<FeeProductItem> feeProducts = new SparseArray<>();
	/**
	 * Row order equals the table's row order, and its positions are the keys of every SparseArray
	 * above.
	 */
	private final List<ProductCodeParams> productList = new ArrayList<>();
	/**
	 * The applications onClick builds; the confirm adapter lists exactly these.
	 */
	private final List<ProductParams> productParamsList = new ArrayList<>();
	/**
	 * Each array comes from a "|" list and is null when the table lacks the field or it is empty.
	 */
	private String[] rates, periods, productCodes, optionCodes;
	private String optionCode, accountId, businessType;
	/**
	 * Starts at 0.0, so isInputOk rejects every amount before the first table arrives.
	 */
	private Double availableAmount = 0.0;
	/**
	 * The applications still waiting to be confirmed; while it is above zero, showResult chains
	 * the next confirmation.
	 */
	private int selectedIndex, requestCount;

	private EditText amountInput;
	private TextView availableAmountText, repaymentText, interestText;
	private Spinner periodSpinner, usageSpinner;
	private ProductListAdapter productAdapter;
	private FeeRequester feeRequester;

	public MicroLoan(Context context) {
		super(context);
	}

	public MicroLoan(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		availableAmountText = (TextView) findViewById(R.id.loan_available_amount);
		repaymentText = (TextView) findViewById(R.id.loan_repayment);
		interestText = (TextView) findViewById(R.id.loan_interest);
		amountInput = (EditText) findViewById(R.id.loan_amount_input);
		amountInput.addTextChangedListener(new ZeroClearWatcher(this));
		periodSpinner = (Spinner) findViewById(R.id.loan_period_spinner);
		usageSpinner = (Spinner) findViewById(R.id.loan_usage_spinner);
		usageSpinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item,
				getResources().getStringArray(R.array.microloan_usage)));
		// The product list adapter is given this page so it can reach the per-row stores.
		productAdapter = new ProductListAdapter(this);
		((ListView) findViewById(R.id.loan_product_list)).setAdapter(productAdapter);
		findViewById(R.id.loan_submit).setOnClickListener(this);
		// Stopped in onRemove before the page is released.
		feeRequester = new FeeRequester(this, null);
	}

	@Override
	public void request() {
		// Sends the part of typeKey after the first '_', so "erb_jk" gives "jk". With no '_',
		// indexOf returns -1, the offset becomes 0 and the whole key is sent.
		MiddlewareProxy.request(2601, 21510, getInstanceId(this),
				"ctrlcount=1\r\nctrlid_0=34566\r\nctrlvalue_0=" + typeKey.substring(typeKey.indexOf('_') + 1));
	}

	@Override
	public void receive(QuoteBase data) {
		if (data instanceof DataTable) {
			final DataTable table = (DataTable) data;
			// post runs the rebuild on the view's UI thread whatever thread delivered the reply;
			// other reply types are ignored.
			post(() -> showProducts(table));
		} else if (data instanceof NamedItem) {
			final NamedItem item = (NamedItem) data;
			post(() -> showResult(item));
		}
	}

	private static String[] split(Object value) {
		// A null or empty field gives null rather than a one-element array. For example, "7|14|30"
		// gives {"7","14","30"}.
		return value == null || "".equals(value.toString()) ? null : value.toString().split("\\|");
	}

	private void showProducts(DataTable table) {
		// Clears the amounts and choices first, because they are keyed by row position and would
		// otherwise attach to the new rows.
		resetPage();
		productList.clear();
		feeProducts.clear();
		feeItems.clear();
		periods = split(table.getObject(36752));
		rates = split(table.getObject(3903));
		productCodes = split(table.getObject(36748));
		optionCodes = split(table.getObject(36750));
		fundAccount = table.getObject(36751) == null ? null : table.getObject(36751).toString();
		accountId = table.getObject(2106) == null ? null : table.getObject(2106).toString();
		businessType = table.getObject(36726) == null ? null : table.getObject(36726).toString();
		try {
			// String.valueOf(null) is the text "null", which fails to parse, so a missing 36725
			// also ends at 0.0.
			availableAmount = Double.valueOf(String.valueOf(table.getObject(36725)));
		} catch (NumberFormatException e) {
			availableAmount = 0.0;
		}
		for (int row = 0; row < table.getRowCount(); row++) {
			ProductCodeParams params = new ProductCodeParams(this);
			for (int id : PRODUCT_CODE_FIELDS) {
				// A column can be shorter than the row count; cells past its end, or a missing
				// column, become null.
				String[] column = table.getStringRow(id);
				params.setValue(id, column != null && row < column.length ? column[row] : null);
			}
			productList.add(params);
			// The fee item and feeItems entry use the same row key as productList.
			feeProducts.put(row, new FeeProductItem(params.getValue(2102)));
			feeItems.put(row, "");
		}
		if (periods != null) {
			String[] terms = new String[periods.length];
			for (int i = 0; i < periods.length; i++) {
				// Pairs each term with the rate at the same index. With periods {"7","14"} and
				// rates {"4.5%"}, the labels are "7天 4.5%" and "14天 ".
				terms[i] = periods[i] + "天 " + (rates != null && i < rates.length ? rates[i] : "");
			}
			periodSpinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, terms));
			// The listener is attached only when terms exist, so a table without 36752 leaves the
			// spinner's earlier adapter in place.
			periodSpinner.setOnItemSelectedListener(new ProductSpinnerListener(this));
		}
		post(new AvailableAmountUpdater(this));
	}

	private void showResult(NamedItem item) {
		String text = item.getContent();
		// The previous confirmed application was answered; pressing OK posts the confirmation for
		// the next one.
		if (requestCount > 0) { // the next security's application, confirmed again
			showRetMsgDialog(text, (dialog, which) -> post(new ConfirmDialogRunnable(this)));
		} else {
			// Only a reply of priority 3004 asks for the products again on OK; any other reply
			// just closes.
			showRetMsgDialog(text, item.getPriority() == 3004 ? (dialog, which) -> request() : null);
		}
	}

	/** The submit: the checked securities with an amount become the applications to confirm. */
	@Override
	public void onClick(View v) {
		productParamsList.clear();
		for (int i = 0; i < productList.size(); i++) {
			// A row with no typed amount gives null here and is skipped.
			Double amount = loanAmounts.get(i);
			if (checkedStates.get(i) && amount != null && amount > 0) {
				ProductParams params = new ProductParams(this);
				params.setValue(0, productList.get(i).getValue(2103));
				// new BigDecimal(double) takes the exact binary value, then rounds half-up to two
				// places. For example, 1234.5 gives "1234.50".
				params.setValue(1, new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
				params.setValue(2, agreementPrices.get(i));
				params.setValue(3, String.valueOf(pledgeShares.get(i)));
				productParamsList.add(params);
			}
		}
		// Nothing was both checked and given a positive amount, so no confirmation starts.
		if (productParamsList.isEmpty()) {
			showRetMsgDialog("请选择质押证券并输入借款金额", null);
			return;
		}
		// Counts the applications before the first confirmation is posted.
		requestCount = productParamsList.size();
		post(new ConfirmDialogRunnable(this));
	}

	/** A positive amount of at most two decimals, not above what may be borrowed. */
	public boolean isInputOk(String input) {
		// Only digits with an optional one or two decimals pass. "12" and "0.5" pass, while ".5",
		// "-1" and "1.234" fail; surrounding spaces are trimmed.
		if (input == null || !input.trim().matches("\\d+(\\.\\d{1,2})?")) {
			return false;
		}
		double amount = Double.parseDouble(input.trim());
		// The upper bound is the 36725 amount of the latest table. With 10000 available, "10000"
		// passes and "10000.01" fails.
		return amount > 0 && amount <= availableAmount.doubleValue();
	}

	/** The amount with two decimals (the text as given when it is no number). */
	public String formatLongValue(String value) {
		try {
			// Rounds half-up to two places, so "12.345" gives "12.35" and "1E3" gives "1000.00".
			return new BigDecimal(value.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (NumberFormatException e) {
			return value;
		}
	}

	/** The shares the amount of security {@code position} pledges (whole hundreds), and the total in the amount field. */
	public void setLoanAmount(int position) {
		Double amount = loanAmounts.get(position);
		// A position beyond the rows skips the share computation but still recomputes the total.
		ProductCodeParams params = position < productList.size() ? productList.get(position) : null;
		if (amount != null && params != null) {
			// The loan one share secures is price times pledge rate. Price "10" and rate "50%"
			// give 10 × 0.5 = 5.
			double perShare = parse(params.getValue(2124)) * parse(params.getValue(2718));
			// Rounds up to whole hundreds: amount 1234 ÷ 5 = 246.8 shares, 2.468 hundreds, ceiling
			// 3, so 300 shares. A zero or unreadable price or rate gives 0.
			long shares = perShare <= 0 ? 0 : (long) Math.ceil(amount / perShare / 100) * 100;
			pledgeShares.put(position, shares);
		}
		double total = 0;
		// Sums only rows that are checked; amounts typed for unchecked rows stay stored but are
		// left out.
		for (int i = 0; i < loanAmounts.size(); i++) {
			if (checkedStates.get(loanAmounts.keyAt(i))) {
				total += loanAmounts.valueAt(i) == null ? 0 : loanAmounts.valueAt(i);
			}
		}
		// A zero total clears the field instead of showing "0.00".
		amountInput.setText(total == 0 ? "" : formatLongValue(String.valueOf(total)));
	}

	private static double parse(String value) {
		try {
			// A trailing "%" is stripped and the number divided by 100, so "50%" gives 0.5 while
			// "0.5" stays 0.5. Null or unparsable text gives 0.
			return value == null ? 0 : Double.parseDouble(value.endsWith("%") ? value.substring(0, value.length() - 1) : value)
					/ (value.endsWith("%") ? 100 : 1);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A fee reply: the security's (36676) fee (36721) and agreement price (2124). */
	public void handleFeeResponse(TableQuote quote) {
		// The fields are read on the calling thread; the rows are updated on the UI thread.
		final String code = quote.getStringValue(36676);
		final String fee = quote.getStringValue(36721);
		final String price = quote.getStringValue(2124);
		post(() -> {
			for (int i = 0; i < productList.size(); i++) {
				// Every row with the matching code is updated, not only the first.
				if (productList.get(i).getValue(2102) != null && productList.get(i).getValue(2102).equals(code)) {
					feeItems.put(i, fee);
					agreementPrices.put(i, price);
				}
			}
			// Redraws the rows so the new fee and price show.
			productAdapter.notifyDataSetChanged();
		});
	}

	/** The code of the security of that name. */
	public String getcodeBystockName(String name) {
		// Returns the code of the first row with that name; a null name or no match gives null.
		for (ProductCodeParams p : productList) {
			if (name != null && name.equals(p.getValue(2103))) {
				return p.getValue(2102);
			}
		}
		return null;
	}

	/** The term of the spinner position (the terms show in the product's order). */
	public int transferIndex(int position) {
		// A position within the terms is returned as it is; anything else, or no terms at all,
		// gives 0.
		return periods != null && position >= 0 && position < periods.length ? position : 0;
	}

	/** Clears the amounts, choices and totals typed so far. */
	public void resetPage() {
		// feeItems and feeProducts are kept here; showProducts clears them itself right after this
		// call.
		loanAmounts.clear();
		checkedStates.clear();
		agreementPrices.clear();
		pledgeShares.clear();
		productParamsList.clear();
		requestCount = 0;
		amountInput.setText("");
		repaymentText.setText("");
		interestText.setText("");
		((ListView) findViewById(R.id.loan_product_list)).setAdapter(productAdapter); // new rows: a row never hides its 质押股数
	}

	public void showRetMsgDialog(String message, DialogInterface.OnClickListener listener) {
		// With a null listener, the positive button only closes the dialog.
		new AlertDialog.Builder(getContext()).setTitle(R.string.revise_notice).setMessage(message)
				.setPositiveButton("确定", listener).show();
	}

	/** Shows a security's name and code, and what it may pledge: its shares and the amount they lend. */
	public static void bindProductView(MicroLoan loan, View view, ProductCodeParams params, int position) {
		((TextView) view.findViewById(R.id.loan_title_name)).setText(params.getValue(2103));
		((TextView) view.findViewById(R.id.loan_title_code)).setText(params.getValue(2102));
		TextView shares = (TextView) view.findViewById(R.id.loan_title_kzygs);
		shares.setText("可质押股数:" + params.getValue(2121));
		// Amount that may be pledged = shares × price × pledge rate. For 1000 shares at 10 and
		// "50%", that is 1000 × 10 × 0.5 = 5000, shown as "5000.00"; any missing value makes it 0.
		double lend = parse(params.getValue(2121)) * parse(params.getValue(2124)) * parse(params.getValue(2718));
		((TextView) view.findViewById(R.id.loan_title_kzyje))
				.setText("可质押金额:" + new BigDecimal(lend).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
	}

	/**
	 * Gives -1 when the registry throws instead of passing the exception on.
	 */
	public static int getInstanceId(MicroLoan loan) {
		try {
			return InstanceRegistry.getInstanceId(loan);
		} catch (RequestException e) {
			return -1;
		}
	}

	public static ListAdapter getConfirmAdapter(MicroLoan loan) {
		List<String> rows = new ArrayList<>();
		for (ProductParams p : loan.productParamsList) {
			// Each application becomes one line, such as "name  借款1234.00元  质押300股".
			rows.add(p.getValue(0) + "  借款" + p.getValue(1) + "元  质押" + p.getValue(3) + "股");
		}
		return new ArrayAdapter<>(loan.getContext(), android.R.layout.simple_list_item_1, rows);
	}

	public static FeeRequester getFeeRequester(MicroLoan loan) {
		return loan.feeRequester;
	}

	public static String getBusinessType(MicroLoan loan) {
		return loan.businessType;
	}

	public static String[] getRates(MicroLoan loan) {
		return loan.rates;
	}

	public static String[] getPeriods(MicroLoan loan) {
		return loan.periods;
	}

	public static String[] getProductCodes(MicroLoan loan) {
		return loan.productCodes;
	}

	public static String[] getOptionCodes(MicroLoan loan) {
		return loan.optionCodes;
	}

	public static void setOptionCode(MicroLoan loan, String code) {
		loan.optionCode = code;
	}

	public static EditText getAmountInput(MicroLoan loan) {
		return loan.amountInput;
	}

	public static int getSelectedIndex(MicroLoan loan) {
		return loan.selectedIndex;
	}

	public static void setSelectedIndex(MicroLoan loan, int index) {
		loan.selectedIndex = index;
	}

	public static int getRequestCount(MicroLoan loan) {
		return loan.requestCount;
	}

	public static void setRequestCount(MicroLoan loan, int count) {
		loan.requestCount = count;
	}

	public static List<ProductParams> getProductParamsList(MicroLoan loan) {
		return loan.productParamsList;
	}

	public static List<ProductCodeParams> getProductList(MicroLoan loan) {
		return loan.productList;
	}

	public static Spinner getUsageSpinner(MicroLoan loan) {
		return loan.usageSpinner;
	}

	public static Spinner getPeriodSpinner(MicroLoan loan) {
		return loan.periodSpinner;
	}

	public static TextView getAvailableAmountText(MicroLoan loan) {
		return loan.availableAmountText;
	}

	public static Double getAvailableAmount(MicroLoan loan) {
		return loan.availableAmount;
	}

	public static ProductListAdapter getProductAdapter(MicroLoan loan) {
		return loan.productAdapter;
	}

	public static SparseArray<FeeProductItem> getFeeProducts(MicroLoan loan) {
		return loan.feeProducts;
	}

	public static String getAccountId(MicroLoan loan) {
		return loan.accountId;
	}

	/**
	 * The constant arrays are returned as they are, so a caller writing into them changes them for
	 * every page.
	 */
	public static int[] getFeeRequestIds() {
		return FEE_REQUEST_IDS;
	}

	public static int[] getProductCodeFields(MicroLoan loan) {
		return PRODUCT_CODE_FIELDS;
	}

	public static String[] getProductParamFields(MicroLoan loan) {
		return PRODUCT_PARAM_FIELDS;
	}

	public static TextView getRepaymentText(MicroLoan loan) {
		return loan.repaymentText;
	}

	public static TextView getInterestText(MicroLoan loan) {
		return loan.interestText;
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onRemove() {
		// Stops the fee requester, then releases the page from the registry.
		feeRequester.stop();
		InstanceRegistry.release(this);
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}
}
