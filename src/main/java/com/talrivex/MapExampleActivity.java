/*
 * Shows a brand's franchise stores on an AMap 2D map and tells the user, in a bottom panel, how
 * many stores a region holds or whether a chosen point lies inside an existing store's operating
 * radius. onCreate reads token, brandId and brandname from the intent, binds the views, wires the
 * map and starts two requests in getshopdata that fill shoplist and the province, city and
 * district lists. A location fix, a map tap or a geocode search each set curCheckLatLng and the
 * cur* region fields, which updateBottomData turns into panel text. Zoom changes map the camera
 * zoom to one of four levels through getLevelByZoom, and drawMarkByLevel redraws the markers for
 * that level. The bottom buttons open a Udesk chat through pushToChatController or a dial dialog.
 */
package com.talrivex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.udesk.UdeskSDKManager;
import cn.udesk.activity.UdeskChatActivity;
import cn.udesk.config.UdeskConfig;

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
import com.talrivex.RNViews.Login.ComptConfig;
import com.talrivex.RNViews.Login.LoginActivity;
import com.talrivex.constants.Constants;
import com.talrivex.model.CityLevelBean;
import com.talrivex.model.ImbaaBean;
import com.talrivex.model.ImtadBean;
import com.talrivex.single.UserInfo;
import com.talrivex.useraction.UserAction;
import com.talrivex.utils.DateUtils;
import com.talrivex.utils.SharedPreferencesUtils;
import com.talrivex.utils.SoftKeyboardUtils;
import com.talrivex.utils.StatusUtil;
import com.talrivex.utils.Udeskbud;
import com.talrivex.view.CallDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The activity is its own listener for location, camera, map taps, geocoding, the suggestion list,
 * the search field and input tips, so all these callbacks share and overwrite the same fields
 * below.
 */
public class MapExampleActivity extends Activity implements LocationSource, AMapLocationListener
        , View.OnClickListener, AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener, AMap.OnMapClickListener,
AdapterView.OnItemClickListener, TextWatcher,Inputtips.InputtipsListener{
    private MapView mapView;

    /**
     * Static, so it outlives this instance within the process: once the tip is dismissed,
     * initViews in later instances hides map_tip_li at once.
     */
    private static boolean isTipShow = true;

    /**
     * Levels produced by getLevelByZoom: zoom up to 6 gives 0 (provinces), above 6 up to 10 gives
     * 1 (cities), strictly between 10 and 11 gives 2 (districts), and 11 or more gives 3 (single
     * stores with radius circles).
     */
    private final static int ZOOM_LEVEL_X6D = 0;
    private final static int ZOOM_LEVEL_D6X10D = 1;
    private final static int ZOOM_LEVEL_D10X11 = 2;
    private final static int ZOOM_LEVEL_D11D = 3;

    private LinearLayout map_bottem;
    /**
     * Store list from the brand_store_list request; it stays null until that response arrives and
     * is read both for redrawing level 3 and for the radius check in calculateLineDistance.
     */
    private List<MapShopBean.ListBean> shoplist;
    // 底部显示容器: 是否允许加盟的图标, 后面的文本信息
    private ImageView map_allowno;
    private TextView map_allow;

    private TextView map_yesorno;
    private TextView map_position;

    // 底部按钮: 咨询和拨打电话
    private Button map_advisory;
    private Button map_call;

    //底部查无结果
    private LinearLayout map_bottem_no;

    // 底部提示开头遮挡层
    private ImageView map_down_sh;
    private LinearLayout map_tip_li;

    // 头部信息
    private ImageView map_bank;
    private EditText mapselect;
    private FrameLayout map_liaut;
    private AMapLocation amapLocations;

    /**
     * Overlay shown while the search field has focus; touching it takes focus away and hides the
     * keyboard.
     */
    private View map_meng;


    /**
     * locationLatLng is the last device fix, curCheckLatLng the point the bottom panel currently
     * judges, clickLatLng the last tapped point.
     */
    private LatLng locationLatLng;
    private LatLng curCheckLatLng;
    private LatLng clickLatLng;

    /**
     * Latest search text, set in afterTextChanged; onGetInputtips only fills the list while this
     * is non-empty.
     */
    private String Keyword;
    /**
     * Suggestions currently shown in the list; onItemClick indexes into this by list position, so
     * it must match the adapter contents.
     */
    private List<Tip> data = new ArrayList<Tip>();
    private ListView lv;
    private SearchAdapter mAdapter;

    // 地图缩放数量查看
    private ImageView iv_zoom_large;
    private ImageView iv_zoom_small;
    private ImageView iv_zoom_key_im;

    // 地图缩放等级
    private float curZoom = 13;
    /**
     * Starting values agree with each other: getLevelByZoom(13) is 3, and onLocationChanged also
     * moves to zoom 13, so the first fix keeps the store level without a redraw.
     */
    private int curLevel = 3;

    // AMap是地图对象
    private AMap aMap;

    private GeocodeSearch geocoderSearch;
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    private MyLocationStyle myLocationStyle;

    /**
     * Filled from the first entry of the brand_ranchise_country response; until then they are null
     * and the drawing and panel methods for levels 0 to 2 do nothing.
     */
    private List<CityLevelBean.ListBean.ProvincesBean> mProvinces;
    private List<CityLevelBean.ListBean.CityBean> mCitys;
    private List<CityLevelBean.ListBean.DistrictBean> mDistricts;

    /**
     * Region of the device fix; the locate button and onLocationChanged copy these into the cur*
     * fields.
     */
    private String locatPositionProvince;
    private String locatPositionCityCode;
    private String locatPositionCityName;
    private String locatPositsionDistictsCode;
    private String locatPositsionDistictsName;
    private String locatPositionAddress;

    /**
     * Region of curCheckLatLng as shown in the panel; overwritten by a fix, the locate button or a
     * reverse geocode result.
     */
    private String curPositionProvince;
    private String curPositionCityCode;
    private String curPositionCityName;
    private String curPositsionDistictsCode;
    private String curPositsionDistictsName;
    private String curPositionAddress;

    /**
     * Markers and circles drawn for the current level; clearAllMarker removes them from the map
     * before each redraw.
     */
    private List<Marker> curMarks = new ArrayList<Marker>();//覆盖物  数量
    private List<Circle> circleshop = new ArrayList<Circle>();//覆盖物  范围

    // 选中坐标标记
    private Marker click_marker;

    private PoiSearch poiSearch;
    private PoiSearch.Query query;

    // 传过来的品牌唯一标识
    private String brandId;
    /**
     * Brand name shown in chat and kept in the daily chat list; brandId beside it is sent with
     * both data requests and parsed to an int in pushToChatController, where -1 means no brand.
     */
    private String brandname;

    /**
     * Null or empty token means the user is not logged in; the advisory button then opens
     * LoginActivity instead of chat.
     */
    private String token;
    private boolean iscitycod;

    /**
     * Checked in activate only on Android 6.0 and later, where location needs a runtime grant.
     */
    protected String[] needPermissions = {"android.permission.ACCESS_COARSE_LOCATION"};

    /**
     * Runs when the user returns, for example from LoginActivity opened by the advisory button; a
     * non-empty app-wide token replaces the field so the next advisory click goes to chat.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        String token= MainApplication.getInstance().token;
        if (token != null && !token.equals("")) {
            this.token=token;
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the extras must be read before getshopdata, which sends brandId, and
        // initViews must run before initMap, which needs mapView found there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_example);
        // 状态栏浅色模式
        StatusUtil.StatusBarLightMode(MapExampleActivity.this);

        Intent intent = getIntent();
        token = intent.getStringExtra("token");
        brandId = intent.getStringExtra("brandId");
        brandname = intent.getStringExtra("brandname");

        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

        initViews();
        initMap();
        mapView.onCreate(savedInstanceState);
        getshopdata();
    }

    /**
     * Binds every view and listener; the search field, overlay and suggestion list switch between
     * an editing state and a map state.
     */
    private void initViews() {
        map_liaut = (FrameLayout) findViewById(R.id.map_liaut);
        map_bank = (ImageView) findViewById(R.id.map_bank);
        map_bank.setOnClickListener(this);

        mapselect=(EditText) findViewById(R.id.end_select_map);

        // The overlay follows the field's focus, so any step that moves focus to map_liaut also
        // hides it.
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
        mapselect.addTextChangedListener(this);
        mapselect.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send, Done or an Enter key press submits the typed text as a geocode query; the
                // suggestion list is hidden and the map and bottom panel shown again.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER &&
                        event.getAction() == KeyEvent.ACTION_DOWN)) {
                    map_liaut.requestFocus();//让一个View获取焦点
                    SoftKeyboardUtils.hideSoftKeyboard(MapExampleActivity.this);//隐藏输入法
                    lv.setVisibility(View.GONE);
                    map_bottem.setVisibility(View.VISIBLE);
                    mapView.setVisibility(View.VISIBLE);
                    GeocodeSearch(mapselect.getText().toString().trim());
                }
                // Returning false lets the default editor handling run after this one.
                return false;
            }
        });

        lv = (ListView) findViewById(R.id.search_list);
        // Divider height 0 removes the lines between suggestions.
        lv.setDividerHeight(0);
        mAdapter = new SearchAdapter(MapExampleActivity.this);
        lv.setAdapter(mAdapter);
        lv.setOnItemClickListener(this);

        mapView = (MapView) findViewById(R.id.map);
        iv_zoom_large = (ImageView) findViewById(R.id.iv_zoom_large);
        iv_zoom_small = (ImageView) findViewById(R.id.iv_zoom_small);
        iv_zoom_key_im = (ImageView) findViewById(R.id.iv_zoom_key_im);
        iv_zoom_large.setOnClickListener(this);
        iv_zoom_small.setOnClickListener(this);
        iv_zoom_key_im.setOnClickListener(this);
        map_meng = findViewById(R.id.view_overlay);
        // Consumes every touch on the overlay so taps while editing do not reach the map and
        // trigger onMapClick.
        map_meng.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                map_liaut.requestFocus();//让一个View获取焦点
                SoftKeyboardUtils.hideSoftKeyboard(MapExampleActivity.this);//隐藏输入法
                return true;
            }
        });

        // 底部显示容器
        map_bottem = (LinearLayout)findViewById(R.id.map_bottem);

        map_allowno = (ImageView)findViewById(R.id.map_allowno);
        map_allow = (TextView)findViewById(R.id.map_allow);
        map_yesorno = (TextView)findViewById(R.id.map_yesorno);
        map_position = (TextView)findViewById(R.id.map_position);

        map_advisory = (Button)findViewById(R.id.map_advisory);
        map_call = (Button)findViewById(R.id.map_call);
        // 进入在线咨询并进行埋点
        map_advisory.setOnClickListener(this);
        // 为了进行拨打电话
        map_call.setOnClickListener(this);

        // 地图底部查无结果
        map_bottem_no = (LinearLayout)findViewById(R.id.map_bottem_no);

        // 底部提示信息开头
        map_down_sh = (ImageView)findViewById(R.id.map_down_sh);
        // 底部提示信息内容
        map_tip_li = (LinearLayout)findViewById(R.id.map_tip_li);
        // A click handler is only attached while the tip is showing; after dismissal the tip is
        // hidden here instead.
        if (isTipShow == true) {
            map_down_sh.setOnClickListener(this);
        } else {
            map_tip_li.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The camera is read once for all cases; only the zoom buttons and the locate button use
        // it.
        CameraPosition cameraPosition = aMap.getCameraPosition();
        float mapZoom = cameraPosition.zoom;
        LatLng mapTarget = cameraPosition.target;
        switch (v.getId()) {
            // 放大
            case R.id.iv_zoom_large:
                // Zoom buttons step one level around the current centre, for example 12.4 becomes
                // 13.4; the animation then passes through onCameraChange, which may redraw
                // markers.
                mapZoom += 1;
                scaleLargeMap(mapTarget, mapZoom);
                break;
            // 缩小
            case R.id.iv_zoom_small:
                mapZoom -= 1;
                scaleLargeMap(mapTarget, mapZoom);
                break;
            // 定位当前地址
            case R.id.iv_zoom_key_im:
                // Does nothing until the first successful fix has set locationLatLng.
                if (locationLatLng == null) {
                    break;
                }
                // Restores the device location as the checked point and copies its stored region,
                // so no reverse geocode is needed before refreshing the panel.
                curCheckLatLng = locationLatLng;
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(curCheckLatLng));
                drawPositionMarker(curCheckLatLng);
                curPositionProvince = locatPositionProvince;
                curPositionCityCode = locatPositionCityCode;
                curPositionCityName = locatPositionCityName;
                curPositsionDistictsCode = locatPositsionDistictsCode;
                curPositsionDistictsName = locatPositsionDistictsName;
                curPositionAddress = locatPositionAddress;
                updateBottomData(curLevel);
                break;
            case R.id.map_down_sh:
                map_tip_li.setVisibility(View.GONE);
                isTipShow = false;
                break;
            case R.id.map_advisory:
                // Logged in: open chat and record action "4" for this brand; otherwise open the
                // login screen, and onRestart picks up the new token on return.
                if (token != null && !token.equals("")) {
                    pushToChatController();
                    // 查看加盟商信息维度数据
                    UserAction.Burialpoint(token, "4", brandId);
                } else {
                    ComptConfig.setComponentName("Login");
                    Intent i = new Intent(this, LoginActivity.class);
                    startActivity(i);
                }
                break;
            case R.id.map_call:
            	Showdialog();
                break;
            case R.id.map_bank:
                finish();
                break;
        }
    }
    /**
     * Opens a Udesk chat for this brand and collects user data for it. Two chained async requests
     * fill the "user_msg" preferences with profile fields and a session description, while this
     * method goes on at once to update the daily chat list and start UdeskChatActivity, without
     * waiting for either request.
     */
    public void pushToChatController() {
        int brId = Integer.valueOf(brandId);
        getSharedPreferences("user_msg", Context.MODE_PRIVATE);
        // Uses the token from UserInfo, not the field, held final so both nested callbacks can
        // send it.
        final String token = UserInfo.getToken();
        String url = Constants.INTERFACE_URL + "/api/frontuser/info";
        // First request loads the user's profile; the second request is only made from inside its
        // success callback.
        OkHttpUtils.get().url(url)
                .addHeader("token", token)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        ImbaaBean photoBean = gson.fromJson(response, ImbaaBean.class);
                        // When the body does not parse to a user, the method stops here and the
                        // second request is never sent.
                        if (photoBean == null || photoBean.getFrontUser() == null) {
                            return;
                        }
                        ImbaaBean.FrontUserBean frontUser = photoBean.getFrontUser();
                        String fullName = frontUser.getFullName();
                        String qq = frontUser.getQq();
                        String mobile = frontUser.getMobile();
                        String openId = frontUser.getOpenId();
                        String email = frontUser.getEmail();

                        SharedPreferences sp = getSharedPreferences("user_msg", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        // Missing profile fields are stored as "暂未填写" (not yet filled in) so every
                        // key in "user_msg" always holds a string.
                        if (fullName == null) {
                            fullName = "暂未填写";
                        }
                        if (qq == null) {
                            qq = "暂未填写";
                        }
                        if (mobile == null) {
                            mobile = "暂未填写";
                        }
                        if (openId == null) {
                            openId = "暂未填写";
                        }
                        if (email == null) {
                            email = "暂未填写";
                        }
                        editor.putString("fullName", fullName);
                        editor.putString("qq", qq);
                        editor.putString("mobile", mobile);
                        editor.putString("openId", openId);
                        editor.putString("email", email);
                        editor.apply();


                        // The second request needs frontUser from the first response to add source
                        // channel, resource and registration time.
                        String url = Constants.INTERFACE_URL + "/api/frontuseraction/selectActionBrandList";
                        OkHttpUtils.get().url(url)
                                .addHeader("token", token)
                                .build()
                                .execute(new StringCallback() {

                                    @Override
                                    public void onError(Call call, Exception e, int id) {

                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        Gson gson = new Gson();
                                        ImtadBean photoBean = gson.fromJson(response, ImtadBean.class);
                                        List<ImtadBean.FrontUserEntityListBean> frontUserEntityList = photoBean.getFrontUserEntityList();
                                        String sessionBrand = "";
                                        // brId of -1 marks a chat with no brand, labelled "消息";
                                        // otherwise the loop below names the brand from the user's
                                        // brand list.
                                        if (brId == -1) {
                                            sessionBrand = "消息";
                                        } else if (frontUserEntityList != null) {
                                            // Keeps the name of the last entry whose brandId
                                            // equals brId. sessionBrand stays empty when none match.
                                            for (int i = 0; i < frontUserEntityList.size(); i++) {
                                                int brandId = frontUserEntityList.get(i).getBrandId();
                                                if (brId == brandId) {
                                                    sessionBrand = frontUserEntityList.get(i).getBrandName();
                                                }
                                            }
                                        }

                                        String resource = frontUser.getResource();
                                        if (resource == null) {
                                            resource = "";
                                        }
                                        String sourceChannel = frontUser.getSourceChannel();
                                        if (sourceChannel == null) {
                                            sourceChannel = "";
                                        }

                                        // Builds multi-line session text stored under "zhiss":
                                        // platform, channel, registration time, session brand,
                                        // then every followed brand name with a trailing space,
                                        // for example brands A and B append "A B ".
                                        String sessionInfo = "使用安卓APP接入的会话" + "\n" +
                                                "用户来源平台：" + sourceChannel + "\n" +
                                                "用户来源渠道：" + resource + "\n" +
                                                "用户注册时间：" + frontUser.getFormatCreateTime() + "\n" +
                                                "会话来源品牌：" + sessionBrand + "\n" +
                                                "用户关注品牌痕迹：" + "\n";
                                        if (frontUserEntityList != null) {
                                            for (int i = 0; i < frontUserEntityList.size(); i++) {
                                                sessionInfo = sessionInfo + frontUserEntityList.get(i).getBrandName() + " ";

                                            }
                                        }
                                        SharedPreferences sp = getSharedPreferences("user_msg", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sp.edit();
                                        editor.putString("zhiss", sessionInfo);
                                        editor.apply();
                                    }
                                });
                    }
                });

        // iskefuauto stays "" when there is no brand or the brand was already in today's list; it
        // is "1" only when this brand is newly added.
        String iskefuauto = "";
        String brandNamess = "";
        // Keeps parallel name and id lists of brands chatted with, plus the date they were
        // started, so each index in one list matches the same index in the other.
        if (brId != -1) {
            brandNamess = brandname;
            int bid = brId;
            String stringDate = DateUtils.getStringDateShort();
            // 获取获取发送的集合
            List<String> brandlist = SharedPreferencesUtils.getList(MapExampleActivity.this, "chatnamelist");
            // Both lists are read together; when the name list is absent a new pair of lists and
            // today's date are stored.
            List<String> idlist = SharedPreferencesUtils.getList(MapExampleActivity.this, "chatidlist");
            // 如果集合为空,直接保存进去
            if (brandlist == null) {
                // 名称
                List<String> lis = new ArrayList<String>();
                lis.add(brandNamess);
                // ID
                List<String> listwo = new ArrayList<String>();
                listwo.add(bid + "");

                SharedPreferencesUtils.putList(MapExampleActivity.this, "chatnamelist", lis);
                SharedPreferencesUtils.putList(MapExampleActivity.this, "chatidlist", listwo);

                SharedPreferencesUtils.putString(MapExampleActivity.this, "chartbrandtime", stringDate);

                iskefuauto = "1";
            } else {
                // Compares the stored start date with today through DateUtils.getTwoDay.
                String chartbrandtime = SharedPreferencesUtils.getString(MapExampleActivity.this, "chartbrandtime");
                String twoDay = DateUtils.getTwoDay(chartbrandtime, stringDate);
                // A result of "0" keeps the lists and appends this brand if its name is not there;
                // any other result starts fresh lists holding only this brand and stores today's
                // date.
                if (twoDay.equals("0")) {
                    // Duplicates are judged by name only; the id is appended alongside so both
                    // lists stay the same length.
                    boolean isname = false;
                    for (int j = 0; j < brandlist.size(); j++) {
                        if (brandlist.get(j).equals(brandNamess)) {
                            isname = true;
                        }
                    }
                    if (isname == false) {
                        brandlist.add(brandNamess);
                        idlist.add(bid + "");
                        SharedPreferencesUtils.putList(MapExampleActivity.this, "chatnamelist", brandlist);
                        SharedPreferencesUtils.putList(MapExampleActivity.this, "chatidlist", idlist);
                        iskefuauto = "1";
                    }
                } else {
                    // 名称
                    List<String> lis = new ArrayList<String>();
                    // Reset branch: the lists and date are replaced, and the brand is counted as
                    // new.
                    lis.add(brandNamess);
                    // ID
                    List<String> listwo = new ArrayList<String>();
                    listwo.add(bid + "");

                    SharedPreferencesUtils.putList(MapExampleActivity.this, "chatnamelist", lis);
                    SharedPreferencesUtils.putList(MapExampleActivity.this, "chatidlist", listwo);

                    SharedPreferencesUtils.putString(MapExampleActivity.this, "chartbrandtime", stringDate);

                    iskefuauto = "1";
                }
            }
        }

        Map<String, String> info = new HashMap<>();
        info.put("sdk_token", SharedPreferencesUtils.getString(MapExampleActivity.this, "sdktoken"));
        info.put("nick_name", "dkfjdkfjdkfd");
        info.put("email", "comfdfdfd");
        info.put("cellphone", "13800000000");
        info.put("description", "xinxi");
        new UdeskConfig.Builder().setDefualtUserInfo(info);

        // The chat config comes from Udeskbud; entryChat and the started activity both use the SDK
        // token stored under "sdktoken".
        UdeskConfig config = Udeskbud.makeBuilder(MapExampleActivity.this).build();
        UdeskSDKManager.getInstance().entryChat(MapExampleActivity.this, config, SharedPreferencesUtils.getString(MapExampleActivity.this, "sdktoken"));
        Intent mIntent = new Intent(MapExampleActivity.this,UdeskChatActivity.class);
        // Group and agent ids are only passed when the config has them, so empty values never
        // reach the chat screen.
        if (!TextUtils.isEmpty(config.groupId)) {
            mIntent.putExtra("udesk_groupid", config.groupId);
        }
        if (!TextUtils.isEmpty(config.agentId)) {
            mIntent.putExtra("udesk_agentid", config.agentId);
        }

        // Extras tell the chat screen the brand, the token and whether this brand is new today.
        mIntent.putExtra("iskefuauto", iskefuauto);
        mIntent.putExtra("brandName", brandNamess);
        mIntent.putExtra("token", token);
        mIntent.putExtra("brandId", brId + "");
        mIntent.putExtra("debug", false);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Started for a result with request code 1008.
        startActivityForResult(mIntent, 1008, new Bundle());
    }


    /**
     * 以动画方式将可视区域移动到指定位置和缩放级别
     */
    public void scaleLargeMap(LatLng nowLocation, float scaleValue) {
        // Animated, so the camera passes through several positions and onCameraChange runs for
        // each of them.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(nowLocation, scaleValue));

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The zoom is truncated to an int, so 3.6 counts as 3 and 19.2 as 19.
        int zoom = (int) cameraPosition.zoom;
        if (zoom == 3) {
            // At zoom 3 only the minus image is swapped to its disabled image and at 19 only the
            // plus image; any other zoom restores both.
            iv_zoom_small.setImageDrawable(getResources().getDrawable(R.drawable.map_less_no));
        } else if (zoom == 19) {
            iv_zoom_large.setImageDrawable(getResources().getDrawable(R.drawable.map_plus_no));
        } else {
            iv_zoom_large.setImageDrawable(getResources().getDrawable(R.drawable.map_plus));
            iv_zoom_small.setImageDrawable(getResources().getDrawable(R.drawable.map_less));
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // The tap becomes the checked point; the marker moves now, while the region fields and
        // panel are updated later in onRegeocodeSearched.
        clickLatLng = latLng;
        curCheckLatLng = clickLatLng;
        drawPositionMarker(curCheckLatLng);
        getAddressByLatLng(curCheckLatLng);
    }

    /**
     * 发起逆地理编码
     */
    private void getAddressByLatLng(LatLng latLng) {
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        // Searches within 200 metres of the point using AMap coordinates; the result arrives in
        // onRegeocodeSearched through the current geocoderSearch.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * 选中点标记地方坐标地址
     */
    private void drawPositionMarker(LatLng latLng) {
        // At most one selection marker exists: the previous one is removed before a new one is
        // added.
        if (click_marker != null) {
            click_marker.remove();
        }
        // Anchor 0.5, 0.5 centres the dot image on the point.
        MarkerOptions mark_option = new MarkerOptions().position(new LatLng(latLng.latitude, latLng.longitude))
                .draggable(false).anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_blue_dot_dot));
        click_marker = aMap.addMarker(mark_option);
    }

    // 获取加盟商数量信息
    public void getshopdata() {
        // Two independent requests that may finish in either order; failures are only logged and
        // leave the related fields null.
        OkHttpUtils.get().url(Constants.INTERFACE_URL + "/api/brand/brand_store_list")
                .addParams("id", brandId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("MapExampleActivity", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        MapShopBean mapShop = gson.fromJson(response, MapShopBean.class);
                        // Store markers and circles are drawn as soon as the list arrives,
                        // whatever level is on screen, and the panel is refreshed for the current
                        // level.
                        if (mapShop != null) {
                            shoplist = mapShop.getList();
                            addMoreMarket(mapShop.getList());
                            updateBottomData(curLevel);
                        }
                    }
                });
        // Region counts are only stored here; they are drawn when the zoom level next changes.
        OkHttpUtils.get().url(Constants.INTERFACE_URL + "/api/brand/brand_ranchise_country")
                .addParams("brandId", brandId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("MapExampleActivity", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        CityLevelBean levelBean = gson.fromJson(response, CityLevelBean.class);
                        // Only the first list entry is used; an empty or missing list leaves the
                        // region fields unchanged.
                        if (levelBean != null && levelBean.getList() != null && levelBean.getList().size() != 0) {
                            CityLevelBean.ListBean listBean = levelBean.getList().get(0);
                            mProvinces = listBean.getProvinces();
                            mCitys = listBean.getCity();
                            mDistricts = listBean.getDistrict();
                        }
                    }
                });
    }

    /**
     * 线上门店
     */
    private void addMoreMarket(List<MapShopBean.ListBean> list) {
        // Each store gets a marker built from the map_bitmap layout showing its name, plus a
        // circle of its operating radius.
        if (list != null && list.size() != 0) {
            // 多个加盟商覆盖物
            for (int i = 0; i < list.size(); i++) {
                /* 标记位置 */
                View view = View.inflate(this, R.layout.map_bitmap, null);
                TextView viewById = (TextView) view.findViewById(R.id.map_text);
                viewById.setText(list.get(i).getBrandStoreName());

                // 经纬度
                if (list.get(i).getLatitude() != null && !list.get(i).getLatitude().equals("")) {
                    // Stores with a null or empty latitude get no marker or circle; the same
                    // stores are skipped by calculateLineDistance.
                    Double Latitude = Double.valueOf(list.get(i).getLatitude());
                    Double Longitude = Double.valueOf(list.get(i).getLongitude());
                    MarkerOptions mark_option = new MarkerOptions().position(new LatLng(Latitude, Longitude))
                            .draggable(false).anchor(0.5f, 0.5f)
                            .icon(BitmapDescriptorFactory.fromView(view));
                    Marker mark = aMap.addMarker(mark_option);
                    curMarks.add(mark);

                    /* 按经营范围(公里)画圆圈 */
                    LatLng latLng2 = new LatLng(Latitude, Longitude);
                    String scopeOfOperation = list.get(i).getScopeOfOperation();
                    // Radius in metres from kilometres. "2" gives 2000 and "1.5" gives 1500, as the
                    // franchise check reads it.
                    double radiusMeters = Double.parseDouble(scopeOfOperation) * 1000;
                    // Transparent stroke with the plus_red fill, so only the filled area shows.
                    Circle circle = aMap.addCircle(new CircleOptions().center(latLng2).radius(radiusMeters).
                            fillColor(getResources().getColor(R.color.plus_red)).strokeColor(Color.argb(0, 0, 0, 0))
                            .strokeWidth(15));
                    circleshop.add(circle);
                }
            }
        }
    }

    /**
     * 定位结果回调
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Error code 0 is success; any other code is only logged and leaves every field unchanged.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                // The fix sets the selection marker and centres the map at zoom 13, which
                // getLevelByZoom puts at level 3.
                locationLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                drawPositionMarker(locationLatLng);
                //获取位置成功后移动位置
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locationLatLng, 13f));
                curCheckLatLng = locationLatLng;
                // 定位信息
                locatPositionProvince = amapLocation.getProvince();
                locatPositionCityName = amapLocation.getCity();
                locatPositionCityCode = amapLocation.getCityCode();
                locatPositsionDistictsCode = amapLocation.getAdCode();
                locatPositsionDistictsName = amapLocation.getDistrict();
                locatPositionAddress = amapLocation.getAddress();

                // 当前坐标信息
                curPositionProvince = locatPositionProvince;
                // The checked region starts as the device's region, so the panel describes the
                // user's own location after the first fix.
                curPositionCityName = locatPositionCityName;
                curPositionCityCode = locatPositionCityCode;
                curPositsionDistictsCode = locatPositsionDistictsCode;
                curPositsionDistictsName = locatPositsionDistictsName;
                curPositionAddress = locatPositionAddress;

                Log.e("MapExampleActivity", locatPositionCityCode);
                // Refreshes the panel for the current level; at level 3 this runs the radius check
                // against shoplist if it has already loaded.
                updateBottomData(curLevel);
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // The map calls this after setMyLocationEnabled(true) in setUpMap; the listener is only
        // stored.
        mListener = listener;
        // Below Android 6.0 the permission is granted at install, so location starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionsUtil.hasPermission(this, needPermissions)) {
                startLocation();
            } else {
                // A denied request shows a toast asking the user to enable location manually, and
                // no location is requested.
                PermissionsUtil.requestPermission(this, new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        startLocation();
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permissions) {
                        Toast.makeText(getApplicationContext(), "请手动开启定位权限,使用完整功能", Toast.LENGTH_SHORT).show();
                    }
                }, needPermissions);
            }
        } else {
            startLocation();
        }
    }

    /**
     * 定位的参数
     */
    private void startLocation() {
        // Creates a client only when none exists, so repeated activation does not start a second
        // one; deactivate clears it so the next activation builds a new client.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置为只定位一次
            mLocationOption.setOnceLocation(true);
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
        // Called by the map and from onPause; stops and destroys the client so onPause leaves no
        // location request running.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Runs repeatedly during gestures and animations; comparing with curZoom skips pure pans.
        float zoom = cameraPosition.zoom;
        Log.e("地图缩放", "当前zoom：" + curZoom);
        Log.e("地图缩放", "缩放zoom：" + zoom);
        // 如果zoom不同说明缩放动作获执行了
        if (zoom != curZoom) {
            // Markers are only redrawn when the zoom crosses a level boundary: 13 to 12 stays at
            // level 3 and redraws nothing, while 13 to 10.5 moves to level 2, draws districts and
            // shows the district count.
            curZoom = zoom;
            int mvLevel = getLevelByZoom(zoom);
            Log.e("地图缩放", "当前level：" + curLevel);
            Log.e("地图缩放", "缩放后level：" + mvLevel);
            // 层级变化了,去执行绘制标记
            if (curLevel != mvLevel) {
                // curLevel is updated only after drawing, then the panel is refreshed for the new
                // level.
                Log.e("地图缩放", "开始绘制当前层级：" + mvLevel);
                drawMarkByLevel(mvLevel);
                curLevel = mvLevel;
                updateBottomData(curLevel);
            }
        }
    }

    /**
     * 根据缩放比进行绘制
     */
    private void drawMarkByLevel(int mvLevel) {
        // Every case clears the previous level's markers and circles first, so only one level is
        // visible at a time.
        Log.e("地图缩放", "要绘制的层级" + mvLevel);
        switch (mvLevel) {
            case ZOOM_LEVEL_X6D:
                Log.e("地图缩放", "绘制层级0");
                clearAllMarker();
                drawProvinceLevel();
                break;
            case ZOOM_LEVEL_D6X10D:
                clearAllMarker();
                drawCityLevel();
                break;
            case ZOOM_LEVEL_D10X11:
                clearAllMarker();
                drawDistrictLevel();
                break;
            case ZOOM_LEVEL_D11D:
                clearAllMarker();
                addMoreMarket(shoplist);
                break;
        }
    }

    /**
     * 绘制省级加盟商
     */
    private void drawProvinceLevel() {
        // Without region data nothing is drawn, and the map stays empty at this level after the
        // clear.
        if (mProvinces == null) {
            return;
        }
        Log.e("地图缩放", "开始绘制---省数量" + mProvinces.size());
        for (int i = 0; i < mProvinces.size(); i++) {

            // 每次获取一个bean实体类
            CityLevelBean.ListBean.ProvincesBean provincesBean = mProvinces.get(i);
            /* 标记位置 */
            View view = View.inflate(this, R.layout.map_bitmap_area, null);
            // 省名
            TextView viewById = (TextView) view.findViewById(R.id.map_city_name);
            viewById.setText(provincesBean.getCityName());
            // 省加盟商数量
            TextView num = (TextView) view.findViewById(R.id.map_city_num);
            num.setText(provincesBean.getBrandNum() + "");


            // 经纬度
            Double Latitude = new Double(provincesBean.getLat());
            // Each province marker uses the map_bitmap_area layout showing the name and store
            // count and is kept in curMarks so the next clear removes it.
            Double Longitude = new Double(provincesBean.getLng());

            MarkerOptions mark_option = new MarkerOptions().position(new LatLng(Latitude, Longitude))
                    .draggable(false).anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromView(view));
            Marker mark = aMap.addMarker(mark_option);
            curMarks.add(mark);
        }
        Log.e("地图缩放", "绘制完毕");
    }

    /**
     * 绘制市级加盟商
     */
    private void drawCityLevel() {
        // Same drawing as the province level, using the city list.
        if (mCitys == null) {
            return;
        }
        Log.e("地图缩放", "开始绘制---省数量" + mCitys.size());
        for (int i = 0; i < mCitys.size(); i++) {

            // 每次获取一个bean实体类
            CityLevelBean.ListBean.CityBean cityBean = mCitys.get(i);
            /* 标记位置 */
            View view = View.inflate(this, R.layout.map_bitmap_area, null);
            // 市名
            TextView viewById = (TextView) view.findViewById(R.id.map_city_name);
            viewById.setText(cityBean.getCityName());
            // 市加盟商数量
            TextView num = (TextView) view.findViewById(R.id.map_city_num);
            num.setText(cityBean.getBrandNum() + "");

            // 经纬度
            Double Latitude = cityBean.getLat();
            // City coordinates are used as Double values directly, unlike the province and
            // district loops.
            Double Longitude = cityBean.getLng();

            MarkerOptions mark_option = new MarkerOptions().position(new LatLng(Latitude, Longitude))
                    .draggable(false).anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromView(view));
            Marker mark = aMap.addMarker(mark_option);
            curMarks.add(mark);
        }
        Log.e("地图缩放", "绘制完毕");
    }

    /**
     * 绘制区、县级级加盟商
     */
    private void drawDistrictLevel() {
        // Same drawing as the province level, using the district list.
        if (mDistricts == null) {
            return;
        }
        Log.e("地图缩放", "开始绘制---区数量" + mDistricts.size());
        for (int i = 0; i < mDistricts.size(); i++) {

            // 每次获取一个bean实体类
            CityLevelBean.ListBean.DistrictBean districtBean = mDistricts.get(i);
            /* 标记位置 */
            View view = View.inflate(this, R.layout.map_bitmap_area, null);
            // 区名
            TextView viewById = (TextView) view.findViewById(R.id.map_city_name);
            viewById.setText(districtBean.getCityName());
            // 区加盟商数量
            TextView num = (TextView) view.findViewById(R.id.map_city_num);
            num.setText(districtBean.getBrandNum() + "");


            // 经纬度
            Double Latitude = new Double(districtBean.getLat());
            Double Longitude = new Double(districtBean.getLng());

            MarkerOptions mark_option = new MarkerOptions().position(new LatLng(Latitude, Longitude))
                    .draggable(false).anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromView(view));
            Marker mark = aMap.addMarker(mark_option);
            curMarks.add(mark);
        }
        Log.e("地图缩放", "绘制完毕");
    }

    /**
     * Maps a camera zoom to a level: 6 gives 0, 6.5 and 10 give 1, 10.5 gives 2, 11 and 13 give 3;
     * only zooms strictly between 10 and 11 reach the district level.
     */
    private int getLevelByZoom(float zoom) {

        int level = -1;
        if (zoom <= 6) {
            level = ZOOM_LEVEL_X6D;
        } else if (6 < zoom && zoom <= 10) {
            level = ZOOM_LEVEL_D6X10D;
        } else if (10 < zoom && zoom < 11) {
            level = ZOOM_LEVEL_D10X11;
        } else if (zoom >= 11) {
            level = ZOOM_LEVEL_D11D;
        }
        return level;
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        // MapView must receive the activity's lifecycle calls to draw and release its resources.
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Pausing also stops location through deactivate.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {
        // Guarded so the map is fetched and configured only once.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        //初始化定位蓝点样式类
        myLocationStyle = new MyLocationStyle();
        // Uses the same dot image as the selection marker and hides the accuracy ring with a
        // transparent stroke and fill.
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_blue_dot_dot));
        myLocationStyle.strokeColor(0);
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.strokeWidth((float) 1.0);
        // The built-in locate and zoom controls are hidden because the layout provides its own
        // zoom and locate images.
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示，非必需设置。
        aMap.getUiSettings().setZoomControlsEnabled(false);//设置是否显示缩放按钮
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        // Registering this activity as the location source makes the map call activate and
        // deactivate, which start and stop the location client.
        aMap.setLocationSource(this);//设置定位监听
        aMap.setMyLocationEnabled(true);//设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMapClickListener(this);
    }

    // 逆地理编码结果
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // 1000 is the AMap search success code; other codes, or a result without a formatted
        // address, leave the panel as it was.
        if (rCode == 1000) {
            // Fills the cur* fields for the tapped or searched point, then refreshes the panel for
            // the current level.
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {

                curPositionProvince = regeocodeResult.getRegeocodeAddress().getProvince();
                curPositionCityCode = regeocodeResult.getRegeocodeAddress().getCityCode();
                curPositionCityName = regeocodeResult.getRegeocodeAddress().getCity();
                curPositsionDistictsCode = regeocodeResult.getRegeocodeAddress().getAdCode();
                curPositsionDistictsName = regeocodeResult.getRegeocodeAddress().getDistrict();
                curPositionAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                updateBottomData(curLevel);
            }
        }
    }

    // 地理编码结果
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        // Only a success code is handled; other codes change nothing, not even the no-result view.
        if (rCode == 1000) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                    geocodeResult.getGeocodeAddressList().size() > 0) {
            	
            	// 隐藏底部无结果提示
            	map_bottem_no.setVisibility(View.GONE);
            	// 搜索得到地址
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                // 将得到的地址坐标进行显示
                LatLng latLngs = new LatLng(address.getLatLonPoint().getLatitude(), address.getLatLonPoint().getLongitude());
                // Uses the first match only, then asks for a reverse geocode so the cur* region
                // fields and panel match the found point.
                curCheckLatLng = latLngs;

                getAddressByLatLng(latLngs);
                drawPositionMarker(curCheckLatLng);

                // Picks the zoom by the match level: a province ("省") goes to 10, which is city
                // level; a city ("市") to 10.5, which is district level; a district ("区县") or
                // anything else to 13, which is store level.
                if (address.getLevel().equals("省")) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngs, 10f));
                } else if (address.getLevel().equals("市")) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngs, 10.5f));
                } else if (address.getLevel().equals("区县")) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngs, 13f));
                } else {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngs, 13f));
                }
            } else {
            	// An empty result shows the no-result view and leaves the checked point and marker
            	// unchanged.
            	map_bottem_no.setVisibility(View.VISIBLE);
            }
        }
    }

    /*
     * 清空所有点
 	 */
    private void clearAllMarker() {
    	
        // Removes every marker and circle from the map; the selection marker is held separately
        // and stays.
        for (Marker marker : curMarks) {
            marker.remove();
        }
        for(Circle circle:circleshop){
        	circle.remove();
        }
        // Only curMarks is emptied here; circleshop keeps its entries.
        curMarks.clear();
    }


    /**
     * 官方公里范围计算
     */
    public void calculateLineDistance(LatLng start, final String add) {
        // An empty address or an unloaded or empty store list leaves the panel unchanged.
        if (add != null && !add.equals("")) {
            if (shoplist != null && shoplist.size() != 0) {
                for (int i = 0; i < shoplist.size(); i++) {

                    if (shoplist.get(i).getLatitude() != null && !shoplist.get(i).getLatitude().equals("")) {
                        Double aDouble = Double.valueOf(shoplist.get(i).getLatitude());
                        Double aDouble1 = Double.valueOf(shoplist.get(i).getLongitude());
                        LatLng end = new LatLng(aDouble, aDouble1);

                        // Straight-line distance in metres between the checked point and the
                        // store.
                        float distance = AMapUtils.calculateLineDistance(start, end);
                        Log.d("MapExampleActivity", distance + "v---aa");
                        String scopeOfOperation = shoplist.get(i).getScopeOfOperation();
                        float scopeInt = Float.parseFloat(scopeOfOperation) * 1000;
                        // The first store whose radius covers the point decides the result: a
                        // scope of "3" gives 3000 m, so a point 2500 m away shows "无法加盟" (cannot
                        // join) and stops.
                        if (distance <= scopeInt) {
                            allownoshow(add);
                            return;
                        }
                    }
                }
                // Reached only when no store with coordinates covers the point, showing "允许加盟"
                // (may join).
                allowshow(add);
            }
        }
    }

    /**
     * Fills the panel for a level: levels 0 to 2 look up the current region's store count, and
     * level 3 runs the radius check.
     */
    private void updateBottomData(int mvLevel) {
        switch (mvLevel) {
            case ZOOM_LEVEL_X6D:
                // Provinces are matched by name, while cities and districts below are matched by
                // city code and area code.
                if (mProvinces == null || curPositionProvince == null) {
                    break;
                }
                for (CityLevelBean.ListBean.ProvincesBean province : mProvinces) {
                    // A match shows that region's count, such as 5 becoming "当前区域共有5家加盟店"; no
                    // match shows 0 with the current region's own name.
                    if (curPositionProvince.equals(province.getCityName())) {
                        int brandNum = province.getBrandNum();
                        String proName = province.getCityName();
                        setBottomShop(brandNum, proName);
                        return;
                    }
                }
                // 没有找到进行默认显示
                setBottomShop(0, curPositionProvince);
                break;
            case ZOOM_LEVEL_D6X10D:
                if (mCitys == null || curPositionCityCode == null) {
                    break;
                }
                for (CityLevelBean.ListBean.CityBean cityBean : mCitys) {
                    if (curPositionCityCode.equals(cityBean.getCitycode())) {
                        int brandNum = cityBean.getBrandNum();
                        String proName = cityBean.getCityName();
                        setBottomShop(brandNum, proName);
                        return;
                    }
                }
                // 没有找到进行默认显示
                setBottomShop(0, curPositionCityName);
                break;
            case ZOOM_LEVEL_D10X11:
                if (mDistricts == null || curPositsionDistictsCode == null) {
                    break;
                }
                for (CityLevelBean.ListBean.DistrictBean districtBean : mDistricts) {
                    if (curPositsionDistictsCode.equals(districtBean.getAdcode())) {
                        int brandNum = districtBean.getBrandNum();
                        String proName = districtBean.getCityName();
                        setBottomShop(brandNum, proName);
                        return;
                    }
                }
                // 没有找到进行默认显示
                setBottomShop(0, curPositsionDistictsName);
                break;
            case ZOOM_LEVEL_D11D:
                // At store level the panel depends on the distance to stores rather than a region
                // count.
                calculateLineDistance(curCheckLatLng, curPositionAddress);
                break;
        }
    }

    /**
     * Marks the point as not open for joining: the icon and second line are shown, and dot is the
     * address text.
     */
    public void allownoshow(String dot) {
        map_allowno.setVisibility(View.VISIBLE);
        map_allowno.setImageDrawable(getResources().getDrawable(R.drawable.map_allow_no));
        map_allow.setText("无法加盟");
        map_yesorno.setVisibility(View.VISIBLE);
        map_yesorno.setText("[当前标记区域附近已有商家]");
        map_position.setText(dot);
    }

    /**
     * Marks the point as open for joining, with the same layout as allownoshow.
     */
    public void allowshow(String dot) {
        map_allowno.setVisibility(View.VISIBLE);
        map_allowno.setImageDrawable(getResources().getDrawable(R.drawable.map_allow));
        map_allow.setText("允许加盟");
        map_yesorno.setVisibility(View.VISIBLE);
        map_yesorno.setText("[当前标记区域附近暂无商家]");
        map_position.setText(dot);
    }

    // 第一个是数量 第二个定位地址的文本
    private void setBottomShop(int shopNum, String shopPoi) {
        // Count mode hides the icon and second line that allowshow and allownoshow turn on.
        map_allowno.setVisibility(View.GONE);
        map_yesorno.setVisibility(View.GONE);
        // Zero shows "当前区域暂无加盟店" (no franchise store in this area); otherwise the count is placed
        // in the sentence.
        if (shopNum == 0) {
            map_allow.setText("当前区域暂无加盟店");
        } else {
            map_allow.setText("当前区域共有" + shopNum + "家加盟店");
        }
        map_position.setText(shopPoi);
    }

    // 监听文本变化时去访问地图
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //Just ignore
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //Just ignore
    }

    // 传来现在值
    @Override
    public void afterTextChanged(Editable s) {
        // Keyword keeps the untrimmed text and is checked again when suggestions arrive.
        Keyword = s.toString();
        // An empty field clears the suggestions and sends no request.
        if (s.toString().equals("")) {
            Log.e("检索", "检索内容为" + Keyword + "返回不发起检索");
            mAdapter.clearData();
        }else {
            String newText = s.toString().trim();
            InputtipsQuery inputquery = new InputtipsQuery(newText, "");
            // The query uses the trimmed text with an empty city string and city limit turned on;
            // results arrive in onGetInputtips.
            inputquery.setCityLimit(true);
            Inputtips inputTips = new Inputtips(MapExampleActivity.this, inputquery);
            inputTips.setInputtipsListener(this);
            inputTips.requestInputtipsAsyn();
            Log.e("检索", "开启检索，要检索的词条为" + Keyword);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Same switch back to the map state as the editor action, also hiding the overlay.
        map_liaut.requestFocus();//让一个View获取焦点
        SoftKeyboardUtils.hideSoftKeyboard(MapExampleActivity.this);//隐藏输入法
        map_meng.setVisibility(View.GONE);
        lv.setVisibility(View.GONE);
        map_bottem.setVisibility(View.VISIBLE);
        mapView.setVisibility(View.VISIBLE);

        // Geocodes the chosen suggestion's district followed by its address.
        GeocodeSearch(data.get(position).getDistrict() + data.get(position).getAddress());
    }

    // 提示返回地方
    @Override
    public void onGetInputtips(List<Tip> list, int i) {
        // List visibility is set from the result size before the result code is checked.
        Log.e("检索", "检索成功，得到" + list.size() + "条数据");

        if (list.size() > 0) {
            Log.e("检索", "返回集合条目大于0，显示listView");
            lv.setVisibility(View.VISIBLE);
        } else {
            Log.e("检索", "返回集合条目小于0，隐藏listView");
            lv.setVisibility(View.GONE);
        }

        // Data is only replaced when the code is 1000 and the field is still non-empty, so
        // suggestions arriving after the field was cleared do not refill the list.
        if (i != 1000) {
            return;
        }
        // 只有在mapselect输入框中有值及进行赋值和更新listView
        if (!Keyword.equals("")){
            data = list;
            mAdapter.setData(data, Keyword, MapExampleActivity.this);
            mAdapter.notifyDataSetChanged();
        }
    }

    // 地点点击完后进行地址搜索
    public void GeocodeSearch(String postname) {
        // Each search replaces the shared geocoderSearch, so the reverse geocode started from
        // onGeocodeSearched also runs on this new instance.
        geocoderSearch = new GeocodeSearch(this);                            //1.实例化GeocodeSearch
        geocoderSearch.setOnGeocodeSearchListener(this);                    //3.实例化GeocodeSearchListener，实现它的两个回调方法
        GeocodeQuery query = new GeocodeQuery(postname, postname);    //2.实例化GeocodeQuery，参数一是查询地址的说明，参数二是查询范围（城市）
        geocoderSearch.getFromLocationNameAsyn(query);                        //4.调用getFromLocationNameAsyn方法，传入GeocodeQuery参数

    }

    /**
     * Shows a confirm dialog before dialling the support number.
     */
    private void Showdialog(){
    	CallDialog dialog=new CallDialog(this,R.style.customDialog,R.layout.call_layout);
    	dialog.show();
    	TextView tvCancel=(TextView) dialog.findViewById(R.id.cancel);
    	TextView tvOk=(TextView) dialog.findViewById(R.id.ok);
    	// Confirm dismisses the dialog, opens the dialer with the number filled in, and records
    	// action "5" for this brand.
    	tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // ACTION_DIAL only opens the dialer with the number filled in, so the user still
                // places the call and no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "400-000-0000");
                intent.setData(data);
                startActivity(intent);
                UserAction.Burialpoint(token, "5", brandId);
            }
        });
    	tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

    }
}
