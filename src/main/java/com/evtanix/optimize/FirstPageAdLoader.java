/*
 * As a Runnable, loads the home-page ad list and reports it to a Handler: run asks the ad server
 * for the current ad version, and fetchAdVersion compares it with the stored version and the
 * images cached under the app cache directory, then either downloads the new resource list or
 * sends the cached images. Results arrive as message 105 with a List<AdResource> in obj; a failed
 * request or an empty downloaded list arrives as empty message 106. Cached images pair with
 * '#'-separated extend info stored under each file name, whose fields 0, 2, 3, 4 and 5 hold id,
 * sort order, start time, end time and ad name.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evtanix.plat.android.ZheshangSecurity.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class FirstPageAdLoader implements HandlerAware, Runnable {

    private Context context;
    /**
     * Receives 105 and 106; until setHandler is called it stays null and every result is dropped.
     */
    private Handler handler;

    /**
     * Static, so each new instance's constructor overwrites the one base URL that all instances
     * use for version, resource and image addresses.
     */
    public static String adServerUrl;

    public FirstPageAdLoader(Context context) {
        this.context = context;
        adServerUrl = context.getResources().getString(R.string.zs_firstpage_ad_ip);
    }

    /**
     * Returns the downloaded resource JSON only when an update is needed; otherwise it sends the
     * cached ads itself and returns null, and a null version or a failed download also yields
     * null, the latter after sending 106. The new version is stored and the old images are deleted
     * before the download, so if it fails the next run finds an empty cache and downloads again
     * even though the versions match.
     */
    public String fetchAdVersion(String responseMsgdata) {
        String json = null;
        if (responseMsgdata != null) {
            String localAdViewVersion = PrefStorage.getString(context,
                    "sp_adview", "adview_version_key");
            File file = new File(this.context.getCacheDir() + File.separator
                    + "zs_adimages" + File.separator);
            File[] listFiles = null;
            if (file != null && file.exists()) {
                listFiles = file.listFiles();
            }

            boolean needUpdate = needsUpdate(responseMsgdata, localAdViewVersion, listFiles);
            if (needUpdate) {
                PrefStorage.putString(context, "sp_adview",
                        "adview_version_key", responseMsgdata);
                deleteFiles(listFiles);
                PrefStorage.clear(context, "sp_key_ad_extend_info");// 广告版本号不一致，清除广告扩展信息
                ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
                list.add(new BasicNameValuePair("ad_code",
                        "HJG0001"));
                list.add(new BasicNameValuePair("ad_version", responseMsgdata));
                String adResourceUrl = adServerUrl
                        + context.getResources().getString(
                        R.string.zs_firstpage_ad_res_url);
                try {
                    json = HttpClientUtil
                            .request(adResourceUrl, list, 1);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.sendEmptyMessage(106);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.sendEmptyMessage(106);
                    }
                }
            } else {
                sendCachedAds(listFiles);
            }
        }
        return json;
    }

    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Both bounds are epoch milliseconds and inclusive; an empty or unparsable bound gives true.
     * Example: start 1000, end 2000, now 2500 gives false.
     */
    public boolean isWithinValidPeriod(String startTime, String endTime) {
        boolean ret = true;
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            try {
                long start = Long.parseLong(startTime);
                long end = Long.parseLong(endTime);
                Date today = new Date();
                long curTime = today.getTime();
                if (curTime > end || curTime < start) {
                    ret = false;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * True when a version is known and the cache is missing, empty or tagged with another version.
     * Example: server "3", stored "3" and two files gives false; stored "2" or no files gives
     * true. fetchAdVersion only calls it with a non-null responseMsgdata.
     */
    public boolean needsUpdate(String responseMsgdata, String localAdViewVersion,
                               File[] listFiles) {
        return (responseMsgdata != null || localAdViewVersion != null)
                && (listFiles == null || listFiles.length == 0 || !responseMsgdata
                .equals(localAdViewVersion));
    }

    /**
     * Sorts in place by the integer in field 2 of each file's extend info and returns the same
     * array; files without that field count as 0. The bubble sort swaps only on strictly smaller,
     * so equal orders keep their listed order. Example: orders 3, 1, 2 become 1, 2, 3. A
     * non-numeric field 2 throws NumberFormatException to the caller.
     */
    public File[] sortFilesByOrder(File[] files) {
        int[] version = new int[files.length];

        for (int i = 0; i < files.length; i++) {
            String adExtendInfo = PrefStorage.getString(this.context,
                    "sp_key_ad_extend_info", files[i].getName());
            String[] array = null;
            if (adExtendInfo != null) {
                array = adExtendInfo.split("#");
            }
            if (array != null && array.length >= 3) {
                version[i] = Integer.parseInt(array[2]);
            }
        }

        // for bubble sort
        for (int i = 0; i < files.length; i++) {
            for (int j = files.length - 1; j > i; j--) {
                boolean b = version[j] < version[j - 1];
                if (b) {
                    File tmp = files[j];
                    files[j] = files[j - 1];
                    files[j - 1] = tmp;
                    int ii = version[j];
                    version[j] = version[j - 1];
                    version[j - 1] = ii;
                }
            }
        }
        return files;
    }

    /**
     * Null or empty input is ignored, and the result of each delete is not checked.
     */
    public void deleteFiles(File[] files) {
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].exists()) {
                    files[i].delete();
                }
            }
        }
    }

    /**
     * True only when expiredOn parses as epoch milliseconds earlier than now; empty or unparsable
     * input counts as not expired.
     */
    public boolean isExpired(String expiredOn) {
        boolean ret = false;
        if (!TextUtils.isEmpty(expiredOn)) {
            try {
                long endTime = Long.parseLong(expiredOn);
                Date today = new Date();
                long curTime = today.getTime();
                if (endTime < curTime) {
                    ret = true;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Expects the resource response's data object, with one ad_name shared by every entry and an
     * adResources array. Entries past endtime are dropped, while entries not yet started are kept
     * with valid set to false. Image URLs are adServerUrl plus each server_url. Any JSONException
     * yields null, not a partial list.
     */
    public List<AdResource> parseAdResources(String json) {
        List<AdResource> result = null;
        try {
            String adName = JsonListParser.parseObject(json).get(
                    "ad_name");
            List<?> adResources = JsonListParser
                    .parseArray(JsonListParser.parseObject(json).get(
                            "adResources"));
            int len = adResources.size();
            if (len >= 0) {
                result = new ArrayList<AdResource>(len);
            } else {
                throw new JSONException(json);
            }
            for (int i = 0; i < len; i++) {
                String endtime = (String) ((Map<?, ?>) adResources.get(i)).get("endtime");
                if (isExpired(endtime)) {
                    continue;
                }
                AdResource adResource = new AdResource();
                adResource.hrefUrl = (String) ((Map<?, ?>) adResources.get(i)).get("href_url");
                adResource.imageUrl = adServerUrl
                        + (String) ((Map<?, ?>) adResources.get(i)).get("server_url");
                adResource.id = (String) ((Map<?, ?>) adResources.get(i)).get(
                        "id");
                adResource.adName = adName;
                adResource.startTime = (String) ((Map<?, ?>) adResources.get(i)).get(
                        "starttime");
                adResource.endTime = (String) ((Map<?, ?>) adResources.get(i)).get("endtime");
                adResource.valid = isWithinValidPeriod(adResource.startTime,
                        adResource.endTime);
                result.add(adResource);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Sends the cached images in sort order as message 105, keeping a file with no extend info,
     * fewer than five fields, or a window in fields 3 and 4 that contains now. Only entries with
     * six or more fields get id and adName; the rest carry just localPath. Nothing is sent when no
     * file qualifies.
     */
    public void sendCachedAds(File[] files) {
        if (files == null || files.length == 0) {
            return;
        }
        File[] sortFilesByOrder = sortFilesByOrder(files);
        List<AdResource> cachedAds = new ArrayList<AdResource>();
        for (int j = 0; j < sortFilesByOrder.length; j++) {
            String adExtendInfo = PrefStorage.getString(this.context,
                    "sp_key_ad_extend_info", sortFilesByOrder[j].getName());
            String[] array = null;
            if (adExtendInfo != null) {
                array = adExtendInfo.split("#");
            }

            if (array == null || array.length < 5
                    || isWithinValidPeriod(array[3], array[4])) {
                AdResource adResource = new AdResource();
                adResource.localPath = sortFilesByOrder[j].getAbsolutePath();
                if (array != null && array.length >= 6) {
                    adResource.id = array[0];
                    adResource.adName = array[5];
                }
                cachedAds.add(adResource);
            }
        }
        if (cachedAds != null && cachedAds.size() > 0) {
            Message message = Message.obtain();
            message.what = 105;
            message.obj = cachedAds;
            if (handler != null) {
                handler.sendMessage(message);
            }
        }
    }

    /**
     * A null from fetchAdVersion means cached ads were sent, the download already sent 106, or no
     * version came back, so run returns without another message. The return after sending 105
     * keeps the trailing 106 from following a success; a null or empty list falls through to it.
     */
    @Override
    public void run() {
        ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("ad_code", "HJG0001"));
        String responseMsg = null;
        try {
            String adVersionUrl = adServerUrl
                    + context.getResources().getString(R.string.zs_firstpage_ad_version_url);
            responseMsg = HttpClientUtil.request(adVersionUrl, list, 1);
            // The data field of the version response is the ad version string.
            String json = JsonListParser.parseObject(responseMsg).get("data");
            json = fetchAdVersion(json);

            if (json == null) {
                return;
            }
            String jsonData = JsonListParser.parseObject(json).get("data");
            List<AdResource> resources = parseAdResources(jsonData);
            if (resources != null && resources.size() > 0) {
                Message msg = Message.obtain();
                msg.what = 105;
                msg.obj = resources;

                if (handler != null) {
                    handler.sendMessage(msg);
                    return;
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (handler != null) {
            handler.sendEmptyMessage(106);
        }
    }
}
