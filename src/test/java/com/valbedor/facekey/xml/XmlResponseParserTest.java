/*
 * Checks that XmlResponseParser reads one fixed CpPay reply differently for each parse state. Each
 * state fills only its own part: config data, business data or the business result. In every state
 * the response code and description are read.
 */
package com.valbedor.facekey.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valbedor.facekey.global.GlobalParams;

import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XmlResponseParserTest {

	/**
	 * A single reply carries every tag any state reads, so each state shows which tags it skips.
	 */
	private static final String REPLY = "<CpPay pluginSerialNo=\"SN\"><respCode>0000</respCode><respDesc>ok</respDesc>"
			+ "<configFile>C</configFile><configFileHash>H</configFileHash><merchantId>M</merchantId><cpToken>T</cpToken>"
			+ "<busiType>1007</busiType><busiParam>P</busiParam><sdkConfig>S</sdkConfig><busiResult>R</busiResult></CpPay>";

	private static XmlResponseParser parse(int state) throws Exception {
		// GlobalParams is reset first, so values seen afterwards come only from this parse. The
		// empty merchantId after state 3 relies on this.
		GlobalParams.init();
		XmlResponseParser parser = new XmlResponseParser();
		parser.setParseState(state);
		parser.parse(new StringReader(REPLY));
		assertEquals("0000 ok", parser.getRespInfo().getRespCode() + " " + parser.getRespInfo().getRespDesc());
		return parser;
	}

	@Test
	public void eachStateReadsItsOwnTagsAndTheResponseCode() throws Exception {
		// State 1 fills the config file and hash and puts the plugin serial number and merchantId
		// into GlobalParams. It leaves busiType and the CP token empty.
		XmlResponseParser init = parse(1);
		assertEquals("C H", init.getConfigData().getConfigFile() + " " + init.getConfigData().getConfigFileHash());
		assertEquals("SN M ", GlobalParams.pluginSerialNo + " " + GlobalParams.merchantId + " " + GlobalParams.busiType);
		assertEquals("", init.getBusiData().getCPToken());

		// State 2 fills the business fields and GlobalParams.busiType. The config file stays empty
		// and the business result stays null.
		XmlResponseParser order = parse(2);
		XMLData.BusiData busi = order.getBusiData();
		assertEquals("T 1007 P S", busi.getCPToken() + " " + busi.getBusiType() + " " + busi.getBusiParam() + " " + busi.getSdkConfig());
		assertEquals("1007", GlobalParams.busiType);
		assertEquals("", order.getConfigData().getConfigFile());
		assertNull(order.getBusiResult());

		// State 3 reads only busiResult and sets no merchantId.
		assertEquals("R", parse(3).getBusiResult());
		assertEquals("", GlobalParams.merchantId);
	}
}
