/*
 * Drives the face capture screen under Robolectric. The FaceKeyRun rule gives each test a new
 * server and granted permissions, and @Before fills the face business form and presses Next, so
 * each test starts with the face screen's intent pending on the form. FaceCamera builds that
 * screen from the intent, creates its preview surface and feeds it frames. The tests then check
 * the return codes, toasts, dialogs and result, and that both screens finish.
 */
package com.valbedor.facekey.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.ralvovan.facetest.FaceCamera;
import com.valbedor.facekey.FaceKeyRun;
import com.valbedor.facekey.global.ResultInfo;

import cn.com.solvovex.mhsc.R;
import mcp.McpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FaceActivityTest {

	@Rule
	public final FaceKeyRun run = new FaceKeyRun();
	private InfoActivity form;

	@Before
	public void openFaceScreen() throws Exception {
		form = run.filledFaceForm();
		form.findViewById(R.id.btnNext).performClick();
	}

	@Test
	public void captureShowsThumbnailsAndNextReturnsTheBusiResult() throws Exception {
		FaceCamera device = new FaceCamera(FaceActivity.class, shadowOf(form).getNextStartedActivity()).surfaceCreated();
		View next = device.activity.findViewById(R.id.face_btnNext);
		// Next stays disabled until a capture has returned code 0.
		assertFalse(next.isEnabled());
		assertEquals(0, device.follow(20000).getReturnCode());
		assertEquals("操作成功,采集1图片", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, device.activity.findViewById(R.id.zoomImage).getVisibility());
		assertEquals(2, ((LinearLayout) device.activity.findViewById(R.id.thumbnailsGroup)).getChildCount());
		assertTrue(next.isEnabled());

		next.performClick();
		assertEquals("0000 交易成功", FaceKeyRun.result());
		// The business result echoes the order's id and busiType with face "1". The server's
		// recorded outcome for the same order id shows that the submission reached it.
		assertEquals("{\"orderId\":\"o-1007\",\"busiType\":\"1007\",\"face\":\"1\"}", ResultInfo.busiResult);
		assertEquals("0000", McpServer.outcome("o-1007")[0]);
		assertTrue(device.activity.isFinishing());
		assertTrue(form.isFinishing());
	}

	@Test
	public void timeOutOffersRetryThatCapturesAgainAndBackExitsWith9802() throws Exception {
		// A timeOut of 4 shortens the wait, so faceless frames fed without limit end the capture
		// with code -1 and the timeout dialog.
		Intent shortWait = shadowOf(form).getNextStartedActivity().putExtra("timeOut", 4);
		FaceCamera device = new FaceCamera(FaceActivity.class, shortWait).surfaceCreated();
		assertEquals(-1, device.feed(FaceCamera.NO_FACE, Integer.MAX_VALUE).getReturnCode());
		AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("抓取人脸超时,请重试", shadowOf(retry).getMessage());
		// Retry finishes the face screen. Pausing and resuming the form's controller then makes
		// the form start a new face screen, which the test reads as its next started activity.
		retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		FaceKeyRun.await(device.activity::isFinishing);
		assertTrue(device.activity.isFinishing());

		run.formController.pause().resume();
		FaceCamera again = new FaceCamera(FaceActivity.class, shadowOf(form).getNextStartedActivity()).surfaceCreated();
		assertEquals(0, again.follow(20000).getReturnCode());
		// Back asks before leaving, and confirming ends the run with 9802 and finishes the face
		// screen and the form.
		again.activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("9802 中途退出", FaceKeyRun.result());
		assertTrue(again.activity.isFinishing());
		assertTrue(form.isFinishing());
	}
}
