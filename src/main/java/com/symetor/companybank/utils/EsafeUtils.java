/*
 * Makes a new eSafeLib for the context on each call, keyed with ESafeConfig.eSafeKey as it stands
 * at that moment.
 */
package com.symetor.companybank.utils;

import android.content.Context;

import com.symetor.companybank.constant.ESafeConfig;
import com.symetor.crypto.tp.tool.eSafeLib;

public class EsafeUtils {

    public static eSafeLib getESafeLib(Context context) {
        return new eSafeLib(context, ESafeConfig.eSafeKey);
    }
}
