package com.telrenix.preagi.ui.factory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.telrenix.preagi.ui.BrowserActivity;
import com.telrenix.preagi.utils.H5UrlUtils;

public class ActivityFactoryImpl implements IActivityFactory {
    private static final String TAG = "ActivityFactoryImpl";
    private static IActivityFactory instance;

    static {
        instance = new ActivityFactoryImpl();
    }

    private ActivityFactoryImpl() {

    }

    /**
     * Returns the instance created at class load; the private constructor keeps other code from
     * making more.
     */
    public static IActivityFactory getInstance() {
        return instance;
    }

    /**
     * @param context      上下文
     * @param linkHead     开始标志
     */
    @Override
    public void createActivity(Context context, String linkHead, String linkContent) {
        Log.i(TAG, "lineHead:" + linkHead + "  linkContent:" + linkContent);
        startActivity(context, linkHead, linkContent);

    }

    /**
     * Null or empty content ends here and nothing is launched.
     */
    private void startActivity(Context context, String linkHead, String linkContent) {
        Log.i(TAG, "startActivity " + linkHead + "    linkContent:" + linkContent);
        if (TextUtils.isEmpty(linkContent)) {
            Log.i(TAG, "startActivity111");
            return;
        }
        String category;
        // When a '?' is present, non-web content is cut to the text before it, which becomes the
        // category; e.g. "news?id=5" gives "news".
        int index = linkContent.indexOf("?");
        if (index != -1) {
            // Web links are opened whole, query string included, so they are caught before the
            // category split.
            if (linkContent.startsWith("http://") || linkContent.startsWith("https://")) {
                startClassActivity(context, BrowserActivity.class, linkHead, linkContent);
                return;
            }
            category = linkContent.substring(0, index);
            Log.i(TAG, "category:" + category);
        } else {
            if (linkContent.startsWith("http://") || linkContent.startsWith("https://")) {
                startClassActivity(context, BrowserActivity.class, linkHead, linkContent);
                return;
            }
            if (linkContent.startsWith("mp://")) {
                linkContent = linkContent.replace("mp://", "");
                int slashIndex = linkContent.indexOf("/");
                Log.i(TAG, "idnexdd:" + slashIndex);
                if (slashIndex == -1) {
                    return;
                }
                String head = linkContent.substring(0, slashIndex);
                String rest = linkContent.substring(slashIndex + 1);
                Log.i(TAG, "SDFSDF:" + head + "   " + rest);
                return;
            }
            category = linkContent;
        }
        Log.i(TAG, "startActivity2222");
        // Only a category exactly equal to one of the listed strings reaches a launch; any other
        // category, such as "news", falls through and nothing starts.
        switch (category) {
            case "https://":
            case "http://":
                startClassActivity(context, BrowserActivity.class, linkHead, linkContent);
                break;
        }
    }

    private void startClassNewsDetailsActivity(Context context, Class<?> clazz, int selectPage) {
        try {
            Intent i = new Intent(context, clazz);
            // FLAG_ACTIVITY_NEW_TASK lets these helpers start an activity from a non-Activity
            // Context such as the application context.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("selectPage", selectPage);
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startClassNewsDetailsActivity(Context context, Class<?> clazz, int selectPage, String linkContent) {
        try {
            Intent i = new Intent(context, clazz);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("BUNDLE_DATA_TYPE", selectPage);
            i.putExtra("BUNDLE_DATA_ID", linkContent);
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void startClasaGooDetailsActivity(Context context, Class<?> clazz, String linkContent) {
        try {
            Intent i = new Intent(context, clazz);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("data", linkContent);
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void startClassNewsDetailsActivity(Context context, Class<?> clazz, String linkContent) {
        try {
            Intent i = new Intent(context, clazz);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // linkContent must parse as an int: "42" is sent as 42, while "abc" throws
            // NumberFormatException, which the catch absorbs, so no activity starts.
            i.putExtra("data", Integer.parseInt(linkContent));
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startClassCourseActivity(Context context, Class<?> clazz, String linkContent) {
        try {
            Intent i = new Intent(context, clazz);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // courseId comes from the parsed content and id is fixed at -1; non-numeric content
            // stops the launch through the catch.
            i.putExtra("courseId", Integer.parseInt(linkContent));
            i.putExtra("id", -1);
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startClassCircleActivity(Context context, Class<?> clazz, String linkContent) {
        try {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(context, clazz);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            bundle.putInt("DATA", Integer.parseInt(linkContent));
            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startClassActivity(Context context, Class<?> clazz) {
        try {
            Intent i = new Intent(context, clazz);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void startClassActivity(Context context, Class<?> clazz, String linkHead, String linkContent) {
        try {
            Log.i(TAG, "startClassActivity " + linkHead + "    linkContent:" + linkContent);
            String url;
            if (!TextUtils.isEmpty(linkContent)) {
                url = linkHead + linkContent;
            } else {
                url = linkHead;
            }
            Intent i = new Intent(context, clazz);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_DATA", H5UrlUtils.getH5AllUrl(context, url));
            i.putExtras(bundle);
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startClassLiveActivity(Context context, Class<?> clazz, String linkContent) {
        try {
            Intent i = new Intent(context, clazz);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putInt("liveId", Integer.parseInt(linkContent));
            i.putExtras(bundle);
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * linkContent is not read here; the extras are always data 0 and examType 1.
     */
    private void startClassAnswerActivity(Context context, Class<?> clazz, String linkContent) {
        try {
            Intent i = new Intent(context, clazz);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putInt("data", 0);
            bundle.putInt("examType", 1);
            i.putExtras(bundle);
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
