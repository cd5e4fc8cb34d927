package com.telrenix.preagi.ui.factory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.telrenix.preagi.ui.BrowserActivity;
import com.telrenix.preagi.utils.H5UrlUtils;

/**
 * Eager singleton: the only instance is built in the static block, and the private constructor
 * blocks any other.
 */
public class ActivityFactoryImpl implements IActivityFactory {
    private static final String TAG = "ActivityFactoryImpl";
    private static IActivityFactory instance;

    static {
        instance = new ActivityFactoryImpl();
    }

    private ActivityFactoryImpl() {

    }

    public static IActivityFactory getInstance() {
        return instance;
    }

    /**
     * @param content      上下文
     * @param lineHead     开始标志
     */
    @Override
    public void createActivity(Context content, String lineHead, String linkContent) {
        Log.i(TAG, "lineHead:" + lineHead + "  linkContent:" + linkContent);
        startActivity(content, lineHead, linkContent);

    }

    private void startActivity(Context content, String lineHead, String linkContent) {
        Log.i(TAG, "startActivity " + lineHead + "    linkContent:" + linkContent);
        if (TextUtils.isEmpty(linkContent)) {
            Log.i(TAG, "startActivity111");
            return;
        }
        String category;
        // When there is a "?", the category is the text before it; "news?id=3" gives "news".
        int index = linkContent.indexOf("?");
        if (index != -1) {
            if (linkContent.startsWith("http://") || linkContent.startsWith("https://")) {
                startClassActivity(content, BrowserActivity.class, lineHead, linkContent);
                return;
            }
            category = linkContent.substring(0, index);
            Log.i(TAG, "category:" + category);
        } else {
            if (linkContent.startsWith("http://") || linkContent.startsWith("https://")) {
                startClassActivity(content, BrowserActivity.class, lineHead, linkContent);
                return;
            }
            if (linkContent.startsWith("mp://")) {
                linkContent = linkContent.replace("mp://", "");
                int rd = linkContent.indexOf("/");
                Log.i(TAG, "idnexdd:" + rd);
                if (rd == -1) {
                    return;
                }
                String head = linkContent.substring(0, rd);
                String content2 = linkContent.substring(rd + 1);
                Log.i(TAG, "SDFSDF:" + head + "   " + content2);
                return;
            }
            category = linkContent;
        }
        Log.i(TAG, "startActivity2222");
        switch (category) {
            case "https://":
            case "http://":
                startClassActivity(content, BrowserActivity.class, lineHead, linkContent);
                break;
        }
    }

    private void startClassNewsDetailsActivity(Context content, Class<?> clazz, int selectPage) {
        try {
            Intent i = new Intent(content, clazz);
            // NEW_TASK lets these starts run from a non-Activity Context, which Android otherwise
            // rejects with an exception.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("selectPage", selectPage);
            content.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes selectPage as "BUNDLE_DATA_TYPE" and the raw link text, unparsed, as
     * "BUNDLE_DATA_ID".
     */
    private void startClassNewsDetailsActivity(Context content, Class<?> clazz, int selectPage, String linkContent) {
        try {
            Intent i = new Intent(content, clazz);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("BUNDLE_DATA_TYPE", selectPage);
            i.putExtra("BUNDLE_DATA_ID", linkContent);
            content.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void startClasaGooDetailsActivity(Context content, Class<?> clazz, String linkContent) {
        try {
            Intent i = new Intent(content, clazz);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("data", linkContent);
            content.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * linkContent must be a decimal integer; otherwise parseInt throws, the catch prints it and
     * nothing opens. The course, circle and live helpers behave the same way.
     */
    private void startClassNewsDetailsActivity(Context content, Class<?> clazz, String linkContent) {
        try {
            Intent i = new Intent(content, clazz);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("data", Integer.parseInt(linkContent));
            content.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startClassCourseActivity(Context content, Class<?> clazz, String linkContent) {
        try {
            Intent i = new Intent(content, clazz);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("courseId", Integer.parseInt(linkContent));
            // "id" is always -1 here; only courseId comes from the link.
            i.putExtra("id", -1);
            content.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startClassCircleActivity(Context content, Class<?> clazz, String linkContent) {
        try {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(content, clazz);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            bundle.putInt("DATA", Integer.parseInt(linkContent));
            intent.putExtras(bundle);
            content.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startClassActivity(Context content, Class<?> clazz) {
        try {
            Intent i = new Intent(content, clazz);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            content.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void startClassActivity(Context content, Class<?> clazz, String linkHead, String linkContent) {
        try {
            Log.i(TAG, "startClassActivity " + linkHead + "    linkContent:" + linkContent);
            String url;
            // Empty or null content leaves the head unchanged; head "h" with content "c" gives
            // "hc", which goes through H5UrlUtils.getH5AllUrl and is stored under "BUNDLE_DATA".
            if (!TextUtils.isEmpty(linkContent)) {
                url = linkHead + linkContent;
            } else {
                url = linkHead;
            }
            Intent i = new Intent(content, clazz);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_DATA", H5UrlUtils.getH5AllUrl(content, url));
            i.putExtras(bundle);
            content.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startClassLiveActivity(Context content, Class<?> clazz, String linkContent) {
        try {
            Intent i = new Intent(content, clazz);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putInt("liveId", Integer.parseInt(linkContent));
            i.putExtras(bundle);
            content.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * linkContent is ignored; this page always receives data 0 and examType 1.
     */
    private void startClassAnswerActivity(Context content, Class<?> clazz, String linkContent) {
        try {
            Intent i = new Intent(content, clazz);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putInt("data", 0);
            bundle.putInt("examType", 1);
            i.putExtras(bundle);
            content.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
