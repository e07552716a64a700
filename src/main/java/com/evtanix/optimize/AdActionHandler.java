/*
 * Acts on advertisement extend info for the first page. Text that is supplied directly or stored
 * is parsed into a key-value map by parseExtendInfo. handleAdUrl then routes on the action value:
 * "ymtz" entries go to the SDK page, an internal browser dialog, a named or numeric web id, or an
 * external url, while "JumpApplication" entries launch an installed activity or fall back to a
 * url. handleAdInfo recovers the text from preferences, keyed by a local file's name.
 */
package com.evtanix.optimize;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evtanix.android.component.zheshang.FirstPageForZs;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AdActionHandler {
    final FirstPageForZs page;

    AdActionHandler(FirstPageForZs pageForZs) {
        page = pageForZs;
    }

    /**
     * Splits text on ^ and each piece at its first =, so "a=1^b=x=y^c" gives {a:1, b:x=y}. Pieces
     * without = are skipped, and a later duplicate key overwrites an earlier one. Returns null for
     * empty text.
     */
    public Map<String, String> parseExtendInfo(String text) {
        HashMap map = null;
        if (TextUtils.isEmpty(text)) {
            return map;
        }
        map = new HashMap();

        String[] arrayOfString = StringUtils.split(text, "^");
        for (int i = 0; i < arrayOfString.length; i++) {
            int j = arrayOfString[i].indexOf("=");
            if (j != -1) {
                map.put(arrayOfString[i].substring(0, j), arrayOfString[i].substring(j + 1, arrayOfString[i].length()));
            }
        }
        return map;
    }

    /**
     * True for the web ids that handleWebId sends through dispatchRequest rather than
     * handleClickAction.
     */
    public boolean isNativeWebId(int webId) {
        boolean bool = false;
        switch (webId) {
            case 3200:
            case 3180:
            case 3300:
            case 3402:
            case 3403:
            case 2647:
            case 3436:
            case 2901:
            case 3421:
                bool = true;
                break;
        }
        return bool;
    }

    /**
     * The stored record is split on #. When it has more than two fields, the second one, which is
     * the href saved by AdImageSaver.saveAdExtendInfo, is handled. A missing record or too few
     * fields does nothing.
     */
    public void handleAdInfo(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            String[] arrayOfString = null;
            String str = PrefStorage.getString(page.getContext(), "sp_key_ad_extend_info", file.getName());
            if (str != null) {
                arrayOfString = str.split("#");
            }
            if ((arrayOfString != null) && (arrayOfString.length > 2))
                handleAdUrl(arrayOfString[1]);
        }
    }

    public void handleAdUrl(String text) {
        Map extendInfo = parseExtendInfo(text);
        if (extendInfo != null) {
            String str2 = null;
            text = (String) extendInfo.get("client.html?action");
            Object url = (String) extendInfo.get("url");
            // Reverses the / to _ substitution made when the href was stored, so "a_b" becomes
            // "a/b".
            if (!TextUtils.isEmpty((CharSequence) url))
                url = ((String) url).replaceAll("_", "/");
            String str1 = (String) extendInfo.get("androidwebid");
            // Under "ymtz", the androidwebid values "3425" and "internal" are special cases; any
            // other non-null value is treated as a web id, and a missing one opens the url
            // externally.
            if ("ymtz".equals(text))
                if ("3425".equals(str1))
                    openSdkPage((String) url);
                else if ("internal".equals(str1)) {
                    MiddlewareProxy.sendDialogRequest(new DialogRequest(1, 1, false, (String) url));
                } else if (str1 != null)
                    handleWebId(str1);
                else
                    openUrl((String) url);
            else if ("JumpApplication".equals(text)) {
                str2 = (String) extendInfo.get("packageName");
                String str3 = (String) extendInfo.get("className");
                if (page.isApkExist(page.getContext(), str2) && !TextUtils.isEmpty(str3)) {
                    ComponentName componentName = new ComponentName(str2, str3);
                    Intent intent = new Intent();
                    intent.setComponent(componentName);
                    page.getContext().startActivity(intent);
                    return;
                }
                openUrl((String) extendInfo.get("androidurl"));
                return;
            }
        }
    }

    public void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            page.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            return;
        }
    }

    /**
     * The value "KHZH" calls gotoOpenAccount. Any other value must parse as an integer; a
     * non-numeric one is logged and ignored.
     */
    public void handleWebId(String webId) {
        if (!TextUtils.isEmpty(webId)) {
            if ("KHZH".equals(webId)) {
                page.gotoOpenAccount();
                return;
            }
            int i;
            try {
                i = Integer.parseInt(webId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            }
            if (isNativeWebId(i)) {
                FirstPageForZs.dispatchRequest(page, i);
                return;
            }
            FirstPageForZs.handleClickAction(page, i);
        }
    }

    /**
     * Sends frame 3425 with the url as parameter 4 through the activity host; an empty url or a
     * missing host does nothing.
     */
    public void openSdkPage(String url) {
        if (!TextUtils.isEmpty(url)) {
            AppInfo appInfo = MiddlewareProxy.getActivityHost();
            if (appInfo != null) {
                RequestMessage request = new RequestMessage(0, 3425);
                request.setParam(new RequestParam2(4, url));
                appInfo.sendPacket(request);
                return;
            }
        }
    }
}
