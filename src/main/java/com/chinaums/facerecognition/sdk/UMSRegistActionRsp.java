/*
 * Response class for registration; its success handler forwards only the base-class code, message
 * and raw JSON.
 */
package com.chinaums.facerecognition.sdk;

import com.chinaums.opensdk.net.base.NormalBaseResponse;

public class UMSRegistActionRsp extends NormalBaseResponse {
}
