/*
 * Turns response headers into cache entries and adds conditional and default headers to outgoing
 * requests. In DEFAULT mode, createCacheEntity decides whether a response may be cached and until
 * when, and stores a copy of all its headers. addDefaultHeaders later reads ETag and Last-Modified
 * from such a stored entry to make the next request conditional.
 */
package com.tools.httputils.utils;

import android.text.TextUtils;

import com.tools.httputils.cache.CacheEntity;
import com.tools.httputils.cache.CacheMode;
import com.tools.httputils.model.HttpHeaders;
import com.tools.httputils.request.BaseRequest;

import java.util.Locale;
import java.util.StringTokenizer;

import okhttp3.Headers;

/**
 * 描述：响应头处理类
 */
public class HeaderParser {

    public static <T> CacheEntity<T> createCacheEntity(Headers headers, T data, CacheMode cacheMode, String key) {
        long expire;

        // In DEFAULT mode the server's caching headers decide, and a null result means the
        // response is not cached.
        if (cacheMode == CacheMode.DEFAULT) {
            long responseTime = HttpHeaders.getDate(headers.get("Date"));
            expire = HttpHeaders.getExpiration(headers.get("Expires"));
            String cacheControlValue = HttpHeaders.getCacheControl(headers.get("Cache-Control"), headers.get("Pragma"));
            if (TextUtils.isEmpty(cacheControlValue) && expire <= 0) {
                return null;
            }
            long maxAge = 0;
            if (!TextUtils.isEmpty(cacheControlValue)) {
                StringTokenizer tokens = new StringTokenizer(cacheControlValue, ",");
                while (tokens.hasMoreTokens()) {
                    String token = tokens.nextToken().trim().toLowerCase(Locale.getDefault());
                    if (token.equals("no-cache") || token.equals("no-store")) {
                        return null;
                    } else if (token.startsWith("max-age=")) {
                        try {
                            // The text after "max-age=" is seconds. A value that fails to parse is
                            // ignored and maxAge keeps its earlier value.
                            maxAge = Long.parseLong(token.substring(8));
                            if (maxAge <= 0) {
                                return null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            long now = System.currentTimeMillis();
            // A Date value of zero or less falls back to the local clock. Example: Date at
            // 1,000,000 ms with max-age=60 gives expire 1,000,000 + 60,000 = 1,060,000.
            long baseTime = responseTime <= 0 ? now : responseTime;
            // max-age takes precedence over the Expires header
            if (maxAge > 0) {
                expire = baseTime + maxAge * 1000;
            } else if (expire < 0) {
                expire = 0;
            }
        } else {
            // Other modes store the current time as the expiry.
            expire = System.currentTimeMillis();
        }

        HttpHeaders cacheHeaders = new HttpHeaders();
        for (String name : headers.names()) {
            cacheHeaders.put(name, headers.get(name));
        }

        CacheEntity<T> cacheEntity = new CacheEntity<>();
        cacheEntity.setKey(key);
        cacheEntity.setData(data);
        cacheEntity.setLocalExpire(expire);
        cacheEntity.setResponseHeaders(cacheHeaders);
        return cacheEntity;
    }

    /**
     * 如果使用缓存
     * 默认增加如果头
     *
     * @param request
     * @param cacheEntity
     * @param cacheMode
     * @param <T>
     */
    public static <T> void addDefaultHeaders(BaseRequest request, CacheEntity<T> cacheEntity, CacheMode cacheMode) {
        // Conditional headers are added only for a cached entry in DEFAULT mode, while
        // Accept-Language and User-Agent are added in any mode when non-empty.
        if (cacheEntity != null && cacheMode == CacheMode.DEFAULT) {
            HttpHeaders cacheHeaders = cacheEntity.getResponseHeaders();
            String eTag = cacheHeaders.get("ETag");
            if (eTag != null) request.headers("If-None-Match", eTag);
            long lastModified = HttpHeaders.getLastModified(cacheHeaders.get("Last-Modified"));
            if (lastModified > 0)
                request.headers("If-Modified-Since", HttpHeaders.formatMillisToGMT(lastModified));
        }
        String acceptLanguage = HttpHeaders.getAcceptLanguage();
        if (!TextUtils.isEmpty(acceptLanguage))
            request.headers("Accept-Language", acceptLanguage);
        String userAgent = HttpHeaders.getUserAgent();
        if (!TextUtils.isEmpty(userAgent)) request.headers("User-Agent", userAgent);
    }
}
