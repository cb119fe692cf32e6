/*
 * Receives the outcome of a camera face capture for FaceActivity and turns it into screen content
 * and shared state. On return code 0 it decodes each captured picture into the activity's
 * thumbnail list, builds one clickable thumbnail per picture, and stores the first picture and the
 * single-image Base64 string in CaptureCache. It then marks the face as captured and lets
 * updateNextButton decide whether the next step is enabled. Other codes show a message, or for -1
 * a dialog handled by RetryDialogListener. Every path ends by calling startCaptureWithResult with
 * a null callback.
 */
package com.valbedor.facekey.activity;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valbedor.facekey.global.GlobalConfig;
import com.valbedor.facekey.other.CaptureCache;
import com.ralvovan.phoneface.model.GResult;
import com.ralvovan.phoneface.ui.fragment.CameraFragment;

import java.util.ArrayList;

class CaptureCallback implements CameraFragment.ICameraCallback
{

    /**
     * Activity whose package-private fields (views, bitmap list, handler) this callback fills in;
     * the listeners it creates reach the activity through it as well.
     */
    final FaceActivity activity;

    CaptureCallback( FaceActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void result( GResult result )
    {
        // A null result skips all screen work and only makes the same closing call as the other
        // paths.
        if (result == null)
        {
            this.activity.cameraFragment.startCaptureWithResult(null);
            return;
        }
        else
        {
            int code = result.getReturnCode();
            int no = result.getPicCount();

            switch (code)
            {
                case 0:
                    Toast.makeText(this.activity, "操作成功,采集" + no + "图片", Toast.LENGTH_SHORT).show();
                    this.activity.zoomImage.setVisibility(View.VISIBLE);
                    this.activity.cameraFragment.hide();
                    String encodeString = result.getImgSingleBase64();
                    result.getImgMultipleBase64();

                    ArrayList lists = result.getLists();

                    // Each list entry is taken as raw image bytes and its decoded bitmap is
                    // appended, so a second successful result adds to the pictures already listed;
                    // an entry BitmapFactory cannot decode adds null.
                    for ( int i = 0; i < lists.size(); i++ )
                    {
                        this.activity.thumbnailBitmaps.add(BitmapFactory.decodeByteArray((byte[]) lists.get(i), 0, ((byte[]) lists.get(i)).length));
                    }

                    // Show the first picture large and every picture as an evenly spaced thumbnail
                    if (this.activity.thumbnailBitmaps.size() > 0)
                    {
                        this.activity.currentBitmap = (Bitmap) this.activity.thumbnailBitmaps.get(0);
                        this.activity.zoomImage.setImageBitmap(this.activity.currentBitmap);
                        for ( int i = 0; i < this.activity.thumbnailBitmaps.size(); i++ )
                        {
                            ImageView imageView = new ImageView(this.activity);
                            // Each thumbnail gets screenWidth/(n+1) and each side a margin of that
                            // divided by 2n, so the n items fill about the whole width: with 1080
                            // px and 3 pictures, 270 px wide plus 45 px per side, 3 × 360 = 1080.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.activity.getScreenWidth() / (this.activity.thumbnailBitmaps.size() + 1), LinearLayout.LayoutParams.MATCH_PARENT);
                            params.setMargins(this.activity.getScreenWidth() / (this.activity.thumbnailBitmaps.size() + 1) / (this.activity.thumbnailBitmaps.size() * 2), 0, this.activity.getScreenWidth() / (this.activity.thumbnailBitmaps.size() + 1) / (this.activity.thumbnailBitmaps.size() * 2), 0);
                            imageView.setLayoutParams(params);
                            this.activity.currentBitmap = (Bitmap) this.activity.thumbnailBitmaps.get(i);
                            imageView.setImageBitmap(this.activity.currentBitmap);
                            this.activity.thumbnailsGroup.addView(imageView);
                            // The listener keeps this image view and shows its rendered content in
                            // zoomImage when the thumbnail is tapped.
                            imageView.setOnClickListener( new ThumbnailClickListener(this,imageView) );
                        }
                    }

                    this.activity.currentBitmap = (Bitmap) this.activity.thumbnailBitmaps.get(0);
                    // The Base64 string and the first bitmap go to CaptureCache, where
                    // FaceClickListener checks cachedBitmap before starting the request.
                    CaptureCache.cachedPath = encodeString;
                    CaptureCache.cachedBitmap = this.activity.currentBitmap;
                    GlobalConfig.faceCaptured = true;
                    // Called after faceCaptured is set, with the activity's FaceHandler, which
                    // receives the plugin check outcome when one is started.
                    this.activity.updateNextButton(this.activity.handler);
                    this.activity.currentBitmap = null;

                    break;
                case -1:
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                    builder.setTitle("提示");
                    builder.setCancelable(false);
                    builder.setMessage("抓取人脸超时,请重试");
                    // The dialog is non-cancelable, so the only way out is this button, which
                    // finishes FaceActivity.
                    builder.setPositiveButton("确定", new RetryDialogListener(this));
                    builder.show();
                    break;
                case -2:
                    Toast.makeText(this.activity, "非活体(照片)", Toast.LENGTH_SHORT).show();
                    break;
                case -3:
                    Toast.makeText(this.activity, "获取Mac地址失败", Toast.LENGTH_SHORT).show();
                    break;
                case -4:
                    Toast.makeText(this.activity, "参数错误", Toast.LENGTH_SHORT).show();
                    break;
                case -5:
                    Toast.makeText(this.activity, "没发现设备", Toast.LENGTH_SHORT).show();
                    break;
                case -6:
                    Toast.makeText(this.activity, "打开设备失败", Toast.LENGTH_SHORT).show();
                    break;
                case -7:
                    Toast.makeText(this.activity, "设备断开了", Toast.LENGTH_SHORT).show();
                    break;
                case -8:
                    Toast.makeText(this.activity, "设备繁忙", Toast.LENGTH_SHORT).show();
                    break;
                case -9:
                    Toast.makeText(this.activity, "摄像头被禁用", Toast.LENGTH_SHORT).show();
            }
            // Reached after every code, including 0 and codes with no case, which show nothing.
            this.activity.cameraFragment.startCaptureWithResult(null);
        }
    }
}
