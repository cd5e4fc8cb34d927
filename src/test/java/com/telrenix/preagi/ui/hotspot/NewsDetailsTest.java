/*
 * Robolectric tests that open the article and video detail screens from a tapped row of a news
 * list page, using the helpers in NewsHomeTest. setUp resets the bus and server through startNews,
 * and tearDown destroys every screen opened with NewsHomeTest.open, so no screen outlives its
 * test. tapRow turns a list position into the Intent it starts, and openArticle builds the article
 * screen from that Intent and waits until five recommendation rows are shown. content reads back
 * the HTML last loaded into the article's WebView. A custom WebView shadow records whether the
 * process-wide JavaScript timers were paused when an article is closed and then reopened.
 */
package com.telrenix.preagi.ui.hotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.telrenix.preagi.R;
import com.telrenix.preagi.StandIn;
import com.telrenix.preagi.entity.news.NewsBean;
import com.telrenix.preagi.ui.NewsDetailsActivity;
import com.telrenix.preagi.ui.NewsVideoDetailsActivity;
import com.telrenix.preagi.views.MyStandardGSYVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

/** J3 and J4: an article and a video opened from their list rows, with their recommendations. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailsTest {

    @Before
    public void setUp() {
        NewsHomeTest.startNews();
    }

    @After
    public void tearDown() {
        NewsHomeTest.closeAll();
    }

    /** Taps the list row and returns the intent it starts. */
    private static Intent tapRow(NewsListFragment list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // pass a visible position; every caller here uses 0.
        list.recyclerview.findViewHolderForAdapterPosition(position).itemView.performClick();
        // getNextStartedActivity removes the Intent from the activity's queue, so each tap must be
        // read right after it is made.
        return shadowOf(list.getActivity()).getNextStartedActivity();
    }

    private static NewsDetailsActivity openArticle(Intent intent) {
        NewsDetailsActivity article = NewsHomeTest.open(NewsDetailsActivity.class, intent);
        LinearLayout recommended = article.findViewById(R.id.llyt_recommend);
        // Five children mean the recommendation reply has been rendered; the tests then index rows
        // 0 and 1 and loop over all of them.
        StandIn.await(() -> recommended.getChildCount() == 5);
        return article;
    }

    private static String content(NewsDetailsActivity article) {
        WebView web = article.findViewById(R.id.web_container);
        // The shadow keeps only the latest loadDataWithBaseURL call, so this returns the body of
        // the article shown last.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.txt_content)).getText().toString();
    }

    @Test
    public void anArticleShowsItsPageAndRecommendationsOpenArticlesOrVideos() {
        NewsListFragment list = NewsHomeTest.listPage(1);
        NewsBean bean = list.mDataList.get(0);
        NewsDetailsActivity article = openArticle(tapRow(list, 0));
        // The page body is expected to open with the list row's title inside an h3 heading.
        assertTrue(content(article).startsWith("<h3>" + bean.title + "</h3>"));
        assertEquals(article.getString(R.string.main_tab_str158), article.getTitle().toString());
        assertEquals(View.VISIBLE, article.findViewById(R.id.content_all).getVisibility());

        LinearLayout recommended = article.findViewById(R.id.llyt_recommend);
        int videos = 0;
        // Each row is clicked and its Intent is taken at once, so every loop pass reads the Intent
        // of its own row.
        for (int i = 0; i < recommended.getChildCount(); i++) {
            View row = recommended.getChildAt(i);
            row.performClick();
            Intent next = shadowOf(article).getNextStartedActivity();
            // Only the row titled "Tracking a lost earbud" must open the video screen, and every
            // other row the article screen; the count after the loop requires exactly one such
            // row.
            boolean video = "Tracking a lost earbud".equals(title(row));
            videos += video ? 1 : 0;
            assertEquals(title(row), (video ? NewsVideoDetailsActivity.class : NewsDetailsActivity.class).getName(),
                    next.getComponent().getClassName());
        }
        assertEquals(1, videos);
    }

    @Test
    public void aReplyForAnotherArticleIsIgnored() {
        NewsDetailsActivity first = openArticle(tapRow(NewsHomeTest.listPage(1), 0));
        String firstContent = content(first);
        LinearLayout firstRecommended = first.findViewById(R.id.llyt_recommend);
        // The first screen's state is saved before a second article opens, because both screens
        // stay alive and would both see any reply meant for the second.
        String firstRecommendation = title(firstRecommended.getChildAt(0));
        View row = firstRecommended.getChildAt(1);
        row.performClick();

        NewsDetailsActivity second = openArticle(shadowOf(first).getNextStartedActivity());
        assertTrue(content(second).startsWith("<h3>" + title(row) + "</h3>"));
        // Unchanged content, an unchanged first recommendation and no toast show that the first
        // screen ignored the replies for the other article.
        assertEquals(firstContent, content(first));
        assertEquals(firstRecommendation, title(firstRecommended.getChildAt(0)));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmbeddedVideoGoesFullScreenOverTheArticleAndBack() {
        NewsDetailsActivity article = openArticle(tapRow(NewsHomeTest.listPage(1), 0));
        WebView web = article.findViewById(R.id.web_container);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // The page's own full-screen button: the WebView hands its video view to the chrome client.
        View video = new View(article);
        // Called with a no-op callback; the client must attach the view so that it is shown and
        // the WebView is hidden, and onHideCustomView must detach it and show the WebView again.
        chrome.onShowCustomView(video, () -> { });
        assertTrue(video.isShown());
        assertEquals(View.GONE, web.getVisibility());
        chrome.onHideCustomView();
        assertNull(video.getParent());
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    /** The process-wide JavaScript timers of the WebViews, paused or not. */
    @Implements(WebView.class)
    public static class ShadowTimersWebView extends ShadowWebView {
        /**
         * Static because the timers are shared by all WebViews, so the value carries over from the
         * destroyed screen to the next one.
         */
        static boolean timersPaused;

        @Implementation
        protected void pauseTimers() {
            timersPaused = true;
        }

        @Implementation
        protected void resumeTimers() {
            timersPaused = false;
        }
    }

    @Test
    @Config(shadows = ShadowTimersWebView.class)
    public void anArticleOpenedAfterAnotherClosedRunsItsScripts() {
        Intent article = tapRow(NewsHomeTest.listPage(1), 0);
        // Built directly instead of through NewsHomeTest.open, so closeAll does not destroy it a
        // second time.
        ActivityController<NewsDetailsActivity> first = Robolectric.buildActivity(NewsDetailsActivity.class, article);
        // Destroying the first article must pause the timers, and opening a new one from the same
        // Intent must resume them.
        first.setup().pause().stop().destroy();
        assertTrue(ShadowTimersWebView.timersPaused);
        openArticle(article);
        assertFalse(ShadowTimersWebView.timersPaused);
    }

    @Test
    public void aVideoPlaysGoesFullScreenAndBack() {
        // The first row of category 5 is a video, so its tap must start NewsVideoDetailsActivity.
        NewsListFragment list = NewsHomeTest.listPage(5);
        NewsBean bean = list.mDataList.get(0);
        Intent intent = tapRow(list, 0);
        assertEquals(NewsVideoDetailsActivity.class.getName(), intent.getComponent().getClassName());
        NewsVideoDetailsActivity video = NewsHomeTest.open(NewsVideoDetailsActivity.class, intent);
        TextView name = video.findViewById(R.id.txtName);
        // The name text showing the bean's title means the video details reply has arrived.
        StandIn.await(() -> bean.title.equals(name.getText().toString()));

        MyStandardGSYVideoPlayer player = video.findViewById(R.id.video_play);
        // The player's first child is a platform VideoView, whose shadow records the URI it was
        // given and its playback state; START means playback was started.
        ShadowVideoView platform = shadowOf((VideoView) player.getChildAt(0));
        assertEquals(bean.videoUrl, platform.getVideoURIString());
        assertEquals(ShadowVideoView.START, platform.getCurrentVideoState());

        // The full-screen button must request landscape and add a full-screen player as the last
        // child of android.R.id.content, where the next line looks for it.
        player.getFullscreen2().performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        ViewGroup content = video.findViewById(android.R.id.content);
        MyStandardGSYVideoPlayer full = (MyStandardGSYVideoPlayer) content.getChildAt(content.getChildCount() - 1);
        assertEquals(bean.title, full.getTitleTextView().getText().toString());
        assertEquals(View.VISIBLE, full.getTitleTextView().getVisibility());
        // Back must detach the full-screen player and restore portrait.
        full.getBackButton().performClick();
        assertNull(full.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());

        LinearLayout recommended = video.findViewById(R.id.llyt_recommend);
        StandIn.await(() -> recommended.getChildCount() == 5);
        // Opening another video from the recommendations must also finish this screen.
        recommended.getChildAt(0).performClick();
        assertEquals(NewsVideoDetailsActivity.class.getName(),
                shadowOf(video).getNextStartedActivity().getComponent().getClassName());
        assertTrue(video.isFinishing());
    }
}
