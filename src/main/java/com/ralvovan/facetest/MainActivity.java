/*
 * Shows faces captured by an embedded CameraFragment. onCreate finds the fragment and views in the
 * layout, then registers a callback that turns each GResult return code into a toast. On code 0 it
 * hides the camera, decodes each image into mDatas, shows the first in zoomImage and adds a
 * clickable thumbnail per bitmap. The back key and the return button both open MenuActivity and
 * finish this one, and key events reach the fragment first.
 */
package com.ralvovan.facetest;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvovan.phoneface.decode.IConstants;
import com.ralvovan.phoneface.model.GResult;
import com.ralvovan.phoneface.ui.fragment.CameraFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity implements IConstants {
    private static final String TAG = "MainActivity";
    private static final int PERMISSION_REQUEST_CAMERA = 1;         //相机权限
    private static final int PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE = 0; // 存储权限

    private List<Bitmap> mDatas = new ArrayList<Bitmap>();
    private ImageView zoomImage;
    private LinearLayout thumbnailsGroup;
    private Bitmap bitmap;
    private CameraFragment faceFragment;

    /**
     * Reads four bytes at offset as a little-endian int, first byte least significant:
     * {0x01,0x02,0x03,0x04} gives 0x04030201. Each byte is masked after shifting so a negative
     * byte such as (byte)0xFF adds only its own eight bits, not sign-extended ones; offset+3 must
     * lie inside arr or an ArrayIndexOutOfBoundsException is thrown.
     */
    public static int bytesToInt(byte[] arr, int offset){
        int addr = arr[offset] & 0xFF;
        addr |= ((arr[offset+1] << 8) & 0xFF00);
        addr |= ((arr[offset+2] << 16) & 0xFF0000);
        addr |= ((arr[offset+3] << 24) & 0xFF000000);
        return addr;
    }

    /**
     * Big-endian counterpart of bytesToInt, first byte most significant: {0x01,0x02,0x03,0x04}
     * gives 0x01020304, with the same masking and bounds rule.
     */
    public static int bytesToInt2(byte[] arr, int offset){
        int addr = (arr[offset] << 24) & 0xFF000000;
        addr |= ((arr[offset+1] << 16) & 0xFF0000);
        addr |= ((arr[offset+2] << 8) & 0xFF00);
        addr |= (arr[offset+3] & 0xFF);
        return addr;
    }

    // 获得屏幕的宽度，单位：像素
    private int getScreenWidth(){
        return ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }
    
    private static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
     * returns null when the bytes are not an image it can decode.
     */
    Bitmap base64ToBitmap(String base64){
        byte[] bytes = Base64.decode(base64, Base64.NO_WRAP);
        
        //将字节转换为Bitmap
        return BitmapFactory.decodeByteArray(bytes,0, bytes.length);
    }
    
    /**
     * Returns a new ARGB_8888 bitmap the size of a, holding a horizontally mirrored copy; a itself
     * is left unchanged.
     */
    Bitmap convert(Bitmap a)
    {
        final int width = a.getWidth();
        final int height = a.getHeight();
        final Bitmap b = Bitmap.createBitmap(width , height , Bitmap.Config.ARGB_8888);
        
        Canvas canvas = new Canvas(b);
        Matrix m = new Matrix();
        
        // 水平镜像
        m.postScale(-1 , 1);
        
        // createBitmap applies the mirror matrix and places the result at the origin, so it is
        // width by height and the draw below copies it one to one into b.
        Bitmap    reverseImg = Bitmap.createBitmap (a, 0, 0, width, height, m, true);
        canvas.drawBitmap(reverseImg, new Rect(0, 0, reverseImg.getWidth(), reverseImg.getHeight()), new Rect(0, 0, width, height), null);
        return b;
    }
    
    /**
     * Back goes to MenuActivity instead of the previous screen, finishing this activity first.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(MainActivity.this,MenuActivity.class);
        MainActivity.this.startActivity(intent);
        MainActivity.this.finish();
        super.onBackPressed();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first: the view and fragment lookups below depend on this layout, and it must
        // contain sampleFragment or startCaptureWithResult below throws a NullPointerException.
        setContentView(R.layout.activity_main);
        
        zoomImage = (ImageView)findViewById(R.id.zoomImage);

        faceFragment = (CameraFragment) getSupportFragmentManager().findFragmentById(R.id.sampleFragment);

        TextView tvReturn = (TextView) this.findViewById(R.id.return_button);
        tvReturn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(MainActivity.this,MenuActivity.class);
                MainActivity.this.startActivity(intent);
                MainActivity.this.finish();
            }
        });

        thumbnailsGroup = (LinearLayout) this.findViewById(R.id.thumbnailsGroup);

        // The callback gets one GResult per capture attempt; only code 0 changes the views, other
        // listed codes just show a toast.
        faceFragment.startCaptureWithResult(new CameraFragment.ICameraCallback() {      //结果返回
            @Override
            public void result(GResult rData) {

                if (rData != null) {

                    int returnCode;
                    int picCount;

                    returnCode = rData.getReturnCode();
                    picCount = rData.getPicCount();

                    switch (returnCode)
                    {
                        case 0:       //正常返回,识别出一个或多个人脸
                            Toast.makeText(MainActivity.this,"操作成功,采集" + String.valueOf(picCount) + "张图片" , Toast.LENGTH_SHORT).show();

                            zoomImage.setVisibility(View.VISIBLE);      //设置可见

                            faceFragment.hide();            //在识别到时就把相机隐藏

                            // Each entry holds encoded image bytes; an entry that cannot be
                            // decoded adds null to mDatas.
                            ArrayList<byte[]> imgList = rData.getLists();

                            for(int i = 0;i<imgList.size();i++){
                                Bitmap bitmap = BitmapFactory.decodeByteArray(imgList.get(i),0,imgList.get(i).length);
                                mDatas.add(bitmap);
                            }

                            // mDatas also holds bitmaps from earlier successful results, so this
                            // adds a thumbnail for every bitmap collected so far, and zoomImage
                            // shows the first one ever collected.
                            if(mDatas.size() > 0){
                                // This is the field, not the loop-local bitmap above, whose scope
                                // has ended; after the loop below it holds the last bitmap in
                                // mDatas, which onDestroy recycles.
                                bitmap = mDatas.get(0);
                                zoomImage.setImageBitmap(bitmap);

                                for(int i = 0;i<mDatas.size();i++){
                                    ImageView imageView = new ImageView(MainActivity.this);
                                    // Each of n thumbnails is screenWidth/(n+1) wide with a margin
                                    // of that width/(2n) per side, so together they fill about the
                                    // screen: 1080 px with n=2 gives width 360, margins 90, and
                                    // 2×(360+180)=1080; integer division can leave a few pixels
                                    // over.
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getScreenWidth() / (mDatas.size() + 1),
                                            LinearLayout.LayoutParams.MATCH_PARENT);
                                    layoutParams.setMargins((getScreenWidth() / (mDatas.size() + 1)) / (mDatas.size() * 2),0,(getScreenWidth() / (mDatas.size() + 1)) / (mDatas.size() * 2),0);
                                    imageView.setLayoutParams(layoutParams);
                                    bitmap = mDatas.get(i);
                                    imageView.setImageBitmap(bitmap);
                                    thumbnailsGroup.addView(imageView);         //动态添加图片

                                    //为小图片设置监听，点击小图片能够切换大图片
                                    imageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {        //点击切换图片
                                            // The large view gets the thumbnail's rendered drawing
                                            // cache, at thumbnail size, not the original bitmap
                                            // from mDatas.
                                            imageView.setDrawingCacheEnabled(true);
                                            zoomImage.setImageBitmap(imageView.getDrawingCache());
                                        }
                                    });
                                }
                            }

                            break;

                        case -4:        //参数错误
                            Toast.makeText(MainActivity.this,"参数错误",Toast.LENGTH_SHORT).show();
                            break;

                        case -8:        //设备繁忙
                            Toast.makeText(MainActivity.this,"设备繁忙",Toast.LENGTH_SHORT).show();
                            break;

                        case -1:         //抓取人脸超时
                            Toast.makeText(MainActivity.this,"抓取人脸超时",Toast.LENGTH_SHORT).show();
                            break;

                        case -2:         //非活体
                            Toast.makeText(MainActivity.this,"非活体(照片)",Toast.LENGTH_SHORT).show();
                            break;

                        case -3:         //授权失败
                            Toast.makeText(MainActivity.this,"授权失败",Toast.LENGTH_SHORT).show();
                            break;

                        case -9:         //摄像头被禁用
                            Toast.makeText(MainActivity.this,"摄像头被禁用",Toast.LENGTH_SHORT).show();
                            break;

                        case -6:         //打开设备失败
                            Toast.makeText(MainActivity.this,"打开设备失败",Toast.LENGTH_SHORT).show();
                            break;


                        case -5:         //没发现设备
                            Toast.makeText(MainActivity.this,"没发现设备",Toast.LENGTH_SHORT).show();
                            break;

                        case -7:         //设备断开了
                            Toast.makeText(MainActivity.this,"设备断开了",Toast.LENGTH_SHORT).show();
                            break;

                        default:
                            break;
                    }
                }
                // Runs after every callback, including a null rData or a failure code, and hands
                // the fragment a null callback.
                faceFragment.startCaptureWithResult(null);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment sees the key first; the || short-circuits, so the activity's default
        // handling runs only when the fragment returns false.
        return faceFragment.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Only the bitmap in the field is recycled, the last thumbnail set, or none if no capture
        // succeeded; the isRecycled check avoids recycling twice.
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
        }
        MainActivity.this.finish();
        super.onDestroy();
    }
}
