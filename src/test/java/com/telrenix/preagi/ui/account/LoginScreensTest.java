/*
 * Runs the login screens end to end against the server from StandIn.server(): the chooser, SMS and
 * e-mail code login, the country picker, the Google sign-in result and the WeChat round trip with
 * its phone-link step. Each test opens screens through the helpers in AccountScreens, types and
 * clicks on their views, waits for the server's reply to be handled, and checks toasts, started
 * intents and what SharedPreferenceHelper stored. Successful logins are checked to finish the
 * chooser and to start MainActivity exactly once, by draining the started-intent queue. Some tests
 * change shared settings (the app version the server reports, the preagi.url property) and restore
 * them in finally blocks.
 */
package com.telrenix.preagi.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.telrenix.preagi.R;
import com.telrenix.preagi.entity.StatusMsg;
import com.telrenix.preagi.entity.account.ChatUserInfo;
import com.telrenix.preagi.ui.AgentActivity;
import com.telrenix.preagi.ui.BrowserActivity;
import com.telrenix.preagi.ui.MainActivity;
import com.telrenix.preagi.ui.UpgradeAppActivity;
import com.telrenix.preagi.utils.SharedPreferenceHelper;
import com.telrenix.preagi.utils.observer.EventMainBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The login screens on the stand-in backend: chooser, SMS, country, e-mail, Google, WeChat. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest extends AccountScreens {

    /** The login chooser with the agreement ticked. */
    private AgentActivity chooser() {
        AgentActivity login = screen(LoginFragment.class);
        // A click on imgMan ticks the agreement; a second click unticks it, as the first test
        // shows.
        click(login, R.id.imgMan);
        return login;
    }

    @Test
    public void chooserIgnoresEveryLoginUntilAgreedLinksTheTermsAndChecksForUpdates() {
        // While the server reports 1.2.0 the chooser must start UpgradeAppActivity; the finally
        // block puts 1.0.0 back so later screens in this test see no upgrade.
        server.setAppVersion("1.2.0", false);
        try {
            screen(LoginFragment.class);
            Intent upgrade = awaitStarted();
            assertEquals(UpgradeAppActivity.class.getName(), upgrade.getComponent().getClassName());
        } finally {
            server.setAppVersion("1.0.0", false);
        }
        AgentActivity login = screen(LoginFragment.class);
        click(login, R.id.imgMan);
        // Two clicks leave the agreement unticked, so every login button must show main_tag_str276
        // and start nothing.
        click(login, R.id.imgMan);
        for (int id : new int[]{R.id.rlytSmsLogin, R.id.btEmailLogin, R.id.rlytGoogleLogin, R.id.btnWechatLogin}) {
            assertEquals(app.getString(R.string.main_tag_str276), clickForToast(login, id));
            assertNull(next());
        }

        TextView prompt = login.findViewById(R.id.txt_prompt);
        Spanned text = (Spanned) prompt.getText();
        // The spans come back in text order, so links[0] is the terms and links[1] the privacy
        // text.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("Terms of Service", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("Privacy Agreement", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        links[0].onClick(prompt);
        assertBrowserOpens("/basic/userAgreement");
        links[1].onClick(prompt);
        assertBrowserOpens("/basic/privacy");
    }

    @Test
    public void smsLoginWithPickedCountryOpensMainOnce() {
        AgentActivity login = chooser();
        click(login, R.id.rlytSmsLogin);
        AgentActivity sms = openNext(SmsLoginFragment.class);

        click(sms, R.id.txtCountry);
        AgentActivity country = openNext(SelectCountryFragment.class);
        pick(country, "Germany +49");
        assertTrue(country.isFinishing());
        assertEquals("+49", text(sms, R.id.txtCountry));

        String phone = "13900000001";
        type(sms, R.id.edtPhoneEmail, phone);
        click(sms, R.id.txtSms);
        // The send button turning disabled shows the code request got its reply and the countdown
        // began.
        await(() -> !sms.findViewById(R.id.txtSms).isEnabled());
        // After one second the label shows 59, so the count starts at 60, and 60 more seconds run
        // it past its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(app.getString(R.string.main_tab_str220, 59), text(sms, R.id.txtSms));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(text(sms, R.id.txtSms), sms.findViewById(R.id.txtSms).isEnabled());

        type(sms, R.id.edtSms, server.lastCode(phone, "100"));
        click(sms, R.id.btnEmailLogin);
        // A finished login also finishes the chooser, which is what this waits for.
        await(login::isFinishing);
        assertTrue(sms.isFinishing());
        assertEquals(1, startedMainActivities());
        ChatUserInfo info = SharedPreferenceHelper.getAccountInfo(app);
        assertEquals(phone, info.mobile);
        assertEquals("+49", info.mobileCountryCallingcode);
        // The stored account id must be the one the server ties to the stored token, so token and
        // account come from the same login.
        assertEquals(info.id, server.accountIdOf(SharedPreferenceHelper.getUserToken(app)));
    }

    @Test
    public void countryListPutsDefaultsFirstSortsAndGroupsTheRestAndJumpsByLetter() {
        AgentActivity sms = screen(SmsLoginFragment.class);
        click(sms, R.id.txtCountry);
        AgentActivity country = openNext(SelectCountryFragment.class);
        // Default countries come first (China and the United States), then the full list sorted by
        // name, so China appears a second time in the C group.
        assertEquals(Arrays.asList("China +86", "United States +1", "Australia +61", "Canada +1", "China +86",
                "Germany +49", "Hong Kong +852"), countryRows(country).subList(0, 7));
        RecyclerView list = country.findViewById(R.id.content_rv);
        // Only the first row of each group shows its header; the default block shows
        // main_tag_str225, and hidden headers count as "".
        assertEquals(Arrays.asList(app.getString(R.string.main_tag_str225), "", "A", "C", "", "G", "H"), headers(list, 7));

        touchLetter(country, 2); // C: the first C row that is not a default one
        assertEquals("Canada +1", countryRows(country).get(0));
        pick(country, "Japan +81");
        assertEquals("+81", text(sms, R.id.txtCountry));
    }

    private static List<String> headers(RecyclerView list, int count) {
        // Reads the first count attached children, so it reflects the current scroll position.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.txtTitle);
            out.add(title.getVisibility() == View.VISIBLE ? title.getText().toString() : "");
        }
        return out;
    }

    /** A finger on the side bar's letter at index. */
    private static void touchLetter(Activity picker, int index) {
        View bar = picker.findViewById(R.id.bar);
        // The bar's inner height is split into 26 equal bands, and y is the middle of band index;
        // with height 520 and no padding, index 2 gives 20 × 2.5 = 50.
        float y = bar.getPaddingTop() + (bar.getHeight() - bar.getPaddingTop() - bar.getPaddingBottom()) / 26f * (index + 0.5f);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time act as a tap on that letter.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
        idle();
    }

    @Test
    public void aSideBarLetterWithoutACountryListDoesNothing() {
        String url = server.url();
        System.setProperty("preagi.url", "http://127.0.0.1:9"); // the country request fails
        try {
            AgentActivity country = screen(SelectCountryFragment.class);
            // Waits until the app has handled event 87 for the failed request, so the touch comes
            // after that reply.
            awaitEvent(87);
            touchLetter(country, 2);
            assertFalse(country.isFinishing());
            assertNull(((RecyclerView) country.findViewById(R.id.content_rv)).getAdapter());
        } finally {
            // Restored even on failure, since a system property stays set for later tests.
            System.setProperty("preagi.url", url);
        }
    }

    /** What the event bus caught from subscribers that threw. */
    public static class Thrown {
        /**
         * EventBus posts a SubscriberExceptionEvent when a subscriber throws, so this catches any
         * error from the screen's handler.
         */
        final List<Throwable> errors = new ArrayList<>();

        @Subscribe
        public void onException(SubscriberExceptionEvent event) {
            errors.add(event.throwable);
        }
    }

    @Test
    public void anUnreadableUserInfoReplyLeavesTheWeChatLinkScreenAsItIs() {
        AgentActivity link = screen(LoginWxBindFragment.class);
        Thrown thrown = new Thrown();
        EventBus.getDefault().register(thrown);
        StatusMsg reply = new StatusMsg();
        reply.setSuccess(true);
        reply.setData("null");
        // Posts event type 5 with a successful reply whose data is the text "null", straight to
        // the screen's subscriber.
        EventBus.getDefault().post(new EventMainBean(5, reply));
        idle();
        // Unregistered before asserting so the subscriber cannot outlive this test; comparing with
        // "[]" prints any caught errors when the check fails.
        EventBus.getDefault().unregister(thrown);
        assertEquals("[]", thrown.errors.toString());
        assertFalse(link.isFinishing());
    }

    @Test
    public void emailLoginShowsAWrongCodesMessageThenLogsIn() {
        AgentActivity login = chooser();
        click(login, R.id.rlytEmailLogin);
        AgentActivity email = openNext(EmailLoginFragment.class);
        String address = "mail.login@example.com";
        type(email, R.id.edtPhoneEmail, address);
        click(email, R.id.txtSms);
        await(() -> !email.findViewById(R.id.txtSms).isEnabled());
        String code = server.lastCode(address, "100");
        // Picks a code that always differs from the real one: "111111" if the real one is
        // "000000", otherwise "000000".
        type(email, R.id.edtSms, code.equals("000000") ? "111111" : "000000");
        click(email, R.id.btnEmailLogin);
        // Waits for the server's reply to show as a toast; the screen must stay open.
        await(() -> "The verification code is wrong or has expired".equals(toast()));
        assertFalse(email.isFinishing());

        type(email, R.id.edtSms, code);
        click(email, R.id.btnEmailLogin);
        await(login::isFinishing);
        assertTrue(email.isFinishing());
        assertEquals(1, startedMainActivities());
        assertEquals(address, SharedPreferenceHelper.getAccountInfo(app).email);
    }

    @Test
    public void phoneAndEmailAreCheckedBeforeAnyRequest() {
        AgentActivity sms = screen(SmsLoginFragment.class);
        // An empty number and one with letters are both refused before any request is made.
        assertEquals(app.getString(R.string.main_tag_str223), clickForToast(sms, R.id.txtSms));
        type(sms, R.id.edtPhoneEmail, "12ab34");
        assertEquals(app.getString(R.string.main_tag_str223), clickForToast(sms, R.id.txtSms));
        assertEquals(app.getString(R.string.main_tag_str223), clickForToast(sms, R.id.btnEmailLogin));
        type(sms, R.id.edtPhoneEmail, "13900000009");
        // A valid number with no code gives a different message, main_tab_str226.
        assertEquals(app.getString(R.string.main_tab_str226), clickForToast(sms, R.id.btnEmailLogin));

        AgentActivity email = screen(EmailLoginFragment.class);
        type(email, R.id.edtPhoneEmail, "not.an@address");
        assertEquals(app.getString(R.string.main_tab_str222), clickForToast(email, R.id.txtSms));
        type(email, R.id.edtSms, "123456");
        // A code typed next to an invalid address is refused with main_tab_str227.
        assertEquals(app.getString(R.string.main_tab_str227), clickForToast(email, R.id.btnEmailLogin));
        idle();
        // No code was ever recorded for the bad number or address, so neither check reached the
        // server.
        assertNull(server.lastCode("12ab34", "100"));
        assertNull(server.lastCode("not.an@address", "100"));
        assertFalse(sms.isFinishing() || email.isFinishing());
    }

    @Test
    public void googleSignInResultReachesTheChooserAndLogsIn() {
        AgentActivity login = chooser();
        // Without Play services (the JVM) the code hides this row; a device with them shows it and a tap does this.
        click(login, R.id.rlytGoogleLogin);
        // The tap starts the sign-in activity for a result, which is read here and answered below.
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", signIn.getComponent().getClassName());

        // Google's part: the account picker answers with the chosen account, as Play services does. The library's
        // own factory builds it (the id token is what the backend takes).
        GoogleSignInAccount account = GoogleSignInAccount.zaa("1077", "google-id-token-1077", "g@example.com",
                "G User", "G", "User", null, 0L, "obf1077", Collections.emptySet());
        // receiveResult hands the chosen account to the chooser's result handling under the
        // "googleSignInAccount" extra.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        await(login::isFinishing);
        assertEquals(1, startedMainActivities());
        String token = SharedPreferenceHelper.getUserToken(app);
        assertEquals(SharedPreferenceHelper.getAccountInfo(app).id, server.accountIdOf(token));
    }

    @Test
    public void weChatLoginOfANewAccountLinksAPhoneThenLogsIn() {
        // Without the package installed the SDK has no WeChat to send the request to.
        installWeChat();
        AgentActivity login = chooser();
        click(login, R.id.rlytWechatLogin);
        weChatAnswers("wx-code-new");
        // 10123 (no account has this WeChat yet): the link screen, given the openId
        AgentActivity link = openNext(LoginWxBindFragment.class);
        // The openId the server derives from the code reaches the link screen as BUNDLE_DATA,
        // matching openIdOf.
        assertEquals(openIdOf("wx-code-new"), link.getIntent().getStringExtra("BUNDLE_DATA"));

        String phone = "13900000007";
        type(link, R.id.edtMobile, phone);
        click(link, R.id.txtSms);
        await(() -> !link.findViewById(R.id.txtSms).isEnabled());
        // Codes for linking a phone are read under type "200", not the "100" used for login.
        type(link, R.id.edtSms, server.lastCode(phone, "200"));
        click(link, R.id.btnLogin);
        await(login::isFinishing);
        assertTrue(link.isFinishing());
        assertEquals(1, startedMainActivities());
        assertEquals(phone, SharedPreferenceHelper.getAccountInfo(app).mobile);
    }

    private void assertBrowserOpens(String path) {
        Intent browser = next();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        // The URL is used as the failure message, so a wrong link shows what was opened.
        assertTrue(browser.getStringExtra("BUNDLE_DATA"), browser.getStringExtra("BUNDLE_DATA").contains(path));
    }

    private int startedMainActivities() {
        int n = 0;
        // Drains the whole queue of started intents and counts the MainActivity ones, so a second
        // start of MainActivity shows up as 2.
        for (Intent i = next(); i != null; i = next()) {
            if (MainActivity.class.getName().equals(i.getComponent().getClassName())) {
                n++;
            }
        }
        return n;
    }
}
