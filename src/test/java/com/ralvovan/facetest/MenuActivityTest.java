/*
 * Robolectric tests for the menu screen: its two controls, the parameter dialog that keeps XML
 * text in the params_file preferences, and the start button that checks every parameter. When
 * every value is in range, the start button opens MainActivity with each value as an extra;
 * otherwise it shows a toast naming the bad parameter and opens nothing. The preferences outlive
 * each MenuActivity within a test, which is how a fresh menu sees what an earlier one saved.
 */
package com.ralvovan.facetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

	/**
	 * The text the dialog shows when nothing has been saved. The out-of-range test changes one tag
	 * of it at a time.
	 */
	private static final String DEFAULT = "<param><imgWidth>320</imgWidth><imgHeight>480</imgHeight><imgCompress>85</imgCompress><pupilDistMin>70</pupilDistMin><pupilDistMax>200</pupilDistMax><isActived>2</isActived><isAudio>1</isAudio><timeOut>60</timeOut><version>v1.0.1</version><deviceIdx>0</deviceIdx><definitionAsk>15</definitionAsk><cryptType>0</cryptType><interfaceType>1</interfaceType><cryptKey>YOUR_CRYPT_KEY</cryptKey><action>2</action><headLeft>15</headLeft><headRight>-15</headRight><headLow>-8</headLow><headHigh>10</headHigh><eyeDegree>22</eyeDegree><mouthDegree>25</mouthDegree><outType>0</outType><supportLow>1</supportLow></param>";

	private static MenuActivity menu() {
		return Robolectric.buildActivity(MenuActivity.class).setup().get();
	}

	/**
	 * Clicks the settings text and takes the most recent dialog, which is assumed to be the one it
	 * opened.
	 */
	private static AlertDialog openParams(MenuActivity menu) {
		menu.findViewById(R.id.params_settings).performClick();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Writes editParams directly, without the dialog. commit is synchronous, so the next menu
	 * reads the new text.
	 */
	private static void saveParams(String xml) {
		RuntimeEnvironment.getApplication().getSharedPreferences("params_file", Context.MODE_PRIVATE)
				.edit().putString("editParams", xml).commit();
	}

	@Test
	public void menuShowsItsTwoControls() {
		MenuActivity menu = menu();
		assertEquals("开始检测", ((Button) menu.findViewById(R.id.menu_checkLive)).getText().toString());
		assertEquals("参数设置", ((TextView) menu.findViewById(R.id.params_settings)).getText().toString());
	}

	@Test
	public void parameterDialogSavesOnOkAndKeepsOnCancel() {
		AlertDialog dialog = openParams(menu());
		EditText text = dialog.findViewById(R.id.edtParamsInfo);
		assertEquals(DEFAULT, text.getText().toString());
		// Only the action value changes, and OK stores the edited text.
		String edited = DEFAULT.replace("<action>2</action>", "<action>3</action>");
		text.setText(edited);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// after a restart the edited parameters are shown
		dialog = openParams(menu());
		text = dialog.findViewById(R.id.edtParamsInfo);
		assertEquals(edited, text.getText().toString());
		// Cancel must drop this edit, so the next dialog still shows the saved text.
		text.setText("<param></param>");
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		dialog = openParams(menu());
		assertEquals(edited, ((EditText) dialog.findViewById(R.id.edtParamsInfo)).getText().toString());
	}

	@Test
	public void validParametersOpenTheCaptureScreenWithEveryParameter() {
		MenuActivity menu = menu();
		menu.findViewById(R.id.menu_checkLive).performClick();

		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(menu.isFinishing());
		// The array pairs each parameter name with its expected value. The default of -99 makes a
		// missing extra fail, since no expected value is -99.
		String[] ints = {"imgWidth", "320", "imgHeight", "480", "imgCompress", "85", "pupilDistMin", "70", "pupilDistMax", "200",
				"isActived", "2", "isAudio", "1", "timeOut", "60", "deviceIdx", "0", "definitionAsk", "15", "cryptType", "0",
				"interfaceType", "1", "action", "2", "headLeft", "15", "headRight", "-15", "headLow", "-8", "headHigh", "10",
				"eyeDegree", "22", "mouthDegree", "25", "outType", "0", "supportLow", "1"};
		for (int i = 0; i < ints.length; i += 2) {
			assertEquals(ints[i], Integer.parseInt(ints[i + 1]), next.getIntExtra(ints[i], -99));
		}
		assertEquals("v1.0.1", next.getStringExtra("version"));
		assertEquals("YOUR_CRYPT_KEY", next.getStringExtra("cryptKey"));
		// CustomInfo and Serialno are not in the XML, yet they are passed along as well.
		assertEquals("100000199001010000", next.getStringExtra("CustomInfo"));
		assertEquals("12345678901234567890123456789012", next.getStringExtra("Serialno"));
	}

	/** Each value just out of its range is refused by name; a word where a number belongs, or a broken tag, plainly. */
	@Test
	public void eachOutOfRangeValueIsRefusedAndNothingOpens() {
		// Each row holds a tag, a bad value and the toast prefix expected before 参数错误.
		// pupilDistMax 69 falls below pupilDistMin 70 and gets the combined message. The last two
		// rows expect an empty prefix, so any toast that starts with 参数错误 passes.
		String[][] bad = {
				{"imgWidth", "319", "imgWidth"}, {"imgHeight", "319", "imgHeight"},
				{"imgCompress", "101", "imgCompress"}, {"imgCompress", "-1", "imgCompress"},
				{"pupilDistMin", "0", "pupilDistMin"}, {"pupilDistMax", "0", "pupilDistMax"},
				{"pupilDistMax", "69", "pupilDistMax小于pupilDistMin"},
				{"isActived", "3", "isActived"}, {"isAudio", "2", "isAudio"},
				{"timeOut", "19", "timeOut"}, {"timeOut", "121", "timeOut"},
				{"deviceIdx", "2", "deviceIdx"}, {"definitionAsk", "101", "definitionAsk"},
				{"cryptType", "2", "cryptType"}, {"cryptKey", "", "cryptKey"},
				{"cryptKey", "123456789012345678901", "cryptKey"}, {"interfaceType", "4", "interfaceType"},
				{"action", "1", "action"}, {"action", "5", "action"},
				{"headLeft", "21", "headLeft"}, {"headRight", "1", "headRight"},
				{"headLow", "-21", "headlow"}, {"headHigh", "-1", "headHigh"},
				{"eyeDegree", "31", "eye"}, {"mouthDegree", "41", "mouth"},
				{"outType", "2", "outType"}, {"supportLow", "2", "supportLow"},
				{"version", "v1.0.1.2.3.4", "version"}, {"timeOut", "sixty", ""}, {"action", "2</action", ""},
		};
		for (String[] b : bad) {
			// The tag's whole content is swapped. For 2</action this yields a broken, doubled
			// closing tag, and for an empty cryptKey the tag is left empty.
			String xml = DEFAULT.replaceFirst("<" + b[0] + ">[^<]*</" + b[0] + ">", "<" + b[0] + ">" + b[1] + "</" + b[0] + ">");
			saveParams(xml);
			// Clears toasts so an earlier pass's toast cannot satisfy this one.
			ShadowToast.reset();
			MenuActivity menu = menu();
			menu.findViewById(R.id.menu_checkLive).performClick();
			String toast = ShadowToast.getTextOfLatestToast();
			assertTrue(b[0] + "=" + b[1] + ": " + toast, toast != null && toast.startsWith(b[2] + "参数错误"));
			// A refused value must start no activity.
			assertNull(b[0] + "=" + b[1], shadowOf(menu).getNextStartedActivity());
		}
	}
}
