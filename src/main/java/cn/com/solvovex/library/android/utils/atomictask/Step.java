package cn.com.solvovex.library.android.utils.atomictask;

/** One step of an AtomicTask; revokeInternal undoes it when a later step fails. */
public abstract class Step {

    public interface ResultCallback {
        void onExecResult(Step step, StepResult stepResult);
    }

    /** Runs the step, which hands its result to the callback once. */
    abstract void exec(ResultCallback callback);

    protected abstract void revokeInternal();
}
