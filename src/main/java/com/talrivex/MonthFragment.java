package com.talrivex;

import android.support.v7.widget.RecyclerView;

import com.talrivex.adapter.MonthFragmentadapter;
import com.talrivex.model.RankingBean;
import com.talrivex.view.PersonalViewpager;

import java.util.List;

/**
 * The rankings' month page: WeekFragment's page with ranking records fetched with type 3, registered
 * with the pager at slot 2, in MonthFragmentadapter.
 */
public class MonthFragment extends WeekFragment {

    private MonthFragmentadapter adapterFragment;

    public MonthFragment(PersonalViewpager rankings_viewpager, String brandid, String token,String userId) {
        super(rankings_viewpager, brandid, token, userId, 2, "3");
    }

    @Override
    protected RecyclerView.Adapter createAdapter(List<RankingBean.RecordsBean.ListBean> data) {
        return adapterFragment = new MonthFragmentadapter(getContext(),data,token,brandid,userId);
    }

    @Override
    protected void addDataList(List<RankingBean.RecordsBean.ListBean> data) {
        adapterFragment.addDataList(data);
    }
}
