/*
 * Starts WXEntryActivity with the command and optional ext info extras that ShareSDK's
 * WechatHandlerActivity reads, one request per test. GET_MESSAGE must start the app's launcher
 * activity and finish the entry screen; SHOW_MESSAGE must show its ext info string as a toast.
 */
package cn.com.solvovex.mhsc.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Requests from WeChat, delivered as ShareSDK delivers them. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private WXEntryActivity request(String command, String extInfo) {
        Intent intent = new Intent(app, WXEntryActivity.class).putExtra(WechatHandlerActivity.EXTRA_COMMAND, command);
        // Ext info is added only when given; the GET_MESSAGE request sends none.
        if (extInfo != null) {
            intent.putExtra(WechatHandlerActivity.EXTRA_EXT_INFO, extInfo);
        }
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    @Test
    public void getMessageOpensTheLaunchScreen() {
        WXEntryActivity entry = request(WechatHandlerActivity.GET_MESSAGE, null);

        Intent started = shadowOf(entry).getNextStartedActivity();
        // The launcher is looked up through the package manager, so the check follows whichever
        // activity in this package is marked MAIN and LAUNCHER.
        String launcher = app.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), 0).get(0).activityInfo.name;
        assertEquals(launcher, started.getComponent().getClassName());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void showMessageToastsItsExtInfo() {
        request(WechatHandlerActivity.SHOW_MESSAGE, "fnid=3705F01026");

        assertEquals("fnid=3705F01026", ShadowToast.getTextOfLatestToast());
    }
}
