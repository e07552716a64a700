// Stand-in for the outside trading server's new-share (IPO) desk (not the app's code): today's new shares, the
// account's subscription quota per market (its placement rights from the holdings, less its subscriptions), the batch and one-key submits,
// and the single form's price, volume check and confirm, the one-key result table, the purchase page's fund and prizes
// to pay, the instalment declaration, payment order and prize records (from a small history of earlier subscriptions
// and their prizes) and their rules page. Answers come from this state: a subscription is kept and takes its volume
// from the market's quota. A subscription's details give its numbering and prize dates.
package stub.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class NewShareDesk {
	static final int DONE = 3004, CONFIRM = 3016, FAILED = 3051;

	/** Today's new shares: name, code, price, market name, upper limit per subscription, lot (SH 1000, SZ 500). */
	static final String[][] SHARES = {{"新股甲", "787001", "12.50", "上海", "15000", "1000"},
			{"新股乙", "301001", "18.80", "深圳", "8000", "500"}};
	static final String[] MARKETS = {"上海", "深圳"};
	static final String[] HOLDER_ACCOUNTS = {"A100200300", "0100200300"};

	/** Subscriptions made: code, name, price, volume, contract number, date (yyyyMMdd). */
	final List<String[]> subscriptions = new ArrayList<>();
	private String[] pending;
	/**
	 * Earlier subscriptions and their prize: date offset (days), code, name, price, market, volume subscribed, volume won,
	 * payment order (0: none set).
	 */
	final String[][] history = {{"-3", "787002", "新股丙", "9.60", "上海", "3000", "1000", "0"},
			{"-4", "002901", "新股丁", "21.30", "深圳", "1500", "500", "0"}, {"-3", "301002", "新股戊", "15.00", "深圳", "2000", "0", "0"}};
	/** Instalment declarations made (code -> volume), each at most the volume subscribed of that code. */
	final Map<String, Long> declared = new LinkedHashMap<>();
	/** The trading account whose holdings give the placement rights. */
	TradeAccount account;
	/** The account's cash (the fund line of the instalment and payment-order pages). */
	java.util.function.DoubleSupplier cash = () -> 0;
	private int nextNumber = 5001;

	static boolean handles(Request r) {
		return r.frame == 3846 || r.frame >= 3852 && r.frame <= 3857 && (r.page != 2050 || String.valueOf(r.field("wt_url")).contains("sbgz")) || r.frame == 3055 && Arrays.asList(20434, 20441, 20443, 20445, 20482).contains(r.page)
				|| r.frame == 2601 && (r.page == 20435 || r.page == 20438)
				|| r.frame == 2602 && r.page == 1807 && "2012".equals(r.field("reqctrl")) || r.frame == 3459 && r.page == 20444;
	}

	static String[] share(String code) {
		for (String[] s : SHARES) {
			if (s[1].equals(code)) {
				return s;
			}
		}
		return null;
	}

	synchronized byte[] answer(Request r) {
		if (r.frame >= 3852 && r.frame <= 3857) {
			return instalments(r);
		}
		if (r.frame == 2602) { // the purchase page's fund: the account's cash under 36625
			return table(r, "资金", new int[] {36625}, java.util.Collections.singletonList(
					new String[] {String.format(java.util.Locale.US, "%.2f", cash.getAsDouble())}));
		}
		if (r.frame == 2601 && r.page == 20438) { // won shares to pay: name 2103, volume won 2199, amount 2110
			List<String[]> rows = new ArrayList<>();
			for (String[] h : won()) {
				rows.add(new String[] {h[2], h[6], String.format(java.util.Locale.US, "%.2f", parse(h[6]) * Double.parseDouble(h[3]))});
			}
			return table(r, "中签缴款", new int[] {2103, 2199, 2110}, rows);
		}
		if (r.frame == 3459) { // a subscription's numbering date 2139 and prize date 2141: the two days after its date 2104
			java.time.LocalDate date = java.time.LocalDate.parse(r.ctrls.get(2104), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
			Map<Integer, String> values = new LinkedHashMap<>();
			values.put(2139, date.plusDays(1).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE));
			values.put(2141, date.plusDays(2).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE));
			return Reply.ctrl(r, 0, values);
		}
		if (r.frame == 3055) {
			return r.page == 20445 ? subscriptionsTable(r) : r.page == 20443 ? oneKeyResults(r) : batch(r);
		}
		switch (r.page) {
			case 20437:
				return todaysShares(r);
			case 20432:
			case 20452:
				return shareInfo(r);
			case 20433:
			case 20453:
				return checkVolume(r);
			case 20443:
			case 20454:
				return confirm(r);
			case 20435:
				return placementRights(r);
			default:
				return quotaTable(r);
		}
	}

	/** The quota table 申购额度: market 2171, quota 2121, shareholder account 2106. */
	private byte[] quotaTable(Request r) {
		String[][] rows = new String[MARKETS.length][];
		int[][] colors = new int[MARKETS.length][];
		long[] quota = quota();
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new String[] {MARKETS[i], Long.toString(quota[i]), HOLDER_ACCOUNTS[i]};
			colors[i] = new int[] {MarketData.TEXT, MarketData.TEXT, MarketData.TEXT};
		}
		return Reply.table(r, 0, "申购额度", new int[] {2171, 2121, 2106}, new String[] {"市场", "申购额度(股)", "股东账号"}, rows, colors,
				new LinkedHashMap<>());
	}

	/**
	 * The quota left per market (shares), the one quota of every page and check: the placement rights, where each
	 * market's holdings, at their average close over the stand-in's days, give one share per 10 yuan in whole lots
	 * (Shanghai 1000, Shenzhen 500), less the subscriptions made.
	 */
	private long[] quota() {
		double[] value = new double[MARKETS.length];
		synchronized (account) {
			for (TradeAccount.Holding h : account.holdings.values()) {
				MarketData.Stock stock = account.market.find(h.code);
				int m = "17".equals(stock.market) ? 0 : "33".equals(stock.market) ? 1 : -1;
				for (int i = 0; m >= 0 && i < stock.closes.length; i++) {
					value[m] += h.quantity * stock.closes[i] / stock.closes.length;
				}
			}
		}
		long[] quota = new long[MARKETS.length];
		for (int i = 0; i < quota.length; i++) {
			long lot = i == 0 ? 1000 : 500;
			quota[i] = (long) (value[i] / 10 / lot) * lot;
		}
		for (String[] s : subscriptions) {
			quota[market(share(s[0]))] -= Long.parseLong(s[3]);
		}
		return quota;
	}

	/**
	 * The placement rights 配售权益 (20435), the quota left: market 2171, rights 2121, shareholder account 2106 and the
	 * market flag 2167 that the purchase page joins its quotas by ("2" Shanghai, "1" Shenzhen).
	 */
	private byte[] placementRights(Request r) {
		long[] quota = quota();
		String[][] rows = new String[MARKETS.length][];
		int[][] colors = new int[MARKETS.length][];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new String[] {MARKETS[i], Long.toString(quota[i]), HOLDER_ACCOUNTS[i], i == 0 ? "2" : "1"};
			colors[i] = new int[] {MarketData.TEXT, MarketData.TEXT, MarketData.TEXT, MarketData.TEXT};
		}
		return Reply.table(r, 0, "配售权益", new int[] {2171, 2121, 2106, 2167}, new String[] {"市场", "配售权益(股)", "股东账号", "市场标志"},
				rows, colors, new LinkedHashMap<>());
	}

	/** Today's list: name 2103, code 2102, price 2197, upper limit 3788, lower limit 3789, market 2171, subscription date 3685 (today). */
	private byte[] todaysShares(Request r) {
		String[][] rows = new String[SHARES.length][];
		int[][] colors = new int[SHARES.length][];
		for (int i = 0; i < rows.length; i++) {
			String[] s = SHARES[i];
			rows[i] = new String[] {s[0], s[1], s[2], s[4], s[5], s[3], day(0)};
			colors[i] = new int[] {MarketData.TEXT, MarketData.TEXT, MarketData.TEXT, MarketData.TEXT, MarketData.TEXT, MarketData.TEXT, MarketData.TEXT};
		}
		return Reply.table(r, 0, "今日新股", new int[] {2103, 2102, 2197, 3788, 3789, 2171, 3685}, rows, colors, new LinkedHashMap<>());
	}

	private int market(String[] share) {
		return MARKETS[0].equals(share[3]) ? 0 : 1;
	}

	/** The form's data for one code, each value on the line after a label line: code, name, price, upper limit, flag. */
	private byte[] shareInfo(Request r) {
		String[] s = share(r.ctrls.get(2102));
		if (s == null) {
			return Reply.text(r, FAILED, "提示", "该代码不是今日可申购的新股");
		}
		Map<Integer, String> values = new LinkedHashMap<>();
		values.put(2102, "\n" + s[1]);
		values.put(2103, "\n" + s[0]);
		values.put(2127, "\n" + s[2]);
		values.put(3016, "\n" + Math.min(quota()[market(s)], Long.parseLong(s[4])));
		values.put(36773, "\n" + s[4]);
		values.put(2167, "\n" + (market(s) == 0 ? "1" : "0"));
		return Reply.ctrl(r, 0, values);
	}

	/** The rule every subscription meets: today's share, a whole number of lots, within its upper limit and the quota. */
	private String refusal(String[] share, long volume, long[] quota) {
		if (share == null) {
			return "该代码不是今日可申购的新股";
		}
		if (volume <= 0 || volume % Long.parseLong(share[5]) != 0) {
			return "申购数量须为" + share[5] + "股的整数倍";
		}
		if (volume > Long.parseLong(share[4])) {
			return "申购数量超过申购上限" + share[4] + "股";
		}
		if (volume > quota[market(share)]) {
			return "申购数量超过" + share[3] + "市场申购额度" + quota[market(share)] + "股";
		}
		return null;
	}

	private String subscribe(String[] share, long volume) {
		int number = nextNumber++;
		subscriptions.add(new String[] {share[1], share[0], share[2], Long.toString(volume), Integer.toString(number),
				day(0)});
		return Integer.toString(number);
	}

	/** The single form's check: a fitting volume is kept until the confirm and asked about (3016). */
	private byte[] checkVolume(Request r) {
		String[] s = share(r.ctrls.get(2102));
		long volume = parse(r.ctrls.get(36615));
		String refusal = refusal(s, volume, quota());
		if (refusal != null) {
			pending = null;
			return Reply.text(r, FAILED, "申购失败", refusal);
		}
		pending = new String[] {s[1], Long.toString(volume)};
		return Reply.text(r, CONFIRM, "申购确认", "申购" + s[0] + "(" + s[1] + ")，价格" + s[2] + "元，数量" + volume + "股，确认申购吗？");
	}

	private byte[] confirm(Request r) {
		if (pending == null) {
			return Reply.text(r, FAILED, "申购失败", "没有待确认的申购");
		}
		String[] s = share(pending[0]);
		long volume = Long.parseLong(pending[1]);
		pending = null;
		String refusal = refusal(s, volume, quota());
		return refusal != null ? Reply.text(r, FAILED, "申购失败", refusal)
				: Reply.text(r, DONE, "申购成功", "申购委托已提交，合同号：" + subscribe(s, volume));
	}

	/** Batch and one-key submits: comma lists under 2102 and 36615; all or none are taken. */
	private byte[] batch(Request r) {
		String[] codes = String.valueOf(r.ctrls.get(2102)).split(",");
		String[] volumes = String.valueOf(r.ctrls.get(36615)).split(",");
		long[] left = quota();
		for (int i = 0; i < codes.length; i++) {
			String[] s = share(codes[i].trim());
			long volume = i < volumes.length ? parse(volumes[i]) : -1;
			String refusal = refusal(s, volume, left);
			if (refusal != null) {
				return Reply.text(r, FAILED, "申购失败", codes[i] + ": " + refusal);
			}
			left[market(s)] -= volume; // later rows see what earlier rows took
		}
		for (int i = 0; i < codes.length; i++) {
			subscribe(share(codes[i].trim()), parse(volumes[i]));
		}
		return Reply.text(r, DONE, "申购结果", "已提交" + codes.length + "只新股的申购委托");
	}

	/**
	 * One-key submit: each share is taken on its own; the result table (title item 2196) gives per share its name 2103,
	 * volume 2126, result text 3421 and 3420 ("1": taken, "0": refused).
	 */
	private byte[] oneKeyResults(Request r) {
		String[] codes = String.valueOf(r.ctrls.get(2102)).split(",");
		String[] volumes = String.valueOf(r.ctrls.get(36615)).split(",");
		List<String[]> rows = new ArrayList<>();
		for (int i = 0; i < codes.length; i++) {
			String[] s = share(codes[i].trim());
			long volume = i < volumes.length ? parse(volumes[i]) : -1;
			String refusal = refusal(s, volume, quota());
			rows.add(new String[] {s == null ? codes[i] : s[0], Long.toString(volume),
					refusal != null ? refusal : "委托已提交，合同号" + subscribe(s, volume), refusal != null ? "0" : "1"});
		}
		int[][] colors = new int[rows.size()][4];
		for (int[] c : colors) {
			Arrays.fill(c, MarketData.TEXT);
		}
		Map<Integer, Object> items = new LinkedHashMap<>();
		items.put(2196, "申购结果");
		return Reply.table(r, 0, "申购结果", new int[] {2103, 2126, 3421, 3420}, rows.toArray(new String[0][]), colors, items);
	}

	private static String day(int offset) {
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.add(java.util.Calendar.DAY_OF_MONTH, offset);
		return new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(c.getTime());
	}

	/**
	 * The subscriptions made and the history's earlier ones (3630=1: those won) between 36633 and 36634 (yyyyMMdd): date 2104, result text 3421, name 2103, code 2102,
	 * volume 2126, numbering and prize dates 2139/2141 (the next two days), state 3420 ("T": subscribed today),
	 * numbers 2111 (an earlier one's: one a 1000 shares subscribed in Shanghai, a 500 in Shenzhen), start number 2105 (an earlier one's, from its code), price 2127; the amount payable 2160 for the prizes and the gap 2161 that the cash leaves.
	 */
	private byte[] subscriptionsTable(Request r) {
		String from = r.ctrls.getOrDefault(36633, "00000000"), to = r.ctrls.getOrDefault(36634, "99999999");
		List<String[]> rows = new ArrayList<>();
		List<int[]> colors = new ArrayList<>();
		boolean wonOnly = "1".equals(r.ctrls.get(3630));
		List<String[]> made = new ArrayList<>(wonOnly ? new ArrayList<>() : subscriptions);
		for (String[] h : history) { // the earlier ones, prize known ("1": won, with the volume won; "0": not won); 3630=1: the won ones
			if (!wonOnly || parse(h[6]) > 0) {
				made.add(new String[] {h[1], h[2], h[3], parse(h[6]) > 0 ? h[6] : h[5], parse(h[6]) > 0 ? "已中签" : "未中签", day(Integer.parseInt(h[0])),
						String.valueOf(parse(h[5]) / (MARKETS[0].equals(h[4]) ? 1000 : 500)), String.valueOf(100000000L + parse(h[1]) % 100000 * 10)});
			}
		}
		for (String[] s : made) {
			if (s[5].compareTo(from) >= 0 && s[5].compareTo(to) <= 0) {
				boolean today = s[5].equals(day(0)), past = !subscriptions.contains(s);
				rows.add(new String[] {s[5], past ? s[4] : today ? "已申购" : "待配号", s[1], s[0], s[3], day(1), day(2), past ? (s[4].equals("已中签") ? "1" : "0") : today ? "T" : "T+1",
						past ? s[6] : "0", past ? s[7] : "", s[2]});
				int[] c = new int[11];
				Arrays.fill(c, MarketData.TEXT);
				colors.add(c);
			}
		}
		Map<Integer, Object> items = new LinkedHashMap<>();
		double payable = 0; // the prizes to pay, and what the cash lacks of them
		for (String[] h : won()) {
			payable += parse(h[6]) * Double.parseDouble(h[3]);
		}
		items.put(2160, String.format(java.util.Locale.US, "%.2f", payable));
		items.put(2161, String.format(java.util.Locale.US, "%.2f", Math.max(0, payable - cash.getAsDouble())));
		return Reply.table(r, 0, "新股申购查询", new int[] {2104, 3421, 2103, 2102, 2126, 2139, 2141, 3420, 2111, 2105, 2127},
				rows.toArray(new String[0][]), colors.toArray(new int[0][]), items);
	}

	/** Won rows (volume won > 0) of the history. */
	private List<String[]> won() {
		List<String[]> rows = new ArrayList<>();
		for (String[] h : history) {
			if (parse(h[6]) > 0) {
				rows.add(h);
			}
		}
		return rows;
	}

	private static byte[] table(Request r, String title, int[] ids, List<String[]> rows, String... names) {
		int[][] colors = new int[rows.size()][ids.length];
		for (int[] c : colors) {
			Arrays.fill(c, MarketData.TEXT);
		}
		return Reply.table(r, 0, title, ids, names.length > 0 ? names : null, rows.toArray(new String[0][]), colors, new LinkedHashMap<>());
	}

	/**
	 * Instalment declaration (3852, margin 3855), payment order (3857), prize records (3854, margin 3856) and their
	 * rules (2050): list 20440/20438, fund 20521, submit 20439 (codes 2012, names 2013, volumes or orders 2014).
	 */
	private byte[] instalments(Request r) {
		if (r.page == 2050) {
			String html = "<html><body><h3>新股申购业务规则</h3><p>上海市场每" + SHARES[0][5] + "股、深圳市场每" + SHARES[1][5]
					+ "股为一个申购单位；申报数量不得超过已申购数量；中签后按设置的缴款顺序扣款。</p></body></html>";
			String json = "{\"extend_return\":{\"data\":\"" + java.util.Base64.getEncoder().encodeToString(
					html.getBytes(java.nio.charset.StandardCharsets.UTF_8)) + "\"}}";
			return Reply.payload(r, 4, json.getBytes(java.nio.charset.Charset.forName("GBK")));
		}
		if (r.page == 20521) {
			Map<Integer, String> values = new LinkedHashMap<>();
			values.put(36844, String.format(java.util.Locale.US, "%.2f", cash.getAsDouble()));
			return Reply.ctrl(r, 0, values);
		}
		String[] codes = String.valueOf(r.ctrls.get(2012)).split(",");
		String[] numbers = String.valueOf(r.ctrls.get(2014)).split(",");
		if (r.frame == 3857) {
			return r.page == 20439 ? paymentOrder(r, codes, numbers) : paymentRows(r);
		}
		if (r.frame == 3854 || r.frame == 3856) {
			List<String[]> rows = new ArrayList<>();
			for (String[] h : won()) {
				rows.add(new String[] {h[4], h[1], h[2], h[6], h[3], day(Integer.parseInt(h[0]))});
			}
			return table(r, "中签明细", new int[] {2108, 2102, 2103, 2126, 2127, 2104}, rows, "市场", "证券代码", "证券名称", "中签数量", "申购价格",
					"申购日期");
		}
		// The page names a row by its code only (2012): a code's subscriptions are one row, and its declaration goes there.
		Map<String, Long> subscribed = new LinkedHashMap<>();
		for (String[] s : subscriptions) {
			subscribed.merge(s[0], Long.parseLong(s[3]), Long::sum);
		}
		if (r.page == 20439) {
			for (int i = 0; i < codes.length; i++) {
				long volume = i < numbers.length ? parse(numbers[i]) : -1;
				if (volume <= 0 || volume > subscribed.getOrDefault(codes[i].trim(), 0L)) {
					return Reply.text(r, FAILED, "申报失败", codes[i] + ": 申报数量须大于0且不超过已申购数量");
				}
			}
			for (int i = 0; i < codes.length; i++) {
				declared.put(codes[i].trim(), parse(numbers[i]));
			}
			return Reply.text(r, DONE, "申报结果", "已提交" + codes.length + "只新股的申报");
		}
		List<String[]> rows = new ArrayList<>();
		for (Map.Entry<String, Long> e : subscribed.entrySet()) {
			String[] s = share(e.getKey());
			String volume = e.getValue().toString();
			rows.add(new String[] {s[0], s[1], s[2], volume, market(s) == 0 ? "1" : "2", volume, String.valueOf(declared.getOrDefault(s[1], 0L))});
		}
		return table(r, "可申报新股", new int[] {2103, 2102, 2127, 2126, 2945, 2199, 2014}, rows, "证券名称", "证券代码", "申购价格", "申购数量", "市场",
				"可申报数量", "已申报数量");
	}

	private byte[] paymentRows(Request r) {
		List<String[]> rows = new ArrayList<>();
		for (String[] h : won()) {
			rows.add(new String[] {h[2], h[1], h[6], String.format(java.util.Locale.US, "%.2f", parse(h[6]) * Double.parseDouble(h[3])),
					MARKETS[0].equals(h[4]) ? "1" : "2", h[7]});
		}
		return table(r, "待缴款新股", new int[] {2103, 2102, 2126, 2160, 2945, 2198}, rows, "证券名称", "证券代码", "中签数量", "应缴金额", "市场",
				"缴款顺序");
	}

	/** Payment order: each won share once, orders distinct (from those the other won shares hold too) and from 1 to the number of won shares. */
	private byte[] paymentOrder(Request r, String[] codes, String[] orders) {
		List<String[]> won = won();
		java.util.Set<Long> seen = new java.util.HashSet<>();
		List<String> named = new ArrayList<>();
		for (String code : codes) {
			named.add(code.trim());
		}
		for (String[] h : won) { // the orders that the won shares not named here hold
			if (!named.contains(h[1]) && parse(h[7]) > 0) {
				seen.add(parse(h[7]));
			}
		}
		for (int i = 0; i < codes.length; i++) {
			long order = i < orders.length ? parse(orders[i]) : -1;
			boolean known = false;
			for (String[] h : won) {
				known |= h[1].equals(codes[i].trim());
			}
			if (!known || order < 1 || order > won.size() || !seen.add(order)) {
				return Reply.text(r, FAILED, "设置失败", codes[i] + ": 缴款序号须为1至" + won.size() + "且不重复");
			}
		}
		for (int i = 0; i < codes.length; i++) {
			for (String[] h : won) {
				if (h[1].equals(codes[i].trim())) {
					h[7] = orders[i].trim();
				}
			}
		}
		return Reply.text(r, DONE, "设置结果", "缴款顺序设置成功");
	}

	private static long parse(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}
}
