/*
 * Hosts the face capture screen: a camera fragment, a large preview, a row of thumbnails, and back
 * and next buttons. onCreate inflates the layout, reads the bValue list from the intent, disables
 * the next button and starts capture with a CaptureCallback, which later fills the package-private
 * fields here and calls updateNextButton. The next button is enabled either directly or by
 * FaceHandler once the plugin check reports back; clicks on both buttons go to FaceClickListener.
 */
package com.valbedor.facekey.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.valbedor.facekey.global.GlobalConfig;
import com.valbedor.facekey.global.GlobalParams;
import com.ralvovan.phoneface.decode.IConstants;
import com.ralvovan.phoneface.ui.fragment.CameraFragment;

import java.util.ArrayList;
import java.util.List;

import lib.core.base.util.Logger;
import lib.core.base.util.UiHelper;

public class FaceActivity extends FragmentActivity implements IConstants
{

    CameraFragment    cameraFragment;

    LinearLayout      thumbnailsGroup;

    ImageView         zoomImage;

    /**
     * Scratch slot the callback writes while filling the views; it is null again once a successful
     * result has been handled.
     */
    Bitmap            currentBitmap;

    Button            nextButton;

    /**
     * Decoded capture pictures in capture order; index 0 is the one shown large and cached.
     */
    List thumbnailBitmaps = new ArrayList();
    /**
     * List passed in the intent under bValue and handed unchanged to DoVasRequestTask.
     */
    List bValueList;

    Handler           handler = new FaceHandler(this);

    private View.OnClickListener clickListener = new FaceClickListener(this);

    final int getScreenWidth()
    {
        WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        // Width in pixels of the default display, used to size the thumbnails.
        return d.getWidth();
    }

    // In mode "1|2" (unless "2|1" was already confirmed) the next step waits for the plugin check
    final void updateNextButton( Handler handler )
    {
        // A value equal to "1|2" can never equal "2|1", so the first clause always holds when the
        // second does. Only sdkRegular decides here.
        if ((!GlobalConfig.sdkRegular.equals("2|1") || !GlobalConfig.deviceIdConfirmed) && GlobalConfig.sdkRegular.equals("1|2"))
        {
            nextButton.setEnabled(false);
            UiHelper.checkPlugin(this, GlobalParams.pluginUrl, handler);
        }
        else
            nextButton.setEnabled(true);
    }

    private void startCapture()
    {
        // The fragment is found by the resource name sampleFragment in the inflated layout, so
        // this must run after setContentView.
        cameraFragment = (CameraFragment) getSupportFragmentManager().findFragmentById(UiHelper.getIdentifier(UiHelper.packageName, "id", "sampleFragment"));
        cameraFragment.startCaptureWithResult(new CaptureCallback(this));
    }

    @Override
    public void onBackPressed()
    {
        // super is not called, so back does not close the activity; it opens the exit URL, just as
        // the back button does.
        UiHelper.openUrl(this, GlobalParams.exitUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        UiHelper.setAppPackage(getPackageName());
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(UiHelper.getIdentifier(UiHelper.packageName, "layout", "valbedor_layout_face"));
        UiHelper.setAppPackage(getPackageName());
        
        bValueList = (List) getIntent().getSerializableExtra("bValue");
        Logger.d("修改前=[" + JSON.toJSONString(bValueList) + "]");
        getIntent().getIntExtra("imgCompress", 0);
        
        zoomImage = (ImageView) findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "zoomImage"));
        thumbnailsGroup = (LinearLayout) findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "thumbnailsGroup"));
        Button cancelButton = (Button) findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "face_btnBack"));
        nextButton = (Button) findViewById(UiHelper.getIdentifier(UiHelper.packageName, "id", "face_btnNext"));
        // Stays disabled until a capture succeeds and updateNextButton or FaceHandler enables it.
        nextButton.setEnabled(false);
        cancelButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        startCapture();
    }

    @Override
    protected void onDestroy()
    {
        finish();
        super.onDestroy();
    }
}
