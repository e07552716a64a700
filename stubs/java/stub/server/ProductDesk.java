// Stand-in for the outside trading server (not the app's code): the account's funds, wealth products, loans and pledges,
// and the rules of the pages that change them. A change the page submits is kept pending until the page confirms it.
package stub.server;

import java.util.LinkedHashMap;
import java.util.Map;

final class ProductDesk {

	static final class Fund {
		final String code, name, company, type;
		int bonusMode;

		Fund(String code, String name, String company, String type, int bonusMode) {
			this.code = code;
			this.name = name;
			this.company = company;
			this.type = type;
			this.bonusMode = bonusMode;
		}
	}

	/** A fund subscription or purchase not yet confirmed by the fund company: it may still be cancelled. */
	static final class Application {
		final String number, code, amount, date;
		/** A subscription of a fund in its offering (认购), else a purchase (申购). */
		final boolean subscription;

		Application(String number, String code, String amount, String date) {
			this(number, code, amount, date, false);
		}

		Application(String number, String code, String amount, String date, boolean subscription) {
			this.number = number;
			this.code = code;
			this.amount = amount;
			this.date = date;
			this.subscription = subscription;
		}
	}

	static final String[] BONUS_MODES = { "红利再投资", "现金分红" };

	final Map<String, Application> applications = new LinkedHashMap<>();

	/** A stock pledge: shares of a holding given as collateral for a loan of a term. */
	static final class Pledge {
		final String number, code;
		final long shares;
		final double amount;
		final int days;
		double collateral;

		Pledge(String number, String code, long shares, double amount, int days) {
			this.number = number;
			this.code = code;
			this.shares = shares;
			this.amount = amount;
			this.days = days;
		}
	}

	/** The share of the market value a pledge lends. */
	static final double PLEDGE_RATE = 0.5;

	final TradeAccount account;
	final MarketData market;
	final Map<String, Pledge> pledges = new LinkedHashMap<>();
	private int nextPledge = 7001;

	final Map<String, Fund> funds = new LinkedHashMap<>();
	/** The risk grade of every fund offered (65328 of the fund forms). */
	static final String FUND_RISK = "中风险";

	private Runnable pending;
	private String pendingMessage;

	ProductDesk(TradeAccount account, MarketData market) {
		this.account = account;
		this.market = market;
		funds.put("000011", new Fund("000011", "华夏大盘精选", "华夏基金", "股票型", 1));
		funds.put("110022", new Fund("110022", "易方达消费行业", "易方达基金", "股票型", 0));
		applications.put("5001", new Application("5001", "110022", "10000.00", today()));
		lofApplications.put("6001", new Application("6001", "160105", "20000.00", today()));
		account.applied += 10000 + 20000; // the cash the two applications hold
		lend(new Loan("L9001", "600000", 1000, "5000.00", today()));
	}

	/** The reply to a request of these pages, or null when it is none of theirs. */
	synchronized byte[] answer(Request r) {
		if (r.frame == 2604 && (r.page == 2034 || r.page == 2035)) {
			return dividendMode(r);
		}
		if (r.frame == 2604 && r.page == 2031) {
			return fundCancel(r);
		}
		if (r.frame == 2601 && r.page == 2037) {
			return fundAccounts(r);
		}
		if (r.frame == 2604 && r.page == 20501) {
			return fundRecords(r);
		}
		if (r.frame == 2633 && (r.page == 2024 || r.page == 2025)) {
			return purchase(r);
		}
		if (r.frame == 2632 && (r.page == 2021 || r.page == 2022)) {
			return subscribe(r);
		}
		if ((r.frame == 2644 || r.frame == 2645) && r.page == 2032) {
			return fundOrders(r);
		}
		if (r.frame == 2601 && r.page == 21525) {
			return r.ctrls.isEmpty() ? loanPermissions(r) : loanPermission(r);
		}
		if (r.frame == 2601 && r.page == 21521) {
			return loanAgreement(r);
		}
		if (r.frame == 3040 && (r.page == 20251 || r.page == 20273 || r.page == 20274)) {
			return agreement(r);
		}
		if (r.frame == 3853 && r.page == 2050 && String.valueOf(r.field("wt_url")).contains("ggt_description")) {
			String html = "<html><body><h3>港股通业务说明</h3><p>港股通股票以港币报价，以人民币交收，买卖须以每手股数的整数倍申报。</p></body></html>";
			String json = "{\"extend_return\":{\"data\":\"" + java.util.Base64.getEncoder().encodeToString(
					html.getBytes(java.nio.charset.Charset.forName("GB2312"))) + "\"}}";
			return Reply.payload(r, 4, json.getBytes(java.nio.charset.Charset.forName("GBK")));
		}
		if (r.frame == 3065 || r.frame == 3064) {
			return pledge(r);
		}
		if (r.frame == 3108 && r.page == 21514) {
			return loanSecurities(r);
		}
		if ((r.frame == 2601 && (r.page == 21510 || r.page == 21526)) || (r.frame == 3107 && r.page == 21512)) {
			return borrow(r);
		}
		if (r.frame == 3104 || (r.frame == 3105 && r.page == 21506)) { // 3105/21506: the day's loan applications
			return loanCancel(r);
		}
		if (r.frame == 3129) {
			return lofCancel(r);
		}
		if (r.frame == 3004 || r.frame == 3024 || r.frame == 3026) {
			return cashProducts(r);
		}
		if (r.frame == 3090) {
			return contracts(r);
		}
		return null;
	}

	/** LOF subscriptions on the exchange not yet confirmed: they may still be cancelled. */
	final Map<String, Application> lofApplications = new LinkedHashMap<>();
	static final Map<String, String> LOF_NAMES = java.util.Collections.singletonMap("160105", "南方积极配置");
	private Application lofCancelling;

	/**
	 * LOF cancel: 3129/22222 lists the open LOF applications (2103 name, 2102 code, 2942 amount, 2141 date, 3880
	 * number); 22223 with the row (34816) asks to confirm cancelling it, which 22224 carries out.
	 */
	private byte[] lofCancel(Request r) {
		if (r.page == 22223) {
			String row = r.ctrls.get(34816);
			int i = row == null || !row.trim().matches("\\d+") ? -1 : Integer.parseInt(row.trim());
			lofCancelling = i >= 0 && i < lofApplications.size() ? new java.util.ArrayList<>(lofApplications.values()).get(i) : null;
			return lofCancelling == null ? Reply.text(r, 3009, "撤单失败", "该申请不可撤")
					: Reply.text(r, StubServer.CANCEL_CONFIRM, "撤单确认", "确认撤销申请编号" + lofCancelling.number + "的申请吗？");
		}
		if (r.page == 22224) {
			if (lofCancelling == null || lofApplications.remove(lofCancelling.number) == null) {
				return Reply.text(r, 3009, "撤单失败", "没有待撤销的申请");
			}
			account.cash += Double.parseDouble(lofCancelling.amount);
			account.applied -= Double.parseDouble(lofCancelling.amount);
			String done = "申请编号" + lofCancelling.number + "已撤单";
			lofCancelling = null;
			return Reply.text(r, StubServer.CANCEL_DONE, "撤单成功", done);
		}
		String[][] rows = new String[lofApplications.size()][];
		int[][] colors = new int[rows.length][5];
		int i = 0;
		for (Application a : lofApplications.values()) {
			java.util.Arrays.fill(colors[i], MarketData.TEXT);
			rows[i++] = new String[] { LOF_NAMES.getOrDefault(a.code, a.code), a.code, a.amount, a.date, a.number };
		}
		Map<Integer, Object> items = new LinkedHashMap<>();
		items.put(34056, rows.length);
		return Reply.table(r, 0, "LOF撤单", new int[] { 2103, 2102, 2942, 2141, 3880 },
				new String[] { "基金名称", "基金代码", "申请金额", "申请日期", "申请编号" }, rows, colors, items);
	}

	/** A micro-loan application not yet lent out: shares of a holding pledged for an amount; it may still be cancelled. */
	static final class Loan {
		final String number, code, amount, date;
		final long shares;

		Loan(String number, String code, long shares, String amount, String date) {
			this.number = number;
			this.code = code;
			this.shares = shares;
			this.amount = amount;
			this.date = date;
		}
	}

	final Map<String, Loan> loans = new LinkedHashMap<>();
	private Loan cancelling;

	/**
	 * The securities a micro-loan takes as collateral (3108/21514, rows from 36694, at most 36695 of them): with
	 * reqctrl=1000 the stocks the account holds (2102 code, 2103 name, 3903 rate), else those of them with shares
	 * not yet pledged for a loan, with the shares that may be pledged (2121). Items 34056 and 34055 give the rows in all and the first row sent.
	 */
	private byte[] loanSecurities(Request r) {
		boolean market = "1000".equals(r.field("reqctrl"));
		java.util.List<String[]> all = new java.util.ArrayList<>();
		for (MarketData.Stock s : this.market.stocks.values()) {
			TradeAccount.Holding h = account.holdings.get(s.code);
			if (h != null && (market || unpledged(s.code) > 0)) {
				String rate = (int) (PLEDGE_RATE * 100) + "%";
				all.add(market ? new String[] { s.code, s.name, rate }
						: new String[] { s.code, s.name, rate, String.valueOf(unpledged(s.code)) });
			}
		}
		int begin = Math.min(Integer.parseInt(r.ctrls.getOrDefault(36694, "0")), all.size());
		int end = Math.min(all.size(), begin + Integer.parseInt(r.ctrls.getOrDefault(36695, "20")));
		String[][] rows = all.subList(begin, end).toArray(new String[0][]);
		int[][] colors = new int[rows.length][market ? 3 : 4];
		for (int[] c : colors) {
			java.util.Arrays.fill(c, MarketData.TEXT);
		}
		Map<Integer, Object> items = new LinkedHashMap<>();
		items.put(34056, all.size());
		items.put(34055, begin);
		return Reply.table(r, 0, "标的证券", market ? new int[] { 2102, 2103, 3903 } : new int[] { 2102, 2103, 3903, 2121 },
				java.util.Arrays.copyOf(new String[] { "证券代码", "证券名称", "质押率", "可质押数量" }, market ? 3 : 4), rows, colors, items);
	}

	/**
	 * Micro-loan cancel: 3104/21507 lists the applications (2142 number, 2102 code, 2103 name, 36615 shares, 2131
	 * amount, 2141 date); 21508 with the row (36761) asks to confirm cancelling it, which 21509 carries out.
	 */
	private byte[] loanCancel(Request r) {
		if (r.page == 21508) {
			String row = r.ctrls.get(36761);
			int i = row == null || !row.matches("\\d+") ? -1 : Integer.parseInt(row);
			if (i < 0 || i >= loans.size()) {
				cancelling = null;
				return Reply.text(r, StubServer.FAILED, "返回信息", "没有该笔借款申请");
			}
			cancelling = new java.util.ArrayList<>(loans.values()).get(i);
			return Reply.text(r, StubServer.CANCEL_CONFIRM, "撤单确认", "合同号：" + cancelling.number + "\n借款金额："
					+ cancelling.amount + "\n确认撤销这笔借款申请吗？");
		}
		if (r.page == 21509) {
			if (cancelling == null || loans.remove(cancelling.number) == null) {
				return Reply.text(r, StubServer.FAILED, "返回信息", "没有待撤销的借款申请");
			}
			synchronized (account) {
				account.holdings.get(cancelling.code).available += cancelling.shares;
			}
			String done = "合同号" + cancelling.number + "的借款申请已撤销";
			cancelling = null;
			return Reply.text(r, StubServer.CANCEL_DONE, "返回信息", done);
		}
		String[][] rows = new String[loans.size()][];
		int[][] colors = new int[rows.length][6];
		int i = 0;
		for (Loan l : loans.values()) {
			MarketData.Stock s = market.find(l.code);
			java.util.Arrays.fill(colors[i], MarketData.TEXT);
			rows[i++] = new String[] { l.number, l.code, s == null ? "" : s.name, String.valueOf(l.shares), l.amount, l.date };
		}
		return Reply.table(r, 0, "借款申请", new int[] { 2142, 2102, 2103, 36615, 2131, 2141 },
				new String[] { "合同号", "证券代码", "证券名称", "质押数量", "借款金额", "申请日期" }, rows, colors, new LinkedHashMap<>());
	}

	/** The micro-loan products per type (34566: jk borrowing, rzkq 融资扩权): terms (days), yearly rates, product codes. */
	static final Map<String, String[][]> LOAN_PRODUCTS = new LinkedHashMap<>();
	static {
		LOAN_PRODUCTS.put("jk", new String[][] { { "7", "14", "30" }, { "8.50%", "8.80%", "9.00%" }, { "JK07", "JK14", "JK30" } });
		LOAN_PRODUCTS.put("rzkq", new String[][] { { "90", "180" }, { "7.20%", "7.50%" }, { "RZ90", "RZ180" } });
	}

	/** A term's yearly rate (the types' terms differ), or null for a term no product offers. */
	private static String loanRate(String term) {
		for (String[][] p : LOAN_PRODUCTS.values()) {
			int i = java.util.Arrays.asList(p[0]).indexOf(term);
			if (i >= 0) {
				return p[1][i];
			}
		}
		return null;
	}

	private int nextLoan = 9002;

	/** The shares of a holding not yet pledged for a loan or a stock pledge (both take them from the available shares). */
	private long unpledged(String code) {
		TradeAccount.Holding h = account.holdings.get(code);
		return h == null ? 0 : h.available;
	}

	/** A loan applied for: its pledged shares leave the holding's available shares until it is cancelled. */
	private void lend(Loan loan) {
		synchronized (account) {
			account.holdings.get(loan.code).available -= loan.shares;
		}
		loans.put(loan.number, loan);
	}

	/**
	 * Micro-loan borrowing. 2601/21510 lists the holdings that may still be pledged (2103 name, 2102 code, 2125 market,
	 * 2121 shares, 2718 pledge rate, 2124 price) with the products of the type asked (34566) as items (36752 terms, 3903 rates, 36748 products,
	 * 36751 fund account, 2106 holder account, 36726 business type 55, 36725 the amount they may lend); 2601/21526 (36676,
	 * 36719 amount, 36752 term) gives that loan's interest (36721) and agreement price (2124); 3107/21512 (36676, 36748,
	 * 36719 amount, 36725 shares, 36752 term) lends the amount against the shares when they cover it.
	 */
	private byte[] borrow(Request r) {
		if (r.page == 21510) {
			String[][] product = LOAN_PRODUCTS.get(r.ctrls.get(34566));
			if (product == null) {
				return Reply.text(r, StubServer.FAILED, "提示", "没有该借款产品: " + r.ctrls.get(34566));
			}
			java.util.List<String[]> rows = new java.util.ArrayList<>();
			double lend = 0;
			for (TradeAccount.Holding h : account.holdings.values()) {
				MarketData.Stock st = market.find(h.code);
				long shares = unpledged(h.code);
				if (st != null && shares > 0) {
					rows.add(new String[] { st.name, h.code, st.market, String.valueOf(shares), (int) (PLEDGE_RATE * 100) + "%",
							String.format("%.2f", st.price) });
					lend += shares * st.price * PLEDGE_RATE;
				}
			}
			int[][] colors = new int[rows.size()][6];
			for (int[] c : colors) {
				java.util.Arrays.fill(c, MarketData.TEXT);
			}
			Map<Integer, Object> items = new LinkedHashMap<>();
			items.put(36752, String.join("|", product[0]));
			items.put(3903, String.join("|", product[1]));
			items.put(36748, String.join("|", product[2]));
			items.put(36751, TradeAccount.ACCOUNT);
			items.put(2106, "0" + TradeAccount.ACCOUNT);
			items.put(36726, "55");
			items.put(36725, String.format("%.2f", lend));
			return Reply.table(r, 0, "我要借款", new int[] { 2103, 2102, 2125, 2121, 2718, 2124 },
					rows.toArray(new String[0][]), colors, items);
		}
		String code = r.ctrls.get(36676);
		MarketData.Stock st = code == null ? null : market.find(code);
		String rate = loanRate(r.ctrls.get(36752));
		double amount;
		try {
			amount = Double.parseDouble(r.ctrls.getOrDefault(36719, ""));
		} catch (NumberFormatException e) {
			amount = -1;
		}
		if (st == null || rate == null || amount <= 0) {
			return Reply.text(r, StubServer.FAILED, "借款失败", "证券、借款期限或金额有误");
		}
		if (r.page == 21526) {
			Map<Integer, String> values = new LinkedHashMap<>();
			values.put(36676, code);
			values.put(36721, String.format("%.2f", amount * Double.parseDouble(rate.replace("%", ""))
					* Integer.parseInt(r.ctrls.get(36752)) / 36000));
			values.put(2124, String.format("%.2f", st.price));
			return Reply.ctrl(r, 0, values);
		}
		long shares;
		try {
			shares = Long.parseLong(r.ctrls.getOrDefault(36725, ""));
		} catch (NumberFormatException e) {
			shares = -1;
		}
		if (shares <= 0 || shares > unpledged(code)) {
			return Reply.text(r, StubServer.FAILED, "借款失败", "可质押股数不足");
		}
		if (amount > shares * st.price * PLEDGE_RATE + 0.005) {
			return Reply.text(r, StubServer.FAILED, "借款失败", "借款金额超过质押证券可借金额");
		}
		Loan loan = new Loan("L" + nextLoan++, code, shares, String.format("%.2f", amount), today());
		lend(loan);
		return Reply.text(r, StubServer.DONE, "借款成功", "借款申请已提交，合同号" + loan.number + "，借款金额" + loan.amount + "元");
	}

	/** The fund account query of the trade home's 开放式基金 entry (2601/2037): the client's account at each fund company it holds. */
	private byte[] fundAccounts(Request r) {
		java.util.Set<String> companies = new java.util.LinkedHashSet<>();
		for (Fund f : funds.values()) {
			companies.add(f.company);
		}
		StringBuilder sb = new StringBuilder();
		int i = 0;
		for (String company : companies) {
			sb.append(sb.length() > 0 ? "\n" : "").append(company).append(" J").append(++i).append(TradeAccount.ACCOUNT);
		}
		return Reply.text(r, StubServer.DONE, "基金账户", sb.toString());
	}

	/**
	 * Dividend mode: 2604/2034 lists the funds (2102 code, 2103 name, 2186 company, 2187 type, 36690 mode); with 36676 it
	 * gives that fund's mode (36690); with reqctrl=2026 it asks to confirm the change, which 2604/2035 carries out.
	 */
	private byte[] dividendMode(Request r) {
		if (r.page == 2035) {
			return confirm(r);
		}
		String code = r.ctrls.get(36676);
		Fund fund = code == null ? null : funds.get(code);
		if ("2026".equals(r.field("reqctrl"))) {
			String mode = r.ctrls.get(36690);
			if (fund == null || mode == null || !mode.matches("[01]")) {
				return Reply.text(r, StubServer.FAILED, "提示", "基金代码或分红方式有误");
			}
			final int m = Integer.parseInt(mode);
			if (fund.bonusMode == m) {
				return Reply.text(r, StubServer.FAILED, "提示", fund.name + "的分红方式已是" + BONUS_MODES[m]);
			}
			pending = () -> fund.bonusMode = m;
			pendingMessage = fund.name + "的分红方式已改为" + BONUS_MODES[m];
			return Reply.text(r, 3016, "分红设置确认", "基金：" + fund.name + "(" + fund.code + ")\n分红方式：" + BONUS_MODES[m]);
		}
		if (code != null) {
			if (fund == null) {
				return Reply.text(r, StubServer.FAILED, "提示", "没有该基金: " + code);
			}
			Map<Integer, String> values = new LinkedHashMap<>();
			values.put(36676, fund.code);
			values.put(36690, Integer.toString(fund.bonusMode));
			return Reply.ctrl(r, 0, values);
		}
		String[][] rows = new String[funds.size()][];
		int[][] colors = new int[rows.length][];
		int i = 0;
		for (Fund f : funds.values()) {
			colors[i] = new int[] { MarketData.TEXT, MarketData.TEXT, MarketData.TEXT, MarketData.TEXT, MarketData.TEXT };
			rows[i++] = new String[] { f.code, f.name, f.company, f.type, Integer.toString(f.bonusMode) };
		}
		return Reply.table(r, 0, "基金", new int[] { 2102, 2103, 2186, 2187, 36690 }, rows, colors, new LinkedHashMap<>());
	}

	/**
	 * Fund cancel: 2604/2031 lists the open applications (2103 name, 2102 code, 2942 amount, 2141 date, 3880 number);
	 * with reqctrl=2026 it cancels the one whose number (3880) and code (36676) are given.
	 */
	private byte[] fundCancel(Request r) {
		if ("2026".equals(r.field("reqctrl"))) {
			Application a = applications.get(r.ctrls.get(3880));
			if (a == null || !a.code.equals(r.ctrls.get(36676))) {
				return Reply.text(r, StubServer.FAILED, "撤单失败", "该申请不存在或已确认");
			}
			applications.remove(a.number);
			account.cash += Double.parseDouble(a.amount);
			account.applied -= Double.parseDouble(a.amount);
			return Reply.text(r, StubServer.DONE, "撤单成功", "申请编号" + a.number + "已撤单");
		}
		String[][] rows = new String[applications.size()][];
		int[][] colors = new int[rows.length][];
		int i = 0;
		for (Application a : applications.values()) {
			colors[i] = new int[] { MarketData.TEXT, MarketData.TEXT, MarketData.TEXT, MarketData.TEXT, MarketData.TEXT };
			rows[i++] = new String[] { fundName(a.code), a.code, a.amount, a.date, a.number };
		}
		Map<Integer, Object> items = new LinkedHashMap<>();
		items.put(34056, rows.length);
		return Reply.table(r, 0, "基金撤单", new int[] { 2103, 2102, 2942, 2141, 3880 }, rows, colors, items);
	}

	/** Funds in their offering: they may be subscribed (认购), at least SUBSCRIBE_MIN each time. */
	static final Map<String, String> OFFERING = java.util.Collections.singletonMap("006001", "新锐成长混合");
	static final double SUBSCRIBE_MIN = 1000;
	static final String PAYMENT_MODES = "前端收费\n后端收费";
	private int nextApplication = 5002;

	private String fundName(String code) {
		return funds.containsKey(code) ? funds.get(code).name : OFFERING.getOrDefault(code, code);
	}

	/**
	 * Fund subscription: 2632/2021 reqctrl=2028 gives the payment modes (36684) and the cash (36678); with reqtype=262144
	 * and a code (36676) the fund in its offering (36686 name, 36680 value, 36681 minimum, 36682 state, 65328 risk);
	 * reqctrl=2026 with 36676, 36677 amount and 36684 mode asks to confirm it, which 2632/2022 carries out.
	 */
	private byte[] subscribe(Request r) {
		if (r.page == 2022) {
			return confirm(r);
		}
		String code = r.ctrls.get(36676);
		String name = code == null ? null : OFFERING.get(code);
		Map<Integer, String> values = new LinkedHashMap<>();
		if ("2026".equals(r.field("reqctrl"))) {
			double amount;
			try {
				amount = Double.parseDouble(r.ctrls.getOrDefault(36677, ""));
			} catch (NumberFormatException e) {
				amount = -1;
			}
			if (name == null) {
				return Reply.text(r, StubServer.FAILED, "认购失败", "该基金不在认购期: " + code);
			}
			if (amount < SUBSCRIBE_MIN || amount > account.cash) {
				return Reply.text(r, StubServer.FAILED, "认购失败",
						amount > account.cash ? "可用资金不足" : "认购金额不能低于" + String.format("%.2f", SUBSCRIBE_MIN));
			}
			final double a = amount;
			final String number = String.valueOf(nextApplication);
			pending = () -> {
				account.cash -= a;
				account.applied += a;
				applications.put(number, new Application(number, code, String.format("%.2f", a), today(), true));
				nextApplication++;
			};
			pendingMessage = "认购申请已提交，申请编号" + number;
			return Reply.text(r, 3016, "认购确认", "基金：" + name + "(" + code + ")\n认购金额：" + String.format("%.2f", a)
					+ "\n收费方式：" + r.ctrls.getOrDefault(36684, ""));
		}
		if (code != null) {
			if (name == null) {
				return Reply.text(r, StubServer.FAILED, "提示", "该基金不在认购期: " + code);
			}
			values.put(36676, code);
			values.put(36686, name);
			values.put(36680, "1.0000");
			values.put(36681, String.format("%.2f", SUBSCRIBE_MIN));
			values.put(36682, "认购期");
			values.put(65328, FUND_RISK);
		}
		values.put(36684, PAYMENT_MODES);
		values.put(36678, String.format("%.2f", account.cash));
		return Reply.ctrl(r, 0, values);
	}

	static final double PURCHASE_MIN = 100;

	/** Today (yyyyMMdd): the date of an application or a loan made now. */
	private static String today() {
		return new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(new java.util.Date());
	}

	/**
	 * Fund purchase: 2633/2024 reqctrl=2028 gives the payment modes (36684) and the cash (36678); with reqtype=262144 and a
	 * code (36676) the open fund (36686 name, 36681 minimum, 36682 state, 65328 risk); reqctrl=2026 (also on 2025, the
	 * second confirmation) with 36676, 36677 amount and 36684 mode buys it at once.
	 */
	private byte[] purchase(Request r) {
		String code = r.ctrls.get(36676);
		Fund fund = code == null ? null : funds.get(code);
		Map<Integer, String> values = new LinkedHashMap<>();
		if ("2026".equals(r.field("reqctrl"))) {
			double amount;
			try {
				amount = Double.parseDouble(r.ctrls.getOrDefault(36677, ""));
			} catch (NumberFormatException e) {
				amount = -1;
			}
			if (fund == null) {
				return Reply.text(r, StubServer.FAILED, "申购失败", "没有该基金: " + code);
			}
			if (amount < PURCHASE_MIN || amount > account.cash) {
				return Reply.text(r, StubServer.FAILED, "申购失败",
						amount > account.cash ? "可用资金不足" : "申购金额不能低于" + String.format("%.2f", PURCHASE_MIN));
			}
			String number = String.valueOf(nextApplication++);
			account.cash -= amount;
			account.applied += amount;
			applications.put(number, new Application(number, code, String.format("%.2f", amount), today()));
			return Reply.text(r, StubServer.DONE, "申购成功", "申购申请已提交，申请编号" + number);
		}
		if (code != null) {
			if (fund == null) {
				return Reply.text(r, StubServer.FAILED, "提示", "没有该基金: " + code);
			}
			values.put(36676, code);
			values.put(36686, fund.name);
			values.put(36681, String.format("%.2f", PURCHASE_MIN));
			values.put(36682, "开放申购");
			values.put(65328, FUND_RISK);
		}
		values.put(36684, PAYMENT_MODES);
		values.put(36678, String.format("%.2f", account.cash));
		return Reply.ctrl(r, 0, values);
	}

	/**
	 * The day's fund orders: 2644/2032 the subscriptions, 2645/2032 the purchases (2103 name, 2102 code, 2942 amount,
	 * 2141 date, 3880 number).
	 */
	private byte[] fundOrders(Request r) {
		java.util.List<String[]> rows = new java.util.ArrayList<>();
		for (Application a : applications.values()) {
			if (a.subscription == (r.frame == 2644)) {
				rows.add(new String[] { fundName(a.code), a.code, a.amount, a.date, a.number });
			}
		}
		int[][] colors = new int[rows.size()][5];
		for (int[] c : colors) {
			java.util.Arrays.fill(c, MarketData.TEXT);
		}
		Map<Integer, Object> items = new LinkedHashMap<>();
		items.put(34056, rows.size());
		return Reply.table(r, 0, r.frame == 2644 ? "认购查询" : "申购查询", new int[] { 2103, 2102, 2942, 2141, 3880 },
				rows.toArray(new String[0][]), colors, items);
	}

	/** The fund menu's records of the account's funds: 2168 code, 2169 name, 2167 company, 2171 type, 2170 dividend mode. */
	private byte[] fundRecords(Request r) {
		String[][] rows = new String[funds.size()][];
		int[][] colors = new int[rows.length][];
		int i = 0;
		for (Fund f : funds.values()) {
			colors[i] = new int[] { MarketData.TEXT, MarketData.TEXT, MarketData.TEXT, MarketData.TEXT, MarketData.TEXT };
			rows[i++] = new String[] { f.code, f.name, f.company, f.type, BONUS_MODES[f.bonusMode] };
		}
		return Reply.table(r, 0, "基金", new int[] { 2168, 2169, 2167, 2171, 2170 }, rows, colors, new LinkedHashMap<>());
	}

	/**
	 * Stock pledge: 3065/2021 and /20518 list the contracts (2103, 2102, 36615 shares, 2131 amount, 36752 days, 2142
	 * number); 3065/1804 (reqctrl=4491, 2102) gives the stock's name 2103, the shares that may be pledged 2121 and its
	 * price 2127; 3064/20520 its pledge rate 3903; 3065/20517 (2102, 36615, 36752) pledges whole hundreds of shares and
	 * lends their amount into the cash; 3064/20516 (2142, 36677) adds cash from the account to a contract's collateral
	 * (3064/2021 lists them too).
	 */
	private byte[] pledge(Request r) {
		String code = r.ctrls.get(2102);
		MarketData.Stock stock = code == null ? null : market.find(code);
		TradeAccount.Holding holding = code == null ? null : account.holdings.get(code);
		if (r.page == 1804 || r.page == 20520) {
			if (stock == null || holding == null || unpledged(code) <= 0) {
				return Reply.text(r, StubServer.FAILED, "提示", "没有可质押的该证券: " + code);
			}
			Map<Integer, String> values = new LinkedHashMap<>();
			if (r.page == 20520) {
				values.put(3903, (int) (PLEDGE_RATE * 100) + "%");
			} else {
				values.put(2103, stock.name);
				values.put(2121, Long.toString(unpledged(code)));
				values.put(2127, MarketData.num(stock.price));
			}
			return Reply.ctrl(r, 0, values);
		}
		if (r.page == 20516) {
			Pledge p = pledges.get(r.ctrls.get(2142));
			double cash;
			try {
				cash = Double.parseDouble(r.ctrls.get(36677));
			} catch (RuntimeException e) {
				cash = -1;
			}
			synchronized (account) {
				if (p == null || cash <= 0 || cash > account.cash) {
					return Reply.text(r, StubServer.FAILED, "担保失败", p == null ? "没有该质押合同" : "担保资金有误或可用资金不足");
				}
				account.cash -= cash;
			}
			p.collateral += cash;
			return Reply.text(r, StubServer.DONE, "担保成功", "合同号" + p.number + "担保资金" + MarketData.num(p.collateral) + "元");
		}
		if (r.page == 20517) {
			long shares;
			int days;
			try {
				shares = Long.parseLong(r.ctrls.get(36615));
				days = Integer.parseInt(r.ctrls.get(36752));
			} catch (NumberFormatException e) {
				return Reply.text(r, StubServer.FAILED, "质押失败", "质押数量或期限有误");
			}
			if (stock == null || holding == null || shares <= 0 || shares % 100 != 0 || shares > unpledged(code)) {
				return Reply.text(r, StubServer.FAILED, "质押失败", "质押数量须为100股的整数倍且不超过可质押数量");
			}
			Pledge p = new Pledge("P" + nextPledge++, code, shares, MarketData.round(shares * stock.price * PLEDGE_RATE), days);
			synchronized (account) {
				holding.available -= shares;
				account.cash += p.amount;
			}
			pledges.put(p.number, p);
			return Reply.text(r, StubServer.DONE, "质押成功", "合同号" + p.number + "，融入金额" + MarketData.num(p.amount) + "元");
		}
		String[][] rows = new String[pledges.size()][];
		int[][] colors = new int[rows.length][];
		int i = 0;
		for (Pledge p : pledges.values()) {
			colors[i] = new int[] { MarketData.TEXT, MarketData.TEXT, MarketData.TEXT, MarketData.TEXT, MarketData.TEXT, MarketData.TEXT,
					MarketData.TEXT };
			rows[i++] = new String[] { market.find(p.code).name, p.code, Long.toString(p.shares), MarketData.num(p.amount),
					Integer.toString(p.days), p.number, MarketData.num(p.collateral) };
		}
		Map<Integer, Object> items = new LinkedHashMap<>();
		items.put(34056, rows.length);
		return Reply.table(r, 0, "质押合同", new int[] { 2103, 2102, 36615, 2131, 36752, 2142, 36677 }, rows, colors, items);
	}

	/** The micro-loan agreement's pages (36732 = 1 risk notice, 2 loan contract, 3 pledge contract). */
	static final String[] LOAN_AGREEMENT = { "小额贷款风险揭示书：借款到期须按约定归还本息，逾期将按约定处置质押证券。",
			"小额贷款借款合同：借款金额、期限和利率以借款申请为准。", "证券质押合同：借款人以其持有的证券为借款提供质押担保。" };

	/**
	 * The micro-loan agreement (2601/21521): a text whose content is the page's text in Base64 (GB2312); step 4 with
	 * the accounts (36753 SH, 36754 SZ) signs it (text 3055); an unknown step or no account gives text 3056.
	 */
	private byte[] loanAgreement(Request r) {
		String step = r.ctrls.get(36732);
		if ("4".equals(step)) {
			if (!"A100200300".equals(r.ctrls.get(36753)) && !"0100200300".equals(r.ctrls.get(36754))) {
				return Reply.text(r, 3056, "提示", "请先选择开通权限的股东账户");
			}
			loanAgreementSigned = true;
			return Reply.text(r, 3055, "提示", "借款协议已签署");
		}
		int page = step != null && step.matches("[123]") ? Integer.parseInt(step) : 0;
		if (page == 0) {
			return Reply.text(r, 3056, "提示", "没有该协议页: " + step);
		}
		return Reply.text(r, 0, "借款协议", java.util.Base64.getEncoder().encodeToString(
				LOAN_AGREEMENT[page - 1].getBytes(java.nio.charset.Charset.forName("GB2312"))));
	}

	boolean loanAgreementSigned;

	/**
	 * The stock-pledge permissions a micro-loan needs (2601/21525): 1000 name, 2200 market, 2106 code, 2108 shareholder
	 * account, 2202 status (open once the agreement is signed), 2212 business type.
	 */
	private byte[] loanPermissions(Request r) {
		String status = loanAgreementSigned ? "已开通" : "未开通";
		String[][] rows = { { "沪市股票质押权限", "上海", "SHGPZYQX", "A100200300", status, "55" },
				{ "深市股票质押权限", "深圳", "SZGPZYQX", "0100200300", status, "55" } };
		int[][] colors = new int[rows.length][6];
		for (int[] c : colors) {
			java.util.Arrays.fill(c, MarketData.TEXT);
		}
		return Reply.table(r, 0, "权限", new int[] { 1000, 2200, 2106, 2108, 2202, 2212 }, rows, colors, new LinkedHashMap<>());
	}

	/** The micro-loan permission a product entry asks (2601/21525 with 36732): text 3089 "status|accounts open", status 0 once open. */
	private byte[] loanPermission(Request r) {
		int open = loanAgreementSigned ? 2 : 0; // the two accounts of the permissions table
		return Reply.text(r, 3089, "业务权限", (open == 0 ? 1 : 0) + "|" + open);
	}

	/** Whether the account has signed the wealth products' e-agreement. */
	boolean agreementSigned;

	/**
	 * Collective wealth agreement pages (3040): 20251 the notice of rights and 20273 the e-agreement with its state, each
	 * HTML, Base64 (GB2312) under extend_return.data of GBK JSON; 20274 signs the e-agreement (text 3092).
	 */
	private byte[] agreement(Request r) {
		if (r.page == 20274) {
			agreementSigned = true;
			return Reply.text(r, 3092, "签署成功", "电子约定书已签署");
		}
		String body = r.page == 20251 ? "<h3>权益须知</h3><p>集合理财产品不保证本金和收益，投资者应认真阅读产品说明书。</p>"
				: "<h3>电子约定书</h3><p>本人自愿签署集合理财电子约定书。</p><p>签署状态：" + (agreementSigned ? "已签署" : "未签署") + "</p>";
		String html = "<html><body>" + body + "</body></html>";
		String json = "{\"extend_return\":{\"data\":\"" + java.util.Base64.getEncoder().encodeToString(
				html.getBytes(java.nio.charset.Charset.forName("GB2312"))) + "\"}}";
		return Reply.payload(r, 4, json.getBytes(java.nio.charset.Charset.forName("GBK")));
	}

	/** Carries out the change the page confirmed. */
	private byte[] confirm(Request r) {
		if (pending == null) {
			return Reply.text(r, StubServer.FAILED, "提示", "没有待确认的委托");
		}
		pending.run();
		pending = null;
		return Reply.text(r, StubServer.DONE, "提示", pendingMessage);
	}

	/** A cash product the account may register for; the cash above the reserved amount goes into it. */
	static final class CashProduct {
		final String code, name;
		boolean registered, signed;

		CashProduct(String code, String name) {
			this.code = code;
			this.name = name;
		}
	}

	final Map<String, CashProduct> cashProducts = new LinkedHashMap<>();
	{
		cashProducts.put("970001", new CashProduct("970001", "天天利现金宝"));
		cashProducts.get("970001").registered = true;
		cashProducts.put("970002", new CashProduct("970002", "日日盈货币"));
	}
	private CashProduct registering;
	private String reservedAmount = "0.00", pendingAmount;
	private boolean cancelPending;

	private java.util.List<CashProduct> cashProducts(boolean registered) {
		java.util.List<CashProduct> list = new java.util.ArrayList<>();
		for (CashProduct p : cashProducts.values()) {
			if (p.registered == registered) {
				list.add(p);
			}
		}
		return list;
	}

	/**
	 * Cash products: 3004/20227 lists those not registered (2631 code, 2606 name, 2607 status, 3904 reserved
	 * amount); 20228 with the row (36761) asks to confirm registering it (text 3004), which 3004/20231 carries
	 * out. 3024 and 3026 list the registered ones (20225); 3024/20226 with an amount (36690) asks to confirm the
	 * new reserved amount (text 3004), which 20227 sets; 3026/20230 asks to confirm cancelling the registrations
	 * (text 3006), which 20231 carries out.
	 */
	private byte[] cashProducts(Request r) {
		if (r.frame == 3004 && r.page == 20228) {
			String row = r.ctrls.get(36761);
			java.util.List<CashProduct> open = cashProducts(false);
			int i = row == null || !row.trim().matches("\\d+") ? -1 : Integer.parseInt(row.trim());
			registering = i >= 0 && i < open.size() ? open.get(i) : null;
			return registering == null ? Reply.text(r, 3009, "登记失败", "该产品不可登记")
					: Reply.text(r, 3004, "登记确认", "确认登记" + registering.name + "(" + registering.code + ")吗？");
		}
		if (r.frame == 3004 && r.page == 20231) {
			if (registering == null || registering.registered) {
				return Reply.text(r, 3009, "登记失败", "没有待登记的产品");
			}
			registering.registered = true;
			String done = registering.name + "已登记";
			registering = null;
			return Reply.text(r, 3008, "登记成功", done);
		}
		if (r.frame == 3024 && r.page == 20226) {
			String amount = r.ctrls.getOrDefault(36690, "").trim();
			if (!amount.matches("\\d+(\\.\\d{1,2})?") || cashProducts(true).isEmpty()) {
				pendingAmount = null;
				return Reply.text(r, 3009, "修改失败", cashProducts(true).isEmpty() ? "尚未登记现金产品" : "保留金额无效");
			}
			pendingAmount = String.format(java.util.Locale.ROOT, "%.2f", Double.parseDouble(amount));
			return Reply.text(r, 3004, "修改确认", "确认将保留金额改为" + pendingAmount + "元吗？");
		}
		if (r.frame == 3024 && r.page == 20227) {
			if (pendingAmount == null) {
				return Reply.text(r, 3009, "修改失败", "没有待修改的保留金额");
			}
			reservedAmount = pendingAmount;
			pendingAmount = null;
			return Reply.text(r, 3008, "修改成功", "保留金额已改为" + reservedAmount + "元");
		}
		if (r.frame == 3026 && r.page == 20230) {
			cancelPending = !cashProducts(true).isEmpty();
			return cancelPending ? Reply.text(r, 3006, "撤销确认", "确认撤销" + cashProducts(true).size() + "个现金产品的登记吗？")
					: Reply.text(r, 3009, "撤销失败", "尚未登记现金产品");
		}
		if (r.frame == 3026 && r.page == 20231) {
			if (!cancelPending) {
				return Reply.text(r, 3009, "撤销失败", "没有待撤销的登记");
			}
			cancelPending = false;
			for (CashProduct p : cashProducts(true)) {
				p.registered = false;
			}
			return Reply.text(r, 3008, "撤销成功", "现金产品登记已撤销");
		}
		java.util.List<CashProduct> list = cashProducts(r.frame != 3004);
		String[][] rows = new String[list.size()][];
		int[][] colors = new int[rows.length][4];
		for (int i = 0; i < rows.length; i++) {
			java.util.Arrays.fill(colors[i], MarketData.TEXT);
			CashProduct p = list.get(i);
			rows[i] = new String[] { p.code, p.name, p.registered ? "已登记" : "未登记", reservedAmount };
		}
		Map<Integer, Object> items = new LinkedHashMap<>();
		items.put(34056, rows.length);
		return Reply.table(r, 0, "现金产品", new int[] { 2631, 2606, 2607, 3904 }, new String[] { "产品代码", "产品名称", "登记状态", "保留金额" },
				rows, colors, items);
	}

	/**
	 * Contract signing (3090): 20260 lists the cash products (2631 code, 2630 type, 2606 account, 3905 name, 2634
	 * status); 20261 with the row (36761) asks to confirm (text 3004), and with the consent (36762=1) signs the
	 * product's contract (text 3099).
	 */
	private CashProduct signing;

	private byte[] contracts(Request r) {
		java.util.List<CashProduct> list = new java.util.ArrayList<>(cashProducts.values());
		if (r.page == 20261 && r.ctrls.containsKey(36761)) {
			String row = r.ctrls.get(36761).trim();
			int i = row.matches("\\d+") ? Integer.parseInt(row) : -1;
			signing = i >= 0 && i < list.size() && !list.get(i).signed ? list.get(i) : null;
			if (signing != null && !agreementSigned) {
				return Reply.text(r, 3093, "提示", "签约前请先签署电子约定书");
			}
			return signing == null ? Reply.text(r, 3009, "签约失败", "该产品不可签约")
					: Reply.text(r, 3004, "签约确认", "确认签署" + signing.name + "的产品合同吗？");
		}
		if (r.page == 20261) {
			if (signing == null || !"1".equals(r.ctrls.get(36762))) {
				return Reply.text(r, 3009, "签约失败", "没有待签署的合同");
			}
			signing.signed = true;
			String done = signing.name + "的合同已签署";
			signing = null;
			return Reply.text(r, 3099, "签约成功", done);
		}
		String[][] rows = new String[list.size()][];
		int[][] colors = new int[rows.length][5];
		for (int i = 0; i < rows.length; i++) {
			java.util.Arrays.fill(colors[i], MarketData.TEXT);
			CashProduct p = list.get(i);
			rows[i] = new String[] { p.code, "现金理财", account.user, p.name, p.signed ? "已签约" : "未签约" };
		}
		Map<Integer, Object> items = new LinkedHashMap<>();
		items.put(34056, rows.length);
		return Reply.table(r, 0, "产品签约", new int[] { 2631, 2630, 2606, 3905, 2634 },
				new String[] { "产品代码", "产品类型", "资金账号", "产品名称", "签约状态" }, rows, colors, items);
	}
}
