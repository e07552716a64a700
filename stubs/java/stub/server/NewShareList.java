// Stand-in data access (not the app's code): today's new shares of the trading server stand-in's new-share desk, for
// the HTTP stand-in's new-share list (stub.http.NewShares).
package stub.server;

public final class NewShareList {
	private NewShareList() {
	}

	/** Today's new shares: name, code, price, market name, upper limit per subscription, lot. */
	public static String[][] today() {
		return NewShareDesk.SHARES;
	}
}
