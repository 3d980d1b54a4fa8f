/*
 * Holds one cached result: the cache key, the typed data, the expiry value in localExpire and the
 * response headers. Values go in through setters, and only the response headers can be read back
 * through this class.
 */
package com.tools.httputils.cache;

import com.tools.httputils.model.HttpHeaders;

/**
 * 缓存的实体：缓存的key、数据、过期时间和响应头
 */
public class CacheEntity<T> {

    private String key;
    private T data;
    private long localExpire;
    private HttpHeaders responseHeaders;

    public void setKey(String key) {
        this.key = key;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setLocalExpire(long localExpire) {
        this.localExpire = localExpire;
    }

    public HttpHeaders getResponseHeaders() {
        return responseHeaders;
    }

    public void setResponseHeaders(HttpHeaders responseHeaders) {
        this.responseHeaders = responseHeaders;
    }
}
