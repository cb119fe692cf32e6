/*
 * Robolectric tests that drive the capture screen through FaceCamera and check how it reacts to
 * synthetic frames: the distance prompts, which move clears each liveness action, what isActived 0
 * and 1 ask for, and how outType and cryptType shape the returned picture data. Each test builds a
 * device from a Bundle of extras, raises the surface so the camera opens, then feeds frames and
 * reads either the tip text or the GResult. A test that builds a second device first pauses, stops
 * and destroys the controller of the one before it.
 */
package com.ralvovan.facetest;

import static com.ralvovan.facetest.FaceCamera.BLINK;
import static com.ralvovan.facetest.FaceCamera.DOWN;
import static com.ralvovan.facetest.FaceCamera.MOUTH;
import static com.ralvovan.facetest.FaceCamera.TURN;
import static com.ralvovan.facetest.FaceCamera.UP;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.util.Base64;

import com.ralvovan.phoneface.model.GResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class CaptureRulesTest {

	/**
	 * Both values go into every device's extras. In the cryptType test they also feed the key
	 * digest and prefix the expected plaintext, so the two uses must stay in step.
	 */
	private static final String CUSTOM = "100000199001010000", SERIAL = "12345678901234567890123456789012";

	/**
	 * keyValues alternate a String key and an Integer value, each stored with putInt. An odd count
	 * reads past the end of the array, and a value that is not an Integer fails the cast.
	 */
	private static FaceCamera device(Object... keyValues) {
		Bundle extras = new Bundle();
		extras.putString("CustomInfo", CUSTOM);
		extras.putString("Serialno", SERIAL);
		for (int i = 0; i < keyValues.length; i += 2) {
			extras.putInt((String) keyValues[i], (Integer) keyValues[i + 1]);
		}
		return new FaceCamera(extras);
	}

	@Test
	public void pupilDistanceOutsideTheWindowAsksToMove() {
		// Each feed stops as soon as the tip changes, so every assertion sees the first prompt
		// those 50 frames brought up.
		FaceCamera device = device("isActived", 1).surfaceCreated();
		device.feed(FaceCamera.TOO_NEAR, 50);
		assertEquals("请向后远离一点", device.tip());
		device.feed(FaceCamera.TOO_FAR, 50);
		assertEquals("请向前靠近一点", device.tip());
		device.feed(FaceCamera.NEUTRAL, 50);
		assertEquals(BLINK, device.tip());
	}

	/** Each action passes on its own move only; up and down both count the head's nod either way. */
	@Test
	public void eachActionPassesOnItsMoveOnly() {
		String[] moves = {TURN, MOUTH, UP, DOWN};
		// moves and states are paired by index: state 3 is expected to prompt TURN, 5 MOUTH, 9 UP
		// and 10 DOWN.
		int[] states = {3, 5, 9, 10};
		for (int a = 0; a < states.length; a++) {
			FaceCamera device = device("isActived", 2, "action", 2);
			// arr and randomState both carry the state under test, so the first action prompt is
			// the one this pass checks.
			device.fragment.arr = new int[] {states[a], -100, -100, -100};
			device.fragment.randomState = states[a];
			device.surfaceCreated();
			Set<String> others = new HashSet<String>(Arrays.asList(TURN, MOUTH, UP, DOWN, BLINK));
			others.remove(moves[a]);
			// For UP (a = 2), 5 - a = 3 picks DOWN, and for DOWN (a = 3) it picks UP, so the
			// opposite nod is left out of the moves that must not pass.
			if (a >= 2) {
				others.remove(moves[5 - a]);
			}
			for (String other : others) {
				// nextMove makes the move on frames 4 and 5 of each 200 after a prompt, so 20
				// frames really show the wrong move before the tip is checked.
				device.act(other, 20);
				assertEquals(moves[a] + " passed on " + other, moves[a], device.tip());
			}
			// 300 frames reach the acting frames 4 and 5, and again 204 and 205, which leaves room
			// for a slow pass.
			device.act(moves[a], 300);
			assertEquals(BLINK, device.tip());
			// Releases this activity before the next pass builds a new one.
			device.controller.pause().stop().destroy();
		}
	}

	@Test
	public void turnPassesOnARightTurnToo() {
		FaceCamera device = device("isActived", 2, "action", 2);
		device.fragment.arr = new int[] {3, -100, -100, -100};
		device.fragment.randomState = 3;
		// With turn at -1, the turn frame shifts the face box by -w / 5, to the other side.
		device.turn = -1;
		// The 50 neutral frames get past start-up until the action prompt shows.
		device.surfaceCreated().feed(FaceCamera.NEUTRAL, 50);
		assertEquals(TURN, device.tip());
		device.act(TURN, 300);
		assertEquals(BLINK, device.tip());
	}

	@Test
	public void blinkOnlyForIsActived1AndNoPromptFor0() {
		FaceCamera blink = device("isActived", 1);
		blink.surfaceCreated().feed(FaceCamera.NEUTRAL, 50);
		assertEquals(BLINK, blink.tip());
		// In blink-only mode a single picture comes back.
		GResult result = blink.follow(5000);
		assertNotNull(result);
		assertEquals(1, result.getPicCount());
		blink.controller.pause().stop().destroy();

		// With isActived 0 no prompt is shown, and neutral frames alone bring a one-picture
		// result.
		FaceCamera none = device("isActived", 0).surfaceCreated();
		result = none.feed(FaceCamera.NEUTRAL, 50);
		assertNotNull(result);
		assertEquals("", none.tip());
		assertEquals(1, result.getLists().size());
	}

	@Test
	public void outType1PacksEveryPictureAndCryptType1EncryptsTheLast() throws Exception {
		// With outType 1, every picture is packed into the one Base64 block.
		GResult packed = device("isActived", 2, "action", 2, "outType", 1).surfaceCreated().follow(20000);
		byte[] block = Base64.decode(packed.getImgMultipleBase64(), Base64.NO_WRAP);
		// The eight-byte header is compared whole; only these fixed bytes are accepted.
		assertArrayEquals(new byte[] {(byte) 0x9f, (byte) 0xb8, 0x32, (byte) 0xde, 0, 0, 0, 2}, Arrays.copyOf(block, 8));
		// Each entry is one 1-based index byte, a four-byte size read by bytesToInt2, then that
		// many picture bytes. For example, the first entry starts at 8, its data at 13, and the
		// next entry at 13 + size.
		int at = 8;
		for (int i = 0; i < 2; i++) {
			assertEquals(i + 1, block[at]);
			int size = MainActivity.bytesToInt2(block, at + 1);
			assertArrayEquals(packed.getLists().get(i), Arrays.copyOfRange(block, at + 5, at + 5 + size));
			at += 5 + size;
		}
		// No bytes may follow the last entry.
		assertEquals(block.length, at);

		FaceCamera device = device("isActived", 2, "action", 2, "outType", 0, "cryptType", 1);
		GResult sealed = device.surfaceCreated().follow(20000);
		// With outType 0 only one picture is returned, and it is the one that gets encrypted.
		assertEquals(1, sealed.getPicCount());
		assertEquals("1", sealed.getCryptType());
		byte[] out = Base64.decode(sealed.getImgMultipleBase64(), Base64.NO_WRAP);
		// The output is four bytes of 1, a 16-byte IV at offset 4, then the ciphertext from offset
		// 20.
		assertArrayEquals(new byte[] {1, 1, 1, 1}, Arrays.copyOf(out, 4));
		byte[] pem = new byte[1024];
		// One read into 1024 bytes; only the len bytes it returns enter the digest.
		int len = device.activity.getAssets().open("public_demo_key.pem").read(pem);
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		digest.update(CUSTOM.getBytes(StandardCharsets.UTF_8));
		digest.update(SERIAL.getBytes(StandardCharsets.UTF_8));
		digest.update(pem, 0, len);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The AES key is the first 16 bytes of SHA-256 over CUSTOM, SERIAL and the key asset, in
		// that order.
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(digest.digest(), 16), "AES"),
				new IvParameterSpec(out, 4, 16));
		String plain = new String(cipher.doFinal(out, 20, out.length - 20), StandardCharsets.UTF_8);
		byte[] last = sealed.getLists().get(sealed.getLists().size() - 1);
		// The plaintext is CUSTOM, then SERIAL, then the Base64 of the last picture without line
		// wraps.
		assertEquals(CUSTOM + SERIAL + Base64.encodeToString(last, Base64.NO_WRAP), plain);
	}
}
