/*
 * Handles touches in two stages. onInterceptTouchEvent records where the finger went down and
 * takes over the gesture once a move passes the slop in an allowed direction. onTouchEvent then
 * moves the first child and decides what to do on release. pullable joins refreshMode with
 * canScroll, so a pull only starts where the content can scroll no further that way.
 */
package cn.com.solvovex.mhsc.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds a list that can be pulled: down at its top to refresh, up at its end to load more. The
 * refresh mode allows each: bit 1 refresh, bit 2 load more (0 neither, 3 both). The content
 * follows the finger; a pull longer than the threshold, let go, calls the listener once, and no
 * other pull counts until finishRefresh.
 */
public class ElasticLayout extends FrameLayout {
    private final int touchSlop;
    private int refreshMode;
    private RefreshListener refreshListener;
    private boolean refreshing;
    private float downY;

    public interface RefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    public ElasticLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshMode(int refreshMode) {
        this.refreshMode = refreshMode;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void finishRefresh() {
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        // downY is kept between calls, so each move is measured from the down; a positive pull is
        // a downward drag.
        float pull = event.getY() - downY;
        // Interception needs more than touchSlop of travel, so taps and small moves still reach
        // the list.
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(pull) > touchSlop && pullable(pull);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float pull = event.getY() - downY;
        View content = getChildAt(0);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the down, as over empty space; returning true keeps
                // the later events of the gesture coming here.
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The content moves half the finger's distance, so a 200px pull shifts it 100px.
                // In a direction that is not allowed it stays put.
                content.setTranslationY(pullable(pull) ? pull / 2 : 0);
                return true;
            case MotionEvent.ACTION_UP:
                content.setTranslationY(0);
                // A release counts only past four slops, so with a 16px slop it must pass 64px.
                // Even then the direction must still be allowed, no refresh may be running and a
                // listener must be set.
                if (Math.abs(pull) > touchSlop * 4 && pullable(pull) && !refreshing && refreshListener != null) {
                    refreshing = true;
                    if (pull > 0) {
                        refreshListener.onRefresh();
                    } else {
                        refreshListener.onLoadMore();
                    }
                }
                return true;
            default:
                // Cancel and any other action snap the content back without calling the listener.
                content.setTranslationY(0);
                return true;
        }
    }

    private boolean pullable(float pull) {
        // A downward pull tests bit 1 and an upward pull bit 2, so mode 2 with a downward pull
        // gives 2 & 1 = 0 and nothing starts. Pulling down also needs content that cannot scroll
        // up (-1), and pulling up content that cannot scroll down (1).
        return (refreshMode & (pull > 0 ? 1 : 2)) != 0 && !canScroll(getChildAt(0), pull > 0 ? -1 : 1);
    }

    private static boolean canScroll(View view, int direction) {
        // Any visible descendant that can scroll that way blocks the pull; hidden views are
        // skipped.
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (canScroll(((ViewGroup) view).getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
