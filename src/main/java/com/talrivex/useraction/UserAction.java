package com.talrivex.useraction;

import android.util.Log;

import com.talrivex.constants.Constants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Records a user's action on a brand at the backend (codes: 1 chat, 2 phone, 4 map chat,
 * 5 map phone, 7 collect, 13 consult dialog).
 */
public class UserAction {

    private static final String TAG = "UserAction";

    /**
     * Posts token, code and brandId as a form to api/frontuseraction/save, off the calling thread.
     * The answer is only logged.
     */
    public static void Burialpoint(String token, String code, String brandId) {
        OkHttpUtils.post().url(Constants.INTERFACE_URL + "api/frontuseraction/save")
                .addParams("token", token).addParams("code", code).addParams("brandId", brandId)
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "action not saved: " + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, "action saved: " + response);
                    }
                });
    }
}
