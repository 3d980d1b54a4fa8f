/*
 * Serves as the OkHttp cookie jar and mirrors every cookie into a private SharedPreferences file,
 * so cookies survive a restart. The constructor reloads the saved cookies into an in-memory map.
 * saveFromResponse writes to both the map and the file. loadForRequest answers from the map and
 * prunes expired cookies from both. The map and the file use the same "domain;path;name" keys.
 */
package com.tools.httputils.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.tools.httputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * cookie的持久化存储：保存在 OkHttpUtils.init 传入的 Context 的 SharedPreferences 中，应用重启后仍然有效
 */
public class PersistentCookieStore implements CookieJar {

    private static final String COOKIE_PREFS = "okhttp_cookie";

    private final SharedPreferences cookiePrefs;
    /** key 为 "domain;path;name"，同一个 cookie 后收到的覆盖先收到的 */
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public PersistentCookieStore() {
        cookiePrefs = OkHttpUtils.getContext().getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : cookiePrefs.getAll().entrySet()) {
            String key = entry.getKey();
            // The text before the first ';' of a key is its domain; for example, "host.test;/;sid"
            // gives "host.test".
            String domain = key.substring(0, key.indexOf(';'));
            // Cookie.parse needs a URL, and one built from the saved domain lets the stored domain
            // attribute match it.
            HttpUrl url = new HttpUrl.Builder().scheme("http").host(domain).build();
            Cookie cookie = Cookie.parse(url, (String) entry.getValue());
            // Cookie.parse returns null for text it cannot accept. Such an entry is skipped but
            // stays in the file.
            if (cookie != null) cookies.put(key, cookie);
        }
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookieList) {
        SharedPreferences.Editor editor = cookiePrefs.edit();
        for (Cookie cookie : cookieList) {
            String key = cookie.domain() + ";" + cookie.path() + ";" + cookie.name();
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                // 已过期的 cookie 表示服务器要删除它
                cookies.remove(key);
                editor.remove(key);
            } else {
                cookies.put(key, cookie);
                // Stored as the Set-Cookie style text from Cookie.toString, which the constructor
                // parses back.
                editor.putString(key, cookie.toString());
            }
        }
        // apply writes the file in the background. The map already holds the change, so later
        // calls see it at once.
        editor.apply();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        SharedPreferences.Editor editor = cookiePrefs.edit();
        Iterator<Map.Entry<String, Cookie>> iterator = cookies.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Cookie> entry = iterator.next();
            Cookie cookie = entry.getValue();
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                // Removing through the iterator avoids a ConcurrentModificationException while the
                // map is being walked.
                iterator.remove();
                editor.remove(entry.getKey());
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        editor.apply();
        return result;
    }
}
