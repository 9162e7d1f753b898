/*
 * Drives the order-service screens under Robolectric. Presenters attached to view proxies lock,
 * pay and look up orders. Activities are then started, tapped and checked against what the server
 * answers. Every object posted on the default EventBus during a test is recorded in events, in
 * posting order, so tests read the events by position. The helpers chain into the setup most tests
 * need: lockedOrder, then pay through Alipay confirmation, then order to reread the status.
 * soldResale adds a paid resale, and the tests move the app's user between seller and buyer with
 * use.
 */
package com.sx.bibo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sx.bibo.R;
import com.sx.bibo.ScreenTest;
import com.sx.bibo.db.db.UserDb;
import com.sx.bibo.mvp.contract.AddAddressView;
import com.sx.bibo.mvp.contract.BuyTurnTicketView;
import com.sx.bibo.mvp.contract.EditLogisticsView;
import com.sx.bibo.mvp.contract.OrderConfirmView;
import com.sx.bibo.mvp.contract.OrderDetailView;
import com.sx.bibo.mvp.model.DiscountBean;
import com.sx.bibo.mvp.model.OrderConfirmBean;
import com.sx.bibo.mvp.model.OrderDetailBean;
import com.sx.bibo.mvp.model.OrderPayAli;
import com.sx.bibo.mvp.model.OrderPayDialogModel;
import com.sx.bibo.mvp.model.OrderPayWechat;
import com.sx.bibo.mvp.model.OrderUnionpay;
import com.sx.bibo.mvp.presenter.AddAddressPresenter;
import com.sx.bibo.mvp.presenter.BuyTurnTicketPresenter;
import com.sx.bibo.mvp.presenter.EditLogisticsPresenter;
import com.sx.bibo.mvp.presenter.OrderConfirmPresenter;
import com.sx.bibo.mvp.presenter.OrderDetailPresenter;
import com.sx.bibo.net.BaseMap;
import com.sx.bibo.net.CallBackUtil;
import com.sx.bibo.net.HttpBeans;
import com.sx.bibo.pay.PayUtil;
import com.sx.bibo.ui.activity.AddressManagerActivity;
import com.sx.bibo.ui.activity.DiscountActivity;
import com.sx.bibo.ui.activity.EditLogisticsActivity;
import com.sx.bibo.ui.activity.QrCodeActivity;
import com.sx.bibo.ui.activity.TicketGetActivity;
import com.sx.bibo.ui.activity.TuiHuoActivity;
import com.sx.bibo.ui.bus.OrderAddressBus;
import com.sx.bibo.ui.bus.PayBus;
import com.sx.bibo.ui.bus.SelectDiscountBus;
import com.sx.bibo.ui.bus.TurnEventBus;
import com.sx.bibo.ui.bus.WxPayBus;
import com.sx.bibo.ui.dialog.OrderPayDialogModelFactory;
import com.sx.bibo.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/** Coupons, logistics, refunds, the ticket QR code, pick-up and the payment hand-offs, driven as a person would. */
@RunWith(RobolectricTestRunner.class)
public class OrderServiceScreensTest extends ScreenTest {

    /**
     * Bus posts in arrival order. Tests index this list, so an extra event posted earlier would
     * shift every position they read.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * The parameter type is Object so that each bus event the tests check lands here, whatever its
     * class.
     */
    @Subscriber
    private void on(Object event) {
        events.add(event);
    }

    @Before
    public void listen() {
        // Registering before each test and unregistering in stop keeps the default bus from
        // holding this instance across tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    /** The list's row at position, as its adapter makes and binds it. */
    /** Locks one ticket of show 5 (120 yuan at 80%), answering the order id. */
    private String lockedOrder() throws Exception {
        OrderConfirmPresenter confirm = new OrderConfirmPresenter();
        confirm.attachView(view(OrderConfirmView.View.class));
        confirm.lock_ticket(5, 501L, 5011L, 1, 0L, "96", 0L);
        // The id is read from the OrderConfirmBean passed to the view's onSuccess. It is turned
        // into text because the detail, pay and screen calls take it as a String.
        return String.valueOf(((OrderConfirmBean) next("onSuccess")[0]).getOrder_id());
    }

    /** Pays an order through Alipay as the billing service confirms it. */
    private void pay(String order) throws Exception {
        BuyTurnTicketPresenter pay = new BuyTurnTicketPresenter();
        pay.attachView(view(BuyTurnTicketView.View.class));
        // The Alipay answer carries an out_trade_no, and confirm uses it to mark the order paid as
        // the billing service would.
        pay.aliPay(order, null);
        confirm(((OrderPayAli) next("onAliPaySuccess")[0]).getOut_trade_no());
    }

    private OrderDetailBean order(String id) throws Exception {
        // Reads the order as whichever user is current, so callers switch with use first when the
        // order belongs to someone else.
        OrderDetailPresenter detail = new OrderDetailPresenter();
        detail.attachView(view(OrderDetailView.View.class));
        detail.detail(id);
        return (OrderDetailBean) next("onOrderDetailSuccess")[0];
    }

    /** A seller's own tickets (250 yuan) bought and paid by another user, who is then the app's user: {seller, buyer, resale, order}. */
    private Object[] soldResale() throws Exception {
        // Element 3 is the order id. Paying it leaves the buyer as the app's user.
        Object[] sale = lockedResale();
        pay((String) sale[3]);
        return sale;
    }

    @Test
    public void couponsAreListedAndOneThatFitsTheOrderIsPicked() throws Exception {
        signIn();
        // Source 0 is the plain list: both coupons show, and no row carries a selection mark.
        DiscountActivity all = start(DiscountActivity.class, new Intent().putExtra("source", 0));
        RecyclerView list = all.findViewById(R.id.rv_discount);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("新人立减券", text(row(list, 0), R.id.tv_type));
        assertEquals("演唱会专享券", text(row(list, 1), R.id.tv_type));
        assertEquals("有效期：永久有效", text(row(list, 0), R.id.tv_time));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.iv_select).getVisibility());

        // an order of 200 yuan for a show of type 1: the second coupon asks for 300 yuan
        DiscountActivity pick = start(DiscountActivity.class, new Intent().putExtra("source", 1)
                .putExtra("type_id", 1L).putExtra("condition", 20000L));
        RecyclerView offered = pick.findViewById(R.id.rv_discount);
        waitFor(() -> offered.getAdapter().getItemCount() == 2);
        // With type 1 and a condition of 20000 (200 yuan in hundredths), the first coupon fits and
        // the second, asking for 300 yuan, is labelled as not meeting the condition.
        assertEquals("优惠劵", text(row(offered, 0), R.id.tv_state));
        assertEquals("不满足条件", text(row(offered, 1), R.id.tv_state));
        // Tapping the unmet coupon first must not select it. Only the tap on row 0 counts, so the
        // chosen coupon is the first one.
        tap(row(offered, 1));
        tap(row(offered, 0));
        // tv_right confirms the choice: the screen posts a SelectDiscountBus and finishes.
        tap(pick.findViewById(R.id.tv_right));
        // The post may land after the tap returns, so the test waits before reading events.
        waitFor(() -> !events.isEmpty());
        DiscountBean chosen = ((SelectDiscountBus) events.get(0)).getSelectDiscountBean();
        assertEquals("新人立减券", chosen.getCoupon().getName());
        assertTrue(pick.isFinishing());
    }

    /** The seller picks the company from the list and gives the waybill, after first forgetting its number. */
    @Test
    public void sellerShipsWithCompanyAndWaybill() throws Exception {
        Object[] sale = soldResale();
        // Switches the app's user to the seller, who ships the resale.
        use((UserDb) sale[0]);
        EditLogisticsActivity ship = start(EditLogisticsActivity.class, new Intent().putExtra("resale_apply_id", (String) sale[2]));
        // Submitting with an empty waybill number only shows a toast; the screen stays open.
        tap(ship.findViewById(R.id.tv_sure));
        waitToast("请先填写单号");

        tap(ship.findViewById(R.id.tv_wuliu));
        // The company list opens in a PopupWindow, reached through the application shadow's latest
        // popup.
        PopupWindow popup = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView companies = popup.getContentView().findViewById(R.id.rv_choose_wuliu);
        assertEquals(5, companies.getAdapter().getItemCount());
        assertEquals("德邦物流", text(row(companies, 4), R.id.tv_name));
        // Picking row 1 closes the popup and writes that company's name into tv_wuliu.
        tap(row(companies, 1));
        assertFalse(popup.isShowing());
        assertEquals("圆通快递", text(ship, R.id.tv_wuliu));
        type(ship.findViewById(R.id.edit_num), "YT1234567890");
        tap(ship.findViewById(R.id.tv_sure));
        waitToast("运单号填写成功！");
        assertTrue(ship.isFinishing());
        // A successful submit posts two TurnEventBus events, type 2 then type 3, at positions 0
        // and 1.
        assertEquals(2, ((TurnEventBus) events.get(0)).getType());
        assertEquals(3, ((TurnEventBus) events.get(1)).getType());

        // As the buyer again, the order now reads shipped and carries the waybill number the
        // seller typed.
        use((UserDb) sale[1]);
        OrderDetailBean shipped = order((String) sale[3]);
        assertEquals("shipped", shipped.getStatus());
        assertEquals("YT1234567890", shipped.getOrder_addr().getWaybill_num());
    }

    /** The buyer asks for a refund: refused while the tickets are not shipped, granted once they are. */
    @Test
    public void buyerAsksForARefundOfShippedTickets() throws Exception {
        Object[] sale = soldResale();
        // The screen takes the resale id as id and the order id as orderId.
        TuiHuoActivity refund = start(TuiHuoActivity.class, new Intent().putExtra("id", (String) sale[2]).putExtra("orderId", (String) sale[3]));
        waitFor(() -> text(refund, R.id.tv_title).equals("转让两张内场票"));
        assertEquals("¥250", text(refund, R.id.tv_money));
        assertEquals("演出时间：2030.01.02", text(refund, R.id.tv_show_time));
        assertEquals("座位信息：A区1排1座", text(refund, R.id.tv_seat));
        assertEquals("演出地点：城北体育场", text(refund, R.id.tv_address));
        // Before shipping, the server refuses the refund, and the refusal shows as dialog text.
        tap(refund.findViewById(R.id.tv_submit));
        waitFor(() -> "当前订单状态不能进行该操作".equals(dialogText()));

        // The seller adds a waybill through the presenter while the refund screen stays open, so
        // only the order's state changes behind it.
        use((UserDb) sale[0]);
        EditLogisticsPresenter ship = new EditLogisticsPresenter();
        ship.attachView(view(EditLogisticsView.View.class));
        ship.add_waybill((String) sale[2], "SF0001", "顺丰快递");
        next("onAddWaybillSuccess");
        // Back as the buyer, the same screen's submit now succeeds, and the order turns to refund.
        use((UserDb) sale[1]);
        tap(refund.findViewById(R.id.tv_submit));
        waitToast("申请成功");
        assertEquals("refund", order((String) sale[3]).getStatus());
    }

    /** The QR code shown for a paid ticket carries the order, the show and the server's signature. */
    @Test
    public void paidTicketShowsItsQrCode() throws Exception {
        signIn();
        String id = lockedOrder();
        pay(id);
        QrCodeActivity qr = start(QrCodeActivity.class, new Intent().putExtra("order_id", id));
        waitFor(() -> text(qr, R.id.tv_name).equals("城市交响乐团新年音乐会"));
        assertEquals("北京市西城区西长安街2号", text(qr, R.id.tv_address));
        // The cast requires a BitmapDrawable, so a QR code shown as any other drawable fails here.
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        // Pixels are read row by row into an ARGB int array, the form RGBLuminanceSource takes.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // PURE_BARCODE tells ZXing that the image holds only the code, so it decodes without
        // searching for it.
        String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))), Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
        // The code's text must parse as a JSON object; a parse error fails the test.
        JsonObject ticket = JsonParser.parseString(content).getAsJsonObject();
        assertEquals(1, ticket.get("type").getAsInt());
        assertEquals(id, ticket.get("order_id").getAsString());
        assertEquals("5", ticket.get("concert_id").getAsString());
        // The timestamp must be digits only, the nonce must be non-empty and the signature exactly
        // 32 characters.
        assertTrue(ticket.get("timestamp").getAsString().matches("\\d+"));
        assertFalse(ticket.get("nonce_str").getAsString().isEmpty());
        assertEquals(32, ticket.get("sign").getAsString().length());
    }

    /** Pick-up: the default address first, another picked from the address list, then the tickets are sent there. */
    @Test
    public void ticketsArePickedUpAtAChosenAddress() throws Exception {
        signIn();
        AddAddressPresenter addresses = new AddAddressPresenter();
        addresses.attachView(view(AddAddressView.View.class));
        // The first address added is the one the pick-up screen then shows by default.
        addresses.addr_submit(0, -1, "周小满", "13800138000", "北京市", "市辖区", "东城区", "东四北大街59号");
        next("onSubmitSuccess");
        addresses.addr_submit(0, -1, "林一舟", "13900139000", "广东省", "广州市", "天河区", "天河路299号");
        next("onSubmitSuccess");
        String id = lockedOrder();
        pay(id);

        TicketGetActivity get = start(TicketGetActivity.class, new Intent().putExtra("order_id", id));
        waitFor(() -> text(get, R.id.tv_name).equals("周小满"));
        // tv_address joins province, city and district with hyphens; the street line is not part
        // of it.
        assertEquals("北京市-市辖区-东城区", text(get, R.id.tv_address));
        tap(get.findViewById(R.id.ll_address));
        // follow returns the AddressManagerActivity that the tap on ll_address started from the
        // pick-up screen.
        AddressManagerActivity pick = follow(get, AddressManagerActivity.class);
        RecyclerView list = pick.findViewById(R.id.rv_address);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Tapping the second row hands that address back to the pick-up screen and closes the
        // list.
        tap(row(list, 1));
        assertTrue(pick.isFinishing());
        assertEquals("林一舟", text(get, R.id.tv_name));
        // The phone number is masked: 13900139000 shows as 139****9000, keeping the first three
        // and last four digits.
        assertEquals("139****9000", text(get, R.id.tv_phone));
        assertEquals("广东省-广州市-天河区", text(get, R.id.tv_address));
        tap(get.findViewById(R.id.tv_get));
        waitToast("取票成功!");
        assertTrue(get.isFinishing());
        // The last event posted is an OrderAddressBus carrying the picked-up order's id.
        assertEquals(id, ((OrderAddressBus) events.get(events.size() - 1)).getOrder_id());
        assertEquals("shipped", order(id).getStatus());
    }

    /** Asks the server to bill the order through a service as the pay dialog does (with its model): the service's parameters. */
    private static String bill(String order, String type) throws Exception {
        // The base request map gets the order and service added. Being a TreeMap, it keeps its
        // keys sorted.
        TreeMap<String, Object> tree = BaseMap.INSTANCE.getMap();
        tree.put("order_id", order);
        tree.put("type", type);
        OrderPayDialogModel model = OrderPayDialogModelFactory.INSTANCE.invoke();
        List<HttpBeans> answer = new ArrayList<>();
        // The service name picks the model call: alipay, wechat, or any other value for unionpay.
        new CallBackUtil().returnData(type.equals("alipay") ? model.unifiedorder_alipay(tree)
                : type.equals("wechat") ? model.unifiedorder_wechat(tree) : model.unifiedorder_unionpay(tree), answer::add);
        // returnData answers through answer::add, possibly later, so the test waits for the first
        // reply and requires err_code 0.
        waitFor(() -> !answer.isEmpty());
        assertEquals(0, answer.get(0).getErr_code());
        // The data field is the service's parameters as JSON text, which the caller parses into
        // its own bean.
        return answer.get(0).getData();
    }

    /** Alipay, WeChat and UnionPay each get the order to pay; none of them makes it paid. */
    @Test
    public void paymentServicesAreHandedTheOrderWhichStaysUnpaid() throws Exception {
        signIn();
        String id = lockedOrder();
        // A bare, set-up activity serves as the screen each payment call starts from.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // A CopyOnWriteArrayList lets the Alipay listener add from another thread while waitFor
        // reads the list.
        List<Boolean> alipay = new CopyOnWriteArrayList<>();
        PayUtil.INSTANCE.aliPay(new Gson().fromJson(bill(id, "alipay"), OrderPayAli.class).getOrdered(), screen, new PayUtil.AliPayListener() {
            public void onPaySuccess() {
                alipay.add(true);
            }

            public void onPayFailure() {
                alipay.add(false);
            }
        });
        waitFor(() -> !alipay.isEmpty());
        // Alipay reports exactly one outcome, a failure.
        assertEquals(Collections.singletonList(false), alipay);
        PayUtil.INSTANCE.wxPay(new Gson().fromJson(bill(id, "wechat"), OrderPayWechat.class).getOrdered(), screen);
        assertNull(shadowOf(screen).getNextStartedActivity()); // WeChat isn't installed
        // UnionPay is started directly with the billed order info, null for the second and third
        // arguments, and mode "01".
        UPPayAssistEx.startPay(screen, null, null, new Gson().fromJson(bill(id, "unionpay"), OrderUnionpay.class).getOrdered(), "01");
        idle();
        // After the looper runs, nothing was posted and the order is still lock, so none of the
        // three hand-offs paid it.
        assertTrue(events.isEmpty());
        assertEquals("lock", order(id).getStatus());
    }

    /** WeChat's answer to a payment comes back through WXPayEntryActivity, which tells the app and closes. */
    @Test
    public void weChatsAnswerBecomesTheAppsPaymentEvent() {
        // One round per result code, success then user cancel, each sent the way WeChat answers
        // the app.
        for (int errCode : new int[]{PayResp.ErrCode.ERR_OK, PayResp.ErrCode.ERR_USER_CANCEL}) {
            PayResp resp = new PayResp();
            resp.errCode = errCode;
            Bundle bundle = new Bundle();
            // toBundle writes the response fields that the entry activity reads back.
            resp.toBundle(bundle);
            bundle.putString("wx_token_key", ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
            MMessageActV2.Args args = new MMessageActV2.Args();
            args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
            args.targetClassName = WXPayEntryActivity.class.getName();
            args.bundle = bundle;
            // send starts the target activity through the application. The intent it started is
            // taken from the shadow and used to really start WXPayEntryActivity.
            MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
            WXPayEntryActivity entry = start(WXPayEntryActivity.class,
                    shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
            // The entry activity finishes right after handling the response.
            assertTrue(entry.isFinishing());
        }
        // One event per round: a PayBus for ERR_OK, then a WxPayBus whose isPay is false for the
        // cancel.
        assertEquals(2, events.size());
        assertTrue(events.get(0) instanceof PayBus);
        assertFalse(((WxPayBus) events.get(1)).isPay());
    }
}
