// Stand-in for the outside quote and trading server (not the app's code; the real one can't be had).
// A TCP server speaking the app's frame format (int length + frame; see Request and Reply), answering
// from its own data set and state (MarketData, TradeAccount): quote tables and rankings, pushed
// updates until the stop request, K-line and time-share curves, stock search, self-stock add/remove,
// trade login/logout, holdings, orders, order placing and cancelling (with a confirm dialog for
// risky stocks) and, for trade requests without a login, the session-expired text once after a login ended, else a
// text asking to log in.
// Start: new StubServer(0) in tests (free loopback port, getPort()), or main(port) for runs.
package stub.server;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class StubServer implements Closeable {

	static final int TYPE_STOP = 0, TYPE_CURVE = 0x40000;
	/** Text ids the app tests. */
	static final int SELF_ADDED = 1000, SELF_REMOVED = 1001, SELF_ADD_FAILED = 1012, SELF_REMOVE_FAILED = 1013,
			SESSION_EXPIRED = 3000, DONE = 3004, FAILED = 3051,
			CANCEL_CONFIRM = 3024, CANCEL_DONE = 3008;
	/** Quote pages whose replies are pushed again on every tick until stopped. */
	static final List<Integer> PUSH_PAGES = Arrays.asList(1211, 1214, 1260, 1261, 1267, 1269, 1275, 1276, 1213, 1227, 1236,
			1286, 4004);
	static final int[] QUOTE_IDS = {4, 55, 34338, 1, 10, 34818, 34821, 34318, 34315, 6, 7, 8, 9, 13, 19, 49, 48, 34312, 34311, 50, 54, 69, 70,
			30, 31, 32, 33, 34, 35, 152, 153, 156, 157, 24, 25, 26, 27, 28, 29, 150, 151, 154, 155, 53};
	/** An index's 盘口 (page 1253): its quote and what its stocks give (Boards.ofIndex); 90, 92 and 661 this set has no data for. */
	static final int[] INDEX_IDS = java.util.stream.IntStream.concat(Arrays.stream(QUOTE_IDS), java.util.stream.IntStream.of(22, 23, 34352, 38, 37, 39)).toArray();
	/** An index future's 盘口 (page 1268): its quote and its 期现差 (QuoteDesk.basis). */
	static final int[] FUTURE_IDS = java.util.stream.IntStream.concat(Arrays.stream(QUOTE_IDS), java.util.stream.IntStream.of(33284)).toArray();
	/** Fund flow (page 1227): volumes by order size in/out, the amount and the volume. */
	static final int[] FUND_FLOW_IDS = {201, 202, 203, 204, 205, 206, 207, 208, 209, 210, 211, 212, 19, 13};
	static final int[] RANK_IDS = {55, 10, 34818, 34821, 19, 4, 34338};
	/** The self stocks' fund flow (page 1278) when it names no columns. */
	static final int[] SELF_FUND_IDS = {55, 10, 34370, 34313, 34371, 34372, 34376, 34377, 34311, 34304, 34305, 34306, 34307,
			34393, 4, 34338};
	/** A ranking's columns when it names none: every ranking column (a table keeps its own, in its order). */
	static final int[] RANKING_IDS = {55, 10, 34818, 34821, 34387, 48, 13, 34312, 34311, 49, 34304, 34305, 34819, 19, 34307,
			34306, 4, 34338};
	static final int[] HOLDING_IDS = {2103, 2102, 2117, 2121, 2122, 2124, 2125, 2147, 3616, 2167};
	static final int[] ORDER_IDS = {2103, 2102, 2140, 2109, 2127, 2129, 2126, 2128, 2105, 2135, 2167};

	final MarketData market = new MarketData();
	final TradeAccount account = new TradeAccount(market);
	final NewShareDesk newShares = new NewShareDesk();
	{
		newShares.cash = () -> account.cash;
		newShares.account = account;
	}
	final CreditDesk credit = new CreditDesk(market, account);
	/** Funds, wealth products, loans and pledges (ProductDesk). */
	final ProductDesk products = new ProductDesk(account, market);
	/** The stock-option account (OptionDesk). */
	final OptionDesk options = new OptionDesk(account);
	/** The HK connect votes and corporate actions (HkDesk). */
	final HkDesk hk = new HkDesk(account);
	/** The investor risk self-test (RiskDesk). */
	final RiskDesk risk = new RiskDesk();
	/** Price-alert delivery types (AlarmDesk). */
	public final AlarmDesk alarms = new AlarmDesk();
	/** The message centre's pushes (frame 8889). */
	private final MessageCentreDesk messageCentre = new MessageCentreDesk();
	/** The P&L-analysis data server's load jobs (YkDesk). */
	public final YkDesk yk = new YkDesk();
	/** The quotes-tab tables beyond the main data set: 沪港通 title, 新三板 lists (QuoteDesk). */
	final QuoteDesk quotes = new QuoteDesk(market);
	private volatile String boundAccount;
	private final ServerSocket serverSocket;
	private final List<Session> sessions = new CopyOnWriteArrayList<>();
	private final ScheduledExecutorService pusher = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "StubServer-push");
		t.setDaemon(true);
		return t;
	});

	/** Listens on 127.0.0.1:port (0 = a free port) and pushes every pushMillis. */
	public StubServer(int port, long pushMillis) throws IOException {
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		LimitUpList.market = market;
		Suitability.server = this;
		Thread acceptor = new Thread(this::acceptLoop, "StubServer-accept");
		acceptor.setDaemon(true);
		acceptor.start();
		pusher.scheduleAtFixedRate(this::push, pushMillis, pushMillis, TimeUnit.MILLISECONDS);
	}

	public StubServer(int port) throws IOException {
		this(port, 3000);
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	/** "127.0.0.1:port", the form of the app's server-address setting. */
	public String getAddress() {
		return "127.0.0.1:" + getPort();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 9898;
		StubServer server = new StubServer(port);
		System.out.println("stand-in quote and trading server on " + server.getAddress() + " (account "
				+ TradeAccount.ACCOUNT + " / " + TradeAccount.PASSWORD + ")");
		Thread.currentThread().join();
	}

	@Override
	public void close() throws IOException {
		pusher.shutdownNow();
		serverSocket.close();
		dropSessions();
	}

	/** Drops every client connection with its session (its login), as a restart of the server does. */
	public void dropSessions() {
		for (Session s : sessions) {
			s.close();
		}
	}

	private void acceptLoop() {
		while (!serverSocket.isClosed()) {
			try {
				Session s = new Session(serverSocket.accept());
				sessions.add(s);
				Thread t = new Thread(s::readLoop, "StubServer-session");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void push() {
		market.tick();
		Boards.follow(market);
		for (Session s : sessions) {
			for (Request r : s.subscriptions.values()) {
				s.send(r.field("klineperiod") != null ? kline(r, true) : r.type == TYPE_CURVE ? timeShare(r) : r.page == 1264 ? selfStockTable(r)
						: r.page == 1282 ? ranking(r) : r.page == 1201 ? indexes(r) : r.page == 1213 ? Boards.ofStock(market, r) : Boards.isBoardStocks(r) ? Boards.stocks(market, r)
						: Boards.isBoardList(r) ? Boards.answer(market, r) : quote(r, r.page == 1214 ? -1 : 0));
			}
		}
	}

	/** Publishes a message-centre message: every connected client is told at once (frame 8889). */
	public void publishMessage(int id) {
		byte[] push = messageCentre.publish(id);
		for (Session s : sessions) {
			s.send(push);
		}
	}

	/** One client connection: its login state and pushed subscriptions (by instance id). */
	final class Session {
		final Socket socket;
		final DataOutputStream out;
		final Map<Integer, Request> subscriptions = new ConcurrentHashMap<>();
		volatile boolean loggedIn;
		/** The trade account this session logged in with. */
		volatile String user;
		/** The session-expired text goes once after a login ended; the page's request after it is told to log in. */
		volatile boolean expiredSent;

		Session(Socket socket) throws IOException {
			this.socket = socket;
			this.out = new DataOutputStream(socket.getOutputStream());
		}

		void readLoop() {
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				while (true) {
					byte[] frame = new byte[in.readInt()];
					in.readFully(frame);
					for (byte[] reply : answer(this, new Request(frame))) {
						send(reply);
					}
				}
			} catch (IOException | RuntimeException e) {
				close();
			}
		}

		synchronized void send(byte[] reply) {
			try {
				out.writeInt(reply.length);
				out.write(reply);
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			sessions.remove(this);
			try {
				socket.close();
			} catch (IOException ignored) {
				// closed
			}
		}
	}

	// ---- answering ----

	List<byte[]> answer(Session s, Request r) {
		List<byte[]> replies = new ArrayList<>();
		if (r.type == TYPE_STOP) {
			if (r.instance == 0) {
				s.subscriptions.values().removeIf(sub -> sub.frame == r.frame);
			} else {
				s.subscriptions.remove(r.instance);
			}
			return replies;
		}
		String reqctrl = r.field("reqctrl");
		if (r.frame == 2150 && "2150".equals(reqctrl)) {
			boundAccount = r.field("account"); // the trade account the client says its user logged in with
		}
		if ("1401".equals(reqctrl) || "1402".equals(reqctrl)) {
			replies.add(selfStock(r, "1401".equals(reqctrl)));
		} else if ("1403".equals(reqctrl)) {
			// the client's list of its self-selected stocks (its sync, or 置顶/置底): kept in its order, answered with the whole list
			account.reorderSelfStocks(r.field("stockcode"), r.field("marketcode"));
			replies.add(selfStockList(r));
			for (Request sub : s.subscriptions.values()) {
				if (sub.page == 1264) {
					replies.add(selfStockTable(sub)); // the self stocks' tables pushed from the list as it now is
				}
			}
		} else if (MessageCentreDesk.handles(r)) {
			replies.add(messageCentre.answer(r));
		} else if (r.frame == 2016 && "auth".equals(r.field("host"))) {
			replies.add(queryAccount(r));
		} else if (r.frame == 2104 && "alarm".equals(r.field("host"))) {
			replies.add(alarms.answer(r));
		} else if (r.page == 1313 && r.field("host") != null && r.field("url") != null) {
			replies.add(hostProxy(r));
		} else if (r.frame == 2616 && r.page == 1803) {
			// The account request that login pages send with the client's mobile: the login form (the trading tab's
			// login view takes its branches from it; the verified mobile answers the query_account request instead).
			replies.add(loginForm(r));
		} else if (r.frame == 2602) {
			replies.addAll(login(s, r));
		} else if (r.frame == 2647 && r.page == 1803 && r.binary) {
			// The margin home's ordinary-account login: text 3101 to the page named by "instanceid".
			Request to = r.field("instanceid") != null ? r.withInstance(parseInt(r.field("instanceid"))) : r;
			boolean right = account.checkLogin(r.field("account"), r.field("password"));
			s.loggedIn |= right;
			replies.add(right ? Reply.text(to, 3101, "提示", "普通账户登录成功") : Reply.text(to, FAILED, "登录失败", "账号或密码错误"));
		} else if (r.frame == 6000 && r.page == 20477) {
			replies.add(agreement(r));
		} else if (r.frame == 2601 && r.page == 1989 && s.loggedIn) {
			replies.add(credit.accountCheck(r, s.user));
		} else if (YkDesk.handles(r)) {
			replies.add(yk.answer(r, s.loggedIn ? s.user : null));
		} else if (r.frame == 2601 && r.page == 20281 && s.loggedIn) {
			replies.add(profile(r, s.user));
		} else if (isTrade(r.frame)) {
			// a connection never logged in is asked to log in (3051, which LoginDialogManager.handleTradeResult shows as
			// its login dialog; the transport takes a 3000 itself and only asks the request's receiver again)
			replies.add(s.loggedIn ? trade(r) : s.expiredSent || s.user == null ? Reply.text(r, FAILED, "提示", "请先登录交易账户")
					: Reply.text(r, SESSION_EXPIRED, "提示", "会话已失效，请重新登录"));
			s.expiredSent = !s.loggedIn;
			if (s.loggedIn && r.frame == 2604 && (r.page == 2010 || r.page == 20110 || r.page == 2019)) {
				replies.add(credit.holdings(r)); // the collateral transfer page's holdings, to the instance of its accounts
			}
		} else if (r.frame == 8001) {
			replies.add(search(r));
		} else if (r.field("klineperiod") != null) {
			replies.add(kline(r, false));
			if (!"1".equals(r.field("nopush"))) {
				s.subscriptions.put(r.instance, r); // the bars, today's trading, are pushed until stopped
			}
		} else if (r.type == TYPE_CURVE && r.frame != 6001) {
			replies.add(timeShare(r));
			s.subscriptions.put(r.instance, r); // the day's minutes, pushed until stopped
		} else if (r.frame == 6001) {
			replies.add(Reply.curve(r, 0, new LinkedHashMap<>(), Collections.singletonMap(33282, "暂无信号")));
		} else if (r.page == 1201) {
			replies.add(indexes(r));
			s.subscriptions.put(r.instance, r); // the indexes' quotes are pushed until stopped
		} else if (QuoteDesk.handles(r)) {
			replies.add(quotes.answer(r));
		} else if (Boards.isBoardStocks(r)) {
			replies.add(Boards.stocks(market, r));
			s.subscriptions.put(r.instance, r); // a board's stocks and the boards' ranking are pushed until stopped
		} else if (Boards.isBoardList(r)) {
			replies.add(Boards.answer(market, r));
			s.subscriptions.put(r.instance, r);
		} else if (r.page == 1264 || r.page == 1278) {
			replies.add(selfStockTable(r));
			if (r.page == 1264) {
				s.subscriptions.put(r.instance, r); // the self stocks' quotes are pushed until stopped
			}
		} else if (r.field("xuangu") != null) {
			replies.add(StockPicker.answer(market, r));
		} else if (r.page == 4004 && options.contracts.containsKey(r.field("stockcode"))) {
			replies.add(options.quote(r));
		} else if (r.page == 1213 && stockCode(r) != null && market.find(stockCode(r)) != null) {
			replies.add(Boards.ofStock(market, r));
			s.subscriptions.put(r.instance, r); // the stock's boards' changes are pushed until stopped
		} else if (stockCode(r) != null && market.find(stockCode(r)) != null) {
			replies.add(quote(r, 0));
			if (PUSH_PAGES.contains(r.page) && !"1".equals(r.field("nopush"))) {
				s.subscriptions.put(r.instance, r);
			}
		} else if (stockCode(r) != null && !stockCode(r).trim().isEmpty()) {
			// a code this data set does not hold: no row
			replies.add(Reply.table(r, 0, null, columns(r, QUOTE_IDS), new String[0][], new int[0][], Collections.emptyMap()));
		} else {
			replies.add(ranking(r));
			if (r.page == 1282) {
				s.subscriptions.put(r.instance, r); // the rankings' rows asked for are pushed until stopped
			}
		}
		return replies;
	}

	/**
	 * The "host proxy" (page 1313) that web pages' socketCCDataDownload and commonUrlTransfer go through: the named
	 * host's answer to the url, payload code 1 with UTF-8 JSON: the host, the path and the query's parameters.
	 */
	static byte[] hostProxy(Request r) {
		String url = r.field("url");
		int q = url.indexOf('?');
		JSONObject answer = new JSONObject();
		try {
			answer.put("host", r.field("host")).put("path", q < 0 ? url : url.substring(0, q));
			if (q >= 0) {
				for (String pair : url.substring(q + 1).split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) {
						answer.put(pair.substring(0, eq), pair.substring(eq + 1));
					}
				}
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return Reply.payload(r, 1, answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	static boolean isTrade(int frame) {
		return frame >= 2600 && frame < 2700 || frame >= 2978 && frame < 3000 || frame >= 3000 && frame < 4000 || frame == 1830;
	}

	static String stockCode(Request r) {
		String code = r.value(2102, "stockcode");
		return code != null ? code : r.value(36676, "code");
	}

	private byte[] selfStock(Request r, boolean add) {
		String code = r.field("stockcode");
		String marketId = r.field("marketcode");
		synchronized (account) {
			int index = account.findSelfStock(code, marketId);
			if (add) {
				MarketData.Stock stock = market.find(code);
				if (stock == null) {
					return Reply.text(r, SELF_ADD_FAILED, "提示", "添加失败，没有该股票");
				}
				if (index >= 0) {
					return Reply.text(r, SELF_ADD_FAILED, "提示", "该股票已在自选股中");
				}
				// the client keeps a stock only with a numeric market (a page without one sends "null" or ""): refused as it keeps it
				if (marketId == null || !marketId.trim().matches("[-+]?\\d+")) {
					return Reply.text(r, SELF_ADD_FAILED, "提示", "添加失败，缺少该股票的市场");
				}
				// first, as the client keeps a stock it adds
				account.selfStocks.add(0, new String[] {code, marketId});
				return Reply.text(r, SELF_ADDED, "提示", "添加自选股成功");
			}
			if (index < 0) {
				return Reply.text(r, SELF_REMOVE_FAILED, "提示", "该股票不在自选股中");
			}
			account.selfStocks.remove(index);
			return Reply.text(r, SELF_REMOVED, "提示", "删除自选股成功");
		}
	}

	/** The account's self-selected stocks: 4 code, 34338 market, 55 name. */
	private byte[] selfStockList(Request r) {
		List<String[]> rows = new ArrayList<>();
		synchronized (account) {
			for (String[] self : account.selfStocks) {
				MarketData.Stock s = market.find(self[0]);
				rows.add(new String[] {self[0], self[1], s == null ? self[0] : s.name});
			}
		}
		int[][] colors = new int[rows.size()][3];
		return Reply.table(r, 0, null, new int[] {4, 34338, 55}, rows.toArray(new String[0][]), colors, Collections.emptyMap());
	}

	/**
	 * The login form's data (branches 36609, account types 36610 as code + name, auth-code flag 36642); the branch
	 * that a branch change (reqctrl 4483) names is the selected one.
	 */
	private static byte[] loginForm(Request r) {
		Map<Integer, String> form = new LinkedHashMap<>();
		form.put(36609, "杭州营业部\n上海营业部");
		form.put(36610, "0资金账号\n1客户号");
		form.put(36642, "0");
		String branch = r.value(36609, null);
		return Reply.ctrl(r, 0, form, Collections.singletonMap(36609, branch == null ? 0 : Integer.parseInt(branch.trim())));
	}

	private List<byte[]> login(Session s, Request r) {
		if (r.page == 20307) {
			s.loggedIn = false;
			s.subscriptions.clear();
			return Collections.singletonList(loginForm(r)); // the login window's data, as the quick login asks it by the logout
		}
		String user = r.value(2002, "account");
		String password = r.value(2003, "password");
		if (user == null && password == null && r.page == 1803 && !r.binary) {
			return Collections.singletonList(loginForm(r));
		}
		if (user == null && password == null && s.loggedIn) {
			// Other 2602 pages of a logged-in session (e.g. the account-type list).
			return Collections.singletonList(trade(r));
		}
		if (r.field("instanceid") != null) {
			r = r.withInstance(parseInt(r.field("instanceid")));
		}
		if (!account.checkLogin(user, password)) {
			return Collections.singletonList(Reply.text(r, FAILED, "登录失败", "账号或密码错误"));
		}
		s.loggedIn = true;
		s.user = user;
		account.user = user;
		return Collections.singletonList(Reply.payload(r, 1, ("account=" + user).getBytes(Charset.forName("UTF-8"))));
	}

	private byte[] trade(Request r) {
		byte[] tested = risk.answer(r);
		if (tested != null) {
			return tested;
		}
		byte[] product = products.answer(r);
		if (product != null) {
			return product;
		}
		byte[] option = options.answer(r);
		if (option != null) {
			return option;
		}
		byte[] hkAnswer = hk.answer(r);
		if (hkAnswer != null) {
			return hkAnswer;
		}
		if (r.frame == 1830) {
			return hkOrders(r);
		}
		if (r.page == 21601 && (r.frame == 3180 || r.frame == 3182 || r.frame == 3330 || r.frame == 3332)) {
			return hkTicket(r);
		}
		String code = r.ctrls.get(2102);
		String price = r.ctrls.get(2127);
		String quantity = r.ctrls.containsKey(36615) ? r.ctrls.get(36615) : r.ctrls.get(2111);
		if (r.frame == 2683 && (r.page == 1806 || r.page == 20109) && "ok".equals(r.field("keydown"))) {
			return confirmCancel(r, parseInt(r.field("index")));
		}
		if (r.frame == 3184 && r.page == 21604 && r.ctrls.containsKey(34816)) {
			return confirmCancel(r, parseInt(r.ctrls.get(34816)));
		}
		if (r.frame == 2619 && (r.page == 1822 || r.page == 20109) && "4630".equals(r.field("reqctrl"))
				|| r.frame == 3184 && r.page == 21605 && pendingCancel != null) {
			boolean done = account.cancel(pendingCancel);
			pendingCancel = null;
			return done ? Reply.text(r, CANCEL_DONE, "撤单成功", "撤单已提交") : Reply.text(r, FAILED, "撤单失败", "该委托不可撤");
		}
		if (CreditDesk.handles(r)) {
			return credit.answer(r);
		}
		if (r.page == 1807 && !NewShareDesk.handles(r)) {
			return capital(r);
		}
		if (r.frame == 3203) {
			return smsCheck(r);
		}
		if (NewShareDesk.handles(r) || (r.frame == 3058 || r.frame == 3056) && (r.page == 20435 || r.page == 20436 || r.page == 20437)) {
			return newShares.answer(r);
		}
		if (r.ctrls.containsKey(2135) || "ok".equals(r.field("keydown")) && r.field("index") != null) {
			return cancel(r);
		}
		if (code != null && price != null && quantity != null) {
			return order(r, code, price, quantity);
		}
		if (r.page == 1808) {
			return holdings(r);
		}
		return orders(r);
	}

	/** The agreements a server dialog links to, by its protflag (sent back in 36721 by the agreement page 6000). */
	static final Map<String, String> AGREEMENTS = Collections.singletonMap("st_risk",
			"风险警示股票风险揭示书：风险警示股票的价格波动大，且可能被终止上市，请充分了解其风险后再委托。");

	private byte[] agreement(Request r) {
		String text = AGREEMENTS.get(r.ctrls.get(36721));
		String json = "{\"type\":\"0\",\"content\":\"" + (text == null ? "没有该协议" : text) + "\"}";
		return Reply.payload(r, 5, json.getBytes(Charset.forName("GBK")));
	}

	private byte[] order(Request r, String code, String price, String quantity) {
		MarketData.Stock stock = market.find(code);
		if (stock != null && stock.isRisky() && !r.ctrls.containsKey(36721)) {
			String json = "{\"jh_return\":\"1\",\"caption\":\"风险提示\",\"retmsg\":\"" + stock.name
					+ "为风险警示股票，确认继续委托吗？\",\"show_yesno\":\"1\",\"yes_text\":\"确认\",\"no_text\":\"取消\","
					+ "\"action_yes\":\"try_again,1\",\"show_check\":\"我已阅读并知悉《风险警示股票风险揭示书》\","
					+ "\"protflag\":\"st_risk\",\"requestid\":\"" + r.page + "\"}";
			return Reply.payload(r, 5, json.getBytes(Charset.forName("GBK")));
		}
		String direction = r.ctrls.get(2109);
		boolean sell = r.frame == 3182 || r.frame == 3332 || direction != null && (direction.contains("卖") || "S".equals(direction));
		try {
			TradeAccount.Order order = account.placeOrder(code, !sell, Double.parseDouble(price), Long.parseLong(quantity),
					new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date()),
					account.isHk(code) ? "sgt".equals(r.ctrls.get(2167)) ? "sgt" : "ggt" : null);
			return Reply.text(r, DONE, "委托成功", "委托已提交，合同号：" + order.number + "，状态：" + order.status);
		} catch (IllegalArgumentException e) {
			return Reply.text(r, FAILED, "委托失败", e.getMessage());
		}
	}

	/**
	 * The cancel pages ask before cancelling: the order of the row (2683/1806 keydown index, 3184/21604 ctrl 34816) is
	 * kept until 2619 reqctrl=4630 or 3184/21605 confirms it.
	 */
	private TradeAccount.Order pendingCancel;

	private byte[] confirmCancel(Request r, int index) {
		List<TradeAccount.Order> open = r.frame == 3184 ? account.hkOrders(connect(r), true) : account.openOrders();
		pendingCancel = index >= 0 && index < open.size() ? open.get(index) : null;
		return pendingCancel == null ? Reply.text(r, FAILED, "撤单失败", "该委托不可撤")
				: Reply.text(r, CANCEL_CONFIRM, "撤单确认", "确认撤销合同号" + pendingCancel.number + "的委托吗？");
	}

	/** The SMS second check: 20281 gives the mobile on file (36834), 20480 "sends" a code, 20481 checks it (3004 = right). */
	private String smsCode;

	private byte[] smsCheck(Request r) {
		if (r.page == 20281) {
			return Reply.ctrl(r, 0, Collections.singletonMap(36834, TradeAccount.MOBILE));
		}
		if (r.page == 20480) {
			smsCode = String.format(Locale.US, "%06d", (int) (Math.random() * 1000000));
			return Reply.text(r, 3008, "提示", "验证码已发送至" + r.ctrls.get(36786));
		}
		boolean right = smsCode != null && smsCode.equals(r.ctrls.get(36807));
		return right ? Reply.text(r, DONE, "提示", "验证通过") : Reply.text(r, FAILED, "提示", "验证码错误");
	}

	/** 2016/1002 host=auth verify?reqtype=query_account&account=: the account's bound mobile (ckmobile, empty if none). */
	private static byte[] queryAccount(Request r) {
		String url = r.field("url");
		String account = url.contains("&account=") ? url.substring(url.indexOf("&account=") + 9) : "";
		try {
			account = java.net.URLDecoder.decode(account, "GB2312");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		String mobile = BoundMobiles.of(account);
		String xml = "<response reqtype=\"query_account\" code=\"0\" message=\"\"><row ckmobile=\"" + mobile + "\"/></response>";
		return Reply.payload(r, 4, xml.getBytes(StandardCharsets.UTF_8));
	}

	/** The user centre's profile of the logged-in account: nickname 36838, avatar 36834 (none), signature 36833. */
	private static byte[] profile(Request r, String user) {
		Map<Integer, String> values = new LinkedHashMap<>();
		values.put(36838, "客户" + user.substring(user.length() - 4));
		values.put(36834, "");
		values.put(36833, "资金账号 " + user + "，手机 " + TradeAccount.MOBILE.substring(0, 3) + "****" + TradeAccount.MOBILE.substring(7));
		return Reply.ctrl(r, 0, values);
	}

	/** The code last sent by 3203/20480 (what the user reads from the SMS). */
	public String getSentSmsCode() {
		return smsCode;
	}

	/** The trade account the client last named as its user's login (2150/1101 reqctrl=2150), or null. */
	public String getBoundAccount() {
		return boundAccount;
	}

	/** The trade account a logged-in session last logged in with, or null. */
	public String getTradeUser() {
		for (Session s : sessions) {
			if (s.loggedIn) {
				return s.user;
			}
		}
		return null;
	}

	/**
	 * The capital panel: available 36625, stock value 36626, total assets 36627, floating profit 36628; of the A-share
	 * account, or for 3183 of the 沪港通 one (its 沪港通 holdings in yuan, with the cash that pays for HK shares).
	 */
	private byte[] capital(Request r) {
		Map<Integer, String> values = new LinkedHashMap<>();
		synchronized (account) {
			double[] book = account.capital(r.frame == 3183);
			values.put(36625, MarketData.num(account.cash));
			values.put(36626, MarketData.num(book[0]));
			values.put(36627, MarketData.num(account.cash + book[2] + book[0] + (r.frame == 3183 ? 0 : account.applied)));
			values.put(36628, MarketData.num(book[0] - book[1]));
		}
		return Reply.ctrl(r, 0, values);
	}

	private byte[] cancel(Request r) {
		TradeAccount.Order order;
		if (r.ctrls.containsKey(2135)) {
			order = account.find(parseInt(r.ctrls.get(2135)));
		} else {
			List<TradeAccount.Order> open = account.openOrders();
			int index = parseInt(r.field("index"));
			order = index >= 0 && index < open.size() ? open.get(index) : null;
		}
		return account.cancel(order) ? Reply.text(r, DONE, "撤单成功", "合同号" + order.number + "已撤单")
				: Reply.text(r, FAILED, "撤单失败", "该委托不可撤");
	}

	/** The Hong Kong connect a request names (2167 ggt or sgt), or null for both. */
	private static String connect(Request r) {
		String connect = r.ctrls.get(2167);
		return connect == null || connect.isEmpty() ? null : connect;
	}

	/**
	 * Hong Kong connect order (21610 today, 21612 history) and deal (21609 today, 21611 history) lists, of the connect
	 * asked for. The account's orders are all today's: a history range (36633..36634, yyyyMMdd) lists them only when it
	 * takes in today.
	 */
	private byte[] hkOrders(Request r) {
		boolean deals = r.page == 21609 || r.page == 21611;
		boolean history = r.page == 21611 || r.page == 21612;
		String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
		boolean inRange = !history || String.valueOf(r.ctrls.get(36633)).compareTo(today) <= 0
				&& String.valueOf(r.ctrls.get(36634)).compareTo(today) >= 0;
		List<String[]> rows = new ArrayList<>();
		List<int[]> colors = new ArrayList<>();
		synchronized (account) {
			for (TradeAccount.Order o : inRange ? account.hkOrders(connect(r), false) : new ArrayList<TradeAccount.Order>()) {
				if (deals && o.filled == 0) {
					continue;
				}
				MarketData.Stock s = market.find(o.code);
				int color = o.buy ? MarketData.UP : MarketData.DOWN;
				rows.add(deals ? new String[] {s.name, o.time, MarketData.num(o.donePrice), Long.toString(o.filled), o.buy ? "买入" : "卖出",
						MarketData.num(o.donePrice * o.filled), Integer.toString(o.number)}
						: new String[] {s.name, o.time, MarketData.num(o.price), MarketData.num(o.donePrice),
								Long.toString(o.quantity), Long.toString(o.filled), o.buy ? "买入" : "卖出", o.status});
				int[] c = new int[rows.get(rows.size() - 1).length]; // no colour (0): the light page's own text colour
				c[deals ? 4 : 6] = color;
				colors.add(c);
			}
		}
		int[] ids = deals ? new int[] {2103, 2141, 2129, 2128, 2109, 2131, 2142} : new int[] {2103, 2140, 2127, 2129, 2126, 2128, 2109, 2105};
		Map<Integer, Object> items = new LinkedHashMap<>();
		items.put(34056, rows.size());
		return Reply.table(r, 0, deals ? "成交" : "委托", ids, rows.toArray(new String[0][]), colors.toArray(new int[0][]), items);
	}

	/**
	 * The HK connect ticket (3180/3182 沪港通, 3330/3332 深港通, page 21601, 2167 ggt/sgt), for a Hong Kong share of that
	 * connect only: reqtype=262144 gives the name 2103, the price 2127 (HKD) and the most the side may take 36615 (at the
	 * price the request gives, if any, without 2127); else
	 * the order (2102, 2127, 36615).
	 */
	private byte[] hkTicket(Request r) {
		String code = r.ctrls.get(2102);
		String connect = r.ctrls.get(2167);
		MarketData.Stock stock = quotes.hkShare(code, connect);
		if (stock == null) {
			return Reply.text(r, FAILED, "提示", code + "不是" + ("sgt".equals(connect) ? "深港通" : "沪港通") + "的港股通股票");
		}
		boolean sell = r.frame == 3182 || r.frame == 3332;
		if ("262144".equals(r.field("reqtype"))) {
			Map<Integer, String> values = new LinkedHashMap<>();
			values.put(2103, stock.name);
			double at = parseDouble(r.ctrls.get(2127)); // a price typed on the ticket: the most at that price, the price left as typed
			if (!r.ctrls.containsKey(2127)) {
				values.put(2127, MarketData.num(stock.price));
			}
			values.put(36615, Long.toString(account.maximum(stock, at > 0 ? at : stock.price, sell, connect)));
			return Reply.ctrl(r, 0, values);
		}
		return order(r, code, r.ctrls.get(2127), r.ctrls.get(36615));
	}

	/** The holdings; 3183 (2212 type*ggt| or type*sgt|) the Hong Kong ones of that connect, marked with it (2167). */
	private byte[] holdings(Request r) {
		List<String[]> rows = new ArrayList<>();
		List<int[]> colors = new ArrayList<>();
		String connect = r.frame == 3183 ? String.valueOf(r.ctrls.get(2212)).replaceAll("^type\\*(\\w+).*", "$1") : null;
		synchronized (account) {
			for (TradeAccount.Holding h : (connect == null ? account.holdings : "sgt".equals(connect) ? account.sgtHoldings : account.hkHoldings).values()) {
				MarketData.Stock s = market.find(h.code);
				if (connect != null && quotes.hkShare(h.code, connect) == null) {
					continue;
				}
				double value = h.quantity * s.price;
				double profit = value - h.quantity * h.cost;
				int color = profit > 0 ? MarketData.UP : profit < 0 ? MarketData.DOWN : MarketData.TEXT;
				rows.add(new String[] {s.name, s.code, Long.toString(h.quantity), Long.toString(h.available), MarketData.num(h.cost),
						MarketData.num(s.price), MarketData.num(value), MarketData.num(profit),
						MarketData.num(profit * 100 / (h.quantity * h.cost)), connect == null ? s.market : connect});
				colors.add(new int[] {MarketData.TEXT, MarketData.TEXT, MarketData.TEXT, MarketData.TEXT, MarketData.TEXT,
						s.color(), MarketData.TEXT, color, color, MarketData.TEXT});
			}
			Map<Integer, Object> items = new LinkedHashMap<>();
			items.put(34056, rows.size());
			items.put(36625, MarketData.num(account.cash));
			items.put(36626, MarketData.num(account.marketValue()));
			items.put(36627, MarketData.num(account.cash + account.frozen + account.applied + account.marketValue()));
			return Reply.table(r, 0, "持仓", HOLDING_IDS, rows.toArray(new String[0][]), colors.toArray(new int[0][]), items);
		}
	}

	private byte[] orders(Request r) {
		List<String[]> rows = new ArrayList<>();
		List<int[]> colors = new ArrayList<>();
		// Cancel lists show the open orders only, in the order a row index refers to; the HK one (3184) those of the
		// connect asked for, marked 8 (沪港通) or 9 (深港通).
		boolean cancelList = r.page == 1806 || r.page == 1822 || r.page == 21603 || r.page == 21605 || r.page == 22012
				|| r.page == 1963;
		synchronized (account) {
			for (TradeAccount.Order o : r.frame == 3184 ? account.hkOrders(connect(r), true)
					: cancelList ? account.openOrders() : account.orders) {
				MarketData.Stock s = market.find(o.code);
				rows.add(new String[] {s.name, s.code, o.time, o.buy ? "买入" : "卖出", MarketData.num(o.price),
						MarketData.num(o.donePrice), Long.toString(o.quantity), Long.toString(o.filled), o.status,
						Integer.toString(o.number), o.connect == null ? s.market : "sgt".equals(o.connect) ? "9" : "8"});
				int color = o.buy ? MarketData.UP : MarketData.DOWN;
				colors.add(new int[] {MarketData.TEXT, MarketData.TEXT, MarketData.TEXT, color, color, MarketData.TEXT,
						MarketData.TEXT, MarketData.TEXT, MarketData.TEXT, MarketData.TEXT, MarketData.TEXT});
			}
		}
		Map<Integer, Object> items = new LinkedHashMap<>();
		items.put(34056, rows.size());
		return Reply.table(r, 0, "委托", ORDER_IDS, rows.toArray(new String[0][]), colors.toArray(new int[0][]), items);
	}

	/** Stock search (8001/8002): by code prefix, name or pinyin initials; columns 34065 row no., 4 code, 55 name, 34064 pinyin, 2 market. */
	private byte[] search(Request r) {
		String key = r.field("match_stock");
		List<MarketData.Stock> found = market.search(key);
		int[] ids = {34065, 4, 55, 34064, 2};
		String[][] rows = new String[found.size()][];
		int[][] colors = new int[found.size()][];
		for (int i = 0; i < rows.length; i++) {
			MarketData.Stock s = found.get(i);
			rows[i] = new String[] {Integer.toString(i + 1), s.code, s.name, s.pinyin, s.market};
			colors[i] = new int[] {MarketData.TEXT, MarketData.TEXT, MarketData.TEXT, MarketData.TEXT, MarketData.TEXT};
		}
		return Reply.table(r, 0, null, ids, rows, colors, Collections.singletonMap(34056, rows.length));
	}

	/** One stock's quote row with the requested columns (columnorder=a,b,...) or all it has. */
	byte[] quote(Request r, int flag) {
		MarketData.Stock s = market.find(stockCode(r));
		int[] ids = columns(r, r.page == 1227 ? FUND_FLOW_IDS : r.page == 1253 ? INDEX_IDS : r.page == 1268 ? FUTURE_IDS : QUOTE_IDS);
		String[] row = new String[ids.length];
		int[] colors = new int[ids.length];
		for (int i = 0; i < ids.length; i++) {
			String value = ids[i] == 19 && r.page != 1227 ? MarketData.amount(s.amount) : s.field(ids[i]); // fund flow reads the digits
			row[i] = value != null ? value : ids[i] == 33284 ? quotes.basis(s) : Boards.ofIndex(market, s.code, ids[i]);
			colors[i] = s.fieldColor(ids[i]);
		}
		return Reply.table(r, flag, s.name, ids, new String[][] {row}, new int[][] {colors}, Collections.emptyMap());
	}

	/** Index quotes (page 1201): the indexes listed in stockcode=a,b,.. that the data set has (any market), or all of market 16. */
	private byte[] indexes(Request r) {
		String codes = r.field("stockcode");
		List<MarketData.Stock> list = new ArrayList<>();
		for (MarketData.Stock s : market.stocks.values()) {
			if ("16".equals(s.market) && codes == null) {
				list.add(s);
			}
		}
		for (String code : codes == null ? new String[0] : codes.split(",")) {
			if (market.find(code) != null) {
				list.add(market.find(code));
			}
		}
		int[] ids = columns(r, RANK_IDS);
		String[][] rows = new String[list.size()][ids.length];
		int[][] colors = new int[list.size()][ids.length];
		for (int i = 0; i < list.size(); i++) {
			for (int c = 0; c < ids.length; c++) {
				rows[i][c] = list.get(i).field(ids[c]);
				colors[i][c] = list.get(i).fieldColor(ids[c]);
			}
		}
		return Reply.table(r, 0, null, ids, rows, colors, Collections.emptyMap());
	}

	/**
	 * The self-selected stocks' quotes (page 1264) or fund flow (1278) with the requested columns: in the list's own order for sortid=-1,
	 * else sorted by that column (sortorder 0 = descending). The 港股 list (frame 2238) holds the Hong Kong ones, the self stocks
	 * (2201) all of them, as the client keeps them, the others the rest.
	 */
	private byte[] selfStockTable(Request r) {
		List<String[]> list = new ArrayList<>();
		synchronized (account) {
			for (String[] self : account.selfStocks) {
				MarketData.Stock s = market.find(self[0]);
				if (s != null && (r.frame == 2201 || account.isHk(s.code) == (r.frame == 2238))) {
					list.add(self);
				}
			}
		}
		int sortId = r.intField("sortid", -1);
		if (sortId != -1) {
			Comparator<String[]> order = Comparator.comparingDouble(self -> parseDouble(market.find(self[0]).field(sortId)));
			list.sort(r.intField("sortorder", 0) == 0 ? order.reversed() : order);
		}
		int[] ids = columns(r, r.page == 1278 ? SELF_FUND_IDS : RANK_IDS);
		String[][] rows = new String[list.size()][ids.length];
		int[][] colors = new int[list.size()][ids.length];
		for (int i = 0; i < list.size(); i++) {
			MarketData.Stock s = market.find(list.get(i)[0]);
			for (int c = 0; c < ids.length; c++) {
				// the market the stock is kept with (a 港股通 share's 73 or 153, as the page it was added from gave it)
				rows[i][c] = ids[c] == 34338 ? list.get(i)[1] : s.field(ids[c]);
				colors[i][c] = s.fieldColor(ids[c]);
			}
		}
		return Reply.table(r, 0, null, ids, rows, colors, Collections.singletonMap(34056, rows.length));
	}

	/** Stocks (indexes left out) sorted by sortid (sortorder 0 = descending), paged by startrow/rowcount. */
	private byte[] ranking(Request r) {
		int sortId = r.intField("sortid", 34818);
		boolean descending = r.intField("sortorder", 0) == 0;
		// a market tab's id (marketId=17 Shanghai A, 33 Shenzhen A; 1 or none = all A shares)
		String marketId = r.field("marketid");
		List<MarketData.Stock> list = new ArrayList<>();
		for (MarketData.Stock s : market.stocks.values()) {
			if (!"16".equals(s.market) && (marketId == null || "1".equals(marketId.trim()) || marketId.trim().equals(s.market))) {
				list.add(s);
			}
		}
		Comparator<MarketData.Stock> order = Comparator.comparingDouble(s -> parseDouble(s.field(sortId)));
		list.sort(descending ? order.reversed() : order);
		int start = Math.max(0, r.intField("startrow", 0));
		int count = r.intField("rowcount", list.size());
		List<MarketData.Stock> page = list.subList(Math.min(start, list.size()), Math.min(list.size(), start + Math.max(count, 0)));
		int[] ids = columns(r, RANKING_IDS);
		String[][] rows = new String[page.size()][ids.length];
		int[][] colors = new int[page.size()][ids.length];
		for (int i = 0; i < page.size(); i++) {
			for (int c = 0; c < ids.length; c++) {
				rows[i][c] = page.get(i).field(ids[c]);
				colors[i][c] = page.get(i).fieldColor(ids[c]);
			}
		}
		Map<Integer, Object> items = new LinkedHashMap<>();
		items.put(34056, list.size());
		items.put(34055, start);
		return Reply.table(r, 0, null, ids, rows, colors, items);
	}

	/** Cash dividends a share, by stock: {index of the ex-rights day among its daily closes, cash}. */
	static final Map<String, double[]> EX_RIGHTS = Collections.singletonMap("600519", new double[] {10, 25.0});

	/**
	 * The price factor of day i for the asked adjustment (Fuquan=81 forward: days before the ex-rights day scale by
	 * (close before - cash) / close before; 66 backward: the days from it divide by that; 67 or none: 1).
	 */
	static double adjustment(MarketData.Stock s, int i, String fuquan) {
		double[] ex = EX_RIGHTS.get(s.code);
		if (ex == null) {
			return 1;
		}
		int day = (int) ex[0];
		double factor = (s.closes[day - 1] - ex[1]) / s.closes[day - 1];
		return "81".equals(fuquan) && i < day ? factor : "66".equals(fuquan) && i >= day ? 1 / factor : 1;
	}

	/**
	 * K-line of the asked klineperiod (0-4 the 1/5/15/30/60-minute bars of today's time-share, time yyyyMMddHHmm; 5 days; 6 weeks
	 * and 7 months of the daily bars, dated by their last day; the days end with today's, trading now) and price adjustment
	 * Fuquan, the last klinecount=-N bars (pushed on a market step: the last two, the bar just past and the one trading, flagged -1
	 * for the chart to merge into the bars it holds):
	 * 1 date, 7 open, 8 high, 9 low, 11 close, 10 close, 13 volume, 19 amount, 36944 change, 36908 change %, 36909 turnover %;
	 * under -11, -36944 and -36908 the colours of the close, change and change %, under -7, -8 and -9 those of the open, high and low.
	 */
	private byte[] kline(Request r, boolean push) {
		MarketData.Stock s = market.find(stockCode(r));
		if (s == null) {
			return Reply.text(r, FAILED, "提示", "没有该股票");
		}
		int period = r.intField("klineperiod", 5);
		List<double[]> bars = new ArrayList<>();
		if (period >= 0 && period <= 4) {
			int minutes = new int[] {1, 5, 15, 30, 60}[period];
			double[][] share = timeShareSeries(s);
			Calendar now = Calendar.getInstance();
			long day = (now.get(Calendar.YEAR) * 10000L + (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH)) * 10000;
			for (int i = 0; i < share[0].length; i++) {
				double[] bar = {day + share[0][i], share[1][i], share[1][i], share[1][i], share[1][i], share[2][i], share[2][i] * 100 * share[1][i]};
				merge(bars, bar, i / minutes);
			}
		} else {
			Calendar day = Calendar.getInstance();
			double[][] daily = new double[s.closes.length][];
			for (int i = s.closes.length - 1; i >= 0; i--) {
				do {
					day.add(Calendar.DAY_OF_MONTH, -1);
				} while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
				double f = adjustment(s, i, r.field("fuquan"));
				double close = MarketData.round(s.closes[i] * f);
				double open = MarketData.round((i == 0 ? s.closes[0] : s.closes[i - 1]) * f);
				// the bar's group: the day, its week (days from an old Monday / 7) or its month
				int group = period == 6 ? (int) ((day.getTimeInMillis() / 86400000L + 3) / 7)
						: period == 7 ? day.get(Calendar.YEAR) * 100 + day.get(Calendar.MONTH) : i;
				daily[i] = new double[] {day.get(Calendar.YEAR) * 10000 + (day.get(Calendar.MONTH) + 1) * 100 + day.get(Calendar.DAY_OF_MONTH),
						open, MarketData.round(Math.max(open, close) * 1.008), MarketData.round(Math.min(open, close) * 0.992), close,
						s.volumes[i], s.volumes[i] * 100 * (open + close) / 2, group};
			}
			for (double[] bar : daily) {
				merge(bars, bar, (int) bar[7]);
			}
			// today's bar, trading now: the quote's open, high, low, price, volume and amount
			Calendar now = Calendar.getInstance();
			double f = adjustment(s, s.closes.length, r.field("fuquan"));
			merge(bars, new double[] {now.get(Calendar.YEAR) * 10000 + (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH),
					MarketData.round(s.open * f), MarketData.round(s.high * f), MarketData.round(s.low * f), MarketData.round(s.price * f),
					s.volume, s.amount}, period == 6 ? (int) ((now.getTimeInMillis() / 86400000L + 3) / 7)
					: period == 7 ? now.get(Calendar.YEAR) * 100 + now.get(Calendar.MONTH) : s.closes.length);
		}
		int n = Math.min(bars.size(), Math.abs(r.intField("klinecount", -bars.size())));
		if (n == 0) {
			n = bars.size();
		}
		n = push ? Math.min(2, n) : n;
		int[] ids = {1, 7, 8, 9, 11, 10, 13, 19};
		int[] slot = {0, 1, 2, 3, 4, 4, 5, 6};
		Map<Integer, double[]> columns = new LinkedHashMap<>();
		for (int c = 0; c < ids.length; c++) {
			double[] column = new double[n];
			for (int k = 0; k < n; k++) {
				column[k] = bars.get(bars.size() - n + k)[slot[c]];
			}
			columns.put(ids[c], column);
		}
		// each bar's change and change % against the close before it (today's first minutes' the previous close, the first day's its open), and its turnover
		double[] change = new double[n], percent = new double[n], turnover = new double[n];
		double[][] colours = new double[4][n]; // the close's, open's, high's and low's against the close before (the chart's grey when level)
		for (int k = 0; k < n; k++) {
			double[] bar = bars.get(bars.size() - n + k);
			double before = bars.size() - n + k > 0 ? bars.get(bars.size() - n + k - 1)[4] : period <= 4 ? s.prevClose : bar[1];
			change[k] = MarketData.round(bar[4] - before);
			percent[k] = MarketData.round((bar[4] - before) * 100 / before);
			turnover[k] = MarketData.round(bar[5] * 100.0 / 1e7);
			for (int c = 0; c < 4; c++) {
				double v = bar[c == 0 ? 4 : c];
				colours[c][k] = v > before ? MarketData.UP : v < before ? MarketData.DOWN : 0xFF555555;
			}
		}
		columns.put(36944, change);
		columns.put(36908, percent);
		columns.put(36909, turnover);
		for (int id : new int[] {11, 36944, 36908}) {
			columns.put(-id, colours[0]);
		}
		columns.put(-7, colours[1]);
		columns.put(-8, colours[2]);
		columns.put(-9, colours[3]);
		Map<Integer, Object> items = new LinkedHashMap<>();
		items.put(4, s.code);
		items.put(32769, period);
		return Reply.curve(r, push ? -1 : 0, columns, items);
	}

	/** Adds a bar {time, open, high, low, close, volume, amount, group} to the last one when of its group (keyed here in slot 7), else after it. */
	private static void merge(List<double[]> bars, double[] bar, int group) {
		double[] last = bars.isEmpty() ? null : bars.get(bars.size() - 1);
		if (last != null && (int) last[7] == group) {
			last[0] = bar[0];
			last[2] = Math.max(last[2], bar[2]);
			last[3] = Math.min(last[3], bar[3]);
			last[4] = bar[4];
			last[5] += bar[5];
			last[6] += bar[6];
		} else {
			double[] copy = Arrays.copyOf(bar, 8);
			copy[7] = group;
			bars.add(copy);
		}
	}

	/**
	 * Today's time-share curve: one point a trading minute from 9:30, open to the current price: 1 time (HHmm), 10 price, 13 volume, 54 average;
	 * items 4 code, 6 previous close, 32770 the market's trading sessions.
	 */
	private byte[] timeShare(Request r) {
		MarketData.Stock s = market.find(stockCode(r));
		if (s == null) {
			return Reply.text(r, FAILED, "提示", "没有该股票");
		}
		double[][] series = timeShareSeries(s);
		Map<Integer, double[]> columns = new LinkedHashMap<>();
		columns.put(1, series[0]);
		columns.put(10, series[1]);
		columns.put(13, series[2]);
		columns.put(54, series[3]);
		Map<Integer, Object> items = new LinkedHashMap<>();
		items.put(4, s.code);
		items.put(6, MarketData.num(s.prevClose));
		items.put(32770, s.sessions());
		return Reply.curve(r, 0, columns, items);
	}

	/** Today's minutes so far: time (HHmm), price, volume and average price (the minutes' amount over their volume, as the quote's 54); the minutes past as they closed (MarketData.Stock.minutes), the last one trading now at the current price. */
	static double[][] timeShareSeries(MarketData.Stock s) {
		synchronized (s) {
			int n = s.minutes.size() + 1;
			double[] time = new double[n], price = new double[n], volume = new double[n], average = new double[n];
			double sum = 0, traded = 0;
			int[] sessions = s.sessions();
			for (int i = 0; i < n; i++) {
				int minute = sessions[0] + i + (sessions[0] + i >= sessions[1] ? sessions[2] - sessions[1] : 0); // the midday break skipped
				time[i] = (minute / 60) * 100 + minute % 60;
				double[] m = i < n - 1 ? s.minutes.get(i) : new double[] {s.price, Math.max(0, s.volume - s.minutesVolume)};
				price[i] = m[0];
				volume[i] = m[1];
				sum += price[i] * volume[i];
				traded += volume[i];
				average[i] = MarketData.round(traded > 0 ? sum / traded : price[i]);
			}
			return new double[][] {time, price, volume, average};
		}
	}

	static int[] columns(Request r, int[] defaults) {
		String order = r.field("columnorder");
		if (order == null || order.trim().isEmpty()) {
			return defaults;
		}
		List<Integer> ids = new ArrayList<>();
		for (String part : order.split("[,|]")) {
			int id = parseInt(part);
			if (id > 0) {
				ids.add(id);
			}
		}
		return ids.stream().mapToInt(Integer::intValue).toArray();
	}

	static int parseInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}

	static double parseDouble(String s) {
		try {
			return Double.parseDouble(s);
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
