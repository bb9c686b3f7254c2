/*
 * Runs one operation on an AsyncTask: doInBackground hands the first argument to the subclass's
 * operate. The optional Callback is told on the UI thread before the work starts and is given the
 * result after it ends. The no-argument constructor leaves callback null, so both notices are
 * skipped.
 */
package org.zennoza.common.net;

import android.os.AsyncTask;

public abstract class BaseNet<T,R> extends AsyncTask<T, Integer, R> {
    protected Callback<R> callback;
    
    public BaseNet(Callback<R> callback) {
        this.callback =  callback;
    }
    public BaseNet() {
    }

    @Override
    protected R doInBackground(T... params) {
        // Only params[0] is used; extra arguments are ignored and a call with none throws.
        return operate(params[0]);
    }

    public abstract R operate(T t);

    @Override
    protected void onCancelled() {
        // A cancelled task comes here instead of onPostExecute, so afterOperate is not called.
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(R result) {
        if(callback != null) {
            callback.afterOperate(result);
        }
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        if(callback != null) {
            callback.beforOperate();
        }
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }
    
}
