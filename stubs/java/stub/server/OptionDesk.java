// Stand-in for the outside trading server (not the app's code): the stock-option account of the client and the rules
// of the option pages that change it.
package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OptionDesk {

	/** An option order: contract code and name, side (买入开仓, 卖出平仓...), price, quantity, filled part, date, time. */
	static final class Order {
		final String number, code, name, side, date, time;
		final double price;
		final long quantity;
		long filled;
		String status = "已报";

		Order(String number, String code, String name, String side, double price, long quantity, String date, String time) {
			this.number = number;
			this.code = code;
			this.name = name;
			this.side = side;
			this.price = price;
			this.quantity = quantity;
			this.date = date;
			this.time = time;
		}
	}

	/** Columns of the option orders (3603/22007): name, kind, side, price, price type, quantity, filled, date, time, status, order no. */
	static final int[] ORDER_IDS = { 3951, 3950, 2109, 2127, 2201, 2126, 2128, 4063, 2140, 4061, 2135 };

	final List<Order> orders = new ArrayList<>();

	/** An option position: contract, kind (认购/认沽), position type, quantity, cost, current price. */
	static final class Position {
		final String code, name, kind, type;
		long quantity;
		final double cost, price;

		Position(String code, String name, String kind, String type, long quantity, double cost, double price) {
			this.code = code;
			this.name = name;
			this.kind = kind;
			this.type = type;
			this.quantity = quantity;
			this.cost = cost;
			this.price = price;
		}
	}

	/** Shares of the underlying one contract stands for. */
	static final int UNIT = 10000;
	/** Positions (3606/22002), the list's columns 市值 (name, kind, market value), 均价/现价 (cost, price), 持仓 (quantity,
	 * then the code that a pick takes) and 盈亏, and the position type. */
	static final int[] POSITION_IDS = { 3951, 3950, 4091, 2129, 2124, 4085, 3617, 2147, 3955 };
	/** Exercisable contracts (3606/22001): name, underlying, strike, change %, kind, code. */
	static final int[] EXERCISE_IDS = { 3954, 2103, 2102, 3958, 3952, 3950 };
	/** The reply id after which the exercise page clears its inputs and reloads its positions. */
	static final int EXERCISED = 3121, CONFIRM = 3016;

	final List<Position> positions = new ArrayList<>();
	/** An exercise asked for and not yet confirmed (3606/22025, then 22005). */
	private Position pendingPosition;
	private long pendingQuantity;
	private int nextOrder = 8001;

	static final int DONE = 3004, FAILED = 3051;

	/** Underlying securities: code -> {name, quantity free to lock, quantity locked for covered calls}; of a security the
	 * stock account holds, the holding's available shares are those free to lock. */
	final Map<String, Object[]> underlying = new LinkedHashMap<>();
	private final TradeAccount account;

	/** The option trade password, apart from the stock account's. */
	String password = "888888";

	OptionDesk(TradeAccount account) {
		this.account = account;
		underlying.put("510050", new Object[] { "50ETF", 100000L, 70000L });
		underlying.put("600000", new Object[] { "浦发银行", 0L, 0L });
		positions.add(new Position("10000001", "50ETF购1月2600", "认购", "权利仓", 10, 0.1250, 0.1830));
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		orders.add(new Order(Integer.toString(nextOrder++), "10000001", "50ETF购1月2600", "买入开仓", 0.1250, 10,
				new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 15 * 86400000L)), "10:02:11")); // in the last month, not the last week
		orders.get(0).filled = 10;
		orders.get(0).status = "已成";
		orders.add(new Order(Integer.toString(nextOrder++), "10000002", "50ETF沽1月2600", "卖出开仓", 0.0830, 5, today, "09:41:30"));
	}

	/** The reply to a request of the option pages, or null when it is none of theirs. */
	synchronized byte[] answer(Request r) {
		if (r.frame == 3615 && r.page == 22016) {
			return changePassword(r);
		}
		if (r.frame == 3603 && r.page == 22007 || r.frame == 3604 && r.page == 22009) {
			return r.frame == 3603 ? orders(r) : deals(r);
		}
		if (r.frame == 3606) {
			return exercise(r);
		}
		if ((r.frame == 3608 || r.frame == 3609) && r.page >= 22021 && r.page <= 22024) {
			return underlying(r);
		}
		if (r.frame == 3616 && r.page == 22012) {
			return cancellable(r);
		}
		if (r.frame == 3616 && r.page == 22013) {
			return cancel(r);
		}
		if (r.frame == TICKET) {
			return ticket(r);
		}
		return null;
	}

	/** The option order ticket's frame (StockOptionTransaction). */
	static final int TICKET = 3601;

	/** A contract: name, underlying code, kind, strike, expiry, previous close, last price. */
	static final class Contract {
		final String code, name, underlying, kind, expiry;
		final double strike, close, last;

		Contract(String code, String name, String underlying, String kind, double strike, String expiry, double close, double last) {
			this.code = code;
			this.name = name;
			this.underlying = underlying;
			this.kind = kind;
			this.strike = strike;
			this.expiry = expiry;
			this.close = close;
			this.last = last;
		}
	}

	final Map<String, Contract> contracts = new LinkedHashMap<>();
	/** The option account's cash; buy-open orders not yet filled or withdrawn hold their amount. */
	double cash = 20000;
	/** An order asked for and not yet confirmed (TICKET/22003, then 22005). */
	private Order pendingOrder;

	{
		contracts.put("10000001", new Contract("10000001", "50ETF购1月2600", "510050", "认购", 2.6, "20270127", 0.1750, 0.1830));
		contracts.put("10000002", new Contract("10000002", "50ETF沽1月2600", "510050", "认沽", 2.6, "20270127", 0.0870, 0.0830));
	}

	/** A contract's quote (4004, stockcode): name 55, code 4, last price 10, previous close 6, change % 34818. */
	byte[] quote(Request r) {
		Contract c = contracts.get(r.field("stockcode"));
		int color = c.last > c.close ? MarketData.UP : c.last < c.close ? MarketData.DOWN : MarketData.FLAT;
		String[] row = { c.name, c.code, String.format("%.4f", c.last), String.format("%.4f", c.close),
				MarketData.num((c.last - c.close) * 100 / c.close) };
		int[] colors = { MarketData.TEXT, MarketData.TEXT, color, MarketData.TEXT, color };
		return Reply.table(r, 0, c.name, new int[] { 55, 4, 10, 6, 34818 }, new String[][] { row }, new int[][] { colors },
				new LinkedHashMap<>());
	}

	/** The contracts that a side may take now: open sides by cash at the last price (buy) or locked underlying less what open sell orders cover (sell, covered); close sides by the position. */
	long available(Contract c, String side) {
		if ("买入开仓".equals(side)) {
			return (long) Math.floor(freeCash() / (c.last * UNIT));
		}
		if ("卖出开仓".equals(side)) {
			Object[] stock = underlying.get(c.underlying);
			long quantity = stock == null ? 0 : (Long) stock[2] / UNIT;
			for (Order o : orders) {
				if (o.side.equals(side) && cancellable(o) && contracts.get(o.code).underlying.equals(c.underlying)) {
					quantity -= o.quantity - o.filled;
				}
			}
			return Math.max(quantity, 0);
		}
		long quantity = 0;
		String type = "卖出平仓".equals(side) ? "权利仓" : "义务仓";
		for (Position p : positions) {
			if (p.code.equals(c.code) && p.type.equals(type)) {
				quantity += p.quantity;
			}
		}
		for (Order o : orders) {
			if (o.code.equals(c.code) && o.side.equals(side) && cancellable(o)) {
				quantity -= o.quantity - o.filled;
			}
		}
		return Math.max(quantity, 0);
	}

	/** The option cash that open buy-open orders do not hold. */
	private double freeCash() {
		double held = 0;
		for (Order o : orders) {
			if ("买入开仓".equals(o.side) && cancellable(o)) {
				held += o.price * (o.quantity - o.filled) * UNIT;
			}
		}
		return cash - held;
	}

	/**
	 * The ticket: 22018 a contract by its code (2102), 22019 what the side (2109) may take of a contract or, of an
	 * underlying, the most it may take of one of its contracts, 22017 a contract's terms and prices of the day, 1211
	 * its five levels, 22003 an order (2102, 2109, 2127 price, 2126 contracts; a buy-open within the free cash at its price)
	 * to confirm and 22005 its confirmation.
	 */
	private byte[] ticket(Request r) {
		String code = r.ctrls.containsKey(2102) ? r.ctrls.get(2102) : r.field("stockcode");
		Contract c = code == null ? null : contracts.get(code);
		Map<Integer, String> values = new LinkedHashMap<>();
		if (r.page == 22019 && c == null && underlying.containsKey(code)) {
			String side = r.ctrls.get(2109);
			long most = 0;
			for (Contract each : contracts.values()) {
				most = each.underlying.equals(code) ? Math.max(most, available(each, side)) : most;
			}
			values.put(3886, (side != null && side.contains("开") ? "可开" : "可平") + "\n" + most);
			return Reply.ctrl(r, 0, values);
		}
		if (r.page == 22005) {
			if (pendingOrder == null) {
				return Reply.text(r, FAILED, "委托失败", "没有待确认的委托");
			}
			orders.add(pendingOrder);
			String done = "委托" + pendingOrder.number + "已提交";
			pendingOrder = null;
			return Reply.text(r, DONE, "委托成功", done);
		}
		if (c == null) {
			return Reply.text(r, FAILED, "提示", "合约代码不存在");
		}
		if (r.page == 22018) {
			values.put(2103, c.name);
			values.put(2127, String.format("%.4f", c.last));
			values.put(2104, c.underlying);
			values.put(2167, "1");
			return Reply.ctrl(r, 0, values);
		}
		if (r.page == 22019) {
			String side = r.ctrls.get(2109);
			values.put(3886, (side != null && side.contains("开") ? "可开" : "可平") + "\n" + available(c, side));
			return Reply.ctrl(r, 0, values);
		}
		if (r.page == 22017) {
			values.put(3950, c.kind);
			values.put(3958, String.format("%.4f", c.strike));
			values.put(4085, c.expiry);
			values.put(2104, c.underlying);
			StringBuilder day = new StringBuilder();
			for (int i = 0; i <= 4; i++) {
				day.append(i > 0 ? "," : "").append(String.format("%.4f", c.close + (c.last - c.close) * i / 4));
			}
			values.put(2130, day.toString());
			return Reply.ctrl(r, 0, values);
		}
		if (r.page == 1211) {
			// sell 5..1 then buy 1..5: price and volume ids, a tick of 0.0005 apart around the last price
			int[] ids = { 156, 157, 152, 153, 34, 35, 32, 33, 30, 31, 24, 25, 26, 27, 28, 29, 150, 151, 154, 155 };
			String[] row = new String[ids.length];
			for (int level = 0; level < 10; level++) {
				int away = level < 5 ? 5 - level : level - 5;
				double price = level < 5 ? c.last + away * 0.0005 : c.last - away * 0.0005;
				row[2 * level] = String.format("%.4f", price);
				row[2 * level + 1] = Integer.toString(10 * (away + 1));
			}
			List<String[]> rows = new ArrayList<>();
			rows.add(row);
			return table(r, c.name, ids, rows);
		}
		if (r.page == 22003) {
			String side = r.ctrls.get(2109);
			double price;
			long quantity;
			try {
				price = Double.parseDouble(r.ctrls.get(2127));
				quantity = Long.parseLong(r.ctrls.get(2126));
			} catch (NumberFormatException | NullPointerException e) {
				return Reply.text(r, FAILED, "委托失败", "价格或数量有误");
			}
			if (side == null || !side.matches("(买入|卖出)(开仓|平仓)")) {
				return Reply.text(r, FAILED, "委托失败", "买卖方向有误");
			}
			if (price <= 0 || quantity <= 0 || ("买入开仓".equals(side) ? Math.round(price * quantity * UNIT * 100) > Math.round(freeCash() * 100)
					: quantity > available(c, side))) {
				return Reply.text(r, FAILED, "委托失败", price <= 0 ? "价格有误" : "可委托数量不足");
			}
			String now = new SimpleDateFormat("yyyyMMdd HH:mm:ss").format(new Date());
			pendingOrder = new Order(Integer.toString(nextOrder++), c.code, c.name, side, price, quantity, now.substring(0, 8),
					now.substring(9));
			return Reply.text(r, CONFIRM, "委托确认", "合约：" + c.name + "\n方向：" + side + "\n价格：" + String.format("%.4f", price)
					+ "\n数量：" + quantity + "张\n确认委托吗？");
		}
		return null;
	}

	/**
	 * Exercise: 22002 the positions (34307=QLC: the long ones), 22001 the exercisable contracts, 22025 asks to exercise
	 * (3028 code, 3886 contracts, no more than sell-close orders leave) and 22005 confirms it: the contracts leave the position.
	 */
	private byte[] exercise(Request r) {
		if (r.page == 22002) {
			List<String[]> rows = new ArrayList<>();
			for (Position p : positions) {
				if (!"QLC".equals(r.ctrls.get(34307)) || "权利仓".equals(p.type)) {
					rows.add(new String[] { p.name, p.kind, String.format("%.2f", p.price * p.quantity * UNIT),
							String.format("%.4f", p.cost), String.format("%.4f", p.price), Long.toString(p.quantity), p.code,
							String.format("%.2f", (p.price - p.cost) * p.quantity * UNIT), p.type });
				}
			}
			return table(r, "期权持仓", POSITION_IDS, rows);
		}
		if (r.page == 22001) {
			List<String[]> rows = new ArrayList<>();
			for (Position p : positions) {
				Contract c = contracts.get(p.code);
				rows.add(new String[] { p.name, c.underlying, String.format("%.4f", c.strike), MarketData.num((c.last - c.close) * 100 / c.close),
						p.kind, p.code });
			}
			return table(r, "可行权合约", EXERCISE_IDS, rows);
		}
		if (r.page == 22025) {
			Position found = null;
			for (Position p : positions) {
				if (p.code.equals(r.ctrls.get(3028))) {
					found = p;
				}
			}
			long quantity;
			try {
				quantity = Long.parseLong(r.ctrls.get(3886));
			} catch (NumberFormatException e) {
				quantity = 0;
			}
			if (found == null || quantity <= 0 || quantity > available(contracts.get(found.code), "卖出平仓")) {
				return Reply.text(r, FAILED, "行权失败", found == null ? "没有该合约的持仓" : "行权数量超过可用持仓");
			}
			pendingPosition = found;
			pendingQuantity = quantity;
			return Reply.text(r, CONFIRM, "行权确认", "合约：" + found.name + "\n行权数量：" + quantity + "张\n确认行权吗？");
		}
		if (r.page == 22005 && pendingPosition != null) {
			pendingPosition.quantity -= pendingQuantity;
			String done = pendingPosition.name + "行权" + pendingQuantity + "张已提交";
			pendingPosition = null;
			return Reply.text(r, EXERCISED, "行权成功", done);
		}
		return Reply.text(r, FAILED, "行权失败", "没有待确认的行权");
	}

	/** 3615/22016: 34309 the old password, 34310 the new one (6 digits). */
	private byte[] changePassword(Request r) {
		String old = r.ctrls.get(34309), neu = r.ctrls.get(34310);
		if (!password.equals(old)) {
			return Reply.text(r, FAILED, "修改失败", "原密码错误");
		}
		if (neu == null || !neu.matches("\\d{6}")) {
			return Reply.text(r, FAILED, "修改失败", "新密码须为6位数字");
		}
		password = neu;
		return Reply.text(r, DONE, "修改成功", "期权密码已修改");
	}

	/** Columns of the option deals (3604/22009): name, kind, side, deal price, time, date, quantity. */
	static final int[] DEAL_IDS = { 3951, 3950, 2109, 2129, 2142, 4043, 2128 };

	/** 3604/22009: the filled parts of today's orders, or with 36633/36634 those of the date range. */
	private byte[] deals(Request r) {
		List<String[]> rows = new ArrayList<>();
		for (Order o : inRange(r)) {
			if (o.filled > 0) {
				rows.add(new String[] { o.name, o.name.contains("购") ? "认购" : "认沽", o.side, String.format("%.4f", o.price), o.time,
						o.date, Long.toString(o.filled) });
			}
		}
		return table(r, "期权成交", DEAL_IDS, rows);
	}

	private List<Order> inRange(Request r) {
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		String from = r.ctrls.containsKey(36633) ? r.ctrls.get(36633) : today;
		String to = r.ctrls.containsKey(36634) ? r.ctrls.get(36634) : today;
		List<Order> found = new ArrayList<>();
		for (Order o : orders) {
			if (o.date.compareTo(from) >= 0 && o.date.compareTo(to) <= 0) {
				found.add(o);
			}
		}
		return found;
	}

	private static byte[] table(Request r, String title, int[] ids, List<String[]> rows) {
		int[][] colors = new int[rows.size()][ids.length];
		for (int[] row : colors) {
			java.util.Arrays.fill(row, MarketData.TEXT);
		}
		return Reply.table(r, 0, title, ids, rows.toArray(new String[0][]), colors, new LinkedHashMap<>());
	}

	/** 3603/22007: today's orders, or with 36633/36634 (yyyyMMdd) those of the date range. */
	private byte[] orders(Request r) {
		List<String[]> rows = new ArrayList<>();
		for (Order o : inRange(r)) {
			rows.add(new String[] { o.name, o.name.contains("购") ? "认购" : "认沽", o.side, String.format("%.4f", o.price), "限价",
					Long.toString(o.quantity), Long.toString(o.filled), o.date, o.time, o.status, o.number });
		}
		return table(r, "期权委托", ORDER_IDS, rows);
	}

	/** Cancellable orders (3616/22012): name, side, price, open/close, quantity, filled, time, market, code, order no. */
	static final int[] CANCEL_IDS = { 3951, 2109, 2127, 4064, 2126, 2128, 2140, 4061, 3950, 2135 };

	private static boolean cancellable(Order o) {
		return o.filled < o.quantity && !"已撤".equals(o.status);
	}

	private byte[] cancellable(Request r) {
		List<String[]> rows = new ArrayList<>();
		for (Order o : orders) {
			if (cancellable(o)) {
				rows.add(new String[] { o.name, o.side, String.format("%.4f", o.price), o.side.contains("开") ? "开仓" : "平仓",
						Long.toString(o.quantity), Long.toString(o.filled), o.time, "上海", o.code, o.number });
			}
		}
		return table(r, "期权撤单", CANCEL_IDS, rows);
	}

	/** A cancel (3616/22013, 3028 = order no): a cancellable order's unfilled part is withdrawn. */
	private byte[] cancel(Request r) {
		for (Order o : orders) {
			if (o.number.equals(r.ctrls.get(3028)) && cancellable(o)) {
				o.status = "已撤";
				return Reply.text(r, DONE, "撤单成功", "委托" + o.number + "已撤单");
			}
		}
		return Reply.text(r, FAILED, "撤单失败", "该委托不可撤");
	}

	/**
	 * Lock (3608) / unlock (3609) of underlying securities: 22021 / 22022 list those free to lock / locked, 22023 one
	 * code's name and quantity free to lock / to unlock (2102), 22024 moves a quantity (2102, 2126) between free and locked.
	 */
	private byte[] underlying(Request r) {
		boolean lock = r.frame == 3608;
		int[] ids = { 2102, 2103, 4086 };
		List<String[]> rows = new ArrayList<>();
		if (r.page == 22021 || r.page == 22022 || r.page == 22023) {
			for (Map.Entry<String, Object[]> e : underlying.entrySet()) {
				long quantity = lock ? free(e.getKey()) : r.page == 22023 ? unlockable(e.getKey()) : (Long) e.getValue()[2];
				boolean listed = r.page == 22023 ? e.getKey().equals(r.ctrls.get(2102)) : quantity > 0 && (r.page == 22021) == lock;
				if (listed) {
					rows.add(new String[] { e.getKey(), (String) e.getValue()[0], Long.toString(quantity) });
				}
			}
			return table(r, lock ? "可锁定证券" : "已锁定证券", ids, rows);
		}
		Object[] stock = underlying.get(r.ctrls.get(2102));
		long quantity;
		try {
			quantity = Long.parseLong(r.ctrls.get(2126));
		} catch (NumberFormatException | NullPointerException e) {
			quantity = 0;
		}
		String what = lock ? "锁定" : "解锁";
		if (stock == null || quantity <= 0 || quantity > (lock ? free(r.ctrls.get(2102)) : unlockable(r.ctrls.get(2102)))) {
			return Reply.text(r, FAILED, what + "失败", stock == null ? "没有该证券" : "可" + what + "数量不足");
		}
		TradeAccount.Holding held = account.holdings.get(r.ctrls.get(2102));
		if (held != null) {
			held.available += lock ? -quantity : quantity;
		} else {
			stock[1] = (Long) stock[1] + (lock ? -quantity : quantity);
		}
		stock[2] = (Long) stock[2] + (lock ? quantity : -quantity);
		return Reply.text(r, DONE, what + "成功", stock[0] + " " + what + quantity + "股已提交");
	}

	/** The locked shares of an underlying that open sell-open orders of its contracts do not cover. */
	private long unlockable(String code) {
		long quantity = (Long) underlying.get(code)[2];
		for (Order o : orders) {
			if ("卖出开仓".equals(o.side) && cancellable(o) && contracts.get(o.code).underlying.equals(code)) {
				quantity -= (o.quantity - o.filled) * UNIT;
			}
		}
		return Math.max(quantity, 0);
	}

	/** The shares of an underlying free to lock: a holding's available shares, else the option desk's own. */
	private long free(String code) {
		TradeAccount.Holding held = account.holdings.get(code);
		return held != null ? held.available : (Long) underlying.get(code)[1];
	}
}
