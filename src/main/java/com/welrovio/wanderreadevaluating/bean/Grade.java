package com.welrovio.wanderreadevaluating.bean;

/**
 * A school grade, shown by name in the grade spinner.
 */
public class Grade {
    private String id;
    private String name;
    private String level;

    public Grade(String id, String name, String level) {
        this.id = id;
        this.name = name;
        this.level = level;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
