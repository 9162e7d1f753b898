package com.sx.bibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sx.bibo.db.db.UserDb;
import com.sx.bibo.db.util.UserBDUtil;
import com.sx.bibo.mvp.contract.LoginView;
import com.sx.bibo.mvp.contract.MyMoneyPutView;
import com.sx.bibo.mvp.contract.NameView;
import com.sx.bibo.mvp.contract.SetPayView;
import com.sx.bibo.mvp.model.OrderPayAli;
import com.sx.bibo.mvp.presenter.LoginPresenter;
import com.sx.bibo.mvp.presenter.MyMoneyPutPresenter;
import com.sx.bibo.mvp.presenter.NamePresenter;
import com.sx.bibo.mvp.presenter.SetPayPresenter;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.BeforeClass;
import org.simple.eventbus.EventBus;

/** Base of the tests against the backend stand-in (stubs/server, started by the build): views that record callbacks, sign-in. */
public abstract class BackendTest {

    protected final List<Object[]> calls = new ArrayList<>();

    /** A view that records each callback but the loading ones. */
    protected <V> V view(Class<V> type) {
        // The handler returns null for every method, so a view interface with a primitive return
        // type would throw on unboxing.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            // showLoading and dismissLoading are dropped, so next() sees only results.
            if (!m.getName().endsWith("Loading")) calls.add(new Object[]{m.getName(), args});
            return null;
        }));
    }

    /** Runs the main looper until the next callback arrives; checks its name and returns its arguments. */
    protected Object[] next(String name) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about 10 s, before "no answer".
        for (int i = 0; i < 1000 && calls.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse("no answer", calls.isEmpty());
        // Callbacks are taken in arrival order; an extra one stays queued for the next call.
        Object[] call = calls.remove(0);
        assertEquals(name, call[0]);
        // The proxy is handed null arguments for a callback without parameters, so this can return
        // null.
        return (Object[]) call[1];
    }

    /** Screens a test leaves open stay on the app's event bus (static), where on a device they'd go with the process. */
    @After
    public void leaveTheEventBus() throws Exception {
        // Depends on EventBus keeping its registrations in a List field named subscribers;
        // clearing it drops every screen at once.
        Field subscribers = EventBus.class.getDeclaredField("subscribers");
        subscribers.setAccessible(true);
        ((List<?>) subscribers.get(EventBus.getDefault())).clear();
    }

    @BeforeClass
    public static void serverIsUp() throws InterruptedException {
        // 200 tries at 100 ms, about 20 s; if the port never opens, this returns anyway and the
        // tests fail on their first call.
        for (int i = 0; i < 200; i++) {
            try (Socket s = new Socket("127.0.0.1", 8380)) {
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
    }

    /** The code the stand-in's SMS gateway wrote to its log for tel. */
    protected static String smsCode(String tel) throws Exception {
        // tel goes into the pattern as is, which holds for the digit-only numbers signIn makes.
        Pattern p = Pattern.compile("SMS to " + tel + ": 验证码 (\\d{4})");
        for (int i = 0; i < 50; i++) {
            String code = null;
            Matcher m = p.matcher(new String(Files.readAllBytes(Paths.get("target/server.log")), StandardCharsets.UTF_8));
            while (m.find()) code = m.group(1);
            if (code != null) return code;
            Thread.sleep(100);
        }
        throw new AssertionError("no SMS code for " + tel);
    }

    /** Signs a new user in as the login screen does and makes them the app's user. */
    protected UserDb signIn() throws Exception {
        LoginPresenter login = new LoginPresenter();
        login.attachView(view(LoginView.View.class));
        // "137" plus eight zero-padded digits: 42 gives 13700000042. A random number makes each
        // sign-in a new user.
        String tel = String.format("137%08d", new Random().nextInt(100_000_000));
        login.send_msg(tel);
        next("onSendSmsSuccess");
        login.tel_login(tel, smsCode(tel));
        return use((UserDb) next("onLoginSuccess")[0]);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** What the billing service does once paid: confirms the payment to the server. */
    protected static void confirm(String outTradeNo) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8380/api/payment/notify?out_trade_no=" + outTradeNo).openConnection();
        c.setRequestMethod("POST");
        try (InputStream in = c.getInputStream()) {
            // The \A delimiter reads the whole body as one token.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("\"err_code\":0"));
        }
    }

    /** Gives the app's user the real name 王小二; answers the user as the server now has them. */
    protected UserDb realName() throws Exception {
        NamePresenter name = new NamePresenter();
        name.attachView(view(NameView.View.class));
        name.upDateName("王小二", "11010519491231002X");
        return (UserDb) next("onUpDateNameSuccess")[0];
    }

    /** Sets the pay password 123456 with the SMS code sent to user's phone. */
    protected void payPassword(UserDb user) throws Exception {
        SetPayPresenter set = new SetPayPresenter();
        set.attachView(view(SetPayView.View.class));
        set.update_tel();
        next("onMsgSuccess");
        set.balance_passwd(smsCode(user.getTel()), "123456");
        next("onPwdSuccess");
    }

    /** Pays yuan into the app's user's balance by Alipay, confirmed by the billing service. */
    protected void recharge(String yuan) throws Exception {
        MyMoneyPutPresenter put = new MyMoneyPutPresenter();
        put.attachView(view(MyMoneyPutView.View.class));
        put.recharge_alipay(yuan, 1);
        confirm(((OrderPayAli) next("onSuccessAlipay")[0]).getOut_trade_no());
    }

    protected static UserDb use(UserDb user) {
        // Logs the previous user out first, so their stored data does not mix with the new user's.
        UserBDUtil.INSTANCE.outLogin();
        UserBDUtil.INSTANCE.setData(user);
        return user;
    }
}
