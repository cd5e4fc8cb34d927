/*
 * Tests of the Messages tab of MainActivity, built with its own controller instead of
 * NewsHomeTest.open. openMessageTab resets the bus, starts the server, taps bottom_tab4 and finds
 * the MessageTabFragment under a tag made from that view id written as a string. tearDown destroys
 * the controller, so every test must call openMessageTab first. showPage moves the tab's ViewPager
 * and returns that page's list fragment from the adapter. The tests check six titled sub-tabs,
 * fixed rows whose taps only show a toast, and a list reply filling a page.
 */
package com.telrenix.preagi.ui.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.telrenix.preagi.R;
import com.telrenix.preagi.StandIn;
import com.telrenix.preagi.mode.news.impl.NewsModelImpl;
import com.telrenix.preagi.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J6: the Messages tab of the main screen: six titled sub-tabs of fixed rows; taps only tell "coming soon". */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {

    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** MainActivity, on a fresh event bus, with its Messages tab (tab 4) shown. */
    private MessageTabFragment openMessageTab() {
        StandIn.freshBus();
        StandIn.server();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.bottom_tab4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment's tag is the bottom tab's id as a string, so it must be looked up the same
        // way.
        return (MessageTabFragment) controller.get().getSupportFragmentManager().findFragmentByTag(R.id.bottom_tab4 + "");
    }

    /** The tab's pager moved to the page at index, and that page's list. */
    private static MessageListFragment showPage(MessageTabFragment tab, int index) {
        tab.viewPager.setCurrentItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        // The page is fetched from the pager's adapter by the same index the pager was moved to.
        return (MessageListFragment) ((FragmentPagerAdapter) tab.viewPager.getAdapter()).getItem(index);
    }

    @Test
    public void sixSubTabsOfFixedRowsWhoseTapsToast() {
        MessageTabFragment tab = openMessageTab();
        MainActivity main = controller.get();

        // MagicIndicator > CommonNavigator > HorizontalScrollView > row of titles
        ViewGroup titles = (ViewGroup) ((ViewGroup) ((ViewGroup) tab.magicIndicator.getChildAt(0)).getChildAt(0)).getChildAt(0);
        int[] names = {R.string.main_tag_str262, R.string.main_tag_str263, R.string.main_tag_str264,
                R.string.main_tag_str265, R.string.main_tag_str266, R.string.main_tag_str267};
        assertEquals(6, titles.getChildCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(main.getString(names[i]), text(titles.getChildAt(i), R.id.txt_tab));
        }
        assertEquals(6, tab.viewPager.getAdapter().getCount());
        titles.getChildAt(3).performClick();
        // Tapping the fourth title does not move the pager; it only shows the main_tag_str213
        // toast.
        assertEquals(0, tab.viewPager.getCurrentItem());
        assertEquals(main.getString(R.string.main_tag_str213), ShadowToast.getTextOfLatestToast());
        // Resetting the toast record means the later check sees only the row tap's toast.
        ShadowToast.reset();

        MessageListFragment page = showPage(tab, 2);
        RecyclerView rows = page.recyclerview;
        // The third page lists 10 fixed rows, and row 1 shows the main_tag_str252 title with the
        // main_tag_str253 content.
        assertEquals(10, rows.getAdapter().getItemCount());
        View row = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(main.getString(R.string.main_tag_str252), text(row, R.id.txtTitle));
        assertEquals(main.getString(R.string.main_tag_str253), text(row, R.id.txtContent));
        row.performClick();
        assertEquals(main.getString(R.string.main_tag_str213), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aListReplyForAPageShowsItsRows() {
        MessageTabFragment tab = openMessageTab();
        MessageListFragment page = showPage(tab, 2);

        // A first page of 20 for the third page's list type (3), as the list request answers it.
        NewsModelImpl.getInstance().getNewsList("", "1", "", 20, 1, "en-US", 3);
        // The page must replace its fixed rows with the 20 rows of the reply and keep its list
        // visible.
        StandIn.await(() -> page.recyclerview.getAdapter().getItemCount() == 20);
        assertEquals(View.VISIBLE, page.recyclerview.getVisibility());
    }
}
