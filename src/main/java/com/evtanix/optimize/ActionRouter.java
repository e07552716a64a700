package com.evtanix.optimize;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.Map;

public class ActionRouter extends BaseRequestHandler implements EntryClickListener {
    private Context context;
    private Handler handler = new OwnerMessageHandler(this);
    private LoginDialogManager signDialog;

    public ActionRouter(Context paramContext) {
        this.context = paramContext;
    }

    private void openPage(int paramInt) {
        if (!isLoggedIn()) {
            RequestMessage localRequestMessage = new RequestMessage(0, paramInt);
            localRequestMessage.setParam(new RuntimeParam(5, Integer.valueOf(paramInt)));
            localRequestMessage.setRequestId(3401);
            MiddlewareProxy.sendPacket(localRequestMessage);
            return;
        }
        if (this.signDialog == null)
            this.signDialog = new LoginDialogManager(this.context);
        this.signDialog.getRequestFactory().createRequest(paramInt, this.signDialog).execute();
    }

    private void dispatchAction(int paramInt, String paramString) {
        RequestParam2 localRequestParam2 = null;
        switch (paramInt) {
            case 1001:
                openMoniStock(paramString);
                return;
            case 3406:
            case 3425: {
                AppInfo localAppInfo = MiddlewareProxy.getActivityHost();
                if (localAppInfo != null) {
                    RequestMessage localRequestMessage = new RequestMessage(0, paramInt);
                    localRequestParam2 = new RequestParam2(4, paramString);
                    localRequestMessage.setParam(localRequestParam2);
                    localAppInfo.sendPacket(localRequestMessage);
                    return;
                }
                return;
            }
            case 1004: {
                this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(paramString)));
                return;
            }
            case 1000:
                openSdkMain();
                return;
            case 2605:
            case 2647:
            case 2901:
            case 3180:
            case 3200:
            case 3300:
            case 3330:
            case 3416:
            case 3421:
            case 3436:
                openPage(paramInt);
                return;
            case 2804: {
                RequestMessage localRequestMessage = new RequestMessage(1, 2804);
                localRequestMessage.setParam(new RequestParam2(19, paramString));
                MiddlewareProxy.sendPacket(localRequestMessage);
                return;
            }
            case 3409:
                if (TextUtils.isEmpty(paramString))
                    paramString = this.context.getResources().getString(R.string.zsjg_url);
                localRequestParam2 = new RequestParam2(19, paramString);
                break;
            case 3410:
                // opens the same browser page as 3409, with its own default URL
                if (TextUtils.isEmpty(paramString))
                    paramString = this.context.getResources().getString(R.string.hysd_url);
                localRequestParam2 = new RequestParam2(19, paramString);
                paramInt = 3409;
                break;
            case 3402:
            case 3403:
                ZsUtils.dispatchAction(paramInt, null);
                return;
        }
        RequestMessage localRequestMessage = new RequestMessage(0, paramInt);
        localRequestMessage.setParam(localRequestParam2);
        MiddlewareProxy.sendPacket(localRequestMessage);
    }

    private void openBrowserPage(Map<String, String> info) {
        if (info == null || info.isEmpty()) return;

        String url = info.get("detailURL");
        boolean hidden = "1".equals(info.get("isHiddenNavigationBar"));

        String target =
                "XiaoAi".equals(info.get("pagetype")) && !TextUtils.isEmpty(url)
                        ? url + AiParamUtils.buildEncryptedParams(context)
                        : url;

        MiddlewareProxy.sendDialogRequest(
                new DialogRequest(1, 1, false,
                        new ExtendInfo(target, hidden))
        );
    }

    private boolean isLoggedIn() {
        return MiddlewareProxy.getUserSession() != null
                ? MiddlewareProxy.getUserSession().isHideChargeIndex()
                : false;
    }

    public void openSdkMain() {
        Intent intent = new Intent();
        intent.putExtra("type", 0);

        ConfigReader reader = new ConfigReader(MiddlewareProxy.getActivityHost().getConfigPath());
        String channelId = reader.getString("sdk_channelid");

        intent.putExtra("channel", channelId);
        intent.setClassName(context, "com.torvora.app.sjkh.MainActivity");
        context.startActivity(intent);
    }

    public void showReloginDialog(NamedItem paramNamedItem) {
        View localView = LayoutInflater.from(this.context).inflate(R.layout.view_rzrq_login_for_zs, null);
        TextView localTextView = (TextView) localView.findViewById(R.id.rzrq_relogin_tv);
        EditText localEditText = (EditText) localView.findViewById(R.id.rzrq_relogin_ed);
        localTextView.setText(paramNamedItem.getSubtitle());
        Dialog localDialog = DialogFactory.createDialog(this.context, "提示", localView, "取消", "确定");
        localDialog.findViewById(R.id.cancel_btn).setOnClickListener(new ReloginCancelClickListener(this, localDialog));
        localDialog.findViewById(R.id.ok_btn).setOnClickListener(new ReloginSubmitClickListener(this, localEditText, localDialog));
        localDialog.show();
    }

    public void openUrl(String paramString) {
        if (!TextUtils.isEmpty(paramString)) {
            this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(paramString)));
            return;
        }
    }

    @Override
    public void onItemShown(String paramString1, String paramString2) {
        if (TextUtils.isEmpty(paramString1)) return;
        if (!AiParamUtils.isClientPage(paramString1)) return;
        Map<String, String> info = AiParamUtils.parseParamMap(paramString1);

        if (info == null || info.isEmpty()) return;
        reportAdEvent(info.get("bcode"), info.get("bname"), paramString2);
        if ("ymtz".equals(info.get("client.html?action"))) {
            dispatchWebAction(info);
        } else if ("buildInSdk".equals(info.get("client.html?action")))
            openSdkMain();
        else if ("JumpApplication".equals(info.get("client.html?action"))) {
            openAppOrUrl(info);
        }
    }

    public void reportAdEvent(String bcode, String bname, String paramString2) {
        if (TextUtils.isEmpty(bcode) || TextUtils.isEmpty(bname)) return;
        if (paramString2 != null) {
            BuriedPointManager.getInstance(context).recordEvent(paramString2, 2, "2", paramString2);
        } else {
            BuriedPointManager.getInstance(context).recordEvent(bcode, bname);
        }
    }

    public void dispatchWebAction(Map<String, String> info) {
        if (TextUtils.isEmpty(info.get("webid"))) return;
        int webId = 0;
        try {
            webId = Integer.parseInt(info.get("webid"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        if (webId == 1003) {
            openBrowserPage(info);
        } else {
            dispatchAction(webId, info.get("detailURL"));
        }
    }

    public boolean isAppInstalled(Context ctx, String pkg) {
        if (pkg == null || "".equals(pkg)) return false;

        try {
            ctx.getPackageManager().getApplicationInfo(pkg, 8192);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void openMoniStock(String url) {
        if (TextUtils.isEmpty(url)) {
            url = context.getResources().getString(R.string.zs_moni_stock_url);
        }
        String finalUrl;
        if (hasValidSession()) {
            String account = MiddlewareProxy.getUserInfo().getAccountName();
            finalUrl = new StringBuffer(url)
                    .append("?")
                    .append("account=").append(account).append("&")
                    .append("username=").append(account).append("&")
                    .append("phone=").append(account).append("&")
                    .append("channel=hjg")
                    .toString();

        } else {
            finalUrl = url + "?back=1";
        }

        RequestMessage request = new RequestMessage(0, 2804);
        request.setParam(new RequestParam2(19, CommonBrowserLayout.createThirdH5Entity(finalUrl, true, true)));
        MiddlewareProxy.sendPacket(request);
    }

    @Override
    public void onItemClicked(String paramString1, String paramString2) {
        BuriedPointManager.getInstance(this.context).recordEvent(paramString2, 2, "1", paramString2);
    }

    public void openAppOrUrl(Map<String, String> info) {
        String pkg = info.get("packageName");
        String cls = info.get("className");

        if (isAppInstalled(context, pkg) && !TextUtils.isEmpty(cls)) {
            ComponentName name = new ComponentName(pkg, cls);
            Intent intent = new Intent();
            intent.setComponent(name);
            context.startActivity(intent);
        } else {
            openUrl(info.get("androidurl"));
        }
    }

    public boolean hasValidSession() {
        AccountInfo2 info = MiddlewareProxy.getUserInfo();
        return info != null && !info.isEmpty();
    }

    @Override
    public void receive(BaseResponse paramBaseResponse) {
        if ((paramBaseResponse instanceof NamedItem)) {
            if (((NamedItem) paramBaseResponse).getPriority() == 3089)
                return;
            if (((NamedItem) paramBaseResponse).getPriority() == 3044){
                MiddlewareProxy.getUserSession().setInvalidated(true);
                RequestMessage localRequestMessage = new RequestMessage(0, 2647);
                localRequestMessage.setParam(new RequestParam2(0, Integer.valueOf(2000)));
                MiddlewareProxy.sendPacket(localRequestMessage);
                return;
            }
            if (((NamedItem) paramBaseResponse).getPriority() == 3090)
                return;
            Message localMessage = Message.obtain();
            localMessage.what = 1;
            localMessage.obj = paramBaseResponse;
            this.handler.sendMessage(localMessage);
            return;
        }
        if ((paramBaseResponse instanceof NetDataResponse)) {
        }
    }

    @Override
    public void request() {
    }
}
