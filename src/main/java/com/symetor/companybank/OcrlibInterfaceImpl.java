package com.symetor.companybank;

import android.content.Context;
import android.content.Intent;

import com.intsig.idcardscan.sdk.ISCardScanActivity;
import com.tendyron.ocrlib.impl.OcrlibInterface;

/** The app's side of the OCR library: tells the scan screens what to read. */
public class OcrlibInterfaceImpl implements OcrlibInterface {

    public static OcrlibInterface getInstance(Context context) {
        return new OcrlibInterfaceImpl();
    }

    @Override
    public void ocrService(String url, String appKey) {
        // the OCR here is the SDK's scan screens alone: no service to join and no key to hand on
    }

    @Override
    public void startScanBankCardActivity(Intent intent) {
        // the bank-card screen needs nothing more than its intent
    }

    @Override
    public void startScanIDCardActivity(Intent intent, int cardType, int quality) {
        intent.putExtra(ISCardScanActivity.EXTRA_CARD_SIDE, cardType);
    }

    @Override
    public void ScanIDCardActivityResult(int resultCode, Intent data) {
        // the scan screen answers under the com.tendyron.ocrlib.* extras already
    }

    @Override
    public void ScanBankCardActivityResult(int resultCode, Intent data) {
        // the scan screen answers under the com.tendyron.ocrlib.* extras already
    }
}
