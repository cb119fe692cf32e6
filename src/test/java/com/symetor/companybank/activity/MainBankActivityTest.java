/*
 * Tests the web-page activity's JavaScript bridge against a local BankServer. Before each test the
 * server starts, BANK_URL and eSafeKey are pointed at it, the activity opens on PAGE, and the
 * bridge object registered as ccb_android_js_object is taken from the WebView. The bridge answers
 * by loading a javascript: URL that calls a page function, and answer captures the arguments of
 * that call. Screens started for a result, such as the scanners and the inner web view, are run by
 * finishStartedScreen, which feeds their result back. The server is stopped after each test.
 */
package com.symetor.companybank.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.symetor.companybank.R;
import com.symetor.companybank.constant.ESafeConfig;
import com.symetor.companybank.constant.HostAddress;
import com.tendyron.facelib.impl.IBank;

import bank.BankServer;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainBankActivityTest {

	/**
	 * The URL the activity is opened with; the createPicture test also sets its cookie on it.
	 */
	private static final String PAGE = "https://bank.example/corp/index.html";
	/**
	 * A face-info request with FaceType 2, which sends the face photo.
	 */
	private static final String FACE_REQUEST = "{\"BRANCHID\":\"110000000\",\"FaceType\":2}";
	/**
	 * The errorHandle arguments expected when the server cannot be reached.
	 */
	private static final String NETWORK_ERROR = "null,'网络异常，请稍后尝试。'";
	private final Application app = RuntimeEnvironment.getApplication();
	private BankServer server;
	private MainBankActivity activity;
	private WebView webView;
	private MainBankActivity.WebAppInterface page;

	@Before
	public void openPage() throws Exception {
		server = BankServer.start();
		HostAddress.BANK_URL = server.url();
		ESafeConfig.eSafeKey = server.appKey(app.getPackageName());
		activity = Robolectric.buildActivity(MainBankActivity.class,
				new Intent(app, MainBankActivity.class).putExtra(MainBankActivity.FEILD_URL, PAGE)).setup().get();
		webView = activity.findViewById(R.id.webView);
		page = (MainBankActivity.WebAppInterface) shadowOf(webView).getJavascriptInterface("ccb_android_js_object");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until done holds, 10 s at most. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// Each round idles the main looper, checks done, then sleeps 5 ms. On time-out it returns
		// quietly, so callers assert afterwards.
		for (long end = System.nanoTime() + 10_000_000_000L; System.nanoTime() < end; Thread.sleep(5)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
		}
	}

	/** Makes the page's call and waits (10 s at most) for the page's function fn to be called back; gives its arguments. */
	private String answer(String fn, Runnable call) throws InterruptedException {
		// Resets the last loaded URL so that an earlier callback cannot be taken for this one.
		webView.loadUrl("about:blank");
		call.run();
		await(() -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:" + fn + "("));
		String url = shadowOf(webView).getLastLoadedUrl();
		assertTrue("the page got " + url + ", not " + fn, url.startsWith("javascript:" + fn + "("));
		// "javascript:" is 11 characters, plus the opening parenthesis makes 12; the closing
		// parenthesis is dropped. For example, javascript:f("x") with fn f gives "x" with its
		// quotes.
		return url.substring(fn.length() + 12, url.length() - 1);
	}

	/** The text of the page's argument, a string literal. */
	private static String text(String argument) throws Exception {
		// nextValue reads one JSON value, so a quoted literal comes back as its text, and single
		// quotes are accepted too.
		return (String) new JSONTokener(argument).nextValue();
	}

	private static JSONObject json(String argument) throws Exception {
		return new JSONObject(text(argument));
	}

	/** Runs the screen that the activity started for a result, tapping it or pressing back, and hands its result back. */
	private void finishStartedScreen(boolean tap) throws Exception {
		// Builds the class named in the last intent started for a result, so the scanner or inner
		// web view runs for real.
		Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
		Activity screen = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
				.asSubclass(Activity.class), started).setup().get();
		if (tap) {
			((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0).performClick();
		} else {
			screen.onBackPressed();
		}
		// Hands that screen's result code and intent back to the activity as if the system
		// returned them.
		shadowOf(activity).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/** The page asks for a card scan with the camera allowed; the scan screen reads its sample card. */
	private void scan(Runnable call) {
		// The camera is granted first, so the call starts the scan at once instead of asking for
		// permission.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		call.run();
		try {
			finishStartedScreen(true);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The page asks for a face scan with the camera allowed, and gets the liveness answer. */
	private void scanFace() throws InterruptedException {
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		answer("scanFaceResult", page::scanFace);
	}

	@Test
	public void pageOpensWithTheBridge() {
		assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertTrue(page != null);
	}

	@Test
	public void showToastShowsTheText() {
		page.showToast("办理成功");
		assertEquals("办理成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sendParamsAnswersThem() throws Exception {
		// The arguments come back as a double-quoted literal: the params followed by " success".
		assertEquals("\"42 success\"", answer("scanFaceResult", () -> page.sendParams("42")));
	}

	@Test
	public void aQuoteInTheParamsReachesThePageAsText() throws Exception {
		// A single quote in the params must reach the page as part of the text.
		assertEquals("O'Neil success", text(answer("scanFaceResult", () -> page.sendParams("O'Neil"))));
	}

	@Test
	public void createESafeAnswersTheSecurityIdentifiers() throws Exception {
		// The fixed identifiers are checked to be non-empty, and APP_IMEI to be empty.
		JSONObject ids = json(answer("createESafeResult", () -> page.createESafe("{}")));
		assertEquals(app.getPackageName(), ids.getString("APP_NAME"));
		for (String name : new String[] {"SYS_CODE", "MP_CODE", "SEC_VERSION"}) {
			assertFalse(name, ids.getString(name).isEmpty());
		}
		assertEquals("", ids.getString("APP_IMEI"));
	}

	@Test
	public void scanFaceAsksForTheCameraThenKeepsThePicture() throws Exception {
		page.scanFace();
		// Without the camera permission, the first call only asks for it.
		assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		// Granting and reporting the result with request code 7 starts the scan. The page gets an
		// empty picture field, while the activity keeps the photo in photo.
		assertEquals("'{\"picture\":\"\"}'", answer("scanFaceResult", () -> activity.onRequestPermissionsResult(7,
				new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED})));
		assertTrue(activity.photo.startsWith("/9j/"));
	}

	@Test
	public void failedFaceScanAnswersErrorHandle() throws Exception {
		// Called directly, without the camera granted in this test, the scan reports ERROR_CAMERA
		// with the cancel message and leaves photo empty.
		assertEquals(IBank.ERROR_CAMERA + ",'用户取消操作。'", answer("errorHandle", activity::startfaceScan));
		assertEquals("", activity.photo);
	}

	@Test
	public void requestFaceInfoAnswersTheOpenedResultUnderEachTxcode() throws Exception {
		// A face scan must come first, so the request carries a picture.
		scanFace();
		// requestFaceInfo answers under TXCODE ZX01 and requestFaceInfoZX02 under ZX02, both with
		// the request's BRANCHID.
		JSONObject info = json(answer("requestFaceInfoResult", () -> page.requestFaceInfo(FACE_REQUEST)));
		assertEquals("ZX01", info.getString("TXCODE"));
		assertEquals("110000000", info.getString("BRANCHID"));
		info = json(answer("requestFaceInfoResult", () -> page.requestFaceInfoZX02(FACE_REQUEST)));
		assertEquals("ZX02", info.getString("TXCODE"));
	}

	@Test
	public void refusedFaceInfoRequestAnswersTheServersCodeAndMessage() throws Exception {
		// no face scanned: the request carries no picture
		assertEquals("\"SE0005\",\"未收到人脸照片\"", answer("errorHandle", () -> page.requestFaceInfo(FACE_REQUEST)));
	}

	@Test
	public void withoutTheBankServerRequestsAnswerTheNetworkError() throws Exception {
		scan(page::scanIdCardFront);
		scanFace();
		// The server is stopped only after the scans, so the network error comes from the requests
		// themselves.
		server.stop();
		assertEquals(NETWORK_ERROR, answer("errorHandle", () -> page.requestFaceInfo(FACE_REQUEST)));
		assertEquals(NETWORK_ERROR, answer("errorHandle", () -> page.createPicture("{\"File_Nm\":\"K7\"}")));
	}

	@Test
	public void theRequestSendsTheIdCardFaceOnlyForFaceType1AfterAnIdCardScan() throws Exception {
		// FaceType 1 sends the face photo until an ID card front is scanned, and the card's face
		// after that. FaceType 2 still sends the photo.
		scanFace();
		page.requestFaceInfo("{\"BRANCHID\":\"1\",\"FaceType\":1}");
		assertEquals(activity.photo, activity.securityReqBody.base64_Ecrp_Txn_Inf);
		scan(page::scanIdCardFront);
		page.requestFaceInfo("{\"BRANCHID\":\"1\",\"FaceType\":1}");
		assertEquals(activity.cardFace, activity.securityReqBody.base64_Ecrp_Txn_Inf);
		assertNotEquals(activity.photo, activity.cardFace);
		page.requestFaceInfo(FACE_REQUEST);
		assertEquals(activity.photo, activity.securityReqBody.base64_Ecrp_Txn_Inf);
	}

	@Test
	public void scanBankCardAnswersTheCard() throws Exception {
		// The scan runs inside answer, because its result reaches the page only after
		// finishStartedScreen.
		JSONObject card = json(answer("scanBankCardResult", () -> scan(page::scanBankCard)));
		assertEquals("6200000012345678901", card.getString("bankcardNumber"));
		assertEquals("示例银行", card.getString("bankcardBankName"));
	}

	@Test
	public void scanIdCardSplitsTheBirthDateAndDropsTheValidityDots() throws Exception {
		// The front's birth date is split into year, month and day, and the back's validity loses
		// its dots.
		JSONObject front = json(answer("scanIdCardFrontResult", () -> scan(page::scanIdCardFront)));
		assertEquals("李明华 1988 07 16", front.getString("cardName") + " " + front.getString("cardYear") + " "
				+ front.getString("cardMonth") + " " + front.getString("cardDay"));
		JSONObject back = json(answer("scanIdCardBackResult", () -> scan(page::scanIdCardBack)));
		assertEquals("20160501-20360501", back.getString("cardValidity"));
		assertEquals("某市公安局示例分局", back.getString("cardAuthority"));
	}

	@Test
	public void openWebViewHandsBackTheParamsOfThePageItClosedOn() throws Exception {
		// Pressing back on the inner web view hands the page the query string of the URL it was
		// on.
		assertEquals("\"agree=1&seq=42\"", answer("closeWebViewResult", () -> {
			page.openWebView("https://bank.example/agreement?agree=1&seq=42");
			try {
				finishStartedScreen(false);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}));
	}

	@Test
	public void createPictureUploadsBothSidesWithThePageCookies() throws Exception {
		// Both sides are scanned first, because each one supplies a file to upload.
		scan(page::scanIdCardFront);
		scan(page::scanIdCardBack);
		CookieManager.getInstance().setCookie(PAGE, "SESSION=s1");
		// Finishing the page load is what lets the activity pick up the page cookies for the
		// uploads.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, PAGE);
		assertEquals("", answer("createPictureResult", () -> page.createPicture("{\"File_Nm\":\"K7\",\"USERID\":\"u1\"}")));
		// The files are named File_Nm plus _ZM and _FM, and the back's upload carries the page
		// cookie.
		assertEquals(new HashSet<String>(Arrays.asList("K7_ZM.jpg", "K7_FM.jpg")), server.files.keySet());
		assertEquals("SESSION=s1", server.cookies.get("K7_FM.jpg"));
		// the front picture is deleted on the upload's thread after it has started the back's upload
		File front = new File(activity.getCacheDir(), "K7_ZM.jpg");
		// The front is deleted on the upload thread, so the test waits for that before checking
		// the cache.
		await(() -> !front.exists());
		assertFalse(front.exists());
		assertFalse(new File(activity.getCacheDir(), "K7_FM.jpg").exists());
	}

	@Test
	public void createPictureWithoutTheFrontAnswersTheUploadFailure() throws Exception {
		scan(page::scanIdCardBack);
		// Without a front scan, the upload fails and nothing reaches the server.
		assertEquals("null,'上传图片失败，请稍后尝试。'", answer("errorHandle", () -> page.createPicture("{\"File_Nm\":\"K7\"}")));
		assertTrue(server.files.isEmpty());
	}

	@Test
	public void forBidScreenCapSecuresTheWindow() {
		page.forBidScreenCap("{}");
		// Idles the main looper so any work the call queued runs before the window flag is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
	}

	@Test
	public void copyToClipboardCopiesTheText() {
		page.copyToClipboard("6200 0000 1234");
		assertEquals("6200 0000 1234", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
	}

	@Test
	public void backGoesBackInThePageThenCloses() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// While the page can go back, the back key goes back in it and keeps the activity open;
		// the back button finishes the activity.
		shadowOf(webView).setCanGoBack(true);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.back).performClick();
		assertTrue(activity.isFinishing());
	}
}
