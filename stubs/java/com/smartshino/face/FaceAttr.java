package com.smartshino.face;

/**
 * Stand-in for the face attribute holder of the closed face engine com.smartshino.face, which no
 * registry serves. SsDuck.SsMobiIsoGo fills these arrays in place, so each getter always hands
 * out the same array.
 */
public class FaceAttr {

	private final int[] clarityArray = new int[1];
	private final int[] eyePoints = new int[4];
	private final int[] headPosition = new int[3];
	private final int[] mouthArrayDegree = new int[1];
	private final int[] eyeArrayDegree = new int[1];

	public int[] getClarityArray() {
		return clarityArray;
	}

	public int[] getEyePoints() {
		return eyePoints;
	}

	public int[] getHeadPosition() {
		return headPosition;
	}

	public int[] getMouthArrayDegree() {
		return mouthArrayDegree;
	}

	public int[] getEyeArrayDegree() {
		return eyeArrayDegree;
	}
}
