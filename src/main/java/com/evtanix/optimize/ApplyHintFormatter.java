/*
 * Builds the hint text for a stock application. It yields either an amount line (volume times
 * price) or a per-account quota line, depending on the rule flag from isNewRulesEnabled.
 * formatHint reads that flag through the shared instance from getInstance, so the flag is fetched
 * again on every call.
 */
package com.evtanix.optimize;

import android.app.Application;

import com.evtanix.app.QsConfigManager;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class ApplyHintFormatter {
	
	/**
	 * "#0.00" always prints two decimals and at least one integer digit, e.g. 0.5 gives "0.50" and
	 * 10500 gives "10500.00".
	 */
	private static final DecimalFormat decimalFormat = new DecimalFormat("#0.00");
	
	private static ApplyHintFormatter instance;
	
	/**
	 * The amount branch needs price > 0 and the flag off; every other case formats the quota.
	 * Example: volumn 500 and price 12.3 give "6150.00". The int is widened to double before
	 * multiplying.
	 */
	public String formatHint(Application app, int volumn, double price, double maxApplyNum) {
		if (price > 0 && !(getInstance().isNewRulesEnabled())) { //"申购金额（元）"
			return String.format(app.getString(R.string.apply_money_take), decimalFormat.format(volumn * price));
		} else { //单帐户配售额度
			String v = app.getString(R.string.max_apply_num);
			// new BigDecimal(double) prints a whole value such as 1500.0 as "1500", but prints a
			// fractional double with its full binary expansion.
			String amnt = new BigDecimal(maxApplyNum) + "";
	        // Only exactly -1.0 shows "--"; any other value, including 0, is printed.
	        return String.format(v, -1.0 == maxApplyNum ? "--" : amnt);
		}
	}
	
	public boolean isNewRulesEnabled() {
	    // A stored value of 10000 under "xgsg_is_new_rules" forces the flag on. Any other value,
	    // including the default 0, defers to QsConfigManager.
	    int data = RequestDispatcher.getSettingsStore().getInt("xgsg_is_new_rules", 0);
	    return 10000 == data ? true : QsConfigManager.getInstance().isXgsgNewRules();
	}
	
	/**
	 * 私有构造方法，无法实例化对象，单例
	 */
	private ApplyHintFormatter() {
	}

	/**
	 * The instance is created on the first call and the same object is returned afterwards.
	 */
	public static ApplyHintFormatter getInstance() {
		if (null == instance) {
			instance = new ApplyHintFormatter();
		}
		return instance;
	}

}
