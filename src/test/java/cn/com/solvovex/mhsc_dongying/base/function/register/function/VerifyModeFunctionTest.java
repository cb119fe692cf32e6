/*
 * Tests the two verification modes offered when the card-unhang function is tapped. Each mode is
 * picked from the list dialog, the test waits until a screen has started, and it checks which
 * screen that is. It then hands AlipayCertifyListener a success result for a certification the
 * server did not issue, and expects a failure toast with no screen started.
 */
package cn.com.solvovex.mhsc_dongying.base.function.register.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import cn.com.solvovex.mhsc.Backend;
import cn.com.solvovex.mhsc_dongying.Home;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VerifyModeFunctionTest {
    @Rule
    public final Backend.Server backend = new Backend.Server();
    private Home home;

    @Before
    public void signIn() throws Exception {
        home = new Home().signIn("zhangsan", "zs123456");
    }

    /** Taps card unhang, picks the mode in the server's list and tells the screen it opened. */
    private String unhangBy(int mode) throws Exception {
        assertEquals("picker 人脸识别认证 手机号认证", home.tap("3705F02013"));
        ListView modes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick needs the row view, so the adapter builds it. The mode value serves as
        // both position and id: 0 for face and 1 for mobile, in the order the picker text lists
        // them.
        modes.performItemClick(modes.getAdapter().getView(mode, null, modes), mode, mode);
        Intent[] started = new Intent[1];
        // The screen starts asynchronously after the pick, so the check polls. The one-element
        // array lets the lambda keep the intent it found.
        Backend.await(() -> (started[0] = shadowOf(home.screen).getNextStartedActivity()) != null);
        return Home.reached(started[0]) + Home.shown(started[0]);
    }

    @Test
    public void faceModeCertifiesThenOpensTheUnhangScreenAndMobileModeItsScreen() throws Exception {
        assertEquals("SiCardInfoActivity BUSINESS_TYPE=200 title=社保卡解挂 shows 社保卡解挂", unhangBy(0));
        assertEquals("MobileModeActivity shows 手机号认证", unhangBy(1));

        // a certification that the server did not issue fails
        new AlipayCertifyListener(null, home.screen).onSuccess("{\"biz_no\":\"1\",\"url\":\"" + backend.server.url() + "/common/identify/alipayCertified\"}");
        // The failure appears only as a toast, so the test waits for that text and then confirms
        // that no activity was started.
        Backend.await(() -> "认证失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(home.screen).getNextStartedActivity());
    }
}
