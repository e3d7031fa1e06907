/*
 * Personal-centre screen that wires its buttons to news, science articles, about, version history,
 * privacy, the update check and the language switch. The update check gives the fragment, the
 * version URL and the current version to requestThread. toastMsg and toBrowser are public and each
 * prepares a Looper, so they must be called from a thread that has none. Every navigation uses the
 * activity field captured in onAttach. A full-screen PopupWindow handles language changes, and its
 * buttons save the locale and restart MainActivity in a fresh task.
 */
package com.almelia.medical.health.owgapp.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.almelia.medical.health.owgapp.MainActivity;
import com.almelia.medical.health.owgapp.R;
import com.almelia.medical.health.owgapp.thread.requestThread;
import com.almelia.medical.health.owgapp.ui.AboutActivity;
import com.almelia.medical.health.owgapp.ui.AgreeWebViewMainContentActivity;
import com.almelia.medical.health.owgapp.ui.EpidemicWebViewActivity;
import com.almelia.medical.health.owgapp.ui.EpidemicWebViewContentActivity;
import com.almelia.medical.health.owgapp.ui.VersionActivity;
import com.almelia.medical.health.owgapp.util.I18nUtil;

import java.util.Locale;

public class ProfileFragment extends Fragment {
    /**
     * Set in onAttach and used as the Context for intents, toasts and system services.
     */
    Activity activity;
    /**
     * A new popup replaces this on each popupListView. The popup's button lambdas read the field
     * when clicked, so they dismiss the current popup.
     */
    PopupWindow popupWindow;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //疫情快讯
        view.findViewById(R.id.btnStart).setOnClickListener(v -> startActivity(new Intent(activity, EpidemicWebViewActivity.class)));

        //疫情科普模块跳转至对应的科普文章
        view.findViewById(R.id.btnStartLeft).setOnClickListener(v -> {
            // The three article buttons differ only in the scienceid extra ("1", "2" or "3") sent
            // to EpidemicWebViewContentActivity.
            Intent intent = new Intent(activity, EpidemicWebViewContentActivity.class);
            intent.putExtra("scienceid", "1");
            startActivity(intent);
        });
        view.findViewById(R.id.btnStartCenter).setOnClickListener(v -> {
            Intent intent = new Intent(activity, EpidemicWebViewContentActivity.class);
            intent.putExtra("scienceid", "2");
            startActivity(intent);
        });
        view.findViewById(R.id.btnStartRight).setOnClickListener(v -> {
            Intent intent = new Intent(activity, EpidemicWebViewContentActivity.class);
            intent.putExtra("scienceid", "3");
            startActivity(intent);
        });

        //关于我们
        view.findViewById(R.id.profile_about).setOnClickListener(v -> startActivity(new Intent(activity, AboutActivity.class)));
        //检查更新
        view.findViewById(R.id.profile_check_update).setOnClickListener(v -> {
            // Each tap starts a new thread, so repeated taps run several checks at once.
            requestThread requestThread = new requestThread(ProfileFragment.this,
                    getString(R.string.versionUrlInterface), getString(R.string.currentVersion));
            requestThread.start();    //启动子线程任务
        });

        //历史版本
        view.findViewById(R.id.profile_history).setOnClickListener(v -> startActivity(new Intent(activity, VersionActivity.class)));

        //隐私协议
        view.findViewById(R.id.profile_privacy).setOnClickListener(v -> startActivity(new Intent(activity, AgreeWebViewMainContentActivity.class)));

        //切换语言
        view.findViewById(R.id.profile_language).setOnClickListener(v -> popupListView(view));
    }

    /**
     * Only the two listed keys show a toast; any other string shows nothing but still runs the
     * loop for about 4 s. str must be non-null, since equals is called on it.
     */
    public void toastMsg(String str) {
        // Looper.prepare throws if this thread already has a Looper, so this cannot run on the
        // main thread.
        Looper.prepare();
        if (str.equals("profile_version_newest")) {
            Toast.makeText(activity, R.string.profile_version_newest, Toast.LENGTH_LONG).show();
        }
        if (str.equals("version_failed_tips")) {
            Toast.makeText(activity, R.string.version_failed_tips, Toast.LENGTH_LONG).show();
        }
        // loop() keeps handling messages on this thread until its Looper is quit, which happens
        // a little after the long toast's 3.5 s, so that the thread then ends.
        new Handler(Looper.myLooper()).postDelayed(() -> Looper.myLooper().quitSafely(), 4000);
        Looper.loop();
    }

    /**
     * Builds the download URL from resources. With current version V and the Chinese locale, the
     * result is versionUrl + "?oldVersion=V&lang=zh"; any other locale gets "&lang=en". The
     * versionUrl resource is expected to carry no query of its own.
     */
    public void toBrowser() {
        String url = getString(R.string.versionUrl);
        url += "?oldVersion=" + getString(R.string.currentVersion);
        if (I18nUtil.getLocale(activity).equals(Locale.CHINA)) {
            url += "&lang=zh";
        } else {
            url += "&lang=en";
        }
        // This has the same one-Looper-per-thread rule and the same end as toastMsg.
        Looper.prepare();
        Toast.makeText(activity, R.string.version_toast_tips, Toast.LENGTH_LONG).show();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
        new Handler(Looper.myLooper()).postDelayed(() -> Looper.myLooper().quitSafely(), 4000);
        Looper.loop();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Once attached, getActivity returns the host activity; the context parameter itself is
        // not kept.
        activity = getActivity();
    }

    private void changeLocale(String locale) {
        // The locale is saved against the application context, not this activity.
        I18nUtil.setLocale(activity.getApplicationContext(), locale);
        Intent intent = new Intent(activity, MainActivity.class);
        // NEW_TASK with CLEAR_TASK ends the current task, so no old activity stays behind and
        // MainActivity is created fresh.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @SuppressLint("InflateParams")
    private View getLanguageView(LayoutInflater inflater) {
        // With a null parent, the layout's root parameters are dropped; the popup's own size
        // applies instead.
        View languagePopupView = inflater.inflate(R.layout.widget_popup_language, null);
        //取消
        languagePopupView.findViewById(R.id.popup_cancel).setOnClickListener(v -> popupWindow.dismiss());
        //中文
        languagePopupView.findViewById(R.id.language_chinese).setOnClickListener(v -> {
            changeLocale("zh");
            popupWindow.dismiss();
        });
        //英文
        languagePopupView.findViewById(R.id.language_english).setOnClickListener(v -> {
            changeLocale("en");
            popupWindow.dismiss();
        });

        return languagePopupView;
    }

    private void popupListView(View v) {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        View popupView = getLanguageView(layoutInflater);
        Point point = new Point();
        // getSize fills point with the display's width and height in pixels, and the popup then
        // takes that full size.
        activity.getWindowManager().getDefaultDisplay().getSize(point);

        popupWindow = new PopupWindow(popupView, point.x, point.y);
        // A focusable popup receives key input, so Back dismisses it instead of reaching the
        // activity.
        popupWindow.setFocusable(true);
        popupWindow.update();
        // v supplies only the window token; the popup is placed by gravity at offset 0,0.
        popupWindow.showAtLocation(v, Gravity.CENTER_VERTICAL, 0, 0);
    }
}
