/*
 * Shows a paged list of comments for one brand, fetched 10 at a time with topicType "2", inside a
 * SmartRefreshLayout. The refresh and load-more gestures both go through initData, which takes the
 * page to request as a parameter. Only a successful response copies that page number into the
 * currentPage field, and page 1 clears the adapter first, so a refresh replaces the list while
 * load-more appends to it. The top-right button opens DetailCommontReceiverActivity in question
 * mode for the same brand id.
 */
package com.talrivex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talrivex.adapter.AnswerAdapter;
import com.talrivex.adapter.WrappingGridLayoutManager;
import com.talrivex.constants.Constants;
import com.talrivex.model.AnswerBean;
import com.talrivex.utils.SjOkhttpUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class DetailCommontAnswerActivity extends BaseActivity implements View.OnClickListener{
    private RecyclerView rv_comm;
    private SmartRefreshLayout smart_comm;
    private RelativeLayout top_back;
    private String brandId;
    private TextView top_right;
    private AnswerAdapter answerAdapter;
    private List<AnswerBean.DataBean.RecordsBean> dataBean=new ArrayList<>();
    /**
     * Holds the last page whose response was accepted, not the page in flight. It starts at 1 to
     * match the first request made in onCreate.
     */
    int currentPage=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_commont_answer);
        Intent intent = getIntent();
        brandId = intent.getStringExtra("brandId");

        top_back=(RelativeLayout)findViewById(R.id.top_back);
        top_right=(TextView)findViewById(R.id.top_right);
        top_back.setOnClickListener(this);
        top_right.setOnClickListener(this);


        smart_comm=(SmartRefreshLayout)findViewById(R.id.smart_comm);
        rv_comm=(RecyclerView)findViewById(R.id.rv_comm);
        answerAdapter = new AnswerAdapter(this, dataBean);
        rv_comm.setAdapter(answerAdapter);
        WrappingGridLayoutManager wrappingGridLayoutManager=new WrappingGridLayoutManager(this,2, LinearLayoutManager.VERTICAL,false);
        rv_comm.setLayoutManager(new LinearLayoutManager(this));
        rv_comm.setHasFixedSize(true);
        rv_comm.setNestedScrollingEnabled(false);

        // Only the first load shows the blocking dialog; later loads rely on the refresh layout's
        // own indicators. The response and error callbacks still call cancleLoading each time.
        SjOkhttpUtils.showLoading(DetailCommontAnswerActivity.this);
        initData(currentPage);
        smart_comm.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter moves only once the next page has arrived. After a failed load, the
                // next load-more asks for the same page again.
                initData(currentPage+1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The field is reset before the request is sent, so the next load-more asks for
                // page 2 even if this refresh fails.
                currentPage=1;
                initData(currentPage);
                //重新请求一下数据覆盖原有数据

            }
        });
    }

    /**
     * The parameter hides the currentPage field. Inside the callback, the bare name means the
     * requested page, and the field is reached through the qualified this.
     */
    private void initData(int currentPage) {
        OkHttpUtils.get().url(Constants.INTERFACE_URL+"/api/comment/detail_comment_list")
                .addParams("id",brandId)
                .addParams("topicType","2")
                .addParams("currentPage",""+currentPage)
                .addParams("sizePage","10")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("DetailCommontAnswerActivity", e.toString());
                SjOkhttpUtils.cancleLoading();
                // Both indicators are closed because either gesture may have started this request.
                smart_comm.finishLoadMore();
                smart_comm.finishRefresh();

            }

            @Override
            public void onResponse(String response, int id) {
                smart_comm.finishLoadMore();
                smart_comm.finishRefresh();
                SjOkhttpUtils.cancleLoading();
                Gson gson = new Gson();
                AnswerBean rankingBean=gson.fromJson(response,AnswerBean.class);
                int code=rankingBean.getCode();
                if (code==0){
                    AnswerBean.DataBean records=rankingBean.getData();
                    if(records!=null&&records.getRecords()!=null){
                        // Clearing waits until a valid page 1 arrives. A failed refresh therefore
                        // keeps the rows already on screen.
                        if (currentPage ==1){
                            answerAdapter.cleardata();
                        }
                        // Trace: with the field at 3, load-more requests 4; success sets the field
                        // to 4, while an error or non-zero code leaves it at 3.
                        DetailCommontAnswerActivity.this.currentPage=currentPage;
                        List<AnswerBean.DataBean.RecordsBean> dataBean = records.getRecords();
                        // An empty page still advances the counter. For example, if page 5 comes
                        // back empty the field becomes 5, and the next load-more asks for page 6.
                        if (dataBean!=null&&dataBean.size()!=0){
                            answerAdapter.addDataList(dataBean);
                        }
                }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_back:
                finish();
                break;
            case R.id.top_right:
                // Opens the composer as a question with a 60-character cap and the same brand id;
                // the "type" extra QUES_TYPE becomes the topicType sent when posting.
                Intent intent= new Intent(DetailCommontAnswerActivity.this,DetailCommontReceiverActivity.class);
                intent.putExtra("title","提问");
                intent.putExtra("length",60);
                intent.putExtra("hint","请输入您要提问的问题");
                intent.putExtra("brandId",brandId);
                intent.putExtra("type",DetailCommontReceiverActivity.QUES_TYPE);
                startActivity(intent);
                break;
        }
    }
}
