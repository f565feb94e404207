/*
 * Shows historical store data for a chosen brand, city and store over a chosen date range, using a
 * WebView form and a short comment feed. onCreateView binds the views and listeners, and then
 * onActivityCreated reads token, role and userId and calls initdata. initdata fetches the
 * brand-city-store tree, fills three linked ListViews and picks the default row from the
 * response's defaultList. Picker clicks, date buttons, calendar commits and pull-to-refresh all
 * reload the form through getWebDataByDays or WebViewFormUtil.reloadWebForm. The current filter is
 * held in storeId, isApply, fromDate and toDate, and a reload is skipped when all four are
 * unchanged. scrollviewEnable, read by onTouch, locks the outer scroll view while the picker or
 * the calendar is open.
 */
package com.talrivex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talrivex.adapter.PRApda;
import com.talrivex.adapter.ProductNameLisAdapter;
import com.talrivex.adapter.ThreeAdapter;
import com.talrivex.adapter.news.IhbaseAdapter;
import com.talrivex.constants.Constants;
import com.talrivex.model.CommContentModle;
import com.talrivex.model.IHDataListBean;
import com.talrivex.utils.DateUtils;
import com.talrivex.utils.WebViewUtils.LBBridgeModule;
import com.talrivex.utils.WebViewUtils.WebViewFormUtil;
import com.talrivex.utils.WebViewUtils.WebViewUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.galritix.calendarlibrary.view.VerticalCalendarView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Serves as its own click listener, scroll-view touch listener and calendar selection listener, so
 * most views route their events to onClick, onTouch, onSelect and OnUnSelect by view id.
 */
public class HistoricaldataIFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,
        VerticalCalendarView.DateSelectedListener {

    /**
     * Read from the host activity's intent in onActivityCreated. token is sent as a header on the
     * tree request, and all three are forwarded to the activities this fragment starts.
     */
    private String token;
    private String role;
    private String userId;
    private ImageView ih_rankings;

    /**
     * Captured in onCreateView and used by getJie to build the CutActivity intent.
     */
    private Activity context;

    private LinearLayout ih_inst_lists;
    private LinearLayout ll_calendar;
    private ListView listviewone;
    private ListView listviewtwo;
    private ListView listviewthree;
    private TextView ih_inst_name;
    private ImageView ih_inst_dot;
    private View ih_overlay_his;
    private TextView ih_his_yesterday;
    private TextView ih_his_week;
    private TextView ih_his_month;
    private TextView ih_his_custom;
    private ImageView ih_his_custom_im;
    private VerticalCalendarView calendarView;
    private Button calendar_commit;
    private Button calendar_reset;
    private FrameLayout addCut;
    private RecyclerView rvComments;
    private IhbaseAdapter commentAdapter;
    private FrameLayout branddetail_answer_content;


    /**
     * isopen tracks the brand/city/store picker overlay and is flipped only by toggleShop.
     * isopen_custom tracks the calendar panel, and openDate and closeDate check it so that
     * repeated calls do nothing.
     */
    private boolean isopen = false;
    private boolean isopen_custom = false;

    private List<String> list = new ArrayList<>();
    private List<String> lists = new ArrayList<>();
    /**
     * Stays null until the first tree response arrives. The three column click handlers and the
     * rankings button index into it through itemOne and itemTwo.
     */
    List<IHDataListBean.ListBean> Ihlist;  //本地数据列表
    /**
     * Selected row indexes in the brand, city and store columns. The city and store click handlers
     * look up Ihlist through itemOne and itemTwo, so these must match the rows whose lists the
     * adapters currently hold.
     */
    private int itemOne = 0;
    private int itemTwo = 0;
    private int itemThree = 0;


    private WebView webView;
    /**
     * Built from brand, city and store names, shown in the header, and passed on to
     * CommAreaActivity and CutActivity.
     */
    private String storeName = "";
    /**
     * Holds either a single store id or a city id followed by a comma. getBottomData and the
     * tv_get_all case use contains(",") to tell the two apart. It stays null until a selection
     * sets it.
     */
    private String storeId;
    private String brandId;
    /**
     * fromDate and toDate are split on '-', and parts 1 and 2 are shown as month and day. They
     * stay null until the first reload goes through getWebDataByDays.
     */
    private String fromDate;
    private String toDate;
    /**
     * Starts false. Store clicks and date buttons pass the current value through unchanged, and
     * choosing the "全部" city entry sets it to true.
     */
    private boolean isApply;
    private CommContentModle contentModle;
    /**
     * Returned by onTouch for the scroll view. When it is true the touch is consumed, so the page
     * cannot scroll while a panel is open.
     */
    boolean scrollviewEnable;
    private NestedScrollView mScrollView;
    /**
     * Stays true until a comment page with records arrives. It is forwarded to CommAreaActivity.
     */
    private boolean isCommAreEmpty = true;
    private boolean isLoadingMore = true;
    private boolean noMoreComment = false;
    private String lastCommentId = "";
    String toUid;
    String commentId;
    String toUname;
    String replyId;
    private SmartRefreshLayout hi_smar;
    int position = -1;

    //客户端点评所需要的变量
    View vMeng;
    View vMengTop;
    EditText mEditText;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        token = getActivity().getIntent().getStringExtra("token");
        role = getActivity().getIntent().getStringExtra("role");
        userId = getActivity().getIntent().getStringExtra("userId");
        initdata();


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.historical_layout, container, false);
        context = getActivity();
        //适配中间数据
        for (int i = 0; i < 30; i++) {
            list.add("北京");           //零时地址配置
        }
        lists.add("全部");                            //零时地址配置
        for (int i = 0; i < 30; i++) {
            lists.add("北京");
        }

        //初始化视图布局
        hi_smar = view.findViewById(R.id.hi_smar);
        listviewone = view.findViewById(R.id.listviewone_his);
        listviewtwo = view.findViewById(R.id.listviewtwo_his);
        listviewthree = view.findViewById(R.id.listviewthree_his);
        ih_inst_name = view.findViewById(R.id.ih_his_name);
        ih_inst_dot = view.findViewById(R.id.ih_his_dot);
        ih_inst_lists = view.findViewById(R.id.ih_his_lists);
        ll_calendar = view.findViewById(R.id.ll_calendar);
        calendar_commit = view.findViewById(R.id.bt_calendar_commit);
        calendar_commit.setOnClickListener(this);
        calendar_reset = view.findViewById(R.id.bt_calendar_reset);
        calendar_reset.setOnClickListener(this);
        calendarView = view.findViewById(R.id.calendar);
        // Registers this fragment so that onSelect and OnUnSelect can enable or disable the reset
        // button as dates are picked.
        calendarView.setSelectedListener(this);
        ih_overlay_his = view.findViewById(R.id.ih_overlay_his);
        ih_inst_name.setOnClickListener(this);
        ih_inst_dot.setOnClickListener(this);
        ih_overlay_his.setOnClickListener(this);
        ih_his_yesterday = view.findViewById(R.id.ih_his_yesterday);
        ih_his_week = view.findViewById(R.id.ih_his_week);
        ih_his_month = view.findViewById(R.id.ih_his_month);
        ih_his_custom = view.findViewById(R.id.ih_his_custom);
        ih_his_custom_im = view.findViewById(R.id.ih_his_custom_im);
        ih_his_yesterday.setOnClickListener(this);
        ih_his_week.setOnClickListener(this);
        ih_his_month.setOnClickListener(this);
        ih_his_custom.setOnClickListener(this);

        webView = view.findViewById(R.id.webview_manage_data);
        // Prepares the WebView once: it is initialized, a JavaScript bridge is attached, and the
        // form is preloaded. Every later filter change only calls reloadWebForm.
        WebViewUtil.initWebView(getActivity(), webView);
        WebViewUtil.addJavascripteInterface(new LBBridgeModule(getActivity(), webView));
        WebViewFormUtil.preLoadForm(webView);

        // Decides whether the WebView or its scrolling parent owns each gesture. The listener
        // always returns false, so the WebView still receives every event.
        webView.setOnTouchListener(new View.OnTouchListener() {
            private float startx;
            private float starty;
            private float offsetx;
            private float offsety;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        //拦截父类事件
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        //initial 点位
                        startx = event.getX();
                        starty = event.getY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // With a move of 40 horizontally and 10 vertically, the WebView keeps the
                        // gesture. With 10 horizontally and 40 vertically, the claim is released
                        // and the outer view can scroll vertically.
                        offsetx = Math.abs(event.getX() - startx);
                        offsety = Math.abs(event.getY() - starty);
                        //判断左右滑动还是上下滑动

                        if (offsetx > offsety) {
                            //左右滑动
                            //拦截父类事件
                            v.getParent().requestDisallowInterceptTouchEvent(true);

                        } else {
                            //上下滑动
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;

                }
                return false;
            }
        });
        addCut = view.findViewById(R.id.fl_add_cut);
        mScrollView = view.findViewById(R.id.scroll_view);
        mScrollView.setOnTouchListener(this);
        ih_rankings = view.findViewById(R.id.ih_rankings);
        ih_rankings.setOnClickListener(this);
        // Pull-to-refresh reloads with the stored store id, dates and apply flag set to true.
        // finishRefresh is called right after the reload call returns, not when the page finishes
        // loading.
        hi_smar.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reloads the current filter directly, since getWebDataByDays skips a reload when
                // the four values match what is already shown.
                if (storeId != null) {
                    WebViewFormUtil.reloadWebForm(webView, storeId, true, true, fromDate, toDate);
                }
                refreshLayout.finishRefresh();
            }

        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //初始化数据
    @SuppressLint("ClickableViewAccessibility")
    public void initdata() {
        OkHttpUtils.get()                                   //第一个接口
                .url(Constants.INTERFACE_URL + "/api/applyview/searchBrandCityStore")
                .addHeader("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request is only logged, so the columns stay empty and storeId
                        // stays null.
                        Log.d("HistoricaldataIFragment", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("HistoricaldataIFragment", response);
                        Gson gson = new Gson();
                        // Gson fills IHDataListBean from the JSON body and throws if the body is
                        // not valid JSON.
                        IHDataListBean ihDataListBean = gson.fromJson(response, IHDataListBean.class);//解析数据
                        Ihlist = ihDataListBean.getList();
                        //对活动和第一个listview进行绑定
                        if (Ihlist != null && Ihlist.size() != 0) {
                            //设置上部分
                            List<IHDataListBean.DefaultListBean> list = ihDataListBean.getDefaultList();
                            brandId = Ihlist.get(0).getBrandId();

                            String brandName = list.get(0).getBrandName();
                            String regionName = list.get(0).getBrandCityList().get(0).getCityName();
                            String brandStoreName = list.get(0).getBrandCityList().get(0).getBrandStoreList().get(0).getStoreName();
                            // Header text for brand "A": if the city is "全部" it is "A". For city
                            // "X" with store "全部" it is "AX". For city "X" with store "S" it is
                            // "AXS".
                            if (regionName.equals("全部")) {
                                storeName = brandName;
                            } else if (brandStoreName.equals("全部")) {
                                storeName = brandName + regionName;
                            } else {
                                storeName = brandName + regionName + brandStoreName;
                            }
                            ih_inst_name.setText(storeName);
                            // All three adapters are built from the same tree. itemOne and itemTwo
                            // are still 0 here, so the city and store columns first show the first
                            // brand's first city, until the matching loops below retarget them.
                            final ProductNameLisAdapter productNameLisAdapter = new ProductNameLisAdapter(getActivity(), Ihlist);
                            listviewone.setAdapter(productNameLisAdapter);
                            //点击第一个后联动第二个item
                            List<IHDataListBean.ListBean.BrandCityListBean> brandCityList = Ihlist.get(itemOne).getBrandCityList();
                            final PRApda prApda = new PRApda(getActivity(), brandCityList);
                            listviewtwo.setAdapter(prApda);
                            //点击第二个后联动第三个item
                            List<IHDataListBean.ListBean.BrandCityListBean.BrandStoreListBean> brandCityStoreList = Ihlist.get(itemOne).getBrandCityList().get(itemTwo).getBrandStoreList();

                            final ThreeAdapter threeAdapter = new ThreeAdapter(getActivity(), brandCityStoreList);
                            listviewthree.setAdapter(threeAdapter);


                            // A brand click highlights the row, replaces the city column, empties
                            // the store column and records itemOne. It does not reload the form or
                            // change storeId, and itemTwo keeps its old value until a city is
                            // clicked.
                            listviewone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    productNameLisAdapter.setCurrentItem(position);
                                    productNameLisAdapter.setClick(true);
                                    productNameLisAdapter.notifyDataSetChanged();
                                    List<IHDataListBean.ListBean.BrandCityListBean> brandCityList = Ihlist.get(position).getBrandCityList();
                                    prApda.resetItems(brandCityList);
                                    threeAdapter.resetItems(new ArrayList<IHDataListBean.ListBean.BrandCityListBean.BrandStoreListBean>());
                                    itemOne = position;
                                    brandId = Ihlist.get(position).getBrandId();
                                }
                            });
                            listviewtwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // When the adapter's item at this position equals "全部", the
                                    // whole city is loaded with the apply flag set to true. The
                                    // picker closes, the header becomes the brand name alone, and
                                    // comments are refetched. Both paths then highlight the row
                                    // and fill the store column.
                                    if (prApda.getItem(position).equals("全部")) {
                                        toggleShop();
                                        // The trailing comma marks a city-wide id, and the
                                        // contains(",") checks elsewhere rely on it to leave
                                        // storeId out.
                                        String cityId = Ihlist.get(itemOne).getBrandCityList().get(position).getCityId() + ",";
                                        getWebDataByDays(cityId, true, fromDate, toDate);
                                        String brandName = Ihlist.get(itemOne).getBrandName();
                                        String regionName = Ihlist.get(itemOne).getBrandCityList().get(position).getCityName();
                                        storeName = brandName;
                                        ih_inst_name.setText(storeName);
                                        getBottomData();
                                    }
                                    prApda.setCurrentItem(position);
                                    prApda.setClick(true);
                                    prApda.notifyDataSetChanged();
                                    List<IHDataListBean.ListBean.BrandCityListBean.BrandStoreListBean> brandCityStoreList = Ihlist.get(itemOne).getBrandCityList().get(position).getBrandStoreList();
                                    threeAdapter.resetItems(brandCityStoreList);
                                    itemTwo = position;
                                }
                            });
                            // A store click highlights the row, reloads the form for that store
                            // with the current apply flag and dates, closes the picker and
                            // rebuilds the header name. Comments are refetched only for a named
                            // store, not for the "全部" entry.
                            listviewthree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    threeAdapter.setCurrentItem(position);
                                    threeAdapter.setClick(true);
                                    threeAdapter.notifyDataSetChanged();
                                    itemThree = position;
                                    String item = threeAdapter.getItem(position);
                                    // The id is reached through itemOne and itemTwo, so those must
                                    // still point at the brand and city whose stores this column
                                    // shows.
                                    String wStoreId = Ihlist.get(itemOne).getBrandCityList().get(itemTwo).getBrandStoreList().get(position).getStoreId();
                                    getWebDataByDays(wStoreId, isApply, fromDate, toDate);
                                    toggleShop();
                                    if (item.equals("全部")) {
                                        String brandName = Ihlist.get(itemOne).getBrandName();
                                        String regionName = Ihlist.get(itemOne).getBrandCityList().get(itemTwo).getCityName();
                                        storeName = brandName + regionName ;
                                    } else {
                                        String brandName = Ihlist.get(itemOne).getBrandName();
                                        String regionName = Ihlist.get(itemOne).getBrandCityList().get(itemTwo).getCityName();
                                        String brandStoreName = Ihlist.get(itemOne).getBrandCityList().get(itemTwo).getBrandStoreList().get(position).getStoreName();
                                        storeName = brandName + regionName + brandStoreName;
                                        getBottomData();
                                    }
                                    ih_inst_name.setText(storeName);
                                }
                            });

                            // Finds the default brand by name. The loop does not break, so with
                            // duplicate names the last match wins, and with no match itemOne stays
                            // 0.
                            for (int i = 0; i < Ihlist.size(); i++) {
                                if (list.get(0).getBrandName().equals(Ihlist.get(i).getBrandName())) {
                                    productNameLisAdapter.setCurrentItem(i);
                                    productNameLisAdapter.setClick(true);
                                    productNameLisAdapter.notifyDataSetChanged();
                                    brandCityList = Ihlist.get(i).getBrandCityList();
                                    prApda.resetItems(brandCityList);
                                    itemOne = i;
                                    brandId = Ihlist.get(i).getBrandId();
                                }

                            }
                            // Matches the default city by name within the chosen brand, following
                            // the same last-match rule, and fills the store column for it.
                            for (int i = 0; i < Ihlist.get(itemOne).getBrandCityList().size(); i++) {
                                if (Ihlist.get(itemOne).getBrandCityList().get(i).getCityName().equals(list.get(0).getBrandCityList().get(0).getCityName())) {
                                    prApda.setCurrentItem(i);
                                    prApda.setClick(true);
                                    prApda.notifyDataSetChanged();
                                    brandCityStoreList = Ihlist.get(itemOne).getBrandCityList().get(i).getBrandStoreList();
                                    threeAdapter.resetItems(brandCityStoreList);
                                    itemTwo = i;
                                }

                            }
                            // The store is matched only when the default store name is non-empty.
                            // itemThree only records which row is highlighted.
                            if (!list.get(0).getBrandCityList().get(0).getBrandStoreList().get(0).getStoreName().equals("")) {
                                for (int i = 0; i < Ihlist.get(itemOne).getBrandCityList().get(itemTwo).getBrandStoreList().size(); i++) {
                                    if (Ihlist.get(itemOne).getBrandCityList().get(itemTwo).getBrandStoreList().get(i).getStoreName().equals(list.get(0).getBrandCityList().get(0).getBrandStoreList().get(0).getStoreName())) {
                                        threeAdapter.setCurrentItem(i);
                                        threeAdapter.setClick(true);
                                        threeAdapter.notifyDataSetChanged();
                                        itemThree = i;
                                    }

                                }
                            }

                            // The first load covers a single day: getBeforeDate(1) is used as both
                            // the start and the end.
                            String wFromDate = DateUtils.getBeforeDate(1);//设置显示的日期
                            String wToDate = wFromDate;
                            String cityName = list.get(0).getBrandCityList().get(0).getCityName();

                            // A city of "全部" uses the comma-suffixed city id as storeId. A named store uses its
                            // store id. A store of "全部" leaves storeId as it was, so it may still
                            // be null and getWebDataByDays then does nothing.
                            if (cityName.equals("全部")) {
                                storeId = list.get(0).getBrandCityList().get(0).getCityId() + ",";
                                getBottomData();
                            } else {
                                String storeName = list.get(0).getBrandCityList().get(0).getBrandStoreList().get(0).getStoreName();
                                if (!storeName.equals("全部")) {
                                    storeId = list.get(0).getBrandCityList().get(0).getBrandStoreList().get(0).getStoreId();
                                    getBottomData();
                                }
                            }

                            // fromDate is still null at this point, so from.equals(fromDate) is
                            // false and the first non-null storeId always triggers a reload.
                            getWebDataByDays(storeId, isApply, wFromDate, wToDate);
                        }
                    }
                });
    }

    //点击事件
    @Override
    public void onClick(View v) {
        // Each date button clears all highlights, colours itself, computes a range and reloads
        // using the current storeId. Before initdata sets storeId, getWebDataByDays ignores these
        // clicks.
        switch (v.getId()) {
            case R.id.ih_his_yesterday:
                resetDateSate();
                ih_his_yesterday.setTextColor(getResources().getColor(R.color.colorAccentss));
                String wFromDate = DateUtils.getBeforeDate(1);
                String wToDate = wFromDate;
                getWebDataByDays(storeId, isApply, wFromDate, wToDate);
                break;
            case R.id.ih_his_week:
                resetDateSate();
                ih_his_week.setTextColor(getResources().getColor(R.color.colorAccentss));
                // The range runs from getBeforeDate(7) to getBeforeDate(1), and the month button
                // below uses getBeforeDate(30) in the same way. Both end on the same day as the
                // yesterday button.
                String wFromDate2 = DateUtils.getBeforeDate(7);
                String wToDate2 = DateUtils.getBeforeDate(1);
                getWebDataByDays(storeId, isApply, wFromDate2, wToDate2);
                break;
            case R.id.ih_his_month:
                resetDateSate();
                ih_his_month.setTextColor(getResources().getColor(R.color.colorAccentss));
                String wFromDate3 = DateUtils.getBeforeDate(30);
                String wToDate3 = DateUtils.getBeforeDate(1);
                getWebDataByDays(storeId, isApply, wFromDate3, wToDate3);
                break;
            // Only opens or closes the calendar. The reload happens on commit.
            case R.id.ih_his_custom:
                toggleDate();
                break;
            // When storeId holds a comma-suffixed city id, the storeId extra is left out, so the
            // target activity sees only the brand.
            case R.id.tv_get_all:
                //点击查看全部时，跳转到交流去界面
                Intent intent = new Intent(getContext(), CommAreaActivity.class);
                intent.putExtra("token", token);
                intent.putExtra("userId", userId);
                intent.putExtra("brandId", brandId);

                if (!storeId.contains(",")) {
                    intent.putExtra("storeId", storeId);
                }
                intent.putExtra("storeName", storeName);
                intent.putExtra("isCommAreEmpty", isCommAreEmpty);
                getContext().startActivity(intent);
                break;
            // The overlay, the header name and its arrow all toggle the same picker, so tapping
            // the dimmed overlay closes it.
            case R.id.ih_overlay_his:                    //点击遮罩时控件消失
            case R.id.ih_his_name:
            case R.id.ih_his_dot:
                toggleShop();
                break;
            case R.id.bt_calendar_reset:
                calendarView.resetSelect();
                break;
            case R.id.bt_calendar_commit:

                // With no selection a toast asks for a date and nothing reloads. One date gives a
                // one-day range, and two dates run from dates[0] to dates[1].
                String[] dates = calendarView.getSelectedDate();
                if (dates == null) {
                    Toast.makeText(getContext(), "请先选择日期", Toast.LENGTH_SHORT).show();
                    break;
                }
                String wFromDate4;
                String wToDate4;
                if (dates.length == 1) {
                    wFromDate4 = dates[0];
                    wToDate4 = wFromDate4;
                    getWebDataByDays(storeId, isApply, wFromDate4, wToDate4);
                } else {
                    wFromDate4 = dates[0];
                    wToDate4 = dates[1];
                    getWebDataByDays(storeId, isApply, wFromDate4, wToDate4);
                }
                // resetDateSate clears every button colour and closes the calendar, so the custom
                // label must be recoloured after it. Both ends are split on '-' and shown as month
                // and day parts.
                resetDateSate();
                String[] text = wFromDate4.split("-");
                String[] text2 = wToDate4.split("-");
                ih_his_custom.setText(text[1] + "月" + text[2] + "号" + "-" + text2[1] + "月" + text2[2] + "号");
                ih_his_custom.setTextColor(getResources().getColor(R.color.update_dialog_themecolor));
                closeDate();
                break;
            case R.id.ih_rankings:
                // Ihlist stays null until the first response arrives, so a click before then, or
                // while the list is empty, does nothing.
                if (Ihlist != null && !Ihlist.isEmpty()) {
                    // Uses the brand highlighted in the first column, even when no store has been
                    // loaded for it yet.
                    String userName = Ihlist.get(itemOne).getBrandUser();
                    String brandName = Ihlist.get(itemOne).getBrandName();
                    String userPhoto = Ihlist.get(itemOne).getBrandLogo();
                    String brandid = Ihlist.get(itemOne).getBrandId();
                    Intent in = new Intent(getActivity(), RankingsActivity.class);
                    in.putExtra("token", token);
                    in.putExtra("userId", userId);
                    in.putExtra("role", role);
                    in.putExtra("brandid", "" + brandid);
                    in.putExtra("brandName", brandName);
                    in.putExtra("userName", userName);
                    in.putExtra("userPhoto", userPhoto);
                    startActivity(in);
                }
                break;
        }
    }

    //获取web中的数据
    private void getWebDataByDays(String wStoreId, boolean apply, String from, String to) {
        // Does nothing for a null id, and does nothing when the id, apply flag and both dates all
        // equal the stored filter. Otherwise it reloads and records the new values. For example,
        // pressing the yesterday button twice reloads only once. The from argument must be
        // non-null for the comparison.
        if (wStoreId != null) {
            if (wStoreId.equals(storeId) && isApply == apply && from.equals(fromDate) && to.equals(toDate)) {
            } else {
                WebViewFormUtil.reloadWebForm(webView, wStoreId, true, true, from, to);
                storeId = wStoreId;
                isApply = apply;
                fromDate = from;
                toDate = to;

            }
        }
    }

    //切换城市列表
    private void toggleShop() {
        // Opening the picker also closes the calendar, so only one panel shows at a time. It then
        // scrolls to the top and locks scrolling. Closing it unlocks scrolling.
        if (!isopen) {
            closeDate();
            ih_inst_dot.setImageResource(R.drawable.ih_up);
            ih_overlay_his.setVisibility(View.VISIBLE);
            ih_inst_lists.setVisibility(View.VISIBLE);
            isopen = true;
            scrollviewEnable = true;
            mScrollView.scrollTo(0, 0);
        } else {
            ih_inst_dot.setImageResource(R.drawable.ih_down);
            ih_overlay_his.setVisibility(View.GONE);
            ih_inst_lists.setVisibility(View.GONE);
            isopen = false;
            scrollviewEnable = false;
        }
    }

    //切换日期选择
    private void toggleDate() {
        // Flips the calendar panel based on isopen_custom.
        if (isopen_custom) {
            closeDate();
        } else {
            openDate();
        }
    }

    //打开日期
    private void openDate() {
        // Scrolls to the top, locks page scrolling through scrollviewEnable and shows the
        // calendar. It does nothing if the calendar is already open.
        if (!isopen_custom) {
            ih_his_custom_im.setImageResource(R.drawable.ih_up);
            mScrollView.scrollTo(0, 0);
            scrollviewEnable = true;
            ll_calendar.setVisibility(View.VISIBLE);
            isopen_custom = true;
        }
    }

    //关闭日期
    private void closeDate() {
        // Hides the calendar and clears scrollviewEnable, but only when the calendar is marked
        // open.
        if (isopen_custom) {
            ih_his_custom_im.setImageResource(R.drawable.ih_down);
            ll_calendar.setVisibility(View.GONE);
            scrollviewEnable = false;
            isopen_custom = false;
        }
    }

    //初始化时间颜色
    private void resetDateSate() {
        // Restores all four date labels to the default colour and closes the calendar. Callers
        // then set the highlight on the chosen label.
        ih_his_yesterday.setTextColor(getResources().getColor(R.color.ih_his_textc));
        ih_his_week.setTextColor(getResources().getColor(R.color.ih_his_textc));
        ih_his_month.setTextColor(getResources().getColor(R.color.ih_his_textc));
        ih_his_custom.setTextColor(getResources().getColor(R.color.ih_his_textc));
        closeDate();
    }


    //获取底部数据
    private void getBottomData() {
        // Requests the comment page for the current brand. storeId is added only for a single
        // store, so a city-wide comma id queries the whole brand. Request errors are ignored.
        String URL = Constants.INTERFACE_URL + "/api/interchange/queryPage";
        Map<String, String> params = new HashMap<>();
        params.put("brandId", brandId);
        if (storeId != null) {
            if (!storeId.contains(",")) {
                params.put("storeId", storeId);
            }
        }
        OkHttpUtils.get()
                .url(URL)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("交流区：", response);
                        Gson gson = new Gson();
                        contentModle = gson.fromJson(response, CommContentModle.class);
                        // The feed counts as non-empty only when the code is 0 and the page has at
                        // least one record. Any other response marks the feed empty.
                        if (contentModle.getCode() == 0 && contentModle.getPage() != null && contentModle.getPage().getRecords() != null && contentModle.getPage().getRecords().size() != 0) {
                            //根据StoreID获取底部数据
                            setBottomData(contentModle);
                        } else {
                            isCommAreEmpty = true;
                        }
                    }
                });
    }

    //设置底部数据
    private void setBottomData(CommContentModle contentModle) {
        // Marks the feed non-empty and keeps at most the first three records. For example, with
        // five records subList(0, 3) keeps indexes 0 to 2. The total count is read from the page.
        isCommAreEmpty = false;
        List<CommContentModle.PageBean.RecordsBean> data = contentModle.getPage().getRecords();
        if (data.size() > 3) {
            data = data.subList(0, 3);
        }
        int total = contentModle.getPage().getTotal();
    }


    //截取页面
    public void getJie() {
        // Public entry point. It does nothing until a reload has set fromDate. A one-day range
        // gives a label of the form "(M月D日)", and a longer range joins both ends with "-".
        if (fromDate != null) {
            String time;
            if (fromDate.equals(toDate)) {
                String[] s = fromDate.split("-");
                time = "(" + s[1] + "月" + s[2] + "日)";
            } else {
                String[] s = fromDate.split("-");
                String[] s2 = toDate.split("-");
                time = "(" + s[1] + "月" + s[2] + "日" + "-" + s2[1] + "月" + s2[2] + "日)";
            }
            // Starts CutActivity with the current name, id and range. The apply and istop5 extras
            // are always true, whatever isApply holds.
            Intent intent = new Intent(context, CutActivity.class);
            intent.putExtra("storeName", storeName);
            intent.putExtra("storeId", storeId);
            intent.putExtra("from", fromDate);
            intent.putExtra("to", toDate);
            intent.putExtra("time", time);
            intent.putExtra("apply", true);
            intent.putExtra("istop5", true);
            startActivity(intent);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The return value decides whether the scroll view's touch is consumed. It is true while
        // the picker or calendar holds scrollviewEnable.
        return scrollviewEnable;
    }

    @Override
    public void onSelect() {
        // Called when the calendar has a selection: the reset button becomes clickable and uses
        // the active style.
        calendar_reset.setClickable(true);
        calendar_reset.setBackgroundResource(R.drawable.calendar_commit);
        calendar_reset.setTextColor(Color.WHITE);
    }

    @Override
    public void OnUnSelect() {
        // Called when the selection is cleared: the reset button becomes unclickable and uses the
        // muted style.
        calendar_reset.setClickable(false);
        calendar_reset.setBackgroundResource(R.drawable.calendar_reset);
        calendar_reset.setTextColor(getResources().getColor(R.color.base_text_second_color));
    }


    @Override
    public void onDestroy() {
        // Loads a blank page, clears history and removes the WebView from its parent before
        // destroying it. The field is then nulled so this cleanup runs only once.
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }
}
