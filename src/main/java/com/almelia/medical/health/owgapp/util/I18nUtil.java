/*
 * Chooses the app locale from a saved "lang" preference, where "zh" and "en" are fixed choices and
 * any other value follows the system, and builds a Context whose resources use it. setLocale saves
 * the choice and caches its Locale in currentLocale for the process; getLocale(Context) prefers
 * that cache and otherwise reads the preference, defaulting to "auto".
 */
package com.almelia.medical.health.owgapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public class I18nUtil {
    private static Locale currentLocale;

    public static Context getI18nContext(Context context) {
        return updateResources(context, I18nUtil.getLocale(context));
    }

    /**
     * Also changes the process-wide default Locale before building the new configuration context.
     */
    private static Context updateResources(Context context, Locale locale) {
        Locale.setDefault(locale);
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    /**
     * "zh" gives CHINA, "en" gives ENGLISH; anything else compares only the system language, so a
     * system set to zh_TW with "auto" also yields Locale.CHINA, and every other language yields
     * ENGLISH.
     */
    private static Locale getLocale(String lang) {
        switch (lang) {
            case "zh":
                return Locale.CHINA;
            case "en":
                return Locale.ENGLISH;
            default:
                if (getSystemLocale().getLanguage().equals(Locale.CHINA.getLanguage()))
                    return Locale.CHINA;
                return Locale.ENGLISH;
        }
    }

    /**
     * apply writes in the background, but currentLocale changes at once, so later getLocale calls
     * see the new choice immediately.
     */
    public static void setLocale(Context context, String lang) {
        currentLocale = getLocale(lang);
        SharedPreferences sp = context.getSharedPreferences("first_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("lang", lang);
        editor.apply();
    }

    public static Locale getLocale(Context context) {
        //Verify if setting already exist
        if (currentLocale == null) {
            SharedPreferences sp = context.getSharedPreferences("first_pref", Context.MODE_PRIVATE);
            return getLocale(sp.getString("lang", "auto"));
        }

        //Return the language
        return currentLocale;
    }

    private static Locale getSystemLocale() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        return locale;
    }
}
