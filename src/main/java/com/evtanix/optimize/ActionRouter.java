/*
 * Turns entry and advertisement actions into navigation. onItemShown parses a client-page URL into
 * a parameter map, records a tracking event, then routes on the map's action value to
 * dispatchWebAction, openSdkMain or openAppOrUrl. dispatchWebAction turns a numeric webid into
 * either a browser dialog request (1003) or a call to dispatchAction, which maps frame ids to
 * middleware packets, activity launches or openPage. Responses arrive through receive: a NamedItem
 * with an unhandled priority is posted to the owned handler, which then shows the relogin dialog
 * on that handler's thread. The signDialog manager is created lazily on first use and then reused.
 */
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
    /**
     * Built with a reference to this router so dispatchMessage can call back showReloginDialog;
     * receive posts to it with what = 1.
     */
    private Handler handler = new OwnerMessageHandler(this);
    /**
     * Created lazily in openPage and kept for later calls, so one manager serves every frame id
     * routed there.
     */
    private LoginDialogManager signDialog;

    public ActionRouter(Context context) {
        this.context = context;
    }

    /**
     * When isLoggedIn is false, sends a 3401 request that carries the target frame id as runtime
     * parameter 5; otherwise the shared manager builds and runs a request for that frame id.
     * Example: frameId 3300 with no user session makes isLoggedIn false, so a request with id 3401
     * and parameter 3300 is sent.
     */
    private void openPage(int frameId) {
        if (!isLoggedIn()) {
            RequestMessage request = new RequestMessage(0, frameId);
            request.setParam(new RuntimeParam(5, Integer.valueOf(frameId)));
            request.setRequestId(3401);
            MiddlewareProxy.sendPacket(request);
            return;
        }
        if (this.signDialog == null)
            this.signDialog = new LoginDialogManager(this.context);
        // The manager is passed both as the factory's owner and as the second argument of
        // createRequest.
        this.signDialog.getRequestFactory().createRequest(frameId, this.signDialog).execute();
    }

    /**
     * Maps a frame id to its action. Cases that return handle everything themselves; only 3409 and
     * 3410 break out to the shared send at the bottom, each with a browser parameter. An id with
     * no case also falls through to that send with a null param, so 2000 sends a plain frame-2000
     * request.
     */
    private void dispatchAction(int frameId, String url) {
        RequestParam2 param = null;
        switch (frameId) {
            case 1001:
                openMoniStock(url);
                return;
            case 3406:
            case 3425: {
                // These two ids go through the activity host instead of MiddlewareProxy; with no
                // host the action is dropped without a send.
                AppInfo appInfo = MiddlewareProxy.getActivityHost();
                if (appInfo != null) {
                    RequestMessage request = new RequestMessage(0, frameId);
                    param = new RequestParam2(4, url);
                    request.setParam(param);
                    appInfo.sendPacket(request);
                    return;
                }
                return;
            }
            case 1004: {
                // Opens url through whichever activity handles ACTION_VIEW.
                this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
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
                openPage(frameId);
                return;
            case 2804: {
                // Frame 2804 takes the url as parameter type 19 in a request of type 1, unlike the
                // type-0 requests used elsewhere in this method.
                RequestMessage request = new RequestMessage(1, 2804);
                request.setParam(new RequestParam2(19, url));
                MiddlewareProxy.sendPacket(request);
                return;
            }
            case 3409:
                // An empty url falls back to a default string resource.
                if (TextUtils.isEmpty(url))
                    url = this.context.getResources().getString(R.string.zsjg_url);
                param = new RequestParam2(19, url);
                break;
            case 3410:
                // opens the same browser page as 3409, with its own default URL
                if (TextUtils.isEmpty(url))
                    url = this.context.getResources().getString(R.string.hysd_url);
                param = new RequestParam2(19, url);
                // Rewriting frameId makes the shared send at the end target frame 3409.
                frameId = 3409;
                break;
            case 3402:
            case 3403:
                // 3402 and 3403 are passed on with no url.
                ZsUtils.dispatchAction(frameId, null);
                return;
        }
        // Reached only by 3409, by 3410 (sent as 3409) and by ids with no case, which carry a null
        // param.
        RequestMessage request = new RequestMessage(0, frameId);
        request.setParam(param);
        MiddlewareProxy.sendPacket(request);
    }

    /**
     * Sends a browser dialog request for the map's detailURL. An isHiddenNavigationBar value of
     * "1" hides the navigation bar; any other value, or none, leaves it shown. A null or empty map
     * sends nothing.
     */
    private void openBrowserPage(Map<String, String> info) {
        if (info == null || info.isEmpty()) return;

        String url = info.get("detailURL");
        boolean hidden = "1".equals(info.get("isHiddenNavigationBar"));

        // For one pagetype value, and only when the url is non-empty, parameters built by
        // AiParamUtils are appended to it; otherwise the url is used unchanged, null included.
        String target =
                "XiaoAi".equals(info.get("pagetype")) && !TextUtils.isEmpty(url)
                        ? url + AiParamUtils.buildEncryptedParams(context)
                        : url;

        MiddlewareProxy.sendDialogRequest(
                new DialogRequest(1, 1, false,
                        new ExtendInfo(target, hidden))
        );
    }

    /**
     * Returns false when there is no user session, otherwise the session's isHideChargeIndex flag;
     * openPage sends its 3401 request whenever this is false.
     */
    private boolean isLoggedIn() {
        return MiddlewareProxy.getUserSession() != null
                ? MiddlewareProxy.getUserSession().isHideChargeIndex()
                : false;
    }

    /**
     * Launches a fixed activity class in this app's context, passing extras type 0 and the
     * sdk_channelid value read from the activity host's config file.
     */
    public void openSdkMain() {
        Intent intent = new Intent();
        intent.putExtra("type", 0);

        ConfigReader reader = new ConfigReader(MiddlewareProxy.getActivityHost().getConfigPath());
        String channelId = reader.getString("sdk_channelid");

        intent.putExtra("channel", channelId);
        intent.setClassName(context, "com.torvora.app.sjkh.MainActivity");
        context.startActivity(intent);
    }

    /**
     * Inflates the relogin layout and shows the item's subtitle as the prompt. Cancel only
     * dismisses the dialog, while OK goes to ReloginSubmitClickListener, which submits the entered
     * text. receive reaches this method through the handler, so it runs on that handler's looper
     * thread.
     */
    public void showReloginDialog(NamedItem item) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_rzrq_login_for_zs, null);
        TextView textView = (TextView) view.findViewById(R.id.rzrq_relogin_tv);
        EditText editText = (EditText) view.findViewById(R.id.rzrq_relogin_ed);
        textView.setText(item.getSubtitle());
        Dialog dialog = DialogFactory.createDialog(this.context, "提示", view, "取消", "确定");
        dialog.findViewById(R.id.cancel_btn).setOnClickListener(new ReloginCancelClickListener(this, dialog));
        dialog.findViewById(R.id.ok_btn).setOnClickListener(new ReloginSubmitClickListener(this, editText, dialog));
        dialog.show();
    }

    /**
     * Does nothing for a null or empty url.
     */
    public void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            return;
        }
    }

    @Override
    public void onItemShown(String url, String name) {
        if (TextUtils.isEmpty(url)) return;
        if (!AiParamUtils.isClientPage(url)) return;
        Map<String, String> info = AiParamUtils.parseParamMap(url);

        if (info == null || info.isEmpty()) return;
        reportAdEvent(info.get("bcode"), info.get("bname"), name);
        if ("ymtz".equals(info.get("client.html?action"))) {
            dispatchWebAction(info);
        } else if ("buildInSdk".equals(info.get("client.html?action")))
            openSdkMain();
        else if ("JumpApplication".equals(info.get("client.html?action"))) {
            openAppOrUrl(info);
        }
    }

    /**
     * Skips reporting unless both bcode and bname are non-empty. With a name, the event is
     * recorded under that name with type 2 and code "2"; without one, it is recorded under bcode
     * and bname.
     */
    public void reportAdEvent(String bcode, String bname, String name) {
        if (TextUtils.isEmpty(bcode) || TextUtils.isEmpty(bname)) return;
        if (name != null) {
            BuriedPointManager.getInstance(context).recordEvent(name, 2, "2", name);
        } else {
            BuriedPointManager.getInstance(context).recordEvent(bcode, bname);
        }
    }

    public void dispatchWebAction(Map<String, String> info) {
        // webid must be present and must parse as an integer; a non-numeric value is logged and
        // dropped. Example: webid "1003" opens the browser page from the whole map, while webid
        // "3409" goes to dispatchAction with detailURL.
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

    /**
     * Looks up the package with flag value 8192, and NameNotFoundException means it is absent. A
     * null or empty name returns false without any lookup.
     */
    public boolean isAppInstalled(Context ctx, String pkg) {
        if (pkg == null || "".equals(pkg)) return false;

        try {
            ctx.getPackageManager().getApplicationInfo(pkg, 8192);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * An empty url uses a default resource. With a session, the account name is appended as
     * account, username and phone, plus a fixed channel; without one, only back=1 is added.
     * Example: url u and account A give u?account=A&username=A&phone=A&channel=hjg. The result is
     * wrapped as a browser entity and sent as frame 2804.
     */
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
    public void onItemClicked(String url, String name) {
        BuriedPointManager.getInstance(this.context).recordEvent(name, 2, "1", name);
    }

    /**
     * Launches the named activity directly only when the package is installed and a class name is
     * given; otherwise it falls back to androidurl, which openUrl ignores when empty.
     */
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

    /**
     * True when user info exists and is not empty; openMoniStock uses it to choose which query to
     * append.
     */
    public boolean hasValidSession() {
        AccountInfo2 info = MiddlewareProxy.getUserInfo();
        return info != null && !info.isEmpty();
    }

    @Override
    public void receive(BaseResponse response) {
        if ((response instanceof NamedItem)) {
            if (((NamedItem) response).getPriority() == 3089)
                return;
            if (((NamedItem) response).getPriority() == 3044){
                MiddlewareProxy.getUserSession().setInvalidated(true);
                RequestMessage request = new RequestMessage(0, 2647);
                request.setParam(new RequestParam2(0, Integer.valueOf(2000)));
                MiddlewareProxy.sendPacket(request);
                return;
            }
            if (((NamedItem) response).getPriority() == 3090)
                return;
            Message message = Message.obtain();
            message.what = 1;
            message.obj = response;
            this.handler.sendMessage(message);
            return;
        }
        if ((response instanceof NetDataResponse)) {
        }
    }

    @Override
    public void request() {
    }
}
