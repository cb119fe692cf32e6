/*
 * Tests PriderexDidSdk.generateDeviceId against a local DidServer, recording each callback as a
 * line in answers. Before each test, the SDK singleton and the static HmMobileClientStub fields
 * are reset and a new server starts; the server stops after the test. The cases are a first
 * success that stores the uuid, a second call with the OTHERS tag, an unknown tag, a call made
 * while one is running, a stopped server, and battery tracking until destroy.
 */
package com.priderex.caesar.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.priderex.caesar.sdk.common.AccessStrategy;
import com.priderex.caesar.sdk.common.PriderexBaseContext;
import com.priderex.caesar.sdk.common.PriderexDidCallback;
import com.priderex.caesar.sdk.common.PriderexDidMessage;
import com.priderex.caesar.sdk.receiver.BatteryReceiver;

import did.DidServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PriderexDidSdkTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<String> answers = new ArrayList<String>();
	/**
	 * Success lines carry both status and message, while failure lines carry only the status. The
	 * expected lists therefore compare bare codes such as 101, 103 and 21002.
	 */
	private final PriderexDidCallback callback = new PriderexDidCallback() {
		public void actionSucceed(PriderexDidMessage message) {
			answers.add("actionSucceed " + message.getStatus() + " " + message.getMessage());
		}

		public void actionFailed(PriderexDidMessage message) {
			answers.add("actionFailed " + message.getStatus());
		}
	};
	private DidServer server;

	@Before
	public void newProcess() throws Exception {
		// Resetting the singleton and the stub's static fields keeps any instance, run count or
		// running flag from carrying over from an earlier test.
		PriderexDidSdk.priderexDidSdk = null;
		HmMobileClientStub.instant = null;
		HmMobileClientStub.runCount = 0;
		HmMobileClientStub.isRunning = false;
		server = DidServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Each call builds a new context with a fixed app id and key, the server's URL and the given
	 * tag, under the same session id.
	 */
	private void generateDeviceId(String tag) {
		PriderexBaseContext context = new PriderexBaseContext(app);
		context.setAppId("mhsc");
		context.setAppKey("9f617028e164b521");
		context.setDidServerUrl(server.url());
		context.setTag(tag);
		PriderexDidSdk.getInstance().generateDeviceId(context, "session-7", callback);
	}

	/** Lets the main looper run (Volley and the SDK answer there) until n answers came, and 300 ms more. */
	private void await(int n) throws InterruptedException {
		// end caps the wait at 10 seconds. more is set once, 300 ms after the n-th answer arrives,
		// so any extra late answers still get time to appear in the assertions. For example,
		// answers reaching 1 at 2 s stops the loop at about 2.3 s.
		long end = System.nanoTime() + 10_000_000_000L, more = Long.MAX_VALUE;
		while (System.nanoTime() < Math.min(end, more)) {
			// idle runs the main looper's pending tasks, and the 5 ms sleep gives background
			// threads time to post more work.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
			if (answers.size() >= n && more == Long.MAX_VALUE) {
				more = System.nanoTime() + 300_000_000L;
			}
		}
	}

	@Test
	public void firstCallAnswersSuccessAndStoresTheUuid() throws Exception {
		generateDeviceId(null);
		await(1);
		assertEquals(Arrays.asList("actionSucceed 0 Success"), answers);
		// One first call makes exactly one server request.
		assertEquals(1, server.requests.get());
		assertTrue(AccessStrategy.getStoredValue(app, "uuid").matches("[0-9a-f-]{36}"));
	}

	@Test
	public void secondCallTakesTheQuickPathAndAnswersOnce() throws Exception {
		generateDeviceId(null);
		await(1);
		String uuid = AccessStrategy.getStoredValue(app, "uuid");
		// Clearing the stub instance between the two calls lets the second call run. It answers
		// once, brings the request count to 3, and leaves the stored uuid unchanged.
		HmMobileClientStub.instant = null;
		generateDeviceId("OTHERS");
		await(2);
		assertEquals(Arrays.asList("actionSucceed 0 Success", "actionSucceed 0 Success"), answers);
		assertEquals(3, server.requests.get());
		assertEquals(uuid, AccessStrategy.getStoredValue(app, "uuid"));
	}

	@Test
	public void unknownTagAnswers103() throws Exception {
		generateDeviceId("LOGIN");
		// The unknown tag fails synchronously, before any request reaches the server.
		assertEquals(Arrays.asList("actionFailed 103"), answers);
		assertEquals(0, server.requests.get());
	}

	@Test
	public void callWhileOneRunsAnswers101() throws Exception {
		generateDeviceId(null);
		// The second call comes while the first is still running. It is refused with 101 before
		// the first call answers.
		generateDeviceId(null);
		assertEquals(Arrays.asList("actionFailed 101"), answers);
		await(2);
		assertEquals(Arrays.asList("actionFailed 101", "actionSucceed 0 Success"), answers);
	}

	@Test
	public void serverDownAnswersTheNetworkCode() throws Exception {
		// With the server stopped, the network failure arrives through actionFailed with code
		// 21002.
		server.stop();
		generateDeviceId(null);
		await(1);
		assertEquals(Arrays.asList("actionFailed 21002"), answers);
	}

	@Test
	public void batteryIsTrackedUntilDestroy() throws Exception {
		generateDeviceId(null);
		await(1);
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42));
		// The broadcast is delivered on the main looper, so idling is needed before the level can
		// be read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(42, PriderexDidSdk.getInstance().getBatteryInfoModel().level);
		PriderexDidSdk.getInstance().destroy();
		// After destroy, no BatteryReceiver may remain among the app's registered receivers.
		assertFalse(shadowOf(app).getRegisteredReceivers().stream()
				.anyMatch(r -> r.getBroadcastReceiver() instanceof BatteryReceiver));
		// A new start after destroy tracks the battery again, and can be destroyed again.
		generateDeviceId(null);
		// await(2) counts both answers, since the first one from before destroy is still in the
		// list.
		await(2);
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 43));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(43, PriderexDidSdk.getInstance().getBatteryInfoModel().level);
		PriderexDidSdk.getInstance().destroy();
	}
}
