/*
 * Starts Glide loads of a url into an ImageView, each with one shape or option: plain, with a
 * placeholder, rounded corners, circle, circle with a border, or an animated GIF.
 * Glide.with(context) ties each load to that context's lifecycle. The load finishes later, off the
 * caller's thread. The bordered circle uses a private BitmapTransformation. Its equals, hashCode
 * and disk cache key all depend on border width and colour, so Glide caches each combination apart
 * and reuses matching results.
 */
package com.telrenix.preagi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.RequestOptions;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide 图片加载。url 可以是网络地址、本地文件路径或 file:///android_asset/ 地址
 */
public class GlideUtils {

    /**
     * Centre-cropped picture with rounded corners of radius pixels; 0 or less gives square corners.
     */
    public static void loadRoundCircleImage(Context context, String url, ImageView imageView, float radius) {
        RequestOptions options;
        if (radius > 0) {
            // Centre-crop runs first so the corners are cut on the final frame. The radius is
            // truncated to int, e.g. 12.7 becomes 12 px.
            options = new RequestOptions().transform(new CenterCrop(), new RoundedCorners((int) radius));
        } else {
            options = new RequestOptions().transform(new CenterCrop());
        }
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * 圆形图片
     */
    public static void loadCircleImage(Context context, String url, ImageView imageView, int placeholder, int error) {
        // The placeholder shows while loading. The error drawable replaces it if the load fails.
        RequestOptions options = RequestOptions.circleCropTransform().placeholder(placeholder).error(error);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * 带边框的圆形图片，borderWidth 为像素
     */
    public static void loadCircleWithBorderImage(Context context, String url, ImageView imageView, int borderWidth, int borderColor) {
        RequestOptions options = new RequestOptions().transform(new CircleBorderTransformation(borderWidth, borderColor));
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeholder) {
        // The same drawable serves as placeholder and as error image.
        RequestOptions options = new RequestOptions().placeholder(placeholder).error(placeholder);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * 加载 assets 里的 gif，如 "file:///android_asset/bt_request_connect.gif"
     */
    public static void loadAssetsGif(Context context, String assetUrl, ImageView imageView) {
        // asGif asks for an animated GIF drawable instead of a still bitmap.
        Glide.with(context).asGif().load(assetUrl).into(imageView);
    }

    /**
     * Circle crop with a ring of the given width and colour drawn inside its edge.
     */
    private static class CircleBorderTransformation extends BitmapTransformation {
        /**
         * A fixed id mixed into hashCode and the disk cache key, so they differ from those of
         * other transformations.
         */
        private static final String ID = "com.telrenix.preagi.utils.GlideUtils.CircleBorderTransformation";

        private final int borderWidth;
        private final int borderColor;

        CircleBorderTransformation(int borderWidth, int borderColor) {
            this.borderWidth = borderWidth;
            this.borderColor = borderColor;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // Circle crop to the requested size, transparent outside the circle.
            Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
            int size = Math.min(circle.getWidth(), circle.getHeight());
            // The result comes from the pool so Glide can reuse it once it is released.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            result.setHasAlpha(true);
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(circle, 0, 0, null);
            // A width of 0 or less draws no ring and leaves only the circle crop.
            if (borderWidth > 0) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(borderWidth);
                paint.setColor(borderColor);
                float r = size / 2f;
                // The stroke is centred on the path, so a radius of r minus half the width keeps
                // the ring inside the bitmap. E.g. size 200 and width 4 give r 100 and a ring from
                // 96 to 100.
                canvas.drawCircle(r, r, r - borderWidth / 2f, paint);
            }
            // Detaches the canvas so it keeps no reference to result.
            canvas.setBitmap(null);
            // circleCrop may return the input itself. Only a separate intermediate goes back to
            // the pool, because the transformation framework releases toTransform.
            if (circle != toTransform) {
                pool.put(circle);
            }
            return result;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof CircleBorderTransformation)) {
                return false;
            }
            CircleBorderTransformation other = (CircleBorderTransformation) o;
            // Equal width and colour make the transformations equal, which lets Glide reuse cached
            // results for them.
            return other.borderWidth == borderWidth && other.borderColor == borderColor;
        }

        @Override
        public int hashCode() {
            return (ID.hashCode() * 31 + borderWidth) * 31 + borderColor;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The underscore keeps keys apart, e.g. width 1 with colour 23 and width 12 with
            // colour 3 never share a key.
            messageDigest.update((ID + borderWidth + "_" + borderColor).getBytes(StandardCharsets.UTF_8));
        }
    }
}
