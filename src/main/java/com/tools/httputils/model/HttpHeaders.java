/*
 * Wraps an ordered header map and adds static helpers that read and write HTTP dates in the GMT
 * "EEE, dd MMM yyyy HH:mm:ss zzz" form. getDate, getExpiration and getLastModified all go through
 * parseGMTToMillis and differ only in the value returned for a missing or unparseable date.
 */
package com.tools.httputils.model;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 请求头和响应头的包装类，以及解析 HTTP 头的工具方法
 */
public class HttpHeaders {

    private static final String FORMAT_HTTP_DATA = "EEE, dd MMM yyyy HH:mm:ss zzz";
    private static final TimeZone GMT_TIME_ZONE = TimeZone.getTimeZone("GMT");

    /**
     * Public, and iterated in insertion order by BaseRequest.appendHeaders. Keys are
     * case-sensitive here, so "Accept" and "accept" are two entries.
     */
    public LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        // A null key or value is dropped silently instead of being stored.
        if (key != null && value != null) headersMap.put(key, value);
    }

    public void put(HttpHeaders headers) {
        // putAll lets the added headers replace same-named entries, while new names go after the
        // existing ones.
        if (headers != null) headersMap.putAll(headers.headersMap);
    }

    public String get(String key) {
        return headersMap.get(key);
    }

    /**
     * Date 头的毫秒值，没有或无法解析时返回 0
     */
    public static long getDate(String gmtTime) {
        return parseGMTToMillis(gmtTime, 0);
    }

    /**
     * Expires 头的毫秒值，没有或无法解析（如 "0"）时返回 -1
     */
    public static long getExpiration(String expiresTime) {
        return parseGMTToMillis(expiresTime, -1);
    }

    /**
     * Last-Modified 头的毫秒值，没有或无法解析时返回 0
     */
    public static long getLastModified(String lastModified) {
        return parseGMTToMillis(lastModified, 0);
    }

    /**
     * 有 Cache-Control 就用它，否则用 Pragma，都没有返回 null
     */
    public static String getCacheControl(String cacheControl, String pragma) {
        if (cacheControl != null) return cacheControl;
        return pragma;
    }

    public static String formatMillisToGMT(long milliseconds) {
        // A new formatter per call keeps SimpleDateFormat's mutable state unshared between
        // threads. For example, 0 formats to "Thu, 01 Jan 1970 00:00:00 GMT".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(FORMAT_HTTP_DATA, Locale.US);
        simpleDateFormat.setTimeZone(GMT_TIME_ZONE);
        return simpleDateFormat.format(new Date(milliseconds));
    }

    private static long parseGMTToMillis(String gmtTime, long defaultValue) {
        // TextUtils.isEmpty covers both null and the empty string.
        if (TextUtils.isEmpty(gmtTime)) return defaultValue;
        SimpleDateFormat formatter = new SimpleDateFormat(FORMAT_HTTP_DATA, Locale.US);
        formatter.setTimeZone(GMT_TIME_ZONE);
        try {
            return formatter.parse(gmtTime).getTime();
        } catch (ParseException e) {
            return defaultValue;
        }
    }

    /**
     * 系统语言，如 zh-CN,zh;q=0.8
     */
    public static String getAcceptLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        if (TextUtils.isEmpty(country)) return language;
        return language + "-" + country + "," + language + ";q=0.8";
    }

    /**
     * 系统的 User-Agent，没有时返回 null
     */
    public static String getUserAgent() {
        return System.getProperty("http.agent");
    }
}
