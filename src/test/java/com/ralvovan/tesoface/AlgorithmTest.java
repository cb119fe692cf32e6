/*
 * Tests Algorithm's copy of the SDM.dat model from assets into the files directory, the version it
 * records in the Algorithm preferences, and findSingleFace on simple drawn pictures. freshInstall
 * clears the static instance before each test, so getInstance builds anew rather than returning an
 * object from an earlier test. The copy tests tell a copy from no copy by appending to, or
 * overwriting, the file between constructions.
 */
package com.ralvovan.tesoface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AlgorithmTest {

	private Context context;
	private File sdm;

	@Before
	public void freshInstall() {
		context = RuntimeEnvironment.getApplication();
		sdm = new File(context.getFilesDir(), "SDM.dat");
		// Clears the static singleton so this test's first getInstance runs the constructor.
		ReflectionHelpers.setStaticField(Algorithm.class, "instance", null);
	}

	/**
	 * The whole asset, used as the expected content of the copied file.
	 */
	private byte[] asset() throws Exception {
		try (InputStream in = context.getAssets().open("SDM.dat")) {
			return in.readAllBytes();
		}
	}

	@Test
	public void firstGetInstanceCopiesTheModelAndASecondDoesNotCopyAgain() throws Exception {
		Algorithm algorithm = Algorithm.getInstance(context);
		assertEquals(new String(asset()), new String(Files.readAllBytes(sdm.toPath())));
		// loaded: detection works
		assertNotNull(algorithm.findSingleFace(face(), 0, 0));

		// Appends a line to the copied model so that any new copy would be visible.
		try (FileOutputStream out = new FileOutputStream(sdm, true)) {
			out.write("# kept\n".getBytes());
		}
		// getInstance returns the cached object, and a fresh constructor with the version
		// unchanged leaves the appended line in place.
		assertSame(algorithm, Algorithm.getInstance(context));
		new Algorithm(context);
		assertEquals(new String(asset()) + "# kept\n", new String(Files.readAllBytes(sdm.toPath())));
	}

	@Test
	public void aChangedVersionReplacesTheCopiedModel() throws Exception {
		// A stored version that differs from the current one makes the constructor overwrite the
		// file. Here it replaces deliberately different contents and stores 1.0.0.0.
		context.getSharedPreferences("Algorithm", Context.MODE_PRIVATE).edit().putString("version", "0.9.0.0").commit();
		Files.write(sdm.toPath(), "SDM1\nbright=250\nminsize=9999\n".getBytes());
		new Algorithm(context);
		assertEquals(new String(asset()), new String(Files.readAllBytes(sdm.toPath())));
		assertEquals("1.0.0.0", context.getSharedPreferences("Algorithm", Context.MODE_PRIVATE).getString("version", ""));
	}

	@Test
	public void aFailedCopyLeavesTheVersionUnstored() {
		// The files directory points to a folder that does not exist, so the copy fails and no
		// version is written. The default of "" marks the version as missing.
		new Algorithm(new ContextWrapper(context) {
			@Override
			public File getFilesDir() {
				return new File(context.getFilesDir(), "missing");
			}
		});
		assertEquals("", context.getSharedPreferences("Algorithm", Context.MODE_PRIVATE).getString("version", ""));
	}

	@Test
	public void findSingleFaceGivesTheBoxOrNothing() {
		Algorithm algorithm = Algorithm.getInstance(context);
		// The rectangle is drawn from 40,30 to 120,130 exclusive, so the box reports its last
		// pixels as 119 and 129.
		OtcRect box = algorithm.findSingleFace(face(), 0, 0);
		assertEquals(40, box.left);
		assertEquals(30, box.top);
		assertEquals(119, box.right);
		assertEquals(129, box.bottom);

		Bitmap dark = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
		dark.eraseColor(Color.DKGRAY);
		// A picture with no bright area gives no face.
		assertNull(algorithm.findSingleFace(dark, 0, 0));
	}

	/** A bright 80 x 100 box on a dark 160 x 160 picture. */
	private static Bitmap face() {
		Bitmap bitmap = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.DKGRAY);
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		new Canvas(bitmap).drawRect(40, 30, 120, 130, paint);
		return bitmap;
	}
}
