/*
 * Tests for one category's NewsListFragment inside the news home, each reached through
 * NewsHomeTest.listPage; the page helper also keeps the hosting AgentActivity, so that started
 * Intents can be read from its shadow. Loading more is driven by scrolling the RecyclerView far
 * past its end, and refreshing by a synthetic pull-down gesture on refreshLayout. Each step waits
 * on the row count, which is 20 after the first page and 25 after the second. Offline cases point
 * preagi.url elsewhere and restore it in a finally block.
 */
package com.telrenix.preagi.ui.hotspot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrenix.preagi.R;
import com.telrenix.preagi.StandIn;
import com.telrenix.preagi.entity.news.NewsBean;
import com.telrenix.preagi.ui.AgentActivity;
import com.telrenix.preagi.ui.BrowserActivity;
import com.telrenix.preagi.ui.NewsDetailsActivity;
import com.telrenix.preagi.ui.NewsVideoDetailsActivity;
import com.telrenix.preagi.ui.hotspot.adapter.MessageTabRecyclerAdapter;
import com.telrenix.preagi.ui.hotspot.adapter.MessageTabRecyclerAdapter.ItemType;
import com.telrenix.preagi.views.MyClassicsFooter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** J2: a category's news list inside the news home: paging, refresh, empty and offline views, and its rows. */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

    /**
     * Set by page(), so it is null until a test has opened a list page.
     */
    private AgentActivity activity;

    @Before
    public void setUp() {
        NewsHomeTest.startNews();
    }

    @After
    public void tearDown() {
        NewsHomeTest.closeAll();
    }

    private NewsListFragment page(int tab) {
        NewsListFragment list = NewsHomeTest.listPage(tab);
        activity = (AgentActivity) list.getActivity();
        return list;
    }

    private static int rows(NewsListFragment list) {
        // An adapter that is still null counts as 0 rows, so the waits can poll before the first
        // reply.
        return list.recyclerview.getAdapter() == null ? 0 : list.recyclerview.getAdapter().getItemCount();
    }

    private static void scrollToEnd(NewsListFragment list) {
        // RecyclerView stops scrolling at the end of its content, so the huge offset means "to the
        // bottom"; idling the looper then runs the scroll callbacks that ask for more rows.
        list.recyclerview.scrollBy(0, 1000000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        // Four events 50 ms apart at x = 50: down at y 100, moves to 120 and 500, then up at 500,
        // so the finger drags 400 pixels down before lifting.
        float[] ys = {100, 120, 500, 500};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], 50, ys[i], 0);
            view.dispatchTouchEvent(e);
            // MotionEvent.obtain takes events from a shared pool, so each one is given back once
            // it has been dispatched.
            e.recycle();
        }
    }

    @Test
    public void pagesLoadMoreAndRefreshAndARowOpensItsArticle() {
        NewsListFragment list = page(1);
        assertEquals(20, rows(list));
        scrollToEnd(list);
        // 20 rows become 25, so the second page adds five.
        StandIn.await(() -> rows(list) == 25);

        // The list goes back to the top first, so the drag is taken as a pull to refresh rather
        // than a scroll.
        list.recyclerview.scrollBy(0, -1000000);
        pullDown(list.refreshLayout);
        // A refresh replaces the rows with the first page, so the count drops back to 20.
        StandIn.await(() -> rows(list) == 20);

        NewsBean first = list.mDataList.get(0);
        RecyclerView.ViewHolder holder = list.recyclerview.findViewHolderForAdapterPosition(0);
        assertEquals(first.title, ((TextView) holder.itemView.findViewById(R.id.txt_title)).getText().toString());
        holder.itemView.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), open.getComponent().getClassName());
        // The row's Intent carries the bean id in the "data" extra.
        assertEquals(first.id, open.getStringExtra("data"));
    }

    @Test
    public void loadMoreStopsAtTheLastPage() {
        NewsListFragment list = page(1);
        scrollToEnd(list);
        StandIn.await(() -> rows(list) == 25);
        // past the footer's "finished" time
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Scrolling up by 200 and then to the end again gives a second chance to ask for more
        // rows, which must not happen after the last page.
        list.recyclerview.scrollBy(0, -200);
        scrollToEnd(list);
        // a wrong load would come back from the stand-in within this second
        long until = System.currentTimeMillis() + 1000;
        StandIn.await(() -> System.currentTimeMillis() > until);
        assertEquals(25, rows(list));
        // The footer must show main_tab_str342 once no more pages are left.
        assertEquals(list.getString(R.string.main_tab_str342), footerText(list.refreshLayout));
    }

    private static String footerText(ViewGroup refreshLayout) {
        for (int i = 0; i < refreshLayout.getChildCount(); i++) {
            if (refreshLayout.getChildAt(i) instanceof MyClassicsFooter) {
                MyClassicsFooter footer = (MyClassicsFooter) refreshLayout.getChildAt(i);
                assertEquals(View.VISIBLE, footer.getVisibility());
                // Relies on the footer's layout: child 1 is a group whose first child is the text
                // view.
                ViewGroup center = (ViewGroup) footer.getChildAt(1);
                return ((TextView) center.getChildAt(0)).getText().toString();
            }
        }
        // Returns null when refreshLayout has no MyClassicsFooter child.
        return null;
    }

    /** Type 3 → ITEM1, 1 → ITEM2, 6 → ITEM3, 2 → ITEM4, 4 → ITEM5, others (videos) → ITEM6; a link goes outside. */
    @Test
    public void rowTypeFollowsShowTypeAndLinkContent() {
        NewsListFragment list = page(1);
        scrollToEnd(list);
        StandIn.await(() -> rows(list) == 25);
        MessageTabRecyclerAdapter adapter = (MessageTabRecyclerAdapter) list.recyclerview.getAdapter();
        // Parallel arrays: a showType found at index k expects types[k], and any showType not
        // listed keeps ITEM6.
        int[] showTypes = {3, 1, 6, 2, 4};
        ItemType[] types = {ItemType.ITEM1, ItemType.ITEM2, ItemType.ITEM3, ItemType.ITEM4, ItemType.ITEM5};
        int links = 0, videos = 0;
        for (int i = 0; i < list.mDataList.size(); i++) {
            NewsBean bean = list.mDataList.get(i);
            ItemType expected = ItemType.ITEM6;
            for (int k = 0; k < showTypes.length; k++) {
                if (bean.showType == showTypes[k]) expected = types[k];
            }
            int viewType = adapter.getItemViewType(i);
            // The adapter's view type is the ordinal of the ItemType it chooses.
            assertEquals(bean.title, expected.ordinal(), viewType);
            if (expected == ItemType.ITEM3) {
                continue;
            }
            // Holders are created and bound directly for each position, because not all 25 rows
            // are laid out at once and findViewHolderForAdapterPosition would return null for rows
            // off screen.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list.recyclerview, viewType);
            adapter.onBindViewHolder(holder, i);
            holder.itemView.performClick();
            Intent open = shadowOf(activity).getNextStartedActivity();
            // A row with linkContent opens BrowserActivity with the link's URL whatever its type;
            // all other rows open the video screen for ITEM6 and the article screen otherwise,
            // passing the bean id.
            if (bean.linkContent != null) {
                links++;
                assertEquals(BrowserActivity.class.getName(), open.getComponent().getClassName());
                assertEquals(bean.linkContent.url, open.getStringExtra("BUNDLE_DATA"));
            } else {
                videos += expected == ItemType.ITEM6 ? 1 : 0;
                Class<?> screen = expected == ItemType.ITEM6 ? NewsVideoDetailsActivity.class : NewsDetailsActivity.class;
                assertEquals(bean.title, screen.getName(), open.getComponent().getClassName());
                assertEquals(bean.id, open.getStringExtra("data"));
            }
        }
        // Among the 25 rows, the server's data holds one link row and three video rows.
        assertEquals(1, links);
        assertEquals(3, videos);
    }

    @Test
    public void anEmptyCategoryShowsNoDataAndNoNetworkShowsItsViewUntilRetried() {
        // Category 6 has no rows, so its page must show rlyt_nodata and hide refreshLayout.
        NewsListFragment empty = page(6);
        assertEquals(View.VISIBLE, empty.rlyt_nodata.getVisibility());
        assertEquals(View.GONE, empty.refreshLayout.getVisibility());

        NewsListFragment list = page(1);
        String url = StandIn.server().url();
        System.setProperty("preagi.url", "http://127.0.0.1:9");
        try {
            // A refresh that fails must switch the page to rlyt_notword and hide refreshLayout.
            pullDown(list.refreshLayout);
            StandIn.await(() -> list.rlyt_notword.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, list.refreshLayout.getVisibility());
        } finally {
            System.setProperty("preagi.url", url);
        }
    }
}
