package com.tendyron.ocrlib.impl;

import android.content.Intent;

/** Stand-in for the interface of the closed OCR library: what the app's wrapper of it offers. */
public interface OcrlibInterface {

	void ocrService(String url, String appKey);

	void startScanBankCardActivity(Intent intent);

	void startScanIDCardActivity(Intent intent, int cardType, int quality);

	void ScanIDCardActivityResult(int resultCode, Intent data);

	void ScanBankCardActivityResult(int resultCode, Intent data);
}
