/*
 * Exercises MainActivity's tab 1 on top of HeadsetTestBase. It covers the Bluetooth permission
 * prompts, the search screen, binding a found headset to the account and the bound headset's
 * connection state and retries. It also covers unbinding, pairing requests and a search screen
 * restored alone. Robolectric shadows supply the adapter, bonded devices and broadcasts, and
 * settle and idle advance the main looper so handlers and delayed retries run. Server state is set
 * up before openMain, so MainActivity's startup fetch already sees it.
 */
package com.telrenix.preagi.ui.headset;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** Tab 1: binding a headset found by the Bluetooth search, and the bound headset's state. */
@RunWith(RobolectricTestRunner.class)
public class BindHeadsetTest extends HeadsetTestBase {

    @Test
    public void bindAFoundHeadsetFromTab1() {
        // A device already bonded before the search must head the search list.
        BluetoothDevice paired = device("AA:BB:CD:00:00:09", "G10 Pro");
        shadowOf(paired).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(paired));
        MainActivity main = openMain();
        // Opening MainActivity asks only for BLUETOOTH_CONNECT; scanning is asked for later.
        assertArrayEquals(new String[]{Manifest.permission.BLUETOOTH_CONNECT}, allowPermissions(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlytNoConnect).getVisibility());

        click(main.findViewById(R.id.btn_bluetooth));
        // The search button asks for BLUETOOTH_SCAN with request code 122 and starts the search
        // screen only once it is granted.
        assertEquals(122, shadowOf(main).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.BLUETOOTH_SCAN}, allowPermissions(main));
        Intent intent = next(main);
        assertEquals(BluetoothFragment.class.getName(), intent.getStringExtra(FragmentUtil.CLASS_NAME));

        AgentActivity search = open(intent);
        settle();
        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        // Of the bonded device and the two found ones, the list below holds two: G10 Pro first,
        // then Pre-AGI 01. Kitchen speaker is left out.
        found(device(MAC, "Pre-AGI 01"));
        found(device("AA:BB:CD:00:00:02", "Kitchen speaker"));
        RecyclerView list = search.findViewById(R.id.recyclerView);
        // Laid out so that child views exist to read and click.
        layout(list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("G10 Pro", ((TextView) list.getChildAt(0).findViewById(R.id.txtName)).getText().toString());
        assertEquals("Pre-AGI 01", ((TextView) list.getChildAt(1).findViewById(R.id.txtName)).getText().toString());

        click(list.getChildAt(1).findViewById(R.id.btnBond));
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // After three seconds the bind dialog's wait ends and the search screen closes.
        idle(3000);
        assertTrue(search.isFinishing());
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.llytConnect).getVisibility());
        // The main tab shows "Pre-AGI", not the Bluetooth name "Pre-AGI 01".
        assertEquals("Pre-AGI", ((TextView) main.findViewById(R.id.lblName)).getText().toString());
    }

    @Test
    public void bindingAHeadsetOfAnotherAccountShowsTheServerMessage() throws Exception {
        String other = login();
        // Another account binds the same headset first; sn is the MAC with its colons removed,
        // e.g. "AA:BB" gives "AABB".
        post("/api-app/device/account/binding", "{\"sn\":\"" + MAC.replace(":", "") + "\",\"bluMac\":\"" + MAC + "\",\"bluName\":\"Pre-AGI 01\"}", other);
        grantBluetooth();
        MainActivity main = openMain();
        click(main.findViewById(R.id.btn_bluetooth));
        AgentActivity search = open(next(main));
        settle();
        found(device(MAC, "Pre-AGI 01"));
        RecyclerView list = search.findViewById(R.id.recyclerView);
        layout(list);
        click(list.getChildAt(0).findViewById(R.id.btnBond));
        settle();
        // The server's refusal text is shown as it comes, in the dialog's txtFaileMsg.
        assertEquals("This headset is bound to another account", dialogText(R.id.txtFaileMsg));
        idle(3000);
        // On failure the search screen stays open and tab 1 still offers binding.
        assertFalse(search.isFinishing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlytNoConnect).getVisibility());
    }

    @Test
    public void boundHeadsetShowsItsStateRetriesAndReconnectsByHand() throws Exception {
        bindOnServer(MAC, "Pre-AGI 01");
        grantBluetooth();
        BluetoothDevice headset = bonded(MAC, "Pre-AGI 01");
        MainActivity main = openMain();
        TextView state = main.findViewById(R.id.txtConnectStatus);
        assertEquals(View.VISIBLE, main.findViewById(R.id.llytConnect).getVisibility());
        // Until a connection is reported, the status reads str402 followed by "...".
        assertEquals(app.getString(R.string.main_tab_str402) + "...", state.getText().toString());

        connected(headset, BluetoothProfile.STATE_CONNECTED);
        assertEquals(app.getString(R.string.main_tab_str166), state.getText().toString());
        // While connected the status row is disabled, so it cannot start a reconnect.
        assertFalse(main.findViewById(R.id.llytBtStatus).isEnabled());

        // The headset drops: ten attempts 30 s apart, each failing, then the button is offered.
        connected(headset, BluetoothProfile.STATE_DISCONNECTED);
        // Each pass checks that the status still reads connecting, then lets 30 s pass and reports
        // the A2DP attempt as failed, ten times in all.
        for (int i = 0; i < 10; i++) {
            assertEquals(app.getString(R.string.main_tab_str402) + "...", state.getText().toString());
            idle(30000);
            a2dpState(headset, BluetoothProfile.STATE_DISCONNECTED);
        }
        // Only after the tenth failure does the status become str165, with the row enabled for a
        // manual reconnect.
        assertEquals(app.getString(R.string.main_tab_str165), state.getText().toString());
        assertTrue(main.findViewById(R.id.llytBtStatus).isEnabled());
        click(main.findViewById(R.id.llytBtStatus));
        a2dpState(headset, BluetoothProfile.STATE_CONNECTING);
        assertEquals(app.getString(R.string.main_tab_str402) + "...", state.getText().toString());
        connected(headset, BluetoothProfile.STATE_CONNECTED);
        assertEquals(app.getString(R.string.main_tab_str166), state.getText().toString());
    }

    @Test
    public void unbindAfterThePromptAndBothTabsFollow() throws Exception {
        MainActivity main = tapCharacterWithHeadsetConnected();
        // next(main) takes the call intent that opening the character started, so later next(main)
        // calls see only new intents.
        assertEquals(CallFragment.class.getName(), next(main).getStringExtra(FragmentUtil.CLASS_NAME));
        click(main.findViewById(R.id.bottom_tab1));

        click(main.findViewById(R.id.txtUnBind));
        assertEquals(app.getString(R.string.main_tab_str9), dialogText(R.id.txt_prompt));
        // The unbind happens only after the prompt's sure button.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txt_sure));
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlytNoConnect).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.llytConnect).getVisibility());
        // Tab 2 no longer starts a call with the still connected headset; tab 1 offers to bind one.
        click(((RecyclerView) main.findViewById(R.id.content_rv)).getChildAt(0));
        // After unbinding, tapping a character starts nothing even though the headset is still
        // connected; a dialog titled str269 opens instead.
        assertNull(next(main));
        assertEquals(app.getString(R.string.main_tag_str269), dialogText(R.id.txt_title));
    }

    @Test
    public void boundHeadsetListsItsCharactersOnTab1() throws Exception {
        bindOnServer(MAC, "Pre-AGI 01");
        grantBluetooth();
        MainActivity main = openMain();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        layout(list);
        // The list count must be 4 + 1, with Aria as the first child.
        assertEquals(4 + 1, list.getAdapter().getItemCount());
        assertEquals("Aria", ((TextView) list.getChildAt(0).findViewById(R.id.txtName)).getText().toString());
    }

    @Test
    public void aHeadsetsPairingRequestIsLeftToTheUser() {
        grantBluetooth();
        openMain();
        BluetoothDevice headset = device(MAC, "Pre-AGI 01");
        broadcast(new Intent(BluetoothDevice.ACTION_PAIRING_REQUEST).putExtra(BluetoothDevice.EXTRA_DEVICE, headset)
                .putExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, BluetoothDevice.PAIRING_VARIANT_PASSKEY_CONFIRMATION)
                .putExtra(BluetoothDevice.EXTRA_PAIRING_KEY, 123456));
        // The app does not answer the pairing request itself, so no confirmation is set on the
        // device.
        assertNull(shadowOf(headset).getPairingConfirmation());
    }

    @Test
    public void rescanOnASearchScreenRestoredBeforeTheMainScreen() {
        // As Android restores the search screen after ending the app's process: the main screen,
        // which sets up the app's Bluetooth part, has not run yet.
        grantBluetooth();
        // AgentActivity is started directly with BluetoothFragment's name, so MainActivity never
        // runs before this screen.
        AgentActivity search = open(new Intent(app, AgentActivity.class)
                .putExtra(FragmentUtil.CLASS_NAME, BluetoothFragment.class.getName()));
        click(search.findViewById(R.id.txtScanTip));
        // Rescan must start discovery even with nothing set up by MainActivity.
        assertTrue(adapter.isDiscovering());
    }
}
