/*
 * Serializable description of one practice question and the learner's answer to it. It holds the
 * id and type, stem text with its title, word choices, excerpt chapter and source, a stem image
 * URL, an illustration list, options A to C, the correct answer, an explanation, the user's
 * selection and a right flag. PracticeFragment reads practiceType to choose which page type shows
 * it.
 */
package com.welrovio.wanderreadevaluating.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Practice implements Serializable {
    /**
     * Every String field starts as the empty string, so an unset field reads as "" rather than
     * null unless a setter is given null.
     */
    private String practiceId = "";//习题id
    /**
     * newInstance in PracticeFragment switches on this value and matches "1" through "6"; the
     * default "" matches none of them.
     */
    private String practiceType = "";//习题类型
    private String skillAttribute = "";//习题关联的技能
    private String questionStem = "";//题干，题干文字，选词填
    private String questionStemTitle = "";//题干标题，文字
    private String questionStemXuanci = "";//题干选词，文字
    private String questionStemExcerptsChapter = "";//题干摘录章目，文字
    private String questionStemExcerptsProvenance = "";//题干摘录出处，文字
    private String imgUrl = "";//题干图片url
    /**
     * Starts as an empty list; the getter returns this list itself, so adding to the result
     * changes the practice.
     */
    private List<Illustration> illustrationList = new ArrayList<Illustration>();
    /**
     * Only three option fields exist, A to C, each a single String.
     */
    private String optionA = "";//选项A的文字/图片url
    private String optionB = "";//选项B的文字/图片url
    private String optionC = "";//选项C的文字/图片url
    private String rightAnswers = "";//习题答案
    private String analysis = "";//习题解析
    /**
     * userSelect and isRight are the changeable answer state beside the fixed question data;
     * isRight starts at 0, and nothing here sets it by comparing userSelect with rightAnswers.
     */
    private String userSelect = "";//用户答案
    private int isRight = 0;//是否回答正确

    public String getPracticeId() {
        return practiceId;
    }

    public void setPracticeId(String practiceId) {
        this.practiceId = practiceId;
    }

    public String getPracticeType() {
        return practiceType;
    }

    public void setPracticeType(String practiceType) {
        this.practiceType = practiceType;
    }

    public String getSkillAttribute() {
        return skillAttribute;
    }

    public void setSkillAttribute(String skillAttribute) {
        this.skillAttribute = skillAttribute;
    }

    public String getQuestionStem() {
        return questionStem;
    }

    public void setQuestionStem(String questionStem) {
        this.questionStem = questionStem;
    }

    public String getQuestionStemTitle() {
        return questionStemTitle;
    }

    public void setQuestionStemTitle(String questionStemTitle) {
        this.questionStemTitle = questionStemTitle;
    }

    public String getQuestionStemXuanci() {
        return questionStemXuanci;
    }

    public void setQuestionStemXuanci(String questionStemXuanci) {
        this.questionStemXuanci = questionStemXuanci;
    }

    public String getQuestionStemExcerptsChapter() {
        return questionStemExcerptsChapter;
    }

    public void setQuestionStemExcerptsChapter(String questionStemExcerptsChapter) {
        this.questionStemExcerptsChapter = questionStemExcerptsChapter;
    }

    public String getQuestionStemExcerptsProvenance() {
        return questionStemExcerptsProvenance;
    }

    public void setQuestionStemExcerptsProvenance(String questionStemExcerptsProvenance) {
        this.questionStemExcerptsProvenance = questionStemExcerptsProvenance;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public List<Illustration> getIllustrationList() {
        return illustrationList;
    }

    public void setIllustrationList(List<Illustration> illustrationList) {
        this.illustrationList = illustrationList;
    }

    public String getOptionA() {
        return optionA;
    }

    public void setOptionA(String optionA) {
        this.optionA = optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public void setOptionB(String optionB) {
        this.optionB = optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public void setOptionC(String optionC) {
        this.optionC = optionC;
    }

    public String getRightAnswers() {
        return rightAnswers;
    }

    public void setRightAnswers(String rightAnswers) {
        this.rightAnswers = rightAnswers;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getUserSelect() {
        return userSelect;
    }

    public void setUserSelect(String userSelect) {
        this.userSelect = userSelect;
    }

    public int getIsRight() {
        return isRight;
    }

    /**
     * Any int is accepted; the only value this class fixes is the starting 0.
     */
    public void setIsRight(int isRight) {
        this.isRight = isRight;
    }
}
