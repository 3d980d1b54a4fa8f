package com.welrovio.wanderreadevaluating.bean;

import java.io.Serializable;

/**
 * A book of the reading plan in a JinJieReport: the skill and the recommended book's name.
 */
public class ReadPlanBook implements Serializable {
    private String id;
    private String skill;
    private String bookName;

    public ReadPlanBook(String id, String skill, String bookName) {
        this.id = id;
        this.skill = skill;
        this.bookName = bookName;
    }

    public String getSkill() {
        return skill;
    }

    public String getRecommendedBooks() {
        return bookName;
    }
}
