/*
 * Immutable record of the user's fields, set once through the constructor. login_id and address
 * are stored but have no getter here.
 */
package com.welrovio.wanderreadevaluating.bean;

/**
 * The logged-in user, as built by UserSp from the saved user JSON. Every value is a String.
 */
public class UserInfo {
    private String id;
    private String grade_id;
    private String login_id;
    private String login_code;//手机号
    private String name;
    private String age;
    private String level;//"" 表示还未定级
    private String address;

    /**
     * All eight parameters are Strings, so swapping two arguments still compiles and silently
     * stores the values in the wrong fields.
     */
    public UserInfo(String id, String grade_id, String login_id, String login_code, String name, String age, String level, String address) {
        this.id = id;
        this.grade_id = grade_id;
        this.login_id = login_id;
        this.login_code = login_code;
        this.name = name;
        this.age = age;
        this.level = level;
        this.address = address;
    }

    public String getId() {
        return id;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public String getLogin_code() {
        return login_code;
    }

    public String getName() {
        return name;
    }

    public String getAge() {
        return age;
    }

    public String getLevel() {
        return level;
    }
}
