package com.obvetra.vayamoja;

import android.os.AsyncTask;

/**
 * Starts tasks on the shared thread pool, so one slow download does not hold up the others.
 */
public class TaskHelper {

    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
