/*
 * Opens the app's picker dialogs on a bare FragmentActivity, taps them through the tap helper and
 * checks what they hand back, by callback or on the event bus. Presenters first fetch the data
 * some dialogs show, and next reads it back. The inner Bus records AllTypeBus and SelectCityBus
 * posts into posted. Each test that uses it registers it for its own run and unregisters it in
 * finally. The h2000dp qualifier gives a tall screen, so the lists lay out rows that the tests
 * reach as children.
 */
package com.sx.bibo.ui;

import static com.sx.bibo.ui.BrowsingTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sx.basemodule.Constant;
import com.sx.bibo.BackendTest;
import com.sx.bibo.R;
import com.sx.bibo.db.db.SelectCityDb;
import com.sx.bibo.db.util.SelectCityDBUtil;
import com.sx.bibo.mvp.contract.ChoiceView;
import com.sx.bibo.mvp.contract.ShowInfoView;
import com.sx.bibo.mvp.model.AllTypeBean;
import com.sx.bibo.mvp.model.HomeBean;
import com.sx.bibo.mvp.model.MainCityBean;
import com.sx.bibo.mvp.model.ShowInfoCongenerPriceBean;
import com.sx.bibo.mvp.presenter.ChoicePresenter;
import com.sx.bibo.mvp.presenter.ShowInfoPresenter;
import com.sx.bibo.ui.bus.AllTypeBus;
import com.sx.bibo.ui.bus.SelectCityBus;
import com.sx.bibo.ui.dialog.AllTypeDialog;
import com.sx.bibo.ui.dialog.OtherPriceDialog;
import com.sx.bibo.ui.dialog.SelectTimeDialog;
import com.sx.bibo.ui.dialog.ShareDialog;
import com.sx.bibo.ui.dialog.ShowInfoGYXZDialog;
import com.sx.bibo.ui.dialog.SwitchCityDialog;
import com.sx.bibo.ui.fragment.ChoiceFragmentSwitchCityListener;
import com.sx.bibo.ui.fragment.ChoiceFragmentAllTypeDialogClick;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/** Picking a type, dates, a city, another seller's price, the purchase notes and sharing, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PickersTest extends BackendTest {

    /**
     * A fresh, set-up activity for each test, used as the owner of every dialog.
     */
    FragmentActivity host;
    /**
     * Holds, in order, the type beans taken from AllTypeBus posts and whole SelectCityBus events.
     */
    final List<Object> posted = new ArrayList<>();

    /**
     * Inner, not static, so its handlers can write into this test's posted list.
     */
    public class Bus {
        @Subscriber
        public void type(AllTypeBus bus) {
            // Only the bean is kept, so the test compares it directly with the type it picked.
            posted.add(bus.getTypeBean());
        }

        @Subscriber
        public void city(SelectCityBus bus) {
            posted.add(bus);
        }
    }

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** Taps a view of a dialog once its click listeners are in (ClickUtil sets them on the main looper). */
    static void tap(Dialog d, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        d.findViewById(id).performClick();
        // The second idle runs what the click posted, such as the dismiss, before the caller
        // checks the dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickingAShowTypeTellsTheListsAndCloses() throws Exception {
        SelectCityDBUtil.INSTANCE.setData(new SelectCityDb("北京", "110000000000", "B"));
        ChoicePresenter choice = new ChoicePresenter();
        choice.attachView(view(ChoiceView.View.class));
        choice.index_pageall_api();
        // Row 1 is the one picked, so at least two types are needed.
        List<AllTypeBean> types = new ArrayList<>(((HomeBean) next("onSuccess")[0]).getConcert_type());
        assertTrue(types.size() > 1);
        Bus bus = new Bus();
        EventBus.getDefault().register(bus);
        try {
            // Constructing the dialog shows it, which is why it is taken as the latest dialog.
            new AllTypeDialog(host, types).setOnClick(new ChoiceFragmentAllTypeDialogClick());
            Dialog d = ShadowDialog.getLatestDialog();
            RecyclerView grid = d.findViewById(R.id.rv_type);
            // Waits until the grid has one child per type laid out.
            idleUntil(() -> grid.getChildCount() == types.size());
            assertEquals(types.get(1).getName(), text(grid.getChildAt(1), R.id.tv_name));
            // Runs pending main-looper work so the row's click listener is in before the click.
            shadowOf(Looper.getMainLooper()).idle();
            grid.getChildAt(1).performClick();
            idleUntil(() -> !posted.isEmpty());
            assertEquals(types.get(1), posted.get(0));
            assertFalse(d.isShowing());
        } finally {
            EventBus.getDefault().unregister(bus);
        }
    }

    @Test
    public void pickingDatesGivesTheRangeOrNothingOnceCleared() {
        List<Date[]> picked = new ArrayList<>();
        SelectTimeDialog dialog = new SelectTimeDialog(host, "");
        dialog.setOnClick((start, end) -> picked.add(new Date[]{start, end}));
        dialog.show();
        // tv_month_in picks the rest of this month: the start is today and the end is the month's
        // last day, for example the 30th in a 30-day month.
        tap(dialog, R.id.tv_month_in);
        tap(dialog, R.id.tv_submit);
        Calendar from = Calendar.getInstance(), to = Calendar.getInstance();
        from.setTime(picked.get(0)[0]);
        to.setTime(picked.get(0)[1]);
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.DAY_OF_YEAR), from.get(Calendar.DAY_OF_YEAR));
        assertEquals(now.get(Calendar.MONTH), to.get(Calendar.MONTH));
        assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH), to.get(Calendar.DAY_OF_MONTH));
        // Submitting also closes the dialog.
        assertFalse(dialog.isShowing());

        // cleared: no dates at all, the lists show every day
        SelectTimeDialog again = new SelectTimeDialog(host, "");
        again.setOnClick((start, end) -> picked.add(new Date[]{start, end}));
        again.show();
        // tv_clear drops both dates, so submit hands back null for start and end.
        tap(again, R.id.tv_clear);
        tap(again, R.id.tv_submit);
        assertNull(picked.get(1)[0]);
        assertNull(picked.get(1)[1]);
    }

    @Test
    public void switchingToTheLocatedCityKeepsItOnlyWhenConfirmed() throws Exception {
        SelectCityDBUtil.INSTANCE.setData(new SelectCityDb("北京", "110000000000", "B"));
        ChoicePresenter choice = new ChoicePresenter();
        choice.attachView(view(ChoiceView.View.class));
        choice.city_name2code("火星");
        // An unknown name fails, and the message is the second argument of onCityNameFailure.
        assertEquals("该城市暂未开通", next("onCityNameFailure")[1]);
        choice.city_name2code("上海市");
        MainCityBean shanghai = (MainCityBean) next("onCityNameSuccess")[0];
        Bus bus = new Bus();
        EventBus.getDefault().register(bus);
        try {
            new SwitchCityDialog(host, shanghai.getShort_name()).setOnClick(new ChoiceFragmentSwitchCityListener(shanghai));
            Dialog d = ShadowDialog.getLatestDialog();
            // The message uses the short name given to the dialog, here 上海.
            assertEquals("您所在的城市是上海，是否切换", text(d.getWindow().getDecorView(), R.id.tv_msg));
            tap(d, R.id.tv_cancel);
            assertFalse(d.isShowing());
            // Cancelling leaves the stored city at the Beijing code set at the start.
            assertEquals("110000000000", SelectCityDBUtil.INSTANCE.getCity().getCode());

            new SwitchCityDialog(host, shanghai.getShort_name()).setOnClick(new ChoiceFragmentSwitchCityListener(shanghai));
            tap(ShadowDialog.getLatestDialog(), R.id.tv_sure);
            // Confirming stores Shanghai's code and short name and posts a SelectCityBus.
            assertEquals(shanghai.getCode(), SelectCityDBUtil.INSTANCE.getCity().getCode());
            assertEquals("上海", SelectCityDBUtil.INSTANCE.getCity().getName());
            assertTrue(posted.get(0) instanceof SelectCityBus);
        } finally {
            EventBus.getDefault().unregister(bus);
        }
    }

    @Test
    public void otherSellersPricesShowNoneWhereTheyHaveNoOffer() throws Exception {
        ShowInfoPresenter info = new ShowInfoPresenter();
        info.attachView(view(ShowInfoView.View.class));
        info.congener_price("1");
        ShowInfoCongenerPriceBean prices = (ShowInfoCongenerPriceBean) next("onCongenerPriceSuccess")[0];
        new OtherPriceDialog(host, new ArrayList<>(prices.getTicket_prices()));
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView rows = d.findViewById(R.id.recyclerView);
        // Two laid-out rows are enough for the checks, while the adapter holds all four.
        idleUntil(() -> rows.getChildCount() > 1);
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("看台380元", text(rows.getChildAt(0), R.id.tv_price));
        assertEquals("39000", text(rows.getChildAt(0), R.id.tv_dm));
        // 暂无 stands where a seller has no offer at that price. Row 1 has one, 105000.
        assertEquals("暂无", text(rows.getChildAt(0), R.id.tv_mtl));
        assertEquals("105000", text(rows.getChildAt(1), R.id.tv_mtl));
        tap(d, R.id.iv_close);
        assertFalse(d.isShowing());
    }

    @Test
    public void purchaseNotesOpenTheRightPage() throws Exception {
        for (boolean daren : new boolean[]{false, true}) {
            new ShowInfoGYXZDialog(host, daren);
            Dialog d = ShadowDialog.getLatestDialog();
            String url = shadowOf((WebView) d.findViewById(R.id.webView)).getLastLoadedUrl();
            // The daren flag only appends _daren to the notes page URL.
            assertEquals(Constant.INSTANCE.getBASE_URL() + "api/operate/common_text/performance_notes" + (daren ? "_daren" : ""), url);
            // The page is actually fetched, and each variant must contain its own expected text.
            try (InputStream in = new URL(url).openStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(daren ? "达人" : "不退不换"));
            }
            tap(d, R.id.tv_submit);
            assertFalse(d.isShowing());
        }
    }

    @Test
    public void sharingToMomentsGoesThroughTheShareServiceWhichSharesNothing() {
        List<Object> picked = new ArrayList<>();
        // A dynamic proxy implements every UMShareListener method by recording its name and first
        // argument, which is the platform.
        UMShareListener listener = (UMShareListener) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{UMShareListener.class}, (proxy, m, args) -> picked.add(m.getName() + " " + args[0]));
        // The click hands over the tapped entry's index. ll_pyq gives 1, and the share to
        // WEIXIN_CIRCLE then reports onCancel.
        new ShareDialog(host).setOnClick(index -> {
            picked.add(index);
            new ShareAction(host).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(new UMWeb("http://127.0.0.1:8380/h5/concert?id=1"))
                    .setCallback(listener).share();
        });
        Dialog d = ShadowDialog.getLatestDialog();
        tap(d, R.id.ll_pyq);
        assertEquals(List.of(1, "onCancel WEIXIN_CIRCLE"), picked);
        assertFalse(d.isShowing());

        new ShareDialog(host).setOnClick(picked::add);
        Dialog closed = ShadowDialog.getLatestDialog();
        // Closing with rl_close dismisses the dialog without calling the click, so picked keeps
        // its two entries.
        tap(closed, R.id.rl_close);
        assertFalse(closed.isShowing());
        assertEquals(2, picked.size());
    }
}
