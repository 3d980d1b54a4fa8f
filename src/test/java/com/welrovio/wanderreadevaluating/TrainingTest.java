/*
 * Covers skill training under Robolectric: from the main screen to the book list, a book's stage
 * list, the practice pager, the result screen and the stage that follows. The helpers build on the
 * PracticeFragment arguments. page finds the fragment whose POSITION equals the pager's current
 * item, question reads that page's Practice from PRACTICELIST, and answer taps the right or a
 * wrong option from it. complete answers every page, pressing complete on the last, and returns
 * the result screen. Other tests cover locked stages, the comprehensive stage's 90% threshold,
 * each question fragment type, replies missing fields and a comma-decimal locale.
 */
package com.welrovio.wanderreadevaluating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.welrovio.wanderreadevaluating.activity.MainActivity;
import com.welrovio.wanderreadevaluating.activity.PracticeActivity;
import com.welrovio.wanderreadevaluating.activity.SkillTrainingStageActivity;
import com.welrovio.wanderreadevaluating.base.BaseActivity;
import com.welrovio.wanderreadevaluating.base.PracticeFragment;
import com.welrovio.wanderreadevaluating.bean.Practice;
import com.welrovio.wanderreadevaluating.fragment.GapFillingFragment;
import com.welrovio.wanderreadevaluating.fragment.ReadingComprehensionFragment;
import com.welrovio.wanderreadevaluating.fragment.SelectFourImageFragment;
import com.welrovio.wanderreadevaluating.fragment.SelectFragment;
import com.welrovio.wanderreadevaluating.fragment.SelectOneImageFragment;
import com.welrovio.wanderreadevaluating.fragment.SelectThreeImageFragment;
import com.welrovio.wanderreadevaluating.control.GetSkillTrainingStageControl;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Skill training (issue 6): a book's stages, the practice pages, the result and the next stage. */
public class TrainingTest extends AppTest {

    @Test
    public void trainFirstStageAndGoOnToTheNext() {
        logInNewUser(6);
        MainActivity main = start(MainActivity.class);
        // img_jineng on the home page opens the book list, and the first of its three books is
        // checked.
        click(main.getWindow().getDecorView(), R.id.img_jineng);
        Activity books = follow(main);
        View book = row(books.findViewById(R.id.recview_tushu), 0);
        assertEquals("小熊找朋友", text(book, R.id.txt_tushu_title));
        assertEquals("训练级别:G", text(book, R.id.txt_level));
        assertEquals(3, ((RecyclerView) books.findViewById(R.id.recview_tushu)).getAdapter().getItemCount());
        waitFor(() -> ((ImageView) book.findViewById(R.id.img_fengmian)).getDrawable() != null);
        click(book, R.id.rel_tushu);
        Activity stages = follow(books);
        assertEquals("小熊找朋友", title(stages));
        View first = row(stages.findViewById(R.id.recview_stage), 0);
        assertEquals("第一阶段", text(first, R.id.txt_title));
        assertEquals("第1-8页", text(first, R.id.txt_page));
        // Icons are compared by the resource they were created from: for a new user the first
        // stage shows the training icon and the fourth the lock.
        assertEquals(R.mipmap.skill_xunlian3x, icon(first));
        assertEquals(R.mipmap.skill_suo3x, icon(row(stages.findViewById(R.id.recview_stage), 3)));
        click(first, R.id.rel_item);

        Activity practice = follow(stages);
        View screen = loaded(practice);
        assertEquals("第一阶段", title(practice));
        assertEquals("参与度", text(screen, R.id.txt_jineng));
        // Waits for the count-up timer to leave 00:00, then requires it to still be under ten
        // seconds.
        waitFor(() -> !text(screen, R.id.txt_time).equals("用时: 00:00"));
        assertTrue(text(screen, R.id.txt_time).matches("用时: 00:0\\d"));
        // No wrong page, so all four answers are right: 4 of 4 gives 100.0% and the all-correct
        // remark.
        Activity result = complete(practice, 0);

        View done = result.getWindow().getDecorView();
        RecyclerView rows = result.findViewById(R.id.recy_xitijiexi);
        View row = row(rows, 0);
        assertEquals("4", text(done, R.id.txt_timucompletecount_value));
        assertEquals("正确率:100.0%", text(done, R.id.txt_answer_accuracy));
        assertTrue(text(done, R.id.txt_timeconsuming_values).matches(" 00:0\\d"));
        assertTrue(text(done, R.id.txt_remark).contains("题目全部正确，你可以进入下一阶段训练啦！"));
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("A", text(row, R.id.txt_selected));
        assertEquals("A", text(row, R.id.txt_answer));
        assertEquals("正确", text(row, R.id.txt_state));
        click(row, R.id.ll_item);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The analysis dialog for row 0 shows the 1-based question number with its answer.
        assertEquals("1.[答案]  A", text(dialog, R.id.txt_result));
        assertEquals("读完书和别人分享，是积极参与阅读的表现。", text(dialog, R.id.txt_analysis_content));
        click(dialog, R.id.img_chose);

        click(done, R.id.img_nextlevel);
        Activity next = follow(result);
        // A full pass leads to stage two, whose first page is a picture question.
        loaded(next);
        assertEquals("第二阶段", title(next));
        assertEquals("看图，图中的小朋友在做什么？", text(page(next).getView(), R.id.txt_jn_tigan));
        // Resuming the stage list makes it reload. The wait lets the dialog it shows close, after
        // which row 1 shows the training icon and opens with stageId "2".
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(stages);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(R.mipmap.skill_xunlian3x, icon(row(stages.findViewById(R.id.recview_stage), 1)));
        click(row(stages.findViewById(R.id.recview_stage), 1), R.id.rel_item);
        assertEquals("2", shadowOf(stages).getNextStartedActivity().getStringExtra("stageId"));
    }


    @Test
    public void eachPageWantsAnAnswerAndShowsThePick() {
        logInNewUser(7);
        Activity practice = openStage(stageList("1", "小熊找朋友"), 0);
        View screen = loaded(practice);
        ViewPager pager = practice.findViewById(R.id.vpager_practice);
        click(screen, R.id.img_go_down);
        assertEquals("请先选择答案。", lastToast());
        assertEquals(0, pager.getCurrentItem());
        View first = page(practice).getView();
        // Page 0's right answer is A, so a wrong pick is B. The picked option is colored
        // txtcolor_right while A stays black.
        String pick = answer(practice, false);
        assertEquals("B", pick);
        assertEquals(color(R.color.txtcolor_right), colorOf(first, R.id.txt_choice_b));
        assertEquals(color(R.color.txt_blackcolor), colorOf(first, R.id.txt_choice_a));
        click(screen, R.id.img_go_down);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("准确性", text(screen, R.id.txt_jineng));
        // From page 1 the up arrow shows, and going back keeps the earlier pick colored.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_go_up).getVisibility());
        click(screen, R.id.img_go_up);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("参与度", text(screen, R.id.txt_jineng));
        assertEquals(color(R.color.txtcolor_right), colorOf(page(practice).getView(), R.id.txt_choice_b));
        // Answers pages 0 to 2 and moves on to page 3, the last of four, where complete replaces
        // the down arrow.
        for (int i = 0; i < 3; i++) {
            answer(practice, true);
            click(screen, R.id.img_go_down);
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_complete).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.img_go_down).getVisibility());
        int toasts = ShadowToast.shownToastCount();
        // Page 3 has no pick, so complete shows exactly one more toast, and even after a second of
        // idle nothing is started.
        click(screen, R.id.img_complete);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("请先选择答案。", lastToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(practice).getNextStartedActivity());
    }

    @Test
    public void aMistakeRetriesTheStageAndKeepsTheNextLocked() {
        logInNewUser(8);
        Activity stages = stageList("3", "会说话的树");
        RecyclerView list = stages.findViewById(R.id.recview_stage);
        assertEquals("第二阶段", text(row(list, 1), R.id.txt_title));
        click(row(list, 1), R.id.rel_item);
        // Book 3's stage two is locked: tapping it toasts 未解锁 and starts nothing.
        assertEquals("未解锁", lastToast());
        assertNull(shadowOf(stages).getNextStartedActivity());
        Activity practice = openStage(stages, 0);
        loaded(practice);
        answer(practice, false); // changed to the right answer below
        // Page 3 is answered wrongly (A against C) and page 1 rightly again, so 3 of 4 right gives
        // 75.0%.
        Activity result = complete(practice, 3);

        View done = result.getWindow().getDecorView();
        RecyclerView rows = result.findViewById(R.id.recy_xitijiexi);
        assertEquals("正确", text(row(rows, 0), R.id.txt_state));
        assertEquals("正确", text(row(rows, 1), R.id.txt_state));
        View wrong = row(rows, 2);
        assertEquals("A", text(wrong, R.id.txt_selected));
        assertEquals("C", text(wrong, R.id.txt_answer));
        assertEquals("错误", text(wrong, R.id.txt_state));
        assertEquals("正确率:75.0%", text(done, R.id.txt_answer_accuracy));
        assertTrue(text(done, R.id.txt_remark).contains("你的题目有错误，查看下面的解析，重新开始训练吧！"));
        click(wrong, R.id.ll_item);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("3.[答案]  C", text(dialog, R.id.txt_result));

        // After a mistake, img_nextlevel reopens stage one instead of stage two.
        click(done, R.id.img_nextlevel);
        Activity retry = follow(result);
        loaded(retry);
        assertEquals("第一阶段", title(retry));
        assertEquals("读完《会说话的树》后，你最想做的事是什么？", text(page(retry).getView(), R.id.txt_jn_tigan));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(stages);
        // The reloaded list must still keep stage two locked.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(row(list, 1), R.id.rel_item);
        assertEquals("未解锁", lastToast());
        assertNull(shadowOf(stages).getNextStartedActivity());
    }

    @Test
    public void comprehensiveStageLeadsToTheEvaluationFromNinetyPercent() {
        logInNewUser(6);
        String user = userId();
        // Submitting stages 1 to 3 directly with islock 0, without playing them, is what lets row
        // 3 open the comprehensive stage.
        for (String stage : new String[] {"1", "2", "3"}) {
            post("action", "skilltrainingpratice_submit", "user_id", user, "book_id", "1", "skillStage_Id", stage,
                    "answer_data", "[]", "islock", "0", "timecount", "30");
        }
        Activity practice = openStage(stageList("1", "小熊找朋友"), 3);
        loaded(practice);
        assertEquals("综合训练", title(practice));
        Activity result = complete(practice, 7); // 6 of 7 right: 85.7%
        View done = result.getWindow().getDecorView();
        // row waits for the seventh row, so the result list is filled before its texts are read.
        row(result.findViewById(R.id.recy_xitijiexi), 6);
        assertEquals("正确率:85.7%", text(done, R.id.txt_answer_accuracy));
        assertTrue(text(done, R.id.txt_remark).contains("你的答题正确率低于90%，建议你重新进行本次综合训练！"));
        // Below 90%, next retries the comprehensive stage; 7 of 7 right then passes.
        click(done, R.id.img_nextlevel);
        Activity retry = follow(result);
        assertEquals("综合训练", title(retry));

        result = complete(retry, 0);
        View passed = result.getWindow().getDecorView();
        row(result.findViewById(R.id.recy_xitijiexi), 6);
        assertEquals("正确率:100.0%", text(passed, R.id.txt_answer_accuracy));
        assertTrue(text(passed, R.id.txt_remark).contains("恭喜您完成本轮技能训练,接下来可以进行阅读素养评价"));
        click(passed, R.id.img_nextlevel);
        // The pass leads to the main screen on pager page 1.
        Activity main = follow(result);
        assertTrue(main instanceof MainActivity);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void eachPracticeTypeShowsItsPage() {
        // The practice screen is opened straight from an intent, without a login, and the test
        // only reads its pages.
        Activity second = openStage(stageId("2", "第二阶段"));
        loaded(second);
        View page = page(second).getView();
        assertTrue(page(second) instanceof SelectOneImageFragment);
        assertEquals("1.", text(page, R.id.txt_xiti_number));
        assertEquals("看图，图中的小朋友在做什么？", text(page, R.id.txt_jn_tigan));
        assertEquals("认真看书", text(page, R.id.txt_choice_a));
        pictures(page, R.id.img_jn_picture);
        // next answers rightly and moves on, so each page type is reached in the order stage two
        // serves them.
        page = next(second);
        assertTrue(page(second) instanceof SelectFragment);
        assertEquals("“高兴”的反义词是哪一个？", text(page, R.id.txt_jn_tigan));
        assertEquals("开心", text(page, R.id.txt_choice_c));
        page = next(second);
        assertTrue(page(second) instanceof GapFillingFragment);
        assertEquals("把句子补充完整", text(page, R.id.txt_tigan_title));
        assertEquals("慢慢地  大声地  轻轻地", text(page, R.id.txt_tigan_xuanci));
        assertEquals("妹妹睡着了，妈妈____关上了门。", text(page, R.id.txt_tigan));
        page = next(second);
        assertTrue(page(second) instanceof SelectFourImageFragment);
        assertEquals("下面哪一幅图中的小朋友在和别人分享图书？", text(page, R.id.txt_tigan));
        assertEquals("图1 一个人看书", text(page, R.id.txt_picturemark));
        assertEquals("图2 两人一起看书", text(page, R.id.txt_picture2mark));
        assertEquals("图3 看电视", text(page, R.id.txt2_picturemark));
        assertEquals("图4 画画", text(page, R.id.txt2_picture2mark));
        pictures(page, R.id.img_picture, R.id.img_picture2, R.id.img2_picture, R.id.img2_picture2);

        Activity third = openStage(stageId("3", "第三阶段"));
        loaded(third);
        // Stage three's first page is skipped; the three-image and reading pages follow it.
        page = next(third);
        assertTrue(page(third) instanceof SelectThreeImageFragment);
        assertEquals("哪一幅图画的是苹果？", text(page, R.id.txt_tigan));
        assertEquals("苹果", text(page, R.id.txt_picturemark));
        assertEquals("香蕉", text(page, R.id.txt_picture2mark));
        assertEquals("葡萄", text(page, R.id.txt_picture3mark));
        pictures(page, R.id.img_picture, R.id.img_picture2, R.id.img_picture3);
        page = next(third);
        assertTrue(page(third) instanceof ReadingComprehensionFragment);
        assertEquals("小兔子把最大的萝卜送给了生病的山羊奶奶，山羊奶奶笑了。", text(page, R.id.txt_tigan_excerptschapter));
        assertEquals("——选自《小熊找朋友》", text(page, R.id.txt_tigan_excerptsprovenance));
        assertEquals("小兔子为什么把萝卜送给山羊奶奶？", text(page, R.id.txt_tigan));
    }

    @Test
    public void noQuestionsOrAStageWithoutItsLockAreCaught() {
        logInNewUser(6);
        assertNextWithoutQuestionsAsksForAnAnswer(start(PracticeActivity.class, new Intent().putExtra("stageId", "0")));
        // A stage entry that holds only stageId and stageName must give handler code 500.
        assertEquals(500, handlerCode(h -> new GetSkillTrainingStageControl(RuntimeEnvironment.getApplication(), h, new ArrayList<>()),
                "{\"status\":\"T\",\"tip\":\"\",\"info\":{\"list\":[{\"stageId\":\"1\",\"stageName\":\"第一阶段\"}]}}"));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void resultUnderACommaDecimalLocale() {
        logInNewUser(7);
        Activity practice = openStage(stageList("1", "小熊找朋友"), 0);
        loaded(practice);
        View done = complete(practice, 0).getWindow().getDecorView();
        assertEquals("正确率:100,0%", text(done, R.id.txt_answer_accuracy));
        assertTrue(text(done, R.id.txt_remark).contains("题目全部正确"));
    }

    /** Helpers ---------------------------------------------------------------------------- */

    /** The stage list of a book, as the book list opens it. */
    private static Activity stageList(String bookId, String bookName) {
        // Extras as the book list passes them: book_id and book_name.
        Intent intent = new Intent().putExtra("book_id", bookId).putExtra("book_name", bookName);
        return start(SkillTrainingStageActivity.class, intent);
    }

    /** Taps the stage at position i of the list; returns the practice screen it opens. */
    private static Activity openStage(Activity stages, int i) {
        click(row(stages.findViewById(R.id.recview_stage), i), R.id.rel_item);
        return follow(stages);
    }

    private static Activity openStage(Intent intent) {
        return start(PracticeActivity.class, intent);
    }

    /** A stage of the first book, as the stage list opens it. */
    private static Intent stageId(String id, String name) {
        // book_id is fixed to "1", the first book.
        return new Intent().putExtra("stageId", id).putExtra("stageName", name).putExtra("book_id", "1");
    }

    /** Answers the page shown right, goes on; returns the next page. */
    private static View next(Activity practice) {
        answer(practice, true);
        click(practice.getWindow().getDecorView(), R.id.img_go_down);
        return page(practice).getView();
    }

    /** Waits until each picture has loaded from the stand-in. */
    private static void pictures(View page, int... ids) {
        for (int id : ids) {
            // Every id is cast to ImageView, so only image views may be passed.
            waitFor(() -> ((ImageView) page.findViewById(id)).getDrawable() != null);
        }
    }

    /** The picture a stage row shows: lock or training. */
    private static int icon(View stageRow) {
        return shadowOf(((ImageView) stageRow.findViewById(R.id.img_startevaluating)).getDrawable()).getCreatedFromResId();
    }

    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getColor(id);
    }

    private static int colorOf(View root, int id) {
        return ((TextView) root.findViewById(id)).getCurrentTextColor();
    }

    private static String title(Activity a) {
        return ((BaseActivity) a).txtTitle.getText().toString();
    }

    /** Waits for the practice pages to load; returns the screen. */
    private static View loaded(Activity practice) {
        ViewPager pager = practice.findViewById(R.id.vpager_practice);
        waitFor(() -> pager.getAdapter() != null);
        return practice.getWindow().getDecorView();
    }

    /** The row at position i of a list, once the list holds it. */
    /** The page the pager shows. */
    private static PracticeFragment page(Activity practice) {
        ViewPager pager = practice.findViewById(R.id.vpager_practice);
        for (Fragment f : ((FragmentActivity) practice).getSupportFragmentManager().getFragments()) {
            // Other fragments the manager keeps are skipped; only the one whose POSITION equals
            // the pager's current item counts.
            if (f instanceof PracticeFragment && f.getArguments().getInt(PracticeFragment.POSITION) == pager.getCurrentItem()) {
                return (PracticeFragment) f;
            }
        }
        throw new AssertionError("no page shown");
    }

    /** The question a page shows, from its arguments. */
    @SuppressWarnings("unchecked")
    private static Practice question(PracticeFragment page) {
        // Each page holds the whole question list plus its index, so its question is the list
        // entry at POSITION.
        return ((List<Practice>) page.getArguments().getSerializable(PracticeFragment.PRACTICELIST))
                .get(page.getArguments().getInt(PracticeFragment.POSITION));
    }

    /** Taps the right option of the page shown, or a wrong one; returns the letter. */
    private static String answer(Activity practice, boolean right) {
        PracticeFragment page = page(practice);
        String letter = question(page).getRightAnswers();
        // A wrong pick is B when the right answer is A, and A otherwise.
        if (!right) letter = letter.equals("A") ? "B" : "A";
        // Letters other than A or B tap option C.
        click(page.getView(), letter.equals("A") ? R.id.ll_choice_a : letter.equals("B") ? R.id.ll_choice_b : R.id.ll_choice_c);
        return letter;
    }

    /** Answers every page, wrongly on page wrong (1-based, 0 for none), presses 完成; returns the result screen. */
    private static Activity complete(Activity practice, int wrong) {
        View screen = loaded(practice);
        int n = ((ViewPager) practice.findViewById(R.id.vpager_practice)).getAdapter().getCount();
        for (int i = 1; i <= n; i++) {
            // i is 1-based, so wrong = 0 matches no page and every answer is right.
            answer(practice, i != wrong);
            click(screen, i < n ? R.id.img_go_down : R.id.img_complete);
        }
        // The practice screen finishes itself after complete, and follow then yields the result
        // screen.
        waitFor(practice::isFinishing);
        return follow(practice);
    }
}
