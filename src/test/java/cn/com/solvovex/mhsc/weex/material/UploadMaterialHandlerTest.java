/*
 * Exercises the material upload handler that a WeexActivity places in the static
 * WeexSupport.iMaterialHandler. With camera and storage granted, the dmbh MXBCL@01 opens
 * DYUploadMaterialActivity with piid, dmbh and the material flag as extras, and each other dmbh
 * tried opens InjuryDataUploadActivity. A refused permission leaves only a toast. Because the
 * handler is static, the last test brings a second page over the first and destroys it, then
 * checks that uploads still work through the first page. upload calls the handler, idles the main
 * looper and returns the intent the screen started.
 */
package cn.com.solvovex.mhsc.weex.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.solvovex.mhsc.models.injuryreport.activity.InjuryDataUploadActivity;
import cn.com.solvovex.mhsc.models_dongying.business_process.activity.DYUploadMaterialActivity;
import cn.com.solvovex.mhsc.weex.WeexActivity;
import cn.com.solvovex.weex_support.WeexSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A Weex page's material upload, through the handler the Weex page screen hands to WeexSupport. */
@RunWith(RobolectricTestRunner.class)
public class UploadMaterialHandlerTest {

    /**
     * The controller is kept so that the last test can move this page through pause, stop, restart
     * and resume.
     */
    private final ActivityController<WeexActivity> page = Robolectric.buildActivity(WeexActivity.class).setup();
    private final WeexActivity screen = page.get();

    private Intent upload(String dmbh) {
        // The handler is called with no reference to the screen, yet the started intent is read
        // from this screen.
        WeexSupport.iMaterialHandler.uploadMaterial("PI001", dmbh, true);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    private void grant() {
        // Grants both permissions the upload asks for, so the handler goes straight on to start a
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void grantedOpensTheUploadScreenWithWhatItWasGiven() {
        grant();
        Intent intent = upload("MXBCL@01");

        assertEquals(DYUploadMaterialActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("PI001", intent.getStringExtra("piid"));
        assertEquals("MXBCL@01", intent.getStringExtra("dmbh"));
        assertTrue(intent.getBooleanExtra("material", false));
        // The intent carries FLAG_ACTIVITY_NEW_TASK as well as its extras.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The intent is then replayed into the upload screen to check that it shows the values it
        // was given.
        Activity upload = Robolectric.buildActivity(DYUploadMaterialActivity.class, intent).setup().get();
        ViewGroup page = (ViewGroup) ((ViewGroup) upload.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("上传办事材料", ((TextView) page.getChildAt(0)).getText().toString());
        String text = ((TextView) page.getChildAt(1)).getText().toString();
        assertTrue(text, text.contains("piid：PI001") && text.contains("dmbh：MXBCL@01") && text.contains("material：true"));
    }

    @Test
    public void anyOtherDmbhOpensTheInjuryScreen() {
        grant();
        // Case, order, a missing part and an empty string all count: each of these values leads to
        // the injury screen.
        for (String dmbh : new String[] {"SBK@01", "MXBCL", "MXBCL@", "01@MXBCL", "mxbcl@01", ""}) {
            assertEquals(dmbh, InjuryDataUploadActivity.class.getName(), upload(dmbh).getComponent().getClassName());
        }
    }

    @Test
    public void aRefusedPermissionOnlyToasts() {
        refuseStorage();
    }

    private void refuseStorage() {
        // Only camera is granted, so the handler has to request storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        WeexSupport.iMaterialHandler.uploadMaterial("PI001", "MXBCL@01", true);
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // The system permission request is recorded as a started activity; taking it here keeps
        // the later null check about the handler alone.
        shadowOf(screen).getNextStartedActivity(); // Android's permission dialog
        // Answers with the request code the screen asked with: camera granted and storage denied.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请在设置中开启权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void backFromASecondPageThePageInFrontTakesTheUploads() {
        // Opens a second page over the first, then returns to the first and destroys the second,
        // as pressing back would.
        page.pause();
        ActivityController<WeexActivity> second = Robolectric.buildActivity(WeexActivity.class).setup();
        page.stop();
        second.pause();
        page.restart().resume();
        second.stop().destroy();

        // Runs the refused path on the restored page, then grants both permissions and uploads
        // again.
        refuseStorage();
        grant();
        Intent intent = upload("MXBCL@01");
        assertEquals(DYUploadMaterialActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("PI001 MXBCL@01 true", intent.getStringExtra("piid") + " " + intent.getStringExtra("dmbh") + " " + intent.getBooleanExtra("material", false));
    }
}
