package com.welrovio.wanderreadevaluating.bean;

import java.io.Serializable;

/**
 * One picture of a practice item with its caption. The field names are the JSON keys Gson writes
 * into answer_data.
 */
public class Illustration implements Serializable {
    private String url;//图片url
    private String mark;//图片说明

    public Illustration(String url, String mark) {
        this.url = url;
        this.mark = mark;
    }

    public String getUrl() {
        return url;
    }

    public String getMark() {
        return mark;
    }
}
