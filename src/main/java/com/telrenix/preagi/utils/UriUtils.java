/*
 * Resolves a file or content Uri to a local path. getPath checks the scheme first, then the
 * provider's data column through queryColumn, and only then calls copyToCache, which uses
 * queryColumn again for the display name and writes under cacheDir/picked. Each failure is logged
 * and turned into null rather than thrown.
 */
package com.telrenix.preagi.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked Uri into a file path.
 */
public class UriUtils {
    private static final String TAG = "UriUtils";

    /**
     * file:// gives its path. content:// gives the provider's _data path when it has one that
     * exists, otherwise the content is copied into the cache directory under its display name and
     * that copy's path is returned. Null when nothing can be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Any other scheme, such as http, gives null.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        String data = queryColumn(context, uri, MediaStore.MediaColumns.DATA);
        // The data column may be missing, empty or point to a file this app cannot reach, so the
        // path is used only when that file exists.
        if (!TextUtils.isEmpty(data) && new File(data).exists()) {
            return data;
        }
        return copyToCache(context, uri);
    }

    private static String queryColumn(Context context, Uri uri, String column) {
        // try-with-resources closes the cursor and accepts a null one from query.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                // getColumnIndex returns -1 when the provider did not return the column.
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            LogUtil.show(TAG, "query " + column + " failed:" + e.getMessage());
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = queryColumn(context, uri, OpenableColumns.DISPLAY_NAME);
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        if (TextUtils.isEmpty(name)) {
            name = "file";
        }
        File dir = new File(context.getCacheDir(), "picked");
        dir.mkdirs();
        // getName() keeps only the last segment, so "a/b.jpg" becomes "b.jpg" inside picked. The
        // millisecond prefix keeps two picks with the same name apart, as in "123_b.jpg".
        File out = new File(dir, System.currentTimeMillis() + "_" + new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
        } catch (Exception e) {
            LogUtil.show(TAG, "copy failed:" + e.getMessage());
            // Removes the partly written copy so no truncated file is left behind.
            out.delete();
            return null;
        }
        return out.getPath();
    }
}
