/*
 * Base for background jobs that report their progress to a TaskCallback. Subclasses put their work
 * in doWork, and call runs it between the listener's onStart and onSuccess callbacks, or reports a
 * thrown error through onFinish.
 */
package com.valbedor.facekey.other;

import java.util.concurrent.Callable;

public abstract class CallbackTask
        implements Runnable, Callable {
    public static boolean asyncEnabled = true;
    protected TaskCallback listener;
    public boolean notifyFlag = false;

    public CallbackTask(TaskCallback listener) {
        this.listener = listener;
    }

    public abstract Object doWork()
            throws Exception;

    @Override
    public Object call()
            throws Exception {
        Object result = null;
        try {
            if (this.listener != null) {
                this.listener.onStart(this);
            }
            // With the static asyncEnabled switched off, doWork is not run, and onFinish is called
            // with a null error instead of onSuccess.
            if (asyncEnabled) {
                result = doWork();
            } else {
                this.listener.onFinish(this, asyncEnabled, this.notifyFlag,
                        null);
            }
        } catch (Throwable t) {
            if (this.listener != null) {
                this.listener.onFinish(this, asyncEnabled, this.notifyFlag,
                        t);
            }
            return null;
        }
        if ((this.listener != null) && (asyncEnabled)) {
            this.listener.onSuccess(this, result);
        }
        return result;
    }

    @Override
    public void run() {
        // run lets the task go to an executor. Anything call rethrows is only printed.
        try {
            call();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
