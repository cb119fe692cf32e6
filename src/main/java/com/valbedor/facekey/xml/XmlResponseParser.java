/*
 * Pull-parses one XML response into the XMLData holders it owns. parseState chooses which tag
 * names it looks for, and the caller sets it with setParseState before calling parse. Recognized
 * values go into the holder objects, and some are also copied into static GlobalParams fields;
 * respCode and respDesc are read in every state. The holders are created once in the constructor
 * and returned by the getters, so parsing twice with one instance overwrites values tag by tag but
 * keeps earlier values the second document lacks.
 */
package com.valbedor.facekey.xml;

import android.util.Xml;

import com.valbedor.facekey.global.GlobalParams;
import com.valbedor.facekey.xml.XMLData.BusiData;
import com.valbedor.facekey.xml.XMLData.ConfigData;
import com.valbedor.facekey.xml.XMLData.KeyInfo;
import com.valbedor.facekey.xml.XMLData.RespInfo;
import com.valbedor.facekey.xml.XMLData.TestConfig;

import java.io.IOException;
import java.io.Reader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * XML解析
 */
public class XmlResponseParser {

	/**
	 * Set only in state 3, from the busiResult tag, and null until then.
	 */
	private String busiResult;
	// 解析进度状态
	private int parseState = 0;
	
	/**
	 * Needed only as the outer instance for creating the non-static holder classes below.
	 */
	private XMLData data = new XMLData();
	private KeyInfo keyInfo;
	private RespInfo respInfo;
	private ConfigData configData;
	private BusiData busiData;
	private TestConfig testConfig;
	
	private XmlPullParser parser;

	public XmlResponseParser() {
		keyInfo = data.new KeyInfo();
		respInfo = data.new RespInfo();
		configData = data.new ConfigData();
		busiData = data.new BusiData();
		testConfig = data.new TestConfig();
		parser = Xml.newPullParser();
	}

	/**
	 * @return the busiData
	 */
	public BusiData getBusiData() {
		return busiData;
	}

	/**
	 * @return the busiResult
	 */
	public String getBusiResult() {
		return busiResult;
	}

	
	/**
	 * @return the respInfo
	 */
	public RespInfo getRespInfo() {
		return respInfo;
	}

	/**
	 * @return the keyInfo
	 */
	public KeyInfo getKeyInfo() {
		return keyInfo;
	}

	/**
	 * @return the testConfig
	 */
	public TestConfig getTestConfig() {
		return testConfig;
	}

	/**
	 * @return the configData
	 */
	public ConfigData getConfigData() {
		return configData;
	}

	/**
	 * @param reader
	 * @throws XmlPullParserException
	 * @throws NullPointerException
	 * @throws IOException 
	 */
	public void parse(Reader reader) throws XmlPullParserException,
			NullPointerException, IOException {
		// A null reader is rejected before setInput with an explicit message.
		if (reader == null) {
			throw new NullPointerException("InputStream 不能为 空");
		}
		parser.setInput(reader);
		// 获取触发事件类型
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			// 获取当前节点名称
			String tag = parser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				// 根据状态值选定节点分类，防止重名节点解析赋值错误
				switch (parseState) {
				case 1: 
				{
					if (tag.equals("CpPay")) 
					{
						// Reads an attribute rather than nextText, so the parser stays on the
						// CpPay start tag and its child tags are still visited.
						GlobalParams.pluginSerialNo = parser.getAttributeValue(
										null, "pluginSerialNo");						
					}

					else if (tag.equals("cardTypeSupport"))
						configData.setCardTypeSupport(parser.nextText());
					else if (tag.equals("configFile"))
						configData.setConfigFile(GlobalParams.configFile = parser.nextText());
					else if (tag.equals("configFileHash"))
						configData.setConfigFileHash(GlobalParams.configFileHash = parser.nextText());	
					else if (tag.equals("configVersion"))
						configData.setConfigVersion(parser.nextText());
					else if (tag.equals("merchantId"))
					{
						// Read once because nextText moves the parser forward. The same text goes
						// to both configData and GlobalParams.
						String mch = parser.nextText();
						configData.setMerchantId(mch);
						GlobalParams.merchantId = mch;
					}		
					else if (tag.equals("pinPublicKey"))
						configData.setPinPublicKey(parser.nextText());
					else if (tag.equals("updateUrl"))
						configData.setUpdateUrl(parser.nextText());
				}
					break;

				case 2: 
				{
					if (tag.equals("cpToken"))
						busiData.setCPToken(parser.nextText());
					else if(tag.equals("sdkConfig"))
						busiData.setSdkConfig(parser.nextText());
					else if (tag.equals("busiParam"))
						busiData.setBusiParam(parser.nextText());
					else if (tag.equals("busiType"))
					{
						String busiType = parser.nextText();
						busiData.setBusiType(busiType);
						GlobalParams.busiType = busiType;
					}						
				}
					break;
				case 3: 
				{
					if (tag.equals("busiResult"))
						busiResult = parser.nextText();
				}
					break;
				case 4: 
				{
				
					if(tag.equals("config"))
					{
						// getAttributeValue(0) takes the first attribute of config, whatever that
						// attribute's name is.
						GlobalParams.configName = parser.getAttributeValue(0);
					}
					else if (tag.equals("umsPinPubKey"))
						keyInfo.setUmsPinPubKey(parser.nextText());
					else if (tag.equals("frontPubKey"))
						keyInfo.setFrontPubKey(parser.nextText());
				}
					break;

				case 5: 
				{
					if (tag.equals("testValue"))
						testConfig.setTestValue(parser.nextText());
					else if (tag.equals("proValue"))
						testConfig.setProValue(parser.nextText());
				}
					break;
				default: {

				}
					break;
				}
				
				// 公共属性入库
				if (tag.equals("respCode")) {
					// Checked after the state switch for every start tag, so these two tags are
					// picked up wherever they appear.
					respInfo.setRespCode(parser.nextText());
				} else if (tag.equals("respDesc")) {
					
					respInfo.setRespDesc(parser.nextText());
				}

				break;
			}
			// After nextText the parser rests on the matching END_TAG, so next() moves on to the
			// event that follows it.
			eventType = parser.next();
		}
	}

	/**
	 * 设置解析状态
	 * 
	 * @param parseState
	 */
	public void setParseState(int parseState) {
		// Must be set before parse. The state then applies to the whole document.
		this.parseState = parseState;
	}
}
