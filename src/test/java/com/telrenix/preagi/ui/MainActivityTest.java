/*
 * Opens MainActivity and the screens it starts under Robolectric and checks tabs, exit,
 * first-login profile, version upgrade, language, forced logout, crash logs, network events and
 * link handling. login() prepares a logged-in state the way start and login leave it: it calls the
 * server directly over HTTP, then writes language, token and account into SharedPreferenceHelper
 * before any screen opens. The test class subscribes itself to EventBus and records the type of
 * each EventMainBean, so tests wait for or order-check event types. open() builds screens and
 * tracks them for teardown; click and idle run the main looper so that posted UI work happens, and
 * started() reads the activities the app asked to start.
 */
package com.telrenix.preagi.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telrenix.preagi.CrashHandler;
import com.telrenix.preagi.GlobalApp;
import com.telrenix.preagi.R;
import com.telrenix.preagi.StandIn;
import com.telrenix.preagi.entity.account.ChatUserInfo;
import com.telrenix.preagi.entity.account.VersionBean;
import com.telrenix.preagi.standin.StandInServer;
import com.telrenix.preagi.ui.account.AboutFragment;
import com.telrenix.preagi.ui.account.LoginFragment;
import com.telrenix.preagi.ui.account.MeFragment;
import com.telrenix.preagi.ui.factory.ActivityFactoryImpl;
import com.telrenix.preagi.ui.headset.BindHeadsetFragment;
import com.telrenix.preagi.ui.headset.CustomizationFragment;
import com.telrenix.preagi.ui.headset.SceneSkillAccountFragment;
import com.telrenix.preagi.ui.message.MessageTabFragment;
import com.telrenix.preagi.utils.FileUtils;
import com.telrenix.preagi.utils.FragmentUtil;
import com.telrenix.preagi.utils.SharedPreferenceHelper;
import com.telrenix.preagi.utils.observer.EventMainBean;
import com.telrenix.preagi.views.LanguagePopupWindow;
import com.telrenix.preagi.views.dialog.InputUserInfoDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The main screen and the app-wide jobs around it, on the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Seeded from the clock so that separate runs start from different numbers, and incremented
     * per login so each test gets a new mobile; e.g. millis ending 0042137 give 4213700, so the
     * first mobile is "1394213701".
     */
    private static final AtomicLong MOBILES = new AtomicLong(System.currentTimeMillis() % 10000000L * 100);

    private final GlobalApp app = (GlobalApp) RuntimeEnvironment.getApplication();
    /**
     * One server is shared by the tests, so whatever a test changes on it (the app version) must
     * be reset in tearDown.
     */
    private final StandInServer server = StandIn.server();
    /** Types of the EventMainBeans posted while a test runs. */
    private final List<Integer> events = new CopyOnWriteArrayList<>();
    private String token;
    /** Screens opened by a test, destroyed after it so that none stays on the EventBus. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMainBean event) {
        // Only the type is kept; the list is copy-on-write because models post from other threads
        // while tests read it.
        events.add(event.getType());
    }

    @Before
    public void setUp() {
        StandIn.freshBus();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Puts back version 1.0.0, which the version tests treat as equal to the app's own, so a
        // later test sees no upgrade unless it asks for one.
        server.setAppVersion("1.0.0", false);
        for (ActivityController<?> controller : opened) {
            // Some tests destroy their screen themselves, and destroying it a second time is
            // skipped.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** A stand-in request outside the app (what another device or the server side does). */
    private JSONObject call(String path, JSONObject body, String token) throws Exception {
        // The token header is sent even when empty, as for code sending and SMS login.
        Request request = new Request.Builder().url(server.url() + path).header("token", token)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toJSONString())).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JSON.parseObject(response.body().string());
        }
    }

    /** Logs a new mobile in by SMS code and stores language, token and account, as start and login leave them. */
    private void login(int sex) throws Exception {
        String mobile = "139" + MOBILES.incrementAndGet();
        JSONObject send = new JSONObject();
        send.put("mobileOrEMail", mobile);
        send.put("verificationMode", "sms");
        send.put("type", "100");
        call("/api-app/account/verificationCode/send", send, "");
        JSONObject sms = new JSONObject();
        sms.put("mobile", mobile);
        sms.put("smsCode", server.lastCode(mobile, "100"));
        // The SMS login reply's data field is the new token.
        token = call("/api-app/account/smsLogin", sms, "").getString("data");
        // Sex 0 is left as the server's default, which is what makes the main screen ask for
        // nickname and sex.
        if (sex != 0) {
            JSONObject change = new JSONObject();
            change.put("sex", String.valueOf(sex));
            call("/api-app/account/change", change, token);
        }
        SharedPreferenceHelper.setLanuage(app, "en-US");
        SharedPreferenceHelper.saveUserToken(app, token);
        // The stored account comes from the server's own info reply, so it holds the id and sex as
        // the server sees them.
        SharedPreferenceHelper.saveAccountInfo(app, JSON.parseObject(
                call("/api-app/account/info", new JSONObject(), token).getString("data"), ChatUserInfo.class));
    }

    private <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        // setup() runs the screen through create, start and resume, so onCreate work such as
        // fetching basic info and the version has begun on return.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        return controller;
    }

    private ActivityController<MainActivity> main(Intent intent) {
        return open(MainActivity.class, intent);
    }

    private void idle(long ms) {
        // Advances the main looper's clock by ms and runs what falls due, e.g. posted delays;
        // idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next started activity of that class name or action, skipping others. */
    private Intent started(String what) {
        Intent intent;
        // Each call takes intents off the queue, so those skipped here are gone for later calls.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (what.equals(intent.getAction()) || intent.getComponent() != null
                    && what.equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    private Intent started(Class<?> cls) {
        return started(cls.getName());
    }

    private Intent awaitStarted(String what) {
        Intent[] found = new Intent[1];
        // The lambda cannot assign a local variable, so the match is stored in a one-element array
        // and the await ends once one is found.
        StandIn.await(() -> (found[0] = started(what)) != null);
        return found[0];
    }

    private void back(Activity activity) {
        // Only the key-down is sent; the double-back logic reacts to that.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    // ---------------------------------------------------------------- 1. tabs and exit

    @Test
    public void tabsAreAddedOnceAndSwitchedAndPlusOpensCustomization() throws Exception {
        login(1);
        MainActivity main = main(null).get();
        int[] tabs = {R.id.bottom_tab1, R.id.bottom_tab2, R.id.bottom_tab3, R.id.bottom_tab4};
        Class<?>[] kinds = {BindHeadsetFragment.class, SceneSkillAccountFragment.class, MeFragment.class, MessageTabFragment.class};
        Fragment[] shown = new Fragment[4];
        for (int i = 0; i < 4; i++) {
            click(main, tabs[i]);
            // The main screen tags each tab's fragment with the tab's view id turned into a
            // string.
            shown[i] = main.getSupportFragmentManager().findFragmentByTag(tabs[i] + "");
            assertEquals(kinds[i], shown[i].getClass());
            assertFalse(shown[i].isHidden());
            if (i > 0) {
                // Showing a tab hides the one shown before it.
                assertTrue(shown[i - 1].isHidden());
            }
        }
        click(main, R.id.bottom_tab1);
        // Going back to the first tab reuses the same fragment instance instead of adding a new
        // one.
        assertSame(shown[0], main.getSupportFragmentManager().findFragmentByTag(R.id.bottom_tab1 + ""));
        assertFalse(shown[0].isHidden());
        assertTrue(shown[3].isHidden());

        // Both the add image and the fifth tab start AgentActivity with CustomizationFragment, and
        // neither changes the visible tab.
        for (int id : new int[]{R.id.img_add, R.id.bottom_tab5}) {
            click(main, id);
            Intent agent = started(AgentActivity.class);
            assertEquals(CustomizationFragment.class.getName(), agent.getStringExtra(FragmentUtil.CLASS_NAME));
        }
        assertFalse(shown[0].isHidden());
    }

    @Test
    public void backTwiceWithinTwoSecondsClosesEveryScreenButNotWhenSlower() throws Exception {
        login(1);
        MainActivity main = main(null).get();
        // A second screen is opened over main to check that exiting finishes every screen, not
        // only main.
        Activity covered = open(UpgradeAppActivity.class, null).get();
        back(main);
        assertEquals(app.getString(R.string.exit_back), ShadowToast.getTextOfLatestToast());
        // Real time passes here because Thread.sleep is used, not the looper clock; after 2.1 s
        // the next back counts as a first press again and shows the toast a second time.
        Thread.sleep(2100);
        back(main);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        // Within 1.5 s of the last press, the second back finishes main and the screen over it.
        Thread.sleep(1500);
        back(main);
        assertTrue(main.isFinishing());
        assertTrue(covered.isFinishing());
    }

    // ---------------------------------------------------------------- 2. first-login profile

    @Test
    public void firstLoginAsksForNicknameAndSexAndStoresTheNewProfile() throws Exception {
        login(0);
        main(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InputUserInfoDialog && dialog.isShowing());
        dialog.findViewById(R.id.txtNext).performClick();
        // Tapping next with no name entered shows this toast and keeps the dialog open.
        assertEquals(app.getString(R.string.main_tab_str163), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.edtName)).setText("Mia");
        dialog.findViewById(R.id.lltyWoMan).performClick();
        dialog.findViewById(R.id.txtNext).performClick();
        // Event 1023 ends the flow; the profile change (308) must come before the user info is
        // read again (5).
        StandIn.await(() -> events.contains(1023));
        assertTrue(events.indexOf(308) < events.indexOf(5));
        ChatUserInfo stored = SharedPreferenceHelper.getAccountInfo(app);
        assertEquals("Mia", stored.name);
        assertEquals(2, stored.sex);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRefusedProfileChangeShowsTheServersMessage() throws Exception {
        login(0);
        main(null);
        StandIn.await(() -> events.contains(82));
        // The token is logged out on the server only after basic info (82) has come back, so the
        // profile change is the call that finds it expired.
        call("/api-app/account/logout", new JSONObject(), token);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtName)).setText("Mia");
        dialog.findViewById(R.id.txtNext).performClick();
        StandIn.await(() -> events.contains(308));
        // The toast shows the server's own message, and no user info reload (5) follows a refused
        // change.
        assertEquals("Your login has expired, please log in again", ShadowToast.getTextOfLatestToast());
        assertFalse(events.contains(5));
    }

    // ---------------------------------------------------------------- 3. basic info

    @Test
    public void basicInfoIsFetchedOnOpeningAndShownByAbout() throws Exception {
        login(1);
        MainActivity main = main(null).get();
        // Opening main fetches basic info and stores it; the wait is for that store to be
        // non-empty.
        StandIn.await(() -> SharedPreferenceHelper.getBaseView(app) != null && !SharedPreferenceHelper.getBaseView(app).isEmpty());
        click(main, R.id.bottom_tab3);
        click(main, R.id.rlytAbout);
        Intent about = started(AgentActivity.class);
        assertEquals(AboutFragment.class.getName(), about.getStringExtra(FragmentUtil.CLASS_NAME));
        Activity screen = open(AgentActivity.class, about).get();
        // The About screen shows the complaint hotline taken from the stored basic info.
        assertEquals("400-000-0001", ((TextView) screen.findViewById(R.id.txtComplaintHotline)).getText().toString());
    }

    // ---------------------------------------------------------------- 4. version check and upgrade

    @Test
    public void aNewerMandatoryVersionOpensAnUpgradeThatCannotBeClosed() throws Exception {
        server.setAppVersion("2.0.0", true);
        login(1);
        main(null);
        Intent upgrade = awaitStarted(UpgradeAppActivity.class.getName());
        // The upgrade screen gets the VersionBean as the serializable extra "DATA".
        assertEquals("2.0.0", ((VersionBean) upgrade.getSerializableExtra("DATA")).version);
        UpgradeAppActivity screen = open(UpgradeAppActivity.class, upgrade).get();
        // For a mandatory upgrade the close button is invisible.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.img_close).getVisibility());
        screen.finish();
        // finish() is ignored on a mandatory upgrade, so the screen keeps running.
        assertFalse(screen.isFinishing());
    }

    /** From the login screen no main screen has run GlobalApp.init() in this process yet. */
    @Test
    public void theUpgradeFromTheLoginScreenDownloadsAndStartsTheInstall() throws Exception {
        // Clearing mContext makes the app run as if no main screen had initialised GlobalApp in
        // this process.
        GlobalApp.mContext = null;
        server.setAppVersion("1.0.1", false);
        open(AgentActivity.class, new Intent(app, AgentActivity.class).putExtra(FragmentUtil.CLASS_NAME, LoginFragment.class.getName()));
        UpgradeAppActivity screen = open(UpgradeAppActivity.class, awaitStarted(UpgradeAppActivity.class.getName())).get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_close).getVisibility());
        // The optional upgrade shows its close button; tapping upgrade starts the download.
        click(screen, R.id.btn_upgrade);
        Intent install = awaitStarted(Intent.ACTION_VIEW);
        // When the download ends, the install is started as an ACTION_VIEW of the APK type through
        // the app's file provider.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.telrenix.preagi.fileprovider", install.getData().getAuthority());
        assertEquals(100, ((ProgressBar) screen.findViewById(R.id.progress_bar_h)).getProgress());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_install).getVisibility());
        // The downloaded file lands in the disk cache dir and must equal, byte for byte, the APK
        // file the server serves.
        File[] apks = new File(FileUtils.getDiskCacheDir(app)).listFiles((d, name) -> name.endsWith(".apk"));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/com/telrenix/preagi/standin/data/download/app.apk")),
                Files.readAllBytes(apks[0].toPath()));
    }

    @Test
    public void aFailedDownloadBringsTheUpgradeButtonBack() throws Exception {
        VersionBean version = new VersionBean();
        version.version = "2.0.0";
        version.ifMandatoryUpgrade = true;
        version.downloadAddress = "http://127.0.0.1:9/download/app.apk"; // the network is gone
        UpgradeAppActivity screen = open(UpgradeAppActivity.class,
                new Intent(app, UpgradeAppActivity.class).putExtra("DATA", version)).get();
        click(screen, R.id.btn_upgrade);
        // After the failure, the upgrade button comes back and the progress bar is gone.
        StandIn.await(() -> screen.findViewById(R.id.btn_upgrade).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.progress_bar_h).getVisibility());
    }

    @Test
    public void noUpgradeScreenForAnEqualOrOlderVersionNorOnAReload() throws Exception {
        login(1);
        // For an equal version (1.0.0) and an older one (0.9.9) the check still posts event 65,
        // but no upgrade screen starts.
        for (String version : new String[]{"1.0.0", "0.9.9"}) {
            server.setAppVersion(version, false);
            events.clear();
            main(null);
            StandIn.await(() -> events.contains(65));
            assertNull(started(UpgradeAppActivity.class));
        }
        server.setAppVersion("1.0.1", false);
        events.clear();
        // The extra "ui"="main" marks a reload of main; then the version check does not run at
        // all, even for a newer 1.0.1.
        main(new Intent(app, MainActivity.class).putExtra("ui", "main"));
        StandIn.await(() -> events.contains(82));
        // Gives background work time to post a late version reply, then runs what is due on the
        // main looper before checking that none came.
        Thread.sleep(300);
        idle(0);
        assertFalse(events.contains(65));
        assertNull(started(UpgradeAppActivity.class));
    }

    // ---------------------------------------------------------------- 5. language

    @Test
    public void aChosenLanguageIsStoredAndMainReloadsInIt() throws Exception {
        login(1);
        MainActivity main = main(null).get();
        // Event 88 is awaited before the language popup is opened.
        StandIn.await(() -> events.contains(88));
        click(main, R.id.imgLanguage);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup instanceof LanguagePopupWindow && popup.isShowing());
        assertEquals("Русский", ((TextView) popup.getContentView().findViewById(R.id.txtName3)).getText().toString());
        popup.getContentView().findViewById(R.id.llytRu).performClick();
        // Choosing Russian stores "russian-RUS" at once and posts event 1058.
        assertEquals("russian-RUS", SharedPreferenceHelper.getLanuage(app));
        assertTrue(events.contains(1058));
        // The reload of main is posted with a delay, so the looper clock is moved on by a second
        // before it is looked for.
        idle(1000);
        Intent reload = started(MainActivity.class);
        assertEquals("main", reload.getStringExtra("ui"));
        MainActivity again = main(reload).get();
        assertEquals("russian-RUS", again.getString(R.string.local_name));
        assertEquals("Персонажи", again.bottom_tab2.getText().toString());
        // The reloaded screen gets the new language from its fresh start, so event 1016 is not
        // posted.
        assertFalse(events.contains(1016));
    }

    @Test
    public void resumingWithAnotherStoredLanguageAppliesItAndReadsTheLabelsAgain() throws Exception {
        login(1);
        ActivityController<MainActivity> controller = main(null);
        MainActivity main = controller.get();
        SharedPreferenceHelper.setLanuage(app, "japanese-JP");
        // The label is blanked so that the check below proves resume wrote it again.
        main.bottom_tab1.setText("");
        controller.pause().resume();
        // When the stored language differs on resume, a dialog is shown while the language is
        // applied.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle(2000);
        assertEquals("japanese-JP", main.getString(R.string.local_name));
        assertEquals("ヘッドセット", main.bottom_tab1.getText().toString());
        // After the delayed work runs, the resources use Japanese, the tab label is read again,
        // 1016 is posted and the dialog is dismissed.
        assertTrue(events.contains(1016));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // ---------------------------------------------------------------- 6. forced logout

    @Test
    public void anExpiredLoginIsClearedAndTheLoginScreenOpens() throws Exception {
        login(1);
        // The token is logged out on the server before main opens, so main's first requests find
        // it expired.
        call("/api-app/account/logout", new JSONObject(), token);
        main(null);
        Intent login = awaitStarted(AgentActivity.class.getName());
        assertEquals(LoginFragment.class.getName(), login.getStringExtra(FragmentUtil.CLASS_NAME));
        // On expiry the token is stored as an empty string and the account's id is emptied before
        // the login screen opens.
        assertEquals("", SharedPreferenceHelper.getUserToken(app));
        assertTrue(TextUtils.isEmpty(SharedPreferenceHelper.getAccountInfo(app).id));
    }

    // ---------------------------------------------------------------- 7. crash logs

    @Test
    public void aCrashIsWrittenAndSentOnTheNextStart() throws Exception {
        // Once installed, the handler writes the stack of an uncaught exception from any thread to
        // the crash dir in the disk cache.
        CrashHandler.getInstance().init(app);
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("stand-in crash");
        });
        crashing.start();
        // join() waits until the thread has died, so the crash file exists when it is checked.
        crashing.join();
        File dir = new File(FileUtils.getDiskCacheDir(app) + "/crash/");
        assertEquals(1, dir.listFiles().length);
        assertTrue(new String(Files.readAllBytes(dir.listFiles()[0].toPath())).contains("stand-in crash"));

        // The server's count is read first because the server is shared, and another test may
        // already have sent logs.
        int before = server.crashLogCount();
        login(1);
        main(null);
        // On the next start of main the log is uploaded and then deleted, so the count grows by
        // exactly one and the dir ends empty.
        StandIn.await(() -> server.crashLogCount() == before + 1 && dir.listFiles().length == 0);
    }

    // ---------------------------------------------------------------- 8. network changes

    @Test
    public void networkChangesArePostedUntilMainIsDestroyed() throws Exception {
        login(1);
        ActivityController<MainActivity> controller = main(null);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // With no active network, the broadcast leads main to post event 9999; with a connected
        // Wi-Fi network, it posts 9998.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
        assertTrue(events.contains(9999));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
        assertTrue(events.contains(9998));

        // Once main is destroyed, its receiver no longer posts, so the same broadcast gives no
        // 9998.
        controller.pause().stop().destroy();
        events.clear();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
        assertFalse(events.contains(9998));
    }

    // ---------------------------------------------------------------- 9. outside links

    @Test
    public void httpLinksOpenTheInAppBrowserWithH5AddressesSigned() throws Exception {
        login(1);
        MainActivity main = main(null).get();
        // An H5 address gets language, appId, token and sign appended before the in-app browser
        // opens it.
        ActivityFactoryImpl.getInstance().createActivity(main, "", "https://h5.app.example/news/view?id=3");
        Intent browser = started(BrowserActivity.class);
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        StringBuilder sign = new StringBuilder();
        // The sign is the lower-case MD5 hex of language + "android" + token + today's date in
        // yyyy-MM-dd, two digits per byte, so 0x0a becomes "0a".
        for (byte b : MessageDigest.getInstance("MD5").digest(("en-US" + "android" + token + day).getBytes())) {
            sign.append(String.format("%02x", b));
        }
        assertEquals("https://h5.app.example/news/view?id=3&language=en-US&appId=android&token=" + token
                + "&sign=" + sign, browser.getStringExtra("BUNDLE_DATA"));
        open(BrowserActivity.class, browser);
        // BrowserActivity hands the same signed URL on to WebViewActvity as "url".
        assertEquals(browser.getStringExtra("BUNDLE_DATA"), started(WebViewActvity.class).getStringExtra("url"));

        String page = server.url() + "/download/about.html";
        ActivityFactoryImpl.getInstance().createActivity(main, "", page);
        // A page on another host is opened as it is, with nothing appended.
        assertEquals(page, started(BrowserActivity.class).getStringExtra("BUNDLE_DATA"));
        ActivityFactoryImpl.getInstance().createActivity(main, "", "news?id=3");
        ActivityFactoryImpl.getInstance().createActivity(main, "", "mp://news/3");
        // A relative address and the "mp" scheme start no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
