package com.symetor.companybank.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileUtilsTest {

	@Test
	public void compressBitmapBringsABigPictureUnderTheSize() {
		int[] noise = new int[600 * 600];
		Random random = new Random(7);
		for (int i = 0; i < noise.length; i++) {
			noise[i] = 0xff000000 | random.nextInt(0x1000000);
		}
		ByteArrayOutputStream big = new ByteArrayOutputStream();
		Bitmap.createBitmap(noise, 600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, big);
		assertTrue(big.size() > 200 * 1024);

		byte[] small = FileUtils.compressBitmap(big.toByteArray(), 200);
		assertTrue(small.length + " bytes", small.length <= 200 * 1024);
		assertEquals(600, BitmapFactory.decodeByteArray(small, 0, small.length).getWidth());
	}
}
