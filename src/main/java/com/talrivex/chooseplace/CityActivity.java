/*
 * Shows a region list fetched from the server, sorted by a short index key, with a side letter bar
 * that jumps to the first row of a letter, and returns the chosen region to the caller. onCreate
 * starts the request in initDate and then builds ProvinceAdapter over the shared places list. The
 * response callback appends Place objects, sorts them and tells the adapter to redraw. Tapping a
 * row or the extra entry on row 0 goes through callBackData, which puts the city name and region
 * id on the launching intent and finishes with result code 10086. The back button and system back
 * return that intent with the same code but no added extras.
 */
package com.talrivex.chooseplace;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talrivex.R;
import com.talrivex.constants.Constants;
import com.talrivex.model.CityBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

public class CityActivity extends CheckPermissionsActivity {
    /**
     * Shared between the network callback, which fills and sorts it, and ProvinceAdapter, which
     * displays it; both hold this same list object.
     */
    List<Place> places = new ArrayList<>();
    private ListView provinceList;
    private ImageButton ib;
    private FragmentManager mFragmentManager;
    private TextView mTitle, tvCenterDialog;
    private ProvinceAdapter provinceAdapter;
    /**
     * Holder of the most recently inflated row; each row reads its own holder back from its view
     * tag.
     */
    private ProvinceAdapter.TopLocation topLocation;
    private CoverFragment mCoverFragment;
    private Place choosedPlace;
    private static final String TOKEN_HAVE_NOT_LOCATION = "切换城市";
    private static final String TOKEN_HAVE_LOCATION = "切换城市";
    private SideBar sidebar;
    private String token;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        mTitle = (TextView) findViewById(R.id.tv_title);
        Intent data = getIntent();
        if (data != null && data.getExtras() != null) {
            mTitle.setText(data.getStringExtra("title"));
            // The "title" extra feeds both the header text and token.
            token = data.getStringExtra("title");
        }
        provinceList = (ListView) findViewById(R.id.listView);
        provinceList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        sidebar = (SideBar) findViewById(R.id.choose_province_frag_sidebar);
        tvCenterDialog = (TextView) findViewById(R.id.tv_center_dialog);
        ib = (ImageButton) findViewById(R.id.choose_p_back);
        mFragmentManager = getFragmentManager();
        // The request starts before the adapter is created; its callback writes into places and
        // then calls provinceAdapter.notifyDataSetChanged, so it relies on the field having been
        // assigned by the time the response is handled.
        initDate();

        provinceAdapter = new ProvinceAdapter(CityActivity.this, places);
        provinceList.setAdapter(provinceAdapter);

        sidebar.setTextView(tvCenterDialog);
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                // The letter's first char is compared with the upper-cased first char of each py,
                // so only upper-case letters or symbols from the side bar can match; -1 means no
                // row starts with it and the list stays where it is.
                int position = provinceAdapter.getPositionForSection(letter.charAt(0));
                if (position != -1) {
                    provinceList.setSelection(position);
                }
            }
        });
        ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                // Hands back the same intent the activity was started with, so the caller sees
                // code 10086 without city or REGION_ID extras.
                setResult(10086, intent);
                finish();
            }
        });
    }

    /**
     * 初始化数据投
     */
    private void initDate() {
        // Expects a JSON body matching CityBean; on failure only a log line and a toast are shown,
        // and places stays empty.
        OkHttpUtils.get().url(Constants.INTERFACE_URL + "api/sysregion/findRegionForBrandStore").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("CityActivity", "chuo");
                Toast.makeText(CityActivity.this, "城市加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("CityActivity", response);
                CityBean responseModel = new Gson().fromJson(response, CityBean.class);
                List<CityBean.ListBean> sysRegionVOS = responseModel.getList();
                Log.d("size1", sysRegionVOS.size() + "");
                for (int i = 0; i < sysRegionVOS.size(); i++) {
                    CityBean.ListBean sysRegionVO = sysRegionVOS.get(i);
                    // regionShortnameEn becomes py, the key used for sorting and section headers;
                    // regionNameEn is kept as pinyin and regionId as id.
                    places.add(new Place(sysRegionVO.getRegionName(), sysRegionVO.getRegionShortnameEn(),
                            sysRegionVO.getRegionNameEn(), sysRegionVO.getRegionId()));
                }
                // Sorting uses Place.compareTo, which looks only at py, so entries with the same
                // py keep their response order.
                Collections.sort(places);
                provinceAdapter.notifyDataSetChanged();
            }
        });
    }

    class ProvinceAdapter extends MBaseAdapter<Place, AbsListView> {
        public ProvinceAdapter(Context context, List<Place> list) {
            super(context, list);
            // Empties the list it wraps, which is the activity's places list, before the response
            // callback has appended anything.
            list.clear();
            Log.d("size2", list.size() + "");
        }

        /**
         * Returns the char code of the row's first py character, e.g. 66 for py "B".
         */
        public int getSectionForPosition(int position) {
            return list.get(position).py.charAt(0);
        }

        /**
         * Linear scan for the first row whose upper-cased py starts with the given char code;
         * returns -1 when none does or the list is empty. With py values A, B, B at positions 0 to
         * 2, section 'B' gives 1.
         */
        public int getPositionForSection(int sectionIndex) {
            int section = -1;
            for (int i = 0; i < getCount(); i++) {
                String sortStr = list.get(i).py;
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == sectionIndex) {
                    section = i;
                    break;
                } else {
                    section = -1;
                }
            }
            return section;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup p) {
            if (convertView == null) {
                convertView = View.inflate(CityActivity.this, R.layout.choose_brand_frag_items, null);
                topLocation = new ProvinceAdapter.TopLocation(convertView);
            }
            final Place item = (Place) getItem(position);
            // The holder was attached as the tag by the TopLocation constructor when the row was
            // inflated.
            final ProvinceAdapter.TopLocation viewHolder = (TopLocation) convertView.getTag();

            viewHolder.provinceIndex.setText(item.py);
            viewHolder.provinceName.setText(item.name);
            // Reset to GONE on every bind because a recycled row may still show the extras turned
            // on for position 0.
            viewHolder.qgitem.setVisibility(View.GONE);
            viewHolder.city_xm.setVisibility(View.GONE);
            viewHolder.city_xmm.setVisibility(View.GONE);
            if (position == 0) {
                viewHolder.qgitem.setVisibility(View.VISIBLE);
                viewHolder.city_xm.setVisibility(View.VISIBLE);
                viewHolder.city_xmm.setVisibility(View.VISIBLE);
            }
            // A letter header shows only on the first row of its group: with B rows at 1 and 2,
            // row 1 shows the header and row 2 hides it.
            int section = Character.toUpperCase(getSectionForPosition(position));
            if (position == getPositionForSection(section)) {
                viewHolder.provinceIndex.setVisibility(View.VISIBLE);
                viewHolder.provinceIndex.setText(item.py);
            } else {
                viewHolder.provinceIndex.setVisibility(View.GONE);
            }
            viewHolder.city_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callBackData(item.name, item.id);
                }
            });
            viewHolder.qgitem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The extra entry on row 0 returns this fixed name with region id 1 instead of
                    // a list entry.
                    callBackData("全国", 1);
                }
            });
            return convertView;
        }

        class TopLocation {

            TextView provinceIndex;
            TextView provinceName;
            LinearLayout qgitem;
            TextView city_xm;
            LinearLayout city_item;
            TextView city_xmm;

            public TopLocation(View view) {
                provinceIndex = (TextView) view.findViewById(R.id.tv_province_index);
                provinceName = (TextView) view.findViewById(R.id.tv_province_name);
                qgitem = (LinearLayout) view.findViewById(R.id.qg_xm);
                city_xm = (TextView) view.findViewById(R.id.city_xm);
                city_item = (LinearLayout) view.findViewById(R.id.city_item);
                city_xmm = (TextView) view.findViewById(R.id.city_xmm);
                view.setTag(this);
            }

        }
    }

    /**
     * Writes provinces as an empty string plus the chosen city and REGION_ID onto the launching
     * intent, then finishes with code 10086.
     */
    public void callBackData(String city, int id) {
        Intent intent = getIntent();
        intent.putExtra("provinces", "");
        intent.putExtra("city", city);
        intent.putExtra("REGION_ID", id);
        setResult(10086, intent);
        finish();

    }

    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        setResult(10086, intent);
        finish();
    }


    /**
     * Loads the rotation animation resource and runs it at constant speed on the given image until
     * stopRotate clears it.
     */
    public void startRotate(ImageView refresh) {
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.animator.version_image_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        if (operatingAnim != null) {
            refresh.startAnimation(operatingAnim);
        }
    }

    public void stopRotate(ImageView refresh) {
        refresh.clearAnimation();
    }
}
