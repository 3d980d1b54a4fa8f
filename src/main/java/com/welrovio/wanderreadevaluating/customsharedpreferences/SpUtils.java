/*
 * Wraps one private SharedPreferences file named by FILE_NAME and a single Editor created with it.
 * put, remove and clear only stage changes in that editor, and nothing reaches the file until
 * apply() runs. apply() goes through the nested compat class, which calls the editor's apply by
 * reflection or falls back to commit. Reads through get, contains and getAll go straight to the
 * SharedPreferences object, so they do not see changes that are staged but not yet applied.
 */
package com.welrovio.wanderreadevaluating.customsharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 *   SharedPreferences的封装工具类，用来存储数据
 *   提供许多方法，如：remove（）删除数据，clear()清空等
 */
public class SpUtils {


    public static final String FILE_NAME = "share_data";
    private SharedPreferences sp;
    /**
     * Shared by every put, remove and clear call on this instance, so changes from several calls
     * are written together by the next apply().
     */
    private SharedPreferences.Editor editor;

    public SpUtils(Context context) {
        sp =context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
        editor = sp.edit();
    }


    /*
    存数据，按值的类型选择存储方式
     */
    public void put(String key , Object value){
        //存数据
        if(value instanceof String){

            // The runtime type of value picks the typed setter; the checks run in order and the
            // first match wins.
            editor.putString(key,(String)value);
        }else if(value instanceof Integer){

            editor.putInt(key,(Integer)value);
        }else if(value instanceof Boolean){

            editor.putBoolean(key,(Boolean)value);
        }else if(value instanceof Float){

            editor.putFloat(key,(Float)value);
        }else if(value instanceof Long){

            editor.putLong(key,(Long)value);
        }else{

            // Any other type, such as Double, is stored as its toString() text, so put(k, 1.5d)
            // stores "1.5", which must be read back with a String default; value must be non-null
            // here.
            editor.putString(key,value.toString());
        }
    }




    /*
     提交数据
     */
    public void apply(){

        // Writes the changes staged in the shared editor; until this runs, get and contains do not
        // see them.
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 获取数据，并且设置默认值；按默认值的类型读取
     */
    public Object get(String key , Object defaultValue){

        //获取存储类型
        if(defaultValue instanceof String){

           // The type of defaultValue, not the stored value, picks the getter: get("age", "")
           // returns a String and get(k, 0) returns an Integer; if the key holds a value of
           // another type, SharedPreferences throws ClassCastException.
           return sp.getString(key,(String) defaultValue);
        }else if(defaultValue instanceof Integer){

            return sp.getInt(key,(Integer) defaultValue);
        }else if(defaultValue instanceof Boolean){

            return sp.getBoolean(key,(Boolean) defaultValue);
        }else if (defaultValue instanceof Float){

            return sp.getFloat(key,(Float) defaultValue);
        }else if(defaultValue instanceof Long){

            return sp.getLong(key,(Long) defaultValue);
        }

        // Reached for a null default or any other type, such as Double, so callers that call
        // toString() on the result need one of the five supported default types.
        return null;
    }


    /**
     * 删除key所对应的数据，需调用apply()提交
     * @param key
     */
    public void remove(String key) {
        editor.remove(key);
    }
    /**
     * 删除所有的数据，需调用apply()提交
     */
    public void clear() {
        // When the editor is written, Android performs the clear before any puts staged in the
        // same editor, whatever the call order.
        editor.clear();
    }
    /**
     * 是否包含key
     * return true or false
     */
    public boolean contains(String key) {
        return sp.contains(key);
    }
    /**
     * 返回所有数据
     * @return
     */
    public Map<String, ?> getAll() {
        return sp.getAll();
    }

    //通过反射查找apply()方法，找不到或调用失败时改用commit()
    private static class SharedPreferencesCompat {

        /**
         * Looked up once when the nested class is first used; null means the editor has no apply
         * method, and every call then commits instead.
         */
        private static final Method SHARED_PREFERENCES_COMPAT_APPLY_METHOD = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException unused) {
                // fall through
            }
            return null;
        }

        public static void apply(SharedPreferences.Editor editor) {

            try {
                if (SHARED_PREFERENCES_COMPAT_APPLY_METHOD != null) {
                    // apply() writes to disk asynchronously; if invoking it fails with any of the
                    // caught reflection errors, control falls through to the commit below.
                    SHARED_PREFERENCES_COMPAT_APPLY_METHOD.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException unused) {
            } catch (IllegalAccessException unused) {
            } catch (InvocationTargetException unused) {
            }
            // commit() writes synchronously; its boolean result is ignored.
            editor.commit();
        }
    }

}
