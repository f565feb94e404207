/*
 * Shows a brand ranking screen: a header with the brand name and the user's avatar, a banner of
 * store rank changes, and a pager of day, week and month ranking fragments. onCreate reads the
 * user, brand and token from the launching intent and then calls initView. initView wires the
 * views and builds the three fragments. Unless role is "1", it also fetches banner data into three
 * per-period lists. Selecting a page, by swipe or by either of the two tab rows, restyles both tab
 * rows and rebuilds the banner from that period's list. A scroll listener fades the header to
 * white up to mHeight, shows a pinned tab row past it, and asks the current fragment to load more
 * at the bottom.
 */
package com.talrivex;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.talrivex.adapter.RankingsAdapter;
import com.talrivex.constants.Constants;
import com.talrivex.model.BannerBean;
import com.talrivex.model.RankingsBannerBean;
import com.talrivex.single.UserInfo;
import com.talrivex.utils.ObservableScrollView;
import com.talrivex.utils.RAndateUtils;
import com.talrivex.utils.StatusbarUtils;
import com.talrivex.utils.UserUtil;
import com.talrivex.view.PersonalViewpager;
import com.galritix.yihaoshangji.GlideApp;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class RankingsActivity extends AppCompatActivity implements View.OnClickListener {

    private BGABanner bgaBanner;
    private ImageView head_back;
    private LinearLayout ran_li_x;
    private ImageView ran_down_sh;
    private Button head_button;
    private TextView head_fx;
    private TextView head_name;
    private PersonalViewpager rankings_viewpager;
    private LinearLayout head_view;
    private TextView ran_week_text;
    private TextView ran_day_dot;
    private TextView ran_day_text;
    private TextView ran_week_dot;
    private TextView ran_month_text;
    private TextView ran_month_dot;
    private LinearLayout mHeaderContent;
    private ImageView imageView_ranking;
    private TextView ranking_names;
    private TextView ranking_manname;
    private ObservableScrollView rankings_scrollview;
    /**
     * Scroll distance at which the header bar becomes fully opaque: head_view height minus the
     * header bar height. It is measured once after the first layout and is 0 until then.
     */
    private int mHeight;
    private String userName;
    private String userPhoto;
    private TextView action_week_text;
    private TextView action_day_dot;
    private TextView action_day_text;
    private TextView action_week_dot;
    private TextView action_month_text;
    private TextView action_month_dot;
    private String userId;
    private String brandId;
    /**
     * Pinned copy of the tab row that holds the action_* views. The scroll listener makes it
     * VISIBLE once the scroll reaches mHeight and GONE below that, and setday, setweek and
     * setmonth read that state.
     */
    private LinearLayout invis;
    private String brandName;
    private String token;
    private String role;
    /**
     * Pages in pager order: day at 0, week at 1, month at 2. onPageSelected, onClick and the
     * bottom-of-scroll check all rely on these indices.
     */
    private List<Fragment> fragmentList;
    /**
     * Brand id from the "brandid" extra. It is sent as the banner request's id parameter and
     * handed to each fragment and to InhisActivity.
     */
    private String brandid;
    private DayFragment dayFragment;
    private WeekFragment weekFragment;
    private MonthFragment monthFragment;
    private static final String TAG = "RankingsActivity";
    /**
     * Banner items per period, filled by the banner response and shown by setbanner when the
     * matching page is selected. They stay empty when role is "1" or the request fails, and an
     * empty list makes setbanner hide the banner.
     */
    private List<BannerBean> mydayList = new ArrayList<>();
    private List<BannerBean> myweekList = new ArrayList<>();
    private List<BannerBean> mymonthList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments are not restored from saved state; the pager always gets the instances built
        // in initView.
        super.onCreate(null);
        RAndateUtils.getTimeday();
        RAndateUtils.getTimeweek();
        RAndateUtils.getTimemonth();

        StatusbarUtils.enableTranslucentStatusbar(this);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_rankings);
        invis = findViewById(R.id.invis);
        imageView_ranking = findViewById(R.id.imageView_ranking);
        ranking_names = findViewById(R.id.ranking_names);
        head_button = findViewById(R.id.head_button);
        ranking_manname = findViewById(R.id.ranking_manname);
        // Every extra is read without a default, so a missing one is null. role must be supplied,
        // because initView calls equals on it.
        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        token = intent.getStringExtra("token");
        role = intent.getStringExtra("role");
        brandid = intent.getStringExtra("brandid");
        brandName = intent.getStringExtra("brandName");

        userName = intent.getStringExtra("userName");
        userPhoto = intent.getStringExtra("userPhoto");
        ranking_names.setText(brandName);
        ranking_manname.setText(userName);
        // The avatar is loaded with a circle crop and full disk caching, then passed through
        // UserUtil.GlideCircleTransform.
        GlideApp.with(this).load(userPhoto).apply(RequestOptions.circleCropTransform()).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new UserUtil.GlideCircleTransform(this)).into(imageView_ranking);
        // initView runs after the intent fields are read, because it passes brandid, token and
        // userId to the fragments and to the banner request.
        initView();

    }

    private void initView() {
        ran_down_sh = findViewById(R.id.ran_down_sh);
        ran_li_x = findViewById(R.id.ran_li_x);
        head_name = findViewById(R.id.ran_header_title);
        head_fx = findViewById(R.id.ran_header_img);
        head_back = findViewById(R.id.ran_header_left);
        rankings_scrollview = findViewById(R.id.rankings_scrollview);
        rankings_viewpager = findViewById(R.id.rankings_viewpager);
        // Page changes keep the tab highlight, the pager height and the banner in step with the
        // selected period. The same path runs for swipes and for setCurrentItem calls from
        // onClick.
        rankings_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                switch (i) {
                    case 0:
                        setday();
                        // resetHeight receives the index of the page just selected.
                        rankings_viewpager.resetHeight(0);
                        setbanner(mydayList ,"今日");
                        break;
                    case 1:
                        setweek();
                        rankings_viewpager.resetHeight(1);
                        setbanner(myweekList,"本周");
                        break;
                    case 2:
                        setmonth();
                        rankings_viewpager.resetHeight(2);
                        setbanner(mymonthList,"本月");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        head_view = findViewById(R.id.head_view);
        ran_week_text = findViewById(R.id.ran_week_text);
        ran_day_dot = findViewById(R.id.ran_day_dot);
        ran_day_text = findViewById(R.id.ran_day_text);
        ran_week_dot = findViewById(R.id.ran_week_dot);
        ran_month_text = findViewById(R.id.ran_month_text);
        ran_month_dot = findViewById(R.id.ran_month_dot);
        head_fx.setOnClickListener(this);
        ran_down_sh.setOnClickListener(this);
        ran_week_text.setOnClickListener(this);
        ran_day_text.setOnClickListener(this);
        ran_month_text.setOnClickListener(this);
        mHeaderContent = findViewById(R.id.ll_header_content);
        bgaBanner = findViewById(R.id.rankings_banner);
        action_week_text = findViewById(R.id.action_week_text);
        action_day_dot = findViewById(R.id.action_day_dot);
        action_day_text = findViewById(R.id.action_day_text);
        action_week_dot = findViewById(R.id.action_week_dot);
        action_month_text = findViewById(R.id.action_month_text);
        action_month_dot = findViewById(R.id.action_month_dot);
        action_week_text.setOnClickListener(this);
        action_day_text.setOnClickListener(this);
        action_month_text.setOnClickListener(this);
        head_button.setOnClickListener(this);
        head_back.setOnClickListener(this);
        fragmentList = new ArrayList<>();
        // Each fragment gets the pager and the same brand, token and user, so all three work on
        // the same brand for their own period.
        dayFragment = new DayFragment(rankings_viewpager, brandid, token, userId);
        monthFragment = new MonthFragment(rankings_viewpager, brandid, token, userId);
        weekFragment = new WeekFragment(rankings_viewpager, brandid, token, userId);
        // The order of adding, not the order of construction, decides each page's index.
        fragmentList.add(dayFragment);
        fragmentList.add(weekFragment);
        fragmentList.add(monthFragment);
        // The adapter reads fragmentList, so the list must be filled before setAdapter.
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        rankings_viewpager.setAdapter(myPagerAdapter);
        // The initial page is 0 (day), which matches the banner response showing the day list
        // first.
        rankings_viewpager.resetHeight(0);
        List<String> li = new ArrayList<>();
        li.add("hao");
        new RankingsAdapter(this, li);

        // Heights are 0 before layout, so mHeight is taken on the first global layout pass and the
        // listener then removes itself so it is measured only once. Example: a 600 px head_view
        // with a 150 px header bar gives mHeight 450.
        head_view.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        head_view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        mHeight = head_view.getHeight() - mHeaderContent.getHeight();
                    }
                });
        bgaBanner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, @Nullable Object model, int position) {

            }
        });
        // Role "1" gets no banner and no request, so the three period lists stay empty.
        if (role.equals("1")) {
            bgaBanner.setVisibility(View.GONE);
        } else {
            // One GET for the brand, with the token sent as a header, returns the banner data for
            // all three periods.
            OkHttpUtils.get().url(Constants.INTERFACE_URL+"/api/erp/getRowsByReport")
                    .addHeader("token", token)
                    .addParams("id", brandid)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d("RankingsActivity", e.toString());
                    bgaBanner.setVisibility(View.GONE);
                }


                @Override
                public void onResponse(String response, int id) {
                    Gson gson = new Gson();
                    RankingsBannerBean mapShop = gson.fromJson(response, RankingsBannerBean.class);
                    // A null parse result or a non-zero code hides the banner. With code 0, all
                    // three lists are appended from the result map.
                    if (mapShop != null && mapShop.getCode() == 0) {
                        List<RankingsBannerBean.ResultMapBean.DayListBean> dayList = mapShop.getResultMap().getDayList();
                        for (int i=0;i<dayList.size();i++){
                            RankingsBannerBean.ResultMapBean.DayListBean dayListBean = dayList.get(i);
                            mydayList.add(new BannerBean(dayListBean.getRows(),dayListBean.getDoorPhoto(),dayListBean.getBrandStoreName(),dayListBean.getIndexChange()));
                        }
                        // Only the day list is shown now, because page 0 is current. The week and
                        // month lists are shown later from onPageSelected.
                        setbanner(mydayList,"今日");

                        List<RankingsBannerBean.ResultMapBean.WeekListBean> weekList = mapShop.getResultMap().getWeekList();
                        for (int i=0;i<weekList.size();i++){
                            RankingsBannerBean.ResultMapBean.WeekListBean dayListBean = weekList.get(i);
                            myweekList.add(new BannerBean(dayListBean.getRows(),dayListBean.getDoorPhoto(),dayListBean.getBrandStoreName(),dayListBean.getIndexChange()));
                        }
                        List<RankingsBannerBean.ResultMapBean.MonthListBean> monthList = mapShop.getResultMap().getMonthList();
                        for (int i=0;i<monthList.size();i++){
                            RankingsBannerBean.ResultMapBean.MonthListBean dayListBean = monthList.get(i);
                            mymonthList.add(new BannerBean(dayListBean.getRows(),dayListBean.getDoorPhoto(),dayListBean.getBrandStoreName(),dayListBean.getIndexChange()));
                        }
                    } else {
                        bgaBanner.setVisibility(View.GONE);
                    }


                }
            });


        }
        // Drives the header fade, the pinned tab row and paging from the scroll position.
        rankings_scrollview.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(NestedScrollView scrollView, int x, int y, int oldx, int oldy) {

                // Negative y is ignored. t is y capped at mHeight, so the fade stops once the
                // header is opaque.
                int t = y;
                if (y >= 0) {
                    if (t > mHeight) {
                        t = mHeight;
                    }
                    // At or past mHeight the header switches to dark text, a dark back icon and a
                    // dark status bar, and shows the pinned tab row. Below it, the text and icon
                    // are white and the pinned row is hidden.
                    if (t >= mHeight) {
                        head_name.setTextColor(Color.parseColor("#333333"));
                        head_fx.setTextColor(Color.parseColor("#333333"));
                        head_back.setImageResource(R.drawable.my_back);
                        invis.setVisibility(View.VISIBLE);
                        StatusbarUtils.enableTranslucentStatusbarblack(RankingsActivity.this);


                    } else {
                        head_name.setTextColor(Color.parseColor("#FFFFFF"));
                        head_fx.setTextColor(Color.parseColor("#FFFFFF"));
                        head_back.setImageResource(R.drawable.back_w_back);
                        StatusbarUtils.enableTranslucentStatusbar(RankingsActivity.this);
                        invis.setVisibility(View.GONE);

                    }

                    // Example: with mHeight 450 and y 150, persent is 0.333 and alpha is 85, so
                    // the header bar is about one third opaque white. A y of 450 or more gives
                    // 255.
                    float persent = t * 1.0f / mHeight;

                    float alpha = 255 * persent;

                    mHeaderContent.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));

                    // y equals the child height minus the viewport height only at the bottom of
                    // the scroll range. For example, 2000 px of content in a 1200 px viewport
                    // gives 800. There the current page's fragment is asked for more rows, for
                    // pages 0 and 1 only.
                    if (y == scrollView.getChildAt(0).getMeasuredHeight() - scrollView
                            .getMeasuredHeight()) {
                        int currentItem = rankings_viewpager.getCurrentItem();
                        if (currentItem == 0) {
                            dayFragment.loadMore();
                        } else if (currentItem == 1) {
                            weekFragment.loadMore();
                        }

                    }
                }
            }
        });


    }

    @Override
    public void onClick(View view) {

        // The in-content tab row and the pinned tab row map to the same pages. Changing the page
        // triggers onPageSelected, which does the restyling.
        switch (view.getId()) {
            case R.id.ran_day_text:
            case R.id.action_day_text:
                rankings_viewpager.setCurrentItem(0);
                break;
            case R.id.ran_week_text:
            case R.id.action_week_text:
                rankings_viewpager.setCurrentItem(1);
                break;
            case R.id.ran_month_text:
            case R.id.action_month_text:
                rankings_viewpager.setCurrentItem(2);
                break;
            case R.id.head_button:
                // Opens InhisActivity for this brand. The token and user id for the new screen
                // come from UserInfo rather than from this activity's intent extras.
                Intent intent = new Intent(RankingsActivity.this, InhisActivity.class);
                intent.putExtra("toid", userId);
                intent.putExtra("tostortid", ",");
                intent.putExtra("brandId", brandid);
                intent.putExtra("toname", "");
                intent.putExtra("token", UserInfo.getToken());
                intent.putExtra("userId", UserInfo.getUid());
                intent.putExtra("ran", "1");
                startActivity(intent);
                break;
            case R.id.ran_header_left:
                finish();
                break;
            case R.id.ran_header_img:
                // The header's ran_header_img view opens the ran_li_x panel, and ran_down_sh
                // closes it.
                ran_li_x.setVisibility(View.VISIBLE);
                break;
            case R.id.ran_down_sh:
                ran_li_x.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Marks day as active in both tab rows. When the pinned row is showing, scrolling back to
     * mHeight puts the new page's top just under the header instead of wherever the old page was
     * scrolled.
     */
    private void setday() {
        if (invis.getVisibility() == View.VISIBLE) {
            rankings_scrollview.scrollTo(0, mHeight);
        }

        ran_week_text.setTextColor(this.getResources().getColor(R.color.ih_title_no));
        ran_day_dot.setVisibility(View.VISIBLE);
        ran_day_text.setTextColor(this.getResources().getColor(R.color.ih_title));
        ran_week_dot.setVisibility(View.GONE);
        ran_month_text.setTextColor(this.getResources().getColor(R.color.ih_title_no));
        ran_month_dot.setVisibility(View.GONE);
        action_week_text.setTextColor(this.getResources().getColor(R.color.ih_title_no));
        action_day_dot.setVisibility(View.VISIBLE);
        action_day_text.setTextColor(this.getResources().getColor(R.color.ih_title));
        action_week_dot.setVisibility(View.GONE);
        action_month_text.setTextColor(this.getResources().getColor(R.color.ih_title_no));
        action_month_dot.setVisibility(View.GONE);
    }

    /**
     * Same as setday, with week as the active tab.
     */
    private void setweek() {
        if (invis.getVisibility() == View.VISIBLE) {
            rankings_scrollview.scrollTo(0, mHeight);
        }
        action_week_text.setTextColor(this.getResources().getColor(R.color.ih_title));
        action_day_dot.setVisibility(View.GONE);
        action_day_text.setTextColor(this.getResources().getColor(R.color.ih_title_no));
        action_week_dot.setVisibility(View.VISIBLE);
        action_month_text.setTextColor(this.getResources().getColor(R.color.ih_title_no));
        action_month_dot.setVisibility(View.GONE);

        ran_week_text.setTextColor(this.getResources().getColor(R.color.ih_title));
        ran_day_dot.setVisibility(View.GONE);
        ran_day_text.setTextColor(this.getResources().getColor(R.color.ih_title_no));
        ran_week_dot.setVisibility(View.VISIBLE);
        ran_month_text.setTextColor(this.getResources().getColor(R.color.ih_title_no));
        ran_month_dot.setVisibility(View.GONE);
    }

    /**
     * Same as setday, with month as the active tab.
     */
    private void setmonth() {
        if (invis.getVisibility() == View.VISIBLE) {
            rankings_scrollview.scrollTo(0, mHeight);
        }
        action_week_text.setTextColor(this.getResources().getColor(R.color.ih_title_no));
        action_day_dot.setVisibility(View.GONE);
        action_day_text.setTextColor(this.getResources().getColor(R.color.ih_title_no));
        action_week_dot.setVisibility(View.GONE);
        action_month_text.setTextColor(this.getResources().getColor(R.color.ih_title));
        action_month_dot.setVisibility(View.VISIBLE);

        ran_week_text.setTextColor(this.getResources().getColor(R.color.ih_title_no));
        ran_day_dot.setVisibility(View.GONE);
        ran_day_text.setTextColor(this.getResources().getColor(R.color.ih_title_no));
        ran_week_dot.setVisibility(View.GONE);
        ran_month_text.setTextColor(this.getResources().getColor(R.color.ih_title));
        ran_month_dot.setVisibility(View.VISIBLE);
    }

    /**
     * Serves pages straight from fragmentList, so the page count and order follow that list.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
    /**
     * An empty list hides the banner. type is the period word ("今日" today, "本周" this week,
     * "本月" this month) placed before the
     * rank-change text.
     */
    public void setbanner(List<BannerBean>list, String type){
        if (list.size()!=0){
            bgaBanner.setVisibility(View.VISIBLE);

            // A single item gets no auto-play, so the banner does not cycle through one slide.
            if (list.size()==1){
                bgaBanner.setAutoPlayAble(false);
            }else {
                bgaBanner.setAutoPlayAble(true);
            }
            // Each item is inflated from rankings_banner_layout. The null passes no tip texts.
            bgaBanner.setData(R.layout.rankings_banner_layout,list, null);

            // A new adapter is set on every call, so the items always use the type word of the
            // period just selected.
            bgaBanner.setAdapter(new BGABanner.Adapter<View, BannerBean>() {
                @Override
                public void fillBannerItem(BGABanner banner, View itemView, @Nullable BannerBean model, int position) {
                    TextView viewById = itemView.findViewById(R.id.rankings_shop_name_banner);
                    TextView rewste = itemView.findViewById(R.id.rankings_top_banner);
                    TextView re = itemView.findViewById(R.id.text_banner);
                    ImageView top = itemView.findViewById(R.id.rankings_im_banner_top);
                    ImageView imageView = itemView.findViewById(R.id.rankings_shop_im_banner);
                    ImageView down = itemView.findViewById(R.id.rankings_im_banner);
                    viewById.setText(model.getName());
                    // The large number is the current rank from getRow. getRows holds the change
                    // since the last period.
                    re.setText(model.getRow()+"");
                    int rows = model.getRows();
                    // The sign of rows picks the arrow and the text. With type "本周", rows 3 gives
                    // "本周上升3名" with the up arrow. Rows -2 gives "本周下降2名" with the down arrow, the
                    // count negated for display. Rows 0 hides both arrows and shows a fixed
                    // no-change text.
                    if (rows==0){
                        top.setVisibility(View.GONE);
                        down.setVisibility(View.GONE);
                        rewste.setText("本期排名无变化");
                    }else if (rows>0){
                        top.setVisibility(View.VISIBLE);
                        down.setVisibility(View.GONE);
                        rewste.setText(type+"上升"+rows+"名");
                        }else if (rows<0){
                        top.setVisibility(View.GONE);
                        down.setVisibility(View.VISIBLE);
                        rewste.setText(type+"下降"+rows*(-1)+"名");
                        }

                    // A null image leaves the ImageView as it was inflated.
                    String image = model.getImage();
                    if (image!=null){
                        RequestOptions options = new RequestOptions();
                        options = options.transform(new UserUtil.GlideCircleTransform(RankingsActivity.this));
                        Glide.with(RankingsActivity.this)
                                .load(image)
                                .apply(options)
                                .into(imageView);

                    }
                }
            });

            } else {
                bgaBanner.setVisibility(View.GONE);
            }



    }

}
