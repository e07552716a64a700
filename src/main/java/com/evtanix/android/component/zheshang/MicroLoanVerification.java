package com.evtanix.android.component.zheshang;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.evtanix.optimize.HtmlFileWriter;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.MicroLoanHandler;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.NetDataResponse;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.RiskWebViewClient;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.ScheduledRiskRequest;
import com.evtanix.optimize.ThreadPool;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * The micro-loan check (微贷校验): the account's risk level must allow a loan. The page asks the level (2601/21524:
 * 36791 level name, 36792 level code, 36793 days since the test, 2106 holder account) and writes a questionnaire page
 * for it (getHtmlContent) that its web view loads; the questions come from 2601/21522 and the answers go to
 * 2601/21523 (RiskWebViewClient). A passed test goes on to borrowing (3420), a refused one says why, and a level that
 * allows no loan asks to take the test again.
 */
public class MicroLoanVerification extends LinearLayout implements PageComponent {

	/** The level code below which no loan is given (1: the most cautious level). */
	private static final int LOWEST_LOAN_LEVEL = 2;
	private static final String FILE_NAME = "microloan_verification.html";

	private WebView webView;
	private MicroLoanHandler handler;
	private RiskWebViewClient client;
	private ScheduledRiskRequest riskRequest;
	private String riskLevelName = "";
	private int riskLevelCode;
	private int countdown;
	private String accountId;
	private boolean aboMode;

	public MicroLoanVerification(Context context) {
		super(context);
	}

	public MicroLoanVerification(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		handler = new MicroLoanHandler(this, null);
		client = new RiskWebViewClient(this, null);
		webView.setWebViewClient(client);
		riskRequest = new ScheduledRiskRequest(this, null);
	}

	/** The level reply: a level that allows a loan gets the questionnaire page, a lower one is asked to test again. */
	public void handleCtrlDate(NetDataResponse data) {
		String name = data.getStringValue(36791);
		riskLevelName = name == null ? "" : name;
		riskLevelCode = parse(data.getStringValue(36792));
		countdown = parse(data.getStringValue(36793));
		accountId = data.getStringValue(2106);
		if (riskLevelCode > 0 && riskLevelCode < LOWEST_LOAN_LEVEL) {
			handler.sendMessage(Message.obtain(handler, 4, "您的风险承受能力为" + riskLevelName + "，不能借款，请重新测评"));
			return;
		}
		ThreadPool.getScheduler().execute(new HtmlFileWriter(this));
	}

	private static int parse(String value) {
		try {
			return value == null ? 0 : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The result of the answers: passed goes on (ServerModeDialogListener), anything else is only shown. */
	public void handleTextData(NamedItem item) {
		handler.sendMessage(Message.obtain(handler, item.getPriority() == 3004 ? 2 : 5, item.getContent()));
	}

	public void setRiskLevelNameToHtml(final String name) {
		post(() -> webView.loadUrl("javascript:set_risk_level('" + (name == null ? "" : name.replace("'", "").replace("%", "%25")) + "');"));
	}

	public void showRetMsgDialog(String message, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(getContext()).setTitle(R.string.revise_notice).setMessage(message)
				.setPositiveButton("确定", listener).show();
	}

	public static String getFileName(MicroLoanVerification page) {
		return FILE_NAME;
	}

	/** The questionnaire page: the level, the questions (render_question) and a submit that hands the answers on. */
	public static String getHtmlContent(MicroLoanVerification page) {
		return "<html><head><meta charset=\"utf-8\"><script>"
				+ "function set_risk_level(n){document.getElementById('level').innerHTML=n;}"
				+ "function render_question(qs){var h='';for(var i=0;i<qs.length;i++){h+='<p>'+qs[i].title+'</p>';"
				+ "for(var j=0;j<qs[i].options.length;j++){h+='<label><input type=radio name=q'+i+' value='+(j+1)+'>'"
				+ "+qs[i].options[j]+'</label>';}}document.getElementById('qs').innerHTML=h;window.count=qs.length;}"
				+ "function displayAnswer(q,a){var c=document.querySelector('input[name=q'+q+'][value=\"'+a+'\"]');if(c)c.checked=true;}"
				+ "function submit_test(){var a=[];for(var i=0;i<window.count;i++){var c=document.querySelector("
				+ "'input[name=q'+i+']:checked');if(!c){location.href='action=risk_ask_alert^请回答全部题目';return;}"
				+ "a.push(c.value);}location.href='action=risk_ask_submit^'+a.join('|');}"
				+ "</script></head><body><p>风险等级：<span id=level>" + page.riskLevelName + "</span></p><div id=qs></div>"
				+ "<button onclick=submit_test()>提交</button><a href=\"action=risk_ask_retest\">重新测评</a></body></html>";
	}

	public static WebView getWebView(MicroLoanVerification page) {
		return page.webView;
	}

	public static MicroLoanHandler getHandler(MicroLoanVerification page) {
		return page.handler;
	}

	public static RiskWebViewClient getPersistence(MicroLoanVerification page) {
		return page.client;
	}

	public static ScheduledRiskRequest getRiskRequest(MicroLoanVerification page) {
		return page.riskRequest;
	}

	public static String getRiskLevelName(MicroLoanVerification page) {
		return page.riskLevelName;
	}

	public static int getRiskLevelCode(MicroLoanVerification page) {
		return page.riskLevelCode;
	}

	public static int getCountdown(MicroLoanVerification page) {
		return page.countdown;
	}

	public static String getAccountId(MicroLoanVerification page) {
		return page.accountId;
	}

	public static boolean isAboMode(MicroLoanVerification page) {
		return page.aboMode;
	}

	public static void setAboMode(MicroLoanVerification page, boolean abo) {
		page.aboMode = abo;
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
	}

	/** Each time the page shows, the account's level is asked again. */
	@Override
	public void onForeground() {
		riskRequest.request();
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onRemove() {
		riskRequest.cancelTimer();
		InstanceRegistry.release(client);
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}
}
