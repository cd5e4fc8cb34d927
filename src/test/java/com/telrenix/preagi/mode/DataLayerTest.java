/*
 * Drives the account, news and voice models and a few helpers the way screens use them, with
 * replies checked against the server from StandIn.server(). Events is registered on
 * EventBus.getDefault() for each test and collects every EventMainBean posted. A test calls a
 * model method, then uses events.next or events.msg to wait for the reply's type and unwrap its
 * StatusMsg. smsLogin chains code sending, reading the code back through server.lastCode, and SMS
 * login into a token that later calls pass on. The last tests touch no network: they check
 * H5UrlUtils, SharedPreferenceHelper and the values in EventType.
 */
package com.telrenix.preagi.mode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.telrenix.preagi.GlobalApp;
import com.telrenix.preagi.StandIn;
import com.telrenix.preagi.cos.CosUploadFileCallback;
import com.telrenix.preagi.cos.CosUploadUtils;
import com.telrenix.preagi.entity.StatusMsg;
import com.telrenix.preagi.entity.account.ChatUserInfo;
import com.telrenix.preagi.entity.account.SecurityUploadBean;
import com.telrenix.preagi.entity.account.UploadFileRetBean;
import com.telrenix.preagi.entity.news.NewsBean;
import com.telrenix.preagi.entity.news.NewsItemListBean;
import com.telrenix.preagi.entity.voice.BtDevice;
import com.telrenix.preagi.mode.account.impl.AccountModelImpl;
import com.telrenix.preagi.mode.news.impl.NewsModelImpl;
import com.telrenix.preagi.mode.voice.impl.VoiceModelImpl;
import com.telrenix.preagi.standin.StandInServer;
import com.telrenix.preagi.utils.H5UrlUtils;
import com.telrenix.preagi.utils.SharedPreferenceHelper;
import com.telrenix.preagi.utils.observer.EventMainBean;
import com.telrenix.preagi.utils.observer.EventType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The models against the stand-in backend, called as the screens call them; replies come as EventMainBean. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /** Collects the models' events (EventBus wants a public subscriber class). */
    public static class Events {
        /**
         * Every event is kept until next() takes it, so an event that arrives before its test asks
         * for it is not lost.
         */
        final List<EventMainBean> got = new ArrayList<>();

        /**
         * EventBus calls this for each EventMainBean posted while the instance is registered,
         * whatever its type.
         */
        @Subscribe
        public void onEvent(EventMainBean bean) {
            got.add(bean);
        }

        /** Waits for the next event of a type and takes it. */
        EventMainBean next(int type) {
            // Blocks through StandIn.await until some collected event has the wanted type; the
            // model replies arrive from other threads.
            StandIn.await(() -> got.stream().anyMatch(e -> e.getType() == type));
            // Takes the earliest event of that type, so two replies of the same type are handed
            // out in arrival order.
            EventMainBean e = got.stream().filter(x -> x.getType() == type).findFirst().get();
            // Removing it means a second call for the same type waits for a new reply instead of
            // returning this one again.
            got.remove(e);
            return e;
        }

        StatusMsg msg(int type) {
            // Every model reply this test reads carries a StatusMsg in getObj, so the cast holds
            // for the types used here.
            return (StatusMsg) next(type).getObj();
        }
    }

    /**
     * The Application that Robolectric creates is the app's GlobalApp, which gives the upload code
     * and the preference helpers a real Context.
     */
    private final GlobalApp app = (GlobalApp) RuntimeEnvironment.getApplication();
    /**
     * A shared singleton, so state it keeps between calls is shared by all tests in the process.
     */
    private final AccountModelImpl account = AccountModelImpl.getInstance();
    private final Events events = new Events();
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        StandIn.freshBus();
        // Registered after StandIn.freshBus() so that the subscriber sits on the bus the models
        // post to during this test.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        // Without this, events from later tests would also reach this instance.
        EventBus.getDefault().unregister(events);
    }

    /** Send code → SMS login → user info, as SmsLoginFragment does; returns the token. */
    private String smsLogin(String mobile) {
        // Code type 100 here must match the type passed to server.lastCode below, or no code is
        // found.
        account.sendSmsCode(mobile, "sms", 100, "+86");
        // The reply to sendSmsCode arrives as event type 4, and its StatusMsg echoes the requested
        // code type 100.
        StatusMsg sent = events.msg(4);
        assertTrue(sent.getErrorMsg(), sent.isSuccess());
        assertEquals(100, sent.getType());
        // The code is read straight from the server, which plays the part of the SMS the user
        // would receive.
        account.smsLogin(mobile, "0", server.lastCode(mobile, "100"), "+86");
        StatusMsg login = events.msg(6);
        assertTrue(login.getErrorMsg(), login.isSuccess());
        // On success the login reply's data is the token itself.
        return login.getData();
    }

    @Test
    public void smsLoginGivesATokenThatReadsTheUserInfo() {
        String token = smsLogin("13800000001");
        account.getUserInfo(token);
        StatusMsg info = events.msg(5);
        assertTrue(info.isSuccess());
        ChatUserInfo user = account.parseUserInfo(info.getData());
        assertEquals("13800000001", user.mobile);
        assertEquals("+86", user.mobileCountryCallingcode);
        assertEquals(0, user.sex);
        // The server maps the token to an account id, and this ties that id to the id the user
        // info reports.
        assertEquals(user.id, server.accountIdOf(token));
        // the same mobile logs into the same account
        assertEquals(user.id, server.accountIdOf(smsLogin("13800000001")));
    }

    @Test
    public void newsListPageWithAKeyword() {
        String token = smsLogin("13800000002");
        // The trailing 7 is sent out and comes back as the event's clickId, which lets a screen
        // tell its replies apart; page number 1 comes back as pageNum.
        NewsModelImpl.getInstance().getNewsList(token, "", "firmware", 20, 1, "en-US", 7);
        EventMainBean event = events.next(84);
        assertEquals(7, event.getClickId());
        StatusMsg msg = (StatusMsg) event.getObj();
        assertTrue(msg.isSuccess());
        NewsItemListBean page = NewsModelImpl.getInstance().parseNewsItemListBean(msg.getData());
        assertFalse(page.list.isEmpty());
        // Total equal to the list size, with no next page, means every match fits on this one
        // page.
        assertEquals(page.total, page.list.size());
        assertEquals(1, page.pageNum);
        assertFalse(page.hasNextPage);
        for (NewsBean n : page.list) {
            // A match may be in the title or in the digest, compared in lower case.
            assertTrue(n.title, (n.title + " " + n.digest).toLowerCase().contains("firmware"));
            assertNotNull(n.categoryName);
        }
    }

    @Test
    public void bindDefaultDeviceThenUnbind() {
        String token = smsLogin("13800000003");
        VoiceModelImpl voice = VoiceModelImpl.getInstance();
        voice.bindingDevice(token, "A1B2C3D4E5F6", "A1:B2:C3:D4:E5:F6", "Pre-AGI A1");
        StatusMsg bound = events.msg(578);
        assertTrue(bound.getErrorMsg(), bound.isSuccess());
        // The bind reply echoes the Bluetooth MAC in paramObject.
        assertEquals("A1:B2:C3:D4:E5:F6", bound.getParamObject());

        voice.getDefaultDeviceView(token);
        BtDevice device = voice.parseBtDevice(events.msg(580).getData());
        assertEquals("A1:B2:C3:D4:E5:F6", device.bluMac);
        assertEquals("A1B2C3D4E5F6", device.deviceSn);
        assertEquals("Pre-AGI A1", device.name);

        voice.unBindDevice(token, device.deviceId);
        assertTrue(events.msg(579).isSuccess());
        voice.getDefaultDeviceView(token);
        StatusMsg none = events.msg(580);
        assertTrue(none.isSuccess());
        // With no device left bound, the default-device reply still succeeds, and its data is an
        // empty string, not null.
        assertEquals("", none.getData());
    }

    @Test
    public void uploadWithSecurityTokenAndUploadComplete() throws Exception {
        String token = smsLogin("13800000004");
        account.securityToken(token, "avatar");
        StatusMsg msg = events.msg(305);
        // The security-token reply echoes the upload purpose in paramObject.
        assertEquals("avatar", msg.getParamObject());
        SecurityUploadBean security = account.parseSecurityUploadBean(msg.getData());

        File file = new File(app.getCacheDir(), "avatar.png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(file.toPath(), bytes);
        AtomicReference<String> key = new AtomicReference<>();
        CosUploadUtils.upload(app, security, file.getPath(), new CosUploadFileCallback() {
            @Override
            public void onCallbackFail(String message) {
                // A failure also fills key, with a "failed: " prefix, so the wait below ends
                // either way and the assertEquals shows the message.
                key.set("failed: " + message);
            }

            @Override
            public void onCallbackSucess(String filePath) {
                key.set(filePath);
            }

            @Override
            public void onProgress(long complete, long target) {
            }
        });
        StandIn.await(() -> key.get() != null);
        // The uploaded object's key is the security bean's dir followed by the local file name,
        // here dir + "avatar.png".
        assertEquals(security.dir + "avatar.png", key.get());

        AtomicReference<StatusMsg> done = new AtomicReference<>();
        // This call reports through the done::set callback, not through an event.
        account.ossUploadComplete(token, "avatar", "0", key.get(), "0", "0", "0", "0", security.requestId, done::set);
        StandIn.await(() -> done.get() != null);
        assertTrue(done.get().getErrorMsg(), done.get().isSuccess());
        UploadFileRetBean uploaded = account.parseUploadFileRetBean(done.get().getData());
        assertEquals(security.requestId, uploaded.requestId);
        // Fetching the returned URL proves that the server stored the same seven bytes that were
        // uploaded.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(uploaded.url).build()).execute()) {
            assertEquals(200, response.code());
            assertArrayEquals(bytes, response.body().bytes());
        }
    }

    @Test
    public void noServerGivesMinus1001() throws Exception {
        int port;
        // Port 0 makes the system pick a free port; closing the socket leaves nothing listening
        // there, so the request below is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String url = System.getProperty("preagi.url");
        // The models read the base URL from the preagi.url property, which is restored in finally
        // so later tests reach the server again.
        System.setProperty("preagi.url", "http://127.0.0.1:" + port);
        try {
            account.getBasicView();
            StatusMsg msg = events.msg(82);
            assertFalse(msg.isSuccess());
            // A request that cannot connect is reported as error code -1001 instead of as an HTTP
            // status.
            assertEquals(-1001, msg.getErrorCode());
        } finally {
            System.setProperty("preagi.url", url);
        }
    }

    @Test
    public void unknownTokenGives401AndTheLogoutBroadcast() {
        account.getUserInfo("no-such-token");
        StatusMsg msg = events.msg(5);
        assertFalse(msg.isSuccess());
        assertEquals(401, msg.getErrorCode());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Beyond the 401 status, the app sends the com.logout.action broadcast, which the screens
        // react to.
        assertTrue(sent.stream().anyMatch(i -> "com.logout.action".equals(i.getAction())));
    }

    @Test
    public void wrongVerificationCodeIsRefused() {
        account.sendSmsCode("13800000005", "sms", 100, "+86");
        assertTrue(events.msg(4).isSuccess());
        String code = server.lastCode("13800000005", "100");
        // Picks a code that surely differs: "000000", unless the real code is "000000", in which
        // case "111111".
        String wrong = code.equals("000000") ? "111111" : "000000";
        account.smsLogin("13800000005", "0", wrong, "+86");
        StatusMsg msg = events.msg(6);
        assertFalse(msg.isSuccess());
        assertEquals(10001, msg.getErrorCode());
        assertNull(msg.getData());
        // A refused code gives error 10001 but, unlike an unknown token, sends no logout
        // broadcast.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void wxLoginOfAnUnknownOpenIdGives10123ThenBindsAndLogsIn() {
        account.wxLogin("wx-code-1", null);
        StatusMsg unknown = events.msg(134);
        assertFalse(unknown.isSuccess());
        // Error 10123 marks a WeChat code with no bound account; paramObject echoes the code and
        // data carries the openId to bind.
        assertEquals(10123, unknown.getErrorCode());
        assertEquals("wx-code-1", unknown.getParamObject());
        String openId = unknown.getData();
        assertNotNull(openId);

        // LoginWxBindFragment: a code of type 200 to the mobile, then bind with the openId
        account.sendSmsCode("13800000006", "sms", 200, "+86");
        assertTrue(events.msg(4).isSuccess());
        // The bind uses a code of type 200, so lastCode is asked for type 200, not 100.
        account.wxLoginBanding("13800000006", server.lastCode("13800000006", "200"), openId);
        StatusMsg bound = events.msg(135);
        assertTrue(bound.getErrorMsg(), bound.isSuccess());

        account.wxLogin("wx-code-1", null);
        StatusMsg login = events.msg(134);
        assertTrue(login.isSuccess());
        // After binding, the same WeChat code logs into the account that the bind created.
        assertEquals(server.accountIdOf(bound.getData()), server.accountIdOf(login.getData()));
    }

    @Test
    public void h5UrlOfAHostThatOnlyBeginsWithTheH5HostGetsNoToken() {
        SharedPreferenceHelper.saveUserToken(app, "token-h5");
        String foreign = "https://h5.app.example.other.test/page";
        // Although a token is saved, a URL on a host that merely starts with the H5 host's name
        // comes back unchanged.
        assertEquals(foreign, H5UrlUtils.getH5AllUrl(app, foreign));
    }

    @Test
    public void savedAccountInfoKeepsNoPassword() {
        ChatUserInfo info = new ChatUserInfo();
        info.id = "u-pwd";
        info.pwd = "secret-pwd-1";
        SharedPreferenceHelper.saveAccountInfo(app, info);
        // Checks every stored value of the "login" preferences, so the password must appear under
        // no key at all.
        assertFalse(app.getSharedPreferences("login", Context.MODE_PRIVATE).getAll().containsValue("secret-pwd-1"));
        assertEquals("u-pwd", SharedPreferenceHelper.getAccountInfo(app).id);
    }

    @Test
    public void everyEventTypeHasItsOwnValue() throws Exception {
        Map<Integer, String> names = new HashMap<>();
        for (Field field : EventType.class.getDeclaredFields()) {
            if (field.getType() == int.class && Modifier.isStatic(field.getModifiers())) {
                // put returns the name already stored for that value, so a non-null result means
                // two int constants share a value.
                String other = names.put(field.getInt(null), field.getName());
                assertNull(field.getName() + " has the value of " + other, other);
            }
        }
    }
}
