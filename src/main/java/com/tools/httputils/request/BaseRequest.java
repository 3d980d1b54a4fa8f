/*
 * Builds and runs one asynchronous request. The constructor seeds headers and params from
 * OkHttpUtils' common values, and the fluent setters add to them. execute asks the subclass for a
 * body and a Request and enqueues it on the shared client. The OkHttp callback runs off the main
 * thread, reads the body there, and hands the outcome to the StringCallback by posting to the
 * main-thread Handler.
 */
package com.tools.httputils.request;

import com.tools.httputils.OkHttpUtils;
import com.tools.httputils.callback.StringCallback;
import com.tools.httputils.model.HttpHeaders;
import com.tools.httputils.model.HttpParams;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 所有请求的基类：保存地址、tag、参数和请求头，并异步执行请求
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest> {

    protected String url;
    protected Object tag;
    protected HttpParams params = new HttpParams();
    protected HttpHeaders headers = new HttpHeaders();

    public BaseRequest(String url) {
        this.url = url;
        // 全局公共头和公共参数先加入，请求自己的同名项会覆盖它们
        OkHttpUtils okHttpUtils = OkHttpUtils.getInstance();
        // getCommonHeaders and getCommonParams return null until something has been added; both
        // put methods ignore null.
        headers.put(okHttpUtils.getCommonHeaders());
        params.put(okHttpUtils.getCommonParams());
    }

    public R tag(Object tag) {
        this.tag = tag;
        // The unchecked cast returns the subclass type, so a chain such as
        // post(url).tag(t).params(k, v) stays a PostRequest throughout.
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    protected abstract RequestBody generateRequestBody();

    protected abstract Request generateRequest(RequestBody requestBody);

    /**
     * 没有文件时就是表单（application/x-www-form-urlencoded），值为 null 的参数按空字符串发送
     */
    protected RequestBody generateMultipartRequestBody() {
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.urlParamsMap.entrySet()) {
            String value = entry.getValue();
            bodyBuilder.add(entry.getKey(), value == null ? "" : value);
        }
        return bodyBuilder.build();
    }

    protected void appendHeaders(Request.Builder requestBuilder) {
        for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
            // Request.Builder.header replaces any value already set under that name rather than
            // adding a second one.
            requestBuilder.header(entry.getKey(), entry.getValue());
        }
    }

    /**
     * 异步执行请求，回调在主线程中执行
     */
    public void execute(final StringCallback callback) {
        // The request is built only here, so params and headers set any time before execute are
        // included.
        final Request request = generateRequest(generateRequestBody());
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure has no response, so null is passed.
                sendFailResultCallback(call, null, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    // string() reads the whole body on OkHttp's thread and closes it. Reading it
                    // before the status check also releases the body of a failed response.
                    body = response.body().string();
                } catch (IOException e) {
                    sendFailResultCallback(call, response, e, callback);
                    return;
                }
                if (!response.isSuccessful()) {
                    // For example, a 404 reaches onError with the message "服务器响应码: 404" together
                    // with the response.
                    sendFailResultCallback(call, response, new IOException("服务器响应码: " + response.code()), callback);
                    return;
                }
                sendSuccessResultCallback(body, request, response, callback);
            }
        });
    }

    private void sendFailResultCallback(final Call call, final Response response, final Exception e, final StringCallback callback) {
        OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                // isFromCache is passed as false on both callback paths here.
                callback.onError(false, call, response, e);
            }
        });
    }

    private void sendSuccessResultCallback(final String body, final Request request, final Response response, final StringCallback callback) {
        OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(false, body, request, response);
            }
        });
    }
}
