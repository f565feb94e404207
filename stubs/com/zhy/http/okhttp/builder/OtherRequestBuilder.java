// Stand-in for okhttputils' builder of other methods (com.zhy.http.okhttp is not served): PUT with a body.
package com.zhy.http.okhttp.builder;

import okhttp3.Request;
import okhttp3.RequestBody;

public class OtherRequestBuilder extends OkHttpRequestBuilder<OtherRequestBuilder> {
    private final String method;
    private RequestBody body;

    public OtherRequestBuilder(String method) {
        this.method = method;
    }

    public OtherRequestBuilder requestBody(RequestBody body) {
        this.body = body;
        return this;
    }

    @Override
    protected Request.Builder request() {
        return new Request.Builder().url(url).method(method, body);
    }
}
