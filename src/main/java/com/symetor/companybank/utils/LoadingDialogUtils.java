package com.symetor.companybank.utils;

public class LoadingDialogUtils {

    private static final LoadingDialogUtils instance = new LoadingDialogUtils();

    public static LoadingDialogUtils getInstance() {
        return instance;
    }

    public void dismissLoading() {
        // the bank screen shows no loading dialog: nothing to dismiss
    }
}
