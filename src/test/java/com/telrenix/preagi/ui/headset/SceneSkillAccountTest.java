/*
 * Covers tab 2 of MainActivity, the character list, using the shared base. The first test seeds 21
 * characters, then checks paging by scrolling, pull-to-refresh back to page one, the trimmed
 * search, and that tapping a character asks to reconnect until the headset is connected and then
 * starts a call. The second checks that the list's trailing add tile opens nothing when tapped
 * outside its add button.
 */
package com.telrenix.preagi.ui.headset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrenix.preagi.R;
import com.telrenix.preagi.entity.voice.SceneSkillAccountBean;
import com.telrenix.preagi.ui.MainActivity;
import com.telrenix.preagi.utils.FragmentUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tab 2: the characters list (paging, search) and what tapping a character does. */
@RunWith(RobolectricTestRunner.class)
public class SceneSkillAccountTest extends HeadsetTestBase {

    @Test
    public void charactersTabPagesSearchesAndStartsACall() throws Exception {
        // These 21 come on top of characters the server already lists, such as Luna.
        for (int i = 1; i <= 21; i++) {
            post("/api-app/chat/custom/create", "{\"name\":\"Robot " + i + "\"}", token);
        }
        bindOnServer(MAC, "Pre-AGI 01");
        grantBluetooth();
        BluetoothDevice headset = bonded(MAC, "Pre-AGI 01");
        MainActivity main = openMain();
        click(main.findViewById(R.id.bottom_tab2));
        settle();
        RecyclerView list = main.findViewById(R.id.content_rv);
        // A page holds 20 characters, and the extra row is the add tile.
        assertEquals(20 + 1, list.getAdapter().getItemCount());

        list.scrollBy(0, 100000);
        settle();
        // Hitting the bottom loads the rest, 25 characters in all, plus the add tile.
        assertEquals(25 + 1, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        idle(0);
        // The list is scrolled back to the top so that a 400 px drag counts as a refresh, which
        // reloads only the first page.
        pull(main.findViewById(R.id.refreshLayout), 400);
        settle();
        assertEquals(20 + 1, list.getAdapter().getItemCount());

        EditText search = main.findViewById(R.id.edt_earch);
        // Spaces around the query and lowercase still find Luna, and the result is one row plus
        // the add tile.
        search.setText(" luna ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        layout(list);
        assertEquals(1 + 1, list.getAdapter().getItemCount());
        assertEquals("Luna", ((TextView) list.getChildAt(0).findViewById(R.id.txtName)).getText().toString());

        // Headset not connected: tab 1 prompts to reconnect, no call.
        click(list.getChildAt(0));
        assertNull(next(main));
        assertEquals(app.getString(R.string.main_tag_str214), dialogText(R.id.txt_title));
        connected(headset, BluetoothProfile.STATE_CONNECTED);
        click(list.getChildAt(0));
        Intent call = next(main);
        assertEquals(CallFragment.class.getName(), call.getStringExtra(FragmentUtil.CLASS_NAME));
        assertEquals("Luna", ((SceneSkillAccountBean) call.getSerializableExtra("BUNDLE_DATA")).name);
        // The call screen gets Luna's bean, and the app's current skillId is set to that
        // character's skillId.
        assertEquals(((SceneSkillAccountBean) call.getSerializableExtra("BUNDLE_DATA")).skillId, app.skillId);

        // Only the add tile's rlytAdd view opens character creation.
        click(list.getChildAt(1).findViewById(R.id.rlytAdd));
        assertEquals(CustomizationFragment.class.getName(), next(main).getStringExtra(FragmentUtil.CLASS_NAME));
    }

    @Test
    public void tapOnTheAddTileEdgeWithTheHeadsetConnectedOpensNothing() throws Exception {
        MainActivity main = tab2WithHeadsetConnected();
        RecyclerView list = main.findViewById(R.id.content_rv);
        // The click lands on the add tile's own row, not on rlytAdd, so no screen starts.
        click(list.getChildAt(list.getChildCount() - 1));
        assertNull(next(main));
    }

    /** A finger drags the view down by dy pixels and lets go. */
    static void pull(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // The move events go out every 40 px, starting 20 px below the touch-down point. With dy
        // 400 that is 120, 160 and so on up to 480, followed by the release at 500.
        for (int y = 120; y <= 100 + dy; y += 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100 + dy, 0));
        idle(0);
    }
}
