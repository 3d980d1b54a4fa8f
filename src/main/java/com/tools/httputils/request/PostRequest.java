/*
 * Supplies BaseRequest's two hooks for a POST. The body is the form built by
 * generateMultipartRequestBody, and the Request carries the merged headers, the url and the tag.
 */
package com.tools.httputils.request;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * post请求，参数以表单发送
 */
public class PostRequest extends BaseRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected RequestBody generateRequestBody() {
        return generateMultipartRequestBody();
    }

    @Override
    protected Request generateRequest(RequestBody requestBody) {
        Request.Builder requestBuilder = new Request.Builder();
        appendHeaders(requestBuilder);
        return requestBuilder.post(requestBody).url(url).tag(tag).build();
    }
}
