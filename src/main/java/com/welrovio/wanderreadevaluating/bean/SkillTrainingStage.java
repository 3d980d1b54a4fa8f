/*
 * Describes one training stage by id, name, page interval and an integer lock flag, and is
 * Serializable so it can be passed whole with Java serialization.
 */
package com.welrovio.wanderreadevaluating.bean;

import java.io.Serializable;

public class SkillTrainingStage implements Serializable{
    private String stageID;
    private String stageName;
    private String pageInterval;
    private int isLock;

    public String getStageName() {
        return stageName;
    }

    /**
     * The only constructor, so every stage is built with all four values; there is no no-argument
     * form.
     */
    public SkillTrainingStage(String stageID, String stageName, String pageInterval, int isLock) {
        this.stageID = stageID;
        this.stageName = stageName;
        this.pageInterval = pageInterval;
        this.isLock = isLock;
    }

    public String getStageID() {
        return stageID;
    }

    public void setStageID(String stageID) {
        this.stageID = stageID;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public String getPageInterval() {
        return pageInterval;
    }

    public void setPageInterval(String pageInterval) {
        this.pageInterval = pageInterval;
    }

    /**
     * Reads the int field isLock; its accessors are named getLock and setLock rather than after
     * the field.
     */
    public int getLock() {
        return isLock;
    }

    public void setLock(int isLock) {
        this.isLock = isLock;
    }
}
