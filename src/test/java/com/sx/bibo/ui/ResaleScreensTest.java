/*
 * Drives selling tickets from paid orders, posting one's own tickets with photos, the resale order
 * countdown, posting and editing ticket requests, the buyer's grab-order tabs and the pick-up
 * choices, all through real screens under Robolectric. Orders, posts and payments are prepared
 * through presenters, with the signed-in user switched by signIn or use, and the screens are then
 * checked by their texts, list counts, dialogs and started intents. The small helpers shows,
 * dialogShows and clickText walk a view tree depth-first and match a TextView's whole text
 * exactly.
 */
package com.sx.bibo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.sx.bibo.R;
import com.sx.bibo.ScreenTest;
import com.sx.bibo.db.db.UserDb;
import com.sx.bibo.db.util.UserBDUtil;
import com.sx.bibo.mvp.contract.BuyTurnTicketView;
import com.sx.bibo.mvp.contract.EditLogisticsView;
import com.sx.bibo.mvp.contract.NewTurnView;
import com.sx.bibo.mvp.contract.OrderConfirmView;
import com.sx.bibo.mvp.contract.QpingView;
import com.sx.bibo.mvp.contract.SelectOrderTurnOutView;
import com.sx.bibo.mvp.contract.TurnOutUserView;
import com.sx.bibo.mvp.model.LockTurnTicketBean;
import com.sx.bibo.mvp.model.OrderBean;
import com.sx.bibo.mvp.model.OrderConfirmBean;
import com.sx.bibo.mvp.model.OrderPayAli;
import com.sx.bibo.mvp.model.TurnListBean;
import com.sx.bibo.mvp.model.UserNeedsBean;
import com.sx.bibo.mvp.presenter.BuyTurnTicketPresenter;
import com.sx.bibo.mvp.presenter.EditLogisticsPresenter;
import com.sx.bibo.mvp.presenter.NewTurnPresenter;
import com.sx.bibo.mvp.presenter.OrderConfirmPresenter;
import com.sx.bibo.mvp.presenter.QpingPresenter;
import com.sx.bibo.mvp.presenter.SelectOrderTurnOutPresenter;
import com.sx.bibo.mvp.presenter.TurnOutUserPresenter;
import com.sx.bibo.ui.activity.OrderQpActivity;
import com.sx.bibo.ui.activity.QrCodeActivity;
import com.sx.bibo.ui.activity.SelectOrderTurnOutActivity;
import com.sx.bibo.ui.activity.TicketGetActivity;
import com.sx.bibo.ui.activity.TurnInActivity;
import com.sx.bibo.ui.activity.TurnInModifyActivity;
import com.sx.bibo.ui.activity.TurnOrderDetailActivity;
import com.sx.bibo.ui.activity.TurnOutUserActivity;
import com.sx.bibo.ui.fragment.QpFragment;
import com.sx.bibo.ui.view.ninegridview.NineGridView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The resale, ticket request and grab-order screens driven as a person would, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ResaleScreensTest extends ScreenTest {

    /** Whether a view under v shows s. */
    private static boolean shows(View v, String s) {
        // The match is on the full text, so a label that only contains s does not count.
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), s)) return true;
        return false;
    }

    private static boolean dialogShows(String s) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked, and only while it is showing.
        return d != null && d.isShowing() && shows(d.getWindow().getDecorView(), s);
    }

    /**
     * Lets tests pass an activity and search its whole window.
     */
    private static RecyclerView laidOut(Activity a, int id) {
        return laidOut(a.getWindow().getDecorView(), id);
    }

    /** A paid order of num tickets of show 5 (120 yuan a ticket), paid as the billing service confirms it. */
    private long paidOrder(int num) throws Exception {
        OrderConfirmPresenter confirm = new OrderConfirmPresenter();
        confirm.attachView(view(OrderConfirmView.View.class));
        // The price string is 96 times num, so num 2 passes "192"; the returned order id is then
        // paid through Alipay and marked paid by confirm.
        confirm.lock_ticket(5, 501L, 5011L, num, 0L, String.valueOf(96 * num), 0L);
        long id = ((OrderConfirmBean) next("onSuccess")[0]).getOrder_id();
        BuyTurnTicketPresenter pay = new BuyTurnTicketPresenter();
        pay.attachView(view(BuyTurnTicketView.View.class));
        pay.aliPay(String.valueOf(id), null);
        confirm(((OrderPayAli) next("onAliPaySuccess")[0]).getOut_trade_no());
        return id;
    }

    @Test
    public void sellTicketsOfPaidOrders() throws Exception {
        signIn();
        paidOrder(2);
        paidOrder(1);
        SelectOrderTurnOutActivity screen = start(SelectOrderTurnOutActivity.class);
        // Two paid orders give two rows; until the adapter is set, getAdapter returns null and the
        // poll throws.
        waitFor(() -> ((RecyclerView) screen.findViewById(R.id.rv_list)).getAdapter().getItemCount() == 2);
        tap(screen.findViewById(R.id.shopcar_btnAccount));
        waitToast("请选择订单转票!");

        RecyclerView list = laidOut(screen, R.id.rv_list);
        View two = null;
        for (int i = 0; i < list.getChildCount(); i++)
            if (shows(list.getChildAt(i), "数量：2张")) two = list.getChildAt(i);
        assertNotNull(two);
        two.findViewById(R.id.ll_cb_order).performClick();
        two.findViewById(R.id.list_shopcart_btnAdd).performClick();
        idle();
        assertEquals("¥240", text(screen, R.id.shopcar_tvTotalPrice));
        // Only one of the two orders is selected, so the select-all box stays unchecked.
        assertFalse(((android.widget.CheckBox) screen.findViewById(R.id.shopcar_cbAll)).isChecked());

        tap(screen.findViewById(R.id.shopcar_btnAccount));
        // After a successful submit the screen swaps its data section for the success section.
        waitFor(() -> screen.findViewById(R.id.ll_ok).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_data).getVisibility());
        SelectOrderTurnOutPresenter left = new SelectOrderTurnOutPresenter();
        left.attachView(view(SelectOrderTurnOutView.View.class));
        left.status_list(1, "2resale");
        List<OrderBean> still = (List<OrderBean>) next("onOrderSuccess")[0];
        // Only the one-ticket order is still offered for resale, so the two-ticket order was used
        // up by the sale.
        assertEquals(1, still.size());
        assertEquals(1, still.get(0).getNum());
    }

    /** The seller's own tickets: a mistake first, then the post with two proof photos uploaded to the object store. */
    @Test
    public void sellOwnTicketsWithDetailsAndPhotos() throws Exception {
        signIn();
        TurnOutUserActivity screen = start(TurnOutUserActivity.class);
        type(screen.findViewById(R.id.et_title), "周末演唱会两张连座");
        type(screen.findViewById(R.id.et_content), "内场票，因故不能去");
        for (char c : "300".toCharArray()) ((TextView) screen.findViewById(R.id.et_price)).append(String.valueOf(c));
        type(screen.findViewById(R.id.et_address), "城北体育场");
        // The first submit leaves the seat empty, so it stops with a toast and nothing is posted.
        tap(screen.findViewById(R.id.tv_right));
        waitToast("请输入座位信息!");
        type(screen.findViewById(R.id.et_info_number), "A区1排1座");

        screen.findViewById(R.id.tv_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The time picker is confirmed by clicking its text, which fills the time field.
        clickText(picker.getWindow().getDecorView(), "确定");
        assertFalse(text(screen, R.id.tv_time).isEmpty());
        screen.findViewById(R.id.checked_df).performClick();

        NineGridView photos = screen.findViewById(R.id.ninegridview);
        // The last grid cell is clicked to launch the gallery, and the intent it starts is
        // captured so a result can be sent back.
        photos.getChildAt(photos.getChildCount() - 1).performClick();
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File photo = File.createTempFile("ticket", ".jpg");
            // Each file's third byte is the loop index, so the two photos differ in content.
            Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) i});
            LocalMedia pic = new LocalMedia();
            pic.setCompressPath(photo.getPath());
            picked.add(pic);
        }
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        // The gallery result fills the grid with both photos before the post is sent.
        assertEquals(2, photos.getDataList().size());
        tap(screen.findViewById(R.id.tv_right));
        waitFor(() -> screen.findViewById(R.id.ll_ing).getVisibility() == View.VISIBLE);
        NewTurnPresenter mine = new NewTurnPresenter();
        mine.attachView(view(NewTurnView.View.class));
        mine.resale_status_list(1, "pass");
        TurnListBean posted = ((List<TurnListBean>) next("onTurnSuccess")[0]).get(0);
        assertEquals("周末演唱会两张连座", posted.getConcert_name());
        assertEquals(2, posted.getImgs().size());
        // Two different image entries are stored, one for each uploaded photo.
        assertNotEquals(posted.getImgs().get(0), posted.getImgs().get(1));
    }

    private static void clickText(View v, String s) {
        // Every matching view under v is clicked, not only the first, and a matching view's own
        // children are not searched.
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) v.performClick();
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) clickText(((ViewGroup) v).getChildAt(i), s);
    }

    @Test
    public void resaleOrderDetailCountsDownAndRefusesDeletingAnOpenOrder() throws Exception {
        // Element 3 of lockedResale's result is used as the order id of a resale order that is
        // still waiting for payment.
        String order = (String) lockedResale()[3];

        TurnOrderDetailActivity screen = start(TurnOrderDetailActivity.class, new Intent().putExtra("order_id", order));
        waitFor(() -> "转让两张内场票".equals(text(screen, R.id.tv_order_title)));
        assertEquals("待支付", text(screen, R.id.tv_state));
        assertEquals("座位信息：A区1排1座", text(screen, R.id.tv_seat));
        assertEquals("包邮", text(screen, R.id.tv_ship));
        assertEquals("总计：250元", text(screen, R.id.tv_money));
        String first = text(screen, R.id.tv_state_msg);
        // Only the first ten seconds of a five-minute countdown match, such as 4分59秒 or 5分00秒, so
        // the screen must show it without delay.
        assertTrue(first, first.matches("(4分5\\d|5分00)秒后自动取消"));
        // After a sleep of more than a second the countdown text must have changed.
        Thread.sleep(1100);
        waitFor(() -> !first.equals(text(screen, R.id.tv_state_msg)));

        tap(screen.findViewById(R.id.tv_del_order));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        // The poll waits for either the refusal dialog or the success toast, and the assertion
        // then rules out the success toast.
        waitFor(() -> dialogShows("当前订单状态不能进行该操作") || "订单删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse("订单删除成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void postAndModifyTicketRequest() throws Exception {
        signIn();
        TurnInActivity ask = start(TurnInActivity.class);
        type(ask.findViewById(R.id.et_title), "求两张周杰伦");
        type(ask.findViewById(R.id.et_content), "内场或看台前排都可以");
        type(ask.findViewById(R.id.edit_low), "200");
        type(ask.findViewById(R.id.edit_hight), "500");
        tap(ask.findViewById(R.id.tv_right));
        // A title that is too short is rejected with a toast before any request is sent.
        waitToast("求票标题不能少于10个字符!");
        type(ask.findViewById(R.id.et_title), "求两张周杰伦演唱会的门票");
        RecyclerView labs = laidOut(ask, R.id.rv_labs);
        clickText(labs, "急求");
        clickText(labs, "多张可收");
        tap(ask.findViewById(R.id.tv_right));
        waitFor(ask::isFinishing);

        QpingPresenter needs = new QpingPresenter();
        needs.attachView(view(QpingView.View.class));
        needs.user_needs(1);
        UserNeedsBean need = ((List<UserNeedsBean>) next("onNeedSuccess")[0]).get(0);
        assertEquals(1, need.is_urgent());
        assertEquals(0, need.is_markup());
        // The two clicked labels set the urgent and multiple flags; the markup flag stays 0.
        assertEquals(1, need.is_mutiple());

        TurnInModifyActivity modify = start(TurnInModifyActivity.class, new Intent().putExtra("id", String.valueOf(need.getId())));
        waitFor(() -> "求两张周杰伦演唱会的门票".equals(text(modify, R.id.et_title)));
        assertEquals("500", text(modify, R.id.edit_hight));
        type(modify.findViewById(R.id.edit_low), "");
        tap(modify.findViewById(R.id.tv_right));
        // An empty lowest price is rejected before saving.
        waitToast("最低价格不能为空!");
        type(modify.findViewById(R.id.edit_low), "300");
        RecyclerView labs2 = laidOut(modify, R.id.rv_labs);
        clickText(labs2, "可加价");
        tap(modify.findViewById(R.id.tv_right));
        waitToast("求票修改成功！");
        assertTrue(modify.isFinishing());
        needs.user_needs(1);
        need = ((List<UserNeedsBean>) next("onNeedSuccess")[0]).get(0);
        // The lowest price is kept in hundredths of a yuan: 300 is stored as 30000.
        assertEquals(30000, need.getLower_price());
        assertEquals(1, need.is_markup());
    }

    private static QpFragment tab(String state, int type) {
        FragmentActivity host = start(FragmentActivity.class);
        QpFragment tab = new QpFragment(state, type);
        // commitNow attaches the fragment at once, so requireView works as soon as this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    /** The buyer's grab orders: both paid ones in the paid tab, one shipped then received from its own tab. */
    @Test
    public void grabOrdersAreListedByStateAndReceived() throws Exception {
        signIn();
        TurnOutUserPresenter post = new TurnOutUserPresenter();
        post.attachView(view(TurnOutUserView.View.class));
        for (String name : new String[]{"转让内场票一张", "转让看台票一张"}) {
            post.submit(name, "一张票", "2030-01-02  19:30:00", "A区1排1座", "城北体育场", "250", 1, "", null);
            next("onSuccess");
        }
        NewTurnPresenter mine = new NewTurnPresenter();
        mine.attachView(view(NewTurnView.View.class));
        mine.resale_status_list(1, "pass");
        List<TurnListBean> posted = (List<TurnListBean>) next("onTurnSuccess")[0];
        // The seller is captured before signIn switches to a new buyer.
        UserDb seller = UserBDUtil.INSTANCE.getUser(), buyer = signIn();
        BuyTurnTicketPresenter buy = new BuyTurnTicketPresenter();
        buy.attachView(view(BuyTurnTicketView.View.class));
        String last = null;
        // posted lists the newest first, so last ends up as the order for the first post, the one
        // paid most recently.
        for (TurnListBean x : posted) {
            buy.lock_personal_resale(String.valueOf(x.getId()), 1, 25000L, null);
            buy.aliPay(last = ((LockTurnTicketBean) next("onLockSuccess")[0]).getOrder_id(), null);
            confirm(((OrderPayAli) next("onAliPaySuccess")[0]).getOut_trade_no());
        }

        QpFragment paid = tab("payed", 1);
        RecyclerView list = paid.requireView().findViewById(R.id.rv_qp);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The paid tab shows the most recent order first, and tapping it opens that order's detail
        // with id last.
        View first = laidOut(paid.requireView(), R.id.rv_qp).getChildAt(0);
        assertEquals("转让内场票一张", text(first, R.id.tv_title));
        assertEquals("转让看台票一张", text(list.getChildAt(1), R.id.tv_title));
        assertEquals("支付成功", text(first, R.id.tv_order_state));
        assertEquals("地点：城北体育场", text(first, R.id.tv_address));
        assertEquals("总计：250元", text(first, R.id.tv_money));
        assertEquals(View.GONE, first.findViewById(R.id.tv_sure_sh).getVisibility());
        tap(first);
        Intent detail = shadowOf(paid.requireActivity()).getNextStartedActivity();
        assertEquals(TurnOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(last, detail.getStringExtra("order_id"));

        use(seller);
        EditLogisticsPresenter ship = new EditLogisticsPresenter();
        ship.attachView(view(EditLogisticsView.View.class));
        // The seller ships posted.get(0), the second post, so only that order appears in the
        // buyer's shipped tab.
        ship.add_waybill(String.valueOf(posted.get(0).getId()), "SF1002003004", "顺丰速运");
        next("onAddWaybillSuccess");
        use(buyer);
        QpFragment shipped = tab("shipped", 2);
        RecyclerView coming = shipped.requireView().findViewById(R.id.rv_qp);
        waitFor(() -> coming.getAdapter().getItemCount() == 1);
        View row = laidOut(shipped.requireView(), R.id.rv_qp).getChildAt(0);
        assertEquals("转让看台票一张", text(row, R.id.tv_title));
        assertEquals("待收货", text(row, R.id.tv_order_state));
        tap(row.findViewById(R.id.tv_sure_sh));
        waitToast("收货成功！");
        // Once receipt is confirmed the shipped tab shows its empty view, and the order moves to
        // the picked-up tab.
        waitFor(() -> shipped.requireView().findViewById(R.id.ll_not_data).getVisibility() == View.VISIBLE);
        QpFragment got = tab("geted", 3);
        waitFor(() -> ((RecyclerView) got.requireView().findViewById(R.id.rv_qp)).getAdapter().getItemCount() == 1);
        assertEquals("已取票", text(laidOut(got.requireView(), R.id.rv_qp).getChildAt(0), R.id.tv_order_state));
    }

    /** A ticket order's pick-up: the e-ticket's QR code or delivery by post. */
    @Test
    public void ticketPickUpOpensTheQrCodeOrThePost() throws Exception {
        OrderQpActivity pick = start(OrderQpActivity.class, new Intent().putExtra("order_id", "12"));
        tap(pick.findViewById(R.id.ll_qr_code));
        tap(pick.findViewById(R.id.ll_yj));
        // getNextStartedActivity returns the most recent intent first, so the screens are checked
        // in the reverse of the taps.
        for (Class<?> next : new Class<?>[]{TicketGetActivity.class, QrCodeActivity.class}) { // latest first
            Intent opened = shadowOf(pick).getNextStartedActivity();
            assertEquals(next.getName(), opened.getComponent().getClassName());
            assertEquals("12", opened.getStringExtra("order_id"));
        }
    }
}
