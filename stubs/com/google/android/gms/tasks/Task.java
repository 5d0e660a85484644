// Stand-in for Google Play services Tasks (com.google.android.gms.tasks), written for this project from its callers.
package com.google.android.gms.tasks;

/** A task that is already finished when it is made, so listeners run at once on the caller's thread. */
public class Task<TResult> {
    private final TResult mResult;
    private final Exception mException;

    /** A finished task: succeeded with result when exception is null, failed otherwise. */
    public Task(TResult result, Exception exception) {
        mResult = result;
        mException = exception;
    }

    public boolean isComplete() {
        return true;
    }

    public boolean isSuccessful() {
        return mException == null;
    }

    public TResult getResult() {
        return mResult;
    }

    public Exception getException() {
        return mException;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
