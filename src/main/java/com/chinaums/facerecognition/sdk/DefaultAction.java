/*
 * Groups two nested types: a signed request that carries certificate, name, phone and card
 * numbers, and a response with the public fields a reply may hold.
 */
package com.chinaums.facerecognition.sdk;

import com.alibaba.fastjson.annotation.JSONField;
import com.chinaums.opensdk.net.base.NormalActVerRequest;
import com.chinaums.opensdk.net.base.NormalBaseResponse;

public class DefaultAction 
{
	public static class SignatureRequest extends NormalActVerRequest
	{		
		public String certType;
		public String certNo;
		public String name;
		public String phoneNo;
		public String cardNo;
		
		/**
		 * serialize=false keeps this getter's path out of fastjson output, so it does not turn up
		 * as a body field.
		 */
		@Override
		@JSONField(serialize=false)
		public String getActionUri()
		{
			return "datacenter/smartverification/bankcard/verify";
		}
		
		/**
		 * The same annotation keeps the version string out of the serialized body.
		 */
		@Override
		@JSONField(serialize=false)
		public String getActionVersion()
		{
			return "v1";
		}
	}
	
	public static class DefaultResponse extends NormalBaseResponse
	{
		public String signature;
		public String idCardUserName;
		public String certNo;
		public String instId;
		public String deviceID;
		public String orderId;
		public String orderDate;
		public String merNo;
		public String deviceOs;
		public String reqData;
		public String respCode;
		public String respMsg;
	}
}
