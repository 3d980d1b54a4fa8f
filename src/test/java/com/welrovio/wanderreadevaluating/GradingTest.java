/*
 * Drives the grading flows through the real screens under Robolectric: the 定级 card, the
 * first-grading book list and quiz, the level test with its retest dialog, the grading report and
 * the graded-books list. Each test logs in a new user of a given age. Many tests first record
 * earlier gradings with grade, which posts a gradingpratice_submit request. Tests then start
 * activities and use follow to pick up the screens they launch. Loading happens asynchronously, so
 * waitFor holds each assertion until list rows, dialog texts or the finishing state appear. The
 * helpers at the end find option rows inside PracticeFragment pages and join view texts into one
 * string for compact comparison.
 */
package com.welrovio.wanderreadevaluating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.welrovio.wanderreadevaluating.activity.BookDetailsActivity;
import com.welrovio.wanderreadevaluating.activity.GradingEvaluationActivity;
import com.welrovio.wanderreadevaluating.activity.GradingLevelPracticeCompleteActivity;
import com.welrovio.wanderreadevaluating.activity.GradingPracticeActivity;
import com.welrovio.wanderreadevaluating.activity.GradingPracticeCompleteActivity;
import com.welrovio.wanderreadevaluating.activity.GradingPracticeLevelActivity;
import com.welrovio.wanderreadevaluating.activity.GradingReportActivity;
import com.welrovio.wanderreadevaluating.activity.GradingReviewedBooksActivity;
import com.welrovio.wanderreadevaluating.activity.LoginActivity;
import com.welrovio.wanderreadevaluating.activity.MainActivity;
import com.welrovio.wanderreadevaluating.base.PracticeFragment;
import com.welrovio.wanderreadevaluating.customsharedpreferences.UserSp;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Grading jobs: first grading, level test with retest, grading report, graded-books list. On the
 * 720x1280 screen the app's layouts are sized for (the report's comment box has a fixed height).
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GradingTest extends AppTest {

    // The stand-in's questions run 参与度 准确性 流利度 理解力 交流 twice; book tests' right answers are
    // ABCAAABCAB, level tests' these:
    private static final String LEVEL_RIGHT = "AAACAABCAA";


    /**
     * A user with no grading yet is sent to the book list, takes the quiz on its second book and
     * gets level H+, which both dialog buttons then act on.
     */
    @Test
    public void firstGradingGivesTheDerivedLevel() {
        logInNewUser(6);
        // dingJi returns the main screen itself, so follow reads the activity that the card tap
        // launched from it.
        Activity books = follow(dingJi(start(MainActivity.class)));
        assertTrue(books instanceof GradingEvaluationActivity);
        RecyclerView list = books.findViewById(R.id.recview_tushu);
        // The rows bind asynchronously, so the titles are read only once all three exist.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("月亮上的兔子 会说话的树 彩虹桥", titles(list));
        // Row 1 is the middle title, 会说话的树, which the quiz must then show as its title.
        list.getChildAt(1).findViewById(R.id.rel_tushu).performClick();

        Activity quiz = follow(books);
        assertTrue(quiz instanceof GradingPracticeActivity);
        assertEquals("会说话的树", ((GradingPracticeActivity) quiz).txtTitle.getText().toString());
        // The quiz opens behind a tip dialog that img_queding has to dismiss before the pages can
        // be used.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        click(tip.getWindow().getDecorView(), R.id.img_queding);
        assertFalse(tip.isShowing());
        View root = quiz.getWindow().getDecorView();
        // Waits for the first page's skill label and its A row, so the empty-answer check runs on
        // a loaded page.
        waitFor(() -> text(root, R.id.txt_jineng).equals("参与度") && option(quiz, 0, 'A') != null);
        // Pressing next with no option chosen must show the toast and keep the pager on page 0.
        click(root, R.id.img_go_down);
        assertEquals("请先选择答案。", lastToast());
        assertEquals(0, ((ViewPager) quiz.findViewById(R.id.vpager_practice)).getCurrentItem());
        // The pattern leaves out 00:00, so a match proves the timer has started counting.
        waitFor(() -> text(root, R.id.txt_time).matches("用时: 00:0[1-9]"));
        // Against the book key ABCAAABCAB, only the tenth letter differs, C for B.
        answer(quiz, "ABCAAABCAC"); // 9 of 10 right

        Activity done = follow(quiz);
        // Submitting on the last page both finishes the quiz and launches the complete screen.
        assertTrue(quiz.isFinishing());
        assertTrue(done instanceof GradingPracticeCompleteActivity);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The result dialog shows before its texts are filled, so the wait is on a non-empty level
        // value.
        waitFor(() -> !text(dialog, R.id.txt_gradinglevel_values).isEmpty());
        assertEquals("H+", text(dialog, R.id.txt_gradinglevel_values));
        // The comment starts with four spaces of indent; 9 right of 10 gives the 90% share.
        assertTrue(text(dialog, R.id.txt_gradingcomment).startsWith("    本次测评共10题，答对9题，正确率90%"));
        assertTrue(text(dialog, R.id.txt_gradingcomment).contains("你的阅读水平为H+级。"));
        click(dialog, R.id.img_report);
        // The report intent is only inspected, not started; its booklevel extra must carry the
        // dialog's level.
        Intent report = shadowOf(done).getNextStartedActivity();
        assertEquals(GradingReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("H+", report.getStringExtra("booklevel"));
        // The home button must start MainActivity and also finish the complete screen.
        click(dialog, R.id.img_gohome);
        assertEquals(MainActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        assertTrue(done.isFinishing());
    }

    /**
     * A user already graded H+ is offered the level test at H; 6 of 10 keeps the level at H, so
     * the plain result dialog shows instead of a retest.
     */
    @Test
    public void levelTestAtTheUsersLevelShowsTheResult() {
        logInNewUser(7);
        // The scores sum to 8, which grade also sends as the right count, over 10 questions taking
        // 40 seconds on book 3.
        grade("3", 10, 40, 2, 2, 2, 1, 1); // 8 of 10 on an H book: H+
        MainActivity main = start(MainActivity.class);
        // The 定级 card chooses its target by the stored level, so the test waits until the main
        // screen has refreshed it to H+.
        waitFor(() -> "H+".equals(storedLevel()));
        Activity quiz = follow(dingJi(main));
        assertTrue(quiz instanceof GradingPracticeLevelActivity);
        // The level test title is the letter of the stored level without its sign, here H from H+.
        assertEquals("H", ((GradingPracticeLevelActivity) quiz).txtTitle.getText().toString());
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.img_queding);
        View root = quiz.getWindow().getDecorView();
        waitFor(() -> option(quiz, 0, 'A') != null);
        // The complete button refuses an unanswered quiz in the same way the next button does.
        click(root, R.id.img_complete);
        assertEquals("请先选择答案。", lastToast());
        // Against LEVEL_RIGHT AAACAABCAA, positions 0 to 4 and 9 match and 5 to 8 do not, giving
        // 6.
        answer(quiz, "AAACABBBBB"); // 6 of 10 right: stays H, no retest

        Activity done = follow(quiz);
        assertTrue(done instanceof GradingLevelPracticeCompleteActivity);
        // The complete screen creates its dialog later, so the wait is for one that is showing
        // with its level text filled.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt_gradinglevel_values).isEmpty());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("H", text(dialog, R.id.txt_gradinglevel_values));
        assertTrue(text(dialog, R.id.txt_gradingcomment).startsWith("    本次测评共10题，答对6题，正确率60%"));
        click(dialog, R.id.img_report);
        Intent opened = shadowOf(done).getNextStartedActivity();
        assertEquals(GradingReportActivity.class.getName(), opened.getComponent().getClassName());
        // Unlike the first test, the intent is started here, to check that the report shows the
        // level test's result.
        View report = start(GradingReportActivity.class, opened).getWindow().getDecorView();
        waitFor(() -> !text(report, R.id.txt_level_values).isEmpty());
        assertEquals("H 答对题数:6", text(report, R.id.txt_level_values) + " " + text(report, R.id.txt_right_number));
    }

    /**
     * The grading report for the latest grading shows the user, date, timing, counts, share,
     * expectation, skill scores and recommended books.
     */
    @Test
    public void gradingReportShowsTheLatestGrading() {
        logInNewUser(6);
        // The 75 seconds sent here are what the report shows as 01:15.
        grade("3", 10, 75, 2, 2, 1, 2, 1); // 8 of 10 on an H book: H+
        MainActivity main = start(MainActivity.class);
        // The report is reached by tapping the notice tab, the evaluation-report log row and then
        // the grading-report entry, in that order.
        click(main.getWindow().getDecorView(), R.id.navigation_notice);
        click(main.getWindow().getDecorView(), R.id.rel_evaluationreport_log);
        click(main.getWindow().getDecorView(), R.id.ll_grading_report);
        Activity report = follow(main);
        assertTrue(report instanceof GradingReportActivity);
        View root = report.getWindow().getDecorView();
        RecyclerView books = report.findViewById(R.id.rec_commentbook);
        // The three recommended-book rows bind asynchronously, so the text checks wait for them as
        // well.
        waitFor(() -> books.getChildCount() == 3);

        assertEquals("姓名:小明", text(root, R.id.txt_name));
        assertEquals("年龄:6岁", text(root, R.id.txt_age));
        // The date is formatted when the assertion runs, so this check expects the grading to have
        // been posted on the same day.
        assertEquals("评测日期:" + new SimpleDateFormat("yyyy.MM.dd").format(new Date()), text(root, R.id.txt_time));
        assertEquals("H+", text(root, R.id.txt_level_values));
        assertEquals(" 01:15秒", text(root, R.id.txt_timeconsuming_values));
        assertEquals("评测题数:10", text(root, R.id.txt_xiti_number));
        assertEquals("答对题数:8", text(root, R.id.txt_right_number));
        assertEquals("答错题数:2", text(root, R.id.txt_wrong_number));
        // 8 right of 10 gives 80 both as text and as the progress bar value.
        assertEquals("80%", text(root, R.id.txt_rightefficiency_values));
        assertEquals(80, ((ProgressBar) report.findViewById(R.id.probar_rightefficiency)).getProgress());
        // Age 6 is expected to read at I; H+ is below it.
        assertTrue(((CheckBox) report.findViewById(R.id.checkbox_inferior_expectation)).isChecked());
        // The three expectation boxes are exclusive, so only the below-expectation box is set.
        assertFalse(((CheckBox) report.findViewById(R.id.checkbox_fuheqiwang)).isChecked());
        assertFalse(((CheckBox) report.findViewById(R.id.checkbox_precede_expectation)).isChecked());
        // The per-skill scores come back in the order grade sent them: 2 2 1 2 1.
        assertEquals("2分 2分 1分 2分 1分", texts(root, R.id.txt_canyudu_values, R.id.txt_zhunquexing_values,
                R.id.txt_liulidu_values, R.id.txt_lijieli_values, R.id.txt_jiaoliu_values));
        // The average scores are not fixed by this test, so only their form is checked: five
        // numbers, each followed by 分.
        assertTrue(texts(root, R.id.txt_canyudu_averagevalues, R.id.txt_zhunquexing_averagevalues, R.id.txt_liulidu_averagevalues,
                R.id.txt_lijieli_averagevalues, R.id.txt_jiaoliu_averagevalues).matches("([0-9.]+分 ?){5}"));
        assertTrue(text(root, R.id.txt_readcomment_content).contains("本次测评共10题，答对8题，正确率80%"));
        // The first recommendation row pairs the skill 交流 with the book 会说话的树.
        assertEquals("交流 会说话的树", text(books.getChildAt(0), R.id.txt_skill) + " " + text(books.getChildAt(0), R.id.txt_recommendedbooks_values));
        // The third row's tap opens the details of its book, 雪人的冬天.
        books.getChildAt(2).findViewById(R.id.item_commentbook).performClick();
        Activity details = follow(report);
        assertTrue(details instanceof BookDetailsActivity);
        assertEquals("雪人的冬天", text(details.getWindow().getDecorView(), R.id.txt_tushu_name));
    }

    /**
     * Three gradings on two books list two books, and a tap on a row opens that book's report.
     */
    @Test
    public void gradedBooksListOpensTheReport() {
        logInNewUser(8);
        grade("10", 10, 30, 2, 2, 2, 2, 2);
        grade("6", 10, 30, 1, 1, 1, 1, 1);
        // Book 10 is graded twice but still takes one row, so the list has two rows in all.
        grade("10", 10, 30, 1, 1, 1, 1, 1);
        Activity graded = start(GradingReviewedBooksActivity.class);
        RecyclerView list = graded.findViewById(R.id.recview_tushu);
        waitFor(() -> list.getChildCount() == 2);
        // The second row, 勇敢的小蚂蚁, is the one the book_id check below ties to book 6.
        assertEquals("星星的约定 勇敢的小蚂蚁", titles(list));
        list.getChildAt(1).findViewById(R.id.rel_tushu).performClick();
        Activity report = follow(graded);
        assertTrue(report instanceof GradingReportActivity);
        assertEquals("6", report.getIntent().getStringExtra("book_id"));
        // Waiting for the level text shows that the report for book 6 loaded.
        waitFor(() -> !text(report.getWindow().getDecorView(), R.id.txt_level_values).isEmpty());
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void submitSendsRightAnswersCountedPerSkill() {
        // Answers go in through selected without paging, then the report's per-skill scores are
        // checked. Question i belongs to skill i % 5.
        logInNewUser(6);
        Intent book = new Intent().putExtra("book_id", "5").putExtra("book_name", "彩虹桥");
        GradingPracticeActivity quiz = start(GradingPracticeActivity.class, book);
        waitFor(() -> option(quiz, 0, 'A') != null);
        // 参与度 both right, 准确性 one, 流利度 one, 理解力 none, 交流 both.
        String picks = "ACCBAABBCB";
        // Against ABCAAABCAB, questions 0 and 5 are right (参与度 2); 6 only (准确性 1); 2 only (流利度 1);
        // neither 3 nor 8 (理解力 0); 4 and 9 (交流 2). That is 6 in all.
        for (int i = 0; i < picks.length(); i++) quiz.selected(i, picks.substring(i, i + 1));
        click(quiz.getWindow().getDecorView(), R.id.img_complete);
        waitFor(quiz::isFinishing);
        // Started without a book_id, the report shows the grading just submitted.
        Activity report = start(GradingReportActivity.class);
        View root = report.getWindow().getDecorView();
        waitFor(() -> !text(root, R.id.txt_canyudu_values).isEmpty());
        assertEquals("2分 1分 1分 0分 2分", texts(root, R.id.txt_canyudu_values, R.id.txt_zhunquexing_values,
                R.id.txt_liulidu_values, R.id.txt_lijieli_values, R.id.txt_jiaoliu_values));
        assertEquals("答对题数:6", text(root, R.id.txt_right_number));
    }

    /**
     * Logged out, the card opens login; with no level it opens the book list; once a level is
     * stored it opens the level test.
     */
    @Test
    public void dingJiChoosesFirstGradingOrLevelTestByTheRefreshedLevel() {
        MainActivity anonymous = start(MainActivity.class);
        assertEquals(LoginActivity.class, follow(dingJi(anonymous)).getClass());

        logInNewUser(8);
        // A controller keeps one main screen alive so that it can be paused and resumed after the
        // grading is posted.
        org.robolectric.android.controller.ActivityController<MainActivity> main =
                org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(GradingEvaluationActivity.class, follow(dingJi(main.get())).getClass());
        grade("10", 10, 30, 1, 1, 1, 1, 1); // 5 of 10 on a K book: K-
        // Resuming the same instance makes it refresh the stored level, which the wait below
        // observes.
        main.pause().resume();
        waitFor(() -> "K-".equals(storedLevel()));
        Activity level = follow(dingJi(main.get()));
        assertTrue(level instanceof GradingPracticeLevelActivity);
        assertEquals("K", ((GradingPracticeLevelActivity) level).txtTitle.getText().toString());
    }

    /**
     * All ten right at J, the base letter of J+, brings the retest dialog, whose continue button
     * opens a level test at K. A second complete screen's finish button must close it.
     */
    @Test
    public void retestDialogContinuesAtTheRetestLevelOrCloses() {
        logInNewUser(7);
        grade("8", 10, 30, 2, 2, 2, 1, 1); // J+
        GradingPracticeLevelActivity quiz = start(GradingPracticeLevelActivity.class, new Intent().putExtra("readinglevel", "J+"));
        waitFor(() -> option(quiz, 0, 'A') != null);
        // selected stores every answer directly, and all ten match LEVEL_RIGHT.
        for (int i = 0; i < LEVEL_RIGHT.length(); i++) quiz.selected(i, LEVEL_RIGHT.substring(i, i + 1));
        click(quiz.getWindow().getDecorView(), R.id.img_complete); // all right at J: retest at K
        waitFor(quiz::isFinishing);

        Activity done = follow(quiz);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.txt_comple_dingji) != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog names the level just tested, J, not the next one.
        assertEquals("恭喜你完成J级测评！", text(dialog, R.id.txt_comple_dingji));
        assertTrue(text(dialog, R.id.txt_dingji_comment).contains("继续挑战K级测评"));
        // Continue must finish the complete screen and launch the next level test.
        click(dialog, R.id.img_continue_tesing);
        assertTrue(done.isFinishing());
        Activity retest = follow(done);
        assertTrue(retest instanceof GradingPracticeLevelActivity);
        assertEquals("K", ((GradingPracticeLevelActivity) retest).txtTitle.getText().toString());

        // The current dialog is kept so the wait below can tell when the new screen's own dialog
        // appears.
        Dialog first = ShadowDialog.getLatestDialog();
        // This complete screen is started directly, with no extras; its finish button must finish
        // it.
        Activity again = start(GradingLevelPracticeCompleteActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != first
                && ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.img_finish_tesing) != null);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.img_finish_tesing);
        assertTrue(again.isFinishing());
    }

    /**
     * 2 right of 3 is 66.67 percent, shown as the whole percent below, 66. Zero questions show 0%.
     */
    @Test
    public void reportShareRightIsTheWholePercentBelow() {
        logInNewUser(6);
        grade("2", 3, 30, 1, 1, 0, 0, 0); // 2 of 3
        Activity report = start(GradingReportActivity.class);
        View root = report.getWindow().getDecorView();
        waitFor(() -> !text(root, R.id.txt_rightefficiency_values).isEmpty());
        assertEquals("66%", text(root, R.id.txt_rightefficiency_values));
        assertEquals(66, ((ProgressBar) report.findViewById(R.id.probar_rightefficiency)).getProgress());

        // A grading with no questions and no scores still gives a report, whose share reads 0%.
        grade("2", 0, 30, 0, 0, 0, 0, 0); // no questions
        Activity empty = start(GradingReportActivity.class);
        waitFor(() -> !text(empty.getWindow().getDecorView(), R.id.txt_rightefficiency_values).isEmpty());
        assertEquals("0%", text(empty.getWindow().getDecorView(), R.id.txt_rightefficiency_values));
    }

    @Test
    public void gradingWithoutQuestionsAsksForAnAnswer() {
        // Book 0 and level Z supply no questions; both quiz kinds must still ask for an answer on
        // next.
        logInNewUser(6);
        assertNextWithoutQuestionsAsksForAnAnswer(start(GradingPracticeActivity.class, new Intent().putExtra("book_id", "0")));
        assertNextWithoutQuestionsAsksForAnAnswer(start(GradingPracticeLevelActivity.class, new Intent().putExtra("readinglevel", "Z")));
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the 阅读评价 tab and taps its 定级 card; returns the main screen. */
    private static Activity dingJi(Activity main) {
        // The tab is selected first because the card sits on that tab's page.
        click(main.getWindow().getDecorView(), R.id.navigation_show);
        click(main.getWindow().getDecorView(), R.id.crdView_dingji);
        return main;
    }

    /** A first grading of the logged-in user sent straight to the stand-in (setup): right = sum of scores. */
    private static void grade(String bookId, int total, int seconds, int... scores) {
        // The right count sent is the sum of the scores, for example 2+2+2+1+1 = 8, and answers
        // builds answer data to match it. scores must hold five values, in skill order.
        post("action", "gradingpratice_submit", "user_id", UserSp.getUserId(RuntimeEnvironment.getApplication()),
                "book_id", bookId, "answer_data", answers(java.util.Arrays.stream(scores).sum(), total), "xiti_sum", String.valueOf(total),
                "canyudu_score", "" + scores[0], "zhunquexing_score", "" + scores[1], "liulidu_score", "" + scores[2],
                "lijieli_score", "" + scores[3], "jiaoliu_score", "" + scores[4], "timecount", String.valueOf(seconds));
    }

    private static String storedLevel() {
        // Reads the level from the user data that UserSp stores, which the main screen updates
        // after a refresh.
        return new UserSp(RuntimeEnvironment.getApplication()).get().getLevel();
    }

    /** Answers page by page through the option rows and 下一题, then 提交 on the last page. */
    private static void answer(Activity quiz, String letters) {
        // Fails on the visibility assertion if the complete button is not shown exactly on the
        // last page.
        ViewPager pager = quiz.findViewById(R.id.vpager_practice);
        View root = quiz.getWindow().getDecorView();
        for (int i = 0; i < letters.length(); i++) {
            int page = i;
            char letter = letters.charAt(i);
            // Each page's fragment view is created only after the pager reaches it, so the wait
            // checks both the current page and its option row.
            waitFor(() -> pager.getCurrentItem() == page && option(quiz, page, letter) != null);
            option(quiz, page, letter).performClick();
            boolean last = i == letters.length() - 1;
            // Only the last page shows the complete button; every other page advances with next.
            assertEquals(last ? View.VISIBLE : View.GONE, root.findViewById(R.id.img_complete).getVisibility());
            click(root, last ? R.id.img_complete : R.id.img_go_down);
        }
        // Returns only after the quiz has finished, so the caller can follow to the next screen
        // right away.
        waitFor(quiz::isFinishing);
    }

    /** The option row of the given letter on the question page at the given position, once it is shown. */
    private static View option(Activity quiz, int page, char letter) {
        // Only fragments with a created view count, so pages not yet built give null, which
        // callers use to wait.
        for (Fragment f : ((FragmentActivity) quiz).getSupportFragmentManager().getFragments()) {
            if (f instanceof PracticeFragment && f.getView() != null
                    && f.getArguments().getInt(PracticeFragment.POSITION) == page) {
                // Any letter other than A or B selects row C.
                return f.getView().findViewById(letter == 'A' ? R.id.ll_choice_a : letter == 'B' ? R.id.ll_choice_b : R.id.ll_choice_c);
            }
        }
        return null;
    }

    private static String titles(RecyclerView list) {
        StringBuilder s = new StringBuilder();
        // Joins the row titles in child order, separated by single spaces.
        for (int i = 0; i < list.getChildCount(); i++) {
            s.append(i == 0 ? "" : " ").append(text(list.getChildAt(i), R.id.txt_tushu_title));
        }
        return s.toString();
    }

    private static String texts(View root, int... ids) {
        StringBuilder s = new StringBuilder();
        // The separator depends on what has been written so far, so an empty first text drops the
        // space before the second.
        for (int id : ids) s.append(s.length() == 0 ? "" : " ").append(text(root, id));
        return s.toString();
    }
}
