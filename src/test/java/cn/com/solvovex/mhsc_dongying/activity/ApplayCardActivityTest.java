/*
 * Tests ApplayCardActivity against the Backend.Server rule and against a bare local HttpServer.
 * With the rule's backend, the two buttons take their labels from the server's modes: batch starts
 * a BuildingActivity, and instant shows a tip whose positive button opens the outlet list. The
 * bare server answers every request with success and an empty ds, so loading the modes and showing
 * a tip both end in an error dialog. Home.reached turns each started intent into one line, which
 * the test compares.
 */
package cn.com.solvovex.mhsc_dongying.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import cn.com.solvovex.mhsc.Backend;
import cn.com.solvovex.mhsc.BaseApplication;
import cn.com.solvovex.mhsc.R;
import cn.com.solvovex.mhsc_dongying.Home;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ApplayCardActivityTest {
    @Rule
    public final Backend.Server backend = new Backend.Server();

    @Test
    public void theServersTwoModesOnTheButtonsBatchOpensItsScreenInstantTheTemplateThenTheOutlets() throws Exception {
        ApplayCardActivity screen = Robolectric.buildActivity(ApplayCardActivity.class).setup().get();
        Button instant = screen.findViewById(R.id.btn_jszk);
        Button batch = screen.findViewById(R.id.btn_plzk);
        // The batch button's tag stays null until the server's modes arrive, so waiting on it
        // means the labels are filled in.
        Backend.await(() -> batch.getTag() != null);
        assertEquals("社保卡信息采集 即时制卡 批量制卡", ((TextView) screen.findViewById(R.id.label_toolbar_center)).getText()
                + " " + instant.getText() + " " + batch.getText());

        batch.performClick();
        assertEquals("BuildingActivity title=批量制卡", Home.reached(shadowOf(screen).getNextStartedActivity()));

        instant.performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        // The tip's text comes from the server's template for the instant mode.
        assertEquals("即时制卡：\n　携带身份证到网点，当场领取社保卡。", ((TextView) tip.findViewById(android.R.id.message)).getText().toString());
        assertEquals("查看网点", tip.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reached lists the extras in key order, so the expected line follows that order.
        assertEquals("MechanismListActivity code=HELP_JSZKYHWDCX select=true title=即时制卡网点 url=queryBankOutletsList",
                Home.reached(shadowOf(screen).getNextStartedActivity()));
    }

    @Test
    public void aReplyWithoutTheModesOrTheTemplateShowsAnError() throws Exception {
        // a backend that answers every request with success and nothing else
        HttpServer bare = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        bare.createContext("/", exchange -> {
            byte[] reply = "{\"errorcode\":\"0\",\"errortext\":\"\",\"ds\":[]}".getBytes();
            // The length given matches the body's byte count, so the reply is sent at a fixed
            // length.
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        bare.start();
        // Points the app at the bare server before the screen is built, so the screen's first
        // request goes there.
        BaseApplication.baseUrl = "http://127.0.0.1:" + bare.getAddress().getPort() + "/";
        try {
            ApplayCardActivity screen = Robolectric.buildActivity(ApplayCardActivity.class).setup().get();
            Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            assertEquals("获取制卡方式列表失败:系统异常", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
            // The reset lets the next wait see the tip's dialog instead of the error that is
            // already shown.
            ShadowDialog.reset();
            // Called directly, since no modes arrived to put on the buttons.
            screen.showCardTip("JSZK");
            Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            assertEquals("系统异常", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        } finally {
            // Stopping in finally frees the port even when an assertion fails; 0 means it does not
            // wait for open exchanges.
            bare.stop(0);
        }
    }
}
