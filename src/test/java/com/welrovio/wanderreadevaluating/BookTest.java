package com.welrovio.wanderreadevaluating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welrovio.wanderreadevaluating.activity.BookDetailsActivity;
import com.welrovio.wanderreadevaluating.activity.BookRecomment;
import com.welrovio.wanderreadevaluating.activity.LoginActivity;
import com.welrovio.wanderreadevaluating.activity.MainActivity;
import com.welrovio.wanderreadevaluating.activity.TestActivity;
import com.welrovio.wanderreadevaluating.control.GetRecommentBookControl;
import com.welrovio.wanderreadevaluating.control.GetShouYeRecommentBookControl;
import com.welrovio.wanderreadevaluating.control.GetUpdateControl;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;


/** Book jobs: home picks and details, the update prompt, books by level with read state, the read-books log. */
public class BookTest extends AppTest {

    @Test
    public void homeListsPicksAndOpensDetails() {
        // The picks are fetched before the screen opens, so the expected row count is known while
        // the app's own request is still in flight on OkHttp's threads.
        JsonArray picks = list(post("action", "get_shouye_recommentbook"));
        MainActivity main = start(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.recview_haoshu);
        waitFor(() -> list.getAdapter().getItemCount() == picks.size());
        JsonObject pick = picks.get(0).getAsJsonObject();
        View row = row(list, 0);
        assertEquals(pick.get("name").getAsString(), text(row, R.id.txt_tushu_title));
        // The author is shown with the "编著:" prefix in front of the server's value.
        assertEquals("编著:" + pick.get("author").getAsString(), text(row, R.id.txt_author));
        assertEquals(pick.get("book_skill").getAsString(), text(row, R.id.txt_nengli));
        // Covers load asynchronously, so the drawable is polled for instead of being checked right
        // away.
        waitFor(() -> ((ImageView) row.findViewById(R.id.img_fengmian)).getDrawable() != null);

        // the banner moves to its second page and the white dot follows to the second dot
        ViewPager banner = main.findViewById(R.id.lunbo_viewpager);
        ViewGroup dots = main.findViewById(R.id.ll_point_group);
        // Jumping to page 1 without smooth scrolling should move the white dot by one dot spacing;
        // for example, dots whose left edges are 0 and 20 give a leftMargin of 20.
        banner.setCurrentItem(1, false);
        int distance = dots.getChildAt(1).getLeft() - dots.getChildAt(0).getLeft();
        assertTrue(distance > 0);
        assertEquals(distance, ((RelativeLayout.LayoutParams) main.findViewById(R.id.iv_white_point).getLayoutParams()).leftMargin);

        row.findViewById(R.id.rel_tushu).performClick();
        // follow() takes the intent MainActivity asked for and starts that activity, because
        // Robolectric does not launch it by itself.
        Activity details = follow(main);
        View d = details.getWindow().getDecorView();
        assertTrue(details instanceof BookDetailsActivity);
        assertEquals(pick.get("name").getAsString(), text(d, R.id.txt_tushu_name));
        // The level number is shown with "级" appended; the next two fields appear as the server
        // sent them.
        assertEquals(pick.get("book_level").getAsString() + "级", text(d, R.id.txt_properclassify_values));
        assertEquals(pick.get("book_skill").getAsString(), text(d, R.id.txt_bookskill_values));
        // contains() is used because the shown text may hold more than the server field.
        assertTrue(text(d, R.id.txt_briefintroduction_values).contains(pick.get("content_validity").getAsString()));
        assertTrue(text(d, R.id.txt_recommendationreasons_content).contains(pick.get("recommended_reason").getAsString()));
        waitFor(() -> ((ImageView) d.findViewById(R.id.img_fengmian)).getDrawable() != null);
    }

    @Test
    public void newerVersionPromptsAndConfirmOffersDownload() {
        String url = "http://download.example/app-2.apk";
        // Sets the server to flag version 2 as an update; the installed versionCode is 1, so the
        // prompt should appear.
        withUpdate(1, 2, "2.0", "修复问题。新增功能。", url, () -> {
            MainActivity main = start(MainActivity.class);
            // The dialog only appears after the update reply has been handled on the main looper,
            // so it is polled for.
            waitFor(() -> updateDialog() != null);
            View dialog = updateDialog();
            assertEquals("2.0", text(dialog, R.id.txt_newversion_values));
            // The content "修复问题。新增功能。" is expected back with each "。" turned into a line break,
            // ending in one.
            assertEquals("修复问题\n新增功能\n", text(dialog, R.id.txt_update_values));

            assertConfirmOffersToBrowser(main, dialog, url);
        });
    }

    @Test
    public void noPromptUnlessFlaggedAndNewer() {
        // the installed versionCode is 1: an equal version, or a newer one not flagged, shows nothing
        withUpdate(1, 1, "1.0", "无", "http://download.example/a.apk", () -> assertFalse(homeOpensUpdateDialog()));
        // Flagged but equal, then newer but unflagged: both runs must show nothing, so the prompt
        // needs both conditions.
        withUpdate(0, 2, "2.0", "无", "http://download.example/b.apk", () -> assertFalse(homeOpensUpdateDialog()));
    }

    @Test
    public void testActivityButtonShowsUpdateDialog() {
        // The values checked here are fixed in the test and nothing is set on the server; the
        // dialog is expected right after the click has idled the main looper.
        TestActivity test = start(TestActivity.class);
        click(test.getWindow().getDecorView(), R.id.btn_aboutus);
        View dialog = updateDialog();
        assertNotNull(dialog);
        assertEquals("V2.4", text(dialog, R.id.txt_newversion_values));
        assertTrue(text(dialog, R.id.txt_update_values).startsWith("1,测的哈萨克是单人沙发\n2,"));
        assertConfirmOffersToBrowser(test, dialog, "http://download.example");
    }

    @Test
    public void booksByLevelAndTheirDetails() {
        // A fresh user has no read marks; userId() then reads the id the app stored during login.
        logInNewUser(6);
        String userId = userId();
        JsonArray levels = list(post("action", "get_recommentlevel"));
        BookRecomment books = openBooks();
        RecyclerView levelList = books.findViewById(R.id.rec_level);
        waitFor(() -> levelList.getAdapter().getItemCount() == levels.size());
        // Each level row is labelled with the level value followed by "级推荐书目".
        String second = levels.get(1).getAsJsonObject().get("level").getAsString();
        assertEquals(second + "级推荐书目", text(row(levelList, 1), R.id.txt_booklevel));
        RecyclerView bookList = books.findViewById(R.id.rec_book);
        waitFor(() -> bookList.getChildCount() > 0);
        // as the screen lays it out (row() lays the list out again): the heart is beside the cover, not on it
        View laidOut = bookList.getChildAt(0);
        assertTrue(laidOut.findViewById(R.id.ll_hard).getLeft() > laidOut.findViewById(R.id.img_fengmian).getRight());
        // Before any level is tapped, the book list is expected to hold the books of level_id 1.
        assertNames(list(post("action", "get_recommentbook", "level_id", "1", "user_id", userId)), books);

        JsonArray secondBooks = list(post("action", "get_recommentbook",
                "level_id", levels.get(1).getAsJsonObject().get("id").getAsString(), "user_id", userId));
        click(row(levelList, 1), R.id.recy_item);
        // Tapping a level starts a new request, so this waits until the first row's title matches
        // the second level's first book.
        waitFor(() -> bookList.getAdapter() != null && text(row(bookList, 0), R.id.txt_tushu_title)
                .equals(secondBooks.get(0).getAsJsonObject().get("name").getAsString()));
        assertNames(secondBooks, books);

        // Both the cover and the title text open the details; each follow() takes the next started
        // intent, so the two clicks are checked separately.
        click(row(bookList, 0), R.id.img_fengmian);
        Activity details = follow(books);
        assertEquals(secondBooks.get(0).getAsJsonObject().get("name").getAsString(),
                text(details.getWindow().getDecorView(), R.id.txt_tushu_name));
        assertEquals(second + "级", text(details.getWindow().getDecorView(), R.id.txt_properclassify_values));
        click(row(bookList, 0), R.id.txt_tushudata);
        assertTrue(follow(books) instanceof BookDetailsActivity);
    }

    @Test
    public void heartTogglesReadStateBothWaysAndTheServerKeepsIt() {
        logInNewUser(7);
        String userId = userId();
        // The first level-1 book is the one whose read state is toggled back and forth below.
        String bookId = list(post("action", "get_recommentbook", "level_id", "1", "user_id", userId))
                .get(0).getAsJsonObject().get("bookId").getAsString();

        BookRecomment books = openBooks();
        View row = firstBookRow(books);
        assertEquals("未读", text(row, R.id.txt_statu));
        click(row, R.id.ll_hard);
        // The label flips on the click itself, before the server answers, so the server is polled
        // separately until it reports state 1.
        assertEquals("已读", text(row, R.id.txt_statu));
        waitFor(() -> serverState(userId, bookId) == 1);
        // drawn again once the server has it (as when the row scrolls back into view)
        awaitRequests();
        RecyclerView bookList = books.findViewById(R.id.rec_book);
        // Rebinding from the adapter's own data must still show 已读, so the state held in the list
        // has to change as well, not just the label.
        bookList.getAdapter().notifyDataSetChanged();
        assertEquals("已读", text(row(bookList, 0), R.id.txt_statu));

        // A newly opened screen reloads from the server, which shows that the mark was stored
        // there.
        row = firstBookRow(openBooks());
        assertEquals("已读", text(row, R.id.txt_statu));
        click(row, R.id.ll_hard);
        assertEquals("未读", text(row, R.id.txt_statu));
        waitFor(() -> serverState(userId, bookId) == 0);

        assertEquals("未读", text(firstBookRow(openBooks()), R.id.txt_statu));
    }

    @Test
    public void goodBooksAskForLoginWhenLoggedOut() {
        // No user logs in during this test, so tapping 好书 should lead to LoginActivity rather than
        // the books screen.
        MainActivity main = start(MainActivity.class);
        click(main.getWindow().getDecorView(), R.id.img_haoshu);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void readLogListsBooksMarkedReadAndCollapses() {
        logInNewUser(8);
        String userId = userId();
        JsonArray level1 = list(post("action", "get_recommentbook", "level_id", "1", "user_id", userId));
        JsonArray level2 = list(post("action", "get_recommentbook", "level_id", "2", "user_id", userId));
        JsonObject a = level1.get(0).getAsJsonObject(), b = level2.get(0).getAsJsonObject();
        // Two books from different levels are marked read directly on the server, without the UI,
        // so the log should list exactly these two.
        for (JsonObject book : new JsonObject[]{a, b}) {
            post("action", "recommentbook_readstate_submit", "user_id", userId, "book_id", book.get("bookId").getAsString(),
                    "book_name", book.get("name").getAsString(), "book_state", "1");
        }

        MainActivity main = start(MainActivity.class);
        View screen = main.getWindow().getDecorView();
        // The log list sits on the notice tab; the first tap on rel_read_log shows and loads it,
        // and the second tap hides it.
        click(screen, R.id.navigation_notice);
        RecyclerView log = main.findViewById(R.id.recy_readlog);
        click(screen, R.id.rel_read_log);
        waitFor(() -> log.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, log.getVisibility());
        assertEquals(a.get("name").getAsString(), text(row(log, 0), R.id.txt_recommendedbooks_values));
        assertEquals(b.get("name").getAsString(), text(row(log, 1), R.id.txt_recommendedbooks_values));
        click(screen, R.id.rel_read_log);
        assertEquals(View.GONE, log.getVisibility());
    }

    @Test
    public void booksOrUpdateWithoutTheirNumbersAreParseErrors() {
        // Both replies carry status "T" but leave out the numeric fields, such as bookId or
        // version_code; each control is expected to report code 500.
        android.content.Context app = RuntimeEnvironment.getApplication();
        String books = "{\"status\":\"T\",\"tip\":\"\",\"info\":{\"list\":[{\"name\":\"小熊找朋友\"}]}}";
        // handlerCode feeds the reply text straight into the callback, so no network call is made
        // here.
        assertEquals(500, handlerCode(h -> new GetRecommentBookControl(app, h), books));
        assertEquals(500, handlerCode(h -> new GetShouYeRecommentBookControl(app, h, new ArrayList<>()), books));
        assertEquals(500, handlerCode(h -> new GetUpdateControl(app, h), "{\"status\":\"T\",\"tip\":\"\",\"info\":{\"version_name\":\"1.1\"}}"));
    }

    // ------------------------------------------------------------------ helpers

    /** 首页 → 好书, as a logged-in user: the BookRecomment screen the app starts. */
    private static BookRecomment openBooks() {
        // Must be called with a user logged in; otherwise the click starts LoginActivity and the
        // cast fails.
        MainActivity main = start(MainActivity.class);
        click(main.getWindow().getDecorView(), R.id.img_haoshu);
        return (BookRecomment) follow(main);
    }

    private static View firstBookRow(BookRecomment books) {
        RecyclerView bookList = books.findViewById(R.id.rec_book);
        // Waits until the adapter exists and has at least one item before row() lays the list out.
        waitFor(() -> bookList.getAdapter() != null && bookList.getAdapter().getItemCount() > 0);
        return row(bookList, 0);
    }

    private static void assertNames(JsonArray expected, BookRecomment books) {
        RecyclerView bookList = books.findViewById(R.id.rec_book);
        // The count has to match before the loop, or row() could return rows from the previous
        // level's list.
        waitFor(() -> bookList.getAdapter() != null && bookList.getAdapter().getItemCount() == expected.size());
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(expected.get(i).getAsJsonObject().get("name").getAsString(), text(row(bookList, i), R.id.txt_tushu_title));
        }
    }

    private static int serverState(String userId, String bookId) {
        // The book's level is not known here, so levels 1 to 5 are searched in turn; if the id is
        // in none of them, an AssertionError ends the test.
        for (int level = 1; level <= 5; level++) {
            for (com.google.gson.JsonElement e : list(post("action", "get_recommentbook", "level_id", "" + level, "user_id", userId))) {
                if (e.getAsJsonObject().get("bookId").getAsString().equals(bookId)) return e.getAsJsonObject().get("state").getAsInt();
            }
        }
        throw new AssertionError("no book " + bookId);
    }

    private static JsonArray list(JsonObject reply) {
        // Every list reply keeps its rows under info.list.
        return reply.getAsJsonObject("info").getAsJsonArray("list");
    }

    /** With a browser installed, the dialog's confirm starts a chooser from the activity offering the link. */
    private static void assertConfirmOffersToBrowser(Activity activity, View dialog, String url) {
        // Registers an activity for this exact VIEW intent so the package manager reports a
        // browser that can open the link.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser.example";
        browser.activityInfo.name = "Browser";
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, browser);
        click(dialog, R.id.img_confirm);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the offered VIEW intent in EXTRA_INTENT, whose data must be the
        // download link.
        Intent offered = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, offered.getAction());
        assertEquals(url, offered.getDataString());
    }

    /** The update dialog's view if one is showing. */
    private static View updateDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog is showing, so waitFor keeps polling.
        if (dialog == null || !dialog.isShowing()) return null;
        View root = dialog.getWindow().getDecorView();
        // Another kind of dialog may be the latest one; only a view holding the version field
        // counts as the update dialog.
        return root.findViewById(R.id.txt_newversion_values) != null ? root : null;
    }

    /** Opens the home tab, lets every request finish; true if an update dialog was shown. */
    private static boolean homeOpensUpdateDialog() {
        start(MainActivity.class);
        awaitRequests();
        // Every dialog shown is checked, since the update dialog need not be the latest one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow().getDecorView().findViewById(R.id.txt_newversion_values) != null) return true;
        }
        return false;
    }

    /** Runs the body with the server's update record set so, then puts the record back. */
    private static void withUpdate(int isUpdate, int versionCode, String name, String content, String url, Runnable body) {
        // The current record is read first; the finally block puts it back even when the body's
        // assertions fail, so the server shared across the JVM keeps its values.
        JsonObject old = post("action", "get_updateinfo").getAsJsonObject("info");
        setUpdate("" + isUpdate, "" + versionCode, name, content, url);
        try {
            body.run();
        } finally {
            setUpdate(old.get("is_update").getAsString(), old.get("version_code").getAsString(),
                    old.get("version_name").getAsString(), old.get("update_content").getAsString(), old.get("download_url").getAsString());
        }
    }

    private static void setUpdate(String isUpdate, String versionCode, String name, String content, String url) {
        // The test-only stub_set_updateinfo action replaces the record that get_updateinfo
        // returns; every value is sent as a string.
        post("action", "stub_set_updateinfo", "is_update", isUpdate, "version_code", versionCode,
                "version_name", name, "update_content", content, "download_url", url);
    }
}
