/*
 * Keeps message-center state in msgData: counters tab1 to tab3, a comma list of push ids (plist)
 * and a list of read ids (readed_plist). This state is loaded from and saved to the
 * "msgcenter_info.dat" preferences under keys prefixed by the user id, or by "all" when no user is
 * known. onPushMessage posts each push text to the main thread as a MergePushTask. That task
 * parses a two-line "All=json" / "Single=json" message, merges both parts into msgData and saves.
 * The Single part's t1 and t2 timestamps also update stored announcement and research-report
 * stamps and append frame ids. The singleton is built lazily and registers itself for user
 * changes, so a name change reloads that user's data.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evtanix.plat.android.HexinApplication;

import java.util.Hashtable;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgCenterPushManager implements UserSessionListener {

    private static MsgCenterPushManager instance;

    public static int frameId = 8889;

    public static int requestFlags = 196608;

    // 无效的时间戳
    public static long invalidTime = -1;

    /**
     * Holds the five keys. It is null-checked throughout because mergeTables returns null when
     * both inputs are null.
     */
    private Hashtable<String, String> msgData = null;

    /**
     * Posting merges to the main looper serializes them with the UI's reads of msgData.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The listener is registered only when the instance is first created, and only if user info
     * exists at that moment.
     */
    public static MsgCenterPushManager getInstance() {
        if (instance == null) {
            instance = new MsgCenterPushManager();
            registerPushListener();
        }
        return instance;
    }

    private MsgCenterPushManager() {
        msgData = new Hashtable<String, String>();
        loadFromPrefs();
    }

    /**
     * Union of the integer ids in both lists, deduplicated and sorted ascending by the TreeSet.
     * For example, "5,3" and "3,9" give "3,5,9". Tokens that are not integers are dropped, and no
     * ids gives "".
     */
    private String mergePushIds(String localPList, String serverPList) {
        StringBuffer sb = new StringBuffer();

        Set<Integer> tempSet = new TreeSet<Integer>();

        if (!isBlank(localPList)) {
            String[] localIds = localPList.split(",");
            if (localIds != null) {
                insertPushIds(tempSet, localIds);
            }
        }

        if (!isBlank(serverPList)) {
            String[] remoteIds = serverPList.split(",");
            if (remoteIds != null) {
                insertPushIds(tempSet, remoteIds);
            }
        }

        if (tempSet.size() == 0) {
            return sb.toString();
        }

        int index = 0;

        for (int curpushid : tempSet) {
            if (index == 0) {
                sb.append(curpushid);
            } else {
                sb.append(",").append(curpushid);
            }
            index++;
        }
        return sb.toString();
    }

    /**
     * When only one table is present, that same object is returned; when both are null, the result
     * is null. With both present, tab1 to tab3 take the numeric maximum, plist takes the id union,
     * and other keys such as t1 and t2 are dropped.
     */
    private Hashtable<String, String> mergeTables(Hashtable<String, String> localTable, Hashtable<String, String> serverTable) {

        Hashtable<String, String> result = new Hashtable<String, String>();

        if (localTable == null && serverTable != null) {
            result = serverTable;
        } else if (localTable != null && serverTable == null) {
            result = localTable;
        } else if (localTable != null && serverTable != null) {
            // 进行合并

            result.put("tab1", mergeMaxValue(localTable.get("tab1"), serverTable.get("tab1")));
            result.put("tab2", mergeMaxValue(localTable.get("tab2"), serverTable.get("tab2")));
            result.put("tab3", mergeMaxValue(localTable.get("tab3"), serverTable.get("tab3")));

            result.put("plist", mergePushIds(localTable.get("plist"), serverTable.get("plist")));

            // readed_plist comes only from the second table. In applyServerData's final merge the
            // second table is msgData, so the stored read list survives.
            result.put("readed_plist", serverTable.get("readed_plist") != null ? serverTable.get("readed_plist") : "");
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Writes "" instead of removing the key, then logs and saves at once.
     */
    private void clearEntry(String key) {
        if (msgData != null) {
            msgData.put(key, "");
        }
        logState("MODIFY");
        saveToPrefs();
    }

    /**
     * 处理公告和研报的时间戳
     */
    private void handleTimestamps(Hashtable<String, String> serverTable) {

        if (serverTable != null) {
            String time1 = serverTable.get("t1");

            // 公告
            if (!TextUtils.isEmpty(time1)) {
                long stamp = Long.parseLong(time1);
                long oldStamp = SharedPrefHelper.getLong(HexinApplication.getInstance(), "_sp_update_frame_data", "sp_key_timestamp_gonggao");
                if (stamp > oldStamp) {
                    SharedPrefHelper.putLong(HexinApplication.getInstance(), "_sp_update_frame_data", "sp_key_timestamp_gonggao", stamp);
                    saveFrameId(HexinApplication.getInstance(), 2108);
                }
            }

            String time2 = serverTable.get("t2");

            // 研报
            if (!TextUtils.isEmpty(time2)) {
                long stamp = Long.parseLong(time2);

                long oldStamp = SharedPrefHelper.getLong(HexinApplication.getInstance(), "_sp_update_frame_data", "sp_key_timestamp_yanbao");
                if (stamp > oldStamp) {
                    SharedPrefHelper.putLong(HexinApplication.getInstance(), "_sp_update_frame_data", "sp_key_timestamp_yanbao", stamp);
                    saveFrameId(HexinApplication.getInstance(), 2646);
                }
            }
        }
    }

    /**
     * Each token is handled on its own, so one bad value is logged and skipped without dropping
     * the rest.
     */
    private void insertPushIds(Set<Integer> pushSet, String[] localIds) {
        for (int i = 0; i < localIds.length; i++) {
            try {
                if (StringUtils.isInteger(localIds[i])) {
                    pushSet.add(Integer.valueOf(localIds[i]));
                } else {
                    Logger.warn("MsgCenterPushManager", "InsertIntoPushIds_NoIntegerValue");
                }
            } catch (NumberFormatException e) {
                Logger.warn("MsgCenterPushManager", "InsertIntoPushIds_NoIntegerValue");
            }
        }
    }

    /**
     * Expects two lines, each "All=..." or "Single=...". Single's timestamps are applied as soon
     * as it is parsed. Any Single content triggers a poll request. Single is then merged with All,
     * and the result is merged with msgData. Example: Single tab1 "3", All tab1 "5", stored tab1
     * "7" gives "7".
     */
    private void applyServerData(String[] message) {

        Hashtable<String, String> allBit = null;
        Hashtable<String, String> singleBit = null;

        // 解析公告和研报的Json数据
        for (int i = 0; i < 2; i++) {

            // A line whose JSON contains '=' splits into more than two pieces and is skipped.
            String[] values = message[i].split("=");

            if (values == null || values.length != 2) {
                continue;
            }

            if ("All".equals(values[0])) {
                allBit = parseJson(values[1]);
            } else if ("Single".equals(values[0])) {
                singleBit = parseJson(values[1]);
                handleTimestamps(singleBit);
            }
        }

        // 如果有个性化推送去请求最新的个性化推送内容
        if (hasContent(singleBit)) {
            sendPollRequest();
        }

        singleBit = mergeTables(singleBit, allBit);

        msgData = mergeTables(singleBit, msgData);
    }

    /**
     * 根据plist和已读plist求出未读推送条数
     */
    private int countNewIds(String oldpList, String newPlist) {
        int result = 0;
        if (!isBlank(oldpList)) {
            if (isBlank(newPlist)) {
                String[] ids = oldpList.split(",");
                if (ids == null || ids.length == 0) {
                    return result;
                } else {
                    result = ids.length;
                }
            } else {
                String[] localIds = oldpList.split(",");
                String[] remoteIds = newPlist.split(",");
                for (int i = 0; i < localIds.length; i++) {
                    result++;
                    for (int j = 0; j < remoteIds.length; j++) {
                        if (localIds[i].equals(remoteIds[j])) {
                            result--;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    private boolean isBlank(String checkString) {
        return checkString == null || "".equals(checkString);
    }

    /**
     * 是否包含tab1、tab2、tab3或plist内容
     */
    private boolean hasContent(Hashtable<String, String> values) {
        if (values == null) {
            return false;
        }
        return !isBlank(values.get("tab1")) || !isBlank(values.get("tab2")) || !isBlank(values.get("tab3")) || !isBlank(values.get("plist"));
    }

    /**
     * Both present: numeric maximum. One present: that value unchanged, even if it is not numeric.
     * Neither present: "".
     */
    private String mergeMaxValue(String localValue, String serverValue) {
        String result = "";
        if (localValue != null && serverValue != null) {
            result = maxNumeric(localValue, serverValue);
        } else if (localValue == null) {
            if (serverValue != null) {
                result = serverValue;
            } else {
                result = "";
            }
        } else {
            result = localValue;
        }
        return result;
    }

    /**
     * Any message that does not split into exactly two lines is ignored without a log.
     */
    final void parseServerMessage(String message) {
        String[] data = message.split("\n");
        if (data != null && data.length == 2) {
            applyServerData(data);
        }
    }

    /**
     * -1 marks a non-integer value, so "4" with "abc" gives "4" and two non-numbers give "". A
     * real value of -1 is treated as missing.
     */
    private String maxNumeric(String localValue, String serverValue) {
        int val1 = -1;
        if (StringUtils.isInteger(localValue)) {
            val1 = Integer.valueOf(localValue);
        }
        int val2 = -1;
        if (StringUtils.isInteger(serverValue)) {
            val2 = Integer.valueOf(serverValue);
        }

        String maxValue = "";

        if (val1 != -1 && val2 != -1) {
            maxValue = val1 > val2 ? String.valueOf(val1) : String.valueOf(val2);
        } else {
            maxValue = val1 != -1 ? String.valueOf(val1) : val2 != -1 ? String.valueOf(val2) : "";
        }

        return maxValue;
    }

    /**
     * optString fills "" for missing keys. "stock" holds a nested JSON text whose t1 and t2 are
     * copied. Malformed JSON anywhere returns null.
     */
    private Hashtable<String, String> parseJson(String messageArg) {

        Hashtable<String, String> result = null;

        try {

            result = new Hashtable<String, String>();

            JSONObject jsonData1 = new JSONObject(messageArg);

            result.put("tab1", jsonData1.optString("tab1"));
            result.put("tab2", jsonData1.optString("tab2"));
            result.put("tab3", jsonData1.optString("tab3"));
            result.put("plist", jsonData1.optString("plist"));

            String timestampJsonStr = jsonData1.optString("stock");

            if (!TextUtils.isEmpty(timestampJsonStr)) {
                JSONObject jsonData2 = new JSONObject(timestampJsonStr);

                if (jsonData2 != null) {
                    // t1, t2分别对应公告，研报
                    result.put("t1", jsonData2.optString("t1"));
                    result.put("t2", jsonData2.optString("t2"));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * Static because it runs from getInstance. Without user info the listener is never added.
     */
    private static void registerPushListener() {
        AccountInfo2 userInfo = MiddlewareProxy.getUserInfo();
        if (userInfo != null) {
            userInfo.addListener(instance);
        }
    }

    private String getValue(String key) {
        return msgData != null ? msgData.get(key) : null;
    }

    /**
     * Overwrites the five keys in the existing table from preferences. A missing key becomes "".
     */
    private void loadFromPrefs() {

        if (msgData == null) {
            return;
        }

        SharedPreferences prefs = HexinApplication.getInstance().getSharedPreferences("msgcenter_info.dat", Context.MODE_PRIVATE);

        if (prefs == null) {
            return;
        }

        AccountInfo2 userInfo = MiddlewareProxy.getUserInfo();
        if (userInfo != null) {
            String userId = userInfo.getUserId();
            msgData.put("tab1", prefs.getString(userId + "tab1", ""));
            msgData.put("tab2", prefs.getString(userId + "tab2", ""));
            msgData.put("tab3", prefs.getString(userId + "tab3", ""));

            msgData.put("plist", prefs.getString(userId + "plist", ""));
            msgData.put("readed_plist", prefs.getString(userId + "readed_plist", ""));
        } else {
            msgData.put("tab1", prefs.getString("alltab1", ""));
            msgData.put("tab2", prefs.getString("alltab2", ""));
            msgData.put("tab3", prefs.getString("alltab3", ""));

            msgData.put("plist", prefs.getString("allplist", ""));
            msgData.put("readed_plist", prefs.getString("allreaded_plist", ""));
        }

        logState("LOCAL");
    }

    /**
     * Asks the middleware for the latest personalized push content, using frameId and
     * requestFlags.
     */
    private void sendPollRequest() {
        MiddlewareProxy.sendCommand(frameId, 65280, requestFlags, new byte[0], 0, 0, true, true, true, 0);
    }

    final void logState(String tag) {
        if (Logger.isDebugEnabled() && msgData != null) {
            Logger.debug("MsgCenterPushManager", tag + "_tab1=" + msgData.get("tab1"));
            Logger.debug("MsgCenterPushManager", tag + "_tab2=" + msgData.get("tab2"));
            Logger.debug("MsgCenterPushManager", tag + "_tab3=" + msgData.get("tab3"));
            Logger.debug("MsgCenterPushManager", tag + "_plist=" + msgData.get("plist"));
            Logger.debug("MsgCenterPushManager", tag + "_readed_plist=" + msgData.get("readed_plist"));
        }
    }

    /**
     * Null entries are written as "". commit writes synchronously before returning.
     */
    final void saveToPrefs() {

        if (msgData != null) {
            SharedPreferences prefs = HexinApplication.getInstance().getSharedPreferences("msgcenter_info.dat", Context.MODE_PRIVATE);

            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();

                AccountInfo2 userInfo = MiddlewareProxy.getUserInfo();
                if (userInfo != null) {
                    editor.putString(userInfo.getUserId() + "tab1", msgData.get("tab1") != null ? msgData.get("tab1") : "");
                    editor.putString(userInfo.getUserId() + "tab2", msgData.get("tab2") != null ? msgData.get("tab2") : "");
                    editor.putString(userInfo.getUserId() + "tab3", msgData.get("tab3") != null ? msgData.get("tab3") : "");

                    editor.putString(userInfo.getUserId() + "plist", msgData.get("plist") != null ? msgData.get("plist") : "");
                    editor.putString(userInfo.getUserId() + "readed_plist", msgData.get("readed_plist") != null ? msgData.get("readed_plist") : "");
                } else {
                    editor.putString("alltab1", msgData.get("tab1") != null ? msgData.get("tab1") : "");
                    editor.putString("alltab2", msgData.get("tab2") != null ? msgData.get("tab2") : "");
                    editor.putString("alltab3", msgData.get("tab3") != null ? msgData.get("tab3") : "");

                    editor.putString("allplist", msgData.get("plist") != null ? msgData.get("plist") : "");
                    editor.putString("allreaded_plist", msgData.get("readed_plist") != null ? msgData.get("readed_plist") : "");
                }

                editor.commit();
            }
        }
    }

    /**
     * Appends the given id and '#' to the stored collection: existing "2108#" plus 2646 becomes
     * "2108#2646#". The same id can be appended more than once.
     */
    public void saveFrameId(Context context, int timeStamp) {
        String timeFlag = SharedPrefHelper.getString(context, "_sp_update_frame_data", "sp_key_frameid_collection");

        SharedPrefHelper.putString(context, "_sp_update_frame_data", "sp_key_frameid_collection", timeFlag == null ? (timeStamp + "#") : timeFlag + timeStamp + "#");
    }

    @Override
    public String getUserLicense() {
        return "MsgCenterPushManager";
    }

    @Override
    public boolean isMultiable() {
        return false;
    }

    @Override
    public void onNameChanged(String oldLicense, String newLicense) {
        // Reloads so msgData reflects the keys of the user now logged in.
        loadFromPrefs();
    }

    @Override
    public void onSidChanged(String oldLicense, String newLicense) {

    }


    /**
     * Only NamedItem subtitles are used; empty text is dropped before posting.
     */
    public void onPushMessage(QuoteBase item) {
        if (item instanceof NamedItem) {
            String message = ((NamedItem) item).getSubtitle();

            if (message == null || "".equals(message)) {
                return;
            }

            mainHandler.post(new MergePushTask(this, message));
        }
    }


    /**
     * 是否有新消息
     */
    public boolean hasNewMessage(int tabIndex) {

        String timeString = getValue("tab" + (tabIndex + 1));

        boolean isNew = false;

        if (timeString != null && !"".equals(timeString) && StringUtils.isInteger(timeString)) {

            Long localTime = MsgCenterPushManager.invalidTime;

            switch (tabIndex) {
                case 0:
                    localTime = SharedPrefHelper.getLong(HexinApplication.getInstance(), "sp_messagecenter_time", "sp_key_message_center_prefix_5");
                    break;
                case 1:
                    localTime = SharedPrefHelper.getLong(HexinApplication.getInstance(), "sp_messagecenter_time", "sp_key_message_center_prefix_6");
                    break;
                case 2:
                    localTime = SharedPrefHelper.getLong(HexinApplication.getInstance(), "sp_messagecenter_time", "sp_key_message_center_prefix_7");
                    break;
            }

            if (localTime != MsgCenterPushManager.invalidTime) {
                long remoteTime = Integer.valueOf(timeString);
                isNew = remoteTime > localTime;
            }
        }

        return isNew;
    }

    /**
     * 将所有未读消息置为已读
     */
    public void markAllRead() {
        clearEntry("plist");
        clearEntry("readed_plist");
    }

    /**
     * 返回未读消息的个数
     */
    public int getUnreadCount() {
        int newMessages = countNewIds(getValue("plist"), getValue("readed_plist"));
        if (hasNewMessage(1)) {
            return newMessages;
        }

        // 清空plist
        clearEntry("plist");
        return 0;
    }
}
