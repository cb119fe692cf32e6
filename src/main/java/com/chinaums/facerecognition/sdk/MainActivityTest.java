/*
 * Test activity that builds a UMSFaceRecognition from a test-environment UMSConstParam and
 * connects four buttons to its calls: a recognition with fixed parameters, a recognition for the
 * entered ID number and name, a result query, and an app registration signed with HMAC-SHA256. The
 * recognition button saves the orderId and orderDate it generates in fields, and the query button
 * and onResume reuse them, so both need that button to have run first. A success callback from the
 * recognition clears isGetResult, and the next onResume then runs one result query and sets the
 * flag back.
 */
package com.chinaums.facerecognition.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.chinaums.opensdk.cons.OpenEnvironment;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.kobjects.base64.Base64;

public class MainActivityTest extends Activity {

	private String packageName = "com.chinaums.facerecognition.sdk";
	/**
	 * These fixed values are copied unchanged into CPFRActionParam by the fixed-parameter button;
	 * nothing here builds or checks them.
	 */
	private String signature = "nET+kaoMy1fomRvx2eHovtS20V/UjjufZi023WE5ZIKXZ0uSe53j4EQ3WjwEwoVL0bEQrRlYqkTAvsN/K4vNCHNUtt/Po/NMprLsMsdenohvd7skUvnoX2ihYF/aZGDd1eBD6QL64jHi4i+J4KCPsWQTD2g6+OEpIl5ep5PhsK0=";

	private String merNo = "078001705041377";
	private String instId = "";
	private String reqData = "eyJidXNpVHlwZSI6IjMwMDIiLCJvcmRlckRhdGUiOiIyMDE3MDUyMyIsImRldmljZU9zIjoiQW5kcm9pZCIsInNlbnNEYXRhIjoiRk1Kd3lJSno5QW1GY2hFSEtXMFNueHhheHVXS0FPN3lLR2dZRFpsajZJWWVHNisvZ0ErdTB6Z3NRWHRCVFIwSWtpelcxWnBXMFpZL2orSml6MjZhL2pZajhCMnROeTZOcW1FdGNTQ2VnaDJ3MzJmVHNMSlYxWFFTc2xocFVCM3dvMlQ2R1VCQWM2dW9HbWlnc09oR3BzdW9ZZDlmcTRaK3FYZVlDR0lRczE0PSIsImJnUmV0VXJsIjoiaHR0cDovLzEzMS4yNTIuODMuMjMzOjkwODAvQ1BQYXlXZWIvdmFzTm90aWNlIiwidXNyTmFtZSI6IuS7mOeri+W6kyIsIm9yZGVySWQiOiIwNzgwMDE3MDUwNDEzNzcyMDE3MDUyMzA5MjcwMSIsIm1lck5vIjoiMDc4MDAxNzA1MDQxMzc3In0=";
	private String env = "0";

	Button _btn_cptest;
	Button _btn_test;
	
	EditText _et_certno;
	EditText _et_certname;
	Button _btn_registtest;
	Button _btn_resulttest;
	UMSConstParam _umsConstParam = null;
	UMSFaceRecognition m_umsFaceR = null;
	String orderId;
	String orderDate;
	/**
	 * Starts true. Only a successful recognition callback sets it false, and onResume sets it back
	 * after it sends its query.
	 */
	Boolean isGetResult = true;
	/**
	 * Concatenates appId, timeStamp and nonce, signs the result with HMAC-SHA256 keyed by
	 * appSecret's bytes, and returns the signature in Base64. For example, "a", "t" and "n" give
	 * the message "atn". On any failure the method returns "" instead of throwing.
	 */
	private String gen_signature(String appId, String appSecret, String timeStamp, String nonce)
	{
		String message = appId + timeStamp + nonce;
		String converted = "";
		try {

			// Re-reads the GBK bytes as UTF-8. For ASCII input such as the digits and letters used
			// here, the text comes out unchanged. If the encoding throws, converted stays "" and
			// the HMAC is taken over empty input.
			converted = new String(message.getBytes("gbk"), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String resultStr = "";
		try {
			Mac hMac = Mac.getInstance("HmacSHA256");
			// getBytes() encodes the key with the platform default charset.
			SecretKeySpec spec = new SecretKeySpec(appSecret.getBytes(), "HmacSHA256");
			hMac.init(spec);
			byte[] buf = hMac.doFinal(converted.getBytes("UTF-8"));
			resultStr = Base64.encode(buf);
		} catch (Exception e) {
			System.out.println("Error");
		}
		return resultStr;
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_main_test);
		_umsConstParam = new UMSConstParam();
		_umsConstParam.set_packageName(packageName);
		// The environment chosen here decides which app ID is set just below and which secret the
		// register button uses.
		_umsConstParam.set_openEvironment(OpenEnvironment.TEST);
		if(_umsConstParam.get_openEvironment()==OpenEnvironment.PROD)
		{
			_umsConstParam.set_appID("YOUR_PROD_APP_ID");//生产
		}else
		{
			_umsConstParam.set_appID("YOUR_TEST_APP_ID");//测试
		}
		// 开发时需自行修改AppID
		m_umsFaceR = new UMSFaceRecognition(this, _umsConstParam);
		_btn_test = findViewById(R.id.btn_test);
		_btn_cptest = findViewById(R.id.btn_cptest);
		_btn_registtest = findViewById(R.id.btn_regist);
		_btn_resulttest = findViewById(R.id.btn_getresulttest);

		_et_certno = findViewById(R.id.et_certno);

		_et_certname = findViewById(R.id.et_certname);

		_btn_cptest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click builds a fresh param from the fixed fields above.
				CPFRActionParam param = new CPFRActionParam();
				param.set_packageName(packageName);
				param.set_signature(signature);
				param.set_merNo(merNo);
				param.set_instId(instId);
				param.set_reqData(reqData);
				param.set_env(env);
				m_umsFaceR.CPFaceRecognise(param);
			}
		});
		_btn_test.setOnClickListener(new View.OnClickListener() {
			@Override
			@SuppressLint("SimpleDateFormat")
			public void onClick(View v) {
				String certNo = _et_certno.getText().toString().trim();
				String certName = _et_certname.getText().toString().trim();
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
				SimpleDateFormat format_date = new SimpleDateFormat("yyyyMMdd");
				// Math.random()*100 truncated gives 0 to 99, so orderId is the 14-digit
				// yyyyMMddHHmmss time followed by one or two digits, which makes it 15 or 16
				// characters long.
				int rdm = (int) (Math.random() * 100);
				// orderId and orderDate are kept in fields so that the query button and onResume
				// can query this same order later.
				orderId = format.format(new Date()) + rdm;

				orderDate = format_date.format(new Date());

				m_umsFaceR.UMSFaceRecognise(certNo, certName, orderId, orderDate,
						new IUMSResultInfoCallBack() {

							@Override
							public void onSuccess(Context context, String code, String msg,
									String json_data) {
								Toast.makeText(context, "人脸识别参数拼装测试:\n" + code + ":" + msg, Toast.LENGTH_LONG)
										.show();
								// Tells onResume to run one result query when the activity comes
								// back to the front.
								isGetResult = false;

							}

							@Override
							public void onError(Context context, String code, String msg) {
								Toast.makeText(context, "人脸识别参数拼装测试:\n" + code + ":" + msg, Toast.LENGTH_LONG)
										.show();

							}
						});

			}
		});
		_btn_resulttest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the orderId and orderDate from the last recognition click. Both are null
				// until that button has run.
				m_umsFaceR.UMSFaceRecogniseResultQuery(orderId, orderDate,
						new IUMSResultInfoCallBack() {

							@Override
							public void onSuccess(Context context, String code, String msg,
									String json_data) {
								Toast.makeText(context,
										"人脸识别获取结果:\n" + code + ":" + msg + "\nJson:" + json_data,
										Toast.LENGTH_LONG).show();
							}

							@Override
							public void onError(Context context, String code, String msg) {
								Toast.makeText(context, "人脸识别获取结果:\n" + code + ":" + msg,
										Toast.LENGTH_LONG).show();

							}
						});

			}

		});

		_btn_registtest.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View v) {

				// The app ID was set in onCreate by the same environment check that chooses the
				// secret below, so the ID and the secret always come from the same environment.
				String appId= _umsConstParam.get_appID();
				String appSecret="";		
				if(_umsConstParam.get_openEvironment()==OpenEnvironment.PROD)
				{
					appSecret="YOUR_PROD_APP_SECRET";
				}else
				{
					appSecret="YOUR_TEST_APP_SECRET";
				}
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
				String timestamp = format.format(new Date());

				// Milliseconds since the epoch as a decimal string. It differs from call to call
				// as long as two clicks land in different milliseconds.
				String nonce = String.valueOf(System.currentTimeMillis());

				// The signature covers appId, timestamp and nonce, so the same timestamp and nonce
				// must go into param.
				String resultStr = gen_signature(appId, appSecret, timestamp, nonce);

				UMSRegistActionParam param = new UMSRegistActionParam();
				param.set_timestamp(timestamp);
				param.set_nonce(nonce);
				param.set_signature(resultStr);
				m_umsFaceR.UMSRegist(param, new IUMSResultInfoCallBack() {

					@Override
					public void onSuccess(Context context, String code, String msg,
							String json_data) {
						Toast.makeText(context, "app注册:\n" + code + ":" + msg + "\nJson:" + json_data,
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onError(Context context, String code, String msg) {
						Toast.makeText(context, "app注册:\n" + code + ":" + msg, Toast.LENGTH_LONG)
								.show();

					}
				});

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs only after a success callback set the flag false. Setting it back to true
		// afterwards gives one query per success rather than one per resume.
		if (!isGetResult) {
			m_umsFaceR.UMSFaceRecogniseResultQuery(orderId, orderDate,
					new IUMSResultInfoCallBack() {

						@Override
						public void onSuccess(Context context, String code, String msg,
								String json_data) {
							Toast.makeText(context,
									"人脸识别获取结果:\n" + code + ":" + msg + "\nJson:" + json_data,
									Toast.LENGTH_LONG).show();
						}

						@Override
						public void onError(Context context, String code, String msg) {
							Toast.makeText(context, "人脸识别获取结果:\n" + code + ":" + msg,
									Toast.LENGTH_LONG).show();

						}
					});
			isGetResult = true;
		}
	}

}
