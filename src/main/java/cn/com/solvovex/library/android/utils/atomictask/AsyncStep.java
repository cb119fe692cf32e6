package cn.com.solvovex.library.android.utils.atomictask;

/** A step that starts its work in execInternal and hands the result on later, through onExecResult. */
public abstract class AsyncStep extends Step {
    private ResultCallback callback;

    @Override
    void exec(ResultCallback callback) {
        this.callback = callback;
        execInternal();
    }

    protected abstract void execInternal();

    /** Hands the result to the task; a second result of the same run is ignored. */
    protected void onExecResult(StepResult stepResult) {
        ResultCallback callback = this.callback;
        this.callback = null;
        if (callback != null) {
            callback.onExecResult(this, stepResult);
        }
    }
}
