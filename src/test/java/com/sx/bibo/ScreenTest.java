package com.sx.bibo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.sx.bibo.db.db.UserDb;
import com.sx.bibo.mvp.contract.BuyTurnTicketView;
import com.sx.bibo.mvp.contract.NewTurnView;
import com.sx.bibo.mvp.contract.TurnOutUserView;
import com.sx.bibo.mvp.model.DrModel;
import com.sx.bibo.mvp.model.LockTurnTicketBean;
import com.sx.bibo.mvp.model.TurnListBean;
import com.sx.bibo.mvp.presenter.BuyTurnTicketPresenter;
import com.sx.bibo.mvp.presenter.NewTurnPresenter;
import com.sx.bibo.mvp.presenter.TurnOutUserPresenter;
import com.sx.bibo.net.BaseMap;
import com.sx.bibo.net.CallBackUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the screen tests: start a screen as the app does, tap, and wait for what it shows. They run in a sandbox of
 * their own where Retrofit takes the platform a device gives it, which answers on the main thread.
 */
@Config(instrumentedPackages = "retrofit2")
public abstract class ScreenTest extends BackendTest {

    @BeforeClass
    public static void answersOnTheMainThread() throws ClassNotFoundException {
        // Must run before Retrofit is first used in this sandbox, because Platform picks its
        // platform once, when the class initialises.
        Start.androidPlatform();
    }

    /**
     * Closes the windows a test leaves open, as a device does with the process. Work of the test still under way (a
     * download, an image, an answer) then finds no screen to lay out while Robolectric sets up the next test, which
     * has no application yet: laying out a BaseActivity then fails (its keyboard listener asks for the display).
     */
    @After
    public void closeTheWindows() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            // Removes the window immediately rather than on a later looper pass, which would fall
            // into the next test.
            if (root != null) windows.removeView(root, true);
        }
    }

    protected static <A extends Activity> A start(Class<A> type, Intent intent) {
        A a = Robolectric.buildActivity(type, intent).setup().get();
        // Runs what the screen posted during setup before the test looks at it.
        idle();
        return a;
    }

    protected static <A extends Activity> A start(Class<A> type) {
        return start(type, null);
    }

    /** Starts the screen the given one asked for. */
    protected static <A extends Activity> A follow(Activity from, Class<A> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Throws a NullPointerException if the screen started nothing; on a mismatch the message
        // is the class that was started.
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().equals(type.getName()));
        return start(type, next);
    }

    /** Item i of the list as its adapter makes and binds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static RecyclerView.ViewHolder holder(RecyclerView list, int i) {
        RecyclerView.Adapter a = list.getAdapter();
        // A fresh holder made outside layout and never attached to the list; use row() where
        // attachment matters.
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        idle();
        return h;
    }

    /** The list laid out on a phone's screen, its rows attached as a person sees them. */
    protected static RecyclerView laidOut(View root, int id) {
        return laidOut((RecyclerView) root.findViewById(id));
    }

    protected static RecyclerView laidOut(RecyclerView rv) {
        // An exact 1080×4000 px; rows below 4000 px stay unattached, and row() then fails with a
        // NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    /** Row i of the list as laid out on screen. */
    protected static View row(RecyclerView list, int i) {
        return laidOut(list).findViewHolderForAdapterPosition(i).itemView;
    }

    protected static String text(RecyclerView list, int i, int id) {
        return text(holder(list, i).itemView, id);
    }

    /** The app's user buys the daren membership by Alipay, confirmed by the billing service. */
    protected static void becomeDaren() throws Exception {
        TreeMap<String, Object> map = BaseMap.INSTANCE.getMap();
        map.put("type", "alipay");
        List<String> no = new ArrayList<>();
        new CallBackUtil().returnData(new DrModel().unified_pay_daren(map),
                data -> no.add(JsonParser.parseString(data.getData()).getAsJsonObject().get("out_trade_no").getAsString()));
        // The answer arrives on the main looper, so this has to idle rather than only sleep.
        waitFor(() -> !no.isEmpty());
        confirm(no.get(0));
    }

    /** A new seller's two tickets (250 yuan) locked by a new buyer, who is then the app's user: {seller, buyer, resale, order}. */
    @SuppressWarnings("unchecked")
    protected Object[] lockedResale() throws Exception {
        UserDb seller = signIn();
        TurnOutUserPresenter post = new TurnOutUserPresenter();
        post.attachView(view(TurnOutUserView.View.class));
        post.submit("转让两张内场票", "内场票", "2030-01-02  19:30:00", "A区1排1座", "城北体育场", "250", 1, "", null);
        next("onSuccess");
        NewTurnPresenter mine = new NewTurnPresenter();
        mine.attachView(view(NewTurnView.View.class));
        mine.resale_status_list(1, "pass");
        // Takes the first listing on page 1; a new seller has only this one.
        String resale = String.valueOf(((List<TurnListBean>) next("onTurnSuccess")[0]).get(0).getId());
        // signIn makes the buyer the app's user, so the lock below is the buyer's.
        UserDb buyer = signIn();
        BuyTurnTicketPresenter buy = new BuyTurnTicketPresenter();
        buy.attachView(view(BuyTurnTicketView.View.class));
        buy.lock_personal_resale(resale, 1, 25000L, null);
        String order = ((LockTurnTicketBean) next("onLockSuccess")[0]).getOrder_id();
        return new Object[]{seller, buyer, resale, order};
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until cond holds (the backend's answers arrive on it). */
    protected static void waitFor(Callable<Boolean> cond) throws Exception {
        // About 10 s of 10 ms sleeps, plus the looper work in each round.
        for (int i = 0; i < 1000; i++) {
            idle();
            if (cond.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Taps a view; a second tap on the same view must wait out its one-second guard against double taps. */
    protected static void tap(View v) throws InterruptedException {
        // The tag under R.id.title_view only holds this view's last tap time.
        Object last = v.getTag(R.id.title_view);
        // 1100 ms leaves 100 ms of margin over the one-second guard: tapped 300 ms ago, it sleeps
        // 800 ms.
        if (last != null) Thread.sleep(Math.max(0, 1100 - (System.currentTimeMillis() - (Long) last)));
        v.setTag(R.id.title_view, System.currentTimeMillis());
        idle();
        v.performClick();
        idle();
    }

    protected static void type(TextView v, String text) {
        v.setText(text);
        idle();
    }

    protected static void waitToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The message of the latest dialog of AllDialog (showDialogSure / confirm_dialog). */
    protected static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when there is no dialog or the latest one has closed; an older dialog still showing
        // is not looked at.
        TextView text = d == null || !d.isShowing() ? null : d.findViewById(R.id.tv_title);
        return text == null ? null : text.getText().toString();
    }
}
