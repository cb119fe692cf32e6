/*
 * Runs a business-parameter step before face or device verification. It reads a serialized
 * busiData extra, decodes its Base64 parameter list and optional SDK config, and rejects business
 * types and plugin orders that do not fit GlobalParams.verifyType. When any parameter is visible,
 * it builds one form row per eligible parameter; otherwise it switches to a translucent window and
 * submits at once unless a second-party SDK was started. Submission checks the entered values,
 * then either starts FaceActivity with extras built from the stored face config or runs
 * DoVasRequestTask. loadBusiData must run first: it fills busiParams and the global state
 * (cpToken, sdkRegular, isAllInVisiable) that every later step reads.
 */
package com.valbedor.facekey.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valbedor.facekey.bean.BusiParam;
import com.valbedor.facekey.global.FaceSharedInfo;
import com.valbedor.facekey.global.GlobalConfig;
import com.valbedor.facekey.global.GlobalParams;
import com.valbedor.facekey.other.ActivityStack;
import com.valbedor.facekey.other.ButtonClickListener;
import com.valbedor.facekey.other.CaptureCache;
import com.valbedor.facekey.other.DoVasRequestTask;
import com.valbedor.facekey.other.EditTextItemWatcher;
import com.valbedor.facekey.other.FingerprintHandler;
import com.valbedor.facekey.other.IpPrefs;
import com.valbedor.facekey.other.OrderNumComparator;
import com.valbedor.facekey.other.PasswordClickListener;
import com.valbedor.facekey.other.PasswordTouchListener;
import com.valbedor.facekey.other.PluginLegalInfo;
import com.valbedor.facekey.other.SpinnerItemListener;
import com.valbedor.facekey.other.TextItemWatcher;
import com.valbedor.facekey.other.VerifyType;
import com.valbedor.facekey.xml.XMLData;
import com.google.gson.Gson;

import sdk.base.ui.util.LoadingHelper;
import lib.core.base.util.Logger;
import lib.core.base.util.UiHelper;

import java.io.Serializable;
import java.io.StringReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class InfoActivity extends Activity {
	/**
	 * Set only on the visible-form path in onCreate, so it stays null when the window is hidden.
	 */
	LayoutInflater inflater;
	/**
	 * Raw list of BusiParam decoded from busiData and sorted by OrderNumComparator. submitParams
	 * writes entered values back into its elements before the list is handed to FaceActivity or
	 * DoVasRequestTask.
	 */
	List busiParams;
	/**
	 * 存放用户输入的参数
	 */
	public Map paramValues;
	/**
	 * 主界面滚动条
	 */
	public ScrollView scrollView;
	/**
	 * Created during construction, before onCreate runs. The next and back buttons share this one
	 * listener, which keeps a reference to this activity.
	 */
	private View.OnClickListener clickListener = new ButtonClickListener(this);
	/**
	 * 下一步
	 */
	public Button nextButton;
	/**
	 * 为true时禁用下一步按钮，且不自动提交参数
	 */
	boolean isTransitionPage = false;

	/**
	 * Setup order matters: the window feature and FLAG_SECURE are applied before any content view
	 * is set, and loadBusiData decides whether there is anything to show.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		UiHelper.setAppPackage(getPackageName());
		// FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		// A false return means a result code was already sent and the activity stack finished, so
		// no content view is set.
		if (!loadBusiData()) {
			return;
		}
		if (!GlobalParams.isAllInVisiable) {
			setContentView(UiHelper.getIdentifier(UiHelper.packageName, "layout", "valbedor_info_main"));
			scrollView = (ScrollView) findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "scroll_view"));
			inflater = LayoutInflater.from(this);
			LinearLayout formLayout = (LinearLayout) findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "lr1"));
			paramValues = new HashMap();
			// Values are keyed by paramDesc, the display label, so two parameters with the same
			// label share one entry and the later one wins. A null value is stored as "", in the
			// map and in the parameter.
			for (int j = 0; j < (busiParams.size()); j++) {
				if (((BusiParam) busiParams.get(j)).getParamValue() != null)
					paramValues.put(((BusiParam) busiParams.get(j)).getParamDesc(), ((BusiParam) busiParams.get(j)).getParamValue());
				else {
					paramValues.put(((BusiParam) busiParams.get(j)).getParamDesc(), "");
					((BusiParam) busiParams.get(j)).setParamValue("");
				}
				// Branch order decides the row type. Any visible parameter with a non-empty value
				// takes this read-only branch whatever its inputType, so the later branches only
				// see empty values. A visible parameter whose inputType is not "", "1", "2" or "3"
				// gets no row.
				if (!(((BusiParam) busiParams.get(j)).getParamValue().equals(""))
						&& (((BusiParam) busiParams.get(j)).getIsVisible().equals("1"))) {// 值不为空，且可见为1
					View itemView = inflater.inflate(UiHelper.getIdentifier(UiHelper.packageName, "layout", "valbedor_info_edittext_item"),
							null);
					LinearLayout itemLayout = (LinearLayout) itemView.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "layout"));
					String label = ((BusiParam) busiParams.get(j)).getParamDesc();
					TextView labelView = (TextView) itemView.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "text_item"));
					labelView.setText(label);
					TextView valueField = (EditText) itemView.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "edittext_item"));
					Logger.d(((BusiParam) busiParams.get(j)).getParamValue());
					// The masked form is used only when isEncData is "1" and encDataRegular
					// contains "|". For example, isEncData "1" with a rule that has no "|" shows
					// the raw value.
					valueField.setText(!((BusiParam) busiParams.get(j)).getIsEncData().equals("1")
							|| !((BusiParam) busiParams.get(j)).getEncDataRegular().contains("|") ? ((BusiParam) busiParams
							.get(j)).getParamValue()
							: UiHelper.formatEncData(((BusiParam) busiParams.get(j)).getParamValue(),
							((BusiParam) busiParams.get(j)).getEncDataRegular()));
					// 不可点击
					valueField.setEnabled(false);
					formLayout.addView(itemLayout);
				} else if ((((BusiParam) busiParams.get(j)).getIsVisible().equals("1"))
						&& ((((BusiParam) busiParams.get(j)).getInputType().equals("1")) || (((BusiParam) busiParams
								.get(j)).getInputType().equals("")))) {// 不是多级联动按钮的情况和可见为1的情况下
					View itemView = inflater.inflate(UiHelper.getIdentifier(UiHelper.packageName, "layout", "valbedor_info_edittext_item"),
							null);
					LinearLayout itemLayout = (LinearLayout) itemView.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "layout"));
					String label = ((BusiParam) busiParams.get(j)).getParamDesc();
					TextView labelView = (TextView) itemView.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "text_item"));
					labelView.setText(label);
					final EditText valueField = (EditText) itemView.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "edittext_item"));
					if (((BusiParam) busiParams.get(j)).getParamValue().equals("")) {// 值为空的情况下

						// Only an empty field gets the hint and the watcher; the watcher receives
						// this activity and the field.
						valueField.setHint("请输入" + label);
						valueField.addTextChangedListener(new EditTextItemWatcher(this, valueField));
					}
					formLayout.addView(itemLayout);
				} else if (((BusiParam) busiParams.get(j)).getIsVisible().equals("1")
						&& ((BusiParam) busiParams.get(j)).getInputType().equals("2")) {
					View spinner_item = inflater.inflate(UiHelper.getIdentifier(UiHelper.packageName, "layout", "valbedor_info_spanner_item"),
							null);
					LinearLayout linear_spinner = (LinearLayout) spinner_item
							.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "layout"));
					String key_spinner = ((BusiParam) busiParams.get(j)).getParamDesc();
					TextView textView_spinner = (TextView) spinner_item
							.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "text_item"));
					textView_spinner.setText(key_spinner);
					Spinner spinner = (Spinner) spinner_item.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "spn_item"));
					// optionData is read as a JSON array of PluginLegalInfo. Each checksum is both
					// the label shown and the key to its prefix. For example, [{checksum A, prefix
					// x}, {checksum B, prefix y}] gives labels [A, B] and the map {A: x, B: y}. If
					// two options share a checksum, both labels are listed but the map keeps only
					// the later prefix.
					List options = JSON.parseArray(((BusiParam) busiParams.get(j)).getOptionData(), PluginLegalInfo.class);
					Map legalMap = new HashMap();
					String[] legalName = new String[options.size()];
					for (int k = 0; k < options.size(); k++) {
						legalMap.put(((PluginLegalInfo) options.get(k)).getChecksum(), ((PluginLegalInfo) options.get(k)).getPrefix());
						legalName[k] = ((PluginLegalInfo) options.get(k)).getChecksum();
					}
					ArrayAdapter<String> adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, legalName);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinner.setAdapter(adapter);
					// 开始监听按钮事件

					spinner.setOnItemSelectedListener(new SpinnerItemListener(this, spinner, legalMap, legalName));

					formLayout.addView(linear_spinner);
				} else if (((BusiParam) busiParams.get(j)).getIsVisible().equals("1")
						&& ((BusiParam) busiParams.get(j)).getInputType().equals("3")) {
					// Password rows use their own layout. Touch and click listeners and a text
					// watcher are attached only when the value is empty, so a prefilled password
					// field gets none of them.
					View itemView = inflater.inflate(UiHelper.getIdentifier(UiHelper.packageName, "layout", "valbedor_info_password_item"),
							null);
					LinearLayout itemLayout = (LinearLayout) itemView.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "layout"));
					String label = ((BusiParam) busiParams.get(j)).getParamDesc();
					TextView labelView = (TextView) itemView.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "text_item"));
					labelView.setText(label);
					final EditText passwordField = (EditText) itemView.findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "password_item"));
					if (((BusiParam) busiParams.get(j)).getParamValue().equals("")) {
						passwordField.setHint("请输入" + label);
						passwordField.setOnTouchListener(new PasswordTouchListener(this, passwordField, label));// 键盘
						passwordField.setOnClickListener(new PasswordClickListener(this, passwordField, label));
						passwordField.addTextChangedListener(new TextItemWatcher(this, passwordField));
					}
					formLayout.addView(itemLayout);
				}
			}
			nextButton = (Button) findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btnNext"));
			nextButton.setOnClickListener(clickListener);
			// isTransitionPage is set by loadBusiData when a second-party SDK was started. In that
			// case the next button stays disabled.
			if (isTransitionPage) {
				nextButton.setEnabled(false);
			}
			Button back = (Button) findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "btn_back"));
			back.setOnClickListener(clickListener);

		} else {// 透明的界面
			Logger.d("CPGlobalInfo.IsAllInVisiable == true");
			// The theme is set before setContentView, so the layout inflates under the translucent
			// or no-display theme.
			applyWindowTheme();
			setContentView(UiHelper.getIdentifier(UiHelper.packageName, "layout", "valbedor_info_main"));
			// A null map is safe here: the validation loop in submitParams runs only when the form
			// is visible, and on this path it is not.
			if (!isTransitionPage) {
				submitParams(null);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes any loading indicator that submitParams opened for the request task.
		LoadingHelper.dismiss();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// CaptureCache.hasCache is static, so it carries across activities. The flag is cleared
		// only after FaceActivity starts. If applyXmlParams returns null, the flag stays set and
		// the next resume tries again.
		if (CaptureCache.hasCache) {
			Intent intent = new Intent(InfoActivity.this, FaceActivity.class);
			intent.putExtra("bValue", (Serializable) busiParams);
			Intent intent1 = applyXmlParams(intent);
			if (intent1 != null) {
				startActivity(intent1);
				CaptureCache.hasCache = false;// 置标记为false
			} else {
				return;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back handling is passed entirely to UiHelper.goBack instead of the default finish.
		UiHelper.goBack(this);
	}

	/**
	 * Static wrappers give helper classes that hold this activity access to its private methods.
	 */
	public static void requestPermissionsOf(InfoActivity activity) {
		activity.requestRuntimePermissions();
	}

	/**
	 * One request at a time: storage together with the camera (request code 0), or the camera
	 * alone when storage is granted (request code 1).
	 */
	private void requestRuntimePermissions() {
		// Below Marshmallow, permissions are granted at install time and nothing is requested.
		if (isMarshmallowOrLater()) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 0);
			} else if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
			}
		}
	}

	/**
	 * Marshmallow (API 23) is the first level with runtime permissions and is also the split point
	 * for the window theme.
	 */
	private static boolean isMarshmallowOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	public static void showKeyboardDialogOf(InfoActivity activity, EditText editText, String editTextId, String title, int inputType) {
		activity.showKeyboardDialog(editText, editTextId, title, inputType);
	}

	private void showKeyboardDialog(EditText editText, String editTextId, String title, int inputType) {
		// Set before the system soft keyboard is hidden, so that only the custom keyboard dialog
		// is shown. The target is the tapped field, which finds itself by the editTextId id.
		GlobalConfig.maskInput = true;
		// The system keyboard is hidden through the tapped field's window token, so only the
		// dialog takes input.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		// editTextId, the dialog style and the keyboard layout are resolved by name in
		// UiHelper.packageName.
		UiHelper.showKeyboard(this, editText,
				UiHelper.getIdentifier(UiHelper.packageName, "id", editTextId), inputType,
				false, null, null, title, UiHelper.getIdentifier(UiHelper.packageName, "style", "cpay_MyDialog"),
				UiHelper.getIdentifier(UiHelper.packageName, "layout", "valbedor_keyboard_dialog"));
	}

	/**
	 * 组合参数，调接口
	 *
	 * @param values
	 */
	public static void submitParamsOf(InfoActivity activity, Map values) {
		activity.submitParams(values);
	}

	/**
	 * 组合参数，调接口
	 *
	 * @param values
	 */
	private void submitParams(Map values) {
		// Validation stops at the first failing visible parameter and shows a toast. Parameters
		// checked before the failure have already had their values overwritten from the map.
		// Invisible parameters keep the values they were loaded with.
		if (!GlobalParams.isAllInVisiable) {
			for (int i = 0; i < busiParams.size(); i++) {
				BusiParam param = (BusiParam) busiParams.get(i);
				// sensData parameters are not read from the map and are not checked.
				if (param.getIsVisible().equals("1") && !param.getParameter().equals("sensData")) {// 可见为1需要判空
					// 如果parameter为sensData，校验直接pass过
					if (values != null) {
						// The map is keyed by paramDesc, the same label used to build it in
						// onCreate, and the result is stored even when it is missing.
						String value = (String) values.get(param.getParamDesc());
						param.setParamValue(value);// 取得value
						// An empty value is rejected only when isNull is "1". For example, isNull
						// "1" with value "" shows "请输入" plus the label.
						if (param.getIsNull().equals("1") && (value == null || value.equals(""))) {
							String message = "请输入" + param.getParamDesc();
							Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
							return;// 是否允许空，如果不允许，但是处于空的情况下return
						}
						// 处理校验规则
						if (!value.equals("")) {
							// The rule must match the whole value, because String.matches anchors
							// it. For example, the rule \d{6} rejects "12345" but accepts
							// "123456". An empty rule accepts any value.
							String regular = param.getRegular();
							if (!regular.equals("")) {
								if (value.matches(regular)) {// 用户输入符合要求的情况下,才能穿透过
								} else {
									String message = "请输入正确的" + param.getParamDesc();
									Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
									return;// 如果规则不为空且校验失败的情况下，不可通过
								}
							}
						}
					}
				}
			}

		}
		boolean faceRoute = false;
		// The face route is sdkRegular "1", "1|2" or "2|1"; a non-empty compareXp, or any other
		// sdkRegular, or none, sends the parameters through the request task instead.
		if ("1".equals(GlobalConfig.sdkRegular) || "1|2".equals(GlobalConfig.sdkRegular)
				|| "2|1".equals(GlobalConfig.sdkRegular)) {
			faceRoute = true;
		}
		// The face route is taken only when no comparison image value is present; with one, the
		// request task handles the submission.
		if (faceRoute && (!hasCompareXp(busiParams))) {// 判断对比底片参数是否为空
			// 将值传到脸部启动界面
			Intent intent = new Intent(InfoActivity.this, FaceActivity.class);
			intent.putExtra("bValue", (Serializable) busiParams);
			Intent intent1 = applyXmlParams(intent);
			// A null intent means the stored face config was missing or out of range. The caller
			// receives 9805 and every stacked activity is closed.
			if (intent1 == null) {
				UiHelper.sendResult(this, "9805", "缺失参数", "");
				ActivityStack.getInstance().finishAll();
				return;
			}
			startActivity(intent1);
		} else {// 有底片参数的情况下
			// The loading indicator is shown before the task starts and is closed in onDestroy.
			LoadingHelper.show(this);
			new DoVasRequestTask(this, busiParams).execute(new Integer[0]);
		}
	}

	private boolean loadBusiData() {
		// The activity is pushed onto ActivityStack before any check, so a later finishAll also
		// closes it.
		XMLData.BusiData busiData = (XMLData.BusiData) getIntent().getSerializableExtra("busiData");
		ActivityStack.getInstance().push(this);
		GlobalParams.cpToken = busiData.getCPToken();
		String config = busiData.getSdkConfig();
		// The SDK config is optional. When present, it is decoded and stored for applyXmlParams to
		// read later.
		if (config != null && !config.equals("")) {
			String deCodeSdkConfig = new String(Base64.decode(config, Base64.DEFAULT));
			saveSdkConfig(deCodeSdkConfig);
		}
		String busiParam = busiData.getBusiParam();
		Logger.d("解密前busiParam=[" + busiParam + "]");
		// busiParam has no null or empty guard; its decoded text must be a JSON array of
		// BusiParam.
		String deCodeBusiParam = new String(Base64.decode(busiParam, Base64.DEFAULT));
		Logger.d("解密后busiParam=[" + deCodeBusiParam + "]");
		busiParams = JSON.parseArray(deCodeBusiParam, BusiParam.class);
		Logger.d("params=[" + busiParams + "]");
		// This check looks at the first element before sorting. Face needs busiType "1007" and
		// DeviceId needs "1017"; any other verify type passes.
		if ((GlobalParams.verifyType == VerifyType.Face && !"1007".equals(((BusiParam) busiParams.get(0)).getBusiType()))
				|| (GlobalParams.verifyType == VerifyType.DeviceId && !"1017".equals(((BusiParam) busiParams.get(0)).getBusiType()))) {
			UiHelper.sendResult(this, "9811", "暂不支持该业务", "");
			ActivityStack.getInstance().finishAll();
			return false;
		}
		// 对参数进行排序
		Collections.sort(busiParams, new OrderNumComparator(this));
		Logger.d("排序后busiParam=[" + JSON.toJSONString(busiParams) + "]");
		// sdkRegular is taken from the first element after sorting, so it comes from the element
		// that sorts first, which may not be the one checked above.
		GlobalConfig.sdkRegular = ((BusiParam) busiParams.get(0)).getSdkRegular();
		Logger.d("第三方插件启动顺序sdkRegular=[" + GlobalConfig.sdkRegular + "]");
		// One visible parameter is enough to clear isAllInVisiable. Nothing here sets it back to
		// true.
		for (int i = 0; i < busiParams.size(); i++) {
			if (((BusiParam) busiParams.get(i)).getIsVisible().equals("1")) {
				GlobalParams.isAllInVisiable = false;
				break;
			}
		}
		// Face requires sdkRegular "1" and DeviceId requires "2"; any other verify type accepts
		// any order, or none.
		if ((GlobalParams.verifyType == VerifyType.Face && !"1".equals(GlobalConfig.sdkRegular))
				|| (GlobalParams.verifyType == VerifyType.DeviceId && !"2".equals(GlobalConfig.sdkRegular))) {
			UiHelper.sendResult(this, "9811", "暂不支持该业务", "");
			ActivityStack.getInstance().finishAll();
			return false;
		}

		if (GlobalConfig.sdkRegular == null || GlobalConfig.sdkRegular.equals("")) {
			Logger.d("sdkRegular为空");
		} else {
			// The second-party SDK starts first for "2" and "2|1", and for "1|2" only when a
			// comparison image is present. For example, "1|2" without one skips this step, and
			// submitParams then takes the face route.
			if ((GlobalConfig.sdkRegular.equals("2")) || (GlobalConfig.sdkRegular.equals("2|1"))
					|| (GlobalConfig.sdkRegular.equals("1|2") && hasCompareXp(busiParams))) {// 第一个插件为第二方的时候，并且有底片的情况下，拉起第二方
				// handler is already set here, because field initializers run at construction,
				// before onCreate.
				UiHelper.startSecondPartySdk(this, GlobalParams.cpToken, handler);
				isTransitionPage = true;
			}
		}
		return true;
	}

	/**
	 * 使用透明的主题
	 */
	private void applyWindowTheme() {
		// Theme_NoDisplay is used below Marshmallow; Marshmallow and later get a translucent theme
		// with no title bar.
		int android_theme = android.R.style.Theme_NoDisplay;
		if (isMarshmallowOrLater()) {
			android_theme = android.R.style.Theme_Translucent_NoTitleBar;
		}
		setTheme(android_theme);
	}

	/**
	 * 将数据存到本地
	 *
	 */
	private void saveSdkConfig(String jsonSetParams) {
		// The config is parsed with fastjson and written back with Gson, so the stored text is in
		// the form that Gson reads back in applyXmlParams.
		FaceSharedInfo faceSharedInfo = JSON.parseObject(jsonSetParams, FaceSharedInfo.class);
		String sdkConfig = new Gson().toJson(faceSharedInfo);
		IpPrefs.saveValue(this, "jsonSetParams", sdkConfig);
		Logger.d("人脸识别参数设置成功!");
	}

	/**
	 * 封装参数
	 *
	 * @param intent
	 * @return
	 */
	private Intent applyXmlParams(Intent intent) {
		// No stored config gives null, which callers treat as a failure. An empty string falls
		// back to a default FaceSharedInfo.
		String jsonSetParams = IpPrefs.readValue(this, "jsonSetParams");
		if (jsonSetParams == null)
			return null;
		FaceSharedInfo faceSharedInfo = null;
		if (!jsonSetParams.equals("")) {
			faceSharedInfo = new Gson().fromJson(jsonSetParams, FaceSharedInfo.class);
		} else {
			faceSharedInfo = new FaceSharedInfo();
		}
		// Each getter is formatted with %s, so a null field becomes the text "null". That text
		// fails Integer.valueOf for a checked tag and makes the whole result null. Only tags that
		// have a branch below become extras.
		String param = String
				.format("<param><imgWidth>%s</imgWidth><imgHeight>%s</imgHeight><imgCompress>%s</imgCompress><pupilDistMin>%s</pupilDistMin><pupilDistMax>%s</pupilDistMax>",
						faceSharedInfo.getImgWidth(), faceSharedInfo.getImgHeight(), faceSharedInfo.getImgCompress(),
						faceSharedInfo.getPupilDistMin(), faceSharedInfo.getPupilDistMax())
				+ String.format(
						"<isActived>%s</isActived><isAudio>%s</isAudio><timeOut>%s</timeOut><version>%s</version><deviceIdx>%s</deviceIdx>",
						faceSharedInfo.getIsActived(),
						faceSharedInfo.getIsAudio(), faceSharedInfo.getTimeOut(),
						faceSharedInfo.getVersion(), faceSharedInfo.getDeviceIdx())
				+ String.format(
						"<definitionAsk>%s</definitionAsk><cryptType>%s</cryptType><interfaceType>%s</interfaceType><cryptKey>%s</cryptKey><action>%s</action>",
						faceSharedInfo.getDefinitionAsk(),
						faceSharedInfo.getCryptType(), faceSharedInfo.getInterfaceType(), faceSharedInfo.getCryptKey(),
						faceSharedInfo.getAction())
				+ String.format(
						"<headLeft>%s</headLeft><headRight>%s</headRight><headLow>%s</headLow><headHigh>%s</headHigh><eyeDegree>%s</eyeDegree><mouthDegree>%s</mouthDegree>",
						faceSharedInfo.getHeadLeft(), faceSharedInfo.getHeadRight(),
						faceSharedInfo.getHeadLow(), faceSharedInfo.getHeadHigh(),
						faceSharedInfo.getEyeDegree(), faceSharedInfo.getMouthDegree());

		XmlPullParser pull_parser;
		try {
			XmlPullParserFactory pull_factory = XmlPullParserFactory.newInstance();
			pull_parser = pull_factory.newPullParser();
			pull_parser.setInput(new StringReader(param));
			// Each pass reads the current tag name, then moves on with next(). nextText reads a
			// tag's text and stops on its end tag.
			int eventType = pull_parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String param_name = pull_parser.getName();
				switch (eventType) {
					case XmlPullParser.END_DOCUMENT:
						break;
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						try {
							if ("isActived".equals(param_name)) {
								// Any value outside the allowed set or range rejects the whole
								// intent, not just that extra; isActived accepts only 0, 1 or 2.
								int isActived = Integer.valueOf(pull_parser.nextText().trim());
								if (isActived != 0 && isActived != 1 && isActived != 2) {
									Logger.d("isActived" + "参数错误，请检查是否有非法参数或是参数越界");
									return null;
								}
								intent.putExtra("isActived", isActived);
							}
							if ("timeOut".equals(param_name)) {// 超时
								// The timeout bounds are inclusive: 20 and 120 pass, while 19 or
								// 121 returns null.
								int timeOut = Integer.valueOf(pull_parser.nextText().trim());
								if (timeOut < 20 || timeOut > 120) {
									Logger.d("timeOut" + "参数错误，请检查是否有非法参数或是参数越界");
									return null;
								}
								intent.putExtra("timeOut", timeOut);// 超时时间
							}
							if ("isAudio".equals(param_name)) {// 是否播放语音
								int audio = Integer.valueOf(pull_parser.nextText().trim());
								if (audio != 0 && audio != 1) {
									Logger.d("isAudio" + "参数错误，请检查是否有非法参数或是参数越界");
									return null;
								}
								intent.putExtra("isAudio", audio);
							}
							if ("interfaceType".equals(param_name)) {
								int interfaceType = Integer.valueOf(pull_parser.nextText().trim());
								// interfaceType accepts 0 through 3, and action accepts only 2, 3
								// or 4.
								if (interfaceType != 0 && interfaceType != 1 && interfaceType != 2 && interfaceType != 3) {
									Logger.d("interfaceType" + "参数错误，请检查是否有非法参数或是参数越界");
									return null;
								}
								intent.putExtra("interfaceType", interfaceType);
							}
							if ("action".equals(param_name)) {
								int action = Integer.valueOf(pull_parser.nextText().trim());
								if (action != 2 && action != 3 && action != 4) {
									Logger.d("action" + "参数错误，请检查是否有非法参数或是参数越界");
									return null;
								}
								intent.putExtra("action", action);
							}
							if ("headLeft".equals(param_name)) {
								int headLeft = Integer.valueOf(pull_parser.nextText().trim());
								if (headLeft < 0 || headLeft > 20) {
									Logger.d("headLeft" + "参数错误，请检查是否有非法参数或是参数越界");
									return null;
								}
								intent.putExtra("headLeft", headLeft);// 脸向左偏移阈值，范围0~20
							}
							if ("headRight".equals(param_name)) {
								int headRight = Integer.valueOf(pull_parser.nextText().trim());
								if (headRight < -20 || headRight > 0) {
									Logger.d("headRight" + "参数错误，请检查是否有非法参数或是参数越界");
									return null;
								}
								intent.putExtra("headRight", headRight);// 脸向右偏移阈值，范围-20~0
							}
							if ("headLow".equals(param_name)) {
								int headLow = Integer.valueOf(pull_parser.nextText().trim());
								if (headLow < -20 || headLow > 0) {
									Logger.d("headlow" + "参数错误，请检查是否有非法参数或是参数越界");
									return null;
								}
								intent.putExtra("headLow", headLow);// 脸向下偏移阈值，范围-20~0
							}
							if ("headHigh".equals(param_name)) {
								int headHigh = Integer.valueOf(pull_parser.nextText().trim());
								if (headHigh < 0 || headHigh > 20) {
									Logger.d("headHigh" + "参数错误，请检查是否有非法参数或是参数越界");
									return null;
								}
								intent.putExtra("headHigh", headHigh);// 脸向上偏移阈值，范围0~20
							}
							if ("eyeDegree".equals(param_name)) {
								int eyeDegree = Integer.valueOf(pull_parser.nextText().trim());
								if (eyeDegree < 0 || eyeDegree > 30) {
									Logger.d("eye" + "参数错误，请检查是否有非法参数或是参数越界");
									return null;
								}
								intent.putExtra("eyeDegree", eyeDegree);// 睁眼状态阈值，范围0~30
							}
							if ("mouthDegree".equals(param_name)) {
								int mouthDegree = Integer.valueOf(pull_parser.nextText().trim());
								if (mouthDegree < 0 || mouthDegree > 40) {
									Logger.d("mouth" + "参数错误，请检查是否有非法参数或是参数越界");
									return null;
								}
								intent.putExtra("mouthDegree", mouthDegree);// 张嘴状态阈值，范围0~40
							}
							if ("outType".equals(param_name)) {
								int outType = Integer.valueOf(pull_parser.nextText().trim());
								if (outType != 0 && outType != 1) {
									Logger.d("outType" + "参数错误，请检查是否有非法参数或是参数越界");
									return null;
								}
								intent.putExtra("outType", outType);
							}

						} catch (NumberFormatException e) {
							// Non-numeric text, including "null" from an unset field, is logged by
							// tag name and rejects the intent.
							Logger.d(param_name + "参数有误，请检查是否有非法参数或是参数越界");
							return null;
						}
						break;
					case XmlPullParser.END_TAG:
						break;
				}
				eventType = pull_parser.next();
			}
		} catch (Exception e) {
			// Other parser exceptions are only printed, and the intent is returned with the extras
			// gathered up to that point.
			e.printStackTrace();
		}
		return intent;
	}

	/**
	 * Scans the whole list with no early exit and returns true if any compareXp parameter has a
	 * non-empty value. An empty list gives false.
	 */
	private boolean hasCompareXp(List busiParams) {
		boolean flag = false;
		for (int i = 0; i < busiParams.size(); i++) {
			if (((BusiParam) busiParams.get(i)).getParameter().equals("compareXp")
					&& (((BusiParam) busiParams.get(i)).getParamValue() != null)
					&& (!((BusiParam) busiParams.get(i)).getParamValue().equals(""))) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * The handler is created during construction with this activity and is passed to the
	 * second-party SDK start in loadBusiData.
	 */
	private Handler handler = new FingerprintHandler(this);

}
