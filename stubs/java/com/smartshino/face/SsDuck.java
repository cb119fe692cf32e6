package com.smartshino.face;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for SsDuck, the closed native face engine of com.smartshino.face, which no registry
 * serves. The pixel work is real: NV21 to RGB, rotation, crop and JPEG. The face readings come from
 * a plain rule on the frame's pixels instead of the vendor's face model:
 * <ul>
 * <li>the face is the box around the bright pixels (luma over 128) on a darker background; with
 * no such box of at least 16 x 16 pixels, at least half of it bright, there is no face;</li>
 * <li>the eyes sit a quarter of the box width in from each side, a third of the way down, so the
 * pupil distance is half the box width;</li>
 * <li>pose: yaw and pitch are the box centre's offset from the frame centre in percent of the
 * frame width and height, roll is 0;</li>
 * <li>eye and mouth opening: the dark rows (luma under 64) down the box's middle column, in
 * percent of the upper half (eyes) or the lower half (mouth) of the box;</li>
 * <li>clarity: how much brighter the box is than the rest of the frame, in percent of full
 * scale.</li>
 * </ul>
 */
public class SsDuck {

	private static final int TD_POSE = 0;
	private static final int TD_EYEL = 5;
	private static final int TD_EYED = 6;
	private static final int TD_MOTD = 8;
	private static final int TD_SHRP = 10004;

	private static SsDuck instance;

	/** One analysed frame per environment handle. */
	private final Map<Long, Env> envs = new HashMap<Long, Env>();

	private static final class Env {
		final int width, height;
		int left, top, right, bottom;
		int eyeDegree, mouthDegree, clarity;

		Env(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}

	public static synchronized SsDuck getInstance(Context context) {
		if (instance == null) {
			instance = new SsDuck();
		}
		return instance;
	}

	public int YuvToRgb(byte[] nv21, int width, int height, byte[] rgb) {
		int frameSize = width * height;
		for (int y = 0; y < height; y++) {
			int uvp = frameSize + (y >> 1) * width;
			for (int x = 0; x < width; x++) {
				int lum = (nv21[y * width + x] & 0xff) - 16;
				int v = (nv21[uvp + (x & ~1)] & 0xff) - 128;
				int u = (nv21[uvp + (x & ~1) + 1] & 0xff) - 128;
				int c = 1192 * Math.max(lum, 0);
				int p = (y * width + x) * 3;
				rgb[p] = clamp((c + 1634 * v) >> 10);
				rgb[p + 1] = clamp((c - 833 * v - 400 * u) >> 10);
				rgb[p + 2] = clamp((c + 2066 * u) >> 10);
			}
		}
		return 0;
	}

	private static byte clamp(int value) {
		return (byte) Math.max(0, Math.min(255, value));
	}

	/**
	 * Turns the RGB image in place: 1 right by 90 degrees, -1 left by 90, 2 by 180, -1000 mirrors it
	 * left to right, 0 leaves it. wh holds width and height and is swapped by a quarter turn.
	 */
	public int DoRotate(byte[] rgb, int[] wh, int code) {
		int w = wh[0], h = wh[1];
		if (code == 0) {
			return 0;
		}
		byte[] src = new byte[w * h * 3];
		System.arraycopy(rgb, 0, src, 0, src.length);
		boolean quarter = code == 1 || code == -1;
		int nw = quarter ? h : w;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int nx, ny;
				if (code == 1) {
					nx = h - 1 - y;
					ny = x;
				} else if (code == -1) {
					nx = y;
					ny = w - 1 - x;
				} else if (code == 2) {
					nx = w - 1 - x;
					ny = h - 1 - y;
				} else if (code == -1000) {
					nx = w - 1 - x;
					ny = y;
				} else {
					return -1;
				}
				System.arraycopy(src, (y * w + x) * 3, rgb, (ny * nw + nx) * 3, 3);
			}
		}
		if (quarter) {
			wh[0] = h;
			wh[1] = w;
		}
		return 0;
	}

	/** Sets up the engine for frames of width x height and puts the handle in env[0]. */
	public synchronized int SsMobiDinit(long[] env, int width, int height, int mode, byte[] key, int[] perm) {
		long handle = ((long) width << 32) | height;
		if (!envs.containsKey(handle)) {
			envs.put(handle, new Env(width, height));
		}
		env[0] = handle;
		return 0;
	}

	/** Looks for the face in the RGB frame: 0 when there is one, -1 when there is none. */
	public synchronized int SsMobiFrame(byte[] rgb, int packSize, int mode, long envHandle) {
		Env env = envs.get(envHandle);
		if (env == null) {
			return -2;
		}
		int w = env.width, h = env.height;
		int left = w, top = h, right = -1, bottom = -1, bright = 0;
		long sumAll = 0;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int l = luma(rgb, (y * w + x) * 3);
				sumAll += l;
				if (l > 128) {
					bright++;
					left = Math.min(left, x);
					right = Math.max(right, x);
					top = Math.min(top, y);
					bottom = Math.max(bottom, y);
				}
			}
		}
		int boxW = right - left + 1, boxH = bottom - top + 1;
		if (right < 0 || boxW < 16 || boxH < 16 || bright * 2 < boxW * boxH) {
			return -1;
		}
		env.left = left;
		env.top = top;
		env.right = right;
		env.bottom = bottom;
		long sumIn = 0;
		for (int y = top; y <= bottom; y++) {
			for (int x = left; x <= right; x++) {
				sumIn += luma(rgb, (y * w + x) * 3);
			}
		}
		int areaIn = boxW * boxH, areaOut = w * h - areaIn;
		long meanOut = areaOut > 0 ? (sumAll - sumIn) / areaOut : 0;
		env.clarity = (int) Math.max(0, (sumIn / areaIn - meanOut) * 100 / 255);
		int middle = (left + right) / 2, half = boxH / 2;
		env.eyeDegree = darkRows(rgb, w, middle, top, top + half) * 100 / half;
		env.mouthDegree = darkRows(rgb, w, middle, top + half, bottom + 1) * 100 / half;
		return 0;
	}

	private static int darkRows(byte[] rgb, int w, int x, int fromY, int toY) {
		int rows = 0;
		for (int y = fromY; y < toY; y++) {
			if (luma(rgb, (y * w + x) * 3) < 64) {
				rows++;
			}
		}
		return rows;
	}

	private static int luma(byte[] rgb, int p) {
		return (299 * (rgb[p] & 0xff) + 587 * (rgb[p + 1] & 0xff) + 114 * (rgb[p + 2] & 0xff)) / 1000;
	}

	/** Reads one attribute of the last face found into out; see the class comment. */
	public synchronized int SsMobiIsoGo(int attr, int[] out, int bx, int by, long envHandle) {
		Env env = envs.get(envHandle);
		if (env == null) {
			return -2;
		}
		int boxW = env.right - env.left + 1;
		switch (attr) {
		case TD_POSE:
			out[0] = ((env.left + env.right) / 2 - env.width / 2) * 100 / env.width;
			out[1] = ((env.top + env.bottom) / 2 - env.height / 2) * 100 / env.height;
			out[2] = 0;
			break;
		case TD_EYEL:
			int eyeY = env.top + (env.bottom - env.top + 1) / 3;
			out[0] = env.left + boxW / 4;
			out[1] = eyeY;
			out[2] = env.right - boxW / 4;
			out[3] = eyeY;
			break;
		case TD_EYED:
			out[0] = env.eyeDegree;
			break;
		case TD_MOTD:
			out[0] = env.mouthDegree;
			break;
		case TD_SHRP:
			out[0] = env.clarity;
			break;
		default:
			return -1;
		}
		return 0;
	}

	/** Copies the rect {x, y, width, height} of the srcW x srcH RGB image into dst. */
	public int CropImg(byte[] dst, int[] rect, byte[] src, int srcW, int srcH, int angle, int flip) {
		for (int y = 0; y < rect[3]; y++) {
			System.arraycopy(src, ((rect[1] + y) * srcW + rect[0]) * 3, dst, y * rect[2] * 3, rect[2] * 3);
		}
		return 0;
	}

	/**
	 * Encodes the RGB image as JPEG into jpg and returns its length, or -1 when jpg is too small. A
	 * quality of 0 asks for the engine's default, 95.
	 */
	public int RgbToJpg(byte[] rgb, int width, int height, byte[] jpg, int quality, int flag) {
		int[] pixels = new int[width * height];
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = 0xff000000 | (rgb[i * 3] & 0xff) << 16 | (rgb[i * 3 + 1] & 0xff) << 8 | (rgb[i * 3 + 2] & 0xff);
		}
		Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality > 0 ? quality : 95, out);
		bitmap.recycle();
		byte[] bytes = out.toByteArray();
		if (bytes.length > jpg.length) {
			return -1;
		}
		System.arraycopy(bytes, 0, jpg, 0, bytes.length);
		return bytes.length;
	}
}
