package com.almelia.medical.health.owgapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public class I18nUtil {
    private static Locale currentLocal;

    public static Context getI18nContent(Context context) {
        return updateResources(context, I18nUtil.getLocal(context));
    }

    private static Context updateResources(Context context, Locale locale) {
        Locale.setDefault(locale);
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    private static Locale getLocal(String lang) {
        switch (lang) {
            case "zh":
                return Locale.CHINA;
            case "en":
                return Locale.ENGLISH;
            default:
                if (getSystemLocal().getLanguage().equals(Locale.CHINA.getLanguage()))
                    return Locale.CHINA;
                return Locale.ENGLISH;
        }
    }

    public static void setLocal(Context context, String lang) {
        currentLocal = getLocal(lang);
        SharedPreferences sp = context.getSharedPreferences("first_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("lang", lang);
        editor.apply();
    }

    public static Locale getLocal(Context context) {
        //Verify if setting already exist
        if (currentLocal == null) {
            SharedPreferences sp = context.getSharedPreferences("first_pref", Context.MODE_PRIVATE);
            return getLocal(sp.getString("lang", "auto"));
        }

        //Return the language
        return currentLocal;
    }

    private static Locale getSystemLocal() {
        Locale local;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            local = LocaleList.getDefault().get(0);
        } else {
            local = Locale.getDefault();
        }
        return local;
    }
}
