/*
 * Serializable record of one grading answer: the chosen level, its comment and the time taken,
 * plus optional retest fields and an evaluation level, all read and written through plain
 * accessors.
 */
package com.welrovio.wanderreadevaluating.bean;

import java.io.Serializable;

public class GradingAnswer implements Serializable {
    String id;//答题id
    String level;//答题等级
    String levelComment;//用户在本扫读测试中所选等级的评语
    /**
     * Kept as a whole int with no conversion; the no-argument constructor leaves it 0.
     */
    int timeCount;//答题耗时
    /**
     * This is a String rather than a boolean, so callers compare it by value; null means it was
     * never set.
     */
    String isRetest;//是否是加试
    String retestLevel;//加试等级
    String retestComment;//加试评语
    String evaluationLevel;//评估等级

    public GradingAnswer() {
    }

    /**
     * Fills only id, level, levelComment and timeCount; isRetest, retestLevel, retestComment and
     * evaluationLevel stay null until their setters run.
     */
    public GradingAnswer(String id, String level, String levelComment, int timeCount) {
        this.id = id;
        this.level = level;
        this.levelComment = levelComment;
        this.timeCount = timeCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevelComment() {
        return levelComment;
    }

    public void setLevelComment(String levelComment) {
        this.levelComment = levelComment;
    }

    public int getTimeCount() {
        return timeCount;
    }

    public void setTimeCount(int timeCount) {
        this.timeCount = timeCount;
    }

    public String getIsRetest() {
        return isRetest;
    }

    public void setIsRetest(String isRetest) {
        this.isRetest = isRetest;
    }

    public String getRetestLevel() {
        return retestLevel;
    }

    public String getRetestComment() {
        return retestComment;
    }

    public String getEvaluationLevel() {
        return evaluationLevel;
    }

    public void setEvaluationLevel(String evaluationLevel) {
        this.evaluationLevel = evaluationLevel;
    }

    public void setRetestLevel(String retestLevel) {
        this.retestLevel = retestLevel;
    }

    public void setRetestComment(String retestComment) {
        this.retestComment = retestComment;
    }
}
