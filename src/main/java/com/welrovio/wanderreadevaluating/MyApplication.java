/*
 * Application subclass that configures the shared HTTP client at startup and exposes itself as a
 * static singleton. It also keeps a static list of activities that callers register and
 * unregister, so they can all be finished together or before the process exits.
 */
package com.welrovio.wanderreadevaluating;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.tools.httputils.OkHttpUtils;
import com.tools.httputils.cookie.store.PersistentCookieStore;
import com.tools.httputils.model.HttpHeaders;
import com.tools.httputils.model.HttpParams;
import com.welrovio.wanderreadevaluating.activity.LoginActivity;
import com.welrovio.wanderreadevaluating.customsharedpreferences.UserSp;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null before the Application has been created.
     */
    private static MyApplication instance;

    @Override
    public void onCreate() {
        HttpHeaders headers = new HttpHeaders();
        HttpParams params = new HttpParams();
        OkHttpUtils.init(this);
        OkHttpUtils.getInstance().debug("OkHttpUtils") //是否打开调试
                .setConnectTimeout(60000)   //全局的连接超时时间
                .setReadTimeOut(60000)      //全局的读取超时时间
                .setWriteTimeOut(60000)     //全局的写入超时时间
                .setCookieStore(new PersistentCookieStore())  //cookie持久化存储
                .addCommonHeaders(headers)  //设置全局公共头
                .addCommonParams(params);   //设置全局公共参数

        super.onCreate();
        instance = this;

    }

    /**
     * 获取Application实例
     *
     * @return
     */
    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Holds activities passed to add until remove, finish or exit takes them out.
     */
    private static List<Activity> list = new ArrayList<>();

    public void add(Activity activity) {
        list.add(activity);
    }

    public void remove(Activity activity) {
        list.remove(activity);
    }

    public void finish() {
        for (int i = 0; i < list.size(); i++) {
            Activity activity = list.get(i);
            if (activity != null) {
                activity.finish();
            }
        }
        // Emptied after finishing so the list holds no finished activities.
        list.clear();
    }

    public void exit() {
        finish();
        System.exit(0);
    }

    /**
     * Clears the stored login through UserSp and opens the login screen; the calling activity is
     * not finished here.
     */
    public void unLogin(Activity activity){
        UserSp userSp = new UserSp(activity);
        userSp.unLogin();
        Intent intent = new Intent(activity,LoginActivity.class);
        activity.startActivity(intent);
    }
}
