/*
 * Builds an HTTP PUT request. The base class asks for a body, which is either the one set through
 * requestBody or a multipart body, and then turns it into the final request.
 */
package com.tools.httputils.request;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.RequestBody;

public class PutRequest extends BaseRequest<PutRequest> {

    private RequestBody requestBody;

    public PutRequest(String url) {
        super(url);
    }

    public PutRequest requestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    @Override
    protected RequestBody generateRequestBody() {
        if (requestBody != null) return requestBody;

        return generateMultipartRequestBody();
    }

    @Override
    protected Request generateRequest(RequestBody requestBody) {
        Request.Builder requestBuilder = new Request.Builder();
        try {
            // Content-Length goes into the shared headers before appendHeaders copies them, so the
            // order matters. If the length cannot be read, the header is skipped and the request
            // is still built.
            headers.put("Content-Length", String.valueOf(requestBody.contentLength()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        appendHeaders(requestBuilder);
        return requestBuilder.put(requestBody).url(url).tag(tag).build();
    }
}
