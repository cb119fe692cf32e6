package com.chinaums.opensdk.net.base;

import android.content.Context;

/** Stand-in for the closed open-platform SDK: how a request ends, told on the main thread. */
public interface IRequestCallback {

    void onError(Context context, String code, String msg, BaseResponse rsp);

    void onNetError(Context context, String code, String msg, int stateCode);

    void onSuccess(Context context, BaseResponse rsp);

    void onTimeout(Context context);
}
