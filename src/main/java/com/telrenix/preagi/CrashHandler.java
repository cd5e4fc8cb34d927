/*
 * Installs itself as the process-wide default uncaught-exception handler. On a crash it writes the
 * thread name and full stack trace to a new text file, then hands the exception to whichever
 * handler was installed before it. init must be called with a Context before any crash, because
 * saveCrashLog reads that context to find the cache directory. A failure while writing is only
 * logged, so the earlier handler still runs.
 */
package com.telrenix.preagi;

import android.content.Context;
import android.util.Log;

import com.telrenix.preagi.utils.FileUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 捕获未处理的异常: each crash is written as a text file under FileUtils.getDiskCacheDir + "/crash/",
 * which GlobalApp.uploadCrashLog uploads on the next start. Then the previous handler runs.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    private static CrashHandler mInstance;

    private Context mContext;

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    /**
     * Lazily creates the single instance; synchronized so two threads calling at once still share
     * one object.
     */
    public static synchronized CrashHandler getInstance() {
        if (mInstance == null) {
            mInstance = new CrashHandler();
        }
        return mInstance;
    }

    public void init(Context context) {
        mContext = context;
        // A second init must not make this handler its own previous handler.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            saveCrashLog(thread, ex);
        } catch (Throwable e) {
            Log.e(TAG, "saveCrashLog", e);
        }
        // Delegating keeps the previous handler's behaviour after the log is written; with no
        // previous handler, nothing more happens here.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashLog(Thread thread, Throwable ex) throws Exception {
        File dir = new File(FileUtils.getDiskCacheDir(mContext) + "/crash/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        StringWriter stackTrace = new StringWriter();
        ex.printStackTrace(new PrintWriter(stackTrace));
        // The millisecond timestamp gives each crash its own file, so earlier logs not yet
        // uploaded are kept.
        File file = new File(dir, "crash-" + System.currentTimeMillis() + ".txt");
        FileWriter writer = new FileWriter(file);
        // The finally block closes the writer even when a write fails, so the file is released
        // before the exception reaches uncaughtException.
        try {
            writer.write("thread: " + thread.getName() + "\n");
            writer.write(stackTrace.toString());
        } finally {
            writer.close();
        }
        Log.i(TAG, "crash log: " + file.getPath());
    }
}
