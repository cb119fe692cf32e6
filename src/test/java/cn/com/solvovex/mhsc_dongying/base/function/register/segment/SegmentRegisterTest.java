/*
 * Checks what tapping each home segment opens. News columns go to BuildingActivity with a column
 * id and the segment's name as the title. Web segments go to WebViewActivity with their page
 * address under the server. The intent from the last tap is then built into a real
 * WebViewActivity, to check that it shows the title above a WebView that loaded the resolved
 * address.
 */
package cn.com.solvovex.mhsc_dongying.base.function.register.segment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.solvovex.mhsc.Backend;
import cn.com.solvovex.mhsc.models.web.WebViewActivity;
import cn.com.solvovex.mhsc_dongying.Home;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SegmentRegisterTest {
    @Rule
    public final Backend.Server backend = new Backend.Server();

    @Test
    public void newsColumnsOpenTitledWithTheSegmentAndWebSegmentsTheirFirstFunctionsPage() throws Exception {
        Home home = new Home();
        // Column ids do not follow segment order: 3705S012 and 3705S013 map to 1004 and 1005,
        // while S008 maps to 1000.
        assertEquals("BuildingActivity columnId=1004 title=扶贫政策", home.tap("3705S012"));
        assertEquals("BuildingActivity columnId=1005 title=工作动态", home.tap("3705S013"));
        assertEquals("BuildingActivity columnId=1000 title=本地动态", home.tap("S008"));
        assertEquals("BuildingActivity columnId=1002 title=政策法规", home.tap("S010"));
        assertEquals("BuildingActivity columnId=1003 title=通知公告", home.tap("S011"));
        assertEquals("WebViewActivity needTitle=true title=政民互动 url=${server}/mhss/web/3705/zmhd.html", home.tap("3705S016"));
        assertEquals("WebViewActivity needTitle=true title=通知公告 url=${server}/mhss/web/3705/tzgg.html", home.tap("3705S015"));

        // the page opens under its title
        LinearLayout page = (LinearLayout) ((android.view.ViewGroup) Robolectric.buildActivity(WebViewActivity.class, home.started).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        // home.started holds the intent from the last tap, 3705S015, so the title is 通知公告. The
        // content root's first child is a LinearLayout whose first child is the title and whose
        // second child is the WebView.
        assertEquals("通知公告", ((TextView) page.getChildAt(0)).getText());
        // The shadow reports the URL the WebView last loaded. It must equal the backend's real
        // address, meaning ${server} has been resolved by the time the screen loads it.
        assertEquals(backend.server.url() + "/mhss/web/3705/tzgg.html", shadowOf((WebView) page.getChildAt(1)).getLastLoadedUrl());
    }
}
