/*
 * Integer codes for face-scan steps and outcomes, named by the comments beside them; every value
 * here differs from the others.
 */
package com.ralvovan.phoneface.decode;

public interface IConstants {

	// 扫脸代码
	public static final int DECODE = 0;
	// 退出系统
	public static final int QUIT = 1;
	// 扫脸成功
	public static final int DECODE_SUCCEDED = 2;
	// 扫脸失败
	public static final int DECODE_FAILED = 3;
	// 重新开始预览
	public static final int RESTART_PREVIEW = 5;
	// 照片验证成功
	public static final int PHOTO_VERFY_SUCCESS = 8;

	/**
	 * Has no descriptive comment; its value 9 is used by no other code here.
	 */
	public static final int ONTIMER = 9;
	// 操作相机超时进度条
	public static final int CAMERA_TIME_OUT_PROGRESS = 222;
}
