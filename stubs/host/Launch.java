import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bank.BankServer;

import com.symetor.companybank.constant.ESafeConfig;
import com.symetor.companybank.constant.HostAddress;
import com.valbedor.facekey.FaceKeyRun;
import com.valbedor.facekey.activity.Initialize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import cn.com.solvovex.mhsc.Backend;

import java.io.File;
import java.io.FileOutputStream;

import mhsc.MhscServer;

/**
 * The host's part of the start command: Robolectric stands in for the device. It builds the
 * Activity named by -Dlaunch (default: the face-test menu) with what its caller hands it, with
 * -Durl as its extra "url" and its data if given (and, for the bank screen, its settings pointed at
 * the stand-in bank server), with -DpageName as its extra "pageName", gives it a back camera and the surface a device would create, prints the texts on
 * the screen and writes target/<Activity>.png. The app's backend stand-in runs, and
 * BaseApplication points at it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		String name = System.getProperty("launch", "com.ralvovan.facetest.MenuActivity");
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);

		// the face-key plugin's screens get what their caller hands them, against its stand-in server
		Intent intent = name.startsWith("com.valbedor.facekey.") ? FaceKeyRun.caller(name) : new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
		if (System.getProperty("url") != null) {
			intent.putExtra("url", System.getProperty("url")).setData(Uri.parse(System.getProperty("url")));
		}
		if (System.getProperty("pageName") != null) {
			intent.putExtra("pageName", System.getProperty("pageName"));
		}
		if (name.startsWith("com.symetor.companybank.")) {
			BankServer bank = BankServer.start();
			HostAddress.BANK_URL = bank.url();
			ESafeConfig.eSafeKey = bank.appKey(RuntimeEnvironment.getApplication().getPackageName());
		}
		MhscServer backend = Backend.start();
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
		View root = activity.getWindow().getDecorView();
		createSurfaces(root);
		shadowOf(Looper.getMainLooper()).idle();
		// lets the screen's requests to the app's backend be answered
		for (int answered = -1; backend.requests.get() > answered; shadowOf(Looper.getMainLooper()).idle()) {
			answered = backend.requests.get();
			Thread.sleep(300);
		}

		System.out.println("== " + name);
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target", activity.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screen: " + png.getAbsolutePath());
		if (name.equals(Initialize.class.getName())) {
			System.out.println("== result: " + FaceKeyRun.result());
		}
	}

	private static void createSurfaces(View view) {
		if (view instanceof SurfaceView) {
			SurfaceHolder holder = ((SurfaceView) view).getHolder();
			for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks()) {
				callback.surfaceCreated(holder);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				createSurfaces(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
