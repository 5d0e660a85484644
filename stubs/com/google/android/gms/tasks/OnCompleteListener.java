// Stand-in for Google Play services Tasks (com.google.android.gms.tasks), written for this project from its callers.
package com.google.android.gms.tasks;

/** Called once the task has finished, whether it succeeded or not. */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
