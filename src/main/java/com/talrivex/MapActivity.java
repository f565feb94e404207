/*
 * Shows a map on which the user checks whether a point is open to a new franchise store of the
 * brand given by the intent's brandId. A one-shot location result, a map tap, a submitted search
 * or a picked input tip each sets the current point. Store data fetched over HTTP then drives
 * store markers, a circle for each store's operating radius, and the bottom panel's allowed or
 * blocked verdict computed in calculateLineDistance. Area data kept in mapShopBean drives district
 * and city count markers, and onCameraChangeFinish swaps between the store, district and city
 * layers by zoom level. Several handlers show or hide the tip list, overlay, map and bottom views
 * together.
 */
package com.talrivex;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiSearch;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.google.gson.Gson;
import com.hyphenate.helpdesk.easeui.ui.BaseChatActivity;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.talrivex.RNViews.Login.LoginActivity;
import com.talrivex.utils.SoftKeyboardUtils;
import com.talrivex.utils.StatusUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MapActivity extends AppCompatActivity implements LocationSource, AMapLocationListener, TextWatcher
        , Inputtips.InputtipsListener, View.OnClickListener, AMap.OnCameraChangeListener
        , AMap.OnMapLoadedListener,
        AdapterView.OnItemClickListener, GeocodeSearch.OnGeocodeSearchListener, AMap.OnMapClickListener {
    /**
     * Map controller taken from mapView in init(). Every listener that touches it is registered in
     * or after installLoacation, so it is set by the time they run.
     */
    private AMap aMap;
    private MapView mapView;
    private RelativeLayout map_liaut;
    private EditText mapselect;//这个是搜索框
    private ListView lv;
    /**
     * Last text seen by onTextChanged; onGetInputtips checks it so that tips arriving after the
     * box was emptied are dropped.
     */
    private String Keyword;//搜索框输入的内容
    private SearchAdapter mAdapter;
    private List<MarketBean> marketList = new ArrayList<>();
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Copy of the rows in the latest successful tip list; onItemClick and Showdot look up the
     * clicked tip here by list position, so it has to stay in step with the adapter.
     */
    private ArrayList<Tip> data = new ArrayList<>();
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    private ImageView iv_zoom_large;
    private ImageView iv_zoom_small;
    private LinearLayout iv_zoom_key;
    private ImageView iv_zoom_key_im;
    /**
     * The point the verdict is computed for. It is set by the location result, a map tap or a
     * geocoded search result, and the recentre buttons move the camera to it.
     */
    private LatLng latLng;
    private MyLocationStyle myLocationStyle;
    private ImageView map_bank;
    /**
     * Store markers; each one is added together with an entry in circles, and clearAllMarker
     * removes both from the map.
     */
    private List<Marker> markers = new ArrayList<>();
    /**
     * City count markers drawn by addMoreMarketprovinces for the zoom tier below 10.
     */
    private List<Marker> markersprovinces = new ArrayList<>();
    /**
     * District count markers drawn by addMoreMarkercity for zoom levels 10 and 11.
     */
    private List<Marker> markercity = new ArrayList<>();
    private List<com.amap.api.maps2d.model.Circle> circles = new ArrayList<>();
    /**
     * Stores from the latest store-list response, read by addMoreMarket and calculateLineDistance;
     * it stays empty until that response arrives.
     */
    private List<MapShopBean.ListBean> list = new ArrayList<>();
    /**
     * Marker for the user-chosen point. Every place that sets it removes the previous one first,
     * so at most one is on the map.
     */
    Marker markersss;
    private TextView map_allow;
    private TextView map_yesorno;
    private TextView map_position;
    private TextView map_position_city;
    private ImageView map_allowno;
    private GeocodeSearch geocoderSearch;
    private String addressName;
    private String brandId;
    private Button map_advisory;
    private Button map_advisory_city;
    private LinearLayout iv_zoom_small_li;
    private LinearLayout iv_zoom_large_li;
    private String token;
    private LinearLayout map_plus_less;
    private LinearLayout map_bottem_city;
    private LinearLayout map_bottem;
    private LinearLayout map_bottem_no;
    private TextView map_allow_city;
    private View map_meng;
    private View overLay;
    /**
     * Set when a search is submitted or a tip is picked; it tells onGeocodeSearched to also fetch
     * area data for the geocoded adcode.
     */
    private boolean setdot = false;
    private LatLng latLngadd;
    /**
     * Area counts for the brand around the current point; null until the first area response, and
     * the district and city tiers draw nothing while it is null.
     */
    private MaporBean mapShopBean;
    /**
     * Last successful location result; its district plus address labels the verdict when the
     * recentre buttons are used.
     */
    private AMapLocation amapLocations;
    /**
     * Runs when the user comes back to this screen, for example from the login screen opened by
     * the advisory buttons, so a token obtained there now opens chat. A null or empty application
     * token keeps the current value.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        // Reads the token from the application object rather than from an intent, because
        // returning to this screen delivers no new intent.
        String str = MainApplication.getInstance().token;
        if (str != null && !str.equals("")) {
            token = str;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        mapView = (MapView) findViewById(R.id.map);
        map_meng = (View)findViewById(R.id.view_overlay);

        // MapView has to receive the activity lifecycle; this call and the forwards in onResume,
        // onPause, onSaveInstanceState and onDestroy cover it.
        mapView.onCreate(savedInstanceState);
        // A first geocoder is created here. Its listener is attached in installLoacation, and
        // GeocodeSearch() later replaces it with a new one.
        geocoderSearch = new GeocodeSearch(this);
        Intent intent = getIntent();
        map_bottem_no = (LinearLayout) findViewById(R.id.map_bottem_no);
        // brandId goes with every HTTP request. The token only decides whether the advisory
        // buttons open chat or login.
        token = intent.getStringExtra("token");
        brandId = intent.getStringExtra("brandId");
        map_allowno = (ImageView) findViewById(R.id.map_allowno);
        map_allow_city = (TextView) findViewById(R.id.map_allow_city);
        map_advisory = (Button) findViewById(R.id.map_advisory);
        map_advisory_city = (Button) findViewById(R.id.map_advisory_city);
        map_bottem_city = (LinearLayout) findViewById(R.id.map_bottem_city);
        map_bottem = (LinearLayout) findViewById(R.id.map_bottem);
        map_allow = (TextView) findViewById(R.id.map_allow);
        map_yesorno = (TextView) findViewById(R.id.map_yesorno);
        map_position = (TextView) findViewById(R.id.map_position);
        map_position_city = (TextView) findViewById(R.id.map_position_city);
        map_bank = (ImageView) findViewById(R.id.map_bank);
        // The back arrow is wired here rather than in installLoacation, so it still works when
        // location permission is denied.
        map_bank.setOnClickListener(this);
        map_plus_less = (LinearLayout) findViewById(R.id.map_plus_less);
        iv_zoom_large = (ImageView) findViewById(R.id.iv_zoom_large);
        iv_zoom_large_li = (LinearLayout) findViewById(R.id.iv_zoom_large_li);
        iv_zoom_small = (ImageView) findViewById(R.id.iv_zoom_small);
        iv_zoom_small_li = (LinearLayout) findViewById(R.id.iv_zoom_small_li);
        iv_zoom_key = (LinearLayout) findViewById(R.id.iv_zoom_key);
        iv_zoom_key_im = (ImageView) findViewById(R.id.iv_zoom_key_im);
        map_liaut = (RelativeLayout) findViewById(R.id.map_liaut);
        mapselect = (EditText) findViewById(R.id.end_select_map);
        lv = (ListView) findViewById(R.id.search_list);
        StatusUtil.StatusBarLightMode(MapActivity.this);
        //判断版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionsUtil.hasPermission(this, needPermissions)) {
                installLoacation();
            } else {
                PermissionsUtil.requestPermission(this, new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        installLoacation();
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permissions) {
                        Toast.makeText(getApplicationContext(), "请手动开启定位权限,使用完整功能", Toast.LENGTH_SHORT).show();
                    }
                }, needPermissions);
            }
        } else {
            installLoacation();
        }

    }

    /**
     * Wires every interactive listener and sets up the map. It runs once, after permission is
     * granted or straight away below API 23. init() has to come before setOnMapClickListener,
     * because init is what assigns aMap.
     */
    private void installLoacation() {

        map_bottem.setOnClickListener(this);
        map_bottem_city.setOnClickListener(this);
        iv_zoom_large.setOnClickListener(this);
        iv_zoom_large_li.setOnClickListener(this);
        map_advisory.setOnClickListener(this);
        map_advisory_city.setOnClickListener(this);
        iv_zoom_small.setOnClickListener(this);
        iv_zoom_small_li.setOnClickListener(this);
        iv_zoom_key.setOnClickListener(this);
        iv_zoom_key_im.setOnClickListener(this);
        mapselect.addTextChangedListener(this);

        // A zero divider height removes the lines between tip rows.
        lv.setDividerHeight(0);
        mAdapter = new SearchAdapter(this);
        lv.setAdapter(mAdapter);
        lv.setOnItemClickListener(this);

        // The overlay covers the map while the search box has focus. Touching it moves focus to
        // the container and hides the keyboard, and returning true consumes the touch so it never
        // reaches the map underneath.
        map_meng.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                map_liaut.requestFocus();
                SoftKeyboardUtils.hideSoftKeyboard(MapActivity.this);

                return true;
            }
        });



        geocoderSearch.setOnGeocodeSearchListener(this);
        init();
        aMap.setOnMapClickListener(this);
        // Overlay visibility follows the search box's focus, so map_liaut.requestFocus() elsewhere
        // also hides the overlay.
        mapselect.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    map_meng.setVisibility(View.VISIBLE);
                } else {
                    map_meng.setVisibility(View.GONE);
                }
            }
        });

        mapselect.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Counts Send, Done or an Enter key-down as a submit. The event is null-checked
                // because IME actions can arrive without a key event.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE || (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && KeyEvent.ACTION_DOWN == event.getAction())) {

                    // Tells the coming geocode result to load area data too.
                    setdot = true;
                    map_meng.setVisibility(View.GONE);
                    map_liaut.requestFocus();
                    SoftKeyboardUtils.hideSoftKeyboard(MapActivity.this);
                    // Closes the tip list and brings back the map, the bottom panel and the zoom
                    // buttons before geocoding.
                    lv.setVisibility(View.GONE);
                    map_bottem.setVisibility(View.VISIBLE);// 列表没有显示 让底部视图显示
                    mapView.setVisibility(View.VISIBLE);
                    map_plus_less.setVisibility(View.VISIBLE);
                     // Geocodes the trimmed box text; the result comes back in onGeocodeSearched.
                     GeocodeSearch(mapselect.getText().toString().trim());
                    return false;
                }
                return false;
            }
        });


    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The null check makes init idempotent, so setUpMap runs at most once for the map.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }


    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        myLocationStyle = new MyLocationStyle();
        // Colour 0 and a fully transparent fill hide the accuracy circle, so only the custom dot
        // icon shows.
        myLocationStyle.strokeColor(0);
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        // 自定义定位蓝点图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.drawable.map_blue_dot_dot));

        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细

        aMap.setMyLocationStyle(myLocationStyle);
        // Making this activity the location source and then enabling my-location makes the map
        // call activate(), which starts the one-shot location request.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        // Starting at zoom 12 puts the first camera in the store tier, which onCameraChangeFinish
        // uses above 11.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(12));// 地图默认的缩放级别
        // The camera and load listeners are registered after the style and zoom are in place.
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMapLoadedListener(this);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops and destroys the location client. Because mlocationClient is set back to null, a
        // later activate() builds a fresh client.
        deactivate();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // mListener is null after deactivate, so a location result arriving after onPause is
        // ignored.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                 // Makes the location result the current point used by the verdict and by the
                 // recentre buttons.
                 latLng = new LatLng(amapLocation.getLatitude(),amapLocation.getLongitude());

                // Removes any tapped or searched marker, so the location result becomes the point
                // shown again.
                if (markersss != null){

                    markersss.remove();
                }


                amapLocations = amapLocation;

                map_position.setText(amapLocation.getAddress());
                // Passing the result to the map's listener lets it draw the location dot.
                mListener.onLocationChanged(amapLocation);
                // Fetches the brand's stores. The response handler then starts the area request
                // for this location's adcode, so the two requests run one after the other and
                // never in parallel.
                OkHttpUtils
                        .get()//
                        .url("https://api.brandmap.example/renren-api/api/brand/brand_store_list")//
                        .addParams("id", brandId)
                        .build()//
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // A failed store request is only logged, so list and the verdict
                                // panel keep their previous state.
                                Log.d("MapActivity", e.toString());

                            }

                            @Override
                            public void onResponse(String response, int id) {

                                Gson gson = new Gson();
                                MapShopBean mapShop = gson.fromJson(response, MapShopBean.class);

                                // Replaces the store list; the verdict below compares the location
                                // with each store's radius.
                                list = mapShop.getList();

                                // The label for the verdict is the district followed by the street
                                // address of the location.
                                calculateLineDistance(latLng,amapLocations.getDistrict()+amapLocations.getAddress());

                                OkHttpUtils
                                        .get()//
                                        .url("https://api.brandmap.example/renren-api/api/brand/brand_ranchise_area")//
                                        .addParams("brandId", brandId)
                                        .addParams("adcode", ((amapLocation.getAdCode())))
                                        .build()//
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                Log.d("MapActivity", e.toString());

                                            }

                                            @Override
                                            public void onResponse(String response, int id) {
                                                // All three marker layers are cleared because the
                                                // new area data replaces mapShopBean; the next
                                                // camera change redraws the tier that fits the zoom.
                                                clearAllMarkercity();
                                                clearAllMarker();
                                                clearAllMarkerpr();
                                                Gson gson = new Gson();
                                                // The parsed response becomes the shared area data
                                                // that the zoom tiers, onRegeocodeSearched and the
                                                // add methods read.
                                                mapShopBean = gson.fromJson(response, MaporBean.class);
                                                List<MaporBean.ListBean> list = mapShopBean.getList();
                                                // With an empty list nothing is drawn; mapShopBean
                                                // is still replaced, and the tiers check the list
                                                // size before using it.
                                                if (list.size() == 0) {
                                                    return;
                                                }
                                                // For each current-district entry the loop
                                                // overwrites the panel texts and recentres, so when
                                                // there are several entries the last one decides
                                                // what is shown.
                                                List<MaporBean.ListBean.CurrentDistrictBean> provinces = list.get(0).getCurrentDistrict();
                                                for (int j = 0; j < provinces.size(); j++) {
                                                    MaporBean.ListBean.CurrentDistrictBean provincesBean = provinces.get(j);
                                                    map_allow_city.setText("当前区域共有" + provincesBean.getBrandNum() + "家加盟店");

                                                    map_position_city.setText(provincesBean.getCityName());
                                                    LatLng latLng = new LatLng(provincesBean.getLat(), provincesBean.getLng());

                                                    // Zoom 12 lands in the store tier.
                                                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));


                                                }

                                            }


                                        });
                                // Runs as soon as the area request is queued, before its response
                                // arrives.
                                Log.d("MapActivity", response);

                            }
                        });
            } else {
                // On a failed location result only the error code and text are logged; latLng
                // keeps its previous value.
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    /**
     * 初次激活监听
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // A client is built only when none exists, so repeated activate calls start no duplicate
        // request. With setOnceLocation(true) each client delivers one result to
        // onLocationChanged.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //单次定位
            mLocationOption.setOnceLocation(true);
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // mListener is cleared first so onLocationChanged ignores a result that arrives late.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Log.d("MapActivity", s.toString() + "11111");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Keyword is updated before any tip query is sent, so onGetInputtips can tell whether the
        // box was emptied while the request was in flight.
        Keyword = s.toString();
        // When the box is empty no query is sent; the tip list closes and the map view comes back.
        if (s.toString().equals("")) { //当text变空时
            marketList.clear();
            lv.setVisibility(View.GONE);
            map_bottem.setVisibility(View.VISIBLE);// 列表没有显示 让底部视图显示
            mapView.setVisibility(View.VISIBLE);
            map_plus_less.setVisibility(View.VISIBLE);
        } else {// 当text文字发生变化 ，通过高德地图获取输入提示
            String newText = s.toString().trim();

            // The query uses an empty city string together with setCityLimit(true). Each change of
            // text sends its own asynchronous request, and its result comes back in
            // onGetInputtips.
            InputtipsQuery inputquery = new InputtipsQuery(newText, "");

            inputquery.setCityLimit(true);
            Inputtips inputTips = new Inputtips(this, inputquery);

            inputTips.setInputtipsListener(this);

            inputTips.requestInputtipsAsyn();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only logs before the empty-text check.
        Log.d("MapActivity", s.toString() + "2222");
        // When the text becomes empty this also hides the overlay, which the empty branch of
        // onTextChanged does not.
        if (s.toString().equals("")) { //当text变空时
            marketList.clear();
            map_meng.setVisibility(View.GONE);
            lv.setVisibility(View.GONE);
            map_meng.setVisibility(View.GONE);

            map_bottem.setVisibility(View.VISIBLE);// 列表没有显示 让底部视图显示
            mapView.setVisibility(View.VISIBLE);
            map_plus_less.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 把输入提示的查询结果显示在列表中
     */
    @Override
    public void onGetInputtips(List<Tip> list, int errorCode) {
        // Tips for a box that has since been emptied are discarded and the map view is restored.
        if (Keyword.length() == 0) {
            marketList.clear();
            lv.setVisibility(View.GONE);
            map_meng.setVisibility(View.GONE);
            map_bottem.setVisibility(View.VISIBLE);// 列表没有显示 让底部视图显示
            mapView.setVisibility(View.VISIBLE);
            map_plus_less.setVisibility(View.VISIBLE);
        } else {
            // Which views are shown depends only on whether any tips came back; the adapter rows
            // are replaced only when errorCode is 1000, the code this class treats as success.
            if (list.size() > 0) {

                lv.setVisibility(View.VISIBLE);
                map_meng.setVisibility(View.VISIBLE);
                map_bottem.setVisibility(View.GONE);// 列表显示时 隐藏底部视图
                mapView.setVisibility(View.GONE);
                map_plus_less.setVisibility(View.GONE);
            }  else {
                marketList.clear();
                lv.setVisibility(View.GONE);
                map_meng.setVisibility(View.GONE);
                map_bottem.setVisibility(View.VISIBLE);// 列表没有显示 让底部视图显示
                mapView.setVisibility(View.VISIBLE);
                map_plus_less.setVisibility(View.VISIBLE);
            }
            marketList.clear();
            if (errorCode == 1000) {
                // data mirrors the rows handed to the adapter, so a click position indexes the
                // same tip in both.
                data.clear();
                marketList.clear();
                for (int i = 0; i < list.size(); i++) {
                    data.add(list.get(i));
                }
                // The keyword is passed along with the tips so the adapter has the typed text for
                // each row.
                mAdapter.setData(list, Keyword, this);
                mAdapter.notifyDataSetChanged();
            }
        }




    }

    /**
     * 在地图上添加门店标记及其经营范围
     */
    private void addMoreMarket(List<MapShopBean.ListBean> list) {

        if (marketList == null) {

            marketList = new ArrayList<>();
        }
        // Existing store markers and circles are removed first, so repeated calls never stack
        // duplicate layers.
        if (markers.size() > 0) {

            clearAllMarker();
        }


        // A null or empty list draws nothing, which leaves the store layer empty after the clear
        // above.
        if (list != null && list.size() != 0) {

            for (int i = 0; i < list.size(); i++) {
                // Each store gets its own inflated view, because fromView turns the view into that
                // marker's icon image.
                View view = View.inflate(this, R.layout.map_bitmap, null);
                TextView textView = (TextView) view.findViewById(R.id.map_text);
                textView.setText(list.get(i).getBrandStoreName());
                // Stores with a null or empty latitude are skipped and get neither a marker nor a
                // circle.
                if (list.get(i).getLatitude()!=null&&!list.get(i).getLatitude().equals("")){

                    Double Latitude = new Double(list.get(i).getLatitude());
                    Double Longitude = new Double(list.get(i).getLongitude());
                    // A 0.5 anchor centres the label icon on the store's coordinates, and
                    // draggable(false) keeps the marker fixed.
                    Marker marker = aMap.addMarker(new MarkerOptions()
                            .position(new LatLng(Latitude,Longitude))
                            .draggable(false).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromView(view)));
                    markers.add(marker);
                    com.amap.api.maps2d.model.LatLng latLng = new LatLng(Latitude, Longitude);


                    // The circle radius is scopeOfOperation kilometres in metres, e.g. "3" gives
                    // 3000 and "1.5" gives 1500. Double.parseDouble throws NumberFormatException
                    // for "", so this value must be a numeric string here.
                    double radius = Double.parseDouble(list.get(i).getScopeOfOperation()) * 1000;

                    // The circle is filled with plus_red and has a transparent outline.
                    com.amap.api.maps2d.model.Circle circle = aMap.addCircle(new CircleOptions().
                            center(latLng).
                            radius(radius).
                            fillColor(getResources().getColor(R.color.plus_red)).
                            strokeColor(Color.argb(0, 0, 0, 0)).
                            strokeWidth(15));

                    // Circles are tracked separately from markers so clearAllMarker can remove
                    // them as well.
                    circles.add(circle);

                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Each zoom and recentre action is bound to both an image and its wrapping layout, so a
        // tap on either view does the same thing.
        switch (v.getId()) {

            case R.id.iv_zoom_large_li:
                // Zooms in by one level around the current centre, for example from 12.4 to 13.4,
                // and scaleLargeMap animates to that level.
                CameraPosition cameraPosition = aMap.getCameraPosition();

                float mapZoom = cameraPosition.zoom;

                LatLng mapTarget = cameraPosition.target;

                mapZoom = mapZoom + 1;

                scaleLargeMap(mapTarget, mapZoom);
                break;
            case R.id.iv_zoom_large:
                CameraPosition cameraPosition1 = aMap.getCameraPosition();

                float mapZoom1 = cameraPosition1.zoom;

                LatLng mapTarget1 = cameraPosition1.target;

                mapZoom1 = mapZoom1 + 1;

                scaleLargeMap(mapTarget1, mapZoom1);
                break;
            case R.id.iv_zoom_small_li:
                CameraPosition cameraPositions = aMap.getCameraPosition();

                float mapZooms = cameraPositions.zoom;

                LatLng mapTargets = cameraPositions.target;

                // Zooms out by one level, for example from 10.0 to 9.0; that level is in the city
                // tier once the animation ends.
                mapZooms = mapZooms - 1;

                scaleLargeMap(mapTargets, mapZooms);
                break;

            case R.id.iv_zoom_small:
                CameraPosition cameraPositionss = aMap.getCameraPosition();

                float mapZoomss = cameraPositionss.zoom;

                LatLng mapTargetss = cameraPositionss.target;

                mapZoomss = mapZoomss - 1;

                scaleLargeMap(mapTargetss, mapZoomss);
                break;
            // Recentres on the current point, keeping the zoom because changeLatLng changes only
            // the centre, and recomputes the verdict when a location result is known.
            case R.id.iv_zoom_key:
                if (latLng != null) {
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                }
                if (latLng != null && amapLocations != null) {
                    calculateLineDistance(latLng, amapLocations.getDistrict() + amapLocations.getAddress());
                }

                break;
            case R.id.iv_zoom_key_im:

                if (latLng != null) {
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                }
                if (latLng != null && amapLocations != null) {
                    calculateLineDistance(latLng, amapLocations.getDistrict() + amapLocations.getAddress());
                }
                break;
            // Acts as back: if the tip list is open it closes it and restores the map, otherwise
            // the activity finishes.
            case R.id.map_bank:
                if (lv.getVisibility() == View.VISIBLE) {
                    marketList.clear();
                    lv.setVisibility(View.GONE);
                    map_meng.setVisibility(View.VISIBLE);
                    map_bottem.setVisibility(View.VISIBLE);// 列表没有显示 让底部视图显示
                    mapView.setVisibility(View.VISIBLE);
                    map_plus_less.setVisibility(View.VISIBLE);
                } else {
                    finish();
                }

                break;
            case R.id.map_advisory:
            case R.id.map_advisory_city:
                // With a non-empty token both advisory buttons open customer-service chat carrying
                // the brandId. Otherwise the login screen opens, and onRestart picks up the new
                // token when the user returns.
                if (token != null && !token.equals("")) {

                    //用该build对象构建chatActivity对象
                    Intent intent2 = new IntentBuilder(MapActivity.this)
                            .setTargetClass(BaseChatActivity.class)
                            .setServiceIMNumber("YOUR_SERVICE_IM_NUMBER")//此处输入客服IM服务号
                            .build();
                    intent2.putExtra("brandId", brandId);
                    startActivity(intent2, new Bundle()); //跳转至聊天页面

                } else {
                    Intent i = new Intent(this, LoginActivity.class);
                    startActivity(i);
                }
            default:
                break;
        }
    }

    /**
     * Animates to the new zoom instead of jumping; onCameraChangeFinish runs when the move ends
     * and picks the marker tier again.
     */
    public void scaleLargeMap(LatLng nowLocation, float scaleValue) {
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(nowLocation, scaleValue));
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * Picks the marker layer from the zoom truncated to an int: above 11 store markers and
     * circles, 10 and 11 district count markers, below 10 city count markers. Because of the
     * truncation 11.9 counts as 11 and 9.99 counts as 9.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        int zoom = (int) cameraPosition.zoom;
        if (zoom > 11) {

            // In the store tier the count layers are cleared, and stores are drawn only when none
            // are on the map, so panning does not rebuild them. Store markers come from list,
            // which stays empty until the store response arrives.
            if (mapShopBean != null) {

                map_bottem.setVisibility(View.VISIBLE);
                map_bottem_city.setVisibility(View.GONE);
                clearAllMarkerpr();
                if (markercity.size() >= 0) {
                    clearAllMarkercity();
                }
                if (markers.size() == 0) {
                    addMoreMarket(list);
                }
            } else {
                map_bottem.setVisibility(View.VISIBLE);
                map_bottem_city.setVisibility(View.GONE);
                if (markers.size() == 0) {
                    addMoreMarket(list);
                }
            }

        }
        // The district tier needs mapShopBean with at least one district entry. addMoreMarkercity
        // itself zooms to 10, which is still this tier, and the markercity.size() check stops a
        // second build.
        if (zoom <= 11 && zoom >= 10) {
            if (mapShopBean != null) {
                clearAllMarkerpr();
                map_bottem.setVisibility(View.GONE);
                map_bottem_city.setVisibility(View.VISIBLE);
                if (markers.size() >= 0) {
                    clearAllMarker();
                }
                if (markercity.size() == 0) {
                    if (mapShopBean.getList() != null && mapShopBean.getList().size() > 0) {
                        if (mapShopBean.getList().get(0).getDistrict().size() > 0) {

                            addMoreMarkercity();
                        }
                    }
                }

            }
        }

        // In the city tier without mapShopBean the layers are left as they are; only the zoom
        // icons are reset.
        if (zoom < 10) {
            if (mapShopBean != null) {
                map_bottem.setVisibility(View.GONE);
                map_bottem_city.setVisibility(View.VISIBLE);
                if (markers.size() >= 0) {
                    clearAllMarker();
                }

                if (markercity.size() >= 0) {
                    clearAllMarkercity();
                }


                // addMoreMarketprovinces zooms to 9, still inside this tier, and the size check
                // keeps it from rebuilding on the camera change that this move causes.
                if (markersprovinces.size() == 0) {
                    if (mapShopBean.getList() != null && mapShopBean.getList().size() > 0) {
                        if (mapShopBean.getList().get(0).getCity().size() > 0) {
                            addMoreMarketprovinces();
                        }
                    }

                }
            }

            Log.d("MapActivity", zoom + "");
            // Resets both zoom icons to their enabled images; onMapLoaded is where the disabled
            // images are set.
            iv_zoom_large.setImageDrawable(getResources().getDrawable(R.drawable.map_plus));
            iv_zoom_small.setImageDrawable(getResources().getDrawable(R.drawable.map_less));
        }
    }

    @Override
    public void onMapLoaded() {
        // When the map has loaded, zoom 3 shows the zoom-out button's disabled image, zoom 19
        // shows the zoom-in button's disabled image, and any other zoom shows both enabled images.
        CameraPosition cameraPositionss = aMap.getCameraPosition();

        float mapZoomss = cameraPositionss.zoom;
        int zoom = (int) mapZoomss;
        Log.d("MapActivity", zoom + "");
        if (zoom == 3) {
            iv_zoom_small.setImageDrawable(getResources().getDrawable(R.drawable.map_less_no));
        } else if (zoom == 19) {
            iv_zoom_large.setImageDrawable(getResources().getDrawable(R.drawable.map_plus_no));
        } else {
            iv_zoom_large.setImageDrawable(getResources().getDrawable(R.drawable.map_plus));
            iv_zoom_small.setImageDrawable(getResources().getDrawable(R.drawable.map_less));
        }

    }

    /**
     * 清除所有Marker等
     */
    private void clearAllMarker() {
        // Removes store markers and their radius circles from the map, then empties the marker
        // list.
        for (Marker marker : markers) {
            marker.remove();
        }
        for (com.amap.api.maps2d.model.Circle circle : circles) {
            circle.remove();
        }
        markers.clear();
    }

    private void clearAllMarkercity() {
        for (Marker marker : markercity) {
            marker.remove();
        }
        markercity.clear();
    }

    private void clearAllMarkerpr() {
        for (Marker marker : markersprovinces) {
            marker.remove();
        }
        markersprovinces.clear();
    }

    /**
     * Inflates a map_bitmap view and renders it to a bitmap. Measuring with UNSPECIFIED specs lets
     * the view take its natural size, and the layout call applies that size before the drawing
     * cache is built.
     */
    public Bitmap convertViewToBitmap() {
        View view = View.inflate(this, R.layout.map_bitmap, null);


        //测量使得view指定大小
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(width, height);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        // The bitmap returned is the view's own drawing cache.
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Moves focus off the search box and hides the keyboard, which also hides the overlay
        // through the focus listener.
        map_liaut.requestFocus();
        SoftKeyboardUtils.hideSoftKeyboard(MapActivity.this);
        marketList.clear();
        map_meng.setVisibility(View.GONE);
        lv.setVisibility(View.GONE);
        map_meng.setVisibility(View.GONE);
        map_bottem.setVisibility(View.VISIBLE);// 列表没有显示 让底部视图显示
        mapView.setVisibility(View.VISIBLE);
        map_plus_less.setVisibility(View.VISIBLE);
        // Makes the geocode result for the picked tip load area data too.
        setdot = true;

        // Geocodes the picked tip's district followed by its address; data holds the same rows as
        // the adapter.
        GeocodeSearch(data.get(position).getDistrict()+data.get(position).getAddress());
    }


    /**
     * Creates a new geocoder bound to this activity each time and stores it in the field, then
     * geocodes the string, passing it as both the address and the city. The result arrives in
     * onGeocodeSearched.
     */
    public void GeocodeSearch(String city) {

        geocoderSearch = new GeocodeSearch(this);

        //设置一个 监听 地理编码、逆地理编码监听
        geocoderSearch.setOnGeocodeSearchListener(this);

        //地理编码查询 参数一为 地址名称, 参数二为 城市名称
        GeocodeQuery query = new GeocodeQuery(city, city);

        geocoderSearch.getFromLocationNameAsyn(query);

    }

    /**
     * Handles one tip by its position in data: it asks for area data for the tip's adcode and
     * geocodes the tip's district. When the tip carries a point, its text form is split on the
     * comma into latitude and longitude, the verdict is computed there, and a draggable dot is
     * added to the store marker list.
     */
    public void Showdot(int position) {
        Log.d("MapActivity", "" + data.get(position).getAdcode());
        if (data.get(position).getAdcode() != null) {

            getDotnum(data.get(position).getAdcode() + "");
        }
        if (data.get(position).getPoint() != null && !data.get(position).getPoint().equals("")) {
            GeocodeQuery query = new GeocodeQuery(data.get(position).getDistrict(), data.get(position).getAdcode());

            geocoderSearch.getFromLocationNameAsyn(query);
            String c = String.valueOf(data.get(position).getPoint());
            String[] split = c.split(",");
            Double latitude = new Double(split[0]);
            Double longitude = new Double(split[1]);

            LatLng latLng = new LatLng(latitude, longitude);
            calculateLineDistance(latLng, data.get(position).getDistrict() + data.get(position).getAddress());
            Log.d("MapActivity", latitude + "    " + longitude);
            // The first move sets the centre at zoom 11, and zoomTo(18) then replaces only the
            // zoom, so the camera ends centred on the tip at zoom 18.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 11));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
            Marker marker = aMap.addMarker(new MarkerOptions().
                    position(new LatLng(latitude, longitude)).draggable(true).anchor(0.5f, 0.5f).
                    icon(BitmapDescriptorFactory.fromResource(R.drawable.map_blue_dot_dot)));
            markers.add(marker);
        } else {
            GeocodeQuery query = new GeocodeQuery(data.get(position).getDistrict(), data.get(position).getAdcode());

            geocoderSearch.getFromLocationNameAsyn(query);
        }
    }

    /**
     * Walks list in order and measures the straight-line distance in metres from the point to each
     * store that has a latitude, comparing it with scopeOfOperation kilometres times 1000. A store
     * whose radius contains the point shows the blocked verdict and returns at once, while each
     * store outside shows the allowed verdict. The result is therefore blocked if any store covers
     * the point and allowed otherwise; an empty list leaves the panel unchanged.
     */
    public void calculateLineDistance(LatLng latLng, String add) {


        for (int i = 0; i < list.size(); i++) {

            if (list.get(i).getLatitude() != null && !list.get(i).getLatitude().equals("")) {

                Double aDouble = new Double(list.get(i).getLatitude());
                Double Longitude = new Double(list.get(i).getLongitude());
                LatLng latLngenddd = new LatLng(aDouble, Longitude);
                float v = AMapUtils.calculateLineDistance(latLng, latLngenddd);

                Log.d("MapActivity", v + "");
                String scopeOfOperation = list.get(i).getScopeOfOperation();
                // Worked example: scope "2" gives 2000 m. A store 1500 m away blocks the point,
                // one 2500 m away allows it, and one exactly 2000 m away blocks it because the
                // test is less than or equal.
                float radiusMeters = Float.parseFloat(scopeOfOperation ) * 1000;

                if (v > radiusMeters) {

                    allowshow(add);
                } else {
                    if (v <= radiusMeters) {
                        allownoshow(add);
                        return;
                    }

                }

            }
        }

    }

    /**
     * Puts the bottom panel in the blocked state: the blocked icon, its title and reason texts,
     * and the point's label.
     */
    public void allownoshow(String dot) {
        map_allowno.setImageDrawable(getResources().getDrawable(R.drawable.map_allow_no));
        map_allow.setText("无法加盟");
        map_yesorno.setText("[当前标记区域附近已有商家]");
        map_position.setText(dot);
    }

    /**
     * Puts the bottom panel in the allowed state with the matching icon and texts, labelled with
     * the given point.
     */
    public void allowshow(String dot) {

        map_allowno.setImageDrawable(getResources().getDrawable(R.drawable.map_allow));
        map_allow.setText("允许加盟");
        map_yesorno.setText("[当前标记区域附近暂无商家]");
        map_position.setText(dot);
    }

    /**
     * A back key-down with no repeat closes the tip list if it is open, otherwise finishes the
     * activity. Either return skips super, so the default back handling does not run; other keys
     * fall through to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {

                if (lv.getVisibility() == View.VISIBLE) {
                    marketList.clear();
                    lv.setVisibility(View.GONE);
                    map_meng.setVisibility(View.GONE);
                    map_bottem.setVisibility(View.VISIBLE);// 列表没有显示 让底部视图显示
                    mapView.setVisibility(View.VISIBLE);
                    map_plus_less.setVisibility(View.VISIBLE);
                    return false;
                } else {
                    finish();
                    return true;
                }


            } else if (event.getAction() == KeyEvent.ACTION_UP && event.getRepeatCount() == 0) {
                // 按键抬起
            }
        }
        return super.dispatchKeyEvent(event);
    }

    //定位所需的权限
    protected String[] needPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Receives the result of the reverse geocode started by onMapClick. On code 1000 with a
     * formatted address, it labels the point with that address plus the "附近" suffix and shows the
     * store count of the matching district from mapShopBean. It then computes the verdict for the
     * tapped point.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        if (i == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                addressName = regeocodeResult.getRegeocodeAddress().getFormatAddress() + "附近";
                Log.d("MapActivity", regeocodeResult.getRegeocodeAddress().getCity());
                Log.d("MapActivity", regeocodeResult.getRegeocodeAddress().getDistrict());
                Log.d("MapActivity", regeocodeResult.getRegeocodeAddress().getProvince());
                Log.d("MapActivity", regeocodeResult.getRegeocodeAddress().getCountry());
                Log.d("MapActivity", regeocodeResult.getRegeocodeAddress().getFormatAddress());
                // This value is the district name, not a code; it is compared with each district
                // entry's cityName.
                String adCode = regeocodeResult.getRegeocodeAddress().getDistrict();
                if (mapShopBean != null) {
                    if (mapShopBean.getList().size() > 0) {
                        // The loop stops at the first name match. Non-matching entries before it
                        // write the no-stores text, which the match then overwrites, so the panel
                        // shows either the matched count or the no-stores text.
                        for (int j = 0; j < mapShopBean.getList().get(0).getDistrict().size(); j++) {

                            MaporBean.ListBean.DistrictBean districtBean = mapShopBean.getList().get(0).getDistrict().get(j);
                            if (adCode.equals(districtBean.getCityName())){
                                map_position_city.setText(addressName);
                                map_allow_city.setText("当前区域共有" + districtBean.getBrandNum() + "家加盟店");
                                break;
                            }else {
                                map_position_city.setText(addressName);
                                map_allow_city.setText("当前区域暂无加盟店");
                            }
                        }
                    }
                }
                // latLng is the tapped point stored by onMapClick just before the reverse geocode
                // was sent.
                calculateLineDistance(latLng, addressName);
                map_position.setText(addressName);
            }
        }
    }

    /**
     * Handles the forward geocode started by a submitted search or a picked tip, using only the
     * first address. When setdot is set it fetches area data for that adcode and repositions once
     * the data comes back. Separately, the address level picks what to draw now from whatever
     * mapShopBean already holds.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

        if (i == 1000) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                    geocodeResult.getGeocodeAddressList().size() > 0) {
                // A found address hides the no-result panel; the else branch at the end shows it
                // when the list is empty.
                map_bottem_no.setVisibility(View.GONE);
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                map_position_city.setText(address.getFormatAddress());
                map_position.setText(address.getFormatAddress());
                if (setdot) {
                    Log.d("MapActivity", address.getAdcode());
                    OkHttpUtils
                            .get()//
                            .url("https://api.brandmap.example/renren-api/api/brand/brand_ranchise_area")//


                            .addParams("brandId", brandId)
                            .addParams("adcode", address.getAdcode())
                            .build()//
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Log.d("MapActivity", e.toString());

                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    // The old layers are cleared before mapShopBean is replaced,
                                    // so no marker refers to the previous area data.
                                    clearAllMarkercity();
                                    clearAllMarker();
                                    clearAllMarkerpr();
                                    Gson gson = new Gson();
                                    mapShopBean = gson.fromJson(response, MaporBean.class);
                                    List<MaporBean.ListBean> list = mapShopBean.getList();
                                    // With no area data for this adcode the camera centres on the
                                    // address at zoom 14, the store tier.
                                    if (list.size() == 0) {
                                        LatLng latLng = new LatLng(address.getLatLonPoint().getLatitude(), address.getLatLonPoint().getLongitude());
                                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
                                    } else {
                                        if (list.size() != 0) {
                                            List<MaporBean.ListBean.CurrentDistrictBean> provinces = list.get(0).getCurrentDistrict();
                                            // For each current-district entry: computes the
                                            // verdict at the geocoded point, hides the location
                                            // dot and moves the chosen-point marker there. latLng
                                            // is updated so the recentre buttons and later
                                            // verdicts use this point.
                                            for (int j = 0; j < provinces.size(); j++) {
                                                MaporBean.ListBean.CurrentDistrictBean provincesBean = provinces.get(j);
                                                map_allow_city.setText("当前区域共有" + provincesBean.getBrandNum() + "家加盟店");

                                                LatLng latLngs = new LatLng(address.getLatLonPoint().getLatitude(), address.getLatLonPoint().getLongitude());
                                                calculateLineDistance(latLngs, provincesBean.getCityName());
                                                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngs, 6));
                                                // showMyLocation(false) takes effect only once the
                                                // style is set on the map again.
                                                myLocationStyle.showMyLocation(false);
                                                aMap.setMyLocationStyle(myLocationStyle);
                                                if (markersss != null) {

                                                    markersss.remove();
                                                }
                                                latLng = latLngs;
                                                markersss = aMap.addMarker(new MarkerOptions().
                                                        position(new LatLng(address.getLatLonPoint().getLatitude(), address.getLatLonPoint().getLongitude())).draggable(false).anchor(0.5f, 0.5f).
                                                        icon(BitmapDescriptorFactory.fromResource(R.drawable.map_blue_dot_dot)));

                                            }
                                        }

                                        Log.d("MapActivity", response);
                                        LatLng latLng = new LatLng(address.getLatLonPoint().getLatitude(), address.getLatLonPoint().getLongitude());
                                        // This move replaces the zoom-6 move in the loop, so the
                                        // camera ends at zoom 10, the district tier.
                                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));
                                        setdot = false;
                                        // A province-level address draws city count markers and a
                                        // city-level address draws district count markers; a
                                        // district or county level adds nothing here.
                                        if (address.getLevel().equals("省")) {

                                            addMoreMarketprovinces();
                                        } else if (address.getLevel().equals("市")) {

                                          addMoreMarkercity();
                                        } else if (address.getLevel().equals("区县")) {


                                        }

                                    }

                                }
                            });

                }

                // This runs right after the request above is sent and before its response arrives,
                // so it draws from the previous mapShopBean, if there is one.
                if (address.getLevel().equals("省")) {

                    if (mapShopBean != null) {
                        addMoreMarketprovinces();
                    }
                } else if (address.getLevel().equals("市")) {

                    if (mapShopBean != null) {
                        addMoreMarkercity();
                    }
                } else if (address.getLevel().equals("区县")) {

                    // For a district or county the label is built from the province, city and
                    // district names.
                    map_position.setText(address.getProvince() + address.getCity() + address.getDistrict());
                } else {

                    // Any other level centres on the address at zoom 10 and places the
                    // chosen-point marker there.
                    LatLng latLng = new LatLng(address.getLatLonPoint().getLatitude(), address.getLatLonPoint().getLongitude());
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));
                    if (markersss != null) {
                        markersss.remove();
                    }
                    markersss = aMap.addMarker(new MarkerOptions().
                            position(new LatLng(address.getLatLonPoint().getLatitude(), address.getLatLonPoint().getLongitude())).draggable(false).anchor(0.5f, 0.5f).
                            icon(BitmapDescriptorFactory.fromResource(R.drawable.map_blue_dot_dot)));
                }

            } else {
                map_bottem_no.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fetches area data for an adcode and replaces mapShopBean. For each current-district entry it
     * shows the store count, moves to that entry's coordinates at zoom 8 (the city tier) and
     * places the chosen-point marker there. Request errors are ignored.
     */
    public void getDotnum(String adcode) {
        OkHttpUtils
                .get()//
                .url("https://api.brandmap.example/renren-api/api/brand/brand_ranchise_area")//
                .addParams("brandId", brandId)
                .addParams("adcode", adcode)
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        clearAllMarkercity();
                        clearAllMarker();
                        clearAllMarkerpr();
                        Gson gson = new Gson();
                        mapShopBean = gson.fromJson(response, MaporBean.class);
                        List<MaporBean.ListBean> list = mapShopBean.getList();
                        if (list.size() != 0) {
                            List<MaporBean.ListBean.CurrentDistrictBean> provinces = list.get(0).getCurrentDistrict();
                            for (int j = 0; j < provinces.size(); j++) {
                                MaporBean.ListBean.CurrentDistrictBean provincesBean = provinces.get(j);
                                map_allow_city.setText("当前区域共有" + provincesBean.getBrandNum() + "家加盟店");

                                LatLng latLng = new LatLng(provincesBean.getLat(), provincesBean.getLng());
                                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 8));
                                if (markersss != null) {
                                    markersss.remove();
                                }
                                markersss = aMap.addMarker(new MarkerOptions().
                                        position(new LatLng(provincesBean.getLat(), provincesBean.getLng())).draggable(false).anchor(0.5f, 0.5f).
                                        icon(BitmapDescriptorFactory.fromResource(R.drawable.map_blue_dot_dot)));
                            }
                        }
                    }
                });
    }

    /**
     * Draws one count marker, showing name and store count, for every district entry of every list
     * item into markercity. Callers must have set mapShopBean first.
     */
    private void addMoreMarkercity() {
        List<MaporBean.ListBean> list = mapShopBean.getList();
        for (int i = 0; i < list.size(); i++) {
            List<MaporBean.ListBean.CurrentDistrictBean> currentDistrict = list.get(i).getCurrentDistrict();
            // Zooming to 10 places the camera in the district tier, where onCameraChangeFinish
            // keeps these markers.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(10));
            List<MaporBean.ListBean.DistrictBean> city = list.get(i).getDistrict();

            for (int j = 0; j < city.size(); j++) {
                // Each marker gets its own inflated map_bitmap_area view, because fromView renders
                // that view into the icon.
                View view = View.inflate(this, R.layout.map_bitmap_area, null);

                TextView textView = (TextView) view.findViewById(R.id.map_city_name);
                textView.setText(city.get(j).getCityName());
                TextView map_city_num = (TextView) view.findViewById(R.id.map_city_num);
                map_city_num.setText(city.get(j).getBrandNum() + "");
                Double Latitude = new Double(city.get(j).getLat());
                Double Longitude = new Double(city.get(j).getLng());
                Marker marker = aMap.addMarker(new MarkerOptions()
                        .position(new LatLng(Latitude, Longitude))
                        .draggable(false).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromView(view)));
                markercity.add(marker);
            }
        }
    }

    /**
     * For each list item it writes each province entry's name and count into the panels, the last
     * entry winning, then zooms to 9 and draws a count marker for each city entry into
     * markersprovinces. Callers must have set mapShopBean first.
     */
    private void addMoreMarketprovinces() {
        List<MaporBean.ListBean> list = mapShopBean.getList();
        for (int i = 0; i < list.size(); i++) {
            List<MaporBean.ListBean.ProvincesBean> provinces = list.get(i).getProvinces();
            for (int j = 0; j < provinces.size(); j++) {
                MaporBean.ListBean.ProvincesBean provincesBean = provinces.get(j);
                map_allow_city.setText("当前区域共有" + provincesBean.getBrandNum() + "家加盟店");

                map_position_city.setText(provincesBean.getCityName());
                map_position.setText(provincesBean.getCityName());


            }
            // Zoom 9 keeps the camera in the city tier below 10, where these markers belong.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(9));
            List<MaporBean.ListBean.CityBean> city = list.get(i).getCity();

            for (int j = 0; j < city.size(); j++) {
                View view = View.inflate(this, R.layout.map_bitmap_area, null);

                TextView textView = (TextView) view.findViewById(R.id.map_city_name);
                textView.setText(city.get(j).getCityName());
                TextView map_city_num = (TextView) view.findViewById(R.id.map_city_num);
                map_city_num.setText(city.get(j).getBrandNum() + "");

                Double Latitude = new Double(city.get(j).getLat());
                Double Longitude = new Double(city.get(j).getLng());
                Marker marker = aMap.addMarker(new MarkerOptions()
                        .position(new LatLng(Latitude, Longitude))
                        .draggable(false).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromView(view)));
                markersprovinces.add(marker);
            }
        }
    }

    /**
     * A tap makes the tapped point current: it hides the location dot, replaces the chosen-point
     * marker and stores latLng. It then reverse-geocodes within a 200 m radius, and
     * onRegeocodeSearched finishes the verdict.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        // The style has to be set on the map again for showMyLocation(false) to take effect.
        myLocationStyle.showMyLocation(false);
        aMap.setMyLocationStyle(myLocationStyle);
        if (markersss != null){

            markersss.remove();
        }
        this.latLng = latLng;
        markersss = aMap.addMarker(new MarkerOptions().
                position(new LatLng(latLng.latitude, latLng.longitude)).draggable(false).anchor(0.5f, 0.5f).
                icon(BitmapDescriptorFactory.fromResource(R.drawable.map_blue_dot_dot)));

        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        // The radius is in metres, and GeocodeSearch.AMAP marks the point as being in the map's
        // own coordinate system.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }
}
