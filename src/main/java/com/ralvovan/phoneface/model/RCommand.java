package com.ralvovan.phoneface.model;

/**
 * What the capture is asked to do: with checkLive the decode thread runs the liveness actions,
 * without it every fourth face frame is taken as it is.
 */
public class RCommand {

	private boolean checkLive;

	public boolean isCheckLive() {
		return checkLive;
	}

	public void setCheckLive(boolean checkLive) {
		this.checkLive = checkLive;
	}
}
