package cn.com.solvovex.mhsc.base;

import com.alibaba.fastjson.JSON;

/**
 * The backend's replies, read from their JSON into a class of their own.
 */
public class BaseResponse {

    public static <T> T fromJson(String json, Class<T> type) {
        return JSON.parseObject(json, type);
    }
}
