package com.almelia.medical.health.owgapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.almelia.medical.health.owgapp.domain.Constants;
import com.almelia.medical.health.owgapp.util.I18nUtil;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the app as the launcher starts it, and a reset of the app's static state
 * (the chosen language and the WeChat app id) after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @After
    public void resetAppState() throws Exception {
        Field currentLocale = I18nUtil.class.getDeclaredField("currentLocale");
        currentLocale.setAccessible(true);
        currentLocale.set(null, null);
        Constants.APP_ID = "";
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** As after the agreement was accepted once. */
    protected static MainActivity main() {
        app().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the activity that intent names, as the system would. */
    protected static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity that activity started, checked to be of class type. */
    protected static Intent started(Activity activity, Class<?> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
