package com.chinaums.facerecognition.sdk;

import com.valbedor.facekey.global.ResultInfo;

/**人脸识别SDK回執信息
 *
 */
public class CPFRActionRsp extends ResultInfo{
	}
