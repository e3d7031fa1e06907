package com.almelia.medical.health.owgapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.almelia.medical.health.owgapp.plugin.OwgDataChangedListener;
import com.almelia.medical.health.owgapp.plugin.OwgMessage;
import com.almelia.medical.health.owgapp.ui.GuideActivity;
import com.almelia.medical.health.owgapp.ui.widget.BaseActivity;
import com.almelia.medical.health.owgapp.ui.widget.ProfileFragment;
import com.almelia.medical.health.owgapp.ui.widget.WebViewFragment;
import com.almelia.medical.health.owgapp.util.FileUtil;

/**
 * Launcher. Opens the guide until the agreement is accepted; after that, the web tab and the
 * profile tab, switched by the bottom bar.
 */
public class MainActivity extends BaseActivity {
    private OwgDataChangedListener dataChangedListener;
    private Fragment webViewFragment;
    private Fragment profileFragment;
    private View tabWeb;
    private View tabProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileUtil.initFileUtil(getFilesDir());
        // isFirstIn is set to false by AgreeWebViewMainActivity once the agreement is accepted.
        if (getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("isFirstIn", true)) {
            startActivity(new Intent(this, GuideActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        // After a rotation or a restore, the system has already brought the two fragments back.
        webViewFragment = getSupportFragmentManager().findFragmentByTag("web");
        profileFragment = getSupportFragmentManager().findFragmentByTag("profile");
        if (webViewFragment == null) {
            // A null home URL makes the fragment take firstUrl.
            webViewFragment = new WebViewFragment(null);
            profileFragment = new ProfileFragment();
            // Both fragments stay added and are only hidden, so the web page keeps its state.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_content, webViewFragment, "web")
                    .add(R.id.main_content, profileFragment, "profile")
                    .hide(profileFragment)
                    .commit();
        }
        tabWeb = findViewById(R.id.tab_web);
        tabProfile = findViewById(R.id.tab_profile);
        tabWeb.setOnClickListener(v -> showTab(true));
        tabProfile.setOnClickListener(v -> showTab(false));
        tabWeb.setSelected(!webViewFragment.isHidden());
        tabProfile.setSelected(webViewFragment.isHidden());
    }

    private void showTab(boolean web) {
        getSupportFragmentManager().beginTransaction()
                .show(web ? webViewFragment : profileFragment)
                .hide(web ? profileFragment : webViewFragment)
                .commit();
        tabWeb.setSelected(web);
        tabProfile.setSelected(!web);
    }

    public void setDataChangedListener(OwgDataChangedListener dataChangedListener) {
        this.dataChangedListener = dataChangedListener;
    }

    @Override
    public void onBackPressed() {
        if (dataChangedListener != null) {
            dataChangedListener.onDataChanged(OwgMessage.OP_BACK);
        } else {
            super.onBackPressed();
        }
    }
}
