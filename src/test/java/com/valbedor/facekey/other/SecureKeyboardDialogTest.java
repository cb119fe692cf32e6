/*
 * Checks the SecureKeyboardDialog that opens when a form field is tapped. The digit keys carry
 * labels in varying order, so the helpers find a key by reading the labels rather than by ID. The
 * test covers digits, backspace, letters with the case toggle, both symbol pages, clearing, and
 * enter copying the text into the field and closing the dialog. It ends by checking that reopening
 * the dialog can show the digits in another order.
 */
package com.valbedor.facekey.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.EditText;

import com.valbedor.facekey.FaceKeyRun;
import com.valbedor.facekey.activity.InfoActivity;

import cn.com.solvovex.mhsc.R;
import lib.core.base.util.UiHelper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecureKeyboardDialogTest {

	/**
	 * Button IDs by key position, not by digit: DIGITS[i] is the i-th key, whatever label it
	 * shows.
	 */
	private static final int[] DIGITS = {R.id.btn_key0, R.id.btn_key1, R.id.btn_key2, R.id.btn_key3, R.id.btn_key4,
			R.id.btn_key5, R.id.btn_key6, R.id.btn_key7, R.id.btn_key8, R.id.btn_key9};
	@Rule
	public final FaceKeyRun run = new FaceKeyRun();

	/**
	 * Clicking the field shows the keyboard, and the test takes it from UiHelper.activeKeyboard;
	 * after enter that field is null.
	 */
	private static SecureKeyboardDialog open(EditText field) {
		field.performClick();
		return (SecureKeyboardDialog) UiHelper.activeKeyboard;
	}

	/**
	 * Concatenates the labels in position order. If position 0 shows '7' and position 1 shows '0',
	 * the string starts "70".
	 */
	private static String digitLabels(SecureKeyboardDialog keyboard) {
		StringBuilder labels = new StringBuilder();
		for (int id : DIGITS) {
			labels.append(((Button) keyboard.findViewById(id)).getText());
		}
		return labels.toString();
	}

	private static void type(SecureKeyboardDialog keyboard, String digits) {
		for (char digit : digits.toCharArray()) {
			// The index of a digit in the label string is the position of the key that shows it.
			// With labels "7031…", the digit '3' has index 2, so DIGITS[2] is clicked. The labels
			// are read anew before each digit.
			keyboard.findViewById(DIGITS[digitLabels(keyboard).indexOf(digit)]).performClick();
		}
	}

	@Test
	public void keyboardTypesDigitsLettersAndSymbolsIntoTheTappedField() throws Exception {
		InfoActivity form = run.form("1007");
		// Index 4 is used as the password row; the paramValues check after enter confirms the
		// value lands under 交易密码.
		EditText password = FaceKeyRun.field(form, 4);
		SecureKeyboardDialog keyboard = open(password);
		assertTrue(keyboard.isShowing());
		// Tapping the field while the keyboard is open returns the same dialog instance rather
		// than a second one.
		assertTrue(keyboard == open(password));
		EditText typed = keyboard.findViewById(R.id.et_psw_window);
		// Sorted, the labels must read "0123456789": each digit appears exactly once, whatever the
		// order.
		char[] digits = digitLabels(keyboard).toCharArray();
		Arrays.sort(digits);
		assertEquals("0123456789", new String(digits));

		// Traced: "90" then backspace leaves "9". The letter page, with case switched to upper,
		// types 'A'; switched back, it types 'b'. On the symbol page the same key gives '!' and
		// then, after the page change, '['. That gives "9Ab![".
		type(keyboard, "90");
		keyboard.findViewById(R.id.btn_backspace).performClick();
		keyboard.findViewById(R.id.btn_letter).performClick();
		keyboard.findViewById(R.id.btn_letter_size).performClick();
		keyboard.findViewById(R.id.btn_keyA).performClick();
		keyboard.findViewById(R.id.btn_letter_size).performClick();
		keyboard.findViewById(R.id.btn_keyB).performClick();
		keyboard.findViewById(R.id.btn_symbol).performClick();
		keyboard.findViewById(R.id.btn_symbol_2).performClick();
		keyboard.findViewById(R.id.btn_symbol_change).performClick();
		keyboard.findViewById(R.id.btn_symbol_2).performClick();
		assertEquals("9Ab![", typed.getText().toString());
		// xx empties the keyboard's own text box.
		keyboard.findViewById(R.id.xx).performClick();
		assertEquals("", typed.getText().toString());

		// The last page shown was symbols, so the number page must be brought back before digits
		// can be typed.
		keyboard.findViewById(R.id.btn_num).performClick();
		type(keyboard, "123456");
		// Enter puts the typed text into the password field, which hides it with a
		// PasswordTransformationMethod, stores it in paramValues and clears activeKeyboard.
		keyboard.findViewById(R.id.btn_enter).performClick();
		assertEquals("123456", password.getText().toString());
		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
		assertEquals("123456", form.paramValues.get("交易密码"));
		assertNull(UiHelper.activeKeyboard);

		// Collects the distinct label orders over five openings; more than one means the digits
		// are laid out anew between openings.
		Set<String> orders = new HashSet<String>();
		for (int i = 0; i < 5; i++) {
			keyboard = open(password);
			orders.add(digitLabels(keyboard));
			keyboard.findViewById(R.id.btn_enter).performClick();
		}
		assertTrue(orders.size() > 1);
	}
}
