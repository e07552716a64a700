/*
 * Static helpers around MiddlewareProxy. They route a function number through login and account
 * checks before dispatch, and rewrite account number prefixes. They open a web dialog whose URL
 * carries AiParamUtils' encrypted user parameters, and bind an account on a pool thread. They also
 * test the session and jump URLs. The lookup tables are filled once, in static blocks.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZsUtils {

    /**
     * 功能号 -> 跳转前检查类型 (1=检查登录, 2=检查登录及开通状态, 0=不检查)
     */
    public static final Map<Integer, Integer> ACTION_TYPES = new ArrayMap<>();
    static {
        // 3854 needs a login, 3856 also needs hasSgtAccount, and the others are dispatched without
        // checks.
        ACTION_TYPES.put(3854, 1);
        ACTION_TYPES.put(3856, 2);
        ACTION_TYPES.put(3402, 0);
        ACTION_TYPES.put(3403, 0);
        ACTION_TYPES.put(3450, 0);
    }

    /**
     * 账号前缀替换表: 原前缀 -> 新前缀
     */
    private static final Map<String, String> ACCOUNT_PREFIXES = new ArrayMap<>();
    static {
        // Keys must match the alternation in normalizeAccount's pattern; a key missing here would
        // insert the text null into the account.
        ACCOUNT_PREFIXES.put("730", "600");
        ACCOUNT_PREFIXES.put("732", "603");
        ACCOUNT_PREFIXES.put("780", "601");
        ACCOUNT_PREFIXES.put("741", "600");
        ACCOUNT_PREFIXES.put("736", "603");
        ACCOUNT_PREFIXES.put("791", "601");
    }

    /**
     * 跳转链接关键字。
     */
    private static final ArrayList<String> JUMP_URL_KEYS = new ArrayList<>();
    static {
        // isJumpUrl matches these anywhere in the URL, so any link containing jumpDom=app_
        // qualifies.
        JUMP_URL_KEYS.add("jumpDom=com_jsp&id=B60006&pageid=3401");
        JUMP_URL_KEYS.add("jumpDom=app_");
    }

    /**
     * Null or empty input is returned as is.
     */
    public static String normalizeAccount(String accountNo) {
        if (TextUtils.isEmpty(accountNo)) {
            return accountNo;
        }
        // Only the last six characters can match: one of the listed prefixes followed by exactly
        // three digits at the end.
        Matcher matcher = Pattern.compile("(730|732|780|741|736|791)[\\d]{3}$").matcher(accountNo);
        if (matcher.find()) {
            String prefix = matcher.group(1);
            String suffix = accountNo.substring(matcher.end(1), matcher.end());
            // Example: 12730456 becomes 12600456, while 1234 has no match and is returned
            // unchanged.
            accountNo = accountNo.substring(0, matcher.start()) + ACCOUNT_PREFIXES.get(prefix) + suffix;
        }
        return accountNo;
    }

    /**
     * 根据 fun 类型决定功能号，组装 RequestMessage 并分发。
     */
    public static void dispatchAction(int fun, RequestParam2 beforeLoginParam) {
        int targetFunc;
        // fun must be a key of ACTION_TYPES, since the value looked up is unboxed into an int.
        int subType = ACTION_TYPES.get(fun);
        if (subType == 1) {
            targetFunc = fun;
            // When not logged in, the request goes to 3401 with the original fun as a type-5
            // parameter, replacing the caller's parameter.
            if (!MiddlewareProxy.getUserSession().isHideChargeIndex()) {
                targetFunc = 3401;
                beforeLoginParam = new RequestParam2(5, fun);
            }
        } else if (subType == 2) {
            targetFunc = fun;
            if (!MiddlewareProxy.getUserSession().isHideChargeIndex()) {
                targetFunc = 3401;
                beforeLoginParam = new RequestParam2(5, fun);
            } else if (!MiddlewareProxy.getUserSession().hasSgtAccount()) {
                targetFunc = 3401;
                beforeLoginParam = new RequestParam2(50, fun);
            }
        } else {
            // Type 0 passes fun and the caller's parameter through unchanged.
            targetFunc = fun;
        }

        RequestMessage request = new RequestMessage(0, targetFunc);
        // Example: 3856 while logged out dispatches 3401 with RequestParam2(5, 3856).
        request.setParam(beforeLoginParam);
        MiddlewareProxy.dispatch(request);
    }

    /**
     * 打开小 Ai 对话框。组装加密参数后直接使用。
     */
    public static void openXiaoAi(Context context) {
        String baseUrl = context.getResources().getString(R.string.xiaoai_base_url);
        // The encrypted part is appended with no separator, so the base URL resource must end
        // where the parameters begin; if encryption fails, only the base URL is used.
        String url = baseUrl + AiParamUtils.buildEncryptedParams(context);
        DialogRequest dialogRequest = new DialogRequest(1, 1, false,
                new ExtendInfo(url, false, true, "XiaoAi"));
        MiddlewareProxy.dispatch(dialogRequest);
    }

    /**
     * 绑定资金账号。组装 URL 并异步发送。
     */
    public static void bindAccount(Context context, String accountNo) {
        String phoneImid = MiddlewareProxy.getUserInfo().getPhoneNo();
        String baseUrl = context.getResources().getString(R.string.phone_bind_account_url);
        // Builds the base URL followed by phoneimids=, the phone number, a colon and the account
        // number.
        StringBuffer url = new StringBuffer(baseUrl)
                .append("phoneimids=").append(phoneImid).append(":").append(accountNo);
        Logger.d("ZSMiddlewareProxy", "bindAccount-url:" + url.toString());
        // The GET runs on the shared pool through BindAccountTask, so bindAccount returns before
        // the request finishes and reports no outcome.
        ThreadPool.getInstance().execute(new BindAccountTask(url));
    }

    public static boolean hasValidSession() {
        AccountInfo2 info = MiddlewareProxy.getUserInfo();
        // Missing user info counts as no valid session.
        return info != null && !info.isExpired();
    }

    /**
     * 判断字符串是否为合法 URL 且包含跳转关键字。
     */
    public static boolean isJumpUrl(String url) {
        // Strings that URLUtil does not accept as URLs return false before any key is checked.
        if (!URLUtil.isValidUrl(url)) return false;
        for (String key : JUMP_URL_KEYS) {
            // Any one key found anywhere in the URL is enough.
            if (url.indexOf(key) != -1) return true;
        }
        return false;
    }

}
