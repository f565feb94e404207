/*
 * Shows an instant-data fragment and a historical-data fragment in a ViewPager with two text tabs;
 * the tab colors and dots follow the scroll position. The "role" extra from the launching intent
 * is stored in the static UserRole. The share button calls getJie on the fragment of the current
 * page, and the pager adapter keeps the two fragment fields pointing at the instances it actually
 * shows. onDestroy passes 1 to CommModule.IHdate.
 */
package com.talrivex;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivex.communication.CommModule;
import com.talrivex.utils.StatusUtil;
import com.talrivex.utils.StatusbarUtils;

import java.util.ArrayList;
import java.util.List;

public class IHDataActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView ih_bank, map_share;
    private TextView instant_text, histor_text, instant_dot, histor_dot;
    private ViewPager viewpager;
    private List<Fragment> fragmentList;
    /**
     * Public static and overwritten on every onCreate; it is null when the intent has no "role"
     * extra.
     */
    public static String UserRole;
    InstantdataIFragment instantdataIFragment;
    HistoricaldataIFragment historicaldataIFragment;
    public View top_meng, top_meng_two;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // enableSlowWholeDocumentDraw has to run before any WebView is created, so it comes before
        // setContentView.
        if (Build.VERSION.SDK_INT >= 21) {
            // SDK 21 及以上时特别处理
            WebView.enableSlowWholeDocumentDraw();
        }
        setContentView(R.layout.activity_ihdata);
        StatusbarUtils.enableTranslucentStatusbarblack(this);
        UserRole = getIntent().getStringExtra("role");
        map_share = findViewById(R.id.map_share);
        top_meng = findViewById(R.id.top_meng);
        top_meng_two = findViewById(R.id.top_meng_two);
        instant_text = findViewById(R.id.instant_text);
        instant_dot = findViewById(R.id.instant_dot);
        histor_text = findViewById(R.id.histor_text);
        histor_dot = findViewById(R.id.histor_dot);
        viewpager = findViewById(R.id.viewpager);
        ih_bank = findViewById(R.id.ih_bank);
        ih_bank.setOnClickListener(this);
        map_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 0 is the instant fragment and any other page is the historical one,
                // matching the order of fragmentList.
                int currentItem = viewpager.getCurrentItem();
                if (currentItem == 0) {
                    instantdataIFragment.getJie();
                } else {
                    historicaldataIFragment.getJie();
                }
            }
        });
        // Sets the top_meng spacer to the status bar height.
        int statusBarHeight = StatusUtil.getStatusBarHeight(this);
        ViewGroup.LayoutParams layoutParams = top_meng.getLayoutParams();
        layoutParams.height = statusBarHeight;
        top_meng.setLayoutParams(layoutParams);
        initdata();
    }

    public void initdata() {
        fragmentList = new ArrayList<>();
        instantdataIFragment = new InstantdataIFragment();
        historicaldataIFragment = new HistoricaldataIFragment();
        fragmentList.add(instantdataIFragment);
        fragmentList.add(historicaldataIFragment);
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(myPagerAdapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("onPageScrolled", "" + position);
                if (position == 0) {
                    instant_dot.setVisibility(View.VISIBLE);
                    instant_text.setTextColor(getResources().getColor(R.color.ih_title));
                    histor_dot.setVisibility(View.GONE);
                    histor_text.setTextColor(getResources().getColor(R.color.ih_title_no));
                } else {
                    instant_dot.setVisibility(View.GONE);
                    instant_text.setTextColor(getResources().getColor(R.color.ih_title_no));
                    histor_dot.setVisibility(View.VISIBLE);
                    histor_text.setTextColor(getResources().getColor(R.color.ih_title));
                }
            }


            @Override
            public void onPageSelected(int position) {
                Log.d("onPageSelected", "" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        instant_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewpager.setCurrentItem(0);
            }
        });
        histor_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewpager.setCurrentItem(1);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ih_bank:
                finish();
                break;
        }
    }

    class MyPagerAdapter extends FragmentPagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation the adapter returns the restored fragments, so keep the fields in step.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Positions follow fragmentList: 0 is the instant fragment and 1 is the historical
            // one.
            if (position == 0) {
                instantdataIFragment = (InstantdataIFragment) fragment;
            } else {
                historicaldataIFragment = (HistoricaldataIFragment) fragment;
            }
            return fragment;
        }

        public MyPagerAdapter(FragmentManager fm) {

            super(fm);

        }


        @Override

        public Fragment getItem(int position) {

            // FragmentPagerAdapter calls this only when the fragment manager has no fragment for
            // the position yet; otherwise instantiateItem returns the existing one.
            return fragmentList.get(position);

        }


        @Override

        public int getCount() {

            return fragmentList.size();

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommModule.IHdate(1);
    }
}
