/*
 * Tests of the search flow that starts at the news home's search bar, goes through
 * InputSearchActivity and ends in a SearchNewsListFragment results screen. Searching by the
 * keyboard action, a history label, a hot label or a history row each starts an Intent that
 * keyword() checks: the results fragment class, type 1023, and a SearchBean keyword in DATA2. The
 * search history is checked both in the labels and in the string SharedPreferenceHelper returns,
 * after a search and after it is cleared. The results screen pages 20 rows at a time and replaces
 * its rows on a new search.
 */
package com.telrenix.preagi.ui.hotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.labels.LabelsView;
import com.telrenix.preagi.R;
import com.telrenix.preagi.StandIn;
import com.telrenix.preagi.entity.news.SearchBean;
import com.telrenix.preagi.ui.AgentActivity;
import com.telrenix.preagi.ui.InputSearchActivity;
import com.telrenix.preagi.utils.FragmentUtil;
import com.telrenix.preagi.utils.SharedPreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J5: search from the news home's search bar: hot keywords, history, searching and paged results. */
@RunWith(RobolectricTestRunner.class)
public class NewsSearchTest {

    @Before
    public void setUp() {
        NewsHomeTest.startNews();
    }

    @After
    public void tearDown() {
        NewsHomeTest.closeAll();
    }

    private static InputSearchActivity openSearch() {
        AgentActivity home = NewsHomeTest.openNewsHome();
        home.findViewById(R.id.rlytSearch).performClick();
        // Idling lets the search-bar tap start InputSearchActivity before its Intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        return NewsHomeTest.open(InputSearchActivity.class, shadowOf(home).getNextStartedActivity());
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The keyword of the results screen the intent opens. */
    private static String keyword(Intent intent) {
        assertEquals(SearchNewsListFragment.class.getName(), intent.getStringExtra(FragmentUtil.CLASS_NAME));
        assertEquals(1023, intent.getIntExtra("BUNDLE_DATA_TYPE", 0));
        return ((SearchBean) intent.getSerializableExtra("DATA2")).keyWord;
    }

    private static int rows(SearchNewsListFragment results) {
        RecyclerView.Adapter<?> adapter = results.recyclerview.getAdapter();
        // A list that is not visible counts as 0 rows even when its adapter still holds old rows,
        // so the waits only pass once new rows are shown.
        return adapter == null || results.recyclerview.getVisibility() != View.VISIBLE ? 0 : adapter.getItemCount();
    }

    @Test
    public void searchesByKeyboardHistoryAndLabelsPagesResultsAndClearsHistory() {
        InputSearchActivity search = openSearch();
        LabelsView hot = search.findViewById(R.id.labels3);
        StandIn.await(() -> hot.getChildCount() > 0);
        assertEquals("headset", ((TextView) hot.getChildAt(0)).getText().toString());

        EditText edit = search.findViewById(R.id.edt_earch);
        // Surrounding spaces are trimmed: " short version " is searched and saved as "short
        // version".
        edit.setText(" short version ");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent found = shadowOf(search).getNextStartedActivity();
        assertEquals("short version", keyword(found));
        LabelsView history = search.findViewById(R.id.labels2);
        // The history panel appears after the first search, with the new keyword as its first
        // label.
        assertEquals(View.VISIBLE, search.findViewById(R.id.rlyt_search).getVisibility());
        assertEquals("short version", ((TextView) history.getChildAt(0)).getText().toString());
        assertTrue(SharedPreferenceHelper.getSearch(search).contains("short version"));

        history.getChildAt(0).performClick();
        assertEquals("short version", keyword(shadowOf(search).getNextStartedActivity()));
        hot.getChildAt(0).performClick();
        assertEquals("headset", keyword(shadowOf(search).getNextStartedActivity()));
        // Idling lets content_rv lay out its rows before row 0 is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView historyRows = search.findViewById(R.id.content_rv);
        historyRows.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("short version", keyword(shadowOf(search).getNextStartedActivity()));

        // The results screen is built from the first search's Intent, so it searches "short
        // version".
        AgentActivity resultsScreen = NewsHomeTest.open(AgentActivity.class, found);
        SearchNewsListFragment results = (SearchNewsListFragment) resultsScreen.getSupportFragmentManager()
                .findFragmentById(R.id.agent_container);
        StandIn.await(() -> rows(results) == 20);
        results.recyclerview.scrollBy(0, 1000000);
        // Scrolling to the end loads a second page of 20 rows, for 40 in all.
        StandIn.await(() -> rows(results) == 40);
        EditText again = resultsScreen.findViewById(R.id.edt_earch);
        again.setText("bluetooth");
        again.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching "bluetooth" in the results screen's own box replaces the 40 rows with its 2.
        StandIn.await(() -> rows(results) == 2);

        // Deleting the history hides the panel, removes every label and leaves an empty saved
        // string.
        click(search.findViewById(R.id.img_delete));
        assertEquals(View.GONE, search.findViewById(R.id.rlyt_search).getVisibility());
        assertEquals(0, history.getChildCount());
        assertEquals("", SharedPreferenceHelper.getSearch(search));
    }

    @Test
    public void resultsMadeByTheirFactoryListTheirCategory() {
        AgentActivity home = NewsHomeTest.openNewsHome();
        SearchNewsListFragment results = SearchNewsListFragment.getInstance(1023, "1");
        // commitNow attaches the fragment at once, so its views exist before the wait starts.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.agent_container, results).commitNow();
        StandIn.await(() -> rows(results) == 20);
        // The search box stays empty for a screen built by the factory with these arguments.
        assertEquals("", ((EditText) results.getView().findViewById(R.id.edt_earch)).getText().toString());
    }

    @Test
    public void anEmptyKeywordIsNotSearched() {
        InputSearchActivity search = openSearch();
        ((EditText) search.findViewById(R.id.edt_earch)).setText("   ");
        click(search.findViewById(R.id.txt_search));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
        assertEquals(View.GONE, search.findViewById(R.id.rlyt_search).getVisibility());
    }
}
