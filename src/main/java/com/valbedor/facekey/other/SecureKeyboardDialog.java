/*
 * Shows a dialog keyboard at the bottom of the screen that edits a copy of a target EditText's
 * text and writes it back when the enter key is pressed. onCreate inflates the dialog layout,
 * fills the dialog's own input field from the target, sizes the window and shows the number pad,
 * whose digits are shuffled each time that pad is built. onClick routes every press: the three tab
 * buttons swap the pad held in keyboardContainer, enter commits and dismisses, the case and page
 * buttons relabel keys, and any other key passes its label to handleKey. onTouch shows an enlarged
 * preview popup of a key's label while the key is pressed. Which pad is up is tracked by the
 * switchable flags and by which static pad view is non-null, and GlobalConfig supplies the case,
 * masking and text-size settings.
 */
package com.valbedor.facekey.other;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.valbedor.facekey.global.GlobalConfig;

import lib.core.base.util.UiHelper;

import java.util.Random;

/**
 * Serves as the click and touch listener for its own keys, so onClick and onTouch compare the
 * incoming View against the stored buttons to tell keys apart.
 */
public class SecureKeyboardDialog extends Dialog implements View.OnClickListener,
		View.OnTouchListener {

	/**
	 * Found by the id xx in onCreate and starts hidden when the input field is empty; it is not a
	 * tab, enter, case or page button, so its clicks reach handleKey with its label.
	 */
	Button closeButton;
	/**
	 * Used to inflate the pads, read the clear string and get the window and input method
	 * services.
	 */
	private Context context;
	/**
	 * Upper-case labels, indexed to match letterKeys 0 to 25.
	 */
	private String[] upperLetters = { "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z" };

	/**
	 * Lower-case labels, used when the letter pad is built and whenever GlobalConfig.upperCase is
	 * false.
	 */
	private String[] lowerLetters = { "a", "b", "c", "d", "e", "f", "g", "h",
			"i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u",
			"v", "w", "x", "y", "z" };
	/**
	 * First page of symbol labels, 16 entries matching symbolKeys 0 to 15; symbolCharsTwo is the
	 * second page and must keep that length, as refreshSymbolPage indexes symbolKeys by label
	 * position.
	 */
	private String[] symbolCharsOne = { "~", "`", "!", "@", "#", "$", "%", "^",
			"&", "*", "(", ")", "_", "-", "+", "=" };

	private String[] symbolCharsTwo = { "{", "}", "[", "]", "|", "\\", "/",
			";", ":", "\"", "'", "<", ">", ",", ".", "?" };

	/**
	 * Anchor view for the key preview popup shown in onTouch.
	 */
	private View keyboardView;
	/**
	 * The dialog's own input field; keys edit only this field, and only the enter key copies its
	 * text to targetEditText.
	 */
	private EditText inputField;
	private Button numButton;
	private Button letterButton;
	private Button symbolButton;
	/**
	 * Bound only when the letter pad is built; onClick calls updateLetterCase, which uses it, only
	 * while the letter pad is up.
	 */
	private Button letterCaseButton;
	private Button symbolPageButton;
	private Button enterButton;
	/**
	 * True means the tab may be switched to. Each tab branch in onClick sets its own flag false
	 * and the other two true, and the number pad shown by onCreate is why numSwitchable starts
	 * false.
	 */
	private boolean numSwitchable = false;
	private boolean letterSwitchable = true;
	private boolean symbolSwitchable = true;
	/**
	 * Indexes 0 to 9 hold the digit keys and 10 the number pad's backspace key.
	 */
	private Button[] numKeys = new Button[11];
	/**
	 * Indexes 0 to 25 hold the letter keys in alphabet order and 26 the letter backspace key.
	 */
	private Button[] letterKeys = new Button[28];
	/**
	 * Indexes 0 to 15 hold the symbol keys and 17 the symbol backspace key.
	 */
	private Button[] symbolKeys = new Button[18];
	private EditText targetEditText;//目标输入框
	private EditText nextEditText;//下一个输入框
	private Button fallbackButton;//没有下一个输入框时获取焦点的按钮
	private int layoutResId;//布局文件id
	/**
	 * False shows symbolCharsOne and true shows symbolCharsTwo; the page button flips it.
	 */
	private boolean symbolPageTwo = false;
	/**
	 * Passed to setEnabled of the letter and symbol tabs, so false leaves only the number tab
	 * enabled.
	 */
	private boolean switchEnabled;
	/**
	 * Upper bound on the input field's length, checked only when a single character is appended.
	 */
	private int maxLength;

	/**
	 * The preview popup last shown, kept so the next ACTION_DOWN or the release can dismiss it.
	 */
	private PopupWindow popupWindow;
	/**
	 * Set to the enter button in onCreate; its size and text size are the baseline for every
	 * preview.
	 */
	private Button sizeReferenceButton;
	/**
	 * Recomputed on each touch as 1.2 times the reference button's size and used as the minimum
	 * preview size.
	 */
	private int keyWidth;
	private int keyHeight;

	private String hintText;//输入框hint

	/**
	 * Static, so one set of pad views is shared by all instances. onCreate and each tab switch set
	 * the pads not being shown to null, and onClick reads which one is still non-null to decide
	 * whether a press is the case button or the page button.
	 */
	private static View numPadView;
	private static View letterPadView;
	private static View symbolPadView;
	/**
	 * Holds the single pad view currently shown; it is emptied with removeAllViews before a pad is
	 * added.
	 */
	private LinearLayout keyboardContainer;

	// 构造方法中传入布局文件id，和输入框id
	public SecureKeyboardDialog(Context context, int theme, int layoutResId,
			boolean caseSwitchable, boolean switchEnabled, int maxLength,
			View targetView, int inputFieldId, EditText nextEditText,
			Button fallbackButton, String hintText) {
		super(context, theme);
		this.context = context;
		this.layoutResId = layoutResId;
		this.switchEnabled = switchEnabled;
		// -1 means no limit because it maps to Integer.MAX_VALUE, so the length check in handleKey
		// never blocks; any other value, including 0, is used as given, and 0 blocks every
		// appended character.
		this.maxLength = maxLength == -1 ? Integer.MAX_VALUE : maxLength;
		// The target field is looked up inside targetView by id at construction, so targetView
		// must already contain it.
		this.targetEditText = (EditText) targetView.findViewById(inputFieldId);
		this.nextEditText = nextEditText;
		this.fallbackButton = fallbackButton;
		this.hintText = hintText;//输入框hint
	}

	/**
	 * 大小写转换
	 * 
	 */
	private void updateLetterCase() {
		// GlobalConfig.upperCase true selects upper-case labels. Only indexes 0 to 25 are
		// relabelled, so the backspace key at 26 keeps its label.
		String[] labels = GlobalConfig.upperCase ? upperLetters : lowerLetters;
		for (int i = 0; i < labels.length; i++) {
			letterKeys[i].setText(labels[i]);
		}
		// The case button's background follows the state: a2 for upper case and a1 for lower case.
		if (GlobalConfig.upperCase) {
			this.letterCaseButton.setBackgroundResource(UiHelper.getIdentifier(UiHelper.packageName, "drawable", "cpay_keyboard_letter_a2"));
		} else {
			this.letterCaseButton.setBackgroundResource(UiHelper.getIdentifier(UiHelper.packageName, "drawable", "cpay_keyboard_letter_a1"));
		}
	}

	
	/**
	 * 数字按钮初始化
	 * 
	 * @param vPadMain
	 */
	private void bindNumKeys(View vPadMain) {
		// 随机数字
		String _nums[] = new String[] { "0", "1", "2", "3", "4", "5", "6", "7",
				"8", "9" };
		// Ten random swaps, each between two indexes drawn from 0 to 9; the two indexes can be
		// equal, which leaves that step unchanged. For example nt 2 and k 7 swap "2" and "7", so
		// btn_key2 shows 7. Swaps only permute, so each digit still appears exactly once.
		for (int i = 0; i < 10; ++i) {
			Random rand = new Random();
			int nt = rand.nextInt(10);

			int k = rand.nextInt(10);

			_nums = swapStrings(_nums, nt, k);
		}

		
		// Each btn_keyN takes the label at position N of the shuffled array, so the layout ids fix
		// where the keys are and the shuffle only changes what they show.
		Button btnKey0 = (Button) vPadMain.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_key0"));
		numKeys[0] = btnKey0;
		btnKey0.setOnClickListener(this);
		btnKey0.setOnTouchListener(this);
		btnKey0.setText(_nums[0]);
		// The keys of all three pads share one text size.
		btnKey0.setTextSize(GlobalConfig.keyTextSize);
		Button btnKey1 = (Button) vPadMain.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_key1"));
		numKeys[1] = btnKey1;
		btnKey1.setOnClickListener(this);
		btnKey1.setOnTouchListener(this);
		btnKey1.setText(_nums[1]);
		btnKey1.setTextSize(GlobalConfig.keyTextSize);
		Button btnKey2 = (Button) vPadMain.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_key2"));
		numKeys[2] = btnKey2;
		btnKey2.setOnClickListener(this);
		btnKey2.setOnTouchListener(this);
		btnKey2.setText(_nums[2]);
		btnKey2.setTextSize(GlobalConfig.keyTextSize);
		Button btnKey3 = (Button) vPadMain.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_key3"));
		numKeys[3] = btnKey3;
		btnKey3.setOnClickListener(this);
		btnKey3.setOnTouchListener(this);
		btnKey3.setText(_nums[3]);
		btnKey3.setTextSize(GlobalConfig.keyTextSize);
		Button btnKey4 = (Button) vPadMain.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_key4"));
		numKeys[4] = btnKey4;
		btnKey4.setOnClickListener(this);
		btnKey4.setOnTouchListener(this);
		btnKey4.setText(_nums[4]);
		btnKey4.setTextSize(GlobalConfig.keyTextSize);
		Button btnKey5 = (Button) vPadMain.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_key5"));
		numKeys[5] = btnKey5;
		btnKey5.setOnClickListener(this);
		btnKey5.setOnTouchListener(this);
		btnKey5.setText(_nums[5]);
		btnKey5.setTextSize(GlobalConfig.keyTextSize);
		Button btnKey6 = (Button) vPadMain.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_key6"));
		numKeys[6] = btnKey6;
		btnKey6.setOnClickListener(this);
		btnKey6.setOnTouchListener(this);
		btnKey6.setText(_nums[6]);
		btnKey6.setTextSize(GlobalConfig.keyTextSize);
		Button btnKey7 = (Button) vPadMain.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_key7"));
		numKeys[7] = btnKey7;
		btnKey7.setOnClickListener(this);
		btnKey7.setOnTouchListener(this);
		btnKey7.setText(_nums[7]);
		btnKey7.setTextSize(GlobalConfig.keyTextSize);
		Button btnKey8 = (Button) vPadMain.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_key8"));
		numKeys[8] = btnKey8;
		btnKey8.setOnClickListener(this);
		btnKey8.setOnTouchListener(this);
		btnKey8.setText(_nums[8]);
		btnKey8.setTextSize(GlobalConfig.keyTextSize);
		Button btnKey9 = (Button) vPadMain.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_key9"));
		numKeys[9] = btnKey9;
		btnKey9.setOnClickListener(this);
		btnKey9.setOnTouchListener(this);
		btnKey9.setText(_nums[9]);
		btnKey9.setTextSize(GlobalConfig.keyTextSize);
		// The backspace key gets no label here, so its label comes from the layout; handleKey
		// treats it as backspace only if that label equals the cpay_keyboard_clear string.
		Button btnBackspace = (Button) vPadMain
				.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_backspace"));
		numKeys[10] = btnBackspace;
		btnBackspace.setOnClickListener(this);
		btnBackspace.setOnTouchListener(this);

	}

	/**
	 * 键盘点击事件二
	 * 
	 */
	private final void handleKey(String cmd) {
		// Keys are told apart only by their label text, so the delete key is whichever key is
		// labelled with this string resource.
		String clearKey = this.context.getResources().getString(UiHelper.getIdentifier(UiHelper.packageName, "string", "cpay_keyboard_clear"));

		// 删除最后一个字符
		if (cmd.equals(clearKey)) {
			// An empty field has nothing to delete.
			if (this.inputField.getText().toString().length() <= 0) {
				return;
			}

			// Rebuilds the text without its last character, for example "4821" becomes "482".
			StringBuffer s = new StringBuffer(this.inputField.getText()
					.toString());

			this.inputField.setText(s.deleteCharAt(s.length() - 1));

			return;
		}

		// 只允许输入一个字符
		if (cmd.length() == 1) {
			// With maxLength 6, "12345" (length 5) accepts the key and grows to six characters;
			// the next press sees length 6 and is ignored.
			if (this.inputField.getText().toString().length() >= maxLength) {
				return;
			}
			this.inputField.setText(this.inputField.getText().toString() + cmd);
			return;
		}

		// 空文本的按键清空输入
		if (cmd.length() == 0) {
			// A label of two or more characters that is not the clear string matches none of the
			// three branches and leaves the text unchanged.
			this.inputField.setText("");
			return;
		}

	}

	/**
	 * Swaps in place and returns the same array, so the reassignment in bindNumKeys keeps the
	 * array it already had; i and j must be valid indexes.
	 */
	private static String[] swapStrings(String[] pad_labels, int i, int j) {
		String t = pad_labels[i];
		pad_labels[i] = pad_labels[j];
		pad_labels[j] = t;

		return pad_labels;
	}

	/**
	 * 符号按钮切换
	 * 
	 */
	private void refreshSymbolPage() {
		// Relabels symbolKeys 0 to 15 from the chosen page; the backspace key at 17 keeps its
		// label.
		String[] symbols = this.symbolPageTwo ? this.symbolCharsTwo
				: this.symbolCharsOne;

		for (int i = 0; i < symbols.length; i++) {
			this.symbolKeys[i].setText(symbols[i]);
		}

		// The page button's label shows which of the two pages is up.
		this.symbolPageButton.setText(this.symbolPageTwo ? "2/2" : "1/2");
	}

	/**
	 * 字母按钮初始化
	 * 
	 * @param vPadMain
	 */
	private void bindLetterKeys(View vPadMain) {
		// The pad is always built in lower case. This matches the a1 drawable below and the reset
		// of upperCase when the letter tab is chosen.
		String[] keyboard = this.lowerLetters;

		// Each btn_keyX is stored at its letter's alphabet position, which updateLetterCase relies
		// on when it relabels by index.
		Button btnKeyA = (Button) vPadMain.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_keyA"));
		this.letterKeys[0] = btnKeyA;
		btnKeyA.setOnClickListener(this);
		btnKeyA.setOnTouchListener(this);
		btnKeyA.setText(keyboard[0]);
		btnKeyA.setTextSize(GlobalConfig.keyTextSize);

		Button btnKeyB = (Button) vPadMain.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_keyB"));
		this.letterKeys[1] = btnKeyB;
		btnKeyB.setOnClickListener(this);
		btnKeyB.setOnTouchListener(this);
		btnKeyB.setText(keyboard[1]);
		btnKeyB.setTextSize(GlobalConfig.keyTextSize);

		Button btnKeyC = (Button) vPadMain.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_keyC"));
		this.letterKeys[2] = btnKeyC;
		btnKeyC.setOnClickListener(this);
		btnKeyC.setOnTouchListener(this);
		btnKeyC.setText(keyboard[2]);
		btnKeyC.setTextSize(GlobalConfig.keyTextSize);

		Button btnKeyD = (Button) vPadMain.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_keyD"));
		this.letterKeys[3] = btnKeyD;
		btnKeyD.setOnClickListener(this);
		btnKeyD.setOnTouchListener(this);
		btnKeyD.setText(keyboard[3]);
		btnKeyD.setTextSize(GlobalConfig.keyTextSize);

		Button btnKeyE = (Button) vPadMain.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_keyE"));
		this.letterKeys[4] = btnKeyE;
		btnKeyE.setOnClickListener(this);
		btnKeyE.setOnTouchListener(this);
		btnKeyE.setText(keyboard[4]);
		btnKeyE.setTextSize(GlobalConfig.keyTextSize);

		Button btnKeyF = (Button) vPadMain.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_keyF"));
		this.letterKeys[5] = btnKeyF;
		btnKeyF.setOnClickListener(this);
		btnKeyF.setOnTouchListener(this);
		btnKeyF.setText(keyboard[5]);
		btnKeyF.setTextSize(GlobalConfig.keyTextSize);

		Button btnKeyG = (Button) vPadMain.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_keyG"));
		this.letterKeys[6] = btnKeyG;
		btnKeyG.setOnClickListener(this);
		btnKeyG.setOnTouchListener(this);
		btnKeyG.setText(keyboard[6]);
		btnKeyG.setTextSize(GlobalConfig.keyTextSize);

		Button btnKeyH = (Button) vPadMain.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_keyH"));
		this.letterKeys[7] = btnKeyH;
		btnKeyH.setOnClickListener(this);
		btnKeyH.setOnTouchListener(this);
		btnKeyH.setText(keyboard[7]);
		btnKeyH.setTextSize(GlobalConfig.keyTextSize);

		Button btnKeyI = (Button) vPadMain.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_keyI"));
		this.letterKeys[8] = btnKeyI;
		btnKeyI.setOnClickListener(this);
		btnKeyI.setOnTouchListener(this);
		btnKeyI.setText(keyboard[8]);
		btnKeyI.setTextSize(GlobalConfig.keyTextSize);

		Button btnKeyJ = (Button) vPadMain.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_keyJ"));
		this.letterKeys[9] = btnKeyJ;
		btnKeyJ.setOnClickListener(this);
		btnKeyJ.setOnTouchListener(this);
		btnKeyJ.setText(keyboard[9]);
		btnKeyJ.setTextSize(GlobalConfig.keyTextSize);

		Button btnKeyK = (Button) vPadMain.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_keyK"));
		this.letterKeys[10] = btnKeyK;
		btnKeyK.setOnClickListener(this);
		btnKeyK.setOnTouchListener(this);
		btnKeyK.setText(keyboard[10]);
		btnKeyK.setTextSize(GlobalConfig.keyTextSize);

		Button btnKeyL = (Button) vPadMain.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_keyL"));
		this.letterKeys[11] = btnKeyL;
		btnKeyL.setOnClickListener(this);
		btnKeyL.setOnTouchListener(this);
		btnKeyL.setText(keyboard[11]);
		btnKeyL.setTextSize(GlobalConfig.keyTextSize);

		Button btnKeyM = (Button) vPadMain.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_keyM"));
		this.letterKeys[12] = btnKeyM;
		btnKeyM.setOnClickListener(this);
		btnKeyM.setOnTouchListener(this);
		btnKeyM.setText(keyboard[12]);
		btnKeyM.setTextSize(GlobalConfig.keyTextSize);

		Button btnKeyN = (Button) vPadMain.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_keyN"));
		this.letterKeys[13] = btnKeyN;
		btnKeyN.setOnClickListener(this);
		btnKeyN.setOnTouchListener(this);
		btnKeyN.setText(keyboard[13]);
		btnKeyN.setTextSize(GlobalConfig.keyTextSize);

		Button btnKeyO = (Button) vPadMain.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_keyO"));
		this.letterKeys[14] = btnKeyO;
		btnKeyO.setOnClickListener(this);
		btnKeyO.setOnTouchListener(this);
		btnKeyO.setText(keyboard[14]);
		btnKeyO.setTextSize(GlobalConfig.keyTextSize);

		Button btnKeyP = (Button) vPadMain.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_keyP"));
		this.letterKeys[15] = btnKeyP;
		btnKeyP.setOnClickListener(this);
		btnKeyP.setOnTouchListener(this);
		btnKeyP.setText(keyboard[15]);
		btnKeyP.setTextSize(GlobalConfig.keyTextSize);

		Button btnKeyQ = (Button) vPadMain.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_keyQ"));
		this.letterKeys[16] = btnKeyQ;
		btnKeyQ.setOnClickListener(this);
		btnKeyQ.setOnTouchListener(this);
		btnKeyQ.setText(keyboard[16]);
		btnKeyQ.setTextSize(GlobalConfig.keyTextSize);

		Button btnKeyR = (Button) vPadMain.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_keyR"));
		this.letterKeys[17] = btnKeyR;
		btnKeyR.setOnClickListener(this);
		btnKeyR.setOnTouchListener(this);
		btnKeyR.setText(keyboard[17]);
		btnKeyR.setTextSize(GlobalConfig.keyTextSize);

		Button btnKeyS = (Button) vPadMain.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_keyS"));
		this.letterKeys[18] = btnKeyS;
		btnKeyS.setOnClickListener(this);
		btnKeyS.setOnTouchListener(this);
		btnKeyS.setText(keyboard[18]);
		btnKeyS.setTextSize(GlobalConfig.keyTextSize);

		Button btnKeyT = (Button) vPadMain.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_keyT"));
		this.letterKeys[19] = btnKeyT;
		btnKeyT.setOnClickListener(this);
		btnKeyT.setOnTouchListener(this);
		btnKeyT.setText(keyboard[19]);
		btnKeyT.setTextSize(GlobalConfig.keyTextSize);

		Button btnKeyU = (Button) vPadMain.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_keyU"));
		this.letterKeys[20] = btnKeyU;
		btnKeyU.setOnClickListener(this);
		btnKeyU.setOnTouchListener(this);
		btnKeyU.setText(keyboard[20]);
		btnKeyU.setTextSize(GlobalConfig.keyTextSize);

		Button btnKeyV = (Button) vPadMain.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_keyV"));
		this.letterKeys[21] = btnKeyV;
		btnKeyV.setOnClickListener(this);
		btnKeyV.setOnTouchListener(this);
		btnKeyV.setText(keyboard[21]);
		btnKeyV.setTextSize(GlobalConfig.keyTextSize);

		Button btnKeyW = (Button) vPadMain.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_keyW"));
		this.letterKeys[22] = btnKeyW;
		btnKeyW.setOnClickListener(this);
		btnKeyW.setOnTouchListener(this);
		btnKeyW.setText(keyboard[22]);
		btnKeyW.setTextSize(GlobalConfig.keyTextSize);

		Button btnKeyX = (Button) vPadMain.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_keyX"));
		this.letterKeys[23] = btnKeyX;
		btnKeyX.setOnClickListener(this);
		btnKeyX.setOnTouchListener(this);
		btnKeyX.setText(keyboard[23]);
		btnKeyX.setTextSize(GlobalConfig.keyTextSize);

		Button btnKeyY = (Button) vPadMain.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_keyY"));
		this.letterKeys[24] = btnKeyY;
		btnKeyY.setOnClickListener(this);
		btnKeyY.setOnTouchListener(this);
		btnKeyY.setText(keyboard[24]);
		btnKeyY.setTextSize(GlobalConfig.keyTextSize);

		Button btnKeyZ = (Button) vPadMain.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_keyZ"));
		this.letterKeys[25] = btnKeyZ;
		btnKeyZ.setOnClickListener(this);
		btnKeyZ.setOnTouchListener(this);
		btnKeyZ.setText(keyboard[25]);
		btnKeyZ.setTextSize(GlobalConfig.keyTextSize);

		// Stored at index 26, beyond the 26 labels updateLetterCase writes, so its label is never
		// replaced.
		Button btnLetterBackspace = (Button) vPadMain.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_letter_backspace"));
		this.letterKeys[26] = btnLetterBackspace;
		btnLetterBackspace.setOnClickListener(this);
		btnLetterBackspace.setOnTouchListener(this);

		// The case button is not stored in letterKeys and has no touch listener, so it shows no
		// preview; onClick recognises it by reference.
		this.letterCaseButton = (Button) vPadMain
				.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_letter_size"));
		this.letterCaseButton.setOnClickListener(this);
		this.letterCaseButton.setBackgroundResource(UiHelper.getIdentifier(UiHelper.packageName, "drawable", "cpay_keyboard_letter_a1"));

	}

	/**
	 * 符号按钮初始化
	 * 
	 * @param vPadMain
	 */
	private void bindSymbolKeys(View vPadMain) {
		// Labels come from page one, matching the 1/2 text set on the page button below.
		String[] keyboard = this.symbolCharsOne;

		Button btnKeyA = (Button) vPadMain
				.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_symbol_0"));
		this.symbolKeys[0] = btnKeyA;
		btnKeyA.setOnClickListener(this);
		btnKeyA.setOnTouchListener(this);
		btnKeyA.setText(keyboard[0]);
		btnKeyA.setTextSize(GlobalConfig.keyTextSize);

		Button btnKeyB = (Button) vPadMain
				.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_symbol_1"));
		this.symbolKeys[1] = btnKeyB;
		btnKeyB.setOnClickListener(this);
		btnKeyB.setOnTouchListener(this);
		btnKeyB.setText(keyboard[1]);
		btnKeyB.setTextSize(GlobalConfig.keyTextSize);

		Button btnKeyC = (Button) vPadMain
				.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_symbol_2"));
		this.symbolKeys[2] = btnKeyC;
		btnKeyC.setOnClickListener(this);
		btnKeyC.setOnTouchListener(this);
		btnKeyC.setText(keyboard[2]);
		btnKeyC.setTextSize(GlobalConfig.keyTextSize);

		Button btnKeyD = (Button) vPadMain
				.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_symbol_3"));
		this.symbolKeys[3] = btnKeyD;
		btnKeyD.setOnClickListener(this);
		btnKeyD.setOnTouchListener(this);
		btnKeyD.setText(keyboard[3]);
		btnKeyD.setTextSize(GlobalConfig.keyTextSize);

		Button btnKeyE = (Button) vPadMain
				.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_symbol_4"));
		this.symbolKeys[4] = btnKeyE;
		btnKeyE.setOnClickListener(this);
		btnKeyE.setOnTouchListener(this);
		btnKeyE.setText(keyboard[4]);
		btnKeyE.setTextSize(GlobalConfig.keyTextSize);

		Button btnKeyF = (Button) vPadMain
				.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_symbol_5"));
		this.symbolKeys[5] = btnKeyF;
		btnKeyF.setOnClickListener(this);
		btnKeyF.setOnTouchListener(this);
		btnKeyF.setText(keyboard[5]);
		btnKeyF.setTextSize(GlobalConfig.keyTextSize);

		Button btnKeyG = (Button) vPadMain
				.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_symbol_6"));
		this.symbolKeys[6] = btnKeyG;
		btnKeyG.setOnClickListener(this);
		btnKeyG.setOnTouchListener(this);
		btnKeyG.setText(keyboard[6]);
		btnKeyG.setTextSize(GlobalConfig.keyTextSize);

		Button btnKeyH = (Button) vPadMain
				.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_symbol_7"));
		this.symbolKeys[7] = btnKeyH;
		btnKeyH.setOnClickListener(this);
		btnKeyH.setOnTouchListener(this);
		btnKeyH.setText(keyboard[7]);
		btnKeyH.setTextSize(GlobalConfig.keyTextSize);

		Button btnKeyI = (Button) vPadMain
				.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_symbol_8"));
		this.symbolKeys[8] = btnKeyI;
		btnKeyI.setOnClickListener(this);
		btnKeyI.setOnTouchListener(this);
		btnKeyI.setText(keyboard[8]);
		btnKeyI.setTextSize(GlobalConfig.keyTextSize);

		Button btnKeyJ = (Button) vPadMain
				.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_symbol_9"));
		this.symbolKeys[9] = btnKeyJ;
		btnKeyJ.setOnClickListener(this);
		btnKeyJ.setOnTouchListener(this);
		btnKeyJ.setText(keyboard[9]);
		btnKeyJ.setTextSize(GlobalConfig.keyTextSize);

		Button btnKeyK = (Button) vPadMain
				.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_symbol_10"));
		this.symbolKeys[10] = btnKeyK;
		btnKeyK.setOnClickListener(this);
		btnKeyK.setOnTouchListener(this);
		btnKeyK.setText(keyboard[10]);
		btnKeyK.setTextSize(GlobalConfig.keyTextSize);

		Button btnKeyL = (Button) vPadMain
				.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_symbol_11"));
		this.symbolKeys[11] = btnKeyL;
		btnKeyL.setOnClickListener(this);
		btnKeyL.setOnTouchListener(this);
		btnKeyL.setText(keyboard[11]);
		btnKeyL.setTextSize(GlobalConfig.keyTextSize);

		Button btnKeyM = (Button) vPadMain
				.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_symbol_12"));
		this.symbolKeys[12] = btnKeyM;
		btnKeyM.setOnClickListener(this);
		btnKeyM.setOnTouchListener(this);
		btnKeyM.setText(keyboard[12]);
		btnKeyM.setTextSize(GlobalConfig.keyTextSize);

		Button btnKeyN = (Button) vPadMain
				.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_symbol_13"));
		this.symbolKeys[13] = btnKeyN;
		btnKeyN.setOnClickListener(this);
		btnKeyN.setOnTouchListener(this);
		btnKeyN.setText(keyboard[13]);
		btnKeyN.setTextSize(GlobalConfig.keyTextSize);

		Button btnKeyO = (Button) vPadMain
				.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_symbol_14"));
		this.symbolKeys[14] = btnKeyO;
		btnKeyO.setOnClickListener(this);
		btnKeyO.setOnTouchListener(this);
		btnKeyO.setText(keyboard[14]);
		btnKeyO.setTextSize(GlobalConfig.keyTextSize);

		Button btnKeyP = (Button) vPadMain
				.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_symbol_15"));
		this.symbolKeys[15] = btnKeyP;
		btnKeyP.setOnClickListener(this);
		btnKeyP.setOnTouchListener(this);
		btnKeyP.setText(keyboard[15]);
		btnKeyP.setTextSize(GlobalConfig.keyTextSize);

		// Like the case button, the page button has only a click listener and is matched by
		// reference in onClick.
		this.symbolPageButton = (Button) vPadMain
				.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_symbol_change"));
		this.symbolPageButton.setOnClickListener(this);
		this.symbolPageButton.setText("1/2");

		// It has a click listener but no touch listener, so pressing it shows no preview.
		Button btnKeySymbolBackspace = (Button) vPadMain
				.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_symbol_backspace"));
		this.symbolKeys[17] = btnKeySymbolBackspace;
		btnKeySymbolBackspace.setOnClickListener(this);
	}

	// 按键点击处理
	@Override
	public void onClick(View v) {
		// Tab presses are checked first. A press on the tab already shown fails the flag test and
		// continues down to handleKey with that tab's label.
		if ((v == this.numButton) && (this.numSwitchable)) {
			this.numSwitchable = false;
			this.letterSwitchable = true;
			this.symbolSwitchable = true;

			// The pads being left are dropped, so returning to one later inflates and binds it
			// again; for the number pad this reshuffles the digits.
			letterPadView = null;
			symbolPadView = null;

			this.numButton.setBackgroundResource(UiHelper.getIdentifier(UiHelper.packageName, "drawable", "cpay_keyboard_btn1_on"));
			this.letterButton.setBackgroundColor(Color.TRANSPARENT);
			this.symbolButton.setBackgroundColor(Color.TRANSPARENT);

			this.keyboardContainer.removeAllViews();
			if (numPadView != null) {
				return;
			}

			// A fresh number pad is inflated and bound, which shuffles its digits, and sized with
			// -1, the value of MATCH_PARENT, in both directions.
			numPadView = View.inflate(this.context, UiHelper.getIdentifier(UiHelper.packageName, "layout", "valbedor_keyboard_num"), null);

			bindNumKeys(numPadView);
			numPadView.setLayoutParams(new WindowManager.LayoutParams(-1, -1));
			this.keyboardContainer.addView(numPadView);
			return;
		}

		if ((v == this.letterButton) && (this.letterSwitchable)) {
			
			// Case resets to lower each time the letter tab is chosen, matching the lower-case
			// labels that bindLetterKeys writes.
			GlobalConfig.upperCase = false;
			
			this.numSwitchable = true;
			this.letterSwitchable = false;
			this.symbolSwitchable = true;

			numPadView = null;
			symbolPadView = null;

			this.numButton.setBackgroundColor(Color.TRANSPARENT);
			this.letterButton.setBackgroundResource(UiHelper.getIdentifier(UiHelper.packageName, "drawable", "cpay_keyboard_btn1_on"));
			this.symbolButton.setBackgroundColor(Color.TRANSPARENT);

			this.keyboardContainer.removeAllViews();
			if (letterPadView != null) {
				return;
			}

			// Inflating and binding here builds the letter pad in lower case with the a1 case
			// drawable.
			letterPadView = View.inflate(this.context, UiHelper.getIdentifier(UiHelper.packageName, "layout", "valbedor_keyboard_letter"), null);

			bindLetterKeys(letterPadView);
			letterPadView.setLayoutParams(new WindowManager.LayoutParams(-1, -1));
			this.keyboardContainer.addView(letterPadView);
			return;
		}

		if ((v == this.symbolButton) && (this.symbolSwitchable)) {
			this.numSwitchable = true;
			this.letterSwitchable = true;
			this.symbolSwitchable = false;

			letterPadView = null;
			numPadView = null;

			this.numButton.setBackgroundColor(Color.TRANSPARENT);
			this.letterButton.setBackgroundColor(Color.TRANSPARENT);
			this.symbolButton.setBackgroundResource(UiHelper.getIdentifier(UiHelper.packageName, "drawable", "cpay_keyboard_btn1_on"));

			this.keyboardContainer.removeAllViews();
			if (symbolPadView != null) {
				return;
			}

			// The symbol pad is rebuilt with page one labels each time it is inflated.
			symbolPadView = View.inflate(this.context, UiHelper.getIdentifier(UiHelper.packageName, "layout", "valbedor_keyboard_symbol"), null);

			bindSymbolKeys(symbolPadView);
			symbolPadView.setLayoutParams(new WindowManager.LayoutParams(-1, -1));
			this.keyboardContainer.addView(symbolPadView);
			return;
		}

		// Enter commits the edit: the target's text is replaced by the full text of the input
		// field.
		if (v == this.enterButton) {
			targetEditText.setText(inputField.getText().toString());
			//输入完成后按配置隐藏明文
			if(GlobalConfig.maskInput){
				targetEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			// The dialog closes before focus moves on; if there is a next field, the soft keyboard
			// is toggled for it, and otherwise the fallback button, if set, takes focus.
			dismiss();

			if (this.nextEditText != null) {
				this.nextEditText.requestFocus();
				InputMethodManager m = (InputMethodManager) this.context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// toggleSoftInput with showFlags 0 and HIDE_NOT_ALWAYS flips the system soft
				// keyboard's visibility for the newly focused field.
				m.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			} else if (this.fallbackButton != null) {
				this.fallbackButton.requestFocus();
			}

			// Both enter and back clear this, so UiHelper.activeKeyboard is null after the dialog
			// is closed by either one.
			UiHelper.activeKeyboard = null;

			return;
		}

		// numPadView being null means the letter or symbol pad is up. On the letter pad only the
		// case button is caught here and on the symbol pad only the page button; every other key
		// reaches handleKey.
		if (numPadView == null) {
			if (letterPadView != null) {
				if (v == letterCaseButton) {
					// Flips the global case flag and relabels the 26 letter keys to match it.
					GlobalConfig.upperCase = !GlobalConfig.upperCase;
					updateLetterCase();
					return;
				}
			} else {
				// If no pad view is set at all, the press is ignored.
				if (symbolPadView == null) {
					return;
				}
				if (v == this.symbolPageButton) {
					this.symbolPageTwo = (!this.symbolPageTwo);
					refreshSymbolPage();
					return;
				}
			}
		}

		// Every remaining view is cast to Button and its visible label becomes the input, so on
		// the number pad the entered digit is the shuffled label shown, not the key's position.
		handleKey(((Button) v).getText().toString());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come first, because every findViewById below searches this layout.
		setContentView(layoutResId);

		keyboardView = findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "keyborad_view"));
		inputField = (EditText) findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "et_psw_window"));
		closeButton = (Button) findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "xx"));
		closeButton.setOnClickListener(this);
		//输入框内容转换是否隐形显示
		if(GlobalConfig.maskInput){
			// Masking applies to the dialog's field from the start; the target field is masked
			// only when enter is pressed.
			inputField.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		//键盘输入框hint
		inputField.setHint(hintText);
		//传入目标输入框输入内容
		inputField.setText(targetEditText.getText().toString());
		//清理按钮动态显示隐藏
		inputField.addTextChangedListener(new ClearButtonWatcher(this));
		//清理按钮动态显示隐藏
		if(inputField.getText().toString().equals("")){
			// Sets the starting visibility from the text copied in from the target.
			closeButton.setVisibility(View.GONE);
		}else{
			closeButton.setVisibility(View.VISIBLE);
		}
		this.numButton = ((Button) findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_num")));
		this.numButton.setOnClickListener(this);
		this.numButton.setOnTouchListener(this);

		this.letterButton = ((Button) findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_letter")));
		this.letterButton.setEnabled(this.switchEnabled);
		this.letterButton.setOnClickListener(this);
		this.letterButton.setOnTouchListener(this);

		this.symbolButton = ((Button) findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_symbol")));
		this.symbolButton.setEnabled(this.switchEnabled);
		this.symbolButton.setOnClickListener(this);
		this.symbolButton.setOnTouchListener(this);

		this.enterButton = ((Button) findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_enter")));
		this.enterButton.setOnClickListener(this);
		this.enterButton.setOnTouchListener(this);
		// The enter button becomes the size reference for key previews in onTouch.
		this.sizeReferenceButton = this.enterButton;

		// Clears pad views left over from an earlier dialog, since they are static and shared;
		// after this, a fresh number pad is always inflated below.
		numPadView = null;
		letterPadView = null;
		symbolPadView = null;

		this.keyboardContainer = ((LinearLayout) findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "ll_keyboard")));

		WindowManager m = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);
		// 获取屏幕尺寸
		Display d = m.getDefaultDisplay();

		WindowManager.LayoutParams p = getWindow().getAttributes();
		// The window takes 60 percent of the display height and the full width, so a 1080 by 1920
		// display gives a 1080 by 1152 window.
		p.height = (int) (d.getHeight() * 0.6D);
		p.width = d.getWidth();
		p.x = 0;
		// y is the height left above the window, 1920 minus 1152, which is 768, in that example.
		p.y = (d.getHeight() - p.height);
		getWindow().setAttributes(p);

		this.keyboardContainer.removeAllViews();
		// Always true after the resets above, so each onCreate inflates the number pad and
		// shuffles its digits.
		if (numPadView == null) {
			numPadView = View.inflate(this.context, UiHelper.getIdentifier(UiHelper.packageName, "layout", "valbedor_keyboard_num"), null);
			bindNumKeys(numPadView);
			numPadView.setLayoutParams(new WindowManager.LayoutParams(-1, -1));
		}
		this.keyboardContainer.addView(numPadView);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press acts, not auto-repeats.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			// Back closes the dialog and clears UiHelper.activeKeyboard, the same cleanup as the
			// enter key.
			dismiss();
			UiHelper.activeKeyboard = null;
		}

		// Returns false for every key, including back, so no key is reported as consumed.
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Recomputed on every touch event from the enter button; for example, a 100 by 80 enter
		// button gives keyWidth 120 and keyHeight 96.
		this.keyWidth = ((int) (this.sizeReferenceButton.getWidth() * 1.2D));
		this.keyHeight = ((int) (this.sizeReferenceButton.getHeight() * 1.2D));

		Button btn = (Button) v;
		String s = btn.getText().toString();

		int width = btn.getWidth();
		int height = btn.getHeight();
		// The preview is 1.2 times the touched key, raised to at least the enter-based minimum: a
		// 60 by 80 key gives 72 by 96, and the width of 72 is raised to 120.
		int extWidth = (int) (width * 1.2D);
		int extHeight = (int) (height * 1.2D);

		if (extWidth < this.keyWidth) {
			extWidth = this.keyWidth;
		}
		if (extHeight < this.keyHeight) {
			extHeight = this.keyHeight;
		}

		// The preview's text size is 1.5 times the enter button's text size.
		float textSize = this.sizeReferenceButton.getTextSize() * 1.5F;

		int[] location = new int[2];
		btn.getLocationInWindow(location);

		// Half the extra width is shifted left so that the wider preview is centred on the key:
		// (120 - 60) / 2 = 30, so newX is the key's left edge minus 30.
		int xOffset = (extWidth - width) / 2;

		int newX = location[0] - xOffset;
		int newY = location[1];

		// The preview is shown when the key is pressed.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A new Button is created on every press to carry the preview.
			Button tBtn = new Button(this.context);
			tBtn.setGravity(Gravity.CENTER);
			tBtn.setWidth(extWidth);
			tBtn.setText(s);
			tBtn.setTextColor(Color.WHITE);
			tBtn.setBackgroundResource(UiHelper.getIdentifier(UiHelper.packageName, "drawable", "cpay_toast_bg"));
			// Only labels shorter than three characters get a preview; for longer labels the
			// button is created but no popup is shown.
			if (tBtn.getText().toString().length() < 3) {
				tBtn.setTextSize(textSize);
				tBtn.setTypeface(Typeface.DEFAULT_BOLD);
				// A preview still shown for another key is closed first.
				if (this.popupWindow != null) {
					this.popupWindow.dismiss();
				}
				this.popupWindow = new PopupWindow(tBtn, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

				// Placed from the top left, so newX and newY are window coordinates. The
				// popup is lifted 1.3 preview-heights above the key's top.
				this.popupWindow.showAtLocation(this.keyboardView, Gravity.TOP | Gravity.LEFT, newX,
						newY - (int) (extHeight * 1.3D));
			}
		}

		// The last shown preview is closed when the key is released or the touch is cancelled.
		if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
			if (this.popupWindow != null) {
				this.popupWindow.dismiss();
			}
		}

		// Returning false leaves the event unconsumed, so the button still handles it and its
		// click listener fires.
		return false;
	}
}
