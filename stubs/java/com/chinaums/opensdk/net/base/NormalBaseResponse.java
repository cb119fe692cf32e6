package com.chinaums.opensdk.net.base;

/** Stand-in for the closed open-platform SDK: base of the replies of the business requests. */
public class NormalBaseResponse extends BaseResponse {
}
