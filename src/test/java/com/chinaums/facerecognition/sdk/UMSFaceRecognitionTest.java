/*
 * Exercises the face-recognition SDK through MainActivityTest, its demo screen, against the
 * OpenServer and FaceKeyRun servers. Most tests press a demo button and read the toast it brings.
 * They cover registration, composing the recognise order and starting the Initialize plugin, and
 * querying the order's result, including when the device ID cannot be read. Before each test the
 * open server starts and its URL goes into MyOpenManagerLoader.testUrl; after each test the server
 * stops. One test calls the query method directly, after setting the static ResultInfo fields.
 */
package com.chinaums.facerecognition.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.chinaums.opensdk.manager.MyOpenManagerLoader;
import com.valbedor.facekey.FaceKeyRun;
import com.valbedor.facekey.activity.Initialize;
import com.valbedor.facekey.bean.InitParam;
import com.valbedor.facekey.global.ResultInfo;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import lib.core.base.util.UiHelper;
import open.OpenServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The SDK's jobs through its demo screen, against the open-platform and face-key stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class UMSFaceRecognitionTest {

	@Rule
	public final FaceKeyRun run = new FaceKeyRun();
	private OpenServer open;
	/**
	 * The controller is kept so the screen can be paused and resumed; this is how toastAfter(0)
	 * imitates returning from the plugin.
	 */
	private ActivityController<MainActivityTest> controller;
	private MainActivityTest screen;

	@Before
	public void openDemo() throws Exception {
		open = OpenServer.start();
		MyOpenManagerLoader.testUrl = open.url();
		controller = Robolectric.buildActivity(MainActivityTest.class).setup();
		screen = controller.get();
	}

	@After
	public void stopServer() {
		open.stop();
	}

	/** The toast that clicking the button (or returning, for 0) brings. */
	private String toastAfter(int button) throws Exception {
		// Taking the toast count before acting lets the wait detect a new toast even when its text
		// matches the previous one.
		int shown = ShadowToast.shownToastCount();
		// Button 0 is not a view id; it stands for coming back to the screen.
		if (button == 0) {
			controller.pause().resume();
		} else {
			screen.findViewById(button).performClick();
		}
		FaceKeyRun.await(() -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Fills in the id number and name fields, presses the compose button and returns the intent it
	 * started. The expected 00 toast confirms that the order was composed before the intent is
	 * read.
	 */
	private Intent recognise() throws Exception {
		((EditText) screen.findViewById(R.id.et_certno)).setText("370102199001011234");
		((EditText) screen.findViewById(R.id.et_certname)).setText("张三");
		assertEquals("人脸识别参数拼装测试:\n00:成功", toastAfter(R.id.btn_test));
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void registerWithTheDemoCredentialsSucceedsAndAWrongSecretIsRefused() throws Exception {
		assertEquals("app注册:\n00:成功\nJson:{\"errorCode\":\"00\",\"errorMsg\":\"成功\",\"data\":{}}",
				toastAfter(R.id.btn_regist));
		screen._umsConstParam.set_appID("YOUR_APP_ID"); // registered with another secret
		assertEquals("app注册:\n02:签名错误", toastAfter(R.id.btn_regist));
	}

	@Test
	public void recogniseComposesTheOrderStartsThePluginAndQueriesOnceOnReturn() throws Exception {
		// With both fields empty, the compose step answers 03 and starts nothing.
		assertEquals("人脸识别参数拼装测试:\n03:缺少certNo", toastAfter(R.id.btn_test));
		assertNull(shadowOf(screen).getNextStartedActivity());
		Intent plugin = recognise();
		assertEquals(Initialize.class.getName(), plugin.getComponent().getClassName());
		InitParam param = (InitParam) plugin.getSerializableExtra("param");
		assertEquals(FaceKeyRun.MERCHANT + " 1", param.getMerNo() + " " + param.getEnv());
		// reqData holds Base64 of a UTF-8 JSON order. Decoding it lets the test compare the
		// order's fields with the id the screen generated.
		JSONObject order = new JSONObject(new String(Base64.getDecoder().decode(param.getReqData()), StandardCharsets.UTF_8));
		assertEquals("{\"orderId\":\"" + screen.orderId + "\",\"busiType\":\"1007\",\"certNo\":\"370102199001011234\",\"name\":\"张三\"}",
				order.toString());

		// The plugin ends at its configuration check with 9804. Returning to the screen then
		// queries the result, toasts that code and sets isGetResult.
		Robolectric.buildActivity(Initialize.class, plugin).setup();
		assertEquals("9804 配置文件验证失败", FaceKeyRun.result());
		assertEquals("人脸识别获取结果:\n9804:配置文件验证失败", toastAfter(0));
		assertTrue(screen.isGetResult);
	}

	/** An ordinary app on a recent Android may not read the device ID: both requests go without it. */
	@Test
	public void withoutTheDeviceIdRecogniseAndQueryStillAsk() throws Exception {
		// With the READ_PHONE_STATE permission taken away, the device ID cannot be read. The test
		// requires only that recognise still starts the plugin and the query still answers 04.
		shadowOf((TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		assertEquals(Initialize.class.getName(), recognise().getComponent().getClassName());
		assertEquals("人脸识别获取结果:\n04:暂无结果", toastAfter(R.id.btn_getresulttest));
	}

	@Test
	public void cpTestStartsThePluginWithTheFixedParameters() {
		// The cp button needs no field input. The assertions check its fixed parameters by
		// merchant, env 0, an empty instId, and the start of the signature and reqData.
		screen.findViewById(R.id.btn_cptest).performClick();
		Intent plugin = shadowOf(screen).getNextStartedActivity();
		assertEquals(Initialize.class.getName(), plugin.getComponent().getClassName());
		InitParam param = (InitParam) plugin.getSerializableExtra("param");
		assertEquals("078001705041377 0 ", param.getMerNo() + " " + param.getEnv() + " " + param.getInstId());
		assertTrue(param.getSignature().startsWith("nET+kaoMy1fom") && param.getReqData().startsWith("eyJidXNpVHlwZSI6"));
		// After the click, UiHelper.getInterface gives the SDK's package name.
		assertEquals("com.chinaums.facerecognition.sdk", UiHelper.getInterface());
	}

	@Test
	public void getResultAnswersTheOrdersOutcome() throws Exception {
		// Before any recognise, the query answers 04. After submitFace, the same query answers 00
		// with JSON data.
		assertEquals("人脸识别获取结果:\n04:暂无结果", toastAfter(R.id.btn_getresulttest));
		run.submitFace(recognise());
		String answer = toastAfter(R.id.btn_getresulttest);
		// The answer is passed as the assertion message, so a failing run prints it.
		assertTrue(answer, answer.startsWith("人脸识别获取结果:\n00:成功\nJson:"));
		// The data object is cut from the first brace of the toast. Its orderId must be the
		// screen's current order, and its deviceID and score come from the servers.
		assertEquals("{\"orderId\":\"" + screen.orderId + "\",\"deviceID\":\"860000000000001\",\"respCode\":\"0000\",\"respMsg\":\"交易成功\",\"score\":\"100\"}",
				new JSONObject(answer.substring(answer.indexOf('{'))).getJSONObject("data").toString());
	}

	@Test
	public void aQueryWithoutResultFallsBackToThePluginsLastResult() throws Exception {
		// Each case holds the respCode, the busiResult and the expected callback text. With 0000,
		// onSuccess receives the busiResult as its JSON; with 9802, onError receives the
		// description.
		String[][] cases = {{"0000", "{\"face\":\"1\"}", "ok 0000 交易成功 {\"face\":\"1\"}"}, {"9802", "", "error 9802 中途退出"}};
		for (String[] c : cases) {
			// ResultInfo fields are static and are set before querying an order id with no result,
			// so the answer falls back to these values.
			ResultInfo.respCode = c[0];
			ResultInfo.respDesc = c[0].equals("0000") ? "交易成功" : "中途退出";
			ResultInfo.busiResult = c[1];
			// The one-element array lets the anonymous callback hand its text back to the waiting
			// loop.
			String[] heard = new String[1];
			screen.m_umsFaceR.UMSFaceRecogniseResultQuery("o-none", "20240102", new IUMSResultInfoCallBack() {
				@Override
				public void onSuccess(Context context, String code, String msg, String json) {
					heard[0] = "ok " + code + " " + msg + " " + json;
				}

				@Override
				public void onError(Context context, String code, String msg) {
					heard[0] = "error " + code + " " + msg;
				}
			});
			FaceKeyRun.await(() -> heard[0] != null);
			assertEquals(c[2], heard[0]);
		}
	}
}
