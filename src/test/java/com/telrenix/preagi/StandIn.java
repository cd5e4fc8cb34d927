/*
 * Shares one StandInServer across tests in a JVM and gives Robolectric tests two tools: a fresh
 * default EventBus and a wait loop that drives the main looper.
 */
package com.telrenix.preagi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telrenix.preagi.standin.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** Test helper: the stand-in servers, started once per test JVM and pointed at by the app's settings. */
public final class StandIn {
    private static StandInServer server;

    private StandIn() {
    }

    /**
     * synchronized, so concurrent first calls start only one server.
     */
    public static synchronized StandInServer server() {
        if (server == null) {
            // Port 0 lets the system pick a free port, and the system properties then carry its
            // URLs to the app.
            server = StandInServer.start(0);
            System.setProperty("preagi.url", server.url());
            System.setProperty("preagi.mqtt", server.mqttUrl());
        }
        return server;
    }

    /**
     * A new event bus, as a new process would have: screens that earlier tests left open stay on the old one
     * and cannot answer this test's events. Call it first in each test's set-up.
     */
    public static void freshBus() {
        // EventBus.getDefault() builds a new instance when this static is null, so old subscribers
        // stay behind on the discarded bus.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's threads), at most 15 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling runs queued main-thread work, such as main-thread event deliveries, before
            // each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
