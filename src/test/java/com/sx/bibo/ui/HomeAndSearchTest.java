/*
 * Drives the main screen and the screens it opens under Robolectric. Each test starts MainActivity
 * through home(), which waits until the featured fragment's newest-shows list has loaded, then
 * taps views. It checks the row texts the RecyclerViews render and the intents the activities
 * queue. Helpers find fragments by class, read one text per list row, and drain the
 * started-activity queue until an intent of the wanted class appears. Other helpers replay a
 * pull-up gesture and pick cities and calendar days inside dialogs. The @Before method makes
 * Beijing the selected city, so every expected list below is Beijing's unless a test switches city
 * first.
 */
package com.sx.bibo.ui;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.google.android.material.tabs.TabLayout;
import com.sunyuan.calendarlibrary.CalendarView;
import com.sx.bibo.R;
import com.sx.bibo.ScreenTest;
import com.sx.bibo.db.db.SelectCityDb;
import com.sx.bibo.db.util.HomeDialogConfigBDUtil;
import com.sx.bibo.db.util.SelectCityDBUtil;
import com.sx.bibo.db.util.UserBDUtil;
import com.sx.bibo.mvp.contract.ShowInfoView;
import com.sx.bibo.mvp.presenter.ShowInfoPresenter;
import com.sx.bibo.ui.activity.LikeLookActivity;
import com.sx.bibo.ui.activity.LoginActivity;
import com.sx.bibo.ui.activity.MainActivity;
import com.sx.bibo.ui.activity.NewDrActivity;
import com.sx.bibo.ui.activity.NewTopActivity;
import com.sx.bibo.ui.activity.PersonalActivity;
import com.sx.bibo.ui.activity.SearchActivity;
import com.sx.bibo.ui.activity.SelectCityActivity;
import com.sx.bibo.ui.activity.ShowInfoActivity;
import com.sx.bibo.ui.activity.UpgradeActivity;
import com.sx.bibo.ui.fragment.AllFragment;
import com.sx.bibo.ui.fragment.ChoiceFragment;
import com.sx.bibo.ui.fragment.MineFragment;
import com.youth.banner.Banner;
import com.zaaach.citypicker.model.City;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The featured home, all shows, search and the followed shows, from the main screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeAndSearchTest extends ScreenTest {

    /**
     * Show titles exactly as the rows render them; the tests compare ordered lists of these, so
     * each expected list also fixes the order the server returns.
     */
    static final String LIN = "林一舟「远方」巡回演唱会", XINGHE = "星河乐队「夜航」Live", LEIYU = "话剧《雷雨》", CATS = "音乐剧《猫》中文版",
            SYMPHONY = "城市交响乐团新年音乐会";

    @Before
    public void inBeijing() {
        // Stored before every test, so home() always loads Beijing's lists and a pick of Beijing
        // later counts as picking the current city.
        SelectCityDBUtil.INSTANCE.setData(new SelectCityDb("北京", "110000000000", "B"));
    }

    /**
     * Looks only at the activity's top-level fragments and returns the first that is an instance
     * of type; when none is, it throws an AssertionError naming the class, so a test fails at the
     * lookup rather than on a null later.
     */
    static <F extends Fragment> F fragment(MainActivity main, Class<F> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type.getName());
    }

    static View tab(MainActivity main, Class<? extends Fragment> type) {
        // Returns the fragment's root view even while the fragment is hidden, so views of a tab
        // not on screen can still be read or tapped.
        return fragment(main, type).getView();
    }

    /** The text of the view id in each row of the list. */
    static List<String> texts(View root, int list, int id) {
        // The adapter is checked on every pass, so a list whose adapter is not set yet gives an
        // empty list instead of throwing, and a waitFor on it simply stays false.
        RecyclerView l = root.findViewById(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getItemCount(); i++)
            out.add(text(holder(l, i).itemView, id));
        return out;
    }

    /** The next screen the activity asked for of the given type, past others (the upgrade asked for at the start). */
    static Intent asked(Activity from, Class<? extends Activity> type) {
        // Each getNextStartedActivity call removes that intent from the shadow's queue, so intents
        // skipped here are gone; asking twice for the same type needs two starts of it.
        for (Intent next = shadowOf(from).getNextStartedActivity(); next != null; next = shadowOf(from).getNextStartedActivity())
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) return next;
        throw new AssertionError("not asked for: " + type.getSimpleName());
    }

    /**
     * Usable only while Beijing is selected, because it waits for exactly four rows in the
     * newest-shows list; another city's list has another count and the wait would not end.
     */
    static MainActivity home() throws Exception {
        MainActivity main = start(MainActivity.class);
        View home = tab(main, ChoiceFragment.class);
        waitFor(() -> texts(home, R.id.rv_new, R.id.tv_title).size() == 4);
        return main;
    }

    /** Pulls the refresh layout's content up and lets go. */
    static void pullUp(View layout) {
        // Every event reuses t as down and event time; the finger goes down at (100, 1000), moves
        // to 950 and then 500, and lifts at 500, a 500-pixel upward drag. idle() then runs the
        // load the refresh layout queued.
        long t = SystemClock.uptimeMillis();
        float x = 100, y = 1000;
        for (float dy : new float[]{0, -50, -500}) layout.dispatchTouchEvent(MotionEvent.obtain(t, t, dy == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y - 500, 0));
        idle();
    }

    static Dialog shownDialog(int withView) {
        // Returns the first dialog still showing that holds the view id, or null, so waitFor can
        // poll for a dialog to open; dismissed dialogs fail isShowing and are passed over.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(withView) != null) return d;
        return null;
    }

    @Test
    public void featuredHomeShowsTheCitysBannersTypesAndShows() throws Exception {
        MainActivity main = home();
        View home = tab(main, ChoiceFragment.class);
        assertEquals("北京", text(home, R.id.tv_location));
        assertEquals("林一舟", text(home, R.id.tv_search_hide));
        assertEquals(asList("话剧", "演唱会"), texts(home, R.id.rv_search_key, R.id.tv_name));
        assertEquals(asList("演唱会", "话剧歌剧", "音乐会", "亲子", "全部"), texts(home, R.id.rv_type, R.id.tv_type));
        assertEquals(asList(SYMPHONY, CATS, LEIYU, XINGHE), texts(home, R.id.rv_new, R.id.tv_title));
        assertEquals(asList(LIN, LEIYU), texts(home, R.id.rv_chosen, R.id.tv_title));
        assertEquals(asList(LIN, XINGHE), texts(home, R.id.rv_ych, R.id.tv_title)); // the concerts

        // the banners for every city: a show, then the daren offer
        Banner banner = home.findViewById(R.id.banner);
        // getRealCount is the number of banner items without the copies used for looping: one show
        // and one offer.
        assertEquals(2, banner.getRealCount());
        // The banner's first child wraps the RecyclerView of pages; getStartPosition is the page
        // of the first real item, so adding one reaches the second banner.
        RecyclerView pages = (RecyclerView) ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
        tap(holder(pages, banner.getStartPosition()).itemView);
        assertEquals(1, asked(main, ShowInfoActivity.class).getIntExtra("id", 0));
        tap(holder(pages, banner.getStartPosition() + 1).itemView);
        asked(main, NewDrActivity.class);

        // Row 2 of the newest list (SYMPHONY, CATS, LEIYU, XINGHE) is LEIYU, whose show id is 3.
        tap(holder(home.findViewById(R.id.rv_new), 2).itemView);
        assertEquals(3, asked(main, ShowInfoActivity.class).getIntExtra("id", 0));

        // a type goes to all shows, on that type's tab
        tap(holder(home.findViewById(R.id.rv_type), 1).itemView);
        TabLayout tabs = tab(main, AllFragment.class).findViewById(R.id.tabLayout);
        waitFor(() -> tabs.getSelectedTabPosition() == 2);
        // The bottom bar moved to the all-shows tab as well as selecting the type's tab.
        assertTrue(((CheckedTextView) main.findViewById(R.id.checked_all)).isChecked());
        assertEquals("话剧歌剧", tabs.getTabAt(2).getText().toString());
    }

    @Test
    public void startAsksForTheNewVersionAndShowsThePopUpAdOnceADay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An installed versionCode of 110 is older than the release the server reports, so the
        // main screen asks for UpgradeActivity and passes the version and download URL as extras.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 110;
        MainActivity main = home();
        // The pop-up ad dialog is the one that holds iv_bg.
        waitFor(() -> shownDialog(R.id.iv_bg) != null);
        Intent upgrade = asked(main, UpgradeActivity.class);
        assertEquals("1.2.0", upgrade.getStringExtra("version"));
        assertEquals("http://127.0.0.1:8380/app/bibo.apk", upgrade.getStringExtra("url"));
        Dialog ad = shownDialog(R.id.iv_bg);
        // Tapping the ad image opens the offer screen and dismisses the dialog.
        tap(ad.findViewById(R.id.iv_bg));
        asked(main, NewDrActivity.class);
        assertFalse(ad.isShowing());

        // the same day, on the newest version: neither again
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 120;
        MainActivity again = home();
        // The absence of a dialog cannot be polled for, so this gives background responses about
        // 300 ms, idling every 10 ms, before checking that nothing appeared.
        for (int i = 0; i < 30; i++) { Thread.sleep(10); idle(); }
        assertNull(shownDialog(R.id.iv_bg));
        // Nothing at all was started: no upgrade screen and no ad target.
        assertNull(shadowOf(again).getNextStartedActivity());

        // the next day it shows again
        HomeDialogConfigBDUtil.INSTANCE.delAll();
        // Stamps the stored record 86,400,000 ms (one day) before now, so the next start treats
        // the ad as last shown yesterday.
        HomeDialogConfigBDUtil.INSTANCE.setData(System.currentTimeMillis() - 86_400_000L, 6);
        home();
        waitFor(() -> shownDialog(R.id.iv_bg) != null);
    }

    static void pickCity(SelectCityActivity picker, String name) throws Exception {
        // The picker fills fl_city_container after it starts, so the wait is for the container to
        // exist and have a child.
        waitFor(() -> picker.findViewById(R.id.fl_city_container) instanceof ViewGroup
                && ((ViewGroup) picker.findViewById(R.id.fl_city_container)).getChildCount() > 0);
        // The container's first child is the list of cities.
        ListView cities = (ListView) ((ViewGroup) picker.findViewById(R.id.fl_city_container)).getChildAt(0);
        // The scan runs from the last row to the first, so when a name is in several rows the last
        // one is clicked; rows that are not City objects are passed over.
        for (int i = cities.getCount() - 1; i >= 0; i--) {
            Object row = cities.getItemAtPosition(i);
            if (row instanceof City && ((City) row).getName().equals(name)) {
                // performItemClick with a null view and i as both position and id triggers the
                // list's item click listener, as a tap on that row would.
                cities.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        // Thrown when no City row has that name, so a misspelt city fails here.
        throw new AssertionError(name);
    }

    @Test
    public void switchingTheCityReloadsTheLists() throws Exception {
        MainActivity main = home();
        View home = tab(main, ChoiceFragment.class);
        tap(home.findViewById(R.id.ll_location));
        SelectCityActivity picker = start(SelectCityActivity.class, asked(main, SelectCityActivity.class));
        pickCity(picker, "上海");
        // Picking a city closes the picker.
        assertTrue(picker.isFinishing());
        // Shanghai's newest list has two titles, so this wait replaces the four-row wait that
        // home() does for Beijing.
        waitFor(() -> texts(home, R.id.rv_new, R.id.tv_title).equals(asList("话剧《茶馆》", LIN)));
        assertEquals("上海", text(home, R.id.tv_location));
        // The all-shows tab follows the same selected city.
        assertEquals("上海", text(tab(main, AllFragment.class), R.id.tv_location));
        assertEquals(3, ((Banner) home.findViewById(R.id.banner)).getRealCount()); // Shanghai's own banner too

        // the phone is located in Beijing: the home offers to switch back
        AMapLocation located = new AMapLocation("gps");
        // The city name from the location service carries a suffix, yet the offer below names the
        // city without it.
        located.setCity("北京市");
        // Calling onLocationChanged directly hands the fragment a location fix; it differs from
        // the selected city, Shanghai, so the fragment offers to switch.
        fragment(main, ChoiceFragment.class).onLocationChanged(located);
        waitFor(() -> shownDialog(R.id.tv_msg) != null);
        Dialog offer = shownDialog(R.id.tv_msg);
        assertEquals("您所在的城市是北京，是否切换", text(offer.getWindow().getDecorView(), R.id.tv_msg));
        // Accepting makes Beijing the selected city again and reloads its four newest shows.
        tap(offer.findViewById(R.id.tv_sure));
        waitFor(() -> texts(home, R.id.rv_new, R.id.tv_title).equals(asList(SYMPHONY, CATS, LEIYU, XINGHE)));
        assertEquals("北京", text(home, R.id.tv_location));
    }

    @Test
    public void aCityWithoutShowsOffersTheOpenedOnes() throws Exception {
        MainActivity main = home();
        View home = tab(main, ChoiceFragment.class);
        tap(home.findViewById(R.id.ll_location));
        SelectCityActivity same = start(SelectCityActivity.class, asked(main, SelectCityActivity.class));
        pickCity(same, "北京"); // the city it is in: the picker just closes
        assertTrue(same.isFinishing());

        tap(home.findViewById(R.id.ll_location));
        // This city has no shows, so the home hides its lists behind rl_not_data and lists the
        // cities that do have shows.
        pickCity(start(SelectCityActivity.class, asked(main, SelectCityActivity.class)), "成都");
        waitFor(() -> home.findViewById(R.id.rl_not_data).getVisibility() == View.VISIBLE);
        assertEquals("成都", text(home, R.id.tv_location));
        assertEquals(asList("北京", "上海", "广州"), texts(home, R.id.rv_open_city, R.id.tv_city).subList(0, 3));
        // Row 1 of the opened cities is Shanghai, so tapping it selects Shanghai and hides the
        // empty view again.
        tap(holder(home.findViewById(R.id.rv_open_city), 1).itemView);
        waitFor(() -> home.findViewById(R.id.rl_not_data).getVisibility() == View.GONE);
        waitFor(() -> texts(home, R.id.rv_new, R.id.tv_title).equals(asList("话剧《茶馆》", LIN)));
        assertEquals("上海", text(home, R.id.tv_location));
    }

    /** The list of the all-shows tab showing now. */
    static View shownTab(View all) {
        // Takes the pager adapter's fragment for the current page and returns its view, where that
        // tab's list lives.
        ViewPager pager = all.findViewById(R.id.viewPager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    static List<String> shows(View all) {
        // Titles of the shows in the current tab's list.
        return texts(shownTab(all), R.id.rv_list, R.id.tv_title);
    }

    /** Taps a day of the calendar of the date dialog: days from today. */
    static void pickDay(Dialog d, int days) {
        CalendarView calendar = d.findViewById(R.id.calendar_view);
        // The cell to tap is today plus days; now stays today so the month offset can be measured
        // from it.
        Calendar day = Calendar.getInstance(), now = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        // Counts whole months from this month to the day's month, treating calendar page 0 as the
        // current month; for example from December 30 plus 3 days, (1 year × 12) + 0 − 11 = page
        // 1.
        int month = (day.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12 + day.get(Calendar.MONTH) - now.get(Calendar.MONTH);
        ViewGroup weeks = (ViewGroup) calendar.getAdapter().getView(month, null, calendar);
        // Week rows start at index 1, so the month's first child is not searched; cells are
        // matched by their day number as text.
        for (int w = 1; w < weeks.getChildCount(); w++)
            for (int i = 0; i < ((ViewGroup) weeks.getChildAt(w)).getChildCount(); i++) {
                TextView cell = (TextView) ((ViewGroup) weeks.getChildAt(w)).getChildAt(i);
                if (cell.getText().toString().equals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)))) {
                    cell.performClick();
                    return;
                }
            }
        // No cell on that month's page showed the day number.
        throw new AssertionError("no day " + days);
    }

    @Test
    public void allShowsByTypeSortAndDatesAPageAtATime() throws Exception {
        MainActivity main = home();
        tap(main.findViewById(R.id.rl_all));
        View all = tab(main, AllFragment.class);
        TabLayout tabs = all.findViewById(R.id.tabLayout);
        // The tabs come from the server, so their count is awaited: the all tab plus the five
        // types.
        waitFor(() -> tabs.getTabCount() == 6);
        assertEquals("全部", tabs.getTabAt(0).getText().toString());
        assertEquals("亲子", tabs.getTabAt(5).getText().toString());

        // every type, hottest first, four a page
        waitFor(() -> shows(all).size() == 4);
        assertEquals(asList(LIN, XINGHE, CATS, LEIYU), shows(all));
        // Pulling up asks for the second page, which holds the one remaining show.
        pullUp(shownTab(all).findViewById(R.id.smartRefreshLayout));
        waitFor(() -> shows(all).size() == 5);
        assertEquals(SYMPHONY, shows(all).get(4));

        // a type, then one of its kinds
        tabs.getTabAt(1).select();
        // idle lets the pager move to the selected tab before its list is read.
        idle();
        waitFor(() -> shows(all).equals(asList(LIN, XINGHE)));
        // A type's tab also lists its kinds, in rv_tab_2.
        assertEquals(asList("流行", "摇滚"), texts(shownTab(all), R.id.rv_tab_2, R.id.tv_name));
        // Kind row 1 narrows the list to the rock show alone.
        tap(holder(shownTab(all).findViewById(R.id.rv_tab_2), 1).itemView);
        waitFor(() -> shows(all).equals(asList(XINGHE)));

        // soonest first, on every tab
        tabs.getTabAt(0).select();
        // tv_type opens the sort dialog; ll_open is its soonest-first option.
        tap(all.findViewById(R.id.tv_type));
        Dialog sort = shownDialog(R.id.ll_open);
        tap(sort.findViewById(R.id.ll_open));
        waitFor(() -> shows(all).equals(asList(LIN, LEIYU, XINGHE, CATS)));
        // The chosen option's label is copied onto the sort button.
        assertEquals(text(sort.getWindow().getDecorView(), R.id.checked_text_open), text(all, R.id.tv_type));

        // the shows playing from the 3rd to the 6th day from today
        tap(all.findViewById(R.id.tv_time));
        Dialog dates = shownDialog(R.id.calendar_view);
        // The first tap is the range's start and the second its end; submitting closes the dialog
        // and reloads the list.
        pickDay(dates, 3);
        pickDay(dates, 6);
        tap(dates.findViewById(R.id.tv_submit));
        waitFor(() -> shows(all).equals(asList(LIN, LEIYU)));
        assertFalse(dates.isShowing());
        // The time button no longer shows the all-times label once a range is chosen.
        assertFalse(text(all, R.id.tv_time).equals("全部时间"));
    }

    @Test
    public void searchFindsShowsAndActorsByWord() throws Exception {
        MainActivity main = home();
        tap(tab(main, ChoiceFragment.class).findViewById(R.id.ll_search));
        SearchActivity search = start(SearchActivity.class, asked(main, SearchActivity.class));
        View root = search.getWindow().getDecorView();
        // The hot words come from the server, so they are awaited.
        waitFor(() -> texts(root, R.id.rv_search_key, R.id.tv_search_key).equals(asList("林一舟", "雷雨", "星河乐队")));

        // Searching with the field empty shows a toast and sends no search.
        tap(search.findViewById(R.id.iv_search_data));
        assertEquals("请输入您要搜索的内容！", ShadowToast.getTextOfLatestToast());

        // a hot word
        tap(holder(search.findViewById(R.id.rv_search_key), 0).itemView);
        waitFor(() -> texts(root, R.id.rc_search, R.id.tv_title).equals(asList(LIN)));
        assertEquals(asList("林一舟"), texts(root, R.id.rv_actors, R.id.tv_name));
        tap(holder(search.findViewById(R.id.rv_actors), 0).itemView);
        // The actor row opens that person's page with the actor's id 1.
        assertEquals(1, asked(search, PersonalActivity.class).getIntExtra("id", 0));

        // a typed word: the shows and actors it names
        type(search.findViewById(R.id.et_search), "乐");
        tap(search.findViewById(R.id.iv_search_data));
        // Titles containing the word, the order as served.
        waitFor(() -> texts(root, R.id.rc_search, R.id.tv_title).equals(asList(XINGHE, CATS, SYMPHONY)));
        assertEquals(asList("星河乐队", "城市交响乐团"), texts(root, R.id.rv_actors, R.id.tv_name));
        assertEquals("“乐”  的演出都在这里啦", text(root, R.id.tv_search_data_tv));
        // Row 2 of the results (XINGHE, CATS, SYMPHONY) is SYMPHONY, whose show id is 5.
        tap(holder(search.findViewById(R.id.rc_search), 2).itemView);
        assertEquals(5, asked(search, ShowInfoActivity.class).getIntExtra("id", 0));

        // nothing found: the no-result line, the hottest shows below it
        type(search.findViewById(R.id.et_search), "火星");
        tap(search.findViewById(R.id.iv_search_data));
        waitFor(() -> search.findViewById(R.id.tv_search_no).getVisibility() == View.VISIBLE);
        assertEquals("暂时没有“火星”  的相关演出", text(root, R.id.tv_search_no));
        // With no results both result lists are hidden, and the hottest shows appear in the same
        // order as the all-shows tab's first page.
        assertEquals(View.GONE, search.findViewById(R.id.ll_rc_search).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.ll_actors).getVisibility());
        assertEquals(asList(LIN, XINGHE, CATS, LEIYU), texts(root, R.id.rv_search_new, R.id.tv_title));

        // the words searched are kept, the latest first
        SearchActivity next = start(SearchActivity.class, new Intent().putExtra("type", 1));
        assertEquals(asList("火星", "乐", "林一舟"),
                texts(next.getWindow().getDecorView(), R.id.rv_search_history, R.id.tv_search_key).subList(0, 3));
    }

    @Test
    public void followedShowsAreListed() throws Exception {
        // Signed out, the followed-shows entry leads to the login screen instead.
        UserBDUtil.INSTANCE.outLogin();
        MainActivity out = home();
        tap(out.findViewById(R.id.rl_mine));
        tap(tab(out, MineFragment.class).findViewById(R.id.ll_show));
        asked(out, LoginActivity.class);

        signIn();
        // The presenter is driven directly against a recording view to follow shows 3 and 1 on the
        // server; next waits for each success callback so the two follows complete in order.
        ShowInfoPresenter info = new ShowInfoPresenter();
        info.attachView(view(ShowInfoView.View.class));
        for (int id : new int[]{3, 1}) {
            info.addConcert(id);
            next("onAddConcertSuccess");
        }
        MainActivity main = home();
        tap(main.findViewById(R.id.rl_mine));
        tap(tab(main, MineFragment.class).findViewById(R.id.ll_show));
        LikeLookActivity liked = start(LikeLookActivity.class, asked(main, LikeLookActivity.class));
        View root = liked.getWindow().getDecorView();
        waitFor(() -> texts(root, R.id.rv_like, R.id.tv_title).equals(asList(LIN, LEIYU)));
        // Row 1 is LEIYU, whose venue the row shows.
        assertEquals("东城剧场", text(holder(liked.findViewById(R.id.rv_like), 1).itemView, R.id.tv_address));
        // The row's buy button opens the show's page with id 3.
        tap(holder(liked.findViewById(R.id.rv_like), 1).itemView.findViewById(R.id.tv_buy));
        assertEquals(3, asked(liked, ShowInfoActivity.class).getIntExtra("id", 0));
        pullUp(liked.findViewById(R.id.smartRefreshLayout));
        // Both followed shows fit on one page, so pulling up loads nothing more, toasts the end
        // and leaves the list at two rows.
        waitToast("到底了");
        assertEquals(2, texts(root, R.id.rv_like, R.id.tv_title).size());
    }

    @Test
    public void topListOfTheHomeRanksTheChosenShows() throws Exception {
        MainActivity main = home();
        tap(tab(main, ChoiceFragment.class).findViewById(R.id.tv_hot_all));
        NewTopActivity top = start(NewTopActivity.class, asked(main, NewTopActivity.class));
        View root = top.getWindow().getDecorView();
        // The top list holds the chosen shows, numbered from No.1.
        waitFor(() -> texts(root, R.id.rv_new, R.id.tv_title).equals(asList(LIN, LEIYU)));
        assertEquals(asList("No.1", "No.2"), texts(root, R.id.rv_new, R.id.tv_number));
        RecyclerView list = top.findViewById(R.id.rv_new); // the heat bars on hot_num's 0-10000 scale
        assertEquals(9800, ((ProgressBar) holder(list, 0).itemView.findViewById(R.id.sb_left)).getProgress());
        assertEquals(5400, ((ProgressBar) holder(list, 1).itemView.findViewById(R.id.sb_left)).getProgress());
        // Row 1 is LEIYU, show id 3.
        tap(holder(top.findViewById(R.id.rv_new), 1).itemView);
        assertEquals(3, asked(top, ShowInfoActivity.class).getIntExtra("id", 0));
    }
}
