package com.welrovio.wanderreadevaluating.bean;

import java.util.Objects;

/**
 * A book in the training, grading and read-book lists. Two books are equal when all their values
 * are equal, so the controls' contains/remove drops a repeated book.
 */
public class BookSkillTraining {
    private String id;
    private String name;
    /**
     * Left null by the three-argument constructor.
     */
    private String level;
    private String coversUrl;

    public BookSkillTraining(String id, String name, String level, String coversUrl) {
        this.id = id;
        this.name = name;
        this.level = level;
        this.coversUrl = coversUrl;
    }

    public BookSkillTraining(String id, String name, String coversUrl) {
        this.id = id;
        this.name = name;
        this.coversUrl = coversUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLevel() {
        return level;
    }

    public String getCoversUrl() {
        return coversUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BookSkillTraining that = (BookSkillTraining) o;
        return Objects.equals(id, that.id) && Objects.equals(name, that.name)
                && Objects.equals(level, that.level) && Objects.equals(coversUrl, that.coversUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, level, coversUrl);
    }
}
