// Stand-in for the outside trading server (not the app's code): the HK connect shareholder votes of the client (the
// motions open for voting, with the shares the account holds, and the votes declared) and the corporate actions open to the client with the client's
// declarations on them; the client's HK connect permission (SH-HK and SZ-HK) and its three agreements.
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HkDesk {

	/** A motion open for voting: security code and name, notice number, motion number, title. */
	static final class Motion {
		final String code, name, notice, motion, title;

		Motion(String code, String name, String notice, String motion, String title) {
			this.code = code;
			this.name = name;
			this.notice = notice;
			this.motion = motion;
			this.title = title;
		}
	}

	/** A vote declared: the motion, agree / oppose / abstain quantities and its declaration number. */
	static final class Vote {
		final Motion motion;
		final long agree, oppose, abstain;
		final String number;

		Vote(Motion motion, long agree, long oppose, long abstain, String number) {
			this.motion = motion;
			this.agree = agree;
			this.oppose = oppose;
			this.abstain = abstain;
			this.number = number;
		}
	}

	/** Motions list (3318/21618): code, name, notice, motion, title, shares held. */
	static final int[] MOTION_IDS = { 2102, 2103, 2622, 2135, 2001, 2117 };
	/** A code's notices and motions (3317/21617): notice number, motion number. */
	static final int[] NOTICE_IDS = { 34821, 34822 };
	/** Corporate actions (3199/21619): code, name, event code, rights code, operation type. */
	static final int[] ACTION_IDS = { 2102, 2103, 2137, 2002, 2001 };

	final List<Motion> motions = new ArrayList<>();
	final List<Vote> votes = new ArrayList<>();
	/**
	 * Corporate actions: code, name, event code, rights code, operation type, business type (SH-HK: 1 要约收购 .. 4 红利选择;
	 * SZ-HK: the operation type's index 0 收购保管, 1 红利选择权, 2 配股认购), market.
	 */
	final List<String[]> actions = new ArrayList<>();
	/** Amounts declared, by "code/event code". */
	final Map<String, Double> declared = new LinkedHashMap<>();
	/** Markets (ggt / sgt) whose permission the client has opened. */
	final java.util.Set<String> permissions = new java.util.HashSet<>();
	private Vote pending;
	private String[] pendingAction;
	private int nextVote = 1;

	/** The client's account, whose HK connect holdings are the shares each motion's holders vote. */
	private final TradeAccount account;

	HkDesk(TradeAccount account) {
		this.account = account;
		motions.add(new Motion("00700", "腾讯控股", "2026120101", "1", "审议年度报告"));
		motions.add(new Motion("00700", "腾讯控股", "2026120101", "2", "选举董事"));
		motions.add(new Motion("00005", "汇丰控股", "2026120302", "1", "派发末期股息"));
		actions.add(new String[] { "00700", "腾讯控股", "C001", "R00700", "供股认购", "2", "ggt" });
		actions.add(new String[] { "00700", "腾讯控股", "C003", "R00701", "要约收购", "1", "ggt" });
		actions.add(new String[] { "00005", "汇丰控股", "C002", "R00005", "以股代息", "4", "ggt" });
		actions.add(new String[] { "00388", "香港交易所", "S001", "R00388", "配股认购", "2", "sgt" });
		actions.add(new String[] { "00941", "中国移动", "S002", "R00941", "红利选择权", "1", "sgt" });
	}

	/** The reply to a request of the HK vote / corporate-action pages, or null when it is none of theirs. */
	synchronized byte[] answer(Request r) {
		if (r.frame == 3318 && r.page == 21618) {
			return motionList(r);
		}
		if (r.frame == 3199 && r.page == 21619 || r.frame == 2601 && r.page == 21619) {
			return actionList(r);
		}
		if (r.frame == 3317 && r.page == 21617) {
			return notices(r);
		}
		if (r.frame == 3317 && r.page == 21624) {
			return declare(r);
		}
		if (r.frame == 3317 && r.page == 21625) {
			return confirm(r);
		}
		if (r.frame == 2601 && r.page == 21625) {
			return permission(r);
		}
		if (r.frame == 2601 && r.page == 21626) {
			return agreement(r);
		}
		if (r.frame == 2604 && r.page == 21620) {
			return eventCodes(r);
		}
		if (r.frame == 2604 && r.page == 21621) {
			return declareAction(r);
		}
		if (r.frame == 2604 && r.page == 21622) {
			return confirmAction(r);
		}
		return null;
	}

	/** The shares of that code the account holds through 沪港通, whose pages vote. */
	private long held(String code) {
		TradeAccount.Holding h = account.hkHoldings.get(code);
		return h == null ? 0 : h.quantity;
	}

	private static List<String[]> window(Request r, List<String[]> rows) {
		int start = r.ctrls.containsKey(36694) ? Math.max(0, Integer.parseInt(r.ctrls.get(36694))) : 0;
		int size = r.ctrls.containsKey(36695) ? Integer.parseInt(r.ctrls.get(36695)) : rows.size();
		return rows.subList(Math.min(start, rows.size()), Math.min(rows.size(), start + Math.max(size, 0)));
	}

	private byte[] motionList(Request r) {
		List<String[]> rows = new ArrayList<>();
		for (Motion m : motions) {
			rows.add(new String[] { m.code, m.name, m.notice, m.motion, m.title, Long.toString(held(m.code)) });
		}
		return table(r, MOTION_IDS, window(r, rows), new LinkedHashMap<>(), "证券代码", "证券名称", "公告编号", "议案编号", "议案名称", "持有数量");
	}

	private byte[] actionList(Request r) {
		List<String[]> rows = new ArrayList<>();
		for (String[] a : actions) {
			if (a[6].equals(market(r))) {
				rows.add(java.util.Arrays.copyOf(a, ACTION_IDS.length));
			}
		}
		return table(r, ACTION_IDS, window(r, rows), new LinkedHashMap<>(), "证券代码", "证券名称", "事项代码", "权益代码", "操作类型");
	}

	/** The event codes of a code for a business type (2102, 34826), with the code's name. */
	private byte[] eventCodes(Request r) {
		List<String[]> rows = new ArrayList<>();
		Map<Integer, Object> items = new LinkedHashMap<>();
		for (String[] a : actions) {
			if (a[0].equals(r.ctrls.get(2102)) && a[6].equals(market(r))) {
				items.put(2103, a[1]);
				if (a[5].equals(r.ctrls.get(34826))) {
					rows.add(new String[] { a[2] });
				}
			}
		}
		return table(r, new int[] { 2137 }, rows, items);
	}

	/** The HK connect permission (36766 "1" = open, 36772-36774 market, level, date) and the agreement to sign (36833, 36834). */
	private byte[] permission(Request r) {
		String market = market(r);
		boolean open = permissions.contains(market);
		Map<Integer, String> values = new LinkedHashMap<>();
		values.put(36766, open ? "1" : "0");
		values.put(36772, market);
		values.put(36773, open ? "A" : "");
		values.put(36774, open ? "20261215" : "");
		values.put(36833, "sgt".equals(market) ? "深港通" : "沪港通");
		values.put(36834, market + "_agreement");
		return Reply.ctrl(r, 0, values);
	}

	/**
	 * The agreements of opening (36833 title, 36834 content, 36835 step): steps 1-3 answer the text of the step in Base64
	 * (GB2312); step 0 opens the permission of the market the title names.
	 */
	private byte[] agreement(Request r) {
		String title = r.ctrls.get(36833);
		String market = "深港通".equals(title) ? "sgt" : "沪港通".equals(title) ? "ggt" : null;
		if (market == null || !(market + "_agreement").equals(r.ctrls.get(36834))) {
			return Reply.text(r, 3005, "提示", "没有该协议");
		}
		String step = r.ctrls.get(36835);
		if ("0".equals(step)) {
			if (!permissions.add(market)) {
				return Reply.text(r, 3005, "提示", title + "权限已开通");
			}
			return Reply.text(r, 3004, "提示", title + "权限开通成功");
		}
		String[] texts = { title + "业务须知：港股交易以港币报价，人民币交收。", title + "代理协议：本公司代理客户参与港股通交易。",
				title + "风险揭示书：港股无涨跌幅限制，请充分了解风险。" };
		int n = "2".equals(step) ? 1 : "3".equals(step) ? 2 : 0;
		String encoded = java.util.Base64.getEncoder().encodeToString(texts[n].getBytes(java.nio.charset.Charset.forName("GB2312")));
		return Reply.text(r, 0, title, encoded);
	}

	private static String market(Request r) {
		return "sgt".equals(r.ctrls.get(2167)) ? "sgt" : "ggt";
	}

	/**
	 * A corporate-action declaration (2102 code, for SZ-HK the rights code; 34826 business type, 34827 0 declare / 1 cancel / 2 query, 34828 event
	 * code, 3016 amount): a query answers at once with the amount declared; a declaration (amount above 0) or a cancel
	 * (of a declaration made) asks to confirm (3016).
	 */
	private byte[] declareAction(Request r) {
		String code = r.ctrls.get(2102);
		String event = r.ctrls.get(34828);
		String[] action = null;
		for (String[] a : actions) {
			if (a[6].equals(market(r)) && a[a[6].equals("sgt") ? 3 : 0].equals(code) && a[2].equals(event)
					&& a[5].equals(r.ctrls.get(34826))) {
				action = a;
			}
		}
		if (action == null) {
			return Reply.text(r, 3005, "提示", "没有该公司行为");
		}
		String key = code + "/" + event;
		String op = r.ctrls.get(34827);
		if ("2".equals(op)) {
			Double amount = declared.get(key);
			return Reply.text(r, 3004, "提示", amount == null ? "没有申报记录" : "已申报数量" + amount);
		}
		if ("1".equals(op)) {
			if (!declared.containsKey(key)) {
				return Reply.text(r, 3005, "提示", "没有可撤销的申报");
			}
			pendingAction = new String[] { key, null };
			return Reply.text(r, 3016, "公司行为申报", action[1] + " " + event + "\n撤销申报，确认吗？");
		}
		double amount;
		try {
			amount = Double.parseDouble(r.ctrls.get(3016));
		} catch (NumberFormatException | NullPointerException e) {
			amount = 0;
		}
		if (amount <= 0) {
			return Reply.text(r, 3005, "提示", "申报数量不正确");
		}
		pendingAction = new String[] { key, Double.toString(amount) };
		return Reply.text(r, 3016, "公司行为申报", action[1] + " " + event + "\n申报数量" + amount + "，确认吗？");
	}

	private byte[] confirmAction(Request r) {
		if (pendingAction == null) {
			return Reply.text(r, 3005, "提示", "没有待确认的申报");
		}
		String[] p = pendingAction;
		pendingAction = null;
		if (p[1] == null) {
			declared.remove(p[0]);
			return Reply.text(r, 3004, "提示", "撤销已提交");
		}
		declared.merge(p[0], Double.parseDouble(p[1]), Double::sum);
		return Reply.text(r, 3004, "提示", "申报已提交");
	}

	private byte[] notices(Request r) {
		String code = r.ctrls.get(2102);
		List<String[]> rows = new ArrayList<>();
		Map<Integer, Object> items = new LinkedHashMap<>();
		for (Motion m : motions) {
			if (m.code.equals(code)) {
				rows.add(new String[] { m.notice, m.motion });
				items.put(2103, m.name);
			}
		}
		return table(r, NOTICE_IDS, rows, items);
	}

	private Motion find(String code, String notice, String motion) {
		for (Motion m : motions) {
			if (m.code.equals(code) && m.notice.equals(notice) && m.motion.equals(motion)) {
				return m;
			}
		}
		return null;
	}

	/** A declaration: the motion must be open and agree + oppose + abstain, with the motion's earlier votes, within the shares held; the server asks to confirm (3016). */
	private byte[] declare(Request r) {
		Motion m = find(r.ctrls.get(2102), r.ctrls.get(34821), r.ctrls.get(34822));
		if (m == null) {
			return Reply.text(r, 3005, "提示", "没有该议案");
		}
		long agree, oppose, abstain;
		try {
			agree = Long.parseLong(r.ctrls.get(34823));
			oppose = Long.parseLong(r.ctrls.get(34824));
			abstain = Long.parseLong(r.ctrls.get(34825));
		} catch (NumberFormatException | NullPointerException e) {
			return Reply.text(r, 3005, "提示", "数量不正确");
		}
		long voted = 0;
		for (Vote v : votes) {
			voted += v.motion == m ? v.agree + v.oppose + v.abstain : 0;
		}
		if (agree < 0 || oppose < 0 || abstain < 0 || voted + agree + oppose + abstain > held(m.code)) {
			return Reply.text(r, 3005, "提示", "投票数量超过持有数量" + held(m.code) + (voted > 0 ? "，已申报" + voted : ""));
		}
		pending = new Vote(m, agree, oppose, abstain, null);
		return Reply.text(r, 3016, "投票申报", m.name + " 公告" + m.notice + " 议案" + m.motion + "\n赞成" + agree + " 反对"
				+ oppose + " 弃权" + abstain + "\n确认申报吗？");
	}

	private byte[] confirm(Request r) {
		if (pending == null) {
			return Reply.text(r, 3005, "提示", "没有待确认的申报");
		}
		Vote v = new Vote(pending.motion, pending.agree, pending.oppose, pending.abstain, "TP" + (nextVote++));
		pending = null;
		votes.add(v);
		return Reply.text(r, 3004, "提示", "申报已提交，申报编号" + v.number);
	}

	private static byte[] table(Request r, int[] ids, List<String[]> rows, Map<Integer, Object> items, String... names) {
		String[][] values = rows.toArray(new String[0][]);
		return Reply.table(r, 0, "", ids, names.length > 0 ? names : null, values, new int[values.length][ids.length], items);
	}
}
