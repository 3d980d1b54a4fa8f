/*
 * Drives the first run under Robolectric. The launch screen shows a privacy dialog whose two links
 * open web pages. Refusing brings up a second dialog that can return to the first. Agreeing
 * finishes the launch screen and opens the main screen, whose bottom tabs and a home-page image
 * move the pager and the title together. A second test logs a user in first and checks that the
 * launch screen then opens no new dialog and goes straight to the main screen. The two private
 * helpers check a web page's title and loaded URL, and a tab's pager index and title.
 */
package com.welrovio.wanderreadevaluating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.welrovio.wanderreadevaluating.activity.LaunchActivity;
import com.welrovio.wanderreadevaluating.activity.MainActivity;
import com.welrovio.wanderreadevaluating.activity.WebViewActivity;


import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Issue 2's job: launch, privacy consent, the main tabs. */
public class LaunchTest extends AppTest {

    @Test
    public void newUserConsentsAndSwitchesTabs() {
        // The privacy dialog is read as the latest dialog Robolectric saw, so it must be the first
        // dialog the launch screen shows.
        LaunchActivity launch = start(LaunchActivity.class);
        AlertDialog policy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        View pv = policy.getWindow().getDecorView();
        assertTrue(text(pv, R.id.txt_pp_title).startsWith("为了更好的保护您的权益"));
        assertTrue(text(pv, R.id.txt_pp_content).contains("尊重并保护所有使用服务用户的个人隐私权"));

        // the two links
        click(pv, R.id.txt_useragreement);
        // Each link is checked through the screen the launch activity started next. The policy
        // dialog stays up behind it, so the second link can be clicked on the same decor view.
        assertWebPage(follow(launch), "用户协议", "http://reading.example/userAgreement.html");
        click(pv, R.id.txt_privacypolicy);
        assertWebPage(follow(launch), "隐私政策", "http://reading.example/privacyPolicy.html");

        // 不同意 -> second dialog; 再次查看 brings the policy back (退出应用 would end the JVM)
        click(pv, R.id.btn_disagree);
        assertFalse(policy.isShowing());
        AlertDialog refuse = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(refuse).getMessage().toString().contains("如不同意该政策，很遗憾我们将无法提供服务"));
        assertEquals("退出应用", refuse.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        refuse.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the click queued, so the two checks below see both
        // dialogs after the switch back.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(refuse.isShowing());
        assertTrue(policy.isShowing());

        // 同意 -> MainActivity 首页, tabs switch pages and titles
        click(pv, R.id.btn_agree);
        // Agreeing finishes the launch screen, and follow then yields the MainActivity it started,
        // as the cast needs.
        assertTrue(launch.isFinishing());
        MainActivity main = (MainActivity) follow(launch);
        View root = main.getWindow().getDecorView();
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertTab(main, pager, 0, "首页");
        click(root, R.id.navigation_show);
        assertTab(main, pager, 1, "阅读评价");
        click(root, R.id.navigation_notice);
        assertTab(main, pager, 2, "我的");
        click(root, R.id.navigation_home);
        assertTab(main, pager, 0, "首页");
        // img_yuedu on the home page lands on the same page 1 and title as the navigation_show
        // tab.
        click(root, R.id.img_yuedu);
        assertTab(main, pager, 1, "阅读评价");

        // a key the screen does not use (volume) is left to the system, and the screen stays
        assertFalse(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(main.isFinishing());
    }

    @Test
    public void storedUserGoesStraightToMain() {
        // The latest dialog is captured before the start, so assertSame proves the stored login
        // made the launch screen open none.
        logInNewUser(6);
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        LaunchActivity launch = start(LaunchActivity.class);
        assertSame(before, ShadowDialog.getLatestDialog());
        assertTrue(launch.isFinishing());
        assertTrue(follow(launch) instanceof MainActivity);
    }

    private static void assertWebPage(android.app.Activity activity, String title, String url) {
        WebViewActivity web = (WebViewActivity) activity;
        assertEquals(title, web.txtTitle.getText().toString());
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /**
     * Both the pager index and the title are checked, so a click that moved only one of them
     * fails.
     */
    private static void assertTab(MainActivity main, ViewPager pager, int page, String title) {
        assertEquals(page, pager.getCurrentItem());
        assertEquals(title, main.txtTitle.getText().toString());
    }
}
