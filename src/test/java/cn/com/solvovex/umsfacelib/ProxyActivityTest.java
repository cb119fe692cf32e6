/*
 * Drives ProxyActivity, which takes an id number and a name as extras, through the face-check flow
 * against two local servers. Before each test, the open server's URL and the FaceKeyRun server's
 * URL are written into the static prodUrl fields. After each test, the open server stops and
 * GlobalConfig.prodUrl is put back. A run starts the proxy, waits for it to start the Initialize
 * plugin, then pauses and resumes the proxy as if returning from the plugin, and reads the result
 * code it finishes with.
 */
package cn.com.solvovex.umsfacelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.chinaums.opensdk.manager.MyOpenManagerLoader;
import com.valbedor.facekey.FaceKeyRun;
import com.valbedor.facekey.activity.Initialize;
import com.valbedor.facekey.global.GlobalConfig;

import open.OpenServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ProxyActivityTest {

	@Rule
	public final FaceKeyRun run = new FaceKeyRun();
	private OpenServer open;
	/**
	 * This field is read at construction, before startServers replaces the static value, so
	 * stopServer can restore the earlier URL.
	 */
	private final String prodUrl = GlobalConfig.prodUrl;

	@Before
	public void startServers() throws Exception {
		open = OpenServer.start();
		MyOpenManagerLoader.prodUrl = open.url();
		GlobalConfig.prodUrl = run.server.url();
	}

	@After
	public void stopServer() {
		open.stop();
		GlobalConfig.prodUrl = prodUrl;
	}

	private static ActivityController<ProxyActivity> start(String idno, String name) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProxyActivity.class);
		// setup() runs create, start and resume. A missing extra has therefore already finished
		// the activity by the time get() returns.
		return Robolectric.buildActivity(ProxyActivity.class, intent.putExtra("idno", idno).putExtra("name", name)).setup();
	}

	/** Registers and composes the order, then waits for the plugin that the recognise step starts. */
	private static Intent plugin(ProxyActivity proxy) throws Exception {
		// The wait uses peek, which does not consume the intent; the get that follows then takes
		// the same intent off the queue.
		FaceKeyRun.await(() -> shadowOf(proxy).peekNextStartedActivity() != null);
		Intent plugin = shadowOf(proxy).getNextStartedActivity();
		assertEquals(Initialize.class.getName(), plugin.getComponent().getClassName());
		return plugin;
	}

	/** Back from the plugin: the result query decides. */
	private static int resultOnReturn(ActivityController<ProxyActivity> controller) throws Exception {
		// Pausing and then resuming imitates coming back from the plugin. After that, the proxy
		// queries the result and finishes with a result code.
		controller.pause().resume();
		// The result query runs asynchronously, so the test waits on isFinishing. The assertion
		// after the wait fails if the wait ended without the activity finishing.
		FaceKeyRun.await(controller.get()::isFinishing);
		assertTrue(controller.get().isFinishing());
		return shadowOf(controller.get()).getResultCode();
	}

	@Test
	public void withoutIdnoOrNameItCancelsAtOnce() {
		// Two cases are checked: a null id number, and an empty name. Each must cancel with
		// nothing started.
		for (String[] extras : new String[][] {{null, "张三"}, {"370102199001011234", ""}}) {
			ProxyActivity proxy = start(extras[0], extras[1]).get();
			assertTrue(proxy.isFinishing());
			assertEquals(Activity.RESULT_CANCELED, shadowOf(proxy).getResultCode());
			assertEquals(null, shadowOf(proxy).getNextStartedActivity());
		}
	}

	@Test
	public void aFullRunEndsAtTheLicenceCheckAndCancels() throws Exception {
		ActivityController<ProxyActivity> controller = start("370102199001011234", "张三");
		// Building Initialize runs the plugin, which stops with code 9804. FaceKeyRun.result
		// reports that code, and the proxy then finishes with a cancel.
		Robolectric.buildActivity(Initialize.class, plugin(controller.get())).setup();
		assertEquals("9804 配置文件验证失败", FaceKeyRun.result());
		assertEquals(Activity.RESULT_CANCELED, resultOnReturn(controller));
	}

	@Test
	public void aCapturedFaceThatScoresAbove70ReturnsOk() throws Exception {
		ActivityController<ProxyActivity> controller = start("370102199001011234", "张三");
		// run.submitFace is handed the plugin intent. Returning to the proxy afterwards gives
		// RESULT_OK.
		run.submitFace(plugin(controller.get()));
		assertEquals(Activity.RESULT_OK, resultOnReturn(controller));
	}
}
