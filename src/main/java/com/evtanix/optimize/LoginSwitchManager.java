/*
 * Keeps the app's account configurations and drives switching and re-login between them.
 * getInstance creates one shared instance and registers it for user changes, so a new user name
 * clears the list and deletes the per-user data file. selectAccount must run before login: it sets
 * currentAccount by market and branch, and login then sends that config's latest entry to
 * TaskDispatcher with a LoginCallback. Status tips travel as messages through handler, which calls
 * back into showToast.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class LoginSwitchManager implements UserSessionListener {

	/**
	 * Searched by findAccount and emptied by reset.
	 */
	private final ArrayList<AccountConfig> accountList = new ArrayList<>();

	private String version = "1.0";

	/**
	 * Package-private so LoginCallback can clear it when a login ends; null means no account is
	 * selected.
	 */
	AccountConfig currentAccount = null;

	private AccountConfig pendingAccount = null;

	private AccountStore accountStore = new AccountStore();

	private static LoginSwitchManager instance;

	/**
	 * Bound to the main looper, so messages sent from any thread are handled on the UI thread,
	 * where the tip dialogs are created and dismissed.
	 */
	public Handler handler = new LoginSwitchHandler(this, Looper.getMainLooper());

	/**
	 * Shared with LoginSwitchHandler; it holds only the latest tip, because each showToast
	 * dismisses the one before.
	 */
	Dialog progressDialog;

	private static final byte[] keyBytes = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	private static final CryptoKey keyHolder = new CryptoKey(keyBytes);

	private LoginSwitchManager() {
	}

	/**
	 * Returns null when the host has no activity; otherwise it returns a cancelable dialog on that
	 * activity, with its width taken from switch_account_dialog_width.
	 */
	private Dialog createDialog(View view) {
		if (MiddlewareProxy.getActivityHost().getActivity() == null) {
			return null;
		}
		Dialog proDialog = new Dialog(MiddlewareProxy.getActivityHost().getActivity(), R.style.MiddleTipDialog);
		proDialog.setContentView(view);
		proDialog.setCancelable(true);
		proDialog.setCanceledOnTouchOutside(true);
		proDialog.getWindow().setBackgroundDrawableResource(R.drawable.hexin_middle_tip_dialog_bg);
		int width = HexinApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.switch_account_dialog_width);
		proDialog.getWindow().getAttributes().width = width;
		return proDialog;
	}

	/**
	 * Returns singleton instance.
	 */
	public static synchronized LoginSwitchManager getInstance() {
		// Synchronized so concurrent first calls share one instance; the user-change listener is
		// registered only here, so it is never added if user info is missing on that first call.
		if (instance == null) {
			instance = new LoginSwitchManager();
			AccountInfo2 info = MiddlewareProxy.getUserInfo();
			if (info != null) {
				info.addUserChangeListener(instance);
			}
		}
		return instance;
	}

	/**
	 * Shows nothing unless the host activity is the main activity class and its state equals 6.
	 * When show is true, message 4 is queued for 2000 ms later and dismisses this tip; exceptions
	 * from showing are printed and ignored.
	 */
	void showToast(String text, boolean show) {
		if (MiddlewareProxy.getActivityHost() == null || !(MiddlewareProxy.getActivityHost().getActivity() instanceof Hexin)) {
			return;
		}
		Hexin activity = (Hexin) MiddlewareProxy.getActivityHost().getActivity();

		if (activity.getActivityState() == 6) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			TextView tv = new TextView(activity);
			tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			tv.setPadding(0, 15, 0, 15);
			tv.setGravity(Gravity.CENTER);
			tv.setText(text);
			tv.setTextColor(HexinApplication.getAppContext().getResources().getColor(R.color.white));
			progressDialog = createDialog(tv);
			if (progressDialog != null) {
				try {
					progressDialog.show();
					if (show) {
						// auto dismiss
						handler.sendEmptyMessageDelayed(4, 2000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The file is looked up in the app's private files directory, and a missing file is skipped.
	 */
	private void deleteFile(String name) {
		File file = new File(HexinApplication.getAppContext().getFilesDir(), name);
		if (file.exists()) {
			file.delete();
		}

	}

	final boolean isTradeModuleAvailable() {
		if (MiddlewareProxy.getActivityHost() == null || MiddlewareProxy.getActivityHost().getCurrentPage() == null) {
			return false;
		}
		int currentFrame = MiddlewareProxy.getActivityHost().getCurrentPage().getPageId();
		// The ranges are inclusive, so 2616, 2700 to 2829 and 2900 fall outside them: page 2616
		// gives false and page 2617 gives true.
		if ((currentFrame >= 2601 && currentFrame <= 2615) || (currentFrame >= 2617 && currentFrame <= 2699)
				|| (currentFrame >= 2830 && currentFrame <= 2899) || (currentFrame >= 2901 && currentFrame <= 2913)) {
			return true;
		}
		return false;
	}

	/**
	 * Deletes the current user's weituo_gm.dat if present, empties accountList and sets version
	 * back to "1.0".
	 */
	private void reset() {
		final String name = userFileName("weituo_gm.dat");
		if (fileExists(name)) {
			deleteFile(name);
		}
		accountList.clear();
		version = "1.0";
	}

	/**
	 * Returns the first config whose market and branch both equal the arguments, or null when none
	 * does; a null argument matches nothing.
	 */
	public AccountConfig findAccount(String market, String branch) {
		Iterator<AccountConfig> iter = accountList.iterator();
		while (iter.hasNext()) {
			final AccountConfig a = iter.next();
			if (a.market.equals(market) && a.branch.equals(branch)) {
				return a;
			}
		}
		return null;
	}

	/**
	 * Callable from any thread, since the handler delivers code 9 on the main looper.
	 */
	public void postResult(QuoteBase o) {
		Message msg = handler.obtainMessage();
		msg.obj = o;
		msg.what = 9;
		handler.sendMessage(msg);
	}

	public boolean fileExists(String name) {
		return new File(HexinApplication.getAppContext().getFilesDir(), name).exists();
	}

	/**
	 * Overwrites currentAccount even when nothing matches, which clears any earlier selection. A
	 * matched config is marked loaded and the entry found by country as account number is stamped
	 * as used. Returns true whenever a config is found, even if no entry matched.
	 */
	protected boolean selectAccount(String market, String branch, String country, String style) {
		currentAccount = findAccount(market, branch);
		if (currentAccount != null) {
			currentAccount.loaded = true;
			AccountEntry a = currentAccount.findAccount(country, style);
			if (a != null) {
				a.touch();
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns false, sending nothing, when no account is selected or findLatestAccount yields
	 * null. showWaitTips adds the code 6 tip, which appears only on trade pages.
	 */
	public boolean login(boolean showWaitTips) {
		if (currentAccount != null) {
			AccountEntry acc = currentAccount.findLatestAccount();
			if (acc != null) {
				TaskDispatcher.getInstance().requestLogin(new LoginCallback(this), acc.getAccountType(), 0, 0,
						acc.getSession(), acc.getAccountNo(), acc.getAccountName(), currentAccount, 1);
				if (showWaitTips) {
					// show "connecting" tip
					handler.sendEmptyMessage(6);
				}
				return true;
			}
		}
		return false;
	}

	public AccountConfig getCurrentAccount() {
		return currentAccount;
	}

	/**
	 * Prefixes the trimmed user name, e.g. " u1 " with "weituo_gm.dat" gives "u1_weituo_gm.dat";
	 * without user info the bare name is used.
	 */
	public String userFileName(String name) {
		AccountInfo2 info = MiddlewareProxy.getUserInfo();
		if (info != null) {
			return info.getUserName().trim() + "_" + name;
		}
		return name;
	}

	@Override
	public void onSidChanged(String curANd, String newAnd) {
	}

	@Override
	public void onNameChanged(String curUser, String newUser) {
		// A null current name or any change of name resets the list; the same name keeps it.
		if (curUser == null || !curUser.equals(newUser)) {
			reset();
		}
	}

	@Override
	public String getUserLicense() {
		return "HkUsYYBInfoManager";
	}

	@Override
	public boolean isMultiable() {
		return false;
	}

}
