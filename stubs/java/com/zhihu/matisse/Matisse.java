// Stand-in for Matisse (no registry serves it): turns the result of the system image picker
// (ACTION_GET_CONTENT) into file paths. A file Uri gives its path; a content Uri is copied into the
// app's cache folder and that copy's path is given (its own Uri path when the copy cannot be made).
package com.zhihu.matisse;

import android.app.Application;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class Matisse {
    private static final String TAG = "Matisse";

    /**
     * Matisse reads the paths its own picker put into the Intent extras, while this reads the data
     * and clip Uris that any picker returns.
     */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        if (data == null) {
            return paths;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                if (clipData.getItemAt(i).getUri() != null) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            paths.add(toPath(uri));
        }
        return paths;
    }

    private static String toPath(Uri uri) {
        if (!"content".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Context context = currentApplication();
        if (context == null) {
            return uri.getPath();
        }
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + uri.getLastPathSegment());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            Log.w(TAG, "copy of " + uri + " failed", e);
            return uri.getPath();
        }
    }

    /**
     * The caller passes no Context, so the running application is asked for (null when there is none).
     */
    private static Context currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
