/*
 * Lists the app's release notes and opens one in a detail screen when tapped. loadVersionList
 * fills the static versionArticleList once, with Chinese and English text for each release.
 * initVersionListView then inflates one row per article into historic_list, choosing language and
 * date format from I18nUtil's locale. Each row's click handler reads the locale again at tap time
 * and passes title and content to VersionContentActivity as the "title" and "content" extras.
 */
package com.almelia.medical.health.owgapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almelia.medical.health.owgapp.R;
import com.almelia.medical.health.owgapp.domain.VersionArticle;
import com.almelia.medical.health.owgapp.ui.widget.BaseActivity;
import com.almelia.medical.health.owgapp.util.I18nUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VersionActivity extends BaseActivity {
    /**
     * Static, so it is shared by every instance of this activity and outlives any one of them; it
     * is null until the first loadVersionList.
     */
    static List<VersionArticle> versionArticleList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
        TextView textView = findViewById(R.id.textView18);
        // The header joins two string resources with a space; the current version comes from
        // resources, not from this list.
        textView.setText(getString(R.string.historic_current_version) + " " + getString(R.string.currentVersion));
        initVersionListView();
    }

    private void loadVersionList() {
        // The null check builds the list only once. Later calls, including those from new
        // instances, reuse the same entries instead of adding duplicates.
        if (versionArticleList == null) {
            versionArticleList = new ArrayList<>();

            // Entries are added newest release first, and initVersionListView keeps that order for
            // the rows on screen.
            versionArticleList.add(new VersionArticle("1.0.2", 2021, 7, 3,
                    "1、新增了检查更新模块，app可直接在线升级。\n2、新冠肺炎实现了每百万人新增的预警功能。\n3、修复了当前已知的bug。",
                    "1. A new check and update module is added, and the app can be upgraded online directly.\n2. The novel coronavirus pneumonia has achieved an additional warning function for every million people.\n3. Fixed a currently known bug."));

            versionArticleList.add(new VersionArticle("1.0.1", 2021, 6, 24,
                    "1.新增了“疫情科普”模块，优化页面交互组件、视觉样式规范。\n" +
                            "2.在个人中心增加了“切换语言”功能。\n" +
                            "3.修复了当前已知的bug。",
                    "1. Add the \"epidemic Science Popularization\" module to optimize the page interaction components and visual style specification.\n" +
                            "2. Add \"switch language\" function in personal center.\n" +
                            "3. Fix the current known bug."));

            versionArticleList.add(new VersionArticle("1.0.0", 2021, 6, 20,
                    "1、实现了疫情实况模块功能，其中包括疫情快讯、疫情地图、旅行者须知等相关板块。\n" +
                            "2、实现了疫情预警模块功能，其中包括预警信息、全球统计等相关板块。\n" +
                            "3、实现了个人中心模块功能，其中包括疫情科普、关于我们、历史版本等。",
                    "1. The function of epidemic situation module was realized, including epidemic news, epidemic map, travelers' notice and other related sections.\n" +
                            "2. The function of epidemic early warning module is realized, including early warning information, global statistics and other related sections.\n" +
                            "3. The function of personal center module is realized, including epidemic science popularization, about us, historical version and so on."));
        }
    }

    private void initVersionListView() {
        loadVersionList();
        LinearLayout historicList = findViewById(R.id.historic_list);
        for (VersionArticle article : versionArticleList) {
            VersionHolder vh = new VersionHolder();
            View itemView = LayoutInflater.from(this).inflate(
                    R.layout.widget_historic_list_view_item, null);
            vh.title = itemView.findViewById(R.id.list_item_title);
            vh.date = itemView.findViewById(R.id.list_item_date);
            vh.more = itemView.findViewById(R.id.list_item_img);
            vh.versionArticle = article;
            itemView.setTag(vh);
            // LayoutParams takes pixels, so each row is 230 px tall whatever the screen density;
            // the width fills the parent.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 230);
            itemView.setLayoutParams(params);
            DateFormat dateFormat;
            // This is a reference comparison. The Chinese branch runs only when getLocale returns
            // the Locale.CHINA constant itself; any other value gets English text and format.
            if (I18nUtil.getLocale(this) == Locale.CHINA) {
                vh.title.setText(article.getTitle());
                dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            } else {
                vh.title.setText(article.getTitleEn());
                // For the 20th of June 2021 this pattern prints "June 20, 2021", while the Chinese
                // branch prints "2021-06-20".
                dateFormat = new SimpleDateFormat("MMMM d, y", Locale.ENGLISH);
            }
            vh.date.setText(dateFormat.format(article.getDate().getTime()));
            // The lambda captures this row's article and checks the locale when tapped, so a
            // language change made after the list was built still decides the extras.
            itemView.setOnClickListener(view -> {
                Intent intent = new Intent(VersionActivity.this, VersionContentActivity.class);
                if (I18nUtil.getLocale(VersionActivity.this) == Locale.CHINA) {
                    intent.putExtra("title", article.getTitle());
                    intent.putExtra("content", article.getContent());
                } else {
                    intent.putExtra("title", article.getTitleEn());
                    intent.putExtra("content", article.getContentEn());
                }
                startActivity(intent);
            });
            historicList.addView(itemView);
        }
    }

    /**
     * Groups a row's views with its article. It is attached to the row through setTag.
     */
    static class VersionHolder {
        VersionArticle versionArticle;
        TextView title;
        TextView date;
        ImageView more;
    }
}
