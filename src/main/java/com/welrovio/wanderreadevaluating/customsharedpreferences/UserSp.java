/*
 * Stores the signed-in user's details and some app settings in the share_data preferences file
 * through SpUtils. On the instance path, save() stores the whole login response as JSON under one
 * key, and get() rebuilds a UserInfo from it. Each static helper opens a fresh SpUtils on the same
 * file, then either writes one or more keys and applies at once, or reads a key with a default of
 * "" or 0. Because every path uses the same file, instance and static methods see each other's
 * applied writes.
 */
package com.welrovio.wanderreadevaluating.customsharedpreferences;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.welrovio.wanderreadevaluating.bean.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缓存APP数据
 */

public class UserSp {
    private SpUtils spUtils;
    /**
     * Key names in the preferences file; renaming one makes values saved under the old name
     * unreadable.
     */
    private static String USER_JSON = "user_json";
    private static String USER_ID = "user_id";
    private static String AGE = "age";
    private static String LOGIN_ID = "login_id";
    private static String USER_NAME= "user_name";
    private static String USER_PSW = "user_psw";
    private static String DIANDU_FUDU = "diandu_fudu";
    private static String DIANDU_KUANG = "diandu_kuang";
    private static String GAME_BGSOUNDSWITCH = "game_bgsoundswitch";

    public UserSp(Context context) {
        this.spUtils = new SpUtils(context);
    }

    /**
     * Stores the JSON text as given; it is parsed only when get() is called.
     */
    public void save(String json){
        spUtils.put(USER_JSON,json);
        spUtils.apply();
    }
    /**
     * Blanks only the user id; the JSON, login id and password stay stored, unlike editLogin.
     */
    public void unLogin(){
        spUtils.put(USER_ID, "");
        spUtils.apply();

    }
    public UserInfo get(){
        // The "" default makes get() return a String, so toString() is safe to call, and an absent
        // entry yields null from parseJson.
        String json = spUtils.get(USER_JSON,"").toString();
        return parseJson(json);
    }
    /**
     * Expects an object with status, tip and info; if one is missing, getString throws
     * JSONException, which is caught, so the method returns null. Only status "T" builds a user.
     * info is read as a string and parsed again, so it may be a nested object or a string holding
     * JSON.
     */
    public UserInfo parseJson(String json) {
        UserInfo user = null;

        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String status = jsonObject.getString("status");
                String tip = jsonObject.getString("tip");
                String info = jsonObject.getString("info");
                if (TextUtils.equals(status, "T")) {
                    JSONObject jsonObject1 = new JSONObject(info);
                    // isNull is true both for an absent key and for JSON null, so either gives "";
                    // a number such as 12 is returned by getString as "12".
                    String id = jsonObject1.isNull("id") ? "" : jsonObject1.getString("id");

                    String grade_id = jsonObject1.isNull("grade_id") ? "" : jsonObject1.getString("grade_id");

                    String login_code = jsonObject1.isNull("login_code") ? "" : jsonObject1.getString("login_code");

                    String name = jsonObject1.isNull("name") ? "" : jsonObject1.getString("name");

                    String age = jsonObject1.isNull("age") ? "" : jsonObject1.getString("age");

                    String level = jsonObject1.isNull("level") ? "" : jsonObject1.getString("level");

                    String address = jsonObject1.isNull("address") ? "" : jsonObject1.getString("address");

                    String login_id = jsonObject1.isNull("login_id") ? "" : jsonObject1.getString("login_id");



                    // login_id is passed before login_code, the reverse of the read order above.
                    user = new UserInfo(id, grade_id, login_id,login_code, name, age, level, address);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            return null;
        }
        // Null unless status was "T" and every step parsed; for example,
        // {"status":"F","tip":"x","info":""} returns null.
        return user;
    }

    /**
     * Each static helper opens its own SpUtils, so a save is written by its own apply rather than
     * batched with other calls.
     */
    public static void saveUserId(Context context,String userId) {
        SpUtils spUtils = new SpUtils(context);
        spUtils.put(USER_ID,userId);
        spUtils.apply();
    }
    public static String getUserId( Context context) {
        SpUtils spUtils = new SpUtils(context);
        String userId = spUtils.get(USER_ID,"").toString();
        return userId;
    }
    public static void saveLoginId(Context context,String loginId) {
        SpUtils spUtils = new SpUtils(context);
        spUtils.put(LOGIN_ID,loginId);
        spUtils.apply();
    }
    public static void saveAge(Context context,String age) {
        SpUtils spUtils = new SpUtils(context);
        spUtils.put(AGE,age);
        spUtils.apply();
    }
    public static String getLoginId( Context context) {
        SpUtils spUtils = new SpUtils(context);
        String loginId = spUtils.get(LOGIN_ID,"").toString();
        return loginId;
    }
    /**
     * saveAge stores a String, so the age is read with a String default; reading it with an int
     * default would throw ClassCastException.
     */
    public static String getAge( Context context) {
        SpUtils spUtils = new SpUtils(context);
        String age = spUtils.get(AGE,"").toString();
        return age;
    }

    /**
     * Blanks the user id, login id, stored JSON and password in one write; age, user name and the
     * setting keys are kept.
     */
    public static void editLogin(Context context){
        SpUtils spUtils = new SpUtils(context);
        spUtils.put(USER_ID, "");
        spUtils.put(LOGIN_ID, "");
        spUtils.put(USER_JSON,"");
        spUtils.put(USER_PSW,"");
        spUtils.apply();
    }


    public static void saveUserName(Context context,String userName) {
        SpUtils spUtils = new SpUtils(context);
        spUtils.put(USER_NAME,userName);
        spUtils.apply();
    }
    public static String getUserName( Context context) {
        SpUtils spUtils = new SpUtils(context);
        String userName = spUtils.get(USER_NAME,"").toString();
        return userName;
    }
    public static void saveUserPSW(Context context,String userPsw) {
        SpUtils spUtils = new SpUtils(context);
        spUtils.put(USER_PSW,userPsw);
        spUtils.apply();
    }
    public static String getUserPSW( Context context) {
        SpUtils spUtils = new SpUtils(context);
        String userPsw = spUtils.get(USER_PSW,"").toString();
        return userPsw;
    }
    public static void saveFuDu(Context context,int fuDu){
        SpUtils spUtils = new SpUtils(context);
        spUtils.put(DIANDU_FUDU,fuDu);
        spUtils.apply();
    }
    public static int getFuDu(Context context){
        SpUtils spUtils = new SpUtils(context);
        // The int default makes get() return an Integer, which the cast unboxes; the result is 0
        // when nothing was saved, and getKuang and getBgSoundSwitch read the same way.
        int fuDu = (int)spUtils.get(DIANDU_FUDU,0);
        return fuDu;
    }
    public static void saveKuang(Context context,int kuang){
        SpUtils spUtils = new SpUtils(context);
        spUtils.put(DIANDU_KUANG,kuang);
        spUtils.apply();
    }
    public static int getKuang(Context context){
        SpUtils spUtils = new SpUtils(context);
        int kuang = (int)spUtils.get(DIANDU_KUANG,0);
        return kuang;
    }

    /**
     * Logs the value before saving it; getBgSoundSwitch logs what it reads under the same tag.
     */
    public static void saveBgSoundSwitch(Context context,int gameBgSoundSwitch){
        Log.i("test201964", "saveBgSoundSwitch=" + gameBgSoundSwitch);
        SpUtils spUtils = new SpUtils(context);
        spUtils.put(GAME_BGSOUNDSWITCH,gameBgSoundSwitch);
        spUtils.apply();
    }
    public static int getBgSoundSwitch(Context context){
        SpUtils spUtils = new SpUtils(context);
        int gameBgSountSwtich = (int)spUtils.get(GAME_BGSOUNDSWITCH,0);
        Log.i("test201964", "getBgSoundSwitch=" + gameBgSountSwtich);
        return gameBgSountSwtich;
    }


}
