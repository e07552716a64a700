/*
 * Static helpers that build an AES-encrypted, URL-encoded JSON blob of the user's identity, split
 * '^'-separated key=value strings into a map, and test URLs for client.html action links.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evtanix.plat.android.ZheshangSecurity.R;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AI 加密参数工具类。
 * 组装用户加密参数和解析以 "^" 分隔的参数串。
 */
public final class AiParamUtils {

    /**
     * 组装 JSON，AES 加密，URL 编码。
     */
    public static String buildEncryptedParams(Context context) {
        JSONObject json = new JSONObject();
        // custNo fills both the custNo and the account fields; when it is null or empty, both hold
        // an empty string.
        String custNo = MiddlewareProxy.getUserSession().getCustNo();
        try {
            json.put("custNo", TextUtils.isEmpty(custNo) ? "" : custNo);
            json.put("account", TextUtils.isEmpty(custNo) ? "" : custNo);
            json.put("mobileNo", MiddlewareProxy.getUserInfo().getPhoneNo());
            json.put("equipmentNo", ((TelephonyManager) context.getSystemService("phone")).getDeviceId());
            json.put("channelType", "11");
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON failure returns an empty string, not null, so the caller in ZsUtils that
            // appends this result still gets a string.
            return "";
        }
        String encrypted;
        AesEncryptor encryptor = new AesEncryptor();
        String key = context.getResources().getString(R.string.ai_param_aes_key);
        try {
            // Encrypts the JSON text with the key from resources and then URL-encodes the
            // ciphertext for use in a query string; any failure leaves an empty string.
            encrypted = URLEncoder.encode(encryptor.encrypt(json.toString(), key));
        } catch (Exception e) {
            e.printStackTrace();
            encrypted = "";
        }
        return encrypted;
    }

    /**
     * 解析 "key1=value1^key2=value2..." 格式到 Map，空串返回 null。
     */
    public static Map<String, String> parseParamMap(String params) {
        // Null or empty input returns null rather than an empty map.
        Map<String, String> map = !TextUtils.isEmpty(params) ? new HashMap<String, String>() : null;
        if (map == null) {
            return map;
        }
        String[] parts = StringUtils.split(params, "^");
        for (int i = 0; i < parts.length; i++) {
            int idx = parts[i].indexOf("=");
            if (idx != -1) {
                // Splits on the first '=' only, so 'a=b=c' maps a to 'b=c'; parts without '=' are
                // skipped, and a repeated key keeps its last value.
                map.put(parts[i].substring(0, idx), parts[i].substring(idx + 1, parts[i].length()));
            }
        }
        return map;
    }

    /**
     * 判断 URL 是否含 client.html 且含 action。
     */
    public static boolean isClientPage(String url) {
        return url != null && url.contains("client.html") && url.indexOf("action") >= 0;
    }
}
