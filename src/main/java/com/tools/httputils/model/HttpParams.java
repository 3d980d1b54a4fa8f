/*
 * Ordered parameter map. put(HttpParams) merges another set and replaces same-named keys, while
 * put(String, String) stores null values as given.
 */
package com.tools.httputils.model;

import java.util.LinkedHashMap;

/**
 * 请求参数的包装类，按添加的顺序保存
 */
public class HttpParams {

    public LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    public void put(HttpParams params) {
        if (params != null) urlParamsMap.putAll(params.urlParamsMap);
    }

    public void put(String key, String value) {
        urlParamsMap.put(key, value);
    }
}
