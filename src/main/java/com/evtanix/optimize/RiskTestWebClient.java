/*
 * WebViewClient for the risk test page that turns in-page navigations into actions and fetches
 * question data for the page script. Each finished page load requests the risk questions. The
 * reply arrives in receive as GBK JSON, and its risk_questions_data string is rendered through
 * render_question. Clicked URLs with action=risk_ask_alert, risk_ask_retest or risk_ask_submit
 * show a dialog, refetch the questions or submit the answer string. requestId is overwritten on
 * every registration.
 */
package com.evtanix.optimize;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtanix.android.component.zheshang.RiskTestForNormal;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RiskTestWebClient extends WebViewClient implements QuoteDataListener, DataReceiver {
	private RiskTestWebClient(RiskTestForNormal page) {
		this.page = page;
	}

    public RiskTestWebClient(RiskTestForNormal page, RiskTestFileWriter writer) {
        this(page);
    }

    public void receiveData(QuoteBase quoteBase, BaseRequestHandler baseRequestHandler) {

    }

    public void request() {

    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Unless the settings hide the charge index, every navigation is blocked without running
		// any action, because returning true stops the WebView from loading.
		if (!AccountManager.getInstance().getSession().getAppSettings().isHideChargeIndex()) {
			return true;
        }
    	try {
            // The URL is percent-decoded before it is split, so the dialog text and the submitted
            // answers arrive decoded.
            url = URLDecoder.decode(url);
            String[] argsList = StringUtils.split(url, "^");

            if (url.contains("action=risk_ask_alert") && argsList.length >= 2) {
                page.showRetMsgDialog(argsList[1]);
            } else if (url.contains("action=risk_ask_retest")) {
            	requestRiskQuestions();
            } else if (url.contains("action=risk_ask_submit") && argsList.length >= 2
                    && argsList[1].indexOf('\r') < 0 && argsList[1].indexOf('\n') < 0) {
            	// The answer may contain no CR or LF, since either would add lines to the CR-LF
            	// separated parameter block built below.
            	requestId = InstanceRegistry.register(this);
                String args = String.format("ctrlcount=2\r\n" +
                        "ctrlid_0=32656\r\n" +
                        "ctrlvalue_0=%s\r\n" +
                        "ctrlid_1=32657\r\n" +
                        "ctrlvalue_1=%s",
                        argsList[1], "hgt_risk_param");
                MiddlewareProxy.request(2601, 21523, requestId, args);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    	// Returns true on every path, including when parsing throws, so the WebView never follows
    	// a link itself.
    	return true;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    public void onLoadResource(WebView webView, String url) {}

    public void onPageFinished(WebView webView, String url) {
    	requestRiskQuestions();
    	super.onPageFinished(webView,url);
    }

	@Override
	public void receive(QuoteBase quoteBase) {
		if (quoteBase instanceof PayloadRecord) {
			// Decoded as GBK; if decoding fails or the text is empty, nothing is rendered.
			byte[] data = ((PayloadRecord)quoteBase).getData();
			String json = null;
			try {
				json = new String(data, "GBK");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
            if (null != json && !"".equals(json)) {
            	JSONObject jsonObj = null;
            	try {
					jsonObj = new JSONObject(json);
				} catch (JSONException e) {
					e.printStackTrace();
					// Malformed JSON stops here without rendering.
					return;
				}
            	JSONObject extend_rtn = jsonObj.optJSONObject("extend_return");
            	String risk_questions_data = extend_rtn.optString("risk_questions_data");
            	renderQuestions(risk_questions_data);
            }
		} else if (quoteBase instanceof NamedItem) {
			page.handleTextDate((NamedItem)quoteBase);
		}
	}
	
	/**
	 * Registers this object as the reply's receiver before sending; both onPageFinished and the
	 * retest action call it.
	 */
	public void requestRiskQuestions() {
		try {
			requestId = InstanceRegistry.register(this);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		MiddlewareProxy.sendCommand(2601, 21522, requestId, 1245184 ,
                String.format("ctrlcount=1\r\n" +
                		"ctrlid_0=32656\r\n" +
                        "ctrlvalue_0=%s",
                        "hgt_risk_param"));
	}
	
	public void renderQuestions(String json) {
		if (null == json || "".equals(json)) {
			return;
		}
		String literal;
		try {
			literal = toJsonLiteral(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		WebView view = RiskTestForNormal.getWebView(page);
		// % is escaped as %25 because a javascript: URL is percent-decoded before it runs; without
		// this, a literal % in the data could corrupt the script.
		view.loadUrl("javascript:render_question("+literal.replace("%", "%25")+");");
	}

	private static String toJsonLiteral(String value) throws JSONException {
		Object parsed = new JSONTokener(value).nextValue();
		if (parsed instanceof String) {
			return JSONObject.quote((String) parsed);
		}
		return String.valueOf(parsed);
	}
	
	final RiskTestForNormal page;
	private int requestId;
}
