/*
 * Hosts a bank web page in a WebView and acts as its native bridge. The page calls methods on
 * WebAppInterface, registered as ccb_android_js_object, and gets answers back as javascript: calls
 * such as scanIdCardFrontResult or errorHandle. Card, ID and face scans first pass a camera
 * permission check. They then run an OCR or liveness activity, and the result is turned into JSON
 * for the page. Activity fields carry state between calls: scan images, idCardEntity and photo
 * feed the later picture upload and face-info request, and securityReq and safe must be built by
 * initESafe before sendSecurityReq posts. Uploads run front image then back image, each step
 * started from the previous step's success callback.
 */
package com.symetor.companybank.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.symetor.companybank.Listener.CheckPermissionListener;
import com.symetor.companybank.OcrlibInterfaceImpl;
import com.symetor.companybank.R;
import com.symetor.companybank.constant.ESafeConfig;
import com.symetor.companybank.constant.HostAddress;
import com.symetor.companybank.controller.MainController;
import com.symetor.companybank.entity.BankEntity;
import com.symetor.companybank.entity.FileUploadEntity;
import com.symetor.companybank.entity.IDCardEntity;
import com.symetor.companybank.entity.SecurityReq;
import com.symetor.companybank.entity.SecurityReqBody;
import com.symetor.companybank.utils.DateUtils;
import com.symetor.companybank.utils.DeviceUtils;
import com.symetor.companybank.utils.EsafeUtils;
import com.symetor.companybank.utils.FileUtils;
import com.symetor.companybank.utils.JsonUtils;
import com.symetor.companybank.utils.LoadingDialogUtils;
import com.symetor.crypto.tp.tool.eSafeLib;
import com.symetor.js.CcbAndroidJsInterface;
import com.intsig.ccrengine.ISCardScanActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tendyron.facelib.impl.FacelibInterface;
import com.tendyron.facelib.impl.IBank;
import com.tendyron.ocrlib.impl.OcrlibInterface;

import java.io.File;
import java.util.Calendar;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONException;
import org.json.JSONObject;

public class MainBankActivity extends Activity implements View.OnClickListener {
    public static final String FEILD_CITYID = "cityid";
    public static final String FEILD_URL = "url";
    /**
     * These request codes double as permission request codes, so each value must stay distinct.
     * The same int routes both onRequestPermissionsResult, through permissionListener, and
     * onActivityResult back to the scan that started it.
     */
    public static final int REQUEST_CODE_IDCARD_SIDE_FRONT = 1;
    public static final int REQUEST_CODE_IDCARD_SIDE_BACK = 2;
    public static final int REQUEST_CODE_BANK_CARD = 3;
    public static final int WEBVIEW_ACTIVITY_CODE = 4;
    private static final int READ_PHONE_STATE_CODE = 5;
    private static final int OCR_CAMERA_REQUEST_CODE = 6;
    private static final int FACE_CAMERA_REQUEST_CODE = 7;
    /**
     * Set only by initESafe. sendSecurityReq decrypts successful replies with it, so initESafe
     * must have run first; initSecurityReq makes sure of that.
     */
    eSafeLib safe;
    private String TAG = "MainActivity";
    private IDCardEntity idCardEntity;
    private BankEntity bankEntity;
    Context mContext;
    SecurityReqBody securityReqBody;
    SecurityReq securityReq;
    FileUploadEntity fileUploadEntity;
    CcbAndroidJsInterface ccbAndroidJsInterface;
    private WebView myWebView = null;
    /**
     * When true, initWebView loads the bundled test page instead of bankurl, and
     * saveIdCardPic2Cache uses reqParam itself as the file name instead of reading JSON.
     */
    private boolean isUseLocal = false;
    private String bankurl;
    OcrlibInterface ocr;
    FacelibInterface face;
    /**
     * Base64 of the best liveness frame with line breaks removed. initSecurityReq sends it unless
     * FaceType is 1 and an ID scan has created idCardEntity.
     */
    String photo = "";
    /**
     * Shared by the sendSecurityReq callbacks. It holds the raw reply, then the decrypted text or
     * the error message, and the UI-thread runnable reads it later.
     */
    String result = "";
    /**
     * Raw scan pictures kept until the page calls createPicture, when saveIdCardPic2Cache
     * compresses and writes them. Each stays null until its side has been scanned.
     */
    byte[] imageBytesBack;
    byte[] imageBytesFront;
    /**
     * Base64 portrait crop from the ID front scan, used as the face image when the page passes
     * FaceType 1.
     */
    String cardFace = "";
    /**
     * Carries FrontPicPath and BackPicPath from saveIdCardPic2Cache to the chained uploadFiles
     * calls, which read these paths and delete the files after a successful upload.
     */
    JSONObject jsonPicPath = new JSONObject();
    /**
     * Base name from the page's File_Nm, set by initFileUpload. uploadFiles appends _ZM.jpg for
     * the front upload and _FM.jpg for the back upload.
     */
    String fileNm = "";
    /**
     * Filled from the WebView's cookies in onPageFinished and passed to MainController.uploadFiles
     * together with each file.
     */
    CookieStore cookieStore = new BasicCookieStore();
    /**
     * Called by initPermissiont when the camera permission is already held, and by
     * onRequestPermissionsResult after the dialog. onPermissionGranted maps the request code back
     * to the scan that asked for it. A denial does nothing, so the page gets no reply in that
     * case.
     */
    CheckPermissionListener permissionListener = new CheckPermissionListener() {
        @Override
        public void onPermissionDeny(int which) {

        }

        @Override
        public void onPermissionGranted(int which) {
            switch (which) {
                case REQUEST_CODE_BANK_CARD:
                    scanBandCard();
                    break;
                case REQUEST_CODE_IDCARD_SIDE_FRONT:
                    scanIDCard(REQUEST_CODE_IDCARD_SIDE_FRONT);
                    break;
                case REQUEST_CODE_IDCARD_SIDE_BACK:
                    scanIDCard(REQUEST_CODE_IDCARD_SIDE_BACK);
                    break;
                case FACE_CAMERA_REQUEST_CODE:
                    startfaceScan();
                    break;
            }
        }

        @Override
        public void onPermissionRequestResult(int which, String[] permissions, int[] grantResults) {

        }
    };

    /**
     * The face library decides which thread this callback runs on, so every WebView call here is
     * posted with runOnUiThread. An errCode of 0 means success; any other value goes to the page's
     * errorHandle.
     */
    private void handleFaceResult(final int errCode, FacelibInterface.faceInfo[] infos) {
        if (errCode == 0) {
            //生物活体检测成功
            FacelibInterface.faceInfo faceInfo = infos[0];
            byte[] imgBestShot = faceInfo.img;
            // Base64.DEFAULT inserts a line break every 76 characters. The breaks are stripped so
            // the string can sit in a single JSON field.
            photo = android.util.Base64.encodeToString(imgBestShot, android.util.Base64.DEFAULT);
            photo = photo.replaceAll("\r|\n", "");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The page only learns that the capture succeeded and receives an empty
                    // picture field. The image itself stays in photo and reaches the server later
                    // through requestFaceInfo.
                    myWebView.loadUrl("javascript:scanFaceResult('{\"picture\":\"\"}')");
                }
            });
        } else {
            // Calling run() directly executes this block inline on the current thread. Only the
            // inner runOnUiThread changes threads.
            new Runnable() {
                @Override
                public void run() {
                    String errorMsg = "用户取消操作。";
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // errCode is inserted as a bare number and the message as a
                            // single-quoted JS string.
                            myWebView.loadUrl("javascript:errorHandle(" + errCode + ",'" + errorMsg + "')");
                        }
                    });
                }
            }.run();
        }
    }

    /**
     * Copies upload metadata from the page's JSON, and missing keys become empty strings. File_Nm
     * goes to fileNm rather than into the entity, because uploadFiles sets the entity's File_Nm
     * separately for each side.
     */
    private void initFileUpload(String reqParam) {
        fileUploadEntity = new FileUploadEntity();
        fileUploadEntity.USERID = JsonUtils.getString(reqParam, "USERID", "");
        fileUploadEntity.BRANCHID = JsonUtils.getString(reqParam, "BRANCHID", "");
        fileUploadEntity.TXCODE = JsonUtils.getString(reqParam, "TXCODE", "");
        fileUploadEntity.File_Date = JsonUtils.getString(reqParam, "File_Date", "");
        fileUploadEntity.CCB_IBSVersion = JsonUtils.getString(reqParam, "CCB_IBSVersion", "");
        fileUploadEntity.ACTION = JsonUtils.getString(reqParam, "ACTION", "");
        fileNm = JsonUtils.getString(reqParam, "File_Nm", "");
    }

    private void initSecurityReq(String reqParam) {
        initSecurityReq(reqParam, null);
    }

    /**
     * Parses the page JSON into the body, then replaces SYSTEM_TIME and HARDWARESN with the
     * current timestamp and the device id. Any values the page sent under those names are
     * overwritten.
     */
    private void initSecurityReqBody(String reqParam) {
        securityReqBody = JsonUtils.jsonToBean(reqParam, SecurityReqBody.class);
        securityReqBody.SYSTEM_TIME = DateUtils.getCurrentDate(DateUtils.dateFormatTimeStamp);
        securityReqBody.HARDWARESN = DeviceUtils.getDeviceId(mContext);
    }

    private void requestPermission(String[] permissions, int requesCode) {
        ActivityCompat.requestPermissions(this, permissions, requesCode);
    }


    /**
     * The OCR library prepares the intent before it is launched. The result arrives in
     * onActivityResult under REQUEST_CODE_BANK_CARD.
     */
    private void scanBandCard() {

        Intent intent = new Intent(this, ISCardScanActivity.class);
        ocr.startScanBankCardActivity(intent);
        startActivityForResult(intent, REQUEST_CODE_BANK_CARD);
    }


    /**
     * Any type other than the front code is treated as the back side, using OCR card type 2 and
     * REQUEST_CODE_IDCARD_SIDE_BACK.
     */
    private void scanIDCard(int type) {
        int requestCode;
        Intent intent = new Intent(this, com.intsig.idcardscan.sdk.ISCardScanActivity.class);
        int cardType;

        if (REQUEST_CODE_IDCARD_SIDE_FRONT == type) {
            cardType = 1;
            requestCode = REQUEST_CODE_IDCARD_SIDE_FRONT;
        } else {
            cardType = 2;
            requestCode = REQUEST_CODE_IDCARD_SIDE_BACK;
        }

        ocr.startScanIDCardActivity(intent, cardType, 80);
        startActivityForResult(intent, requestCode);
    }


    /**
     * Posts securityReq and securityReqBody, which initSecurityReq must fill first. Every outcome
     * dismisses the loading dialog and answers the page once. Success gives requestFaceInfoResult
     * with the decrypted payload. A server error gives errorHandle with the server's code and
     * message. A transport failure, an empty reply or unparsable JSON gives errorHandle with null
     * and a fixed network message.
     */
    private void sendSecurityReq() {
        MainController.getInstance().postSecurity(mContext, securityReq, securityReqBody, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, final String responseString) {
                LoadingDialogUtils.getInstance().dismissLoading();
                new Runnable() {
                    @Override
                    public void run() {
                        String errorMsg = "网络异常，请稍后尝试。";
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                myWebView.loadUrl("javascript:errorHandle(null,'" + errorMsg + "')");
                            }
                        });
                    }
                }.run();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LoadingDialogUtils.getInstance().dismissLoading();
                if (responseInfo != null && !TextUtils.isEmpty(responseInfo.result)) {
                    result = responseInfo.result;
                    try {
                        JSONObject jsonStatus = new JSONObject(responseInfo.result);
                        // A Res_Rtn_Code of "000000" marks success, and only then is Ret_Enc_Inf
                        // decrypted with safe. A missing key throws JSONException, which the catch
                        // below reports to the page.
                        if ("000000".equals(jsonStatus.getString("Res_Rtn_Code"))) {
                            result = safe.tranDecrypt(jsonStatus.getString("Ret_Enc_Inf"));
                            // A null or empty decrypt result is normalized to an empty string
                            // before it is handed to the page.
                            result = TextUtils.isEmpty(result) ? "" : result;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // JSONObject.quote wraps the text in double quotes and escapes
                                    // quotes, backslashes and control characters. This lets
                                    // arbitrary server text sit inside the javascript: URL as one
                                    // string literal.
                                    myWebView.loadUrl("javascript:requestFaceInfoResult(" + JSONObject.quote(result) + ")");
                                }
                            });
                        } else {
                            result = jsonStatus.getString("Res_Rtn_Msg");
                            final String code = jsonStatus.getString("Res_Rtn_Code");
                            new Runnable() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            myWebView.loadUrl("javascript:errorHandle(" + JSONObject.quote(code) + "," + JSONObject.quote(result) + ")");
                                        }
                                    });
                                }
                            }.run();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                myWebView.loadUrl("javascript:errorHandle(null,'网络异常，请稍后尝试。')");
                            }
                        });
                    }
                } else {
                    new Runnable() {
                        @Override
                        public void run() {
                            String errorMsg = "网络异常，请稍后尝试。";
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    myWebView.loadUrl("javascript:errorHandle(null,'" + errorMsg + "')");
                                }
                            });
                        }
                    }.run();
                }
            }

        });
    }

    /**
     * Fills the request header from the security library and reports it to the page through
     * createESafeResult. It is called by the page's createESafe and, when securityReq is still
     * null, by initSecurityReq. Each call replaces both safe and securityReq, so BRANCHID and
     * TXCODE must be set afterwards.
     */
    public void initESafe() {
        safe = EsafeUtils.getESafeLib(mContext);
        securityReq = new SecurityReq();
        securityReq.SYS_CODE = safe.getSYS_CODE();
        securityReq.APP_NAME = safe.getAPP_NAME();
        securityReq.MP_CODE = safe.getMP_CODE();
        securityReq.SEC_VERSION = safe.getVersion();
        // A missing IMEI or GPS value is sent as an empty string rather than null.
        securityReq.APP_IMEI = TextUtils.isEmpty(safe.getIMEI()) ? "" : safe.getIMEI();
        securityReq.GPS_INFO = TextUtils.isEmpty(safe.getGPS()) ? "" : safe.getGPS();
        final String result = JsonUtils.toJson(securityReq);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myWebView.loadUrl("javascript:createESafeResult(" + JSONObject.quote(result) + ")");
            }
        });
    }


    /**
     * If str is not granted, it is requested together with WRITE_EXTERNAL_STORAGE, and the scan
     * starts later from onRequestPermissionsResult. If str is already granted, the scan starts at
     * once. onPermissionDeny is also called before the dialog, but it does nothing.
     */
    public void initPermissiont(String str, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, str) != PackageManager.PERMISSION_GRANTED) {
            if (permissionListener != null) {
                permissionListener.onPermissionDeny(requestCode);
            }

            ActivityCompat.requestPermissions(this, new String[]{str, Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        } else {
            if (permissionListener != null) {
                permissionListener.onPermissionGranted(requestCode);
            }
        }

    }


    /**
     * Must run after onCreate has set myWebView, ccbAndroidJsInterface and bankurl, because it
     * registers the bridge and loads the page.
     */
    public void initWebView() {

        WebSettings webSettings = myWebView.getSettings();
        //设置WebView可以执行JavaScript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        /*********************cache******************************/
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBuiltInZoomControls(true);// 设置显示缩放按钮
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);// 支持缩放 
        webSettings.setDefaultFontSize(18);  //设置默认文字大小

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        //设置webview自适应屏幕大小
        webSettings.setUseWideViewPort(true);

        //禁止访问文件
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        myWebView.setHorizontalScrollBarEnabled(false);
        myWebView.setVerticalScrollBarEnabled(true);
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                CookieManager cookieManager = CookieManager.getInstance();
                String cookieStr = cookieManager.getCookie(url);
                if (cookieStr != null) {
                    String[] cookies = cookieStr.split(";");
                    for (String cookie : cookies) {
                        String[] arg = cookie.split("=");
                        if (arg != null && arg.length > 1) {
                            BasicClientCookie basicClientCookie = new BasicClientCookie(arg[0], arg[1]);
                            cookieStore.addCookie(basicClientCookie);
                        }
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView webview, SslErrorHandler handle, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handle.cancel();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

        });

        // Returning false leaves key handling to the WebView and the activity, so onKeyDown still
        // receives Back.
        myWebView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(myWebView, true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote WebView debugging is turned on only when the app's debuggable flag is set.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        // Registered before loadUrl, because an added interface becomes visible only from the next
        // page load. Page script calls the native methods under the name ccb_android_js_object.
        myWebView.addJavascriptInterface(ccbAndroidJsInterface, "ccb_android_js_object");

        //设置要访问的网页
        if (isUseLocal) {
            myWebView.loadUrl("file:///android_asset/www/test.html");
        } else {
            myWebView.loadUrl(bankurl);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (REQUEST_CODE_IDCARD_SIDE_FRONT == requestCode) {
            ocr.ScanIDCardActivityResult(resultCode, data);
            // idCardEntity persists across scans, so a back scan adds its fields to those the
            // front scan filled.
            if (idCardEntity == null) {
                idCardEntity = new IDCardEntity();
            }
            if(data != null) {
                idCardEntity.cardName = data.getStringExtra("com.tendyron.ocrlib.name");
                idCardEntity.cardDate = data.getStringExtra("com.tendyron.ocrlib.date");
                String cardDate = idCardEntity.cardDate;
                if (cardDate != null) {
                    // Calendar.MONTH is zero-based, so a March date gives 2 and the +1 turns it
                    // into 3 before fillZero.
                    Calendar calendar = DateUtils.strToCalendar(cardDate, DateUtils.dateFormatYMD3);
                    idCardEntity.cardYear = calendar.get(Calendar.YEAR) + "";
                    idCardEntity.cardMonth = DateUtils.fillZero(calendar.get(Calendar.MONTH) + 1);
                    idCardEntity.cardDay = DateUtils.fillZero(calendar.get(Calendar.DATE));
                }
                idCardEntity.cardSex = data.getStringExtra("com.tendyron.ocrlib.sex");
                idCardEntity.cardNation = data.getStringExtra("com.tendyron.ocrlib.nation");
                idCardEntity.cardAddress = data.getStringExtra("com.tendyron.ocrlib.address");
                idCardEntity.cardID = data.getStringExtra("com.tendyron.ocrlib.id");
                imageBytesFront = data.getByteArrayExtra("com.tendyron.ocrlib.picture");

				if (imageBytesFront != null) {
					BitmapFactory.decodeByteArray(imageBytesFront, 0, imageBytesFront.length);
					// cardImage holds the front picture until a back scan overwrites it with the
					// back picture.
					idCardEntity.cardImage = android.util.Base64.encodeToString(imageBytesFront, Base64.DEFAULT);
					idCardEntity.cardImage = idCardEntity.cardImage.replaceAll("\r|\n","");
				}

                // The portrait crop is kept separately in cardFace for a later face-info request
                // with FaceType 1.
                byte[] imageByte = data.getByteArrayExtra("com.tendyron.ocrlib.avatar");
				if (imageByte != null) {
					// 人脸图
					BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
					cardFace = Base64.encodeToString(imageByte, Base64.DEFAULT);
					cardFace = cardFace.replaceAll("\r|\n","");
				}

                new Runnable() {
                    @Override
                    public void run() {
                        String json = JsonUtils.toJson(idCardEntity);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                myWebView.loadUrl("javascript:scanIdCardFrontResult(" + JSONObject.quote(json) + ")");
                            }
                        });
                    }
                }.run();
            }

        } else if (REQUEST_CODE_IDCARD_SIDE_BACK == requestCode) {
            ocr.ScanIDCardActivityResult(resultCode, data);
            if (idCardEntity == null) {
                idCardEntity = new IDCardEntity();
            }
            if(data != null) {
                idCardEntity.cardAuthority = data.getStringExtra("com.tendyron.ocrlib.authority");
                // Every '.' is removed from the validity string before it goes to the page.
                idCardEntity.cardValidity = data.getStringExtra("com.tendyron.ocrlib.validity").replace(".", "");
                imageBytesBack = data.getByteArrayExtra("com.tendyron.ocrlib.picture");
                if (imageBytesBack != null) {
                    // 背面的图
                    BitmapFactory.decodeByteArray(imageBytesBack, 0, imageBytesBack.length);
                    idCardEntity.cardImage = android.util.Base64.encodeToString(imageBytesBack, Base64.DEFAULT);
                    idCardEntity.cardImage = idCardEntity.cardImage.replaceAll("\r|\n","");
                }
                new Runnable() {
                    @Override
                    public void run() {
                        String json = JsonUtils.toJson(idCardEntity);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                myWebView.loadUrl("javascript:scanIdCardBackResult(" + JSONObject.quote(json) + ")");
                            }
                        });
                    }
                }.run();
            }
        } else if (REQUEST_CODE_BANK_CARD == requestCode) {
            if (bankEntity == null) {
                bankEntity = new BankEntity();
            }
            ocr.ScanBankCardActivityResult(resultCode, data);

            if(data != null){
                // Spaces are removed from the card number, so grouped digits reach the page as one
                // unbroken string.
                bankEntity.bankcardNumber = data.getStringExtra("com.tendyron.ocrlib.number").replace(" ","");
                bankEntity.bankcardBankName = data.getStringExtra("com.tendyron.ocrlib.bankname");
                bankEntity.bankcardBandIdentificationNumber = data.getStringExtra("com.tendyron.ocrlib.bankidentificationnumber");
                bankEntity.bankcardCardName = data.getStringExtra("com.tendyron.ocrlib.cardname");
                bankEntity.bankcardCardType = data.getStringExtra("com.tendyron.ocrlib.cardtype");

                byte[] imageBytes = data.getByteArrayExtra("com.tendyron.ocrlib.bitmap");
                if (imageBytes != null) {
                    BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

                }

                new Runnable() {
                    @Override
                    public void run() {
                        String json = JsonUtils.toJson(bankEntity);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                myWebView.loadUrl("javascript:scanBankCardResult(" + JSONObject.quote(json) + ")");
                            }
                        });
                    }
                }.run();
            }

        } else if (WEBVIEW_ACTIVITY_CODE == requestCode) {
            // 接收设置返回结果
            final String params = data.getStringExtra("PARAMS");
            // PARAMS comes from the activity that openWebView started and is passed to the page's
            // closeWebViewResult.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    myWebView.loadUrl("javascript:closeWebViewResult(" + JSONObject.quote(params) + ")");
                }
            });
        }
    }


    public class WebAppInterface extends CcbAndroidJsInterface {    // 为 .js 文件提供接口
        /**
         * Instantiate the interface and set the context
         */
        WebAppInterface(Context ctx, LinearLayout rootView, WebView webView) {
            // The parent class receives the application context and ESafeConfig.eSafeKey. The
            // methods below work with the outer activity through mContext instead.
            super(ctx, ESafeConfig.eSafeKey, rootView, webView);
        }

        @JavascriptInterface   // 此句是关键，并且必须加上，否则JS方法无法调用此方法
        public void showToast(String toast) {
            Toast.makeText(mContext, toast, Toast.LENGTH_LONG).show();
        }

        @JavascriptInterface
        public void sendParams(final String params) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Echoes the input back to scanFaceResult with " success" appended. For the
                    // input abc, the page receives "abc success".
                    myWebView.loadUrl("javascript:scanFaceResult(" + JSONObject.quote(params + " success") + ")");
                }
            });
        }

        @JavascriptInterface
        public void createESafe(String reqParam) {
            initESafe();
        }

        @JavascriptInterface
        public void scanFace(String... args) {
            // Starts liveness capture once the camera permission is granted. The outcome reaches
            // the page through handleFaceResult.
            initPermissiont(Manifest.permission.CAMERA, FACE_CAMERA_REQUEST_CODE);
        }

        @JavascriptInterface
        public void requestFaceInfo(String reqParam) {
            // The image that is sent is whichever of photo or cardFace initSecurityReq picks. Both
            // start as empty strings until a liveness capture or ID front scan fills them.
            initSecurityReq(reqParam);
            sendSecurityReq();
        }

        @JavascriptInterface
        public void requestFaceInfoZX02(String reqParam) {
            // The "02" matters only as a non-null value, which makes initSecurityReq use
            // HostAddress.TXCODE_ZX02.
            initSecurityReq(reqParam, "02");
            sendSecurityReq();
        }

        @JavascriptInterface
        public void scanBankCard() {
            initPermissiont(Manifest.permission.CAMERA, REQUEST_CODE_BANK_CARD);
        }

        @JavascriptInterface
        public void scanIdCardFront() {
            initPermissiont(Manifest.permission.CAMERA, REQUEST_CODE_IDCARD_SIDE_FRONT);
        }

        @JavascriptInterface
        public void scanIdCardBack() {
            initPermissiont(Manifest.permission.CAMERA, REQUEST_CODE_IDCARD_SIDE_BACK);
        }

        @JavascriptInterface
        public void openWebView(String url) {
            // 跳转网页
            Intent intent = new Intent(mContext, CcbWebViewActivity.class);
            intent.putExtra(FEILD_URL, url);
            // The URL opens in a separate activity, and its result comes back through
            // onActivityResult under WEBVIEW_ACTIVITY_CODE.
            startActivityForResult(intent, WEBVIEW_ACTIVITY_CODE);
        }

        @JavascriptInterface
        public void createPicture(String reqParam) {
            // reqParam carries File_Nm and the upload metadata. The page's final answer is
            // createPictureResult or errorHandle from the upload chain.
            saveIdCardPic2Cache(reqParam);
        }

        @JavascriptInterface
        public void forBidScreenCap(String reqParam) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((Activity) mContext).getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                            WindowManager.LayoutParams.FLAG_SECURE);
                }
            });
        }

        @JavascriptInterface
        public void copyToClipboard(final String text) {
            // Puts the text on the clipboard as plain text under the label "Label".
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", text);
            clipboard.setPrimaryClip(clip);
        }
    }

    @Override
    protected void onPause() {
        // Persists WebView cookies when the activity leaves the foreground. Before Lollipop
        // CookieSyncManager does this; from Lollipop on, CookieManager.flush does.
        super.onPause();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before destroy() is called, and super.onDestroy
        // runs last.
        if (myWebView != null) {
            ViewGroup parent = (ViewGroup) myWebView.getParent();
            if (parent != null) {
                parent.removeView(myWebView);
            }
            myWebView.removeAllViews();
            myWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first and closes the activity only when no earlier
        // page is left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && myWebView.canGoBack()) {
            myWebView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order of steps matters. The OCR and face libraries are ready before any scan,
        // mContext is set before the bridge is built, and the view, bridge and url are all set
        // before initWebView loads the page.
        super.onCreate(savedInstanceState);
        face = IBank.getInstance(this);
        ocr = OcrlibInterfaceImpl.getInstance(this);
        ocr.ocrService("", ESafeConfig.ocrAppKey);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_bank_webview_main);
        mContext = this;
        myWebView = findViewById(R.id.webView);
        LinearLayout mainActivity = findViewById(R.id.mainActivity);
        ccbAndroidJsInterface = new WebAppInterface(mContext.getApplicationContext(), mainActivity, myWebView);
        findViewById(R.id.button).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        Intent intent = getIntent();
        // Read from the launching intent's url extra. initWebView loads it when isUseLocal is
        // false.
        bankurl = intent.getStringExtra(FEILD_URL);
        initWebView();
    }

    @Override
    public void onClick(View v) {
        // The back view finishes the activity, and the button view has no action.
        switch (v.getId()) {
            case R.id.back: {
                finish();
                break;
            }
            case R.id.button:
                break;
        }
    }


    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is checked. That entry belongs to the permission initPermissiont
        // passed as str, not to the storage permission requested with it.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionListener.onPermissionGranted(requestCode);
        } else {
            permissionListener.onPermissionDeny(requestCode);
        }

        permissionListener.onPermissionRequestResult(requestCode, permissions, grantResults);
    }

    /**
     * Compresses whichever scan images exist and writes them to the cache with _ZM and _FM
     * suffixes. It records the paths in jsonPicPath and then starts the upload chain with the
     * front image. A side that was never scanned keeps an empty path, and uploadFiles reports an
     * error when it reaches that side.
     */
    public void saveIdCardPic2Cache(String reqParam) {
        try {
            // With isUseLocal, the whole reqParam is used as the name. Otherwise the File_Nm field
            // is read, defaulting to an empty string.
            String filenm = isUseLocal ? reqParam : JsonUtils.getString(reqParam, "File_Nm", "");
            String frontPath = "";
            String backPath = "";
            if (imageBytesFront != null) {
                imageBytesFront = FileUtils.compressBitmap(imageBytesFront, 200);
                frontPath = FileUtils.writeImage2Cache(mContext, imageBytesFront, filenm + "_ZM");
            }
            if (imageBytesBack != null) {
                imageBytesBack = FileUtils.compressBitmap(imageBytesBack, 200);
                backPath = FileUtils.writeImage2Cache(mContext, imageBytesBack, filenm + "_FM");
            }
            jsonPicPath.put("FrontPicPath", frontPath);
            jsonPicPath.put("BackPicPath", backPath);
            initFileUpload(reqParam);
            uploadFiles(REQUEST_CODE_IDCARD_SIDE_FRONT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts blink liveness detection, whose result goes to handleFaceResult. An exception while
     * starting is caught and ignored, so in that case the page gets no reply.
     */
    public void startfaceScan() {
        try {
            face.startLivenessAsync(mContext, "BLINK", new FacelibInterface.FaceCallback<FacelibInterface.faceInfo[]>() {
                @Override
                public void onResult(final int errCode, FacelibInterface.faceInfo[] infos) {
                    handleFaceResult(errCode, infos);
                }
            });
        } catch (Exception e) {
        }
    }


    /**
     * Uploads one side and, on success, moves to the next. A successful front upload starts the
     * back upload and deletes the front file. A successful back upload deletes the back file and
     * calls createPictureResult. Any failure calls errorHandle and ends the chain, leaving the
     * cached files where they are.
     */
    public void uploadFiles(int requestCode) {
        try {
            String filePath = "";
            if (REQUEST_CODE_IDCARD_SIDE_FRONT == requestCode) {
                filePath = jsonPicPath.getString("FrontPicPath");
                fileUploadEntity.File_Nm = fileNm + "_ZM.jpg";
            } else if (REQUEST_CODE_IDCARD_SIDE_BACK == requestCode) {
                filePath = jsonPicPath.getString("BackPicPath");
                fileUploadEntity.File_Nm = fileNm + "_FM.jpg";
            }

            // An empty path means that side had no image, so the page is told at once and no
            // request is sent.
            if (TextUtils.isEmpty(filePath)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        myWebView.loadUrl("javascript:errorHandle(null,'上传图片失败，请稍后尝试。')");
                    }
                });
                return;
            }

            File file = new File(filePath);

            MainController.getInstance().uploadFiles(cookieStore, file, fileUploadEntity, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, final String responseString) {
                    LoadingDialogUtils.getInstance().dismissLoading();
                    new Runnable() {
                        @Override
                        public void run() {
                            String errorMsg = "网络异常，请稍后尝试。";
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    myWebView.loadUrl("javascript:errorHandle(null,'" + errorMsg + "')");
                                }
                            });
                        }
                    }.run();
                }

                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                    LoadingDialogUtils.getInstance().dismissLoading();
                    boolean retFile = false;
                    // The reply counts as success only when its SUCCESS field is true. A null
                    // result or a missing field counts as failure.
                    if (responseInfo.result != null) {
                        retFile = JsonUtils.getBoolean(responseInfo.result.toString(), "SUCCESS", false);
                    }

                    if (retFile && REQUEST_CODE_IDCARD_SIDE_FRONT == requestCode) {
                        // The back upload starts before the front file is deleted. Both steps read
                        // paths that saveIdCardPic2Cache stored in jsonPicPath.
                        uploadFiles(REQUEST_CODE_IDCARD_SIDE_BACK);
                        try {
                            FileUtils.deleteFile(jsonPicPath.getString("FrontPicPath"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (retFile && REQUEST_CODE_IDCARD_SIDE_BACK == requestCode) {
                        try {
                            FileUtils.deleteFile(jsonPicPath.getString("BackPicPath"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        myWebView.loadUrl("javascript:createPictureResult()");
                                    }
                                });
                            }
                        }.run();
                    } else {
                        new Runnable() {
                            @Override
                            public void run() {
                                String errorMsg = "上传图片失败，请稍后尝试。";
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        myWebView.loadUrl("javascript:errorHandle(null,'" + errorMsg + "')");
                                    }
                                });
                            }
                        }.run();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the body first, then the header. securityReq is created only in initESafe, so building
     * it here also ensures safe is set for sendSecurityReq.
     */
    private void initSecurityReq(String reqParam, String txcode) {
        initSecurityReqBody(reqParam);
        if (null == securityReq) {
            initESafe();
        }

        securityReq.BRANCHID = JsonUtils.getString(reqParam, "BRANCHID", "");
        // FaceType defaults to 2 when absent. Only the value 1 selects the ID-card portrait, and
        // only once an ID scan has created idCardEntity; every other case sends the liveness
        // photo.
        int facetype = JsonUtils.getInt(reqParam, "FaceType", 2);
        if (txcode != null) {
            securityReq.TXCODE = HostAddress.TXCODE_ZX02;
        } else {
            securityReq.TXCODE = HostAddress.TXCODE;
        }
        if (1 == facetype && null != idCardEntity) {
            securityReqBody.base64_Ecrp_Txn_Inf = cardFace;
        } else {
            securityReqBody.base64_Ecrp_Txn_Inf = photo;
        }

    }
}
