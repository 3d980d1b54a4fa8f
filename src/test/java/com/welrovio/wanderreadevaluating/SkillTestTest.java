/*
 * Covers the skill test under Robolectric: a logged-in user opens one of five skills from the
 * list, answers its questions, and reads the result dialog with its counts, stars and remark.
 * Expected answers come from key, which posts a get_skilltest_practice request for the same skill
 * and age, so each test answers right or wrong by choice rather than by fixed letters. The helpers
 * chain the screens: openSkill and waitForRows reach a quiz, waitForPages waits for the pager,
 * answer taps an option in the PracticeFragment at a position, and submit waits until the result
 * dialog shows its counts. Further tests cover the next-skill order ending at the main screen,
 * retry, the login redirect and replies missing fields.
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
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welrovio.wanderreadevaluating.activity.LoginActivity;
import com.welrovio.wanderreadevaluating.activity.MainActivity;
import com.welrovio.wanderreadevaluating.activity.SkillListActivity;
import com.welrovio.wanderreadevaluating.activity.SkillTestPracticeActivity;
import com.welrovio.wanderreadevaluating.activity.SkillTestPracticeCompleteActivity;
import com.welrovio.wanderreadevaluating.base.PracticeFragment;
import com.welrovio.wanderreadevaluating.control.GetSkillTestAnswerControl;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The skill-test job: 阅读评价 → 技能 → a skill's test → the result dialog → retry or the next skill. */
public class SkillTestTest extends AppTest {

    /**
     * Titles in list order; entry i is the skill whose skillid is i + 1, as the next-skill test
     * checks.
     */
    private static final String[] SKILLS = {"参与度", "准确性", "流利度", "理解力", "交流"};

    @Test
    public void skillTestFromTheReadEvaluationTab() {
        logInNewUser(6);
        MainActivity main = start(MainActivity.class);
        click(main.getWindow().getDecorView(), R.id.navigation_show);
        click(main.getWindow().getDecorView(), R.id.crdView_jineng);
        SkillListActivity list = (SkillListActivity) follow(main);
        // Rows and their images are filled after the screen starts, hence the waits before reading
        // them.
        RecyclerView rows = waitForRows(list);
        for (int i = 0; i < 5; i++) {
            View row = rows.getChildAt(i);
            assertEquals(SKILLS[i], text(row, R.id.txt_skill));
            ImageView image = row.findViewById(R.id.img_skill);
            waitFor(() -> image.getDrawable() != null);
        }
        rows.getChildAt(0).findViewById(R.id.crdView_skill).performClick();
        SkillTestPracticeActivity quiz = (SkillTestPracticeActivity) follow(list);
        assertEquals("参与度", quiz.txtTitle.getText().toString());
        // A tip dialog shows when the quiz opens, and it must be closed with img_queding before
        // the pages are used.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        click(tip.getWindow().getDecorView(), R.id.img_queding);
        assertFalse(tip.isShowing());

        View screen = waitForPages(quiz, 3);
        assertEquals("参与度", text(screen, R.id.txt_jineng));
        // Going down without a pick only toasts and leaves the pager on page 0.
        click(screen, R.id.img_go_down);
        assertEquals("请先选择答案。", lastToast());
        assertPageShown(quiz, 0);
        assertTimerCountsUp(screen);

        // Two right answers and one wrong give the 2-of-3 counts, two stars and the remark checked
        // below.
        String[] key = key("1", "6");
        answer(quiz, 0, key[0]);
        click(screen, R.id.img_go_down);
        answer(quiz, 1, key[1]);
        click(screen, R.id.img_go_down);
        assertPageShown(quiz, 2);
        // On the last page the down arrow is gone and the complete button takes its place.
        assertEquals(View.GONE, screen.findViewById(R.id.img_go_down).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_complete).getVisibility());
        answer(quiz, 2, wrong(key[2]));
        SkillTestPracticeCompleteActivity result = submit(quiz);

        View dialog = resultDialog();
        assertEquals("共3道题，正确2道题，错误1题", text(dialog, R.id.txt_answerdata));
        assertStars(dialog, 2);
        assertEquals("不错哦！你的参与度已经有了一定基础，多加练习会更好。", text(dialog, R.id.txt_evaluatedata));

        click(dialog, R.id.img_nextlevel);
        Activity next = follow(result);
        assertEquals("准确性", ((SkillTestPracticeActivity) next).txtTitle.getText().toString());
        // The next skill arrives as a string extra: after skillid 1 comes "2".
        assertEquals("2", next.getIntent().getStringExtra("skillid"));
    }

    @Test
    public void rightAndWrongCountsAreSentWithTheAnswers() {
        logInNewUser(7);
        SkillTestPracticeActivity quiz = openSkill(3);
        String[] key = key("4", "7");
        View screen = waitForPages(quiz, 3);
        answer(quiz, 0, wrong(key[0]));
        click(screen, R.id.img_go_down);
        answer(quiz, 1, key[1]);
        click(screen, R.id.img_go_down);
        answer(quiz, 2, wrong(key[2]));
        submit(quiz);

        // The reply for this user, skill 4 and age 7 carries the counts that were submitted. Its
        // answer_data is a JSON array held inside a string, so it is parsed a second time.
        JsonObject sent = post("action", "get_skilltestpraticeanswer", "user_id", userId(), "skill_id", "4", "age", "7").getAsJsonObject("info");
        assertEquals(3, sent.get("xiti_sum").getAsInt());
        assertEquals(1, sent.get("xiti_right_sum").getAsInt());
        assertEquals(2, sent.get("xiti_wrong_sum").getAsInt());
        JsonArray answers = JsonParser.parseString(sent.get("answer_data").getAsString()).getAsJsonArray();
        String[] picked = {wrong(key[0]), key[1], wrong(key[2])};
        for (int i = 0; i < 3; i++) {
            JsonObject a = answers.get(i).getAsJsonObject();
            assertEquals(picked[i], a.get("userSelect").getAsString());
            // Only the middle answer was right, so isRight is 1 at i == 1 and 0 on the other two.
            assertEquals(i == 1 ? 1 : 0, a.get("isRight").getAsInt());
        }
        assertEquals("共3道题，正确1道题，错误2题", text(resultDialog(), R.id.txt_answerdata));
    }

    @Test
    public void starsShowOneTwoOrThreeByTheScore() {
        logInNewUser(8);
        // Each pass reopens row 4 (skillid "5") and takes its test with 1, 2, then 3 right
        // answers, and the stars must match that count.
        for (int right = 1; right <= 3; right++) {
            takeTest(openSkill(4), "5", "8", right);
            View dialog = resultDialog();
            assertEquals("共3道题，正确" + right + "道题，错误" + (3 - right) + "题", text(dialog, R.id.txt_answerdata));
            assertStars(dialog, right);
        }
    }

    @Test
    public void nextSkillGoesThroughTheOrderAndHomeAfterJiaoLiu() {
        logInNewUser(6);
        SkillTestPracticeActivity quiz = openSkill(0);
        // Round i takes skill i + 1 with all three right. Next leads to skill i + 2 while i < 4,
        // and after 交流 (i = 4) to the main screen, finishing the result screen each time.
        for (int i = 0; i < 5; i++) {
            assertEquals(SKILLS[i], quiz.txtTitle.getText().toString());
            assertEquals(String.valueOf(i + 1), quiz.getIntent().getStringExtra("skillid"));
            SkillTestPracticeCompleteActivity result = takeTest(quiz, String.valueOf(i + 1), "6", 3);
            click(resultDialog(), R.id.img_nextlevel);
            Activity next = follow(result);
            assertTrue(result.isFinishing());
            if (i < 4) {
                quiz = (SkillTestPracticeActivity) next;
            } else {
                assertTrue(next instanceof MainActivity);
            }
        }
    }

    @Test
    public void retryRepeatsTheSkillAndNextStillGoesOn() {
        logInNewUser(7);
        // One right of three on row 1 (skillid "2"), then retry must reopen that same skill.
        SkillTestPracticeCompleteActivity result = takeTest(openSkill(1), "2", "7", 1);
        click(resultDialog(), R.id.img_testagian);
        SkillTestPracticeActivity again = (SkillTestPracticeActivity) follow(result);
        assertEquals("准确性", again.txtTitle.getText().toString());
        assertEquals("2", again.getIntent().getStringExtra("skillid"));

        // The retried test, now all right, still lets next move on to skillid "3".
        result = takeTest(again, "2", "7", 3);
        assertStars(resultDialog(), 3);
        click(resultDialog(), R.id.img_nextlevel);
        SkillTestPracticeActivity next = (SkillTestPracticeActivity) follow(result);
        assertEquals("流利度", next.txtTitle.getText().toString());
        assertEquals("3", next.getIntent().getStringExtra("skillid"));
    }

    @Test
    public void notLoggedInASkillOpensLogin() {
        // No login here, so tapping a skill row starts the login screen instead of a quiz.
        SkillListActivity list = start(SkillListActivity.class);
        waitForRows(list).getChildAt(2).findViewById(R.id.crdView_skill).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void noQuestionsOrAResultWithoutItsCountsAreCaught() {
        logInNewUser(6);
        // The quiz is opened directly with skillid "0" and passed to the shared no-questions
        // check.
        assertNextWithoutQuestionsAsksForAnAnswer(start(SkillTestPracticeActivity.class,
                new Intent().putExtra("skillid", "0").putExtra("skillname", "参与度")));
        // A status T reply whose info holds only skill_name must reach the handler with code 500.
        assertEquals(500, handlerCode(h -> new GetSkillTestAnswerControl(RuntimeEnvironment.getApplication(), h),
                "{\"status\":\"T\",\"tip\":\"\",\"info\":{\"skill_name\":\"参与度\"}}"));
    }

    // ---------------------------------------------------------------- helpers

    /** 技能 list → the skill at the row, as a logged-in user opens it. */
    private static SkillTestPracticeActivity openSkill(int row) {
        SkillListActivity list = start(SkillListActivity.class);
        // Needs a logged-in user; otherwise the row starts login and the cast fails.
        waitForRows(list).getChildAt(row).findViewById(R.id.crdView_skill).performClick();
        return (SkillTestPracticeActivity) follow(list);
    }

    private static RecyclerView waitForRows(Activity list) {
        RecyclerView rows = list.findViewById(R.id.recview_skill);
        // One row per skill; getChildAt in the callers needs all five laid out.
        waitFor(() -> rows.getChildCount() == 5);
        return rows;
    }

    /** Answers the first `right` questions rightly and the rest wrongly, then submits. */
    private static SkillTestPracticeCompleteActivity takeTest(SkillTestPracticeActivity quiz, String skill, String age, int right) {
        // The key also sets the page count: waitForPages waits until the pager holds exactly
        // key.length pages.
        String[] key = key(skill, age);
        View screen = waitForPages(quiz, key.length);
        for (int i = 0; i < key.length; i++) {
            answer(quiz, i, i < right ? key[i] : wrong(key[i]));
            // No down-click after the last page, where the arrow is hidden; submit presses
            // complete instead.
            if (i < key.length - 1) click(screen, R.id.img_go_down);
        }
        return submit(quiz);
    }

    private static SkillTestPracticeCompleteActivity submit(SkillTestPracticeActivity quiz) {
        click(quiz.getWindow().getDecorView(), R.id.img_complete);
        // The quiz finishes itself after complete, and the result dialog is filled later. The wait
        // therefore requires it to be showing with a non-empty txt_answerdata before callers read
        // it.
        waitFor(quiz::isFinishing);
        SkillTestPracticeCompleteActivity result = (SkillTestPracticeCompleteActivity) follow(quiz);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_answerdata) != null
                && !text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt_answerdata).isEmpty());
        return result;
    }

    private static View resultDialog() {
        // Reads whatever dialog is latest, so it must be called while the result dialog is the
        // newest one.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Star 1 must be visible at every score, star 2 needs two right and star 3 needs three.
     * Unearned stars are INVISIBLE, not GONE.
     */
    private static void assertStars(View dialog, int stars) {
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.img_star1).getVisibility());
        assertEquals(stars >= 2 ? View.VISIBLE : View.INVISIBLE, dialog.findViewById(R.id.img_star2).getVisibility());
        assertEquals(stars >= 3 ? View.VISIBLE : View.INVISIBLE, dialog.findViewById(R.id.img_star3).getVisibility());
    }

    static View waitForPages(Activity quiz, int pages) {
        ViewPager pager = quiz.findViewById(R.id.vpager_practice);
        // Waits for an adapter holding exactly the expected number of pages.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == pages);
        return quiz.getWindow().getDecorView();
    }

    static void assertPageShown(Activity quiz, int page) {
        assertEquals(page, ((ViewPager) quiz.findViewById(R.id.vpager_practice)).getCurrentItem());
    }

    /** The count-up timer shows 用时: mm:ss and goes on from 00:00. */
    static void assertTimerCountsUp(View screen) {
        // Requires a minute-zero time that has moved past 00:00, which shows the timer is running
        // upward.
        waitFor(() -> text(screen, R.id.txt_time).matches("用时: 00:\\d\\d") && !text(screen, R.id.txt_time).equals("用时: 00:00"));
    }

    /** Taps option A, B or C on the question page at pos. */
    static void answer(FragmentActivity quiz, int pos, String letter) {
        // Any letter other than A or B taps option C.
        int id = letter.equals("A") ? R.id.ll_choice_a : letter.equals("B") ? R.id.ll_choice_b : R.id.ll_choice_c;
        for (Fragment f : quiz.getSupportFragmentManager().getFragments()) {
            // Pages are matched by their POSITION argument, and only fragments with a created view
            // count, so a page not yet built raises the error below.
            if (f instanceof PracticeFragment && f.getView() != null && f.getArguments().getInt(PracticeFragment.POSITION) == pos) {
                click(f.getView(), id);
                return;
            }
        }
        throw new AssertionError("no page " + pos);
    }

    static String wrong(String right) {
        // Any wrong letter will do: A maps to B and every other letter maps to A, so a right C
        // gives A.
        return right.equals("A") ? "B" : "A";
    }

    /** The right answers of a question set, read from the stand-in (test setup). */
    private static String[] key(String skill, String age) {
        return key(post("action", "get_skilltest_practice", "skill_id", skill, "age", age));
    }

    /**
     * Reads info.list[*].right_answers in order, so key[i] is the right letter for page i.
     */
    static String[] key(JsonObject reply) {
        JsonArray list = reply.getAsJsonObject("info").getAsJsonArray("list");
        String[] key = new String[list.size()];
        int i = 0;
        for (JsonElement q : list) key[i++] = q.getAsJsonObject().get("right_answers").getAsString();
        return key;
    }

}
