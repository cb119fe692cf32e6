/*
 * Tests the order form that the order check opens, under Robolectric with the FaceKeyRun rule. The
 * tests cover field checks on Next, the permission request, the extras handed to the face screen,
 * and forms that submit the order themselves. They also cover invalid face settings that end the
 * run, a route that waits for a device id from a local DidServer, and leaving through Back. Where
 * a test takes more than one result, it clears ResultInfo.respCode first, so result() waits for
 * the next answer instead of returning the last one.
 */
package com.valbedor.facekey.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Base64;
import android.widget.Button;

import com.priderex.caesar.sdk.HmMobileClientStub;
import com.priderex.caesar.sdk.PriderexDidSdk;
import com.valbedor.facekey.FaceKeyRun;
import com.valbedor.facekey.global.GlobalParams;
import com.valbedor.facekey.global.ResultInfo;
import com.valbedor.facekey.other.IpPrefs;
import com.valbedor.facekey.xml.XMLData;

import cn.com.solvovex.mhsc.R;
import did.DidServer;
import mcp.McpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

	@Rule
	public final FaceKeyRun run = new FaceKeyRun();

	@Test
	public void nextChecksTheFieldsThenOpensTheFaceScreenWithItsSettings() throws Exception {
		InfoActivity form = run.filledFaceForm();
		Button next = form.findViewById(R.id.btnNext);
		// Each row holds the field's row index, a wrong value and the toast that is expected. The
		// right value is put back after each click, so only one field is wrong at a time; for
		// example row 3 gets a seven-digit number.
		String[][] wrong = {{"0", "", "请输入姓名"}, {"3", "1381234", "请输入正确的手机号"}, {"4", "12345", "请输入正确的交易密码"}};
		for (String[] c : wrong) {
			String right = FaceKeyRun.field(form, Integer.parseInt(c[0])).getText().toString();
			FaceKeyRun.field(form, Integer.parseInt(c[0])).setText(c[1]);
			next.performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			// No screen is started while any field fails its check.
			assertEquals(null, shadowOf(form).getNextStartedActivity());
			FaceKeyRun.field(form, Integer.parseInt(c[0])).setText(right);
		}
		next.performClick();
		Intent face = shadowOf(form).getNextStartedActivity();
		assertEquals(FaceActivity.class.getName(), face.getComponent().getClassName());
		// Once every field passes, the face screen gets a timeOut of 30, a headLow of -8 and six
		// bValue entries.
		assertEquals(30, face.getIntExtra("timeOut", 0));
		assertEquals(-8, face.getIntExtra("headLow", 0));
		assertEquals(6, ((java.util.List<?>) face.getSerializableExtra("bValue")).size());
	}

	@Test
	public void nextAsksForStorageAndCameraInOneRequest() throws Exception {
		String[] both = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
		// With both permissions denied, Next must ask for storage and camera together in that
		// order, not in two requests.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(both);
		InfoActivity form = run.filledFaceForm();
		form.findViewById(R.id.btnNext).performClick();
		assertArrayEquals(both, shadowOf(form).getLastRequestedPermission().requestedPermissions);
	}

	@Test
	public void parametersWithoutValueOrRouteAreSubmitted() throws Exception {
		// Business 1001 with paramValue stripped from every parameter still submits once the name
		// is set.
		InfoActivity form = Robolectric.buildActivity(InfoActivity.class, without("1001", "paramValue")).setup().get();
		FaceKeyRun.field(form, 0).setText("李四");
		form.findViewById(R.id.btnNext).performClick();
		assertEquals("0000 交易成功", FaceKeyRun.result());
		ResultInfo.respCode = "";
		// For 1002 without sdkRegular, setup alone is enough to submit, with no click.
		Robolectric.buildActivity(InfoActivity.class, without("1002", "sdkRegular")).setup();
		assertEquals("0000 交易成功", FaceKeyRun.result());
	}

	/** The form that the order check of the business opens, its parameters sent without the field. */
	private static Intent without(String busiType, String field) throws Exception {
		FaceKeyRun.order(busiType);
		Intent open = shadowOf(FaceKeyRun.orderCheck()).getNextStartedActivity();
		XMLData.BusiData data = (XMLData.BusiData) open.getSerializableExtra("busiData");
		// busiParam is a Base64 JSON array, with flag 0 as the default Base64 mode. It is decoded,
		// the field is removed from every object, and it is re-encoded the same way into the same
		// intent.
		JSONArray params = new JSONArray(new String(Base64.decode(data.getBusiParam(), 0), "UTF-8"));
		for (int i = 0; i < params.length(); i++) {
			params.getJSONObject(i).remove(field);
		}
		data.setBusiParam(Base64.encodeToString(params.toString().getBytes("UTF-8"), 0));
		return open.putExtra("busiData", data);
	}

	@Test
	public void faceSettingsOutOfRangeEndTheRunWith9805() throws Exception {
		InfoActivity form = run.filledFaceForm();
		JSONObject settings = new JSONObject(IpPrefs.readValue(form, "jsonSetParams"));
		// Each pair is a setting and a value that must be refused; a timeOut of 19 and one of 121
		// sit either side of the 30 that the default settings pass. Each is applied to a new copy
		// of the saved settings, so only one value is wrong at a time.
		String[][] wrong = {{"timeOut", "19"}, {"timeOut", "121"}, {"headRight", "1"}, {"action", "5"}, {"isActived", "x"}};
		for (String[] tag : wrong) {
			IpPrefs.saveValue(form, "jsonSetParams", new JSONObject(settings.toString()).put(tag[0], tag[1]).toString());
			ResultInfo.respCode = "";
			// Submits directly rather than through Next; the test expects the submission to use
			// the settings just saved.
			InfoActivity.submitParamsOf(form, form.paramValues);
			// The message, for example "timeOut19", names the case that failed.
			assertEquals(tag[0] + tag[1], "9805 缺失参数", FaceKeyRun.result());
		}
		assertTrue(form.isFinishing());
	}

	@Test
	public void formsWithoutFaceSubmitTheOrder() throws Exception {
		// 1001 needs only the name before Next, and its result reports face "0".
		InfoActivity form = run.form("1001");
		FaceKeyRun.field(form, 0).setText("李四");
		form.findViewById(R.id.btnNext).performClick();
		assertEquals("0000 交易成功", FaceKeyRun.result());
		assertEquals("{\"orderId\":\"o-1001\",\"busiType\":\"1001\",\"face\":\"0\"}", ResultInfo.busiResult);
		assertTrue(form.isFinishing());

		ResultInfo.respCode = "";
		// 1002 submits as soon as its form opens, and the server records "0000" for that order.
		InfoActivity hidden = run.form("1002");
		assertEquals("0000 交易成功", FaceKeyRun.result());
		assertEquals("0000", McpServer.outcome("o-1002")[0]);
		assertTrue(hidden.isFinishing());
	}

	@Test
	public void deviceIdRouteWaitsForTheDeviceIdSdk() throws Exception {
		// Clears the device id SDK's static state so that an instance or running flag left by an
		// earlier test cannot stand in for this run's request.
		PriderexDidSdk.priderexDidSdk = null;
		HmMobileClientStub.instant = null;
		HmMobileClientStub.runCount = 0;
		HmMobileClientStub.isRunning = false;
		DidServer did = DidServer.start();
		try {
			GlobalParams.pluginUrl = did.url();
			FaceKeyRun.order("1017");
			Intent open = shadowOf(FaceKeyRun.orderCheck()).getNextStartedActivity();
			// Up to resume the main looper runs nothing, so the device id's answer cannot be in yet.
			InfoActivity form = Robolectric.buildActivity(InfoActivity.class, open).create().start().resume().get();
			Button next = form.findViewById(R.id.btnNext);
			// Next stays disabled until the device id answer arrives; await then runs the looper
			// until it is enabled, and the server must have been asked exactly once.
			assertFalse(next.isEnabled());
			FaceKeyRun.await(next::isEnabled);
			assertEquals(1, did.requests.get());
			FaceKeyRun.field(form, 0).setText("王五");
			next.performClick();
			assertEquals("0000 交易成功", FaceKeyRun.result());
		} finally {
			did.stop();
		}
	}

	@Test
	public void backAsksAndExitReturns9802() throws Exception {
		InfoActivity form = run.form("1001");
		form.onBackPressed();
		// The negative button dismisses the question and keeps the form open.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(form.isFinishing());
		// The form's own back button asks the same question, and confirming ends the run with
		// 9802.
		form.findViewById(R.id.btn_back).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗？", shadowOf(ask).getMessage());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("9802 中途退出", FaceKeyRun.result());
		assertTrue(form.isFinishing());
	}
}
