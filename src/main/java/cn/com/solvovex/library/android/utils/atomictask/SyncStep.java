package cn.com.solvovex.library.android.utils.atomictask;

/** A step whose result is there when execSync returns. */
public abstract class SyncStep extends Step {

    protected abstract StepResult execSync();

    @Override
    void exec(ResultCallback callback) {
        callback.onExecResult(this, execSync());
    }
}
