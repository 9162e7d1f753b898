/*
 * Stand-in for the app's backend server: the paths of orders, payment, resale, ticket requests and daren payments
 * (ApiService sections 订单详情接口, 求票广场接口, 票务行情接口, 需求、票务支付, 我要出售接口, 达人专用, and
 * order/status_list, order/lock_personal_resale, resale/user_needs), and the upload of resale photos to the object store
 * (sts-server: the store's temporary credentials and its callback). A balance payment is made here; Alipay, WeChat
 * and UnionPay only get the parameters their SDKs take, and what they are to pay stays unpaid until the provider's
 * confirmation, which api/payment/notify stands for: nothing in the app calls it, only tests do.
 */
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Keeps orders, resales, ticket requests and pending payments in static in-memory lists and a map,
 * and serves every path listed above from that shared state, with money held as integer fen
 * converted from yuan strings by fen(). Each route registered through on() first cancels any
 * "lock" order older than LOCK_SECONDS: a ticket order's tier stock is returned, and a resale
 * purchase frees its resale for another buyer. Buying a ticket locks stock and creates a "lock"
 * order. pay() then either takes the whole sum from the balance and calls paid() at once, or
 * passes the rest to bill(), which stores a Payment under the trade number until notify removes it
 * and completes the order, recharge or daren purchase. paid() marks the coupon used, adds to the
 * buyer's totals, moves a bought resale to "wait_ship" and credits daren income. Resales and
 * ticket requests move between string or numeric states only through their update routes, which
 * check the owner and the current state first.
 */
class Orders extends Catalogue {
    static final int LOCK_SECONDS = 300;
    static final List<Order> orders = new ArrayList<>();
    static final List<Resale> resales = new ArrayList<>();
    static final List<Need> needs = new ArrayList<>();
    /** Payments handed to a billing service, by out_trade_no, until notify confirms them. */
    static final Map<String, Payment> pending = new HashMap<>();
    static int trades;

    static class Owned {
        final User user;
        final long created = now();

        Owned(User user) {
            this.user = user;
        }
    }

    /** A ticket order (type "ticket") or the purchase of a personal resale (type "resale"). */
    static class Order extends Owned {
        int sharer, id = orders.size() + 1, concert_id, time_id, ticket_id, price, num = 1, discount = 100, money, balance_pay, addr_id, resale_num;
        final String type, out_trade_no = tradeNo("BB");
        String status = "lock", resale_status = "", payment_no = "", payment_time = "";
        Resale resale;
        Map<String, Object> coupon;

        Order(User user, String type) {
            super(user);
            this.type = type;
        }
    }

    /** Tickets offered by a user: of one of their orders (order set) or of their own (a personal resale). */
    static class Resale extends Owned {
        int id = resales.size() + 1, price, total = 1, bought_num, free_ship;
        String status, concert_name, ticket_info, concert_addr, desc = "", waybill_num = "", waybill_name = "";
        long concert_time;
        JsonArray imgs = new JsonArray();
        Order order, buyer;
        Need need;

        Resale(User user) {
            super(user);
        }
    }

    /** A ticket request: its fields as the request that made or last changed it sent them. */
    static class Need extends Owned {
        int id = needs.size() + 1, status = 1;
        Req asked;

        Need(User user) {
            super(user);
        }
    }

    static class Payment {
        final User user;
        final int amount;
        final Order order;
        final boolean daren;

        Payment(User user, int amount, Order order, boolean daren) {
            this.user = user;
            this.amount = amount;
            this.order = order;
            this.daren = daren;
        }
    }

    /** A route that first closes the orders whose time to pay is up. */
    static void on(String path, Route r) {
        route(path, q -> {
            for (Order o : orders) if (o.status.equals("lock") && o.created + LOCK_SECONDS <= now()) cancel(o);
            return r.answer(q);
        });
    }

    static void init() {
        // orders
        on("api/order/lock_ticket", r -> {
            User u = r.login();
            JsonObject s = show(r.get("concert_id")), t = tier(s, r.num("concert_time_id", 0), r.num("concert_ticket_id", 0));
            int num = r.num("num", 0), max = Integer.parseInt(str(settings("view_tip"), "max_buy_num"));
            if (num < 1 || num > max) throw new Fail(1, "每单限购" + max + "张");
            if (num > num(t, "remain_num")) throw new Fail(2001, "余票不足");
            Order o = new Order(u, "ticket");
            o.concert_id = num(s, "id");
            o.time_id = num(t, "concert_time_id");
            o.ticket_id = num(t, "id");
            o.num = num;
            o.price = num(t, "price");
            o.discount = num(t, "discount");
            o.money = o.price * num * o.discount / 100;
            if ((o.coupon = coupon(u, r.num("user_coupon_id", 0), o.money, s)) != null) o.money -= num((JsonObject) o.coupon.get("coupon"), "money");
            o.balance_pay = Math.max(0, Math.min(r.num("balance_pay", 0), Math.min(u.balance, o.money)));
            stock(o, -num);
            orders.add(o);
            return map("order_id", o.id);
        });
        on("api/order/detail/", r -> view(order(r, r.tail)));
        on("api/order/status_list/", r -> {
            String st = r.tail;
            return pageOf(mine(orders, r, o -> o.type.equals("ticket") && (st.equals("2resale")
                    ? o.status.equals("payed") && !o.resale_status.equals("apply") : o.status.equals(st))), r, Orders::view);
        });
        on("api/order/personal_resales/", r -> pageOf(mine(orders, r, o -> o.type.equals("resale")
                && o.status.equals(r.tail.equals("back_ticket") ? "refund" : r.tail)), r, Orders::view));
        on("api/order/update/", r -> {
            String[] p = (r.tail + "/").split("/");
            Order o = order(r, p[0]);
            String to = p[1], was = o.status;
            if (!(to.equals("cancel") ? was.equals("lock") : to.equals("delete") ? was.matches("cancel|geted|refund")
                    : was.equals("shipped") && (to.equals("geted") || to.equals("refund") && o.resale != null)))
                throw new Fail(2020, "当前订单状态不能进行该操作");
            if (to.equals("cancel")) cancel(o);
            else o.status = to;
            if (o.resale != null && to.matches("geted|refund")) o.resale.status = to.equals("geted") ? "over" : "back_ticket";
            return "";
        });
        on("api/order/add_addr/", r -> {
            String[] p = (r.tail + "/").split("/");
            Order o = order(r, p[0]);
            if (!o.type.equals("ticket") || !o.status.equals("payed") || o.resale_status.equals("apply"))
                throw new Fail(2020, "当前订单状态不能进行该操作");
            if ((o.addr_id = p[1].matches("\\d{1,9}") ? Integer.parseInt(p[1]) : 0) == 0) throw new Fail(1, "请选择收货地址");
            o.status = "shipped";
            return "";
        });
        on("api/order/add_waybill", r -> {
            Resale s = resale(r.need("resale_apply_id", "请选择转票"));
            if (s.user != r.login() || !s.status.matches("wait_ship|shipped")) throw new Fail(2020, "当前转票状态不能发货");
            s.waybill_num = r.need("waybill_num", "请输入运单号");
            s.waybill_name = r.need("waybill_name", "请输入快递公司");
            s.status = s.buyer.status = "shipped";
            return "";
        });
        on("api/order/qrcode_order/", r -> {
            Order o = order(r, r.tail);
            if (!o.type.equals("ticket") || !o.status.equals("payed")) throw new Fail(2020, "订单未支付或已取票");
            JsonObject s = byId("shows", o.concert_id), c = brief(s);
            c.add("start_at", session(s, o.time_id).get("start_at"));
            String nonce = newToken(), at = String.valueOf(now());
            return map("qrcode_info", map("nonce_str", nonce, "order_id", String.valueOf(o.id), "timestamp", at,
                    "sign", md5(o.id + "" + o.concert_id + at + nonce + str(data, "sign_salt"))), "concert", c, "venue", venue(s));
        });
        on("api/order/concert_en_resale/", r -> {
            int id = num(show(r.tail), "id");
            List<Object> l = new ArrayList<>();
            for (Order o : mine(orders, r, o -> o.concert_id == id && o.status.equals("payed") && !o.resale_status.equals("apply")))
                l.add(map("id", o.id));
            return l;
        });

        // payment
        on("api/payment/unifiedorder", r -> pay(r, order(r, r.get("order_id"))));
        on("api/payment/resale_unifiedorder", r -> {
            Order o = lockResale(r);
            try {
                return pay(r, o);
            } catch (Fail f) {
                cancel(o);
                throw f;
            }
        });
        on("api/payment/recharge", r -> {
            User u = r.login();
            int money = fen(r.need("money", "请输入充值金额"));
            if (money <= 0) throw new Fail(1, "请输入充值金额");
            return bill(r.get("type"), new Payment(u, money, null, false), tradeNo("CZ"));
        });
        on("api/payment/unified_pay_daren", r -> {
            User u = r.login();
            if (u.is_daren == 1) throw new Fail(1, "您已经是达人");
            int money = fen(str(settings("daren"), "buy_money"));
            if (!r.get("type").equals("balance")) return bill(r.get("type"), new Payment(u, money, null, true), tradeNo("DR"));
            balance(r, u, money);
            u.balance -= money;
            Account.becameDaren(u);
            return "";
        });
        on("api/payment/notify", r -> {
            Payment p = pending.remove(r.need("out_trade_no", "缺少out_trade_no"));
            if (p == null) throw new Fail(1, "支付单不存在或已确认");
            if (p.order == null) {
                if (p.daren) Account.becameDaren(p.user);
                else {
                    p.user.balance += p.amount;
                    Account.moneyLog(p.user, 4, p.amount, "充值", 0);
                }
            } else if (p.order.status.equals("lock")) {
                p.user.balance -= Math.min(p.order.balance_pay, p.user.balance);
                paid(p.order);
            } else throw new Fail(1, "订单已关闭");
            return "";
        });

        // resale
        on("api/resale/order_resale", r -> {
            User u = r.login();
            JsonArray l = JsonParser.parseString(r.need("orders", "请选择要转售的订单")).getAsJsonArray();
            List<Object[]> picked = new ArrayList<>();
            for (JsonObject e : objs(l)) {
                Order o = order(r, str(e, "id"));
                int n = num(e, "num");
                if (!o.type.equals("ticket") || !o.status.equals("payed") || o.resale_status.equals("apply"))
                    throw new Fail(2020, "订单" + o.out_trade_no + "不能转售");
                if (n < 1 || n > o.num) throw new Fail(1, "转售数量错误");
                if (fen(str(e, "money")) != o.price * n) throw new Fail(1, "转售价格已变动，请刷新后重试");
                picked.add(new Object[]{o, n});
            }
            if (picked.isEmpty()) throw new Fail(1, "请选择要转售的订单");
            for (Object[] p : picked) {
                Order o = (Order) p[0];
                JsonObject s = byId("shows", o.concert_id), v = venue(s);
                Resale x = new Resale(u);
                x.order = o;
                x.status = o.resale_status = "apply";
                x.total = o.resale_num = (int) p[1];
                x.price = o.price;
                x.concert_name = str(s, "name");
                x.concert_time = session(s, o.time_id).get("start_at").getAsLong();
                x.ticket_info = str(tier(s, o.time_id, o.ticket_id), "name");
                x.concert_addr = str(v, "name") + " " + str(v, "addr");
                resales.add(x);
            }
            return "";
        });
        on("api/resale/handle_resale", r -> {
            Resale x = new Resale(r.login());
            x.concert_name = r.need("concert_name", "求票标题不能为空");
            x.desc = r.get("desc");
            x.ticket_info = r.need("ticket_info", "请输入座位信息");
            x.concert_addr = r.need("concert_addr", "请输入演出准确地址");
            x.concert_time = time(r.need("concert_time", "请选择演出时间"));
            x.price = fen(r.need("price", "填写转让价格"));
            if (x.price <= 0) throw new Fail(1, "填写转让价格");
            x.free_ship = r.num("free_ship", 0);
            if (!r.get("imgs").isEmpty()) x.imgs = JsonParser.parseString(r.get("imgs")).getAsJsonArray();
            if (!r.get("need_ticket_id").isEmpty() && (x.need = need(r.get("need_ticket_id"))).status != 1)
                throw new Fail(1, "该求票已结束");
            x.status = "pass";
            resales.add(x);
            return "";
        });
        page("sts-server/sts.php", r -> {
            Map<String, Object> m = ObjectStore.credentials();
            m.put("StatusCode", 200);
            return m;
        });
        page("sts-server/callback.php", r -> map("Status", "Ok"));
        on("api/resale/resale_square", r -> {
            List<Resale> l = newest(resales, x -> x.order == null && x.status.equals("pass"));
            return pageOf(l, r, x -> map("id", x.id, "concert_name", x.concert_name, "concert_time", x.concert_time, "ticket_info", x.ticket_info,
                    "concert_addr", x.concert_addr, "desc", x.desc, "user", user(x.user), "resale_ticket", map("price", x.price)));
        });
        on("api/resale/detail/", r -> {
            Resale x = resale(r.tail);
            Map<String, Object> m = apply(x);
            boolean locked = x.buyer != null && x.buyer.status.equals("lock") && x.buyer.user != r.user();
            m.put("lock_info", map("exp", locked ? x.buyer.created + LOCK_SECONDS - now() : 0, "msg", locked ? "该票已被其他用户锁定，请稍后再试" : ""));
            return m;
        });
        on("api/order/lock_personal_resale", r -> map("order_id", String.valueOf(lockResale(r).id)));
        on("api/resale/personal_list/", r -> pageOf(mine(resales, r, x -> x.order == null && x.status.equals(r.tail)), r, Orders::apply));
        on("api/resale/status_list/", r -> {
            String st = r.tail.equals("applying") ? "apply|pass|wait_ship|shipped" : r.tail.equals("invalid") ? "cancel|reject|back_ticket" : r.tail;
            return pageOf(mine(resales, r, x -> x.status.matches(st)), r, x -> {
                Map<String, Object> m = map("id", x.id, "resale_apply_id", x.id, "order_id", x.order == null ? 0 : x.order.id,
                        "start_at", x.concert_time, "name", x.concert_name, "price", x.price, "total", x.total, "bought_num", x.bought_num,
                        "remain_num", x.total - x.bought_num, "user_id", x.user.id, "status", x.status, "resale_apply", apply(x));
                if (x.order != null) {
                    m.putAll(parts(x.order));
                    m.putAll(map("concert_id", x.order.concert_id, "concert_time_id", x.order.time_id, "concert_ticket_id", x.order.ticket_id,
                            "order", map("id", x.order.id, "out_trade_no", x.order.out_trade_no, "num", x.order.num)));
                }
                return m;
            });
        });
        on("api/resale/update/", r -> {
            String[] p = (r.tail + "/").split("/");
            Resale x = resale(p[0]);
            if (x.user != r.login()) throw new Fail(1, "转票不存在");
            if (p[1].equals("cancel") && x.status.matches("apply|pass") && x.buyer == null) {
                x.status = "cancel";
                if (x.order != null) x.order.resale_status = "cancel";
            } else if (p[1].equals("delete") && x.status.matches("over|cancel|reject|back_ticket")) x.status = "delete";
            else throw new Fail(2020, "当前转票状态不能进行该操作");
            return "";
        });

        // ticket requests
        Route ask = r -> {
            User u = r.login();
            Need n = r.tail.isEmpty() ? null : need(r.tail);
            if (n != null && (n.user != u || n.status != 1)) throw new Fail(2020, "该求票不能修改");
            r.need("name", "请输入求票标题");
            if (fen(r.need("lower_price", "请输入最低价")) > fen(r.need("upper_price", "请输入最高价")))
                throw new Fail(1, "最低价不能高于最高价");
            if (n == null) needs.add(n = new Need(u));
            n.asked = r;
            return "";
        };
        on("api/resale/need_ticket", ask);
        on("api/resale/need_ticket/", ask);
        on("api/resale/need_detail/", r -> {
            Need n = need(r.tail);
            Map<String, Object> info = need(n);
            info.put("user", user(n.user));
            List<Object> offers = new ArrayList<>();
            for (Resale x : newest(resales, x -> x.need == n && !x.status.equals("delete"))) offers.add(apply(x));
            return map("info", info, "resale_applys", offers);
        });
        on("api/resale/need_square", r -> pageOf(newest(needs, n -> n.status == 1), r, n -> {
            Map<String, Object> m = need(n);
            m.put("user", user(n.user));
            return m;
        }));
        on("api/resale/user_needs", r -> pageOf(mine(needs, r, n -> n.status == 1), r, Orders::need));
        on("api/resale/need_up/", r -> {
            String[] p = (r.tail + "/").split("/");
            Need n = need(p[0]);
            if (n.user != r.login() || n.status != 1 || !p[1].equals("cancel")) throw new Fail(2020, "该求票不能进行该操作");
            n.status = 0;
            return "";
        });
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String tradeNo(String prefix) {
        return prefix + now() + String.format("%04d", ++trades);
    }

    static JsonObject settings(String name) {
        return data.getAsJsonObject("settings").getAsJsonObject(name);
    }

    static int fen(String yuan) throws Fail {
        try {
            return new BigDecimal(yuan.trim()).movePointRight(2).intValueExact();
        } catch (RuntimeException e) {
            throw new Fail(1, "金额格式错误");
        }
    }

    static long time(String s) throws Fail {
        try {
            return LocalDateTime.parse(s.trim().replaceAll("\\s+", " "), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                    .atZone(ZoneId.systemDefault()).toEpochSecond();
        } catch (RuntimeException e) {
            throw new Fail(1, "演出时间格式错误");
        }
    }

    static JsonObject session(JsonObject show, int timeId) throws Fail {
        for (JsonObject t : objs(show.getAsJsonArray("sessions"))) if (num(t, "id") == timeId) return t;
        throw new Fail(1, "场次不存在");
    }

    static JsonObject tier(JsonObject show, int timeId, int ticketId) throws Fail {
        for (JsonObject k : objs(session(show, timeId).getAsJsonArray("concert_tickets"))) if (num(k, "id") == ticketId) return k;
        throw new Fail(1, "票档不存在");
    }

    /** Moves num tickets of an order's tier into (negative) or back out of the sold ones. */
    static void stock(Order o, int num) throws Fail {
        JsonObject t = tier(byId("shows", o.concert_id), o.time_id, o.ticket_id);
        t.addProperty("remain_num", num(t, "remain_num") + num);
        t.addProperty("bought_num", num(t, "bought_num") - num);
        t.addProperty("status", num(t, "remain_num") > 0 ? 1 : 0);
    }

    /** The user's unused coupon id (none for 0) if it fits an order of money for show s; paying uses it (status 2). */
    static Map<String, Object> coupon(User u, int id, int money, JsonObject s) throws Fail {
        if (id == 0) return null;
        for (Map<String, Object> c : Account.acct(u).coupons) {
            JsonObject k = (JsonObject) c.get("coupon");
            if ((int) c.get("id") != id || (int) c.get("status") != 1) continue;
            int type = num(k, "type_id");
            if (money < num(k, "condition") || type != 0 && type != num(s, "type_id") && type != num(s, "type_sub_id"))
                throw new Fail(1, "该优惠券不满足使用条件");
            return c;
        }
        throw new Fail(1, "优惠券不存在或已使用");
    }

    static void cancel(Order o) throws Fail {
        o.status = "cancel";
        if (o.resale != null) o.resale.buyer = null;
        else stock(o, o.num);
    }

    static void paid(Order o) throws Fail {
        o.status = "payed";
        if (o.coupon != null) o.coupon.put("status", 2);
        o.payment_no = tradeNo("PN");
        o.payment_time = String.valueOf(now());
        o.user.payed_num += o.num;
        o.user.payed_money += o.money;
        if (o.resale != null) {
            o.resale.status = "wait_ship";
            o.resale.bought_num = o.resale.total;
        }
        income(o);
    }

    /**
     * A paid order earns darens settings daren.income_percent of its money: the buyer's inviter a purchase income
     * (api/daren/order_list), the daren whose invite code came with the payment a share income (money log of type 3).
     */
    static void income(Order o) throws Fail {
        int money = o.money * fen(str(settings("daren"), "income_percent")) / 10000;
        JsonObject s = byId("shows", o.concert_id);
        User by = Account.inviters.get(o.user.id), sharer = o.sharer > 0 && o.sharer <= users.size() ? users.get(o.sharer - 1) : null;
        if (s == null || money == 0) return;
        if (by != null && by.is_daren == 1) Account.acct(by).darenOrders.add(0, map("id", o.id, "order_id", o.id, "daren_id", by.id,
                "user_id", o.user.id, "concert_id", o.concert_id, "concert_time_id", o.time_id, "money", money, "status", 1,
                "created_at", now(), "user_money_log_id", 0, "user", map("id", o.user.id, "img", o.user.img, "nickname", o.user.nickname),
                "concert", map("id", o.concert_id, "name", str(s, "name"), "city_name", "", "poster", str(s, "poster"), "venue_id", num(s, "venue_id"))));
        if (sharer != null && sharer != o.user && sharer.is_daren == 1) Account.moneyLog(sharer, 3, money, "分享" + str(s, "name") + "收益", o.id);
    }

    /** Checks the pay password, then that the balance covers money (else 2015 with the balance in data). */
    static void balance(Req r, User u, int money) throws Fail {
        if (r.get("balance_passwd").isEmpty()) throw new Fail(2016, "请输入支付密码");
        if (u.pay_passwd.isEmpty()) throw new Fail(2017, "请先设置支付密码");
        if (!u.pay_passwd.equals(r.get("balance_passwd"))) throw new Fail(2017, "支付密码错误");
        if (u.balance < money) {
            Fail f = new Fail(2015, "余额不足，请选择其他方式支付剩余金额");
            f.data = map("balance", u.balance);
            throw f;
        }
    }

    static Object pay(Req r, Order o) throws Fail {
        User u = o.user;
        if (!o.status.equals("lock")) throw new Fail(2011, "订单已支付或已关闭");
        o.sharer = r.get("invite_code").matches("\\d{1,9}") ? Integer.parseInt(r.get("invite_code")) : 0;
        if (r.get("type").equals("balance")) {
            try {
                balance(r, u, o.money);
            } catch (Fail f) {
                if (f.code == 2015) o.balance_pay = u.balance;
                throw f;
            }
            u.balance -= o.money;
            o.balance_pay = o.money;
            paid(o);
            return map("ordered", "", "out_trade_no", o.out_trade_no, "balance", u.balance);
        }
        if (o.balance_pay > u.balance) {
            if (r.num("reset_money", 0) != 1) throw new Fail(2012, "账户余额已变动，是否按当前余额重新计算支付金额？");
            o.balance_pay = u.balance;
        }
        return bill(r.get("type"), new Payment(u, o.money - o.balance_pay, o, false), o.out_trade_no);
    }

    /** The parameters a billing service's SDK takes to pay p; p waits for notify. */
    static Object bill(String type, Payment p, String no) throws Fail {
        String amount = String.format("%d.%02d", p.amount / 100, p.amount % 100), nonce = newToken(), salt = str(data, "sign_salt");
        Object ordered;
        switch (type) {
            case "alipay":
                String q = "app_id=bibo&method=alipay.trade.app.pay&out_trade_no=" + no + "&total_amount=" + amount;
                ordered = q + "&sign=" + md5(q + salt);
                break;
            case "wechat":
                String at = String.valueOf(now()), prepay = "wx" + no;
                ordered = map("appid", "bibo", "noncestr", nonce, "package", "Sign=WXPay", "partnerid", "bibo", "prepayid", prepay,
                        "timestamp", at, "sign", md5(nonce + prepay + at + salt));
                break;
            case "unionpay":
                ordered = String.valueOf(Math.abs(no.hashCode())) + now();
                break;
            default:
                throw new Fail(1, "不支持的支付方式");
        }
        pending.put(no, p);
        return map("ordered", ordered, "out_trade_no", no, "balance", p.user.balance);
    }

    static Order lockResale(Req r) throws Fail {
        User u = r.login();
        Resale x = resale(r.need("resale_apply_id", "请选择转票"));
        if (x.user == u) throw new Fail(1, "不能购买自己转让的票");
        if (x.order != null || !x.status.equals("pass")) throw new Fail(1, "该转票已下架");
        if (x.buyer != null) throw new Fail(1, "该票已被其他用户锁定，请稍后再试");
        if (r.num("user_addr_id", 0) <= 0) throw new Fail(1, "请选择收货地址");
        Order o = new Order(u, "resale");
        o.resale = x;
        o.addr_id = r.num("user_addr_id", 0);
        o.price = o.money = x.price;
        o.balance_pay = Math.max(0, Math.min(r.num("balance_pay", 0), Math.min(u.balance, o.money)));
        orders.add(x.buyer = o);
        return o;
    }

    static Order order(Req r, String id) throws Fail {
        User u = r.login();
        for (Order o : orders) if (String.valueOf(o.id).equals(id) && o.user == u) return o;
        throw new Fail(1, "订单不存在");
    }

    static Resale resale(String id) throws Fail {
        for (Resale x : resales) if (String.valueOf(x.id).equals(id) && !x.status.equals("delete")) return x;
        throw new Fail(1, "转票不存在");
    }

    static Need need(String id) throws Fail {
        for (Need n : needs) if (String.valueOf(n.id).equals(id)) return n;
        throw new Fail(1, "求票不存在");
    }

    static <T> List<T> newest(List<T> l, Predicate<T> p) {
        List<T> out = new ArrayList<>();
        for (int i = l.size() - 1; i >= 0; i--) if (p.test(l.get(i))) out.add(l.get(i));
        return out;
    }

    /** The signed-in user's own, newest first. */
    static <T extends Owned> List<T> mine(List<T> l, Req r, Predicate<T> p) throws Fail {
        User u = r.login();
        return newest(l, x -> x.user == u && p.test(x));
    }

    interface View<T> {
        Object of(T x) throws Fail;
    }

    static <T> List<Object> pageOf(List<T> l, Req r, View<T> v) throws Fail {
        int page = r.num("page", 1), size = num(data, "page_size");
        if (page < 1) throw new Fail(1, "页码错误");
        List<Object> out = new ArrayList<>();
        for (int i = (page - 1) * size; i < l.size() && i < page * size; i++) out.add(v.of(l.get(i)));
        return out;
    }

    static Map<String, Object> user(User u) {
        return map("id", u.id, "nickname", u.nickname, "img", u.img);
    }

    /** A ticket order's show, session, tier and venue as the order beans take them. */
    static Map<String, Object> parts(Order o) throws Fail {
        JsonObject s = byId("shows", o.concert_id), v = venue(s);
        return map("concert", map("id", o.concert_id, "name", str(s, "name"), "city_name", str(city(str(v, "city_id")), "name"),
                        "poster", str(s, "poster"), "venue_id", num(s, "venue_id")),
                "concert_time", map("id", o.time_id, "start_at", session(s, o.time_id).get("start_at")),
                "concert_ticket", map("id", o.ticket_id, "name", str(tier(s, o.time_id, o.ticket_id), "name"),
                        "resale_price", o.price, "resale_price_lower", o.price, "resale_price_upper", o.price),
                "venue", map("name", str(v, "name"), "addr", str(v, "addr")));
    }

    static Map<String, Object> view(Order o) throws Fail {
        Resale x = o.resale;
        Map<String, Object> m = map("id", o.id, "pid", 0, "concert_id", o.concert_id, "concert_time_id", o.time_id,
                "concert_ticket_id", o.ticket_id, "user_id", o.user.id, "user_coupon_id", 0, "coupon_money", 0, "price", o.price,
                "num", o.num, "discount", o.discount, "balance_pay", o.balance_pay, "money", o.money, "discounted_money", o.price * o.num - o.money,
                "status", o.status, "type", o.type, "out_trade_no", o.out_trade_no, "payment_no", o.payment_no, "payment_time", o.payment_time,
                "created_at", o.created, "updated_at", o.created, "expire_in", o.status.equals("lock") ? Math.max(0, o.created + LOCK_SECONDS - now()) : 0,
                "resale_status", o.resale_status, "resale_num", o.resale_num, "resale_apply_id", x == null ? "" : String.valueOf(x.id),
                "order_addr", map("id", o.addr_id, "order_id", o.id, "name", "", "tel", "", "addr", "", "status", o.addr_id > 0 ? 1 : 0,
                        "waybill_num", x == null ? "" : x.waybill_num, "waybill_name", x == null ? "" : x.waybill_name));
        if (x != null) {
            m.put("resale_apply", apply(x));
            m.put("resale_apply_id_info", apply(x));
            return m;
        }
        m.putAll(parts(o));
        List<Object> offered = new ArrayList<>();
        for (Resale s : resales)
            if (s.order == o) offered.add(map("id", s.id, "price", s.price, "total", s.total, "bought_num", s.bought_num,
                    "remain_num", s.total - s.bought_num, "status", s.status, "created_at", s.created));
        m.put("resale_ticket", offered);
        return m;
    }

    /** A resale as the resale beans take it. */
    static Map<String, Object> apply(Resale x) {
        return map("id", x.id, "concert_name", x.concert_name, "concert_time", x.concert_time, "ticket_info", x.ticket_info,
                "concert_addr", x.concert_addr, "user_id", x.user.id, "user", user(x.user), "status", x.status, "desc", x.desc,
                "waybill_num", x.waybill_num, "imgs", x.imgs, "free_ship", x.free_ship, "created_at", x.created,
                "resale_ticket", map("id", x.id, "resale_apply_id", x.id, "price", x.price, "name", x.concert_name, "start_at", x.concert_time,
                        "order_id", x.buyer == null ? 0 : x.buyer.id, "status", x.status));
    }

    static Map<String, Object> need(Need n) throws Fail {
        Req r = n.asked;
        Map<String, Object> m = map("id", n.id, "name", r.get("name"), "desc", r.get("desc"), "user_id", n.user.id, "status", n.status,
                "created_at", n.created);
        for (String k : new String[]{"is_urgent", "is_markup", "is_mutiple"}) m.put(k, r.get(k).equals("1") ? 1 : 0);
        m.put("lower_price", fen(r.get("lower_price")));
        m.put("upper_price", fen(r.get("upper_price")));
        return m;
    }
}
