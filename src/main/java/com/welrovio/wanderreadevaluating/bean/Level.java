/*
 * Holds a book level's id and level text, both fixed by the constructor; the text is read through
 * getLeve.
 */
package com.welrovio.wanderreadevaluating.bean;

/**
 * A book level of the recommended-book lists.
 */
public class Level {
    private String id;
    private String level;

    public Level(String id, String level) {
        this.id = id;
        this.level = level;
    }

    public String getId() {
        return id;
    }

    public String getLeve() {
        return level;
    }
}
