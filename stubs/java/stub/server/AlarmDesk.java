// Part of the quote server stand-in (not the app's code): the price-alert server behind "host=alarm" requests of
// frame 2104. It keeps each account's alert delivery type (1 SMS, 2 push, 3 both) and answers a set request
// (reqtype=setalarmtype, smswarning / pushwarning 0 or 1) with payload code 4, an XML element carrying result
// (1 done, 0 refused: no account or nothing chosen), alarmtype and ordertype.
package stub.server;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AlarmDesk {

	/** Delivery type by account. */
	public final Map<String, Integer> types = new ConcurrentHashMap<>();

	static Map<String, String> query(String url) {
		Map<String, String> q = new HashMap<>();
		if (url != null) {
			for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
		}
		return q;
	}

	byte[] answer(Request r) {
		Map<String, String> q = query(r.field("url"));
		String account = q.get("account");
		int type = ("1".equals(q.get("smswarning")) ? 1 : 0) + ("1".equals(q.get("pushwarning")) ? 2 : 0);
		boolean set = "setalarmtype".equals(q.get("reqtype")) && account != null && !account.isEmpty() && type > 0;
		if (set) {
			types.put(account, type);
		}
		Integer kept = account == null ? null : types.get(account);
		String xml = "<alarm result=\"" + (set ? 1 : 0) + "\""
				+ (kept != null ? " alarmtype=\"" + kept + "\" ordertype=\"month\"" : "") + "/>";
		return Reply.payload(r, 4, xml.getBytes(StandardCharsets.UTF_8));
	}
}
