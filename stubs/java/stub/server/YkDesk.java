// Part of the trading server stand-in (not the app's code): the P&L-analysis data server. Asking to load an account's
// data (page 21541, ctrl 36633/36634/36784/36818) starts a job for the logged-in account and answers its keys (36625
// account, 36626 broker id, 36627 trade id); the job-status query (frame 2155, Host=dataserver_job, Url=...&zjzh=...)
// answers the job's state as JSON: status "1" while it runs (one step a query), "0" when its data is ready, and
// error_code "-1" for an account with no job.
package stub.server;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class YkDesk {
	/** This broker's id (the app's qs_config). */
	static final String QSID = "339";
	static final String[] STEPS = {"正在导入持仓", "正在计算收益"};

	/** Status queries answered for each account's job. */
	public final Map<String, Integer> jobs = new ConcurrentHashMap<>();

	static boolean handles(Request r) {
		return r.page == 21541 || r.frame == 2155 && "dataserver_job".equals(r.field("host"));
	}

	/** user: the trade account the session is logged in with, or null. */
	byte[] answer(Request r, String user) {
		if (r.page == 21541) {
			if (user == null) {
				return Reply.text(r, StubServer.SESSION_EXPIRED, "提示", "会话已失效，请重新登录");
			}
			jobs.put(user, 0);
			Map<Integer, String> keys = new LinkedHashMap<>();
			keys.put(36625, user);
			keys.put(36626, QSID);
			keys.put(36627, "");
			return Reply.ctrl(r, 0, keys);
		}
		String account = AlarmDesk.query("?" + r.field("url")).get("zjzh");
		Integer done = account == null ? null : jobs.get(account);
		JSONObject json = new JSONObject();
		try {
			if (done == null) {
				json.put("error_code", "-1").put("error_msg", "该账户没有数据任务");
			} else {
				jobs.put(account, done + 1);
				boolean ready = done >= STEPS.length;
				json.put("error_code", "0").put("ex_data", new JSONObject().put("status", ready ? "0" : "1")
						.put("step_name", ready ? "数据已就绪" : STEPS[done]));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return Reply.payload(r, 1, json.toString().getBytes(StandardCharsets.UTF_8));
	}
}
