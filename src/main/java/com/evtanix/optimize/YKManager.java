/*
 * Coordinates account syncing, user-data loads, job-status queries and page requests around the
 * shared YKAccountRepository. Before a page request runs, it checks whether the account record is
 * newly created or stale, and if so starts an AccountSyncClient instead. The ready and syncDone
 * flags decide whether a request may go on, and errorMessage supplies the toast text when it may
 * not. Loaders and job queries are cached per account and reused, so repeated calls do not send
 * duplicate requests.
 */
package com.evtanix.optimize;

import android.text.TextUtils;

import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;

/**
 * 操作对象
 **/
public class YKManager implements InitListener {

	private static YKManager instance;
	private ArrayList<YKUserDataLoader> loaders;	// 用户数据加载器列表
	private ArrayList<JobStatusClient> jobQueries;
	private ArrayList<RequestParam> requestParams;
	private ArrayList<AccountSyncClient> syncTasks;	// 账户同步任务列表
	private ArrayList<YKSyncListener> listeners;
	private boolean paused;
	private boolean enabled;
	private boolean ready;
	/**
	 * Cleared whenever a sync starts; set only when syncYKAccountInfo finds no refresh is needed.
	 */
	private boolean syncDone;
	private String errorMessage;

	public YKManager() {
		this.loaders = new ArrayList<YKUserDataLoader>();
		this.jobQueries = new ArrayList<JobStatusClient>();
		this.requestParams = new ArrayList<RequestParam>();
		this.syncTasks = new ArrayList<AccountSyncClient>();
		this.listeners = new ArrayList<YKSyncListener>();

		this.paused = false;
		this.enabled = true;
		this.ready = false;
		this.errorMessage = null;
	}

	public static YKManager getInstance() {
		if (instance == null) {
			instance = new YKManager();
		}
		return instance;
	}

	/**
	 * Returns false for every account.
	 */
	public boolean isSyncAllowed(YKAccount ykAccount) {
		return false;
	}

	/**
	 * Stops at the first match because removing from the list while iterating it further would
	 * throw. release calls removeLoader again, which then finds nothing.
	 */
	public void stopLoadUserData(final YKAccount account) {
		for (final YKUserDataLoader userDataLoader : loaders) {
			if (userDataLoader.isForAccount(account)) {
				loaders.remove(userDataLoader);
				userDataLoader.release();
				break;
			}
		}
	}

	public void setInitError(boolean isReady, String errorMessage) {
		this.ready = isReady;
		this.errorMessage = errorMessage;
	}

	private void resetAccount(final String userId, final String account, final String qsid, final String tradeId) {
		final YKAccount ykAccount = YKAccountRepository.getInstance().findAccount(userId, qsid, account, tradeId);
		if (ykAccount != null) {
			ykAccount.resetStatus();
		}
	}

	/**
	 * True for a record made locally and never synced, or one whose validity window has run out.
	 */
	private boolean needsRefresh(final String userId, final YKAccount ykAccount) {
		return ykAccount.created || !ykAccount.isStillValid();
	}

	/**
	 * 分发账户相关的页面请求，账户数据需要刷新时先同步
	 */
	public void dispatchAccountRequest(final RequestBase requestBase, final YKAccount ykAccount) {
		// The refresh path in the else branch needs a non-null ykAccount.
		if (ykAccount != null && isSyncAllowed(ykAccount)) {
			final RequestMessage requestMessage = new RequestMessage(1, 2933);
			requestMessage.setParam(new RequestParam2(53, requestBase));
			MiddlewareProxy.executorAction(requestMessage);
		} else {
			// Resets the record and syncs it, with this manager as the listener, so the outcome
			// arrives through initSuccess.
			if (ykAccount != null && this.needsRefresh(MiddlewareProxy.getUserInfo().getUserId(), ykAccount)) {
				this.syncDone = false;

				final AccountSyncClient accountSyncClient = new AccountSyncClient();
				syncTasks.add(accountSyncClient);

				ykAccount.resetStatus();
				accountSyncClient.setListener(this);
				accountSyncClient.syncAccount(ykAccount);
			}
			else {
				// When no refresh is needed, the request goes ahead only after setInitError has
				// marked the manager ready or a sync has finished. Otherwise the user sees a toast
				// instead.
				if (this.ready || this.syncDone) {
					MiddlewareProxy.registerListener(requestBase);
					return;
				}
				if (TextUtils.isEmpty((CharSequence) this.errorMessage)) {
					this.errorMessage = "数据初始化失败，请稍后再试！";
				}
				CustomToast.makeText(MiddlewareProxy.getActivityHost().getActivity(), this.errorMessage, 4000, 4).show();
			}
		}
	}

	@Override
	public void initSuccess() {
		if (this.ready || this.syncDone) {
			final RequestMessage requestMessage = new RequestMessage(0, 2932);
			requestMessage.setParam(new RequestParam2(19, MiddlewareProxy.getActivityHost().getActivity().getString(R.string.zcfx_url)));
			requestMessage.setAnimated(false);
			MiddlewareProxy.executorAction(requestMessage);
			return;
		}
		if (TextUtils.isEmpty((CharSequence) this.errorMessage)) {
			this.errorMessage = "数据初始化失败，请稍后再试！";
		}
		CustomToast.makeText(MiddlewareProxy.getActivityHost().getActivity(), this.errorMessage, 4000, 4).show();
	}

	public android.app.Activity getHostActivity() {
		return MiddlewareProxy.getActivityHost().getActivity();
	}

	/** Opens a page from the account pages, in the frame of the host activity. */
	public void gotoPage(RequestMessage request, android.app.Activity host) {
		MiddlewareProxy.executorAction(request);
	}

	/**
	 * Passes an empty tradeId; the match ignores tradeId, so the lookup depends only on user,
	 * configured qsid and session account.
	 */
	public YKAccount getCurrentAccount() {
		final String userId = MiddlewareProxy.getUserInfo().getUserId();
		final ConfigReader configReader = new ConfigReader(MiddlewareProxy.getActivityHost().getActivity());
		return YKAccountRepository.getInstance().findAccount(userId, configReader.getValue("qsid"), MiddlewareProxy.getUserSession().getAccount(), "");
	}

	public void syncYKAccountInfo(final String userId,
			final String qsid, final String account, final String tradeId, final boolean forceUpdate) {
		syncYKAccountInfo(userId, qsid, account, tradeId, forceUpdate, null);
	}

	public void syncYKAccountInfo(final String userId, final String qsid,
			final String account, final String tradeId,
			final boolean forceUpdate, final InitListener initListener) {
		Logger.info("ykfx_", "syncYKAccountInfo userId=" + userId + ",account=" + account);
		// Ensures a record exists. A record made here is flagged created, so the check below
		// always syncs it.
		final YKAccount ykAccount = YKAccountRepository.getInstance().getOrCreateAccount(userId, qsid, account, tradeId);
		if (this.needsRefresh(userId, ykAccount) || forceUpdate) {
			this.syncDone = false;
			final AccountSyncClient accountSyncClient = new AccountSyncClient();
			this.syncTasks.add(accountSyncClient);
			// Resets the record that was just fetched, so its times and load flags are cleared
			// before the sync fills them in.
			this.resetAccount(userId, account, qsid, tradeId);
			// initListener may be null when the overload without a listener is used.
			accountSyncClient.setListener(initListener);
			accountSyncClient.syncAccount(ykAccount);
		} else if (initListener != null) {
			this.syncDone = true;
			initListener.initSuccess();
		} else {
			this.syncDone = true;
		}
	}

	/**
	 * Reuses a loader that matches by account and qsid. A new load marks the record as loading
	 * with status "1" and saves the repository before any reply arrives.
	 */
	public YKUserDataLoader startLoadUserData(final YKAccount account) {
		Logger.info("ykfx_", "YKManager startLoadUserData");
		for (final YKUserDataLoader userDataLoader : loaders) {
			if (userDataLoader.isForAccount(account)) {
				return userDataLoader;
			}
		}
		account.status = "1";
		final YKUserDataLoader userDataLoader2 = new YKUserDataLoader();
		userDataLoader2.load(account);
		loaders.add(userDataLoader2);
		YKAccountRepository.getInstance().saveToFile();
		return userDataLoader2;
	}

	public void removeLoader(YKUserDataLoader loader) {
		loaders.remove(loader);
	}

	/**
	 * Returns an existing query for the same job, so at most one query runs per job.
	 */
	public JobStatusClient startJobStatusQuery(final YKAccount ykAccount) {
		Logger.info("ykfx_", "YKManager startQueryJobStatus");
		for (final JobStatusClient jobStatusClient : jobQueries) {
			if (jobStatusClient.isSameJob(ykAccount)) {
				return jobStatusClient;
			}
		}
		final JobStatusClient queryJobStatusClient = new JobStatusClient(ykAccount);
		queryJobStatusClient.queryStatus(ykAccount);
		jobQueries.add(queryJobStatusClient);
		return queryJobStatusClient;
	}

	public void removeJobQuery(JobStatusClient client) {
		this.jobQueries.remove(client);
	}

	/**
	 * Matches by identity and stops after removing, so the list is not modified while iteration
	 * continues.
	 */
	public void removeSyncTask(AccountSyncClient task) {
		synchronized (this.syncTasks) {
			for (final AccountSyncClient accountSyncClient : this.syncTasks) {
				if (accountSyncClient == task) {
					task.release();
					this.syncTasks.remove(accountSyncClient);
					break;
				}
			}
		}
	}

	public boolean isReady() {
		return this.ready;
	}

	public String getErrorMessage() {
		return this.errorMessage;
	}

	/**
	 * The userid comes from the logged-in user, not from the record. For account A, qsid Q,
	 * tradeId T, function F and protocol P it gives
	 * "Url=userid=<user>&zjzh=A&terminal=2&qsid=Q&wtid=T&version=3.0&functionid=F&pversion=P". A
	 * null record gives "".
	 */
	public String buildRequestUrl(YKAccount ykAccount, final String functionId) {
		if (ykAccount != null) {
			String qsid = ykAccount.qsid;
			String account = ykAccount.account;
			String tradeId = ykAccount.tradeId;
			
			return String.format("Url=userid=%1$s&zjzh=%2$s&terminal=2" +
	            		                          "&qsid=%3$s" +
	            		                          "&wtid=%4$s&version=3.0&functionid=%5$s&pversion=%6$s",
	                                			                              MiddlewareProxy.getUserInfo().getUserId(),
	            		                                                      account,
	            		                                                      qsid,
	            		                                                      tradeId,
	            		                                                      functionId,
	            		                                                      ykAccount.protocolVersion);
		}
		return "";
	}

	/**
	 * Same as buildRequestUrl without the functionid and pversion parts.
	 */
	public String buildBaseUrl(YKAccount ykAccount) {
		if (ykAccount != null) {
			String qsid = ykAccount.qsid;
			String account = ykAccount.account;
			String tradeId = ykAccount.tradeId;
		
			return String.format("Url=userid=%1$s&zjzh=%2$s&terminal=2" +
	            		                          "&qsid=%3$s" +
	            		                          "&wtid=%4$s&version=3.0",
	                                			                              MiddlewareProxy.getUserInfo().getUserId(),
	            		                                                      account,
	            		                                                      qsid,
	            		                                                      tradeId);
		}
		return "";
	}

	public void notifyListeners() {
		synchronized (this.listeners) {
			for (final YKSyncListener ykSyncListener : listeners) {
				ykSyncListener.onSyncChanged();
			}
		}
	}
}
