package com.ralvovan.facetest;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.ralvovan.phoneface.model.GResult;
import com.ralvovan.phoneface.ui.fragment.CameraFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/**
 * The device around the capture screen: a back camera whose frames show a person who follows the
 * prompt on the screen. The face is a bright box on a dark background (the rule of the face-engine
 * stand-in): half its width is the pupil distance, its offset from the centre the head pose, and
 * dark bands down its middle the open eyes and mouth.
 */
public class FaceCamera {

	public static final int NEUTRAL = 0, NO_FACE = 1, TOO_NEAR = 2, TOO_FAR = 3;
	static final String TURN = "请转转头", UP = "请缓慢抬头", DOWN = "请缓慢低头", MOUTH = "请张张嘴", BLINK = "请眨眨眼";

	final ActivityController<? extends FragmentActivity> controller;
	public final FragmentActivity activity;
	final CameraFragment fragment;
	public GResult result;
	private String prompt = "";
	private int framesSincePrompt;
	/** The side the head turns to when asked to turn: 1 left, -1 right. */
	int turn = 1;

	FaceCamera(android.os.Bundle extras) {
		this(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtras(extras));
	}

	/** The capture screen of the intent, whose layout holds the CameraFragment sampleFragment. */
	public FaceCamera(Class<? extends FragmentActivity> screen, Intent intent) {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		back.orientation = 0;
		ShadowCamera.addCameraInfo(0, back);
		controller = Robolectric.buildActivity(screen, intent).setup();
		activity = controller.get();
		fragment = (CameraFragment) activity.getSupportFragmentManager().findFragmentById(R.id.sampleFragment);
		final CameraFragment.ICameraCallback app = fragment.mCameraBack;
		fragment.mCameraBack = new CameraFragment.ICameraCallback() {
			@Override
			public void result(GResult r) {
				result = r;
				app.result(r);
			}
		};
	}

	/** The surface comes up, as on a device, and the camera opens. */
	public FaceCamera surfaceCreated() {
		SurfaceView surface = find(fragment.getView(), SurfaceView.class);
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		return this;
	}

	Camera camera() {
		return ReflectionHelpers.getField(fragment.getCameraManager(), "camera");
	}

	String tip() {
		return fragment.tvTip.getText().toString();
	}

	/** Feeds frames of the user following the prompts until a result comes or the time is up. */
	public GResult follow(long millis) {
		return feed(null, -1, Integer.MAX_VALUE, millis);
	}

	/**
	 * Feeds up to the given number of frames of the user making the move that the given prompt asks
	 * for, whatever is shown; stops when the prompt on the screen changes.
	 */
	GResult act(String move, int frames) {
		return feed(move, -1, frames, 30000);
	}

	/**
	 * Feeds up to the given number of frames of one kind (NEUTRAL, NO_FACE, TOO_NEAR, TOO_FAR);
	 * stops when the prompt on the screen changes or a result comes.
	 */
	public GResult feed(int kind, int frames) {
		return feed(null, kind, frames, 30000);
	}

	private GResult feed(String move, int kind, int frames, long millis) {
		long end = System.nanoTime() / 1000000 + millis;
		String shown = tip();
		long last = System.nanoTime() / 1000000;
		while (result == null && frames > 0 && System.nanoTime() / 1000000 < end
				&& (move == null && kind < 0 || tip().equals(shown))) {
			shadowOf(Looper.getMainLooper()).idle();
			Camera camera = camera();
			Camera.PreviewCallback callback = camera == null ? null
					: ReflectionHelpers.<Camera.PreviewCallback>getField(shadowOf(camera), "previewCallback");
			if (callback != null) {
				// one-shot, as on a device
				ReflectionHelpers.setField(shadowOf(camera), "previewCallback", null);
				Camera.Size size = camera.getParameters().getPreviewSize();
				callback.onPreviewFrame(kind >= 0 ? frame(size, kind, 0, 0, 40, 4) : nextMove(size, move), camera);
				frames--;
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			// the device's clock goes on with the real one, for the decode thread's delayed messages
			long now = System.nanoTime() / 1000000;
			shadowOf(Looper.getMainLooper()).idleFor(now - last, TimeUnit.MILLISECONDS);
			last = now;
		}
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	/** Four neutral frames, two frames of the move, then neutral ones; the move again after a while. */
	private byte[] nextMove(Camera.Size size, String move) {
		String now = move != null ? move : fragment.tvTip == null ? "" : tip();
		if (!now.equals(prompt)) {
			prompt = now;
			framesSincePrompt = 0;
		}
		boolean acting = framesSincePrompt++ % 200 / 2 == 2;
		int w = size.width, h = size.height;
		if (acting && prompt.equals(TURN)) {
			return frame(size, NEUTRAL, turn * w / 5, 0, 40, 4);
		} else if (acting && prompt.equals(UP)) {
			return frame(size, NEUTRAL, 0, -h * 15 / 100, 40, 4);
		} else if (acting && prompt.equals(DOWN)) {
			return frame(size, NEUTRAL, 0, h * 15 / 100, 40, 4);
		} else if (acting && prompt.equals(MOUTH)) {
			return frame(size, NEUTRAL, 0, 0, 40, 40);
		} else if (acting && prompt.equals(BLINK)) {
			return frame(size, NEUTRAL, 0, 0, 4, 4);
		}
		return frame(size, NEUTRAL, 0, 0, 40, 4);
	}

	/**
	 * An NV21 frame. The face box is 200 x 240 (pupil distance 100), 340 wide when TOO_NEAR and
	 * 100 when TOO_FAR, moved by dx, dy; eye and mouth bands fill eye% and mouth% of its halves.
	 */
	static byte[] frame(Camera.Size size, int kind, int dx, int dy, int eye, int mouth) {
		int w = size.width, h = size.height;
		byte[] nv21 = new byte[w * h * 3 / 2];
		java.util.Arrays.fill(nv21, 0, w * h, (byte) 30);
		java.util.Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
		if (kind == NO_FACE) {
			return nv21;
		}
		int bw = kind == TOO_NEAR ? 340 : kind == TOO_FAR ? 100 : 200, bh = 240;
		int left = (w - bw) / 2 + dx, top = (h - bh) / 2 + dy, half = bh / 2;
		for (int y = 0; y < bh; y++) {
			boolean eyeBand = y < half && Math.abs(y - half / 2) < half * eye / 200;
			boolean mouthBand = y >= half && Math.abs(y - half * 3 / 2) < half * mouth / 200;
			for (int x = 0; x < bw; x++) {
				boolean band = (eyeBand || mouthBand) && Math.abs(x - bw / 2) < bw / 6;
				nv21[(top + y) * w + left + x] = (byte) (band ? 20 : 220);
			}
		}
		return nv21;
	}

	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
