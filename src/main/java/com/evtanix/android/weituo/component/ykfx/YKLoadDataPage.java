package com.evtanix.android.weituo.component.ykfx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.AlertDialogView;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.DismissClickListener4;
import com.evtanix.optimize.JobStatusListener;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.RequestBase;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.YKAccount;
import com.evtanix.optimize.YKLoadDataHandler;
import com.evtanix.optimize.YKManager;
import com.evtanix.optimize.YKRetryListener;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * The P&L-analysis loading page (frame 2933, which YKManager opens with the request to go on to, param 53): it asks the
 * server to load the account's data (YKUserDataLoader, 2671/21541); once accepted (status "1") it follows the server's
 * job (JobStatusClient, 2155/1101) until the job ends, then goes on to the page it was opened for (else the analysis
 * page 2932). A failure shows the
 * error view with its reason and a retry button.
 */
public class YKLoadDataPage extends LinearLayout implements PageComponent, JobStatusListener {

    private final Handler handler = new YKLoadDataHandler(this, Looper.getMainLooper());
    private View loadingView;
    private View errorView;
    private TextView errorText;
    private RequestBase forwardRequest;

    public YKLoadDataPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadingView = findViewById(R.id.yk_loading_view);
        errorView = findViewById(R.id.yk_error_view);
        errorText = (TextView) findViewById(R.id.yk_error_text);
        findViewById(R.id.yk_retry_button).setOnClickListener(new YKRetryListener(this));
    }

    /** A load is asked for while the account has none running; with one running, its job status is followed. */
    public void request() {
        YKAccount account = YKManager.getInstance().getCurrentAccount();
        if (account == null) {
            handler.obtainMessage(1000, getResources().getString(R.string.yk_no_account)).sendToTarget();
            return;
        }
        if ("1".equals(account.status)) {
            YKManager.getInstance().startJobStatusQuery(account).setListener(this);
        } else {
            YKManager.getInstance().startLoadUserData(account).setHandler(handler);
        }
    }

    public void showErrorView() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    /** The job ended: "0" means the data is ready, and the page goes on; any other status is told in a dialog. */
    @Override
    public void notifyJobStatus(String status, String message) {
        if ("0".equals(status)) {
            RequestBase next = forwardRequest;
            if (next == null) {
                next = new RequestMessage(0, 2932);
                next.setParam(new RequestParam2(19, getResources().getString(R.string.zcfx_url)));
            }
            MiddlewareProxy.registerListener(next);
            return;
        }
        showErrorView();
        AlertDialogView dialog = DialogFactory.createDialog(getContext(), getResources().getString(R.string.revise_notice),
                message, getResources().getString(R.string.button_ok));
        dialog.findViewById(R.id.ok_btn).setOnClickListener(new DismissClickListener4(this, dialog));
        dialog.show();
    }

    @Override
    public void notifyJobStatusError(String error) {
        handler.obtainMessage(1000, error).sendToTarget();
    }

    public static void setErrorMessage(YKLoadDataPage page, String message) {
        page.errorText.setText(message);
    }

    public static Handler getHandler(YKLoadDataPage page) {
        return page.handler;
    }

    public static View getLoadingView(YKLoadDataPage page) {
        return page.loadingView;
    }

    public static View getErrorView(YKLoadDataPage page) {
        return page.errorView;
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        if (param != null && param.getValue() instanceof RequestBase) {
            forwardRequest = (RequestBase) param.getValue();
        }
    }

    @Override
    public void onForeground() {
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        request();
    }

    @Override
    public void onBackground() {
        handler.removeMessages(1);
    }

    @Override
    public void onRemove() {
        handler.removeMessages(1);
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }
}
