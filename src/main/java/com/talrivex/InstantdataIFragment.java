/*
 * Shows live data for one brand scope: a WebView form for the chosen brand, city or store, a
 * three-level picker that sets that scope, and a comment area below it. On creation it reads the
 * token from the host activity's intent, fetches the brand/city/store tree, preselects the default
 * entry, and loads the form and comments for it. Picker taps update the itemOne/itemTwo/itemThree
 * indexes, brandId and storeId, which the later requests read; a storeId ending in "," marks a
 * whole-city scope and is left out of comment requests. Comments load ten at a time as the scroll
 * view reaches its bottom, and the shared commentId, replyId and position fields decide whether
 * the edit box posts a new comment or a reply.
 */
package com.talrivex;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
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
import com.talrivex.model.IhbassBean;
import com.talrivex.model.IhreplayBean;
import com.talrivex.model.ReplyihModel;
import com.talrivex.model.ReplysendModel;
import com.talrivex.single.UserInfo;
import com.talrivex.utils.DateUtils;
import com.talrivex.utils.InterNetStateUtils;
import com.talrivex.utils.SjOkhttpUtils;
import com.talrivex.utils.SoftKeyboardUtils;
import com.talrivex.utils.WebViewUtils.LBBridgeModule;
import com.talrivex.utils.WebViewUtils.WebViewFormUtil;
import com.talrivex.utils.WebViewUtils.WebViewUtil;
import com.talrivex.view.ComDelDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;

//即时数据
public class InstantdataIFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, IhbaseAdapter.CommentItemBtClickListener {
    private WebView webView;
    /**
     * True while the picker panel is showing; toggleShop flips it and sets scrollviewEnable to the
     * same value.
     */
    private boolean isopen = false;
    private ListView listviewone, listviewtwo, listviewthree;
    /**
     * Indexes of the selected brand in Ihlist, the city within that brand, and the store within
     * that city. Every lookup in the item click handlers chains through them, so itemTwo is only
     * valid for the brand at itemOne.
     */
    private int itemOne = 0, itemTwo = 0, itemThree = 0;
    /**
     * Brand tree from the searchBrandCityStore response; it stays null until that request
     * succeeds, and the rankings click returns early while it is null.
     */
    List<IHDataListBean.ListBean> Ihlist;
    private ImageView ih_inst_dot;
    private TextView ih_inst_name;
    private LinearLayout ih_inst_lists;
    private FrameLayout branddetail_answer_content;
    /**
     * Title text for the current scope, made by joining the brand, city and store names; it is
     * also passed on to CutActivity and CommAreaActivity.
     */
    private String storeName = "";
    private NestedScrollView mScrollView;
    ////////////////////////////////////////////////////////////////////////////////////////////////
    private LinearLayout ll_bottom_comm;
    private TextView tvAllComm;
    private TextView tvEmpty;
    private RecyclerView rvComments;
    /**
     * Passed to CommAreaActivity. getBottomData sets it to true for an empty or failed page, and
     * setBottomData sets it to false when records exist.
     */
    private boolean isCommAreEmpty = true;

    private FrameLayout addCut;

    /**
     * Last parsed response of the interchange queryPage request.
     */
    private CommContentModle contentModle;
    /**
     * Date range of the form now loaded; getWebDataByDays writes it together with storeId and
     * isApply after each reload, and the pull-to-refresh handler reuses it.
     */
    private String toDate;
    private String fromDate;


    View vMeng;//屏蔽点击弹窗禁止区
    View vMengTop;//屏蔽点击弹窗禁止区
    // 用户信息
    private String token, userId;
    //品牌信息
    private String brandId;
    /**
     * Either a store id, or a city id with "," appended for a whole-city ("全部") scope. Every
     * comment request checks for the comma and sends storeId only when it is absent.
     */
    private String storeId;
    private String role;
    private ImageView ih_rankings;
    //data参数
    private boolean isApply;

    /**
     * Value returned by onTouch for the scroll view; true consumes its touch events so the page
     * cannot scroll while the picker panel is open.
     */
    boolean scrollviewEnable;
    LinearLayout llRealEdit;
    private View ih_overlay;


    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The host must be IHDataActivity, because the cast below is used later for intents and
        // for its top_meng and top_meng_two overlay views.
        View view = inflater.inflate(R.layout.instant_layout, container, false);
        context = (IHDataActivity) this.getActivity();
        rvComments = view.findViewById(R.id.rv_to_comment);


        // comments adapter
        rvComments.setNestedScrollingEnabled(false);
        LinearLayoutManager comllm = new LinearLayoutManager(context);
        rvComments.setLayoutManager(comllm);

        commentAdapter = new IhbaseAdapter(context);
        commentAdapter.setItemBtClickListener(this);
        rvComments.setAdapter(commentAdapter);

        mEditText = view.findViewById(R.id.et_comm_content_send);
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the box opens the editor for a new comment only; in reply mode
                // clickReply has already set commentId and opened it.
                if (hasFocus && commentId == null) {
                    showEditView();
                }
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Action id 0 is EditorInfo.IME_NULL, which the platform passes for an Enter key
                // event; other action ids send nothing. Returning false leaves the event
                // unconsumed.
                if (i == 0) {
                    // A non-null commentId means clickReply chose a reply target, so the text is
                    // posted as a reply; otherwise it is posted as a top-level comment.
                    if (commentId != null) { // replay
                        replyComment();
                    } else {
                        sendComment();
                    }
                }

                return false;
            }
        });

        vMeng = view.findViewById(R.id.v_meng_bottom);
        vMeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the bottom mask closes the editor, which also clears any reply target.
                hideEditView();
            }
        });
        vMengTop = view.findViewById(R.id.v_meng_top);

        llRealEdit = view.findViewById(R.id.ll_real_edit);


        ih_rankings = view.findViewById(R.id.ih_rankings);
        smar = view.findViewById(R.id.in_smar);
        listviewone = view.findViewById(R.id.listviewone);
        listviewtwo = view.findViewById(R.id.listviewtwo);
        listviewthree = view.findViewById(R.id.listviewthree);
        ih_inst_name = view.findViewById(R.id.ih_inst_name);
        ih_inst_dot = view.findViewById(R.id.ih_inst_dot);
        ih_inst_lists = view.findViewById(R.id.ih_inst_lists);
        ih_overlay = view.findViewById(R.id.ih_overlay);
        ih_overlay.setOnClickListener(this);
        ih_inst_name.setOnClickListener(this);
        ih_inst_dot.setOnClickListener(this);
        ih_rankings.setOnClickListener(this);
        ll_bottom_comm = view.findViewById(R.id.ll_bottom_comm_ss);
        // The comment bar stays hidden until a form reload shows it after its delay or a
        // getBottomData response arrives.
        ll_bottom_comm.setVisibility(View.GONE);
        webView = view.findViewById(R.id.webview_manage_data);

///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

        tvAllComm = view.findViewById(R.id.tv_get_all);
        tvAllComm.setOnClickListener(this);
        tvEmpty = view.findViewById(R.id.tv_jl_empty);

        addCut = view.findViewById(R.id.fl_add_cut);
        mScrollView = view.findViewById(R.id.scroll_view);

        // mScrollView 嵌套 webView,listview  处理滑动冲突 //
        mScrollView.setOnTouchListener(this);
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int x, int y, int oldX, int oldY) {
                boolean isToBottom = false;
                // The scroll view holds one child, so the bottom is reached when the viewport
                // height plus the scroll offset covers that child. Example: height 800 and y 1200
                // against a child of 2000 gives 2000 >= 2000, so the next page is requested.
                if (mScrollView.getHeight() + y >= mScrollView.getChildAt(0).getHeight()) {
                    isToBottom = true;
                }
                if (isToBottom) {
                    // isLoadingMore starts true and is cleared only when a comment request
                    // finishes, so no page is requested before the first list has loaded, and each
                    // page waits for the one before it.
                    if (isLoadingMore == false && noMoreComment == false) {
                        // noMoreComment 默认为false
                        loadMoreCommentsList();
                    }
                }
            }
        });
        smar.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reloads the current form directly, since getWebDataByDays skips a reload when
                // the values match what is already shown.
                if (storeId != null) {
                    WebViewFormUtil.reloadWebForm(webView, storeId, true, false, fromDate, toDate);
                }
                // The comment list is reloaded from its first page; finishRefresh runs at once and
                // does not wait for either request.
                loadCommentsList();
                refreshlayout.finishRefresh();
            }
        });

        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These extras must be read before initdata, because its first request sends token as a
        // header.
        Intent intent = context.getIntent();
        token = intent.getStringExtra("token");
        role = intent.getStringExtra("role");
        userId = intent.getStringExtra("userId");

        initdata();
    }


    private IHDataActivity context;
    private SmartRefreshLayout smar;

    @SuppressLint("ClickableViewAccessibility")
    public void initdata() {
        // The WebView and its JavaScript bridge are set up before any form is loaded, since every
        // later reloadWebForm call uses this WebView.
        WebViewUtil.initWebView(getActivity(), webView);
        WebViewUtil.addJavascripteInterface(new LBBridgeModule(getActivity(), webView));
        WebViewFormUtil.preLoadForm(webView);
        //处理  webView滑动冲突
        webView.setOnTouchListener(new View.OnTouchListener() {
            private float startx;
            private float starty;
            private float offsetx;
            private float offsety;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // On touch-down the parents are told not to intercept, so the WebView gets
                        // the start of every gesture.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        startx = event.getX();
                        starty = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The gesture's main direction picks who scrolls: for a move of dx 30 and
                        // dy 10 the WebView keeps the events (a horizontal pan), while for dx 5
                        // and dy 40 the scroll view may take them back to scroll the page.
                        offsetx = Math.abs(event.getX() - startx);
                        offsety = Math.abs(event.getY() - starty);
                        if (offsetx > offsety) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                    default:
                        break;
                }
                // Returning false lets the WebView handle every event as usual; this listener only
                // adjusts parent interception.
                return false;
            }
        });

        // The loading indicator is cancelled in both the error and the success callback.
        SjOkhttpUtils.showLoading(getActivity());

        OkHttpUtils.get().url(Constants.INTERFACE_URL + "/api/applyview/searchBrandCityStore")
                .addHeader("token", token).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("InstantdataIFragment", e.toString());
                SjOkhttpUtils.cancleLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("InstantdataIFragment", response);
                SjOkhttpUtils.cancleLoading();

                final Gson gson = new Gson();
                IHDataListBean ihDataListBean = gson.fromJson(response, IHDataListBean.class);

                Ihlist = ihDataListBean.getList();
                // With no list, none of the pickers or listeners are set up and no form or
                // comments load.
                if (Ihlist == null) {
                    return;
                }
                if (Ihlist.size() == 0) {

                } else {
                    // The first entry of the default list is the preselected scope; the get(0)
                    // calls here and below assume it has at least one city and one store.
                    List<IHDataListBean.DefaultListBean> list1 = ihDataListBean.getDefaultList();//默认品牌
                    brandId = list1.get(0).getBrandId();
                    String brandName = list1.get(0).getBrandName();
                    String regionName = list1.get(0).getBrandCityList().get(0).getCityName();
                    String brandStoreName = list1.get(0).getBrandCityList().get(0).getBrandStoreList().get(0).getStoreName();
                    // Title rules, for brand "A", city "B", store "C": city "全部" gives "A", store
                    // "全部" gives "AB", otherwise "ABC".
                    if (regionName.equals("全部")) {
                        storeName = brandName;
                    } else if (brandStoreName.equals("全部")) {
                        storeName = brandName + regionName;
                    } else {
                        storeName = brandName + regionName + brandStoreName;
                    }
                    ih_inst_name.setText(storeName);

                    final ProductNameLisAdapter productNameLisAdapter = new ProductNameLisAdapter(getActivity(), Ihlist);
                    listviewone.setAdapter(productNameLisAdapter);

                    // The adapters are first filled from indexes itemOne and itemTwo, both 0 at
                    // this point. The default-selection loops below then move them to the default
                    // brand and city.
                    List<IHDataListBean.ListBean.BrandCityListBean> brandCityList = Ihlist.get(itemOne).getBrandCityList();
                    final PRApda prApda = new PRApda(getActivity(), brandCityList);
                    listviewtwo.setAdapter(prApda);

                    List<IHDataListBean.ListBean.BrandCityListBean.BrandStoreListBean> brandCityStoreList = Ihlist.get(itemOne).getBrandCityList().get(itemTwo).getBrandStoreList();
                    final ThreeAdapter threeAdapter = new ThreeAdapter(getActivity(), brandCityStoreList);
                    listviewthree.setAdapter(threeAdapter);

                    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
                    listviewone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // A brand tap highlights the row and sets itemOne and brandId, but it
                            // reloads neither the form nor the comments; that waits for a city or
                            // store tap.
                            productNameLisAdapter.setCurrentItem(position);
                            productNameLisAdapter.setClick(true);
                            productNameLisAdapter.notifyDataSetChanged();
                            // The city list is replaced and the store list is emptied until a
                            // city row is tapped, which also sets itemTwo.
                            prApda.resetItems(Ihlist.get(position).getBrandCityList());
                            threeAdapter.resetItems(new ArrayList<IHDataListBean.ListBean.BrandCityListBean.BrandStoreListBean>());
                            itemOne = position;
                            brandId = Ihlist.get(position).getBrandId();
                        }
                    });
                    listviewtwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            String regionName = prApda.getItem(position);
                            // A "全部" city selects the whole city at once: the panel closes, the
                            // form reloads with the city id plus the "," marker, and comments load
                            // without a storeId.
                            if (regionName.equals("全部")) {
                                toggleShop();
                                // This local storeId hides the field; getWebDataByDays copies it
                                // into the field when it reloads.
                                String storeId = Ihlist.get(itemOne).getBrandCityList().get(position).getCityId();
                                storeId += ",";
                                ll_bottom_comm.setVisibility(View.GONE);
                                // Here apply is always true, while a store tap passes the current
                                // isApply.
                                getWebDataByDays(storeId, true, fromDate, toDate);

                                String brandName = Ihlist.get(itemOne).getBrandName();
                                String regionName1 = Ihlist.get(itemOne).getBrandCityList().get(position).getCityName();
                                storeName = brandName;
                                ih_inst_name.setText(storeName);
                                loadCommentsList();
                                getBottomData();
                                // The bar is hidden again right after the requests start; the
                                // getBottomData response and the delayed runnable in
                                // getWebDataByDays show it later.
                                ll_bottom_comm.setVisibility(View.GONE);
                            }
                            // Every city tap, "全部" or not, highlights the row, fills the store
                            // list from that city and records itemTwo.
                            prApda.setCurrentItem(position);
                            prApda.setClick(true);
                            prApda.notifyDataSetChanged();
                            List<IHDataListBean.ListBean.BrandCityListBean.BrandStoreListBean> brandCityStoreList =
                                    Ihlist.get(itemOne).getBrandCityList().get(position).getBrandStoreList();
                            threeAdapter.resetItems(brandCityStoreList);
                            itemTwo = position;
                        }
                    });
                    listviewthree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            threeAdapter.setCurrentItem(position);
                            threeAdapter.setClick(true);
                            threeAdapter.notifyDataSetChanged();
                            itemThree = position;
                            String regionNameTostore = threeAdapter.getItem(position);
                            // The store id is read through itemOne and itemTwo, so it belongs to
                            // the brand and city most recently tapped or preselected.
                            String storeId = Ihlist.get(itemOne).getBrandCityList().get(itemTwo).getBrandStoreList().get(position).getStoreId();
                            ll_bottom_comm.setVisibility(View.GONE);
                            getWebDataByDays(storeId, isApply, fromDate, toDate);

                            // Store rows are tapped while the panel is open, so this toggle closes
                            // it.
                            toggleShop();

                            // For a "全部" store the title drops the store name and getBottomData is
                            // not called; a specific store loads both comment sources.
                            if (regionNameTostore.equals("全部")) {
                                String brandName = Ihlist.get(itemOne).getBrandName();
                                String regionName = Ihlist.get(itemOne).getBrandCityList().get(itemTwo).getCityName();
                                storeName = brandName + regionName;
                                loadCommentsList();
                            } else {
                                String brandName = Ihlist.get(itemOne).getBrandName();
                                String regionName = Ihlist.get(itemOne).getBrandCityList().get(itemTwo).getCityName();
                                String brandStoreName = Ihlist.get(itemOne).getBrandCityList().get(itemTwo).getBrandStoreList().get(position).getStoreName();
                                storeName = brandName + regionName + brandStoreName;
                                loadCommentsList();
                                getBottomData();
                            }
                            ih_inst_name.setText(storeName);
                        }
                    });
                    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
                    //默认选中

                    for (int i = 0; i < Ihlist.size(); i++) {
                        if (list1.get(0).getBrandName().equals(Ihlist.get(i).getBrandName())) {
                            productNameLisAdapter.setCurrentItem(i);
                            productNameLisAdapter.setClick(true);
                            productNameLisAdapter.notifyDataSetChanged();
                            prApda.resetItems(Ihlist.get(i).getBrandCityList());
                            itemOne = i;
                        }
                    }
                    // This must run after the brand loop because it reads the itemOne chosen
                    // there. Cities are matched by name against the default city.
                    for (int i = 0; i < Ihlist.get(itemOne).getBrandCityList().size(); i++) {
                        // Same name matching for the city inside the brand just chosen; the match
                        // sets itemTwo and fills the store list.
                        if (Ihlist.get(itemOne).getBrandCityList().get(i).getCityName().equals(list1.get(0).getBrandCityList().get(0).getCityName())) {
                            prApda.setCurrentItem(i);
                            prApda.setClick(true);
                            prApda.notifyDataSetChanged();
                            brandCityStoreList = Ihlist.get(itemOne).
                                    getBrandCityList().get(i).getBrandStoreList();
                            threeAdapter.resetItems(brandCityStoreList);
                            itemTwo = i;
                        }
                    }
                    // The store row is highlighted only when the default has a non-empty store
                    // name, again matched by name, with the last match setting itemThree.
                    if (!list1.get(0).getBrandCityList().get(0).getBrandStoreList().get(0).getStoreName().equals(
                            "")) {
                        for (int i = 0; i < Ihlist.get(itemOne).getBrandCityList().get(itemTwo).getBrandStoreList().size(); i++
                                ) {
                            if (Ihlist.get(itemOne).getBrandCityList().get(itemTwo).getBrandStoreList().get(i).getStoreName().equals
                                    (list1.get(0).getBrandCityList().get(0).getBrandStoreList().get(0).getStoreName())) {
                                threeAdapter.setCurrentItem(i);
                                threeAdapter.setClick(true);
                                threeAdapter.notifyDataSetChanged();
                                itemThree = i;
                            }
                        }
                    }
                    //以上为默认选中

                    ////////////////////////////////////////////////////
                    String wFromDate = DateUtils.getBeforeDate(0);
                    String wToDate = wFromDate;
                    String cityName = list1.get(0).getBrandCityList().get(0).getCityName();
                    if (cityName.equals("全部")) {
                        // For a default city of "全部", the cityId is stored with the "," marker, as a
                        // picked "全部" city is.
                        storeId = list1.get(0).getBrandCityList().get(0).getCityId() + ",";
                        loadCommentsList();
                        getBottomData();
                    } else {
                        // When the default city is specific but its store is "全部", storeId is not
                        // assigned here and no comments are requested at this point.
                        String storeName = list1.get(0).getBrandCityList().get(0).getBrandStoreList().get(0).getStoreName();
                        if (!storeName.equals("全部")) {
                            storeId = list1
                                    .get(0).getBrandCityList().get(0).getBrandStoreList().get(0).getStoreId();
                            loadCommentsList();
                            getBottomData();
                        }
                    }

                    // This sets storeId, isApply, fromDate and toDate for the first time, which
                    // the refresh handler and getJie depend on.
                    getWebDataByDays(storeId, isApply, wFromDate, wToDate);

                }
            }
        });
    }

    /**
     * Reloads the form only when the store, apply flag or either date differs from what is shown,
     * then stores the new values so the next call compares against them. An identical call does
     * nothing, and the comment bar is not re-shown. A null storeId is ignored, and fromDate and
     * toDate must be non-null for the comparison.
     */
    private void getWebDataByDays(final String storeId, boolean apply, String fromDate, String toDate) {
        if (storeId != null) {
            if (!storeId.equals(this.storeId) || isApply != apply || !fromDate.equals(this.fromDate) || !toDate.equals(this.toDate)) {
                WebViewFormUtil.reloadWebForm(webView, storeId, true, false, fromDate, toDate);
                this.storeId = storeId;
                this.isApply = apply;
                this.fromDate = fromDate;
                this.toDate = toDate;
                // The comment bar appears one second after the reload starts.
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_bottom_comm.setVisibility(View.VISIBLE);
                    }
                }, 1000);
            }
        }
    }

    /**
     * Opens or closes the picker panel, switching the arrow icon, overlay and list visibility and
     * the scroll-view touch block together.
     */
    private void toggleShop() {
        if (!isopen) {
            ih_inst_dot.setImageResource(R.drawable.ih_up);
            ih_overlay.setVisibility(View.VISIBLE);
            ih_inst_lists.setVisibility(View.VISIBLE);
            isopen = true;
            scrollviewEnable = true;
            // The page is scrolled back to the top so the opened panel is in view while scrolling
            // is blocked.
            mScrollView.scrollTo(0, 0);

        } else {
            ih_inst_dot.setImageResource(R.drawable.ih_down);
            ih_overlay.setVisibility(View.GONE);
            ih_inst_lists.setVisibility(View.GONE);
            isopen = false;
            scrollviewEnable = false;
        }
    }
    //获取交流区数据

    private void getBottomData() {
        // Queries the comment summary for the brand, adding storeId only for a single store; the
        // response shows the comment bar whatever its content.
        Map<String, String> params = new HashMap<>();
        params.put("brandId", brandId);
        if (storeId != null) {
            if (!storeId.contains(",")) {
                params.put("storeId", storeId);
            }
        }
        GetBuilder getBuilder = OkHttpUtils.get();
        getBuilder.url(Constants.INTERFACE_URL + "/api/interchange/queryPage").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("交流区：", response);
                ll_bottom_comm.setVisibility(View.VISIBLE);
                contentModle = new Gson().fromJson(response, CommContentModle.class);
                // Any non-zero code, missing page or empty record list counts as an empty comment
                // area.
                if (contentModle.getCode() == 0) {
                    if (contentModle.getPage() != null && contentModle.getPage().getRecords() != null) {
                        if (contentModle.getPage().getRecords().size() == 0) {
                            isCommAreEmpty = true;
                        } else {
                            setBottomData(contentModle);
                        }
                    } else {
                        isCommAreEmpty = true;
                    }
                } else {
                    isCommAreEmpty = true;
                }
            }
        });
    }

    private void setBottomData(CommContentModle contentModle) {
        // Marks the area as non-empty; records exist whenever this is reached.
        isCommAreEmpty = false;
        List<CommContentModle.PageBean.RecordsBean> data = contentModle.getPage().getRecords();
        if (data.size() > 3) {
            List<CommContentModle.PageBean.RecordsBean> subList = data.subList(0, 3);
        }
    }

    /**
     * Opens CutActivity with the current scope and range; it does nothing until a form has been
     * loaded and fromDate set.
     */
    public void getJie() {
        if (fromDate != null) {
            // fromDate is split on "-" as year-month-day, and parts 1 and 2 become the month and
            // day in the "数据截止至" label, followed by the current time from DateUtils.getTimeShort.
            String[] s = fromDate.split("-");
            String time = "(数据截止至" + s[1] + "月" + s[2] + "日 " + DateUtils.getTimeShort() + ")";
            Intent intent = new Intent(context, CutActivity.class);
            intent.putExtra("storeName", storeName);
            intent.putExtra("storeId", storeId);
            intent.putExtra("from", fromDate);
            intent.putExtra("to", toDate);
            intent.putExtra("time", time);
            intent.putExtra("apply", true);
            intent.putExtra("istop5", false);
            startActivity(intent);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_all:
                // The store id is forwarded only for a single-store scope, matching the comment
                // requests.
                Intent intent = new Intent(getContext(), CommAreaActivity.class);//交流区页面
                intent.putExtra("token", token);
                intent.putExtra("userId", userId);
                intent.putExtra("brandId", brandId);
                if (storeId != null && !storeId.contains(",")) {
                    intent.putExtra("storeId", storeId);
                }
                intent.putExtra("storeName", storeName);
                intent.putExtra("isCommAreEmpty", isCommAreEmpty);
                getContext().startActivity(intent);
                break;

            case R.id.ih_rankings://排行榜

                if (Ihlist == null) {
                    return;
                }
                if (Ihlist.size() == 0) {

                } else {
                    // Rankings use the brand at itemOne, which is the highlighted brand even if no
                    // city or store has been picked under it yet.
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
            case R.id.ih_inst_name://折叠
            case R.id.ih_inst_dot:
            case R.id.ih_overlay:
                toggleShop();
                break;
        }
    }

    /**
     * 列表展开时拦截滚动视图的触摸事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return scrollviewEnable;
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The WebView is emptied, removed from its parent and only then destroyed; afterwards
            // the field is null. The cast expects the WebView to still be attached to a ViewGroup.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }



    private IhbaseAdapter commentAdapter;
    EditText mEditText;


    /**
     * Guards paging. It is true from the start until the first comment request ends, and
     * loadReplyListById also sets it, so scroll paging also pauses while replies refresh.
     */
    private boolean isLoadingMore = true;
    /**
     * Set by showNoMore when a page returns fewer than ten records or none, and cleared by
     * showLoadMore after a full first page; while true, the scroll listener stops paging.
     */
    private boolean noMoreComment = false;
    /**
     * Id of the last comment loaded, sent as topId to fetch the next page; it is reset to empty
     * when the first page is empty.
     */
    private String lastCommentId = "";

    String commentId;//不为空的时候  为回复评论
    String replyId;//不为空的时候  为回复回复
    String toUid;
    String toUname;
    /**
     * Adapter index of the comment being replied to; replyComment passes it to addReply and
     * clearReply resets it to -1.
     */
    int position = -1;//item位置
    int scrollY = 0;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 123 matches replyDetail; the returned comment replaces the item at the
        // returned index, which defaults to 0 if absent.
        if (requestCode == 123 && data != null) {
            int index = data.getIntExtra("index", 0);
            //拿到数据
            IhbassBean.PageBean.RecordsBean recordsBean = data.getParcelableExtra("comment");
            commentAdapter.updateItem(index, recordsBean);

        }

    }

    @Override
    public void delComment(final int position, final String commentId, final String toUid, final String text) {
        boolean isShowDel = false;
        // The delete option is offered only when the current user's id equals toUid; copy is
        // always handled.
        if (UserInfo.getUid().equals(toUid)) {
            isShowDel = true;
        }
        ComDelDialog.showDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_del) {
                    removeComment(position, commentId);
                } else if (v.getId() == R.id.tv_copy) {
                    ClipboardManager myClipboard;
                    myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The comment text is put on the clipboard as plain text with the label
                    // "text".
                    ClipData myClip = ClipData.newPlainText("text", text);
                    assert myClipboard != null;
                    myClipboard.setPrimaryClip(myClip);
                }
            }
        }, isShowDel);
    }

    @Override
    public void delReply(final int position, final int replyIndex, String commentId, final String toReplyId, final String text, final String toUid) {
        boolean isShowDel = false;
        // Same ownership rule as delComment; the dialog removes one reply by its own id rather
        // than the parent comment.
        if (UserInfo.getUid().equals(toUid)) {
            isShowDel = true;
        }
        ComDelDialog.showDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_del) {
                    removeReply(position, replyIndex, toReplyId);
                } else if (v.getId() == R.id.tv_copy) {
                    ClipboardManager myClipboard;
                    myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData myClip = ClipData.newPlainText("text", text);
                    assert myClipboard != null;
                    myClipboard.setPrimaryClip(myClip);

                }
            }
        }, isShowDel);
    }

    @Override
    public void updateItem(int position, String commentId) {
        // Reloads the first three replies of that comment and replaces the item's reply list.
        loadReplyListById(position, commentId);
    }

    @Override
    public void clickNoData() {
        showEditView();
    }

    private void loadCommentsList() {
        // No request is made until a brand is chosen, and isLoadingMore is left as it was.
        if (brandId == null || brandId.equals("")) {
            return;
        }

        isLoadingMore = true;
        GetBuilder getBuilder = OkHttpUtils.get();
        // The token header is added only when the token is non-empty.
        if (!token.equals("")) {
            getBuilder.addHeader("token", token);
        }
        if (storeId != null && !storeId.contains(",")) {
            getBuilder.addParams("storeId", storeId);
        }

        getBuilder.url(Constants.INTERFACE_URL + "/api/interchange/interchangePage_20190304")
                .addParams("brandId", brandId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                isLoadingMore = false;
            }

            @Override
            public void onResponse(String response, int id) {
                IhbassBean commentModel = new Gson().fromJson(response, IhbassBean.class);
                if (commentModel != null) {
                    if (commentModel.getCode() == 0) {
                        List<IhbassBean.PageBean.RecordsBean> commentBeanList = commentModel.getPage().getRecords();
                        if (commentBeanList != null && commentBeanList.size() > 0) {
                            // The first page replaces the adapter's list rather than appending.
                            // Example: 7 records shows the no-more footer; 10 records shows
                            // load-more and allows the scroll listener to fetch the next page.
                            commentAdapter.setCommentData(commentBeanList);
                            lastCommentId = commentBeanList.get(commentBeanList.size() - 1).getId() + "";
                            if (commentBeanList.size() < 10) {//一次最多请求 10 条，小于10条 说明没有更多
                                showNoMore();
                            } else {
                                showLoadMore();
                            }
                            tvAllComm.setVisibility(View.GONE);
                            tvEmpty.setVisibility(View.GONE);
                        } else {
                            // An empty or null page is still passed to the adapter, so any
                            // comments from a previous scope are replaced.
                            commentAdapter.setCommentData(commentBeanList);
                            lastCommentId = "";//重设 lastCommentId
                            showNoMore();
                        }
                    }
                }
                // Cleared after any response, including a non-zero code, so paging can start
                // again.
                isLoadingMore = false;
            }
        });
    }

    private void loadMoreCommentsList() {
        if (brandId == null || brandId.equals("")) {
            return;
        }
        // This repeats the scroll listener's check because this method is the one that sets
        // isLoadingMore.
        if (!isLoadingMore && !noMoreComment) {
            isLoadingMore = true;
            GetBuilder getBuilder = OkHttpUtils.get();
            if (!token.equals("")) {
                getBuilder.addHeader("token", token);
            }
            if (storeId != null && !storeId.contains(",")) {
                getBuilder.addParams("storeId", storeId);
            }

            getBuilder.url(Constants.INTERFACE_URL + "/api/interchange/interchangePage_20190304")
                    .addParams("brandId", brandId)
                    .addParams("topId", lastCommentId)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    isLoadingMore = false;
                }

                @Override
                public void onResponse(String response, int id) {
                    // Cleared before parsing so a failure while parsing does not leave paging
                    // locked.
                    isLoadingMore = false;
                    IhbassBean commentModel = new Gson().fromJson(response, IhbassBean.class);

                    if (commentModel != null) {
                        if (commentModel.getCode() == 0) {
                            List<IhbassBean.PageBean.RecordsBean> commentBeanList = commentModel.getPage().getRecords();
                            if (commentBeanList != null && commentBeanList.size() > 0) {
                                // The true flag appends this page. A full page of ten leaves
                                // paging open, and an empty next page then sets the no-more
                                // footer.
                                commentAdapter.setCommentData(commentBeanList, true);
                                lastCommentId = commentBeanList.get(commentBeanList.size() - 1).getId() + "";
                                if (commentBeanList.size() < 10) {
                                    showNoMore();
                                }
                            } else {
                                showNoMore();
                            }
                        }
                    }
                }
            });
        }
    }

    private void showNoMore() {
        noMoreComment = true;
        // Footer type 1 goes with noMoreComment = true, and type 0 in showLoadMore with false.
        commentAdapter.setFooterType(1);
    }

    private void showLoadMore() {
        noMoreComment = false;
        commentAdapter.setFooterType(0);
    }


    public void sendComment() {
        String commentMsg = mEditText.getText().toString().trim();
        // Blank or whitespace-only text sends nothing and leaves the editor open.
        if (!commentMsg.equals("")) {
            SjOkhttpUtils.showLoading(context);
            Map<String, String> params = new HashMap();
            params.put("brandId", brandId);

            // Same storeId rule as the list requests, so a whole-city comment is saved under the
            // brand alone.
            if (storeId != null && !storeId.contains(",")) {
                params.put("storeId", storeId);
            }
            params.put("content", commentMsg);
            PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constants.INTERFACE_URL + "/api/interchange/save").
                    addHeader("token", token);
            postFormBuilder.params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(context, "评论失败", Toast.LENGTH_SHORT).show();
                    hideEditView();
                    SjOkhttpUtils.cancleLoading();
                }

                @Override
                public void onResponse(String response, int id) {
                    SjOkhttpUtils.cancleLoading();
                    ReplysendModel replyComentModel = new Gson().fromJson(response, ReplysendModel.class);
                    IhbassBean.PageBean.RecordsBean commentReply = replyComentModel.getInterchange();
                    int code = replyComentModel.getCode();
                    // Success needs both code 0 and a positive status on the returned comment; it
                    // is added to the adapter at once rather than reloading the list.
                    if (code == 0 && commentReply.getStatus() > 0) {
                        rvComments.setVisibility(View.VISIBLE);
                        Toast.makeText(context, "评论成功", Toast.LENGTH_SHORT).show();
                        commentAdapter.addComment(commentReply);
                    } else {
                        Toast.makeText(context, replyComentModel.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    // The editor closes after any response, which also clears the text and any
                    // reply target.
                    hideEditView();
                }
            });
        }
    }

    @Override
    public void replyDetail(int position, String commentId, IhbassBean.PageBean.RecordsBean data) {
        // Opens the reply page for result code 123, which onActivityResult uses to update the item
        // at index.
        Intent intent = new Intent(context, NewReplayIhActivity.class);
        intent.putExtra("commentId", commentId);
        intent.putExtra("comment", data);
        intent.putExtra("replyType", "1");
        intent.putExtra("index", position);//拿到那一条的位置
        // This passes the replyId field, not a parameter of this method.
        intent.putExtra("replyId", replyId);//item为回复时，拿到回复id
        intent.putExtra("brandId", brandId);
        intent.putExtra("storeId", storeId);
        startActivityForResult(intent, 123);
    }

    public void replyComment() {
        String commentMsg = mEditText.getText().toString().trim();
        if (!commentMsg.equals("")) {
            SjOkhttpUtils.showLoading(context);
            Map<String, String> params = new HashMap();
            params.put("brandId", brandId);

            if (storeId != null && !storeId.contains(",")) {
                params.put("storeId", storeId);
            }

            params.put("content", commentMsg);
            // An empty replyId means the reply is to the comment itself, so its id becomes the
            // parent; otherwise the parent is the reply being answered. interchangeId below always
            // names the top comment.
            if (replyId.equals("")) {
                // replyId is not null here, because commentId is set only together with replyId
                // and clearReply resets both.
                params.put("parentId", commentId);//回复id
            } else {
                params.put("parentId", replyId);//回复id
            }

            params.put("interchangeId", commentId);//评论id
            PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constants.INTERFACE_URL + "/api/interchange/save").addHeader("token", token);
            postFormBuilder.params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(context, "回复失败", Toast.LENGTH_SHORT).show();
                    hideEditView();
                    SjOkhttpUtils.cancleLoading();
                }

                @Override
                public void onResponse(String response, int id) {
                    SjOkhttpUtils.cancleLoading();
                    ReplyihModel replyComentModel = new Gson().fromJson(response, ReplyihModel.class);
                    IhbassBean.PageBean.RecordsBean.ReplyListBean commentReply = replyComentModel.getInterchange();
                    int code = replyComentModel.getCode();
                    if (code == 0 && commentReply.getStatus() > 0) {
                        Toast.makeText(context, "回复成功", Toast.LENGTH_SHORT).show();
                        // The new reply is added under the comment at the position recorded by
                        // clickReply.
                        commentAdapter.addReply(position, commentReply);
                    } else {
                        Toast.makeText(context, replyComentModel.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    hideEditView();
                }
            });
        }

    }

    public void likeComment(final int position, final String commentId, final String toUname, final String toUid) {

        // Opens InhisActivity for the comment's author, using the token and id from UserInfo
        // rather than the intent extras, then clears the reply target.
        Intent intent = new Intent(context, InhisActivity.class);
        intent.putExtra("toid", toUid);
        intent.putExtra("tostortid", commentId);
        intent.putExtra("brandId", brandId);
        intent.putExtra("toname", toUname);
        intent.putExtra("token", UserInfo.getToken());
        intent.putExtra("userId", UserInfo.getUid());
        context.startActivity(intent);
        clearReply();
    }

    @Override
    public void clickPrise(int position, String commentId, String toUname, String toUid) {
        // These fields are reset by clearReply inside likeComment, so no reply state remains after
        // this call.
        this.position = position;
        this.commentId = commentId;
        this.toUid = toUid;
        this.toUname = toUname;
        this.replyId = "";
        likeComment(position, commentId, toUname, toUid);

    }

    @Override
    public void clickReply(int position, String commentId, String toReplyId, String toUname, String toUid) {

        // Recording the target before showEditView makes its hint read "回复" plus the name, and a
        // non-null commentId makes the Enter key post a reply.
        this.position = position;
        this.commentId = commentId;
        this.toUid = toUid;
        this.toUname = toUname;
        this.replyId = toReplyId;
        showEditView();
    }

    /**
     * 删除评论
     */
    private void removeComment(final int position, final String commentId) {
        // Nothing is sent while offline; only a toast is shown.
        boolean isNetworkConnected = InterNetStateUtils.isNetworkConnected(context);
        if (isNetworkConnected) {
            // Like removeReply, the row is removed only after a response containing "success".
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("id", commentId);//id就是每次改变状态的那一条评论的id
            // Status -1 marks the comment deleted on the server through the same update endpoint
            // used for replies.
            formBuilder.add("status", -1 + "");//状态（默认1；-1删除）
            OkHttpUtils.put().url(Constants.INTERFACE_URL + "/api/interchange/update").addHeader("token", token).
                    requestBody(formBuilder.build()).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    // Success is detected by the response text containing "success"; the row is
                    // then removed at the position the dialog was opened for.
                    if (response.contains("success")) {
                        commentAdapter.delComment(position);
                        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(context, "请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 根据回复id 查询当前最新的回复列表
     */
    private void loadReplyListById(final int position, final String commentId) {

        // A missing or empty id makes no request and leaves isLoadingMore unchanged.
        if (commentId == null || commentId.equals("")) {
            return;
        }
        isLoadingMore = true;
        OkHttpUtils.get().
                url(Constants.INTERFACE_URL + "/api/interchange/interchangeDetail_20190304").
                addHeader("token", token).
                addParams("id", commentId).
                addParams("size", "3").
                build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        isLoadingMore = false;

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("删除回复", "补齐" + commentId + "下" + response);
                        IhreplayBean replyDetail = new Gson().fromJson(response, IhreplayBean.class);

                        if (replyDetail != null) {
                            if (replyDetail.getCode() == 0) {
                                List<IhbassBean.PageBean.RecordsBean.ReplyListBean> replyList = replyDetail.getPage().getRecords();
                                // An empty result leaves the item's replies as they were.
                                if (replyList != null && replyList.size() > 0) {
                                    commentAdapter.updateItemReply(position, replyList);
                                }
                            }
                        }
                        isLoadingMore = false;
                    }
                });
    }

    private void showEditView() {
        // Opening the editor shows the input row, the bottom mask and the host activity's two top
        // masks, which cover the rest of the screen so a tap outside can close it.
        llRealEdit.setVisibility(View.VISIBLE);
        vMeng.setVisibility(View.VISIBLE);
        ih_rankings.setVisibility(View.GONE);
        context.top_meng.setVisibility(View.VISIBLE);
        context.top_meng_two.setVisibility(View.VISIBLE);

        mEditText.setEnabled(true);
        if (toUname != null && !toUname.equals("")) {
            mEditText.setHint("回复 " + toUname);
        } else {
            mEditText.setHint("发表你的评论...");
        }

        // Focus and the keyboard are requested 100 ms later, and the keyboard call is made only
        // when SoftKeyboardUtils reports it as not showing.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEditText.requestFocus();
                if (!SoftKeyboardUtils.isSoftShowing(context)) {
                    SoftKeyboardUtils.showORhideSoftKeyboard(context);
                }
            }
        }, 100);
    }

    private void hideEditView() {
        context.top_meng.setVisibility(View.GONE);
        context.top_meng_two.setVisibility(View.GONE);

        // Moving focus to the row takes it off the text box before the keyboard is hidden.
        llRealEdit.requestFocus();//隐藏虚拟键盘
        vMeng.setVisibility(View.GONE);
        mEditText.setText("");
        mEditText.setHint("发表你的评论...");
        SoftKeyboardUtils.hideSystemSoftKeyboard(context);
        // Clearing the reply target here makes the next focus on the box start a new comment.
        clearReply();
        // The rankings button returns 200 ms after the editor closes.
        llRealEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                ih_rankings.setVisibility(View.VISIBLE);
            }
        }, 200);
    }

    private void clearReply() {
        position = -1;
        // A null commentId is what switches the Enter and focus handlers back to new-comment mode.
        commentId = null;
        toUid = "";
        toUname = "";
        replyId = "";
    }


    /**
     * Mirrors removeComment for a single reply: an offline check, a PUT with status -1, then
     * removal of the reply at replyIndex under the comment at position.
     */
    private void removeReply(final int position, final int replyIndex, String replyId) {
        boolean isNetworkConnected = InterNetStateUtils.isNetworkConnected(context);
        if (isNetworkConnected) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("id", replyId);//id就是每次改变状态的那一条回复的id
            formBuilder.add("status", -1 + "");//状态（默认1；-1删除）
            OkHttpUtils.put().url(Constants.INTERFACE_URL + "/api/interchange/update").addHeader("token", token).
                    requestBody(formBuilder.build()).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    // Only a response containing "success" removes the reply and shows a toast;
                    // any other response or an error leaves the list unchanged with no message.
                    if (response.contains("success")) {
                        commentAdapter.delReply(position, replyIndex);
                        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(context, "请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }


}
