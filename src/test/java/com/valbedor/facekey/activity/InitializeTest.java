/*
 * Starts the Initialize screen with an InitParam built from an environment, merchant, signature
 * and request data, then checks the server URL chosen, the result codes set and the requests the
 * server saw. A complete set of inputs reaches the server and is refused by the licence check.
 * Blank or missing inputs end with 9805 and reach no server.
 */
package com.valbedor.facekey.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valbedor.facekey.FaceKeyRun;
import com.valbedor.facekey.bean.InitParam;
import com.valbedor.facekey.global.GlobalConfig;
import com.valbedor.facekey.global.ResultInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InitializeTest {

	@Rule
	public final FaceKeyRun run = new FaceKeyRun();

	private static Initialize start(String env, String merNo, String signature, String reqData) {
		InitParam param = new InitParam();
		param.setEnv(env);
		param.setMerNo(merNo);
		param.setInstId("");
		param.setSignature(signature);
		param.setReqData(reqData);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Initialize.class).putExtra("param", param);
		return Robolectric.buildActivity(Initialize.class, intent).setup().get();
	}

	@Test
	public void fullStartIsRefusedByTheLicenceCheck() throws Exception {
		// Well-formed inputs send exactly one request, Init.Req, and then end with 9804 and a
		// finished screen.
		Initialize screen = start("1", FaceKeyRun.MERCHANT, "c2ln", "ZGF0YQ==");
		assertEquals("9804 配置文件验证失败", FaceKeyRun.result());
		assertEquals("Init.Req ", run.server.asked.toString());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void eachEnvironmentPicksItsServerAndEmptyInputsAre9805() throws Exception {
		// Environment n picks urls[n] for n from 0 to 5. The merchant " " is still refused
		// afterwards, so the server URL is set before the inputs are checked, and a blank of
		// spaces counts as empty.
		String[] urls = {GlobalConfig.prodUrl, GlobalConfig.testUrl, GlobalConfig.testIpUrl, GlobalConfig.ipUrl,
				GlobalConfig.ipTestUrl, GlobalConfig.testUrlSecure};
		for (int env = 0; env < urls.length; env++) {
			start(String.valueOf(env), " ", "s", "d");
			assertEquals(urls[env], GlobalConfig.serverUrl);
			assertEquals("9805 商户为空", ResultInfo.respCode + " " + ResultInfo.respDesc);
		}
		// The checks run merchant, then signature, then request data; each case here leaves only
		// the later input empty.
		start("1", "m", "", "d");
		assertEquals("9805 签名为空", ResultInfo.respCode + " " + ResultInfo.respDesc);
		assertTrue(start("1", "m", "s", "").isFinishing());
		assertEquals("9805 业务参数为空", ResultInfo.respCode + " " + ResultInfo.respDesc);
		// A null environment with a null signature still reports the signature, and with no extras
		// at all the merchant is reported.
		start(null, "m", null, "d");
		assertEquals("9805 签名为空", ResultInfo.respCode + " " + ResultInfo.respDesc);
		Robolectric.buildActivity(Initialize.class).setup();
		assertEquals("9805 商户为空", ResultInfo.respCode + " " + ResultInfo.respDesc);
		// None of the refused starts sent any request to the server.
		assertEquals("", run.server.asked.toString());
	}
}
