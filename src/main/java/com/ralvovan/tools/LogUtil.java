package com.ralvovan.tools;

/**
 * Every method is empty. The debug flag is never read.
 */
public class LogUtil {
	private static final boolean debug=true;
	public static void D(String tag,String msg) {
	}
	
	public static void E(String tag,String msg){
	}
	
	public static void I(String tag,String msg){
	}
}
