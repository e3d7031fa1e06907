/*
 * Common base for the app's activities. It wraps the base context through I18nUtil so that
 * resources follow the chosen language, and hides the support action bar after creation.
 */
package com.almelia.medical.health.owgapp.ui.widget;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.almelia.medical.health.owgapp.util.I18nUtil;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so the wrapped context is already in place when
        // layouts and strings are loaded.
        super.attachBaseContext(I18nUtil.getI18nContext(newBase));
    }

    protected void setTitle(String title) {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(title);
        }
    }

    protected void removeActionBar() {
        ActionBar ab = this.getSupportActionBar();
        if (ab != null) {
            ab.hide();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bar is hidden only after super.onCreate has set up the support action bar.
        removeActionBar();
    }
}
