/*
 * Shared helpers and tests for the news home hosted in AgentActivity; the other news test classes
 * build on startNews, open, closeAll, openNewsHome, listPage and shownPage. open registers every
 * controller in the static OPENED list, and closeAll destroys them in the order they were opened
 * and then empties the list, so every class that uses open must call closeAll after each test.
 * listPage chains openNewsHome, a wait for six tab titles and shownPage. shownPage taps a tab and
 * polls the home's child fragments for the one whose BUNDLE_DATA_TYPE is that tab number and whose
 * loading view is gone.
 */
package com.telrenix.preagi.ui.hotspot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.telrenix.preagi.GlobalApp;
import com.telrenix.preagi.R;
import com.telrenix.preagi.StandIn;
import com.telrenix.preagi.entity.StatusMsg;
import com.telrenix.preagi.ui.AgentActivity;
import com.telrenix.preagi.ui.BrowserActivity;
import com.telrenix.preagi.ui.InputSearchActivity;
import com.telrenix.preagi.utils.FragmentUtil;
import com.telrenix.preagi.utils.observer.EventMainBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J1: the news home, opened as the app opens hosted screens: categories as tabs, the ad banner, retry, search bar. */
@RunWith(RobolectricTestRunner.class)
public class NewsHomeTest {

    @Before
    public void setUp() {
        startNews();
    }

    /** A fresh bus and the stand-in, as the news screens find them after MainActivity has run. */
    static void startNews() {
        StandIn.freshBus();
        StandIn.server();
        // Set by GlobalApp.init(), which MainActivity runs before any news screen can open.
        GlobalApp.mContext = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    /** Screens opened by a test, destroyed after it so that they leave the event bus. */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /**
     * setup() takes the screen through create, start and resume, so the returned activity is
     * already showing.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        OPENED.add(controller);
        return controller.setup().get();
    }

    static void closeAll() {
        for (ActivityController<?> controller : OPENED) {
            // The screens are stopped in the order they were opened, and the list is cleared
            // afterwards so the next test starts with none.
            controller.pause().stop().destroy();
        }
        OPENED.clear();
    }

    /** Opens the news home the way the app opens a hosted screen. */
    static AgentActivity openNewsHome() {
        // startFragment starts an activity from the application context; its Intent is read from
        // the application's shadow and used to build an AgentActivity, but its target is not
        // checked.
        FragmentUtil.startFragment(RuntimeEnvironment.getApplication(), HotspotFragment.class.getName());
        return open(AgentActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    static HotspotFragment home(AgentActivity activity) {
        // The hosted fragment sits in agent_container, so the cast holds only while the news home
        // is the fragment shown there.
        return (HotspotFragment) activity.getSupportFragmentManager().findFragmentById(R.id.agent_container);
    }

    static ViewGroup tabs(AgentActivity activity) {
        // MagicIndicator > CommonNavigator > HorizontalScrollView > row of titles
        ViewGroup indicator = home(activity).magicIndicator;
        // Returns null until the navigator has added its first child, which is why every wait
        // checks for null before counting titles.
        return indicator.getChildCount() == 0 ? null
                : (ViewGroup) ((ViewGroup) ((ViewGroup) indicator.getChildAt(0)).getChildAt(0)).getChildAt(0);
    }

    /** The list page of the given tab (1 = first category), once its first reply is shown. */
    static NewsListFragment listPage(int tab) {
        AgentActivity activity = openNewsHome();
        // Six titles mean the category reply has been turned into tabs.
        StandIn.await(() -> tabs(activity) != null && tabs(activity).getChildCount() == 6);
        return shownPage(activity, tab);
    }

    /** Taps the tab (1 = first category) and returns its list page once its reply is shown. */
    static NewsListFragment shownPage(AgentActivity activity, int tab) {
        tabs(activity).getChildAt(tab - 1).performClick();
        // A one-element array lets the polling lambda store a result, since a lambda can only
        // capture effectively final locals.
        NewsListFragment[] found = new NewsListFragment[1];
        StandIn.await(() -> {
            for (Fragment f : home(activity).getChildFragmentManager().getFragments()) {
                // Tab numbers and BUNDLE_DATA_TYPE values match, so tab 1's page has type 1. Every
                // child fragment must have arguments, pages without a view are skipped, and if
                // several fragments match, the last one in the list wins.
                if (f.getArguments().getInt("BUNDLE_DATA_TYPE") == tab && f.getView() != null) {
                    found[0] = (NewsListFragment) f;
                }
            }
            // The loading view going to GONE marks the first reply as shown.
            return found[0] != null && found[0].rlyt_loading_data.getVisibility() == View.GONE;
        });
        return found[0];
    }

    @Test
    public void categoriesBecomeTabsAndTheBannerOpensTheAdLink() {
        AgentActivity activity = openNewsHome();
        StandIn.await(() -> tabs(activity) != null && tabs(activity).getChildCount() == 6);
        ViewGroup tabs = tabs(activity);
        assertEquals("Tech", ((TextView) tabs.getChildAt(0).findViewById(R.id.txt_tab)).getText().toString());
        assertEquals("Events", ((TextView) tabs.getChildAt(5).findViewById(R.id.txt_tab)).getText().toString());
        ViewPager pager = home(activity).viewPager;
        assertEquals(6, pager.getAdapter().getCount());
        tabs.getChildAt(2).performClick();
        // Tapping the third title (index 2) moves the pager to item 2, because titles and pager
        // items share their index.
        assertEquals(2, pager.getCurrentItem());

        // a page switched away from and back to still lists its rows
        int rows = shownPage(activity, 1).recyclerview.getAdapter().getItemCount();
        shownPage(activity, 6);
        NewsListFragment tech = shownPage(activity, 1);
        assertEquals(View.VISIBLE, tech.recyclerview.getVisibility());
        assertEquals(rows, tech.recyclerview.getAdapter().getItemCount());

        View banner = home(activity).banner;
        StandIn.await(() -> banner.getVisibility() == View.VISIBLE);
        // The default ad reply fills the banner with two pages.
        assertEquals(2, ((ViewGroup) banner).getChildCount());
        banner.performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), link.getComponent().getClassName());
        // The banner's link reaches BrowserActivity as an absolute URL on the server, in
        // BUNDLE_DATA.
        assertEquals(StandIn.server().url() + "/download/about.html", link.getStringExtra("BUNDLE_DATA"));

        activity.findViewById(R.id.rlytSearch).performClick();
        // The search tap's start only shows up after the main looper runs its pending tasks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(InputSearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachBannerPageOpensTheLinkOfItsOwnAd() {
        AgentActivity activity = openNewsHome();
        ViewGroup banner = home(activity).banner;
        StandIn.await(() -> banner.getVisibility() == View.VISIBLE);
        // An ad list whose first ad has two images: pages 0 and 1 are that ad's, page 2 the next ad's.
        String base = StandIn.server().url();
        StatusMsg reply = new StatusMsg();
        reply.setSuccess(true);
        reply.setType(1);
        // One ad group: ad 11 has two images, which become banner pages 0 and 1, and ad 12 has
        // one, which becomes page 2, so there are three pages in all.
        reply.setData("[{\"id\":\"1\",\"adList\":["
                + "{\"id\":\"11\",\"imageUrl\":[{\"name\":\"a\",\"url\":\"" + base + "/img/ad-1.png\"},"
                + "{\"name\":\"b\",\"url\":\"" + base + "/img/ad-2.png\"}],"
                + "\"linkContent\":{\"title\":\"About\",\"url\":\"" + base + "/download/about.html\"}},"
                + "{\"id\":\"12\",\"imageUrl\":[{\"name\":\"c\",\"url\":\"" + base + "/img/ad-3.png\"}],"
                + "\"linkContent\":{\"title\":\"Tips\",\"url\":\"" + base + "/download/tips.html\"}}]}]");
        // Type 17 is the event the home takes as an ad reply; the assertion right after the post
        // shows the banner was rebuilt during the post itself.
        EventBus.getDefault().post(new EventMainBean(17, reply));
        assertEquals(3, banner.getChildCount());
        String[] links = {"/download/about.html", "/download/about.html", "/download/tips.html"};
        for (String link : links) {
            banner.performClick();
            assertEquals(base + link, shadowOf(activity).getNextStartedActivity().getStringExtra("BUNDLE_DATA"));
            // Advancing the clock by 3000 ms moves the banner on by one page, so the clicks land
            // on pages 0, 1 and 2 and expect about, about and tips in turn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000)); // the next page
        }
    }

    @Test
    public void withoutNetworkTheNoDataViewRetries() {
        String url = StandIn.server().url();
        // Requests built from preagi.url now go to a local address expected to fail; the server's
        // URL is kept so that the finally block restores it and later tests are not left offline.
        System.setProperty("preagi.url", "http://127.0.0.1:9");
        try {
            AgentActivity activity = openNewsHome();
            HotspotFragment home = home(activity);
            View noData = home.rlyt_nodata;
            StandIn.await(() -> noData.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, home.viewPager.getVisibility());
            // The URL is restored before the retry tap, so the retry's requests reach the server
            // and the tabs can appear.
            System.setProperty("preagi.url", url);
            home.btn_operate.performClick();
            StandIn.await(() -> tabs(activity) != null && tabs(activity).getChildCount() == 6);
            assertEquals(View.GONE, noData.getVisibility());
            assertEquals(View.VISIBLE, home.viewPager.getVisibility());
        } finally {
            System.setProperty("preagi.url", url);
        }
    }
}
