package com.evtanix.optimize;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Settings the data cache and pages read by numeric key (e.g. "309" default sort id, "313" default
 * sort key): the "cache_config" preferences, falling back to R.array.cache_config_defaults
 * ("key=value" items); and whether the device is online.
 */
public class CacheConfig {
	private final Context context;

	public CacheConfig(Context context) {
		this.context = context.getApplicationContext();
	}

	public String getValue(String key) {
		SharedPreferences prefs = this.context.getSharedPreferences("cache_config", Context.MODE_PRIVATE);
		String value = prefs.getString(key, null);
		if (value != null) {
			return value;
		}
		for (String item : this.context.getResources().getStringArray(
				com.evtanix.plat.android.ZheshangSecurity.R.array.cache_config_defaults)) {
			if (item.startsWith(key + "=")) {
				return item.substring(key.length() + 1);
			}
		}
		return null;
	}

	public boolean isConnected() {
		ConnectivityManager manager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
