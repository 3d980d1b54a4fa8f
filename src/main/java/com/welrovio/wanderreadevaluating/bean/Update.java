/*
 * Holds the server's answer about the newest app version; it is built empty and filled by setters.
 * version_code, version_name, update_content, download_url and is_update can be read back, while
 * id, apk_url and forced_update only have setters here.
 */
package com.welrovio.wanderreadevaluating.bean;

/**
 * The latest app version as the server reports it.
 */
public class Update {
    private String id;
    /**
     * An int, so a value never set reads as 0.
     */
    private int version_code;
    private String version_name;
    private String update_content;
    private String download_url;
    private int is_update;//1 提示更新
    private String apk_url;
    private int forced_update;

    /**
     * Leaves Strings null and ints 0 until the setters run, so getIs_update reads 0, not 1, on an
     * object that has not been filled.
     */
    public Update() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getUpdate_content() {
        return update_content;
    }

    public void setUpdate_content(String update_content) {
        this.update_content = update_content;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public int getIs_update() {
        return is_update;
    }

    public void setIs_update(int is_update) {
        this.is_update = is_update;
    }

    public void setApk_url(String apk_url) {
        this.apk_url = apk_url;
    }

    public void setForced_update(int forced_update) {
        this.forced_update = forced_update;
    }
}
