/*
 * Robolectric tests that drive the account screens as a user would, on a fixed 360x640dp xhdpi
 * screen. They cover registering, logging in, resetting a forgotten password, editing the profile
 * and logging out, plus the toasts shown for bad input or server refusals. Each test makes its own
 * account through newPhone, registerUser or logInNewUser, so no two tests share a phone number.
 * Replies arrive asynchronously, so the tests wait with waitFor or awaitRequests before asserting.
 * They check toasts through lastToast and reach the next screen with follow on the screen that
 * started it.
 */
package com.welrovio.wanderreadevaluating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.welrovio.wanderreadevaluating.activity.BookRecomment;
import com.welrovio.wanderreadevaluating.activity.ForgetPassWordActivity;
import com.welrovio.wanderreadevaluating.activity.GradingEvaluationActivity;
import com.welrovio.wanderreadevaluating.activity.JinJiePracticeActivity;
import com.welrovio.wanderreadevaluating.activity.LoginActivity;
import com.welrovio.wanderreadevaluating.activity.MainActivity;
import com.welrovio.wanderreadevaluating.activity.RegisterActivity;
import com.welrovio.wanderreadevaluating.activity.ResetPasswordsActivity;
import com.welrovio.wanderreadevaluating.activity.SkillTrainingActivity;
import com.welrovio.wanderreadevaluating.activity.UserInfoActivity;
import com.welrovio.wanderreadevaluating.activity.WebViewActivity;
import com.welrovio.wanderreadevaluating.bean.Grade;
import com.welrovio.wanderreadevaluating.bean.UserInfo;
import com.welrovio.wanderreadevaluating.customsharedpreferences.UserSp;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


/** Issue 4: register, log in, forgotten password, profile, log out. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountTest extends AppTest {

    @Test
    public void register() {
        ActivityController<LoginActivity> login = controller(LoginActivity.class, new Intent());
        click(root(login.get()), R.id.txt_register);
        RegisterActivity reg = (RegisterActivity) follow(login.get());
        // assertWhole checks that these labels are not clipped at this screen size.
        assertWhole(reg, R.id.btn_register, R.id.btn_getverificationcode, R.id.ext_verificationcodeInput);
        Spinner grades = reg.findViewById(R.id.spn_grade);
        // The grade spinner is filled from a reply, so the test waits until it holds three grades.
        waitFor(() -> grades.getCount() == 3);
        assertEquals("二年级", ((Grade) grades.getItemAtPosition(1)).getName());
        // Position 1 is 二年级, which is why the saved user's grade_id is checked as "2" at the end.
        grades.setSelection(1);
        String phone = newPhone();
        type(reg, R.id.ext_phoneInput, phone);
        click(root(reg), R.id.btn_getverificationcode);
        type(reg, R.id.ext_verificationcodeInput, receivedCode(reg));
        type(reg, R.id.ext_nameInput, "小明");
        type(reg, R.id.ext_ageInput, "7");
        type(reg, R.id.ext_passwordInput, "abc123");
        type(reg, R.id.ext_verifypasswordInput, "abc123");
        click(root(reg), R.id.btn_register);
        // Registration answers asynchronously. The screen finishing marks success, and the toast
        // is checked only after that.
        waitFor(reg::isFinishing);
        assertEquals("注册成功", lastToast());

        // Pausing and resuming Login lets it refill the phone field, which must then hold the
        // number just registered.
        login.pause().resume();
        assertEquals(phone, text(root(login.get()), R.id.ext_phoneInput));
        type(login.get(), R.id.ext_passwordInput, "abc123");
        ((android.widget.CheckBox) login.get().findViewById(R.id.checkbox_xieyi)).setChecked(true);
        // The agreement box was ticked just above. Without it, login stops at the policy toast, as
        // loginChecksTheInputAndLinksToThePolicies shows.
        click(root(login.get()), R.id.btn_login);
        waitFor(login.get()::isFinishing);
        // Reads back the user saved on login through UserSp to check name, age and grade.
        UserInfo user = new UserSp(login.get()).get();
        assertEquals("小明", user.getName());
        assertEquals("7", user.getAge());
        assertEquals("2", user.getGrade_id());
    }

    @Test
    public void logInOpensTheGatedScreens() {
        // registerUser returns the new phone, and its password is "123456", which the login below
        // types.
        String phone = registerUser(6);
        ActivityController<MainActivity> main = controller(MainActivity.class, new Intent());
        View root = root(main.get());
        // While logged out, the 好书 button leads to Login instead of the book list.
        click(root, R.id.img_haoshu);
        LoginActivity login = (LoginActivity) follow(main.get());
        assertWhole(login, R.id.btn_login);
        type(login, R.id.ext_phoneInput, phone);
        type(login, R.id.ext_passwordInput, "123456");
        ((android.widget.CheckBox) login.findViewById(R.id.checkbox_xieyi)).setChecked(true);
        click(root(login), R.id.btn_login);
        waitFor(login::isFinishing);

        // Pausing and resuming Main makes it notice the login, after which the same buttons open
        // their real screens.
        main.pause().resume();
        assertGate(main.get(), R.id.img_haoshu, BookRecomment.class);
        assertGate(main.get(), R.id.img_jineng, SkillTrainingActivity.class);
        // The cards being checked live on the navigation_show tab, so that tab is selected first.
        click(root, R.id.navigation_show);
        assertGate(main.get(), R.id.crdView_dingji, GradingEvaluationActivity.class);
        assertGate(main.get(), R.id.crdView_jinjie, JinJiePracticeActivity.class);
        click(root, R.id.navigation_notice);
        // The navigation_notice tab shows the logged-in phone as the account.
        assertEquals(phone, text(root, R.id.txt_account_values));
    }

    @Test
    public void forgottenPasswordIsReset() {
        String phone = registerUser(8);
        LoginActivity login = start(LoginActivity.class);
        click(root(login), R.id.txt_lostpassword);
        ForgetPassWordActivity forget = (ForgetPassWordActivity) follow(login);
        assertWhole(forget, R.id.btn_getverificationcode, R.id.ext_verificationcodeInput, R.id.btn_nextstep);
        type(forget, R.id.ext_phoneInput, phone);
        click(root(forget), R.id.btn_getverificationcode);
        type(forget, R.id.ext_verificationcodeInput, receivedCode(forget));
        click(root(forget), R.id.btn_nextstep);
        // Asserted without waiting, because this screen finishes as soon as it opens the reset
        // screen. The server checks the code only at reset, as serverRefusalsAreToasted shows.
        assertTrue(forget.isFinishing());
        ResetPasswordsActivity reset = (ResetPasswordsActivity) follow(forget);
        assertWhole(reset, R.id.btn_reset);
        type(reset, R.id.ext_passwordInput, "654321");
        type(reset, R.id.ext_verifypasswordInput, "654321");
        click(root(reset), R.id.btn_reset);
        waitFor(reset::isFinishing);
        assertEquals("密码重置成功", lastToast());

        // Login stayed open under the two screens. Its agreement box is ticked once here and stays
        // ticked for the second attempt.
        type(login, R.id.ext_phoneInput, phone);
        type(login, R.id.ext_passwordInput, "123456");
        ((android.widget.CheckBox) login.findViewById(R.id.checkbox_xieyi)).setChecked(true);
        click(root(login), R.id.btn_login);
        // The old password must now be refused with 密码错误, and Login must stay open.
        waitFor(() -> "密码错误".equals(lastToast()));
        assertFalse(login.isFinishing());
        type(login, R.id.ext_passwordInput, "654321");
        click(root(login), R.id.btn_login);
        waitFor(login::isFinishing);
    }

    @Test
    public void profileIsShownAndEdited() {
        // logInNewUser returns the phone of a user who is already logged in, named 小明 with age 6.
        String phone = logInNewUser(6);
        MainActivity main = start(MainActivity.class);
        click(root(main), R.id.navigation_notice);
        click(root(main), R.id.ll_userinfo);
        UserInfoActivity info = (UserInfoActivity) follow(main);
        // The profile loads asynchronously, so the test waits until the phone shows.
        waitFor(() -> phone.equals(text(root(info), R.id.txt_phone_values)));
        assertEquals("小明", text(root(info), R.id.ext_nameInput));
        assertEquals("6", text(root(info), R.id.ext_ageInput));
        Spinner grades = info.findViewById(R.id.spn_grade);
        // The fields are read-only until edit mode is entered.
        assertFalse(info.findViewById(R.id.ext_nameInput).isEnabled());

        // txtRight toggles edit mode: its text becomes 完成 and the fields are enabled.
        info.txtRight.performClick();
        assertEquals("完成", info.txtRight.getText().toString());
        assertTrue(info.findViewById(R.id.ext_nameInput).isEnabled());
        type(info, R.id.ext_nameInput, "小红");
        type(info, R.id.ext_ageInput, "8");
        grades.setSelection(2);
        // Runs posted main-thread work, such as the spinner's selection callback, so the new grade
        // is picked up before saving.
        shadowOf(Looper.getMainLooper()).idle();
        info.txtRight.performClick();
        // Saving finishes the screen once the server accepts the change.
        waitFor(info::isFinishing);

        click(root(main), R.id.ll_userinfo);
        // A fresh profile screen reloads the user, which shows the edits were stored and were not
        // only held by the old screen.
        UserInfoActivity again = (UserInfoActivity) follow(main);
        waitFor(() -> "小红".equals(text(root(again), R.id.ext_nameInput)));
        assertEquals("8", text(root(again), R.id.ext_ageInput));
        // Position 2, selected above, must come back as the selected grade.
        assertEquals(2, ((Spinner) again.findViewById(R.id.spn_grade)).getSelectedItemPosition());
    }

    @Test
    public void logOutSendsGatedButtonsToLogin() {
        logInNewUser(7);
        ActivityController<MainActivity> main = controller(MainActivity.class, new Intent());
        View root = root(main.get());
        // the 阅读评价 tab's refresh of the user would store the id again if it answered after 退出
        awaitRequests();
        click(root, R.id.navigation_notice);
        click(root, R.id.rel_exit);
        Activity login = follow(main.get());
        assertTrue(login instanceof LoginActivity);
        // Logging out clears the stored user id to the empty string straight away.
        assertEquals("", UserSp.getUserId(main.get()));

        // back from Login: the main screen resumes and its tabs refresh without logging in again
        main.pause().stop();
        // Back leaves Login without logging in.
        login.onBackPressed();
        assertTrue(login.isFinishing());
        // Main comes back through restart and resume, as the system would run it after Login
        // closes.
        main.restart().resume();
        // The tabs' refresh requests must finish before the logged-out state is checked.
        awaitRequests();
        assertEquals("未登录", text(root, R.id.txt_account_values));
        // The refresh must not have stored the id again.
        assertEquals("", UserSp.getUserId(main.get()));
        // Every gated button now leads to Login, on each of the three tabs.
        assertGate(main.get(), R.id.ll_userinfo, LoginActivity.class);
        click(root, R.id.navigation_home);
        assertGate(main.get(), R.id.img_haoshu, LoginActivity.class);
        assertGate(main.get(), R.id.img_jineng, LoginActivity.class);
        click(root, R.id.navigation_show);
        assertGate(main.get(), R.id.crdView_jineng, LoginActivity.class);
        assertGate(main.get(), R.id.crdView_dingji, LoginActivity.class);
        assertGate(main.get(), R.id.crdView_jinjie, LoginActivity.class);
    }

    @Test
    public void codeButtonCountsDownFrom60() {
        RegisterActivity reg = start(RegisterActivity.class);
        type(reg, R.id.ext_phoneInput, newPhone());
        click(root(reg), R.id.btn_getverificationcode);
        // Once the code request returns, the button text switches to seconds such as "59s".
        waitFor(() -> text(root(reg), R.id.btn_getverificationcode).matches("\\d+s"));
        int first = Integer.parseInt(text(root(reg), R.id.btn_getverificationcode).replace("s", ""));
        // Up to two ticks may pass before the first reading, so any value from 58 to 60 is
        // accepted.
        assertTrue(first >= 58 && first <= 60);
        // The next tick must show one less, for example "59s" then "58s", which shows it counts
        // down by one.
        waitFor(() -> ((first - 1) + "s").equals(text(root(reg), R.id.btn_getverificationcode)));
    }

    /**
     * Each toast appears only when every earlier field passes, so the fields are filled one at a
     * time in the order the screen checks them.
     */
    @Test
    public void registerChecksTheInput() {
        RegisterActivity reg = start(RegisterActivity.class);
        View r = root(reg);
        expectToast(r, R.id.btn_getverificationcode, "请输入手机号");
        expectToast(r, R.id.btn_register, "请输入手机号");
        // Ten digits are refused as a wrong number, while the number from newPhone passes this
        // check.
        type(reg, R.id.ext_phoneInput, "1390000000");
        expectToast(r, R.id.btn_getverificationcode, "请输入正确手机号");
        type(reg, R.id.ext_phoneInput, newPhone());
        expectToast(r, R.id.btn_register, "请输入验证码");
        type(reg, R.id.ext_verificationcodeInput, "123456");
        expectToast(r, R.id.btn_register, "验证码错误,请确认后再输入。"); // no code requested
        click(r, R.id.btn_getverificationcode);
        String code = receivedCode(reg);
        // Picks a code that surely differs from the one received: "000001" if the received code is
        // "000000", otherwise "000000". Once a code has been requested, the screen accepts it
        // locally and moves on to the later checks.
        type(reg, R.id.ext_verificationcodeInput, code.equals("000000") ? "000001" : "000000");
        expectToast(r, R.id.btn_register, "请输入姓名");
        type(reg, R.id.ext_nameInput, "小明");
        expectToast(r, R.id.btn_register, "请输入年龄");
        // Age 9 is refused and age 6 is accepted.
        type(reg, R.id.ext_ageInput, "9");
        expectToast(r, R.id.btn_register, "请输入合适年龄");
        type(reg, R.id.ext_ageInput, "6");
        expectToast(r, R.id.btn_register, "请输入密码");
        type(reg, R.id.ext_passwordInput, "123456");
        expectToast(r, R.id.btn_register, "请输入确认密码");
        type(reg, R.id.ext_verifypasswordInput, "654321");
        expectToast(r, R.id.btn_register, "两次输入密码不正确，请重新输入");
        type(reg, R.id.ext_verifypasswordInput, "123456");
        // With every local check passed, only the server can refuse, and the screen must then stay
        // open.
        click(r, R.id.btn_register); // the server checks the typed code
        waitFor(() -> "验证码错误".equals(lastToast()));
        assertFalse(reg.isFinishing());
    }

    @Test
    public void loginChecksTheInputAndLinksToThePolicies() {
        LoginActivity login = start(LoginActivity.class);
        View r = root(login);
        expectToast(r, R.id.btn_login, "请输入手机号");
        type(login, R.id.ext_phoneInput, "1390000000");
        expectToast(r, R.id.btn_login, "请输入正确手机号");
        // registerUser returns a registered phone, so the next check reached is the password.
        type(login, R.id.ext_phoneInput, registerUser(6));
        expectToast(r, R.id.btn_login, "请输入密码");
        type(login, R.id.ext_passwordInput, "123456");
        // With phone and password valid, the unticked agreement box is the last local check.
        expectToast(r, R.id.btn_login, "请先阅读并同意用户协议和隐私政策。");
        assertFalse(login.isFinishing());

        // Each policy link opens a WebViewActivity, whose title and loaded page are checked.
        click(r, R.id.txt_agreement);
        WebViewActivity web = (WebViewActivity) follow(login);
        assertEquals("用户协议", web.txtTitle.getText().toString());
        assertEquals("http://reading.example/userAgreement.html", shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        // Login is still the screen that starts it, so follow returns the second WebViewActivity.
        click(r, R.id.txt_privacypolicy);
        web = (WebViewActivity) follow(login);
        assertEquals("隐私政策", web.txtTitle.getText().toString());
        assertEquals("http://reading.example/privacyPolicy.html", shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void forgottenPasswordChecksTheInput() {
        ForgetPassWordActivity forget = start(ForgetPassWordActivity.class);
        View r = root(forget);
        expectToast(r, R.id.btn_getverificationcode, "请输入手机号");
        expectToast(r, R.id.btn_nextstep, "请输入手机号");
        type(forget, R.id.ext_phoneInput, "1390000000");
        expectToast(r, R.id.btn_getverificationcode, "请输入正确手机号");
        type(forget, R.id.ext_phoneInput, registerUser(6));
        expectToast(r, R.id.btn_nextstep, "请输入验证码");
        type(forget, R.id.ext_verificationcodeInput, "123456");
        expectToast(r, R.id.btn_nextstep, "验证码错误,请确认后再输入。"); // no code requested
        click(r, R.id.btn_getverificationcode);
        receivedCode(forget);
        // The code button stays disabled while its countdown runs.
        assertFalse(forget.findViewById(R.id.btn_getverificationcode).isEnabled()); // until the countdown ends
        assertFalse(forget.isFinishing());

        // The reset screen is started on its own, so its local checks are tested without going
        // through the code step.
        ResetPasswordsActivity reset = start(ResetPasswordsActivity.class);
        View rr = root(reset);
        expectToast(rr, R.id.btn_reset, "请输入密码");
        type(reset, R.id.ext_passwordInput, "654321");
        expectToast(rr, R.id.btn_reset, "请输入确认密码");
        type(reset, R.id.ext_verifypasswordInput, "654320");
        expectToast(rr, R.id.btn_reset, "两次输入密码不正确，请重新输入");
        assertFalse(reset.isFinishing());
    }

    @Test
    public void serverRefusalsAreToasted() {
        // a phone that is already registered
        RegisterActivity reg = start(RegisterActivity.class);
        // The phone is registered after the screen opens, so the registration below hits an
        // existing account.
        String phone = registerUser(6);
        type(reg, R.id.ext_phoneInput, phone);
        click(root(reg), R.id.btn_getverificationcode);
        type(reg, R.id.ext_verificationcodeInput, receivedCode(reg));
        type(reg, R.id.ext_nameInput, "小明");
        type(reg, R.id.ext_ageInput, "6");
        type(reg, R.id.ext_passwordInput, "111111");
        type(reg, R.id.ext_verifypasswordInput, "111111");
        click(root(reg), R.id.btn_register);
        // Even with a valid code, the server refuses the known phone with 手机号已注册.
        waitFor(() -> "手机号已注册".equals(lastToast()));
        assertFalse(reg.isFinishing());

        // a wrong code, which the server finds when the password is reset
        ForgetPassWordActivity forget = start(ForgetPassWordActivity.class);
        type(forget, R.id.ext_phoneInput, phone);
        click(root(forget), R.id.btn_getverificationcode);
        String code = receivedCode(forget);
        // Uses the same choice as registerChecksTheInput to type a code that surely differs from
        // the one received.
        type(forget, R.id.ext_verificationcodeInput, code.equals("000000") ? "000001" : "000000");
        click(root(forget), R.id.btn_nextstep);
        // The wrong code still reaches the reset screen; only the reset request fails.
        ResetPasswordsActivity reset = (ResetPasswordsActivity) follow(forget);
        type(reset, R.id.ext_passwordInput, "654321");
        type(reset, R.id.ext_verifypasswordInput, "654321");
        click(root(reset), R.id.btn_reset);
        waitFor(() -> "验证码错误".equals(lastToast()));
        assertFalse(reset.isFinishing());
    }

    /**
     * The decor view covers the whole window, so click can find any id on the screen.
     */
    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /**
     * Relies on the toast being shown synchronously on click, as the local input checks do.
     */
    private static void expectToast(View root, int id, String toast) {
        click(root, id);
        assertEquals(toast, lastToast());
    }

    /** The code the stand-in sent to the screen's phone (a user reads it from the message). */
    private static String receivedCode(Activity screen) {
        // Waits for the code request to finish, then looks up the code by the phone typed on that
        // screen.
        awaitRequests();
        return smsCode(((EditText) screen.findViewById(R.id.ext_phoneInput)).getText().toString());
    }

    /** Each view's laid-out text fits between its top and bottom padding (ScreenManager sets the heights). */
    private static void assertWhole(Activity screen, int... ids) {
        for (int id : ids) {
            TextView v = screen.findViewById(id);
            // The laid-out text height must not exceed the view's height minus its top and bottom
            // compound padding.
            assertTrue(v.getLayout().getHeight() <= v.getHeight() - v.getCompoundPaddingTop() - v.getCompoundPaddingBottom());
        }
    }

    private static void assertGate(Activity main, int id, Class<?> target) {
        click(root(main), id);
        // getNextStartedActivity also removes the intent from Robolectric's queue, so each check
        // sees only the intent its own click started.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
    }
}
