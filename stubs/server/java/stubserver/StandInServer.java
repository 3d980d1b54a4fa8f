// Stand-in for the app's server (the real one can't be had here): answers POST /webapi/wdydevl/getinfo.ashx by `action`.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * A small working stand-in for the app's server. Seed data (grades, levels, books, skills, stages,
 * question templates and pools, the update record) comes from a JSON file; users and
 * everything they submit live in memory while it runs. Replies are {"status","tip","info"}:
 * "T" on success, "F" with a Chinese tip otherwise.
 *
 * How results are derived (share = right answers / questions; right = answers with isRight 1 in
 * answer_data):
 * - Level: derive(base, share) = base+"+" if share >= 0.8, base if share >= 0.6, else base+"-".
 *   Levels are the seed's "levels" in order (G, H, I, J, K).
 * - First grading (gradingpratice_submit): base = the grading book's level. The result becomes the
 *   user's level.
 * - Level test (gradingpratice_level_submit): evaluation_level = the tested level (signs stripped),
 *   reading_level = derive(tested, share), which becomes the user's level. share >= 0.8 with a higher
 *   level in the list: is_retest 1, retest_level = next level; share < 0.6 with a lower level:
 *   is_retest 1, retest_level = previous level; else is_retest 0.
 * - Grading comment: counts, accuracy, the level reached, a tier word by share, and the skills with
 *   the highest and lowest score (or "均衡" when all equal).
 * - Expectation (report): the level is ranked letter*3 + sign (- 0, none 1, + 2) and compared with the
 *   plain level expected for the user's age (seed "ageLevels": 6 I, 7 J, 8 K): below 0, equal 1, above 2.
 * - Skill test: right and wrong are the xiti_right_sum and xiti_wrong_sum sent with the answers (when
 *   sent); stars: 3 if share >= 0.8, 2 if share >= 0.5, else 1; the comment names the skill and
 *   follows the stars.
 * - Advanced test: jinjietest_level = derive(level expected for the age, share); comment like the
 *   grading one plus a comparison with the grading level; reading plan = for each skill, the book of
 *   that skill whose level is nearest the age's expected level.
 * - Report averages: mean of each skill score over all users' grading submits (both kinds).
 */
public class StandInServer {

    static final String[] SKILLS = {"参与度", "准确性", "流利度", "理解力", "交流"};
    static final String[] SCORE_KEYS = {"canyudu_score", "zhunquexing_score", "liulidu_score", "lijieli_score", "jiaoliu_score"};

    private static final Gson GSON = new com.google.gson.GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final JsonObject seed;
    private final Random random = new Random();
    private final Map<String, byte[]> images = new HashMap<>();

    // in-memory state
    private final Map<String, User> usersById = new LinkedHashMap<>();
    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>(); // phone -> {code_id, code}
    private int nextUserId = 1001, nextCodeId = 1, nextSubmitId = 1;
    private final List<Submit> submits = new ArrayList<>();
    private JsonObject update;

    static class User {
        String id, phone, password, name, age, gradeId, level = "", address = "", loginId = "";
        final LinkedHashMap<Integer, String> readBooks = new LinkedHashMap<>();
        final Set<String> unlocked = new HashSet<>();
    }

    /** One stored submission of any kind. */
    static class Submit {
        String kind; // training, skilltest, grading, gradinglevel, jinjie
        int id, total, right, wrong, time, islock;
        int[] scores = new int[5];
        String userId, bookId = "", stageId = "", skillId = "", answerData = "", submitTime;
        String level = "", comment = "", evaluationLevel = "", retestLevel = "", retestComment = "";
        int isRetest, stars;

        /** Right answers / questions (0 when there are none). */
        double share() {
            return total == 0 ? 0 : (double) right / total;
        }
    }

    // ---------------------------------------------------------------- start / stop

    private StandInServer(int port, String dataFile) throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        update = seed.getAsJsonObject("update").deepCopy();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public static StandInServer start(int port, String dataFile) {
        try {
            return new StandInServer(port, dataFile);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start: " + e, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** For tests: changes the app-update record that get_updateinfo returns. */
    public synchronized void setUpdate(int isUpdate, int versionCode, String name, String content, String url) {
        update.addProperty("is_update", isUpdate);
        update.addProperty("version_code", versionCode);
        update.addProperty("version_name", name);
        update.addProperty("update_content", content);
        update.addProperty("download_url", url);
    }

    public static void main(String[] a) throws InterruptedException {
        int port = Integer.parseInt(System.getProperty("stub.port", "9700"));
        String data = System.getProperty("stub.data", "stubs/server/seed.json");
        StandInServer s = start(port, data);
        System.out.println("Stand-in server on http://127.0.0.1:" + s.port() + " (data " + data + ")");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/upload/")) {
                byte[] png = image(path);
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, png.length);
                ex.getResponseBody().write(png);
            } else if (path.equals("/webapi/wdydevl/getinfo.ashx")) {
                Map<String, String> p = params(ex);
                JsonObject reply;
                synchronized (this) {
                    reply = dispatch(p.getOrDefault("action", ""), p);
                }
                byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
            } else {
                byte[] body = "not found".getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(404, body.length);
                ex.getResponseBody().write(body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            byte[] body = e.toString().getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, body.length);
            ex.getResponseBody().write(body);
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String s;
        try (InputStream in = ex.getRequestBody()) {
            s = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return p;
    }

    /** A placeholder PNG: one solid colour square (96x96), the colour picked from the path. */
    private synchronized byte[] image(String path) throws IOException {
        byte[] b = images.get(path);
        if (b == null) {
            int[] palette = {0x4F81BD, 0xC0504D, 0x9BBB59, 0x8064A2, 0x4BACC6, 0xF79646, 0x2C4D75, 0x77933C};
            int rgb = palette[Math.floorMod(path.hashCode(), palette.length)], size = 96;
            byte[] raw = new byte[size * (1 + size * 3)];
            for (int y = 0, i = 0; y < size; y++) {
                raw[i++] = 0; // filter: none
                for (int x = 0; x < size; x++) {
                    raw[i++] = (byte) (rgb >> 16);
                    raw[i++] = (byte) (rgb >> 8);
                    raw[i++] = (byte) rgb;
                }
            }
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
                d.write(raw);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[]{8, 2, 0, 0, 0}).array());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            b = out.toByteArray();
            images.put(path, b);
        }
        return b;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---------------------------------------------------------------- actions

    private JsonObject dispatch(String action, Map<String, String> p) {
        switch (action) {
            case "get_vif_eclicode": return verificationCode(p.getOrDefault("mobile", "").trim());
            case "stub_sms": return sms(p.getOrDefault("mobile", "")); // no SMS is sent here; for tests
            case "user_register": return register(p);
            case "login": return login(p.getOrDefault("phone", "").trim(), p.getOrDefault("password", ""));
            case "get_userinfo": return userInfo(p);
            case "mod_userinfo": return modUserInfo(p);
            case "reset_password": return resetPassword(p);
            case "get_updateinfo": return ok(update.deepCopy());
            case "stub_set_updateinfo": // for tests (each Robolectric sandbox has its own copy of this class)
                setUpdate(num(p.get("is_update"), 0), num(p.get("version_code"), 0), p.get("version_name"), p.get("update_content"), p.get("download_url"));
                return ok(update.deepCopy());
            case "get_grade": return okList(seed.getAsJsonArray("grades").deepCopy());
            case "get_recommentlevel": return okList(seed.getAsJsonArray("levels").deepCopy());
            case "get_skillslist": return okList(seed.getAsJsonArray("skills").deepCopy());
            case "get_shouye_recommentbook": return homeBooks();
            case "get_recommentbook": return levelBooks(p);
            case "recommentbook_readstate_submit": return readState(p);
            case "get_readedbooks": return readBooks(p);
            case "get_bookgrading": return bookList(p.get("age"), "grading", false);
            case "get_bookskillsrainings": return bookList(p.get("age"), "training", true);
            case "get_grading_reviewedbooks": return reviewedBooks(p);
            case "get_skilltrainingstage": return stages(p);
            case "get_skilltrainingpractice": return practice("stage", p.get("skillStageid"));
            case "skilltrainingpratice_submit": return trainingSubmit(p);
            case "get_skilltrainingpraticeanswer": return trainingAnswer(p);
            case "get_skilltest_practice": return practice("skill", p.get("skill_id") + ":" + p.get("age"));
            case "skilltestpratice_submit": return skillTestSubmit(p);
            case "get_skilltestpraticeanswer": return skillTestAnswer(p);
            case "get_gradingevaluation_practice": return practice("book", p.get("book_id"));
            case "gradingpratice_submit": return gradingSubmit(p, false);
            case "get_gradingpraticeanswer": return gradingAnswer(p);
            case "get_gradingevaluation_practice_level": return practice("level", strip(p.getOrDefault("level", "")));
            case "gradingpratice_level_submit": return gradingSubmit(p, true);
            case "get_gradingpraticelevel_answer": return gradingLevelAnswer(p);
            case "get_gradinglevel_report": return gradingReport(p);
            case "get_jinjie_practice": return practice("age", p.get("age"));
            case "jinjietestpratice_submit": return jinjieSubmit(p);
            case "get_jinjiereport": return jinjieReport(p);
            default: return fail(action.isEmpty() ? "缺少action参数" : "不支持的action: " + action);
        }
    }

    // accounts

    private User addUser(String phone, String password, String name, String age, String gradeId) {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.phone = phone;
        u.password = password;
        u.name = name;
        u.age = age;
        u.gradeId = gradeId;
        usersById.put(u.id, u);
        usersByPhone.put(phone, u);
        return u;
    }

    private JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("grade_id", u.gradeId);
        o.addProperty("login_code", u.phone);
        o.addProperty("name", u.name);
        o.addProperty("age", u.age);
        o.addProperty("level", u.level);
        o.addProperty("address", u.address);
        o.addProperty("login_id", u.loginId);
        return o;
    }

    private JsonObject verificationCode(String mobile) {
        if (!mobile.matches("\\d{11}")) return fail("请输入11位手机号");
        String[] c = {String.valueOf(nextCodeId++), String.format("%06d", random.nextInt(1000000))};
        codes.put(mobile, c);
        JsonObject o = new JsonObject();
        o.addProperty("id", c[0]); // the code itself goes to the phone only, and user_register or reset_password check it
        return ok(o);
    }

    /** What the phone would have received: the code last issued to it. */
    private JsonObject sms(String mobile) {
        String[] c = codes.get(mobile);
        if (c == null) return fail("请先获取验证码");
        JsonObject o = new JsonObject();
        o.addProperty("code", c[1]);
        return ok(o);
    }

    /** Checks and uses up the phone's current code; null when it is right, else the tip. */
    private String useCode(String phone, String codeId, String code) {
        String[] c = codes.get(phone);
        if (c == null) return "请先获取验证码";
        if (!c[1].equals(code) || (codeId != null && !codeId.isEmpty() && !c[0].equals(codeId))) return "验证码错误";
        codes.remove(phone);
        return null;
    }

    private JsonObject register(Map<String, String> p) {
        String phone = p.getOrDefault("mobile", "").trim(), pwd = p.getOrDefault("password", "");
        if (!phone.matches("\\d{11}")) return fail("请输入11位手机号");
        if (usersByPhone.containsKey(phone)) return fail("手机号已注册");
        if (pwd.isEmpty()) return fail("密码不能为空");
        String bad = useCode(phone, p.get("code_id"), p.getOrDefault("code", ""));
        if (bad != null) return fail(bad);
        User u = addUser(phone, pwd, p.getOrDefault("name", ""), p.getOrDefault("age", ""), p.getOrDefault("grade_id", ""));
        u.address = p.getOrDefault("address", "");
        return ok(new JsonObject(), "注册成功");
    }

    private JsonObject login(String phone, String password) {
        if (phone.isEmpty() || password.isEmpty()) return fail("请输入手机号和密码");
        User u = usersByPhone.get(phone);
        if (u == null) return fail("手机号未注册");
        if (!u.password.equals(password)) return fail("密码错误");
        u.loginId = UUID.randomUUID().toString().replace("-", "");
        return ok(userJson(u), "登录成功");
    }

    private JsonObject userInfo(Map<String, String> p) {
        User u = usersById.get(p.getOrDefault("user_id", ""));
        return u == null ? fail("用户不存在") : ok(userJson(u));
    }

    private JsonObject modUserInfo(Map<String, String> p) {
        User u = usersById.get(p.getOrDefault("user_id", ""));
        if (u == null) return fail("用户不存在");
        if (present(p.get("name"))) u.name = p.get("name");
        if (present(p.get("age"))) u.age = p.get("age").trim();
        if (present(p.get("grade_id"))) u.gradeId = p.get("grade_id");
        return ok(new JsonObject(), "修改成功");
    }

    private JsonObject resetPassword(Map<String, String> p) {
        String phone = p.getOrDefault("phone", "").trim(), pwd = p.getOrDefault("newpwd", "");
        User u = usersByPhone.get(phone);
        if (u == null) return fail("手机号未注册");
        if (pwd.isEmpty()) return fail("新密码不能为空");
        String bad = useCode(phone, p.get("code_id"), p.getOrDefault("code", ""));
        if (bad != null) return fail(bad);
        u.password = pwd;
        return ok(new JsonObject(), "密码重置成功");
    }

    // books

    private List<JsonObject> books() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("books")) l.add(e.getAsJsonObject());
        return l;
    }

    private JsonObject book(String id) {
        for (JsonObject b : books()) if (str(b, "id").equals(String.valueOf(id).trim())) return b;
        return null;
    }

    private static boolean flag(JsonObject b, String f) {
        return b.has(f) && b.get(f).getAsBoolean();
    }

    private static boolean suits(JsonObject b, String age) {
        for (JsonElement e : b.getAsJsonArray("ages")) if (e.getAsString().equals(age)) return true;
        return false;
    }

    /** A recommended-book entry (bookId and state are integers). */
    private JsonObject rb(JsonObject b, User u) {
        JsonObject o = new JsonObject();
        int id = b.get("id").getAsInt();
        o.addProperty("bookId", id);
        o.addProperty("name", str(b, "name"));
        o.addProperty("cover_url", str(b, "cover"));
        o.addProperty("author", str(b, "author"));
        o.addProperty("book_level", str(b, "level"));
        o.addProperty("book_skill", str(b, "skill"));
        o.addProperty("content_validity", str(b, "intro"));
        o.addProperty("recommended_reason", str(b, "reason"));
        o.addProperty("state", u != null && u.readBooks.containsKey(id) ? 1 : 0);
        return o;
    }

    private JsonObject homeBooks() {
        JsonArray l = new JsonArray();
        for (JsonObject b : books()) if (flag(b, "home")) l.add(rb(b, null));
        return okList(l);
    }

    private JsonObject levelBooks(Map<String, String> p) {
        String level = null;
        for (JsonElement e : seed.getAsJsonArray("levels")) {
            if (str(e.getAsJsonObject(), "id").equals(p.getOrDefault("level_id", "").trim())) level = str(e.getAsJsonObject(), "level");
        }
        if (level == null) return fail("推荐等级不存在");
        User u = usersById.get(p.getOrDefault("user_id", ""));
        JsonArray l = new JsonArray();
        for (JsonObject b : books()) if (str(b, "level").equals(level)) l.add(rb(b, u));
        return okList(l);
    }

    private JsonObject readState(Map<String, String> p) {
        User u = usersById.get(p.getOrDefault("user_id", ""));
        if (u == null) return fail("用户不存在");
        int id;
        try {
            id = Integer.parseInt(p.getOrDefault("book_id", "").trim());
        } catch (NumberFormatException e) {
            return fail("图书编号不正确");
        }
        JsonObject b = book(String.valueOf(id));
        String name = b != null ? str(b, "name") : p.getOrDefault("book_name", "");
        if ("1".equals(p.getOrDefault("book_state", "").trim())) {
            u.readBooks.put(id, name);
            return ok(new JsonObject(), "已标记为已读");
        }
        u.readBooks.remove(id);
        return ok(new JsonObject(), "已标记为未读");
    }

    private JsonObject readBooks(Map<String, String> p) {
        User u = usersById.get(p.getOrDefault("user_id", ""));
        if (u == null) return fail("用户不存在");
        JsonArray l = new JsonArray();
        for (Map.Entry<Integer, String> e : u.readBooks.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("bookId", String.valueOf(e.getKey()));
            o.addProperty("bookName", e.getValue());
            l.add(o);
        }
        return okList(l);
    }

    private JsonObject bookList(String age, String kind, boolean withLevel) {
        if (!seed.getAsJsonObject("ageLevels").has(String.valueOf(age).trim())) return fail("年龄不正确，请填写6、7或8岁");
        JsonArray l = new JsonArray();
        for (JsonObject b : books()) {
            if (!flag(b, kind) || !suits(b, age.trim())) continue;
            JsonObject o = new JsonObject();
            o.addProperty("bookId", str(b, "id"));
            o.addProperty("bookName", str(b, "name"));
            if (withLevel) o.addProperty("bookLevel", str(b, "level"));
            o.addProperty("coversUrl", str(b, "cover"));
            l.add(o);
        }
        return okList(l);
    }

    private JsonObject reviewedBooks(Map<String, String> p) {
        if (!usersById.containsKey(p.getOrDefault("user_id", ""))) return fail("用户不存在");
        JsonArray l = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (Submit s : submits) {
            if (!s.kind.equals("grading") || !s.userId.equals(p.get("user_id")) || !seen.add(s.bookId)) continue;
            JsonObject b = book(s.bookId), o = new JsonObject();
            o.addProperty("bookId", s.bookId);
            o.addProperty("bookName", b == null ? "" : str(b, "name"));
            o.addProperty("coversUrl", b == null ? "" : str(b, "cover"));
            l.add(o);
        }
        return okList(l);
    }

    // questions

    private JsonObject practice(String kind, String key) {
        key = String.valueOf(key).trim();
        for (JsonElement pe : seed.getAsJsonArray("pools")) {
            JsonObject pool = pe.getAsJsonObject();
            if (!str(pool, "kind").equals(kind)) continue;
            for (JsonElement k : pool.getAsJsonArray("keys")) {
                if (k.getAsString().equals(key)) return okList(questions(pool, kind, key));
            }
        }
        return fail("暂无该测评的题目");
    }

    private JsonArray questions(JsonObject pool, String kind, String key) {
        String bookName = "这本书";
        JsonObject b = null;
        if (kind.equals("book")) b = book(key);
        if (kind.equals("stage")) b = book(str(stage(key), "bookId"));
        if (kind.equals("level")) for (JsonObject x : books()) if (b == null && str(x, "level").equals(key)) b = x;
        if (b != null) bookName = "《" + str(b, "name") + "》";
        JsonArray templates = seed.getAsJsonArray("templates"), l = new JsonArray();
        int n = 0;
        for (JsonElement qi : pool.getAsJsonArray("q")) {
            JsonObject t = templates.get(qi.getAsInt()).getAsJsonObject(), q = new JsonObject();
            q.addProperty("practice_id", kind + key.replace(":", "-") + "-" + (++n));
            q.addProperty("practice_type", str(t, "type"));
            q.addProperty("skill_attribute", str(t, "skill"));
            q.addProperty("questionStem", str(t, "stem").replace("{book}", bookName));
            q.addProperty("questionStem_title", str(t, "title"));
            q.addProperty("questionStem_xuanCi", str(t, "xuanci"));
            q.addProperty("questionStem_excerptsChapter", str(t, "chapter"));
            q.addProperty("questionStem_excerptsProvenance", str(t, "provenance").replace("{book}", bookName));
            q.addProperty("image_url", str(t, "image"));
            q.addProperty("option_a", str(t, "a"));
            q.addProperty("option_b", str(t, "b"));
            q.addProperty("option_c", str(t, "c"));
            q.addProperty("right_answers", str(t, "right"));
            q.addProperty("analysis", str(t, "analysis"));
            JsonArray ill = new JsonArray();
            if (t.has("ill")) {
                for (JsonElement ie : t.getAsJsonArray("ill")) {
                    JsonObject i = new JsonObject();
                    i.addProperty("img_url", ie.getAsJsonArray().get(0).getAsString());
                    i.addProperty("img_mark", ie.getAsJsonArray().get(1).getAsString());
                    ill.add(i);
                }
            }
            q.add("illustration_list", ill);
            l.add(q);
        }
        return l;
    }

    // skill training

    private JsonObject stage(String stageId) {
        for (JsonElement e : seed.getAsJsonArray("stages")) {
            if (str(e.getAsJsonObject(), "stageId").equals(String.valueOf(stageId).trim())) return e.getAsJsonObject();
        }
        return null;
    }

    private List<JsonObject> stagesOf(String bookId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("stages")) {
            if (str(e.getAsJsonObject(), "bookId").equals(String.valueOf(bookId).trim())) l.add(e.getAsJsonObject());
        }
        return l;
    }

    private boolean unlocked(User u, List<JsonObject> bookStages, JsonObject st) {
        return bookStages.indexOf(st) == 0 || u.unlocked.contains(str(st, "stageId"));
    }

    private JsonObject stages(Map<String, String> p) {
        User u = usersById.get(p.getOrDefault("user_id", ""));
        if (u == null) return fail("用户不存在");
        List<JsonObject> l = stagesOf(p.get("book_id"));
        if (l.isEmpty()) return fail("该图书没有技能训练");
        JsonArray a = new JsonArray();
        for (JsonObject st : l) {
            JsonObject o = new JsonObject();
            o.addProperty("stageId", str(st, "stageId"));
            o.addProperty("stageName", str(st, "name"));
            o.addProperty("pageInterval", str(st, "pages"));
            o.addProperty("isLock", unlocked(u, l, st) ? 0 : 1);
            a.add(o);
        }
        return okList(a);
    }

    private JsonObject trainingSubmit(Map<String, String> p) {
        User u = usersById.get(p.getOrDefault("user_id", ""));
        if (u == null) return fail("用户不存在");
        JsonObject st = stage(p.get("skillStage_Id"));
        if (st == null) return fail("训练阶段不存在");
        Submit s = newSubmit("training", u, p);
        s.bookId = str(st, "bookId");
        s.stageId = str(st, "stageId");
        s.islock = num(p.get("islock"), 1);
        if (s.islock == 0) {
            List<JsonObject> l = stagesOf(s.bookId);
            int i = l.indexOf(st);
            if (i + 1 < l.size()) u.unlocked.add(str(l.get(i + 1), "stageId"));
        }
        return ok(new JsonObject(), "提交成功");
    }

    private JsonObject trainingAnswer(Map<String, String> p) {
        Submit s = latest("training", p.get("user_id"), x -> x.stageId.equals(String.valueOf(p.get("skillStage_Id")).trim()));
        if (s == null) return fail("还没有该阶段的答题记录");
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(s.id));
        o.addProperty("answer_data", s.answerData);
        o.addProperty("timeCount", s.time);
        o.addProperty("isLock", s.islock);
        return ok(o);
    }

    // skill test

    private JsonObject skillTestSubmit(Map<String, String> p) {
        User u = usersById.get(p.getOrDefault("user_id", ""));
        if (u == null) return fail("用户不存在");
        int skill = num(p.get("skill_id"), 0);
        if (skill < 1 || skill > 5) return fail("技能不存在");
        Submit s = newSubmit("skilltest", u, p);
        s.skillId = String.valueOf(skill);
        s.right = num(p.get("xiti_right_sum"), s.right);
        s.wrong = num(p.get("xiti_wrong_sum"), s.total - s.right);
        double share = s.share();
        s.stars = share >= 0.8 ? 3 : share >= 0.5 ? 2 : 1;
        String name = SKILLS[skill - 1];
        s.comment = s.stars == 3 ? "太棒了！你的" + name + "表现非常出色，继续保持！"
                : s.stars == 2 ? "不错哦！你的" + name + "已经有了一定基础，多加练习会更好。"
                : "加油！你的" + name + "还需要多加练习，多读多想就会进步。";
        return ok(new JsonObject(), "提交成功");
    }

    private JsonObject skillTestAnswer(Map<String, String> p) {
        Submit s = latest("skilltest", p.get("user_id"), x -> x.skillId.equals(String.valueOf(p.get("skill_id")).trim()));
        if (s == null) return fail("还没有该技能的测试记录");
        JsonObject o = new JsonObject();
        o.addProperty("id", s.skillId);
        o.addProperty("skill_name", SKILLS[Integer.parseInt(s.skillId) - 1]);
        o.addProperty("answer_data", s.answerData);
        o.addProperty("xiti_sum", s.total);
        o.addProperty("xiti_right_sum", s.right);
        o.addProperty("xiti_wrong_sum", s.wrong);
        o.addProperty("star_sum", s.stars);
        o.addProperty("comment", s.comment);
        o.addProperty("timecount", s.time);
        return ok(o);
    }

    // grading

    private JsonObject gradingSubmit(Map<String, String> p, boolean levelTest) {
        User u = usersById.get(p.getOrDefault("user_id", ""));
        if (u == null) return fail("用户不存在");
        String base;
        JsonObject b = null;
        if (levelTest) {
            base = strip(p.getOrDefault("reading_level", "").trim());
            if (levelIndex(base) < 0) return fail("测评等级不存在");
        } else {
            b = book(p.get("book_id"));
            if (b == null || !flag(b, "grading")) return fail("定级图书不存在");
            base = str(b, "level");
        }
        Submit s = newSubmit(levelTest ? "gradinglevel" : "grading", u, p);
        if (b != null) s.bookId = str(b, "id");
        double share = s.share();
        s.level = derive(base, share);
        s.evaluationLevel = base;
        s.comment = comment(s, "你的阅读水平为" + s.level + "级。");
        if (levelTest) {
            int i = levelIndex(base);
            List<String> levels = levels();
            if (share >= 0.8 && i + 1 < levels.size()) {
                s.isRetest = 1;
                s.retestLevel = levels.get(i + 1);
                s.retestComment = "你已经很好地掌握了" + base + "级的阅读，继续挑战" + s.retestLevel + "级测评吧！";
            } else if (share < 0.6 && i > 0) {
                s.isRetest = 1;
                s.retestLevel = levels.get(i - 1);
                s.retestComment = base + "级的题目对你还有些难，先完成" + s.retestLevel + "级测评，巩固一下吧。";
            }
        }
        u.level = s.level;
        return ok(new JsonObject(), "提交成功");
    }

    private JsonObject gradingAnswer(Map<String, String> p) {
        Submit s = latest("grading", p.get("user_id"), x -> x.bookId.equals(String.valueOf(p.get("book_id")).trim()));
        if (s == null) return fail("还没有这本书的定级测评记录");
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(s.id));
        o.addProperty("level", s.level);
        o.addProperty("comment", s.comment);
        return ok(o);
    }

    private JsonObject gradingLevelAnswer(Map<String, String> p) {
        Submit s = latest("gradinglevel", p.get("user_id"), x -> true);
        if (s == null) return fail("还没有等级测评记录");
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(s.id));
        o.addProperty("evaluation_level", s.evaluationLevel);
        o.addProperty("reading_level", s.level);
        o.addProperty("is_retest", s.isRetest);
        o.addProperty("retest_level", s.retestLevel);
        o.addProperty("retest_comment", s.retestComment);
        o.addProperty("comment", s.comment);
        return ok(o);
    }

    private static boolean isGrading(Submit s) {
        return s.kind.equals("grading") || s.kind.equals("gradinglevel");
    }

    private JsonObject gradingReport(Map<String, String> p) {
        User u = usersById.get(p.getOrDefault("user_id", ""));
        if (u == null) return fail("用户不存在");
        String want = p.getOrDefault("reading_level", "").trim();
        Submit s = null;
        if (!want.isEmpty() && !want.equals("null")) s = latest(null, u.id, x -> isGrading(x) && x.level.equals(want));
        if (s == null) s = latest(null, u.id, StandInServer::isGrading);
        if (s == null) return fail("还没有定级测评记录，请先完成定级测评");
        JsonObject o = new JsonObject();
        o.addProperty("evaluating_submittime", s.submitTime);
        o.addProperty("evaluating_consumingtime", s.time);
        o.addProperty("grading_level", s.level);
        o.addProperty("exercises_totalsum", s.total);
        o.addProperty("exercises_rightsum", s.right);
        o.addProperty("exercises_wrongsum", s.total - s.right);
        o.addProperty("evaluating_expectation", expectation(s.level, u.age));
        double[] sum = new double[5];
        int n = 0;
        for (Submit x : submits) {
            if (!isGrading(x)) continue;
            n++;
            for (int i = 0; i < 5; i++) sum[i] += x.scores[i];
        }
        String[] avgKeys = {"canyudu_average", "zhunquexing_average", "liulidu_average", "lijieli_average", "jiaoliu_average"};
        for (int i = 0; i < 5; i++) {
            o.addProperty(SCORE_KEYS[i], s.scores[i]);
            o.addProperty(avgKeys[i], Math.round(sum[i] / n * 100) / 100.0);
        }
        o.addProperty("comment", s.comment);
        JsonArray l = new JsonArray();
        for (JsonObject b : books()) if (str(b, "level").equals(strip(s.level))) l.add(rb(b, u));
        o.add("list", l);
        return ok(o);
    }

    // advanced (jinjie) test

    private JsonObject jinjieSubmit(Map<String, String> p) {
        User u = usersById.get(p.getOrDefault("user_id", ""));
        if (u == null) return fail("用户不存在");
        String age = p.getOrDefault("age", "").trim();
        if (!seed.getAsJsonObject("ageLevels").has(age)) return fail("年龄不正确，请填写6、7或8岁");
        Submit s = newSubmit("jinjie", u, p);
        s.level = derive(str(seed.getAsJsonObject("ageLevels"), age), s.share());
        String cmp = "";
        if (!u.level.isEmpty()) {
            int d = rank(s.level) - rank(u.level);
            cmp = d > 0 ? "比定级测评时进步了，" : d < 0 ? "比定级测评时有所退步，" : "与定级测评时持平，";
        }
        s.comment = comment(s, "进阶测评等级为" + s.level + "级，" + cmp + "坚持阅读会越来越好。");
        return ok(new JsonObject(), "提交成功");
    }

    private JsonObject jinjieReport(Map<String, String> p) {
        User u = usersById.get(p.getOrDefault("user_id", ""));
        if (u == null) return fail("用户不存在");
        int training = 0, tests = 0, gradings = 0, jinjies = 0;
        Submit grading = null, jinjie = null;
        for (Submit s : submits) {
            if (!s.userId.equals(u.id)) continue;
            if (s.kind.equals("training")) training += s.total;
            if (s.kind.equals("skilltest")) tests++;
            if (isGrading(s)) { gradings++; grading = s; }
            if (s.kind.equals("jinjie")) { jinjies++; jinjie = s; }
        }
        JsonObject o = new JsonObject();
        o.addProperty("skilltraining_xiticount", training);
        o.addProperty("skilltest_cishucount", tests);
        o.addProperty("gradingtest_cishucount", gradings);
        o.addProperty("jinjietest_cishucount", jinjies);
        o.addProperty("readedbook_count", u.readBooks.size());
        o.addProperty("gradingtest_level", u.level);
        o.addProperty("jinjietest_level", jinjie == null ? "" : jinjie.level);
        String[] g = {"grading_canyuduscore", "grading_zhunquexingscore", "grading_liuliduscore", "grading_lijieliscore", "grading_jiaoliuscore"};
        String[] j = {"jinjie_canyuduscore", "jinjie_zhunquexingscore", "jinejie_liuliduscore", "jiejie_lijieliscore", "jinjie_jiaoliuscore"};
        for (int i = 0; i < 5; i++) {
            o.addProperty(g[i], grading == null ? 0 : grading.scores[i]);
            o.addProperty(j[i], jinjie == null ? 0 : jinjie.scores[i]);
        }
        o.addProperty("jinjie_comment", jinjie == null ? "还没有进阶测评记录，完成进阶测评后可查看评语。" : jinjie.comment);
        String age = p.getOrDefault("age", "").trim();
        JsonObject ageLevels = seed.getAsJsonObject("ageLevels");
        String target = ageLevels.has(age) ? str(ageLevels, age) : ageLevels.has(u.age) ? str(ageLevels, u.age) : levels().get(0);
        JsonArray plan = new JsonArray();
        for (String skill : SKILLS) {
            JsonObject best = null;
            for (JsonObject b : books()) {
                if (!str(b, "skill").equals(skill)) continue;
                if (best == null || Math.abs(levelIndex(str(b, "level")) - levelIndex(target)) < Math.abs(levelIndex(str(best, "level")) - levelIndex(target))) best = b;
            }
            if (best == null) continue;
            JsonObject r = new JsonObject();
            r.addProperty("id", str(best, "id"));
            r.addProperty("skill", skill);
            r.addProperty("book_name", str(best, "name"));
            plan.add(r);
        }
        o.add("readplan_book_list", plan);
        return ok(o);
    }

    // ---------------------------------------------------------------- derivations

    /** Stores a submission with its counts: total from xiti_sum (or the answer count), right from answer_data. */
    private Submit newSubmit(String kind, User u, Map<String, String> p) {
        Submit s = new Submit();
        s.kind = kind;
        s.id = nextSubmitId++;
        s.userId = u.id;
        s.answerData = p.getOrDefault("answer_data", "");
        s.time = num(p.get("timecount"), 0);
        s.submitTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
        for (int i = 0; i < 5; i++) s.scores[i] = num(p.get(SCORE_KEYS[i]), 0);
        JsonArray a = JsonParser.parseString(s.answerData).getAsJsonArray();
        for (JsonElement e : a) {
            JsonObject q = e.getAsJsonObject();
            if (q.has("isRight") && q.get("isRight").getAsInt() == 1) s.right++;
        }
        s.total = num(p.get("xiti_sum"), a.size());
        if (s.right > s.total) s.right = s.total;
        submits.add(s);
        return s;
    }

    private Submit latest(String kind, String userId, java.util.function.Predicate<Submit> f) {
        for (int i = submits.size() - 1; i >= 0; i--) {
            Submit s = submits.get(i);
            if ((kind == null || s.kind.equals(kind)) && s.userId.equals(String.valueOf(userId)) && f.test(s)) return s;
        }
        return null;
    }

    private String comment(Submit s, String result) {
        double share = s.share();
        String tier = share >= 0.8 ? "表现非常出色" : share >= 0.6 ? "表现不错" : "还需要继续努力";
        int hi = 0, lo = 0;
        for (int i = 1; i < 5; i++) {
            if (s.scores[i] > s.scores[hi]) hi = i;
            if (s.scores[i] < s.scores[lo]) lo = i;
        }
        String skills = s.scores[hi] == s.scores[lo] ? "各项阅读能力发展均衡。"
                : "你在" + SKILLS[hi] + "方面表现最好，" + SKILLS[lo] + "方面还需要多加练习。";
        return "本次测评共" + s.total + "题，答对" + s.right + "题，正确率" + Math.round(share * 100) + "%，" + tier + "！"
                + result + skills;
    }

    private static String derive(String base, double share) {
        return share >= 0.8 ? base + "+" : share >= 0.6 ? base : base + "-";
    }

    private static String strip(String level) {
        return level.replace("+", "").replace("-", "").trim();
    }

    private List<String> levels() {
        List<String> l = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("levels")) l.add(str(e.getAsJsonObject(), "level"));
        return l;
    }

    private int levelIndex(String level) {
        return levels().indexOf(strip(level));
    }

    private int rank(String level) {
        return levelIndex(level) * 3 + (level.contains("+") ? 2 : level.contains("-") ? 0 : 1);
    }

    private int expectation(String level, String age) {
        JsonObject ageLevels = seed.getAsJsonObject("ageLevels");
        if (!ageLevels.has(String.valueOf(age))) return 1;
        int d = rank(level) - rank(str(ageLevels, age));
        return d < 0 ? 0 : d == 0 ? 1 : 2;
    }

    // ---------------------------------------------------------------- helpers

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static boolean present(String v) {
        return v != null && !v.trim().isEmpty() && !v.trim().equals("null");
    }

    private static int num(String v, int dflt) {
        try {
            return Integer.parseInt(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static JsonObject ok(JsonObject info) {
        return ok(info, "成功");
    }

    private static JsonObject ok(JsonObject info, String tip) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "T");
        o.addProperty("tip", tip);
        o.add("info", info);
        return o;
    }

    private static JsonObject okList(JsonArray list) {
        JsonObject info = new JsonObject();
        info.add("list", list);
        return ok(info);
    }

    private static JsonObject fail(String tip) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "F");
        o.addProperty("tip", tip);
        o.add("info", new JsonObject());
        return o;
    }
}
