/*
 * Drives the order, payment and resale presenters against the test backend and checks the stock
 * counts, order states and balances it reports. Each step attaches a presenter to a view from
 * `view(...)` and reads the arguments of the named callback through `next`, so a step only passes
 * once that callback fires. The helpers `remain`, `lock` and `status` each build a fresh presenter
 * per call. Money goes in as yuan strings and comes back as fen, so "760" becomes 76000. Later
 * steps run as whichever account `signIn` or `use` last selected.
 */
package com.sx.bibo.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sx.bibo.BackendTest;
import com.sx.bibo.db.db.UserDb;
import com.sx.bibo.mvp.contract.BuyTurnTicketView;
import com.sx.bibo.mvp.contract.MainTurnView;
import com.sx.bibo.mvp.contract.MyMoneyPutView;
import com.sx.bibo.mvp.contract.NewTurnView;
import com.sx.bibo.mvp.contract.OrderConfirmView;
import com.sx.bibo.mvp.contract.OrderDetailView;
import com.sx.bibo.mvp.contract.OrderView;
import com.sx.bibo.mvp.contract.QpView;
import com.sx.bibo.mvp.contract.ShowInfoView;
import com.sx.bibo.mvp.contract.TurnOutUserView;
import com.sx.bibo.mvp.model.ConcertTicketsBean;
import com.sx.bibo.mvp.model.ConcertTimesBean;
import com.sx.bibo.mvp.model.LockTurnTicketBean;
import com.sx.bibo.mvp.model.OrderBean;
import com.sx.bibo.mvp.model.OrderConfirmBean;
import com.sx.bibo.mvp.model.OrderDetailBean;
import com.sx.bibo.mvp.model.OrderPayAli;
import com.sx.bibo.mvp.model.OrderPayWechat;
import com.sx.bibo.mvp.model.OrderUnionpay;
import com.sx.bibo.mvp.model.QpListBean;
import com.sx.bibo.mvp.model.ResaleBean;
import com.sx.bibo.mvp.model.ShowInfoBean;
import com.sx.bibo.mvp.model.TurnDetailBean;
import com.sx.bibo.mvp.model.TurnListBean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Orders, payment and resale through the presenters against the backend stand-in (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class OrdersAndResaleTest extends BackendTest {

    /**
     * Scans every time slot and every tier of the show for the ticket id and answers its remaining
     * count. An unknown id throws instead of returning 0, so a wrong id cannot pass as "sold out".
     */
    private int remain(int show, long ticket) throws Exception {
        ShowInfoPresenter info = new ShowInfoPresenter();
        info.attachView(view(ShowInfoView.View.class));
        info.getShowInfo(String.valueOf(show));
        for (ConcertTimesBean t : ((ShowInfoBean) next("onGetShowInfoSuccess")[0]).getConcert_times())
            for (ConcertTicketsBean k : t.getConcert_tickets()) if (k.getId() == ticket) return k.getRemain_num();
        throw new AssertionError("no ticket " + ticket);
    }

    /** Locks num tickets of show 5's only tier (120 yuan at 80%), answering the order id. */
    private long lock(OrderConfirmPresenter confirm, int num) throws InterruptedException {
        // The price argument is the yuan total: 120 at 80% is 96 per ticket, so num 1 sends "96"
        // and num 2 sends "192".
        confirm.lock_ticket(5, 501L, 5011L, num, 0L, String.valueOf(96 * num), 0L);
        return ((OrderConfirmBean) next("onSuccess")[0]).getOrder_id();
    }

    /**
     * Reads the status string from a fresh order-detail request, so it reflects what the backend
     * holds rather than any cached list.
     */
    private String status(long order) throws InterruptedException {
        OrderDetailPresenter detail = new OrderDetailPresenter();
        detail.attachView(view(OrderDetailView.View.class));
        detail.detail(String.valueOf(order));
        return ((OrderDetailBean) next("onOrderDetailSuccess")[0]).getStatus();
    }

    @Test
    public void lockingTakesTicketsFromStockAndCancellingReturnsThem() throws Exception {
        signIn();
        int before = remain(1, 1011);
        OrderConfirmPresenter confirm = new OrderConfirmPresenter();
        confirm.attachView(view(OrderConfirmView.View.class));
        // Locks 2 tickets of tier 1011 for a total of "760" yuan; the list below reports the same
        // order as 76000, the amount in fen (760 × 100).
        confirm.lock_ticket(1, 101L, 1011L, 2, 0L, "760", 0L);
        long id = ((OrderConfirmBean) next("onSuccess")[0]).getOrder_id();
        // Stock drops by the locked count as soon as the lock succeeds, before any payment.
        assertEquals(before - 2, remain(1, 1011));
        confirm.lock_ticket(1, 101L, 1012L, 1, 0L, "931", 0L);
        // Index 1 of the `onFailure` arguments carries the server message, here the
        // not-enough-tickets text for tier 1012.
        assertEquals("余票不足", next("onFailure")[1]);

        OrderPresenter orders = new OrderPresenter();
        orders.attachView(view(OrderView.View.class));
        orders.status_list(1, "lock");
        OrderBean locked = ((List<OrderBean>) next("onOrderSuccess")[0]).get(0);
        assertEquals(id, locked.getId());
        assertEquals(76000, locked.getMoney());
        // A locked order carries a positive countdown, which marks it as reserved rather than
        // paid.
        assertTrue(locked.getExpire_in() > 0);
        orders.update(String.valueOf(id), "cancel");
        next("onOrderUpdateSuccess");
        // Cancelling gives both tickets back, so the count returns exactly to its value before the
        // lock.
        assertEquals(before, remain(1, 1011));
        assertEquals("cancel", status(id));
        // A second cancel of the same order must fail, because the order is no longer locked.
        orders.update(String.valueOf(id), "cancel");
        next("onOrderUpdateFailure");
    }

    /**
     * Starting an Alipay or WeChat payment, or a balance recharge, only produces the data handed
     * to the billing service; nothing is confirmed here, so order and balance stay as they were.
     */
    @Test
    public void billingServicesLeaveOrdersAndBalanceUnpaid() throws Exception {
        signIn();
        OrderConfirmPresenter confirm = new OrderConfirmPresenter();
        confirm.attachView(view(OrderConfirmView.View.class));
        long id = lock(confirm, 1);
        BuyTurnTicketPresenter pay = new BuyTurnTicketPresenter();
        pay.attachView(view(BuyTurnTicketView.View.class));
        pay.aliPay(String.valueOf(id), null);
        OrderPayAli ali = (OrderPayAli) next("onAliPaySuccess")[0];
        // The Alipay order string holds the one-ticket total of 96 yuan, written with two
        // decimals.
        assertTrue(ali.getOrdered().contains("total_amount=96.00"));
        pay.weixinPay(String.valueOf(id), null);
        assertFalse(((OrderPayWechat) next("onWXPaySuccess")[0]).getOrdered().getPrepayid().isEmpty());
        // Both pay starts leave the order in "lock", since no payment was confirmed.
        assertEquals("lock", status(id));

        MyMoneyPutPresenter recharge = new MyMoneyPutPresenter();
        recharge.attachView(view(MyMoneyPutView.View.class));
        // Two rounds show that each recharge start returns a fresh order string while the balance
        // stays 0, so repeated starts never add up to credit.
        for (int i = 0; i < 2; i++) {
            recharge.recharge_alipay("100", 2); // UnionPay
            OrderUnionpay union = (OrderUnionpay) next("onSuccessBalance")[0];
            assertFalse(union.getOrdered().isEmpty());
            assertEquals(0, union.getBalance());
        }
    }

    /** Sets the pay password through api/user/balance_passwd, a path of the account part of the stand-in. */
    @Test
    public void balancePaymentChecksPasswordAndBalance() throws Exception {
        // The returned user is kept because `payPassword` needs it later.
        UserDb user = signIn();
        OrderConfirmPresenter confirm = new OrderConfirmPresenter();
        confirm.attachView(view(OrderConfirmView.View.class));
        long id = lock(confirm, 1);
        OrderPresenter orders = new OrderPresenter();
        orders.attachView(view(OrderView.View.class));
        // Before any pay password is set, the failure code at index 0 is 2017.
        orders.unifiedorder_balance(id, "", "123456");
        assertEquals(2017, next("onBalanceFailure")[0]);

        payPassword(user);
        orders.unifiedorder_balance(id, "", "654321");
        // With a password set, a wrong one fails with the wrong-password message at index 1.
        assertEquals("支付密码错误", next("onBalanceFailure")[1]);
        orders.unifiedorder_balance(id, "", "123456");
        Object[] poor = next("onBalanceFailure");
        // The right password with an empty balance fails with code 2015, and index 2 carries the
        // current balance, 0.
        assertEquals(2015, poor[0]);
        assertEquals(0L, poor[2]);

        // A confirmed recharge of 100 yuan makes the balance 10000 fen, enough for one 9600-fen
        // ticket.
        recharge("100");
        orders.unifiedorder_balance(id, "", "123456");
        next("onBalanceSuccess");
        assertEquals("payed", status(id));
        // Paying a second one-ticket order leaves 10000 − 9600 = 400 fen, short of the 9600
        // needed, so it fails and reports 400 as the balance.
        orders.unifiedorder_balance(lock(confirm, 1), "", "123456");
        assertEquals(10000L - 9600, next("onBalanceFailure")[2]);
    }

    /**
     * One account posts a resale and may not buy it; a second account finds it on the square,
     * locks it, pays and confirms. The order then shows as paid for the buyer and as waiting to
     * ship for the seller.
     */
    @Test
    public void resalePostedByOneUserIsBoughtByAnother() throws Exception {
        UserDb seller = signIn();
        // The seller's phone number keeps the resale name unique, so the square lookup below can
        // match it.
        String name = "转让" + seller.getTel();
        TurnOutUserPresenter post = new TurnOutUserPresenter();
        post.attachView(view(TurnOutUserView.View.class));
        // The price is given as "250" yuan; the detail below reports it as 25000 fen.
        post.submit(name, "一张看台票", "2030-01-02  19:30:00", "A区1排1座", "城北体育场", "250", 1, "", null);
        next("onSuccess");
        NewTurnPresenter mine = new NewTurnPresenter();
        mine.attachView(view(NewTurnView.View.class));
        mine.resale_status_list(1, "pass");
        TurnListBean posted = ((List<TurnListBean>) next("onTurnSuccess")[0]).get(0);
        assertEquals(name, posted.getConcert_name());
        String id = String.valueOf(posted.getId());
        BuyTurnTicketPresenter buy = new BuyTurnTicketPresenter();
        buy.attachView(view(BuyTurnTicketView.View.class));
        buy.lock_personal_resale(id, 1, 25000L, null);
        // The backend refuses a lock on one's own resale with the message at index 1 of
        // `onLockFailure`.
        assertEquals("不能购买自己转让的票", next("onLockFailure")[1]);

        // Signing in again switches the following calls to another account, which the seller-id
        // check below relies on.
        signIn();
        MainTurnPresenter square = new MainTurnPresenter();
        square.attachView(view(MainTurnView.View.class));
        square.resale_square(1);
        ResaleBean offered = ((List<ResaleBean>) next("onResaleSuccess")[0]).get(0);
        assertEquals(posted.getId(), offered.getId());
        assertEquals(seller.getId(), offered.getUser().getId());
        buy.detail(id);
        TurnDetailBean detail = (TurnDetailBean) next("onDetailSuccess")[0];
        assertEquals(25000, detail.getResale_ticket().getPrice());
        // A lock expiry of 0 means no buyer holds the ticket yet.
        assertEquals(0L, detail.getLock_info().getExp());
        buy.lock_personal_resale(id, 1, 25000L, null);
        String order = ((LockTurnTicketBean) next("onLockSuccess")[0]).getOrder_id();
        buy.aliPay(order, null);
        // The trade number from the Alipay answer is confirmed, after which the order is listed as
        // "payed".
        confirm(((OrderPayAli) next("onAliPaySuccess")[0]).getOut_trade_no());

        QpPresenter bought = new QpPresenter();
        bought.attachView(view(QpView.View.class));
        bought.personal_resales("payed", 1);
        QpListBean got = ((List<QpListBean>) next("onQpSuccess")[0]).get(0);
        // The buyer's paid list shows the order id from the lock, linked back to the posted
        // resale.
        assertEquals(order, String.valueOf(got.getId()));
        assertEquals(posted.getId(), got.getResale_apply().getId());
        // Switching back to the seller shows the sold resale moved from "pass" to "wait_ship".
        use(seller);
        mine.resale_status_list(1, "wait_ship");
        assertEquals(posted.getId(), ((List<TurnListBean>) next("onTurnSuccess")[0]).get(0).getId());

        // a second resale ordered and handed to the billing service in one call
        post.submit(name, "一张看台票", "2030-01-02  19:30:00", "A区1排1座", "城北体育场", "250", 1, "", null);
        next("onSuccess");
        mine.resale_status_list(1, "pass");
        // The first resale has left "pass", so the only entry, and hence `get(0)`, is the second
        // one.
        int second = ((List<TurnListBean>) next("onTurnSuccess")[0]).get(0).getId();
        signIn();
        buy.resale_unifiedorder("alipay", second, 1, "25000", null, null, null);
        // `resale_unifiedorder` locks and starts payment in one call; the Alipay string holds 250
        // yuan with two decimals.
        assertTrue(((OrderPayAli) next("onAliPaySuccess")[0]).getOrdered().contains("total_amount=250.00"));
    }
}
