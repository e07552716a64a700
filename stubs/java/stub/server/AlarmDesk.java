// Part of the quote server stand-in (not the app's code): the price-alert server behind "host=alarm" requests of
// frame 2104. It keeps each account's alert delivery type (1 SMS, 2 push, 3 both; 0 none yet) and SMS order type
// (every account orders SMS by the month here) and answers with payload code 4, an XML element: a set request
// (reqtype=setalarmtype, smswarning / pushwarning 0 or 1) with result (1 done, 0 refused: no account or nothing
// chosen), alarmtype and ordertype; a type query (reqtype=getalarmtype) with the account's alarmtype and ordertype;
// an order-detail request (reqtype=getorderdetail, buytype) with the title, message and level (1 order, 0 recharge)
// of the SMS order that the account's setting calls for.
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
		if ("getalarmtype".equals(q.get("reqtype")) || "getorderdetail".equals(q.get("reqtype"))) {
			return Reply.payload(r, 4, lookup(q, account).getBytes(StandardCharsets.UTF_8));
		}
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

	private static final String[] WAYS = {"未设置", "短信", "推送", "短信和推送"};

	/** The account's setting, or the SMS order it calls for: an account that has SMS renews it, others order it. */
	private String lookup(Map<String, String> q, String account) {
		if (account == null || account.isEmpty()) {
			return "<alarm result=\"0\"/>";
		}
		int type = types.getOrDefault(account, 0);
		if ("getalarmtype".equals(q.get("reqtype"))) {
			return "<alarm alarmtype=\"" + type + "\" ordertype=\"month\"/>";
		}
		boolean renew = (type & 1) != 0;
		String plan = "month".equals(q.get("buytype")) ? "包月" : "按条";
		return "<order title=\"短信预警" + plan + (renew ? "续费" : "订购") + "\" message=\"账户" + account + "现在的预警方式："
				+ WAYS[type] + "。" + (renew ? "短信预警" + plan + "需充值后继续使用。" : "短信预警需" + plan + "订购后使用。")
				+ "\" level=\"" + (renew ? 0 : 1) + "\"/>";
	}
}
