/*
 * Holds one lazily created UserSp for the whole process; getInstance builds it on the first call
 * under a lock, and later calls return that same object and ignore their context.
 */
package com.welrovio.wanderreadevaluating.singlerow;

import android.content.Context;

import com.welrovio.wanderreadevaluating.customsharedpreferences.UserSp;

public class Singleton {

    private  Singleton(){

    }
    //利用双检查实现单例模式
    private static volatile UserSp userSp;
    public static UserSp getInstance(Context context){
        if (userSp == null){
            synchronized (UserSp.class){
               if (userSp == null){
                   userSp = new UserSp(context);
               }
            }
        }
        return userSp;
    }
}
