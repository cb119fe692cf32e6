package com.intsig.ccrengine;

import android.content.Intent;

/**
 * Stand-in for the bank-card scan screen of the closed OCR SDK. Like the ID-card one it extends,
 * it answers on a tap with the sample bank card of stubs/java/com/intsig/sample-cards.properties
 * (and a plain JPEG as its picture), or RESULT_CANCELED when backed out.
 */
public class ISCardScanActivity extends com.intsig.idcardscan.sdk.ISCardScanActivity {

	@Override
	protected Intent scan() {
		return sample("bankcard.").putExtra("com.tendyron.ocrlib.bitmap", jpeg(856, 540, 0xff5b8fd0));
	}
}
