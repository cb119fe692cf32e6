package com.ralvovan.tesoface;

/**
 * A face box that the native Detect returns, in pixels of the bitmap it was given.
 */
public class OtcRect {
	public int left;
	public int top;
	public int right;
	public int bottom;
}
