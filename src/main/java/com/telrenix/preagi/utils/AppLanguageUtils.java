/*
 * Maps a language code to one of five locales and applies it in one of two ways. attachBaseContext
 * builds a new context with that locale while a context is being set up. changeAppLanguage
 * rewrites the configuration of existing resources at run time. Both also set the JVM default
 * locale, which changes locale-dependent formatting everywhere in the process. Unsupported or null
 * codes fall back to "en", which gives Locale.US.
 */
package com.telrenix.preagi.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * App 语言切换。语言代码: zh, en, ru, ja, ko
 */
public class AppLanguageUtils {
    private static final String TAG = "AppLanguageUtils";

    /**
     * 默认语言，不支持的语言代码都换成它
     */
    public static final String DEFAULT_LANGUAGE = "en";

    private static final String[] SUPPORT_LANGUAGES = {"zh", "en", "ru", "ja", "ko"};

    /**
     * 语言代码对应的 Locale
     */
    public static Locale getLocale(String language) {
        // The code is normalised first. E.g. "ru" gives ru_RU, while "fr" or null become "en" and
        // give Locale.US.
        switch (getSupportLanguage(language)) {
            case "zh":
                return Locale.SIMPLIFIED_CHINESE;
            case "ru":
                return new Locale("ru", "RU");
            case "ja":
                return Locale.JAPAN;
            case "ko":
                return Locale.KOREA;
            default:
                return Locale.US;
        }
    }

    /**
     * 返回支持的语言代码：language 本身或默认语言
     */
    public static String getSupportLanguage(String language) {
        for (String lang : SUPPORT_LANGUAGES) {
            // Exact, case-sensitive match, so "ZH" or "zh-CN" fall back to the default.
            if (lang.equals(language)) {
                return lang;
            }
        }
        return DEFAULT_LANGUAGE;
    }

    /**
     * Switches the resources of this context and of the application to the language, so that
     * getString on either returns the texts of that language from now on.
     */
    public static void changeAppLanguage(Context context, String newLanguage) {
        Locale locale = getLocale(newLanguage);
        LogUtil.show(TAG, "changeAppLanguage:" + newLanguage + " locale:" + locale);
        Locale.setDefault(locale);
        updateResources(context.getResources(), locale);
        Context appContext = context.getApplicationContext();
        // The application's resources are updated too, unless they are the same object. One call
        // then covers both without doing the work twice.
        if (appContext != null && appContext.getResources() != context.getResources()) {
            updateResources(appContext.getResources(), locale);
        }
    }

    /**
     * Returns a context whose configuration carries the language. Works before the application
     * object exists (used from Application.attachBaseContext).
     */
    public static Context attachBaseContext(Context context, String language) {
        Locale locale = getLocale(language);
        Locale.setDefault(locale);
        // A copy of the current configuration with only the locale changed. The passed context
        // keeps its own configuration.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        return context.createConfigurationContext(configuration);
    }

    @SuppressWarnings("deprecation")
    private static void updateResources(Resources resources, Locale locale) {
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Changes these resources in place, unlike createConfigurationContext. The method is
        // deprecated, hence the suppression.
        resources.updateConfiguration(configuration, dm);
    }
}
