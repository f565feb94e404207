/*
 * Shows the signed-in user's questions as a paged list that grows on pull-up and starts over on
 * pull-down. loadPage asks the my_question endpoint for one page, sending the user's token. Page 1
 * empties the adapter first, and every successful page is appended to it. When page 1 has records,
 * isshowDig makes a second request and hands its boolean flag to the adapter; an empty first page
 * swaps the list for an empty-state layout. The back icon and the system back both call
 * CommModule.myquest() before finishing.
 */
package com.talrivex;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.talrivex.adapter.MyquesAdapter;
import com.talrivex.communication.CommModule;
import com.talrivex.constants.Constants;
import com.talrivex.model.MyisshowBean;
import com.talrivex.model.MyquesBean;
import com.talrivex.single.UserInfo;
import com.talrivex.utils.SjOkhttpUtils;
import com.talrivex.utils.StatusUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 我的问题
 */
public class MyQuestionsActivity extends AppCompatActivity {

    private ImageView my_back;
    private SmartRefreshLayout my_smar;
    private RecyclerView qus_recy;

    private MyquesAdapter myquesAdapter;
    /**
     * Page number of the latest request, starting at 1. Load-more raises it before asking, refresh
     * resets it to 1, and a failed load-more lowers it again.
     */
    private int current = 1;
    private LinearLayout ll_empty_my;
    /**
     * Backing list handed to the adapter at construction; after that the adapter fills and clears
     * it through addDataList and clearlist.
     */
    List<MyquesBean.DataBean.RecordsBean> dataBean = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_questions);
        StatusUtil.StatusBarLightMode(this);
        ll_empty_my=findViewById(R.id.ll_empty_my);
        my_back = findViewById(R.id.my_back);
        my_smar = findViewById(R.id.my_smar);
        qus_recy = findViewById(R.id.qus_recy);
        myquesAdapter = new MyquesAdapter(this, dataBean);
        qus_recy.setAdapter(myquesAdapter);
        qus_recy.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        qus_recy.setHasFixedSize(true);

        // The first page is requested before the refresh listener is attached, so the initial list
        // appears without a pull gesture.
        loadPage(current);
        my_smar.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is advanced before the call, so a pull-up with current at 2
                // requests page 3.
                current++;
                loadPage(current);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The adapter flag is switched off before reloading. It comes back on only if
                // isshowDig runs after page 1 returns records and the server answers true.
                myquesAdapter.setIsshow(false);
                current = 1;
                loadPage(current);

            }
        });
        my_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommModule.myquest();
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        CommModule.myquest();
        finish();
        super.onBackPressed();
    }

    /**
     * Sends pager as the currentPage parameter. The callbacks use this captured pager rather than
     * current, so each response knows which page it answers even if current has moved since.
     */
    private void loadPage(int pager) {
        OkHttpUtils.get()
                .url(Constants.INTERFACE_URL + "/api/comment/my_question")
                .addHeader("token", UserInfo.getToken())
                .addParams("currentPage", pager + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("MyQuestionsActivity", e.toString());
                        SjOkhttpUtils.cancleLoading();
                        my_smar.finishRefresh();
                        my_smar.finishLoadMore();
                        // Undoes the advance made by onLoadMore. Pulling up from page 2 sets
                        // current to 3; if page 3 fails, current drops back to 2 and the next
                        // pull-up asks for page 3 again. The current == pager test leaves current
                        // alone when a refresh has already reset it to 1.
                        if (pager > 1 && current == pager) {
                            current--;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("MyQuestionsActivity", response);
                        SjOkhttpUtils.cancleLoading();
                        my_smar.finishRefresh();
                        my_smar.finishLoadMore();
                        Gson gson = new Gson();
                        MyquesBean mapShop = gson.fromJson(response, MyquesBean.class);
                        int code = mapShop.getCode();
                        // Page 1 replaces the whole list, so the adapter is cleared before
                        // anything is appended below. Records are read null-safely here, so
                        // missing or empty data leads to the empty-state layout and not to the
                        // flag request.
                        if (pager == 1) {
                            myquesAdapter.clearlist();
                            List<MyquesBean.DataBean.RecordsBean> records = mapShop.getData() == null ? null : mapShop.getData().getRecords();

                            if (records!=null&&records.size() > 0) {

                                isshowDig();
                            } else {
                                ll_empty_my.setVisibility(View.VISIBLE);
                                my_smar.setVisibility(View.GONE);
                            }

                        }

                        // Records are appended for every page, page 1 included, but only when the
                        // code is 0 and the page holds at least one record. An empty later page
                        // leaves the list unchanged.
                        if (code == 0) {
                            MyquesBean.DataBean page = mapShop.getData();
                            List<MyquesBean.DataBean.RecordsBean> records = page.getRecords();
                            if (records == null || records.size() == 0) {

                            } else {
                                if (pager == 1) {

                                }
                                myquesAdapter.addDataList(records);

                            }
                        }
                    }

                });
    }

    /**
     * Fetches the flag for the user's questions and passes it to setIsshow. It is called only from
     * page-1 responses that contain records. An error or a non-zero code leaves the flag at its
     * previous value.
     */
    private void isshowDig() {

        OkHttpUtils.get()

                .url(Constants.INTERFACE_URL + "/api/comment/myQuestionConsultStatus")
                .addHeader("token", UserInfo.getToken())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("MyQuestionsActivity", e.toString());
                        SjOkhttpUtils.cancleLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("MyQuestionsActivity", response);
                        SjOkhttpUtils.cancleLoading();
                        Gson gson = new Gson();
                        MyisshowBean myisshowBean = gson.fromJson(response, MyisshowBean.class);

                        int code = myisshowBean.getCode();
                        if (code == 0) {
                            boolean isShow = myisshowBean.isIsShow();
                            myquesAdapter.setIsshow(isShow);


                        }
                    }

                });
    }
}
