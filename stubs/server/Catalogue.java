/*
 * Stand-in for the app's backend server: the paths of cities, the start and home pages, sign-in, the show catalogue
 * and the settings (ApiService sections 公共模块, 登录模块, 搜索模块, 首页接口, 明星推荐接口, 配置页面), each answer
 * computed from the state of Server (seeded from data.json) and the request.
 */
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * Builds the answers for the city, start page, home page, settings, sign-in and show-catalogue
 * requests from the shared seeded data, users and SMS codes. init first adds derived fields to the
 * seed. Each type and subtype gets a level. Each session gets a start_at of TODAY plus its day
 * offset plus its "at" hours and minutes. Each session also gets its own copy of every tier as a
 * ticket, with remaining counts and a price log of one entry a day ending at STARTED. init then
 * registers each handler by path prefix, where r.tail holds the rest of the path, and failures are
 * raised as Fail with a code and message. Listings are built in a chain: shows filters by the
 * venue's city, category filters and sorts, brief summarises each show from the ticket fields that
 * init added, and page cuts out one page_size slice, so init must run before any request is
 * answered.
 */
class Catalogue extends Server {
    static final int DAY = 86400;

    static void init() {
        for (JsonObject t : objs(list("types"))) {
            t.addProperty("level", 1);
            for (JsonObject c : objs(t.getAsJsonArray("children"))) {
                c.addProperty("level", 2);
                c.addProperty("icon", "");
                c.addProperty("index_icon", "");
            }
        }
        // each session gets its start time and its own tickets of the show's tiers
        for (JsonObject s : objs(list("shows"))) {
            for (JsonObject time : objs(s.getAsJsonArray("sessions"))) {
                String[] at = str(time, "at").split(":");
                time.addProperty("start_at", TODAY + num(time, "day") * DAY + Integer.parseInt(at[0]) * 3600 + Integer.parseInt(at[1]) * 60);
                time.addProperty("concert_id", num(s, "id"));
                time.addProperty("status", 1);
                JsonArray tickets = new JsonArray();
                for (JsonObject tier : objs(s.getAsJsonArray("tiers"))) {
                    JsonObject k = tier.deepCopy();
                    int left = num(k, "total") - num(k, "bought");
                    k.addProperty("id", num(time, "id") * 10 + tickets.size() + 1);
                    k.addProperty("concert_time_id", num(time, "id"));
                    k.addProperty("status", left > 0 ? 1 : 0);
                    k.addProperty("tag", "");
                    k.addProperty("remain_num", left);
                    k.addProperty("bought_num", num(k, "bought"));
                    k.addProperty("hot_num", num(k, "bought"));
                    // the price trend: the tier's earlier prices ("history", one a day) then its price now
                    JsonArray logs = new JsonArray(), prices = k.has("history") ? k.getAsJsonArray("history") : new JsonArray();
                    prices.add(num(k, "price"));
                    for (int i = 0; i < prices.size(); i++) {
                        JsonObject log = new JsonObject();
                        log.addProperty("price", prices.get(i).getAsInt());
                        log.addProperty("created_at", STARTED - (prices.size() - 1 - i) * DAY);
                        logs.add(log);
                    }
                    k.add("price_logs", logs);
                    tickets.add(k);
                }
                time.add("concert_tickets", tickets);
            }
        }

        // cities
        route("api/operate/opened_city", r -> cities(c -> !shows(str(c, "code")).isEmpty()));
        route("api/operate/city_list/hot", r -> cities(c -> num(c, "hot") == 1));
        route("api/operate/city_list", r -> {
            Map<String, List<JsonObject>> byChar = new TreeMap<>();
            for (JsonObject c : cities(c -> true)) byChar.computeIfAbsent(str(c, "char"), k -> new ArrayList<>()).add(c);
            List<Map<String, Object>> groups = new ArrayList<>();
            byChar.forEach((k, v) -> groups.add(map("char", k, "list", v)));
            return map("hot_list", cities(c -> num(c, "hot") == 1), "city_list", groups);
        });
        route("api/operate/city_location", r -> city(str(data, "locate_city")));
        route("api/operate/city_name2code", r -> {
            String name = r.need("city_name", "请传入城市名称").replaceAll("市$", "");
            List<JsonObject> found = cities(c -> str(c, "name").equals(name) || str(c, "short_name").equals(name));
            if (found.isEmpty()) throw new Fail(1, "该城市暂未开通");
            return found.get(0);
        });

        // start and home pages, settings
        route("api/operate/start_page", r -> ads("start", r));
        route("api/operate/ad_config/index_page", r -> adConf(r));
        route("api/operate/ad_config/resale_square", r -> first(ads("resale_square", r)));
        route("api/operate/pop_up_ad/index", r -> popUp("index", r));
        route("api/operate/pop_up_ad/daren_succ", r -> popUp("daren_succ", r));
        route("app/", r -> ("bibo " + r.tail).getBytes(StandardCharsets.UTF_8)); // the app's downloads (new versions, videos)
        route("api/operate/version_up/", r -> {
            JsonObject v = data.getAsJsonObject("version").deepCopy();
            int sent;
            try {
                sent = Integer.parseInt(r.tail);
            } catch (NumberFormatException e) {
                throw new Fail(1, "版本号错误");
            }
            if (!r.get("platform").equals("android")) throw new Fail(1, "不支持的平台");
            if (num(v, "version") <= sent) throw new Fail(1, "已是最新版本");
            v.addProperty("need_up", true);
            return v;
        });
        route("api/operate/index_rollimg", r -> banners(cityOf(r)));
        route("api/concert/index_list", r -> indexList(cityOf(r)));
        route("api/operate/index_pageall_api", r -> {
            String city = cityOf(r);
            List<JsonObject> types = objs(list("types")); // all of them: the app picks those is_index marks
            types.sort(Comparator.comparingInt(t -> num(t, "index_sort")));
            return map("concert_list", indexList(city), "rollimg", banners(city),
                    "search_keywords", map("default", keywords("default"), "under_box", keywords("under_box")),
                    "concert_type", types, "ad_conf", adConf(r), "created_at", STARTED, "concert_none", shows(city).isEmpty());
        });
        route("api/operate/search_keyword", r -> keywords(r.get("type").isEmpty() ? "hot" : r.get("type")));
        route("api/operate/common_set/", r -> {
            JsonElement set = data.getAsJsonObject("settings").get(r.tail);
            if (set == null) throw new Fail(1, "配置不存在");
            if (r.get("name").isEmpty()) return set;
            if (!set.isJsonObject() || !set.getAsJsonObject().has(r.get("name"))) throw new Fail(1, "配置不存在");
            return set.getAsJsonObject().get(r.get("name")).getAsString();
        });
        page("api/operate/common_text/", r -> {
            if (!data.getAsJsonObject("texts").has(r.tail)) throw new Fail(1, "内容不存在");
            return str(data.getAsJsonObject("texts"), r.tail);
        });

        // sign-in
        route("api/user/send_sms", r -> {
            String tel = tel(r);
            if (!md5(tel + str(data, "sign_salt") + r.get("datetime") + r.get("nonce_str")).equals(r.get("sign")))
                throw new Fail(1003, "签名错误");
            sendSms(tel);
            return "";
        });
        route("api/user/tel_login", r -> {
            String tel = tel(r), code = r.get("code");
            checkSms(tel, code);
            boolean qq = !r.get("qq_openid").isEmpty(), wechat = !r.get("wechat_openid").isEmpty();
            User u = null;
            for (User x : users) if (x.tel.equals(tel)) u = x;
            if (u != null && (qq || wechat) && !r.get("is_combine").equals("1")) {
                String bound = qq ? u.qq_openid : u.wechat_openid;
                if (!bound.isEmpty() && !bound.equals(r.get(qq ? "qq_openid" : "wechat_openid")))
                    throw new Fail(805, "该手机号已绑定其他" + (qq ? "QQ" : "微信") + "账号，是否合并到此账号？");
            }
            smsCodes.remove(tel);
            if (u == null) {
                users.add(u = new User(tel));
                if (!r.get("nickname").isEmpty()) u.nickname = r.get("nickname");
                u.img = r.get("img").isEmpty() ? Account.BLANK : r.get("img");
            }
            if (qq) u.qq_openid = r.get("qq_openid");
            if (wechat) {
                u.wechat_openid = r.get("wechat_openid");
                u.wechat_nickname = r.get("wechat_nickname");
            }
            u.token = newToken();
            return u;
        });
        route("api/user/qq_login", r -> openLogin(r.need("qq_openid", "QQ授权失败，请重试"), true));
        route("api/user/wechat_login", r -> openLogin(r.need("wechat_openid", "微信授权失败，请重试"), false));

        // catalogue
        route("api/concert/types", r -> list("types"));
        route("api/concert/index_category", r -> page(category(r.need("type", "请选择分类"), cityOf(r)), r.num("page", 1)));
        route("api/concert/allpage", r -> {
            String city = r.need("city_code", "请选择城市");
            cityOf(r);
            int type = r.num("type_id", 0), sub = r.num("type_sub_id", 0);
            long[] range = range(r.get("start_at_rang"));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject s : shows(city))
                if ((type == 0 || num(s, "type_id") == type) && (sub == 0 || num(s, "type_sub_id") == sub)
                        && (range == null || playsIn(s, range[0], range[1]))) l.add(brief(s));
            String sort = r.get("sort");
            if (sort.equals("recent")) l.sort(Comparator.comparingInt(b -> -num(b, "hot_num")));
            if (sort.equals("upcoming")) l.sort(Comparator.comparingLong(b -> b.get("start_at").getAsLong()));
            if (sort.equals("discount")) l.sort(Comparator.comparingInt(b -> num(b, "discount")));
            return map("concert_none", shows(city).isEmpty(), "concert_list", page(l, r.num("page", 1)));
        });
        route("api/concert/search", r -> {
            String k = r.need("keyword", "请输入搜索内容").toLowerCase(), city = cityOf(r);
            User u = r.user();
            List<JsonObject> concerts = new ArrayList<>(), recommends = new ArrayList<>(), venues = new ArrayList<>();
            List<Object> actors = new ArrayList<>();
            for (JsonObject s : shows(city)) {
                StringBuilder text = new StringBuilder(str(s, "name") + str(s, "sub_name") + str(venue(s), "name"));
                for (JsonElement a : s.getAsJsonArray("actors")) text.append(str(byId("actors", a.getAsInt()), "name"));
                (text.toString().toLowerCase().contains(k) ? concerts : recommends).add(brief(s));
            }
            recommends.sort(Comparator.comparingInt(b -> -num(b, "hot_num")));
            for (JsonObject a : objs(list("actors"))) if (str(a, "name").toLowerCase().contains(k)) actors.add(actor(a, u));
            for (JsonObject v : objs(list("venues")))
                if ((city.isEmpty() || str(v, "city_id").equals(city)) && (str(v, "name") + str(v, "addr")).contains(k)) venues.add(v);
            return map("concerts", concerts, "recommends", recommends.subList(0, Math.min(4, recommends.size())),
                    "actors", actors, "venues", venues);
        });
        route("api/concert/detail/", r -> {
            JsonObject s = show(r.tail);
            User u = r.user();
            int id = num(s, "id");
            JsonObject o = new JsonObject();
            o.addProperty("subscribe", u != null && u.concerts.contains(id) ? 1 : 0);
            o.add("concert_orders", new JsonArray());
            List<JsonObject> same = category("hot", str(venue(s), "city_id"));
            same.removeIf(b -> num(b, "id") == id || num(b, "type_id") != num(s, "type_id"));
            o.add("recommends", GSON.toJsonTree(same.subList(0, Math.min(4, same.size()))));
            o.add("concert", brief(s));
            o.add("venue", venue(s));
            JsonArray actors = new JsonArray(), logs = new JsonArray();
            for (JsonElement a : s.getAsJsonArray("actors")) actors.add(GSON.toJsonTree(actor(byId("actors", a.getAsInt()), u)));
            o.add("actors", actors);
            o.add("concert_times", s.getAsJsonArray("sessions"));
            boolean left = false;
            for (JsonObject time : objs(s.getAsJsonArray("sessions"))) {
                JsonArray tickets = new JsonArray();
                for (JsonObject k : objs(time.getAsJsonArray("concert_tickets"))) {
                    left |= num(k, "remain_num") > 0;
                    tickets.add(GSON.toJsonTree(map("ticket_id", num(k, "id"), "name", str(k, "name"), "price_logs", k.get("price_logs"))));
                }
                logs.add(GSON.toJsonTree(map("time_id", num(time, "id"), "start_at", time.get("start_at"), "concert_tickets", tickets)));
            }
            o.add("price_logs", logs);
            o.addProperty("now_time", System.currentTimeMillis() / 1000);
            o.addProperty("status", num(s, "status") != 1 ? 4 : left ? 2 : 5);
            return o;
        });
        route("api/concert/ticket_desc", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject time : objs(show(r.need("concert_id", "请选择演出")).getAsJsonArray("sessions"))) {
                List<Object> descs = new ArrayList<>();
                for (JsonObject k : objs(time.getAsJsonArray("concert_tickets")))
                    descs.add(map("id", num(k, "id"), "concert_id", num(time, "concert_id"), "concert_time_id", num(time, "id"),
                            "concert_ticket_id", num(k, "id"), "content", str(k, "desc")));
                out.add(map("concert_ticket", descs));
            }
            return out;
        });
        route("api/concert/congener_price", r -> {
            List<Object> prices = new ArrayList<>();
            for (JsonObject time : objs(show(r.need("concert_id", "请选择演出")).getAsJsonArray("sessions")))
                for (JsonObject k : objs(time.getAsJsonArray("concert_tickets")))
                    prices.add(map("id", num(k, "id"), "concert_time_id", num(time, "id"), "name", str(k, "name"),
                            "price", num(k, "price"), "discount", num(k, "discount"), "congener_price", k.get("congener")));
            return map("congener_name", data.get("congener_name"), "ticket_prices", prices);
        });
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    static List<JsonObject> cities(Predicate<JsonObject> p) {
        List<JsonObject> l = objs(list("cities"));
        l.removeIf(p.negate());
        return l;
    }

    static JsonObject city(String code) {
        List<JsonObject> l = cities(c -> str(c, "code").equals(code));
        return l.isEmpty() ? null : l.get(0);
    }

    /** The request's city_code: "" stands for every city, an unknown one is a wrong request. */
    static String cityOf(Req r) throws Fail {
        String code = r.get("city_code");
        if (!code.isEmpty() && city(code) == null) throw new Fail(1, "该城市暂未开通");
        return code;
    }

    static String tel(Req r) throws Fail {
        if (!r.get("tel").matches("1\\d{10}")) throw new Fail(1001, "请输入正确的手机号码");
        return r.get("tel");
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static User openLogin(String openid, boolean qq) throws Fail {
        for (User u : users)
            if (openid.equals(qq ? u.qq_openid : u.wechat_openid)) {
                u.token = newToken();
                return u;
            }
        throw new Fail(302, "请先绑定手机号");
    }

    static JsonObject show(String id) throws Fail {
        try {
            JsonObject s = byId("shows", Integer.parseInt(id));
            if (s != null) return s;
        } catch (NumberFormatException ignored) {
        }
        throw new Fail(1, "演出不存在或已下架");
    }

    static JsonObject venue(JsonObject show) {
        return byId("venues", num(show, "venue_id"));
    }

    /** The shows playing in a city ("" for all). */
    static List<JsonObject> shows(String city) {
        List<JsonObject> l = objs(list("shows"));
        l.removeIf(s -> !city.isEmpty() && !str(venue(s), "city_id").equals(city));
        return l;
    }

    static boolean playsIn(JsonObject show, long from, long to) {
        for (JsonObject t : objs(show.getAsJsonArray("sessions"))) {
            long at = t.get("start_at").getAsLong();
            if (at >= from && at < to) return true;
        }
        return false;
    }

    /** "yyyy-MM-dd - yyyy-MM-dd" as [start of the first day, end of the last), null when empty. */
    static long[] range(String s) throws Fail {
        if (s.isEmpty()) return null;
        try {
            String[] d = s.split(" - ");
            ZoneId z = ZoneId.systemDefault();
            return new long[]{LocalDate.parse(d[0].trim()).atStartOfDay(z).toEpochSecond(),
                    LocalDate.parse(d[d.length - 1].trim()).plusDays(1).atStartOfDay(z).toEpochSecond()};
        } catch (RuntimeException e) {
            throw new Fail(1, "时间范围格式错误");
        }
    }

    static List<JsonObject> page(List<JsonObject> l, int page) throws Fail {
        if (page < 1) throw new Fail(1, "页码错误");
        int size = num(data, "page_size"), from = Math.min(l.size(), (page - 1) * size);
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    /** A show as the lists give it: its dates, lowest price and best discount come from its sessions' tickets. */
    static JsonObject brief(JsonObject s) {
        JsonObject b = new JsonObject();
        for (String k : new String[]{"id", "name", "sub_name", "type_id", "type_sub_id", "poster", "status", "hot_num", "zan_num", "is_chosen", "venue_id"})
            b.add(k, s.get(k));
        long start = Long.MAX_VALUE, end = 0;
        int low = Integer.MAX_VALUE, discount = 100;
        for (JsonObject t : objs(s.getAsJsonArray("sessions"))) {
            start = Math.min(start, t.get("start_at").getAsLong());
            end = Math.max(end, t.get("start_at").getAsLong());
            for (JsonObject k : objs(t.getAsJsonArray("concert_tickets"))) {
                low = Math.min(low, num(k, "price"));
                discount = Math.min(discount, num(k, "discount"));
            }
        }
        b.addProperty("start_at", start);
        b.addProperty("end_at", end);
        b.addProperty("lower_price", low);
        b.addProperty("discount", discount);
        JsonObject v = venue(s), c = city(str(v, "city_id"));
        b.addProperty("city_id", Long.parseLong(str(c, "code")));
        b.addProperty("city_name", str(c, "name"));
        b.add("venue", v);
        JsonObject d = new JsonObject();
        d.addProperty("concert_id", num(s, "id"));
        for (String k : new String[]{"detail", "video", "img_bikan", "img_hot"}) d.add(k, s.get(k));
        d.addProperty("imgs", "");
        b.add("concert_detail", d);
        b.addProperty("type", 0);
        return b;
    }

    static Map<String, Object> actor(JsonObject a, User u) {
        int id = num(a, "id"), concerts = 0;
        for (JsonObject s : objs(list("shows"))) if (s.getAsJsonArray("actors").contains(a.get("id"))) concerts++;
        return map("id", id, "name", str(a, "name"), "desc", str(a, "desc"), "img", str(a, "img"), "poster", str(a, "poster"),
                "sub_num", num(a, "sub_num"), "concert_num", concerts, "subscribe", u != null && u.actors.contains(id) ? 1 : 0, "selected", false);
    }

    /** The home page's lists: hot, new, bikan (must-see), day7 (the coming week), chosen (daren's picks), recommend. */
    static List<JsonObject> category(String type, String city) throws Fail {
        List<JsonObject> l = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000;
        for (JsonObject s : shows(city))
            if ((!type.equals("bikan") || num(s, "bikan") == 1) && (!type.equals("chosen") || num(s, "is_chosen") == 1)
                    && (!type.equals("day7") || playsIn(s, now, now + 7 * DAY))) l.add(brief(s));
        switch (type) {
            case "hot": case "bikan": case "chosen": l.sort(Comparator.comparingInt(b -> -num(b, "hot_num"))); break;
            case "new": l.sort(Comparator.comparingInt(b -> -num(b, "id"))); break;
            case "day7": l.sort(Comparator.comparingLong(b -> b.get("start_at").getAsLong())); break;
            case "recommend": l.sort(Comparator.comparingInt(b -> -num(b, "zan_num"))); break;
            default: throw new Fail(1, "分类不存在");
        }
        return l;
    }

    static Map<String, Object> indexList(String city) throws Fail {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String type : new String[]{"hot", "new", "bikan", "day7", "chosen", "recommend"}) m.put(type, page(category(type, city), 1));
        return m;
    }

    static List<JsonObject> banners(String city) {
        List<JsonObject> l = objs(list("banners"));
        l.removeIf(b -> !str(b, "city").isEmpty() && !str(b, "city").equals(city));
        return l;
    }

    static List<JsonObject> keywords(String type) {
        List<JsonObject> l = objs(list("keywords"));
        l.removeIf(k -> !str(k, "type").equals(type));
        return l;
    }

    /** The ads at a position for the request's city, the city's own first. */
    static List<JsonObject> ads(String position, Req r) {
        List<JsonObject> l = objs(list("ads"));
        String city = r.get("city_code");
        l.removeIf(a -> !str(a, "position").equals(position) || !str(a, "city").isEmpty() && !str(a, "city").equals(city));
        l.sort(Comparator.comparing(a -> str(a, "city").isEmpty()));
        return l;
    }

    static Object first(List<JsonObject> l) {
        return l.isEmpty() ? "" : l.get(0);
    }

    static JsonObject adConf(Req r) {
        JsonObject o = new JsonObject();
        for (String p : new String[]{"chosen_below", "new_below", "recommend_start", "recommend_end"})
            o.add(p, ads(p, r).isEmpty() ? JsonNull.INSTANCE : ads(p, r).get(0));
        return o;
    }

    /** A pop-up ad, or a list of them when mutiple is 1; "" when there is none. */
    static Object popUp(String position, Req r) throws Fail {
        List<JsonObject> l = ads(position, r);
        return r.num("mutiple", 0) == 1 ? l : first(l);
    }
}
