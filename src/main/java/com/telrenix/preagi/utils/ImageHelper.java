/*
 * Has two parts. The picker launches the system content chooser for images. The compressor runs
 * compress in a StaticUtil background task and reports to the listener on the main thread through
 * a Handler. compress decodes the file twice: first only its bounds, then with a power-of-two
 * sample size. It scales the result down to MAX_SIDE if needed and writes a JPEG with a unique
 * name into the output folder.
 */
package com.telrenix.preagi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.telrenix.preagi.listener.OnLuCompressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片选择与压缩
 */
public class ImageHelper {
    private static final String TAG = "ImageHelper";

    /**
     * Longest side of a compressed picture, in pixels.
     */
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality on the 0 to 100 scale of Bitmap.compress.
     */
    private static final int JPEG_QUALITY = 80;

    /**
     * Opens the system picture picker. The result comes back to the activity's onActivityResult
     * with requestCode; Matisse.obtainPathResult reads the chosen paths from it.
     */
    public static void openPictureChoosePage(Activity activity, int requestCode, int maxCount) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // maxCount is not passed on. It only decides whether multiple selection is asked for.
        if (maxCount > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Compresses the picture at srcPath into a new JPEG in the folder dir under the cache
     * directory (scaled down to MAX_SIDE), leaving the source file in place. Runs in the
     * background; onStart is called at once, onSuccess or onError later on the main thread.
     */
    public static void compressImageWithLuBanNotDelete(Context context, String srcPath, String dir, OnLuCompressListener listener) {
        // Resolved on the calling thread before the task starts.
        final File outDir = new File(context.getCacheDir(), dir);
        // Main-looper handler, so listener callbacks never run on the worker thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        // onStart runs on the caller's thread before any work begins.
        listener.onStart();
        StaticUtil.startTask(() -> {
            try {
                File file = compress(srcPath, outDir);
                handler.post(() -> listener.onSuccess(file));
            } catch (Exception e) {
                LogUtil.show(TAG, "compress failed:" + e.getMessage());
                handler.post(() -> listener.onError(e));
            }
        });
    }

    private static File compress(String srcPath, File outDir) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: reads width and height without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        // Sizes of zero or less mean the file could not be read as an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not a picture: " + srcPath);
        }
        int sample = 1;
        // Doubles the sample while one more halving still leaves the longest side at least
        // MAX_SIDE, so the decode never drops below it. E.g. 4000x3000 stops at sample 2, since
        // 4000/4 = 1000 is under 1280, and decodes near 2000x1500.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        // New options so inJustDecodeBounds is off for the real decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            throw new IOException("cannot decode: " + srcPath);
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // E.g. a 2000x1500 decode scales by 0.64 to 1280x960. Pictures already within MAX_SIDE are
        // kept as they are.
        if (longest > MAX_SIDE) {
            float scale = (float) MAX_SIDE / longest;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            // The unscaled bitmap is freed as soon as the scaled copy exists.
            bitmap.recycle();
            bitmap = scaled;
        }
        if (!outDir.exists() && !outDir.mkdirs()) {
            throw new IOException("cannot create " + outDir);
        }
        // createTempFile adds a unique part to the name, so repeated calls never overwrite an
        // earlier result.
        File out = File.createTempFile("img_", ".jpg", outDir);
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, os);
        } finally {
            // Recycled whether or not the write succeeds.
            bitmap.recycle();
        }
        LogUtil.show(TAG, "compressed " + srcPath + " -> " + out.getPath() + " size:" + out.length());
        return out;
    }
}
