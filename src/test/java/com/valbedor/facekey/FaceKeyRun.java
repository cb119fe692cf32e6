package com.valbedor.facekey;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralvovan.facetest.FaceCamera;
import com.valbedor.facekey.activity.FaceActivity;
import com.valbedor.facekey.activity.InfoActivity;
import com.valbedor.facekey.activity.Initialize;
import com.valbedor.facekey.bean.InitParam;
import com.valbedor.facekey.global.GlobalConfig;
import com.valbedor.facekey.global.GlobalParams;
import com.valbedor.facekey.global.ResultInfo;
import com.valbedor.facekey.other.CaptureCache;
import com.valbedor.facekey.other.PreVasTask;

import java.util.function.BooleanSupplier;

import cn.com.solvovex.mhsc.R;
import lib.core.base.util.UiHelper;
import mcp.McpServer;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A run of the plugin against a new mcpServer stand-in, on a device that allowed its permissions:
 * the tests' (a rule) and the start command's (Launch) way in, behind the licence check.
 */
public class FaceKeyRun extends ExternalResource {

	public static final String MERCHANT = "880000000000001";
	public McpServer server;
	/** The last form that form() opened. */
	public ActivityController<InfoActivity> formController;

	@Override
	protected void before() throws Exception {
		server = McpServer.start();
		GlobalConfig.testUrl = server.url();
		GlobalConfig.serverUrl = server.url();
		ResultInfo.respCode = ResultInfo.respDesc = ResultInfo.busiResult = "";
		CaptureCache.clear();
		UiHelper.activeKeyboard = null;
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
	}

	@Override
	protected void after() {
		server.stop();
	}

	/** For the start command: what the caller of the plug-in's screen hands it. */
	public static Intent caller(String screen) throws Exception {
		FaceKeyRun run = new FaceKeyRun();
		run.before();
		if (screen.equals(Initialize.class.getName())) {
			order("1007", "certNo", "370102199001011234");
			InitParam param = new InitParam();
			param.setEnv("1");
			param.setMerNo(GlobalParams.merNo);
			param.setInstId("");
			param.setReqData(GlobalParams.reqData);
			param.setSignature(GlobalParams.signature);
			return new Intent(RuntimeEnvironment.getApplication(), Initialize.class).putExtra("param", param);
		}
		InfoActivity form = run.filledFaceForm();
		if (screen.equals(InfoActivity.class.getName())) {
			return form.getIntent();
		}
		form.findViewById(R.id.btnNext).performClick();
		return shadowOf(form).getNextStartedActivity();
	}

	/** Starts a run (GlobalParams.init) with an order (orderId o-busiType, the business and its values), signed by the merchant, into GlobalParams. */
	public static void order(String busiType, Object... values) throws Exception {
		GlobalParams.init();
		JSONObject order = new JSONObject().put("orderId", "o-" + busiType).put("busiType", busiType);
		for (int i = 0; i < values.length; i += 2) {
			order.put((String) values[i], values[i + 1]);
		}
		String[] signed = McpServer.order(MERCHANT, order);
		GlobalParams.merNo = signed[0];
		GlobalParams.reqData = signed[1];
		GlobalParams.signature = signed[2];
	}

	/** Runs the order check of GlobalParams' order from a blank screen. */
	public static Activity orderCheck() throws Exception {
		Activity start = Robolectric.buildActivity(Activity.class).setup().get();
		new PreVasTask(start).execute();
		await(() -> shadowOf(start).peekNextStartedActivity() != null || start.isFinishing());
		return start;
	}

	/** The form that the order check opens. */
	public InfoActivity form(String busiType, Object... values) throws Exception {
		order(busiType, values);
		return form();
	}

	/** The form that the order check of GlobalParams' order opens. */
	public InfoActivity form() throws Exception {
		Intent next = shadowOf(orderCheck()).getNextStartedActivity();
		assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
		formController = Robolectric.buildActivity(InfoActivity.class, next).setup();
		return formController.get();
	}

	/** The face business's form, filled right; its Next goes on to the face screen. */
	public InfoActivity filledFaceForm() throws Exception {
		InfoActivity form = form("1007", "certNo", "370102199001011234");
		field(form, 0).setText("张三");
		field(form, 4).setText("123456");
		return form;
	}

	/**
	 * Behind the licence check: the order that a caller handed Initialize, from the order check
	 * on, its form filled (the password) and a face captured and submitted.
	 */
	public void submitFace(Intent initialize) throws Exception {
		InitParam param = (InitParam) initialize.getSerializableExtra("param");
		GlobalParams.init();
		GlobalParams.merNo = param.getMerNo();
		GlobalParams.reqData = param.getReqData();
		GlobalParams.signature = param.getSignature();
		InfoActivity form = form();
		field(form, 4).setText("123456");
		form.findViewById(R.id.btnNext).performClick();
		FaceCamera device = new FaceCamera(FaceActivity.class, shadowOf(form).getNextStartedActivity()).surfaceCreated();
		assertEquals(0, device.follow(20000).getReturnCode());
		device.activity.findViewById(R.id.face_btnNext).performClick();
		assertEquals("0000 交易成功", result());
	}

	/** The input of the form's row. */
	public static EditText field(InfoActivity form, int row) {
		return (EditText) ((ViewGroup) ((ViewGroup) form.findViewById(R.id.lr1)).getChildAt(row)).getChildAt(1);
	}

	/** Lets the main looper run until done, at most 20 s. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.nanoTime() + 20_000_000_000L;
		while (!done.getAsBoolean() && System.nanoTime() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the result that the plugin hands back. */
	public static String result() throws InterruptedException {
		await(() -> !ResultInfo.respCode.isEmpty());
		return ResultInfo.respCode + " " + ResultInfo.respDesc;
	}
}
