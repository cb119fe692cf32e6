package com.valbedor.facekey.other;

/**
 * 任务回调接口。
 */
public interface TaskCallback {

    /**
     * 任务启动回调。
     *
     * @param task
     *         Task实例。
     */
    public void onStart(CallbackTask task);

    /**
     * 任务成功回调。
     *
     * @param task
     *         Task实例。
     * @param result
     *         任务结果。
     */
    public void onSuccess(CallbackTask task, Object result);

    /**
     * 任务结束回调。
     *
     * @param task
     *         Task实例。
     * @param userAbort
     *         是否用户中止。
     * @param ioError
     *         是否网络读写异常。
     * @param error
     *         异常。
     */
    public void onFinish(CallbackTask task, boolean userAbort, boolean ioError, Throwable error);
}
