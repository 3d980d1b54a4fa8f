package com.welrovio.wanderreadevaluating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tools.httputils.OkHttpUtils;
import com.tools.httputils.callback.StringCallback;
import com.welrovio.wanderreadevaluating.activity.LoginActivity;
import com.welrovio.wanderreadevaluating.singlerow.Singleton;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import stubserver.StandInServer;

/**
 * Base of the job tests: starts the stand-in server once per JVM and sends the app's plain-HTTP
 * traffic to it through the JVM's proxy settings, then drives the app's screens in Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static {
        if (System.getProperty("stub.running.port") == null) {
            StandInServer server = StandInServer.start(0, System.getProperty("stub.data", "stubs/server/seed.json"));
            String port = String.valueOf(server.port());
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", port);
            System.setProperty("stub.running.port", port);
        }
    }

    /** BaseActivity keeps its UserSp in a static made on the first test's application. */
    @Before
    public void freshUserStore() throws Exception {
        java.lang.reflect.Field f = Singleton.class.getDeclaredField("userSp");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static final AtomicLong PHONES = new AtomicLong(System.currentTimeMillis() % 100000000L);

    /** A phone number no test has used yet. */
    protected static String newPhone() {
        return "139" + String.format("%08d", PHONES.incrementAndGet() % 100000000L);
    }

    /** Posts one action to the stand-in server as the app's controls do; returns the reply. */
    protected static JsonObject post(String... params) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < params.length; i += 2) {
                if (body.length() > 0) body.append('&');
                body.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://api.example:9700/webapi/wdydevl/getinfo.ashx?").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Registers a new user of the given age on the server; returns its phone (password 123456). */
    protected static String registerUser(int age) {
        String phone = newPhone();
        JsonObject code = post("action", "get_vif_eclicode", "mobile", phone).getAsJsonObject("info");
        post("action", "user_register", "grade_id", "1", "mobile", phone, "code_id", code.get("id").getAsString(),
                "code", smsCode(phone), "name", "小明", "age", String.valueOf(age), "password", "123456");
        return phone;
    }

    /** The verification code the stand-in last issued to the phone (the user's SMS). */
    protected static String smsCode(String phone) {
        return post("action", "stub_sms", "mobile", phone).getAsJsonObject("info").get("code").getAsString();
    }

    /** Logs the phone in through LoginActivity, as a user does; the app stores the user. */
    protected static void logIn(String phone, String password) {
        LoginActivity login = start(LoginActivity.class);
        ((android.widget.EditText) login.findViewById(R.id.ext_phoneInput)).setText(phone);
        ((android.widget.EditText) login.findViewById(R.id.ext_passwordInput)).setText(password);
        ((android.widget.CheckBox) login.findViewById(R.id.checkbox_xieyi)).setChecked(true);
        click(login.getWindow().getDecorView(), R.id.btn_login);
        waitFor(login::isFinishing);
    }

    /** A new user of the given age, logged in through the app. */
    protected static String logInNewUser(int age) {
        String phone = registerUser(age);
        logIn(phone, "123456");
        return phone;
    }

    /** Runs the main looper until the condition holds (replies arrive from OkHttp's threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return controller(cls, intent).get();
    }

    /** Creates, starts and resumes the activity; the controller can pause and resume it later. */
    protected static <T extends Activity> ActivityController<T> controller(Class<T> cls, Intent intent) {
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), cls);
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Waits until no request is running and the main thread has handled every reply. */
    protected static void awaitRequests() {
        waitFor(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the given one asked for, as the system would. */
    protected static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", next != null);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return start(cls, next);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** answer_data as the app sends it: right answers with isRight 1, then the rest with isRight 0. */
    protected static String answers(int right, int total) {
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < total; i++) b.append(i == 0 ? "" : ",").append("{\"isRight\":").append(i < right ? 1 : 0).append('}');
        return b.append(']').toString();
    }

    /** The logged-in user's id, as the app stored it. */
    protected static String userId() {
        return com.welrovio.wanderreadevaluating.customsharedpreferences.UserSp.getUserId(org.robolectric.RuntimeEnvironment.getApplication());
    }

    /** Waits for the list's row at the position, lays the list out and returns the row's view. */
    protected static View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A quiz whose questions could not be had: 下一题 asks for an answer, and the screen stays. */
    protected static void assertNextWithoutQuestionsAsksForAnAnswer(Activity quiz) {
        awaitRequests();
        click(quiz.getWindow().getDecorView(), R.id.img_go_down);
        assertEquals("请先选择答案。", lastToast());
        assertFalse(quiz.isFinishing());
    }

    /** The handler code a control sends for the reply text, handed to it as OkHttp would. */
    protected static int handlerCode(Function<Handler, StringCallback> control, String reply) {
        int[] what = {-1};
        control.apply(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                what[0] = msg.what;
            }
        }).onResponse(false, reply, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        return what[0];
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
