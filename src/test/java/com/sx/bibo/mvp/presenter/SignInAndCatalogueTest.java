/*
 * Checks phone and QQ sign-in, the filtered and paged show catalogue, and the version check,
 * through their presenters. Each request is followed by one next call that names the view callback
 * it should reach, and that callback's arguments are then asserted. The catalogue depends on the
 * city stored in SelectCityDBUtil. Its first part runs before the test stores a city, and the last
 * part stores one city after another.
 */
package com.sx.bibo.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.sx.bibo.BackendTest;
import com.sx.bibo.db.db.SelectCityDb;
import com.sx.bibo.db.db.UserDb;
import com.sx.bibo.db.util.SelectCityDBUtil;
import com.sx.bibo.mvp.contract.AllChildView;
import com.sx.bibo.mvp.contract.ChoiceView;
import com.sx.bibo.mvp.contract.LoginView;
import com.sx.bibo.mvp.contract.ShowInfoView;
import com.sx.bibo.mvp.model.AllBean;
import com.sx.bibo.mvp.model.AllChildBean;
import com.sx.bibo.mvp.model.ShowInfoBean;
import com.sx.bibo.mvp.model.VersionBean;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The presenters of sign-in, the catalogue and the version check against the backend stand-in (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class SignInAndCatalogueTest extends BackendTest {

    @Test
    public void signInTakesOnlyTheIssuedCodeOnceAndBindsQq() throws Exception {
        LoginPresenter login = new LoginPresenter();
        login.attachView(view(LoginView.View.class));
        // An 11-digit number made of 139 and a random tail padded to 8 digits, so each run
        // normally creates a new user.
        String tel = String.format("139%08d", new Random().nextInt(100_000_000));
        login.send_msg(tel);
        next("onSendSmsSuccess");
        // smsCode answers the code that was issued for this phone.
        String code = smsCode(tel);

        // Picks whichever of 0000 and 1111 differs from the issued code, so this guess is always
        // wrong.
        login.tel_login(tel, code.equals("0000") ? "1111" : "0000");
        Object[] wrong = next("onLoginFailure");
        assertEquals(1002, wrong[0]);
        assertEquals("验证码错误", wrong[1]);

        login.tel_login(tel, code);
        UserDb user = (UserDb) next("onLoginSuccess")[0];
        assertEquals(tel, user.getTel());
        assertFalse(user.getToken().isEmpty());
        assertEquals(1, user.getContinue_invite_code());
        // Sending the same code a second time is refused with 1002, so a code signs in only once.
        login.tel_login(tel, code);
        assertEquals(1002, next("onLoginFailure")[0]);

        // an unknown QQ account must bind a phone first, then signs in as that phone's user
        String openid = "qq" + tel;
        // An openid nobody has bound yet is answered with code 302.
        login.qq_login(openid, "union");
        assertEquals(302, next("onLoginFailure")[0]);
        login.send_msg(tel);
        next("onSendSmsSuccess");
        // A fresh code binds the openid to the user who owns the phone, which is why the id
        // matches the phone sign-in.
        login.bindPhone(tel, smsCode(tel), "", "小李", null, openid, false, "", "union");
        assertEquals(user.getId(), ((UserDb) next("onLoginSuccess")[0]).getId());
        login.qq_login(openid, "union");
        UserDb again = (UserDb) next("onLoginSuccess")[0];
        assertEquals(tel, again.getTel());
        // Each sign-in is expected to issue a new token.
        assertFalse(again.getToken().equals(user.getToken()));
    }

    /**
     * Loads one catalogue page: a null type means every type and an empty range means no date
     * filter.
     */
    private AllBean load(AllChildPresenter p, Integer type, String sort, String range, int page) throws InterruptedException {
        p.loadData(type, null, sort, range, page);
        return (AllBean) next("onLoadSuccess")[0];
    }

    /**
     * Collects ids so pages can be compared as sets, where a show repeated across pages shrinks
     * the set below the list size.
     */
    private static Set<Integer> ids(AllBean bean) {
        Set<Integer> ids = new HashSet<>();
        for (AllChildBean b : bean.getConcert_list()) ids.add(b.getId());
        return ids;
    }

    @Test
    public void catalogueIsFilteredByCityTypeAndDatesAndPaged() throws Exception {
        AllChildPresenter all = new AllChildPresenter();
        all.attachView(view(AllChildView.View.class));
        // no city chosen: Beijing, hottest first, page by page
        AllBean first = load(all, null, "recent", "", 1), second = load(all, null, "recent", "", 2);
        assertFalse(first.getConcert_none());
        assertFalse(second.getConcert_list().isEmpty());
        // Page 3 is empty, so the shows fit in two pages.
        assertTrue(load(all, null, "recent", "", 3).getConcert_list().isEmpty());
        List<AllChildBean> shows = new ArrayList<>(first.getConcert_list());
        shows.addAll(second.getConcert_list());
        Set<Integer> every = ids(first);
        every.addAll(ids(second));
        // Equal sizes prove that no show appears on both pages.
        assertEquals(shows.size(), every.size());
        for (int i = 0; i < shows.size(); i++) {
            assertEquals("北京", shows.get(i).getCity_name());
            // Non-increasing hot_num across the joined list means the ordering carries on from
            // page 1 into page 2.
            if (i > 0) assertTrue(shows.get(i - 1).getHot_num() >= shows.get(i).getHot_num());
        }

        // a type: soonest first, and each is of that type
        ShowInfoPresenter info = new ShowInfoPresenter();
        info.attachView(view(ShowInfoView.View.class));
        List<AllChildBean> plays = load(all, 2, "upcoming", "", 1).getConcert_list();
        assertFalse(plays.isEmpty());
        // Fewer shows than the unfiltered total, so the type filter removed some.
        assertTrue(plays.size() < every.size());
        for (int i = 0; i < plays.size(); i++) {
            if (i > 0) assertTrue(plays.get(i - 1).getStart_at() <= plays.get(i).getStart_at());
            info.getShowInfo(String.valueOf(plays.get(i).getId()));
            // Each show's type is checked through its details.
            assertEquals(2L, ((ShowInfoBean) next("onGetShowInfoSuccess")[0]).getConcert().getType_id());
        }

        // dates: the shows playing within the range
        LocalDate from = LocalDate.now().plusDays(4), to = from.plusDays(2);
        // LocalDate prints as yyyy-MM-dd, so the range is two such dates joined by " - ".
        AllBean dated = load(all, null, "", from + " - " + to, 1);
        // The range covers from and the two days after it, so end is from's midnight plus 3 ×
        // 86400 seconds. A show overlaps if it starts before end and ends at or after start.
        long start = from.atStartOfDay(ZoneId.systemDefault()).toEpochSecond(), end = start + 3 * 86400;
        assertFalse(dated.getConcert_list().isEmpty());
        assertTrue(every.containsAll(ids(dated)) && dated.getConcert_list().size() < every.size());
        for (AllChildBean b : dated.getConcert_list()) assertTrue(b.getStart_at() < end && b.getEnd_at() >= start);
        // Text that is not two dates is refused, with the message as the second callback argument.
        all.loadData(null, null, "", "next week", 1);
        assertEquals("时间范围格式错误", next("onLoadFailure")[1]);

        // another city, and a city with no shows at all
        SelectCityDBUtil.INSTANCE.setData(new SelectCityDb("上海", "310000000000", "S"));
        AllBean shanghai = load(all, null, "", "", 1);
        assertFalse(shanghai.getConcert_list().isEmpty());
        for (AllChildBean b : shanghai.getConcert_list()) assertEquals("上海", b.getCity_name());
        SelectCityDBUtil.INSTANCE.setData(new SelectCityDb("成都", "510100000000", "C"));
        // Chengdu has no shows, so the bean sets concert_none.
        assertTrue(load(all, null, "", "", 1).getConcert_none());
    }

    @Test
    public void versionCheckOffersOnlyANewerVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChoicePresenter choice = new ChoicePresenter();
        choice.attachView(view(ChoiceView.View.class));
        // Robolectric's shadow package manager lets the test set the installed versionCode to 1,
        // below the version on offer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 1;
        choice.version_up();
        VersionBean newer = (VersionBean) next("onVersionSuccess")[0];
        assertTrue(newer.getVersion() > 1);
        assertTrue(newer.getNeed_up());

        // Claiming the offered version itself, the check answers that the app is already up to
        // date.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = newer.getVersion();
        choice.version_up();
        assertEquals("已是最新版本", next("onVersionFailure")[1]);
    }
}
