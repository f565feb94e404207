/*
 * Binds the user's submitted questions into RecyclerView rows, each with the question text, the
 * first reply (or a placeholder), a circular brand logo and a tap-through to BrandDetailActivity.
 * Only the first row can show the my_ok panel, driven by the isshow flag that setIsshow sets and
 * rebinds. Tapping my_button on any row hides the panel with an exit animation, clears isshow and
 * sends a GET to the question-waiting endpoint with the user's token. The records list is kept by
 * reference and changed in place by addDataList and clearlist.
 */
package com.talrivex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.talrivex.BrandDetailActivity;
import com.talrivex.R;
import com.talrivex.constants.Constants;
import com.talrivex.model.MyisshowBean;
import com.talrivex.model.MyquesBean;
import com.talrivex.single.UserInfo;
import com.talrivex.utils.SjOkhttpUtils;
import com.talrivex.utils.UserUtil;
import com.galritix.yihaoshangji.GlideApp;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class MyquesAdapter extends RecyclerView.Adapter<MyquesAdapter.TextHolder>  {
    /**
     * Held by reference from the constructor, so addDataList and clearlist change the caller's
     * list as well.
     */
    private List<MyquesBean.DataBean.RecordsBean> dataBean;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Set by setIsshow and cleared by a my_button click; only row 0 reads it.
     */
    private boolean isshow=false;


    public MyquesAdapter(Context context,List<MyquesBean.DataBean.RecordsBean> dataBean){

        this.context=context;
        this.dataBean=dataBean;
        this.inflater=LayoutInflater.from(context);
    }
    /**
     * Appends the page and rebinds every row; a null page still triggers the refresh.
     */
    public void addDataList(List<MyquesBean.DataBean.RecordsBean> addDatas)
    {
        if (addDatas != null)
        {
            dataBean.addAll(addDatas);
        }
        this.notifyDataSetChanged();
    }
    /**
     * Empties the list without notifying; follow with addDataList or notifyDataSetChanged, e.g.
     * clearlist() then addDataList(page) gives a single refresh.
     */
    public void clearlist(){
        dataBean.clear();

    }

    @Override
    public MyquesAdapter.TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.myques_item_layout, parent, false);
        TextHolder holder = new TextHolder(view);
        return holder;
    }
    /**
     * notifyDataSetChanged rebinds all rows, so row 0 picks up the new flag.
     */
    public void setIsshow(boolean b){
        isshow=b;
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(TextHolder holder, final int position) {
        // Only position 0 may show the panel; every other row forces GONE because a recycled
        // holder can still carry VISIBLE from row 0.
        if (position==0){
            if (!isshow) {
                holder.my_ok.setVisibility(View.GONE);
            }else{
                // The enter animation restarts on each bind of row 0 while isshow is true, not
                // just on the first show.
                Animation    animation= AnimationUtils.loadAnimation(context, R.anim.my_bu_in);
                holder.my_ok.startAnimation(animation);
                holder.my_ok.setVisibility(View.VISIBLE);
            }
        }else {
            holder.my_ok.setVisibility(View.GONE);
        }

        holder.my_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context,"已收到您的需求,我们尽快与您联系",Toast.LENGTH_SHORT).show();
                Animation   animation= AnimationUtils.loadAnimation(context, R.anim.my_bu_out);
                holder.my_ok.startAnimation(animation);
                // Visibility goes GONE 300 ms later so the exit animation can play on a visible
                // view first.
                holder.my_ok.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                holder.my_ok.setVisibility(View.GONE);
                    }
                },300);
                // Cleared without a notify, so row 0 is not rebound here; its next bind keeps the
                // panel hidden.
                isshow=false;
                clickButton();


            }
        });
        MyquesBean.DataBean.RecordsBean recordsBean=dataBean.get(position);
        holder.ques_con.setText(recordsBean.getContent());
       List<MyquesBean.DataBean.RecordsBean.CommentReplysBean> commentReplys= recordsBean.getCommentReplys();

       // The first reply is shown as the answer; a null or empty reply list gives placeholder text
       // in the secondary text color.
       if (commentReplys!=null && !commentReplys.isEmpty()){
           holder.que_qte.setText(recordsBean.getCommentReplys().get(0).getContent());
           holder.que_qte.setTextColor(Color.BLACK);
       } else {
           holder.que_qte.setText("暂无回答");
           holder.que_qte.setTextColor(context.getResources().getColor(R.color.base_text_second_color));
       }
        // A null logo loads the default head drawable; every branch applies a circle crop and
        // caches all versions on disk.
        if (recordsBean.getBrandLogo()==null){
            GlideApp.with(context).load(R.drawable.assets_mine_icon_default_head).apply(RequestOptions.circleCropTransform()).skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).transform(new UserUtil.GlideCircleTransform(context))
                    .into(holder.ques_imag);

        }else{
            // Any URL containing ".gif" anywhere, e.g. "logo.gif?v=2", is loaded as an animated
            // GIF.
            if (recordsBean.getBrandLogo().contains(".gif")) {
                GlideApp.with(context).asGif().load(recordsBean.getBrandLogo()).apply(RequestOptions.circleCropTransform()).skipMemoryCache(false).transform( new UserUtil.GlideCircleTransform(context))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.ques_imag);

            } else {
                GlideApp.with(context).load(recordsBean.getBrandLogo()).apply(RequestOptions.circleCropTransform()).skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new UserUtil.GlideCircleTransform(context)).into(holder.ques_imag);
            }
        }
        holder.ques_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(context,BrandDetailActivity.class);
                // The "brandId" extra carries the record's topicId as a string.
                in.putExtra("brandId",""+recordsBean.getTopicId());
                context.startActivity(in);

            }
        });
        holder.ques_name.setText(recordsBean.getTopicName());
    }



    @Override
    public int getItemCount() {
        return dataBean.size();
    }
    public class TextHolder extends RecyclerView.ViewHolder
    {
        private TextView ques_con;
        private ImageView ques_imag;
        private TextView que_qte;
        private RelativeLayout my_ok;
        private TextView my_button;
        private RelativeLayout ques_click;
        private TextView ques_name;

        public TextHolder(View itemView) {
            super(itemView);
            my_ok=itemView.findViewById(R.id.my_ok);
            my_button=itemView.findViewById(R.id.my_button);
            ques_con=itemView.findViewById(R.id.ques_con);
            que_qte=itemView.findViewById(R.id.que_qte);
            ques_name=itemView.findViewById(R.id.ques_name);
            ques_imag=itemView.findViewById(R.id.ques_imag);
            ques_click=itemView.findViewById(R.id.ques_click);
        }
    }
    private void clickButton(){
        // Sends the user's token as a header; both callbacks dismiss the shared loading indicator
        // before anything else, and failure shows a retry toast.
        OkHttpUtils.get().url(Constants.INTERFACE_URL + "/api/comment/myQuestionMessageWaiting").addHeader("token", UserInfo.getToken()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SjOkhttpUtils.cancleLoading();
                Toast.makeText(context,"提交失败,请稍后重试",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                SjOkhttpUtils.cancleLoading();
                Gson gson=new Gson();
                // The body is parsed into MyisshowBean to read its status code.
                MyisshowBean myisshowBean=gson.fromJson(response,MyisshowBean.class);
                int code=myisshowBean.getCode();
            }
        });
    }

}
