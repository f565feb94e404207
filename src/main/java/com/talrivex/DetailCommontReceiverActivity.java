/*
 * Provides a single-field composer whose title, hint, character limit, brand id and topic type all
 * come from the launching Intent. A TextWatcher updates the "n/limit" counter and dims the
 * top-right send label while the field is empty. Tapping send checks the text, then closes the
 * screen and posts the content to the comment save endpoint with the token stored in the
 * "user_msg" preferences. The server's code decides which toast appears.
 */
package com.talrivex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talrivex.constants.Constants;
import com.talrivex.model.CommontBean;
import com.talrivex.utils.NotclickUtils;
import com.talrivex.utils.SoftKeyboardUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class DetailCommontReceiverActivity extends BaseActivity implements View.OnClickListener {
    private EditText input_content;
    /**
     * These values are sent as topicType. QUES_TYPE, 2, matches the topicType that
     * DetailCommontAnswerActivity uses when listing entries.
     */
    public static final  Integer COM_TYPE=1;//评论
    public  static final Integer QUES_TYPE=2;//提问
    public  static final   Integer REPLY_TYPE=3;//回答
    private RelativeLayout top_back;
    private String title;
    private Integer length;
    private TextView length_control,top_right,top_text;
    private String hint;
    private String brandId;
    /**
     * topicType is read from the "type" extra and is -1 when the launcher passes none; sure()
     * treats any negative value as "close without sending".
     */
    private int topicType,fromUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_commont_receiver);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        // Falls back to a 66-character limit when no "length" extra is given; the answer screen
        // passes 60.
        length = intent.getIntExtra("length",66);
        hint=intent.getStringExtra("hint");
        brandId=intent.getStringExtra("brandId");
        topicType=intent.getIntExtra("type",-1);
        fromUid=intent.getIntExtra("fromUid",-1);
        top_text=(TextView)findViewById(R.id.top_text);
        top_text.setText(title);

        top_right=(TextView)findViewById(R.id.top_right);
        input_content=(EditText)findViewById(R.id.input_content);
        length_control=(TextView)findViewById(R.id.length_control);
        top_back=(RelativeLayout)findViewById(R.id.top_back);

        top_back.setOnClickListener(this);
        top_right.setOnClickListener(this);
        input_content.setHint(hint);
        // The LengthFilter stops input at the limit, so the counter below cannot pass it through
        // typing or pasting.
        input_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        length_control.setText("0/" + length);
        top_right.setTextColor(getResources().getColor(R.color.lightgray3));
        input_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length()>0){
                    top_right.setTextColor(getResources().getColor(R.color.lightblack));
                }else {
                    top_right.setTextColor(getResources().getColor(R.color.lightgray3));
                }
                // Updates the counter only while the text fits, so it never shows more than the
                // limit.
                if (s.length() <= length) {
                    length_control.setText(s.length() + "/" + String .valueOf(length));
                }
            }
        });
        showSoftInputFromWindow();
    }

    public void showSoftInputFromWindow() {
        // The 100 ms delay lets the field be laid out before it takes focus and the keyboard is
        // requested.
        input_content.postDelayed(new Runnable() {

            @Override

            public void run() {

                input_content.requestFocus();

                // The keyboard call runs only while the keyboard is not already showing.
                if(!SoftKeyboardUtils.isSoftShowing(DetailCommontReceiverActivity.this)){

                    SoftKeyboardUtils.showORhideSoftKeyboard(DetailCommontReceiverActivity.this);
                }

            }

        }, 100);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_back:
                finish();
                break;
            case R.id.top_right:
                // Repeated rapid taps on send are dropped, so one tap posts at most once.
                if (!NotclickUtils.isFastDoubleClick(R.id.detail_bottom_wo)){
                    sure();
               }
                break;
        }
    }

    private void sure() {
        // Only a fully empty field is rejected; text made only of spaces passes. The prompt is
        // built from the screen title.
        if (input_content.getText().toString().equals("") || input_content.getText().toString().length()<=0){
            Toast.makeText(DetailCommontReceiverActivity.this,"请输入您要"+title+"的问题",Toast.LENGTH_SHORT).show();
        }else {
            if (topicType<0){
                finish();
            }else{
                // An empty brand id does nothing: the screen stays open and nothing is sent.
                if (!brandId.equals("")){
                    requestComQues();
                }
            }
        }
    }

    private void requestComQues() {
        // The screen closes before the request is sent. The field's text is still read for the
        // request body, and the toasts come later from the callbacks.
        finish();
        SharedPreferences msg = getSharedPreferences("user_msg", 0);
        // An empty token is sent when nothing has been saved under "token".
        String token = msg.getString("token","");
        OkHttpUtils.post().url(Constants.INTERFACE_URL+"api/comment/save")
                .addHeader("token",token)
                .addParams("topicId",brandId+"")
                .addParams("topicType",topicType+"")
                .addParams("content",input_content.getText().toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("DetailCommontReceiverActivity","eee");
                Toast.makeText(DetailCommontReceiverActivity.this,"发送失败，请重试",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("DetailCommontReceiverActivity",response.toString());
                Gson gson = new Gson();
                CommontBean commontBean=gson.fromJson(response,CommontBean.class);
                int code=commontBean.getCode();
                // Code 0 shows the success toast; any other code shows the server's msg text
                // instead.
                if (code==0){
                    Toast.makeText(DetailCommontReceiverActivity.this,"提问成功\n待创始人审核后展示",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(DetailCommontReceiverActivity.this, commontBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
