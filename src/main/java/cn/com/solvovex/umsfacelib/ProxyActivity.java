/*
 * Runs a face-recognition check for the identity number and name passed in the launching intent,
 * and reports the outcome to the caller as RESULT_OK or RESULT_CANCELED. onCreate checks the
 * extras and starts one AtomicTask that chains four inner steps. InitStep builds the SDK
 * parameters and client, RegisterStep signs and sends a registration, RecognizeStep starts
 * recognition with a fresh order id and date, and ResultStep queries the score for that order. The
 * steps share the outer fields _umsConstParam, m_umsFaceR, idno, name and recognizeStep, so each
 * relies on the earlier ones having set them. Recognition success is not reported from the SDK
 * callback but from onResume, once the activity is back in front.
 */
package cn.com.solvovex.umsfacelib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import cn.com.solvovex.library.android.utils.atomictask.AsyncStep;
import cn.com.solvovex.library.android.utils.atomictask.AtomicTask;
import cn.com.solvovex.library.android.utils.atomictask.Step;
import cn.com.solvovex.library.android.utils.atomictask.StepResult;
import cn.com.solvovex.library.android.utils.atomictask.SyncStep;
import cn.com.solvovex.umsfacelib.bean.RecResult;

import com.chinaums.facerecognition.sdk.IUMSResultInfoCallBack;
import com.chinaums.facerecognition.sdk.UMSConstParam;
import com.chinaums.facerecognition.sdk.UMSFaceRecognition;
import com.chinaums.facerecognition.sdk.UMSRegistActionParam;
import com.chinaums.opensdk.cons.OpenEnvironment;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.kobjects.base64.Base64;

public class ProxyActivity extends FragmentActivity {
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String SDK_KEY = "YOUR_SDK_KEY";

    /**
     * Both stay null until InitStep runs; RegisterStep, RecognizeStep and ResultStep all
     * dereference them.
     */
    private UMSConstParam _umsConstParam = null;
    private UMSFaceRecognition m_umsFaceR = null;

    private String idno;
    private String name;

    private String TAG = "ProxyActivity";
    /**
     * Set only from RecognizeStep's success callback, to the same instance the task is running, so
     * onResume and ResultStep can reach its order data through it.
     */
    private RecognizeStep recognizeStep;

    /**
     * The signature is the Base64 of HMAC-SHA256 over appId + timestamp + nonce, keyed with the
     * bytes of appKey. For example, appId "A1", timestamp T and nonce N sign the message "A1"
     * followed by T and N.
     */
    private String genSignature(String appId, String appKey, String timestamp, String nonce) {
        String result = "";
        String message = appId + timestamp + nonce;
        try {
            // Encodes the message as GBK and decodes those bytes as UTF-8. For ASCII letters and
            // digits both encodings give the same bytes, so such a message comes through
            // unchanged.
            message = new String(message.getBytes("gbk"), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If GBK is unavailable, the signature is still computed, but over an empty message.
            message = "";
        }
        try {
            Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
// 用给定密钥初始化 Mac 对象
            SecretKeySpec secret_key = new SecretKeySpec(appKey.getBytes(), "HmacSHA256");
            sha256_HMAC.init(secret_key);

// 完成 Mac 操作
            result = Base64.encode(sha256_HMAC.doFinal(message.getBytes("UTF-8")));
        } catch (Exception e) {
            // Any failure in creating, initialising or running the Mac leaves result as the empty
            // string, and that is what gets returned.
            System.out.println("Error");
        }
        return result;
    }

    private void startProcess() {
        // The order of the steps matters, because each later step reads state that the earlier
        // ones set. The callback maps a successful StepResult to RESULT_OK and anything else to
        // RESULT_CANCELED, and finishes the activity in both cases.
        new AtomicTask().steps(new InitStep(), new RegisterStep(), new RecognizeStep(), new ResultStep())
                .callback(new Step.ResultCallback() {
                    @Override
                    public void onExecResult(Step step, StepResult stepResult) {
                        if (stepResult.isSuccess()) {
                            setResult(RESULT_OK);
                        } else {
                            setResult(RESULT_CANCELED);
                        }
                        finish();
                    }
                })
                .start();
    }

    /**
     * Finishes without setting a result here, so the caller gets the last result set, or
     * RESULT_CANCELED if none was set.
     */
    public void back(View v){
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proxy);

        idno = getIntent().getStringExtra("idno");
        name = getIntent().getStringExtra("name");
        // Both extras are required; a missing or empty value cancels before any SDK work starts.
        if (TextUtils.isEmpty(idno) || TextUtils.isEmpty(name)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Lower-cases the letters in the id number using the default locale, so a trailing "X" is
        // sent as "x".
        idno = idno.toLowerCase();

        startProcess();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the pending recognition when the activity comes back to the front after the
        // SDK's success callback. The flag is then cleared, so later resumes do not report it
        // again.
        if (recognizeStep != null) {
            if (recognizeStep.canQueryResultNow) {
                recognizeStep.onExecResult(new StepResult(0, "认证完成，等待查询结果"));
                recognizeStep.canQueryResultNow = false;
            }
        }
    }

    class InitStep extends SyncStep {
        private void onInit() {
            //初始化接口参数
            _umsConstParam = new UMSConstParam();
            _umsConstParam.set_packageName(getPackageName());
            // The package name, environment and app id are set before the client is built, because
            // the constructor takes this parameter object.
            _umsConstParam.set_openEvironment(OpenEnvironment.PROD);
            _umsConstParam.set_appID(APP_ID);
            //初始化SDK
            m_umsFaceR = new UMSFaceRecognition(ProxyActivity.this, _umsConstParam);
        }

        @Override
        protected StepResult execSync() {
            onInit();
            return new StepResult(0, "初始化完成");
        }

        @Override
        protected void revokeInternal() {

        }
    }

    class RegisterStep extends AsyncStep {
        private void reg() {
            //注册接口
            String appId = _umsConstParam.get_appID(); //appid唯一标识
            // SDK_KEY is the HMAC key for genSignature. appId comes from the parameters InitStep
            // set, so this step needs InitStep to have run first.
            String appKey = SDK_KEY; //签名key
            String timestamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()); //时间戳
            String nonce = System.currentTimeMillis() + "";
            // The same timestamp and nonce go into both the signature and the request, so each is
            // generated once and reused.
            String signature = genSignature(appId, appKey, timestamp, nonce);
            UMSRegistActionParam registActionParam = new UMSRegistActionParam();
            registActionParam.set_timestamp(timestamp);
            registActionParam.set_nonce(nonce);
            registActionParam.set_signature(signature);

            m_umsFaceR.UMSRegist(registActionParam, new IUMSResultInfoCallBack() {
                @Override
                public void onError(Context context, String code, String msg) {
                    // A registration failure ends the step with code 1 and the SDK's message.
                    // Success ends it with code 0, without checking the SDK code or jsonData.
                    RegisterStep.this.onExecResult(new StepResult(1, msg));
                }

                @Override
                public void onSuccess(Context context, String code, String msg, String jsonData) {
                    RegisterStep.this.onExecResult(new StepResult(0, "注册成功"));
                }
            });
        }

        @Override
        protected void execInternal() {
            reg();
        }

        @Override
        protected void revokeInternal() {

        }
    }

    class RecognizeStep extends AsyncStep {
        /**
         * Written by startRecognize and read by ResultStep for the result query.
         */
        private String orderId;
        private String orderDate;
        /**
         * Set to true by the success callback and consumed by onResume. It stays false on error,
         * so a resume after a failed recognition reports nothing.
         */
        private boolean canQueryResultNow = false;

        @SuppressLint("SimpleDateFormat")
        private void startRecognize() {
            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
            // suffix is in the range 0..99 and is appended without padding. A 14-digit time plus 7
            // gives a 15-character orderId, and plus 42 gives 16.
            int suffix = (int) (Math.random() * 100);
            // orderId begins with the 14-digit yyyyMMddHHmmss time; orderDate is the yyyyMMdd day.
            orderId = timeFormat.format(new Date()) + suffix;
            orderDate = dateFormat.format(new Date());
            //开始认证
            m_umsFaceR.UMSFaceRecognise(idno, name, orderId, orderDate, new IUMSResultInfoCallBack() {
                @Override
                public void onError(Context context, String code, String msg) {
                    // Recognition errors end the step with code 2.
                    RecognizeStep.this.onExecResult(new StepResult(2, msg));
                }

                @Override
                public void onSuccess(Context context, String code, String msg, String jsonData) {
                    // the result is queried once the activity resumes
                    ProxyActivity.this.recognizeStep = RecognizeStep.this;
                    RecognizeStep.this.canQueryResultNow = true;
                }
            });
        }

        @Override
        protected void execInternal() {
            startRecognize();
        }

        @Override
        protected void onExecResult(StepResult stepResult) {
            // Only delegates to the superclass; onResume calls it on the stored instance.
            super.onExecResult(stepResult);
        }

        @Override
        protected void revokeInternal() {

        }
    }

    class ResultStep extends AsyncStep {
        private void queryResult() {
            // Reads the order id and date from the instance stored in recognizeStep, so this step
            // can only work after recognition succeeded and onResume reported it.
            m_umsFaceR.UMSFaceRecogniseResultQuery(recognizeStep.orderId, recognizeStep.orderDate, new IUMSResultInfoCallBack() {
                @Override
                public void onError(Context context, String code, String msg) {
                    // Any query error fails with code 1, whatever the SDK's message says.
                    ResultStep.this.onExecResult(new StepResult(1, "认证失败"));
                }

                @Override
                public void onSuccess(Context context, String code, String msg, String jsonData) {
                    RecResult recResult = new Gson().fromJson(jsonData, RecResult.class);
                    // score stays 0 unless the code is "00", the JSON parses to a RecResult with
                    // data, and its score string parses as a double. A null or non-numeric score
                    // is caught and leaves the score at 0.
                    double score = 0;
                    if ("00".equals(code) && recResult != null) {
                        RecResult.DataBean dataBean = recResult.getData();
                        if (dataBean != null) {
                            String strScore = dataBean.getScore();
                            try {
                                score = Double.valueOf(strScore);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The threshold is strict: "70" gives 70.0 and fails with code 12, while
                    // "70.5" passes.
                    if (score > 70d) {
                        ResultStep.this.onExecResult(new StepResult(0, "认证成功"));
                    } else {
                        ResultStep.this.onExecResult(new StepResult(12, "认证失败"));
                    }
                }
            });
        }

        @Override
        protected void execInternal() {
            queryResult();
        }

        @Override
        protected void revokeInternal() {

        }
    }
}
