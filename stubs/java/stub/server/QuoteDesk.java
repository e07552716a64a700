// Stand-in for the outside quote server (not the app's code): the quotes-tab tables that the main data set does not
// answer. 沪港通 title (frame 2324: page 1343 the day's quota left; page 1345, here or from a Hong Kong chart's page, the trade status and its time) and the
// 新三板 lists (frame 2590, one page per list; frame 2597 the 三板 做市/成指 constituents, pages 1532/1533) over a small set of NEEQ stocks, ranked and paged like a ranking (each quoted by its code), and the
// DDE ranking of the main data set's stocks (frame 2246, page 1286: change % as 34313 and the net inflow 34370), and the
// AH comparison (page 21266) over a few A shares (quoted by their codes) with their H shares (H prices in 元, premium from both prices), and
// 港股通 (frame 2324: page 1343 with ggt=0|1 the southbound quota left, page 1282 with marketid=ggt_sh|ggt_sz the shares, market 73 or 153),
// and the index futures (page 1206, classifyId 2 沪深300, 4 上证50, 5 中证500; 33284 = the future's price less its index's; each contract quoted by its code).
package stub.server;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class QuoteDesk {

	/** 沪股通's daily quota (元); what the stand-in's Shanghai shares traded today is taken from it. */
	static final double HGT_DAILY_QUOTA = 13e9;
	/** NEEQ market id of this data set. */
	static final String NEEQ = "24";
	static final int[] XSB_IDS = {55, 10, 34818, 34821, 48, 13, 34312, 49, 19, 4, 34338};
	static final int[] DDE_IDS = {55, 10, 34313, 34821, 34370, 34311, 4, 34338};

	/** NEEQ stocks: code, name, lists (pages) they belong to besides 1534 (all), closes, volumes. */
	private static final String[][] XSB = {
			{"430047", "诺思兰德", "1529 1523 1532 1533", "12.10 12.36", "8600 9100"},
			{"830799", "艾融软件", "1529 1524 1532", "25.40 24.90", "5200 4800"},
			{"430002", "中科软", "1530 1523 1533", "6.20 6.31", "3100 2900"},
			{"831010", "凯添燃气", "1530 1524", "3.05 2.98", "1200 1500"},
			{"400002", "长白5", "1531", "1.02 1.05", "900 1100"},
			{"820001", "普天优1", "1535", "100.00 100.20", "50 60"}};

	static final int[] AH_IDS = {55, 10, 34313, 2597, 35350, 35351, 35352, 4, 34338};
	/** A share (code, name, closes, volumes) and its H share's code; then the name's initials where they differ from MarketData.initials. */
	private static final String[][] AH = {
			{"601398", "工商银行", "5.20 5.26", "900000 950000", "01398", "GSYH"},
			{"600036", "招商银行", "32.10 32.55", "400000 380000", "03968", "ZSYH"},
			{"601318", "中国平安", "41.80 41.20", "500000 520000", "02318"}};

	/** 港股通's daily quota (元), each of 沪 and 深. */
	static final double GGT_DAILY_QUOTA = 42e9;
	/** Hong Kong shares (code, name, closes in HKD, volumes) and the 港股通 markets they are in; a share's market is 73 (沪), else 153 (深); then the name's initials where they differ from MarketData.initials. */
	private static final String[][] HK = {
			{"00700", "腾讯控股", "380.20 386.40", "150000 160000", "ggt_sh ggt_sz"},
			{"00005", "汇丰控股", "60.10 59.70", "120000 110000", "ggt_sh"},
			{"01398", "工商银行", "4.30 4.36", "700000 720000", "ggt_sh ggt_sz", "GSYH"},
			{"03968", "招商银行", "30.20 30.05", "210000 190000", "ggt_sz", "ZSYH"},
			{"02318", "中国平安", "36.90 36.60", "260000 280000", "ggt_sh ggt_sz"}};

	/** Hong Kong indexes (code, name, closes, volumes), market 176: the Hong Kong stock page's index strip. */
	private static final String[][] HK_INDEXES = {
			{"HSI", "恒生指数", "17650.20 17712.80", "900000 950000"},
			{"HSCEI", "国企指数", "6240.10 6221.50", "400000 380000"},
			{"HSCCI", "红筹指数", "3610.70 3632.40", "120000 130000"}};

	/** The other indexes of the quotes' index groups (code, name, closes, volumes), market 16. */
	private static final String[][] INDEXES = {
			{"399006", "创业板指", "2010.35 2031.62", "820000 860000"},
			{"399005", "中小板指", "6120.40 6098.75", "540000 510000"},
			{"1A0002", "A股指数", "3301.18 3312.46", "2600000 2680000"},
			{"1A0003", "B股指数", "248.62 247.90", "12000 11000"},
			{"399002", "深成指R", "12650.80 12711.30", "3100000 3150000"},
			{"399003", "成份B指", "5980.20 5962.10", "45000 43000"},
			{"399004", "深证100R", "6890.50 6932.40", "1200000 1260000"},
			{"399007", "深证300", "4010.60 4028.90", "1500000 1540000"},
			{"399008", "中小300", "1180.30 1176.20", "600000 590000"}};

	/** Index futures: classifyId, the index (code, name, closes, volumes), its contracts' code prefix and closes. */
	private static final String[][] FUTURES = {
			{"2", "1B0300", "沪深300", "3920.50 3951.20", "100 100", "IF", "3930.0 3958.6"},
			{"4", "1B0016", "上证50", "2688.10 2701.40", "100 100", "IH", "2690.0 2705.2"},
			{"5", "1B0905", "中证500", "5801.30 5779.90", "100 100", "IC", "5790.0 5768.4"}};
	/** Contract months of each future (this month, next, the next two quarters). */
	private static final String[] MONTHS = {"2601", "2602", "2603", "2606"};
	static final String FUTURES_MARKET = "129"; // the app's index-futures market (its gzqh pages)

	private final MarketData market;
	private final Map<String, MarketData.Stock> futureIndexes = new LinkedHashMap<>();
	private final Map<String, List<MarketData.Stock>> futures = new LinkedHashMap<>();
	private final Map<MarketData.Stock, MarketData.Stock> ah = new LinkedHashMap<>();
	private final Map<String, MarketData.Stock> hk = new LinkedHashMap<>();
	private final Map<String, String> hkMarkets = new LinkedHashMap<>();
	private final Map<MarketData.Stock, String> neeq = new LinkedHashMap<>();

	QuoteDesk(MarketData market) {
		this.market = market;
		for (String[] s : XSB) {
			market.quoted.put(s[0], new MarketData.Stock(s[0], s[1], NEEQ, s[3], s[4]));
			neeq.put(market.quoted.get(s[0]), s[2] + " 1534");
		}
		for (String[] s : HK) {
			hk.put(s[0], new MarketData.Stock(s[0], s[1], s[4].contains("ggt_sh") ? "73" : "153", s[2], s[3]));
			market.quoted.put(s[0], hk.get(s[0]));
			hkMarkets.put(s[0], s[4]);
			hk.get(s[0]).pinyin = s.length > 5 ? s[5] : hk.get(s[0]).pinyin;
		}
		for (String[] s : HK_INDEXES) {
			market.quoted.put(s[0], new MarketData.Stock(s[0], s[1], "176", s[2], s[3]));
		}
		for (String[] s : INDEXES) {
			market.quoted.put(s[0], new MarketData.Stock(s[0], s[1], "16", s[2], s[3]));
		}
		Boards.quote(market);
		for (String[] f : FUTURES) {
			futureIndexes.put(f[0], new MarketData.Stock(f[1], f[2], "16", f[3], f[4]));
			market.quoted.put(f[1], futureIndexes.get(f[0]));
			List<MarketData.Stock> contracts = new ArrayList<>();
			for (int m = 0; m < MONTHS.length; m++) {
				// later months a little further from the index
				String[] c = f[6].split(" ");
				String closes = String.format(Locale.US, "%.1f %.1f", Double.parseDouble(c[0]) + m * 6, Double.parseDouble(c[1]) + m * 6);
				contracts.add(new MarketData.Stock(f[5] + MONTHS[m], f[5] + MONTHS[m], FUTURES_MARKET, closes, (80000 - m * 15000) + " " + (82000 - m * 15000)));
				market.quoted.put(f[5] + MONTHS[m], contracts.get(m));
			}
			futures.put(f[0], contracts);
		}
		for (String[] s : AH) {
			market.quoted.put(s[0], new MarketData.Stock(s[0], s[1], "17", s[2], s[3]));
			ah.put(market.quoted.get(s[0]), hk.get(s[4]));
			market.quoted.get(s[0]).pinyin = s.length > 5 ? s[5] : market.quoted.get(s[0]).pinyin;
		}
	}

	/** The Hong Kong share of that code that 港股通 of the connect (ggt: 沪港通, sgt: 深港通) trades, else null. */
	MarketData.Stock hkShare(String code, String connect) {
		String in = code == null ? null : hkMarkets.get(code);
		return in != null && in.contains("sgt".equals(connect) ? "ggt_sz" : "ggt_sh") ? hk.get(code) : null;
	}

	static boolean handles(Request r) {
		return r.frame == 2324 && r.page == 1343 || r.page == 1345 || r.frame == 2590 || r.frame == 2597 || r.frame == 2246 && r.page == 1286 || r.page == 21266 || r.frame == 2324 && r.page == 1282 || r.page == 1206;
	}

	byte[] answer(Request r) {
		if (r.frame == 2324 && r.page == 1343) {
			String ggt = r.field("ggt");
			// 沪港通 (no ggt): its Shanghai shares trade against its quota; 港股通: that market's Hong Kong shares
			double traded = 0;
			for (MarketData.Stock s : ggt == null ? market.stocks.values() : hk.values()) {
				String in = ggt == null ? s.market : hkMarkets.get(s.code);
				if (in.contains(ggt == null ? "17" : "1".equals(ggt) ? "ggt_sz" : "ggt_sh")) {
					synchronized (s) {
						traded += ggt == null ? s.amount : s.amount * TradeAccount.HKD_RATE; // a Hong Kong share's in HKD
					}
				}
			}
			double quota = ggt == null ? HGT_DAILY_QUOTA : GGT_DAILY_QUOTA;
			String left = String.format(Locale.US, "%.2f亿", Math.max(0, quota - traded) / 1e8);
			return Reply.table(r, 0, null, new int[] {34404, 34406}, new String[][] {{left, tradeStatus()}},
					new int[][] {{MarketData.TEXT, MarketData.TEXT}}, Collections.emptyMap());
		}
		if (r.page == 1345) {
			return Reply.table(r, 0, null, new int[] {34406, 1}, new String[][] {{tradeStatus(), Long.toString(System.currentTimeMillis())}},
					new int[][] {{MarketData.TEXT, MarketData.TEXT}}, Collections.emptyMap());
		}
		if (r.frame == 2324) {
			List<MarketData.Stock> shares = new ArrayList<>();
			for (Map.Entry<String, String> e : hkMarkets.entrySet()) {
				if (e.getValue().contains(String.valueOf(r.field("marketid")).trim())) {
					shares.add(hk.get(e.getKey()));
				}
			}
			// the shares as 港股通 lists them: market 73 (沪) or 153 (深)
			return ranked(r, shares, XSB_IDS, "ggt_sz".equals(String.valueOf(r.field("marketid")).trim()) ? "153" : "73");
		}
		if (r.page == 21266) {
			return ahTable(r);
		}
		if (r.page == 1206) {
			return futuresTable(r);
		}
		if (r.frame == 2246) {
			List<MarketData.Stock> stocks = new ArrayList<>();
			for (MarketData.Stock s : market.stocks.values()) {
				if (!"16".equals(s.market)) {
					stocks.add(s);
				}
			}
			return ranked(r, stocks, DDE_IDS);
		}
		List<MarketData.Stock> list = new ArrayList<>();
		for (Map.Entry<MarketData.Stock, String> e : neeq.entrySet()) {
			if ((" " + e.getValue() + " ").contains(" " + r.page + " ")) {
				list.add(e.getKey());
			}
		}
		return ranked(r, list, StubServer.RANKING_IDS);
	}

	/** A stock's field, with the DDE table's change % (34313) as the stock's own. */
	private static String field(MarketData.Stock s, int id) {
		return s.field(id == 34313 ? 34818 : id);
	}

	/** The stocks sorted by sortid (sortorder 0 = descending), paged by startrow/rowcount, with these columns. */
	private static byte[] ranked(Request r, List<MarketData.Stock> list, int[] ids) {
		return ranked(r, list, ids, null);
	}

	/** The same, with this market id (34338) in place of the stocks' own where one is given. */
	private static byte[] ranked(Request r, List<MarketData.Stock> list, int[] ids, String marketId) {
		int sortId = r.intField("sortid", 34818);
		Comparator<MarketData.Stock> order = Comparator.comparingDouble(s -> StubServer.parseDouble(field(s, sortId)));
		list.sort(r.intField("sortorder", 0) == 0 ? order.reversed() : order);
		int start = Math.max(0, Math.min(r.intField("startrow", 0), list.size()));
		List<MarketData.Stock> page = list.subList(start, Math.min(list.size(), start + Math.max(0, r.intField("rowcount", list.size()))));
		String[][] rows = new String[page.size()][ids.length];
		int[][] colors = new int[page.size()][ids.length];
		for (int i = 0; i < page.size(); i++) {
			for (int c = 0; c < ids.length; c++) {
				rows[i][c] = ids[c] == 34338 && marketId != null ? marketId : field(page.get(i), ids[c]);
				colors[i][c] = page.get(i).fieldColor(ids[c] == 34313 ? 34818 : ids[c]);
			}
		}
		Map<Integer, Object> items = new LinkedHashMap<>();
		items.put(34056, list.size());
		items.put(34055, start);
		return Reply.table(r, 0, null, ids, rows, colors, items);
	}

	/** The AH pairs sorted by sortid (sortorder 0 = descending); H price 35351 in 元 (its HKD quote at HKD_RATE); premium 2597 = (A price / H price - 1) in %. */
	private byte[] ahTable(Request r) {
		List<String[]> rows = new ArrayList<>();
		List<int[]> colors = new ArrayList<>();
		for (Map.Entry<MarketData.Stock, MarketData.Stock> e : ah.entrySet()) {
			MarketData.Stock a = e.getKey(), h = e.getValue();
			double hPrice = Math.round(h.price * TradeAccount.HKD_RATE * 100) / 100.0, premium = (a.price / hPrice - 1) * 100;
			rows.add(new String[] {a.name, a.field(10), a.field(34818), MarketData.num(premium), h.code, MarketData.num(hPrice), h.field(34818),
					a.code, a.market});
			colors.add(new int[] {MarketData.TEXT, a.fieldColor(10), a.fieldColor(34818), premium > 0 ? MarketData.UP : MarketData.DOWN,
					MarketData.TEXT, h.fieldColor(10), h.fieldColor(34818), MarketData.TEXT, MarketData.TEXT});
		}
		int sortId = r.intField("sortid", 2597);
		int c = 0;
		while (c < AH_IDS.length - 1 && AH_IDS[c] != sortId) {
			c++;
		}
		final int column = AH_IDS[c] == sortId ? c : 3;
		List<Integer> order = new ArrayList<>();
		for (int i = 0; i < rows.size(); i++) {
			order.add(i);
		}
		Comparator<Integer> byValue = Comparator.comparingDouble(i -> StubServer.parseDouble(rows.get(i)[column]));
		order.sort(r.intField("sortorder", 0) == 0 ? byValue.reversed() : byValue);
		String[][] table = new String[rows.size()][];
		int[][] tableColors = new int[rows.size()][];
		for (int i = 0; i < order.size(); i++) {
			table[i] = rows.get(order.get(i));
			tableColors[i] = colors.get(order.get(i));
		}
		Map<Integer, Object> items = new LinkedHashMap<>();
		items.put(34056, table.length);
		items.put(34055, 0);
		return Reply.table(r, 0, null, AH_IDS, table, tableColors, items);
	}

	/** buy open, sell open, trading day ('1' each), by the stand-in's clock (weekdays trade). */
	private static String tradeStatus() {
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		String open = day == Calendar.SATURDAY || day == Calendar.SUNDAY ? "0" : "1";
		return open + open + open;
	}

	/** A contract's 期现差: its price less its index's (null for other codes). */
	String basis(MarketData.Stock c) {
		for (String[] f : FUTURES) {
			if (c.code.startsWith(f[5])) {
				return MarketData.num(c.price - futureIndexes.get(f[0]).price);
			}
		}
		return null;
	}

	/** The contracts of the classifyId's future with the requested columns (33284 = price less the index's), sorted by sortid. */
	private byte[] futuresTable(Request r) {
		String classify = String.valueOf(r.field("classifyid")).trim();
		List<MarketData.Stock> contracts = futures.containsKey(classify) ? new ArrayList<>(futures.get(classify)) : new ArrayList<>();
		MarketData.Stock index = futureIndexes.get(classify);
		int sortId = r.intField("sortid", 10);
		Comparator<MarketData.Stock> order = Comparator.comparingDouble(s -> StubServer.parseDouble(s.field(sortId)));
		contracts.sort(r.intField("sortorder", 0) == 0 ? order.reversed() : order);
		int[] ids = StubServer.columns(r, new int[] {55, 10, 34818, 34821, 33284, 4});
		String[][] rows = new String[contracts.size()][ids.length];
		int[][] colors = new int[contracts.size()][ids.length];
		for (int i = 0; i < contracts.size(); i++) {
			MarketData.Stock c = contracts.get(i);
			for (int k = 0; k < ids.length; k++) {
				if (ids[k] == 33284) {
					double basis = c.price - index.price;
					rows[i][k] = MarketData.num(basis);
					colors[i][k] = basis > 0 ? MarketData.UP : basis < 0 ? MarketData.DOWN : MarketData.FLAT;
				} else {
					rows[i][k] = ids[k] == 34338 ? FUTURES_MARKET : c.field(ids[k]);
					colors[i][k] = c.fieldColor(ids[k]);
				}
			}
		}
		Map<Integer, Object> items = new LinkedHashMap<>();
		items.put(34056, rows.length);
		return Reply.table(r, 0, null, ids, rows, colors, items);
	}
}
