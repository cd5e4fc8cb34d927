/*
 * Drives a signed-in MainActivity's Me tab under Robolectric and checks each account screen it
 * leads to against the server's state and the stored preferences. Each test signs in first, opens
 * the tab with meTab and reaches further screens by clicking and calling openNext with the
 * fragment class the next AgentActivity must host. Codes are read back from server after sendCode
 * sees the screen react. The end of a session is always checked the same way by assertBackAtLogin.
 * Some tests sign in again afterwards to show whether the account id survived or changed.
 */
package com.telrenix.preagi.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.telrenix.preagi.R;
import com.telrenix.preagi.entity.account.ChatUserInfo;
import com.telrenix.preagi.ui.AgentActivity;
import com.telrenix.preagi.ui.BrowserActivity;
import com.telrenix.preagi.ui.MainActivity;
import com.telrenix.preagi.ui.UpgradeAppActivity;
import com.telrenix.preagi.utils.FragmentUtil;
import com.telrenix.preagi.utils.SharedPreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;

/** The Me tab and the account screens under it, on the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class MeTabScreensTest extends AccountScreens {

    /** MainActivity of a signed-in user, on the Me tab. */
    private MainActivity meTab() {
        // setup() runs the activity through create, start and resume, so the bottom tabs exist
        // before the click.
        MainActivity main = track(Robolectric.buildActivity(MainActivity.class).setup());
        click(main, R.id.bottom_tab3);
        return main;
    }

    /** Account settings opened from the Me tab. */
    private AgentActivity settings(MainActivity main) {
        click(main, R.id.rlytAccountSettings);
        // Account screens are fragments hosted in AgentActivity, so openNext returns the host and
        // tests look up views on it.
        return openNext(AccountSettingsFragment.class);
    }

    /**
     * Assumes the caller's click just opened the dialog, so it is the latest one. With no dialog,
     * getLatestDialog gives null and the lookup throws. The idle lets the confirmed action run
     * before the caller checks its result.
     */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txt_sure).performClick();
        idle();
    }

    /** The end of a session: MainActivity gave way to the login screen, nothing stored. */
    private void assertBackAtLogin(Activity main) {
        // Finishing is awaited first because the login intent is only looked at after MainActivity
        // has given way.
        await(main::isFinishing);
        assertEquals(LoginFragment.class.getName(), next().getStringExtra(FragmentUtil.CLASS_NAME));
        // The token is cleared to the empty string rather than to null, so the check compares
        // against "".
        assertEquals("", SharedPreferenceHelper.getUserToken(app));
        assertFalse(SharedPreferenceHelper.isLogin(app));
    }

    /** Sends a code from a screen's button and returns it once the screen has the reply (its countdown runs). */
    private String sendCode(Activity screen, int button, String target, String purpose) {
        click(screen, button);
        // The button turns disabled when the countdown starts, and the screen starts it only with
        // the reply. Reading the code before that could find none for the target.
        await(() -> !screen.findViewById(button).isEnabled());
        // Codes are kept per target and purpose. The purposes used here are "300" and "400" for
        // the old and new contact, "500" for binding and "600" for unbinding.
        return server.lastCode(target, purpose);
    }

    @Test
    public void meTabShowsTheAccountAndLogsOut() {
        String token = signIn("13900000201");
        MainActivity main = meTab();
        assertEquals("Tester", text(main, R.id.txtName));

        click(main, R.id.txtLogout);
        confirm();
        assertBackAtLogin(main);
        // Logging out must also end the session on the server side: the old token no longer maps
        // to an account.
        assertNull(server.accountIdOf(token));
    }

    @Test
    public void editProfileUploadsTheAvatarAndSavesNameAndSex() throws Exception {
        signIn("13900000202");
        String id = SharedPreferenceHelper.getAccountInfo(app).id;
        MainActivity main = meTab();
        click(main, R.id.txtEditUser);
        AgentActivity edit = openNext(EditUserInfoFragment.class);
        awaitEvent(305);

        click(edit, R.id.imgChangeHead);
        // The avatar button starts the picker for a result, and the picture must be delivered
        // against this same intent.
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The gallery's part: the user picks a picture.
        File picture = new File(app.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 800 by 600 PNG is written to a real file, so the returned file URI points at data
            // the screen can read and upload.
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The test takes the latest dialog closing as the end of the avatar upload.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());

        type(edit, R.id.edtName, "New Name");
        // Choosing lltyWoMan is what makes the saved sex 2 below.
        click(edit, R.id.lltyWoMan);
        click(edit, R.id.txtSave);
        await(edit::isFinishing);
        ChatUserInfo info = SharedPreferenceHelper.getAccountInfo(app);
        assertEquals("New Name", info.name);
        assertEquals(2, info.sex);
        // The pattern needs /cos/, then the avatar folder, the account id and a numeric name, e.g.
        // ".../cos/x/avatar/<id>/<digits>.png". The URL itself is the failure message.
        assertTrue(info.avatar, info.avatar.matches(".*/cos/.*/avatar/" + id + "/\\d+\\.png"));
        // Fetching the URL proves the upload stored bytes and not just a name.
        try (InputStream in = new URL(info.avatar).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
        assertEquals("New Name", text(main, R.id.txtName)); // the Me tab refreshed on 1023
        // MainActivity fetched the account too (on 308): its reply must not land on the next test's bus.
        await(() -> seen.types.stream().filter(type -> type == 5).count() == 2);
    }

    @Test
    public void bindingWeChatSendsTheCodeWithTheAccountsCountryCode() {
        String mobile = "13900000221";
        // The account is signed in with the country code +49, which the bind screen must pick up
        // rather than a default.
        signIn(mobile, "+49");
        // What AccountSettingsFragment opens once WeChat has answered (event 1042).
        Bundle args = new Bundle();
        // The screen gets the open id that openIdOf derives from the given code under BUNDLE_DATA,
        // and type 2 under BUNDLE_DATA_TYPE.
        args.putString("BUNDLE_DATA", openIdOf("wx-code-49"));
        args.putInt("BUNDLE_DATA_TYPE", 2);
        FragmentUtil.startFragment(app, LoginWxBindFragment.class.getName(), 0, args);
        AgentActivity bind = openNext(LoginWxBindFragment.class);
        assertEquals("+49", text(bind, R.id.txtCountry));
        // The country shown is the account's and cannot be changed on this screen.
        assertFalse(bind.findViewById(R.id.txtCountry).isEnabled());

        // The stand-in's console line stands for the SMS gateway: it tells where the code went.
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes each printed line reach the buffer at once.
        System.setOut(new PrintStream(printed, true));
        try {
            sendCode(bind, R.id.txtSms, mobile, "500");
        } finally {
            // Restored in finally, so a timed-out sendCode does not leave System.out redirected
            // for later tests.
            System.setOut(console);
        }
        // With this mobile the expected text is "SMS to +4913900000221:", country code and number
        // with no space between them.
        assertTrue(printed.toString(), printed.toString().contains("SMS to +49" + mobile + ":"));
    }

    @Test
    public void settingsBindAndUnbindWeChat() {
        installWeChat();
        String mobile = "13900000203";
        signIn(mobile);
        MainActivity main = meTab();
        AgentActivity settings = settings(main);
        // Before binding, the row offers str367.
        assertEquals(app.getString(R.string.main_tab_str367), text(settings, R.id.txtBind));

        click(settings, R.id.txtBind);
        weChatAnswers("wx-code-bind");
        AgentActivity bind = openNext(LoginWxBindFragment.class);
        // The bind screen prefills the account's own mobile and locks it.
        assertEquals(mobile, text(bind, R.id.edtMobile));
        assertFalse(bind.findViewById(R.id.edtMobile).isEnabled());
        type(bind, R.id.edtSms, sendCode(bind, R.id.txtSms, mobile, "500"));
        click(bind, R.id.btnLogin);
        await(bind::isFinishing);
        // Awaited because settings updates its label only after the bind reply arrives.
        await(() -> app.getString(R.string.main_tab_str363).equals(text(settings, R.id.txtBind)));
        // The union id is the open id with its first character replaced by "u": an open id "oXYZ"
        // gives "uXYZ".
        assertEquals("u" + openIdOf("wx-code-bind").substring(1), SharedPreferenceHelper.getAccountInfo(app).wxUnionid);

        click(settings, R.id.txtBind);
        AgentActivity unbind = openNext(LoginWxBindCloseFragment.class);
        assertEquals(mobile, text(unbind, R.id.edtPhoneEmail));
        type(unbind, R.id.edtSms, sendCode(unbind, R.id.txtSms, mobile, "600"));
        click(unbind, R.id.btnLogin);
        await(unbind::isFinishing);
        // Unbinding reports str365 in a toast, and the row goes back to offering str367.
        assertEquals(app.getString(R.string.main_tab_str365), toast());
        assertEquals(app.getString(R.string.main_tab_str367), text(settings, R.id.txtBind));
    }

    @Test
    public void settingsChangeMobileEndsAtLogin() {
        // Mobile and email run through the same helper and differ only in the contacts and in the
        // change screen settings opens.
        changeContactEndsAtLogin("13900000204", "13900000205", AccountChangeMobileFragment.class);
    }

    @Test
    public void settingsChangeEmailEndsAtLogin() {
        changeContactEndsAtLogin("old.mail@example.com", "new.mail@example.com", AccountChangeFragment.class);
    }

    /** Settings' contact row opens the given change screen: codes to old and new, then login again with the new one. */
    private void changeContactEndsAtLogin(String oldContact, String newContact, Class<?> screen) {
        signIn(oldContact);
        String id = SharedPreferenceHelper.getAccountInfo(app).id;
        MainActivity main = meTab();
        AgentActivity settings = settings(main);
        // The contact row is txtEmail for both kinds of contact.
        click(settings, R.id.txtEmail);
        AgentActivity change = openNext(screen);
        assertEquals(oldContact, text(change, R.id.txtEmail));
        // The code for the old contact (purpose "300") goes in edtPhoneEmail, and the new
        // contact's code (purpose "400") goes in edtSmsNew.
        type(change, R.id.edtPhoneEmail, sendCode(change, R.id.txtSms, oldContact, "300"));
        type(change, R.id.edtPhoneEmailNew, newContact);
        type(change, R.id.edtSmsNew, sendCode(change, R.id.txtSmsNew, newContact, "400"));
        click(change, R.id.btnChangeEmail);
        assertBackAtLogin(main);
        // A changed contact closes the whole stack, settings and change screen alike, not only
        // MainActivity.
        assertTrue(change.isFinishing() && settings.isFinishing());
        signIn(newContact);
        // Signing in with the new contact reaches the same account id, so the contact moved rather
        // than a new account being made.
        assertEquals(id, SharedPreferenceHelper.getAccountInfo(app).id);
    }

    @Test
    public void settingsDestroyAccountEndsAtLogin() {
        String token = signIn("13900000206");
        String id = SharedPreferenceHelper.getAccountInfo(app).id;
        MainActivity main = meTab();
        AgentActivity settings = settings(main);
        click(settings, R.id.llytDestoryAccount);
        confirm();
        assertBackAtLogin(main);
        assertNull(server.accountIdOf(token));
        assertTrue(settings.isFinishing());
        signIn("13900000206");
        // The same number now signs into a new account with a different id, since the old one was
        // destroyed.
        assertFalse(id.equals(SharedPreferenceHelper.getAccountInfo(app).id));
    }

    @Test
    public void aboutShowsTheVersionChecksForUpdatesCallsAndLinks() {
        signIn("13900000207");
        MainActivity main = meTab();
        // Waits for event 82 before About is opened.
        awaitEvent(82);
        click(main, R.id.rlytAbout);
        AgentActivity about = openNext(AboutFragment.class);
        assertEquals("1.0.0", text(about, R.id.txtVersion));
        click(about, R.id.rlytVersion);
        // With no newer version on the server, the check only toasts str248.
        await(() -> app.getString(R.string.main_tab_str248).equals(toast()));
        server.setAppVersion("1.3.0", false);
        try {
            click(about, R.id.rlytVersion);
            await(() -> about.findViewById(R.id.lblUpdate).getVisibility() == View.VISIBLE);
        } finally {
            // Restored in finally, so later tests see version 1.0.0 even if the wait above times
            // out.
            server.setAppVersion("1.0.0", false);
        }
        // The update label is the new version followed by str192, e.g. "1.3.0" plus that string.
        assertEquals("1.3.0" + app.getString(R.string.main_tag_str192), text(about, R.id.lblVersion));
        assertEquals(UpgradeAppActivity.class.getName(), next().getComponent().getClassName()); // MainActivity's

        click(about, R.id.txtPhone);
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
        click(about, R.id.rlytUser);
        assertTrue(browserUrl().contains("/basic/userAgreement"));
        click(about, R.id.rlytPrivacy);
        assertTrue(browserUrl().contains("/basic/privacy"));
    }

    @Test
    public void privacyAndGoogleLoginScreensOpenThroughFragmentUtil() {
        // These two screens open through screen() without a sign-in and close through their back
        // button.
        AgentActivity privacy = screen(PrivacyFragment.class);
        click(privacy, R.id.imgBack);
        assertTrue(privacy.isFinishing());
        AgentActivity google = screen(GoogleLoginFragment.class);
        // The Google login screen hides the WeChat button.
        assertEquals(View.GONE, google.findViewById(R.id.imgWeixin).getVisibility());
        click(google, R.id.imgBack);
        assertTrue(google.isFinishing());
    }

    /**
     * The URL travels in the BrowserActivity intent's BUNDLE_DATA extra, which must not be null.
     */
    private String browserUrl() {
        Intent browser = next();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertNotNull(browser.getStringExtra("BUNDLE_DATA"));
        return browser.getStringExtra("BUNDLE_DATA");
    }
}
