/*
 * Plain mutable holder for one recommended book. It is created with the empty constructor, filled
 * through setters and read through the matching getters, with one getter and one setter for each
 * field.
 */
package com.welrovio.wanderreadevaluating.bean;

import java.io.Serializable;

/**
 * A recommended book. Serializable, since it is passed as the "book" Intent extra.
 */
public class RecommendedBook implements Serializable {
    /**
     * An int, unlike the String ids of the other beans, so a book never given an id reads 0.
     */
    private int id;
    private String name;
    private String cover_url;
    private String author;
    private String level;
    private String skill;
    private String content_validity;
    private String recommended_reason;
    /**
     * Stays 0, meaning 未读, until setState is called.
     */
    private int state;//0 未读，1 已读

    /**
     * Leaves every String null and both ints 0, so the getters can return null before the setters
     * run.
     */
    public RecommendedBook() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public String getContent_validity() {
        return content_validity;
    }

    public void setContent_validity(String content_validity) {
        this.content_validity = content_validity;
    }

    public String getRecommended_reason() {
        return recommended_reason;
    }

    public void setRecommended_reason(String recommended_reason) {
        this.recommended_reason = recommended_reason;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
