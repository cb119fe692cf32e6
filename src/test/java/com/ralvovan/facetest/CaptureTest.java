/*
 * Robolectric tests for the capture screen around a run: the success toast, the zoom view and
 * thumbnails, the time-out result and progress reset, the single permission request, preview show
 * and hide, the flash keys, and leaving for the menu. Each test builds a FaceCamera from params
 * and, where frames are needed, raises the surface first. Results come through the GResult caught
 * by FaceCamera, and screen effects through Robolectric shadows.
 */
package com.ralvovan.facetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvovan.phoneface.model.GResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CaptureTest {

	/**
	 * Same pairing rule as the key and value list elsewhere: String keys alternate with Integer
	 * values. CustomInfo, Serialno and version are always present.
	 */
	private static Bundle params(Object... keyValues) {
		Bundle extras = new Bundle();
		extras.putString("CustomInfo", "100000199001010000");
		extras.putString("Serialno", "12345678901234567890123456789012");
		extras.putString("version", "v1.0.1");
		for (int i = 0; i < keyValues.length; i += 2) {
			extras.putInt((String) keyValues[i], (Integer) keyValues[i + 1]);
		}
		return extras;
	}

	@Test
	public void livenessActionsPassAndThePicturesAreShown() {
		// Action mode 2 with outType 1 gives two pictures, one from the action and one from the
		// blink.
		FaceCamera device = new FaceCamera(params("isActived", 2, "action", 2, "outType", 1)).surfaceCreated();
		GResult result = device.follow(20000);

		assertNotNull("no result", result);
		assertEquals(0, result.getReturnCode());
		assertEquals(2, result.getPicCount());
		assertEquals("操作成功,采集2张图片", ShadowToast.getTextOfLatestToast());
		ImageView zoom = device.activity.findViewById(R.id.zoomImage);
		assertEquals(View.VISIBLE, zoom.getVisibility());
		LinearLayout thumbnails = device.activity.findViewById(R.id.thumbnailsGroup);
		assertEquals(2, thumbnails.getChildCount());

		// each picture is cut from the frame of its own action, not both from the last one
		Bitmap action = BitmapFactory.decodeByteArray(result.getLists().get(0), 0, result.getLists().get(0).length);
		Bitmap blink = BitmapFactory.decodeByteArray(result.getLists().get(1), 0, result.getLists().get(1).length);
		// Each picture is cut to 360 x 440, whatever the preview size.
		assertEquals(360, action.getWidth());
		assertEquals(440, action.getHeight());
		// The pictures must differ both as they are and with one mirrored, so they are not merely
		// a left-right flip of the same frame.
		assertTrue(differingPixels(action, blink, false) > 1000);
		assertTrue(differingPixels(action, blink, true) > 1000);

		// Clicking the second thumbnail must put its own drawing cache bitmap into the zoom view.
		thumbnails.getChildAt(1).performClick();
		Bitmap shown = ((BitmapDrawable) zoom.getDrawable()).getBitmap();
		assertEquals(thumbnails.getChildAt(1).getDrawingCache(), shown);
	}

	/**
	 * Counts pixels whose lowest byte (the blue channel of an ARGB int) differs by more than 60.
	 * With mirror set, column x of a meets column width - 1 - x of b; for a width of 360, x = 0
	 * meets 359. The loop follows a's size, so b must be at least as large.
	 */
	private static int differingPixels(Bitmap a, Bitmap b, boolean mirror) {
		int count = 0;
		for (int y = 0; y < a.getHeight(); y++) {
			for (int x = 0; x < a.getWidth(); x++) {
				int p = a.getPixel(x, y), q = b.getPixel(mirror ? b.getWidth() - 1 - x : x, y);
				if (Math.abs((p & 0xff) - (q & 0xff)) > 60) {
					count++;
				}
			}
		}
		return count;
	}

	@Test
	public void noFaceRunsTheCountdownOutToTheTimeOutResult() {
		// timeOut 4 lets the countdown run out within feed's 30-second cap, even though the frame
		// count is unlimited.
		FaceCamera device = new FaceCamera(params("isActived", 2, "action", 2, "timeOut", 4)).surfaceCreated();
		GResult result = device.feed(FaceCamera.NO_FACE, Integer.MAX_VALUE);

		assertNotNull("no time-out result", result);
		assertEquals(-1, result.getReturnCode());
		assertEquals("超时", result.getResultMsg());
		assertEquals("抓取人脸超时", ShadowToast.getTextOfLatestToast());
		// The progress bar is back at 0 once the time-out result has come.
		assertEquals(0, device.fragment.getProgressBar().getProgress());
	}

	@Test
	public void storageAndCameraAreAskedInOneRequest() {
		FaceCamera device = new FaceCamera(params());
		// Both permissions go out in one request, storage first.
		assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA),
				Arrays.asList(shadowOf(device.activity).getLastRequestedPermission().requestedPermissions));
	}

	@Test
	public void showBringsBackTheHiddenPreview() {
		FaceCamera device = new FaceCamera(params());
		// hide followed by show must leave the fragment's view visible again.
		device.fragment.hide();
		device.fragment.show();
		assertEquals(View.VISIBLE, device.fragment.getView().getVisibility());
	}

	@Test
	public void returnButtonBackAndVolumeKeys() {
		FaceCamera device = new FaceCamera(params()).surfaceCreated();
		// The camera is taken after surfaceCreated, because only then has it been opened.
		Camera camera = device.camera();

		// Volume up is consumed and turns the torch on; volume down turns it off.
		assertTrue(device.activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		assertTrue(device.activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

		// The return button opens MenuActivity and finishes this screen.
		device.activity.findViewById(R.id.return_button).performClick();
		Intent next = shadowOf(device.activity).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(device.activity.isFinishing());

		// A second screen with no surface raised shows that back press also leads to the menu.
		FaceCamera other = new FaceCamera(params());
		other.activity.onBackPressed();
		assertEquals(MenuActivity.class.getName(), shadowOf(other.activity).getNextStartedActivity().getComponent().getClassName());
	}
}
