/*
 * Wraps the native TesoFace library and prepares its data file. Constructing the object asks
 * Version for a buffer size and a four-part version, then calls loadAssetFile. loadAssetFile
 * copies the SDM.dat asset into the app's files directory when needed and passes that path to
 * LodDat. The app version code and the library version string are kept in SharedPreferences, so
 * the copy is redone only after either one changes. findSingleFace returns the first rectangle
 * that Detect reports.
 */
package com.ralvovan.tesoface;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class Algorithm {
	Context context;
	/**
	 * Also used as the SharedPreferences file name by the getters and savers below.
	 */
	private final String TAG=Algorithm.class.getSimpleName();
	
	private static final String VERSION = "version";
	private static final String VERSION_CODE= "version_code";
	
	private static volatile Algorithm instance = null;
	static{
		// Runs when the class is first initialised; the constructor's second loadLibrary call with
		// the same name is ignored by the JVM.
		System.loadLibrary("TesoFace");
		instance = null;
	};
	
	public Algorithm(Context context) {
		this.context=context;
		System.loadLibrary("TesoFace");
		int[] p_mbsz = new int[1];int[] p_math = new int[1];short[] p_ver = new short[4];
		// Version is called here, before the following lines read p_mbsz, p_math and p_ver, which
		// it fills in as one-element and four-element out arrays.
		String msg = "初始化算法 : nRet=" + Version(p_mbsz, p_math, p_ver);
		msg += ", nMbsz=" + p_mbsz[0];
		msg += ", nMath=" + p_math[0];
		msg += ", v" + p_ver[0] + "." + p_ver[1] + "." + p_ver[2] + "." + p_ver[3];
		msg += "\n设置授权码 : " + 
				GenAct(1, "ExampleVendor");
		
		String version = p_ver[0] + "." + p_ver[1] + "." + p_ver[2] + "." + p_ver[3];
		loadAssetFile(version);
		
		// Both buffers take the size Version wrote into p_mbsz[0].
		hFea = new byte[p_mbsz[0]];
		hTpl = new byte[p_mbsz[0]];
	}
	/**
	 * The first call's context builds the shared instance; contexts passed on later calls are not
	 * used.
	 */
	public static Algorithm getInstance(Context context){
		if(instance == null){
			instance = new Algorithm(context);
		}
		return instance;
	}
	
	byte[] hFea;
	byte[] hTpl;
	public byte[] gethTpl() {
		return hTpl;
	}
	public OtcRect findSingleFace(Bitmap jpg, int nPose, int nType){
		int[] nOutCount = new int[1];
		// Detect is called with size 0 and model handle 0, and it writes the number of faces into
		// nOutCount[0].
		OtcRect[] p_out = Detect(nOutCount, jpg, 0, 0L);
		if(nOutCount[0] > 0 ){
			return p_out[0];
		}else{
			return null;
		}
	}
	
	public native String GenAct(int nType, String szSerialNum);
	public native int Version(int[] p_mbsz, int[] p_math, short[] p_ver);

	public native int Init(long[] pModel);
	public native int Close(long pModel);
	public native int LodDat(String filePath);
	public native int Discover(int[] p_shs, Bitmap hBmp, int nMbsz, long pModel);
	public native int DiscoverX(int[] p_shs, byte[] lpMap, int nWid, int nHei, int nPix, long pModel);
	public native OtcRect[] Detect(int[] p_shs, Bitmap hBmp, int nMbsz, long pModel);
	
	public native int Transform(int[] pShape, int nWid, int nHei, int nPax, int[] pFace);
	public native int Minutia(byte[] pMtd, Bitmap hJpg, int nType, long pModel);

	public native int CropImg(byte[] pMtd, int[] p_pix, byte[] p_dst, int nWid, int nHei, int nAgl, long pModel);
	public native int FeatureX(byte[] pMtd, byte[] pFea, int[] p_shp, int nReg);
	
	public native int LoadFbmp(String fbmpName, byte[] lpMap, int nWid);
	public native int DoRotate(byte[] pMtd, int[] p_pix, int nAgl);
	
	public native int RgbToJpg(byte[] lpRgb, int nWid, int nHei, byte[] lpJpg, int nQlt, int pjlen);
	public native int YuvToRgb(byte[] lpYuv, int nWid, int nHei, byte[] lpRgb);
	
	public native int AttrFbmp(String pNfnt, int[] p_aph);
	
	public native int Fminut(String pNfnt, byte[] lpAsc, int lpDis, long pModel);
	public native int SaveFbmp(String pNfnt, byte[] lpFea, int[] p_shp, int nAgl);
	
	public native int SetCtx(Context ctx);
	public native int Match(byte[] lpFea, byte[] lpDat, int nDim, long pModel);
	
	
	/**
	 * The file is deleted if the stored versions are older, copied from the assets if it is
	 * absent, and then loaded, in that order.
	 */
	public void loadAssetFile(String version){
		String iniDatPath=context.getFilesDir().getAbsolutePath()+"/"+"SDM.dat";
		
		File file=new File(iniDatPath);
		
		// Drop the extracted data file when the app or algorithm version changed
		int versionCode = getVersionCode();
		if ( versionCode > getInt(VERSION_CODE) ||!(getString(VERSION).equals(version))){
			if ( file.exists()){
				file.delete();
			}
		}
		try {
			// The file is missing on a first run, right after the delete above, or if it was
			// removed from outside.
			if ( !file.exists()){
				InputStream is = context.getResources().getAssets().open("SDM.dat");
				FileOutputStream fos = new FileOutputStream(iniDatPath);
				try {
					byte[] buffer = new byte[1024];
					int length = is.read(buffer);
					// read returns -1 at end of stream, which ends the loop.
					while (length > 0){
						fos.write(buffer, 0, length);
						length = is.read(buffer);
					}
				} finally {
					fos.close();
					is.close();
				}
				// Stored only once the copy is complete. After a failed copy the old version stays,
				// so the next call deletes the partial file and copies again.
				saveString(VERSION, version);
				saveInt(VERSION_CODE, versionCode);
			}
			
			// This runs on every successful call, whether the file was just copied or already
			// present.
			LodDat(iniDatPath);
		} catch (Exception e) {
			// A missing asset or an I/O error is printed and swallowed, so the constructor still
			// finishes, and LodDat is skipped.
			e.printStackTrace();
		}
	}
	
	public String getString(String key){
		SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		// Returns "" when the key has never been saved.
		return sharedPreferences.getString(key, "");
	}
	
	public int getInt(String key){
		SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		// Returns 0 when the key has never been saved.
		return sharedPreferences.getInt(key, 0);
	}
	
	public int getVersionCode(){
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// Returned when the package lookup fails.
		return 0;
	}
	
	public void saveString(String key, String value){
		SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		// commit writes synchronously, so the value is stored before loadAssetFile goes on to
		// LodDat.
		editor.commit();
	}
	
	public void saveInt(String key, Integer value){
		SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}
}
