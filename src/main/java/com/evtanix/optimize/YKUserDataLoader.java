/*
 * Requests one account's user data and reports the result back to the repository and to an
 * optional handler. load or sendRequest records the account and qsid and sends a four-field
 * command. receive parses the reply, updates the stored record's status, and posts what 1001 on
 * success or what 1000 on failure. Each loader handles one reply: receive always ends by releasing
 * itself.
 */
package com.evtanix.optimize;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

/**
 * 用户数据请求客户端
 **/
public class YKUserDataLoader implements DataReceiver {

	public String qsid;
	public String account;
	private Handler handler;

	public YKUserDataLoader() {
	}

    /**
     * Returns -1 when the registry throws, and sendRequest then skips the send only if that -1 was
     * passed in as its requestCode.
     */
    private int registerRequest() {
        int code = -1;
        try {
            code = InstanceRegistry.getInstanceId(this);
        }
        catch (RequestException e) {
            e.printStackTrace();
        }
        return code;
    }
    
    /**
     * 请求用户数据
     */
    public void sendRequest(final YKAccount ykAccount, final int requestCode) {
    	
        // account and qsid are set here, so isForAccount can match this loader only after a send
        // has started.
        if (ykAccount != null && requestCode != -1) {
        	
            this.account = ykAccount.account;
            this.qsid = ykAccount.qsid;
    
            Log.i("ykfx_", "YKLoadUserDataClient request jobid=" + ykAccount.jobId);
            
            // Four control id and value pairs, separated by newlines, carrying the record's start
            // time, end time, data flag and job id.
            final String content = String.format("ctrlcount=4\nctrlid_0=36633\nctrlvalue_0=%1$s" + 
    		                                         "\nctrlid_1=36634\nctrlvalue_1=%2$s" + 
    		                                         "\nctrlid_2=36784\nctrlvalue_2=%3$s" + 
    		                                         "\nctrlid_3=36818\nctrlvalue_3=%4$s",
    		                                         ykAccount.startTime, ykAccount.endTime, ykAccount.dataFlag, ykAccount.jobId
    		                );
            
            if (!TextUtils.isEmpty(this.account)) {
            	
                final RequestParam requestParam = new RequestParam();
                requestParam.setAccount(this.account);
                
                final ConfigReader configReader = new ConfigReader(MiddlewareProxy.getActivityHost().getActivity());
                // The qsid sent comes from configuration, not from the record.
                requestParam.setQsid(configReader.getValue("qsid"));
                
                MiddlewareProxy.sendCommand(requestCode, 21541, registerRequest(), content, true, true, false, true, requestParam);
            }
        }
    }

	/**
	 * A success stamps the current time and sets status "1", and a failure sets "-100". The
	 * repository is saved only when a record is found.
	 */
	public void updateAccountStatus(String qsid, final String account,
			final String tradeId, final boolean success) {
		final String userId = MiddlewareProxy.getUserInfo().getUserId();
		final YKAccount findAccount = YKAccountRepository.getInstance().findAccount(userId, qsid, account, tradeId);
		if (findAccount != null) {
			if (success) {
				findAccount.lastRequestTime = System.currentTimeMillis();
				findAccount.status = "1";
			} else {
				findAccount.status = "-100";
			}
			YKAccountRepository.getInstance().saveToFile();
		}
	}

	/**
	 * Drops this loader from the manager and the registry, and drops the handler so no further
	 * messages are posted.
	 */
	public void release() {
		YKManager.getInstance().removeLoader(this);
		InstanceRegistry.removeInstance(this);
		this.handler = null;
	}

	/**
	 * An empty account or qsid on this loader never matches.
	 */
	public boolean isForAccount(YKAccount account) {
		boolean isEquals = false;
		if (TextUtils.isEmpty(this.account) || TextUtils.isEmpty(this.qsid)) {
			isEquals = false;
		} else {
			boolean accountEquals = this.account.equals(account.account);
			boolean qsidEquals = this.qsid.equals(account.qsid);
			if (accountEquals && qsidEquals) {
				isEquals = true;
			}
		}
		return isEquals;
	}

	public void clearHandler() {
		this.handler = null;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void load(YKAccount ykAccount) {
		sendRequest(ykAccount, 2671);
	}

	@Override
	public void receive(QuoteBase quoteBase) {
		Log.i("ykfx_", "YKLoadUserDataClient receive");
		Message msg = new Message();
		if (quoteBase instanceof TableQuote) {
			TableQuote tableQuote = (TableQuote) quoteBase;
			// Each field keeps its second line when the value spans several lines, so
			// "head\nvalue" gives "value". A single-line value is kept as it is.
			String stringValue = tableQuote.getStringValue(36625);
			if (stringValue != null) {
				String[] split = stringValue.split("\n");
				if (split.length > 1) {
					stringValue = split[1];
				}
			}
			String stringValue2 = tableQuote.getStringValue(36626);
			if (stringValue2 != null) {
				String[] split = stringValue2.split("\n");
				if (split.length > 1) {
					stringValue2 = split[1];
				}
			}
			String stringValue3 = tableQuote.getStringValue(36627);
			if (stringValue3 != null) {
				String[] split = stringValue3.split("\n");
				if (split.length > 1) {
					stringValue3 = split[1];
				}
			}
			// The parsed values stand in for qsid (36626), account (36625) and tradeId (36627).
			updateAccountStatus(stringValue2, stringValue, stringValue3, true);
			if (this.handler != null) {
				msg.what = 1001;
				Bundle bundle = new Bundle();
				bundle.putString("qsid", this.qsid);
				// 资金账号
				bundle.putString("zjzh", this.account);
				msg.setData(bundle);
				this.handler.sendMessage(msg);
			}
		} else if (quoteBase instanceof NamedItem) {
			// A failure is recorded against the loader's own account and qsid, and the message
			// carries the item's subtitle as the reason.
			updateAccountStatus(this.qsid, this.account, "", false);
			if (this.handler != null) {
				msg.obj = ((NamedItem) quoteBase).getSubtitle();
				msg.what = 1000;
				this.handler.sendMessage(msg);
			}
		}
		// Runs for every reply, including types that match neither branch, so a loader never
		// handles a second reply.
		release();
	}

	@Override
	public void request() {
	}
}
