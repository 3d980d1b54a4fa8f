/*
 * Drives the advanced (进阶) test and its report under Robolectric, plus the comprehensive-report
 * entry and the logged-out redirect. The answer key comes from posting get_jinjie_practice for the
 * user's age and turning the response into letters with key. Expected report texts come from the
 * get_jinjiereport response for the same user and age. takeTest, submit and loaded form one chain:
 * answer every page, tap complete, follow to the report, and wait until its counts and plan rows
 * are filled.
 */
package com.welrovio.wanderreadevaluating;

import static com.welrovio.wanderreadevaluating.SkillTestTest.answer;
import static com.welrovio.wanderreadevaluating.SkillTestTest.assertPageShown;
import static com.welrovio.wanderreadevaluating.SkillTestTest.assertTimerCountsUp;
import static com.welrovio.wanderreadevaluating.SkillTestTest.key;
import static com.welrovio.wanderreadevaluating.SkillTestTest.waitForPages;
import static com.welrovio.wanderreadevaluating.SkillTestTest.wrong;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welrovio.wanderreadevaluating.activity.GeneralReportActivity;
import com.welrovio.wanderreadevaluating.activity.JinJiePracticeActivity;
import com.welrovio.wanderreadevaluating.activity.JinjieReportActivity;
import com.welrovio.wanderreadevaluating.activity.LoginActivity;
import com.welrovio.wanderreadevaluating.activity.MainActivity;
import com.welrovio.wanderreadevaluating.control.GetJinJieReportControl;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.view.ColumnChartView;

/** The advanced (进阶) test and its report, and the comprehensive report page. */
public class JinJieTest extends AppTest {

    /**
     * Question i tests SKILLS[i % 5]. The plan rows and the chart's axis labels use the same
     * order.
     */
    private static final String[] SKILLS = {"参与度", "准确性", "流利度", "理解力", "交流"};

    /**
     * Takes the advanced test from the 阅读评价 tab with every answer right and checks the report that
     * follows.
     */
    @Test
    public void advancedTestFromTheReadEvaluationTabOpensItsReport() {
        logInNewUser(7);
        MainActivity main = start(MainActivity.class);
        click(main.getWindow().getDecorView(), R.id.navigation_show);
        click(main.getWindow().getDecorView(), R.id.crdView_jinjie);
        JinJiePracticeActivity quiz = (JinJiePracticeActivity) follow(main);
        assertEquals("进阶测评", quiz.txtTitle.getText().toString());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        click(tip.getWindow().getDecorView(), R.id.img_queding);
        assertFalse(tip.isShowing());

        // Waits until all ten pages are present and returns the screen root used for the later
        // clicks.
        View screen = waitForPages(quiz, 10);
        click(screen, R.id.img_go_down);
        assertEquals("请先选择答案。", lastToast());
        assertPageShown(quiz, 0);
        assertTimerCountsUp(screen);
        // The key is fetched with the same action and age that the quiz loads its questions with.
        String[] key = key(post("action", "get_jinjie_practice", "age", "7"));
        for (int i = 0; i < 10; i++) {
            // The skill label cycles through SKILLS twice over the ten pages.
            assertEquals(SKILLS[i % 5], text(screen, R.id.txt_jineng));
            answer(quiz, i, key[i]);
            // The last page has no next step; submit taps complete instead.
            if (i < 9) click(screen, R.id.img_go_down);
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_complete).getVisibility());
        View report = submit(quiz).getWindow().getDecorView();

        // A new user has done nothing else, so every other count is 0 and the grading level stays
        // empty.
        assertEquals("完成技能训练0道题", text(report, R.id.txt_skillxitisum_values));
        assertEquals("完成技能测试0次", text(report, R.id.txt_skilltesttimes_values));
        assertEquals("完成定级测试0次", text(report, R.id.txt_gradingtesttimes_values));
        assertEquals("完成进阶测试1次", text(report, R.id.txt_jinjietesttimes_values));
        assertEquals("", text(report, R.id.txt_dingji_values));
        // All ten right at age 7 gives J+.
        assertEquals("J+", text(report, R.id.txt_jinjietest_values));
        // Two columns per skill, five skills, make ten columns.
        assertEquals(10, ((ColumnChartView) report.findViewById(R.id.chart)).getColumnChartData().getColumns().size());
        JsonObject server = post("action", "get_jinjiereport", "user_id", userId(), "age", "7").getAsJsonObject("info");
        // The report indents the returned jinjie_comment with eight spaces.
        assertEquals("        " + server.get("jinjie_comment").getAsString(), text(report, R.id.txt_comment));
        assertTrue(text(report, R.id.txt_comment).contains("J+"));
        assertEquals("本年度,小明共完成0本书的阅读。", text(report, R.id.txt_readbook_total));
        RecyclerView plan = report.findViewById(R.id.rec_readbook);
        assertEquals(5, plan.getChildCount());
        for (int i = 0; i < 5; i++) {
            JsonObject row = server.getAsJsonArray("readplan_book_list").get(i).getAsJsonObject();
            assertEquals(SKILLS[i], text(plan.getChildAt(i), R.id.txt_skill));
            assertEquals(row.get("book_name").getAsString(), text(plan.getChildAt(i), R.id.txt_recommendedbooks_values));
        }
        assertEquals("        经过以上图书的阅读，你的词汇量积累将获得明显提升，阅读水平等级将达到J级。", text(report, R.id.txt_readplan_comment));
    }

    @Test
    public void thirdReportRowOpensTheComprehensiveReport() {
        logInNewUser(6);
        MainActivity main = start(MainActivity.class);
        click(main.getWindow().getDecorView(), R.id.navigation_notice);
        click(main.getWindow().getDecorView(), R.id.rel_evaluationreport_log);
        click(main.getWindow().getDecorView(), R.id.ll_zhe_report);
        Activity general = follow(main);
        assertTrue(general instanceof GeneralReportActivity);
        // Reads the title from the first child of the screen's root layout.
        ViewGroup layout = (ViewGroup) ((ViewGroup) general.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("综合报告", ((TextView) layout.getChildAt(0)).getText().toString());
    }

    @Test
    public void countsAfterASecondSubmitShowInTheReportFromMine() {
        logInNewUser(7);
        String user = userId();
        // Earlier activity posted as setup: 4 training answers, one skill test, one grading with 6
        // right on book 8, and book 3 marked read.
        post("action", "skilltrainingpratice_submit", "user_id", user, "book_id", "1", "skillStage_Id", "1",
                "answer_data", "[{\"isRight\":1},{\"isRight\":0},{\"isRight\":1},{\"isRight\":1}]", "islock", "1", "timecount", "30");
        post("action", "skilltestpratice_submit", "user_id", user, "skill_id", "2", "age", "7", "answer_data", "[]",
                "xiti_sum", "3", "xiti_right_sum", "2", "xiti_wrong_sum", "1", "timecount", "20");
        post("action", "gradingpratice_submit", "user_id", user, "book_id", "8", "answer_data", answers(6, 10), "xiti_sum", "10", "canyudu_score", "2",
                "zhunquexing_score", "2", "liulidu_score", "1", "lijieli_score", "1", "jiaoliu_score", "0", "timecount", "60");
        post("action", "recommentbook_readstate_submit", "user_id", user, "book_id", "3", "book_name", "", "book_state", "1");

        String[] key = key(post("action", "get_jinjie_practice", "age", "7"));
        // Two advanced tests, 10 right and then 3 right; the report below shows the count 2 and
        // the latest result, J-.
        takeTest(start(JinJiePracticeActivity.class), key, 10);
        takeTest(start(JinJiePracticeActivity.class), key, 3);

        MainActivity main = start(MainActivity.class);
        click(main.getWindow().getDecorView(), R.id.navigation_notice);
        click(main.getWindow().getDecorView(), R.id.rel_evaluationreport_log);
        click(main.getWindow().getDecorView(), R.id.ll_jinjie_report);
        View report = loaded((JinjieReportActivity) follow(main));
        assertEquals("完成技能训练4道题", text(report, R.id.txt_skillxitisum_values));
        assertEquals("完成技能测试1次", text(report, R.id.txt_skilltesttimes_values));
        assertEquals("完成定级测试1次", text(report, R.id.txt_gradingtesttimes_values));
        assertEquals("完成进阶测试2次", text(report, R.id.txt_jinjietesttimes_values));
        // The grading level comes from the one grading posted above.
        assertEquals("J", text(report, R.id.txt_dingji_values));
        assertEquals("J-", text(report, R.id.txt_jinjietest_values));
        assertTrue(text(report, R.id.txt_comment).contains("J-"));
        assertEquals("本年度,小明共完成1本书的阅读。", text(report, R.id.txt_readbook_total));
        assertEquals(5, ((RecyclerView) report.findViewById(R.id.rec_readbook)).getChildCount());
    }

    @Test
    public void chartPairsGradingWithAdvancedScoresUnderTheSkillLabel() {
        logInNewUser(8);
        post("action", "gradingpratice_submit", "user_id", userId(), "book_id", "10", "answer_data", answers(6, 10), "xiti_sum", "10", "canyudu_score", "1",
                "zhunquexing_score", "2", "liulidu_score", "0", "lijieli_score", "2", "jiaoliu_score", "1", "timecount", "60");
        String[] key = key(post("action", "get_jinjie_practice", "age", "8"));
        // right on questions 0, 1, 2 and 5: 参与度 2, 准确性 1, 流利度 1, 理解力 0, 交流 0
        JinJiePracticeActivity quiz = start(JinJiePracticeActivity.class);
        // The chart pairs the grading posted above with this advanced test.
        View screen = waitForPages(quiz, 10);
        for (int i = 0; i < 10; i++) {
            answer(quiz, i, i <= 2 || i == 5 ? key[i] : wrong(key[i]));
            if (i < 9) click(screen, R.id.img_go_down);
        }
        ColumnChartData chart = ((ColumnChartView) submit(quiz).findViewById(R.id.chart)).getColumnChartData();

        // Columns alternate grading then advanced per skill: grading 1,2,0,2,1 and advanced
        // 2,1,1,0,0 give 1,2 2,1 0,1 2,0 1,0.
        float[] expected = {1, 2, 2, 1, 0, 1, 2, 0, 1, 0};
        List<Column> columns = chart.getColumns();
        assertEquals(10, columns.size());
        for (int i = 0; i < 10; i++) {
            assertEquals("column " + i, expected[i], columns.get(i).getValues().get(0).getValue(), 0f);
            // Even columns, the grading scores, use the first color; odd columns, the advanced
            // scores, use the second.
            assertEquals(Color.parseColor(i % 2 == 0 ? "#ff2e4b" : "#30a8a6"), columns.get(i).getValues().get(0).getColor());
        }
        List<AxisValue> labels = chart.getAxisXBottom().getValues();
        assertEquals(5, labels.size());
        for (int k = 0; k < 5; k++) {
            // Label k sits at x = 2k, under the grading column of skill k.
            assertEquals(2f * k, labels.get(k).getValue(), 0f);
            assertEquals(SKILLS[k], new String(labels.get(k).getLabelAsChars()));
        }
    }

    @Test
    public void planSentenceFollowsTheAge() {
        // Ages 6, 7 and 8 map to I, J and K through levels[age - 6].
        String[] levels = {"I", "J", "K"};
        for (int age = 6; age <= 8; age++) {
            // Each age gets its own new user, so each report comes from a fresh account.
            logInNewUser(age);
            View report = loaded(start(JinjieReportActivity.class));
            assertEquals("        经过以上图书的阅读，你的词汇量积累将获得明显提升，阅读水平等级将达到" + levels[age - 6] + "级。",
                    text(report, R.id.txt_readplan_comment));
        }
    }

    @Test
    public void notLoggedInAdvancedOpensLogin() {
        MainActivity main = start(MainActivity.class);
        click(main.getWindow().getDecorView(), R.id.navigation_show);
        click(main.getWindow().getDecorView(), R.id.crdView_jinjie);
        // Only the launched intent is checked; the login screen is not started.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noQuestionsForTheAgeOrAReportWithADecimalCountAreCaught() {
        // No questions exist for age 9.
        logInNewUser(9);
        assertNextWithoutQuestionsAsksForAnAnswer(start(JinJiePracticeActivity.class));
        // handlerCode gives the response to the control; a readedbook_count that is not a whole
        // number, such as 3.5, must yield 500.
        assertEquals(500, handlerCode(h -> new GetJinJieReportControl(RuntimeEnvironment.getApplication(), h),
                "{\"status\":\"T\",\"tip\":\"\",\"info\":{\"readplan_book_list\":[],\"readedbook_count\":\"3.5\"}}"));
    }

    // ---------------------------------------------------------------- helpers

    /** Answers the first `right` questions rightly and the rest wrongly, then submits. */
    private static JinjieReportActivity takeTest(JinJiePracticeActivity quiz, String[] key, int right) {
        // The number of pages to wait for is the number of key letters.
        View screen = waitForPages(quiz, key.length);
        for (int i = 0; i < key.length; i++) {
            answer(quiz, i, i < right ? key[i] : wrong(key[i]));
            // No next is tapped after the last page.
            if (i < key.length - 1) click(screen, R.id.img_go_down);
        }
        return submit(quiz);
    }

    private static JinjieReportActivity submit(JinJiePracticeActivity quiz) {
        // The report is followed only after the quiz finishes, and it is returned once loaded.
        click(quiz.getWindow().getDecorView(), R.id.img_complete);
        waitFor(quiz::isFinishing);
        JinjieReportActivity report = (JinjieReportActivity) follow(quiz);
        loaded(report);
        return report;
    }

    private static View loaded(Activity report) {
        View root = report.getWindow().getDecorView();
        // The report counts as loaded once the advanced count is set and the plan list has at
        // least one row.
        waitFor(() -> !text(root, R.id.txt_jinjietesttimes_values).isEmpty()
                && ((RecyclerView) root.findViewById(R.id.rec_readbook)).getChildCount() > 0);
        return root;
    }
}
