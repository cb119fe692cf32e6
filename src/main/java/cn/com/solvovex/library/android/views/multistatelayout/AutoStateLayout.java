/*
 * Lays one state view, a text above a retry button, over the views this layout holds, and switches
 * between the two. Every public method goes through show: a null text means the content is shown,
 * and a null retry listener hides the button.
 */
package cn.com.solvovex.library.android.views.multistatelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows either its content (the views it holds) or a state in their place: empty, an error with
 * its text, or a cancelled request; the last two with a retry button.
 */
public class AutoStateLayout extends FrameLayout {
    private final LinearLayout stateView;
    private final TextView stateText;
    private final Button retryButton;

    public AutoStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        stateText = new TextView(context);
        retryButton = new Button(context);
        retryButton.setText("重试");
        stateView = new LinearLayout(context);
        stateView.setOrientation(LinearLayout.VERTICAL);
        stateView.setGravity(Gravity.CENTER);
        stateView.addView(stateText);
        stateView.addView(retryButton);
        // Hidden until a show call with a text, so the content is what shows first.
        stateView.setVisibility(GONE);
        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showContent() {
        show(null, null);
    }

    public void showEmpty() {
        show("暂无数据", null);
    }

    public void showError(String text, View.OnClickListener retry) {
        show(text, retry);
    }

    public void showCancel(View.OnClickListener retry) {
        show("请求已取消", retry);
    }

    private void show(String text, View.OnClickListener retry) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A child is visible when "is the state view" matches "a text was given". For example,
            // showEmpty gives "暂无数据", so the state view shows and every other child is hidden;
            // showContent gives null, and it is the other way round.
            child.setVisibility((child == stateView) == (text != null) ? VISIBLE : GONE);
        }
        stateText.setText(text);
        // showEmpty passes a null listener, so its button stays hidden while the error and cancel
        // states show it.
        retryButton.setVisibility(retry == null ? GONE : VISIBLE);
        retryButton.setOnClickListener(retry);
    }
}
