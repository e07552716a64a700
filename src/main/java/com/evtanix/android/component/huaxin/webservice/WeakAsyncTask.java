/*
 * Wraps AsyncTask so the task holds its target only through a weak reference: each final lifecycle
 * hook looks the target up and forwards to an overload that takes it, skipping the call when the
 * target has been collected. Subclasses must implement the background and post-execute overloads;
 * the pre-execute one is optional.
 */
package com.evtanix.android.component.huaxin.webservice;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public abstract class WeakAsyncTask<Params, Progress, Result, WeakTarget> extends
		AsyncTask<Params, Progress, Result> {
    protected WeakReference<WeakTarget> mTarget; 
 
    public WeakAsyncTask(WeakTarget target) {
        mTarget = new WeakReference<WeakTarget>(target);
    }
 
    @Override
    protected final void onPreExecute() {
        WeakTarget target = mTarget.get();
        if (target != null) {
            this.onPreExecute(target);
        } 
    }
 
    @Override
    protected final Result doInBackground(Params... args) {
        WeakTarget target = mTarget.get();
        // If the target is gone, no background work runs and the result is null; onPostExecute
        // then skips its overload as well if the target is still missing.
        return target != null ? this.doInBackground(target, args) : null;
    }
 
    @Override
    protected final void onPostExecute(Result result) {
        WeakTarget target = mTarget.get();
        if (target != null) {
            this.onPostExecute(target, result);
        } 
    }
 
    protected void onPreExecute(WeakTarget target) { }
 
    abstract protected Result doInBackground(WeakTarget target, Params... args); 
 
    abstract protected void onPostExecute(WeakTarget target, Result result); 
}
