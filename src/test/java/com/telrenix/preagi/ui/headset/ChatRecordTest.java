/*
 * Checks the chat history screen reached from a call by tapping its right-hand title action. Each
 * test seeds 61 records for the character through the test server, walks main screen, call screen
 * and history screen through the intents each one starts, and then reads the RecyclerView. The
 * first page holds 60 rows, and scrolling to the top must prepend exactly one older row.
 */
package com.telrenix.preagi.ui.headset;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrenix.preagi.R;
import com.telrenix.preagi.ui.AgentActivity;
import com.telrenix.preagi.ui.MainActivity;
import com.telrenix.preagi.utils.FragmentUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat history with a character, opened from the call screen. */
@RunWith(RobolectricTestRunner.class)
public class ChatRecordTest extends HeadsetTestBase {

    @Test
    public void historyShowsUserAndBotBubblesAndOlderPagesAtTheTop() throws Exception {
        // Records 0 to 60 alternate their sender field, even indices "1" and odd ones "2". Record
        // 1 carries an "[interrupted]" suffix that the bubble must not show.
        for (int i = 0; i <= 60; i++) {
            server.addChatRecord(token, "305", i % 2 == 0 ? "1" : "2", "1", "message " + i + (i == 1 ? "[interrupted]" : ""), "r" + i);
        }
        MainActivity main = tapCharacterWithHeadsetConnected();
        AgentActivity call = open(next(main));
        click(call.findViewById(R.id.txtRight));
        AgentActivity history = open(next(call));
        assertEquals(ChatRecordFragment.class.getName(), history.getIntent().getStringExtra(FragmentUtil.CLASS_NAME));
        settle();
        assertEquals("Aria" + app.getString(R.string.main_tag_str249), ((TextView) history.findViewById(R.id.txtTitle)).getText().toString());
        RecyclerView list = history.findViewById(R.id.content_rv);
        // Only 60 of the 61 records come back at first, so record 0 is not loaded until the list
        // reaches its top.
        assertEquals(60, list.getAdapter().getItemCount());

        list.scrollBy(0, -100000);
        settle();
        // A scroll of 100000 px upward runs past any content height, which reaches the top and
        // triggers the older page that supplies the 61st row.
        assertEquals(61, list.getAdapter().getItemCount());
        // Rows are laid out on the tall test surface so that children 0 and 1 are the two oldest
        // records.
        layout(list);
        View first = list.getChildAt(0);
        // Even-indexed records show only the right-hand bubble.
        assertEquals(View.VISIBLE, first.findViewById(R.id.llytRight).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.llytLeft).getVisibility());
        assertEquals("message 0", ((TextView) first.findViewById(R.id.txtRightContent)).getText().toString());
        View second = list.getChildAt(1);
        // Odd-indexed records show only the left-hand bubble, with the suffix stripped from record
        // 1.
        assertEquals(View.VISIBLE, second.findViewById(R.id.llytLeft).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.llytRight).getVisibility());
        assertEquals("message 1", ((TextView) second.findViewById(R.id.txtLeftContent)).getText().toString());
    }

    @Test
    public void reachingTheTopAgainBeforeTheOlderPageArrivesAddsItOnce() throws Exception {
        for (int i = 0; i <= 60; i++) {
            server.addChatRecord(token, "305", i % 2 == 0 ? "1" : "2", "1", "message " + i, "r" + i);
        }
        MainActivity main = tapCharacterWithHeadsetConnected();
        AgentActivity call = open(next(main));
        click(call.findViewById(R.id.txtRight));
        AgentActivity history = open(next(call));
        settle();
        RecyclerView list = history.findViewById(R.id.content_rv);
        // Top, then down 500 px, then top again, all before settle() lets the older page's reply
        // arrive: the second top hit must not add that page a second time, so the count stays 61
        // and not 62.
        list.scrollBy(0, -100000);
        list.scrollBy(0, 500);
        list.scrollBy(0, -100000);
        settle();
        assertEquals(61, list.getAdapter().getItemCount());
    }
}
