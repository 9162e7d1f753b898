/*
 * Drives the show page, ticket purchase, payment and order screens through their views, the way a
 * person would, against a running API, using the ScreenTest helpers for sign-in, waiting, tapping
 * and reading text. Small builders create server-side state directly through presenters: a locked
 * order, a paid order, an order sent to an address, and a daren user with balance and pay
 * password. Each test then opens an activity and checks what it shows. Payment hand-offs are
 * observed through EventBus events collected into a list. Several helpers read the latest dialog,
 * so a dialog must be open before its views are read.
 */
package com.sx.bibo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;
import com.sx.bibo.MyAppliaction;
import com.sx.bibo.R;
import com.sx.bibo.ScreenTest;
import com.sx.bibo.db.db.UserDb;
import com.sx.bibo.db.util.UserBDUtil;
import com.sx.bibo.mvp.contract.AddAddressView;
import com.sx.bibo.mvp.contract.BuyTurnTicketView;
import com.sx.bibo.mvp.contract.OrderConfirmView;
import com.sx.bibo.mvp.contract.OrderDetailView;
import com.sx.bibo.mvp.contract.OrderView;
import com.sx.bibo.mvp.contract.TicketGetView;
import com.sx.bibo.mvp.contract.UserView;
import com.sx.bibo.mvp.model.AddressBean;
import com.sx.bibo.mvp.model.ConcertTimesBean;
import com.sx.bibo.mvp.model.OrderConfirmBean;
import com.sx.bibo.mvp.model.OrderDetailBean;
import com.sx.bibo.mvp.model.OrderPayAli;
import com.sx.bibo.mvp.presenter.AddAddressPresenter;
import com.sx.bibo.mvp.presenter.BuyTurnTicketPresenter;
import com.sx.bibo.mvp.presenter.OrderConfirmPresenter;
import com.sx.bibo.mvp.presenter.OrderDetailPresenter;
import com.sx.bibo.mvp.presenter.OrderPresenter;
import com.sx.bibo.mvp.presenter.PayConfig;
import com.sx.bibo.mvp.presenter.TicketGetPresenter;
import com.sx.bibo.mvp.presenter.UserInfoPresenter;
import com.sx.bibo.ui.activity.DiscountActivity;
import com.sx.bibo.ui.activity.LoginActivity;
import com.sx.bibo.ui.activity.MapActivity;
import com.sx.bibo.ui.activity.NameActivity;
import com.sx.bibo.ui.activity.OrderActivity;
import com.sx.bibo.ui.activity.OrderConfirmActivity;
import com.sx.bibo.ui.activity.OrderDetailActivity;
import com.sx.bibo.ui.activity.PaySuccessActivity;
import com.sx.bibo.ui.activity.PersonalActivity;
import com.sx.bibo.ui.activity.ShowInfoActivity;
import com.sx.bibo.ui.activity.VideoActivity;
import com.sx.bibo.ui.bus.UnifiedorderBus;
import com.sx.bibo.ui.fragment.NewShowInfoLineChartFragment;
import com.sx.bibo.ui.fragment.OrderFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/** The show detail, buying tickets and paying for them, and the order lists and details, driven as a person would. */
@RunWith(RobolectricTestRunner.class)
public class ShowAndOrdersTest extends ScreenTest {

    /**
     * Trade numbers of every billing request posted on the EventBus while this test object is
     * registered; only the billing-services test registers it, so the list stays empty elsewhere.
     */
    private final List<String> billed = new ArrayList<>();

    /**
     * Called by EventBus for each UnifiedorderBus event once this object is registered; it records
     * the trade number so the test can compare requests made by different payment methods.
     */
    @Subscriber
    private void billed(UnifiedorderBus bus) {
        billed.add(bus.getOut_trade_no());
    }

    /**
     * The decor view of whichever dialog opened most recently, so a call made right after a tap
     * reads the dialog that tap opened, and a dialog closed since then can still be returned.
     */
    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Types the pay password on the keypad of the latest dialog (keys 1-9, blank, 0, delete). */
    private static void password(String digits) {
        // The keypad grid has keys 1 to 9 at children 0 to 8, a blank at 9 and 0 at 10, so '1' to
        // '9' map to c - '1' and '0' to 10; "654321" presses children 5, 4, 3, 2, 1, 0.
        ViewGroup pad = dialog().findViewById(R.id.gl_keyboard);
        for (char c : digits.toCharArray()) pad.getChildAt(c == '0' ? 10 : c - '1').performClick();
        // Lets the main looper run after the last digit, so the dialog can react to a complete
        // password before the caller checks it.
        idle();
    }

    /** The settings the main screen loads at the start: what may be bought at once, the payment methods. */
    private static void settings() throws Exception {
        // Clears the buy config first so the wait below can only succeed after a fresh load, not
        // because of a value left by an earlier test.
        MyAppliaction.Companion.setBugConfig(null);
        new PayConfig().buyConfig();
        new PayConfig().payConfig(null);
        // Both loads finish asynchronously, so this polls until the buy config and the pay config
        // are both present.
        waitFor(() -> MyAppliaction.Companion.getBugConfig() != null && MyAppliaction.Companion.getPayConfig() != null);
    }

    /**
     * Fetches the current user from the server and returns the UserDb handed to the view's
     * onUserInfoSuccess callback, so it reflects changes made by earlier calls such as a recharge.
     */
    private UserDb serverUser() throws Exception {
        UserInfoPresenter info = new UserInfoPresenter();
        info.attachView(view(UserView.View.class));
        info.userInfo();
        return (UserDb) next("onUserInfoSuccess")[0];
    }

    /** A signed-in daren with 1000 yuan and the pay password 123456, but no real name yet. */
    private UserDb daren() throws Exception {
        // The order matters: the pay password and the recharge need a signed-in user, and the user
        // is read again only after becoming a daren, so the returned record carries the new status
        // and balance.
        UserDb user = signIn();
        payPassword(user);
        recharge("1000");
        becomeDaren();
        return use(serverUser());
    }

    /** A signed-in user with a real name. */
    private void named() throws Exception {
        signIn();
        use(realName());
    }

    /** Locks one ticket of show 5 (120 yuan at 80%), answering the order id. */
    private String lockedOrder() throws Exception {
        // Creates the order through the presenter rather than the UI, so tests can start from an
        // existing unpaid order without going through the buying dialog.
        OrderConfirmPresenter lock = new OrderConfirmPresenter();
        lock.attachView(view(OrderConfirmView.View.class));
        // The "96" matches the comment above: 120 yuan at 80% is 96, the total later shown on the
        // order detail.
        lock.lock_ticket(5, 501L, 5011L, 1, 0L, "96", 0L);
        return String.valueOf(((OrderConfirmBean) next("onSuccess")[0]).getOrder_id());
    }

    /**
     * Locks an order, requests an Alipay payment for it, then confirms that payment's trade
     * number, so the order ends up paid ("payed" in the order list) without any billing service.
     */
    private String paidOrder() throws Exception {
        String id = lockedOrder();
        BuyTurnTicketPresenter pay = new BuyTurnTicketPresenter();
        pay.attachView(view(BuyTurnTicketView.View.class));
        pay.aliPay(id, null);
        confirm(((OrderPayAli) next("onAliPaySuccess")[0]).getOut_trade_no());
        return id;
    }

    /** A paid order whose tickets are sent to the user's address. */
    private String shippedOrder() throws Exception {
        String id = paidOrder();
        AddAddressPresenter add = new AddAddressPresenter();
        add.attachView(view(AddAddressView.View.class));
        // Adds a fresh address; the list requested next on page 1 is expected to show this address
        // first.
        add.addr_submit(0, -1, "王小二", "13800138000", "北京市", "市辖区", "东城区", "东四北大街59号");
        next("onSubmitSuccess");
        TicketGetPresenter get = new TicketGetPresenter();
        get.attachView(view(TicketGetView.View.class));
        get.addr_list(1);
        // Attaches the paid order to the first address on that page, which makes the order one
        // sent by post, shown as awaiting receipt.
        get.add_addr_order(id, String.valueOf(((List<AddressBean>) next("onAddressSuccess")[0]).get(0).getId()));
        next("onLoadSuccess");
        return id;
    }

    /**
     * Reads an order's current server state through the detail presenter, so tests can check
     * status strings such as "cancel" or "delete" without opening a screen.
     */
    private OrderDetailBean order(String id) throws Exception {
        OrderDetailPresenter detail = new OrderDetailPresenter();
        detail.attachView(view(OrderDetailView.View.class));
        detail.detail(id);
        return (OrderDetailBean) next("onOrderDetailSuccess")[0];
    }

    /**
     * Opens the show page for the given id and waits until the show name is filled in, which
     * signals that the detail request has answered.
     */
    private static ShowInfoActivity show(int id) throws Exception {
        ShowInfoActivity show = start(ShowInfoActivity.class, new Intent().putExtra("id", id));
        // The name starts empty, so a non-empty name means the page has data.
        waitFor(() -> text(show, R.id.tv_show_name).length() > 0);
        return show;
    }

    /**
     * Covers the whole show page: text fields, price tiers, the chart tabs and their data
     * surviving recreation, the notes, following, sharing, and the three screens reached from it.
     */
    @Test
    public void showDetailGivesSessionsTiersPriceChartNotesAndItsEntries() throws Exception {
        signIn();
        settings();
        ShowInfoActivity show = show(1);
        assertEquals("[北京站]林一舟「远方」巡回演唱会", text(show, R.id.tv_show_name));
        assertEquals("北京市朝阳区北辰东路18号", text(show, R.id.tv_address_name));
        // Two tiers are expected; row 1 is the floor tier at 980 yuan.
        RecyclerView tiers = show.findViewById(R.id.rv_pm_hot);
        assertEquals(2, tiers.getAdapter().getItemCount());
        assertEquals("内场980元", text(row(tiers, 1), R.id.tv_title));

        // the price chart: a tab per tier, each tier's prices day by day
        TabLayout tabs = show.findViewById(R.id.tabLayout);
        // The trend area must be visible before its tabs are checked; there is one tab per tier,
        // and tab 0 is the stand tier at 380 yuan.
        assertTrue(show.findViewById(R.id.ll_trend).isShown());
        assertEquals(2, tabs.getTabCount());
        assertEquals("看台380元", tabs.getTabAt(0).getText().toString());
        // Selecting tab 1 must move the pager to page 1, so tab and page stay linked.
        tabs.getTabAt(1).select();
        idle();
        assertEquals(1, ((ViewPager) show.findViewById(R.id.viewPager)).getCurrentItem());
        // Every chart fragment is collected, not only the shown one, because the pager keeps
        // neighbouring pages alive; one tier has three daily points and the other one.
        List<Integer> points = new ArrayList<>();
        for (Fragment f : show.getSupportFragmentManager().getFragments())
            if (f instanceof NewShowInfoLineChartFragment) points.add(((LineChart) f.getView().findViewById(R.id.chart)).getData().getEntryCount());
        assertTrue(points.toString(), points.contains(3) && points.contains(1));
        // Recreating the activity simulates a configuration change; each rebuilt chart fragment
        // must still hold its price logs instead of coming back empty.
        ShowInfoActivity remade = Robolectric.buildActivity(ShowInfoActivity.class, new Intent().putExtra("id", 1)).setup().recreate().get();
        waitFor(() -> text(remade, R.id.tv_show_name).length() > 0);
        List<Integer> restored = new ArrayList<>();
        for (Fragment f : remade.getSupportFragmentManager().getFragments())
            if (f instanceof NewShowInfoLineChartFragment) restored.add(((NewShowInfoLineChartFragment) f).getPrice_logs().size());
        assertTrue(restored.toString(), !restored.isEmpty() && !restored.contains(0));

        // notes: the limits of the settings, the daren show's viewing notes
        assertEquals("本节目最多购买6张（如有多张票务需求请拨打400-000-0000）", text(show, R.id.tv_xz_top));
        // The notes dialog loads the daren performance notes page from the local test server; its
        // last loaded URL is checked.
        tap(show.findViewById(R.id.tv_gyxz_all));
        assertEquals("http://127.0.0.1:8380/api/operate/common_text/performance_notes_daren",
                shadowOf((WebView) dialog().findViewById(R.id.webView)).getLastLoadedUrl());

        // follow and unfollow the show; follow its actor
        tap(show.findViewById(R.id.ll_sc));
        // Following is checked both on this page and on a freshly opened page, which proves the
        // state was saved on the server and not only in the view.
        waitToast("收藏成功");
        assertEquals("已收藏", text(show, R.id.tv_sc));
        ShowInfoActivity again = show(1);
        assertEquals("已收藏", text(again, R.id.tv_sc));
        tap(again.findViewById(R.id.ll_sc));
        waitToast("取消收藏成功");
        assertEquals("收藏", text(again, R.id.tv_sc));
        // The actors list is read from the first show page, which is still alive behind the later
        // one, and the follow state of row 0 changes in place.
        RecyclerView actors = show.findViewById(R.id.rv_actors);
        tap(row(actors, 0).findViewById(R.id.tv_gz));
        waitToast("关注成功");
        assertEquals("已关注", text(row(actors, 0), R.id.tv_gz));

        // sharing is refused by the share service: no success
        tap(show.findViewById(R.id.rl_share));
        // Sharing is only checked to produce no success toast, whatever else it shows.
        assertNotEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // the map, the actor's page, the video
        tap(show.findViewById(R.id.tv_dw));
        // Each tap should start one activity, which follow presumably picks up from the page; the
        // map and the video screen take their titles from the show.
        MapActivity map = follow(show, MapActivity.class);
        assertEquals("北京市朝阳区北辰东路18号", text(map.findViewById(R.id.title_view), R.id.tv_my_title));
        tap(row(actors, 0));
        PersonalActivity actor = follow(show, PersonalActivity.class);
        waitFor(() -> text(actor, R.id.tv_name).equals("林一舟"));
        tap(show.findViewById(R.id.rl_show_info_ic));
        VideoActivity video = follow(show, VideoActivity.class);
        assertEquals("[北京站]林一舟「远方」巡回演唱会", text(video.findViewById(R.id.title_view), R.id.tv_my_title));
    }

    /**
     * A daren buys two tickets of the second session with a coupon, gives the real name asked for, pays with the
     * balance (a wrong pay password first) and sees the payment, then the paid order.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void darenBuysTicketsWithCouponAndBalance() throws Exception {
        // Needs a daren with a balance and a pay password, and the buy and pay settings loaded,
        // before the daren buy button is used.
        daren();
        settings();
        ShowInfoActivity show = show(1);
        tap(show.findViewById(R.id.tv_dr_buy));
        View buy = dialog();
        RecyclerView sessions = buy.findViewById(R.id.rv_cc), tiers = buy.findViewById(R.id.rv_pm);
        assertEquals(2, sessions.getAdapter().getItemCount());
        // Picking session 1 must show tier row 1 as sold out; tapping that row leaves the first
        // tier picked, so the price stays 380.
        tap(row(sessions, 1));
        assertEquals(View.VISIBLE, row(tiers, 1).findViewById(R.id.tv_no).getVisibility());
        tap(row(tiers, 1)); // sold out: the first tier stays picked
        // One press of add raises the count from 1 to 2, so the total is 2 × 380 = 760.
        tap(buy.findViewById(R.id.list_shopcart_btnAdd));
        assertEquals("2", text(buy, R.id.tv_shopcart_etNum));
        assertEquals("¥380元/份", text(buy, R.id.tv_one_money));
        assertEquals("¥760", text(buy, R.id.tv_shopcar_tvTotalPrice));
        tap(buy.findViewById(R.id.bt_next));

        OrderConfirmActivity confirm = follow(show, OrderConfirmActivity.class);
        assertEquals("北京 | 北京市朝阳区北辰东路18号", text(confirm, R.id.tv_address));
        assertEquals("￥380 看台380元 x 2", text(confirm, R.id.tv_price_type));
        // The coupon screen offers two coupons; picking row 1 and confirming gives -¥20, so the
        // amount due becomes 760 - 20 = 740.
        tap(confirm.findViewById(R.id.tv_discount));
        DiscountActivity coupons = follow(confirm, DiscountActivity.class);
        RecyclerView offered = coupons.findViewById(R.id.rv_discount);
        waitFor(() -> offered.getAdapter().getItemCount() == 2);
        tap(row(offered, 1));
        tap(coupons.findViewById(R.id.tv_right));
        assertEquals("-¥20", text(confirm, R.id.tv_discount));
        // The balance dialog shows ¥1000; choosing the balance covers the whole 740, so the
        // remaining amount to pay shows ¥0.
        tap(confirm.findViewById(R.id.ll_my_money));
        assertEquals("¥1000", text(dialog(), R.id.tv_price));
        tap(dialog().findViewById(R.id.ll_my_money));
        tap(dialog().findViewById(R.id.bt_pay));
        assertEquals("¥0", text(confirm, R.id.tv_all_price));

        // The first pay attempt is refused until the presale agreement is ticked; the second asks
        // for a real name, because daren() gives none.
        tap(confirm.findViewById(R.id.bt_pay));
        waitToast("请先同意预售礼包购买协议");
        tap(confirm.findViewById(R.id.ll_yslb_xy));
        tap(confirm.findViewById(R.id.bt_pay));
        assertEquals("购票需要实名制，现在是否去实名", dialogText());
        tap(dialog().findViewById(R.id.tv_sure));
        NameActivity name = follow(confirm, NameActivity.class);
        type(name.findViewById(R.id.edit_name), "王小二");
        type(name.findViewById(R.id.edit_id), "11010519491231002X");
        tap(name.findViewById(R.id.tv_submit));
        // The name screen closes itself once the server accepts the name; after that the same pay
        // button opens the password keypad.
        waitFor(name::isFinishing);

        tap(confirm.findViewById(R.id.bt_pay));
        waitFor(() -> dialog().findViewById(R.id.gl_keyboard) != null);
        // A wrong password shows an error dialog and does not finish the screen, so the pay button
        // is tapped again and the keypad reappears.
        password("654321");
        waitFor(() -> "支付密码错误".equals(dialogText()));
        tap(confirm.findViewById(R.id.bt_pay));
        waitFor(() -> dialog().findViewById(R.id.gl_keyboard) != null);
        password("123456");
        waitToast("支付成功");
        assertTrue(confirm.isFinishing());
        PaySuccessActivity paid = follow(confirm, PaySuccessActivity.class);
        assertEquals("¥740", text(paid, R.id.tv_money));
        assertEquals("[北京站]林一舟「远方」巡回演唱会", text(paid, R.id.tv_name));
        // 1000 yuan recharged minus 740 paid leaves 260 yuan; the balance is asserted as 26000,
        // which is 260 in hundredths of a yuan.
        assertEquals(26000, serverUser().getBalance());

        // The paid order opened from the success screen must be awaiting pickup and must show the
        // same order id and total.
        tap(paid.findViewById(R.id.tv_submit_ok));
        OrderDetailActivity detail = follow(paid, OrderDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv_state).equals("待取票"));
        assertEquals(text(paid, R.id.tv_order), text(detail, R.id.tv_order_id));
        assertEquals("总计：740元", text(detail, R.id.tv_money));

        // a session without tickets offers none, not the tiers of the session picked before it
        ShowInfoActivity soldOut = show(1);
        // Reflection empties the ticket list of session 1 on a new page, so picking that session
        // must clear the tier list rather than keep the tiers of the session picked before.
        Field times = ShowInfoActivity.class.getDeclaredField("mConcertTimesList");
        times.setAccessible(true);
        ((List<ConcertTimesBean>) times.get(soldOut)).get(1).setConcert_tickets(new ArrayList<>());
        tap(soldOut.findViewById(R.id.tv_dr_buy));
        View none = dialog();
        tap(row(none.findViewById(R.id.rv_cc), 1));
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.rv_pm)).getAdapter().getItemCount());
    }

    /** Alipay, WeChat and UnionPay (the server's switch offers it) are handed the order; it stays unpaid. */
    @Test
    public void billingServicesLeaveTheOrderUnpaid() throws Exception {
        // A named user skips the real-name prompt; registration starts collecting billing events
        // and is undone in finally, so the subscriber never outlives this test.
        named();
        settings();
        EventBus.getDefault().register(this);
        try {
            ShowInfoActivity show = show(5);
            tap(show.findViewById(R.id.tv_buy_ticket));
            // Show 5 sells one ticket at 80% of 120, so the buy dialog and the pay button read 96.
            assertEquals("¥96", text(dialog(), R.id.tv_shopcar_tvTotalPrice));
            tap(dialog().findViewById(R.id.bt_next));
            OrderConfirmActivity confirm = follow(show, OrderConfirmActivity.class);
            assertEquals("8.0折", text(confirm, R.id.tv_discount_price));
            tap(confirm.findViewById(R.id.bt_pay));
            waitFor(() -> dialog().findViewById(R.id.ll_alipay) != null);
            View pay = dialog();
            assertEquals("确认支付96元", text(pay, R.id.bt_pay));
            // The UnionPay row appears only when the server config enables it.
            assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_yl).getVisibility()); // switched on by the server
            // Paying without a method is refused; Alipay and WeChat each post one billing event,
            // and the count is awaited after each.
            tap(pay.findViewById(R.id.bt_pay));
            waitToast("请先选择支付方式");
            tap(pay.findViewById(R.id.ll_alipay));
            tap(pay.findViewById(R.id.bt_pay));
            waitFor(() -> billed.size() == 1);
            tap(pay.findViewById(R.id.ll_wx));
            tap(pay.findViewById(R.id.bt_pay));
            waitFor(() -> billed.size() == 2);
            // Closing the dialog and paying again from the confirm screen opens a new pay dialog,
            // which is told apart from the old one by reference.
            tap(pay.findViewById(R.id.rl_close));

            tap(confirm.findViewById(R.id.bt_pay));
            waitFor(() -> dialog() != pay && dialog().findViewById(R.id.ll_yl) != null);
            tap(dialog().findViewById(R.id.ll_yl));
            tap(dialog().findViewById(R.id.bt_pay));
            // UnionPay answers with a cancel toast in this environment, yet it still posted a
            // third billing event.
            waitToast("取消支付!");
            assertEquals(3, billed.size());
            // Alipay and WeChat in the same dialog share a trade number; the reopened dialog uses
            // a new one. None of these payments finishes the screen or pays an order.
            assertEquals(billed.get(0), billed.get(1));
            assertNotEquals(billed.get(0), billed.get(2));
            assertFalse(confirm.isFinishing());
            OrderPresenter orders = new OrderPresenter();
            orders.attachView(view(OrderView.View.class));
            // Two orders stay locked and no order is paid.
            orders.status_list(1, "lock");
            assertEquals(2, ((List<?>) next("onOrderSuccess")[0]).size());
            orders.status_list(1, "payed");
            assertTrue(((List<?>) next("onOrderSuccess")[0]).isEmpty());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Polls the fragments until the OrderFragment for the given position has a view and returns
     * its list; several polls may add entries, and the first is used.
     */
    private static RecyclerView tab(OrderActivity orders, int position) throws Exception {
        List<RecyclerView> found = new ArrayList<>();
        waitFor(() -> {
            for (Fragment f : orders.getSupportFragmentManager().getFragments())
                if (f instanceof OrderFragment && ((OrderFragment) f).getPostion() == position && f.getView() != null)
                    found.add(f.getView().findViewById(R.id.rv_order));
            return !found.isEmpty();
        });
        return found.get(0);
    }

    /**
     * Confirms the latest dialog with its sure button; callers open a confirmation dialog first.
     */
    private static void sure() throws InterruptedException {
        tap(dialog().findViewById(R.id.tv_sure));
    }

    @Test
    public void ordersAreListedByStatusCountedDownCancelledReceivedAndDeleted() throws Exception {
        signIn();
        // Builds four orders in different states: two locked, one paid awaiting pickup, one sent
        // awaiting receipt.
        String first = lockedOrder(), second = lockedOrder(), paid = paidOrder(), sent = shippedOrder();
        OrderActivity orders = start(OrderActivity.class);
        // Tab 0 lists the paid order awaiting pickup, tab 1 the order awaiting receipt, tab 2 the
        // collected order, and tab 3 the locked orders.
        RecyclerView payed = tab(orders, 0);
        waitFor(() -> payed.getAdapter().getItemCount() == 1);
        assertEquals("待取票", text(row(payed, 0), R.id.tv_order_state));

        tap(orders.findViewById(R.id.rl_view_wait_pay));
        RecyclerView locked = tab(orders, 3);
        waitFor(() -> locked.getAdapter().getItemCount() == 2);
        String left = text(row(locked, 1), R.id.tv_order_state);
        // A lock lasts five minutes, so a fresh order shows between 4:50 and 5:00 left; waiting
        // for the text to change proves the countdown ticks.
        assertTrue(left, left.matches("(4分5\\d|5分00)秒后自动取消"));
        waitFor(() -> !text(row(locked, 1), R.id.tv_order_state).equals(left));
        // Cancelling row 1 removes it from the list; the server status of the first order becomes
        // "cancel", which assumes row 1 is the older order.
        tap(row(locked, 1).findViewById(R.id.tv_cancel_pay));
        assertEquals("是否确认取消支付订单", text(dialog(), R.id.tv_msg));
        sure();
        waitToast("取消支付成功!");
        assertEquals(1, locked.getAdapter().getItemCount());
        assertEquals("cancel", order(first).getStatus());

        // the other one opened from the list
        tap(row(locked, 0));
        OrderDetailActivity detail = follow(orders, OrderDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv_state).equals("待支付"));
        assertEquals("总计：96元", text(detail, R.id.tv_money));

        // Confirming receipt moves the sent order out of tab 1 into tab 2, where it shows as
        // collected and can be deleted.
        tap(orders.findViewById(R.id.rl_view_sh));
        RecyclerView shipped = tab(orders, 1);
        waitFor(() -> shipped.getAdapter().getItemCount() == 1);
        tap(row(shipped, 0).findViewById(R.id.tv_sh));
        sure();
        waitToast("确认收货成功!");
        assertEquals(0, shipped.getAdapter().getItemCount());

        tap(orders.findViewById(R.id.rl_view_yqp));
        RecyclerView got = tab(orders, 2);
        waitFor(() -> got.getAdapter().getItemCount() == 1);
        assertEquals("已取票", text(row(got, 0), R.id.tv_order_state));
        tap(row(got, 0).findViewById(R.id.tv_del));
        sure();
        waitToast("删除成功!");
        assertEquals(0, got.getAdapter().getItemCount());
        // Only the sent order was deleted; the second locked order and the paid order keep their
        // statuses.
        assertEquals("delete", order(sent).getStatus());
        assertEquals("lock", order(second).getStatus());
        assertEquals("payed", order(paid).getStatus());

        // made again by the system (the phone turned, the process brought back), each tab keeps its status
        OrderActivity again = Robolectric.buildActivity(OrderActivity.class).setup().recreate().get();
        RecyclerView stillPayed = tab(again, 0);
        waitFor(() -> stillPayed.getAdapter().getItemCount() == 1);
        tab(again, 1);
    }

    @Test
    public void orderDetailCountsDownAndIsCancelledReceivedAndDeleted() throws Exception {
        signIn();
        String locked = lockedOrder(), sent = shippedOrder();
        // Opens the locked order's detail; it shows the concert title, a cancel action and the
        // same five-minute countdown as the list.
        OrderDetailActivity unpaid = start(OrderDetailActivity.class, new Intent().putExtra("type", 0).putExtra("order_id", locked));
        waitFor(() -> text(unpaid, R.id.tv_state).equals("待支付"));
        assertEquals("城市交响乐团新年音乐会  -北京", text(unpaid, R.id.tv_order_title));
        assertEquals("取消支付", text(unpaid, R.id.tv_qp));
        String left = text(unpaid, R.id.tv_state_msg);
        assertTrue(left, left.matches("(4分5\\d|5分00)秒后自动取消"));
        waitFor(() -> !text(unpaid, R.id.tv_state_msg).equals(left));
        tap(unpaid.findViewById(R.id.tv_qp));
        sure();
        waitToast("取消支付成功!");
        // After cancelling, the detail shows the order as closed and hides the bottom action bar.
        waitFor(() -> text(unpaid, R.id.tv_state).equals("订单已关闭"));
        assertFalse(unpaid.findViewById(R.id.ll_bottom).isShown());

        // The sent order goes from awaiting receipt to a completed trade, then to deleted, and the
        // server status must be "delete".
        OrderDetailActivity received = start(OrderDetailActivity.class, new Intent().putExtra("type", 0).putExtra("order_id", sent));
        waitFor(() -> text(received, R.id.tv_state).equals("待收货"));
        tap(received.findViewById(R.id.tv_sure));
        sure();
        waitToast("确认收货成功!");
        waitFor(() -> text(received, R.id.tv_state).equals("交易成功"));
        tap(received.findViewById(R.id.tv_del_order));
        sure();
        waitToast("删除成功!");
        waitFor(() -> text(received, R.id.tv_state).equals("已删除"));
        assertEquals("delete", order(sent).getStatus());
    }

    /** What stops a purchase: no sign-in, a daren show for others, more tickets than allowed, an order closed elsewhere. */
    @Test
    public void buyingAndOrdersRefuseWhatTheRulesForbid() throws Exception {
        // Settings are loaded before signing out, so the limit of six tickets is known for the
        // later steps.
        settings();
        UserBDUtil.INSTANCE.outLogin();
        ShowInfoActivity anonymous = show(5);
        tap(anonymous.findViewById(R.id.tv_buy_ticket));
        // Without a signed-in user the buy button opens the login screen instead of the buy
        // dialog.
        assertEquals(LoginActivity.class.getName(), shadowOf(anonymous).getNextStartedActivity().getComponent().getClassName());

        named();
        // For a non-daren user the daren show offers only the open-daren prompt.
        ShowInfoActivity daren = show(3);
        tap(daren.findViewById(R.id.tv_dr_buy));
        assertEquals("开通达人", text(dialog(), R.id.tv_open));

        ShowInfoActivity show = show(5);
        tap(show.findViewById(R.id.tv_buy_ticket));
        View buy = dialog();
        // Six presses on top of the starting count of one give seven tickets; the dialog accepts
        // that, and the confirm screen refuses it with the limit of six.
        for (int i = 0; i < 6; i++) buy.findViewById(R.id.list_shopcart_btnAdd).performClick();
        assertEquals("7", text(buy, R.id.tv_shopcart_etNum));
        tap(buy.findViewById(R.id.bt_next));
        OrderConfirmActivity confirm = follow(show, OrderConfirmActivity.class);
        tap(confirm.findViewById(R.id.bt_pay));
        waitToast("每单限购6张");

        String id = lockedOrder();
        OrderDetailActivity detail = start(OrderDetailActivity.class, new Intent().putExtra("type", 0).putExtra("order_id", id));
        waitFor(() -> text(detail, R.id.tv_state).equals("待支付"));
        // A second presenter cancels the order on the server, so the detail screen opened earlier
        // still shows it as unpaid.
        OrderPresenter elsewhere = new OrderPresenter();
        elsewhere.attachView(view(OrderView.View.class));
        elsewhere.update(id, "cancel");
        next("onOrderUpdateSuccess");
        // Cancelling from that out-of-date screen is refused by the server with a status error.
        tap(detail.findViewById(R.id.tv_qp));
        sure();
        waitToast("当前订单状态不能进行该操作");
    }
}
