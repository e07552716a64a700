// Stand-in for the outside trading server (not the app's code): the investor risk self-test of the Hong Kong connect
// permission and the micro-loan check. It serves the test page (base64 HTML in GBK JSON), its questions, and scores the
// submitted answers, keeping the account's risk level and refusing a micro-loan below the level it asks for.
package stub.server;

import java.nio.charset.Charset;
import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RiskDesk {

	/** Questions: the question, then its options; an option's score is its index + 1. */
	static final String[][] QUESTIONS = {
			{ "您的投资经验有多少年？", "没有经验", "1-3年", "3年以上" },
			{ "您能承受的最大亏损是？", "不能亏损", "10%以内", "30%以上" },
			{ "您的投资目标是？", "保值", "稳健增值", "高收益" },
	};
	static final String[] LEVELS = { "保守型", "稳健型", "积极型" };
	/** The lowest level a micro-loan is given to (its test sends 32657=microloan_risk_param). */
	static final int LOAN_LEVEL = 1;

	/** The level of the last test taken, null before any. */
	String level;

	/** The reply to a request of the risk test, or null when it is none of its. */
	synchronized byte[] answer(Request r) {
		try {
			if (r.frame == 2642 && r.page == 2050 && r.field("wt_url") != null && r.field("wt_url").contains("risk_test")) {
				String html = page();
				return json(r, new JSONObject().put("data",
						Base64.getEncoder().encodeToString(html.getBytes(Charset.forName("UTF-8")))));
			}
			if (r.frame == 2601 && r.page == 21522) {
				return json(r, new JSONObject().put("risk_questions_data", questions().toString()));
			}
			if (r.frame == 2601 && r.page == 21524) { // the level (36791 name, 36792 code from 1, 36793 days since the test)
				java.util.Map<Integer, String> values = new java.util.LinkedHashMap<>();
				values.put(36791, level == null ? "未测评" : level);
				values.put(36792, String.valueOf(level == null ? 0 : java.util.Arrays.asList(LEVELS).indexOf(level) + 1));
				values.put(36793, "0");
				values.put(2106, "0" + TradeAccount.ACCOUNT);
				return Reply.ctrl(r, 0, values);
			}
			if (r.frame == 2601 && r.page == 21523) {
				return score(r, r.ctrls.get(32656), "microloan_risk_param".equals(r.ctrls.get(32657)));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return null;
	}

	private static byte[] json(Request r, JSONObject extend) throws JSONException {
		String text = new JSONObject().put("extend_return", extend).toString();
		return Reply.payload(r, 4, text.getBytes(Charset.forName("GBK")));
	}

	private static JSONArray questions() throws JSONException {
		JSONArray list = new JSONArray();
		for (String[] q : QUESTIONS) {
			JSONArray options = new JSONArray();
			for (int i = 1; i < q.length; i++) {
				options.put(q[i]);
			}
			list.put(new JSONObject().put("title", q[0]).put("options", options));
		}
		return list;
	}

	/** The test page: its script renders the questions and submits the chosen option numbers joined by "|". */
	private static String page() {
		return "<html><head><meta charset=\"utf-8\"><title>风险测评</title><script>"
				+ "function render_question(qs){var h='';for(var i=0;i<qs.length;i++){h+='<p>'+qs[i].title+'</p>';"
				+ "for(var j=0;j<qs[i].options.length;j++){h+='<label><input type=radio name=q'+i+' value='+(j+1)+'>'"
				+ "+qs[i].options[j]+'</label>';}}document.getElementById('qs').innerHTML=h;}"
				+ "function submit_test(){var a=[];for(var i=0;i<" + QUESTIONS.length + ";i++){var c=document.querySelector("
				+ "'input[name=q'+i+']:checked');if(!c){location.href='action=risk_ask_alert^请回答全部题目';return;}"
				+ "a.push(c.value);}location.href='action=risk_ask_submit^'+a.join('|');}"
				+ "</script></head><body><div id=qs></div><button onclick=submit_test()>提交</button>"
				+ "<a href=\"action=risk_ask_retest\">重新测评</a></body></html>";
	}

	/** Scores the answers; for a micro-loan, a level below the loan's is refused with 3008 (the page asks the level again). */
	private byte[] score(Request r, String answers, boolean loan) {
		String[] parts = answers == null ? new String[0] : answers.split("\\|");
		if (parts.length != QUESTIONS.length) {
			return Reply.text(r, StubServer.FAILED, "提示", "请回答全部" + QUESTIONS.length + "道题目");
		}
		int total = 0;
		for (int i = 0; i < parts.length; i++) {
			int choice;
			try {
				choice = Integer.parseInt(parts[i].trim());
			} catch (NumberFormatException e) {
				choice = 0;
			}
			if (choice < 1 || choice >= QUESTIONS[i].length) {
				return Reply.text(r, StubServer.FAILED, "提示", "第" + (i + 1) + "题的答案无效");
			}
			total += choice;
		}
		// 3..9 points: 3-4 conservative, 5-7 balanced, 8-9 aggressive.
		int index = total <= 4 ? 0 : total <= 7 ? 1 : 2;
		level = LEVELS[index];
		return Reply.text(r, loan && index < LOAN_LEVEL ? 3008 : StubServer.DONE, "测评结果",
				"测评得分" + total + "分，您的风险承受能力为" + level);
	}
}
