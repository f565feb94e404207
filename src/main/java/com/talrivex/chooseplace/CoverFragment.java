/*
 * Holds the child-region list for one parent region and slides in over the province list. getCity
 * clears the current entries, requests the children of the given id and fills mCities when the
 * reply arrives. A sequence counter makes sure only the newest request's reply or error is
 * applied. Tapping a row passes its name and id to the hosting MainActivity's callBackData, and a
 * right fling hides the fragment so the host can show it again later.
 */
package com.talrivex.chooseplace;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talrivex.R;
import com.talrivex.constants.Constants;
import com.talrivex.model.ResponseModel;
import com.talrivex.model.SysRegionVO;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CoverFragment extends Fragment {

    private HSlidableListView mListView;
    private int i;
    private LayoutInflater mLayoutInflater;
    private View view;

    /**
     * The id is stored under the "index" argument and read back into i in onViewCreated.
     */
    public static CoverFragment newInstance(int i) {
        CoverFragment f = new CoverFragment();

        Bundle args = new Bundle();
        args.putInt("index", i);
        f.setArguments(args);

        return f;
    }
    /**
     * Each entry is a one-entry map from region id to region name.
     */
    private List<Map<Integer, String>> mCities = new ArrayList<>();
    /**
     * Incremented by each getCity call; each callback captures its value and drops its result if a
     * newer call has started since.
     */
    private int mRequestSeq;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and reused across calls; it is detached from any old parent
        // before being returned so the framework can attach it again.
        if (view == null) {
            mLayoutInflater = inflater;
            view = inflater.inflate(R.layout.fragment_cover, container, false);
            mListView = (HSlidableListView) view.findViewById(R.id.city_lv);
            mListView.setDividerHeight(0);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    public void getCity(int id){
        // Clearing and notifying first empties the visible list while the new request is in
        // flight.
        mCities.clear();
        if (mListView != null && mListView.getAdapter() != null) {
            ((BaseAdapter) mListView.getAdapter()).notifyDataSetChanged();
        }
        final int seq = ++mRequestSeq;
        // The "##" placeholder in the URL template is replaced by the parent region id.
        OkHttpUtils.get().url(Constants.FIND_PROVINCE.replace("##", String.valueOf(id))).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("CoverFragment", "getCity failed", e);
                if (seq == mRequestSeq && getActivity() != null) {
                    Toast.makeText(getActivity(), "城市加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onResponse(String response, int id) {
                if (seq != mRequestSeq) {
                    return;
                }
                Log.d("CoverFragment",response);
                ResponseModel responseModel = new Gson().fromJson(response, ResponseModel.class);
                List<SysRegionVO> sysRegionVOS = responseModel.getList();
                for (int i = 0; i < sysRegionVOS.size(); i++) {
                    SysRegionVO sysRegionVO = sysRegionVOS.get(i);
                    Map<Integer,String> map = new HashMap<>();
                    // regionId is a boxed number converted to int to key the map.
                    map.put(sysRegionVO.getRegionId().intValue(),sysRegionVO.getRegionName());
                    mCities.add(map);
                }
                ((BaseAdapter) mListView.getAdapter()).notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        i = getArguments().getInt("index");

        // Runs each time the view is created, so a fresh adapter over the same mCities list is set
        // each time.
        mListView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mCities.size();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row view is inflated on every call; convertView is not reused.
                View view = mLayoutInflater.inflate(R.layout.list_item, null);
                TextView tv = (TextView) view.findViewById(R.id.item_tv);
                Map<Integer,String> map = mCities.get(position);
                String name = "";
                int[] ids = {0};
                if (map != null && !map.isEmpty()){
                    // The map holds one entry, so the loop just reads that entry's id and name.
                    for (Integer key : map.keySet()){
                        name = map.get(key);
                        ids[0] = key;
                    }
                    tv.setText(name);
                }
                return view;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The host must be a MainActivity, since the click is forwarded through a cast to
                // it.
                Map<Integer,String> map = mCities.get(position);
                String name = "";
                int[] ids = {0};
                if (map != null && !map.isEmpty()){
                    for (Integer key : map.keySet()){
                        name = map.get(key);
                        ids[0] = key;
                    }
                }
                ((MainActivity)CoverFragment.this.getActivity()).callBackData(name,ids[0]);
            }
        });
        mListView.setOnFlingListener(new HSlidableListView.OnFlingListener() {
            @Override
            public void onLeftFling() {}
            @Override
            public void onRightFling() {
                // Hides rather than removes, so MainActivity's mCoverFragment stays valid and is
                // shown again on the next province tap.
                CoverFragment.this.getActivity().getFragmentManager().beginTransaction().hide(CoverFragment.this).commit();
            }
        });
    }
}
