// Stand-in for OkGo's request builders: method, url, headers, form/file params or a JSON body, run on OkHttp.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class Request<T> {
    private final String method;
    private final String url;
    private final HttpHeaders headers = new HttpHeaders();
    private final Map<String, Object> params = new LinkedHashMap<>();
    private String json;

    /**
     * Unlike OkGo's request builders, this constructor adds none of OkGo's common headers or
     * common params.
     */
    public Request(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public Request<T> headers(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    public Request<T> params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public Request<T> params(String key, File file) {
        params.put(key, file);
        return this;
    }

    public Request<T> params(Map<String, String> map) {
        params.putAll(map);
        return this;
    }

    public Request<T> upJson(String json) {
        this.json = json;
        return this;
    }

    public void execute(AbsCallback<T> callback) {
        ResponseDelivery<T> delivery = new ResponseDelivery<>(callback);
        okhttp3.Request request;
        try {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).method(method, createBody(delivery));
            for (String name : headers.getNames()) {
                builder.header(name, headers.get(name));
            }
            request = builder.build();
        } catch (IllegalArgumentException e) {
            // a bad url: no request is made, as with a failed connection
            delivery.deliverError(-1, e);
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(delivery);
    }

    private RequestBody createBody(ResponseDelivery<T> delivery) {
        // GET sends no body and drops any params, while OkGo's GetRequest appends them to the url
        // as a query.
        if ("GET".equals(method) || "HEAD".equals(method)) {
            return null;
        }
        if (json != null) {
            return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        }
        if (params.isEmpty()) {
            return "DELETE".equals(method) ? null : RequestBody.create(null, new byte[0]);
        }
        if (!params.values().stream().anyMatch(v -> v instanceof File)) {
            FormBody.Builder form = new FormBody.Builder();
            params.forEach((k, v) -> form.add(k, String.valueOf(v)));
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() instanceof File) {
                File file = (File) entry.getValue();
                multipart.addFormDataPart(entry.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            } else {
                multipart.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return new ProgressRequestBody(multipart.build(), delivery);
    }
}
