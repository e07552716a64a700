// Stand-in data access (not the app's code): a client's suitability on the trading server stand-in started last in this
// process, for the HTTP stand-in's 适当性查询 page (stub.http.Suitably): whether a number is one of its clients, the risk
// level its last risk test gave (RiskDesk) and the funds it offers (ProductDesk) with their risk grades.
package stub.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class Suitability {
	/** The trading stand-in started last (set by its constructor). */
	static volatile StubServer server;

	/** Product risk grades, lowest first: a risk level (RiskDesk.LEVELS, from 0) matches the grades up to twice its index. */
	public static final String[] GRADES = { "低风险", "中低风险", "中风险", "中高风险", "高风险" };

	private Suitability() {
	}

	/** Whether the customer number is a client (trade account) of the stand-in. */
	public static boolean isClient(String custid) {
		return server != null && (TradeAccount.ACCOUNT.equals(custid) || TradeAccount.ACCOUNT2.equals(custid));
	}

	/** The client's risk level, null before a risk test. */
	public static String level() {
		StubServer s = server;
		if (s == null) {
			return null;
		}
		synchronized (s.risk) {
			return s.risk.level;
		}
	}

	/** The index of the highest grade in GRADES that the level matches, -1 for none (no test taken). */
	public static int highestGrade(String level) {
		return level == null ? -1 : 2 * Arrays.asList(RiskDesk.LEVELS).indexOf(level);
	}

	/** The funds offered (open and in their offering): name, code and risk grade. */
	public static List<String[]> products() {
		List<String[]> list = new ArrayList<>();
		StubServer s = server;
		if (s == null) {
			return list;
		}
		synchronized (s.products) {
			for (ProductDesk.Fund f : s.products.funds.values()) {
				list.add(new String[] { f.name, f.code, ProductDesk.FUND_RISK });
			}
		}
		for (Map.Entry<String, String> f : ProductDesk.OFFERING.entrySet()) {
			list.add(new String[] { f.getValue(), f.getKey(), ProductDesk.FUND_RISK });
		}
		return list;
	}
}
