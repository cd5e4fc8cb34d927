/*
 * Drives StartActivity under Robolectric with the main looper's clock moved by hand, so the splash
 * delay, the consent dialog and the activity that follows can be checked at exact moments. Each
 * test builds the activity with setup(), idles the looper, then reads the latest PrivaceDialog and
 * the next started intent from Robolectric's shadows. Values written through
 * SharedPreferenceHelper before launch (a stored account, the check state, a language) decide
 * which path the launcher takes.
 */
package com.telrenix.preagi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.telrenix.preagi.GlobalApp;
import com.telrenix.preagi.R;
import com.telrenix.preagi.entity.account.ChatUserInfo;
import com.telrenix.preagi.ui.account.LoginFragment;
import com.telrenix.preagi.utils.FragmentUtil;
import com.telrenix.preagi.utils.SharedPreferenceHelper;
import com.telrenix.preagi.views.dialog.PrivaceDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The launcher: language, splash delay, consent dialog and where it leads. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private final GlobalApp app = (GlobalApp) RuntimeEnvironment.getApplication();

    /**
     * setup() runs create, start and resume, and the 3000 ms idle then runs the delayed step; the
     * first test shows 2900 ms is not enough.
     */
    private StartActivity startAndWaitSplash() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        return controller.get();
    }

    /**
     * ShadowDialog only reports the most recent dialog, so anything that is not a PrivaceDialog,
     * or one already dismissed, counts as no consent dialog.
     */
    private Dialog consentDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof PrivaceDialog && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void firstRunShowsConsentAndAgreeingOpensLogin() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Under the default qualifiers the first launch stores "en-US" by the time setup()
        // returns, before any idling.
        assertEquals("en-US", SharedPreferenceHelper.getLanuage(app));
        // 2900 ms and then 100 ms more pins the dialog to appear exactly at the 3000 ms mark, not
        // before it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(consentDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Dialog dialog = consentDialog();
        TextView prompt = dialog.findViewById(R.id.txt_prompt);
        assertEquals(app.getString(R.string.main_tab_str334), prompt.getText().toString());

        dialog.findViewById(R.id.txt_sure).performClick();
        // Agreeing stores false; secondStartSkipsTheDialog shows that a stored false means no
        // dialog on a later launch.
        assertFalse(SharedPreferenceHelper.getCheckState(app));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(LoginFragment.class.getName(), next.getStringExtra(FragmentUtil.CLASS_NAME));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreeingWithAStoredUserOpensMain() {
        // A stored account with an id is enough to send the agree path to MainActivity instead of
        // the login fragment.
        ChatUserInfo info = new ChatUserInfo();
        info.id = "42";
        SharedPreferenceHelper.saveAccountInfo(app, info);
        StartActivity activity = startAndWaitSplash();
        consentDialog().findViewById(R.id.txt_sure).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disagreeingClosesTheApp() {
        StartActivity activity = startAndWaitSplash();
        consentDialog().findViewById(R.id.txt_cancel).performClick();
        assertTrue(activity.isFinishing());
        // Disagreeing leaves the check state true, so the dialog is asked again next time.
        assertTrue(SharedPreferenceHelper.getCheckState(app));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void secondStartSkipsTheDialog() {
        SharedPreferenceHelper.saveCheckState(app, false);
        StartActivity activity = startAndWaitSplash();
        assertNull(consentDialog());
        assertEquals(AgentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheSplashBeforeItsDelayOpensNothing() {
        // The activity is destroyed 1000 ms in, and the looper then runs well past the 3000 ms
        // mark: the pending step must neither show the dialog nor start anything.
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(consentDialog());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    /**
     * The "ru" qualifier sets the system locale, which the first run turns into "russian-RUS" and
     * scene ID "3".
     */
    @Test
    @Config(qualifiers = "ru")
    public void firstRunStoresTheSystemLanguage() {
        startAndWaitSplash();
        assertEquals("russian-RUS", SharedPreferenceHelper.getLanuage(app));
        assertEquals("russian-RUS", app.getString(R.string.local_name));
        assertEquals("russian-RUS", app.getHttpParamLanguage());
        assertEquals("3", app.getSceneID());
    }

    @Test
    public void storedLanguageIsAppliedAndMapped() {
        SharedPreferenceHelper.setLanuage(app, "japanese-JP");
        StartActivity activity = startAndWaitSplash();
        assertEquals("japanese-JP", activity.getString(R.string.local_name));
        assertEquals("ja", app.getAppLanguage(app));
        // getAppLanguage reads the stored value each time, so changing it without relaunching
        // shows the mapping: an unknown value falls back to "zh" and scene ID "1".
        SharedPreferenceHelper.setLanuage(app, "unknown");
        assertEquals("zh", app.getAppLanguage(app));
        assertEquals("1", app.getSceneID());
    }
}
