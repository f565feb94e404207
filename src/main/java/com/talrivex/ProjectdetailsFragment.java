/*
 * Shows one brand's details from a PictureBean that is passed in already loaded, and runs a paged
 * comment thread under them. onCreateView binds the views, puts a full-screen photo viewer on the
 * activity's decor view, starts the first comment request, and calls setproject to fill the text,
 * tag chips and question list from the bean. Two horizontal adapters show up to four images and
 * every video; tapping an image opens the viewer, which calls getPos back to find the thumbnail.
 * Comment, reply and like actions share the target fields position, commentId, replyId, toUid and
 * toUname: clickPrise or clickReply sets them and clearReply resets them. Scrolling the
 * NestedScrollView to its bottom loads the next page, guarded by isLoadingMore and noMoreComment.
 */
package com.talrivex;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.talrivex.adapter.news.CommentAdapter;
import com.talrivex.constants.Constants;
import com.talrivex.model.PictureBean;
import com.talrivex.model.news.CommentModel;
import com.talrivex.model.news.ReplyComentModel;
import com.talrivex.model.news.ReplyDetailModel;
import com.talrivex.model.news.SendCommentModel;
import com.talrivex.utils.DisplayUtils;
import com.talrivex.utils.FlowViewGroup;
import com.talrivex.utils.InputMaxLengthUtil;
import com.talrivex.utils.InterNetStateUtils;
import com.talrivex.utils.SjOkhttpUtils;
import com.talrivex.utils.SoftKeyboardUtils;
import com.talrivex.utils.UserUtil;
import com.talrivex.view.ComDelDialog;
import com.talrivex.view.dialog.BrandDetailBottomDialog;
import com.talrivex.view.media.MediaBgImageView;
import com.talrivex.view.media.MediaView;
import com.talrivex.view.photo.BrandPhotoList;
import com.talrivex.view.photo.Info;
import com.talrivex.view.photo.SjPhotoView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes three listener roles: view clicks go through onClick, CommentAdapter row actions go to the
 * CommentItemBtClickListener methods, and BrandPhotoList asks getPos for thumbnail bounds while it
 * opens or closes.
 */
public class ProjectdetailsFragment extends Fragment implements View.OnClickListener, CommentAdapter.CommentItemBtClickListener, BrandPhotoList.GetViewInfo {
    /**
     * Host activity seen as BaseActivity; it supplies the token header, the current uid,
     * checkLogin and the window whose decor view holds photoList.
     */
    private BaseActivity activity;
    /**
     * Assigned in onAttach rather than in the constructor; used for inflation, Glide, toasts and
     * the host calls showvideo and showconsultStatus.
     */
    private BrandDetailsActivity1 context;
    private ImageView im_brand_fwys;
    private RecyclerView brand_images, brand_ss;
    private MediaBgImageView brand_bannerimage;
    private TextView brand_slogan, brand_rem1, brand_rem2, brand_name, brand_city, brand_number, brand_tags, brand_products, brand_coreHighlights, brand_foundingTime, brand_coverCity, brand_joinWay;
    private FlowViewGroup brand_list;
    private TextView brand_ismaptext, brand_joining;
    private RelativeLayout brand_ismap, consult_button;
    private RelativeLayout VideoContent;
    private MediaView Video_ban;
    LinearLayoutManager photoLayoutManager;
    private LinearLayout brand_imageli, ll_recommend;
    LinearLayout image_shar;
    /**
     * Full-screen viewer added to the activity's decor view in onCreateView and removed again in
     * onDestroyView, so it sits over the whole window rather than inside this fragment's layout.
     */
    BrandPhotoList photoList;
    /**
     * Fallback view whose bounds getPos returns when the tapped image is no longer on screen in
     * the strip.
     */
    ImageView ivEmpty;
    /**
     * True from photoClicked until hideImgDetail runs.
     */
    boolean isLookPhoto = false;
    private LinearLayout llFwys;
    private SmartRefreshLayout smart;
    BrandDetailsActivity1 activityone;
    private RecyclerView rvComments;
    private NestedScrollView mScrollView;
    /**
     * Starts true so the scroll listener cannot request a second page before the first request in
     * loadCommentsList has answered; each request callback sets it back to false.
     */
    private boolean isLoadingMore = true;
    /**
     * Set by showNoMore once a page comes back with fewer than 10 records or none, which stops
     * scroll-triggered paging.
     */
    private boolean noMoreComment = false;
    /**
     * Id of the last record of the latest page, sent as the commentId cursor by
     * loadMoreCommentsList.
     */
    private String lastCommentId = "";
    private CommentAdapter commentAdapter;
    /**
     * Adapter row of the current reply or like target; -1 means no target, as set by clearReply.
     */
    int position = -1;
    /**
     * A null value makes the send button post a new comment; any other value makes it post a reply
     * to this comment.
     */
    String commentId;
    /**
     * Empty means the reply goes to the comment itself (replyType 1); otherwise it answers this
     * reply (replyType 2).
     */
    String replyId;
    String toUid, toUname;
    LinearLayout llRealEdit;
    EditText mEditText;
    TextView tvSend;
    View vMeng, vMengTop;
    private static final int MAX_LIST = 4;
    /**
     * Topic type that handlerCommont uses to pick question entries out of the brand's comment
     * list.
     */
    private static final int ANSWER_TYPE = 2;
    private FrameLayout branddetail_answer_content;
    private LinearLayout answerlist;
    private TextView answer_more, to_question, to_answer, quick_to_question;
    /**
     * Filled by handlerCommont and then rendered by setAnswer and setAnswerList.
     */
    private ArrayList<PictureBean.BrandBean.CommentListBean> answerList = new ArrayList<>();
    private String brandId = "";
    private PictureBean pictureBeans;

    /**
     * The brand bean and brandId are kept for later binding; the host context is taken from
     * onAttach instead of from the Activity argument.
     */
    public ProjectdetailsFragment(PictureBean pictureBeans, Activity context, String brandId) {
        this.pictureBeans = pictureBeans;
        this.brandId = brandId;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a BrandDetailsActivity1, otherwise attaching throws
        // ClassCastException.
        this.context = (BrandDetailsActivity1) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup order matters: views and adapters are bound first, then loadCommentsList starts
        // the request and setproject fills the static content, both needing the views already
        // found.
        View view = inflater.inflate(R.layout.picture_details_layout, container, false);
        activity = (BaseActivity) getActivity();
        photoList = new BrandPhotoList(activity);
        photoList.setVisibility(View.INVISIBLE);
        // The decor view is cast to FrameLayout so the viewer can be laid over the full window
        // with MATCH_PARENT size.
        FrameLayout fl = (FrameLayout) (activity.getWindow().getDecorView());
        fl.addView(photoList, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        ));
        // Any tap on the open viewer closes it through hideImgDetail.
        photoList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideImgDetail();
            }
        });
        ivEmpty = (ImageView) view.findViewById(R.id.iv_empty);
        smart = (SmartRefreshLayout) view.findViewById(R.id.smart);
        activityone = (BrandDetailsActivity1) getActivity();
        brand_bannerimage = (MediaBgImageView) view.findViewById(R.id.brand_bannerimage);
        brand_rem1 = (TextView) view.findViewById(R.id.brand_rem1);
        brand_rem2 = (TextView) view.findViewById(R.id.brand_rem2);
        brand_name = (TextView) view.findViewById(R.id.brand_name);
        brand_slogan = (TextView) view.findViewById(R.id.brand_slogan);
        brand_city = (TextView) view.findViewById(R.id.brand_city);
        brand_number = (TextView) view.findViewById(R.id.brand_number);
        brand_tags = (TextView) view.findViewById(R.id.brand_tags);
        brand_products = (TextView) view.findViewById(R.id.brand_products);
        brand_coreHighlights = (TextView) view.findViewById(R.id.brand_coreHighlights);
        brand_foundingTime = (TextView) view.findViewById(R.id.brand_foundingTime);
        brand_coverCity = (TextView) view.findViewById(R.id.brand_coverCity);
        brand_joinWay = (TextView) view.findViewById(R.id.brand_joinWay);
        brand_list = (FlowViewGroup) view.findViewById(R.id.brand_list);
        VideoContent = (RelativeLayout) view.findViewById(R.id.VideoContent);
        Video_ban = (MediaView) view.findViewById(R.id.Video_ban);
        brand_ismaptext = (TextView) view.findViewById(R.id.brand_ismaptex);
        brand_ismap = (RelativeLayout) view.findViewById(R.id.brand_ismap);
        brand_joining = (TextView) view.findViewById(R.id.brand_joining);
        consult_button = (RelativeLayout) view.findViewById(R.id.consult_button);
        brand_ismap = (RelativeLayout) view.findViewById(R.id.brand_ismap);
        image_shar = (LinearLayout) view.findViewById(R.id.image_shar);
        brand_imageli = (LinearLayout) view.findViewById(R.id.brand_imageli);
        ll_recommend = (LinearLayout) view.findViewById(R.id.ll_recommend);
        im_brand_fwys = (ImageView) view.findViewById(R.id.im_brand_fwys);
        VideoContent.setOnClickListener(this);
        consult_button.setOnClickListener(this);
        image_shar.setOnClickListener(this);
        brand_ismap.setOnClickListener(this);
        im_brand_fwys.setOnClickListener(this);
        branddetail_answer_content = (FrameLayout) view.findViewById(R.id.branddetail_answer_content);
        brand_images = (RecyclerView) view.findViewById(R.id.brand_images);
        brand_ss = (RecyclerView) view.findViewById(R.id.brand_ss);
        // Kept as a field because getPos asks it for the visible item range of the image strip.
        photoLayoutManager = new LinearLayoutManager(context);
        photoLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        brand_images.setLayoutManager(photoLayoutManager);
        brand_images.setAdapter(mAdapter);
        // Each item gets 6dp of spacing, doubled at the outer edges by SpacesItemDecoration.
        brand_images.addItemDecoration(new SpacesItemDecoration(DisplayUtils.dp2px(getContext(), 6)));
        LinearLayoutManager llms = new LinearLayoutManager(context);
        llms.setOrientation(LinearLayoutManager.HORIZONTAL);
        brand_ss.setLayoutManager(llms);
        brand_ss.setAdapter(mAdapters);
        brand_ss.addItemDecoration(new SpacesItemDecoration(DisplayUtils.dp2px(getContext(), 6)));
        to_answer = (TextView) view.findViewById(R.id.to_answer);
        to_answer.setOnClickListener(this);

        rvComments = (RecyclerView) view.findViewById(R.id.rv_to_comment);
        // Nested scrolling is off so the comment list scrolls with the outer NestedScrollView,
        // which is where the bottom-of-page check below runs.
        rvComments.setNestedScrollingEnabled(false);
        LinearLayoutManager comllm = new LinearLayoutManager(context);
        mScrollView = (NestedScrollView) view.findViewById(R.id.brand_scr);
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int x, int y, int oldX, int oldY) {
                // Bottom is reached when the viewport height plus scroll offset covers the content
                // height, e.g. a 1000px viewport at y=2000 over 3000px of content gives 3000 >=
                // 3000 and triggers a load.
                boolean isToBottom = (mScrollView.getHeight() + y) >= mScrollView.getChildAt(0).getHeight();
                // Skips while a request is running or after the last page was seen, so fast
                // scrolling does not send duplicate page requests.
                if (isToBottom && !isLoadingMore && !noMoreComment) {
                    loadMoreCommentsList();
                }
            }
        });
        quick_to_question = (TextView) view.findViewById(R.id.quick_to_question);
        answerlist = (LinearLayout) view.findViewById(R.id.answerlist);
        answer_more = (TextView) view.findViewById(R.id.answer_more);
        llRealEdit = (LinearLayout) view.findViewById(R.id.ll_real_edit);

        to_question = (TextView) view.findViewById(R.id.to_question);
        to_question.setOnClickListener(this);
        quick_to_question.setOnClickListener(this);
        answer_more.setOnClickListener(this);

        tvSend = (TextView) view.findViewById(R.id.tv_comm_send);
        tvSend.setOnClickListener(this);

        llFwys = (LinearLayout) view.findViewById(R.id.ll_brand_fwys);
        llFwys.setOnClickListener(this);
        vMeng = view.findViewById(R.id.v_meng_bottom);
        // Tapping the dim overlay below the input closes the editor and clears the reply target.
        vMeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideEditView();
            }
        });
        vMengTop = view.findViewById(R.id.v_meng_top);
        rvComments.setLayoutManager(comllm);
        commentAdapter = new CommentAdapter(getActivity());
        commentAdapter.setItemBtClickListener(this);
        rvComments.setAdapter(commentAdapter);
        mEditText = (EditText) view.findViewById(R.id.et_comm_content_send);
        // Applies the shared input length limit to the comment box.
        InputMaxLengthUtil.setMaxLength(mEditText);
        // Sets isLoadingMore to true before setproject runs, which keeps scroll paging blocked
        // until this first page answers.
        loadCommentsList();
        setproject();
        return view;
    }

    @Override
    public void onDestroyView() {
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(photoList);
        super.onDestroyView();
    }

    /**
     * Image strip adapter over the brand's appImageList, capped at four items by getItemCount.
     */
    RecyclerView.Adapter mAdapter = new RecyclerView.Adapter<NViewHoler>() {
        @Override
        public NViewHoler onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.brandimages_layout, viewGroup, false);
            return new NViewHoler(view);
        }

        @Override
        public void onBindViewHolder(NViewHoler viewHolder, int i) {
            // The bound position is stored as the tag so the holder's click listener reads the
            // current position rather than the one at creation.
            viewHolder.itemView.setTag(i);
            // Only the fourth slot (index 3) can show the "more" overlay, and only when the list
            // has more than four images; with 6 images slots 0 to 3 show and slot 3 is overlaid.
            if (i == 3) {
                if (pictureBeans.getBrand().getAppImageList().size() > 4) {
                    viewHolder.brand_gd.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.brand_gd.setVisibility(View.GONE);
                }
            } else {
                viewHolder.brand_gd.setVisibility(View.GONE);
            }
            Glide.with(context).load(pictureBeans.getBrand().getAppImageList().get(i).getImgUrl()).into(viewHolder.brand_photo);
        }

        @Override
        public int getItemCount() {
            // Caps the count at 4, e.g. 9 images give 4 items; a null list hides the whole image
            // section and returns 0, a side effect that runs every time RecyclerView asks for the
            // count.
            int list = 0;
            if (pictureBeans.getBrand().getAppImageList() == null) {
                brand_imageli.setVisibility(View.GONE);
            } else if (pictureBeans.getBrand().getAppImageList().size() > 4) {
                list = 4;
            } else {
                list = pictureBeans.getBrand().getAppImageList().size();
            }
            return list;
        }
    };

    /**
     * Holder for one image cell; its listeners are set once at creation and rely on the tag set in
     * onBindViewHolder.
     */
    class NViewHoler extends RecyclerView.ViewHolder {
        ImageView brand_photo;
        LinearLayout brand_gd;

        NViewHoler(final View itemView) {
            super(itemView);
            brand_gd = (LinearLayout) itemView.findViewById(R.id.brand_gd);
            brand_photo = (ImageView) itemView.findViewById(R.id.brand_photo);
            // The overlay opens the full photo screen for this brand instead of the in-place
            // viewer.
            brand_gd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BrandPhotoActivity.class);
                    intent.putExtra("brandId", brandId);
                    context.startActivity(intent);
                }
            });
            brand_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds an Integer set during binding, so the click opens the viewer
                    // at the cell's bound index.
                    int pos = (int) itemView.getTag();
                    photoClicked(pos);
                }
            });
        }

        public ImageView getIvPhoto() {
            return brand_photo;
        }
    }

    /**
     * Video strip adapter over appVideoList, showing every entry with its title and cover image.
     */
    RecyclerView.Adapter mAdapters = new RecyclerView.Adapter<NViewHolers>() {
        @Override
        public NViewHolers onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.brandss_layout, viewGroup, false);
            ImageView iv_video = (ImageView) view.findViewById(R.id.iv_video);
            TextView tvtext = (TextView) view.findViewById(R.id.tvtext);
            return new NViewHolers(view);
        }

        @Override
        public void onBindViewHolder(final NViewHolers holder, final int position) {
            List<PictureBean.BrandBean.AppVideoListBean> appVideoList = pictureBeans.getBrand().getAppVideoList();
            holder.tvtext.setText(appVideoList.get(position).getTitle());
            RequestOptions options = new RequestOptions();
            options.transform(new UserUtil.GlideCircleTransform(context));
            Glide.with(context).load(pictureBeans.getBrand().getAppVideoList().get(position).getImgUrl()).into(holder.iv_video);
            // Passes the video URL at this position to the host activity, which does the playing.
            holder.iv_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.showvideo(pictureBeans.getBrand().getAppVideoList().get(position).getVideoUrl());
                }
            });
        }

        @Override
        public int getItemCount() {
            int list = 0;
            // A null video list hides the recommended section and reports zero items.
            if (pictureBeans.getBrand().getAppVideoList() == null) {
                ll_recommend.setVisibility(View.GONE);
            } else {
                list = pictureBeans.getBrand().getAppVideoList().size();
            }
            return list;
        }
    };

    class NViewHolers extends RecyclerView.ViewHolder {
        ImageView iv_video;
        TextView tvtext;

        NViewHolers(final View itemView) {
            super(itemView);
            iv_video = (ImageView) itemView.findViewById(R.id.iv_video);
            tvtext = (TextView) itemView.findViewById(R.id.tvtext);
        }
    }

    /**
     * Fills the header from the bean: banner, tag labels, text fields, the chip group, map entry,
     * joining fee, and finally the question list; it reads only the bean and starts no network
     * call.
     */
    private void setproject() {
        PictureBean.BrandBean brand = pictureBeans.getBrand();
        List<PictureBean.BrandBean.AppBannerListBean> appBannerList = brand.getAppBannerList();
        // Only the first banner image is shown.
        if (appBannerList != null && appBannerList.size() > 0) {
            Glide.with(this).load(appBannerList.get(0).getImgUrl()).into(brand_bannerimage);
        }
        List<PictureBean.BrandBean.SpecialTagsListBean> specialTagsList = brand.getSpecialTagsList();
        if (specialTagsList != null && specialTagsList.size() > 0) {
            // The first tag goes to brand_rem1; each later tag overwrites brand_rem2, so with
            // three tags brand_rem2 ends up with the third.
            for (int i = 0; i < specialTagsList.size(); i++) {
                if (i == 0) {
                    brand_rem1.setText(specialTagsList.get(i).getTagsName());
                } else {
                    brand_rem2.setVisibility(View.VISIBLE);
                    brand_rem2.setText(specialTagsList.get(i).getTagsName());
                }
            }
        } else {
            // With no tags only brand_rem1 is hidden; brand_rem2 keeps whatever visibility the
            // layout gives it.
            brand_rem1.setVisibility(View.GONE);
        }
        brand_name.setText(brand.getBrandName());
        brand_slogan.setText(brand.getSlogan());
        String cityName = brand.getCityName();
        // Removes every occurrence of that character from the city name before display, e.g. "杭州市"
        // becomes "杭州"; the name must be non-null here.
        if (cityName.contains("市")) {
            String replace = cityName.replace("市", "");
            brand_city.setText(replace);
        } else {
            brand_city.setText(cityName);
        }
        // Counts and years come from the bean as numbers and are shown with a unit suffix
        // appended.
        brand_number.setText(brand.getNumberOfStores() + "家");
        brand_tags.setText(brand.getTags());
        brand_products.setText(brand.getProducts());
        brand_coreHighlights.setText(brand.getCoreHighlights());
        brand_foundingTime.setText(brand.getFoundingTime() + "年");
        brand_coverCity.setText(brand.getCoverCity() + "座");
        brand_joinWay.setText(brand.getJoinWay());
        String discount = brand.getDiscount();
        List<PictureBean.BrandBean.PlatformTagsListBean> platformTagsList = brand.getPlatformTagsList();
        List<PictureBean.BrandBean.BrandTagsListBean> brandTagsList = brand.getBrandTagsList();
        LinearLayout tv=null;
        TextView viewById=null;
        // A null or "0" discount adds no chip; setting it to null marks it absent for the hide
        // check further down.
        if (discount != null && !discount.equals("0")) {
            tv = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_flowlayoutzero, brand_list, false);
            viewById = (TextView) tv.findViewById(R.id.bas_e);
            // The discount must be an integer string; anything else makes Integer.parseInt throw
            // NumberFormatException.
            int i = Integer.parseInt(discount);
            String s = formatFee(i);
            // formatFee already adds its unit for amounts of 10000 and up; smaller amounts get the
            // plain currency suffix, e.g. 25000 gives "2.5万" and 800 gives "800元".
            if (s.contains("万")) {
                viewById.setText("平台补贴" + s);
            } else {
                viewById.setText("平台补贴" + s + "元");
            }
            brand_list.addView(tv);
        }else{
            discount=null;
        }
        // Platform tags use the default chip style (type 2); brand tags below use type 3, which
        // addView restyles.
        if (platformTagsList != null) {
            for (int i = 0; i < platformTagsList.size(); i++) {
                TextView textView = addView(platformTagsList.get(i).getTagsName(), 2);
                brand_list.addView(textView);
            }
        }
        if (brandTagsList != null) {
            for (int i = 0; i < brandTagsList.size(); i++) {
                TextView textView = addView(brandTagsList.get(i).getTagsName(), 3);
                brand_list.addView(textView);
            }
        }
        // The chip group is hidden only when all three sources are absent; non-null empty tag
        // lists keep it visible even with no chips.
        if (discount==null&&platformTagsList == null && brandTagsList == null) {
            brand_list.setVisibility(View.GONE);
        }
        int isMap = brand.getIsMap();
        // The map entry and its label show only when isMap is exactly 1.
        if (isMap != 1) {
            brand_ismap.setVisibility(View.GONE);
            brand_ismaptext.setVisibility(View.GONE);
        }
        int joiningFee = brand.getJoiningFee();
        // Shown without a unit suffix; amounts of 10000 or more become ten-thousands with up to
        // two decimals, smaller ones are shown whole.
        String s = formatjoiningFee(joiningFee);
        brand_joining.setText(s);
        // handlerCommont must run before setAnswer because it fills answerList, which setAnswer
        // reads.
        handlerCommont();
        setAnswer();
    }

    /**
     * Inflates one chip without attaching it, so the caller adds it to brand_list; type 3 switches
     * text color and background, any other type keeps the layout's style.
     */
    private TextView addView(String name, int type) {
        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_flowlayouttwo, brand_list, false);
        tv.setText(name);
        if (type == 3) {
            tv.setTextColor(getResources().getColor(R.color.ba_te));
            tv.setBackground(getResources().getDrawable(R.drawable.base_texttwo));
        }
        return tv;
    }

    /**
     * Shows the question rows when answerList has entries, otherwise shows the quick-question
     * prompt; answer_more starts hidden and only setAnswerList can reveal it.
     */
    private void setAnswer() {
        if (answerList.size() > 0) {
            answerlist.setVisibility(View.VISIBLE);
            quick_to_question.setVisibility(View.GONE);
            answer_more.setVisibility(View.GONE);
            setAnswerList();
        } else {
            answerlist.setVisibility(View.GONE);
            quick_to_question.setVisibility(View.VISIBLE);
            answer_more.setVisibility(View.GONE);
        }
    }

    /**
     * Adds a row per question and stops after the fifth (i == 4), showing answer_more at that
     * point; a list of exactly five shows five rows plus the more link.
     */
    private void setAnswerList() {
        for (int i = 0; i < answerList.size(); i++) {
            PictureBean.BrandBean.CommentListBean bean = answerList.get(i);
            View inflate = LayoutInflater.from(context).inflate(R.layout.brand_detail_answerlist_item, null, false);
            TextView viewById = (TextView) inflate.findViewById(R.id.answerlist_question);
            TextView viewtext = (TextView) inflate.findViewById(R.id.answerlist_comment);
            viewById.setText(bean.getContent() != null ? bean.getContent() : "");
            // Only the first reply is shown under a question; questions without replies keep the
            // answer text at its layout visibility.
            if (bean.getCommentReplys() != null && bean.getCommentReplys().size() > 0) {
                viewtext.setVisibility(View.VISIBLE);
                viewtext.setText(bean.getCommentReplys().get(0).getContent() != null ? bean.getCommentReplys().get(0).getContent() : "");
            }
            answerlist.addView(inflate);
            if (i >= 4) {
                answer_more.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Appends the entries whose topicType equals ANSWER_TYPE to answerList without clearing it
     * first, so a second call would add the same entries again; it expects a non-null comment
     * list.
     */
    private void handlerCommont() {
        List<PictureBean.BrandBean.CommentListBean> list = pictureBeans.getBrand().getCommentList();
        for (int i = 0; i < list.size(); i++) {
            PictureBean.BrandBean.CommentListBean bean = list.get(i);
            if (bean.getTopicType() == ANSWER_TYPE) {
                answerList.add(bean);
            }
        }
    }

    /**
     * Hands the viewer the same first-four slice that the strip shows, so pos indexes both alike,
     * and passes this fragment as the GetViewInfo callback.
     */
    private void photoClicked(int pos) {
        List<PictureBean.BrandBean.AppImageListBean> data = pictureBeans.getBrand().getAppImageList();
        photoList.setVisibility(View.VISIBLE);
        photoList.setPhotoUrl(data.size() > 4 ? data.subList(0, 4) : data, pos, this);
        isLookPhoto = true;
    }

    public void hideImgDetail() {
        photoList.backOut();
        isLookPhoto = false;
    }

    @Override
    public Info getPos(int pos) {
        int fstvispos = photoLayoutManager.findFirstVisibleItemPosition();
        int lastvispos = photoLayoutManager.findLastVisibleItemPosition();
        Info imageViewInfo;
        if (fstvispos <= pos && pos <= lastvispos) {
            NViewHoler holder = (NViewHoler) brand_images.findViewHolderForAdapterPosition(pos);
            imageViewInfo = SjPhotoView.getImageViewInfo(holder.getIvPhoto());
        } else {
            imageViewInfo = SjPhotoView.getImageViewInfo(ivEmpty);
        }
        return imageViewInfo;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.to_question:
            case R.id.quick_to_question:
                activityone.question();
                break;
            case R.id.answer_more:
                Intent i = new Intent(context, DetailCommontAnswerActivity.class);
                i.putExtra("brandId", brandId);
                startActivity(i);
                break;
            case R.id.to_answer:
                showEditView();
                break;
            case R.id.tv_comm_send:
                // commentId is set only by clickReply or clickPrise and is cleared by clearReply,
                // so a non-null value means the editor was opened to reply.
                if (commentId != null) {
                    replyComment();
                } else {
                    sendComment();
                }
                break;
            case R.id.brand_ismap:
                activityone.toMap();
                break;
            case R.id.consult_button:
                context.showconsultStatus(2);
                break;
            case R.id.im_brand_fwys:
            case R.id.ll_brand_fwys:
                BrandDetailBottomDialog.showView(activity);
                break;
            case R.id.image_shar:
                Intent intent = new Intent(context, BrandPhotoActivity.class);
                intent.putExtra("brandId", brandId);
                context.startActivity(intent);
                break;
            case R.id.VideoContent://视频标识
                VideoContent.setVisibility(View.GONE);
                Video_ban.sjntTextureView.stop();
                break;
        }

    }

    /**
     * Opens the reply detail screen for result; index travels there and back so onActivityResult
     * can update the same row.
     */
    @Override
    public void replyDetail(int position, String commentId, CommentModel.RecordsBean comment) {
        Intent intent = new Intent(activity, NewsReplyDetailActivity.class);
        intent.putExtra("commentId", commentId);
        intent.putExtra("comment", comment);
        intent.putExtra("replyType", "1");
        intent.putExtra("index", position);
        startActivityForResult(intent, 123);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int index = data.getIntExtra("index", 0);
        CommentModel.RecordsBean recordsBean = data.getParcelableExtra("comment");
        commentAdapter.updateItem(index, recordsBean);
    }

    @Override
    public void delComment(int position, String commentId, String toUid, String text) {
        // The delete option is offered only when the signed-in uid equals the comment's author
        // uid; copy is always available.
        boolean isShowDel = activity.uid.equals(toUid);
        ComDelDialog.showDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog reports which button was pressed by view id: tv_del deletes, tv_copy
                // puts the text on the clipboard.
                if (v.getId() == R.id.tv_del) {
                    removeComment(position, commentId);
                } else if (v.getId() == R.id.tv_copy) {
                    ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData myClip = ClipData.newPlainText("text", text);
                    assert myClipboard != null;
                    myClipboard.setPrimaryClip(myClip);
                }
            }
        }, isShowDel);
    }

    @Override
    public void delReply(final int position, final int replyIndex, String commentId, String toReplyId, final String text, String toUid) {
        // Same author check as delComment, applied to a single reply.
        boolean isShowDel = activity.uid.equals(toUid);
        ComDelDialog.showDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_del) {
                    removeReply(position, replyIndex, toReplyId);
                } else if (v.getId() == R.id.tv_copy) {
                    ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData myClip = ClipData.newPlainText("text", text);
                    assert myClipboard != null;
                    myClipboard.setPrimaryClip(myClip);
                }
            }
        }, isShowDel);
    }

    @Override
    public void updateItem(int position, String commentId) {
        loadReplyListById(position, commentId);
    }

    @Override
    public void clickNoData() {
        showEditView();
    }

    /**
     * Adds the given space on the left, right and bottom of every item in a horizontal strip.
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            // Double the outer spacing before the first and after the last item
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = space * 2;
            } else if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.right = space * 2;
            }


        }
    }

    /**
     * Splits count into ten-thousands, a thousands digit and a hundreds digit, dropping tens and
     * units: 30000 gives "3万", 35000 gives "3.5万", 30600 gives "3.06万", 35650 gives "3.56万", and
     * 9999 or any negative value is returned as plain digits.
     */
    public static String formatFee(int count) {
        String result = "";
        int w = count / 10000;
        if (w > 0) {
            int y = count % 10000;
            int q = y / 1000;
            int b = y % 1000 / 100;
            if (q == 0 && b == 0) {
                result = w + "万";
            } else if (b == 0) {
                result = w + "." + q + "万";
            } else {
                result = w + "." + q + b + "万";
            }
        } else {
            result = count + "";
        }
        return result;
    }

    /**
     * Same rounding down as formatFee but without the unit, e.g. 35600 gives "3.56" and 8000 gives
     * "8000".
     */
    public static String formatjoiningFee(int count) {
        String result = "";
        int w = count / 10000;
        if (w > 0) {
            int y = count % 10000;
            int q = y / 1000;
            int b = y % 1000 / 100;
            if (q == 0 && b == 0) {
                result = w + "";
            } else if (b == 0) {
                result = w + "." + q;
            } else {
                result = w + "." + q + b;
            }
        } else {
            result = count + "";
        }
        return result;
    }

    /**
     * Requests the first comment page with no cursor and replaces the adapter's data; it is also
     * called after a failed delete to restore the list.
     */
    private void loadCommentsList() {
        if (brandId != null && !brandId.equals("")) {
            isLoadingMore = true;
            GetBuilder getBuilder = OkHttpUtils.get();
            // The token header is sent only when the user has a non-empty token, so guests can
            // still read comments.
            if (!activity.token.equals("")) {
                getBuilder.addHeader("token", activity.token);
            }
            // topicType 1 selects comments whose topic is this brand.
            getBuilder.url(Constants.INTERFACE_URL + "/api/comment/queryPage").addParams("topicId", brandId).addParams("topicType", "1")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            isLoadingMore = false;
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            CommentModel commentModel = new Gson().fromJson(response, CommentModel.class);
                            // Code 0 marks success; any other code leaves the adapter unchanged
                            // but still clears isLoadingMore below.
                            if (commentModel != null && commentModel.getCode() == 0) {
                                // Hot comments are pushed only when the list is non-empty, so an
                                // empty result keeps the adapter's previous hot list.
                                List<CommentModel.RecordsBean> hotCommentList = commentModel.getHotCommentPage().getRecords();
                                if (hotCommentList != null && hotCommentList.size() > 0) {
                                    commentAdapter.setHotCommentList(hotCommentList);
                                }
                                List<CommentModel.RecordsBean> commentBeanList = commentModel.getPage().getRecords();
                                if (commentBeanList != null && commentBeanList.size() > 0) {
                                    commentAdapter.setCommentData(commentBeanList);
                                    lastCommentId = commentBeanList.get(commentBeanList.size() - 1).getId() + "";
                                    // Pages are treated as 10 records long: 7 records mean the
                                    // last page and show the "no more" footer, 10 keep paging
                                    // open.
                                    if (commentBeanList.size() < 10) {
                                        showNoMore();
                                    } else {
                                        showLoadMore();
                                    }
                                } else {
                                    lastCommentId = "";
                                    showNoMore();
                                }
                            }
                            // Cleared after any response, so scroll paging resumes even when the
                            // server reported an error.
                            isLoadingMore = false;
                        }
                    });
        }
    }

    /**
     * Repeats the scroll listener's guard because it can run again before isLoadingMore flips,
     * then sends lastCommentId as the cursor and appends the results.
     */
    private void loadMoreCommentsList() {
        if (brandId != null && (!brandId.equals("")) && !isLoadingMore && !noMoreComment) {
            isLoadingMore = true;
            GetBuilder getBuilder = OkHttpUtils.get();
            if (!activity.token.equals("")) {
                getBuilder.addHeader("token", activity.token);
            }
            getBuilder.url(Constants.INTERFACE_URL + "/api/comment/queryPage").addParams("topicId", brandId).addParams("topicType", "1")
                    .addParams("commentId", lastCommentId).build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            isLoadingMore = false;
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // Cleared first, so a parse failure below does not leave paging
                            // blocked.
                            isLoadingMore = false;
                            CommentModel commentModel = new Gson().fromJson(response, CommentModel.class);
                            if (commentModel != null && commentModel.getCode() == 0) {
                                List<CommentModel.RecordsBean> commentBeanList = commentModel.getPage().getRecords();
                                if (commentBeanList != null && commentBeanList.size() > 0) {
                                    commentAdapter.setCommentData(commentBeanList, true);
                                    lastCommentId = commentBeanList.get(commentBeanList.size() - 1).getId() + "";
                                    // A full page of 10 leaves noMoreComment false, so reaching
                                    // the bottom again fetches the next page.
                                    if (commentBeanList.size() < 10) {
                                        showNoMore();
                                    }
                                } else {
                                    showNoMore();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Footer type 1 shows the end-of-list footer; showLoadMore uses type 0 and reopens paging.
     */
    private void showNoMore() {
        noMoreComment = true;
        commentAdapter.setFooterType(1);
    }

    private void showLoadMore() {
        noMoreComment = false;
        commentAdapter.setFooterType(0);
    }

    /**
     * Sends nothing when the trimmed text is empty or checkLogin(1) fails; otherwise posts a new
     * comment and closes the editor on both success and error, which also clears the reply target.
     */
    public void sendComment() {
        String commentMsg = mEditText.getText().toString().trim();
        if (!commentMsg.equals("") && activity.checkLogin(1)) {
            SjOkhttpUtils.showLoading(context);
            Map<String, String> params = new HashMap<>();
            params.put("topicId", brandId);
            params.put("content", commentMsg);
            params.put("topicType", "1");
            OkHttpUtils.post().url(Constants.INTERFACE_URL + "/api/comment/save").addHeader("token", activity.token)
                    .params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(context, "评论失败", Toast.LENGTH_SHORT).show();
                    hideEditView();
                    SjOkhttpUtils.cancleLoading();
                }

                @Override
                public void onResponse(String response, int id) {
                    SjOkhttpUtils.cancleLoading();
                    SendCommentModel sendCommentModel = new Gson().fromJson(response, SendCommentModel.class);
                    CommentModel.RecordsBean comment = sendCommentModel.getComment();
                    // The comment is added to the list only when the code is 0 and its status is
                    // positive; otherwise the server message is shown instead.
                    if (sendCommentModel.getCode() == 0 && comment.getStatus() > 0) {
                        commentAdapter.addComment(comment);
                        Toast.makeText(context, "评论成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, sendCommentModel.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    hideEditView();
                }
            });
        }
    }

    /**
     * Posts a reply to commentId, to the comment itself or to replyId when set, and closes the
     * editor afterwards in every outcome.
     */
    public void replyComment() {
        String commentMsg = mEditText.getText().toString().trim();
        if (!commentMsg.equals("") && activity.checkLogin(2)) {
            SjOkhttpUtils.showLoading(context);
            Map<String, String> params = new HashMap<>();
            params.put("commentId", commentId);
            if (replyId != null && !replyId.equals("")) {
                params.put("replyType", "2");
                params.put("replyId", replyId);//回复别人的回复id
            } else {
                params.put("replyType", "1");
            }
            params.put("content", commentMsg);
            params.put("toUid", toUid);
            OkHttpUtils.post().url(Constants.INTERFACE_URL + "/api/commentreply/save").addHeader("token", activity.token)
                    .params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(context, "回复失败", Toast.LENGTH_SHORT).show();
                    hideEditView();
                    SjOkhttpUtils.cancleLoading();
                }

                @Override
                public void onResponse(String response, int id) {
                    SjOkhttpUtils.cancleLoading();
                    ReplyComentModel replyComentModel = new Gson().fromJson(response, ReplyComentModel.class);
                    CommentModel.RecordsBean.CommentReplysBean commentReply = replyComentModel.getCommentReply();
                    int code = replyComentModel.getCode();
                    if (code == 0 && commentReply.getStatus() > 0) {
                        Toast.makeText(context, "回复成功", Toast.LENGTH_SHORT).show();
                        // position is read from the field when the response arrives, and
                        // hideEditView right after resets it.
                        commentAdapter.addReply(position, commentReply);
                    } else {
                        Toast.makeText(context, replyComentModel.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    hideEditView();
                }
            });
        }
    }

    public void likeComment() {
        if (activity.checkLogin(3)) {
            // The like is applied to the adapter before the request is sent, and it is toggled
            // back when the request fails. Both callbacks end by clearing the stored target.
            commentAdapter.likeComment(position);
            // Captured so the rollback below targets the same row even after clearReply or a later
            // clickPrise has changed the shared field.
            final int likePosition = position;
            Map<String, String> params = new HashMap<>();
            params.put("type", "1");
            params.put("commentId", commentId);
            OkHttpUtils.post().url(Constants.INTERFACE_URL + "/api/clicklike/save").addHeader("token", activity.token)
                    .params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    commentAdapter.likeComment(likePosition);
                    clearReply();
                }

                @Override
                public void onResponse(String response, int id) {
                    // Stays false unless the body parses as JSON with code 0, so a malformed body
                    // or any other code toggles the like back.
                    boolean liked = false;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("code");
                        if (code == 0) {
                            liked = true;
                            String msg = jsonObject.getString("msg");
                            if (msg.equals("success")) {
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (!liked) {
                        commentAdapter.likeComment(likePosition);
                    }
                    clearReply();
                }
            });
        }
    }

    @Override
    public void clickPrise(int position, String commentId, String toUname, String toUid) {
        this.position = position;
        this.commentId = commentId;
        this.toUid = toUid;
        this.toUname = toUname;
        this.replyId = "";
        likeComment();
    }

    @Override
    public void clickReply(int position, String commentId, String toReplyId, String toUname, String toUid) {
        this.position = position;
        this.commentId = commentId;
        this.toUid = toUid;
        this.toUname = toUname;
        this.replyId = toReplyId;
        showEditView();
    }

    /**
     * Does nothing but show a toast when offline.
     */
    private void removeComment(int position, String commentId) {
        if (InterNetStateUtils.isNetworkConnected(context)) {
            // The comment is removed from the list before the server answers. A failed update
            // reloads the list, and removal shows a success toast only on a "success" body.
            commentAdapter.delComment(position);
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("id", commentId);
            // Deletion is a PUT that sets the comment's status to -1.
            formBuilder.add("status", "-1");
            OkHttpUtils.put().url(Constants.INTERFACE_URL + "/api/comment/update").addHeader("token", activity.token).requestBody(formBuilder.build()).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                    // Reloading the first page brings back the row that was removed before the
                    // server answered.
                    loadCommentsList();
                }

                @Override
                public void onResponse(String response, int id) {
                    if (response.contains("success")) {
                        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(context, "请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the comment's replies (replyType 3, sizePage 3) and replaces that row's replies only
     * when the list is non-empty; it shares isLoadingMore with paging, so scroll loading waits
     * while it runs.
     */
    private void loadReplyListById(final int position, final String commentId) {
        if (commentId != null && (!commentId.equals(""))) {
            isLoadingMore = true;
            OkHttpUtils.get().url(Constants.INTERFACE_URL + "/api/comment/queryInfo").addHeader("token", activity.token)
                    .addParams("commentId", commentId).addParams("replyType", "3")
                    .addParams("sizePage", "3")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            isLoadingMore = false;
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("删除回复", "补齐"+commentId+"下"+response);
                            ReplyDetailModel replyDetail = new Gson().fromJson(response, ReplyDetailModel.class);
                            if (replyDetail != null && replyDetail.getCode() == 0) {
                                List<CommentModel.RecordsBean.CommentReplysBean> replyList = replyDetail.getPage().getRecords();
                                if (replyList != null && replyList.size() > 0) {
                                    commentAdapter.updateItemReply(position, replyList);
                                }
                            }
                            isLoadingMore = false;
                        }
                    });
        }
    }

    /**
     * Hides the host's bottom bar, shows both dim overlays, and focuses the input before asking
     * for the keyboard; the hint names the reply target when toUname is set.
     */
    private void showEditView() {
        llRealEdit.setVisibility(View.VISIBLE);
        activityone.hidebottom();
        vMeng.setVisibility(View.VISIBLE);
        vMengTop.setVisibility(View.VISIBLE);
        mEditText.requestFocus();
        if (toUname != null && !toUname.equals("")) {
            mEditText.setHint("回复 " + toUname);
        } else {
            mEditText.setHint("发表你的评论...");
        }
        SoftKeyboardUtils.showSoftKeyboard(context, mEditText);
    }

    /**
     * Moves focus to the container before hiding it so the input loses focus, clears the text,
     * restores the host's bottom bar, and calls clearReply so the next send posts a new comment.
     */
    private void hideEditView() {
        llRealEdit.requestFocus();
        llRealEdit.setVisibility(View.GONE);
        activityone.showbottom();
        vMeng.setVisibility(View.GONE);
        vMengTop.setVisibility(View.GONE);
        mEditText.setText("");
        SoftKeyboardUtils.hideSystemSoftKeyboard(context);
        clearReply();
    }

    /**
     * commentId goes back to null because onClick tests it for null; the other fields go to empty
     * strings, which replyComment and showEditView treat as absent.
     */
    private void clearReply() {
        position = -1;
        commentId = null;
        replyId = "";
        toUid = "";
        toUname = "";
    }

    /**
     * Unlike removeComment, the row leaves the adapter only after a response containing "success";
     * onError leaves the list as it is.
     */
    private void removeReply(final int position, final int replyIndex, String replyId) {
        if (InterNetStateUtils.isNetworkConnected(context)) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("id", replyId);
            formBuilder.add("status", "-1");
            OkHttpUtils.put().url(Constants.INTERFACE_URL + "/api/commentreply/update").addHeader("token", activity.token).requestBody(formBuilder.build()).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    if (response.contains("success")) {
                        commentAdapter.delReply(position, replyIndex);
                        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } else {
            Toast.makeText(context, "请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Gives the host activity the scroll view so it can read or set this page's scroll position.
     */
    public NestedScrollView getmScrollView() {
        return mScrollView;
    }

    /**
     * Scrolls to absolute coordinates, not by an offset.
     */
    public void setmScrollView(int x,int y) {
        mScrollView.scrollTo(x,y);
    }

}
