package com.evtanix.android.weituo.component;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.evtanix.optimize.QueryEndDateListener;
import com.evtanix.optimize.QueryLsHandler;
import com.evtanix.optimize.QueryLsModel;
import com.evtanix.optimize.QueryReviseNoticeRunnable;
import com.evtanix.optimize.QueryStartDateListener;

/**
 * The history query base under its other name: the same pages and requests as WeituoLsComponentBase, with the
 * helpers (handler, date listeners, model, notice) that name this class.
 */
public abstract class WeituoLsQueryComponentBase extends WeituoLsComponentBase {

    public WeituoLsQueryComponentBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Handler createHandler() {
        new QueryLsModel(this);
        return new QueryLsHandler(this);
    }

    @Override
    protected DatePickerDialog.OnDateSetListener createDateListener(boolean start) {
        return start ? new QueryStartDateListener(this) : new QueryEndDateListener(this);
    }

    @Override
    protected Runnable createNoticeTask() {
        return new QueryReviseNoticeRunnable(this);
    }
}
