/*
 * Drives screens met while browsing a show: the venue map and its navigation dialog, the
 * price-trend charts, a must-see show's video and the upgrade prompt with its download service.
 * Show data comes from ShowInfoPresenter through show, and each screen is built with Robolectric
 * from an intent filled in by the test. idleUntil polls a condition while idling the main looper,
 * for work that finishes on other threads. The tall h2000dp screen lets the RecyclerView lay out
 * every hot row at once, and the wait on its child count depends on that.
 */
package com.sx.bibo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.autonavi.amap.mapcore.interfaces.IMarker;
import com.github.mikephil.charting.charts.LineChart;
import com.sx.bibo.BackendTest;
import com.sx.bibo.R;
import com.sx.bibo.db.db.SelectCityDb;
import com.sx.bibo.db.util.SelectCityDBUtil;
import com.sx.bibo.mvp.contract.ChoiceView;
import com.sx.bibo.mvp.contract.ShowInfoView;
import com.sx.bibo.mvp.model.HomeBean;
import com.sx.bibo.mvp.model.IndexListHotBean;
import com.sx.bibo.mvp.model.PriceLogsConcertTicketsBean;
import com.sx.bibo.mvp.model.PriceLogsConcertTicketsPriceLogsBean;
import com.sx.bibo.mvp.model.ShowInfoBean;
import com.sx.bibo.mvp.model.VenueBean;
import com.sx.bibo.mvp.model.VersionBean;
import com.sx.bibo.mvp.presenter.ChoicePresenter;
import com.sx.bibo.mvp.presenter.ShowInfoPresenter;
import com.sx.bibo.ui.activity.MapActivity;
import com.sx.bibo.ui.activity.UpgradeActivity;
import com.sx.bibo.ui.activity.VideoActivity;
import com.sx.bibo.ui.adapter.ChoiceBiKanAdapter;
import com.sx.bibo.ui.bus.InstallBus;
import com.sx.bibo.ui.fragment.NewShowInfoLineChartFragment;
import com.sx.bibo.ui.fragment.ShowInfoLineChartFragment;
import com.sx.bibo.ui.service.DownService;
import com.sx.bibo.ui.view.MyLineChartView;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/** The map with its navigation choices, the price trend, the video and the upgrade prompt, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class BrowsingTest extends BackendTest {

    /**
     * Up to 500 passes of 10 ms, then fails with "not done" if the condition still does not hold.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("not done", done.getAsBoolean());
    }

    /**
     * Loads a show's details through its own presenter and view.
     */
    ShowInfoBean show(int id) throws InterruptedException {
        ShowInfoPresenter p = new ShowInfoPresenter();
        p.attachView(view(ShowInfoView.View.class));
        p.getShowInfo(String.valueOf(id));
        return (ShowInfoBean) next("onGetShowInfoSuccess")[0];
    }

    @Test
    public void venueOnTheMapOffersTheInstalledNavigationApps() throws Exception {
        VenueBean venue = show(1).getVenue();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MapActivity.class).putExtra("latitude", venue.getLatitude())
                .putExtra("longitude", venue.getLongitude()).putExtra("title", venue.getAddr());
        // The activity takes latitude, longitude and title from the intent and shows the title in
        // its title bar.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        assertEquals(venue.getAddr(), text(map.findViewById(R.id.title_view), R.id.tv_my_title));
        assertTrue(map.findViewById(R.id.mapView) instanceof MapView);
        // the map hands the venue's marker to the screen's info window when it is tapped
        LatLng at = new LatLng(venue.getLatitude(), venue.getLongitude());
        // Marker needs an IMarker, so a dynamic proxy answers position, title and snippet from the
        // venue and null for every other method.
        Marker marker = new Marker((IMarker) Proxy.newProxyInstance(IMarker.class.getClassLoader(), new Class<?>[]{IMarker.class},
                (p, m, a) -> m.getName().equals("getPosition") ? at : m.getName().equals("getTitle") ? "地址"
                        : m.getName().equals("getSnippet") ? venue.getAddr() : null));
        View window = map.getInfoWindow(marker);
        assertEquals("地址", text(window, R.id.title));
        assertEquals(venue.getAddr(), text(window, R.id.snippet));

        // no map app on the phone: no choice but to cancel
        window.findViewById(R.id.tv_navigation).performClick();
        // The latest dialog is the navigation choice opened by the click.
        Dialog choices = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, choices.findViewById(R.id.tv_gd).getVisibility());
        assertEquals(View.GONE, choices.findViewById(R.id.tv_bd).getVisibility());
        PickersTest.tap(choices, R.id.tv_cancel);
        idleUntil(() -> !choices.isShowing());

        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Registering com.autonavi.minimap as installed makes the tv_gd option usable, while tv_bd
        // stays hidden.
        shadowOf(app.getPackageManager()).installPackage(amap);
        window.findViewById(R.id.tv_navigation).performClick();
        Dialog choices2 = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, choices2.findViewById(R.id.tv_bd).getVisibility());
        PickersTest.tap(choices2, R.id.tv_gd);
        idleUntil(() -> !choices2.isShowing());
        // Choosing tv_gd starts an activity whose amapuri URI plans a route to the venue's
        // coordinates and address.
        Intent route = shadowOf(map).getNextStartedActivity();
        assertEquals("amapuri://route/plan/?dlat=" + venue.getLatitude() + "&dlon=" + venue.getLongitude()
                + "&dname=" + venue.getAddr() + "&dev=0&t=0", route.getData().toString());
    }

    @Test
    public void priceTrendShowsEachDaysPriceOfATier() throws Exception {
        List<PriceLogsConcertTicketsBean> tiers = show(1).getPrice_logs().get(0).getConcert_tickets();
        List<PriceLogsConcertTicketsPriceLogsBean> logs = tiers.get(0).getPrice_logs();
        // The first tier of show 1 is expected to hold three daily prices.
        assertEquals(3, logs.size());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new NewShowInfoLineChartFragment(logs)).commitNow();
        LineChart chart = host.findViewById(R.id.chart);
        assertEquals(3, chart.getData().getEntryCount());
        SimpleDateFormat day = new SimpleDateFormat("MM-dd");
        for (int i = 0; i < 3; i++)
            assertEquals(day.format(new Date(logs.get(i).getCreated_at() * 1000)), chart.getXAxis().getValueFormatter().getFormattedValue(i));
        // The last of the three points is today's price.
        assertEquals(day.format(new Date()), chart.getXAxis().getValueFormatter().getFormattedValue(2));
        assertEquals("¥380", chart.getAxisLeft().getValueFormatter().getFormattedValue(380f));
        // Even a value as small as 0.2 is labelled ¥1.
        assertEquals("¥1", chart.getAxisLeft().getValueFormatter().getFormattedValue(0.2f));

        // a tier with one price so far still draws a line: its one point twice
        List<PriceLogsConcertTicketsPriceLogsBean> one = tiers.get(1).getPrice_logs();
        assertEquals(1, one.size());
        FragmentActivity host2 = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host2.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ShowInfoLineChartFragment(one)).commitNow();
        assertEquals(2, ((MyLineChartView) host2.findViewById(R.id.mylineChart)).getData().getEntryCount());
    }

    @Test
    public void aMustSeeShowsVideoPlays() throws Exception {
        // The home list depends on the stored city, so Beijing is stored before loading it.
        SelectCityDBUtil.INSTANCE.setData(new SelectCityDb("北京", "110000000000", "B"));
        ChoicePresenter choice = new ChoicePresenter();
        choice.attachView(view(ChoiceView.View.class));
        choice.index_pageall_api();
        List<IndexListHotBean> hot = ((HomeBean) next("onSuccess")[0]).getConcert_list().getHot();
        assertTrue(hot.size() > 1);
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(home);
        home.setContentView(list);
        ChoiceBiKanAdapter adapter = new ChoiceBiKanAdapter(home, hot);
        list.setLayoutManager(new LinearLayoutManager(home));
        list.setAdapter(adapter);
        // Only onPlayClick matters: it passes the path and title to VideoActivity.Companion.nav.
        adapter.setOnClick(new ChoiceBiKanAdapter.OnClick() {
            @Override public void onItemClick(int bean) { }
            @Override public void onPlayClick(String path, String title) { VideoActivity.Companion.nav(home, path, title); }
        });
        // Waits until a row is laid out for every hot show.
        idleUntil(() -> list.getChildCount() == hot.size());
        int withVideo = -1;
        for (int i = 0; i < hot.size(); i++) {
            // The play icon shows only for a show with a video path. withVideo ends as the last
            // such row and stays -1 if no show has a video.
            boolean has = !hot.get(i).getConcert_detail().getVideo().isEmpty();
            assertEquals(has ? View.VISIBLE : View.GONE, list.getChildAt(i).findViewById(R.id.iv_play).getVisibility());
            if (has) withVideo = i;
        }
        list.getChildAt(withVideo).findViewById(R.id.iv_play).performClick();
        // Idling lets the activity start from the click be recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent play = shadowOf(home).getNextStartedActivity();
        // Builds the player from the recorded intent, which carries the path and title.
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, play).setup().get();
        assertEquals(hot.get(withVideo).getName(), text(video.findViewById(R.id.title_view), R.id.tv_my_title));
        VideoView view = video.findViewById(R.id.video_view);
        assertEquals(hot.get(withVideo).getConcert_detail().getVideo(), shadowOf(view).getVideoPath());
        assertTrue(view.isPlaying());
    }

    /**
     * Collects the paths posted as InstallBus events on the default EventBus.
     */
    public static class Installs {
        final List<String> paths = new ArrayList<>();

        @Subscriber
        public void on(InstallBus bus) {
            paths.add(bus.getPath());
        }
    }

    @Test
    public void upgradePromptDownloadsTheNewVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With versionCode 1 the check offers the newer version, whose fields fill the prompt's
        // intent.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 1;
        ChoicePresenter choice = new ChoicePresenter();
        choice.attachView(view(ChoiceView.View.class));
        choice.version_up();
        VersionBean v = (VersionBean) next("onVersionSuccess")[0];
        Intent intent = new Intent(app, UpgradeActivity.class).putExtra("type", v.getForce_up()).putExtra("url", v.getUrl())
                .putExtra("msg", v.getDesc()).putExtra("version", v.getShow_version()).putExtra("size", v.getSize());
        UpgradeActivity up = Robolectric.buildActivity(UpgradeActivity.class, intent).setup().get();
        assertEquals(v.getDesc(), text(up.getWindow().getDecorView(), R.id.tv_msg));
        assertTrue(text(up.getWindow().getDecorView(), R.id.tv_version).contains(v.getShow_version()));
        // Confirming is expected to start DownService with the url, show a toast and close the
        // prompt.
        up.findViewById(R.id.tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent down = shadowOf(app).getNextStartedService();
        assertEquals(DownService.class.getName(), down.getComponent().getClassName());
        assertEquals(v.getUrl(), down.getStringExtra("url"));
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        assertTrue(up.isFinishing());

        Installs installs = new Installs();
        EventBus.getDefault().register(installs);
        try {
            // A started service is only recorded, so it is created and given the intent by hand.
            Robolectric.buildService(DownService.class, down).create().startCommand(0, 1);
            idleUntil(() -> !installs.paths.isEmpty());
        } finally {
            // Unregistering in finally keeps the collector off the default bus for later tests.
            EventBus.getDefault().unregister(installs);
        }
        // The posted path points at a file already written, read back as UTF-8 text.
        assertEquals("bibo bibo.apk", new String(Files.readAllBytes(Paths.get(installs.paths.get(0))), StandardCharsets.UTF_8));

        // a forced upgrade can't be put off
        UpgradeActivity forced = Robolectric.buildActivity(UpgradeActivity.class, intent.putExtra("type", 1)).setup().get();
        assertEquals(View.GONE, forced.findViewById(R.id.tv_cancel).getVisibility());
        forced.onBackPressed();
        assertFalse(forced.isFinishing());
    }
}
