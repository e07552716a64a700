/*
 * Models one account record with its sync timing, load flags and status, and converts it to and
 * from JSON. The keys fromJson reads are the keys toJson writes, so a saved record reads back
 * unchanged, except for the created flag, which toJson does not write. isSameAccount defines
 * identity as the triple userId, qsid and account. Both updateFrom and the repository's lookups
 * depend on that rule.
 */
package com.evtanix.optimize;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class YKAccount
{
	public String qsid;
	public String account;
	public String tradeId;
	public String userId;
	public String support;
	public String agreement;
	public String startTime;
	public String endTime;
	public String dataFlag;
	public int nextRequestTime;
	public long lastRequestTime;
	/**
	 * "-100" is the status of a record that has not been loaded. A successful load sets "1".
	 */
	public String status = "-100";
	/**
	 * True only for records made locally before any sync; it makes the record count as needing a
	 * refresh.
	 */
	public boolean created = false;
	public int uploadFlag;
	public int bigDataFlag;
	public String jobId;
	public String protocolVersion;

	public YKAccount(String userId,
			String account, String qsid, String tradeId)
	{
		this.userId = userId;
		this.account = account;
		this.qsid = qsid;
		this.tradeId = tradeId;
	}

	/**
	 * Shows only the last four characters. "123456789" becomes "**6789", a value of four
	 * characters or fewer is returned unchanged, and null or empty gives "--".
	 */
	public String getMaskedAccount()
	{
		String str = this.account;
		if (!TextUtils.isEmpty(str))
		{
			int i = str.length();
			if (i > 4)
				str = "**" + str.substring(i - 4, i);
		}
		else
		{
			str = "--";
		}
		return str;
	}

	/**
	 * Returns null for a null object. optString turns missing keys into "", and a missing
	 * "loadflag" leaves both flags at 0.
	 */
	public static YKAccount fromJson(JSONObject jsonObject, boolean useCachedData)
	{
		YKAccount account = null;
		if (jsonObject != null)
		{
			String userId = jsonObject.optString("userid");
			String accountNum = jsonObject.optString("account");
			String qsid = jsonObject.optString("qsid");
			String tradeId = jsonObject.optString("wtid");
			String support = jsonObject.optString("support");
			String agreement = jsonObject.optString("agreement");
			String dataFlag = jsonObject.optString("dataflag");
			String startTime = jsonObject.optString("starttime");
			String endTime = jsonObject.optString("endtime");
			String jobId = jsonObject.optString("jobid");
			String protocolVersion = jsonObject.optString("pversion");
			String status = "-100";

			long lastRequestTime = System.currentTimeMillis();
			// Fresh server data is stamped with the current time and the unloaded status. Cached
			// data keeps its saved time and status, where optLong gives 0 and optString gives ""
			// if the key is missing.
			if (useCachedData)
			{
				lastRequestTime = jsonObject.optLong("lastreqtime");
				status = jsonObject.optString("status");
			}
			JSONObject flagObject = jsonObject.optJSONObject("loadflag");
			int uploadFlag = 0;
			int bigDataFlag = 0;
			if (flagObject != null)
			{
				uploadFlag = flagObject.optInt("isupload");
				bigDataFlag = flagObject.optInt("bigdata");
			}
			int nextRequestTime = jsonObject.optInt("nextreqtime");
			account = new YKAccount(userId, accountNum, qsid, tradeId);
			account.support = support;
			account.agreement = agreement;
			account.dataFlag = dataFlag;
			account.nextRequestTime = nextRequestTime;
			account.lastRequestTime = lastRequestTime;
			account.startTime = startTime;
			account.endTime = endTime;
			account.uploadFlag = uploadFlag;
			account.bigDataFlag = bigDataFlag;
			account.jobId = jobId;
			account.status = status;
			account.protocolVersion = protocolVersion;
		}
		return account;
	}
	
	public boolean isStillValid()
	{
		long now = System.currentTimeMillis();
		// nextRequestTime is counted in hours. With 2, the record stays valid for 7,200,000 ms
		// after lastRequestTime. A value of 0 or less is never valid.
		return this.nextRequestTime > 0 && now - this.lastRequestTime < 3600000L * this.nextRequestTime;
	}

	/**
	 * tradeId plays no part in the match. A field that is null or empty on this record never
	 * matches, even when the other record's field is also empty.
	 */
	public boolean isSameAccount(YKAccount info)
	{
		boolean same = false;
		if (info != null)
		{
			boolean userSame = false;
			if (!TextUtils.isEmpty(this.userId) && this.userId.equals(info.userId))
				userSame = true;
			boolean qsidSame = false;
			if (!TextUtils.isEmpty(this.qsid) && this.qsid.equals(info.qsid))
				qsidSame = true;
			boolean accountSame = false;
			if (!TextUtils.isEmpty(this.account) && this.account.equals(info.account))
				accountSame = true;
			if (userSame && qsidSame && accountSame)
				same = true;
		}
		return same;
	}

	public void resetLoadFlags()
	{
		this.bigDataFlag = 0;
		this.uploadFlag = 0;
	}

	/**
	 * Copies everything except the identity fields, and does nothing when the record is not the
	 * same account.
	 */
	public void updateFrom(YKAccount info)
	{
		if (isSameAccount(info))
		{
			this.tradeId = info.tradeId;
			this.support = info.support;
			this.agreement = info.agreement;
			this.startTime = info.startTime;
			this.endTime = info.endTime;
			this.dataFlag = info.dataFlag;
			this.nextRequestTime = info.nextRequestTime;
			this.lastRequestTime = info.lastRequestTime;
			this.created = info.created;
			this.uploadFlag = info.uploadFlag;
			this.bigDataFlag = info.bigDataFlag;
			this.jobId = info.jobId;
			this.status = info.status;
			this.protocolVersion = info.protocolVersion;
		}
	}

	/**
	 * A lastRequestTime of -1 pushes the age past any ordinary validity window, so isStillValid
	 * reports the record as stale and it gets refreshed.
	 */
	public void resetStatus()
	{
		this.bigDataFlag = 0;
		this.uploadFlag = 0;
		this.startTime = "";
		this.endTime = "";
		this.lastRequestTime = -1L;
	}

	/**
	 * Null strings are written as "" so each key is always present. The created flag is not
	 * written, so records read back from the cache have created false.
	 */
	public JSONObject toJson()
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("userid", this.userId != null ? this.userId : "");
			jsonObject.put("account", this.account != null ? this.account : "");
			jsonObject.put("qsid", this.qsid != null ? this.qsid : "");
			jsonObject.put("wtid", this.tradeId != null ? this.tradeId : "");
			jsonObject.put("support", this.support != null ? this.support : "");
			jsonObject.put("agreement", this.agreement != null ? this.agreement : "");
			jsonObject.put("dataflag", this.dataFlag != null ? this.dataFlag : "");
			jsonObject.put("starttime", this.startTime != null ? this.startTime : "");
			jsonObject.put("endtime", this.endTime != null ? this.endTime : "");
			jsonObject.put("nextreqtime", this.nextRequestTime);
			jsonObject.put("lastreqtime", this.lastRequestTime);
			jsonObject.put("jobid", this.jobId != null ? this.jobId : "");
			jsonObject.put("status", this.status != null ? this.status : "");
			jsonObject.put("pversion", this.protocolVersion != null ? this.protocolVersion : "");
			JSONObject flagObject = new JSONObject();
			flagObject.put("isupload", this.uploadFlag);
			flagObject.put("bigdata", this.bigDataFlag);
			jsonObject.put("loadflag", flagObject);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return jsonObject;
	}
}
