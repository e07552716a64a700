package com.evtanix.optimize;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.evtanix.android.service.AppUpgradeService;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * The app upgrade. check() asks the broker's upgrade server (R.string.upgrade_check_url, with this version) whether a
 * newer one exists: {"update":0} none, 1 optional, 2 forced, with updateid, message and the package url. A forced
 * update shows UpdateForceFirst (cancel closes it) the first time its id is seen and UpdateForce (cancel quits) after
 * that; an optional one shows UpdateFriendly. Confirming starts the upgrade service's download of the package.
 */
public class UpdateManager {

    public static final int FRAME_FORCE = 2050;
    public static final int FRAME_FORCE_FIRST = 2051;
    public static final int FRAME_FRIENDLY = 2052;
    private static final String PREFS = "upgrade.dat";
    private static final String KEY_FORCE_SHOWN = "force_update_shown";

    private int updateId;
    private String message;
    private String apkUrl;

    private static Context context() {
        return HexinApplication.getInstance();
    }

    public int getUpdateId() {
        return updateId;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    /** Asks the upgrade server (off the main thread): the frame of the prompt to show, 0 when there is no update. */
    public int check() throws IOException, JSONException {
        String url = context().getString(R.string.upgrade_check_url) + "?version="
                + URLEncoder.encode(RequestDispatcher.getAppVersionName(), "UTF-8");
        JSONObject answer = new JSONObject(HttpClientUtil.sendGet(url, null, 1));
        int type = answer.optInt("update", 0);
        apkUrl = null;
        if (type != 1 && type != 2) {
            return 0;
        }
        updateId = answer.getInt("updateid");
        message = answer.getString("message");
        apkUrl = answer.getString("url");
        if (type == 1) {
            return FRAME_FRIENDLY;
        }
        SharedPreferences prefs = context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getInt(KEY_FORCE_SHOWN, -1) == updateId) {
            return FRAME_FORCE;
        }
        prefs.edit().putInt(KEY_FORCE_SHOWN, updateId).apply();
        return FRAME_FORCE_FIRST;
    }

    /** Opens the prompt frame with the message (the optional one also with the package url). */
    public void showPrompt(int frameId) {
        RequestMessage request = new RequestMessage(0, frameId);
        request.setRuntimeParam(frameId == FRAME_FRIENDLY ? new RuntimeParam(35, new String[]{message, apkUrl})
                : new RuntimeParam(26, message));
        MiddlewareProxy.executeAction(request);
    }

    public void doForceUpdate() {
        startDownload();
    }

    public void confirmForceUpdate() {
        startDownload();
    }

    public void doNormalUpdate() {
        startDownload();
    }

    private void startDownload() {
        if (apkUrl != null) {
            context().startService(new Intent(context(), AppUpgradeService.class)
                    .putExtra(AppUpgradeService.EXTRA_URL, apkUrl));
        }
    }
}
