// Stand-in data access (not the app's code): the stocks of the quote stand-in started last in this process that
// stand at their limit (the price at the limit price), by board, for the HTTP stand-in's limit-up analysis
// (stub.http.LimitUpAnalysis).
package stub.server;

import java.util.ArrayList;
import java.util.List;

public final class LimitUpList {
	/** The market of the quote stand-in started last (set by its constructor). */
	static volatile MarketData market;

	private LimitUpList() {
	}

	/** Each board holding such stocks: its code, its name, then code, name, market id and change % of each. */
	public static List<String[]> today() {
		List<String[]> groups = new ArrayList<>();
		MarketData m = market;
		for (String[] board : m == null ? new String[0][] : Boards.LIST) {
			List<String> group = new ArrayList<>(List.of(board[1], board[2]));
			for (String code : board[3].split(" ")) {
				MarketData.Stock s = m.find(code);
				synchronized (s) {
					if (s.price >= s.limitUp()) {
						group.addAll(List.of(s.code, s.name, s.market, MarketData.num(s.changePercent())));
					}
				}
			}
			if (group.size() > 2) {
				groups.add(group.toArray(new String[0]));
			}
		}
		return groups;
	}
}
