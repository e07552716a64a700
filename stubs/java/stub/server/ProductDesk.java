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

		Application(String number, String code, String amount, String date) {
			this.number = number;
			this.code = code;
			this.amount = amount;
			this.date = date;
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

	private Runnable pending;
	private String pendingMessage;

	ProductDesk(TradeAccount account, MarketData market) {
		this.account = account;
		this.market = market;
		funds.put("000011", new Fund("000011", "华夏大盘精选", "华夏基金", "股票型", 1));
		funds.put("110022", new Fund("110022", "易方达消费行业", "易方达基金", "股票型", 0));
		applications.put("5001", new Application("5001", "110022", "10000.00", "20261215"));
	}

	/** The reply to a request of these pages, or null when it is none of theirs. */
	synchronized byte[] answer(Request r) {
		if (r.frame == 2604 && (r.page == 2034 || r.page == 2035)) {
			return dividendMode(r);
		}
		if (r.frame == 2604 && r.page == 2031) {
			return fundCancel(r);
		}
		if (r.frame == 2604 && r.page == 20501) {
			return fundRecords(r);
		}
		if (r.frame == 3065 || r.frame == 3064 && r.page == 20520) {
			return pledge(r);
		}
		return null;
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
			return Reply.text(r, StubServer.DONE, "撤单成功", "申请编号" + a.number + "已撤单");
		}
		String[][] rows = new String[applications.size()][];
		int[][] colors = new int[rows.length][];
		int i = 0;
		for (Application a : applications.values()) {
			colors[i] = new int[] { MarketData.TEXT, MarketData.TEXT, MarketData.TEXT, MarketData.TEXT, MarketData.TEXT };
			rows[i++] = new String[] { funds.get(a.code).name, a.code, a.amount, a.date, a.number };
		}
		Map<Integer, Object> items = new LinkedHashMap<>();
		items.put(34056, rows.length);
		return Reply.table(r, 0, "基金撤单", new int[] { 2103, 2102, 2942, 2141, 3880 }, rows, colors, items);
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
	 * price 2127; 3064/20520 its pledge rate 3903; 3065/20517 (2102, 36615, 36752) pledges whole hundreds of shares.
	 */
	private byte[] pledge(Request r) {
		String code = r.ctrls.get(2102);
		MarketData.Stock stock = code == null ? null : market.find(code);
		TradeAccount.Holding holding = code == null ? null : account.holdings.get(code);
		if (r.page == 1804 || r.page == 20520) {
			if (stock == null || holding == null || holding.available <= 0) {
				return Reply.text(r, StubServer.FAILED, "提示", "没有可质押的该证券: " + code);
			}
			Map<Integer, String> values = new LinkedHashMap<>();
			if (r.page == 20520) {
				values.put(3903, (int) (PLEDGE_RATE * 100) + "%");
			} else {
				values.put(2103, stock.name);
				values.put(2121, Long.toString(holding.available));
				values.put(2127, MarketData.num(stock.price));
			}
			return Reply.ctrl(r, 0, values);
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
			if (stock == null || holding == null || shares <= 0 || shares % 100 != 0 || shares > holding.available) {
				return Reply.text(r, StubServer.FAILED, "质押失败", "质押数量须为100股的整数倍且不超过可质押数量");
			}
			synchronized (account) {
				holding.available -= shares;
			}
			Pledge p = new Pledge("P" + nextPledge++, code, shares, MarketData.round(shares * stock.price * PLEDGE_RATE), days);
			pledges.put(p.number, p);
			return Reply.text(r, StubServer.DONE, "质押成功", "合同号" + p.number + "，融入金额" + MarketData.num(p.amount) + "元");
		}
		String[][] rows = new String[pledges.size()][];
		int[][] colors = new int[rows.length][];
		int i = 0;
		for (Pledge p : pledges.values()) {
			colors[i] = new int[] { MarketData.TEXT, MarketData.TEXT, MarketData.TEXT, MarketData.TEXT, MarketData.TEXT, MarketData.TEXT };
			rows[i++] = new String[] { market.find(p.code).name, p.code, Long.toString(p.shares), MarketData.num(p.amount),
					Integer.toString(p.days), p.number };
		}
		Map<Integer, Object> items = new LinkedHashMap<>();
		items.put(34056, rows.length);
		return Reply.table(r, 0, "质押合同", new int[] { 2103, 2102, 36615, 2131, 36752, 2142 }, rows, colors, items);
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
}
