/*
 * Stand-in for the app's backend server: the signed-in user's account (ApiService section 用户模块 but the order list):
 * profile and avatar, addresses, follows, coupons, wallet, service and messages, daren. Every path needs the token of
 * a signed-in user; each answer comes from that user's state here, computed from the requests.
 */
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.imageio.ImageIO;

class Account extends Catalogue {
    static int seq;
    static final Map<Integer, Acct> accts = new HashMap<>();
    static final Map<String, byte[]> images = new HashMap<>();
    /** Where images are served; BLANK, a placeholder picture of one grey colour, is a user's avatar until they upload one. */
    static final String UPLOADS = "http://127.0.0.1:8380/upload/", BLANK = UPLOADS + "blank.png";
    /** Who invited each user (by the invite code they entered), by the user's id. */
    static final Map<Integer, User> inviters = new HashMap<>();

    /** What the server keeps of a user besides Server.User; a new account gets the seeded coupons. */
    static class Acct {
        final List<Map<String, Object>> addrs = new ArrayList<>(), logs = new ArrayList<>(), transfers = new ArrayList<>(),
                coupons = new ArrayList<>(), asked = new ArrayList<>(), feedback = new ArrayList<>(), invites = new ArrayList<>(),
                darenOrders = new ArrayList<>();
        final Set<Integer> read = new HashSet<>();
        final Map<Integer, Integer> zans = new HashMap<>();

        Acct(User u) {
            for (JsonObject c : objs(list("coupons"))) {
                JsonObject k = c.deepCopy();
                k.addProperty("start_at", TODAY);
                k.addProperty("end_at", num(c, "days") == 0 ? 0 : TODAY + num(c, "days") * DAY);
                coupons.add(map("id", ++seq, "status", 1, "user_id", u.id, "coupon_id", num(c, "id"), "now_at", now(), "coupon", k));
            }
        }
    }

    interface Auth {
        Object answer(Req r, User u, Acct a) throws Fail;
    }

    static Acct acct(User u) {
        return accts.computeIfAbsent(u.id, k -> new Acct(u));
    }

    /** A path of the signed-in user: refused without a valid token. */
    static void on(String path, Auth f) {
        route(path, r -> {
            User u = r.login();
            return f.answer(r, u, acct(u));
        });
    }

    static void init() {
        ByteArrayOutputStream blank = new ByteArrayOutputStream();
        try {
            BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) picture.setRGB(x, y, 0xB2B2B2);
            ImageIO.write(picture, "png", blank);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        images.put("blank.png", blank.toByteArray());
        for (JsonObject m : objs(list("push_msgs"))) m.addProperty("created_at", STARTED);

        // profile
        on("api/user/user_info", (r, u, a) -> me(u));
        on("api/daren/info", (r, u, a) -> u.is_daren != 1 ? new ArrayList<>()
                : map("user_id", u.id, "daren_money", sum(a, 2, 0),
                "today_daren_money", sum(a, 2, LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond())));
        on("api/user/update_info", Account::updateInfo);
        on("api/user/send_sms/update_tel", (r, u, a) -> {
            if (r.get("is_check").equals("1")) sendSms(u.tel);
            else {
                String tel = newTel(r, u);
                checkSms(u.tel, r.get("old_code"));
                sendSms(tel);
            }
            return "";
        });
        route("upload/", r -> {
            if (!images.containsKey(r.tail)) throw new Fail(404, "图片不存在");
            return images.get(r.tail);
        });

        // addresses: the first is the default unless it says otherwise; one default at most
        on("api/user/addr_list", (r, u, a) -> {
            List<Map<String, Object>> l = new ArrayList<>(a.addrs);
            l.sort(Comparator.comparingInt(m -> -(int) m.get("is_default")));
            return pg(l, r);
        });
        on("api/user/addr_info/", (r, u, a) -> addr(a, r.tail));
        on("api/user/addr_submit/", (r, u, a) -> {
            boolean create = r.tail.isEmpty() || r.tail.equals("0");
            Map<String, Object> m = create ? map("id", seq + 1, "user_id", u.id, "town", "", "tag", "") : addr(a, r.tail);
            String[] keys = {"name", "tel", "province", "city", "district", "address"};
            for (String k : keys) if (create || r.q.containsKey(k)) r.need(k, "请填写完整的收货信息");
            if ((create || r.q.containsKey("tel")) && !r.get("tel").matches("1\\d{10}")) throw new Fail(1001, "请输入正确的手机号码");
            for (String k : keys) if (r.q.containsKey(k)) m.put(k, r.get(k));
            int def = r.num("is_default", create && a.addrs.isEmpty() ? 1 : -1);
            if (create) {
                seq++;
                m.put("is_default", 0);
                a.addrs.add(m);
            }
            if (def == 1) for (Map<String, Object> o : a.addrs) o.put("is_default", o == m ? 1 : 0);
            if (def == 0) m.put("is_default", 0);
            return m;
        });
        on("api/user/addr_del/", (r, u, a) -> {
            Map<String, Object> m = addr(a, r.tail);
            a.addrs.remove(m);
            if ((int) m.get("is_default") == 1 && !a.addrs.isEmpty()) a.addrs.get(0).put("is_default", 1);
            return "";
        });

        // follows
        on("api/operate/favor_list/actor", (r, u, a) -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (int id : new TreeSet<>(u.actors)) {
                JsonObject act = byId("actors", id);
                Map<String, Object> next = null;
                for (JsonObject b : actorShows(act))
                    if (next == null && b.get("end_at").getAsLong() >= now())
                        next = map("id", num(b, "id"), "start_at", b.get("start_at").getAsLong(), "name", str(b, "name"), "city_name", str(b, "city_name"));
                l.add(map("id", id, "name", str(act, "name"), "desc", str(act, "desc"), "img", str(act, "img"), "concert", next, "isDeleteAttention", false));
            }
            return pg(l, r);
        });
        on("api/operate/favor_list/concert", (r, u, a) -> {
            List<JsonObject> l = new ArrayList<>();
            for (int id : new TreeSet<>(u.concerts)) l.add(brief(show(String.valueOf(id))));
            return pg(l, r);
        });
        on("api/operate/actor_info/", (r, u, a) -> {
            JsonObject act = find("actors", r.tail, "艺人不存在");
            Map<String, Object> m = actor(act, u);
            m.put("actor_detail", map("detail", str(act, "desc")));
            m.put("concerts", actorShows(act));
            return m;
        });
        on("api/operate/favor/actor/", (r, u, a) -> favor(r, u.actors, find("actors", r.get("id"), "艺人不存在"), "sub_num"));
        on("api/operate/favor/concert/", (r, u, a) -> favor(r, u.concerts, show(r.get("id")), null));

        // coupons: all of them, or the usable ("normal") ones
        on("api/operate/coupon_list/", (r, u, a) -> {
            boolean all = r.tail.equals("all");
            if (!all && !r.tail.equals("normal")) throw new Fail(1, "参数错误：status");
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> c : a.coupons) {
                JsonObject k = (JsonObject) c.get("coupon");
                if (all || (int) c.get("status") == 1 && num(k, "status") == 1 && (num(k, "time_type") == 3 || k.get("end_at").getAsLong() >= now()))
                    l.add(c);
            }
            return map("list", pg(l, r), "now_at", now());
        });

        // wallet
        on("api/operate/money_logs", (r, u, a) -> {
            String month = r.get("month").isEmpty() ? LocalDate.now().toString().substring(0, 7) : r.get("month");
            String type = r.get("type").isEmpty() ? "all" : r.get("type");
            if (!type.matches("all|income|expenditure")) throw new Fail(1, "参数错误：type");
            long in = 0, out = 0;
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> m : a.logs) {
                int money = (int) m.get("money");
                if (!Instant.ofEpochSecond((long) m.get("created_at")).atZone(ZoneId.systemDefault()).toString().startsWith(month)) continue;
                if (money > 0) in += money;
                else out += money;
                if (type.equals("all") || type.equals(money > 0 ? "income" : "expenditure")) l.add(0, m);
            }
            return map("list", pg(l, r), "money_count", map("income", in, "expenditure", String.valueOf(out)));
        });
        on("api/user/balance_passwd", (r, u, a) -> {
            String pw = r.get("balance_passwd");
            if (!pw.matches("\\d{6}")) throw new Fail(1, "请输入6位数字密码");
            if (!r.get("old_balance_passwd").isEmpty()) {
                if (!u.balance_passwd || !r.get("old_balance_passwd").equals(u.pay_passwd)) throw new Fail(1, "原支付密码错误");
            } else {
                checkSms(u.tel, r.get("code"));
                smsCodes.remove(u.tel);
            }
            u.pay_passwd = pw;
            u.balance_passwd = true;
            return "";
        });
        on("api/payment/transfer_cash", (r, u, a) -> {
            String type = r.get("type");
            if (!str(data.getAsJsonObject("settings").getAsJsonObject("transfer_switch"), type).equals("1"))
                throw new Fail(1, "暂不支持该提现方式");
            if (type.equals("wechat") && u.wechat_id.isEmpty()) throw new Fail(2040, "当前用户暂未绑定微信");
            if (type.equals("alipay") && u.bank_info.get("alipay_no").isEmpty()) throw new Fail(2041, "当前用户暂未绑定支付宝");
            if (u.card_no.isEmpty()) throw new Fail(2030, "用户未实名");
            if (!u.balance_passwd) throw new Fail(2032, "请先设置支付密码");
            int money;
            try {
                money = new BigDecimal(r.get("money")).movePointRight(2).intValueExact();
            } catch (RuntimeException e) {
                money = 0;
            }
            if (money <= 0) throw new Fail(1, "请输入正确的提现金额");
            if (money > u.balance) throw new Fail(2031, "用户余额不足");
            u.balance -= money;
            a.transfers.add(0, map("id", ++seq, "type", type, "money", money, "status", 0, "created_at", now(), "updated_at", now()));
            moneyLog(u, 1, -money, "提现", 0);
            return me(u);
        });
        on("api/operate/transfer_logs", (r, u, a) -> pg(a.transfers, r));

        // service and messages
        on("api/operate/common_problem", (r, u, a) -> pg(objs(list("problems")), r));
        on("api/operate/common_problem_answer/", (r, u, a) -> {
            JsonObject p = find("problems", r.tail, "问题不存在");
            if (!r.q.containsKey("zan")) return p;
            a.zans.put(num(p, "id"), r.num("zan", 0));
            return "";
        });
        on("api/operate/feedback", (r, u, a) -> {
            a.feedback.add(map("content", r.need("content", "请输入反馈内容"), "created_at", now()));
            return "";
        });
        on("api/operate/custser_list", (r, u, a) -> pg(a.asked, r));
        on("api/operate/custser_list/common", (r, u, a) -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (JsonObject p : objs(list("problems"))) l.add(kf(num(p, "id"), str(p, "question"), str(p, "answer"), STARTED));
            return pg(l, r);
        });
        on("api/operate/custser_quest", (r, u, a) -> {
            String q = r.need("question", "请输入您的问题"), answer = str(data, "kf_reply");
            for (JsonObject p : objs(list("problems")))
                if (q.contains(str(p, "question")) || str(p, "question").contains(q)) answer = str(p, "answer");
            Map<String, Object> m = kf(++seq, q, answer, now());
            a.asked.add(m);
            return m;
        });
        on("api/operate/push_msgs/", (r, u, a) -> {
            if (!r.tail.matches("system_msg|recommend2you")) throw new Fail(1, "消息类型不存在");
            List<Map<String, Object>> l = new ArrayList<>();
            for (JsonObject m : objs(list("push_msgs")))
                if (str(m, "type").equals(r.tail))
                    l.add(0, map("id", num(m, "id"), "push_msg_id", str(m, "id"), "status", a.read.contains(num(m, "id")) ? 1 : 0, "push_msg", m));
            return pg(l, r);
        });
        on("api/operate/read_push_msg/", (r, u, a) -> {
            String[] p = r.tail.split("/");
            if (p.length != 2 || !p[1].equals("update")) throw new Fail(404, "接口不存在");
            a.read.add(num(find("push_msgs", p[0], "消息不存在"), "id"));
            return "";
        });
        on("api/operate/push_msg_num", (r, u, a) -> {
            Map<String, Object> n = map("system_msg", 0, "recommend2you", 0);
            for (JsonObject m : objs(list("push_msgs")))
                if (!a.read.contains(num(m, "id"))) n.merge(str(m, "type"), 1, (x, y) -> (int) x + (int) y);
            return n;
        });

        // daren: money logs of type 2 are daren subsidies, of type 3 share income
        on("api/daren/invite_list", (r, u, a) -> pg(a.invites, r));
        on("api/daren/order_list", (r, u, a) -> pg(a.darenOrders, r));
        on("api/daren/share_money", (r, u, a) -> map("share_money", sum(a, 3, 0)));
        on("api/daren/money_log/daren", (r, u, a) -> pg(logs(a, 2), r));
        on("api/daren/money_log/share", (r, u, a) -> pg(logs(a, 3), r));
        on("api/daren/ulink", (r, u, a) -> map("url", str(data, "invite_link") + "?code=" + u.id, "nickname", u.nickname, "img", u.img,
                "bg_img", data.getAsJsonObject("settings").getAsJsonArray("daren_invite_bg").get(0).getAsString()));
    }

    /** update_info: whichever of its groups of fields the request sends (the avatar comes as the upload "img"). */
    static Object updateInfo(Req r, User u, Acct a) throws Fail {
        Map<String, String> q = r.q;
        if (q.containsKey("nickname")) u.nickname = r.need("nickname", "请输入昵称");
        if (q.containsKey("sex")) u.sex = r.num("sex", 0);
        if (q.containsKey("card_no")) {
            String name = r.need("name", "请输入真实姓名");
            if (!r.get("card_no").matches("\\d{17}[\\dXx]")) throw new Fail(1, "请输入正确的身份证号");
            u.name = name;
            u.card_no = r.get("card_no").toUpperCase();
        }
        if (q.containsKey("en_push")) u.en_push = r.num("en_push", 1) == 0 ? 0 : 1;
        if (q.containsKey("alipay_no")) {
            String name = r.need("alipay_name", "请输入支付宝实名"), no = r.need("alipay_no", "请输入支付宝账号");
            u.bank_info.put("alipay_name", name);
            u.bank_info.put("alipay_no", no);
        }
        if (q.containsKey("bank_no")) {
            String name = r.need("bank_name", "请输入持卡人姓名"), bank = r.need("bank_info", "请选择开户银行");
            if (!r.get("bank_no").matches("\\d{16,19}")) throw new Fail(1, "请输入正确的银行卡号");
            u.bank_info.put("name", name);
            u.bank_info.put("bank", bank);
            u.bank_info.put("no", r.get("bank_no"));
        }
        if (q.containsKey("wechat_openid")) {
            String openid = r.need("wechat_openid", "微信授权失败，请重试");
            for (User x : users) if (x != u && openid.equals(x.wechat_openid)) throw new Fail(1, "该微信已绑定其他账号");
            u.wechat_openid = u.wechat_id = openid;
            u.wechat_nickname = r.get("wechat_nickname");
        }
        if (q.containsKey("invite_code")) {
            User by = null;
            for (User x : users) if (x != u && String.valueOf(x.id).equals(r.get("invite_code"))) by = x;
            if (by == null) throw new Fail(1, "邀请码不存在");
            if (u.continue_invite_code == 0) throw new Fail(1, "您已填写过邀请码");
            u.continue_invite_code = 0;
            inviters.put(u.id, by);
            acct(by).invites.add(0, map("id", u.id, "nickname", u.nickname, "img", u.img, "created_at", now()));
        }
        if (q.containsKey("code")) {
            String tel = newTel(r, u);
            checkSms(u.tel, r.get("old_code"));
            checkSms(tel, r.get("code"));
            smsCodes.remove(u.tel);
            smsCodes.remove(tel);
            u.tel = tel;
        }
        if (q.containsKey("img")) {
            byte[] img = q.get("img").getBytes(StandardCharsets.ISO_8859_1);
            if (img.length == 0) throw new Fail(1, "请选择图片");
            String name = "u" + u.id + "-" + ++seq;
            images.put(name, img);
            u.img = UPLOADS + name;
        }
        return me(u);
    }

    /** The user as the app stores it; bankInfo is bank_info as JSON. */
    static User me(User u) {
        u.bankInfo = GSON.toJson(u.bank_info);
        return u;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static <T> List<T> pg(List<T> l, Req r) throws Fail {
        int page = r.num("page", 1), size = num(data, "page_size"), from = Math.min(l.size(), (page - 1) * size);
        if (page < 1) throw new Fail(1, "页码错误");
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    static JsonObject find(String list, String id, String msg) throws Fail {
        try {
            JsonObject o = byId(list, Integer.parseInt(id));
            if (o != null) return o;
        } catch (NumberFormatException ignored) {
        }
        throw new Fail(1, msg);
    }

    static Map<String, Object> addr(Acct a, String id) throws Fail {
        for (Map<String, Object> m : a.addrs) if (String.valueOf(m.get("id")).equals(id)) return m;
        throw new Fail(1, "收货地址不存在");
    }

    static String newTel(Req r, User u) throws Fail {
        String tel = tel(r);
        for (User x : users) if (x.tel.equals(tel)) throw new Fail(1, x == u ? "新手机号不能与原手机号相同" : "该手机号已被注册");
        return tel;
    }

    /** The shows an actor plays in, soonest first. */
    static List<JsonObject> actorShows(JsonObject act) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject s : objs(list("shows"))) if (s.getAsJsonArray("actors").contains(act.get("id"))) l.add(brief(s));
        l.sort(Comparator.comparingLong(b -> b.get("start_at").getAsLong()));
        return l;
    }

    /** favor/{add|delete}: follows or unfollows o; count (if any) is o's number of followers. */
    static Object favor(Req r, Set<Integer> set, JsonObject o, String count) throws Fail {
        boolean add = r.tail.equals("add");
        if (!add && !r.tail.equals("delete")) throw new Fail(404, "接口不存在");
        if ((add ? set.add(num(o, "id")) : set.remove(num(o, "id"))) && count != null) o.addProperty(count, num(o, count) + (add ? 1 : -1));
        return "";
    }

    static Map<String, Object> kf(int id, String question, String answer, long at) {
        return map("id", id, "question", question, "answer", answer, "status", 1, "created_at", at, "updated_at", at);
    }

    /** Records a change of u's money: type 1 withdrawal, 2 daren subsidy, 3 share income, 4 recharge. */
    static void moneyLog(User u, int type, int money, String desc, int oth) {
        acct(u).logs.add(map("id", ++seq, "user_id", u.id, "money", money, "desc", desc, "status", 1, "type", type, "oth_id", oth,
                "created_at", now(), "updated_at", now()));
    }

    /** u becomes a daren: an inviter who is a daren earns settings daren.invited_daren as a daren subsidy. */
    static void becameDaren(User u) throws Fail {
        u.is_daren = 1;
        User by = inviters.get(u.id);
        if (by == null || by.is_daren != 1) return;
        moneyLog(by, 2, Orders.fen(str(Orders.settings("daren"), "invited_daren")), "邀请" + u.nickname + "成为达人", u.id);
        acct(by).logs.get(acct(by).logs.size() - 1).put("daren", map("id", u.id, "img", u.img, "nickname", u.nickname));
    }

    static List<Map<String, Object>> logs(Acct a, int type) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> m : a.logs) if ((int) m.get("type") == type) l.add(0, m);
        return l;
    }

    static long sum(Acct a, int type, long since) {
        long s = 0;
        for (Map<String, Object> m : logs(a, type)) if ((long) m.get("created_at") >= since) s += (int) m.get("money");
        return s;
    }
}
