package cn.com.solvovex.library.android.utils.atomictask;

/**
 * Runs its steps in order, each when the one before has succeeded. At the first failure it stops,
 * and the steps done before it are revoked, the last first. The callback hears once: the failed
 * step's result, or the last step's.
 */
public class AtomicTask {
    private Step[] steps = new Step[0];
    private Step.ResultCallback callback;

    public AtomicTask steps(Step... steps) {
        this.steps = steps;
        return this;
    }

    public AtomicTask callback(Step.ResultCallback callback) {
        this.callback = callback;
        return this;
    }

    public void start() {
        if (steps.length > 0) {
            exec(0);
        }
    }

    private void exec(final int index) {
        steps[index].exec(new Step.ResultCallback() {
            @Override
            public void onExecResult(Step step, StepResult stepResult) {
                if (stepResult.isSuccess() && index + 1 < steps.length) {
                    exec(index + 1);
                    return;
                }
                if (!stepResult.isSuccess()) {
                    for (int i = index - 1; i >= 0; i--) {
                        steps[i].revokeInternal();
                    }
                }
                if (callback != null) {
                    callback.onExecResult(step, stepResult);
                }
            }
        });
    }
}
