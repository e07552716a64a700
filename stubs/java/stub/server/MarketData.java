// Stand-in for the outside quote and trading server (not the app's code): its small data set of
// stocks (code, name, market id, 20 daily closes and volumes, oldest first) and today's prices,
// which move one step on every push tick. Quotes, rankings, K-lines and time-share curves are all
// computed from these. Market ids: 17 Shanghai, 33 Shenzhen, 16 index.
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class MarketData {

	static final int UP = 0xFFE93030, DOWN = 0xFF009900, FLAT = 0xFFCCCCCC, TEXT = 0xFFFFFFFF;
	/** Price and volume ids of the five sell and five buy levels, level 1 first. */
	static final int[] SELL_IDS = {30, 31, 32, 33, 34, 35, 152, 153, 156, 157};
	static final int[] BUY_IDS = {24, 25, 26, 27, 28, 29, 150, 151, 154, 155};

	static final class Stock {
		final String code, name, market;
		String pinyin; // the name's initials, which search matches and shows
		final double[] closes;
		final long[] volumes;
		final double prevClose, open;
		double price, high, low, before; // before: the price ahead of the last step
		long volume, lastHand;
		double amount;
		int ticks;
		/** The day's minutes past, {price, volume} each as it closed (StubServer.timeShareSeries adds the minute trading now), and their volume. */
		final List<double[]> minutes = new ArrayList<>();
		long minutesVolume;

		Stock(String code, String name, String market, String closes, String volumes) {
			this.code = code;
			this.name = name;
			this.market = market;
			this.pinyin = initials(name);
			String[] c = closes.split(" ");
			String[] v = volumes.split(" ");
			this.closes = new double[c.length];
			this.volumes = new long[v.length];
			for (int i = 0; i < c.length; i++) {
				this.closes[i] = Double.parseDouble(c[i]);
				this.volumes[i] = Long.parseLong(v[i]);
			}
			this.prevClose = this.closes[this.closes.length - 1];
			this.open = round(prevClose * 1.002);
			this.price = this.open;
			this.high = this.open;
			this.low = this.open;
			this.before = this.open;
			this.volume = this.volumes[this.volumes.length - 1] / 8;
			this.lastHand = 10; // the day's trade before the first step, as tick() would give (in its volume)
			// the first half hour: its minutes wave by 0.2% of the previous close (a cent at least) about the open, calming to it
			// in the last ones; the day's amount is their prices' by their volumes, the minute trading now at the open
			for (int i = 0; i < 29; i++) {
				double minute = Math.min(limitUp(), Math.max(limitDown(), round(open + Math.sin(i / 6.0) * Math.min(1, (29 - i) / 6.0)
						* Math.max(0.02, prevClose * 0.002))));
				long traded = Math.round(volume / 30.0 * (1 + 0.5 * Math.sin(i * 1.3))); // some minutes busier
				minutes.add(new double[] {minute, traded});
				minutesVolume += traded;
				amount += traded * 100 * minute;
			}
			this.amount += (volume - minutesVolume) * 100 * open;
			reachMinutes();
		}

		/** The day's high and low take in the minutes of its time-share (StubServer.timeShareSeries), which wave about the open at first. */
		void reachMinutes() {
			for (double minute : StubServer.timeShareSeries(this)[1]) {
				high = Math.max(high, minute);
				low = Math.min(low, minute);
			}
		}

		/**
		 * The trading sessions' start and end in minutes of the day: Hong Kong's shares (港股通 markets 73, 153) and
		 * indexes (176) 9:30-12:00 and 13:00-16:00, the other markets 9:30-11:30 and 13:00-15:00.
		 */
		int[] sessions() {
			boolean hk = "73".equals(market) || "153".equals(market) || "176".equals(market);
			return new int[] {9 * 60 + 30, hk ? 12 * 60 : 11 * 60 + 30, 13 * 60, hk ? 16 * 60 : 15 * 60};
		}

		/** One market step: the price walks up twice and down once (about 0.1% a step), within the 10% limits. */
		synchronized void tick() {
			ticks++;
			minutes.add(new double[] {price, volume - minutesVolume}); // the minute trading closes, a new one opens
			minutesVolume = volume;
			double step = (ticks % 3 == 0 ? -1 : 1) * Math.max(0.01, round(prevClose * 0.001));
			before = price;
			price = Math.min(limitUp(), Math.max(limitDown(), round(price + step)));
			high = Math.max(high, price);
			low = Math.min(low, price);
			reachMinutes();
			lastHand = 10 + (ticks * 37L) % 500;
			volume += lastHand;
			amount += lastHand * 100 * price;
		}

		double change() {
			return round(price - prevClose);
		}

		double changePercent() {
			return round(change() * 100 / prevClose);
		}

		double limitUp() {
			return round(prevClose * 1.1);
		}

		double limitDown() {
			return round(prevClose * 0.9);
		}

		int color() {
			return price > prevClose ? UP : price < prevClose ? DOWN : FLAT;
		}

		boolean isRisky() {
			return name.startsWith("ST") || name.startsWith("*ST");
		}

		/** A quote field by data id (null when this set has no such field). */
		synchronized String field(int id) {
			switch (id) {
				case 4: return code;
				case 55: return name;
				case 34338: return market;
				case 10: return num(price);
				case 34818: return num(changePercent());
				case 34821: case 34387: return num(change());
				case 34819: case 53: return num(orderRatio()); // 委比 (53 in the stock pages' 盘口)
				case 34318: return num(change());
				case 34315: return num(changePercent()) + "%";
				case 6: return num(prevClose);
				case 7: return num(open);
				case 8: return num(high);
				case 9: return num(low);
				case 13: return Long.toString(volume);
				case 19: return String.format(Locale.US, "%.0f", amount);
				case 49: return Long.toString(lastHand);
				case 48: return num((price - before) * 100 / before); // 涨速: the last step's change, in %
				case 34312: return num(volume * 100.0 / 1e7);
				case 34311: // 量比: the volume a minute (the day's minutes as its time-share's, 30 + ticks) over the last five days' mean (240 a day)
					return num(volume * 240.0 / (30 + ticks) / Math.max(1, java.util.Arrays.stream(volumes, Math.max(0, volumes.length - 5), volumes.length).average().getAsDouble()));
				case 50: return num((high - low) * 100 / prevClose);
				case 34370: return num(change() * volume * 100 / 10000); // net inflow (万元): the change times the volume
				case 34313: return num(changePercent());
				// 主力净流入 (万元): the hands of 超大单 and 大单 (the stock page's 主力) bought less sold, at the day's mean price a hand
				case 34371: return num(netFlow(201, 203, 207, 209) * amount / Math.max(1, volume) / 10000);
				case 34372: return num(netFlow(201, 203, 207, 209) * 100.0 / Math.max(1, volume)); // 主力净买: of the volume, in %
				case 34393: return num(netFlow(201, 203, 205, 207, 209, 211) * amount / Math.max(1, volume) / 10000); // 资金净流入 (万元): all orders
				case 54: return num(amount / Math.max(1, volume * 100));
				case 69: return num(limitUp());
				case 70: return num(limitDown());
				case 1: return new java.text.SimpleDateFormat("HH:mm:ss", Locale.US).format(new java.util.Date());
				case 201: case 202: case 203: case 204: case 205: case 206:
				case 207: case 208: case 209: case 210: case 211: case 212:
					return Long.toString(flowVolume(id));
				default:
					// The five-level book: sell level k at price + 0.01k, buy level k at price - 0.01k.
					for (int k = 0; k < 5; k++) {
						if (id == SELL_IDS[2 * k] || id == BUY_IDS[2 * k]) {
							return num(round(price + (id == SELL_IDS[2 * k] ? 0.01 : -0.01) * (k + 1)));
						}
						if (id == SELL_IDS[2 * k + 1] || id == BUY_IDS[2 * k + 1]) {
							return Long.toString(50 + (volume + id * 7L) % 900); // each stock's book from its own volume
						}
					}
					return null;
			}
		}

		/** Volume bought less sold of these order classes (the odd ids of FUND_FLOW's pairs). */
		long netFlow(int... boughtIds) {
			long net = 0;
			for (int id : boughtIds) {
				net += flowVolume(id) - flowVolume(id + 1);
			}
			return net;
		}

		/** 委比: (bid volume - ask volume) / (bid + ask) of the five levels, in %. */
		double orderRatio() {
			long bid = 0, ask = 0;
			for (int k = 0; k < 5; k++) {
				bid += Long.parseLong(field(BUY_IDS[2 * k + 1]));
				ask += Long.parseLong(field(SELL_IDS[2 * k + 1]));
			}
			return round((bid - ask) * 100.0 / Math.max(1, bid + ask));
		}

		/**
		 * Fund flow: the volume (shares) bought (odd ids) or sold (even ids) by order size: large 201/202 and
		 * 207/208, medium 203/204 and 209/210, small 205/206 and 211/212. Of each class's share of the volume,
		 * a rising stock has more bought than sold (the tilt is the change / 20, at most 0.2 either way).
		 */
		long flowVolume(int id) {
			double[] shares = {0.2, 0.25, 0.25, 0, 0, 0, 0.1, 0.1, 0.1};
			double tilt = Math.max(-0.2, Math.min(0.2, changePercent() / 20));
			int pair = (id - 201) / 2;
			double part = shares[pair] * (((id - 201) % 2 == 0) ? 0.5 + tilt : 0.5 - tilt);
			return Math.round(volume * part);
		}

		int fieldColor(int id) {
			for (int k = 0; k < 5; k++) {
				if (id == SELL_IDS[2 * k] || id == BUY_IDS[2 * k]) {
					double level = round(price + (id == SELL_IDS[2 * k] ? 0.01 : -0.01) * (k + 1));
					return level > prevClose ? UP : level < prevClose ? DOWN : FLAT;
				}
			}
			switch (id) {
				case 10: case 34818: case 34313: case 34821: case 34387: case 34318: case 34315: return color();
				case 34370: case 34371: case 34372: case 34393: return color(); // the flows tilt with the change (flowVolume)
				case 48: return price > before ? UP : price < before ? DOWN : FLAT;
				case 7: return open > prevClose ? UP : open < prevClose ? DOWN : FLAT;
				case 8: return high > prevClose ? UP : high < prevClose ? DOWN : FLAT;
				case 9: return low > prevClose ? UP : low < prevClose ? DOWN : FLAT;
				default: return TEXT;
			}
		}
	}

	final Map<String, Stock> stocks = new LinkedHashMap<>();
	/** Stocks that other desks list (the Hong Kong shares): quoted, charted and stepped by code, but not ranked with the main set. */
	final Map<String, Stock> quoted = new LinkedHashMap<>();

	MarketData() {
		add("1A0001", "上证指数", "16",
				"3050.12 3061.40 3055.77 3070.02 3082.65 3079.30 3090.45 3101.88 3095.10 3088.61 3102.37 3110.90 3121.45 3117.06 3125.80 3131.22 3128.09 3140.73 3136.51 3145.28",
				"2650000 2710000 2580000 2690000 2800000 2750000 2830000 2900000 2760000 2700000 2810000 2880000 2950000 2870000 2920000 2990000 2910000 3050000 2980000 3010000");
		add("399001", "深证成指", "16",
				"9800.00 9822.80 9845.60 9841.10 9863.90 9886.70 9882.20 9905.00 9927.80 9923.30 9946.10 9968.90 9964.40 9987.20 10010.00 10005.50 10028.30 10051.10 10046.60 10069.40",
				"3100000 3153000 3206000 3259000 3312000 3365000 3418000 3471000 3124000 3177000 3230000 3283000 3336000 3389000 3442000 3495000 3148000 3201000 3254000 3307000");
		add("600000", "浦发银行", "17",
				"10.02 10.05 10.01 10.10 10.15 10.12 10.18 10.25 10.21 10.19 10.24 10.30 10.35 10.31 10.36 10.40 10.38 10.45 10.42 10.48",
				"310000 298000 287000 330000 352000 301000 318000 365000 290000 276000 305000 341000 362000 299000 312000 355000 301000 372000 318000 333000", "PFYH");
		add("600519", "贵州茅台", "17",
				"1502.00 1510.50 1498.30 1520.00 1535.80 1529.90 1541.20 1555.00 1548.60 1539.10 1552.40 1560.70 1571.30 1566.00 1575.50 1582.20 1577.90 1590.10 1586.40 1595.00",
				"21000 23000 19800 25000 27100 22400 24300 28800 21900 20500 23600 26200 27900 22800 24100 27300 23100 29400 24600 25800");
		add("000001", "平安银行", "33",
				"11.80 11.85 11.78 11.92 12.01 11.97 12.05 12.14 12.09 12.03 12.11 12.20 12.28 12.22 12.30 12.36 12.31 12.42 12.38 12.45",
				"520000 498000 476000 550000 585000 512000 533000 601000 489000 462000 518000 566000 597000 503000 526000 589000 507000 612000 531000 548000", "PAYH");
		add("300750", "宁德时代", "33",
				"180.50 182.10 179.80 184.30 186.90 185.20 188.00 190.60 189.10 187.40 190.20 192.80 195.10 193.60 196.30 198.00 196.90 200.40 199.10 201.50",
				"150000 146000 139000 161000 172000 151000 157000 178000 144000 136000 153000 167000 176000 148000 155000 174000 149000 181000 157000 162000");
		add("600077", "ST宋都", "17",
				"2.10 2.08 2.05 2.07 2.03 2.01 1.99 2.02 1.98 1.96 1.95 1.97 1.93 1.91 1.94 1.92 1.90 1.88 1.91 1.89",
				"88000 91000 86000 95000 99000 87000 92000 101000 85000 83000 89000 94000 97000 86000 90000 96000 88000 102000 91000 93000");
	}

	/** A stock of the main set; pinyin: its name's initials where they differ from initials(name). */
	private void add(String code, String name, String market, String closes, String volumes, String... pinyin) {
		stocks.put(code, new Stock(code, name, market, closes, volumes));
		stocks.get(code).pinyin = pinyin.length > 0 ? pinyin[0] : stocks.get(code).pinyin;
	}

	/**
	 * A name's pinyin initials: a letter or digit as it is, a Chinese character by where GB2312 (whose first level is in
	 * pinyin order) puts it among the first characters of each initial. A name whose reading differs (银行 is yin hang,
	 * 行 stands under xing) gives its initials beside it in the data.
	 */
	static String initials(String name) {
		int[] starts = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8,
				0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1};
		StringBuilder out = new StringBuilder();
		for (char c : name.toCharArray()) {
			byte[] g = String.valueOf(c).getBytes(java.nio.charset.Charset.forName("GB2312"));
			int at = g.length == 2 ? (g[0] & 0xFF) << 8 | (g[1] & 0xFF) : 0, i = starts.length - 1;
			while (i > 0 && at < starts[i]) {
				i--;
			}
			out.append(at == 0 ? Character.toUpperCase(c) : "ABCDEFGHJKLMNOPQRSTWXYZ".charAt(i));
		}
		return out.toString();
	}

	Stock find(String code) {
		return code == null ? null : stocks.containsKey(code.trim()) ? stocks.get(code.trim()) : quoted.get(code.trim());
	}

	List<Stock> search(String key) {
		List<Stock> found = new ArrayList<>();
		List<Stock> all = new ArrayList<>(stocks.values());
		all.addAll(quoted.values());
		for (Stock s : all) {
			if (key != null && !key.isEmpty() && (s.code.startsWith(key) || s.name.contains(key) || s.pinyin.startsWith(key.toUpperCase(Locale.US)))) {
				found.add(s);
			}
		}
		return found;
	}

	void tick() {
		for (Stock s : stocks.values()) {
			s.tick();
		}
		for (Stock s : quoted.values()) {
			if (!"48".equals(s.market)) { // a board follows its stocks (Boards.follow)
				s.tick();
			}
		}
	}

	static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	static String num(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	/** An amount as the quote pages show it: in 亿 or 万 with two decimals. */
	static String amount(double v) {
		return v >= 1e8 ? num(v / 1e8) + "亿" : v >= 1e4 ? num(v / 1e4) + "万" : num(v);
	}
}
