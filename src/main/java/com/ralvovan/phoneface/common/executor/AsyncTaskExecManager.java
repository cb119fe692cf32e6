package com.ralvovan.phoneface.common.executor;

import android.os.AsyncTask;

/**
 * Builds the executor of the countdown tasks. Each countdown sleeps for tens of seconds, so the
 * tasks go to the thread pool rather than the serial executor.
 */
public class AsyncTaskExecManager {

	public AsyncTaskExecInterface build() {
		return new AsyncTaskExecInterface() {
			@Override
			public <T> void execute(AsyncTask<T, ?, ?> task, T... args) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
			}
		};
	}
}
