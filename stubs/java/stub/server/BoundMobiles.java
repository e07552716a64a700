// Stand-in data (not the app's code): the mobiles bound to the auth server's users (sign-in accounts) in this process,
// shared by the web stand-in's bind page (stub.http.WebPages, zone_url_bindMobile), which binds the mobile it is sent to
// the account it is sent, and the quote stand-in's query_account (StubServer), which answers the account's mobile.
package stub.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BoundMobiles {
	private static final Map<String, String> MOBILES = new ConcurrentHashMap<>(Map.of("mx_1001", TradeAccount.MOBILE));

	private BoundMobiles() {
	}

	/** The mobile bound to the account, empty if none. */
	public static String of(String account) {
		return MOBILES.getOrDefault(account, "");
	}

	public static void bind(String account, String mobile) {
		MOBILES.put(account, mobile);
	}
}
