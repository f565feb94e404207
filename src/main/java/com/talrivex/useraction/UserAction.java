package com.talrivex.useraction;

import android.util.Log;

import com.talrivex.constants.Constants;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Records a user's action on a brand at the backend (codes: 1 chat, 2 phone, 4 map chat,
 * 5 map phone, 7 collect, 13 consult dialog).
 */
public class UserAction {

    private static final String TAG = "UserAction";
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Posts token, code and brandId as a form to api/frontuseraction/save, off the calling thread.
     * The answer is only logged.
     */
    public static void Burialpoint(String token, String code, String brandId) {
        FormBody body = new FormBody.Builder()
                .add("token", token == null ? "" : token)
                .add("code", code == null ? "" : code)
                .add("brandId", brandId == null ? "" : brandId)
                .build();
        Request request = new Request.Builder()
                .url(Constants.INTERFACE_URL + "api/frontuseraction/save")
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "action not saved: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    Log.d(TAG, "action saved: " + response.code());
                } finally {
                    response.close();
                }
            }
        });
    }
}
