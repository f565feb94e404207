/*
 * Downloads a PDF from the URL in the "pdf" extra into a fixed file in external storage and
 * displays it in a PDFView. A loading indicator stays up from the start of the request until the
 * PDF loads or either step fails. After a successful load, a guide overlay appears until its
 * button has once stored "konwisopen" in the pop_time preferences. The request is tagged with the
 * activity so onDestroy can cancel it, and the screen goes fullscreen in landscape.
 */
package com.talrivex;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.talrivex.utils.SjOkhttpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class OpenPdfActivity extends AppCompatActivity {
    private PDFView pdfview;
    private String pdf;
    private ImageView ih_bank;
    private ImageView konw;
    private RelativeLayout guide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_pdf);
        pdfview=(PDFView)findViewById(R.id.pdfview);
        ih_bank=(ImageView)findViewById(R.id.ih_bank);
        konw=(ImageView)findViewById(R.id.konw);
        guide=(RelativeLayout)findViewById(R.id.guide);
        ih_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        konw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing any non-empty value under "konwisopen" keeps the guide hidden on every
                // later load.
                SharedPreferences sp = getSharedPreferences("pop_time", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("konwisopen","yes");
                editor.apply();
                guide.setVisibility(View.GONE);
            }
        });
        pdf = getIntent().getStringExtra("pdf");
        SjOkhttpUtils.showLoading(this);
        OkHttpUtils.get()
                .url(pdf)
                .tag(this)
                .build()
                .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(), "galritix_pdf.pdf") {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed download only hides the loader. Nothing is shown in the
                        // PDFView.
                        Log.e("OpenPdfActivity","shibai");
                        SjOkhttpUtils.cancleLoading();
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        Log.e("OpenPdfActivity","chenggong");
                        // The downloaded file opens at page 0 with vertical scrolling. Render
                        // errors also just hide the loader.
                        pdfview.fromFile(response)
                                .defaultPage(0)
                                .swipeHorizontal(false)
                                .onError(new OnErrorListener() {
                                    @Override
                                    public void onError(Throwable t) {
                                        SjOkhttpUtils.cancleLoading();
                                    }
                                })
                                .onLoad(new OnLoadCompleteListener() {
                                    @Override
                                    public void loadComplete(int i) {
                                       SjOkhttpUtils.cancleLoading();
                                        SharedPreferences preferences =getSharedPreferences("pop_time", Context.MODE_PRIVATE);
                                        String name=preferences.getString("konwisopen", "");
                                        // The guide is shown while the key is still empty, that
                                        // is, until the user has tapped its button once.
                                        if (name.equals("")){
                                            guide.setVisibility(View.VISIBLE);
                                        }else {
                                            guide.setVisibility(View.GONE);
                                        }
                                    }
                                })
                                .load();
                    }
                });
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Fullscreen is added in landscape and cleared in any other orientation.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//切换为横屏
            getWindow().addFlags
                    (WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            //取消全屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling by tag stops a download still running, so its callbacks do not touch this
        // destroyed screen.
        OkHttpUtils.getInstance().cancelTag(this);
        SjOkhttpUtils.cancleLoading();
        super.onDestroy();
    }
}
