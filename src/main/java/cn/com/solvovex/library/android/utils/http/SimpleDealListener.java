package cn.com.solvovex.library.android.utils.http;

/**
 * A listener for those that need only the reply or the error: a cancel is dropped.
 */
public abstract class SimpleDealListener implements ResponseDealer.DealResponseListener {

    @Override
    public void onCancel() {

    }
}
