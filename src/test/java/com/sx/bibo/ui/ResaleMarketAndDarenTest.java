/*
 * Drives the resale market, the seller's and asker's lists and the daren purchase screens under
 * Robolectric, tapping views and reading their text as a user would. Data the screens need, such
 * as posted resales, requests, addresses, pay passwords and balances, is created first through
 * presenters (`post`, `mine`, `ready`, `refreshed`), with `signIn` and `use` choosing the account.
 * The screen helpers find fragments through nested fragment managers (`fragment`, `tab`), wait for
 * dialogs (`dialogWith`), type on the password pad (`password`) and check the next started
 * activity (`opened`). Most checks wait with `waitFor`, because list contents and dialogs only
 * appear after backend answers.
 */
package com.sx.bibo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sx.basemodule.View.MyTitleView;
import com.sx.bibo.MyAppliaction;
import com.sx.bibo.R;
import com.sx.bibo.ScreenTest;
import com.sx.bibo.db.db.UserDb;
import com.sx.bibo.db.util.UserBDUtil;
import com.sx.bibo.mvp.contract.AddAddressView;
import com.sx.bibo.mvp.contract.BuyTurnTicketView;
import com.sx.bibo.mvp.contract.NewTurnView;
import com.sx.bibo.mvp.contract.QpView;
import com.sx.bibo.mvp.contract.QpingView;
import com.sx.bibo.mvp.contract.TurnInView;
import com.sx.bibo.mvp.contract.TurnOutUserView;
import com.sx.bibo.mvp.contract.UserView;
import com.sx.bibo.mvp.model.LockTurnTicketBean;
import com.sx.bibo.mvp.model.OrderPayAli;
import com.sx.bibo.mvp.model.TurnListBean;
import com.sx.bibo.mvp.model.UserNeedsBean;
import com.sx.bibo.mvp.presenter.AddAddressPresenter;
import com.sx.bibo.mvp.presenter.BuyTurnTicketPresenter;
import com.sx.bibo.mvp.presenter.NewTurnPresenter;
import com.sx.bibo.mvp.presenter.PayConfig;
import com.sx.bibo.mvp.presenter.QpPresenter;
import com.sx.bibo.mvp.presenter.QpingPresenter;
import com.sx.bibo.mvp.presenter.TurnInPresenter;
import com.sx.bibo.mvp.presenter.TurnOutUserPresenter;
import com.sx.bibo.mvp.presenter.UserInfoPresenter;
import com.sx.bibo.ui.activity.BuyTurnTicketActivity;
import com.sx.bibo.ui.activity.DrActivity;
import com.sx.bibo.ui.activity.EditLogisticsActivity;
import com.sx.bibo.ui.activity.InvitationDetailActivity;
import com.sx.bibo.ui.activity.LoginActivity;
import com.sx.bibo.ui.activity.MainActivity;
import com.sx.bibo.ui.activity.NameActivity;
import com.sx.bibo.ui.activity.NewDrActivity;
import com.sx.bibo.ui.activity.NewTurnActivity;
import com.sx.bibo.ui.activity.PaySuccessActivity;
import com.sx.bibo.ui.activity.QpDetailActivity;
import com.sx.bibo.ui.activity.ShowInfoActivity;
import com.sx.bibo.ui.activity.TurnActivity;
import com.sx.bibo.ui.activity.TurnDetailActivity;
import com.sx.bibo.ui.activity.TurnInModifyActivity;
import com.sx.bibo.ui.activity.TurnOutUserActivity;
import com.sx.bibo.ui.fragment.MainRurnChildFragment;
import com.sx.bibo.ui.fragment.MineFragment;
import com.sx.bibo.ui.fragment.MyTurnFragment;
import com.sx.bibo.ui.fragment.NewTurnFragment;
import com.sx.bibo.ui.fragment.QpFragment;
import com.sx.bibo.ui.fragment.QpingFragment;
import com.sx.bibo.ui.fragment.TurnFragment;

import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The resale market with buying a resold ticket, my resales and requests, and becoming a daren, driven as a person would. */
@RunWith(RobolectricTestRunner.class)
public class ResaleMarketAndDarenTest extends ScreenTest {

    /**
     * Only `VISIBLE` counts as shown; `INVISIBLE` and `GONE` both read as false. The view must
     * exist, or the call fails with a null dereference.
     */
    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static int count(View root, int id) {
        // Answers -1 while the list has no adapter, so a wait such as `count >= 2` keeps waiting
        // until the data arrives.
        RecyclerView.Adapter<?> a = ((RecyclerView) root.findViewById(id)).getAdapter();
        return a == null ? -1 : a.getItemCount();
    }

    /** The fragment of the type under fm (and the fragments it hosts) that p accepts. */
    private static <F extends Fragment> F fragment(FragmentManager fm, Class<F> type, Predicate<F> p) {
        // Depth first, in the manager's list order: each fragment is tested before its own
        // children, and the first match wins.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && p.test(type.cast(f))) return type.cast(f);
            // Only added fragments are searched inside, since a fragment that is not attached has
            // no usable child manager.
            F inner = f.isAdded() ? fragment(f.getChildFragmentManager(), type, p) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    private static <F extends Fragment> View tab(FragmentActivity a, Class<F> type, Predicate<F> p) throws Exception {
        // The fragment may be created after a backend answer, so the search is repeated until it
        // succeeds, then run once more to fetch it.
        waitFor(() -> fragment(a.getSupportFragmentManager(), type, p) != null);
        // `requireView` throws if the found fragment has no view yet.
        return fragment(a.getSupportFragmentManager(), type, p).requireView();
    }

    private static Dialog dialogWith(int id) throws Exception {
        // All three conditions are needed: a dialog may exist but be closed, or an older dialog
        // may still be the latest one while the expected one is not yet open.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Types the pay password on the pad of the latest pay-password dialog. */
    private static void password(String digits) throws Exception {
        // The pad is looked up in the dialog that holds it, so only a pay-password dialog
        // satisfies the wait.
        ViewGroup pad = dialogWith(R.id.gl_keyboard).findViewById(R.id.gl_keyboard);
        // The keys 1 to 9 sit at child indexes 0 to 8 and 0 sits at index 10. "123456" taps
        // indexes 0 to 5, and "654321" taps 5 down to 0.
        for (char c : digits.toCharArray()) pad.getChildAt(c == '0' ? 10 : c - '1').performClick();
        idle();
    }

    private static String opened(Activity from, Class<?> type, String extra) {
        // `getNextStartedActivity` takes the intent off Robolectric's queue, so each call checks a
        // new start; calling it again for the same tap fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Extras are compared as strings through `String.valueOf`, so a number id and a string id
        // read alike. With no extra name given, only the target class is checked.
        return extra == null ? null : String.valueOf(next.getExtras().get(extra));
    }

    /** The signed-in user offers a ticket of their own, for the request need if given; returns its id. */
    private String post(String name, String price, String need) throws Exception {
        TurnOutUserPresenter p = new TurnOutUserPresenter();
        p.attachView(view(TurnOutUserView.View.class));
        // The resale is posted as the current account, at the given yuan price, and answers `need`
        // when `need` is set.
        p.submit(name, "因故不能去", "2030-01-02  19:30:00", "A区1排1座", "城北体育场", price, 1, "", need);
        next("onSuccess");
        // The newest "pass" entry comes first, so `get(0)` is the resale just posted; the whole
        // flow relies on that order.
        return String.valueOf(mine("pass").get(0).getId());
    }

    private List<TurnListBean> mine(String state) throws Exception {
        NewTurnPresenter p = new NewTurnPresenter();
        p.attachView(view(NewTurnView.View.class));
        p.resale_status_list(1, state);
        return (List<TurnListBean>) next("onTurnSuccess")[0];
    }

    /**
     * Reloads the account from the backend and makes it the current user through `use`, so local
     * checks see the server's state, such as balance and daren flag.
     */
    private UserDb refreshed() throws Exception {
        UserInfoPresenter info = new UserInfoPresenter();
        info.attachView(view(UserView.View.class));
        info.userInfo();
        return use((UserDb) next("onUserInfoSuccess")[0]);
    }

    /** Gives u a real name, pay password 123456 and, if asked, an address and that much balance (yuan). */
    private UserDb ready(UserDb u, boolean address, String balance) throws Exception {
        if (address) {
            AddAddressPresenter addr = new AddAddressPresenter();
            addr.attachView(view(AddAddressView.View.class));
            // The contact name typed here is what the buy screen later shows as the delivery name.
            addr.addr_submit(0, 1, "王小二", "13700000000", "北京市", "北京市", "朝阳区", "建国路1号");
            next("onSubmitSuccess");
        }
        // The real name is set before the pay password, and the balance is recharged last.
        realName();
        payPassword(u);
        if (balance != null) {
            // `balance` is in yuan: "300" later shows as ¥300 and becomes 30000 fen.
            recharge(balance);
        }
        // The refreshed user is returned so callers see the recharged balance rather than the
        // value from sign-in.
        return refreshed();
    }

    /** The pay switches and the daren price, as the featured tab loads them. */
    private static void payConfig() throws Exception {
        // Both configs are requested, then the test waits until the pay switches are present and
        // the daren price is no longer "0", so screens read loaded values.
        new PayConfig().payConfig(null);
        new PayConfig().darenConfig();
        waitFor(() -> MyAppliaction.Companion.getPayConfig() != null && !MyAppliaction.Companion.getDarenMoney().equals("0"));
    }

    @Test
    public void resaleSquareListsTheNewestResalesAndOpensOne() throws Exception {
        // The posts come from one account and the square is viewed from another.
        signIn();
        String older = post("转让周末演唱会门票一张", "250", null);
        post("转让话剧首演门票两张", "380.5", null);
        signIn();
        // The `type` extra of 1 opens the main screen on the resale tab, as the checked tab shows.
        MainActivity main = start(MainActivity.class, new Intent().putExtra("type", 1));
        assertTrue(((Checkable) main.findViewById(R.id.checked_turn)).isChecked());
        View square = tab(main, MainRurnChildFragment.class, f -> true);
        waitFor(() -> count(square, R.id.rv_list) >= 2);
        RecyclerView rows = laidOut(square, R.id.rv_list);
        // The newest resale is listed first, and the price "380.5" is shown with two decimals as
        // ¥380.50.
        assertEquals("转让话剧首演门票两张", text(rows.getChildAt(0), R.id.tv_title_name));
        assertEquals("¥380.50", text(rows.getChildAt(0), R.id.tv_pice));
        View second = rows.getChildAt(1);
        assertEquals("转让周末演唱会门票一张", text(second, R.id.tv_title_name));
        assertEquals("A区1排1座", text(second, R.id.tv_turn_info));
        assertEquals("城北体育场", text(second, R.id.tv_turn_address));
        tap(second);
        // Tapping the older row opens the detail screen with that resale's id.
        assertEquals(older, opened(main, TurnDetailActivity.class, "id"));

        TurnDetailActivity detail = start(TurnDetailActivity.class, new Intent().putExtra("id", older));
        waitFor(() -> "转让周末演唱会门票一张".equals(text(detail, R.id.tv_name)));
        // The detail shows the price as posted, "250", without a currency sign or decimals.
        assertEquals("250", text(detail, R.id.tv_money));
        assertEquals("包邮", text(detail, R.id.tv_type));
        assertEquals("座位信息：A区1排1座", text(detail, R.id.tv_seat));
        assertEquals("演出地点：城北体育场", text(detail, R.id.tv_address));
        tap(detail.findViewById(R.id.tv_buy));
        // Buying from the detail opens the buy screen for the same id.
        assertEquals(older, opened(detail, BuyTurnTicketActivity.class, "id"));
    }

    @Test
    public void resoldTicketIsPaidWithTheBalanceAndThePayPassword() throws Exception {
        signIn();
        String id = post("转让话剧首演门票一张", "250", null);
        // The buyer gets an address and 300 yuan. The wait below also needs the address block, so
        // it knows the address answer has arrived.
        ready(signIn(), true, "300");
        BuyTurnTicketActivity buy = start(BuyTurnTicketActivity.class, new Intent().putExtra("id", id));
        waitFor(() -> "¥250".equals(text(buy, R.id.tv_money)) && shown(buy.getWindow().getDecorView(), R.id.ll_show_address));
        assertEquals("确认交易", text(buy, R.id.tv_my_title));
        assertEquals("转让话剧首演门票一张", text(buy, R.id.tv_title));
        assertEquals("王小二", text(buy, R.id.tv_name));
        assertEquals("250", text(buy, R.id.tv_money_c));
        tap(buy.findViewById(R.id.ll_balance));
        Dialog balance = dialogWith(R.id.cb_money);
        // The balance dialog shows the buyer's 300 yuan.
        assertEquals("¥300", text(balance.getWindow().getDecorView(), R.id.tv_price));
        tap(balance.findViewById(R.id.ll_my_money));
        tap(balance.findViewById(R.id.bt_pay));
        // Choosing the balance covers the 250 yuan in full, so the amount left to pay otherwise
        // drops to "0".
        assertEquals("0", text(buy, R.id.tv_money_c));
        assertEquals("¥300", text(buy, R.id.tv_balance));

        tap(buy.findViewById(R.id.tv_buy));
        password("654321");
        // A wrong password shows the wrong-password message and the screen stays open, so a second
        // try is possible.
        waitFor(() -> "支付密码错误".equals(dialogText()));
        assertFalse(buy.isFinishing());
        tap(buy.findViewById(R.id.tv_buy));
        password("123456");
        // The right password finishes the buy screen and opens the success screen with the price
        // and the title.
        waitFor(buy::isFinishing);
        PaySuccessActivity paid = follow(buy, PaySuccessActivity.class);
        assertEquals("250", text(paid, R.id.tv_money));
        assertEquals("转让话剧首演门票一张", text(paid, R.id.tv_name));
        // The balance after paying is 300 − 250 = 50 yuan, that is 5000 fen.
        assertEquals(5000, refreshed().getBalance());
    }

    @Test
    public void otherPayMethodsLeaveTheResoldTicketUnpaidAndLockedToOthers() throws Exception {
        signIn();
        String id = post("转让音乐节门票一张", "180", null);
        ready(signIn(), true, null);
        // The pay switches must be loaded, or the UnionPay row below would not be shown.
        payConfig();
        BuyTurnTicketActivity buy = start(BuyTurnTicketActivity.class, new Intent().putExtra("id", id));
        waitFor(() -> "180".equals(text(buy, R.id.tv_money_c)) && shown(buy.getWindow().getDecorView(), R.id.ll_show_address));
        tap(buy.findViewById(R.id.tv_buy));
        View pay = dialogWith(R.id.cb_zfb).getWindow().getDecorView();
        assertEquals("确认支付180元", text(pay, R.id.bt_pay));
        assertTrue(shown(pay, R.id.ll_yl)); // UnionPay, switched on by the server
        tap(pay.findViewById(R.id.bt_pay));
        // Paying with no method chosen is refused with a toast.
        waitToast("请先选择支付方式");
        tap(pay.findViewById(R.id.ll_alipay));
        tap(pay.findViewById(R.id.bt_pay));
        // Choosing Alipay and paying closes the method dialog without finishing the screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tap(buy.findViewById(R.id.tv_buy));
        View again = dialogWith(R.id.cb_wx).getWindow().getDecorView();
        tap(again.findViewById(R.id.ll_wx));
        tap(again.findViewById(R.id.bt_pay));

        QpPresenter orders = new QpPresenter();
        orders.attachView(view(QpView.View.class));
        // After both the Alipay and WeChat tries, the buyer has exactly one locked resale order
        // and no paid one.
        orders.personal_resales("lock", 1);
        assertEquals(1, ((List<?>) next("onQpSuccess")[0]).size());
        assertFalse(buy.isFinishing());
        // No success screen was started, since neither payment was confirmed.
        assertNull(shadowOf(buy).getNextStartedActivity());
        signIn();
        TurnDetailActivity other = start(TurnDetailActivity.class, new Intent().putExtra("id", id));
        // Another account opening the locked resale is told it is locked by someone else, and the
        // buy button starts nothing.
        waitFor(() -> "该票已被其他用户锁定，请稍后再试".equals(dialogText()));
        tap(other.findViewById(R.id.tv_buy));
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    /** "我的转票" (TurnActivity): what is on sale, one cancelled and then listed as void. */
    @Test
    public void myResalesOnSaleAreCancelledIntoTheVoidTab() throws Exception {
        signIn();
        post("转让周末演唱会门票一张", "250", null);
        post("转让话剧首演门票两张", "380", null);
        TurnActivity screen = start(TurnActivity.class);
        tap(screen.findViewById(R.id.rl_view_zpz));
        // The "on sale" tab is the `TurnFragment` at position 1; position 3, used below, is the
        // void tab.
        View selling = tab(screen, TurnFragment.class, f -> f.getPostion() == 1);
        waitFor(() -> count(selling, R.id.rv_turn) == 2);
        assertTrue(((Checkable) screen.findViewById(R.id.checked_zpz)).isChecked());
        View first = laidOut(selling, R.id.rv_turn).getChildAt(0);
        assertEquals("转让话剧首演门票两张", text(first, R.id.tv_user_title));
        assertEquals("转票中", text(first, R.id.tv_order_state));
        // The total is shown in whole yuan as posted, "380".
        assertEquals("总计：380元", text(first, R.id.tv_money));
        tap(first.findViewById(R.id.tv_cancel_turn));
        assertEquals("取消转票", dialogText());
        // Confirming the dialog cancels the newest resale, leaving the other one on sale.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        waitToast("取消转票成功!");
        assertEquals(1, count(selling, R.id.rv_turn));
        tap(screen.findViewById(R.id.rl_view_yzf));
        View voided = tab(screen, TurnFragment.class, f -> f.getPostion() == 3);
        // The void list must also be visible, not only filled, before its row is read.
        waitFor(() -> count(voided, R.id.rv_turn) == 1 && shown(voided, R.id.rv_turn));
        assertEquals("已作废", text(laidOut(voided, R.id.rv_turn).getChildAt(0), R.id.tv_order_state));

        // made again by the system (the phone turned, the process brought back), each tab keeps its kind
        TurnActivity again = Robolectric.buildActivity(TurnActivity.class).setup().recreate().get();
        View stillSelling = tab(again, TurnFragment.class, f -> f.getPostion() == 1);
        waitFor(() -> count(stillSelling, R.id.rv_turn) == 1);
    }

    /** "个人转票" (NewTurnActivity): my resales by state, one to ship and one cancelled. */
    @Test
    public void myResalesAreListedByStateToShipOrCancel() throws Exception {
        UserDb seller = signIn();
        // The first resale is bought and paid by another account below, so it moves to
        // "wait_ship"; the second stays on sale.
        String sold = post("转让周末演唱会门票一张", "250", null);
        String selling = post("转让话剧首演门票两张", "380", null);
        signIn();
        BuyTurnTicketPresenter buy = new BuyTurnTicketPresenter();
        buy.attachView(view(BuyTurnTicketView.View.class));
        buy.lock_personal_resale(sold, 1, 25000L, null);
        buy.aliPay(((LockTurnTicketBean) next("onLockSuccess")[0]).getOrder_id(), null);
        // Confirming the Alipay trade number marks the order paid; `use(seller)` then returns to
        // the seller's account.
        confirm(((OrderPayAli) next("onAliPaySuccess")[0]).getOut_trade_no());
        use(seller);

        NewTurnActivity screen = start(NewTurnActivity.class);
        // Tabs are told apart by their state string, "pass" or "wait_ship".
        View onSale = tab(screen, NewTurnFragment.class, f -> f.getState().equals("pass"));
        View toShip = tab(screen, NewTurnFragment.class, f -> f.getState().equals("wait_ship"));
        waitFor(() -> count(onSale, R.id.rv_turn) == 1 && count(toShip, R.id.rv_turn) == 1);
        View row = laidOut(onSale, R.id.rv_turn).getChildAt(0), paid = laidOut(toShip, R.id.rv_turn).getChildAt(0);
        assertEquals("转让话剧首演门票两张", text(row, R.id.tv_title));
        assertEquals("转票中", text(row, R.id.tv_order_state));
        assertEquals("总计：380元", text(row, R.id.tv_money));
        // Rows on sale hide the ship button, and paid rows hide the cancel button.
        assertFalse(shown(row, R.id.tv_sure_ship));
        assertEquals("转让周末演唱会门票一张", text(paid, R.id.tv_title));
        assertEquals("买家已付款待发货", text(paid, R.id.tv_order_state));
        assertFalse(shown(paid, R.id.tv_cancel_turn));

        View tabs = tab(screen, MyTurnFragment.class, f -> true);
        tap(tabs.findViewById(R.id.rl_view_dfh));
        assertTrue(((Checkable) tabs.findViewById(R.id.checked_dfh)).isChecked());
        tap(paid.findViewById(R.id.tv_sure_ship));
        // The ship button opens the logistics editor with the sold resale's id under
        // `resale_apply_id`.
        assertEquals(sold, opened(screen, EditLogisticsActivity.class, "resale_apply_id"));
        tap(row);
        assertEquals(selling, opened(screen, TurnDetailActivity.class, "id"));
        tap(row.findViewById(R.id.tv_cancel_turn));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        waitToast("取消转票成功!");
        assertEquals(0, count(onSale, R.id.rv_turn));
        // The backend agrees the cancelled resale left "pass", not only the list on screen.
        assertTrue(mine("pass").isEmpty());

        NewTurnActivity again = Robolectric.buildActivity(NewTurnActivity.class).setup().recreate().get();
        View stillToShip = tab(again, NewTurnFragment.class, f -> f.getState().equals("wait_ship"));
        waitFor(() -> count(stillToShip, R.id.rv_turn) == 1);
        // After recreation, the screen also hosts a `QpFragment` of type 2 besides the restored
        // tab.
        tab(again, QpFragment.class, f -> f.getType() == 2);
    }

    /** My requests (MyQpFragment / QpingFragment), one request's detail with the tickets offered for it, one cancelled. */
    @Test
    public void myRequestsShowTheirOffersAndOneIsCancelled() throws Exception {
        UserDb asker = signIn();
        TurnInPresenter ask = new TurnInPresenter();
        ask.attachView(view(TurnInView.View.class));
        // Two requests are made, with price ranges 200–500 and 100–300 yuan.
        ask.need_ticket("求两张林一舟演唱会门票", "内场优先", 1, 0, 1, "200", "500");
        next("onNeedSuccess");
        ask.need_ticket("求一张雷雨话剧的门票", "", 0, 0, 0, "100", "300");
        next("onNeedSuccess");
        QpingPresenter needs = new QpingPresenter();
        needs.attachView(view(QpingView.View.class));
        needs.user_needs(1);
        // Requests are listed newest first, so index 1 is the first one made, the 200–500 request.
        String need = String.valueOf(((List<UserNeedsBean>) next("onNeedSuccess")[0]).get(1).getId());
        signIn();
        // Another account offers a ticket for that request; `use(asker)` then returns to the
        // asker.
        String offer = post("转让林一舟演唱会内场票", "260", need);
        use(asker);

        NewTurnActivity screen = start(NewTurnActivity.class);
        tap(screen.findViewById(R.id.checked_qp));
        assertTrue(((Checkable) screen.findViewById(R.id.checked_qp)).isChecked());
        View asks = tab(screen, QpingFragment.class, f -> true);
        waitFor(() -> count(asks, R.id.rv_qp) == 2);
        RecyclerView rows = laidOut(asks, R.id.rv_qp);
        assertEquals("求一张雷雨话剧的门票", text(rows.getChildAt(0), R.id.tv_title));
        // The range is shown as min-max after a full-width colon, here "：100-300".
        assertEquals("：100-300", text(rows.getChildAt(0), R.id.tv_money));
        View first = rows.getChildAt(1);
        assertEquals("求两张林一舟演唱会门票", text(first, R.id.tv_title));
        tap(first.findViewById(R.id.tv_modify));
        assertEquals(need, opened(screen, TurnInModifyActivity.class, "id"));
        tap(first);
        assertEquals(need, opened(screen, QpDetailActivity.class, "id"));

        QpDetailActivity detail = start(QpDetailActivity.class, new Intent().putExtra("id", need));
        // The request detail lists the single ticket offered for it.
        waitFor(() -> count(detail.getWindow().getDecorView(), R.id.recyclerView) == 1);
        assertEquals("求票详情", text(detail, R.id.tv_my_title));
        assertEquals("求两张林一舟演唱会门票", text(detail, R.id.tv_title));
        assertEquals("200", text(detail, R.id.tv_money_a));
        assertEquals("500", text(detail, R.id.tv_money_b));
        View ticket = laidOut(detail.getWindow().getDecorView(), R.id.recyclerView).getChildAt(0);
        assertEquals("转让林一舟演唱会内场票", text(ticket, R.id.tv_title));
        assertEquals("260", text(ticket, R.id.tv_money));
        tap(ticket.findViewById(R.id.tv_i_like));
        // Liking the offered ticket opens the buy screen for that resale id.
        assertEquals(offer, opened(detail, BuyTurnTicketActivity.class, "id"));
        tap(detail.findViewById(R.id.tv_my_has));
        assertEquals(need, opened(detail, TurnOutUserActivity.class, "id"));

        // The newer request at row 0 is cancelled, and the older one remains.
        tap(rows.getChildAt(0).findViewById(R.id.tv_cancel_qp));
        assertEquals("取消求票", dialogText());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        waitFor(() -> count(asks, R.id.rv_qp) == 1);
        assertEquals("求两张林一舟演唱会门票", text(laidOut(asks, R.id.rv_qp).getChildAt(0), R.id.tv_title));
    }

    /** The daren offer: its price, signing in first, the three benefits it rotates through, and what buying needs. */
    @Test
    public void darenOfferShowsItsPriceAndBenefits() throws Exception {
        // Signed out, the offer shows the price and the not-open block, and buying leads to login.
        UserBDUtil.INSTANCE.outLogin();
        NewDrActivity offer = start(NewDrActivity.class);
        waitFor(() -> "99".equals(text(offer, R.id.tv_xj)));
        assertEquals("原价¥199", text(offer, R.id.tv_yj));
        assertTrue(shown(offer.getWindow().getDecorView(), R.id.ll_not_open));
        assertFalse(shown(offer.getWindow().getDecorView(), R.id.ll_open));
        tap(offer.findViewById(R.id.rl_bug));
        opened(offer, LoginActivity.class, null);

        signIn();
        NewDrActivity signedIn = start(NewDrActivity.class);
        // `performClick` is used directly, so the selection changes the texts at once, without any
        // wait.
        signedIn.findViewById(R.id.ll_c).performClick();
        assertEquals("达人及邀请人购票均可享受5～40%返利", text(signedIn, R.id.tv_not_open_text));
        assertEquals("每日领现金", text(signedIn, R.id.checked_b_b));
        signedIn.findViewById(R.id.ll_a).performClick();
        assertEquals("好友成为达人立得299返利红包", text(signedIn, R.id.tv_not_open_text));
        assertEquals("邀请拿红包", text(signedIn, R.id.checked_b_b));
        tap(signedIn.findViewById(R.id.rl_bug));
        // With the ll_a benefit selected, buying is refused with a message.
        waitFor(() -> "开通达人需购买达人礼包".equals(dialogText()));
        signedIn.findViewById(R.id.ll_c).performClick();
        tap(signedIn.findViewById(R.id.rl_bug));
        // With the ll_c benefit selected again, buying opens the pay dialog with the balance
        // option.
        dialogWith(R.id.cb_ye);
    }

    /** 我的 → 达人 (DrActivity): real name first; Alipay left unpaid; then the balance with the pay password makes a daren. */
    @Test
    public void becomingADarenIsPaidWithTheBalanceAfterAnUnpaidAlipayTry() throws Exception {
        UserDb u = signIn();
        payConfig();
        MainActivity main = start(MainActivity.class);
        tap(main.findViewById(R.id.rl_mine));
        // `DrActivity` is started by hand from the intent the Mine tab asked for.
        tap(HomeAndSearchTest.tab(main, MineFragment.class).findViewById(R.id.rl_dr));
        DrActivity dr = start(DrActivity.class, HomeAndSearchTest.asked(main, DrActivity.class));
        View root = dr.getWindow().getDecorView();
        assertTrue(shown(root, R.id.rl_dr_buy));
        assertEquals("99", text(dr, R.id.tv_money));
        tap(dr.findViewById(R.id.tv_buy));
        // Without a real name, buying asks to set one first and opens the name screen.
        assertEquals("购买达人需要实名制，现在是否去实名", dialogText());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        opened(dr, NameActivity.class, null);

        // The account gets a real name, a pay password and 100 yuan, with no address.
        ready(u, false, "100");
        tap(dr.findViewById(R.id.tv_buy));
        View choose = dialogWith(R.id.cb_ye).getWindow().getDecorView();
        assertEquals("立即支付99元", text(choose, R.id.bt_pay));
        tap(choose.findViewById(R.id.bt_pay));
        waitToast("请先选择支付方式");
        tap(choose.findViewById(R.id.ll_alipay));
        tap(choose.findViewById(R.id.bt_pay));
        // The Alipay try ends at the pay-again dialog and the daren block stays hidden.
        dialogWith(R.id.tv_pay_again); // Alipay answers unpaid
        assertFalse(shown(root, R.id.ll_dr));

        tap(dr.findViewById(R.id.tv_buy));
        View again = dialogWith(R.id.cb_ye).getWindow().getDecorView();
        tap(again.findViewById(R.id.ll_yue));
        tap(again.findViewById(R.id.bt_pay));
        password("123456");
        waitFor(() -> shown(root, R.id.ll_dr));
        assertFalse(shown(root, R.id.rl_dr_buy));
        // The local user and the server both record the daren flag.
        assertEquals(1, UserBDUtil.INSTANCE.getUser().is_daren());
        UserDb server = refreshed();
        assertEquals(1, server.is_daren());
        // 100 yuan minus the 99-yuan price leaves 1 yuan, that is 100 fen.
        assertEquals(100, server.getBalance());
    }

    /** A daren's offer page: the share posters, the invite dialog opening its show, and no second purchase. */
    @Test
    public void darenInvitesThroughTheDialogAndCannotBuyAgain() throws Exception {
        signIn();
        becomeDaren();
        refreshed();
        payConfig();

        NewDrActivity dr = start(NewDrActivity.class);
        assertTrue(shown(dr.getWindow().getDecorView(), R.id.ll_open));
        // A daren sees the open block and a list of two share posters.
        waitFor(() -> count(dr.getWindow().getDecorView(), R.id.recyclerView) == 2);
        MyTitleView title = dr.findViewById(R.id.title_view);
        assertEquals("达人收益", title.getRightView().getText().toString());
        tap(title.getRightView());
        opened(dr, InvitationDetailActivity.class, null);

        tap(dr.findViewById(R.id.tv_share));
        Dialog invite = dialogWith(R.id.iv_bg);
        tap(invite.findViewById(R.id.iv_bg));
        // Tapping the invite image opens show 1 and closes the dialog.
        assertEquals("1", opened(dr, ShowInfoActivity.class, "id"));
        assertFalse(invite.isShowing());

        tap(dr.findViewById(R.id.rl_bug));
        // Buying with nothing qualifying selected shows the not-reached message. After the second
        // poster is chosen, buying is refused because the user is already a daren.
        assertEquals("选择299返利红包未达标", dialogText());
        tap(laidOut(dr.getWindow().getDecorView(), R.id.recyclerView).getChildAt(1));
        tap(dr.findViewById(R.id.rl_bug));
        waitFor(() -> "您已经是达人".equals(dialogText()));
    }
}
