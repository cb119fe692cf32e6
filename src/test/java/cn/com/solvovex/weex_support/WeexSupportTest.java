/*
 * Checks the Weex engine set-up made when the app starts, and the startWeexActivity entry point.
 * The first test reads the engine's config and registry. It confirms the HTTP and image adapters,
 * one component and eight modules under their registered names, and that
 * WeexSupport.iMaterialHandler is still null. The second test points navigator at another module
 * and calls startWeexActivity. It then checks that navigator is NavigatorModule again and that the
 * started WeexActivity shows the page name and address.
 */
package cn.com.solvovex.weex_support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.solvovex.mhsc.view.activity.BuildingActivity;
import cn.com.solvovex.mhsc.weex.WeexActivity;
import cn.com.solvovex.weex_support.adapter.ImageAdapter;
import cn.com.solvovex.weex_support.adapter.WXHttpAdapter;
import cn.com.solvovex.weex_support.module.FunctionModule;
import cn.com.solvovex.weex_support.module.ImageModule;
import cn.com.solvovex.weex_support.module.NavigatorModule;
import cn.com.solvovex.weex_support.module.WXAlertModule;
import cn.com.solvovex.weex_support.module.WXLocationModule;
import cn.com.solvovex.weex_support.module.WXNetWorkModule;
import cn.com.solvovex.weex_support.module.WXSoundModule;
import cn.com.solvovex.weex_support.module.WXTokenModule;
import cn.com.solvovex.weex_support.wxcomponent.SimplePictureComponent;

import com.taobao.weex.WXSDKEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start sets up the Weex engine; startWeexActivity opens the Weex page screen. */
@RunWith(RobolectricTestRunner.class)
public class WeexSupportTest {

    @Test
    public void appStartSetsUpTheEngine() {
        // Robolectric has started the app's Application, as the manifest names it
        assertTrue(WXSDKEngine.getConfig().getHttpAdapter() instanceof WXHttpAdapter);
        assertTrue(WXSDKEngine.getConfig().getImgAdapter() instanceof ImageAdapter);
        // Lookups go by registered name, and several differ from the class name. For example,
        // FunctionModule is found under functionHandler and NavigatorModule under navigator.
        assertSame(SimplePictureComponent.class, WXSDKEngine.getComponent("simplepicture"));
        assertSame(WXAlertModule.class, WXSDKEngine.getModule("WXAlertModule"));
        assertSame(WXTokenModule.class, WXSDKEngine.getModule("tokenHandler"));
        assertSame(FunctionModule.class, WXSDKEngine.getModule("functionHandler"));
        assertSame(ImageModule.class, WXSDKEngine.getModule("imageHandler"));
        assertSame(WXNetWorkModule.class, WXSDKEngine.getModule("WXNetWorkModule"));
        assertSame(NavigatorModule.class, WXSDKEngine.getModule("navigator"));
        assertSame(WXLocationModule.class, WXSDKEngine.getModule("locationHandler"));
        assertSame(WXSoundModule.class, WXSDKEngine.getModule("soundsplayermodule"));
        // no screen is open yet to upload material through
        assertNull(WeexSupport.iMaterialHandler);
    }

    @Test
    public void startWeexActivityOpensThePageAndRegistersNavigatorAgain() throws Exception {
        Activity home = Robolectric.buildActivity(BuildingActivity.class).setup().get();
        // Navigator is first pointed at another module, so the later assertSame passes only if
        // startWeexActivity registers NavigatorModule again.
        WXSDKEngine.registerModule("navigator", WXAlertModule.class);
        // The page name travels as an extra and the script address as the intent's data. The
        // screen built at the end shows both, joined by a newline.
        Intent intent = new Intent(home, WeexActivity.class).putExtra("pageName", "答题")
                .setData(Uri.parse("https://weex.example/dydt/answer.js"));

        WeexSupport.startWeexActivity(home, intent);

        assertSame(NavigatorModule.class, WXSDKEngine.getModule("navigator"));
        // The intent is started through the given activity, so the shadow of home is where it is
        // recorded.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(WeexActivity.class.getName(), started.getComponent().getClassName());
        // The recorded intent is built into a real WeexActivity, and the first child of its
        // content view is read as a TextView.
        WeexActivity screen = Robolectric.buildActivity(WeexActivity.class, started).setup().get();
        TextView page = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("答题\nhttps://weex.example/dydt/answer.js", page.getText().toString());
    }
}
