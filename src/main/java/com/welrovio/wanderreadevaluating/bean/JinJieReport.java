/*
 * Serializable summary that combines reading history with two tests. It holds counts of books
 * read, grading tests, jinJie tests, skill training exercises and skill tests, the level from each
 * test, five int scores for each test under matching names, a jinJie comment and a list of read
 * plan books. It holds data only; each member is a field or a plain getter or setter.
 */
package com.welrovio.wanderreadevaluating.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JinJieReport implements Serializable {
    /**
     * With only the default constructor, every int field starts at 0 and every String field at
     * null until set.
     */
    private int readedBookCount;//用户读完的书籍数量
    private int gradingTestCiShucount;//扫读测试次数
    private int jinJieTestCiShuCount;//进阶测试次数
    private String gradingTestLevel;//扫读测试评估等级
    private String jinJieTestLevel;//进阶测试评估等级
    /**
     * Scores come in two parallel sets of five, grading-prefixed and jinJie-prefixed, with the
     * same suffixes, so gradingLiuLiDuScore and jinJieLiuLiDuScore hold the same measure for each
     * test.
     */
    private int gradingCanYuDuScore;//扫读测试参与度成绩
    private int gradingZhunQueXingScore;//扫读测试准确性成绩
    private int gradingLiuLiDuScore;//扫读测试流利度成绩
    private int gradingLiJieLiScore;//扫读测试理解力成绩
    private int gradingJiaoLiuScore;//扫读测试交流成绩
    private int jinJieCanYuDuScore;//进阶测试参与度成绩
    private int jinJieZhunQueXingScore;//进阶测试准确性成绩
    private int jinJieLiuLiDuScore;//进阶测试流利度成绩
    private int jinJieLiJieLiScore;//进阶测试理解力成绩
    private int jinJieJiaoLiuScore;//进阶测试交流成绩
    /**
     * Only the jinJie test has a comment field here; no grading comment is stored.
     */
    private String jinJieComment;//进阶测试评语
    private int skillTrainingXiTiCount;//技能训练习题题数
    private int skillTestCiShuCount;//技能测试次数
    /**
     * Set to an empty ArrayList so the getter does not return null for a fresh report.
     */
    private List<ReadPlanBook>readPlanBookList=new ArrayList<>();

    public int getSkillTrainingXiTiCount() {
        return skillTrainingXiTiCount;
    }

    public void setSkillTrainingXiTiCount(int skillTrainingXiTiCount) {
        this.skillTrainingXiTiCount = skillTrainingXiTiCount;
    }

    public int getSkillTestCiShuCount() {
        return skillTestCiShuCount;
    }

    public void setSkillTestCiShuCount(int skillTestCiShuCount) {
        this.skillTestCiShuCount = skillTestCiShuCount;
    }

    public int getReadedBookCount() {
        return readedBookCount;
    }

    public void setReadedBookCount(int readedBookCount) {
        this.readedBookCount = readedBookCount;
    }

    /**
     * The accessors spell this name with a lower-case c in count, as gradingTestCiShucount, unlike
     * jinJieTestCiShuCount; callers and any name-based mapping must match that spelling.
     */
    public int getGradingTestCiShucount() {
        return gradingTestCiShucount;
    }

    public void setGradingTestCiShucount(int gradingTestCiShucount) {
        this.gradingTestCiShucount = gradingTestCiShucount;
    }

    public int getJinJieTestCiShuCount() {
        return jinJieTestCiShuCount;
    }

    public void setJinJieTestCiShuCount(int jinJieTestCiShuCount) {
        this.jinJieTestCiShuCount = jinJieTestCiShuCount;
    }

    public String getGradingTestLevel() {
        return gradingTestLevel;
    }

    public void setGradingTestLevel(String gradingTestLevel) {
        this.gradingTestLevel = gradingTestLevel;
    }

    public String getJinJieTestLevel() {
        return jinJieTestLevel;
    }

    public void setJinJieTestLevel(String jinJieTestLevel) {
        this.jinJieTestLevel = jinJieTestLevel;
    }

    public int getGradingCanYuDuScore() {
        return gradingCanYuDuScore;
    }

    public void setGradingCanYuDuScore(int gradingCanYuDuScore) {
        this.gradingCanYuDuScore = gradingCanYuDuScore;
    }

    public int getGradingZhunQueXingScore() {
        return gradingZhunQueXingScore;
    }

    public void setGradingZhunQueXingScore(int gradingZhunQueXingScore) {
        this.gradingZhunQueXingScore = gradingZhunQueXingScore;
    }

    public int getGradingLiuLiDuScore() {
        return gradingLiuLiDuScore;
    }

    public void setGradingLiuLiDuScore(int gradingLiuLiDuScore) {
        this.gradingLiuLiDuScore = gradingLiuLiDuScore;
    }

    public int getGradingLiJieLiScore() {
        return gradingLiJieLiScore;
    }

    public void setGradingLiJieLiScore(int gradingLiJieLiScore) {
        this.gradingLiJieLiScore = gradingLiJieLiScore;
    }

    public int getGradingJiaoLiuScore() {
        return gradingJiaoLiuScore;
    }

    public void setGradingJiaoLiuScore(int gradingJiaoLiuScore) {
        this.gradingJiaoLiuScore = gradingJiaoLiuScore;
    }

    public int getJinJieCanYuDuScore() {
        return jinJieCanYuDuScore;
    }

    public void setJinJieCanYuDuScore(int jinJieCanYuDuScore) {
        this.jinJieCanYuDuScore = jinJieCanYuDuScore;
    }

    public int getJinJieZhunQueXingScore() {
        return jinJieZhunQueXingScore;
    }

    public void setJinJieZhunQueXingScore(int jinJieZhunQueXingScore) {
        this.jinJieZhunQueXingScore = jinJieZhunQueXingScore;
    }

    public int getJinJieLiuLiDuScore() {
        return jinJieLiuLiDuScore;
    }

    public void setJinJieLiuLiDuScore(int jinJieLiuLiDuScore) {
        this.jinJieLiuLiDuScore = jinJieLiuLiDuScore;
    }

    public int getJinJieLiJieLiScore() {
        return jinJieLiJieLiScore;
    }

    public void setJinJieLiJieLiScore(int jinJieLiJieLiScore) {
        this.jinJieLiJieLiScore = jinJieLiJieLiScore;
    }

    public int getJinJieJiaoLiuScore() {
        return jinJieJiaoLiuScore;
    }

    public void setJinJieJiaoLiuScore(int jinJieJiaoLiuScore) {
        this.jinJieJiaoLiuScore = jinJieJiaoLiuScore;
    }

    public String getJinJieComment() {
        return jinJieComment;
    }

    public void setJinJieComment(String jinJieComment) {
        this.jinJieComment = jinJieComment;
    }

    /**
     * Returns the live list, so callers adding to it change this report.
     */
    public List<ReadPlanBook> getReadPlanBookList() {
        return readPlanBookList;
    }

    /**
     * Setting null makes getReadPlanBookList return null; serializing the report needs each
     * ReadPlanBook element to be Serializable.
     */
    public void setReadPlanBookList(List<ReadPlanBook> readPlanBookList) {
        this.readPlanBookList = readPlanBookList;
    }
}
