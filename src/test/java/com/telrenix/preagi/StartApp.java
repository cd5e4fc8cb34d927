/*
 * Robolectric test that boots the app for viewing. If a mobile is given, start first logs it in
 * through AccountModelImpl, and each reply arrives on this object as an EventMainBean and is
 * waited for with StandIn.await. It then builds the launcher activity, advances the main looper
 * clock, and after a login follows the next started activity. Finally it hands the screen and any
 * showing dialog to show, which prints the visible texts and draws both into a PNG. NATIVE
 * graphics mode is what makes the drawing produce real pixels.
 */
package com.telrenix.preagi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telrenix.preagi.entity.StatusMsg;
import com.telrenix.preagi.entity.account.ChatUserInfo;
import com.telrenix.preagi.mode.account.impl.AccountModelImpl;
import com.telrenix.preagi.utils.SharedPreferenceHelper;
import com.telrenix.preagi.utils.observer.EventMainBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as Android does, for a person to see it (README: not part of the test run).
 * Starts the stand-in servers, creates GlobalApp and the manifest's launcher activity, lets the splash
 * run, then prints the texts on screen and writes a PNG under target/screens/.
 * -Dpreagi.login=MOBILE first logs that mobile in on the stand-in (SMS code) and agrees to the consent
 * dialog, so the start goes on to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private final GlobalApp app = (GlobalApp) RuntimeEnvironment.getApplication();
    /**
     * A single reply slot, filled by onEvent and read by awaitReply, so the model calls must run
     * one at a time.
     */
    private StatusMsg reply;

    @Subscribe
    public void onEvent(EventMainBean event) {
        // Every EventMainBean received while registered must carry a StatusMsg, or this cast
        // throws.
        reply = (StatusMsg) event.getObj();
    }

    @Test
    public void start() throws Exception {
        // Started first so the URL properties exist before the login and the launch.
        StandIn.server();
        System.out.println("preagi.url=" + System.getProperty("preagi.url"));
        String mobile = System.getProperty("preagi.login");
        if (mobile != null) {
            login(mobile);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // Advances the main looper clock by 3 s and runs the delayed tasks due in that time, so
        // the splash can finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (mobile != null && dialog != null && dialog.isShowing()) {
            // After a login, the showing dialog is accepted through txt_sure and left out of the
            // picture.
            dialog.findViewById(R.id.txt_sure).performClick();
            dialog = null;
        }
        // This is the activity the launcher asked to start, and it is only followed after a login.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (mobile != null && next != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            // With an always-true condition, await idles the main looper once and returns at once.
            StandIn.await(() -> true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            StandIn.await(() -> true);
            dialog = ShadowDialog.getLatestDialog();
        }
        show(activity, dialog != null && dialog.isShowing() ? dialog : null);
    }

    private void login(String mobile) {
        EventBus.getDefault().register(this);
        AccountModelImpl model = AccountModelImpl.getInstance();
        // Each call posts its reply to this subscriber, so awaitReply must run before the next
        // call.
        model.sendSmsCode(mobile, "sms", 100, "+86");
        awaitReply();
        // lastCode reads the code the server recorded for this mobile, keyed with the same 100
        // that was passed when sending.
        model.smsLogin(mobile, "0", StandIn.server().lastCode(mobile, "100"), "+86");
        String token = awaitReply().getData();
        SharedPreferenceHelper.saveUserToken(app, token);
        model.getUserInfo(token);
        SharedPreferenceHelper.saveAccountInfo(app, JSON.parseObject(awaitReply().getData(), ChatUserInfo.class));
        // Unregistered so that later events are not cast to StatusMsg here.
        EventBus.getDefault().unregister(this);
    }

    private StatusMsg awaitReply() {
        // Cleared so an earlier reply is not taken for this one. The wait gives up after 15 s with
        // an AssertionError.
        reply = null;
        StandIn.await(() -> reply != null);
        if (!reply.isSuccess()) {
            throw new IllegalStateException("stand-in refused: " + reply.getErrorMsg());
        }
        return reply;
    }

    private void show(Activity activity, Dialog dialog) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("== screen: " + name + (dialog != null ? " + " + dialog.getClass().getSimpleName() : ""));
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // With w360dp-h640dp at xhdpi (density 2), the screen bitmap is 720 by 1280 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            System.out.println("== dialog:");
            View top = dialog.getWindow().getDecorView();
            printTexts(top);
            // Alpha 120 of 255 darkens the screen under the dialog.
            canvas.drawColor(Color.argb(120, 0, 0, 0));
            // Centres the dialog: a 600 by 400 px dialog on 720 by 1280 is shifted by (60, 440).
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        // The file is named after the activity class and resolved against the working directory,
        // and a later run overwrites it.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== PNG: " + file.getAbsolutePath());
    }

    private void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
