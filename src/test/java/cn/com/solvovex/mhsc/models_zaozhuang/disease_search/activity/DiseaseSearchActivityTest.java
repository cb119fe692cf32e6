/*
 * Checks the disease search list in Robolectric: paging by pulling up, refreshing by pulling down,
 * keyword search, retrying after a network error, and the help and back buttons. open starts the
 * screen with a title and a code and waits for the first page; the helpers all work on that screen
 * and its list. rowsAfter sets the timing for most steps: it runs a step that asks the server and
 * then waits until the row count differs. A step that leaves the count unchanged therefore never
 * meets its wait condition, so such steps are checked directly.
 */
package cn.com.solvovex.mhsc.models_zaozhuang.disease_search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.com.solvovex.mhsc.Backend;
import cn.com.solvovex.mhsc.BaseApplication;
import cn.com.solvovex.mhsc.R;
import cn.com.solvovex.mhsc.view.activity.BuildingActivity;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiseaseSearchActivityTest {
    @Rule
    public final Backend.Server backend = new Backend.Server();
    private DiseaseSearchActivity screen;
    private RecyclerView list;

    @Before
    public void open() throws Exception {
        // The code extra is what the help button later passes on, as the first test asserts.
        Intent intent = new Intent().putExtra("title", "门诊慢特病病种").putExtra("code", "HELP_MTB");
        screen = Robolectric.buildActivity(DiseaseSearchActivity.class, intent).setup().get();
        list = screen.findViewById(R.id.rv_list);
        // Waiting for the first page means each test starts with its 10 rows.
        Backend.await(() -> list.getAdapter().getItemCount() > 0);
    }

    /** Does the step, which asks the server, and gives the rows the list holds once the answer changed them. */
    private int rowsAfter(Runnable step) throws Exception {
        step.run();
        // The count is read after the step runs, so the step's change must come later, through the
        // server's answer.
        int before = list.getAdapter().getItemCount();
        Backend.await(() -> list.getAdapter().getItemCount() != before);
        return list.getAdapter().getItemCount();
    }

    /** Pulls the list down (to refresh) or up at its end (to load more). */
    private void pull(int distance) {
        // A negative distance drags up from the last row to load more; a positive one drags down
        // from the top to refresh.
        list.scrollToPosition(distance > 0 ? 0 : list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View pulled = screen.findViewById(R.id.el_refresh);
        long t = SystemClock.uptimeMillis();
        // Sends down, two moves (to half and then the full offset) and up, all at x 100 with one
        // timestamp; for -300 the y goes 200, 50, -100, -100.
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, distance / 2}, {MotionEvent.ACTION_MOVE, distance}, {MotionEvent.ACTION_UP, distance}}) {
            pulled.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 100, 200 + step[1], 0));
        }
    }

    private String row(int index) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder of view type 0, bound to the index, gives that row's text whether or not
        // the row is on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, index);
        return ((TextView) holder.itemView).getText().toString();
    }

    private View shown(String text) {
        ArrayList<View> found = new ArrayList<>();
        // Only the state layout is searched and the first match is taken, so a text not shown
        // there throws.
        screen.findViewById(R.id.layout_state).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void searchesPageByPageRefreshesAndOpensHelp() throws Exception {
        assertEquals("门诊慢特病病种", ((TextView) screen.findViewById(R.id.label_toolbar_center)).getText());
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        // Pages add 10 rows and then 5, so 25 rows is the end of the list.
        assertEquals(20, rowsAfter(() -> pull(-300)));
        assertEquals(25, rowsAfter(() -> pull(-300)));
        // Snapshot of the server's request count, used to prove that the pull at the end sends
        // nothing.
        int asked = backend.server.requests.get();
        pull(-300);
        // Past the last page the count stays at 25, which rowsAfter could never wait for, so it is
        // read at once.
        assertEquals(25, list.getAdapter().getItemCount());
        assertEquals(10, rowsAfter(() -> pull(300)));
        // the pull at the last page asked nothing: the refresh was the only request since
        assertEquals(asked + 1, backend.server.requests.get());
        // A keyword replaces the rows instead of adding to them: 25 become 5.
        assertEquals(5, rowsAfter(() -> ((TextView) screen.findViewById(R.id.et_search)).setText("恶性肿瘤")));
        // typed on before the first keyword's answer came: only the last keyword's rows show
        assertEquals(1, rowsAfter(() -> {
            ((TextView) screen.findViewById(R.id.et_search)).setText("肝");
            ((TextView) screen.findViewById(R.id.et_search)).setText("肝硬");
        }));
        assertEquals("肝硬化　K74", row(0));

        screen.findViewById(R.id.tv_help).performClick();
        Intent help = shadowOf(screen).getNextStartedActivity();
        assertEquals(BuildingActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("HELP_MTB", help.getStringExtra("code"));
        screen.findViewById(R.id.iv_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void retryAfterAnErrorAsksTheSamePage() throws Exception {
        String backend = BaseApplication.baseUrl;
        // A path the server does not serve turns the next load into an error; the real address is
        // restored before the retry.
        BaseApplication.baseUrl = backend + "gone/";
        pull(-300);
        Backend.await(() -> list.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, shown("网络异常，请稍后再试").getVisibility());
        BaseApplication.baseUrl = backend;
        // The retry asks again for the page that failed, the second one, so the list grows to 20
        // and row 10 is that page's first row.
        assertEquals(20, rowsAfter(() -> shown("重试").performClick()));
        assertEquals("2型糖尿病　E11", row(10));
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
