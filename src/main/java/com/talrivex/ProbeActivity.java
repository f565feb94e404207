/*
 * Shows a paged list of shop-visit activities fetched by HTTP GET and lets the user pull to
 * refresh or scroll to load more. onCreate wires the list to the adapter and requests page 1, and
 * the refresh/load-more listener moves the shared page counter current before each call to
 * loadPage. The response callback parses the JSON and clears the adapter or appends records to it,
 * while the error callback rolls the counter back.
 */
package com.talrivex;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.talrivex.adapter.ProbeAdapter;
import com.talrivex.constants.Constants;
import com.talrivex.model.ProbeBean;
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

//探店活动列表
public class ProbeActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView probe_recy;
    private ImageButton probe_back;
    private SmartRefreshLayout probe_smart;
    private ProbeAdapter probeAdapter;
    /**
     * 1-based number of the last page requested; both the listener and the callbacks in loadPage
     * read and change it.
     */
    private int current = 1;
    private List<ProbeBean.PageBean.RecordsBean> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_probe);
        StatusUtil.StatusBarLightMode(this);
        probe_recy = (RecyclerView) findViewById(R.id.probe_recy);
        probe_back = (ImageButton) findViewById(R.id.probe_back);
        probe_smart = (SmartRefreshLayout) findViewById(R.id.probe_smart);
        probe_back.setOnClickListener(this);

        probeAdapter = new ProbeAdapter(this, data);
        probe_recy.setAdapter(probeAdapter);
        probe_recy.setLayoutManager(new LinearLayoutManager(this));
        probe_recy.setHasFixedSize(true);
        SjOkhttpUtils.showLoading(ProbeActivity.this);
        // The loading indicator shown just before this first request is dismissed in either
        // callback of loadPage.
        loadPage(current);
        probe_smart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter moves ahead before the request; onError moves it back if that page
                // fails.
                current++;
                loadPage(current);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                current = 1;
                loadPage(current);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.probe_back:
                finish();
                break;
        }
    }

    private void loadPage(final int pager) {
        OkHttpUtils.get()
                .url(Constants.INTERFACE_URL + "/api/news/shopList")
                .addParams("current", "" + pager)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("ProbeActivity", e.toString());
                // Rolls back only a failed load-more whose page is still current: if page 3 fails,
                // current goes back to 2, so the next load-more asks for 3 again. A refresh that
                // set current to 1 in the meantime makes current differ from pager, so current is
                // left alone.
                if (pager > 1 && current == pager) {
                    current--;
                }
                SjOkhttpUtils.cancleLoading();
                // Both indicators are stopped because the callback does not know whether a refresh
                // or a load-more started it.
                probe_smart.finishRefresh();
                probe_smart.finishLoadMore();
            }

            @Override
            public void onResponse(String response, int id) {
                SjOkhttpUtils.cancleLoading();
                probe_smart.finishRefresh();
                probe_smart.finishLoadMore();
                Gson gson = new Gson();
                ProbeBean mapShop = gson.fromJson(response, ProbeBean.class);
                int code = mapShop.getCode();
                // Page 1 clears the list before any check of code, so a page-1 reply with a
                // nonzero code leaves the list empty. On a later page, fewer than 10 records (for
                // example 7) calls gonelist.
                if (pager == 1) {
                    probeAdapter.clearlist();
                } else if (mapShop.getPage() != null && mapShop.getPage().getRecords() != null
                        && mapShop.getPage().getRecords().size() < 10) {
                    probeAdapter.gonelist();
                }
                // Records are appended only when code is 0 and the record list is non-null and
                // non-empty.
                if (code == 0) {
                    ProbeBean.PageBean page = mapShop.getPage();
                    List<ProbeBean.PageBean.RecordsBean> records = page.getRecords();
                    if (records != null && records.size() != 0) {
                        if (pager == 1) {
                        }
                        probeAdapter.addDataList(records);
                    }
                }
            }
        });
    }
}
