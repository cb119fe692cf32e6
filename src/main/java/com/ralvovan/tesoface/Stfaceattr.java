/*
 * Holds one face's attributes as package-private int fields and fixed-size int arrays, with
 * accessors only for hGoDat. It also defines TD_ selector codes in two ranges, 0 to 10 and 10001
 * to 10009.
 */
package com.ralvovan.tesoface;


public class Stfaceattr {
	int score;
	int faceId;
	
	int gender;
	int[] eyeDegreeT = new int[2];
	int eyeDegree;
	int mouthDegree;
	int smileDegreee;
	
	/**
	 * Starts with 122 entries, but sethGoDat replaces the array reference, so its length
	 * afterwards is whatever the caller passed in.
	 */
	int[] hGoDat = new int[122];
	
	
	int[] locPoint = new int[98];
	int[] locEye = new int[4];
	
	int lsd;
	int eyeRotDegree;
	
	int faceLight;
	int faceUniformity;
	int skinRt;
	int hairRt;
	int sharp;
	
	int age;
	int occlusion;
	
	public int[] gethGoDat() {
		return hGoDat;
	}

	public void sethGoDat(int[] hGoDat) {
		this.hGoDat = hGoDat;
	}


	public static final int TD_POSE=0;
	public static final int TD_RECT = 1;
	public static final int TD_LD49=2;
	public static final int TD_SCORE=3;
	public static final int TD_FCID=4;
	public static final int TD_EYEL=5;
	public static final int TD_EYED=6;
	public static final int TD_TEYD=7;
	public static final int TD_MOTD=8;
	public static final int TD_LHAR=9;
	public static final int TD_RSML=10;
	
	
	
	public static final int TD_AGEY=10001;
	public static final int TD_GEND=10002;
	public static final int TD_OCCL=10003;
	public static final int TD_SHRP=10004;
	public static final int TD_LSDP=10005;
	public static final int TD_SKRT=10006;
	public static final int TD_EYEB=10007;
	public static final int TD_LIGH=10008;
	public static final int TD_UNFM=10009;

}
