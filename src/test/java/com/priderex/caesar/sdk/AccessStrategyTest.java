package com.priderex.caesar.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Environment;

import com.priderex.caesar.sdk.common.AccessStrategy;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccessStrategyTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Saved values go to five files; any one of them rebuilds the value and the files lost. */
	@Test
	public void storedValueIsSplitOverFiveFilesAndRebuilt() {
		AccessStrategy.saveStoredValue(app, "fd08333e", "uuid");
		File[] files = Environment.getExternalStorageDirectory().listFiles();
		assertEquals(5, files.length);
		for (int i = 1; i < files.length; i++) {
			files[i].delete();
		}
		assertEquals("fd08333e", AccessStrategy.getStoredValue(app, "uuid"));
		assertEquals(5, Environment.getExternalStorageDirectory().listFiles().length);
	}

	/** The change list gives "" for a new key, the stored value for a changed one, nothing for uuid. */
	@Test
	public void changeListHoldsTheOldValuesOfWhatChanged() {
		Map<String, String> info = new HashMap<String, String>();
		info.put("brand", "pixel");
		assertEquals("{\"brand\":\"\"}", AccessStrategy.getKeyParams(app, info));
		info.put("brand", "pixel-2");
		info.put("uuid", "fd08333e");
		assertEquals("{\"brand\":\"pixel\"}", AccessStrategy.getKeyParams(app, info));
		info.put("brand", "pixel");
		assertEquals("{}", AccessStrategy.getKeyParams(app, info));
	}
}
