package com.intsig.idcardscan.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Stand-in for the ID-card scan screen of the closed OCR SDK, which reads a card through the camera.
 * No camera is driven here: the screen shows one button, and the card it "scans" on a tap is the
 * sample card of the side asked for (EXTRA_CARD_SIDE, 1 front, 2 back) in
 * stubs/java/com/intsig/sample-cards.properties. The fields come back as the com.tendyron.ocrlib.*
 * extras, with a plain one-colour JPEG for each picture, and RESULT_OK; backing out answers
 * RESULT_CANCELED with no data.
 */
public class ISCardScanActivity extends Activity {

	public static final String EXTRA_CARD_SIDE = "side";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button scan = new Button(this);
		scan.setText("扫描");
		scan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, scan());
				finish();
			}
		});
		setContentView(scan);
	}

	protected Intent scan() {
		boolean front = getIntent().getIntExtra(EXTRA_CARD_SIDE, 1) == 1;
		Intent data = sample(front ? "idcard.front." : "idcard.back.");
		data.putExtra("com.tendyron.ocrlib.picture", jpeg(856, 540, front ? 0xff9cc3e6 : 0xffe6d49c));
		if (front) {
			data.putExtra("com.tendyron.ocrlib.avatar", jpeg(200, 250, 0xffd8a888));
		}
		return data;
	}

	/** The fields of one sample card, those whose names start with card. */
	protected static Intent sample(String card) {
		Properties cards = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream("stubs/java/com/intsig/sample-cards.properties"),
				StandardCharsets.UTF_8)) {
			cards.load(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		Intent data = new Intent();
		for (String name : cards.stringPropertyNames()) {
			if (name.startsWith(card)) {
				data.putExtra("com.tendyron.ocrlib." + name.substring(card.length()), cards.getProperty(name));
			}
		}
		return data;
	}

	protected static byte[] jpeg(int width, int height, int color) {
		Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		picture.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}
}
