/*
 * Sets each headset test up as a fresh app launch and offers the steps those tests share.
 * freshStart() clears the Bluetooth singletons, resets the event bus, logs a new account in on the
 * test server, and hands Bluetooth to Robolectric shadows. Helpers then open screens through their
 * intents, inject clicks, Bluetooth broadcasts and permission answers, and step the paused main
 * looper. settle() also sleeps, so that OkHttp and background threads can post their results. The
 * usual order is bindOnServer(), then bonded(), then openMain(), then connected(), as
 * tab2WithHeadsetConnected() runs it.
 */
package com.telrenix.preagi.ui.headset;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telrenix.preagi.GlobalApp;
import com.telrenix.preagi.R;
import com.telrenix.preagi.StandIn;
import com.telrenix.preagi.bluetooth.event.BTEventManager;
import com.telrenix.preagi.bluetooth.event.BTObserverManager;
import com.telrenix.preagi.bluetooth.info.BTBaseManager;
import com.telrenix.preagi.bluetooth.info.BTDeviceManager;
import com.telrenix.preagi.bluetooth.info.BTProfileManager;
import com.telrenix.preagi.bluetooth.info.BTStateManager;
import com.telrenix.preagi.entity.account.ChatUserInfo;
import com.telrenix.preagi.standin.StandInServer;
import com.telrenix.preagi.ui.AgentActivity;
import com.telrenix.preagi.ui.MainActivity;
import com.telrenix.preagi.utils.SharedPreferenceHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Common ground of the headset-area tests: a fresh account on the stand-in backend (its token
 * stored as the app stores it), the phone's Bluetooth played by the Robolectric shadows (adapter
 * on, A2DP and HFP profile proxies), and the app's singletons and event bus as on a fresh start.
 */
abstract class HeadsetTestBase {

    /**
     * Shared by every test instance in the JVM, because each test gets a new instance of this
     * class.
     */
    private static int headsets;
    /** This test's headset: a new one per test, as the stand-in keeps every binding for the whole run. */
    final String MAC = String.format("AA:BB:CC:00:%02X:%02X", ++headsets / 256, headsets % 256);

    final GlobalApp app = (GlobalApp) RuntimeEnvironment.getApplication();
    StandInServer server;
    String token;
    BluetoothAdapter adapter;
    BluetoothA2dp a2dp;
    BluetoothHeadset hfp;

    @Before
    public void freshStart() throws Exception {
        // A new process would start with none of these; the test JVM keeps them between tests.
        for (Class<?> c : new Class<?>[]{BTBaseManager.class, BTDeviceManager.class, BTStateManager.class,
                BTProfileManager.class, BTEventManager.class, BTObserverManager.class}) {
            // Only fields declared with the class's own type are reset to null, and all others are
            // left as they are.
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        StandIn.freshBus();

        server = StandIn.server();
        token = login();
        // The token, an account info with the server's id for it, the English language and the
        // saved check state are written as the app would have stored them after login.
        SharedPreferenceHelper.saveUserToken(app, token);
        ChatUserInfo info = new ChatUserInfo();
        info.id = server.accountIdOf(token);
        info.sex = 1;
        SharedPreferenceHelper.saveAccountInfo(app, info);
        SharedPreferenceHelper.setLanuage(app, "en-US");
        SharedPreferenceHelper.saveCheckState(app, false);

        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        // The profile proxies are created as shadows, and the adapter hands them to any profile
        // proxy request for A2DP or HEADSET.
        a2dp = Shadow.newInstanceOf(BluetoothA2dp.class);
        hfp = Shadow.newInstanceOf(BluetoothHeadset.class);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, a2dp);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, hfp);
    }

    void grantBluetooth() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The system's permission screen the activity opened, answered "allow" for all it asked; the names asked. */
    String[] allowPermissions(Activity activity) {
        // The permission dialog arrives as a started intent carrying the requested names.
        Intent request = next(activity);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        shadowOf(app).grantPermissions(names);
        // A new int[] is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every name
        // is reported as allowed.
        int[] results = new int[names.length];
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        settle();
        return names;
    }

    /** A new account on the stand-in, logged in by SMS code; its token. */
    String login() throws Exception {
        // Masking to 30 bits puts the number between 13000000000 and 14073741823, which is always
        // 11 digits, and a random value keeps accounts apart across tests.
        String mobile = String.valueOf(13000000000L + (UUID.randomUUID().getMostSignificantBits() & 0x3fffffffL));
        // The code is requested with an empty token, as nobody is logged in yet, and then read
        // back from the server.
        post("/api-app/account/verificationCode/send", "{\"mobileOrEMail\":\"" + mobile + "\",\"type\":\"100\"}", "");
        String code = server.lastCode(mobile, "100");
        return JSON.parseObject(post("/api-app/account/smsLogin",
                "{\"mobile\":\"" + mobile + "\",\"smsCode\":\"" + code + "\"}", "")).getString("data");
    }

    String post(String path, String json, String token) throws Exception {
        Request request = new Request.Builder().url(server.url() + path).header("token", token).header("language", "en-US")
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        // Try-with-resources closes the response after its body is read into a String.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** The bound headset connected, then the first character on MainActivity's tab 2 tapped, as a call is started. */
    MainActivity tapCharacterWithHeadsetConnected() throws Exception {
        MainActivity main = tab2WithHeadsetConnected();
        click(((RecyclerView) main.findViewById(R.id.content_rv)).getChildAt(0));
        return main;
    }

    /** The bound headset connected and MainActivity on tab 2, its character list laid out. */
    MainActivity tab2WithHeadsetConnected() throws Exception {
        // The binding is made on the server and the device is bonded before MainActivity starts,
        // so the screen finds both when it starts. The connection broadcast comes only after the
        // screen is open.
        bindOnServer(MAC, "Pre-AGI 01");
        grantBluetooth();
        BluetoothDevice headset = bonded(MAC, "Pre-AGI 01");
        MainActivity main = openMain();
        connected(headset, BluetoothProfile.STATE_CONNECTED);
        click(main.findViewById(R.id.bottom_tab2));
        settle();
        layout(main.findViewById(R.id.content_rv));
        return main;
    }

    /** Binds MAC to the test account on the stand-in, as an earlier bind from the app did. */
    JSONObject bindOnServer(String mac, String name) throws Exception {
        // The sn is the MAC address with its colons stripped.
        return JSON.parseObject(post("/api-app/device/account/binding", "{\"sn\":\"" + mac.replace(":", "")
                + "\",\"bluMac\":\"" + mac + "\",\"bluName\":\"" + name + "\"}", token)).getJSONObject("data");
    }

    /** The main screen as the launcher opens it, with the profile proxies' 500 ms settle time run. */
    MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 600 ms of main-looper time exceeds the 500 ms settle time.
        idle(600);
        settle();
        return main;
    }

    /** The screen an Intent made by FragmentUtil opens (its extras read with the app's class loader, as Android does). */
    AgentActivity open(Intent intent) {
        intent.setExtrasClassLoader(app.getClassLoader());
        AgentActivity screen = Robolectric.buildActivity(AgentActivity.class, intent).setup().get();
        // Runs the tasks the new screen posted during setup.
        idle(0);
        return screen;
    }

    static void idle(long ms) {
        // Runs every main-looper task due within ms of virtual time, and advances the clock by
        // that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits for background Bluetooth work and HTTP replies to reach the main thread. */
    static void settle() {
        // Ten rounds of idle plus 30 ms real sleep, about 300 ms in all, which gives other threads
        // time to post before the next idle picks their work up.
        for (int i = 0; i < 10; i++) {
            idle(0);
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void click(View view) {
        // performClick only queues some of the work, so the looper is run at once afterwards.
        view.performClick();
        idle(0);
    }

    /** A headset as the adapter sees it (name set as discovery reports it). */
    BluetoothDevice device(String mac, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        return device;
    }

    /** A headset paired with the phone earlier. */
    BluetoothDevice bonded(String mac, String name) {
        BluetoothDevice device = device(mac, name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        // This replaces the adapter's bonded set with this one device.
        shadowOf(adapter).setBondedDevices(java.util.Collections.singleton(device));
        return device;
    }

    /** Lays a list out on a tall screen so that its rows exist as child views. */
    static void layout(View list) {
        // A 1080 by 20000 px exact spec makes a RecyclerView create rows for far more items than a
        // phone screen would show.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        settle();
    }

    void found(BluetoothDevice device) {
        broadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }

    /** The headset connects (or drops) both profiles, reported as the system reports it. */
    void connected(BluetoothDevice device, int state) {
        // The shadows hold the new state before the broadcasts go out, so a receiver that queries
        // either proxy sees the same state. HFP is announced first, then A2DP.
        shadowOf(a2dp).addDevice(device, state);
        shadowOf(hfp).addDevice(device, state);
        broadcast(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothProfile.EXTRA_STATE, state));
        a2dpState(device, state);
    }

    void a2dpState(BluetoothDevice device, int state) {
        broadcast(new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothProfile.EXTRA_STATE, state));
    }

    /** A text of the dialog shown last, or null when none is showing. */
    static String dialogText(int id) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Returns null both when no dialog was created and when the last one was dismissed.
        return dialog == null || !dialog.isShowing() ? null
                : ((android.widget.TextView) dialog.findViewById(id)).getText().toString();
    }

    static Intent next(Activity activity) {
        // Robolectric removes the intent it returns from its queue and returns null when none is
        // left, so each started screen is read once.
        return shadowOf(activity).getNextStartedActivity();
    }
}
