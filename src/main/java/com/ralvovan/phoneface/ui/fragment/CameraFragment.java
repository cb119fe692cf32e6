/*
 * Runs a face capture screen inside a support Fragment. onCreate reads capture, liveness and
 * encryption settings from the host activity's Intent. createViewFromCode stacks a camera surface,
 * a ViewfinderView and one of three tip overlays. The surface callbacks then open the camera
 * through CameraManager and start a BaseCameraHandler. Once startCaptureWithResult registers an
 * ICameraCallback, state codes from the ViewfinderView drive voice prompts, animations and tip
 * text, and handleFace passes the captured pictures to requestLocal, which packs them, may
 * RSA-encrypt them and delivers a GResult. The fields isPause, lists and progress are shared by
 * the lifecycle methods, the state listener and the tip methods, and together decide which tip is
 * shown.
 */
package com.ralvovan.phoneface.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.smartshino.face.SsDuck;
import com.ralvovan.phoneface.decode.IConstants;
import com.ralvovan.phoneface.model.GResult;
import com.ralvovan.phoneface.model.RCommand;
import com.ralvovan.phoneface.model.result.Result;
import com.ralvovan.phoneface.ui.camera.CameraManager;
import com.ralvovan.phoneface.ui.camera.manager.AmbientLightManager;
import com.ralvovan.phoneface.ui.view.CameraFrameView;
import com.ralvovan.phoneface.ui.view.CameraSurfaceView;
import com.ralvovan.phoneface.ui.view.CircleProgressBar;
import com.ralvovan.phoneface.ui.view.ViewfinderView;
import com.ralvovan.rsa.RSA;
import com.ralvovan.tools.PermAComb;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Random;

/**
 * Implements SurfaceHolder.Callback so the camera opens only once the preview surface exists; the
 * RESTART_PREVIEW message code comes from IConstants.
 */
@SuppressLint("NewApi") public class CameraFragment extends Fragment implements SurfaceHolder.Callback,IConstants {
	
	

	/**
	 * Request codes for requestPermissions; the storage request also asks for the camera in the
	 * same call.
	 */
	private static final int PERMISSION_REQUEST_CAMERA = 1;
	private static final int PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE = 0;
	
	/**
	 * Receives the finished GResult; it is set through startCaptureWithResult, and while it is
	 * null handleFace never builds a result.
	 */
	public static interface ICameraCallback{
		void result(GResult result);
	}
	
	/**
	 * Returned by getActionState, which yields only LOCAL when a result callback is registered and
	 * NULL otherwise.
	 */
	public enum ActionState{
		NULL,LOCAL,NET;
	}
 
	
	private static final String TAG = CameraFragment.class.getSimpleName();
	
	private CameraManager cameraManager;
	private BaseCameraHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True while the preview surface exists; surfaceCreated sets it and surfaceDestroyed clears
	 * it, and onResume and onPause read it to choose between opening the camera at once or waiting
	 * for the callback.
	 */
	private boolean hasSurface;
	private InactivityTimer inactivityTimer;
	
	private AmbientLightManager ambientLightManager;
	private SsDuck ssDuck;	
	private SurfaceView surfaceView;
	
	
	/**
	 * Read from the Intent in onCreate with defaults 360, 440 and 85; imgCompress is the JPEG
	 * quality used by Bitmap2Bytes.
	 */
	public int imgWidth,imgHeight,imgCompress;
	public int deviceIdx;
	/**
	 * tvTip points at whichever of tvTip0, tvTip1 or tvTip3 belongs to the visible overlay, and
	 * stays unset when interfaceType is not 0 to 3.
	 */
	public TextView tvTip,tvTip0,tvTip1,tvTip3;
	/**
	 * Action thresholds from the Intent, defaulting to 25 for the eye, 15 for the mouth, 10 up, -8
	 * down, 15 left and -15 right, so the head-down and head-right limits are negative numbers.
	 */
	public int eyeThrd;
	public int mouthThrd;
	public int headHighThrd;
	public int headlowThrd;
	public int headLeftThrd;
	public int headRightThrd;
	public String Serialno,CustomInfo;
	
	public String version;
	public int cryptType;


	private String cryptKey;
	/**
	 * Keys of the Intent extras read in onCreate; each getIntExtra call there supplies the default
	 * used when the host omits the key.
	 */
	public static final String CRYPT_TYPE = "cryptType";
	public static final String CRYPT_KEY ="cryptKey";
	public static final String VERSION = "version";
	public static final String SERIALNO = "Serialno";
	public static final String CUSTOMINFO = "CustomInfo";
	public static final String TIME_OUT = "timeOut";
	public static final String IMG_WIDTH = "imgWidth";
	public static final String IMG_HEIGHT = "imgHeight";
	public static final String IMG_COMPRESS = "imgCompress";
	public static final String PUPILDIST_MIN = "pupilDistMin";
	public static final String PUPILDIST_MAX = "pupilDistMax";
	public static final String IS_ACTIVED = "isActived";
	public static final String DEVICE_ID = "deviceIdx";
	public static final String IS_AUDIO = "isAudio";
	public static final String DEFINITION_ASK = "definitionAsk";
	public static final String ACTION = "action";
	public static final String OUT_TYPE = "outType";
	public static final String SUPPORT_LOW = "supportLow";
	public static final String INTERFACE_TYPE = "interfaceType";
	public static final String DEGREE_EYE = "eyeDegree";
	public static final String DEGREE_MOUTH = "mouthDegree";
	public static final String DEGREE_HEAD_HIGH = "headHigh";
	public static final String DEGREE_HEAD_LOW = "headLow";
	public static final String DEGREE_HEAD_RIGHT = "headRight";
	public static final String DEGREE_HEAD_LEFT = "headLeft";
	

	/**
	 * Per-action event counters reset by showLiveState; a count of 0 marks the first event of that
	 * action, which is when the voice prompt plays and the animation is set.
	 */
	private int eyeCount;
	private int headHighCount;
	private int headLowCount;
	private int backStepCount;
	private int forwardStepCount;
	private int leftWinkCount;
	private int headLeftCount;
	private int mouthOpenCount;
	private int rightWinkCount;
	private int headRightCount;
	private int smileCount;
	
	/**
	 * Times of the last move-closer and move-back events, used to space repeated voice prompts for
	 * those two states.
	 */
	private long timeForwardStep;
	private long timeBackStep;
	private long timeEye,timeHeadHigh,timeHeadRight,timeHeadLow,timeHeadLeft,timeMouthOpen;
	public int timeOut;

	/**
	 * arr holds the action order chosen by randomArr, with unused slots set to -100; randomState
	 * is its first entry, or 0 when isActived is 1.
	 */
	public  int[] arr;
	public int randomState;

	/**
	 * isActived selects the liveness mode in onCreate and randomArr; action decides how many of
	 * the random steps randomArr keeps.
	 */
	public int isActived;
	public int action;

	public int isAudio;
	public ICameraCallback mCameraBack;
	
	/**
	 * Created in onCreate and released and set to null in onDestroy.
	 */
	public  SoundPool soundPool;

	/**
	 * Set by onPause, onStop and setPause; once true, onResume skips opening the camera and the
	 * state listener shows the do-not-press-Home tip instead of the action prompt.
	 */
	private boolean isPause = false;

	public View rootView0, rootView1, rootView3;

	/**
	 * Chooses the overlay in createViewFromCode: 0 and 2 use layout0 with the animation and
	 * progress ring, 1 uses layout1 and 3 uses layout3; the Intent default is 2.
	 */
	public int interfaceType;
	
	public CircleProgressBar getProgressBar() {
		return progressBar;
	}

	public void setProgressBar(CircleProgressBar progressBar) {
		this.progressBar = progressBar;
	}


	/**
	 * Carries the live-check flag set from isActived in onCreate; getActionState only checks that
	 * it is non-null.
	 */
	public RCommand command = new RCommand();

	private CircleProgressBar progressBar;
	private ImageView gifView;
	public Random random;

	/**
	 * With more than one picture, 0 returns only the last one and 1 packs all of them; other
	 * values give empty data.
	 */
	public int outType;

	public int supportLow;
	
	public int  definitionAsk;
	
	public int pupilDistMin,pupilDistMax;

	/**
	 * Latest captured pictures, replaced by handleFace; its size decides whether tips are cleared,
	 * and onDestroy sets it to null.
	 */
	ArrayList<byte[]> lists = new ArrayList<byte[]>();

	@SuppressLint("NewApi")
	private View createViewFromCode(LayoutInflater inflater, ViewGroup container, Bundle state){
				
		WindowManager wm =  getActivity().getWindowManager();
		Display display = wm.getDefaultDisplay();

		// Portrait when the display is taller than wide; the same flag goes to all three custom
		// views so their geometry agrees.
		final boolean isPort = display.getWidth() < display.getHeight();
		viewfinderView = new ViewfinderView(getActivity(),null,isPort);
		
		FrameLayout.LayoutParams vflp = new FrameLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);

		viewfinderView .setLayoutParams(vflp);

		surfaceView = new CameraSurfaceView(getActivity(), isPort);

		frameLayout = new CameraFrameView(getActivity(),isPort,null);
		frameLayout.addView(surfaceView);
		frameLayout.addView(viewfinderView);

		LinearLayout.LayoutParams lp_ll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lp_ll.weight = 1;

		// Only layout0 supplies the animation view and progress ring, so gifView and progressBar
		// come from it even when another layout is shown.
		rootView0 = inflater.inflate(getLayOoutId(getActivity(),"layout0_fragment"), container,false);
		gifView = (ImageView) rootView0.findViewById(getIDId(getActivity(), "gifView"));
		tvTip0 = (TextView) rootView0.findViewById(getIDId(getActivity(), "actionTip"));
		progressBar = (CircleProgressBar)rootView0.findViewById(getIDId(getActivity(), "progressBar"));
		
		rootView0.setVisibility(View.GONE);
		frameLayout.addView(rootView0);

		lp_ll.gravity = Gravity.CENTER_VERTICAL;		
		rootView1 = inflater.inflate(getLayOoutId(getActivity(),"layout1_fragment"), container ,false);
		tvTip1= (TextView) rootView1.findViewById(getIDId(getActivity(), "actionTip"));
		rootView1.setVisibility(View.GONE);

		frameLayout.addView(rootView1);
		
		rootView3 = inflater.inflate(getLayOoutId(getActivity(),"layout3_fragment"), container ,false);
		tvTip3= (TextView) rootView3.findViewById(getIDId(getActivity(), "actionTip"));
		rootView3.setVisibility(View.GONE);
		
		frameLayout.addView(rootView3);
		
		
		// Any interfaceType outside 0 to 3 leaves all three overlays hidden and tvTip unset.
		switch (interfaceType) {
		case 0:
		case 2:
			tvTip = tvTip0;
			rootView3.setVisibility(View.GONE);
			rootView1.setVisibility(View.GONE);
			rootView0.setVisibility(View.VISIBLE);
			break;
		case 1:
			tvTip = tvTip1;
			rootView1.setVisibility(View.VISIBLE);
			rootView3.setVisibility(View.GONE);
			rootView0.setVisibility(View.GONE);
			break;
		case 3:
			tvTip = tvTip3;
			rootView1.setVisibility(View.GONE);
			rootView3.setVisibility(View.VISIBLE);
			rootView0.setVisibility(View.GONE);
			break;
		default:
			break; 
		}

		return frameLayout;
	}
	
															

	/**
	 * Root view returned by onCreateView; show and hide toggle its visibility.
	 */
	CameraFrameView frameLayout;


	/**
	 * Resolves a resource id by name and type in the host package, as do the two methods below;
	 * getIdentifier returns 0 when no such resource exists.
	 */
	public int getDrawableId(Context context,String idstr){
		return  context.getResources().getIdentifier(idstr , "drawable"
				, context.getPackageName());		
	}
	public int getIDId(Context context,String idstr){
		return context.getResources().getIdentifier(idstr , "id"
				, context.getPackageName());	
	
	}
	
	public int getLayOoutId(Context context,String idstr){
		return context.getResources().getIdentifier(idstr , "layout"
				, context.getPackageName());	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		if (isMarshmallow()) {
	            // A second request while one is pending is cancelled, so storage is asked together
	            // with the camera. The result is not awaited here, so the camera may still open
	            // without them.
	            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
	                    != PackageManager.PERMISSION_GRANTED) {
	                getActivity().requestPermissions(
	                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
	                        PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE);
	            } else if (getActivity().checkSelfPermission(Manifest.permission.CAMERA)
	                    != PackageManager.PERMISSION_GRANTED) {
	                getActivity().requestPermissions(
	                        new String[]{Manifest.permission.CAMERA},
	                        PERMISSION_REQUEST_CAMERA);
	            }
		} 	
		final Intent intent = getActivity().getIntent();
		imgWidth = intent.getIntExtra(IMG_WIDTH, 360);
		imgHeight = intent.getIntExtra(IMG_HEIGHT, 440);
		imgCompress = intent.getIntExtra(IMG_COMPRESS, 85);

		definitionAsk = intent.getIntExtra(DEFINITION_ASK, 15);
		isActived = intent.getIntExtra(IS_ACTIVED, 2);
		action = intent.getIntExtra(ACTION, 2);
		pupilDistMin = intent.getIntExtra(PUPILDIST_MIN, 70);
		pupilDistMax = intent.getIntExtra(PUPILDIST_MAX, 130);
		timeOut = intent.getIntExtra(TIME_OUT, 60);
		isAudio = intent.getIntExtra(IS_AUDIO, 1);
		deviceIdx = intent.getIntExtra(DEVICE_ID, 0);
		cryptType = intent.getIntExtra(CRYPT_TYPE, 0);
		cryptKey = intent.getStringExtra(CRYPT_KEY);
		interfaceType = intent.getIntExtra(INTERFACE_TYPE, 2);
		
		eyeThrd = intent.getIntExtra(DEGREE_EYE, 25);
		mouthThrd = intent.getIntExtra(DEGREE_MOUTH, 15);
		headHighThrd = intent.getIntExtra(DEGREE_HEAD_HIGH, 10);
		headlowThrd = intent.getIntExtra(DEGREE_HEAD_LOW, -8);
		headLeftThrd = intent.getIntExtra(DEGREE_HEAD_LEFT, 15);
		headRightThrd = intent.getIntExtra(DEGREE_HEAD_RIGHT, -15);
		
		outType = intent.getIntExtra(OUT_TYPE, 0);
		
		supportLow = intent.getIntExtra(SUPPORT_LOW, 1);
		Serialno = intent.getStringExtra(SERIALNO);
		CustomInfo = intent.getStringExtra(CUSTOMINFO);
		version = intent.getStringExtra(VERSION);
		// isActived 1 forces action to 1 before randomArr, which then only sets randomState to 0;
		// values other than 0, 1 or 2 leave the live-check flag unset.
		if(isActived == 0){
			command.setCheckLive(false);
		}else if(isActived == 1){
			command.setCheckLive(true);
			action = 1;
		}else if(isActived == 2){
			command.setCheckLive(true);
		}
		
		randomArr(isActived,action);
		
		hasSurface = false;
		isPause = false;
		
		SharedPreferences defaultSharedPreferences = 
				PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
		 SharedPreferences.Editor edit = defaultSharedPreferences.edit();
		 // Resets the "down" flag in default shared preferences to false on every creation; commit
		 // writes it synchronously.
		 edit.putBoolean("down", false);
		 edit.commit();
		
		inactivityTimer = new InactivityTimer(this);

		ambientLightManager = new AmbientLightManager(getActivity());

		ssDuck = SsDuck.getInstance(getActivity());
		
		// One stream at a time. The play calls in showLiveState use sound ids 1 to 8 on the basis
		// that SoundPool numbers the samples in this load order, so id 2 is tccloseEyes.ogg and id
		// 7 is tckaojin.ogg.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		// All loads share one try, so failing to open one asset skips every load after it.
		try {
			soundPool.load(getActivity().getAssets().openFd("tchenhao.ogg"),1);
			soundPool.load(getActivity().getAssets().openFd("tccloseEyes.ogg"),1);
			soundPool.load(getActivity().getAssets().openFd("tcheadZhuan.ogg"),1);
			soundPool.load(getActivity().getAssets().openFd("tcheadUp.ogg"),1);
			soundPool.load(getActivity().getAssets().openFd("tcheadDown.ogg"),1);
			soundPool.load(getActivity().getAssets().openFd("tcopenMouth.ogg"),1);
			soundPool.load(getActivity().getAssets().openFd("tckaojin.ogg"),1);		
			soundPool.load(getActivity().getAssets().openFd("tcyuanli.ogg"),1);	
			
			
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private static boolean isMarshmallow() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View createViewFromCode = createViewFromCode(inflater,container,savedInstanceState);
		// Keeps the screen on during capture; the flag is added to the activity window and not
		// cleared in this class.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		return createViewFromCode;
	}
	

	@Override
	public void onDestroy() {
		// Releases the sound pool and drops the picture list; inactivityTimer is shut down last,
		// just before the superclass call.
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		
		if (lists != null) {
			lists = null;
		}
		inactivityTimer.shutdown();
		super.onDestroy();
	}
	
	/**
	 * Fragment has no key callback, so this runs only when the host activity forwards key events.
	 * Focus and camera keys are consumed with no action, volume up turns the torch on and volume
	 * down turns it off, and other keys return false so the activity handles them.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_FOCUS:
		case KeyEvent.KEYCODE_CAMERA:
			return true;
		case KeyEvent.KEYCODE_VOLUME_UP:
			cameraManager.setTorch(true);
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			cameraManager.setTorch(false);
			return true;
		}
		return false;
	}

	@Override
	public void onPause() {
		// The handler is stopped and dropped first, so the next initCamera builds a new one, and
		// only then is the camera driver closed.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		if(inactivityTimer.isOnResume()){
			inactivityTimer.onPause();
		}
		ambientLightManager.stop();		
 	
		if (cameraManager != null) {
			cameraManager.closeDriver();
		}
		// Without a surface the callback added in onResume is removed, so a surface created while
		// paused does not open the camera.
		if (!hasSurface) {
			SurfaceHolder holder = surfaceView.getHolder();
			holder.removeCallback(this);	
		}
		
		isPause = true;
	
		super.onPause();
	}



	@Override
	public void onResume() {
		super.onResume(); 

		// A new CameraManager is made on every resume, because onPause closed the driver of the
		// previous one.
		cameraManager = new CameraManager(getActivity(),getView());
		viewfinderView.setCameraManager(cameraManager);

		handler = null;
		SurfaceHolder holder = surfaceView.getHolder();
		// After a pause or stop the camera is not reopened here; the tip is cleared if pictures
		// were already captured, and otherwise it asks the user not to press Home or lock the
		// screen.
		if(isPause && tvTip != null){
			if(lists.size() > 0){
				tvTip.setText("");
			}else{
				tvTip.setText("勿按Home键或锁屏");
			}
		}else  if (hasSurface) {
			initCamera(holder);
		} else {
			holder.addCallback(this);
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);		
		}

		ambientLightManager.start(cameraManager);
		inactivityTimer.onResume();
	}

	@Override
	public void onStop() {
		isPause = true;
		super.onStop();
	}
	


	public Handler getHandler() {
		return handler;
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		// Returns early when the camera is already open, so repeated surface callbacks do not
		// reopen it. Any failure from openDriver shows the same camera-permission toast. The
		// handler is still created afterwards when ssDuck exists, and only if none is present.
		if (surfaceHolder == null) {
			throw new IllegalStateException("没有SurfaceHolder");
		}
		if (cameraManager.isOpen()) {
			return;
		}
		try {
			cameraManager.openDriver(surfaceHolder,deviceIdx);
		} catch (IOException ioe) {
			Toast.makeText(getActivity(),"摄像头权限尚未开启",
					Toast.LENGTH_SHORT).show();
		} catch (RuntimeException e) {
			Toast.makeText(getActivity(),"摄像头权限尚未开启",
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Toast.makeText(getActivity(),"摄像头权限尚未开启",
					Toast.LENGTH_SHORT).show();
		}
		if (handler == null) {
			if(ssDuck != null){
				handler = new BaseCameraHandler(this,cameraManager,
						ssDuck);
			}
		}
	}
	
	ViewfinderView getViewfinderView() {
		return viewfinderView;
	}
	


	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The hasSurface guard makes initCamera run once per surface lifetime.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;

	}

	/**
	 * Stores the captured list so onResume and the state listener see it. With at least one
	 * picture it clears the tip, hides the animation and, when a callback is registered, builds
	 * and delivers the result through requestLocal; an empty list only replaces the stored field.
	 */
	void handleFace(Result rawResult, ArrayList<byte[]> lists) {
		this.lists = lists;
		if (lists.size() > 0) {
			tvTip.setText("");
			gifView.setVisibility(View.GONE);
			if (mCameraBack != null) {
				requestLocal(lists);
			}
		}
	}

	/**
	 * Decodes DEFAULT Base64 into bytes and then into a Bitmap; BitmapFactory returns null for
	 * bytes it cannot decode.
	 */
	private static Bitmap base64ToBitmap(String base64Data) {   
		byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);   
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);  
	} 
	/**
	 * Encodes the bitmap as JPEG at quality 100 and then as NO_WRAP Base64; a null bitmap or an
	 * IOException yields null.
	 */
	private static String bitmapToBase64(Bitmap bitmap) {      
		String result = null;      
		ByteArrayOutputStream baos = null;      
		try {             
			if (bitmap != null) {            
				baos = new ByteArrayOutputStream();                
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);                
				baos.flush();                
				baos.close();                 
				byte[] bitmapBytes = baos.toByteArray();                
				result = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);            
				} 
			}catch (IOException e) {                
				e.printStackTrace();            
				}finally {                
					try {                    
						if (baos != null) {                        
						baos.flush();                        
						baos.close();                    
						}
						}catch (IOException e) {                    
							e.printStackTrace();                
							}           
			} 
		return result;   
		} 
	
	/**
	 * Reads public_demo_key.pem from assets with a single read of at most 1024 bytes and returns
	 * those bytes as a String in the platform charset; an IOException yields null, which
	 * requestLocal treats as no key.
	 */
	private String loadAssetFile(){
		String assets = null;
		try {
			InputStream is = getActivity().getResources().getAssets().open("public_demo_key.pem");
			byte[] buffer = new byte[1024];
			int len = is.read(buffer,0,buffer.length);
			is.close();
			byte[] assets2 = new byte[len];
			System.arraycopy(buffer, 0, assets2, 0, len);
			assets = new String(assets2);			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return assets;
	}
	
	/**
	 * Compresses to JPEG at the imgCompress quality from the Intent, 85 by default.
	 */
	private byte[] Bitmap2Bytes(Bitmap bm) {  
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		bm.compress(Bitmap.CompressFormat.JPEG, imgCompress, baos);  
		return baos.toByteArray();  
	}  
	
	/**
	 * An empty array gives null instead of calling the decoder.
	 */
	private Bitmap Bytes2Bimap(byte[] b) {  
        if (b.length != 0) {  
            return BitmapFactory.decodeByteArray(b, 0, b.length);  
        }  
        else {  
            return null;  
        }  
    }  
  
	// big-endian
	public static int bytesToInt2(byte[] src, int offset) {  
        // Masking each byte with 0xFF stops sign extension: bytes 00 00 01 02 give 258 and FF FF
        // FF FE give -2. The array needs at least offset + 4 bytes.
        int value;    
        value = (((src[offset] & 0xFF)<<24)    
                | ((src[offset+1] & 0xFF)<<16)    
                | ((src[offset+2] & 0xFF)<<8)    
                | (src[offset+3] & 0xFF));    
        return value;    
	}
	
	/**
	 * Builds the GResult for the captured list. The last picture always goes into imgSingleBase64,
	 * the multiple-picture field holds what outType and cryptType select, and the return code is 0
	 * for a non-empty list, else -1 with a timeout message. handleFace calls this only with a
	 * non-empty list, which the first get needs.
	 */
	private void requestLocal(ArrayList<byte[]> lists2){
		GResult result = new GResult();
		result.setLists(lists2);
		
		String singleBase64 = Base64.encodeToString(lists2.get(lists2.size() - 1), Base64.NO_WRAP);	
		result.setImgSingleBase64(singleBase64);
		
		String data = null;
		byte[] buffer = null;
		
		// A single picture is sent as it is whatever outType says; picCount follows the number of
		// pictures actually encoded.
		if(lists2.size() == 1){
			result.setPicCount(lists2.size());
			buffer = lists2.get(lists2.size() - 1);
			data = Base64.encodeToString(buffer, Base64.NO_WRAP);			
		}else if(lists2.size() > 1){
			if(outType == 0){
				result.setPicCount(1);
				data = singleBase64;
			}else if(outType == 1){
				result.setPicCount(lists2.size());
				// Pre-sizes the stream: 8 header bytes, then one index byte and four size bytes
				// per picture, plus all picture bytes; two pictures of 1000 and 1200 bytes give 8
				// + 2 + 8 + 2200 = 2218.
				int length = 8 + lists2.size() + 4*lists2.size();
				for(int i = 0; i < lists2.size(); i++){
					length += lists2.get(i).length;
				}
				ByteArrayOutputStream bos = new ByteArrayOutputStream(length);
				int count = lists2.size();
				try{
					// header: magic, picture count, then per picture index, big-endian size and data
					bos.write(new byte[]{(byte) 159,(byte) 184, 50, (byte) 222});
					// Only the low byte of count is written, after three zero bytes.
					bos.write(new byte[]{0, 0, 0, (byte)count});
					for (int i = 0; i < count; i++) {
						// Picture indices start at 1.
						bos.write(new byte[]{(byte) ((i + 1) & 0xFF)});
						int size = lists2.get(i).length;
						bos.write(new byte[]{(byte)(size >> 24),(byte)(size >> 16),(byte)(size >> 8),(byte)size});
						bos.write(lists2.get(i));
					}
					buffer = bos.toByteArray();
					data = Base64.encodeToString(buffer, Base64.NO_WRAP);
				}catch(IOException e){
					e.printStackTrace();
					data = "";
				}
			}else {
				data = "";
			}
			
		}else {
			data = "";
		}

		// cryptType 0 returns the data unencrypted; values other than 0 and 1 leave the
		// multiple-picture field unset.
		if(cryptType == 0){
			result.setImgMultipleBase64(data);
		}else if(cryptType == 1){
			if(data != null){
				String pemAsset = loadAssetFile();
				if(pemAsset != null){
					RSA rsa = new RSA();
					try {					
						// RSASetup receives CustomInfo and Serialno as UTF-8 bytes together with
						// the PEM text; both strings come from the Intent.
						rsa.RSASetup(CustomInfo.getBytes("UTF-8"), Serialno.getBytes("UTF-8"), pemAsset);
					} catch (UnsupportedEncodingException e) { 
						Toast.makeText(getActivity(), "加密传参不支持utf-8编码", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
					// For a single picture or outType 0 the last picture is encrypted; for outType
					// 1 buffer still holds the packed stream built above.
					if(lists2.size() == 1 || (lists2.size() > 1 && outType == 0)){
						buffer = lists2.get(lists2.size() - 1);
					}
					byte[] encodeBase64 = Base64.encode(buffer, Base64.NO_WRAP); 
				
					// The plaintext is CustomInfo, Serialno and the Base64 picture joined with no
					// separator.
					String key = CustomInfo + Serialno + new String(encodeBase64);
					// The output buffer rounds the key length down to a multiple of 16 and adds
					// 64; a 100-character key gives 96 + 64 = 160 bytes.
					byte[] bDatas = new byte[key.length()/16*16+64];
					int encryptedLength = 0;
					try {
						encryptedLength = rsa.RSAEncrypt(key.getBytes("UTF-8"), bDatas);
					} catch (UnsupportedEncodingException e) { 
						Toast.makeText(getActivity(), "加密传参不支持utf-8编码", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
					// The encrypted result is four bytes of 1 followed by the bytes RSAEncrypt
					// reported. If the encoding step threw, encryptedLength stays 0 and only the 4-byte
					// prefix is sent.
					byte[] useData = new byte[encryptedLength+4];
					System.arraycopy(new byte[]{1,1,1,1}, 0, useData, 0, 4);
					System.arraycopy(bDatas, 0, useData, 4, encryptedLength);
					String multipleBase64 = Base64.encodeToString(useData, Base64.NO_WRAP);
					result.setImgMultipleBase64(multipleBase64);
				}else{
					result.setImgMultipleBase64(null);
				}
			}else {
				result.setImgMultipleBase64(null);
				Toast.makeText(getActivity(), "图像采集失败", Toast.LENGTH_SHORT).show();
			}
		}
		
		// Set in every mode: the crypt type as text, the key string from the Intent, camera type
		// "01" and the version.
		result.setCryptType(cryptType+ ""); 
		result.setCryptKey(cryptKey);
		result.setCamType("01");
		
		result.setVersion(version);
		if(lists2.size() > 0){
			result.setReturnCode(0); 
			result.setResultMsg("操作成功");
		}else{
			result.setReturnCode(-1); 
			result.setResultMsg("超时");
		}
		
		handleResult(result);
	}
	
	/**
	 * Only asks the handler to restart the preview; rawResult is not read.
	 */
	void handleDecode(Result rawResult) {
		captureAfterDelay(50L);
	}
	
	/**
	 * Restarts the preview, reports activity to inactivityTimer, then passes the result to the
	 * registered callback, if any.
	 */
	void handleResult(GResult result) {
			captureAfterDelay(1500);
		inactivityTimer.onActivity();
		if(mCameraBack != null){
			mCameraBack.result(result);
		}
	}

	// the delay argument is ignored; the message is sent at once
	private void captureAfterDelay(long delayMillis) {
		// With no handler, as between onPause and the next initCamera, no message is sent.
		if(handler != null)
		handler.sendEmptyMessageDelayed(RESTART_PREVIEW, 0);
	}

	public void setPause(boolean isPause2) {
		isPause = isPause2;		
	}

	public void setText(String tip) {
		// Once progress is at or below zero the tip reads the timeout text whatever tip is passed.
		if(progress <= 0){
			tvTip.setText("超时");
		}else{
			tvTip.setText(tip);
		}
	}
	
	public boolean isPause() {
		return isPause;
	}
	
	/**
	 * Countdown shared with setText and the state listener, starting at 20; setText treats any
	 * value at or below zero as timeout, while the listener reacts only to exactly zero.
	 */
	private int progress = 20;
	public void setProgress(int progress) {
	    this.progress = progress;
	    // progressBar comes from layout0, so it exists even when another overlay is shown.
	    progressBar.setProgress(progress);
	}

	public void show(){  
		surfaceView .setVisibility(View.VISIBLE);
		frameLayout.setVisibility(View.VISIBLE);

	}

	public void hide() {
		frameLayout.setVisibility(View.GONE);
	}

	public void startCaptureWithResult(ICameraCallback cameraCallback) {
		// A null callback is ignored and keeps any earlier one; otherwise the callback is stored,
		// which lets handleFace call requestLocal, and the liveness prompts start.
		if(cameraCallback == null){
			return;
		}
		mCameraBack = cameraCallback;
		showLiveState();
	}
	
	private void showLiveState(){
		// Resets the counters and timestamps, then registers a ViewfinderView listener that maps
		// state codes to prompts: 0 blink, 3 turn head, 5 open mouth, 9 raise head, 10 lower head,
		// 6 move closer, 7 move back and 12 a praise message; other codes are ignored.
		eyeCount = 0;
		headLeftCount = 0;
		headRightCount = 0;
		leftWinkCount = 0;
		rightWinkCount = 0;
		headLowCount = 0;
		headHighCount = 0;
		mouthOpenCount = 0;
		forwardStepCount = 0;
		backStepCount = 0;
		smileCount = 0;
		
		timeForwardStep = 0;
		timeBackStep = 0;
		timeEye = 0;
		timeHeadLeft = 0;
		timeHeadRight = 0;
		timeHeadHigh = 0;
		timeHeadLow = 0;

		
		viewfinderView.setOnLiveStateListenser(new ViewfinderView.OnLiveStateListenser() {
			
			@Override
			public void onState(int state) {
				switch (state) {
		 		case 0:						
		 			// Sound and animation are set only on the first event of an action; later
		 			// events of the same action only refresh the tip.
		 			if(eyeCount == 0){
		 				if(isAudio == 1)
					    soundPool.play(2, 1, 1, 1, 0,  (float) 1.0);
		 				gifView.setImageResource(getDrawableId(getActivity(),"t_eye_anim"));
			 		}
		 			
		 			if(!isPause){
		    			tvTip.setText("请眨眨眼");
		 		   	}else{
		 		   		tvTip.setText("勿按Home键或锁屏");
		 		   		// Only the blink and head-turn cases hide the animation while paused.
		 		   		gifView.setVisibility(View.INVISIBLE);
		 		   	}
		 			
		 			// Checked after the prompt, so a non-empty capture list clears the tip;
		 			// otherwise a progress of exactly zero replaces it with the timeout text.
		 			if(lists.size() > 0){
			 			tvTip.setText("");
			 		}else if(progress == 0){
			 			tvTip.setText("超时");
			 		}
		 			
		 			eyeCount++;
					break;
				case 3:
					if(headLeftCount == 0){
						if(isAudio == 1)
	    				soundPool.play(3, 1, 1, 1, 0,  (float) 1.0);
		 				gifView.setImageResource(getDrawableId(getActivity(),"t_headleft_anim"));
		 			}
					if(!isPause){
		    			tvTip.setText("请转转头");
		 		   	}else{
		 		   		tvTip.setText("勿按Home键或锁屏");
		 		   		gifView.setVisibility(View.INVISIBLE);
		 		   	}
					
					if(lists.size() > 0){
			 			tvTip.setText("");
			 		}else if(progress == 0){
			 			tvTip.setText("超时");
			 		}		 			
		 			headLeftCount++;
					break;
				

				case 5:
					if(mouthOpenCount == 0){
						if(isAudio == 1)
	    				soundPool.play(6, 1, 1, 1, 0,  (float) 1.0);
		 				gifView.setImageResource(getDrawableId(getActivity(),"t_openmouth_anim"));
		 			}
					if(!isPause){
		    			tvTip.setText("请张张嘴");
		 		   	}else{
		 		   		tvTip.setText("勿按Home键或锁屏");
		 		   	}
					
					if(lists.size() > 0){
			 			tvTip.setText("");
			 		}else if(progress == 0){
			 			tvTip.setText("超时");
			 		}		 			
		 			mouthOpenCount++;
					break;
				
				case 12:
					if(!isPause){
		    			tvTip.setText("很好");
		 		   	}else{
		 		   		tvTip.setText("勿按Home键或锁屏");
		 		   	}	
					
					if(lists.size() > 0){
			 			tvTip.setText("");
			 		}else if(progress == 0){
			 			tvTip.setText("超时");
			 		}		 			
					
					break;
				case 6:
					// Repeated move-closer events replay the prompt only after a gap of more than
					// 800 ms since the previous event of this state; events at 0, 500 and 1400 ms
					// play at 0 and 1400, since the gaps are 500 and then 900 ms.
					if(forwardStepCount == 0){
						timeForwardStep = System.currentTimeMillis();
						if(isAudio == 1)
	    				soundPool.play(7, 1, 1, 1, 0,  (float) 1.0);
					}else{					
						if(System.currentTimeMillis() - timeForwardStep > 800){
							if(isAudio == 1)
		    				soundPool.play(7, 1, 1, 1, 0,  (float) 1.0);
						}
						timeForwardStep = System.currentTimeMillis();
					}
					if(!isPause){
		    			tvTip.setText("请向前靠近一点");
		 		   	}else{
		 		   		tvTip.setText("勿按Home键或锁屏");
		 		   	}	
					
					if(lists.size() > 0){
			 			tvTip.setText("");
			 		}else if(progress == 0){
			 			tvTip.setText("超时");
			 		}
										
					forwardStepCount++;
					break;
				case 7:
					// Same 800 ms spacing as move-closer, with sound id 8.
					if(backStepCount == 0){
						
						timeBackStep = System.currentTimeMillis();
						if(isAudio == 1)
	    				soundPool.play(8, 1, 1, 1, 0,  (float) 1.0);
					}else{
						if(System.currentTimeMillis() - timeBackStep > 800){
							if(isAudio == 1)
		    				soundPool.play(8, 1, 1, 1, 0,  (float) 1.0);
						}
						timeBackStep = System.currentTimeMillis();
					}
					if(!isPause){
		    			tvTip.setText("请向后远离一点");
		 		   	}else{
		 		   		tvTip.setText("勿按Home键或锁屏");
		 		   	}
					
					if(lists.size() > 0){
			 			tvTip.setText("");
			 		}else if(progress == 0){
			 			tvTip.setText("超时");
			 		}
					
					backStepCount++;
					break;
				case 9:
					// Head-up uses sound id 4 and head-down below uses id 5, each with its own
					// animation set on the first event.
					if(headHighCount == 0){
						if(isAudio == 1)
	    				soundPool.play(4, 1, 1, 1, 0,  (float) 1.0);
		 				gifView.setImageResource(getDrawableId(getActivity(),"t_headhigh_anim"));
		 			}
					if(!isPause){
		    			tvTip.setText("请缓慢抬头");
		 		   	}else{
		 		   		tvTip.setText("勿按Home键或锁屏");
		 		   	}
					
					if(lists.size() > 0){
			 			tvTip.setText("");
			 		}else if(progress == 0){
			 			tvTip.setText("超时");
			 		}
					
					headHighCount++;
					break;
				case 10:
					if(headLowCount == 0){
						if(isAudio == 1)
	    				soundPool.play(5, 1, 1, 1, 0,  (float) 1.0);
		 				gifView.setImageResource(getDrawableId(getActivity(),"t_headlow_anim"));
		 			}
					if(!isPause){
		    			tvTip.setText("请缓慢低头");
		 		   	}else{
		 		   		tvTip.setText("勿按Home键或锁屏");
		 		   	}	
					
					if(lists.size() > 0){
			 			tvTip.setText("");
			 		}else if(progress == 0){
			 			tvTip.setText("超时");
			 		}
					
					headLowCount++;
					break;

				default:
					break;
				}
				
			}
		});
		
	}
	
	/**
	 * Mode 2 orders the action codes 3, 5, 9 and 10 through PermAComb and picks one entry at
	 * random from the first 24 of allSorts. Mode 1 sets randomState to 0, and mode 0 leaves arr
	 * and randomState untouched.
	 */
	public void randomArr(int isActived,int action){
		if(isActived == 0){
			// no liveness check, nothing to pick
		}else if(isActived == 1){			
			randomState = 0;
		}else if(isActived == 2){
			// These are the head-turn, mouth, head-up and head-down codes that the listener in
			// showLiveState handles.
			int[] data = new int[]{3,5,9,10};
			PermAComb.permutation(data, 0, 3);	
			int[][] strings2 = new int[PermAComb.allSorts.size()][];
			PermAComb.allSorts.toArray(strings2);
			
			Random random = new Random();
			// clone keeps the -100 writes below out of the array held in allSorts.
			arr = strings2[random.nextInt(24)].clone();
			
			// Action 2, 3 or 4 keeps the first 1, 2 or 3 codes and fills the rest with -100; any
			// other action keeps all four. For example, {9, 3, 10, 5} with the default action 2
			// becomes {9, -100, -100, -100}, and randomState is 9.
			switch (action-1) {		   			
				case 1:
					for (int i = 1; i < arr.length; i++) {
						arr[i] = -100;
					}
					break;
				case 2:
					for (int i = 2; i < arr.length; i++) {
						arr[i] = -100;
					}
					break;
				case 3:
					for (int i = 3; i < arr.length; i++) {
						arr[i] = -100;
					}
					break;			
				default:
					break;
				}
				randomState = arr[0];
		}
	}
	
	ActionState getActionState(){
		// command is created with the fragment, so in practice the result depends only on whether
		// a callback is registered.
		ActionState actionLiveness = ActionState.NULL;
		if(command != null ){
			if(mCameraBack != null){
				actionLiveness = ActionState.LOCAL;
			}else  {
				actionLiveness = ActionState.NULL;				
			}			
		}		
		return actionLiveness;
	}
}
