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

    public Map<String, String> parseExtendInfo(String paramString) {
        HashMap localHashMap = null;
        if (TextUtils.isEmpty(paramString)) {
            return localHashMap;
        }
        localHashMap = new HashMap();

        String[] arrayOfString = StringUtils.split(paramString, "^");
        for (int i = 0; i < arrayOfString.length; i++) {
            int j = arrayOfString[i].indexOf("=");
            if (j != -1) {
                localHashMap.put(arrayOfString[i].substring(0, j), arrayOfString[i].substring(j + 1, arrayOfString[i].length()));
            }
        }
        return localHashMap;
    }

    public boolean isNativeWebId(int paramInt) {
        boolean bool = false;
        switch (paramInt) {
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

    public void handleAdInfo(String paramString) {
        if (!TextUtils.isEmpty(paramString)) {
            File localFile = new File(paramString);
            String[] arrayOfString = null;
            String str = PrefStorage.getString(page.getContext(), "sp_key_ad_extend_info", localFile.getName());
            if (str != null) {
                arrayOfString = str.split("#");
            }
            if ((arrayOfString != null) && (arrayOfString.length > 2))
                handleAdUrl(arrayOfString[1]);
        }
    }

    public void handleAdUrl(String paramString) {
        Map localMap = parseExtendInfo(paramString);
        if (localMap != null) {
            String str2 = null;
            paramString = (String) localMap.get("client.html?action");
            Object localObject = (String) localMap.get("url");
            if (!TextUtils.isEmpty((CharSequence) localObject))
                localObject = ((String) localObject).replaceAll("_", "/");
            String str1 = (String) localMap.get("androidwebid");
            if ("ymtz".equals(paramString))
                if ("3425".equals(str1))
                    openSdkPage((String) localObject);
                else if ("internal".equals(str1)) {
                    MiddlewareProxy.sendDialogRequest(new DialogRequest(1, 1, false, (String) localObject));
                } else if (str1 != null)
                    handleWebId(str1);
                else
                    openUrl((String) localObject);
            else if ("JumpApplication".equals(paramString)) {
                str2 = (String) localMap.get("packageName");
                String str3 = (String) localMap.get("className");
                if (page.isApkExist(page.getContext(), str2) && !TextUtils.isEmpty(str3)) {
                    ComponentName localComponentName = new ComponentName(str2, str3);
                    Intent localIntent = new Intent();
                    localIntent.setComponent(localComponentName);
                    page.getContext().startActivity(localIntent);
                    return;
                }
                openUrl((String) localMap.get("androidurl"));
                return;
            }
        }
    }

    public void openUrl(String paramString) {
        if (!TextUtils.isEmpty(paramString)) {
            page.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(paramString)));
            return;
        }
    }

    public void handleWebId(String paramString) {
        if (!TextUtils.isEmpty(paramString)) {
            if ("KHZH".equals(paramString)) {
                page.gotoOpenAccount();
                return;
            }
            int i;
            try {
                i = Integer.parseInt(paramString);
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

    public void openSdkPage(String paramString) {
        if (!TextUtils.isEmpty(paramString)) {
            AppInfo localAppInfo = MiddlewareProxy.getActivityHost();
            if (localAppInfo != null) {
                RequestMessage localRequestMessage = new RequestMessage(0, 3425);
                localRequestMessage.setParam(new RequestParam2(4, paramString));
                localAppInfo.sendPacket(localRequestMessage);
                return;
            }
        }
    }
}
