/*
 * Builds analytics event records as maps of fixed keys and keeps them in a shared in-memory cache.
 * Snapshots of that cache go to BuriedPointUploader on the thread pool, which posts them and, on
 * success, removes the sent records and deletes the cache file. Any other outcome of an upload
 * makes it write the whole cache to a private file, which the constructor reads back. Network
 * type, operator and device id are detected once in the constructor and copied into every record.
 * recordEventFull, removeRecord, saveToFile and upload are synchronized on the manager, the same
 * lock the uploader takes when it removes sent records.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evtanix.plat.android.ZheshangSecurity.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuriedPointManager implements DataReceiver , LifecycleListener, AccountSessionListener {

	/**
	 * Set only by getInstance; recordLogin records through it.
	 */
	public static BuriedPointManager instance;

	private static String CACHE_FILE_NAME = "buried_point";
	private final String usernameKey  = "username";
	private final String phonenoKey  = "phoneno";
	private final String clientTypeKey  = "client_type";
	private final String versionKey  = "version";
	private final String ipKey  = "ip";
	private final String netTypeKey  = "net_type";
	private final String netIspKey  = "net_isp";
	private final String typeKey  = "type";
	private final String equuidKey  = "equuid";
	private final String ext1Key  = "ext1";
	private final String ext2Key  = "ext2";
	private final String codeKey  = "code";
	private final String parentCodeKey  = "parent_code";
	private final String resourceNameKey  = "resource_name";
	private final String operateTimeKey  = "operatetime";
	private final String channelCodeKey  = "channel_code";
	private final String productTypeKey  = "product_type";
	private final String accountKey  = "username";
	private final String countNumKey  = "count_num";
	private final String sellMoneyKey  = "sellmoney";
	private final String stepKey  = "step";
	private final String collTypeKey = "coll_type";

	/**
	 * Values returned by detectIsp; it returns 0 when the operator is unknown or missing.
	 */
	private final int ISP_UNICOM = 2;
	private final int ISP_TELECOM = 3;
	private final int ISP_CMCC = 1;

	/**
	 * Values returned by detectNetType, which uses 1 for Wi-Fi.
	 */
	private final int NET_NONE = 0;
	private final int NET_2G = 2;
	private final int NET_3G = 3;

	private final String PROTOCOL_VERSION = "2";

	/**
	 * Cache size that, once exceeded, makes recordEventFull start an upload.
	 */
	private final int MAX_BATCH_SIZE = 50;

	/**
	 * Set once in the constructor from a string resource and read by BuriedPointUploader on a pool
	 * thread.
	 */
	String uploadUrl;

	private Context context;
	/**
	 * Directory under the app cache dir that saveToFile creates if it is missing.
	 */
	private String cacheDirPath;

	/**
	 * Defaults only; the constructor overwrites netType, netIsp and deviceId with detected values.
	 */
	private int netType = 3;
	private int netIsp = 3;
	private String deviceId = "";

	/**
	 * Read from the host's config under "channelid"; it stays null when there is no activity host.
	 */
	private String channelId;

	/**
	 * Shared with BuriedPointUploader, which removes the records it sent from a pool thread after
	 * a successful upload. Read and written under the manager's lock.
	 */
	List<Map<String, Object> > cachedRecords = new ArrayList<Map<String, Object> >();

	private List<Map<String, Object> > pendingRecords = new ArrayList<Map<String, Object> >();

	/**
	 * Taken once when the manager is created; if it is null, recordEventFull records nothing.
	 */
	private AppSettings userSession = MiddlewareProxy.getUserSession();

	/**
	 * Creates the manager on the first call; later calls ignore c and return the same instance.
	 */
	public static BuriedPointManager getInstance(Context c) {
		if(instance == null) {
			instance = new BuriedPointManager(c);
		}
		return instance;
	}

	/*
	 * 通过列表包装Json数组对象
	 *
	 * @param datas 上传的数据列表
	 *
	 * @return Json数组对象，如果为空则返回null
	 */
	private JSONArray toJsonArray(List<Map<String, Object> > datas) {
		// Returns null for a null or empty list, which leaves the uploader with nothing to send;
		// otherwise each map becomes one JSON object, in list order.
		JSONArray jsonArray = null;
		if (datas != null && !datas.isEmpty()) {
			jsonArray = new JSONArray();
			for (int i = 0; i < datas.size(); i++) {
				JSONObject json = new JSONObject(datas.get(i));
				jsonArray.put(json);
			}
		}
		return jsonArray;
	}

	/**
	 * Submits an upload of the whole cache, then drops the first record whose code equals code.
	 * The uploader takes its snapshot under this lock, so the dropped record is still sent. An
	 * empty code returns before any upload.
	 */
	private synchronized void removeRecord(String code) {
		if (TextUtils.isEmpty(code)) {
			return;
		}
		ThreadPool.getInstance().execute(new BuriedPointUploader(this, toJsonArray(cachedRecords)));
		Iterator<Map<String, Object> > iter = cachedRecords.iterator();
		while (iter.hasNext()) {
			Map<String, Object> data = iter.next();
			if (code.equals(data.get(codeKey))) {
				cachedRecords.remove(data);
				break;
			}
		}
	}

	/**
	 * Also stores the device id as a side effect. Maps the SIM operator code to ISP_CMCC,
	 * ISP_UNICOM or ISP_TELECOM by exact match; an empty or unmatched code gives 0.
	 */
	private int detectIsp() {
		TelephonyManager mtm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = mtm.getDeviceId();
		String info = mtm.getSimOperator();
		if(info.length() > 0) {
			if (info.equals("46000") || info.equals("46002")) {
				return ISP_CMCC;
			} else if(info.equals("46001")) {
				return ISP_UNICOM;
			} else if(info.equals("46003")) {
				return ISP_TELECOM;
			}
		}
		return 0;
	}

	/**
	 * Builds one record from the arguments plus the user name (empty if null), the app version,
	 * the network values detected at construction and the current time; client_type is always 0
	 * and ip always empty.
	 */
	public synchronized void recordEventFull(String phoneno, String code, String parentCode, String resourceName, String ext1, String ext2, int type, int collType) {
		if(userSession != null) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(collTypeKey, collType);
			map.put(usernameKey,  userSession.getUserName() == null?"":userSession.getUserName());
			map.put(phonenoKey,  phoneno);
			map.put(clientTypeKey,  0);
			map.put(versionKey,  userSession.getVersion());
			map.put(ipKey,  "");
			map.put(netTypeKey,  netType);
			map.put(netIspKey, netIsp);
			map.put(typeKey,  type);
			map.put(equuidKey,  deviceId == null?"":deviceId);
			map.put(operateTimeKey,  StringUtils.getCurrentTime());
			map.put(codeKey,  code);
			map.put(parentCodeKey,  parentCode);
			map.put(resourceNameKey,  resourceName);
			map.put(ext1Key,  ext1);
			map.put(ext2Key,  ext2);
			map.put(channelCodeKey, channelId);

			cachedRecords.add(map);

			// This fires once the cache holds 51 records. After that, every new record uploads the
			// whole cache again until an upload succeeds and removes the records it sent.
			if (cachedRecords.size() > MAX_BATCH_SIZE) {
				ThreadPool.getInstance().execute(new BuriedPointUploader(this, toJsonArray(cachedRecords)));
			}

			// Every record is also passed to EventTracker with the account and the user name.
			EventTracker.track(context, code, getAccount(), userSession.getUserName());
		}
	}

	/**
	 * Takes the phone number from getAccount, so an account that can't be read gives an empty
	 * phone number.
	 */
	public void recordEventExt(String code, String parentCode, String resourceName, String ext1, String ext2, int type, int collType)
	{
		String phoneno = getAccount();
		recordEventFull(phoneno, code, parentCode, resourceName, ext1, ext2, type, collType);
	}

	/**
	 * Returns the registry id of this manager, or -1 when the lookup throws RequestException.
	 */
	public int getStatus()
	{
		int status = -1;
		try
		{
			status = InstanceRegistry.getId(this);
		}
		catch (RequestException e)
		{
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * Returns the trimmed account of the current user, or an empty string when any step of the
	 * lookup throws.
	 */
	public String getAccount() {
		String account = "";
		try {
			account = MiddlewareProxy.getUserInfo().getAccount().trim();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return account;
	}

	/**
	 * Maps the active network to 0 when there is none, 1 for Wi-Fi, and NET_2G or NET_3G by mobile
	 * subtype; for example, an HSDPA mobile network gives 3. Mobile subtypes and network types not
	 * tested here keep 0.
	 */
	public int detectNetType() {
		int nettype = 0;
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
        	return nettype;
        }
		if (info.getType()== ConnectivityManager.TYPE_WIFI) {
			nettype = 1;
		} else if (info.getType()== ConnectivityManager.TYPE_MOBILE) {
			int subtype = info.getSubtype();
			if (subtype==TelephonyManager.NETWORK_TYPE_GPRS || subtype == TelephonyManager.NETWORK_TYPE_EDGE || subtype == TelephonyManager.NETWORK_TYPE_CDMA) {
				nettype = NET_2G;
			} else if (subtype == TelephonyManager.NETWORK_TYPE_UMTS || subtype == TelephonyManager.NETWORK_TYPE_EVDO_0
					|| subtype == TelephonyManager.NETWORK_TYPE_EVDO_A || subtype == TelephonyManager.NETWORK_TYPE_HSDPA
					|| subtype == TelephonyManager.NETWORK_TYPE_EVDO_B) {
				nettype=NET_3G;
			} else if (subtype == TelephonyManager.NETWORK_TYPE_LTE) {
				nettype =  ISP_CMCC;
			}

		}
		return nettype;
	}

	/**
	 * context must be set first because both detectors use it, and detectIsp fills deviceId, which
	 * every record copies.
	 */
	public BuriedPointManager(Context c)
	{
		this.context = c;
		netType = detectNetType();
		netIsp = detectIsp();
		uploadUrl = c.getResources().getString(R.string.buried_point_url);

		cacheDirPath = c.getCacheDir() + File.separator + CACHE_FILE_NAME + File.separator;

		// The channel id is read only when an activity host exists.
		AppInfo info = MiddlewareProxy.getActivityHost();
		if (info != null) {
			String channelKey = "channelid";
			ConfigReader reader = new ConfigReader(info.getConfigData());
			channelId = reader.getValue(channelKey);
		}

		// Registers for session events only when the current session is an AccountSession.
		Session session = AccountManager.getCurrentSession();
		if (session instanceof AccountSession) {
		    AccountSession accountSession = (AccountSession) session;
			accountSession.registerListener(this);
		}

		// Loaded last, so records kept from an earlier failed upload join the cache before any new
		// record.
		loadFromFile();
	}

	/**
	 * extras becomes ext1, ext2 is empty and coll_type is 2.
	 */
	public void recordEvent(String code, String parentCode, String resourceName, String extras, int type) {
		recordEventExt(code, parentCode, resourceName, extras, "", type, 2);
	}

	/**
	 * Records with type 1; the parent code comes third here but second in the five-argument
	 * recordEvent.
	 */
	public void recordEventWithParent(String code, String resourceName, String parentCode) {
		recordEvent(code, parentCode, resourceName, "", 1);
	}

	/**
	 * Records with an empty parent code and type 1.
	 */
	public void recordEvent(String code, String resourceName) {
		recordEvent(code, "", resourceName, "", 1);
	}

	/**
	 * Like recordEvent(code, resourceName) but with type 0.
	 */
	public void recordEventZeroType(String code, String resourceName) {
		recordEvent(code, "", resourceName, "", 0);
	}

	/**
	 * Records with an empty code and empty parent code; si becomes the type and coll_type is 2.
	 */
	public void recordEventType2(String resourceName, int si, String ext1, String ext2) {
		recordEventExt("", "", resourceName, ext1, ext2, si, 2);
	}

	/*
	 * 注册登录
	 */
	public void recordLogin(TableQuote tableQuote)
	{
		if (tableQuote != null)
		{
			// The value under this field id is stored as ext1, and null becomes empty. The event
			// is recorded through the static instance, which getInstance must already have set.
			String username = tableQuote.getStringValue(36844);
			String mobile = username == null?"":username;
			instance.recordEvent("200000", "", "登录委托", mobile, 1);
		}
	}

	/*
	 * 首次注册接口
	 */
	public void recordFirstRegister(String params)
	{
		// params is stored as the phone number, with type and coll_type 3; removeRecord then
		// uploads the cache and takes this record back out of it.
		recordEventFull(params, "600000", "", "首次注册", "", "", 3, 3);
		removeRecord("600000");
	}

	/*
	 * 首次启动应用
	 */
	public void recordFirstRun(boolean isFirst)
	{
		if (isFirst)
		{
			// ext1 is "1" on a first run and "0" otherwise.
			recordEventExt("400000", "", "首次运行", "1", "", 3, 3);
		}
		else
		{
			recordEventExt("400000", "", "首次运行", "0", "", 3, 3);
		}
		removeRecord("400000");
	}

	// The names the pages record under: page shows, clicks and ad events.
	public void recordPoint(String code, String resourceName) { recordEvent(code, resourceName); }
	public void recordPageShow(String code, String resourceName) { recordEvent(code, resourceName); }
	public void recordBrowse(String code, String resourceName) { recordEvent(code, resourceName); }
	public void record(String code, String resourceName) { recordEvent(code, resourceName); }
	public void onPageEvent(String code, String resourceName) { recordEvent(code, resourceName); }
	public void onClickEvent(String code, String resourceName) { recordEvent(code, resourceName); }
	public void recordClick(String code, String resourceName, String parentCode) { recordEventWithParent(code, resourceName, parentCode); }
	/**
	 * Takes the same argument order as recordClick, with the parent code last.
	 */
	public void recordEvent(String code, String resourceName, String parentCode) { recordEventWithParent(code, resourceName, parentCode); }
	public void recordEvent(String resourceName, int si, String ext1, String ext2) { recordEventType2(resourceName, si, ext1, ext2); }
	public void recordAdEvent(String resourceName, int si, String ext1, String ext2) { recordEventType2(resourceName, si, ext1, ext2); }

	/**
	 * Has an empty body; a call has no effect.
	 */
	@Override
	public void request() {
	}

	public void reportStartup() {
		// Sends the id from getStatus, which is -1 when the lookup fails, with the two fixed
		// request values.
		MiddlewareProxy.request(2601, 20285, getStatus(), null);
	}

	/**
	 * Writes the whole cache as one JSON array and replaces the file's contents. An empty cache
	 * writes nothing and leaves any older file in place.
	 */
	public synchronized void saveToFile() {
		if (cachedRecords.size()>0) {
			File dirFile = new File(cacheDirPath);
			if(!dirFile.exists()) {
				dirFile.mkdirs();
			}
			JSONArray array = toJsonArray(cachedRecords);
			if(array != null) {
				try {
					FileOutputStream out = context.openFileOutput(CACHE_FILE_NAME, Context.MODE_PRIVATE);
					out.write(array.toString().getBytes());
					out.close();
				} catch(FileNotFoundException e) {
					e.printStackTrace();
				} catch(IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Deletes the private file once its records are sent, so that the next start sends none twice.
	 */
	void deleteFile() {
		context.deleteFile(CACHE_FILE_NAME);
	}

	/**
	 * Reads the whole file, decodes it as UTF-8 JSON and appends its records to the cache. A
	 * missing file, as before the first save, is only logged and leaves the cache unchanged.
	 */
	public void loadFromFile() {
		FileInputStream in = null;
		try {
			in = context.openFileInput(CACHE_FILE_NAME);
			byte[] buffer = new byte[in.available()];
			in.read(buffer);
			String json = EncodingUtils.getString(buffer, "UTF-8");
			List<Map<String, Object> > list = JsonListParser.toMapList(json);
			cachedRecords.addAll(list);
		} catch(FileNotFoundException e) {
			e.printStackTrace();
		} catch(IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Has an empty body; a call has no effect.
	 */
	@Override
	public void onEvent() {
	}

	@Override
	public synchronized void upload() {
		// Hands a snapshot of the whole cache to the uploader; with an empty cache the uploader
		// posts nothing.
		ThreadPool.getInstance().execute(new BuriedPointUploader(this, toJsonArray(cachedRecords)));
	}

	@Override
	public void receive(QuoteBase quoteBase) {
		// Only table quotes are recorded, and they are recorded as login events.
		if (quoteBase instanceof TableQuote)
		{
			recordLogin((TableQuote)quoteBase);
		}
	}

}
