/*
 * Thread pool wrapper that runs CallbackTask jobs.
 */
package com.valbedor.facekey.other;

import android.content.Context;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    private BlockingQueue taskQueue;
    private ThreadPoolExecutor threadPool = null;

    public TaskExecutor(Context context) {
        this.taskQueue = new PriorityBlockingQueue(5);
        // There are 3 core threads and at most 5, and extra threads stop after 3 idle seconds.
        // PriorityBlockingQueue is unbounded, and 5 is only its starting capacity, so queued tasks
        // wait for the core threads rather than growing the pool.
        this.threadPool = new ThreadPoolExecutor(3, 5, 3L, TimeUnit.SECONDS, this.taskQueue,
                new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    public void execute(CallbackTask task) {
        this.threadPool.execute(task);
    }
}
