package com.symetor.companybank.Listener;

/** Hears how a runtime permission request ended; which is the request code. */
public interface CheckPermissionListener {

    void onPermissionDeny(int which);

    void onPermissionGranted(int which);

    void onPermissionRequestResult(int which, String[] permissions, int[] grantResults);
}
