/*
 * Base for the account screen tests: it opens screens through the same FragmentUtil intents the
 * app uses, records EventBus events, and drives the backend at StandIn.server() both through the
 * screens and by direct HTTP calls. Every screen opened through open or track is kept in a list so
 * the @After step can destroy it and take it off the shared static bus. Waiting goes through
 * StandIn.await, because replies arrive on other threads before the main looper handles them.
 * installWeChat and weChatAnswers together play the WeChat app's side of an auth round trip, and
 * signIn builds a finished login directly through the backend's endpoints.
 */
package com.telrenix.preagi.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telrenix.preagi.GlobalApp;
import com.telrenix.preagi.R;
import com.telrenix.preagi.StandIn;
import com.telrenix.preagi.mode.account.impl.AccountModelImpl;
import com.telrenix.preagi.standin.StandInServer;
import com.telrenix.preagi.ui.AgentActivity;
import com.telrenix.preagi.utils.FragmentUtil;
import com.telrenix.preagi.utils.SharedPreferenceHelper;
import com.telrenix.preagi.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import androidx.recyclerview.widget.RecyclerView;

import com.telrenix.preagi.utils.observer.EventMainBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** What the account tests share: screens opened as the app opens them, the stand-in server, clicks and typing. */
abstract class AccountScreens {

    protected final GlobalApp app = (GlobalApp) RuntimeEnvironment.getApplication();
    /**
     * Every test in a subclass shares this server; the codes it sends can be read back with
     * lastCode, so tests never need a real SMS or mail.
     */
    protected final StandInServer server = StandIn.server();
    /**
     * Filled by open and track; closeScreens walks it after each test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /** The events the app posts, in order (a subscriber like the screens' own). */
    public static class Seen {
        /**
         * Deliveries append on the main thread while the condition in awaitEvent reads the list; a
         * copy-on-write list lets both happen at once.
         */
        final List<Integer> types = new java.util.concurrent.CopyOnWriteArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onDataMainEvent(EventMainBean event) {
            types.add(event.getType());
        }
    }

    protected final Seen seen = new Seen();

    @Before
    public void watchEvents() {
        // StandIn.freshBus() runs before seen is registered.
        StandIn.freshBus();
        // A new process starts with WeChat's (static) binding flag off: an earlier test's binding must not turn the
        // next WeChat login into a binding before the login's own thread clears it.
        GlobalApp.wexinBangdingAccount = false;
        EventBus.getDefault().register(seen);
    }

    /** Waits until the app has handled an event of the type (a reply the screen shows nothing for). */
    protected void awaitEvent(int type) {
        // Only the event type is compared, so any earlier event of the same type within this test
        // also satisfies the wait.
        await(() -> seen.types.contains(type));
    }

    /** Screens left open would stay subscribed to the (static) EventBus and answer the next test's events. */
    @After
    public void closeScreens() {
        EventBus.getDefault().unregister(seen);
        for (ActivityController<?> c : controllers) {
            // Screens a test already destroyed are skipped, so each controller goes through
            // destroy at most once.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    /** The next activity the app started. */
    protected Intent next() {
        // Robolectric's getNextStartedActivity removes the intent it returns, so each started
        // activity can be read only once.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Waits until the app starts an activity (replies come back on other threads first). */
    protected Intent awaitStarted() {
        // A one-element array holds the result because the lambda can only capture an effectively
        // final variable, and next() consumes the intent, so the one found must be kept.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = next()) != null);
        return started[0];
    }

    /** The openId the stand-in backend gives a WeChat code: "o" + 27 hex digits of SHA-256("wx:" + code). */
    protected static String openIdOf(String wxCode) {
        try {
            // SHA-256 gives 32 bytes, which become 64 hex digits; with the "o" prefix that makes
            // 65 characters, and substring(0, 28) keeps "o" plus the first 27 digits.
            byte[] d = java.security.MessageDigest.getInstance("SHA-256").digest(("wx:" + wxCode).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder("o");
            for (byte b : d) {
                hex.append(String.format("%02x", b));
            }
            return hex.substring(0, 28);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the AgentActivity the intent names (as Android would), with its fragment. */
    protected AgentActivity open(Intent intent) {
        assertEquals(AgentActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs the activity through create, start and resume with the intent's extras, and
        // the fragment named there is attached.
        ActivityController<AgentActivity> c = Robolectric.buildActivity(AgentActivity.class, intent).setup();
        controllers.add(c);
        idle();
        return c.get();
    }

    /** Opens the next started screen (waiting for it), which must show the given fragment. */
    protected AgentActivity openNext(Class<?> fragment) {
        Intent intent = awaitStarted();
        assertEquals(fragment.getName(), intent.getStringExtra(FragmentUtil.CLASS_NAME));
        return open(intent);
    }

    /** Opens a screen the way the app does: FragmentUtil's intent. */
    protected AgentActivity screen(Class<?> fragment) {
        // The intent is started from the application context, so it lands in the application
        // shadow's queue, which openNext then reads.
        FragmentUtil.startFragment(app, fragment.getName());
        return openNext(fragment);
    }

    protected <T extends Activity> T track(ActivityController<T> c) {
        controllers.add(c);
        return c.get();
    }

    protected static void idle() {
        // Runs only the main looper's tasks that are already due; delayed ones, such as countdown
        // ticks, need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks and returns the toast that click showed (null if none). */
    protected static String clickForToast(Activity a, int id) {
        // Resetting first keeps an earlier toast from being returned when this click shows none.
        ShadowToast.reset();
        click(a, id);
        return toast();
    }

    /** Waits for the reply of a request the screen made, and for what the screen does with it. */
    protected static void await(BooleanSupplier condition) {
        StandIn.await(condition);
    }

    /** The country picker's rows as shown ("name callingCode"), once the list has come from the server. */
    protected static List<String> countryRows(Activity picker) {
        RecyclerView list = picker.findViewById(R.id.content_rv);
        // The list arrives asynchronously; a set adapter with at least one laid-out child means
        // the first rows are on screen.
        await(() -> list.getAdapter() != null && list.getChildCount() > 0);
        List<String> rows = new ArrayList<>();
        // Only the children currently attached are read, which are the rows visible from the top
        // of the scroll position, not the whole country list.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.txtName)).getText().toString());
        }
        return rows;
    }

    /** Taps the picker's row that shows the given text. */
    protected static void pick(Activity picker, String row) {
        RecyclerView list = picker.findViewById(R.id.content_rv);
        List<String> rows = countryRows(picker);
        // The row's place in the visible rows is also its child index, so the same child is
        // clicked.
        int index = rows.indexOf(row);
        assertTrue(row + " not in " + rows, index >= 0);
        list.getChildAt(index).findViewById(R.id.rlytContent).performClick();
        idle();
    }

    /** The WeChat app's signing certificate (public), which the WeChat SDK checks before it talks to the app. */
    private static final String WECHAT_CERT = ""
            + "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b3009060355040613023836"
            + "31123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c"
            + "54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a30380603"
            + "55040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e74204365"
            + "6e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d343130313131313433"
            + "3933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713"
            + "085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e292043"
            + "6f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f752052657365617263"
            + "6820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a"
            + "864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d6"
            + "0cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8ba"
            + "d12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e9302"
            + "03010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce5458"
            + "42d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9"
            + "d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b8914"
            + "99";

    /** The WeChat app installed on the device (the host's part). */
    protected void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        // Registers the package with Robolectric's package manager so the SDK finds it and accepts
        // its signature.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Plays the WeChat app: takes the auth request the app sent to it and answers the user's consent with code, the
     * way WeChat does (the SDK's own message channel, which starts our WXEntryActivity). Returns that activity.
     */
    protected WXEntryActivity weChatAnswers(String code) {
        // The app's auth request is the next started activity and must be aimed at the
        // com.tencent.mm package.
        Intent request = awaitStarted();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        // Reading the request back from its extras gives the state it carries, which the response
        // repeats.
        SendAuth.Req req = new SendAuth.Req(request.getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = req.state;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // send returns true only if the message was dispatched; the activity it starts is then the
        // next entry in the application's queue.
        assertTrue(MMessageActV2.send(app, args));
        Intent reply = next();
        assertEquals(WXEntryActivity.class.getName(), reply.getComponent().getClassName());
        // Tracked so closeScreens destroys it after the test.
        WXEntryActivity entry = track(Robolectric.buildActivity(WXEntryActivity.class, reply).setup());
        idle();
        return entry;
    }

    // ---------------------------------------------------------------- the backend, called directly

    private static final OkHttpClient HTTP = new OkHttpClient();

    /** Calls the stand-in backend; returns the reply's data (fails the test on an error reply). */
    protected String call(String path, String token, JSONObject body) {
        // The token goes in a "token" header (empty for calls made before login) and the body is
        // sent as a JSON POST.
        Request request = new Request.Builder().url(server.url() + path).header("token", token)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toJSONString())).build();
        // try-with-resources closes the response body after it is read.
        try (Response response = HTTP.newCall(request).execute()) {
            JSONObject reply = JSON.parseObject(response.body().string());
            // Any code but 200 fails the test, with the server's message as the failure text.
            assertEquals(reply.getString("message"), 200, reply.getIntValue("code"));
            return reply.getString("data");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Takes alternating keys and values; keys must be Strings, and an odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    protected static JSONObject body(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    /**
     * A user signed in with a mobile number or e-mail address, named and with sex set (so no first-run prompt), as
     * a finished login leaves it: token and account stored. Returns the token.
     */
    protected String signIn(String mobileOrEmail) {
        return signIn(mobileOrEmail, "+86");
    }

    /** The same, for a mobile number in the country with that calling code. */
    protected String signIn(String mobileOrEmail, String callingCode) {
        // An "@" anywhere selects the e-mail path: e-mail mode, an empty calling code, and the
        // verificationCodeLogin endpoint in place of smsLogin.
        boolean email = mobileOrEmail.contains("@");
        call("/api-app/account/verificationCode/send", "", body("mobileOrEMail", mobileOrEmail,
                "verificationMode", email ? "email" : "sms", "type", "100", "mobileCountryCallingCode", email ? "" : callingCode));
        // The code is read back from the server under the same type "100" the send used.
        String code = server.lastCode(mobileOrEmail, "100");
        String token = email
                ? call("/api-app/account/verificationCodeLogin", "", body("mobileOrEmail", mobileOrEmail, "code", code))
                : call("/api-app/account/smsLogin", "", body("mobile", mobileOrEmail, "smsCode", code,
                        "mobileCountryCallingCode", callingCode));
        // The profile is changed before the info is fetched, so the stored account already has a
        // name and sex.
        call("/api-app/account/change", token, body("name", "Tester", "sex", "1"));
        SharedPreferenceHelper.saveUserToken(app, token);
        // The account is parsed by the same parser the app uses, so it is stored in the form the
        // app itself would keep.
        SharedPreferenceHelper.saveAccountInfo(app, AccountModelImpl.getInstance()
                .parseUserInfo(call("/api-app/account/info", token, body())));
        return token;
    }
}
