/*
 * Shows a three-page swipeable introduction, then hands off to the agreement screen. initViews
 * inflates the pages, installs them in the pager and wires both buttons to goAgree. initDots must
 * run after initViews, because it sizes the indicator array from views. Each page change reaches
 * setCurrentDot through onPageSelected. That method moves the selected look between dots, shows
 * Skip on every page but the last, and shows Start in its place on the last page.
 */
package com.almelia.medical.health.owgapp.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.almelia.medical.health.owgapp.R;
import com.almelia.medical.health.owgapp.adapter.ViewPagerAdapter;
import com.almelia.medical.health.owgapp.ui.widget.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Both parameter objects are shared by every dot. The selected one carries weight 2, so in the
     * row the current dot takes a larger share of the spare space than the others.
     */
    private final LinearLayout.LayoutParams normalLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private final LinearLayout.LayoutParams selectedLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 2.0F);
    private List<View> views;
    private int currentIndex;
    /**
     * Holds one indicator per page, in page order; each is a child of the ll row.
     */
    private ImageView[] dots; //记录小点的状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initViews();
        initDots();
    }

    /**
     * finish removes the guide, so going back from the agreement screen does not return here.
     */
    private void goAgree() {
        Intent intent = new Intent(GuideActivity.this, AgreeWebViewMainActivity.class);
        startActivity(intent);
        finish();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this);
        views = new ArrayList<>();
        // 初始化引导图片列表
        views.add(inflater.inflate(R.layout.widget_guide_page1, null));
        views.add(inflater.inflate(R.layout.widget_guide_page2, null));
        views.add(inflater.inflate(R.layout.widget_guide_page3, null));
        // 初始化Adapter
        ViewPagerAdapter vpAdapter = new ViewPagerAdapter(views);
        ViewPager vp = findViewById(R.id.viewpager);
        vp.setAdapter(vpAdapter);
        // 绑定回调
        vp.addOnPageChangeListener(this);

        // 点击开始使用按钮后跳转到协议页面
        Button btnStart = findViewById(R.id.btnStart);
        btnStart.setOnClickListener(view -> goAgree());

        //点击跳过按钮以后跳转到协议页面
        Button btnSkip = findViewById(R.id.btnSkip);
        btnSkip.setOnClickListener(view -> goAgree());
    }

    private void initDots() {
        LinearLayout ll = findViewById(R.id.ll);

        // The ll row must hold at least as many ImageView children as there are pages. getChildAt
        // returns null past the last child, and the cast fails for any other view type.
        dots = new ImageView[views.size()];
        // 循环取得小点图片
        for (int i = 0; i < views.size(); i++) {
            dots[i] = (ImageView) ll.getChildAt(i);
            dots[i].setEnabled(true);
            dots[i].setLayoutParams(normalLp);
        }

        // -1 means no dot is selected yet. setCurrentDot(0) then passes the equality guard and has
        // no previous dot to restore.
        currentIndex = -1;
        setCurrentDot(0);// 设置为选中状态
    }

    private void setCurrentDot(int position) {
        // Out-of-range positions and re-selecting the current dot are ignored. With three pages,
        // position 3 or -1 returns at once, and so does selecting 1 while currentIndex is 1.
        if (position < 0 || position > views.size() - 1 || currentIndex == position) {
            return;
        }

        // The selected dot is the one left disabled and given selectedLp. The previous dot gets
        // enabled and normalLp back, so exactly one dot looks selected.
        dots[position].setEnabled(false);
        dots[position].setLayoutParams(selectedLp);
        if (currentIndex >= 0) {
            dots[currentIndex].setEnabled(true);
            dots[currentIndex].setLayoutParams(normalLp);
        }
        currentIndex = position;

        // Only the last index counts as the end. With three pages that is position 2, where Start
        // appears and Skip hides.
        if (position == views.size() - 1) {
            findViewById(R.id.btnSkip).setVisibility(View.INVISIBLE);
            findViewById(R.id.btnStart).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btnSkip).setVisibility(View.VISIBLE);
            findViewById(R.id.btnStart).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        setCurrentDot(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {}
}
