/*
 * Keeps one process-wide setup for HTTP calls. A lazily created shared instance holds an
 * OkHttpClient.Builder, the client built from it, a Handler on the main looper, and the global
 * headers and parameters. Each setter changes the builder and drops the built client, so the next
 * getOkHttpClient call builds a new client with every setting made so far. Requests created by
 * post copy the common headers and parameters when they are constructed, and fetch the client and
 * Handler only when executed. init must run before a PersistentCookieStore is created, because
 * that store reads its SharedPreferences through getContext.
 */
package com.tools.httputils;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tools.httputils.cookie.store.PersistentCookieStore;
import com.tools.httputils.model.HttpHeaders;
import com.tools.httputils.model.HttpParams;
import com.tools.httputils.request.PostRequest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求的入口类：全局配置 OkHttpClient，并创建请求
 */
public class OkHttpUtils {

    /**
     * Set only by init; getContext returns null until init has run.
     */
    private static Application context;
    private static OkHttpUtils instance;

    private Handler mDelivery;
    private OkHttpClient.Builder okHttpClientBuilder;
    private OkHttpClient okHttpClient;
    private HttpHeaders mCommonHeaders;
    private HttpParams mCommonParams;

    private OkHttpUtils() {
        // Bound to the main looper, so every Runnable posted through getDelivery runs on the UI
        // thread, whatever thread posts it.
        mDelivery = new Handler(Looper.getMainLooper());
        okHttpClientBuilder = new OkHttpClient.Builder();
    }

    /**
     * 必须在全局Application中先调用，cookie持久化需要它的Context
     */
    public static void init(Application app) {
        context = app;
    }

    public static Context getContext() {
        return context;
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    /**
     * post请求
     */
    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public Handler getDelivery() {
        return mDelivery;
    }

    public OkHttpClient getOkHttpClient() {
        // Built on first use and then cached. A client handed out earlier keeps the settings it
        // was built with, even after a later setter runs.
        if (okHttpClient == null) okHttpClient = okHttpClientBuilder.build();
        return okHttpClient;
    }

    /**
     * 调试模式：每个请求的地址和响应码打印到 Log，tag 为日志标签
     */
    public OkHttpUtils debug(final String tag) {
        // Each call appends another interceptor, so calling debug twice logs every request twice.
        // For a form post it logs "--> POST <url>" before sending and "<-- 200 <url>" after the
        // response arrives.
        okHttpClientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Log.d(tag, "--> " + request.method() + " " + request.url());
                Response response = chain.proceed(request);
                Log.d(tag, "<-- " + response.code() + " " + request.url());
                return response;
            }
        });
        // Dropping the cached client makes the next getOkHttpClient build one that includes the
        // new interceptor; every setter below repeats this step for the same reason.
        okHttpClient = null;
        return this;
    }

    /**
     * 全局连接超时时间，单位毫秒
     */
    public OkHttpUtils setConnectTimeout(int connectTimeout) {
        okHttpClientBuilder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        okHttpClient = null;
        return this;
    }

    /**
     * 全局读取超时时间，单位毫秒
     */
    public OkHttpUtils setReadTimeOut(int readTimeOut) {
        okHttpClientBuilder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        okHttpClient = null;
        return this;
    }

    /**
     * 全局写入超时时间，单位毫秒
     */
    public OkHttpUtils setWriteTimeOut(int writeTimeout) {
        okHttpClientBuilder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        okHttpClient = null;
        return this;
    }

    /**
     * cookie的存储，由它管理所有请求的cookie
     */
    public OkHttpUtils setCookieStore(PersistentCookieStore cookieStore) {
        okHttpClientBuilder.cookieJar(cookieStore);
        okHttpClient = null;
        return this;
    }

    public HttpHeaders getCommonHeaders() {
        return mCommonHeaders;
    }

    /**
     * 添加全局公共请求头，每个请求都会带上
     */
    public OkHttpUtils addCommonHeaders(HttpHeaders headers) {
        if (mCommonHeaders == null) mCommonHeaders = new HttpHeaders();
        // Merges into the existing set, so a header name given again replaces its earlier value.
        // Requests built before this call keep the headers they have already copied.
        mCommonHeaders.put(headers);
        return this;
    }

    public HttpParams getCommonParams() {
        return mCommonParams;
    }

    /**
     * 添加全局公共请求参数，每个请求都会带上
     */
    public OkHttpUtils addCommonParams(HttpParams params) {
        // Same merge rule as the headers: a parameter name given again replaces its earlier value,
        // and only requests created afterwards see the change.
        if (mCommonParams == null) mCommonParams = new HttpParams();
        mCommonParams.put(params);
        return this;
    }
}
