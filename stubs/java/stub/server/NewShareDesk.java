// Stand-in for the outside trading server's new-share (IPO) desk (not the app's code): today's new shares, the
// account's subscription quota per market, the batch and one-key submits, and the single form's price, volume check
// and confirm. Answers come from this state: a subscription is kept and takes its volume from the market's quota.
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

	/** The quota left per market (shares), taken by each subscription. */
	final long[] quota = {10000, 5000};
	/** Subscriptions made: code, name, price, volume, contract number, date (yyyyMMdd). */
	final List<String[]> subscriptions = new ArrayList<>();
	private String[] pending;
	private int nextNumber = 5001;

	static boolean handles(Request r) {
		return r.frame == 3846 || r.frame == 3055 && Arrays.asList(20434, 20441, 20443, 20445, 20482).contains(r.page)
				|| r.frame == 2601 && r.page == 20435;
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
		if (r.frame == 3055) {
			return r.page == 20445 ? subscriptionsTable(r) : batch(r);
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
			default:
				return quotaTable(r);
		}
	}

	/** The quota table 申购额度: market 2171, quota 2121, shareholder account 2106. */
	private byte[] quotaTable(Request r) {
		String[][] rows = new String[MARKETS.length][];
		int[][] colors = new int[MARKETS.length][];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new String[] {MARKETS[i], Long.toString(quota[i]), HOLDER_ACCOUNTS[i]};
			colors[i] = new int[] {MarketData.TEXT, MarketData.TEXT, MarketData.TEXT};
		}
		return Reply.table(r, 0, "申购额度", new int[] {2171, 2121, 2106}, rows, colors, new LinkedHashMap<>());
	}

	/** Today's list: name 2103, code 2102, price 2197, upper limit 3788, lower limit 3789, market 2171. */
	private byte[] todaysShares(Request r) {
		String[][] rows = new String[SHARES.length][];
		int[][] colors = new int[SHARES.length][];
		for (int i = 0; i < rows.length; i++) {
			String[] s = SHARES[i];
			rows[i] = new String[] {s[0], s[1], s[2], s[4], s[5], s[3]};
			colors[i] = new int[] {MarketData.TEXT, MarketData.TEXT, MarketData.TEXT, MarketData.TEXT, MarketData.TEXT, MarketData.TEXT};
		}
		return Reply.table(r, 0, "今日新股", new int[] {2103, 2102, 2197, 3788, 3789, 2171}, rows, colors, new LinkedHashMap<>());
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
		values.put(3016, "\n" + Math.min(quota[market(s)], Long.parseLong(s[4])));
		values.put(36773, "\n" + s[4]);
		values.put(2167, "\n" + (market(s) == 0 ? "1" : "0"));
		return Reply.ctrl(r, 0, values);
	}

	/** The rule every subscription meets: today's share, a whole number of lots, within its upper limit and the quota. */
	private String refusal(String[] share, long volume) {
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
		quota[market(share)] -= volume;
		int number = nextNumber++;
		subscriptions.add(new String[] {share[1], share[0], share[2], Long.toString(volume), Integer.toString(number),
				day(0)});
		return Integer.toString(number);
	}

	/** The single form's check: a fitting volume is kept until the confirm and asked about (3016). */
	private byte[] checkVolume(Request r) {
		String[] s = share(r.ctrls.get(2102));
		long volume = parse(r.ctrls.get(36615));
		String refusal = refusal(s, volume);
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
		String refusal = refusal(s, volume);
		return refusal != null ? Reply.text(r, FAILED, "申购失败", refusal)
				: Reply.text(r, DONE, "申购成功", "申购委托已提交，合同号：" + subscribe(s, volume));
	}

	/** Batch and one-key submits: comma lists under 2102 and 36615; all or none are taken. */
	private byte[] batch(Request r) {
		String[] codes = String.valueOf(r.ctrls.get(2102)).split(",");
		String[] volumes = String.valueOf(r.ctrls.get(36615)).split(",");
		long[] left = quota.clone();
		for (int i = 0; i < codes.length; i++) {
			String[] s = share(codes[i].trim());
			long volume = i < volumes.length ? parse(volumes[i]) : -1;
			String refusal = refusal(s, volume);
			if (refusal != null) {
				System.arraycopy(left, 0, quota, 0, left.length);
				return Reply.text(r, FAILED, "申购失败", codes[i] + ": " + refusal);
			}
			quota[market(s)] -= volume; // later rows see what earlier rows took
		}
		System.arraycopy(left, 0, quota, 0, left.length);
		for (int i = 0; i < codes.length; i++) {
			subscribe(share(codes[i].trim()), parse(volumes[i]));
		}
		return Reply.text(r, DONE, "申购结果", "已提交" + codes.length + "只新股的申购委托");
	}

	private static String day(int offset) {
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.add(java.util.Calendar.DAY_OF_MONTH, offset);
		return new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(c.getTime());
	}

	/**
	 * The subscriptions made between 36633 and 36634 (yyyyMMdd): date 2104, result text 3421, name 2103, code 2102,
	 * volume 2126, numbering and prize dates 2139/2141 (the next two days), state 3420 ("T": subscribed today),
	 * numbers 2111, start number 2105, price 2127; the amount payable 2160 and the gap 2161 stay 0 until a prize.
	 */
	private byte[] subscriptionsTable(Request r) {
		String from = r.ctrls.getOrDefault(36633, "00000000"), to = r.ctrls.getOrDefault(36634, "99999999");
		List<String[]> rows = new ArrayList<>();
		List<int[]> colors = new ArrayList<>();
		for (String[] s : subscriptions) {
			if (s[5].compareTo(from) >= 0 && s[5].compareTo(to) <= 0) {
				boolean today = s[5].equals(day(0));
				rows.add(new String[] {s[5], today ? "已申购" : "待配号", s[1], s[0], s[3], day(1), day(2), today ? "T" : "T+1",
						"0", "", s[2]});
				int[] c = new int[11];
				Arrays.fill(c, MarketData.TEXT);
				colors.add(c);
			}
		}
		Map<Integer, Object> items = new LinkedHashMap<>();
		items.put(2160, "0.00");
		items.put(2161, "0.00");
		return Reply.table(r, 0, "新股申购查询", new int[] {2104, 3421, 2103, 2102, 2126, 2139, 2141, 3420, 2111, 2105, 2127},
				rows.toArray(new String[0][]), colors.toArray(new int[0][]), items);
	}

	private static long parse(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}
}
