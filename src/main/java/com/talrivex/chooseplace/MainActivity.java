/*
 * Two-step region picker: shows a province list sorted by the first letter of each English name,
 * with a side letter bar for jumping, and on a tap slides in a CoverFragment listing that
 * province's child regions. onCreate starts the province request and builds ProvinceAdapter over
 * the shared places list, which the callback fills, sorts and redraws. Only one CoverFragment is
 * created; later taps show it again and reload it through getCity. Choosing a child region calls
 * callBackData, which returns the remembered province name, the city and its region id to the
 * caller with result code 10086.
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
import android.widget.ListView;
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
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

public class MainActivity extends CheckPermissionsActivity {

    private ListView provinceList;
    private ImageButton ib;
    private FragmentManager mFragmentManager;
    private TextView mTitle, tvCenterDialog;
    /**
     * Filled and sorted by the request callback and displayed by ProvinceAdapter, which wraps this
     * same list.
     */
    List<Place> places = new ArrayList<>();
    private ProvinceAdapter provinceAdapter;
    private ProvinceAdapter.TopLocation topLocation;
    /**
     * Created on the first row tap and kept for the rest of the activity; it is hidden, not
     * removed, when dismissed.
     */
    private CoverFragment mCoverFragment;
    /**
     * Province whose children are shown; callBackData reads its name, so a row tap must set it
     * before a child region is picked.
     */
    private Place choosedPlace;
    private static final String TOKEN_HAVE_NOT_LOCATION = "选择城市";
    private static final String TOKEN_HAVE_LOCATION = "选择城市";
    private SideBar sidebar;
    private String token;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mTitle = (TextView) findViewById(R.id.tv_title);

        Intent data = getIntent();
        if (data != null && data.getExtras() != null) {
            mTitle.setText(data.getStringExtra("title"));
            token = data.getStringExtra("title");
        }

        provinceList = (ListView) findViewById(R.id.listView);
        provinceList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        sidebar = (SideBar) findViewById(R.id.choose_province_frag_sidebar);
        tvCenterDialog = (TextView) findViewById(R.id.tv_center_dialog);

        ib = (ImageButton) findViewById(R.id.choose_p_back);


        mFragmentManager = getFragmentManager();
        // The request starts before the adapter exists; the callback calls
        // provinceAdapter.notifyDataSetChanged, so it relies on the field being assigned by then.
        initDate();

        provinceAdapter = new ProvinceAdapter(MainActivity.this, places);
        provinceList.setAdapter(provinceAdapter);

        sidebar.setTextView(tvCenterDialog);
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                // The letter is matched against the upper-cased first char of each py; -1 leaves
                // the list where it is.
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
                // Returns the launching intent with code 10086 and no province or city extras
                // added.
                setResult(10086, intent);
                finish();
            }
        });
    }

    /**
     * 初始化数据投
     */
    private void initDate() {
        // The "##" placeholder is filled with 1, the parent id whose children form the province
        // list.
        OkHttpUtils.get().url(Constants.FIND_PROVINCE.replace("##", "1")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("MainActivity", "province request failed", e);
                Toast.makeText(MainActivity.this, "省份加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("MainActivity", response);
                ResponseModel responseModel = new Gson().fromJson(response, ResponseModel.class);
                List<SysRegionVO> sysRegionVOS = responseModel.getList();
                for (int i = 0; i < sysRegionVOS.size(); i++) {
                    SysRegionVO sysRegionVO = sysRegionVOS.get(i);
                    // py is the first character of regionNameEn, so that name must be non-empty; a
                    // name starting with "G" gives py "G", which drives sort order and section
                    // headers.
                    places.add(new Place(sysRegionVO.getRegionName(),
                            sysRegionVO.getRegionNameEn().substring(0, 1), sysRegionVO.getRegionNameEn(), sysRegionVO.getRegionId().intValue()));
                }
                // Place.compareTo orders by py alone, so provinces sharing a first letter keep
                // their response order.
                Collections.sort(places);
                provinceAdapter.notifyDataSetChanged();
            }
        });
    }

    class ProvinceAdapter extends MBaseAdapter<Place, AbsListView> {
        public ProvinceAdapter(Context context, List<Place> list) {
            super(context, list);
            // Empties the activity's places list, which this adapter wraps, before the callback
            // appends to it.
            list.clear();
        }

        public int getSectionForPosition(int position) {
            return list.get(position).py.charAt(0);
        }

        /**
         * Returns the index of the first row whose upper-cased py starts with the given char code,
         * or -1; e.g. rows A, G, G give 1 for 'G'.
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
                convertView = View.inflate(MainActivity.this, R.layout.choose_brand_frag_item, null);
                topLocation = new TopLocation(convertView);
            }
            final Place item = (Place) getItem(position);
            final ProvinceAdapter.TopLocation viewHolder = (TopLocation) convertView.getTag();

            viewHolder.provinceIndex.setText(item.py);
            viewHolder.provinceName.setText(item.name);
            // Hidden on every bind, recycled rows included.
            viewHolder.refresh.setVisibility(View.GONE);
            int section = Character.toUpperCase(getSectionForPosition(position));
            // Shows the letter header only on the first row of each letter group.
            if (position == getPositionForSection(section)) {
                viewHolder.provinceIndex.setVisibility(View.VISIBLE);
                viewHolder.provinceIndex.setText(item.py);
            } else {
                viewHolder.provinceIndex.setVisibility(View.GONE);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = 0;
                    // The first tap creates the fragment and adds it into R.id.fm with slide
                    // animations; later taps only show the existing one.
                    if (mCoverFragment == null) {
                        if (position == 0){
                            // On row 0, taps are ignored while its text equals either of the two
                            // status strings; otherwise the code looks for a later row with the
                            // same name and takes its id and place, the last match winning.
                            if (viewHolder.provinceName.getText().equals("定位中....") || viewHolder.provinceName.getText().equals("定位失败")){
                                return;
                            }
                            stopRotate(viewHolder.refresh);
                            String s = places.get(0).name;
                            for (int i = 1; i < places.size(); i++) {
                                if (places.get(i).name.equals(s)) {
                                    id = places.get(i).id;
                                    choosedPlace = places.get(i);
                                }
                            }
                        }

                        // This id only goes into the fragment's "index" argument; the list
                        // contents come from getCity below.
                        mCoverFragment = CoverFragment.newInstance(id);
                        mFragmentManager.beginTransaction().setCustomAnimations(
                                R.animator.fragment_slide_right_in,
                                R.animator.fragment_slide_left_out,
                                R.animator.fragment_slide_left_in,
                                R.animator.fragment_slide_right_out
                        ).add(R.id.fm, mCoverFragment).commit();
                    } else {
                        mFragmentManager.beginTransaction().setCustomAnimations(
                                R.animator.fragment_slide_right_in,
                                R.animator.fragment_slide_left_out,
                                R.animator.fragment_slide_left_in,
                                R.animator.fragment_slide_right_out
                        ).show(mCoverFragment).commit();
                    }
                    // Rows with id 0 open or show the fragment without reloading it or changing
                    // choosedPlace; otherwise the fragment fetches that id's children.
                    if (places.get(position).id != 0) {
                        mCoverFragment.getCity(places.get(position).id);
                        choosedPlace = places.get(position);
                    }
                }
            });
            return convertView;
        }

        class TopLocation {

            TextView provinceIndex;
            TextView provinceName;
            ImageView refresh;

            public TopLocation(View view) {
                provinceIndex = (TextView) view.findViewById(R.id.tv_province_index);
                provinceName = (TextView) view.findViewById(R.id.tv_province_name);
                refresh = (ImageView) view.findViewById(R.id.freash_img);
                // Clicking the icon starts its rotation; stopRotate is called when row 0 is
                // tapped.
                refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) { startRotate(refresh);
                    }
                });

                view.setTag(this);
            }

        }
    }

    /**
     * Called by CoverFragment with the picked child region; adds the province name from
     * choosedPlace, the city name and REGION_ID to the launching intent and finishes with code
     * 10086.
     */
    public void callBackData(String city, int id) {
        Intent intent = getIntent();
        intent.putExtra("provinces", choosedPlace.name);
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
     * Loads the rotation animation and runs it at constant speed on the given image until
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
