// Stand-in for okhttputils' FileCallBack: saves a response body as dir/name, telling progress and the outcome
// on the main thread (no registry serves it).
package com.zhy.http.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Lacks the onBefore and onAfter of okhttputils' Callback, so nothing marks a request's start or
 * end.
 */
public abstract class FileCallBack {

    private final String mDestFileDir;
    private final String mDestFileName;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public FileCallBack(String destFileDir, String destFileName) {
        mDestFileDir = destFileDir;
        mDestFileName = destFileName;
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(File response, int id);

    /**
     * progress runs from 0 to 1; total is the body length, -1 when the server does not tell it.
     */
    public void inProgress(float progress, long total, int id) {
    }

    /**
     * Writes the body to dir/name (creating dir), then posts onResponse with the file.
     */
    public void saveFile(Response response, final int id) throws IOException {
        File dir = new File(mDestFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final File file = new File(dir, mDestFileName);
        final long total = response.body().contentLength();
        byte[] buf = new byte[8192];
        long sum = 0;
        InputStream in = response.body().byteStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                sum += len;
                final long done = sum;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An unknown length (total 0 or -1) reports progress 0 here, whereas
                        // okhttputils divides by total whatever its value.
                        inProgress(total > 0 ? done * 1.0f / total : 0f, total, id);
                    }
                });
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onResponse(file, id);
            }
        });
    }

    public void sendError(final Call call, final Exception e, final int id) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onError(call, e, id);
            }
        });
    }
}
