/*
 * Result callback with one method for success, which carries JSON data, and one for error. Each
 * method is given a context, a code and a message.
 */
package com.chinaums.facerecognition.sdk;

import android.content.Context;

/**人脸识别SDK回執主体格式
 *
 */
public interface IUMSResultInfoCallBack {
	public void onSuccess(Context context,String respCode, String respMsg,String jsonData);
	public void onError(Context context,String respCode,String respMsg);
}
