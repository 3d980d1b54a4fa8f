package com.welrovio.wanderreadevaluating.bean;

/**
 * An SMS verification code and the id the server gave it.
 */
public class VersionCode {
    private String id;
    private String code;

    public VersionCode(String id, String code) {
        this.id = id;
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }
}
