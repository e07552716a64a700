// Stand-in for the outside quote and trading server (not the app's code): the trading account
// it ships (cash, holdings, Hong Kong connect holdings bought in HKD and paid in yuan, orders, self-selected stocks; the client logs in with either of its two account numbers) and the rules that change it: a limit
// order fills at once, at the current price, when it crosses it (buys need cash, sells need available
// shares), otherwise it stays open until cancelled.
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TradeAccount {
	static final String ACCOUNT = "100200300", PASSWORD = "123456", MOBILE = "13800000000";
	/** The client's second trade account (same book): the account switch logs in between the two. */
	static final String ACCOUNT2 = "100200400", PASSWORD2 = "246810";

	static final class Holding {
		final String code;
		long quantity, available;
		double cost;

		Holding(String code, long quantity, double cost) {
			this.code = code;
			this.quantity = quantity;
			this.available = quantity;
			this.cost = cost;
		}
	}

	static final class Order {
		final int number;
		final String code, time;
		final boolean buy;
		final double price;
		final long quantity;
		long filled;
		/** The price it was done at. */
		double donePrice;
		String status = "已报";
		/** The Hong Kong connect (ggt 沪港通, sgt 深港通) an order of a Hong Kong share went through; null for an A share. */
		String connect;

		Order(int number, String code, boolean buy, double price, long quantity, String time) {
			this.number = number;
			this.code = code;
			this.buy = buy;
			this.price = price;
			this.quantity = quantity;
			this.time = time;
		}

		boolean open() {
			return "已报".equals(status);
		}
	}

	final MarketData market;
	/** The account number of the last login (either of the two). */
	String user = ACCOUNT;
	double cash = 100000.00, frozen;
	/** The cash that open fund and LOF applications hold (ProductDesk's): part of the total assets until cancelled. */
	double applied;
	final Map<String, Holding> holdings = new LinkedHashMap<>();
	/** The Hong Kong shares held through 沪港通 (hkHoldings) and through 深港通 (sgtHoldings); their prices are in HKD, paid at HKD_RATE yuan. */
	final Map<String, Holding> hkHoldings = new LinkedHashMap<>(), sgtHoldings = new LinkedHashMap<>();
	static final double HKD_RATE = 0.92;
	final List<Order> orders = new ArrayList<>();
	final List<String[]> selfStocks = new ArrayList<>();
	private int nextOrder = 1001;

	TradeAccount(MarketData market) {
		this.market = market;
		holdings.put("600000", new Holding("600000", 1000, 9.80));
		holdings.put("000001", new Holding("000001", 500, 12.00));
		hkHoldings.put("00700", new Holding("00700", 200, 365.00));
		hkHoldings.put("00005", new Holding("00005", 800, 61.50));
		placeOrder("300750", true, 195.00, 100, "09:35:12", null);
		selfStocks.add(new String[] {"600000", "17"});
		selfStocks.add(new String[] {"000001", "33"});
	}

	boolean checkLogin(String account, String password) {
		return ACCOUNT.equals(account) && PASSWORD.equals(password) || ACCOUNT2.equals(account) && PASSWORD2.equals(password);
	}

	boolean isHk(String code) {
		MarketData.Stock stock = market.find(code);
		return stock != null && ("73".equals(stock.market) || "153".equals(stock.market));
	}

	/** The holdings a code is kept in (a Hong Kong share's, those of the connect it goes through). */
	Map<String, Holding> book(String code, String connect) {
		return isHk(code) ? "sgt".equals(connect) ? sgtHoldings : hkHoldings : holdings;
	}

	/** Yuan paid for one unit of a code's price. */
	double rate(String code) {
		return isHk(code) ? HKD_RATE : 1;
	}

	/** The most shares of a stock that the cash buys at that price (in lots of 100) or that its holding has free to sell. */
	synchronized long maximum(MarketData.Stock stock, double price, boolean sell, String connect) {
		Holding holding = book(stock.code, connect).get(stock.code);
		return sell ? holding == null ? 0 : holding.available : (long) (cash / (price * rate(stock.code)) / 100) * 100;
	}

	/** Returns the order, or throws with the message the server shows. */
	synchronized Order placeOrder(String code, boolean buy, double price, long quantity, String time, String connect) {
		MarketData.Stock stock = market.find(code);
		if (stock == null || "16".equals(stock.market)) {
			throw new IllegalArgumentException("证券代码不存在: " + code);
		}
		if (quantity <= 0 || quantity % 100 != 0 && buy) {
			throw new IllegalArgumentException("委托数量须为100股的整数倍");
		}
		if (!isHk(code) && (price < stock.limitDown() || price > stock.limitUp())) { // Hong Kong has no daily price limit
			throw new IllegalArgumentException("委托价格超出涨跌停范围");
		}
		Holding holding = book(code, connect).get(code);
		double amount = price * quantity * rate(code);
		if (buy && amount > cash) {
			throw new IllegalArgumentException("可用资金不足");
		}
		if (!buy && (holding == null || holding.available < quantity)) {
			throw new IllegalArgumentException("可用股份不足");
		}
		Order order = new Order(nextOrder++, code, buy, price, quantity, time);
		order.connect = connect;
		orders.add(order);
		if (buy) {
			cash -= amount;
			frozen += amount;
		} else {
			holding.available -= quantity;
		}
		if (buy ? price >= stock.price : price <= stock.price) {
			fill(order, stock.price);
		}
		return order;
	}

	private void fill(Order order, double at) {
		order.filled = order.quantity;
		order.status = "已成";
		order.donePrice = at;
		Map<String, Holding> book = book(order.code, order.connect);
		Holding holding = book.get(order.code);
		double amount = at * order.quantity * rate(order.code);
		if (order.buy) {
			frozen -= order.price * order.quantity * rate(order.code);
			cash += (order.price - at) * order.quantity * rate(order.code);
			if (holding == null) {
				holding = new Holding(order.code, 0, 0);
				book.put(order.code, holding);
			}
			holding.cost = (holding.cost * holding.quantity + at * order.quantity) / (holding.quantity + order.quantity);
			holding.quantity += order.quantity;
			holding.available += order.quantity;
		} else {
			holding.quantity -= order.quantity;
			cash += amount;
			if (holding.quantity == 0) {
				book.remove(order.code);
			}
		}
	}

	synchronized Order find(int number) {
		for (Order o : orders) {
			if (o.number == number) {
				return o;
			}
		}
		return null;
	}

	/** The open A-share orders (those of the Hong Kong connect are hkOrders'). */
	synchronized List<Order> openOrders() {
		List<Order> open = new ArrayList<>();
		for (Order o : orders) {
			if (o.open() && o.connect == null) {
				open.add(o);
			}
		}
		return open;
	}

	/** Cancels an open order and releases its cash or shares. */
	synchronized boolean cancel(Order order) {
		if (order == null || !order.open()) {
			return false;
		}
		order.status = "已撤";
		if (order.buy) {
			cash += order.price * order.quantity * rate(order.code);
			frozen -= order.price * order.quantity * rate(order.code);
		} else {
			book(order.code, order.connect).get(order.code).available += order.quantity;
		}
		return true;
	}

	/** The Hong Kong connect orders of that connect (of both when null), or only the open ones. */
	synchronized List<Order> hkOrders(String connect, boolean open) {
		List<Order> list = new ArrayList<>();
		for (Order o : orders) {
			if (o.connect != null && (connect == null || connect.equals(o.connect)) && (!open || o.open())) {
				list.add(o);
			}
		}
		return list;
	}

	/** The A-share or the 沪港通 holdings' value (0) and cost (1) in yuan, and the yuan that their open buy orders hold (2). */
	synchronized double[] capital(boolean hk) {
		double[] figures = new double[3];
		for (Holding h : (hk ? hkHoldings : holdings).values()) {
			figures[0] += h.quantity * market.find(h.code).price * rate(h.code);
			figures[1] += h.quantity * h.cost * rate(h.code);
		}
		for (Order o : orders) {
			if (o.open() && o.buy && (hk ? "ggt".equals(o.connect) : o.connect == null)) {
				figures[2] += o.price * o.quantity * rate(o.code);
			}
		}
		return figures;
	}

	synchronized double marketValue() {
		double value = 0;
		for (Holding h : holdings.values()) {
			value += h.quantity * market.find(h.code).price;
		}
		return value;
	}

	synchronized int findSelfStock(String code, String marketId) {
		for (int i = 0; i < selfStocks.size(); i++) {
			String[] s = selfStocks.get(i);
			if (s[0].equals(code) && (marketId == null || marketId.isEmpty() || s[1].equals(marketId))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Puts the self-selected stocks in the given order ("code|code|", markets alike): the client's list, so a stock of the data set
	 * that it names and this list lacks joins it; stocks it does not name keep their place after them.
	 */
	synchronized void reorderSelfStocks(String codes, String markets) {
		if (codes == null) {
			return;
		}
		String[] c = codes.split("\\|");
		String[] m = markets == null ? new String[0] : markets.split("\\|");
		List<String[]> ordered = new ArrayList<>();
		for (int i = 0; i < c.length; i++) {
			int index = findSelfStock(c[i].trim(), i < m.length ? m[i].trim() : null);
			MarketData.Stock stock = market.find(c[i]);
			if (index >= 0) {
				ordered.add(selfStocks.remove(index));
			} else if (stock != null) {
				ordered.add(new String[] {stock.code, i < m.length && !m[i].trim().isEmpty() ? m[i].trim() : stock.market});
			}
		}
		ordered.addAll(selfStocks);
		selfStocks.clear();
		selfStocks.addAll(ordered);
	}
}
