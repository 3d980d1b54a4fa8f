/*
 * Holds one answered practice item as four strings: practice id, answer data, time taken and lock
 * flag. It is Serializable, so an instance can be written whole with Java serialization.
 */
package com.welrovio.wanderreadevaluating.bean;

import java.io.Serializable;

public class SkillTrainingAnswer implements Serializable {
    String practiceId;//题目id
    String answerData;//答题数据
    String timeCount;//用时
    String isLock;//是否锁定

    public SkillTrainingAnswer() {
    }

    /**
     * Sets all four fields at once. practiceId has a getter but no setter, so outside this package
     * this constructor is the only way to give it a value.
     */
    public SkillTrainingAnswer(String practiceId, String answerData, String timeCount, String isLock) {
        this.practiceId = practiceId;
        this.answerData = answerData;
        this.timeCount = timeCount;
        this.isLock = isLock;
    }

    public String getAnswerData() {
        return answerData;
    }

    public void setAnswerData(String answerData) {
        this.answerData = answerData;
    }

    public String getTimeCount() {
        return timeCount;
    }

    public void setTimeCount(String timeCount) {
        this.timeCount = timeCount;
    }

    public String getIsLock() {
        return isLock;
    }

    public void setIsLock(String isLock) {
        this.isLock = isLock;
    }

    public String getPracticeId() {
        return practiceId;
    }
}
