/*
 * Drives the launch, bottom-bar, message, push and wallet screens under Robolectric. StartActivity
 * is started with permissions granted or not, and the dialogs it shows, its timers and the intents
 * it starts are checked. Other tests sign in and set up server state through ScreenTest helpers
 * and presenters called directly, then open screens from the mine tab. open reads the application
 * shadow's started-activity queue, consuming every intent it passes over, and starts the matching
 * screen from its intent. Pushes are delivered to the push service; the service start the app
 * queues is then run by hand so the notifications it posts can be read back.
 */
package com.sx.bibo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.sx.bibo.R;
import com.sx.bibo.ScreenTest;
import com.sx.bibo.db.db.UserDb;
import com.sx.bibo.db.util.ConfigBDUtil;
import com.sx.bibo.db.util.SelectCityDBUtil;
import com.sx.bibo.db.util.UserBDUtil;
import com.sx.bibo.db.util.XzBDUtil;
import com.sx.bibo.mvp.contract.BindAccountView;
import com.sx.bibo.mvp.presenter.BindAccountPresenter;
import com.sx.bibo.push.MyMessageIntentService;
import com.sx.bibo.push.ThirdPushPopupActivity;
import com.sx.bibo.ui.activity.BindAliPayActivity;
import com.sx.bibo.ui.activity.GuideActivity;
import com.sx.bibo.ui.activity.MainActivity;
import com.sx.bibo.ui.activity.MessageActivity;
import com.sx.bibo.ui.activity.MyMoneyActivity;
import com.sx.bibo.ui.activity.MyMoneyGetActivity;
import com.sx.bibo.ui.activity.MyMoneyPutActivity;
import com.sx.bibo.ui.activity.NameActivity;
import com.sx.bibo.ui.activity.OrderActivity;
import com.sx.bibo.ui.activity.ShowInfoActivity;
import com.sx.bibo.ui.activity.StartActivity;
import com.sx.bibo.ui.activity.SystemMsgActivity;
import com.sx.bibo.ui.fragment.AllFragment;
import com.sx.bibo.ui.fragment.ChoiceFragment;
import com.sx.bibo.ui.fragment.CrowdfundingFragment;
import com.sx.bibo.ui.fragment.MainRurnChildFragment;
import com.sx.bibo.ui.fragment.MineFragment;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start (agreement, ad, guide), the main screen's tabs, messages and pushes, and the wallet, driven as a person would. */
@RunWith(RobolectricTestRunner.class)
public class LaunchAndMessagesTest extends ScreenTest {

    /**
     * The exact permissions StartActivity requests, in order; the refused-permissions test
     * compares the request list to this array as a whole.
     */
    private static final String[] ASKED = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.READ_PHONE_STATE"};

    /** Types as a keyboard does, a key at a time (the amount fields take one digit or point at a time). */
    private static void keys(TextView v, String text) {
        // Clearing first and appending one character at a time fires the field's text listeners
        // for each key; the main looper is idled once at the end.
        v.setText("");
        for (char c : text.toCharArray()) v.append(String.valueOf(c));
        idle();
    }

    private static void grant() {
        // Granting on the application's shadow before StartActivity starts lets its permission
        // checks pass; without it the start screen takes the refused path.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(ASKED);
    }

    private static boolean shown(View root, int id) {
        // isShown is true only when the view and every ancestor are visible and it is attached to
        // a window.
        return root.findViewById(id).isShown();
    }

    /** Starts the screen of that type among those asked for since (the main screen also asks for an upgrade). */
    private static <A extends Activity> A open(Class<A> type) {
        // Passing the matched intent to start gives the new screen its extras, as when it is
        // really launched.
        for (Intent i; (i = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) return start(type, i);
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    private static View tab(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return f.isHidden() ? null : f.getView();
        throw new AssertionError(type.getSimpleName());
    }

    private static void later(int seconds) {
        // Advances the main looper's clock by whole seconds, running the delayed posts that fall
        // due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void firstRunAgreementAndGuideLeadToTheMainScreensFiveTabs() throws Exception {
        grant();
        StartActivity start = start(StartActivity.class);
        // On a first run the start screen opens the agreement dialog at once.
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(text(agreement.getWindow().getDecorView(), R.id.tv_context).startsWith("请您仔细阅读《服务协议》和《隐私政策》"));
        tap(agreement.findViewById(R.id.tv_cancel)); // refused: asked to think again, then shown the agreement again
        Dialog sure = ShadowDialog.getLatestDialog();
        assertFalse(agreement.isShowing());
        // The confirm dialog has no tv_next, which tells it apart from the agreement.
        assertNull(sure.findViewById(R.id.tv_next));
        // Confirming returns to the agreement as a new dialog instance, as assertNotSame checks.
        tap(sure.findViewById(R.id.tv_sure));
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(sure, again);
        // The first-run flag stays set until the agreement is accepted with tv_next, and the start
        // screen then finishes.
        assertTrue(XzBDUtil.INSTANCE.isFirst());
        tap(again.findViewById(R.id.tv_next));
        assertFalse(XzBDUtil.INSTANCE.isFirst());
        assertTrue(start.isFinishing());

        GuideActivity guide = open(GuideActivity.class);
        // With no city chosen before, the selected city is Beijing once the guide is open.
        assertEquals("北京", SelectCityDBUtil.INSTANCE.getCity().getName());
        ViewPager pager = guide.findViewById(R.id.viewPager);
        assertEquals(5, pager.getAdapter().getCount());
        // The guide has five pages; paging to the last one brings up the button that leads on.
        for (int i = 1; i < 5; i++) pager.setCurrentItem(i);
        idle();
        tap(guide.findViewById(R.id.btn_next));
        MainActivity main = open(MainActivity.class);

        // checks and pages line up by index: bar item i shows fragment i.
        int[] checks = {R.id.checked_choice, R.id.checked_all, R.id.checked_turn, R.id.checked_crowdfunding, R.id.checked_mine};
        List<Class<? extends Fragment>> pages = Arrays.asList(ChoiceFragment.class, AllFragment.class, MainRurnChildFragment.class,
                CrowdfundingFragment.class, MineFragment.class);
        // Waits for the featured list to load before switching tabs.
        waitFor(() -> ((RecyclerView) tab(main, ChoiceFragment.class).findViewById(R.id.rv_chosen)).getAdapter().getItemCount() > 1);
        // Visits tabs 1 to 4 and ends on 0; after each tap exactly that bar item is checked and
        // only its fragment is not hidden.
        for (int t : new int[]{1, 2, 3, 4, 0}) {
            tap((View) main.findViewById(checks[t]).getParent()); // the bar's tab (the mine page has an rl_turn of its own)
            for (int i = 0; i < 5; i++) {
                assertEquals(i == t, ((CheckedTextView) main.findViewById(checks[i])).isChecked());
                assertEquals(pages.get(i).getSimpleName(), i == t, tab(main, pages.get(i)) != null);
            }
        }
        tap(main.findViewById(R.id.rl_all));
        // TabLayout is written out in full because this file does not import it; the tabs come
        // from the server, hence the wait.
        waitFor(() -> ((com.google.android.material.tabs.TabLayout) tab(main, AllFragment.class).findViewById(R.id.tabLayout)).getTabCount() > 1);
        tap(main.findViewById(R.id.rl_mine));
        assertTrue(shown(tab(main, MineFragment.class), R.id.ll_login)); // nobody signed in yet
    }

    @Test
    public void laterRunsShowTheStartAdWhichLeadsToItsShowOrIsSkipped() throws Exception {
        // With these stored flags set, StartActivity opens no dialog, as the next assertion
        // checks.
        XzBDUtil.INSTANCE.setData(true);
        ConfigBDUtil.INSTANCE.setData(false);
        StartActivity start = start(StartActivity.class); // permissions refused: asked for, then on to the main screen
        assertNull(ShadowDialog.getLatestDialog());
        // Without permissions the screen requests the full set at once.
        assertEquals(Arrays.asList(ASKED), Arrays.asList(shadowOf(start).getLastRequestedPermission().requestedPermissions));
        // The screen is still open after three seconds and finished after five, so it moves on
        // between three and five seconds after starting.
        later(3);
        assertFalse(start.isFinishing());
        later(2);
        assertTrue(start.isFinishing());
        // The queue is read latest first: the main screen was started after the permission
        // request, which Robolectric records as an intent with this action.
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(start).getNextStartedActivity().getAction());

        grant();
        StartActivity ad = start(StartActivity.class);
        // With permissions granted the ad shows: its skip button appears and the logo is hidden.
        waitFor(() -> shown(ad.getWindow().getDecorView(), R.id.tv_jump));
        assertFalse(shown(ad.getWindow().getDecorView(), R.id.iv_logo));
        // Tapping the ad image finishes the start screen and starts the ad's show, id 1, after the
        // main screen.
        tap(ad.findViewById(R.id.iv_start));
        assertTrue(ad.isFinishing());
        Intent show = shadowOf(ad).getNextStartedActivity(); // the latest first
        assertEquals(ShowInfoActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(1, show.getIntExtra("id", 0));
        assertEquals(MainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());

        StartActivity skip = start(StartActivity.class);
        waitFor(() -> shown(skip.getWindow().getDecorView(), R.id.tv_jump));
        tap(skip.findViewById(R.id.tv_jump));
        assertTrue(skip.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(skip).getNextStartedActivity().getComponent().getClassName());
        // Skipping starts only the main screen.
        assertNull(shadowOf(skip).getNextStartedActivity());
    }

    @Test
    public void messagesListEachKindWithItsReadState() throws Exception {
        signIn();
        MainActivity main = start(MainActivity.class);
        tap(main.findViewById(R.id.rl_mine));
        tap(tab(main, MineFragment.class).findViewById(R.id.iv_notice));
        MessageActivity messages = open(MessageActivity.class);
        View screen = messages.getWindow().getDecorView();
        // The states are loaded from the server, so the first is awaited.
        waitFor(() -> text(screen, R.id.tv_system_state).equals("您有新的系统消息"));
        assertEquals("您有新的推荐消息", text(screen, R.id.tv_recommend_state));
        assertFalse(shown(screen, R.id.ll_msg)); // pushes are on for a new user

        tap(messages.findViewById(R.id.ll_system));
        SystemMsgActivity system = open(SystemMsgActivity.class);
        RecyclerView rv = system.findViewById(R.id.rv_system);
        // Two system messages, both unread, are awaited before the rows are read.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        for (int i = 0; i < 2; i++) {
            assertEquals("系统消息", text(row(rv, i), R.id.tv_title));
            assertFalse(((CheckedTextView) row(rv, i).findViewById(R.id.checked_read)).isChecked());
        }
        assertEquals("提现须知", text(row(rv, 0), R.id.tv_msg));
        assertEquals("欢迎使用", text(row(rv, 1), R.id.tv_msg));
        // Tapping each row marks it read, so both checks flip.
        tap(row(rv, 0));
        tap(row(rv, 1));
        assertTrue(((CheckedTextView) row(rv, 0).findViewById(R.id.checked_read)).isChecked());
        assertTrue(((CheckedTextView) row(rv, 1).findViewById(R.id.checked_read)).isChecked());

        // both read: only the recommendation is new now; it opens its show
        MessageActivity again = start(MessageActivity.class);
        waitFor(() -> text(again.getWindow().getDecorView(), R.id.tv_recommend_state).equals("您有新的推荐消息"));
        assertEquals("", text(again.getWindow().getDecorView(), R.id.tv_system_state));
        tap(again.findViewById(R.id.ll_recommend));
        SystemMsgActivity recommend = open(SystemMsgActivity.class);
        RecyclerView list = recommend.findViewById(R.id.rv_system);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("为你推荐", text(row(list, 0), R.id.tv_title));
        tap(row(list, 0));
        // The recommended message opens its show, id 1.
        assertEquals(1, shadowOf(recommend).getNextStartedActivity().getIntExtra("id", 0));
    }

    @Test
    public void pushedMessagesPostNotificationsThatOpenTheirScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each push is a title and a JSON summary: the text, a jump_type choosing the screen, and
        // to_val, which for a show page carries its id.
        String[][] pushes = {{"开票提醒", "{\"content\":\"林一舟「远方」开票了\",\"jump_type\":\"concert_detail\",\"to_val\":\"1\"}"},
                {"订单提醒", "{\"content\":\"您的订单已发货\",\"jump_type\":\"order_list\",\"to_val\":\"\"}"},
                {"公告", "{\"content\":\"新版本上线\",\"jump_type\":\"notice\",\"to_val\":\"\"}"}};
        for (String[] push : pushes) {
            // Delivering queues a start of the app's message service; that intent is taken from
            // the shadow, and the service is built and run by hand so it posts the notification.
            PushServiceFactory.getCloudPushService().deliver(app, new CPushMessage(push[0], push[1]));
            Robolectric.buildService(MyMessageIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        }
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(3, posted.size());
        Map<String, Notification> byTitle = new HashMap<>();
        // Keyed by title, so a later notification with a repeated title would replace an earlier
        // one; the three titles here differ.
        for (Notification n : posted) byTitle.put(n.extras.getString(Notification.EXTRA_TITLE), n);
        Notification show = byTitle.get("开票提醒");
        assertEquals("林一舟「远方」开票了", show.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent returns the intent wrapped in the notification's PendingIntent.
        Intent opens = shadowOf(show.contentIntent).getSavedIntent();
        assertEquals(ShowInfoActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(1, opens.getIntExtra("id", 0));
        assertEquals(OrderActivity.class.getName(), shadowOf(byTitle.get("订单提醒").contentIntent).getSavedIntent().getComponent().getClassName());
        // a kind of message this version doesn't know opens the main screen
        assertEquals(MainActivity.class.getName(), shadowOf(byTitle.get("公告").contentIntent).getSavedIntent().getComponent().getClassName());

        // a notification of a phone maker's channel opens the popup page, which goes on to the resale square
        start(ThirdPushPopupActivity.class, new Intent(app, ThirdPushPopupActivity.class).putExtra("title", "转票")
                .putExtra("summary", "{\"content\":\"新的转票\",\"jump_type\":\"resale_square\",\"to_val\":\"\"}"));
        // The popup page starts the main screen, and the resale jump_type selects the resale tab
        // on its bar.
        MainActivity main = open(MainActivity.class);
        assertTrue(((CheckedTextView) main.findViewById(R.id.checked_turn)).isChecked());
    }

    @Test
    public void walletShowsTheBalanceLeavesRechargesUnpaidAndWithdraws() throws Exception {
        UserDb user = signIn(); // named, with Alipay bound and 100 yuan paid in, but no pay password yet
        // Gives the user a real name, binds an Alipay account through the presenter, then
        // recharges 100 so the balance can be withdrawn.
        realName();
        BindAccountPresenter bind = new BindAccountPresenter();
        bind.attachView(view(BindAccountView.View.class));
        bind.bindAliPay("王小二", "wang@example.com");
        next("onBindSuccess");
        recharge("100");

        MainActivity main = start(MainActivity.class);
        tap(main.findViewById(R.id.rl_mine));
        // The stored balance is in hundredths of a yuan: 10000 is the ¥100 the wallet shows, once
        // the mine tab has refreshed the user.
        waitFor(() -> UserBDUtil.INSTANCE.getUser().getBalance() == 10000);
        tap(tab(main, MineFragment.class).findViewById(R.id.rl_wallet));
        MyMoneyActivity wallet = open(MyMoneyActivity.class);
        assertEquals("¥100", text(wallet.getWindow().getDecorView(), R.id.tv_money_number));

        // recharge: the way first, then the amount; Alipay and WeChat leave it unpaid, UnionPay isn't offered
        tap(wallet.findViewById(R.id.tv_money_put));
        MyMoneyPutActivity put = open(MyMoneyPutActivity.class);
        // Submitting before a way is chosen only shows a toast.
        tap(put.findViewById(R.id.tv_money_get));
        assertEquals("请选择充值方式", ShadowToast.getTextOfLatestToast());
        tap(put.findViewById(R.id.tv_type_select));
        Dialog ways = ShadowDialog.getLatestDialog();
        assertEquals("选择充值方式", text(ways.getWindow().getDecorView(), R.id.tv_title));
        assertTrue(ways.findViewById(R.id.ll_zfb).isShown() && ways.findViewById(R.id.ll_wx).isShown());
        // Only the Alipay and WeChat rows are offered; the UnionPay row is GONE.
        assertEquals(View.GONE, ways.findViewById(R.id.ll_yl).getVisibility());
        tap(ways.findViewById(R.id.ll_zfb));
        assertEquals("支付宝", text(put.getWindow().getDecorView(), R.id.tv_number));
        tap(put.findViewById(R.id.tv_money_get));
        assertEquals("请先输入要充值的金额", ShadowToast.getTextOfLatestToast());
        keys(put.findViewById(R.id.edit_money), "50");
        tap(put.findViewById(R.id.tv_money_get));
        // With Alipay the payment does not go through and a failure toast appears.
        waitToast("支付失败!");
        tap(put.findViewById(R.id.tv_type_select));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_wx));
        assertEquals("微信", text(put.getWindow().getDecorView(), R.id.tv_number));
        while (shadowOf(put).getNextStartedActivity() != null) ; // what the main screen asked for
        tap(put.findViewById(R.id.tv_money_get));
        // Gives the request time to return before checking that nothing was started and the
        // balance is still 10000.
        Thread.sleep(300);
        idle();
        assertNull(shadowOf(put).getNextStartedActivity()); // WeChat isn't installed
        assertEquals(10000, UserBDUtil.INSTANCE.getUser().getBalance());

        // withdraw to Alipay: a way and an amount are needed, then the server wants the pay password and enough money
        tap(wallet.findViewById(R.id.tv_money_get));
        MyMoneyGetActivity get = open(MyMoneyGetActivity.class);
        View screen = get.getWindow().getDecorView();
        assertEquals("100", text(screen, R.id.tv_all_money));
        tap(get.findViewById(R.id.tv_money_get));
        // Submitting with no way chosen shows the message in a dialog, not a toast.
        assertEquals("未选择提现方式", dialogText());
        tap(get.findViewById(R.id.rl_zfb));
        assertTrue(shown(screen, R.id.rl_zfb));
        // Choosing Alipay shows the bound account from the setup above.
        assertEquals("提现支付宝账号：wang@example.com", text(screen, R.id.tv_msg));
        tap(get.findViewById(R.id.tv_money_get));
        assertEquals("请先输入要提现的金额", ShadowToast.getTextOfLatestToast());
        keys(get.findViewById(R.id.edit_money), "30");
        tap(get.findViewById(R.id.tv_money_get));
        // The server refuses the first withdrawal because no pay password is set; payPassword then
        // sets it for the signed-in user.
        waitFor(() -> "请先设置支付密码".equals(dialogText()));
        payPassword(user);
        keys(get.findViewById(R.id.edit_money), "300");
        tap(get.findViewById(R.id.tv_money_get));
        // 300 exceeds the balance of 100, so the server refuses it.
        waitFor(() -> "用户余额不足".equals(dialogText()));
        keys(get.findViewById(R.id.edit_money), "30");
        tap(get.findViewById(R.id.tv_money_get));
        waitFor(() -> "成功".equals(dialogText()));
        // 100 − 30 leaves 70 on screen, and the stored balance drops from 10000 to 7000.
        assertEquals("70", text(screen, R.id.tv_all_money));
        assertEquals(7000, UserBDUtil.INSTANCE.getUser().getBalance());
    }

    /** What the message and wallet screens ask for first: a signed-in user, a real name, a bound account. */
    @Test
    public void screensAskForWhatIsMissingFirst() throws Exception {
        start(MessageActivity.class);
        // Nobody is signed in, so the message screen asks for a login.
        waitFor(() -> "请先登录".equals(dialogText()));

        signIn();
        MyMoneyActivity wallet = start(MyMoneyActivity.class);
        tap(wallet.findViewById(R.id.tv_money_get));
        // Signed in without a real name, withdrawing asks for one first, and accepting opens the
        // real-name screen.
        assertEquals("用户未实名，现在是否去实名", dialogText());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        assertEquals(NameActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());

        MyMoneyGetActivity get = start(MyMoneyGetActivity.class);
        tap(get.findViewById(R.id.rl_zfb));
        // No Alipay account is bound yet, so the way's line says so and withdrawing one yuan asks
        // to bind one; accepting opens the binding screen.
        assertEquals("未绑定支付宝账号", text(get.getWindow().getDecorView(), R.id.tv_msg));
        keys(get.findViewById(R.id.edit_money), "1");
        tap(get.findViewById(R.id.tv_money_get));
        assertEquals("当前用户暂未绑定支付宝", dialogText());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        assertEquals(BindAliPayActivity.class.getName(), shadowOf(get).getNextStartedActivity().getComponent().getClassName());
    }
}
