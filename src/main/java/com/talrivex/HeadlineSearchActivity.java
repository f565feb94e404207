/*
 * Runs a headline search screen that switches one layout between three states: a history of past
 * search terms shown as tags, a live suggestion list while typing, and a paged result list inside
 * a pull-to-refresh container. Typing reaches afterTextChanged, which asks for suggestions through
 * loadSuggestions. Submitting from the keyboard, tapping a history tag or pulling the list calls
 * loadPage with the shared Keyword and current page. Submitted terms go through settextview, which
 * moves the term to the front of mTexts, keeps at most 20 and saves the list in SharedPreferences
 * under SP_KEYNAME. Each callback sets the visibility of the history, suggestion, result and empty
 * views by hand.
 */
package com.talrivex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talrivex.adapter.HeadAdapter;
import com.talrivex.adapter.HeadSearchAdapter;
import com.talrivex.constants.Constants;
import com.talrivex.model.HeadListBean;
import com.talrivex.model.HeadReBean;
import com.talrivex.utils.DropDownEditText;
import com.talrivex.utils.FlowViewGroup;
import com.talrivex.utils.SharedPreferencesUtils;
import com.talrivex.utils.SoftKeyboardUtils;
import com.talrivex.utils.StatusUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class HeadlineSearchActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {

    private LinearLayout head_ls;
    private ImageView remove_view;
    private LinearLayout head_kb;
    private ImageView head_bank;
    private FlowViewGroup mFlowViewGroup;
    private View view_v;
    /**
     * In-memory copy of the saved history, newest first, kept in the same order as the tag views
     * inside mFlowViewGroup.
     */
    private List<String> mTexts = new ArrayList<>();
    /**
     * SharedPreferences key under which the history list is read and written.
     */
    private String SP_KEYNAME = "head";
    private HeadSearchAdapter mAdapter;
    private ListView search_list_head;
    private DropDownEditText end_select_head;
    /**
     * Last suggestion list accepted from the server; onItemClick reads the tapped position from
     * it, so it has to match what mAdapter is showing.
     */
    List<HeadListBean.ListBean> datalist;
    private HeadAdapter headAdapter;
    private RecyclerView search_recy_head;
    /**
     * Backing list handed to HeadAdapter; result pages are appended to it and it is cleared when
     * page 1 arrives.
     */
    private List<HeadReBean.PageBean.RecordsBean> recordList = new ArrayList<HeadReBean.PageBean.RecordsBean>();
    /**
     * Page number for loadPage, starting at 1. It goes back to 1 on a new search or a refresh
     * and goes up by one on each load-more.
     */
    private int current = 1;
    // Counts suggestion requests and searches; a suggestion reply is shown only while no later
    // one of either was sent.
    private int suggestSeq;
    private SmartRefreshLayout smart_comm;
    /**
     * Term used by load-more and refresh. Keyboard submit and tag taps set it, and so does every
     * non-blank text change while isrel is true.
     */
    private String Keyword;
    /**
     * When false, the next non-blank text change skips the suggestion request; afterTextChanged
     * then sets it back to true.
     */
    private boolean isrel = true;
    private Button butt;
    private RelativeLayout headtabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headline_search);
        StatusUtil.StatusBarLightMode(this);
        initView();
        initDatas();
    }

    /**
     * Finds the views and wires the listeners. When the editor gains focus, the focus listener
     * shows the history panel and hides results, suggestions and the no-results view; when the
     * editor loses focus, it closes the keyboard if it is open.
     */
    private void initView() {
        view_v = findViewById(R.id.view_v);
        mFlowViewGroup = (FlowViewGroup) findViewById(R.id.flowlayout);
        head_ls = (LinearLayout) findViewById(R.id.head_ls);
        head_kb = (LinearLayout) findViewById(R.id.head_kb);
        headtabLayout = (RelativeLayout)findViewById(R.id.headtab_lay);

        end_select_head = (DropDownEditText) findViewById(R.id.end_select_head);
        end_select_head.setmDrawableRight(false);//初始隐藏
        end_select_head.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    Log.e("焦点", "失去焦点");
                    if (SoftKeyboardUtils.isSoftShowing(HeadlineSearchActivity.this)) {
                        SoftKeyboardUtils.showORhideSoftKeyboard(HeadlineSearchActivity.this);
                    }
                } else {
                    // The history panel is shown only when at least one tag exists.
                    int childCount = mFlowViewGroup.getChildCount();
                    if (childCount == 0) {
                        head_ls.setVisibility(View.GONE);
                    } else {
                        head_ls.setVisibility(View.VISIBLE);
                    }
                    smart_comm.setVisibility(View.GONE);
                    search_list_head.setVisibility(View.GONE);
                    search_recy_head.setVisibility(View.GONE);
                    head_kb.setVisibility(View.GONE);
                }

            }
        });
        remove_view = (ImageView) findViewById(R.id.remove_view);
        search_list_head = (ListView) findViewById(R.id.search_list_head);

        search_recy_head = (RecyclerView) findViewById(R.id.search_recy_head);
        smart_comm = (SmartRefreshLayout) findViewById(R.id.smart_comm);
        head_bank = (ImageView) findViewById(R.id.head_bank);
        head_bank.setOnClickListener(this);
        search_list_head.setDividerHeight(0);
        mAdapter = new HeadSearchAdapter(this);
        search_list_head.setAdapter(mAdapter);
        search_list_head.setOnItemClickListener(this);
        end_select_head.addTextChangedListener(this);
        remove_view.setOnClickListener(this);
        // Keyword is still null at this point; the term reaches the adapter again through each
        // addDataList call.
        headAdapter = new HeadAdapter(this, recordList, Keyword);
        search_recy_head.setAdapter(headAdapter);
        //1、设置 RecyclerView 的LayoutManager：
        search_recy_head.setLayoutManager(new LinearLayoutManager(this));
        //2、让 RecyclerView 具有固定大小：
        search_recy_head.setHasFixedSize(true);//固定大小
        search_recy_head.setNestedScrollingEnabled(false);//禁止嵌套滚动

        end_select_head.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to IME send or done and to a hardware Enter key-down. Blank input only
                // hides the keyboard, and returning false still lets the editor run its default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    String trim = end_select_head.getText().toString().trim();
                    if (!trim.equals("")) {
                        settextview(trim);
                        Keyword = trim;
                        // A new term restarts at page 1, so loadPage clears the old results before
                        // showing new ones.
                        current = 1;
                        loadPage(current, trim);
                    }
                    hideSoftInputFromWindow();
                }
                return false;
            }
        });
        end_select_head.setFilters(new InputFilter[]{underlineStripFilter});
        end_select_head.setOnDropArrowClickListener(new DropDownEditText.OnDropArrowClickListener() {
            @Override
            public void onDropArrowClick() {
                // Clearing the text makes afterTextChanged put the screen back into the history
                // state.
                end_select_head.setText("");
            }
        });
        smart_comm.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is advanced before the request; if the request fails, loadPage's
                // onError steps it back.
                current = current + 1;
                loadPage(current, Keyword);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                current = 1;
                loadPage(current, Keyword);

            }
        });
        // initView runs before initDatas, so the flow group is still empty here and the panel
        // starts hidden until initDatas fills it.
        int childCount = mFlowViewGroup.getChildCount();
        if (childCount == 0) {
            head_ls.setVisibility(View.GONE);
        } else {
            head_ls.setVisibility(View.VISIBLE);
        }
        // Focuses the editor and opens the keyboard after a short delay once the screen is built.
        showSoftInputFromWindow();
    }

    /**
     * Returning "" drops the whole inserted chunk when any part of it carries an UnderlineSpan;
     * returning null accepts the source unchanged.
     */
    InputFilter underlineStripFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // 输入内容带下划线样式时拒绝该输入
            SpannableString ss = new SpannableString(source);
            Object[] spans = ss.getSpans(0, ss.length(), Object.class);
            if (spans != null) {
                for (Object span : spans) {
                    if (span instanceof UnderlineSpan) {
                        return "";
                    }
                }
            }
            return null;
        }
    };


    /**
     * Reloads history from SharedPreferences into mTexts and appends one tag per entry in saved
     * order. It does not remove existing tag views, so callers empty mFlowViewGroup first, as
     * settextview does.
     */
    private void initDatas() {
        List<String> list = SharedPreferencesUtils.getList(this, SP_KEYNAME);
        mTexts.clear();
        if (list != null) {
            mTexts.addAll(list);
            if (list.size() == 0) {
                head_ls.setVisibility(View.GONE);
            } else {
                head_ls.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < list.size(); i++) {
                TextView textView = addView(mTexts.get(i));
                mFlowViewGroup.addView(textView);
            }
        } else {
            head_ls.setVisibility(View.GONE);
        }
    }

    /**
     * 添加标签
     */
    private TextView addView(final String name) {
        // Inflated with attachToRoot false; the caller decides where the tag is inserted.
        final TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.item_flowlayout, mFlowViewGroup, false);
        tv.setText(name);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before setText so the text change this tap causes does not open the
                // suggestion list.
                isrel = false;
                end_select_head.setText("" + ((TextView) view).getText());
                Keyword = "" + ((TextView) view).getText();
                current = 1;
                // A tag tap searches directly and does not call settextview, so the history order
                // stays as it is.
                loadPage(1, "" + ((TextView) view).getText());
                hideSoftInputFromWindow();
            }
        });
        return tv;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clears the tags, the in-memory list and the saved list together so all three stay in
            // step.
            case R.id.remove_view:
                mFlowViewGroup.removeAllViews();
                mTexts.clear();
                SharedPreferencesUtils.putList(HeadlineSearchActivity.this, SP_KEYNAME, mTexts);
                head_ls.setVisibility(View.GONE);
                break;

            case R.id.head_bank:
                finish();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Blank or whitespace-only text resets to the history state: suggestions are cleared,
        // results are hidden, the editor takes focus and the clear arrow is hidden.
        if (s.toString().trim().equals("")) {
            mAdapter.clearData();
            head_kb.setVisibility(View.GONE);
            search_list_head.setVisibility(View.GONE);
            view_v.setVisibility(View.VISIBLE);
            search_recy_head.setVisibility(View.GONE);
            smart_comm.setVisibility(View.GONE);
            int childCount = mFlowViewGroup.getChildCount();
            if (childCount == 0) {
                head_ls.setVisibility(View.GONE);
            } else {
                head_ls.setVisibility(View.VISIBLE);
            }
            end_select_head.setFocusable(true);
            end_select_head.setFocusableInTouchMode(true);
            end_select_head.requestFocus();
            end_select_head.setmDrawableRight(false);
        } else {
            end_select_head.setmDrawableRight(true);
            // Non-blank text shows the clear arrow and requests suggestions for the untrimmed
            // text, except after a tag tap.
            if (isrel) {
                head_kb.setVisibility(View.GONE);
                Keyword = s.toString();
                loadSuggestions(Keyword);
            } else {
                isrel = true;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Saves the current trimmed text to history, then opens TanDetailActivity for a "video"
        // item and NewsDetailActivity for anything else, passing the id as a string.
        if (datalist != null) {
            String trim = end_select_head.getText().toString().trim();
            settextview(trim);
            String appNewsType = datalist.get(position).getAppNewsType();
            int id1 = datalist.get(position).getId();
            Intent dowintent;
            if (appNewsType.equals("video")) {
                dowintent = new Intent(HeadlineSearchActivity.this, TanDetailActivity.class);
                dowintent.putExtra("id", "" + id1);
            } else {
                dowintent = new Intent(HeadlineSearchActivity.this, NewsDetailActivity.class);
                dowintent.putExtra("id", "" + id1);
            }
            startActivity(dowintent);
        }
    }

    /**
     * Example: mTexts [a, b, c] and te b; b is found at index 1, removed and saved, and the tags
     * are rebuilt as [a, c]; then b goes to the front, giving [b, a, c], which is saved. With 20
     * entries and a new term, the list reaches 21, index 20 (the oldest) is dropped, and the tags
     * are rebuilt from the saved list.
     */
    private void settextview(String te) {
        head_ls.setVisibility(View.VISIBLE);
        TextView textView = addView(te);
        for (int i = 0; i < mTexts.size(); i++) {
            if (mTexts.get(i).equals(te)) {
                mFlowViewGroup.removeAllViews();
                mTexts.remove(i);
                SharedPreferencesUtils.putList(HeadlineSearchActivity.this, SP_KEYNAME, mTexts);
                initDatas();
            }
        }
        mFlowViewGroup.addView(textView, 0);
        mTexts.add(0, te);
        if (mTexts.size() > 20) {
            mFlowViewGroup.removeAllViews();
            mTexts.remove(20);
            SharedPreferencesUtils.putList(HeadlineSearchActivity.this, SP_KEYNAME, mTexts);
            initDatas();
        } else {
            SharedPreferencesUtils.putList(HeadlineSearchActivity.this, SP_KEYNAME, mTexts);
        }

    }


    /**
     * Returns true when the visible extent plus the scroll offset reaches the total range.
     * Example: range 1000, extent 400, offset 600 gives true. A null view gives false.
     */
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null)
            return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    private void loadSuggestions(String key) {
        // Each suggestion request takes a new sequence number, which is compared with suggestSeq
        // when its reply arrives.
        final int seq = ++suggestSeq;
        OkHttpUtils.get().url(Constants.INTERFACE_URL + "/api/news/headlineSearchList")
                .addParams("searchContent", key)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("HeadlineSearchActivity", e.toString());
                        // Refresh and load-more indicators are stopped on every reply, including
                        // suggestion replies.
                        smart_comm.finishRefresh();
                        smart_comm.finishLoadMore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        smart_comm.finishRefresh();
                        smart_comm.finishLoadMore();
                        // The stale check comes after the indicators are stopped. Example: typing
                        // "ab" sends seq 1 and "abc" sends seq 2; if the reply for seq 1 arrives
                        // last, it is ignored.
                        if (seq != suggestSeq) {
                            return;
                        }
                        Gson gson = new Gson();
                        HeadListBean mapShop = gson.fromJson(response, HeadListBean.class);
                        int code = mapShop.getCode();
                        // Only code 0 updates the views; any other code leaves the screen as it
                        // was.
                        if (code == 0) {
                            datalist = mapShop.getList();
                            if (datalist == null || datalist.size() == 0) {
                                mAdapter.clearData();
                                search_list_head.setVisibility(View.GONE);
                                view_v.setVisibility(View.VISIBLE);
                                search_recy_head.setVisibility(View.GONE);
                                smart_comm.setVisibility(View.GONE);
                            } else {
                                mAdapter.clearData();
                                // Suggestions are shown only if the editor still holds non-blank
                                // text when the reply arrives, since the user may have cleared it
                                // meanwhile.
                                if (!end_select_head.getText().toString().trim().equals("")) {
                                    mAdapter.setData(datalist, Keyword, HeadlineSearchActivity.this);
                                    search_list_head.setVisibility(View.VISIBLE);
                                    view_v.setVisibility(View.GONE);
                                    head_ls.setVisibility(View.GONE);
                                    search_recy_head.setVisibility(View.GONE);
                                    smart_comm.setVisibility(View.GONE);
                                }

                            }
                        }
                    }
                });
    }

    private void loadPage(final int pager, String key) {
        // Advancing the sequence makes any suggestion reply still in flight be ignored, so it
        // cannot cover the results.
        suggestSeq++;
        OkHttpUtils.get().url(Constants.INTERFACE_URL + "/api/news/headlineSearch")
                .addParams("current", "" + pager)
                .addParams("searchContent", key)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("HeadlineSearchActivity", e.toString());
                        // A failed load-more rolls current back so the next load-more asks for the
                        // same page. This happens only while current still equals this page, so a
                        // refresh that reset it to 1 is kept. Example: a failed page 3 sets
                        // current to 2.
                        if (pager > 1 && pager == current) {
                            current = pager - 1;
                        }
                        smart_comm.finishRefresh();
                        smart_comm.finishLoadMore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        smart_comm.finishRefresh();
                        smart_comm.finishLoadMore();
                        Gson gson = new Gson();
                        HeadReBean mapShop = gson.fromJson(response, HeadReBean.class);
                        int code = mapShop.getCode();
                        if (code == 0) {
                            HeadReBean.PageBean page = mapShop.getPage();
                            List<HeadReBean.PageBean.RecordsBean> records = page.getRecords();
                            if (records == null || records.size() == 0) {
                                // An empty page 1 shows the no-results view; an empty later page
                                // changes nothing.
                                if (pager == 1) {
                                    head_kb.setVisibility(View.VISIBLE);
                                    head_ls.setVisibility(View.GONE);
                                }
                            } else {
                                // The pull container is disabled when this page equals the
                                // reported page count. Example: 3 pages and pager 3 disables it;
                                // pager 2 enables it.
                                if (pager == page.getPages()) {
                                    smart_comm.setEnabled(false);
                                } else {
                                    smart_comm.setEnabled(true);
                                }
                                // Page 1 replaces the list and scrolls to the top; later pages are
                                // appended.
                                if (pager == 1) {
                                    headAdapter.clearlist();
                                    search_recy_head.smoothScrollToPosition(0);
                                }
                                head_kb.setVisibility(View.GONE);
                                head_ls.setVisibility(View.GONE);

                                search_recy_head.setVisibility(View.VISIBLE);
                                search_list_head.setVisibility(View.GONE);

                                view_v.setVisibility(View.VISIBLE);
                                smart_comm.setVisibility(View.VISIBLE);
                                // Passes the current Keyword, the total page count and this page
                                // number along with the records.
                                headAdapter.addDataList(records, Keyword, page.getPages(), pager);
                            }
                        }
                    }
                });
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        hideSoftInputFromWindow();
    }
    //显示软键盘
    public void showSoftInputFromWindow() {
        // Waits 100 ms, focuses the editor, and calls the keyboard helper only when the keyboard
        // is not already showing.
        end_select_head.postDelayed(new Runnable() {
            @Override
            public void run() {
                end_select_head.requestFocus();
                if (!SoftKeyboardUtils.isSoftShowing(HeadlineSearchActivity.this)) {
                    SoftKeyboardUtils.showORhideSoftKeyboard(HeadlineSearchActivity.this);
                }
            }
        }, 100);
    }

    //隐藏软件盘
    public void hideSoftInputFromWindow() {
        // Moving focus to the header takes it from the editor, and the editor's focus listener
        // then closes the keyboard.
        headtabLayout.requestFocus();
    }

}
