package com.talrivex;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.talrivex.adapter.WeekFragmentadapter;
import com.talrivex.constants.Constants;
import com.talrivex.model.RankingBean;
import com.talrivex.utils.SjOkhttpUtils;
import com.talrivex.view.PersonalViewpager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The rankings' week page: ranking records fetched with type 2 for one brand. The root view is
 * registered with the pager at slot 1. MonthFragment is the same page for another slot, type and adapter.
 */
public class WeekFragment extends Fragment {

    private WeekFragmentadapter adapterFragment;
    private RecyclerView recyclerView;
    private List<RankingBean.RecordsBean.ListBean> dataBean=new ArrayList<>();
    private PersonalViewpager rankings_viewpager;
    protected String brandid,token;
    protected String userId;
    private final int slot;
    private final String type;

    public WeekFragment(PersonalViewpager rankings_viewpager, String brandid, String token,String userId) {
        this(rankings_viewpager, brandid, token, userId, 1, "2");
    }

    protected WeekFragment(PersonalViewpager rankings_viewpager, String brandid, String token,String userId, int slot, String type) {
        this.rankings_viewpager = rankings_viewpager;
        this.brandid=brandid;
        this.token=token;
        this.userId = userId;
        this.slot = slot;
        this.type = type;
    }

    protected RecyclerView.Adapter createAdapter(List<RankingBean.RecordsBean.ListBean> data) {
        return adapterFragment = new WeekFragmentadapter(getContext(),data,token,brandid,userId);
    }

    protected void addDataList(List<RankingBean.RecordsBean.ListBean> data) {
        adapterFragment.addDataList(data);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.day_layout, container, false);
        rankings_viewpager.setObjectForPosition(view, slot);
        recyclerView=(RecyclerView)view.findViewById(R.id.recycler_fragment);

        recyclerView.setAdapter(createAdapter(dataBean));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        return view;
    }

    /**
     * Loads the ranking list once the activity exists, unless data is already present.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fetch runs only while the list is empty. After a non-empty response the list stays
        // filled, so rebuilding the view does not request again.
        if(dataBean.size()<=0) {
            initData();
        }
    }

    private void initData() {
        SjOkhttpUtils.showLoading(getActivity());
        OkHttpUtils.get().url(Constants.INTERFACE_URL+"/api/erp/getTopByReport")
                .addHeader("token",token)
                .addParams("id",brandid)
                .addParams("type",type)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("WeekFragment", e.toString());
                SjOkhttpUtils.cancleLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                // The loading dialog is dismissed before parsing, so a response that fails to
                // parse cannot leave it on screen.
                SjOkhttpUtils.cancleLoading();
                Gson gson = new Gson();
                RankingBean rankingBean=gson.fromJson(response,RankingBean.class);
                int code=rankingBean.getCode();
                // Only code 0 is accepted. Any other code, null records, a null list or an empty
                // list leaves the adapter untouched.
                if (code==0){
                    RankingBean.RecordsBean records=rankingBean.getRecords();
                    if(records!=null&&records.getList()!=null){
                        // The field is replaced by the response list. An empty response therefore
                        // leaves it empty, and the next onActivityCreated fetches again.
                        dataBean = records.getList();
                        if (dataBean!=null&&dataBean.size()!=0){
                            addDataList(dataBean);
                        }
                }
                }
            }
        });
    }

    /**
     * Called when the page is scrolled to its end. getTopByReport answers with the whole list at
     * once, so there is no further page to fetch.
     */
    public void loadMore(){
    }
}
