/*
 * Drives the invitation screens under Robolectric, preparing each case through the app's own
 * presenters and then reading what the activities show. The invitee helper chains three presenters
 * in a fixed order: it binds the inviter's code, locks a ticket, and pays while giving the
 * inviter's code. It then confirms the payment, which produces the rows the income tabs are
 * expected to list. The helpers fragmentView and rows read a tab of InvitationDetailActivity as
 * "name|money" strings. Toasts and dialogs are checked through Robolectric's shadows, and the QR
 * poster is checked by decoding its bitmap with ZXing.
 */
package com.sx.bibo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sx.bibo.R;
import com.sx.bibo.ScreenTest;
import com.sx.bibo.db.db.UserDb;
import com.sx.bibo.db.util.UserBDUtil;
import com.sx.bibo.mvp.contract.BuyTurnTicketView;
import com.sx.bibo.mvp.contract.InviteCodeView;
import com.sx.bibo.mvp.contract.OrderConfirmView;
import com.sx.bibo.mvp.model.OrderConfirmBean;
import com.sx.bibo.mvp.model.OrderPayAli;
import com.sx.bibo.mvp.presenter.BuyTurnTicketPresenter;
import com.sx.bibo.mvp.presenter.InviteCodePresenter;
import com.sx.bibo.mvp.presenter.OrderConfirmPresenter;
import com.sx.bibo.ui.dialog.PutInviteCodeDialog;
import com.sx.bibo.ui.fragment.BuyIncomeFragment;
import com.sx.bibo.ui.fragment.IncomeFragment;
import com.sx.bibo.ui.fragment.ShareIncomeFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The daren screens (invitation poster, invite code, invitation details with the income tabs, share rules) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DarenScreensTest extends ScreenTest {

    /** The show of the ticket the invitees buy (show 5 of the stand-in's data). */
    private static final String SHOW = "城市交响乐团新年音乐会";

    /** A new user, bound to inviter's code, who becomes a daren and buys a ticket giving inviter's code at payment. */
    private UserDb invitee(UserDb inviter) throws Exception {
        // The new user is signed in before any presenter runs, so the bind, lock and payment below
        // act for this user, who is returned at the end.
        UserDb u = signIn();
        InviteCodePresenter bind = new InviteCodePresenter();
        bind.attachView(view(InviteCodeView.View.class));
        // The code is the inviter's user id in decimal, which is the same value the QR poster link
        // carries after code=.
        bind.bindCode(String.valueOf(inviter.getId()));
        next("onSuccess");
        becomeDaren();
        OrderConfirmPresenter lock = new OrderConfirmPresenter();
        lock.attachView(view(OrderConfirmView.View.class));
        // Show 5 is the show named by SHOW, which the share-income rows later name.
        lock.lock_ticket(5, 501L, 5011L, 1, 0L, "96", 0L);
        // The order id comes from the first argument of the lock's onSuccess and is needed to
        // start the payment.
        long order = ((OrderConfirmBean) next("onSuccess")[0]).getOrder_id();
        BuyTurnTicketPresenter pay = new BuyTurnTicketPresenter();
        pay.attachView(view(BuyTurnTicketView.View.class));
        // The inviter's id is given again at payment; these paid orders are what the share and buy
        // tabs list for the inviter.
        pay.aliPay(String.valueOf(order), String.valueOf(inviter.getId()));
        // The out-trade number from the Alipay result is confirmed so the order counts as paid.
        confirm(((OrderPayAli) next("onAliPaySuccess")[0]).getOut_trade_no());
        return u;
    }

    /**
     * Takes the first attached fragment of the given type and returns its view. A missing tab
     * throws AssertionError instead of returning null.
     */
    private static View fragmentView(InvitationDetailActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Waits for the tab of the given fragment to list rows (name|money), newest first. */
    private static void assertRows(InvitationDetailActivity activity, Class<?> type, String... expected) throws Exception {
        // Waits only until there are at least as many rows as expected; the exact comparison below
        // still fails on extra rows. rows() counts only attached children, so a list longer than
        // the screen would be cut short.
        waitFor(() -> rows(fragmentView(activity, type).findViewById(R.id.recyclerView)).size() >= expected.length);
        assertEquals(Arrays.asList(expected), rows(fragmentView(activity, type).findViewById(R.id.recyclerView)));
    }

    private static List<String> rows(RecyclerView list) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row becomes e.g. "邀请 Nick 成为达人|20": the name text, a bar, then the money text.
            l.add(((TextView) row.findViewById(R.id.tv_name)).getText() + "|" + ((TextView) row.findViewById(R.id.tv_money)).getText());
        }
        return l;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrPosterCarriesTheDarensInvitationLink() throws Exception {
        UserDb daren = signIn(); // never set an avatar
        becomeDaren();

        DrQrCodeActivity activity = start(DrQrCodeActivity.class);
        ImageView qr = activity.findViewById(R.id.iv_qrcode);
        waitFor(() -> qr.getDrawable() != null);
        // Assumes the activity set the QR as a BitmapDrawable; the pixels are copied row by row
        // with a stride of the bitmap width.
        Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // PURE_BARCODE tells the reader the image holds nothing but the code, so it skips locating
        // it in a larger picture.
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
        assertEquals("http://127.0.0.1:8380/h5/invite?code=" + daren.getId(), link);
    }

    @Test
    public void enteringAnInvitersCodeChecksItAndBindsOnce() throws Exception {
        UserDb inviter = signIn();
        // The second sign-in makes a different user current, so the inviter's id is a code from
        // someone else.
        signIn();
        Activity activity = start(InviteCodeActivity.class);
        EditText code = activity.findViewById(R.id.et_invitation);
        View next = activity.findViewById(R.id.btn_next);
        // With the field empty the screen answers with a toast and no dialog.
        tap(next);
        assertEquals("请先输入邀请码", ShadowToast.getTextOfLatestToast());
        code.setText("99999999");
        tap(next);
        waitFor(() -> "邀请码不存在".equals(dialogText()));
        // A rejected code keeps the page open.
        assertFalse(activity.isFinishing());
        // Spaces around the id are accepted, so the input is trimmed before it is checked.
        code.setText(" " + inviter.getId() + " ");
        tap(next);
        waitFor(activity::isFinishing);

        // The same user binding again gets a dialog rather than a second bind.
        activity = start(InviteCodeActivity.class);
        ((EditText) activity.findViewById(R.id.et_invitation)).setText(String.valueOf(inviter.getId()));
        tap(activity.findViewById(R.id.btn_next));
        waitFor(() -> "您已填写过邀请码".equals(dialogText()));

        // the code asked for at payment
        List<String> given = new ArrayList<>();
        // ShadowDialog.getLatestDialog only finds this dialog if building it or setting the
        // listener shows it.
        new PutInviteCodeDialog(activity).setOnClick(given::add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.tv_submit));
        assertEquals("请输入邀请码!", ShadowToast.getTextOfLatestToast());
        // An empty submit only toasts, and the dialog stays open.
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_code)).setText("12 ");
        tap(dialog.findViewById(R.id.tv_submit));
        // "12 " reaches the listener trimmed and exactly once, and the dialog then closes.
        assertEquals(Arrays.asList("12"), given);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void invitationDetailsShowTheThreeIncomes() throws Exception {
        UserDb daren = signIn();
        // The daren status comes before the invitees exist, so their binds and purchases give this
        // user income.
        becomeDaren();
        UserDb a = invitee(daren), b = invitee(daren);
        // After the invitees, the inviter is made current again so the details are the inviter's.
        use(daren);

        InvitationDetailActivity activity = start(InvitationDetailActivity.class, new Intent());
        TextView all = activity.findViewById(R.id.tv_all_money);
        // The load is asynchronous, hence the wait; today's figure then equals the total because
        // every income here was made in this run.
        waitFor(() -> all.getText().toString().equals("40"));
        assertEquals("40", ((TextView) activity.findViewById(R.id.tv_today_money)).getText().toString());
        String inv = "邀请 %s 成为达人|20";
        // Invitee b comes first because rows are newest first.
        assertRows(activity, IncomeFragment.class, String.format(inv, b.getNickname()), String.format(inv, a.getNickname()));
        // Tapping a tab swaps in its fragment; each assertRows call looks that fragment up again.
        tap(activity.findViewById(R.id.checked_share_income));
        assertRows(activity, ShareIncomeFragment.class, "分享" + SHOW + "收益|9.60", "分享" + SHOW + "收益|9.60");
        tap(activity.findViewById(R.id.checked_buy_income));
        assertTrue(((CheckedTextView) activity.findViewById(R.id.checked_buy_income)).isChecked());
        assertRows(activity, BuyIncomeFragment.class, b.getNickname() + "-|9.60", a.getNickname() + "-|9.60");
    }

    @Test
    public void detailsOfADarenWithoutIncomeAreEmptyAndNeedSignIn() throws Exception {
        UserDb inviter = signIn();
        // The invitee bound to and paid with this user's code, but the inviter never became daren,
        // so every figure stays zero.
        invitee(inviter); // inviter is no daren: no income
        use(inviter);
        InvitationDetailActivity activity = start(InvitationDetailActivity.class);
        waitFor(() -> "0".equals(((TextView) activity.findViewById(R.id.tv_all_money)).getText().toString()));
        // With no rows, the empty-state view is shown and the list is hidden.
        waitFor(() -> fragmentView(activity, IncomeFragment.class).findViewById(R.id.ll_not_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, fragmentView(activity, IncomeFragment.class).findViewById(R.id.recyclerView).getVisibility());

        // After signing out, opening the details asks for login in a dialog instead of loading.
        UserBDUtil.INSTANCE.outLogin();
        start(InvitationDetailActivity.class);
        waitFor(() -> "请先登录".equals(dialogText()));
    }

    @Test
    public void shareRulesPageClosesWithItsBackButton() throws Exception {
        Activity activity = start(ShareRuleActivity.class);
        assertEquals("推广达人", ((TextView) activity.findViewById(R.id.tv_my_title)).getText().toString());
        // The left icon is the page's back button and finishes the activity.
        tap(activity.findViewById(R.id.iv_left));
        assertTrue(activity.isFinishing());
    }
}
