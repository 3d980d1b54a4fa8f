package com.welrovio.wanderreadevaluating.bean;

import java.io.Serializable;

/**
 * A reading skill. Serializable, since skill lists are passed as the "listskill" Intent extra.
 */
public class Skill implements Serializable {
    private String skillId;
    private String name;
    private String image_url;

    public Skill(String skillId, String name, String image_url) {
        this.skillId = skillId;
        this.name = name;
        this.image_url = image_url;
    }

    public String getSkillId() {
        return skillId;
    }

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }
}
