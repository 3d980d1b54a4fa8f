/*
 * Serializable result of one skill test: the skill id and name, the answers as one String, total,
 * right and wrong question counts, a star count, a page comment and time spent, with plain getters
 * and setters.
 */
package com.welrovio.wanderreadevaluating.bean;

import java.io.Serializable;

public class SkillTestAnswer implements Serializable {
    String skillId;//技能id
    String skillName;//技能名字
    /**
     * All answers travel in this single String; any splitting into items happens outside this
     * class.
     */
    String answerData;//答案集合
    int xiTiSum;//题目总数
    int xiTiRightSum;//正确题目数
    int xiTiWrongSum;//错误题目数
    int starSum;//星级
    String comment;//页面评语
    int timeCount;//所用时间

    public SkillTestAnswer() {
    }

    /**
     * Sets every field except skillName, which stays null until setSkillName; new
     * SkillTestAnswer(id, data, 10, 7, 3, 2, c, 60) stores 10, 7 and 3 as given, and nothing
     * checks that 7 plus 3 equals 10.
     */
    public SkillTestAnswer(String skillId, String answerData, int xiTiSum, int xiTiRightSum, int xiTiWrongSum, int starSum, String comment, int timeCount) {
        this.skillId = skillId;
        this.answerData = answerData;
        this.xiTiSum = xiTiSum;
        this.xiTiRightSum = xiTiRightSum;
        this.xiTiWrongSum = xiTiWrongSum;
        this.starSum = starSum;
        this.comment = comment;
        this.timeCount = timeCount;
    }

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

    public String getAnswerData() {
        return answerData;
    }

    public void setAnswerData(String answerData) {
        this.answerData = answerData;
    }

    public int getXiTiSum() {
        return xiTiSum;
    }

    public void setXiTiSum(int xiTiSum) {
        this.xiTiSum = xiTiSum;
    }

    public int getXiTiRightSum() {
        return xiTiRightSum;
    }

    public void setXiTiRightSum(int xiTiRightSum) {
        this.xiTiRightSum = xiTiRightSum;
    }

    public int getXiTiWrongSum() {
        return xiTiWrongSum;
    }

    public void setXiTiWrongSum(int xiTiWrongSum) {
        this.xiTiWrongSum = xiTiWrongSum;
    }

    public int getStarSum() {
        return starSum;
    }

    public void setStarSum(int starSum) {
        this.starSum = starSum;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * A plain int; the no-argument constructor leaves it 0.
     */
    public int getTimeCount() {
        return timeCount;
    }

    public void setTimeCount(int timeCount) {
        this.timeCount = timeCount;
    }
}
