/*
 * Builds the epidemic article list screen from three hard-coded EpidemicArticle entries, each with
 * a drawable, a date and Chinese and English text. initEpidemicListView inflates one row per
 * article into a LinearLayout and fills the title, a fixed-length excerpt and the image in the
 * language that I18nUtil reports. Tapping a row opens EpidemicContentActivity. The title, the full
 * content, the formatted date and the image serialized to bytes go to it as intent extras.
 */
package com.almelia.medical.health.owgapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almelia.medical.health.owgapp.R;
import com.almelia.medical.health.owgapp.domain.EpidemicArticle;
import com.almelia.medical.health.owgapp.ui.widget.BaseActivity;
import com.almelia.medical.health.owgapp.util.I18nUtil;
import com.almelia.medical.health.owgapp.util.SerializeUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 疫情介绍 页面
 */
public class EpidemicActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epidemic);
        // The list cache is an instance field, so a recreated activity builds the list again.
        initEpidemicListView();
    }

    /**
     * 构造疫情列表并获取
     * 因为使用的是getDrawable方法，所以Android版本必须不低于21
     */
    List<EpidemicArticle> epidemicArticleList;
    /**
     * Fills the list only on the first call; later calls keep the existing entries, so articles
     * are never added twice.
     */
    private void loadEpidemicList() {
        if(epidemicArticleList == null) {
            epidemicArticleList = new ArrayList<>();
            epidemicArticleList.add(new EpidemicArticle("肺炎球菌疫苗知多少？",
                    "How much do you know…",
                    getDrawable(R.drawable.picture1),
                    2021,
                    4,
                    25,
                    "1.新增了“旅行者须知”模块，优化页面交互组件、视觉样式规范。\n" +
                            "2.修复了当前已知的bug\n" +
                            "3.在设置中增加了“切换语言”功能",
                    "1. Newly added the \"Guide to Travellers\" module to optimize page interaction components and visual style specifications.\n" +
                            "2. Fixed the currently known bugs\n" +
                            "3. Added the \"switch language\" function in the settings"));

            epidemicArticleList.add(new EpidemicArticle("专家呼吁:及时接种肺炎疫苗",
                    "Experts call for timely…",
                    getDrawable(R.drawable.picture2),
                    2021,
                    4,
                    24,
                    "1.新增了“旅行者须知”模块，优化页面交互组件、视觉样式规范。\n" +
                            "2.修复了当前已知的bug\n" +
                            "3.在设置中增加了“切换语言”功能",
                    "1. Newly added the \"Guide to Travellers\" module to optimize page interaction components and visual style specifications.\n" +
                            "2. Fixed the currently known bugs\n" +
                            "3. Added the \"switch language\" function in the settings"));

            epidemicArticleList.add(new EpidemicArticle("这7种情况不能打新冠疫苗，…",
                    "These 7 kinds of situation...",
                    getDrawable(R.drawable.picture3),
                    2021,
                    4,
                    23,
                    "1.新增了“旅行者须知”模块，优化页面交互组件、视觉样式规范。\n" +
                            "2.修复了当前已知的bug\n" +
                            "3.在设置中增加了“切换语言”功能",
                    "1. Newly added the \"Guide to Travellers\" module to optimize page interaction components and visual style specifications.\n" +
                            "2. Fixed the currently known bugs\n" +
                            "3. Added the \"switch language\" function in the settings"));

        }
    }

    /**
     * 列表项控件缓存
     */
    static class EpidemicHolder {
        TextView title;
        TextView abbr;
        ImageView img;
        EpidemicArticle epidemicArticle;
    }

    /**
     * 使用addView动态加载项目列表
     */
    private void initEpidemicListView() {
        // This must run first because the loop below reads epidemicArticleList, which is null
        // until loadEpidemicList fills it.
        loadEpidemicList();
        LinearLayout linearLayout = findViewById(R.id.epidemic_list);
        EpidemicHolder holder;
        DateFormat dateFormat;
        for (EpidemicArticle article : epidemicArticleList) {

            holder = new EpidemicHolder();
            // The row is inflated with no parent and is attached only by addView at the end of
            // this iteration.
            View view = LayoutInflater.from( this ).inflate(R.layout.widget_epidemic_list_view_item, null);
            holder.title = view.findViewById(R.id.list_item_title);
            holder.abbr = view.findViewById(R.id.list_item_abbr);
            holder.img = view.findViewById(R.id.list_item_img);

            holder.epidemicArticle = article;
            // The tag keeps this row's cached views together with its article.
            view.setTag(holder);

            String abbrString, dateString;
            // Locale.CHINA selects the Chinese title, a 30-character excerpt and the yyyy-MM-dd
            // pattern; any other locale uses the English fields.
            if(I18nUtil.getLocale(this) == Locale.CHINA){
                holder.title.setText(article.getTitle());
                // substring(0, 30) needs at least 30 characters of content or it throws
                // StringIndexOutOfBoundsException, and the hard-coded Chinese texts are longer
                // than that.
                abbrString = article.getContent().substring(0, 30);
                dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            }else{
                holder.title.setText(article.getTitleEn());
                // The English excerpt takes 50 characters, so English content must be at least 50
                // characters long.
                abbrString = article.getContentEn().substring(0, 50);
                // This pattern prints 25 April 2021 as "April 25, 2021", while the Chinese pattern
                // prints "2021-04-25".
                dateFormat = new SimpleDateFormat("MMMM d, y", Locale.ENGLISH);
            }
            // The formatted date is not shown in the row; it is only passed on to the detail
            // screen.
            dateString = dateFormat.format(article.getDate().getTime());
            holder.img.setImageDrawable(article.getImage());
            holder.abbr.setText(abbrString);

            // The lambda captures this row's article and dateString, so each row opens its own
            // article, and the language is checked again when the row is tapped.
            view.setOnClickListener((v) -> {
                Intent intent = new Intent(EpidemicActivity.this, EpidemicContentActivity.class);
                if(I18nUtil.getLocale(this) == Locale.CHINA){
                    intent.putExtra("title", article.getTitle());
                    intent.putExtra("content", article.getContent());
                }else{
                    intent.putExtra("title", article.getTitleEn());
                    intent.putExtra("content", article.getContentEn());
                }
                intent.putExtra("date", dateString);
                // A Drawable cannot go into an Intent as it is, so it is turned into a byte array
                // that EpidemicContentActivity decodes back into a Bitmap.
                intent.putExtra("img", SerializeUtil.drawable2Bytes(article.getImage()));
                startActivity(intent);
            });

            // Rows are appended in list order, so the first entry appears at the top.
            linearLayout.addView(view);
        }
    }
}
