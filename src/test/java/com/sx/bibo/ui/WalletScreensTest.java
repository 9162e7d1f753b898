/*
 * Drives the wallet screens with Robolectric, acting through their views as a person would:
 * setting and changing the pay password, binding Alipay and a bank card, bills and withdrawal
 * records, and the server's refusals. Tests sign in or out with ScreenTest helpers, tap and type
 * into started activities, and wait for toasts, dialogs or list sizes before asserting. Presenters
 * are also called directly with a view from view(...), and their callbacks are read through
 * next(...), which is how the tests see what the server stored. Steps inside a test depend on the
 * server and UserBDUtil state left by the earlier steps, so their order matters.
 */
package com.sx.bibo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.sx.basemodule.Constant;
import com.sx.bibo.R;
import com.sx.bibo.ScreenTest;
import com.sx.bibo.db.db.UserDb;
import com.sx.bibo.db.util.UserBDUtil;
import com.sx.bibo.mvp.contract.BindAccountView;
import com.sx.bibo.mvp.contract.ModifyPwdView;
import com.sx.bibo.mvp.contract.MyMoneyGetView;
import com.sx.bibo.mvp.contract.UserView;
import com.sx.bibo.mvp.presenter.BindAccountPresenter;
import com.sx.bibo.mvp.presenter.ModifyPwdPresenter;
import com.sx.bibo.mvp.presenter.MyMoneyGetPresenter;
import com.sx.bibo.mvp.presenter.UserInfoPresenter;
import com.sx.bibo.ui.activity.BankCardActivity;
import com.sx.bibo.ui.activity.BillActivity;
import com.sx.bibo.ui.activity.BindAliPayActivity;
import com.sx.bibo.ui.activity.ModifyPwdActivity;
import com.sx.bibo.ui.activity.MyMoneyGetLogActivity;
import com.sx.bibo.ui.activity.SetPayActivity;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The wallet settings, bills and withdrawal records screens, driven as a person would, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest extends ScreenTest {

    /**
     * isShown is true only when the view and every ancestor are visible, so a view inside a hidden
     * container counts as not shown.
     */
    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).isShown();
    }

    /** Pulls the list up past the footer, as a finger would, to load the next page. */
    private static void pullUp(View layout) {
        // All events share one timestamp. The finger goes down at y=700, moves up in 50-pixel
        // steps from 650 to 100 (12 moves) and lifts at 100, a 600-pixel upward drag. idle() runs
        // before the caller checks the list.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 700, 0));
        for (int y = 650; y >= 100; y -= 50) layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200, 100, 0));
        idle();
    }

    /**
     * Counts adapter items, not views on screen, so rows scrolled out of view still count.
     */
    private static int rows(Activity a, int id) {
        return ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount();
    }

    /**
     * Gets the server's copy of the user by calling userInfo and taking the first argument of the
     * next onUserInfoSuccess callback. Assertions therefore see server state, not the local user
     * in UserBDUtil.
     */
    private UserDb serverUser() throws InterruptedException {
        UserInfoPresenter info = new UserInfoPresenter();
        info.attachView(view(UserView.View.class));
        info.userInfo();
        return (UserDb) next("onUserInfoSuccess")[0];
    }

    @Test
    public void payPasswordIsSetWithTheSmsCodeAndChangedWithTheOldOne() throws Exception {
        UserDb user = signIn();
        // The phone number passed as the "phone" extra is the one the screen shows in tv_phone.
        SetPayActivity set = start(SetPayActivity.class, new Intent().putExtra("phone", user.getTel()));
        assertEquals(user.getTel(), text(set.getWindow().getDecorView(), R.id.tv_phone));
        tap(set.findViewById(R.id.tv_code));
        // The countdown label is checked only after the toast and an idle pass, and it then reads
        // 59 seconds.
        waitFor(() -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
        idle();
        assertEquals("59秒后重发", text(set.getWindow().getDecorView(), R.id.tv_code));
        // A two-digit code keeps btn_next disabled. The real code from smsCode moves on to the
        // password step, where ll_code is hidden.
        type(set.findViewById(R.id.edit_code), "12");
        assertFalse(set.findViewById(R.id.btn_next).isEnabled());
        type(set.findViewById(R.id.edit_code), smsCode(user.getTel()));
        tap(set.findViewById(R.id.btn_next));
        assertFalse(shown(set, R.id.ll_code));
        // Five digits keep btn_sure disabled and six are accepted. After that, the local user
        // reports a pay password as set.
        type(set.findViewById(R.id.edit_pwd), "12345");
        assertFalse(set.findViewById(R.id.btn_sure).isEnabled());
        type(set.findViewById(R.id.edit_pwd), "123456");
        tap(set.findViewById(R.id.btn_sure));
        waitFor(() -> shown(set, R.id.ll_over));
        assertTrue(UserBDUtil.INSTANCE.getUser().getBalance_passwd());

        // a wrong old password is refused; the right one lets the new one in
        for (String old : new String[]{"654321", "123456"}) {
            ModifyPwdActivity modify = start(ModifyPwdActivity.class);
            type(modify.findViewById(R.id.edit_pwd), old);
            tap(modify.findViewById(R.id.btn_next));
            assertTrue(shown(modify, R.id.ll_new_pwd));
            type(modify.findViewById(R.id.edit_new_pwd), "111111");
            tap(modify.findViewById(R.id.btn_sure));
            // The screen lets the wrong old password through to the new-password step, and only
            // the server's refusal, shown as a dialog, stops it. With the right old password,
            // ll_over appears and 111111 becomes the new password.
            if (old.equals("654321")) waitFor(() -> "原支付密码错误".equals(dialogText()));
            else waitFor(() -> shown(modify, R.id.ll_over));
        }
        // Calling the presenter with 111111 as the old password shows that the change reached the
        // server, because the test waits for onPwdSuccess.
        ModifyPwdPresenter again = new ModifyPwdPresenter();
        again.attachView(view(ModifyPwdView.View.class));
        again.balance_passwd("111111", "222222");
        next("onPwdSuccess");
    }

    @Test
    public void alipayAndBankCardAreBoundForWithdrawals() throws Exception {
        signIn();
        BindAliPayActivity ali = start(BindAliPayActivity.class);
        type(ali.findViewById(R.id.edit_name), "王小二");
        // The name alone keeps btn_next disabled. Once the account is filled in, the bind ends
        // with the screen finishing and the success toast.
        assertFalse(ali.findViewById(R.id.btn_next).isEnabled());
        type(ali.findViewById(R.id.edit_account), "wang@example.com");
        tap(ali.findViewById(R.id.btn_next));
        waitFor(ali::isFinishing);
        assertEquals("支付宝绑定成功", ShadowToast.getTextOfLatestToast());
        // The withdrawal is tried only to see which check refuses it. The refusal code is the
        // first argument of onFailure.
        MyMoneyGetPresenter get = new MyMoneyGetPresenter();
        get.attachView(view(MyMoneyGetView.View.class));
        get.transfer("1", "alipay");
        assertEquals(2030, next("onFailure")[0]); // past the Alipay check, now stopped at the real name

        BankCardActivity card = start(BankCardActivity.class);
        type(card.findViewById(R.id.edit_name), "王小二");
        tap(card.findViewById(R.id.tv_bank));
        // Confirming without changing the picker's selection fills tv_bank with 交通银行.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        assertEquals("交通银行", text(card.getWindow().getDecorView(), R.id.tv_bank));
        // The first card number is refused on the screen, shown by tv_card_error. The second
        // differs only in its last digit and is accepted, and the screen then finishes.
        type(card.findViewById(R.id.edit_bank_card), "6222021234567890");
        tap(card.findViewById(R.id.tv_submit));
        assertTrue(shown(card, R.id.tv_card_error));
        type(card.findViewById(R.id.edit_bank_card), "6222021234567894");
        tap(card.findViewById(R.id.tv_submit));
        waitFor(card::isFinishing);
        assertFalse(shown(card, R.id.tv_card_error));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The server's bank_info holds the card, the bank and the Alipay account bound earlier,
        // all together.
        UserDb server = serverUser();
        assertEquals("6222021234567894", server.getBank_info().getNo());
        assertEquals("交通银行", server.getBank_info().getBank());
        assertEquals("wang@example.com", server.getBank_info().getAlipay_no());

        // opened again to change it, the screen shows the card kept
        BankCardActivity edit = start(BankCardActivity.class, new Intent().putExtra("type", 1));
        // With type 1, the screen fills its fields from the stored card and name.
        assertEquals("6222021234567894", text(edit.getWindow().getDecorView(), R.id.edit_bank_card));
        assertEquals("王小二", text(edit.getWindow().getDecorView(), R.id.edit_name));
    }

    @Test
    public void billsAndWithdrawalRecordsPageThroughTheWithdrawals() throws Exception {
        UserDb user = signIn();
        // Setup binds Alipay, sets the real name and pay password, and recharges 100, so the five
        // withdrawals below succeed. They total 1 + 2 + 3 + 4 + 0.5 = 10.50.
        BindAccountPresenter bind = new BindAccountPresenter();
        bind.attachView(view(BindAccountView.View.class));
        bind.bindAliPay("王小二", "wang@example.com");
        next("onBindSuccess");
        realName();
        payPassword(user);
        recharge("100");
        MyMoneyGetPresenter get = new MyMoneyGetPresenter();
        get.attachView(view(MyMoneyGetView.View.class));
        for (String money : new String[]{"1", "2", "3", "4", "0.5"}) {
            get.transfer(money, "alipay");
            next("onSuccess");
        }

        // bills: four a page, newest first, then the first withdrawal and the recharge, then no more
        BillActivity bills = start(BillActivity.class);
        waitFor(() -> rows(bills, R.id.rv_bill) == 4);
        // The header sums both directions: 10.50 out and 100 in.
        assertEquals("支出 ¥10.50 收入 ¥100", text(bills.getWindow().getDecorView(), R.id.tv_money));
        // Row 0 is the newest entry, the 0.5 withdrawal, shown as -0.50.
        View first = row(bills.findViewById(R.id.rv_bill), 0);
        assertEquals("提现", text(first, R.id.tv_name));
        assertEquals("-0.50", text(first, R.id.tv_money));
        // The second page adds the remaining two entries: the 1 withdrawal at row 4 and the
        // recharge at row 5, making 4 + 2 = 6 rows.
        pullUp(bills.findViewById(R.id.smartRefreshLayout));
        waitFor(() -> rows(bills, R.id.rv_bill) == 6);
        assertEquals("-1", text(row(bills.findViewById(R.id.rv_bill), 4), R.id.tv_money));
        assertEquals("+100", text(row(bills.findViewById(R.id.rv_bill), 5), R.id.tv_money));
        // A third pull finds nothing more. The list stays at 6 rows, and the toast equals
        // Constant.ISDOWN.
        pullUp(bills.findViewById(R.id.smartRefreshLayout));
        waitFor(() -> Constant.ISDOWN.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, rows(bills, R.id.rv_bill));

        // only income: the recharge
        tap(bills.findViewById(R.id.tv_choose));
        Dialog choose = ShadowDialog.getLatestDialog();
        // setValueInternal is called by reflection with notify set to true, so the picker reports
        // the change as a hand turn would. NumberPicker.setValue alone does not notify its
        // listener. Value 2 is the choice that filters the list down to the single income row
        // asserted below.
        Method turn = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        turn.setAccessible(true);
        turn.invoke(choose.findViewById(R.id.wheelPicker), 2, true);
        tap(choose.findViewById(R.id.tv_sure));
        waitFor(() -> rows(bills, R.id.rv_bill) == 1);
        assertEquals("充值", text(row(bills.findViewById(R.id.rv_bill), 0), R.id.tv_name));
        assertEquals("收入 ¥100", text(bills.getWindow().getDecorView(), R.id.tv_money));

        // withdrawal records: the same five, four a page
        MyMoneyGetLogActivity logs = start(MyMoneyGetLogActivity.class);
        // The records page the same way as the bills: the four newest withdrawals first, then one
        // pull adds the oldest, the 1 yuan withdrawal, at row 4.
        waitFor(() -> rows(logs, R.id.recyclerView) == 4);
        View last = row(logs.findViewById(R.id.recyclerView), 0);
        assertEquals("发起支付宝提现0.50元", text(last, R.id.tv_name));
        assertEquals("正在申请中", text(last, R.id.tv_state));
        pullUp(logs.findViewById(R.id.smartRefreshLayout));
        waitFor(() -> rows(logs, R.id.recyclerView) == 5);
        assertEquals("发起支付宝提现1元", text(row(logs.findViewById(R.id.recyclerView), 4), R.id.tv_name));
    }

    @Test
    public void screensShowTheServersRefusals() throws Exception {
        UserBDUtil.INSTANCE.outLogin(); // nobody signed in: the lists say so instead of showing anything
        BillActivity bills = start(BillActivity.class);
        // Each list reports the refusal in a dialog and leaves its adapter empty.
        waitFor(() -> "请先登录".equals(dialogText()));
        assertEquals(0, rows(bills, R.id.rv_bill));
        MyMoneyGetLogActivity logs = start(MyMoneyGetLogActivity.class);
        waitFor(() -> "请先登录".equals(dialogText()));
        assertEquals(0, rows(logs, R.id.recyclerView));

        UserDb user = signIn(); // a code that was never sent is refused, and the password stays unset
        SetPayActivity set = start(SetPayActivity.class, new Intent().putExtra("phone", user.getTel()));
        // Chooses a code that differs from the real one: 0000, or 1111 when the real code happens
        // to be 0000.
        type(set.findViewById(R.id.edit_code), "0000".equals(smsCode(user.getTel())) ? "1111" : "0000");
        tap(set.findViewById(R.id.btn_next));
        type(set.findViewById(R.id.edit_pwd), "123456");
        tap(set.findViewById(R.id.btn_sure));
        // The wrong code is not refused at btn_next. The refusal arrives as a dialog only after
        // btn_sure, ll_over stays hidden, and the local flag stays false.
        waitFor(() -> "验证码错误".equals(dialogText()));
        assertFalse(shown(set, R.id.ll_over));
        assertFalse(UserBDUtil.INSTANCE.getUser().getBalance_passwd());
    }
}
