/*
 * Lets the user edit a block of XML settings, saves it, and checks it before starting the
 * detection screen. On creation the saved XML (or a built-in default) is loaded into the
 * editParams field, and the two clickable views are routed to onClick. The settings button opens a
 * dialog that edits the same stored text and, on OK, writes it back to both the field and the
 * preferences file. The start button runs parseParamsXml, which copies each valid tag value into
 * the Intent as an extra; any bad value shows a toast and returns null, so nothing is launched.
 */
package com.ralvovan.facetest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MenuActivity extends Activity implements View.OnClickListener {

	private final static String TAG = "MenuActivity";

	/**
	 * Raw XML text last loaded or confirmed in the dialog; it is parsed again on every start
	 * click, so edits take effect without restarting the activity.
	 */
	String editParams;

	/**
	 * 菜单按钮点击处理
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_checkLive:// 跳转按钮
			// onCreate assigns this field from preferences with a non-null default, so this guard
			// only matters if the field is cleared elsewhere.
			if (editParams == null) {
				Toast.makeText(MenuActivity.this, "请设置参数信息", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// A null result means the parser already showed the reason, so the switch just breaks
			// and the user stays on the menu to fix the settings.
			Intent intent = parseParamsXml(new Intent(this, MainActivity.class),
					editParams);
			if (null == intent)
				break;
			// These two extras are fixed strings added on every launch, independent of the edited
			// XML.
			intent.putExtra("CustomInfo", "100000199001010000");
			intent.putExtra("Serialno", "12345678901234567890123456789012");

			startActivity(intent);
			// Finishing removes the menu from the back stack, so leaving MainActivity does not
			// return here.
			finish();
			break;
		case R.id.params_settings:// 参数设置按钮
			paramsSettingDialog();
			break;
		default:
			break;
		}
	}

	/*
	 * 参数设置对话框
	 */
	private void paramsSettingDialog() {
		AlertDialog.Builder builder;
		LayoutInflater factory;
		LinearLayout paramsLinear;
		final EditText editParams;
		// 从文件中取得之前的参数字符串
		SharedPreferences sp = getSharedPreferences("params_file",
				Context.MODE_PRIVATE);
		// Reads from the stored preferences rather than the editParams field; after an OK both
		// hold the same text, so the dialog always opens on the last confirmed value or the
		// default.
		String params = sp
				.getString(
						"editParams",
						"<param><imgWidth>320</imgWidth><imgHeight>480</imgHeight><imgCompress>85</imgCompress><pupilDistMin>70</pupilDistMin><pupilDistMax>200</pupilDistMax><isActived>2</isActived><isAudio>1</isAudio><timeOut>60</timeOut><version>v1.0.1</version><deviceIdx>0</deviceIdx><definitionAsk>15</definitionAsk><cryptType>0</cryptType><interfaceType>1</interfaceType><cryptKey>YOUR_CRYPT_KEY</cryptKey><action>2</action><headLeft>15</headLeft><headRight>-15</headRight><headLow>-8</headLow><headHigh>10</headHigh><eyeDegree>22</eyeDegree><mouthDegree>25</mouthDegree><outType>0</outType><supportLow>1</supportLow></param>");

		// 构造参数输入窗口
		builder = new AlertDialog.Builder(this);
		factory = this.getLayoutInflater();
		paramsLinear = (LinearLayout) factory.inflate(
				R.layout.dialog_layout_params, null);
		// This local shadows the String field of the same name; inside the listener below the
		// field must be written through MenuActivity.this.
		editParams = (EditText) paramsLinear.findViewById(R.id.edtParamsInfo);
		editParams.setText(params);
		// 设置输入框获得焦点，弹出小键盘
		editParams.setFocusable(true);
		editParams.setFocusableInTouchMode(true);
		editParams.requestFocus();
		/* 调用系统输入法 */
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard open until it is hidden explicitly; the OK handler hides
		// it, while the cancel handler does nothing.
		inputManager.showSoftInput(editParams, InputMethodManager.SHOW_FORCED);
		inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);

		builder.setView(paramsLinear);
		builder.setTitle("参数设置").setIcon(android.R.drawable.ic_dialog_info);
		// 输入对话框确定按钮
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The text is stored as typed, without validation; errors only surface when the
				// start button parses it.
				MenuActivity.this.editParams = editParams.getText().toString();
				SharedPreferences sp = getSharedPreferences("params_file",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("editParams", MenuActivity.this.editParams);
				// commit writes synchronously, so the saved text is in place before the dialog
				// closes and before any later onCreate reads it.
				editor.commit();
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(
						editParams.getWindowToken(), 0);
			}
		});
		// 输入对话框取消按钮
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			// Empty on purpose: the dialog closes and both the field and the stored text stay
			// unchanged.
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.show();
	}

	/**
	 * 解析xml并且进行参数检查
	 * 
	 * @param intent
	 * @param parms
	 *            xml数据串
	 */
	private Intent parseParamsXml(Intent intent, String parms) {
		// Kept outside the loop so the min/max cross-check after parsing can see both values
		// regardless of tag order; zero means the tag was absent.
		int pupilDistMin = 0;
		int pupilDistMax = 0;
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(new StringReader(parms));
			int eventType = parser.getEventType();
			// Walks the events in document order, so a later duplicate tag overwrites the extra
			// put by an earlier one, and tags not named below, such as the root param, are
			// skipped.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String node = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					try {
						// Reset for every start tag; only the matching branch below assigns one of
						// them.
						int value = 0, realWidth = 0, realHeight = 0;
						if ("imgWidth".equals(node)) {//
							// nextText returns the element's text and leaves the parser on its end
							// tag; Integer.valueOf rejects surrounding spaces, so "<imgWidth> 320
							// </imgWidth>" fails with NumberFormatException. Example: 320 passes,
							// 319 is rejected.
							realWidth = Integer.valueOf(parser.nextText());
							if (realWidth < 320) {
								showToast("imgWidth参数错误，请检查是否有非法参数或是参数越界");
								return null;
							} else {
								intent.putExtra("imgWidth", realWidth);
							}
						}
						if ("imgHeight".equals(node)) {//
							realHeight = Integer.valueOf(parser.nextText());
							if (realHeight < 320) {
								showToast("imgHeight参数错误，请检查是否有非法参数或是参数越界");
								return null;
							} else {
								intent.putExtra("imgHeight", realHeight);
							}
						}
						if ("imgCompress".equals(node)) {//
							value = Integer.valueOf(parser.nextText());
							if (value >= 0 && value <= 100) {
								intent.putExtra("imgCompress", value);
							} else {
								showToast("imgCompress参数错误，请检查是否有非法参数或是参数越界");
								return null;
							}
						}
						if ("pupilDistMin".equals(node)) {//
							pupilDistMin = Integer.valueOf(parser.nextText());
							// Only positivity is checked here; the ordering against pupilDistMax
							// waits until the whole document has been read.
							if (pupilDistMin <= 0) {
								showToast(new StringBuilder().append(node)
										.append("参数错误，请检查是否有非法参数或是参数越界")
										.toString());
								return null;
							} else {
								intent.putExtra("pupilDistMin", pupilDistMin);
							}
						}
						if ("pupilDistMax".equals(node)) {//
							pupilDistMax = Integer.valueOf(parser.nextText());
							if (pupilDistMax <= 0) {
								showToast(new StringBuilder().append(node)
										.append("参数错误，请检查是否有非法参数或是参数越界")
										.toString());
								return null;
							} else {
								intent.putExtra("pupilDistMax", pupilDistMax);
							}
						}
						if ("isActived".equals(node)) {//
							value = Integer.valueOf(parser.nextText());
							// Set-membership checks like this accept exactly the listed values;
							// for example 3 is rejected here.
							if (value == 0 || value == 1 || value == 2) {
								intent.putExtra("isActived", value);
							} else {
								showToast("isActived参数错误，请检查是否有非法参数或是参数越界");
								return null;
							}
						}
						if ("timeOut".equals(node)) {
							value = Integer.valueOf(parser.nextText());
							if (value >= 20 && value <= 120) {
								intent.putExtra("timeOut", value);
							} else {
								showToast("timeOut参数错误，请检查是否有非法参数或是参数越界");
								return null;
							}
						}
						if ("isAudio".equals(node)) {
							value = Integer.valueOf(parser.nextText());
							if (value == 0 || value == 1) {
								intent.putExtra("isAudio", value);
							} else {
								showToast("isAudio参数错误，请检查是否有非法参数或是参数越界");
								return null;
							}
						}
						if ("deviceIdx".equals(node)) {
							value = Integer.valueOf(parser.nextText());
							if (value == 0 || value == 1) {
								intent.putExtra("deviceIdx", value);
							} else {
								showToast("deviceIdx参数错误，请检查是否有非法参数或是参数越界");
								return null;
							}
						}
						if ("definitionAsk".equals(node)) {
							value = Integer.valueOf(parser.nextText());
							if (value >= 0 && value <= 100) {
								intent.putExtra("definitionAsk", value);
							} else {
								showToast("definitionAsk参数错误，请检查是否有非法参数或是参数越界");
								return null;
							}
						}
						if ("cryptType".equals(node)) {
							value = Integer.valueOf(parser.nextText());
							if (value == 0 || value == 1) {
								intent.putExtra("cryptType", value);
							} else {
								showToast("cryptType参数错误，请检查是否有非法参数或是参数越界");
								return null;
							}
						}
						if ("cryptKey".equals(node)) {
							String cryptKey = parser.nextText();
							if (null == cryptKey) {
								showToast("cryptKey参数错误，请检查是否有非法参数或是参数越界");
								return null;
							}
							// Empty text is rejected, as is any key longer than 20 characters; the
							// text is otherwise passed through unchanged.
							if (cryptKey.equals("")) {
								showToast("cryptKey参数错误，请检查是否有非法参数或是参数越界");
								return null;
							}
							if (cryptKey.length() > 20) {
								showToast("cryptKey参数错误，请检查是否有非法参数或是参数越界");
								return null;
							}
							intent.putExtra("cryptKey", cryptKey);
						}
						if ("interfaceType".equals(node)) {
							value = Integer.valueOf(parser.nextText());
							if (value == 0 || value == 1 || value == 2
									|| value == 3) {
								intent.putExtra("interfaceType", value);
							} else {
								showToast("interfaceType参数错误，请检查是否有非法参数或是参数越界");
								return null;
							}
						}
						if ("action".equals(node)) {
							value = Integer.valueOf(parser.nextText());
							// Unlike the other enumerations this one starts at 2, so 0 and 1 are
							// invalid.
							if (value == 2 || value == 3 || value == 4) {
								intent.putExtra("action", value);
							} else {
								showToast("action参数错误，请检查是否有非法参数或是参数越界");
								return null;
							}
						}
						if ("headLeft".equals(node)) {
							value = Integer.valueOf(parser.nextText());
							if (value >= 0 && value <= 20) {
								intent.putExtra("headLeft", value);
							} else {
								showToast("headLeft参数错误，请检查是否有非法参数或是参数越界");
								return null;
							}
						}
						if ("headRight".equals(node)) {
							value = Integer.valueOf(parser.nextText());
							// headRight and headLow take non-positive ranges, while headLeft and
							// headHigh take non-negative ones; the default -15 lies within -20..0.
							if (value >= -20 && value <= 0) {
								intent.putExtra("headRight", value);
							} else {
								showToast("headRight参数错误，请检查是否有非法参数或是参数越界");
								return null;
							}
						}
						if ("headLow".equals(node)) {
							value = Integer.valueOf(parser.nextText());
							if (value >= -20 && value <= 0) {
								intent.putExtra("headLow", value);
							} else {
								showToast("headlow参数错误，请检查是否有非法参数或是参数越界");
								return null;
							}
						}
						if ("headHigh".equals(node)) {
							value = Integer.valueOf(parser.nextText());
							if (value >= 0 && value <= 20) {
								intent.putExtra("headHigh", value);
							} else {
								showToast("headHigh参数错误，请检查是否有非法参数或是参数越界");
								return null;
							}
						}
						if ("eyeDegree".equals(node)) {
							value = Integer.valueOf(parser.nextText());
							if (value >= 0 && value <= 30) {
								intent.putExtra("eyeDegree", value);
							} else {
								showToast("eye参数错误，请检查是否有非法参数或是参数越界");
								return null;
							}
						}
						if ("mouthDegree".equals(node)) {
							value = Integer.valueOf(parser.nextText());
							if (value >= 0 && value <= 40) {
								intent.putExtra("mouthDegree", value);
							} else {
								showToast("mouth参数错误，请检查是否有非法参数或是参数越界");
								return null;
							}
						}
						if ("outType".equals(node)) {
							value = Integer.valueOf(parser.nextText());
							if (value == 0 || value == 1) {
								intent.putExtra("outType", value);
							} else {
								showToast("outType参数错误，请检查是否有非法参数或是参数越界");
								return null;
							}
						}
						if ("supportLow".equals(node)) {
							value = Integer.valueOf(parser.nextText());
							if (value == 0 || value == 1) {
								intent.putExtra("supportLow", value);
							} else {
								showToast("supportLow参数错误，请检查是否有非法参数或是参数越界");
								return null;
							}
						}
						if ("version".equals(node)) {
							String version = parser.nextText();
							if (null == version) {
								showToast("version参数错误，请检查是否有非法参数或是参数越界");
								return null;
							}
							if (version.equals("")) {
								showToast("version参数错误，请检查是否有非法参数或是参数越界");
								return null;
							}
							// Same rule as cryptKey but capped at 10 characters; the default
							// "v1.0.1" is 6.
							if (version.length() > 10) {
								showToast("version参数错误，请检查是否有非法参数或是参数越界");
								return null;
							}
							intent.putExtra("version", version);
						}
					} catch (NumberFormatException e) {
						// Catches a non-numeric value from any integer tag; the message does not
						// name which tag failed, unlike the range checks.
						showToast("参数错误，请检查是否有非法参数或是参数越界");
						return null;
					}
					break;
				}
				// Advances past the current event; after nextText this moves on from the consumed
				// end tag.
				eventType = parser.next();
			}
		} catch (Exception e) {
			// Covers parser creation, malformed XML and read errors, including nextText on an
			// element that contains child tags.
			e.printStackTrace();
			showToast("参数错误，请检查是否有非法参数或是参数越界");
			return null;
		}

		// Both must be positive, meaning both tags were present, before ordering is enforced; with
		// 70 and 200 the intent is returned, while min 70 and max 60 returns null.
		if (pupilDistMin > 0 && pupilDistMax > 0
				&& pupilDistMax < pupilDistMin) {
			showToast("pupilDistMax小于pupilDistMin参数错误");
			return null;
		}
		return intent;
	}

	/**
	 * Every validation failure reports through this short toast on the activity context.
	 */
	private void showToast(final String errInfo) {
		Toast.makeText(this, errInfo, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		// 从文件中取得之前的参数字符串
		SharedPreferences sp = getSharedPreferences("params_file",
				Context.MODE_PRIVATE);
		// Uses the same key and default text as the dialog, so a fresh install starts from the
		// default settings without opening the dialog.
		editParams = sp
				.getString(
						"editParams",
						"<param><imgWidth>320</imgWidth><imgHeight>480</imgHeight><imgCompress>85</imgCompress><pupilDistMin>70</pupilDistMin><pupilDistMax>200</pupilDistMax><isActived>2</isActived><isAudio>1</isAudio><timeOut>60</timeOut><version>v1.0.1</version><deviceIdx>0</deviceIdx><definitionAsk>15</definitionAsk><cryptType>0</cryptType><interfaceType>1</interfaceType><cryptKey>YOUR_CRYPT_KEY</cryptKey><action>2</action><headLeft>15</headLeft><headRight>-15</headRight><headLow>-8</headLow><headHigh>10</headHigh><eyeDegree>22</eyeDegree><mouthDegree>25</mouthDegree><outType>0</outType><supportLow>1</supportLow></param>");

		// 初始化组件
		Button btnLiveDetect = (Button) findViewById(R.id.menu_checkLive);
		TextView paramsSetting = (TextView) findViewById(R.id.params_settings);

		// 绑定点击事件
		btnLiveDetect.setOnClickListener(this);
		// Both views share this activity as listener; onClick tells them apart by view id.
		paramsSetting.setOnClickListener(this);
	}
}
