/*
 * Stands in for the app's backend server. A small HTTP server on 127.0.0.1 (com.sun.net.httpserver
 * and Gson) that answers every path of the Retrofit interfaces in com.zenlalor.api. Its data is
 * loaded from a JSON file at start and then lives in memory, changed by the calls it answers.
 * Settings (system properties): stub.port (default 8080), stub.data (default
 * stubs/server/data.json). The user is the one whose session arrives in the "session" header;
 * calls that need a user answer {"code":2} without one. SMS codes are printed to stdout, the
 * stand-in for the phone's inbox. "{base}" in data strings is replaced by http://host:port.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    interface Handler { Object handle(Req r) throws Exception; }
    record Route(String method, Pattern pattern, Handler handler) {}
    record Raw(int status, String type, byte[] bytes) {}
    static class NeedLogin extends RuntimeException {}

    /** One request: query, form and JSON-body fields in q, multipart parts, path variables, user. */
    static class Req {
        String method, path, session;
        JsonObject user;
        String[] vars = new String[0];
        final Map<String, String> q = new HashMap<>();
        final Map<String, byte[]> parts = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();

        String s(String k) { return q.get(k); }
        int i(String k, int d) {
            try { return blank(q.get(k)) ? d : Integer.parseInt(q.get(k).trim()); } catch (NumberFormatException e) { return d; }
        }
        int id() { return Integer.parseInt(vars[0]); }
        JsonObject me() { if (user == null) throw new NeedLogin(); return user; }
    }

    private HttpServer http;
    private JsonObject data;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();

    public static void main(String[] args) throws IOException {
        StubServer s = start(Integer.getInteger("stub.port", 8080), System.getProperty("stub.data", "stubs/server/data.json"));
        System.out.println("stub server listening on http://127.0.0.1:" + s.port() + "/");
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) with the data of the given file. */
    public static StubServer start(int port, String dataPath) throws IOException {
        StubServer s = new StubServer();
        s.data = GSON.fromJson(new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8), JsonObject.class);
        for (Map.Entry<String, JsonElement> f : obj(s.data, "files").entrySet()) {
            String v = f.getValue().getAsString();
            s.files.put(f.getKey(), v.startsWith("base64:") ? Base64.getDecoder().decode(v.substring(7)) : v.getBytes(StandardCharsets.UTF_8));
        }
        JsonObject round = obj(s.data, "redPacket");
        if (!round.has("left")) { round.addProperty("left", i(round, "num")); round.addProperty("leftAmount", i(round, "amount")); }
        s.routes();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** The last SMS code issued for this mobile number, or null. */
    public synchronized String lastCode(String mobile) { return codes.get(mobile); }

    // ---------------------------------------------------------------- routes

    private void on(String spec, Handler h) {
        String[] p = spec.split(" ");
        routes.add(new Route(p[0], Pattern.compile(p[1].replace("{id}", "(\\d+)").replace("{name}", "([^/]+)")), h));
    }

    private void routes() {
        // sessions
        on("GET /v1/sms/sendValidateCode", this::sendCode);
        on("POST /v1/passport/sms/send", this::sendCode);
        on("POST /v1/user/login", r -> {
            String mobile = r.s("mobile"), code = r.s("validateCode");
            if (blank(mobile) || code == null || !code.equals(codes.get(mobile))) return err(1, "验证码错误");
            JsonObject u = findBy("users", "mobile", mobile);
            boolean fresh = u == null;
            if (fresh) u = newUser("mobile", mobile, "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
            mark(u, "bindMobile");
            return login(u, fresh);
        });
        on("POST /v1/thirdpt/login/wechat", r -> wechat(r, false));
        on("POST /v1/thirdpt/auth/wechat", r -> wechat(r, true));
        on("POST /v1/user/logout", r -> { if (r.session != null) sessions.remove(r.session); return ok(null, "已退出登录"); });
        on("GET /v1/user", r -> {
            if (r.user == null && r.session != null) return new Raw(401, "application/json; charset=utf-8", GSON.toJson(err(2, "登录已失效")).getBytes(StandardCharsets.UTF_8));
            return ok(userInfo(r.me(), r.session));
        });

        // profile, upload, feedback
        on("GET /v1/user/info/query", r -> ok(profile(r.me())));
        on("POST /v1/user/info/modify", r -> {
            JsonObject u = r.me();
            String[][] fields = {{"nickName", "nickname"}, {"jobCategory", "jobCategory"}, {"education", "education"}, {"portrait", "portrait"}};
            for (String[] f : fields) if (r.s(f[0]) != null) u.addProperty(f[1], r.s(f[0]));
            if (r.s("age") != null) u.addProperty("age", r.i("age", 0));
            if (r.s("sex") != null) u.addProperty("sex", r.i("sex", 0));
            mark(u, "profile");
            return ok(profile(u), "修改成功");
        });
        on("POST /v1/upload/image", r -> {
            r.me();
            byte[] b = r.parts.get("image");
            if (b == null) return err(1, "没有收到图片");
            String fn = r.fileNames.getOrDefault("image", "");
            String name = "upload" + (files.size() + 1) + (fn.contains(".") ? fn.substring(fn.lastIndexOf('.')) : ".jpg");
            files.put(name, b);
            return ok(o("url", "{base}/uploads/" + name), "上传成功");
        });
        on("GET /uploads/{name}", r -> {
            byte[] b = files.get(r.vars[0]);
            return b == null ? notFound() : new Raw(200, mime(r.vars[0]), b);
        });
        on("POST /v1/user/feedback/create", r -> {
            if (blank(r.s("content"))) return err(1, "请输入反馈内容");
            arr(data, "feedback").add(o("userId", r.user == null ? 0 : i(r.user, "id"), "content", r.s("content"), "image", r.s("image"), "createTime", time()));
            return ok(null, "感谢您的反馈");
        });
        on("POST /v1/user/info/bindAlipay", r -> {
            JsonObject u = r.me();
            if (blank(r.s("alipayId"))) return err(1, "请输入支付宝账号");
            u.addProperty("alipayId", r.s("alipayId"));
            u.addProperty("realName", r.s("realName"));
            mark(u, "bindAlipay");
            return ok(profile(u), "绑定成功");
        });
        on("POST /v1/user/info/bindMobile", r -> {
            JsonObject u = r.me();
            String mobile = r.s("mobile"), code = r.s("validateCode");
            if (blank(mobile) || code == null || !code.equals(codes.get(mobile))) return err(1, "验证码错误");
            u.addProperty("mobile", mobile);
            mark(u, "bindMobile");
            return ok(profile(u), "绑定成功");
        });

        // user centre, wallet, ranking, messages
        on("GET /v1/user/info/center", r -> {
            JsonObject u = r.me();
            return ok(o("nickname", s(u, "nickname"), "portrait", s(u, "portrait"), "coin", i(u, "coin"), "readTime", i(u, "readTime"),
                    "money", i(u, "money"), "inviteCode", s(u, "inviteCode")));
        });
        on("GET /v1/account/query", r -> ok(wallet(r.me())));
        on("GET /v1/account/detail/list", r -> {
            int category = r.i("category", 1);
            return ok(o("list", pageNum(reversed(all(r.me(), "ledger")).stream().filter(e -> i(e, "category") == category)
                    .map(e -> o("title", s(e, "title"), "description", s(e, "description"), "type", i(e, "type"), "category", category,
                            "createTime", s(e, "createTime"), "coin", i(e, "coin"), "money", i(e, "money"))).collect(Collectors.toList()), r)));
        });
        on("POST /v1/account/exchange", r -> {
            JsonObject u = r.me();
            int money = r.i("money", 0), coins = money * i(obj(data, "wallet"), "exchangeRate") / 100;
            if (money <= 0) return err(1, "请输入兑换金额");
            if (i(u, "coin") < coins) return err(1, "金币不足");
            addCoin(u, -coins, 3, "金币兑换零钱");
            addMoney(u, money, 3, "金币兑换零钱");
            mark(u, "exchange");
            return ok(wallet(u), "兑换成功");
        });
        on("GET /v1/account/withdraw/queryRule", r -> {
            JsonObject w = obj(data, "withdraw");
            return ok(o("amount", r.user == null ? 0 : i(r.user, "money"), "noteTitle", s(w, "noteTitle"), "noteBody", s(w, "noteBody"), "ruleList", arr(w, "rules")));
        });
        on("POST /v1/account/withdraw/apply", r -> {
            JsonObject u = r.me();
            String method = r.s("method");
            int amount = r.i("amount", 0);
            if (blank(s(u, "mobile"))) return err(101, "请先绑定手机号");
            if ("WECHAT".equals(method) && blank(s(u, "wechatOpenId"))) return err(102, "请先绑定微信");
            if ("ALIPAY".equals(method) && blank(s(u, "alipayId"))) return err(103, "请先绑定支付宝");
            if (!"WECHAT".equals(method) && !"ALIPAY".equals(method)) return err(1, "不支持的提现方式");
            if (amount <= 0 || amount > i(u, "money")) return err(1, "零钱余额不足");
            addMoney(u, -amount, 4, "WECHAT".equals(method) ? "提现到微信" : "提现到支付宝");
            mark(u, "withdraw");
            return ok(wallet(u), "提现申请已提交");
        });
        on("GET /v1/ranking/list", r -> {
            String since = r.i("type", 1) == 2 ? LocalDate.now().minusDays(6).toString() : "";
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : all(data, "users")) {
                int total = all(u, "ledger").stream().filter(e -> i(e, "category") == 1 && i(e, "coin") > 0 && s(e, "createTime").compareTo(since) >= 0).mapToInt(e -> i(e, "coin")).sum();
                rows.add(o("userId", String.valueOf(i(u, "id")), "nickname", s(u, "nickname"), "portrait", s(u, "portrait"), "friendNum", i(u, "friendNum"), "totalCoin", total));
            }
            rows.sort(Comparator.comparingInt((JsonObject x) -> -i(x, "totalCoin")));
            return ok(o("list", pageNum(rows, r)));
        });
        on("GET /v1/user/message/list", r -> {
            int type = r.i("type", 1);
            return ok(o("list", pageNum(reversed(all(data, "messages")).stream().filter(m -> i(m, "type") == type).collect(Collectors.toList()), r)));
        });

        // channels, articles, short and long videos (ContentBean), their comments and favourites
        on("GET /v1/content/channel/list", r -> ok(o("list", all(data, "channels"))));
        on("GET /v1/content/list", r -> {
            int channel = r.i("channelId", 0);
            return ok(o("list", pageNum(contents(r.user, a -> i(a, "channelId") == channel), r)));
        });
        on("GET /v1/video/list", r -> {
            int kind = r.i("type", 11);
            return ok(o("list", pageNum(contents(r.user, a -> i(a, "kind") == kind), r)));
        });
        on("GET /v1/content/detail", r -> {
            JsonObject a = find("contents", r.i("articleId", 0));
            return a == null ? err(1, "内容不存在") : ok(content(a, r.user));
        });
        on("GET /v1/content/recommend", r -> {
            JsonObject a = find("contents", r.i("articleId", 0));
            int kind = a == null ? 1 : i(a, "kind"), id = r.i("articleId", 0);
            List<JsonObject> l = contents(r.user, x -> i(x, "kind") == kind && i(x, "id") != id);
            l.sort(Comparator.comparingInt((JsonObject x) -> -i(x, "praiseNum")));
            return ok(o("list", l.subList(0, Math.min(l.size(), Math.max(1, r.i("pageSize", 3))))));
        });
        on("GET /v1/content/allLookAt", r -> {
            List<JsonObject> l = new ArrayList<>(all(data, "contents"));
            l.removeIf(a -> i(a, "kind") != 1);
            l.sort(Comparator.comparingInt((JsonObject x) -> -i(x, "praiseNum")));
            return page(l.stream().map(a -> o("title", s(a, "title"), "articleId", i(a, "id"))).collect(Collectors.toList()), r);
        });
        on("GET /v1/content/search", r -> {
            String kw = r.s("keyword") == null ? "" : r.s("keyword").trim().toLowerCase();
            int type = r.i("type", 0);
            if (kw.isEmpty()) return err(1, "请输入搜索内容");
            return ok(o("list", pageNum(contents(r.user, a -> String.valueOf(s(a, "title")).toLowerCase().contains(kw)
                    && (type != 11 && type != 12 || i(a, "kind") == type)), r)));
        });
        on("GET /v1/content/commentList", r -> {
            int id = r.i("articleId", 0);
            return ok(o("list", pageNum(reversed(all(data, "comments")).stream().filter(c -> i(c, "articleId") == id).collect(Collectors.toList()), r)));
        });
        on("POST /v1/user/comment/add", r -> {
            JsonObject u = r.me(), a = find("contents", r.i("articleId", 0));
            if (a == null) return err(1, "内容不存在");
            if (blank(r.s("content"))) return err(1, "评论内容不能为空");
            JsonObject c = o("id", nextId(all(data, "comments")), "articleId", i(a, "id"), "userId", i(u, "id"), "nickname", s(u, "nickname"),
                    "portrait", s(u, "portrait"), "content", r.s("content"), "createTime", time(), "replyCommentId", r.i("replyCommentId", 0));
            arr(data, "comments").add(c);
            mark(u, "comment");
            return ok(c, "评论成功");
        });
        on("POST /v1/user/comment/delete", r -> {
            JsonObject u = r.me();
            List<String> ids = Arrays.asList(String.valueOf(r.s("ids")).split(","));
            JsonArray cs = arr(data, "comments");
            int before = cs.size();
            for (int k = cs.size() - 1; k >= 0; k--) {
                JsonObject c = cs.get(k).getAsJsonObject();
                if (i(c, "userId") == i(u, "id") && ids.contains(String.valueOf(i(c, "articleId")))) cs.remove(k);
            }
            return before == cs.size() ? err(1, "没有可删除的评论") : ok(null, "删除成功");
        });
        on("GET /v1/user/comment/list", r -> {
            int me = i(r.me(), "id");
            return ok(o("list", pageNum(reversed(all(data, "comments")).stream().filter(c -> i(c, "userId") == me).map(this::myComment).collect(Collectors.toList()), r)));
        });
        on("GET /v1/user/comment/recv", r -> {
            int me = i(r.me(), "id");
            return ok(o("list", pageNum(reversed(all(data, "comments")).stream().filter(c -> {
                JsonObject to = find("comments", i(c, "replyCommentId"));
                return to != null && i(to, "userId") == me;
            }).map(this::myComment).collect(Collectors.toList()), r)));
        });
        on("GET /v1/user/collect/list", r -> {
            JsonObject u = r.me();
            int kind = new int[]{1, 1, 12, 11}[Math.max(0, Math.min(3, r.i("type", 1)))];
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement id : reversed(arr(u, "collects"))) {
                JsonObject a = find("contents", id.getAsInt());
                if (a != null && i(a, "kind") == kind) l.add(content(a, u));
            }
            return ok(o("list", pageNum(l, r)));
        });
        on("POST /v1/user/collect/add", r -> {
            JsonObject u = r.me();
            int id = r.i("articleId", 0);
            if (find("contents", id) == null) return err(1, "内容不存在");
            if (!has(arr(u, "collects"), id)) arr(u, "collects").add(id);
            return ok(null, "收藏成功");
        });
        on("POST /v1/user/collect/delete", r -> {
            arr(r.me(), "collects").remove(new JsonPrimitive(r.i("articleId", 0)));
            return ok(null, "取消收藏");
        });
        on("POST /v1/content/reward/article", r -> reward(r, "article", 8, "文章阅读奖励", "readArticle"));
        on("POST /v1/content/reward/video", r -> reward(r, "video", 9, "视频观看奖励", "watchVideo"));

        // red packets
        on("GET /v1/activity/grabredpackage/current", r -> {
            JsonObject p = obj(data, "redPacket");
            boolean can = i(p, "left") > 0 && (r.user == null || !has(arr(p, "grabbed"), i(r.user, "id")));
            return ok(o("grabRedPackageId", i(p, "id"), "amount", i(p, "leftAmount"), "num", i(p, "left"), "canGrab", can));
        });
        on("GET /v1/activity/grabredpackage/info", r -> {
            JsonObject p = obj(data, "redPacket");
            return ok(o("amount", i(p, "amount") / 100, "ruleUrl", s(p, "ruleUrl")));
        });
        on("GET /v1/activity/grabredpackage/rank", r -> {
            List<JsonObject> w = reversed(all(obj(data, "redPacket"), "winners"));
            return o("code", 0, "message", "", "data", w.subList(0, Math.min(w.size(), r.i("limit", 20))), "next", 0, "count", w.size());
        });
        on("POST /v1/activity/winPrize/result", r -> ok(o("list", reversed(all(obj(data, "redPacket"), "winners")))));
        on("POST /v1/activity/grabredpackage/grab", r -> {
            JsonObject u = r.me(), p = obj(data, "redPacket");
            if (r.i("grabRedPackageId", 0) != i(p, "id")) return err(1, "红包活动不存在");
            if (has(arr(p, "grabbed"), i(u, "id"))) return err(1, "您已抢过本场红包");
            int left = i(p, "left"), share = left == 1 ? i(p, "leftAmount") : i(p, "amount") / Math.max(1, i(p, "num"));
            if (left <= 0) return err(1, "红包已抢完");
            p.addProperty("left", left - 1);
            p.addProperty("leftAmount", i(p, "leftAmount") - share);
            arr(p, "grabbed").add(i(u, "id"));
            arr(p, "winners").add(o("nickname", s(u, "nickname"), "portrait", s(u, "portrait"), "amount", share / 100.0));
            addMoney(u, share, 10, "抢红包");
            mark(u, "grabRedPacket");
            return ok(o("reward", o("amount", share, "amountType", 2, "rewardCode", 0, "rewardType", 2, "message", "恭喜抢到红包")), "抢到红包");
        });

        on("GET /lastest", r -> ok(obj(data, "version")));

        // tasks and sign-in
        on("GET /v1/task/list", r -> ok(o("newHand", tasks("newHand", r.user, false), "daily", tasks("daily", r.user, true))));
        on("POST /v1/task/signIn", r -> {
            JsonObject u = r.me(), si = obj(u, "signIn");
            String today = LocalDate.now().toString(), last = s(si, "lastSignInDay");
            if (today.equals(last)) return err(1, "今日已签到");
            int day = LocalDate.now().minusDays(1).toString().equals(last) ? i(si, "continueDay") + 1 : 1;
            JsonArray coins = arr(data, "signInCoins");
            int coin = coins.size() == 0 ? 0 : coins.get(Math.min(day, coins.size()) - 1).getAsInt();
            si.addProperty("continueDay", day);
            si.addProperty("lastSignInDay", today);
            si.addProperty("lastRewardCoin", coin);
            si.addProperty("totalRewardCoin", i(si, "totalRewardCoin") + coin);
            addCoin(u, coin, 1, "每日签到");
            mark(u, "signIn");
            return ok(signIn(u), "签到成功");
        });
        on("GET /v1/task/signIn/query", r -> ok(signIn(r.me())));

        // lecturers
        on("GET /v1/lecturers/carousel", r -> page(items("lecturers", r.user, l -> r.user == null || !has(arr(r.user, "follows"), i(l, "id"))), r));
        on("GET /v1/lecturers/vip", r -> page(items("lecturers", r.user, l -> bool(l, "vip")), r));
        on("GET /v1/lecturers", r -> page(items("lecturers", r.user, l -> true), r));
        on("GET /v1/lecturers/followed", r -> {
            JsonObject u = r.me();
            return page(items("lecturers", u, l -> has(arr(u, "follows"), i(l, "id"))), r);
        });
        on("GET /v1/lecturers/subscribed", r -> {
            JsonObject u = r.me();
            return page(items("lecturers", u, l -> l(obj(u, "subs"), "lecturer:" + i(l, "id")) > now()), r);
        });
        on("GET /v1/lecturer/{id}", r -> {
            JsonObject l = find("lecturers", r.id());
            return l == null ? err(1, "主播不存在") : ok(lecturer(l, r.user));
        });
        on("POST /v1/lecturer/{id}/follow", r -> {
            JsonObject u = r.me();
            if (find("lecturers", r.id()) == null) return err(1, "主播不存在");
            if (!has(arr(u, "follows"), r.id())) arr(u, "follows").add(r.id());
            return ok(null, "关注成功");
        });
        on("DELETE /v1/lecturer/{id}/follow", r -> {
            arr(r.me(), "follows").remove(new JsonPrimitive(r.id()));
            return ok(null, "已取消关注");
        });
        on("GET /v1/lecturer/{id}/subscribe", r -> {
            JsonObject l = find("lecturers", r.id());
            return l == null ? err(1, "主播不存在") : ok(subInfo("lecturer", r.id(), obj(l, "prices"), null, subExp(r.user, "lecturer:" + r.id())));
        });
        on("POST /v1/lecturer/{id}/subscribe", r -> subscribe(r, "lecturer", find("lecturers", r.id())));
        on("GET /v1/lecturer/{id}/videos", r -> {
            String type = r.s("type");
            List<JsonObject> l = items("videos", r.user, v -> (r.id() == 0 || i(v, "lecturerId") == r.id()) && (type == null || type.equals(s(v, "period"))));
            if (type != null) l.forEach(v -> v.addProperty("type", type));
            return page(l, r);
        });

        // serials
        on("GET /v1/serials", r -> page(items("serials", r.user, x -> true), r.i("size", 100), r.i("next", 0)));
        on("GET /v1/serials/hot", r -> {
            List<JsonObject> l = items("serials", r.user, x -> true);
            l.sort(Comparator.comparingInt((JsonObject x) -> -i(x.getAsJsonObject("stat"), "play")));
            return page(l, r);
        });
        on("GET /v1/serials/subscribed", r -> {
            JsonObject u = r.me();
            return page(items("serials", u, x -> l(obj(u, "subs"), "serials:" + i(x, "id")) > now()), r);
        });
        on("GET /v1/serials/{id}", r -> {
            JsonObject x = find("serials", r.id());
            return x == null ? err(1, "系列课不存在") : ok(serials(x, r.user));
        });
        on("GET /v1/serials/{id}/videos", r -> page(items("videos", r.user, v -> i(v, "serialsId") == r.id()), r));
        on("GET /v1/serials/{id}/subscribe", r -> {
            JsonObject x = find("serials", r.id());
            if (x == null) return err(1, "系列课不存在");
            if (obj(x, "prices").entrySet().stream().allMatch(e -> free(e.getValue().getAsString()))) return ok(null, "free-serials");
            return ok(subInfo("serials", r.id(), obj(x, "prices"), null, subExp(r.user, "serials:" + r.id())));
        });
        on("POST /v1/serials/{id}/subscribe", r -> subscribe(r, "serials", find("serials", r.id())));

        // videos (CommonItemBean)
        on("GET /v1/videos/daily", r -> {
            boolean followsAny = r.user != null && arr(r.user, "follows").size() > 0;
            return page(sorted(items("videos", r.user, v -> !followsAny || has(arr(r.user, "follows"), i(v, "lecturerId"))), "updatedAt"), r);
        });
        on("GET /v1/videos/free", r -> page(items("videos", r.user, v -> free(s(v, "price"))), r));
        on("GET /v1/videos/clips", r -> page(sorted(items("videos", r.user, v -> "clips".equals(s(v, "type"))), "updatedAt"), r));
        on("GET /v1/videos/hot", r -> page(sortedStat(items("videos", r.user, v -> true), "play"), r));
        on("GET /v1/videos/recent", r -> page(sorted(items("videos", r.user, v -> true), "updatedAt"), r));
        on("GET /v1/videos/suggest", r -> page(sortedStat(items("videos", r.user, v -> subExp(r.user, "#" + i(v, "id")) <= now()), "like"), r));
        on("GET /v1/video/{id}/suggest", r -> {
            JsonObject v0 = find("videos", r.id());
            int lec = v0 == null ? 0 : i(v0, "lecturerId");
            List<JsonObject> raw = all(data, "videos");
            raw.removeIf(v -> i(v, "id") == r.id());
            raw.sort(Comparator.comparingInt((JsonObject v) -> i(v, "lecturerId") == lec ? 0 : 1));
            return page(raw.stream().map(v -> video(v, r.user)).collect(Collectors.toList()), r);
        });
        on("GET /v1/videos/purchased", r -> {
            JsonObject u = r.me(), p = obj(u, "purchases");
            String type = r.s("type");
            List<JsonObject> l = new ArrayList<>();
            for (String id : reversed(new ArrayList<>(p.keySet()))) {
                JsonObject v = find("videos", Integer.parseInt(id));
                if (v != null && l(p, id) > now() && (type == null || type.equals(s(v, "type")))) l.add(video(v, u));
            }
            return page(l, r);
        });
        on("GET /v1/recommend/analysis", r -> page(sortedStat(items("videos", r.user, v -> has(arr(v, "tags"), "analysis")), "play"), r));
        on("GET /v1/recommend/clips", r -> page(sorted(items("videos", r.user, v -> has(arr(v, "tags"), "program")), "updatedAt"), r));
        on("GET /v1/vip/hot", r -> page(sortedStat(items("videos", r.user, v -> bool(v, "vip")), "play"), r));
        on("GET /v1/video/{id}", r -> {
            JsonObject v = find("videos", r.id());
            if (v == null) return err(1, "视频不存在");
            JsonObject d = video(v, r.user), x = find("serials", i(v, "serialsId"));
            d.add("lecturer", lecturer(find("lecturers", i(v, "lecturerId")), r.user));
            d.add("serials", x == null ? JsonNull.INSTANCE : serials(x, r.user));
            return ok(d);
        });
        on("GET /v1/video/{id}/play", r -> {
            JsonObject v = find("videos", r.id());
            if (v == null) return err(1, "视频不存在");
            v.addProperty("play", i(v, "play") + 1);
            return ok(o("url", s(v, "url")));
        });
        on("GET /v1/video/{id}/purchase", r -> {
            JsonObject v = find("videos", r.id());
            return v == null ? err(1, "视频不存在") : ok(videoSubInfo(v, r.user));
        });
        on("POST /v1/video/{id}/purchase", r -> {
            JsonObject u = r.me(), v = find("videos", r.id());
            if (v == null) return err(1, "视频不存在");
            JsonObject refused = pay(u, s(v, "price"));
            if (refused != null) return refused;
            return ok(o("expiredAt", extend(obj(u, "purchases"), String.valueOf(r.id()), "single")), "购买成功");
        });
        on("GET /v1/video/{id}/comments", r -> page(videoComments(r.user, c -> i(c, "videoId") == r.id() && i(c, "parentId") == 0), r));
        on("GET /v1/comment/{id}/replies", r -> page(videoComments(r.user, c -> i(c, "parentId") == r.id()), r));
        on("POST /v1/video/{id}/comment", r -> {
            JsonObject u = r.me();
            if (find("videos", r.id()) == null) return err(1, "视频不存在");
            return postVideoComment(r, u, r.id(), 0);
        });
        on("POST /v1/comment/{id}/reply", r -> {
            JsonObject u = r.me(), c = find("videoComments", r.id());
            return c == null ? err(1, "评论不存在") : postVideoComment(r, u, i(c, "videoId"), r.id());
        });
        on("POST /v1/comment/{id}/complain", r -> {
            JsonObject u = r.me();
            if (find("videoComments", r.id()) == null) return err(1, "评论不存在");
            arr(data, "complaints").add(o("commentId", r.id(), "userId", i(u, "id"), "content", r.s("content"), "createTime", time()));
            return ok(null, "举报成功");
        });
        on("POST /v1/comment/{id}/like", r -> like(r, true));
        on("DELETE /v1/comment/{id}/like", r -> like(r, false));

        // VIP, top-up
        on("GET /v1/vip/subscribe", r -> ok(subInfo("vip", 0, obj(obj(data, "vip"), "price"), null, r.user == null ? 0 : l(r.user, "vip"))));
        on("POST /v1/vip/subscribe", r -> {
            JsonObject u = r.me();
            String plan = r.s("plan"), price = plan == null ? null : s(obj(obj(data, "vip"), "price"), plan);
            if (price == null) return err(1, "请选择会员套餐");
            JsonObject refused = pay(u, price);
            if (refused != null) return refused;
            long exp = Math.max(l(u, "vip"), now()) + days(plan) * 86400L;
            u.addProperty("vip", exp);
            return ok(o("expiredAt", exp), "开通成功");
        });
        on("GET /v1/deposit/packs", r -> page(all(data, "chargePacks"), r.i("size", 100), r.i("next", 0)));
        on("POST /v1/deposit/pay", r -> {
            JsonObject u = r.me(), pack = find("chargePacks", r.i("packId", 0));
            if (pack == null) return err(1, "充值套餐不存在");
            String channel = blank(r.s("channel")) ? "alipay" : r.s("channel"), id = "ch_" + UUID.randomUUID().toString().replace("-", "").substring(0, 24);
            int cents = new BigDecimal(s(pack, "amount")).movePointRight(2).intValue();
            long now = now();
            JsonObject credential = o("object", "credential");
            if (channel.startsWith("wx")) credential.add("wx", o("appId", "wx_stub_app", "partnerId", "1900000109", "prepayId", "wx" + now,
                    "nonceStr", id.substring(3, 19), "timeStamp", String.valueOf(now), "packageValue", "Sign=WXPay", "sign", id.substring(3)));
            else credential.add("alipay", o("orderInfo", "out_trade_no=" + id + "&total_fee=" + s(pack, "amount") + "&subject=" + s(pack, "volume")));
            JsonObject charge = o("id", id, "object", "charge", "created", now, "livemode", false, "paid", false, "refunded", false, "reversed", false,
                    "app", "app_stub", "channel", channel, "orderNo", "NO" + now + i(u, "id"), "clientIp", "127.0.0.1", "amount", cents,
                    "amountSettle", String.valueOf(cents), "currency", "cny", "subject", "充值" + s(pack, "volume") + "仟仟币", "body", "账户充值",
                    "timeExpire", String.valueOf(now + 7200), "refunds", o("object", "list", "url", "/v1/charges/" + id + "/refunds", "hasMore", false),
                    "amountRefunded", "0", "metadata", o("userId", i(u, "id"), "packId", i(pack, "id"), "volume", s(pack, "volume")),
                    "credential", credential, "extra", new JsonObject());
            // The balance rises only when a charge is paid; nothing here marks one paid.
            arr(u, "charges").add(charge);
            return ok(charge);
        });

        // share pages (the links in share.url)
        on("GET /(video|lecturer|serials)/{id}", r -> {
            JsonObject x = find(r.vars[0].equals("serials") ? "serials" : r.vars[0] + "s", Integer.parseInt(r.vars[1]));
            if (x == null) return notFound();
            String t = s(x, x.has("title") ? "title" : "name");
            return new Raw(200, "text/html; charset=utf-8", ("<html><head><title>" + t + "</title></head><body><h1>" + t + "</h1><p>"
                    + String.valueOf(s(x, "desc")) + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        });
    }

    // ---------------------------------------------------------------- handlers shared by routes

    private Object sendCode(Req r) {
        String mobile = r.s("mobile");
        if (blank(mobile)) return err(1, "请输入手机号");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(mobile, code);
        System.out.println("[stub-sms] " + mobile + " 验证码 " + code);
        return ok(o("mobile", mobile), "验证码已发送");
    }

    private Object wechat(Req r, boolean auth) {
        if (blank(r.s("code"))) return err(1, "微信授权失败");
        String openId = "wx-" + r.s("code");
        if (auth && r.user != null) {
            r.user.addProperty("wechatOpenId", openId);
            mark(r.user, "bindWechat");
            JsonObject d = userInfo(r.user, r.session);
            d.add("reward", o("rewardCode", 1, "message", ""));
            return ok(d, "绑定成功");
        }
        JsonObject u = findBy("users", "wechatOpenId", openId);
        boolean fresh = u == null;
        if (fresh) u = newUser("wechatOpenId", openId, "微信用户" + openId.substring(Math.max(3, openId.length() - 4)));
        return login(u, fresh);
    }

    private JsonObject newUser(String key, String value, String nickname) {
        int id = nextId(all(data, "users"));
        JsonObject u = o("id", id, key, value, "nickname", nickname, "balance", "0", "coin", 0, "money", 0, "vip", 0, "inviteCode", "Z" + (100000 + id));
        arr(data, "users").add(u);
        return u;
    }

    private Object login(JsonObject u, boolean fresh) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u);
        mark(u, "login");
        JsonObject d = userInfo(u, token);
        d.add("reward", fresh ? grant(u, obj(obj(data, "rewards"), "login"), 11, "新人红包") : o("rewardCode", 1, "message", ""));
        return ok(d, "登录成功");
    }

    private Object reward(Req r, String what, int ledgerType, String title, String event) {
        JsonObject u = r.me(), a = find("contents", r.i("articleId", 0));
        if (a == null) return err(1, "内容不存在");
        if (has(arr(u, "rewarded"), i(a, "id"))) return ok(o("reward", o("rewardCode", 1, "message", "已领取过奖励")));
        arr(u, "rewarded").add(i(a, "id"));
        u.addProperty("readTime", i(u, "readTime") + 1);
        mark(u, event);
        return ok(o("reward", grant(u, a.has("reward") ? obj(a, "reward") : obj(obj(data, "rewards"), what), ledgerType, title)));
    }

    /** Credits a reward ({rewardType 1 coins / 2 money in cents, amount}) and returns its RewardBean. */
    private JsonObject grant(JsonObject u, JsonObject cfg, int ledgerType, String title) {
        int type = i(cfg, "rewardType"), amount = i(cfg, "amount");
        if (type == 1) addCoin(u, amount, ledgerType, title); else addMoney(u, amount, ledgerType, title);
        return o("amount", amount, "amountType", type, "rewardCode", 0, "rewardType", type, "message", title);
    }

    private Object subscribe(Req r, String kind, JsonObject item) {
        JsonObject u = r.me();
        if (item == null) return err(1, "内容不存在");
        String plan = blank(r.s("plan")) ? "month" : r.s("plan"), price = s(obj(item, "prices"), plan);
        if (price == null) return err(1, "没有该订阅方案");
        JsonObject refused = pay(u, price);
        if (refused != null) return refused;
        return ok(o("expiredAt", extend(obj(u, "subs"), kind + ":" + i(item, "id"), plan)), "订阅成功");
    }

    /** Takes the price from the balance; returns the refusal, or null when paid. */
    private JsonObject pay(JsonObject u, String price) {
        BigDecimal p = free(price) ? BigDecimal.ZERO : new BigDecimal(price), balance = new BigDecimal(s(u, "balance"));
        if (balance.compareTo(p) < 0) return err(1, "余额不足，请先充值");
        u.addProperty("balance", balance.subtract(p).stripTrailingZeros().toPlainString());
        return null;
    }

    private long extend(JsonObject expiries, String key, String plan) {
        long e = Math.max(l(expiries, key), now()) + days(plan) * 86400L;
        expiries.addProperty(key, e);
        return e;
    }

    private int days(String plan) {
        JsonObject d = obj(data, "planDays");
        return d.has(plan) ? i(d, plan) : 30;
    }

    private Object postVideoComment(Req r, JsonObject u, int videoId, int parentId) {
        if (blank(r.s("content"))) return err(1, "评论内容不能为空");
        JsonObject c = o("id", nextId(all(data, "videoComments")), "videoId", videoId, "parentId", parentId, "userId", i(u, "id"),
                "user", o("name", s(u, "nickname"), "avatar", s(u, "portrait")), "content", r.s("content"), "createdAt", now(), "likeCount", 0);
        arr(data, "videoComments").add(c);
        mark(u, "comment");
        return ok(videoComment(c, u), "评论成功");
    }

    private Object like(Req r, boolean like) {
        JsonObject u = r.me(), c = find("videoComments", r.id());
        if (c == null) return err(1, "评论不存在");
        JsonArray liked = arr(u, "likedComments");
        if (has(liked, r.id()) == like) return err(1, like ? "已经点过赞了" : "还没有点赞");
        if (like) liked.add(r.id()); else liked.remove(new JsonPrimitive(r.id()));
        c.addProperty("likeCount", i(c, "likeCount") + (like ? 1 : -1));
        return ok(videoComment(c, u), like ? "点赞成功" : "已取消点赞");
    }

    // ---------------------------------------------------------------- views of the data

    private JsonObject userInfo(JsonObject u, String token) {
        return o("token", token, "session", token, "account", blank(s(u, "nickname")) ? s(u, "mobile") : s(u, "nickname"),
                "avatar", s(u, "portrait"), "balance", s(u, "balance"), "vip", l(u, "vip"));
    }

    private JsonObject profile(JsonObject u) {
        return o("userId", String.valueOf(i(u, "id")), "nickname", s(u, "nickname"), "portrait", s(u, "portrait"), "realName", s(u, "realName"),
                "sex", i(u, "sex"), "age", i(u, "age"), "jobCategory", s(u, "jobCategory"), "jobInfo", s(u, "jobInfo"), "alipayId", s(u, "alipayId"),
                "education", s(u, "education"), "intro", s(u, "intro"), "wechatOpenId", s(u, "wechatOpenId"),
                "isWechatBind", blank(s(u, "wechatOpenId")) ? 0 : 1, "isAlipayBind", blank(s(u, "alipayId")) ? 0 : 1,
                "apprenticeNum", i(u, "friendNum"), "bindStatus", blank(s(u, "mobile")) ? 0 : 1);
    }

    private JsonObject wallet(JsonObject u) {
        String today = LocalDate.now().toString();
        int[] sums = new int[4];
        for (JsonObject e : all(u, "ledger")) {
            int coin = i(e, "coin"), money = i(e, "money");
            boolean isToday = s(e, "createTime").startsWith(today);
            if (coin > 0) { sums[0] += coin; if (isToday) sums[1] += coin; }
            if (money > 0) { sums[2] += money; if (isToday) sums[3] += money; }
        }
        return o("accountId", i(u, "id"), "coin", i(u, "coin"), "exchangeRate", i(obj(data, "wallet"), "exchangeRate"), "money", i(u, "money"),
                "totalCoin", sums[0], "todayCoin", sums[1], "totalMoney", sums[2], "todayMoney", sums[3]);
    }

    private JsonObject signIn(JsonObject u) {
        JsonObject si = obj(u, "signIn");
        return o("signInInfoId", i(u, "id"), "userId", i(u, "id"), "continueDay", i(si, "continueDay"), "lastSignInDay", s(si, "lastSignInDay"),
                "totalRewardCoin", i(si, "totalRewardCoin"), "totalRewardMoney", 0, "lastRewardCoin", i(si, "lastRewardCoin"), "lastRewardMoney", 0);
    }

    private JsonArray tasks(String group, JsonObject u, boolean daily) {
        JsonArray out = new JsonArray();
        for (JsonObject t : all(obj(data, "tasks"), group)) {
            JsonObject c = t.deepCopy();
            String ev = s(t, "event");
            JsonObject events = u == null ? new JsonObject() : obj(u, "events");
            boolean done = ev != null && (daily ? LocalDate.now().toString().equals(s(events, ev)) : events.has(ev));
            c.remove("event");
            c.addProperty("done", done ? 1 : 0);
            if (done) c.addProperty("rewardDescription", "已完成");
            out.add(c);
        }
        return out;
    }

    private static void mark(JsonObject u, String event) { obj(u, "events").addProperty(event, LocalDate.now().toString()); }

    private List<JsonObject> contents(JsonObject u, Predicate<JsonObject> filter) {
        List<JsonObject> l = all(data, "contents").stream().filter(filter).collect(Collectors.toList());
        l.sort(Comparator.comparingInt((JsonObject a) -> i(a, "isTop") == 1 ? 0 : 1).thenComparing((JsonObject a) -> String.valueOf(s(a, "publishTime")), Comparator.reverseOrder()));
        return l.stream().map(a -> content(a, u)).collect(Collectors.toList());
    }

    private JsonObject content(JsonObject a, JsonObject u) {
        JsonObject c = a.deepCopy();
        int id = i(a, "id");
        c.addProperty("articleId", id);
        if (!c.has("nickname")) c.addProperty("nickname", s(a, "author"));
        if (!c.has("createTime")) c.addProperty("createTime", s(a, "publishTime"));
        c.addProperty("commentNum", (int) all(data, "comments").stream().filter(x -> i(x, "articleId") == id).count());
        c.addProperty("collect", u != null && has(arr(u, "collects"), id));
        c.remove("reward");
        return c;
    }

    private JsonObject myComment(JsonObject c) {
        JsonObject a = find("contents", i(c, "articleId"));
        return o("articleId", i(c, "articleId"), "title", a == null ? null : s(a, "title"), "cover", a == null ? null : a.get("cover"),
                "showType", a == null ? 0 : i(a, "showType"), "nickname", s(c, "nickname"), "content", s(c, "content"), "createTime", s(c, "createTime"));
    }

    private List<JsonObject> videoComments(JsonObject u, Predicate<JsonObject> filter) {
        return reversed(all(data, "videoComments")).stream().filter(filter).map(c -> videoComment(c, u)).collect(Collectors.toList());
    }

    private JsonObject videoComment(JsonObject c, JsonObject u) {
        JsonObject out = c.deepCopy();
        out.addProperty("replyCount", (int) all(data, "videoComments").stream().filter(x -> i(x, "parentId") == i(c, "id")).count());
        out.addProperty("like", u != null && has(arr(u, "likedComments"), i(c, "id")) ? 1 : 0);
        return out;
    }

    private List<JsonObject> items(String coll, JsonObject u, Predicate<JsonObject> filter) {
        return all(data, coll).stream().filter(filter).map(x -> switch (coll) {
            case "lecturers" -> lecturer(x, u);
            case "serials" -> serials(x, u);
            default -> video(x, u);
        }).collect(Collectors.toList());
    }

    private JsonObject lecturer(JsonObject l, JsonObject u) {
        if (l == null) return null;
        int id = i(l, "id");
        List<JsonObject> videos = all(data, "videos").stream().filter(v -> i(v, "lecturerId") == id).collect(Collectors.toList());
        int followers = i(l, "followers"), subscribers = i(l, "subscribers");
        for (JsonObject x : all(data, "users")) {
            if (has(arr(x, "follows"), id)) followers++;
            if (l(obj(x, "subs"), "lecturer:" + id) > now()) subscribers++;
        }
        JsonObject c = base(l, "lecturer", "/lecturer/");
        c.addProperty("title", s(l, "name"));
        c.addProperty("price", s(obj(l, "prices"), "month"));
        c.addProperty("updatedAt", videos.stream().mapToLong(v -> l(v, "updatedAt")).max().orElse(0));
        c.add("stat", o("follow", followers, "subscribe", subscribers, "purchase", subscribers, "videoCount", videos.size(),
                "articleCount", i(l, "articleCount"), "view", i(l, "view"), "play", videos.stream().mapToInt(v -> i(v, "play")).sum()));
        c.add("link", o("follow", u != null && has(arr(u, "follows"), id) ? 1 : 0, "subscribe", subExp(u, "lecturer:" + id), "purchase", 0));
        return c;
    }

    private JsonObject serials(JsonObject x, JsonObject u) {
        int id = i(x, "id");
        List<JsonObject> videos = all(data, "videos").stream().filter(v -> i(v, "serialsId") == id).collect(Collectors.toList());
        int subscribers = i(x, "subscribers");
        for (JsonObject y : all(data, "users")) if (l(obj(y, "subs"), "serials:" + id) > now()) subscribers++;
        JsonObject lec = find("lecturers", i(x, "lecturerId")), c = base(x, "serials", "/serials/");
        c.addProperty("name", s(x, "title"));
        c.addProperty("lecturer", lec == null ? null : s(lec, "name"));
        c.addProperty("episode", "共" + videos.size() + "集");
        c.addProperty("price", s(obj(x, "prices"), "month"));
        c.addProperty("updatedAt", videos.stream().mapToLong(v -> l(v, "updatedAt")).max().orElse(0));
        c.add("stat", o("subscribe", subscribers, "purchase", subscribers, "videoCount", videos.size(), "view", i(x, "view"),
                "play", videos.stream().mapToInt(v -> i(v, "play")).sum()));
        c.add("link", o("follow", 0, "subscribe", subExp(u, "serials:" + id), "purchase", 0));
        return c;
    }

    private JsonObject video(JsonObject v, JsonObject u) {
        int id = i(v, "id"), lid = i(v, "lecturerId"), sid = i(v, "serialsId");
        JsonObject lec = find("lecturers", lid), c = base(v, s(v, "type"), "/video/");
        c.addProperty("name", s(v, "title"));
        c.addProperty("lecturer", lec == null ? null : s(lec, "name"));
        c.add("stat", o("play", i(v, "play"), "view", i(v, "play"), "like", i(v, "like"), "playing", i(v, "playing"), "collect", 0,
                "comment", (int) all(data, "videoComments").stream().filter(x -> i(x, "videoId") == id && i(x, "parentId") == 0).count()));
        long sub = Math.max(sid > 0 ? subExp(u, "serials:" + sid) : 0, "lecturer".equals(s(v, "type")) ? subExp(u, "lecturer:" + lid) : 0);
        if (bool(v, "vip") && u != null) sub = Math.max(sub, l(u, "vip"));
        c.add("link", o("follow", u != null && has(arr(u, "follows"), lid) ? 1 : 0, "subscribe", sub, "purchase", subExp(u, "#" + id)));
        return c;
    }

    /** Copy of a data item without its private fields, with type, id as text and share url. */
    private static JsonObject base(JsonObject x, String type, String sharePath) {
        JsonObject c = x.deepCopy();
        for (String k : new String[]{"prices", "url", "tags", "followers", "subscribers", "lecturerId", "serialsId", "period"}) c.remove(k);
        c.addProperty("id", String.valueOf(i(x, "id")));
        c.addProperty("type", type);
        if (!c.has("banner")) c.addProperty("banner", s(x, "cover"));
        c.add("share", o("url", "{base}" + sharePath + i(x, "id")));
        return c;
    }

    private JsonObject videoSubInfo(JsonObject v, JsonObject u) {
        int id = i(v, "id"), sid = i(v, "serialsId"), lid = i(v, "lecturerId");
        long bought = subExp(u, "#" + id);
        if (sid > 0) return subInfo("serials", sid, obj(find("serials", sid), "prices"), s(v, "price"), Math.max(bought, subExp(u, "serials:" + sid)));
        if ("lecturer".equals(s(v, "type"))) return subInfo("lecturer", lid, obj(find("lecturers", lid), "prices"), s(v, "price"), Math.max(bought, subExp(u, "lecturer:" + lid)));
        return subInfo("video", id, null, s(v, "price"), bought);
    }

    private static JsonObject subInfo(String type, int id, JsonObject prices, String single, long expiredAt) {
        JsonObject p = prices == null ? new JsonObject() : prices.deepCopy();
        if (single != null) p.addProperty("single", single);
        return o("id", id, "type", type, "price", p, "expiredAt", expiredAt);
    }

    /** Expiry of a subscription ("lecturer:1", "serials:2") or, with "#id", of a video purchase. */
    private static long subExp(JsonObject u, String key) {
        if (u == null) return 0;
        return key.startsWith("#") ? l(obj(u, "purchases"), key.substring(1)) : l(obj(u, "subs"), key);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private synchronized void handle(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host == null ? "127.0.0.1:" + port() : host);
        Object out;
        try {
            out = dispatch(parse(ex));
        } catch (NeedLogin e) {
            out = err(2, "请先登录");
        } catch (Exception e) {
            e.printStackTrace();
            out = new Raw(500, "application/json; charset=utf-8", GSON.toJson(err(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
        Raw raw = out instanceof Raw ? (Raw) out
                : new Raw(200, "application/json; charset=utf-8", GSON.toJson((JsonElement) out).replace("{base}", base).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type());
        ex.sendResponseHeaders(raw.status(), raw.bytes().length == 0 ? -1 : raw.bytes().length);
        try (OutputStream os = ex.getResponseBody()) { os.write(raw.bytes()); }
    }

    private Object dispatch(Req r) throws Exception {
        for (Route route : routes) {
            Matcher m = route.pattern().matcher(r.path);
            if (route.method().equals(r.method) && m.matches()) {
                r.vars = new String[m.groupCount()];
                for (int k = 0; k < r.vars.length; k++) r.vars[k] = m.group(k + 1);
                return route.handler().handle(r);
            }
        }
        return notFound();
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        form(ex.getRequestURI().getRawQuery(), r.q);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (ct.contains("json") && body.length > 0) {
            JsonElement e = GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonElement.class);
            if (e != null && e.isJsonObject())
                for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet())
                    if (en.getValue().isJsonPrimitive()) r.q.putIfAbsent(en.getKey(), en.getValue().getAsString());
        } else if (ct.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), r.q);
        } else if (ct.startsWith("multipart/") && ct.contains("boundary=")) {
            multipart(body, ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim(), r);
        }
        r.session = ex.getRequestHeaders().getFirst("session");
        r.user = r.session == null ? null : sessions.get(r.session);
        return r;
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8);
            into.put(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length, headEnd = indexOf(body, crlf2, start);
            if (headEnd < 0) break;
            int next = indexOf(body, delim, headEnd + 4);
            if (next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Matcher n = PART_NAME.matcher(head), f = FILE_NAME.matcher(head);
            if (n.find()) {
                r.parts.put(n.group(1), Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2)));
                if (f.find()) r.fileNames.put(n.group(1), f.group(1));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int k = Math.max(0, from); k <= hay.length - needle.length; k++) {
            for (int j = 0; j < needle.length; j++) if (hay[k + j] != needle[j]) continue outer;
            return k;
        }
        return -1;
    }

    private static String mime(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : n.endsWith(".mp4") ? "video/mp4"
                : n.endsWith(".html") ? "text/html; charset=utf-8" : n.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
    }

    // ---------------------------------------------------------------- JSON helpers

    static JsonObject ok(Object data) { return ok(data, ""); }
    static JsonObject ok(Object data, String message) { return o("code", 0, "message", message, "data", data); }
    static JsonObject err(int code, String message) { return o("code", code, "message", message); }
    static Raw notFound() { return new Raw(404, "application/json; charset=utf-8", GSON.toJson(err(404, "not found")).getBytes(StandardCharsets.UTF_8)); }

    /** A CommonListResponse page: items from offset next, at most size, next = following offset or 0 at the end. */
    static JsonObject page(List<JsonObject> items, Req r) { return page(items, r.i("size", 10), r.i("next", 0)); }
    static JsonObject page(List<JsonObject> items, int size, int next) {
        int n = items.size(), from = Math.min(Math.max(next, 0), n), to = Math.min(from + Math.max(size, 1), n);
        return o("code", 0, "message", "", "data", items.subList(from, to), "next", to < n ? to : 0, "count", n);
    }

    /** Page pageNum (from 1) of pageSize items. */
    static List<JsonObject> pageNum(List<JsonObject> items, Req r) {
        int size = Math.max(1, r.i("pageSize", 10)), from = Math.min((Math.max(1, r.i("pageNum", 1)) - 1) * size, items.size());
        return items.subList(from, Math.min(from + size, items.size()));
    }

    static List<JsonObject> sorted(List<JsonObject> l, String key) {
        l.sort(Comparator.comparingLong((JsonObject x) -> -l(x, key)));
        return l;
    }

    static List<JsonObject> sortedStat(List<JsonObject> l, String key) {
        l.sort(Comparator.comparingInt((JsonObject x) -> -i(x.getAsJsonObject("stat"), key)));
        return l;
    }

    static <T> List<T> reversed(Collection<T> c) {
        List<T> l = new ArrayList<>(c);
        Collections.reverse(l);
        return l;
    }

    static List<JsonElement> reversed(JsonArray a) {
        List<JsonElement> l = new ArrayList<>();
        a.forEach(l::add);
        Collections.reverse(l);
        return l;
    }

    private JsonObject find(String coll, int id) {
        for (JsonObject x : all(data, coll)) if (i(x, "id") == id) return x;
        return null;
    }

    private JsonObject findBy(String coll, String key, String value) {
        for (JsonObject x : all(data, coll)) if (value.equals(s(x, key))) return x;
        return null;
    }

    private void addCoin(JsonObject u, int coin, int type, String title) {
        u.addProperty("coin", i(u, "coin") + coin);
        arr(u, "ledger").add(o("category", 1, "type", type, "title", title, "description", title, "coin", coin, "money", 0, "createTime", time()));
    }

    private void addMoney(JsonObject u, int money, int type, String title) {
        u.addProperty("money", i(u, "money") + money);
        arr(u, "ledger").add(o("category", 2, "type", type, "title", title, "description", title, "coin", 0, "money", money, "createTime", time()));
    }

    static int nextId(List<JsonObject> l) { return l.stream().mapToInt(x -> i(x, "id")).max().orElse(0) + 1; }
    static long now() { return System.currentTimeMillis() / 1000; }
    static String time() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")); }
    static boolean blank(String s) { return s == null || s.trim().isEmpty(); }
    static boolean free(String price) { return blank(price) || new BigDecimal(price).signum() <= 0; }

    static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) r.add((String) kv[k], el(kv[k + 1]));
        return r;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(el(x));
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int i(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static long l(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static boolean bool(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static boolean has(JsonArray a, Object v) { return a.contains(el(v)); }

    static JsonObject obj(JsonObject o, String k) {
        if (!(o.get(k) instanceof JsonObject)) o.add(k, new JsonObject());
        return o.getAsJsonObject(k);
    }

    static JsonArray arr(JsonObject o, String k) {
        if (!(o.get(k) instanceof JsonArray)) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    static List<JsonObject> all(JsonObject o, String k) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr(o, k)) l.add(e.getAsJsonObject());
        return l;
    }
}
