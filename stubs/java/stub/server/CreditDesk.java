// Stand-in for the outside trading server's margin (credit account) desk (not the app's code): the credit account's
// markets with their shareholder accounts (the margin home's login check 2647/2020), its orders and deals of today and
// before, the cancel of an open order (asked, then confirmed), its financing and securities-lending contracts with the
// debts summed from them, the extension of their deadlines (2694/2695), the cash flow of today's deals and cash repays, and the
// collateral transfer between the ordinary account (TradeAccount) and the credit account (2604) with the holdings of
// each, the maintenance ratio of the cash and collateral to the debts with their interest, and the repay of the debts
// with the credit account's cash (2604/1966, 1967) or with its collateral shares (2604/1968, 1969), oldest contract first.
package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class CreditDesk {
	static final int MARKETS = 3057, CANCEL_CONFIRM = 3024, CANCEL_DONE = 3008, FAILED = 3051;
	/** The record list's columns: kind, time, name, code, price, quantity, deal price, deal quantity, status, number. */
	static final int[] ORDER_IDS = {2152, 2140, 2103, 2102, 2127, 2126, 2129, 2128, 2105, 2135, 2109};
	/** Contracts: kind, open date, name, code, price, quantity, contract no., amount, unpaid, end date. */
	static final int[] CONTRACT_IDS = {2152, 2140, 2103, 2102, 2127, 2126, 6218, 3662, 3663, 2142};

	/** The credit account's markets: name and shareholder account. */
	final String[][] markets = {{"沪A", "E100200300"}, {"深A", "0600200300"}};
	/** The trade account whose client opened this credit account (the other login has none). */
	static final String HOLDER = TradeAccount.ACCOUNT;

	static final class Order {
		final int number;
		final String date, time, kind, code;
		final double price;
		final long quantity;
		long filled;
		String status;

		Order(int number, String date, String time, String kind, String code, double price, long quantity, long filled) {
			this.number = number;
			this.date = date;
			this.time = time;
			this.kind = kind;
			this.code = code;
			this.price = price;
			this.quantity = quantity;
			this.filled = filled;
			this.status = filled == quantity ? "已成" : filled > 0 ? "部成" : "已报";
		}

		boolean open() {
			return "已报".equals(status) || "部成".equals(status);
		}

		/** A financing buy or a securities-lending sell opens a contract. */
		boolean opensContract() {
			return kind.startsWith("融资") || kind.startsWith("融券");
		}
	}

	private final MarketData market;
	private final TradeAccount ordinary;
	/** The credit account's collateral: code -> quantity. */
	final Map<String, Long> collateral = new LinkedHashMap<>();
	/** The collateral moved in from the ordinary account, with the cost it came with: code -> {quantity, cost}. */
	private final Map<String, double[]> transferredIn = new LinkedHashMap<>();
	/** The credit account's cash, what was repaid of each contract (money, or shares for a lending contract) and of its interest. */
	double cash = 50000;
	private final Map<String, Double> repaid = new LinkedHashMap<>(), interestPaid = new LinkedHashMap<>();
	/** Today's cash repays as the cash flow lists them. */
	private final List<String[]> repays = new ArrayList<>();
	/** A repay asked for (page 1966: money, 1968: code and shares) until it is confirmed. */
	private String[] pendingRepay;
	/** A transfer asked for (code, quantity, into the credit account or out of it) until it is confirmed. */
	private String[] pendingTransfer;
	final List<Order> orders = new ArrayList<>();
	private Order pendingCancel;
	/** Contract deadlines moved by an extension, by contract number. */
	private final Map<String, String> deadlines = new LinkedHashMap<>();
	static final int MAX_EXTENSION_DAYS = 180, DONE = 3004;
	/** The extension list: contract no., debt kind, name, code, open date, deadline, amount, unpaid. */
	static final int[] EXTENSION_IDS = {2135, 2109, 2103, 2102, 2143, 2278, 3662, 3663};

	CreditDesk(MarketData market, TradeAccount ordinary) {
		this.market = market;
		this.ordinary = ordinary;
		String today = day(0);
		orders.add(new Order(8000, day(-5), "13:40:08", "担保品买入", "000001", 12.00, 300, 300));
		orders.add(new Order(8001, day(-3), "10:02:11", "融资买入", "600000", 10.50, 1000, 1000));
		orders.add(new Order(8002, day(-1), "14:20:45", "融券卖出", "000001", 12.30, 500, 500));
		orders.add(new Order(8003, today, "09:35:02", "担保品买入", "600519", 1500.00, 100, 100));
		orders.add(new Order(8004, today, "10:15:30", "融资买入", "000001", 11.80, 800, 0));
		for (Order o : orders) {
			if (o.kind.endsWith("买入") && o.filled > 0) {
				collateral.merge(o.code, o.filled, Long::sum);
			}
		}
	}

	static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(c.getTime());
	}

	static boolean handles(Request r) {
		return r.frame == 2647 && r.page == 2020
				|| r.frame == 2606 && (r.page == 2012 || r.page == 2013 || r.page == 2014 || r.page == 2015 || r.page == 2017
						|| r.page == 20032)
				|| r.frame == 2689 && r.page == 1973
				|| r.frame == 2604 && (r.page == 1972 || r.page == 2010 || r.page == 20110 || r.page == 2019 || r.page == 20111
						|| r.page >= 1959 && r.page <= 1962 || r.page == 1991 || r.page >= 1966 && r.page <= 1969)
				|| (r.frame == 2694 || r.frame == 2695) && (r.page == 20039 || r.page == 20040 || r.page == 20041);
	}

	/**
	 * The margin account check of the trade home's 融资融券 entry (2601/1989 reqctrl=2020) for the logged-in trade account:
	 * 3044 for the holder of the credit account, which opens the margin home; else 3126, margin trading not opened.
	 */
	byte[] accountCheck(Request r, String user) {
		return HOLDER.equals(user) ? Reply.text(r, 3044, "融资融券", "信用账户" + markets[0][1])
				: Reply.text(r, 3126, "提示", "资金账号" + user + "尚未开通融资融券业务，请先开通信用账户");
	}

	synchronized byte[] answer(Request r) {
		if (r.frame == 2647) {
			// "name1#account" entries joined by ";", as the margin home splits them.
			StringBuilder sb = new StringBuilder();
			for (String[] m : markets) {
				sb.append(sb.length() > 0 ? ";" : "").append(m[0]).append("1#").append(m[1]);
			}
			return Reply.text(r, MARKETS, "信用账户", sb.toString());
		}
		if (r.frame == 2695 && r.page == 20040) {
			// the longest extension a contract may get (asked for as 6216=max_extention_day)
			return Reply.ctrl(r, 0, java.util.Collections.singletonMap(6219, Integer.toString(MAX_EXTENSION_DAYS)));
		}
		if (r.frame == 2694 || r.frame == 2695) {
			return r.page == 20041 ? extend(r) : extensionList(r);
		}
		if (r.frame == 2689) {
			return debts(r, "融资");
		}
		if (r.frame == 2604 && r.page == 1991) {
			return eligible(r);
		}
		if (r.frame == 2604 && r.page >= 1966 && r.page <= 1969) {
			return repay(r);
		}
		if (r.frame == 2604 && r.page != 1972) {
			return transfer(r);
		}
		if (r.frame == 2604) {
			return debts(r, "融券");
		}
		switch (r.page) {
		case 2012:
			if ("ok".equals(r.field("keydown"))) {
				return askCancel(r, r.intField("index", -1));
			}
			return orders(r, true, false, null, null);
		case 2013:
			return cancel(r);
		case 2014:
		case 2015:
			// With "reqctrl=2026" the history between the dates (36633, 36634), else today's.
			boolean history = "2026".equals(r.field("reqctrl"));
			String from = history ? r.ctrls.get(36633) : day(0);
			String to = history ? r.ctrls.get(36634) : day(0);
			return orders(r, false, r.page == 2014, from, to);
		case 2017:
			return cashFlow(r);
		default:
			return contracts(r);
		}
	}

	private String name(String code) {
		MarketData.Stock s = market.find(code);
		return s == null ? code : s.name;
	}

	private String[] row(Order o) {
		return new String[] {o.kind, o.time, name(o.code), o.code, MarketData.num(o.price), Long.toString(o.quantity),
				o.filled > 0 ? MarketData.num(o.price) : "0.00", Long.toString(o.filled), o.status, Integer.toString(o.number),
				o.kind};
	}

	/** Open orders only (the cancel list, whose row index the cancel names), deals only, or all orders, of a date range. */
	private byte[] orders(Request r, boolean openOnly, boolean dealsOnly, String from, String to) {
		List<String[]> rows = new ArrayList<>();
		for (Order o : orders) {
			boolean inRange = from == null || o.date.compareTo(from) >= 0 && o.date.compareTo(to) <= 0;
			if (openOnly ? o.open() : inRange && (!dealsOnly || o.filled > 0)) {
				rows.add(row(o));
			}
		}
		return table(r, dealsOnly ? "成交" : "委托", ORDER_IDS, rows);
	}

	private byte[] askCancel(Request r, int index) {
		List<Order> open = new ArrayList<>();
		for (Order o : orders) {
			if (o.open()) {
				open.add(o);
			}
		}
		pendingCancel = index >= 0 && index < open.size() ? open.get(index) : null;
		return pendingCancel == null ? Reply.text(r, FAILED, "撤单失败", "该委托不可撤")
				: Reply.text(r, CANCEL_CONFIRM, "撤单确认", "确认撤销合同号" + pendingCancel.number + "的委托吗？");
	}

	private byte[] cancel(Request r) {
		Order o = pendingCancel;
		pendingCancel = null;
		if (o == null || !o.open()) {
			return Reply.text(r, FAILED, "撤单失败", "该委托不可撤");
		}
		o.status = o.filled > 0 ? "部撤" : "已撤";
		return Reply.text(r, CANCEL_DONE, "撤单成功", "合同号" + o.number + "已撤单");
	}

	/** A contract for each dealt financing buy or securities-lending sell. */
	private byte[] contracts(Request r) {
		List<String[]> rows = new ArrayList<>();
		for (Order o : orders) {
			if (o.opensContract() && o.filled > 0) {
				rows.add(contractRow(o));
			}
		}
		return table(r, "信用合约", CONTRACT_IDS, rows);
	}

	private String[] contractRow(Order o) {
		String amount = MarketData.num(o.price * o.filled);
		return new String[] {o.kind.substring(0, 2), o.date, name(o.code), o.code, MarketData.num(o.price),
				Long.toString(o.filled), "HT" + o.number, amount,
				o.kind.startsWith("融资") ? MarketData.num(unpaid(o)) : Long.toString((long) unpaid(o)), deadline(o)};
	}

	/** What a contract still owes: money for financing, shares for lending. */
	private double unpaid(Order o) {
		double owed = o.kind.startsWith("融资") ? o.price * o.filled : o.filled;
		return MarketData.round(owed - repaid.getOrDefault("HT" + o.number, 0.0));
	}

	/** Whether an order opened a contract that may be extended: one filled with a debt left. */
	private boolean extendable(Order o) {
		return o.opensContract() && o.filled > 0 && unpaid(o) > 0;
	}

	/** A contract runs six months from its opening unless extended. */
	private String deadline(Order o) {
		String moved = deadlines.get("HT" + o.number);
		return moved != null ? moved : addTo(o.date, Calendar.MONTH, 6);
	}

	private static String addTo(String date, int field, int amount) {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.US);
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(f.parse(date));
		} catch (java.text.ParseException e) {
			throw new IllegalArgumentException(date);
		}
		c.add(field, amount);
		return f.format(c.getTime());
	}

	/** The contracts that may be extended, those with a debt left (with ctrl 2135, that contract only). */
	private byte[] extensionList(Request r) {
		List<String[]> rows = new ArrayList<>();
		String only = r.ctrls.get(2135);
		for (Order o : orders) {
			if (extendable(o) && (only == null || only.equals("HT" + o.number))) {
				String[] c = contractRow(o);
				rows.add(new String[] {c[6], c[0], c[2], c[3], o.date, c[9], c[7], c[8]});
			}
		}
		return table(r, "合约展期", EXTENSION_IDS, rows, "合约编号", "负债类型", "证券名称", "证券代码", "发生日期", "负债截止日期", "负债金额", "未还负债");
	}

	/** Extends the contracts named in 6218 by the days in 6217 (same order, comma-separated), all or none. */
	private byte[] extend(Request r) {
		String ids = r.ctrls.get(6218), days = r.ctrls.get(6217);
		if (ids == null || ids.isEmpty() || days == null) {
			return Reply.text(r, FAILED, "展期失败", "请选择要展期的合约");
		}
		String[] contract = ids.split(","), count = days.split(",");
		Map<String, String> moved = new LinkedHashMap<>();
		for (int i = 0; i < contract.length; i++) {
			Order o = null;
			for (Order c : orders) {
				if (("HT" + c.number).equals(contract[i]) && extendable(c)) {
					o = c;
				}
			}
			int n;
			try {
				n = i < count.length ? Integer.parseInt(count[i].trim()) : 0;
			} catch (NumberFormatException e) {
				n = 0;
			}
			if (o == null || n < 1 || n > MAX_EXTENSION_DAYS) {
				return Reply.text(r, FAILED, "展期失败", "合约" + contract[i] + "不能展期" + n + "天");
			}
			moved.put(contract[i], addTo(deadline(o), Calendar.DATE, n));
		}
		deadlines.putAll(moved);
		return Reply.text(r, DONE, "展期成功", "已提交" + moved.size() + "笔合约展期申请");
	}

	/**
	 * The debt summed by stock over the contracts of one kind, as the contracts give it: their amounts and quantities,
	 * and what is unpaid: money for financing (融资), shares for lending (融券).
	 */
	private byte[] debts(Request r, String kind) {
		Map<String, double[]> byCode = new LinkedHashMap<>();
		for (Order o : orders) {
			if (o.kind.startsWith(kind) && o.filled > 0) {
				double[] sum = byCode.computeIfAbsent(o.code, c -> new double[3]);
				sum[0] += o.price * o.filled;
				sum[1] += o.filled;
				sum[2] += unpaid(o);
			}
		}
		List<String[]> rows = new ArrayList<>();
		for (Map.Entry<String, double[]> e : byCode.entrySet()) {
			double[] sum = e.getValue();
			rows.add(new String[] {kind, name(e.getKey()), e.getKey(), MarketData.num(sum[0]), Long.toString((long) sum[1]),
					"融资".equals(kind) ? MarketData.num(sum[2]) : Long.toString((long) sum[2])});
		}
		return table(r, kind + "负债", new int[] {2152, 2103, 2102, 3662, 2126, 3663}, rows, "负债类型", "证券名称", "证券代码", "负债金额", "负债数量",
				"未还负债");
	}

	/** Today's cash flow: a buy's deal takes its amount from the account, a sell's brings it, a cash repay takes its own. */
	private byte[] cashFlow(Request r) {
		List<String[]> rows = new ArrayList<>();
		for (Order o : orders) {
			if (o.date.equals(day(0)) && o.filled > 0) {
				double amount = o.price * o.filled * (o.kind.endsWith("买入") ? -1 : 1);
				rows.add(new String[] {o.kind, o.time, name(o.code), o.code, MarketData.num(amount), Long.toString(o.filled)});
			}
		}
		rows.addAll(repays);
		return table(r, "资金流水", new int[] {2152, 2140, 2103, 2102, 2127, 2126}, rows);
	}

	/**
	 * Collateral transfer: 20110/2019 (ordinary) and 2010 (credit) give the ordinary account's shareholder accounts
	 * (2108, which the page labels 普通账户, as it does 36641); 20111 the
	 * maintenance ratio (36648); 1959 (into the credit account) and 1961 (out of it) with reqtype=262144 look up a code
	 * (name 2103, transferable quantity 2111, seat 36640, account 36641 and, as the page's account line, 2108 of the code's
	 * market), with reqctrl=5113 ask to confirm the transfer
	 * (3016, 3020), which 1960 and 1962 carry out.
	 */
	private byte[] transfer(Request r) {
		Map<Integer, String> values = new LinkedHashMap<>();
		switch (r.page) {
		case 2010:
		case 20110:
		case 2019:
			StringBuilder accounts = new StringBuilder();
			for (int i = 0; i < markets.length; i++) {
				accounts.append(accounts.length() > 0 ? "\n" : "").append(markets[i][0]).append(" ")
						.append(NewShareDesk.HOLDER_ACCOUNTS[i]);
			}
			values.put(2108, accounts.toString());
			return Reply.ctrl(r, 0, values);
		case 20111:
			values.put(36648, "维持担保比例\n" + MarketData.num(ratio()) + "%");
			return Reply.ctrl(r, 0, values);
		case 1960:
		case 1962:
			return carryOut(r);
		default:
			break;
		}
		boolean in = r.page == 1959;
		String code = r.ctrls.get(2102);
		MarketData.Stock stock = market.find(code);
		long available = transferable(code, in);
		if ("262144".equals(r.field("reqtype"))) {
			values.put(2103, stock == null ? "null" : stock.name);
			values.put(2111, Long.toString(available));
			int exchange = code != null && code.startsWith("6") ? 0 : 1; // the code's exchange: 0 Shanghai, 1 Shenzhen
			values.put(36640, "席位\n" + (exchange == 0 ? "12345" : "54321"));
			values.put(36641, "股东账户\n" + NewShareDesk.HOLDER_ACCOUNTS[exchange]);
			values.put(2108, markets[exchange][0] + " " + NewShareDesk.HOLDER_ACCOUNTS[exchange]);
			return Reply.ctrl(r, 0, values);
		}
		long quantity;
		try {
			quantity = Long.parseLong(r.ctrls.get(2111).trim());
		} catch (RuntimeException e) {
			quantity = 0;
		}
		if (stock == null || quantity <= 0 || quantity > available) {
			return Reply.text(r, FAILED, "划转失败", quantity <= 0 ? "划转数量须大于0" : "可划转数量不足（可划转" + available + "）");
		}
		pendingTransfer = new String[] {code, Long.toString(quantity), in ? "in" : "out"};
		return Reply.text(r, in ? 3016 : 3020, "担保品划转确认", (in ? "转入" : "转出") + stock.name + "(" + code + ")" + quantity
				+ "股，是否确认？");
	}

	/**
	 * The securities taken as collateral, with their conversion rate (main-board shares 0.70, others 0.50, risk-warned
	 * shares none): all of them, or the one whose code 2102 names, from row 36694, at most 36695 rows.
	 */
	private byte[] eligible(Request r) {
		String only = r.ctrls.get(2102);
		List<String[]> rows = new ArrayList<>();
		for (MarketData.Stock s : market.stocks.values()) {
			String code = s.code;
			if (code.startsWith("1A") || code.startsWith("399") || only != null && !only.isEmpty() && !only.equals(code)) {
				continue;
			}
			String rate = s.isRisky() ? "0.00" : code.startsWith("60") || code.startsWith("00") ? "0.70" : "0.50";
			rows.add(new String[] {code, s.name, MarketData.num(s.price), rate});
		}
		String first = r.ctrls.get(36694), count = r.ctrls.get(36695);
		try {
			int from = Math.min(rows.size(), Math.max(0, Integer.parseInt(first)));
			rows = rows.subList(from, Math.min(rows.size(), from + Integer.parseInt(count)));
		} catch (RuntimeException e) {
			// no paging asked for: all rows
		}
		return table(r, "担保证券", new int[] {2102, 2103, 2124, 3670}, new ArrayList<>(rows), "证券代码", "证券名称", "现价", "折算率");
	}

	/**
	 * Repay. Cash (1966): reqctrl=5118 gives the financing debt (36696), its interest at 6% a year (36700), the cash
	 * (36643) and the most that can be repaid (36697); reqctrl=5113 with the amount 36645 asks to confirm (3016), which
	 * 1967 carries out. Shares (1968): reqtype=262144 with a code gives its name, the collateral shares (36728), the
	 * shares owed (36638) and the shares to return (2111); reqctrl=5113 with 2102 and 2111 asks to confirm (3020),
	 * which 1969 carries out.
	 */
	private byte[] repay(Request r) {
		Map<Integer, String> values = new LinkedHashMap<>();
		double debt = 0, interest = 0;
		for (Order o : orders) {
			if (o.kind.startsWith("融资") && o.filled > 0) {
				debt += unpaid(o);
				interest += interest(o);
			}
		}
		if (r.page == 1967 || r.page == 1969) {
			return carryOutRepay(r);
		}
		if (r.page == 1966 && "5118".equals(r.field("reqctrl"))) {
			values.put(36696, "负债总额\n" + MarketData.num(debt));
			values.put(36700, "负债利息\n" + MarketData.num(interest));
			values.put(36643, "可用资金\n" + MarketData.num(cash));
			values.put(36697, "最大还款\n" + MarketData.num(Math.min(cash, debt + interest)));
			return Reply.ctrl(r, 0, values);
		}
		if (r.page == 1966) {
			double amount;
			try {
				amount = Double.parseDouble(r.ctrls.get(36645).trim());
			} catch (RuntimeException e) {
				amount = 0;
			}
			if (amount <= 0 || amount > cash || amount > debt + interest + 0.005) {
				return Reply.text(r, FAILED, "还款失败", "还款金额须大于0，且不超过可用资金和负债");
			}
			pendingRepay = new String[] {"cash", Double.toString(amount)};
			return Reply.text(r, 3016, "还款确认", "直接还款" + MarketData.num(amount) + "元，是否确认？");
		}
		String code = r.ctrls.get(2102);
		long held = collateral.getOrDefault(code, 0L), owed = 0;
		for (Order o : orders) {
			if (o.kind.startsWith("融券") && o.filled > 0 && o.code.equals(code)) {
				owed += (long) unpaid(o);
			}
		}
		if ("262144".equals(r.field("reqtype"))) {
			values.put(2103, "证券名称\n" + name(code));
			values.put(36728, "可用数量\n" + held);
			values.put(36638, "负债数量\n" + owed);
			values.put(2111, "还券数量\n" + Math.min(held, owed));
			return Reply.ctrl(r, 0, values);
		}
		long quantity;
		try {
			quantity = Long.parseLong(r.ctrls.get(2111).trim());
		} catch (RuntimeException e) {
			quantity = 0;
		}
		if (quantity <= 0 || quantity > held || quantity > owed) {
			return Reply.text(r, FAILED, "还券失败", "还券数量须大于0，且不超过可用数量" + held + "和负债数量" + owed);
		}
		pendingRepay = new String[] {code, Long.toString(quantity)};
		return Reply.text(r, 3020, "还券确认", "直接还券" + name(code) + quantity + "股，是否确认？");
	}

	/** A financing contract's interest so far, at 6% a year on the amount borrowed (a repay comes today, after it accrued), less what was paid of it. */
	private double interest(Order o) {
		return o.price * o.filled * 0.06 * Math.max(1, days(o.date)) / 360 - interestPaid.getOrDefault("HT" + o.number, 0.0);
	}

	private static long days(String date) {
		try {
			java.util.Date d = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(date);
			return (System.currentTimeMillis() - d.getTime()) / 86400000L;
		} catch (java.text.ParseException e) {
			return 0;
		}
	}

	/** Pays the oldest contracts first: money off financing contracts, or shares off lending contracts of the code. */
	private byte[] carryOutRepay(Request r) {
		String[] p = pendingRepay;
		pendingRepay = null;
		boolean money = r.page == 1967;
		if (p == null || money != "cash".equals(p[0])) {
			return Reply.text(r, FAILED, money ? "还款失败" : "还券失败", "没有待确认的委托");
		}
		double left = Double.parseDouble(p[1]);
		for (Order o : orders) {
			boolean fits = money ? o.kind.startsWith("融资") : o.kind.startsWith("融券") && o.code.equals(p[0]);
			if (fits && o.filled > 0 && left > 0) {
				double part = Math.min(left, unpaid(o));
				repaid.merge("HT" + o.number, part, Double::sum);
				left = MarketData.round(left - part);
			}
		}
		for (Order o : orders) { // what is left of a cash repay pays the interest, oldest contract first
			if (money && o.kind.startsWith("融资") && o.filled > 0 && left > 0) {
				double part = Math.min(left, interest(o));
				interestPaid.merge("HT" + o.number, part, Double::sum);
				left = MarketData.round(left - part);
			}
		}
		if (money) {
			cash = MarketData.round(cash - Double.parseDouble(p[1]));
			repays.add(new String[] {"直接还款", new SimpleDateFormat("HH:mm:ss", Locale.US).format(new java.util.Date()), "", "",
					MarketData.num(-Double.parseDouble(p[1])), "0"});
			return Reply.text(r, DONE, "还款成功", "已还款" + MarketData.num(Double.parseDouble(p[1])) + "元");
		}
		collateral.merge(p[0], -Long.parseLong(p[1]), Long::sum);
		return Reply.text(r, DONE, "还券成功", "已还券" + p[1] + "股");
	}

	/**
	 * The collateral transfer page's holdings list, which its instance takes with the accounts: the ordinary account's
	 * (20110, 2019), or the collateral (2010), the shares moved in at the cost they came with and the others at the price
	 * of their last buy: name, value, profit, %, quantity, available, cost, price, code.
	 */
	byte[] holdings(Request r) {
		Map<String, long[]> held = new LinkedHashMap<>();
		Map<String, Double> costs = new LinkedHashMap<>();
		if (r.page == 2010) {
			collateral.forEach((code, q) -> {
				double[] m = movedIn(code);
				held.put(code, new long[] {q, q});
				costs.put(code, (lastBuy(code) * (q - m[0]) + m[1] * m[0]) / q);
			});
		} else {
			synchronized (ordinary) {
				for (TradeAccount.Holding h : ordinary.holdings.values()) {
					held.put(h.code, new long[] {h.quantity, h.available});
					costs.put(h.code, h.cost);
				}
			}
		}
		List<String[]> rows = new ArrayList<>();
		List<int[]> colors = new ArrayList<>();
		for (Map.Entry<String, long[]> e : held.entrySet()) {
			MarketData.Stock s = market.find(e.getKey());
			long q = e.getValue()[0];
			if (q == 0) {
				continue;
			}
			double cost = costs.getOrDefault(s.code, s.price), profit = q * (s.price - cost);
			int color = profit > 0 ? MarketData.UP : profit < 0 ? MarketData.DOWN : MarketData.TEXT;
			rows.add(new String[] {s.name, MarketData.num(q * s.price), MarketData.num(profit), MarketData.num(profit * 100 / (q * cost)),
					Long.toString(q), Long.toString(e.getValue()[1]), MarketData.num(cost), MarketData.num(s.price), s.code});
			colors.add(new int[] {MarketData.TEXT, MarketData.TEXT, color, color, MarketData.TEXT, MarketData.TEXT, MarketData.TEXT,
					s.color(), MarketData.TEXT});
		}
		Map<Integer, Object> items = new LinkedHashMap<>();
		items.put(34056, rows.size());
		return Reply.table(r, 0, "持仓", new int[] {2103, 2125, 2147, 3616, 2117, 2121, 2122, 2124, 2102},
				rows.toArray(new String[0][]), colors.toArray(new int[0][]), items);
	}

	/** Ordinary holdings' available quantity for a transfer in, the collateral for a transfer out. */
	private long transferable(String code, boolean in) {
		if (code == null) {
			return 0;
		}
		if (in) {
			synchronized (ordinary) {
				TradeAccount.Holding h = ordinary.holdings.get(code);
				return h == null ? 0 : h.available;
			}
		}
		return collateral.getOrDefault(code, 0L);
	}

	/** The shares of a code moved in from the ordinary account that the collateral still holds, and their cost. */
	private double[] movedIn(String code) {
		double[] m = transferredIn.getOrDefault(code, new double[2]);
		return new double[] {Math.min(m[0], collateral.getOrDefault(code, 0L)), m[1]};
	}

	/** The price of a code's last buy in the credit account, today's price without one. */
	private double lastBuy(String code) {
		double cost = market.find(code).price;
		for (Order o : orders) {
			cost = o.kind.endsWith("买入") && o.filled > 0 && o.code.equals(code) ? o.price : cost;
		}
		return cost;
	}

	private byte[] carryOut(Request r) {
		String[] t = pendingTransfer;
		pendingTransfer = null;
		boolean in = r.page == 1960;
		if (t == null || in != "in".equals(t[2]) || Long.parseLong(t[1]) > transferable(t[0], in)) {
			return Reply.text(r, FAILED, "划转失败", "没有待确认的划转");
		}
		long q = Long.parseLong(t[1]);
		synchronized (ordinary) {
			TradeAccount.Holding h = ordinary.holdings.get(t[0]);
			double[] m = movedIn(t[0]);
			if (in) {
				transferredIn.put(t[0], new double[] {m[0] + q, (m[1] * m[0] + h.cost * q) / (m[0] + q)});
				h.quantity -= q;
				h.available -= q;
				if (h.quantity == 0) {
					ordinary.holdings.remove(t[0]);
				}
			} else {
				// moved-in shares go back first, at the cost they came with, others at their last buy; weighed with a holding's own
				double back = Math.min(q, m[0]), cost = (m[1] * back + lastBuy(t[0]) * (q - back)) / q;
				transferredIn.put(t[0], new double[] {m[0] - back, m[1]});
				if (h == null) {
					ordinary.holdings.put(t[0], new TradeAccount.Holding(t[0], q, cost));
				} else {
					h.cost = (h.cost * h.quantity + cost * q) / (h.quantity + q);
					h.quantity += q;
					h.available += q;
				}
			}
		}
		collateral.merge(t[0], in ? q : -q, Long::sum);
		return Reply.text(r, DONE, "划转成功", "担保品" + (in ? "转入" : "转出") + q + "股已完成");
	}

	/**
	 * Maintenance ratio: the credit account's cash and the collateral's market value over the debts (financed amounts
	 * with their interest, lent shares at market).
	 */
	private double ratio() {
		double assets = cash, debts = 0;
		for (Map.Entry<String, Long> e : collateral.entrySet()) {
			assets += e.getValue() * market.find(e.getKey()).price;
		}
		for (Order o : orders) {
			if (o.opensContract() && o.filled > 0) {
				debts += o.kind.startsWith("融资") ? unpaid(o) + interest(o) : market.find(o.code).price * unpaid(o);
			}
		}
		return debts == 0 ? 0 : assets / debts * 100;
	}

	private static byte[] table(Request r, String title, int[] ids, List<String[]> rows, String... names) {
		int[][] colors = new int[rows.size()][ids.length];
		for (int[] c : colors) {
			java.util.Arrays.fill(c, MarketData.TEXT);
		}
		Map<Integer, Object> items = new LinkedHashMap<>();
		items.put(34056, rows.size());
		return Reply.table(r, 0, title, ids, names.length > 0 ? names : null, rows.toArray(new String[0][]), colors, items);
	}
}
