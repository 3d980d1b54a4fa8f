package com.tools.httputils.cache;

/**
 * 缓存模式
 */
public enum CacheMode {
    /** 按照HTTP协议的响应头缓存 */
    DEFAULT
}
