/*
 * Holds process-wide helpers: one Gson for JSON and one cached thread pool reached through
 * startTask.
 */
package com.telrenix.preagi.utils;

import com.google.gson.Gson;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared Gson instance and a shared background executor.
 */
public class StaticUtil {

    public static Gson gson = new Gson();

    // Daemon threads, so pending tasks never keep the process alive.
    private static final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "StaticUtil-task");
        t.setDaemon(true);
        return t;
    });

    /**
     * Runs the task on a background thread.
     */
    public static void startTask(Runnable runnable) {
        // The cached pool runs the task at once, on an idle thread or on a new one, so the number
        // of threads is not capped.
        executor.execute(runnable);
    }
}
