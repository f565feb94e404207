package com.talrivex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * First-run guide (WelcomeActivity opens it while prefs "count" has no launch recorded): a few
 * pages to swipe through; the last page's button leads on to MainActivity.
 */
public class GuideActivity extends AppCompatActivity {
    private static final String[] PAGES = {
            "海量品牌\n加盟信息一站查",
            "品牌头条与探店视频\n了解品牌更直观",
            "问答与交流\n加盟路上不迷路",
    };

    private TextView indicator;
    private Button start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ViewPager pager = findViewById(R.id.guide_pager);
        indicator = findViewById(R.id.guide_indicator);
        start = findViewById(R.id.guide_start);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(GuideActivity.this);
                page.setText(PAGES[position]);
                page.setGravity(Gravity.CENTER);
                page.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                page.setTextColor(0xFF333333);
                container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                finish();
            }
        });
        showPage(0);
    }

    private void showPage(int position) {
        indicator.setText((position + 1) + " / " + PAGES.length);
        start.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
    }
}
