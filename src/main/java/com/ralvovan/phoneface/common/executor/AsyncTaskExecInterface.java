package com.ralvovan.phoneface.common.executor;

import android.os.AsyncTask;

/**
 * Runs AsyncTasks side by side, so a long task does not hold back the next one.
 */
public interface AsyncTaskExecInterface {

	<T> void execute(AsyncTask<T, ?, ?> task, T... args);
}
