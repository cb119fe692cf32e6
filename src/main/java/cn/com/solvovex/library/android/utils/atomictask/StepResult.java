package cn.com.solvovex.library.android.utils.atomictask;

/** What a step ended with: code 0 is success, any other a failure. */
public class StepResult {
    public final int code;
    public final String msg;

    public StepResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
