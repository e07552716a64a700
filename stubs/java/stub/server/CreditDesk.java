// Stand-in for the outside trading server's margin (credit account) desk (not the app's code): the credit account's
// markets with their shareholder accounts, which the margin home's login check (2647/2020) asks for.
package stub.server;

final class CreditDesk {
	static final int MARKETS = 3057;

	/** The credit account's markets: name and shareholder account. */
	final String[][] markets = {{"沪A", "E100200300"}, {"深A", "0600200300"}};

	static boolean handles(Request r) {
		return r.frame == 2647 && r.page == 2020;
	}

	synchronized byte[] answer(Request r) {
		// "name1#account" entries joined by ";", as the margin home splits them.
		StringBuilder sb = new StringBuilder();
		for (String[] m : markets) {
			sb.append(sb.length() > 0 ? ";" : "").append(m[0]).append("1#").append(m[1]);
		}
		return Reply.text(r, MARKETS, "信用账户", sb.toString());
	}
}
