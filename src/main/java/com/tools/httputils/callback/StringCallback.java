package com.tools.httputils.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 返回字符串类型的回调，两个方法都在主线程中调用
 */
public abstract class StringCallback {

    /**
     * 请求成功（2xx），s 为响应体的字符串
     */
    public abstract void onResponse(boolean isFromCache, String s, Request request, Response response);

    /**
     * 网络异常或响应码不是 2xx 时调用；网络异常时 response 为 null
     */
    public abstract void onError(boolean isFromCache, Call call, Response response, Exception e);
}
