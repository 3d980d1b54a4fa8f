/*
 * Serializable result of a grading test, held as plain fields with getters and setters. It covers
 * the submit time and time spent, the level reached, right, wrong and total exercise counts, an
 * expectation value, five int scores with five matching Float averages, a comment and a list of
 * recommended books. No method derives one field from another.
 */
package com.welrovio.wanderreadevaluating.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GradingReport implements Serializable {
    /**
     * The submit time is kept as a String, so any formatting or parsing is left to callers.
     */
    private String evaluatingSubmitTime;
    private int evaluatingConsumingTime;
    private String gradingLevel;
    /**
     * Total, right and wrong counts are stored separately; setting 10 total and 7 right does not
     * make the wrong count 3, so callers must set all three.
     */
    private int exercisesTotalSum;
    private int exercisesRightSum;
    private int exercisesWrongSum;
    private int evaluatingExpectation;
    /**
     * Each of the five int scores pairs by name with one Float average below, such as canYuDuScore
     * with canYuDuAverage; an unset score reads as 0.
     */
    private int canYuDuScore;
    private int zhunQueXingScore;
    private int liuLiDuScore;
    private int liJieLiScore;
    private int jiaoLiuScore;
    /**
     * The averages are boxed Float, so an unset one reads as null rather than 0, and unboxing it,
     * as in float f = getLiuLiDuAverage(), throws NullPointerException.
     */
    private Float canYuDuAverage;
    private Float zhunQueXingAverage;
    private Float liuLiDuAverage;
    private Float liJieLiAverage;
    private Float jiaoLiuAverage;
    private String comment;
    /**
     * Starts as an empty ArrayList, so a new report returns an empty list instead of null until
     * setRecommendedBookLists replaces it.
     */
    private List<RecommendedBook> recommendedBookLists = new ArrayList<>();

    public String getEvaluatingSubmitTime() {
        return evaluatingSubmitTime;
    }

    public void setEvaluatingSubmitTime(String evaluatingSubmitTime) {
        this.evaluatingSubmitTime = evaluatingSubmitTime;
    }

    public int getEvaluatingConsumingTime() {
        return evaluatingConsumingTime;
    }

    public void setEvaluatingConsumingTime(int evaluatingConsumingTime) {
        this.evaluatingConsumingTime = evaluatingConsumingTime;
    }

    public String getGradingLevel() {
        return gradingLevel;
    }

    public void setGradingLevel(String gradingLevel) {
        this.gradingLevel = gradingLevel;
    }

    public int getExercisesTotalSum() {
        return exercisesTotalSum;
    }

    public void setExercisesTotalSum(int exercisesTotalSum) {
        this.exercisesTotalSum = exercisesTotalSum;
    }

    public int getExercisesRightSum() {
        return exercisesRightSum;
    }

    public void setExercisesRightSum(int exercisesRightSum) {
        this.exercisesRightSum = exercisesRightSum;
    }

    public int getExercisesWrongSum() {
        return exercisesWrongSum;
    }

    public void setExercisesWrongSum(int exercisesWrongSum) {
        this.exercisesWrongSum = exercisesWrongSum;
    }

    public int getEvaluatingExpectation() {
        return evaluatingExpectation;
    }

    public void setEvaluatingExpectation(int evaluatingExpectation) {
        this.evaluatingExpectation = evaluatingExpectation;
    }

    public int getCanYuDuScore() {
        return canYuDuScore;
    }

    public void setCanYuDuScore(int canYuDuScore) {
        this.canYuDuScore = canYuDuScore;
    }

    public int getZhunQueXingScore() {
        return zhunQueXingScore;
    }

    public void setZhunQueXingScore(int zhunQueXingScore) {
        this.zhunQueXingScore = zhunQueXingScore;
    }

    public int getLiuLiDuScore() {
        return liuLiDuScore;
    }

    public void setLiuLiDuScore(int liuLiDuScore) {
        this.liuLiDuScore = liuLiDuScore;
    }

    public int getLiJieLiScore() {
        return liJieLiScore;
    }

    public void setLiJieLiScore(int liJieLiScore) {
        this.liJieLiScore = liJieLiScore;
    }

    public int getJiaoLiuScore() {
        return jiaoLiuScore;
    }

    public void setJiaoLiuScore(int jiaoLiuScore) {
        this.jiaoLiuScore = jiaoLiuScore;
    }

    public Float getCanYuDuAverage() {
        return canYuDuAverage;
    }

    public void setCanYuDuAverage(Float canYuDuAverage) {
        this.canYuDuAverage = canYuDuAverage;
    }

    public Float getZhunQueXingAverage() {
        return zhunQueXingAverage;
    }

    public void setZhunQueXingAverage(Float zhunQueXingAverage) {
        this.zhunQueXingAverage = zhunQueXingAverage;
    }

    public Float getLiuLiDuAverage() {
        return liuLiDuAverage;
    }

    public void setLiuLiDuAverage(Float liuLiDuAverage) {
        this.liuLiDuAverage = liuLiDuAverage;
    }

    public Float getLiJieLiAverage() {
        return liJieLiAverage;
    }

    public void setLiJieLiAverage(Float liJieLiAverage) {
        this.liJieLiAverage = liJieLiAverage;
    }

    public Float getJiaoLiuAverage() {
        return jiaoLiuAverage;
    }

    public void setJiaoLiuAverage(Float jiaoLiuAverage) {
        this.jiaoLiuAverage = jiaoLiuAverage;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Returns the stored list itself, so adding to the result changes this report's list.
     */
    public List<RecommendedBook> getRecommendedBookLists() {
        return recommendedBookLists;
    }

    /**
     * Replaces the list reference, and passing null makes the getter return null; serializing the
     * report needs each RecommendedBook in the list to be Serializable.
     */
    public void setRecommendedBookLists(List<RecommendedBook> recommendedBookLists) {
        this.recommendedBookLists = recommendedBookLists;
    }
}
